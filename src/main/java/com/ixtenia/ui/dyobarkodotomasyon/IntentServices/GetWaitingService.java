/*
 * Asks the server for a summary of waiting items. Prepare posts the "waitings" intent extra to
 * GetWaitings. Parse decodes the reply's "response" field into a WaitingsResponseModel and files
 * it in the application's waiting collection under a key built from its workflow and status.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.InformationHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.WaitingsResponseModel;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class GetWaitingService extends AbsIntentService {

    public GetWaitingService() {
        super("GetWaitingService");
    }

    @Override
    public void Parse(JSONObject json) throws Exception {
        LogHelper.e(json.toString());

        if (json.getString("businessCode").equals("200")) {
            // On success the "response" field holds JSON for the model. On failure the same field
            // carries plain message text, which is why the two branches read it differently.
            WaitingsResponseModel response = mapper.readValue(json.getString("response"), WaitingsResponseModel.class);
            // The key joins the converted isakis and durum values with "|". For example, converted
            // values X and Y give "X|Y", so readers must build the same pair to find this result.
            DyoBarkodOtomasyonApplication.getInstance().getWaiting().put(InformationHelper.ConvertWaitingWorkflow(response.getIsakis()) + "|" + InformationHelper.ConvertWaitingStatus(response.getDurum()), response);
        } else {
            bundle.putString("Value", json.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetWaitings", RequestMethodType.POST, header);
        String waitings = intent.getStringExtra("waitings");
        LogHelper.i("SENT " + waitings);
        api.AddParam("", waitings);
    }
}
