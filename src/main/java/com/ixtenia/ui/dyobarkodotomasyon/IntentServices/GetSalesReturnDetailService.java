/*
 * Fetches the details of one sales return. Prepare takes the "salesReturn" intent extra and sets
 * up a JSON POST to GetSalesReturnDetail. Parse maps the "salesReturnDetails" field of the reply
 * to a single SalesReturnDetailResponse kept on the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class GetSalesReturnDetailService extends AbsIntentService {

    public GetSalesReturnDetailService() {
        super("GetSalesReturnDetailService");
    }

    @Override
    public void Parse(JSONObject json) throws Exception {
        LogHelper.e(json.toString());

        // On a businessCode other than "200" nothing is stored, and the reply's "response" text
        // goes into the bundle under "Value".
        if (json.getString("businessCode").equals("200")) {
            // The field is read as a string and handed to the mapper as one object, so it has to
            // hold an object's JSON, not an array.
            SalesReturnDetailResponse detail = mapper.readValue(json.getString("salesReturnDetails"), SalesReturnDetailResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setSalesReturnDetailResponse(detail);
        } else {
            bundle.putString("Value", json.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetSalesReturnDetail", RequestMethodType.POST, header);

        String salesReturn = intent.getStringExtra("salesReturn");
        LogHelper.i("SENT " + salesReturn);
        api.AddParam("", salesReturn);
    }
}
