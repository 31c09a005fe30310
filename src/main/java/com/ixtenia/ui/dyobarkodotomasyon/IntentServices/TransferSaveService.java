/*
 * Submits a transfer save. Prepare posts the "saveTransfer" extra as the body of a TransferSave
 * request. When businessCode is "200", Parse decodes the saveTransfer field of the reply and
 * stores it in the application singleton as the transfer save result. Any other code puts the
 * server's response text in the inherited bundle under "Value".
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptCountingSaveResponse;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.NameValuePair;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RequestMethodType;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.RestConnection;

import org.json.JSONObject;

public class TransferSaveService extends AbsIntentService {

    public TransferSaveService() {
        super("TransferSaveService");
    }

    @Override
    public void Parse(JSONObject jsonObject) throws Exception {
        LogHelper.e(jsonObject.toString());

        if (jsonObject.getString("businessCode").equals("200")) {
            // The saveTransfer field is read as text and decoded a second time into
            // AcceptCountingSaveResponse, so a transfer save reply must have the shape of that
            // type.
            AcceptCountingSaveResponse response = mapper.readValue(jsonObject.getString("saveTransfer"), AcceptCountingSaveResponse.class);
            DyoBarkodOtomasyonApplication.getInstance().setAcceptTransferSaveResponse(response);

        } else {
            bundle.putString("Value", jsonObject.getString("response"));
        }
    }

    @Override
    public void Prepare() throws Exception {
        NameValuePair header = new NameValuePair("Content-type", "application/json");
        api = new RestConnection("TransferSave", RequestMethodType.POST, header);         /// Class for connection
        String saveTransferBody = intent.getStringExtra("saveTransfer");
        LogHelper.i("SENT " + saveTransferBody);
        api.AddParam("", saveTransferBody);
    }

}
