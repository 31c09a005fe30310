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

    /** The name of the constant whose toString() is the code. */
    private static String name(Enum<?>[] values, String code) {
        for (Enum<?> value : values) {
            if (strip(value.toString()).equals(strip(code))) {
                return value.name();
            }
        }
        return code;
    }

    public static String ConvertWaitingWorkflow(String code) {
        return name(Workflow.values(), code);
    }

    public static String ConvertWaitingStatus(String code) {
        return name(Status.values(), code);
    }
}
