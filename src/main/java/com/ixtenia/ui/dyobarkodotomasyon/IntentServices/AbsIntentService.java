/*
 * Runs one REST call per incoming intent on the IntentService worker thread and reports the
 * outcome to the ResultReceiver passed under "RECEIVER". The subclass's Prepare builds api from
 * the intent's extras, Execute runs it, and the reply's businessCode becomes the result code. A
 * code of 200 hands the reply to Parse; any other code forwards the reply's "response" text under
 * "Value".
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtenia.ui.dyobarkodotomasyon.R;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public abstract class AbsIntentService extends IntentService {

    final ObjectMapper mapper = new ObjectMapper();
    RestConnection api;
    Intent intent;
    int response_code = 0;
    Bundle bundle = new Bundle();

    public AbsIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.intent = intent;
        // A fresh bundle per intent keeps a "Value" from an earlier request from reaching this
        // receiver.
        bundle = new Bundle();
        ResultReceiver receiver = intent.getParcelableExtra("RECEIVER");
        // Without a receiver nothing could be reported, so Prepare and the request are skipped.
        if (receiver == null)
            return;

        try {

            Prepare();
            String response = api.Execute();
            JSONObject jsonObject = new JSONObject(response);
            response_code = jsonObject.getInt("businessCode");
            if (response_code == 200) {
                Parse(jsonObject);
            } else {
                bundle.putString("Value", jsonObject.getString("response"));
            }

        } catch (Exception e) {
            // Any failure ends here as code 500 with the connection error text, including an api
            // that Prepare never set or a reply without businessCode.
            e.printStackTrace();
            bundle.putString("Value", getString(R.string.error_connection));
            response_code = 500;
        }

        intent.putExtras(bundle);
        receiver.send(response_code, bundle);

    }

    public abstract void Prepare() throws Exception;

    public abstract void Parse(JSONObject jsonObject) throws Exception;

}
