/*
 * Sends the installed app's versionName to the CheckVersion endpoint as a GET query and returns
 * the reply's "summary" text under "Value".
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class CheckVersionService extends AbsIntentService {


    public CheckVersionService() {
        super("CheckVersionService");
    }

    /**
     * Nothing is stored in the application. On 200 the receiver gets the summary text, and the
     * base class passes 200 as the result code.
     */
    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());
        if (jsonObject.getString("businessCode").equals("200")) {
            bundle.putString("Value", jsonObject.getString("summary"));
        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    /**
     * Takes the version from the package manager. If the package lookup fails, the error is only
     * printed, and the request still goes out with versionName at its initial value.
     */
    @Override
    public void Prepare() throws Exception {

        String versionName = "";
        try {
            PackageInfo pinfo = DyoBarkodOtomasyonApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        api = new RestConnection("CheckVersion?version=" + versionName, RequestMethodType.GET);
    }
}
