package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

/**
 * Posts "extraReturnDetail" to the GetReturnDetails endpoint. The decoded "returnDetails" reply is
 * stored on the application singleton.
 */
public class GetReturnDetailService extends AbsIntentService {

    public GetReturnDetailService() {
        super("GetReturnDetailService");
    }

    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            // The field carries JSON as a string, so it is parsed again by the mapper.
            ReturnDetailResponse returnDetailResponse = mapper.readValue(jsonObject.getString("returnDetails"), ReturnDetailResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setReturnDetailResponse(returnDetailResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetReturnDetails", RequestMethodType.POST, nv);
        // The extra key must match the caller exactly. A missing extra yields null, which is sent
        // unchanged.
        String extraReturnDetail = this.intent.getStringExtra("extraReturnDetail");
        LogHelper.i("SENT " + extraReturnDetail);
        api.AddParam("", extraReturnDetail);
    }
}
