/*
 * Posts a sales-return query from the launching intent to the GetSalesReturnDeliveries endpoint
 * and stores the parsed result on the application singleton. Prepare reads the "sales" and
 * "status" extras and builds a JSON POST. Parse then uses the saved status to pick which array in
 * the reply to read, so Prepare has to run first or status is still null.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class GetSalesReturnDeliveriesService extends AbsIntentService {

    /**
     * Set from the "status" extra in Prepare and compared with the Status.BOS and Status.TUMU
     * names in Parse.
     */
    String status;

    public GetSalesReturnDeliveriesService() {
        super("GetSalesReturnDeliveriesService");
    }

    @Override
    public void Parse(JSONObject json) throws Exception {
        LogHelper.e(json.toString());
        // Any businessCode other than the string "200" stores nothing and passes the reply's
        // "response" text back through the bundle under "Value".
        if (json.getString("businessCode").equals("200")) {
            // BOS reads the "teslimatlar" array and TUMU reads "onceki_girisler", both inside
            // "salesReturnDeliveries". Any other status stores nothing and leaves the bundle
            // unchanged.
            if (status.equals(Status.BOS.toString())) {
                // The array is copied into a new ArrayList, so the stored list can grow, unlike
                // the fixed-size view from Arrays.asList.
                ArrayList<SalesReturnDelivery> deliveries = new ArrayList<SalesReturnDelivery>(Arrays.asList(mapper.readValue(json.getJSONObject("salesReturnDeliveries").getString("teslimatlar"), SalesReturnDelivery[].class)));
                DyoBarkodOtomasyonApplication.getInstance().setSalesReturnDeliveries(deliveries);
            } else if (status.equals(Status.TUMU.toString())) {
                ArrayList<PreviousEntry> previousEntries = new ArrayList<PreviousEntry>(Arrays.asList(mapper.readValue(json.getJSONObject("salesReturnDeliveries").getString("onceki_girisler"), PreviousEntry[].class)));
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(previousEntries);
            }
        } else {
            bundle.putString("Value", json.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("GetSalesReturnDeliveries", RequestMethodType.POST, header);
        String sales = intent.getStringExtra("sales");
        status = intent.getStringExtra("status");
        LogHelper.i("SENT " + sales);
        // The whole "sales" extra is added under an empty parameter name, so the caller must put
        // ready-made JSON in it.
        api.AddParam("", sales);
    }
}
