/*
 * Posts the JSON string from the "acceptSALES" extra to AcceptSalesReturnSave and stores the
 * reply's "acceptSalesReturnSave" object in the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptSalesReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class AcceptSalesReturnDetailService extends AbsIntentService {

    public AcceptSalesReturnDetailService() {
        super("AcceptSalesReturnDetailService");
    }

    /**
     * Called after a 200 reply. "acceptSalesReturnSave" must hold JSON text that maps to
     * AcceptSalesReturnDetailResponse; otherwise the exception reaches the base class, which sends
     * 500.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            AcceptSalesReturnDetailResponse acceptSalesReturnDetailResponse = mapper.readValue(jsonObject.getString("acceptSalesReturnSave"), AcceptSalesReturnDetailResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setAcceptSalesReturnDetailResponse(acceptSalesReturnDetailResponse);
        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * The extra key is the upper-case "acceptSALES"; the sending code must use that exact key,
     * because getStringExtra is case-sensitive and returns null for any other key.
     */
    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("AcceptSalesReturnSave", RequestMethodType.POST, nv);
        String acceptSalesReturnDetail = this.intent.getStringExtra("acceptSALES");
        LogHelper.i("SENT " + acceptSalesReturnDetail);
        api.AddParam("", acceptSalesReturnDetail);
    }
}
