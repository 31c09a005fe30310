/*
 * Gives subclasses a way to fetch two pending counts for one workflow: documents awaiting approval
 * (SAP_SISTEMINDE_ONAYDA) and documents rejected (SAP_SISTEMINDEN_RED). A subclass sets workflow
 * through setWorkflow and provides the waitings object, then calls fetchWaitingData. Each
 * successful answer stores its count in waitings and calls the subclass listener, which can check
 * isPrepared() to know when both have arrived.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities;

import android.util.Pair;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.WaitingsModel;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.InformationHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IWaitingListener;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Waitings;

public abstract class WaitingsActivity extends BarkodOtomasyonActivity {
    protected Workflow workflow;

    protected Waitings waitings;

    /**
     * workflow and waitings are both used without a null check, so both must be set before this is
     * called. Unlike the main menu, the status is sent as String.valueOf with no prefix.
     */
    protected void fetchWaitingData(final IWaitingListener iIntentControllerListener) {
        WaitingsModel data = new WaitingsModel(String.valueOf(Status.SAP_SISTEMINDE_ONAYDA), workflow.toString(), DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo(),
                DyoBarkodOtomasyonApplication.getInstance().getUsername());
        IntentServiceController controller = new IntentServiceController();
        controller.getWaitings(context, data, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // The map key is the converted workflow name joined to the status by "|". The
                // count is stored as the waiting pair, with its flag set to true.
                waitings.waiting = new Pair<Boolean, Integer>(true, DyoBarkodOtomasyonApplication.getInstance().getWaiting().get(InformationHelper.ConvertWaitingWorkflow(workflow.toString()) + "|SAP_SISTEMINDE_ONAYDA").getAdet());
                iIntentControllerListener.onDone();
            }

            @Override
            public void onError(String errorMessage) {

            }
        });

        data = new WaitingsModel(String.valueOf(Status.SAP_SISTEMINDEN_RED), workflow.toString(), DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo(),
                DyoBarkodOtomasyonApplication.getInstance().getUsername());
        controller = new IntentServiceController();
        controller.getWaitings(context, data, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // Rejected documents go into the denied pair under the SAP_SISTEMINDEN_RED key.
                waitings.denied = new Pair<Boolean, Integer>(true, DyoBarkodOtomasyonApplication.getInstance().getWaiting().get(InformationHelper.ConvertWaitingWorkflow(workflow.toString()) + "|SAP_SISTEMINDEN_RED").getAdet());
                iIntentControllerListener.onDone();
            }

            @Override
            public void onError(String errorMessage) {

            }
        });

    }

    protected boolean isPrepared() {
        // True only once both the waiting and the denied pair have their answered flag set.
        return waitings.waiting.first.equals(true) && waitings.denied.first.equals(true);
    }

    /**
     * Must be called before fetchWaitingData, which builds both requests and both lookup keys from
     * this value.
     */
    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }
}
