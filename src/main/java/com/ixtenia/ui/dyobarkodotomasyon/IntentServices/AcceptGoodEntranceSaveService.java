/*
 * Posts the JSON string from the "extraAcceptGood" extra to AcceptGoodEntranceSave and hands the
 * reply's "acceptGoodEntrance" object to the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptGoodEntranceResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class AcceptGoodEntranceSaveService extends AbsIntentService {

    public AcceptGoodEntranceSaveService() {
        super("AcceptGoodEntranceSaveService");
    }

    /**
     * The base class calls this only after businessCode 200. The "acceptGoodEntrance" field is
     * read as a JSON string and mapped to AcceptGoodEntranceResponse, with unknown properties
     * ignored. If that field is missing, getString throws and the receiver gets 500.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            AcceptGoodEntranceResponse acceptGoodEntranceResponse = mapper.readValue(jsonObject.getString("acceptGoodEntrance"), AcceptGoodEntranceResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setAcceptGoodEntranceResponse(acceptGoodEntranceResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * Runs after the base class has stored the intent, which is how the extra is available here.
     * The payload is added under an empty parameter name next to a JSON Content-type header.
     */
    @Override
    public void Prepare() throws Exception {

        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("AcceptGoodEntranceSave", RequestMethodType.POST, nv);
        String extraAcceptGood = this.intent.getStringExtra("extraAcceptGood");
        LogHelper.i("SENT " + extraAcceptGood);
        api.AddParam("", extraAcceptGood);
    }
}
