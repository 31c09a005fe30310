/*
 * Posts the JSON string from the "counting" extra to GetCountingDetail and stores the reply's
 * "countingDetail" array in the application singleton as a list of CountingDetailResponse.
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

public class GetCountingDetailService extends AbsIntentService {

    public GetCountingDetailService() {
        super("GetCountingDetailService");
    }

    /**
     * "countingDetail" must hold a JSON array. Jackson reads it into an array, which is then
     * copied into an ArrayList because Arrays.asList alone gives a fixed-size view. For example, a
     * three-element array becomes a growable list of size 3, and an empty array gives an empty
     * list.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            CountingDetailResponse[] countingDetailResponseArr = mapper.readValue(jsonObject.getString("countingDetail"), CountingDetailResponse[].class);
            ArrayList<CountingDetailResponse> detailList = new ArrayList<>(Arrays.asList(countingDetailResponseArr));
            DyoBarkodOtomasyonApplication.getInstance().setCountingDetailResponse(detailList);
        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * Prepare needs only the "counting" extra. It is sent unchanged under an empty parameter name
     * with a JSON Content-type header.
     */
    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetCountingDetail", RequestMethodType.POST, nv);
        String counting = this.intent.getStringExtra("counting");
        LogHelper.i("SENT " + counting);
        api.AddParam("", counting);
    }
}
