/*
 * Loads the storage places for the current user's document number with a GET that has no body,
 * then stores them as a list on the application singleton. Prepare needs a current user on the
 * singleton. Parse either saves the list or passes the server message back.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.StoragePlacesResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class GetStoragePlacesService extends AbsIntentService {

    public GetStoragePlacesService() {
        super("GetStoragePlacesService");
    }

    @Override
    public void Parse(JSONObject json) throws Exception {
        LogHelper.e(json.toString());
        if (json.getString("businessCode").equals("200")) {
            // If "storagePlaces" is an empty JSON array, an empty list is stored and replaces
            // whatever list was set before.
            ArrayList<StoragePlacesResponse> storages = new ArrayList<StoragePlacesResponse>(Arrays.asList(mapper.readValue(json.getString("storagePlaces"), StoragePlacesResponse[].class)));
            DyoBarkodOtomasyonApplication.getInstance().setStoragePlaces(storages);
        } else {
            bundle.putString("Value", json.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        // werks is the current user's document number, appended to the query string as returned.
        // If getCurrentUser() is null, this throws before any connection is built.
        String werks = DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo();
        api = new RestConnection("GetStoragePlaces?werks=" + werks, RequestMethodType.GET);
    }
}
