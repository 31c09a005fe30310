/*
 * Fetches return deliveries with a GET whose query carries the "status" and "date" extras plus the
 * current user's document number and username. The reply's "returnDeliveries" object is then read
 * into one of two lists chosen by that status. Prepare records the status in a field, and Parse
 * reads that field, so the two calls must run in that order on the same intent.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class GetReturnDeliveriesService extends AbsIntentService {

    /**
     * Written by Prepare and read by Parse. The service handles one intent at a time, so Parse
     * always sees the status of the request it is parsing.
     */
    private String status;

    public GetReturnDeliveriesService() {
        super("GetReturnDeliveriesService");
    }

    /**
     * For BOS, the "teslimatlar" array becomes ReturnDelivery objects; for TUMU, the
     * "onceki_girisler" array becomes PreviousEntry objects. Any other status stores nothing yet
     * still reports 200. A null status throws here, which the base class turns into 500.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {

            if (status.equals(Status.BOS.toString())) {
                ReturnDelivery[] deliveries = mapper.readValue(jsonObject.getJSONObject("returnDeliveries").getString("teslimatlar"), ReturnDelivery[].class);
                ArrayList<ReturnDelivery> returnDeliveries = new ArrayList<>(Arrays.asList(deliveries));
                DyoBarkodOtomasyonApplication.getInstance().setReturnDeliveries(returnDeliveries);
            } else if (status.equals(Status.TUMU.toString())) {
                PreviousEntry[] entries = mapper.readValue(jsonObject.getJSONObject("returnDeliveries").getString("onceki_girisler"), PreviousEntry[].class);
                ArrayList<PreviousEntry> previousEntries = new ArrayList<>(Arrays.asList(entries));
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(previousEntries);
            }

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        String date = this.intent.getStringExtra("date");
        this.status = this.intent.getStringExtra("status");
        String werks = DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo();
        String username = DyoBarkodOtomasyonApplication.getInstance().getUsername();

        api = new RestConnection("GetReturnDeliveries?status=" + status + "&date=" + date + "&werks=" + werks + "&username=" + username, RequestMethodType.GET);
    }
}
