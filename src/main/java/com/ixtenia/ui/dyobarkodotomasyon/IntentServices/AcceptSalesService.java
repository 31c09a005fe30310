/*
 * Posts the JSON string from the "acceptSales" extra to AcceptSalesSave and stores the reply's
 * "returnDetails" object in the application singleton as an AcceptSalesDetailResponse.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptSalesDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class AcceptSalesService extends AbsIntentService {

    public AcceptSalesService() {
        super("AcceptSalesService");
    }

    /**
     * Runs only on businessCode 200. The reply's field is named "returnDetails", not after this
     * endpoint, and it is mapped to AcceptSalesDetailResponse.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            AcceptSalesDetailResponse acceptSalesDetailResponse = mapper.readValue(jsonObject.getString("returnDetails"), AcceptSalesDetailResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setAcceptSalesDetailResponse(acceptSalesDetailResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * The lower-case "acceptSales" key is read here. The payload goes out as received, under an
     * empty parameter name with a JSON Content-type header.
     */
    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("AcceptSalesSave", RequestMethodType.POST, nv);
        String acceptSales = this.intent.getStringExtra("acceptSales");
        LogHelper.i("SENT " + acceptSales);
        api.AddParam("", acceptSales);
    }
}
