/*
 * Posts the JSON string from the "extraAcceptReturnDetail" extra to AcceptReturnSave and stores
 * the reply's "acceptReturnSave" object in the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class AcceptReturnDetailService extends AbsIntentService {

    public AcceptReturnDetailService() {
        super("AcceptReturnDetailService");
    }

    /**
     * Reached only for businessCode 200. The "acceptReturnSave" string is mapped to
     * AcceptReturnDetailResponse. A missing field or JSON that cannot be mapped throws, and the
     * base class reports 500 with the connection error text.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            AcceptReturnDetailResponse acceptReturnDetailResponse = mapper.readValue(jsonObject.getString("acceptReturnSave"), AcceptReturnDetailResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setAcceptReturnDetailResponse(acceptReturnDetailResponse);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * The endpoint name AcceptReturnSave differs from the class name. The extra is logged and then
     * sent unchanged under an empty parameter name.
     */
    @Override
    public void Prepare() throws Exception {

        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("AcceptReturnSave", RequestMethodType.POST, nv);
        String extraAcceptReturnDetail = this.intent.getStringExtra("extraAcceptReturnDetail");
        LogHelper.i("SENT " + extraAcceptReturnDetail);
        api.AddParam("", extraAcceptReturnDetail);
    }
}
