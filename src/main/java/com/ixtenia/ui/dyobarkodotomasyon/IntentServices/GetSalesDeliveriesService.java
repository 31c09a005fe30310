/*
 * Posts the JSON string from the "sales" extra to GetSalesDeliveries and stores the reply's
 * "salesDeliveryModel" contents as either SalesDelivery or PreviousEntry lists. The choice comes
 * from the separate "status" extra. Prepare saves the status in a field, and Parse reads that
 * field, so it is never sent with the request.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class GetSalesDeliveriesService extends AbsIntentService {
    /**
     * Set from the intent in Prepare and compared in Parse. It is not part of the request, only of
     * how the reply is read.
     */
    String status;

    public GetSalesDeliveriesService() {
        super("GetSalesDeliveriesService");
    }

    /**
     * BOS reads "teslimatlar" into SalesDelivery objects, and TUMU reads "onceki_girisler" into
     * PreviousEntry objects, which go to the same application setter used for return deliveries.
     * Any other status leaves the application untouched while the receiver still gets 200. A
     * missing "status" extra makes equals throw, and the base class reports 500.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {

            if (status.equals(Status.BOS.toString())) {
                SalesDelivery[] deliveries = mapper.readValue(jsonObject.getJSONObject("salesDeliveryModel").getString("teslimatlar"), SalesDelivery[].class);
                ArrayList<SalesDelivery> salesDeliveries = new ArrayList<>(Arrays.asList(deliveries));
                DyoBarkodOtomasyonApplication.getInstance().setSalesDeliveries(salesDeliveries);
            } else if (status.equals(Status.TUMU.toString())) {
                PreviousEntry[] entries = mapper.readValue(jsonObject.getJSONObject("salesDeliveryModel").getString("onceki_girisler"), PreviousEntry[].class);
                ArrayList<PreviousEntry> previousEntries = new ArrayList<>(Arrays.asList(entries));
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(previousEntries);
            }

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * Only the "sales" payload goes into the POST body, under an empty parameter name. The status
     * is kept aside for Parse.
     */
    @Override
    public void Prepare() throws Exception {
        NameValuePair nv = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetSalesDeliveries", RequestMethodType.POST, nv);
        String sales = this.intent.getStringExtra("sales");
        status = this.intent.getStringExtra("status");
        LogHelper.i("SENT " + sales);
        api.AddParam("", sales);
    }
}
