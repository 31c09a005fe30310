/*
 * Logs a user in. Prepare builds a JSON body holding the username and password from the inherited
 * intent's extras and posts it to the Login endpoint. Parse maps a reply whose businessCode is
 * "200" onto a User, which the application singleton then holds. On any other code, the server's
 * response text goes into the inherited bundle under "Value".
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import android.util.JsonWriter;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.User;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import java.io.StringWriter;

import org.json.JSONObject;

public class LoginService extends AbsIntentService {


    private String password;

    public LoginService() {
        super("LoginService");
    }

    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());

        if (jsonObject.getString("businessCode").equals("200")) {
            // The whole reply object is mapped, not a nested field, and User ignores unknown keys,
            // so businessCode and response do not break the mapping.
            User user = mapper.readValue(jsonObject.toString(), User.class);

            DyoBarkodOtomasyonApplication.getInstance().setUser(user);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer);
        // The indent changes only the layout of the body, not its content.
        jsonWriter.setIndent("  ");

        try {
            jsonWriter.beginObject();
            jsonWriter.name("username").value(intent.getStringExtra("username"));
            jsonWriter.name("password").value(intent.getStringExtra("password"));
            jsonWriter.endObject();

            password = intent.getStringExtra("password");

        } catch (Exception e) {
            e.printStackTrace();
        }

        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("Login", RequestMethodType.POST, header);         /// Class for connection
        // This is read after endObject, so the writer holds the complete object.
        String postBody = writer.toString();
        // The body carries the password, so it is not written to the log
        LogHelper.i("SENT login request");
        api.AddParam("", postBody);
    }

}
