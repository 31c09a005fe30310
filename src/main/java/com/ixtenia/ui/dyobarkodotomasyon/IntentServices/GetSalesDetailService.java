/*
 * Posts the JSON string from the "sales" extra to GetSalesDetail and stores the reply's
 * "returnDetails" object in the application singleton as a SalesResponse.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class GetSalesDetailService extends AbsIntentService {

    public GetSalesDetailService() {
        super("GetSalesDetailService");
    }

    /**
     * Called after businessCode 200. The reply field is named "returnDetails", the same name
     * GetReturnDetailService reads, but here it is mapped to SalesResponse.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            SalesResponse salesResponse = mapper.readValue(jsonObject.getString("returnDetails"), SalesResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setSalesResponse(salesResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * The "sales" extra is logged and added unchanged under an empty parameter name, with a JSON
     * Content-type header.
     */
    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetSalesDetail", RequestMethodType.POST, nv);
        String sales = this.intent.getStringExtra("sales");
        LogHelper.i("SENT " + sales);
        api.AddParam("", sales);
    }
}
