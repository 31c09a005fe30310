package com.ixtenia.ui.dyobarkodotomasyon.Commons;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;

/**
 * Turns workflow and status codes, bare ("2") or zero-padded ("02"), into their enum names, which
 * the waiting-count keys are made of. An unknown code is returned as it came.
 */
public class InformationHelper {

    private static String strip(String code) {
        if (code == null) {
            return "";
        }
        return code.trim().replaceFirst("^0+(?=.)", "");
    }

    public static String ConvertWaitingWorkflow(String code) {
        for (Workflow workflow : Workflow.values()) {
            if (strip(workflow.toString()).equals(strip(code))) {
                return workflow.name();
            }
        }
        return code;
    }

    public static String ConvertWaitingStatus(String code) {
        for (Status status : Status.values()) {
            if (strip(status.toString()).equals(strip(code))) {
                return status.name();
            }
        }
        return code;
    }
}
