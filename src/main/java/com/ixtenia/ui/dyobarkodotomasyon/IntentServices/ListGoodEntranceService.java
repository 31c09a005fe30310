/*
 * Sends a JSON string supplied by the caller to the ListGoodEntrance endpoint by POST and turns
 * the reply into application state. Prepare reads the "goodEntry" extra from the inherited intent
 * and adds it as the unnamed request body. Parse checks businessCode: on "200" it stores the
 * decoded entries in the application singleton, and on any other code it copies the server's
 * response text into the inherited bundle under "Value".
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ListGoodEntranceService extends AbsIntentService {

    public ListGoodEntranceService() {
        super("ListGoodEntranceService");
    }

    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());

        if (jsonObject.getString("businessCode").equals("200")) {
            // The value of onceki_girisler is taken as text and decoded a second time, by the
            // inherited Jackson mapper, into an array.
            PreviousEntry[] entries = mapper.readValue(jsonObject.getJSONObject("listGoodEntrance").getString("onceki_girisler"), PreviousEntry[].class);
            // The array is copied into an ArrayList because Arrays.asList returns a fixed-size
            // view, so the stored list can later grow or shrink.
            ArrayList<PreviousEntry> previousEntries = new ArrayList<>(Arrays.asList(entries));
            DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(previousEntries);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("ListGoodEntrance", RequestMethodType.POST, header);
        String goodEntry = intent.getStringExtra("goodEntry");
        LogHelper.i("SENT " + goodEntry);
        api.AddParam("", goodEntry);
    }

}
