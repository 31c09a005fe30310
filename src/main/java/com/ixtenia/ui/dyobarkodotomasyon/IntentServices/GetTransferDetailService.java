/*
 * Requests the lines of one transfer. Prepare posts the JSON found in the "extraTransfer" intent
 * extra to GetTransferDetail. Parse maps the reply's "transferDetail" array to
 * CountingDetailResponse items and stores the list on the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class GetTransferDetailService extends AbsIntentService {

    public GetTransferDetailService() {
        super("GetTransferDetailService ");
    }

    @Override
    public void Parse(JSONObject json) throws Exception {
        LogHelper.e(json.toString());

        // Only the string "200" counts as success. Otherwise the stored transfer detail is not
        // touched, and the reply's "response" text is put in the bundle under "Value".
        if (json.getString("businessCode").equals("200")) {
            // Copying into a new ArrayList keeps the stored list resizable. A reply without
            // "transferDetail" makes getString throw out of Parse.
            ArrayList<CountingDetailResponse> response = new ArrayList<CountingDetailResponse>(Arrays.asList(mapper.readValue(json.getString("transferDetail"), CountingDetailResponse[].class)));
            DyoBarkodOtomasyonApplication.getInstance().setTransferDetailResponse(response);
        } else {
            bundle.putString("Value", json.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetTransferDetail", RequestMethodType.POST, header);
        // Callers must put the transfer JSON under exactly the key "extraTransfer", not a plain
        // name such as "transfer".
        String transfer = intent.getStringExtra("extraTransfer");
        LogHelper.i("SENT " + transfer);
        api.AddParam("", transfer);
    }
}
