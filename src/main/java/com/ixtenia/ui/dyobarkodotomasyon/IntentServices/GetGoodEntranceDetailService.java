/*
 * Posts the JSON string from the "goodEntry" extra to GetGoodEntranceDetail and stores the reply's
 * "goodEntry" object in the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.GoodEntranceResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class GetGoodEntranceDetailService extends AbsIntentService {

    public GetGoodEntranceDetailService() {
        super("GetGoodEntranceDetailService");
    }

    /**
     * Runs for businessCode 200. The "goodEntry" field holds JSON text that is mapped to
     * GoodEntranceResponse; mapping errors become a 500 result in the base class.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            GoodEntranceResponse goodEntranceResponse = mapper.readValue(jsonObject.getString("goodEntry"), GoodEntranceResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setGoodEntranceResponse(goodEntranceResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * The request extra and the reply field share the name "goodEntry". The extra is logged and
     * then added under an empty parameter name.
     */
    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetGoodEntranceDetail", RequestMethodType.POST, nv);
        String goodEntry = this.intent.getStringExtra("goodEntry");
        LogHelper.i("SENT " + goodEntry);
        api.AddParam("", goodEntry);
    }
}
