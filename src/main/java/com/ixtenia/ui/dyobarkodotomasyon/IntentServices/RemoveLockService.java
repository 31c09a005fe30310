/*
 * Posts the caller's "lock" extra unchanged as the body of a RemoveLock request. A businessCode of
 * "200" needs nothing kept, so Parse acts only on failure and puts the server's response text in
 * the inherited bundle under "Value".
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class RemoveLockService extends AbsIntentService {

    public RemoveLockService() {
        super("RemoveLockService");
    }

    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());

        // Success leaves the bundle untouched here, and only a non-200 code adds the Value entry.
        if (!jsonObject.getString("businessCode").equals("200")) {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("RemoveLock", RequestMethodType.POST, header);         /// Class for connection
        String movementRemoveLock = intent.getStringExtra("lock");
        LogHelper.i("SENT " + movementRemoveLock);
        api.AddParam("", movementRemoveLock);
    }

}
