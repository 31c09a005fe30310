/*
 * Posts the JSON string from the "saveCounting" extra to CountingSave and stores the reply's
 * "saveCounting" object in the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptCountingSaveResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class CountingSaveService extends AbsIntentService {

    public CountingSaveService() {
        super("CountingSaveService");
    }

    /**
     * Called after businessCode 200. The field carries the same name, "saveCounting", as the
     * request extra; it is mapped to AcceptCountingSaveResponse. A missing field throws and is
     * reported as 500.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            AcceptCountingSaveResponse acceptCountingSaveResponse = mapper.readValue(jsonObject.getString("saveCounting"), AcceptCountingSaveResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setAcceptCountingSaveResponse(acceptCountingSaveResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * The extra is logged with a "SENT" prefix before it is added under an empty parameter name,
     * alongside the JSON Content-type header.
     */
    @Override
    public void Prepare() throws Exception {

        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("CountingSave", RequestMethodType.POST, nv);
        String saveCounting = this.intent.getStringExtra("saveCounting");
        LogHelper.i("SENT " + saveCounting);
        api.AddParam("", saveCounting);
    }
}
