/*
 * Shows the items of one counting document and, when allowed, lets the user switch it into edit
 * mode, scan barcodes to add or increment items, and send the counting for approval. The counting
 * model arrives in the intent extras. The item list, and the storage place and date used for
 * approval, are read from element 0 of the application's counting detail response. The edit button
 * runs in two stages keyed on adapter.isEditEnabled: a GUNCELLEME request enables editing, and a
 * later ONAYLAMA save finishes and returns a result to the caller. Each Enter in the barcode field
 * sends a PLUS_SAKLAMA save, and callFunction merges the server's answer into the list.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.model.CountingDetailModel;
import com.ixtenia.barkodotomasyon.model.SaveCountingModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterCountingAndReturn;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Components.EmptyRecyclerView;
import com.ixtenia.ui.dyobarkodotomasyon.Components.MediaPlayerHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.SaleAndTransferDetay;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import functions.rfc.sap.document.sap_com.ZA11S036;

import java.util.ArrayList;

public class AcceptCountingActivity extends BarkodOtomasyonActivity {
    /**
     * Written by the key listener and by callFunction; the text is cleared only after a successful
     * save, so on error the scanned barcode stays for a retry.
     */
    public EditText barcodeEntrance;
    private RecyclerView.LayoutManager mLayoutManager;
    private AdapterCountingAndReturn adapter;
    private CountingDetailModel countingDetailModel;
    private EmptyRecyclerView recyclerView;
    /**
     * Gates the edit button entirely: when false the button is hidden and its click does nothing.
     */
    private boolean isEditable = true;

    @Override
    public void onInit() {
        setContentView(R.layout.activity_accept_counting);
        barcodeEntrance = findViewById(R.id.et_barcode_entrance);
        Bundle extra = getIntent().getExtras();
        // The extras must be present, or this line throws; CreateCountingActivity puts the same
        // CountingDetailModel it has just sent to the server under this key.
        countingDetailModel = (CountingDetailModel) extra.getSerializable("counting");
        isEditable = extra.getBoolean("isEditable");
        // Bundle.getBoolean yields false for a missing key, so a caller that omits "display" opens
        // the screen in view mode.
        Boolean display = extra.getBoolean("display");
        findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEditable) {
                    // One dialog covers both branches; every callback below dismisses it.
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);

                    // Stage one: editing is not on yet, so the server is asked to open the
                    // counting for changes before any scan is allowed.
                    if (!adapter.isEditEnabled){
                        // Mutates the shared countingDetailModel, so later requests built from it
                        // carry the GUNCELLEME function too.
                        countingDetailModel.setFunction(Function.GUNCELLEME.toString());
                        new IntentServiceController().getCountingDetail(context, countingDetailModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                // Callbacks can arrive after the activity is closed; returning
                                // early avoids touching views and a dialog of a destroyed window.
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                // The label change and focus are posted to the main looper so they
                                // run on the UI thread, whichever thread delivers onDone.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Button) findViewById(R.id.editButton)).setText("ONAYA GÖNDER");
                                        barcodeEntrance.setVisibility(View.VISIBLE);
                                        barcodeEntrance.requestFocus();
                                    }
                                });
                                // Flipping the flag makes the next press take the approval branch
                                // below.
                                adapter.isEditEnabled = !adapter.isEditEnabled;
                            }
                            @Override
                            public void onError(String errorString) {
                                if (isDestroyed()) {
                                    return;
                                }
                                progressDialog.dismiss();
                                dialogError(errorString);
                                return;
                            }
                        });
                    } else {
                        // Disabled so a second tap cannot send a second approval while this one is
                        // in flight; only onError turns it back on.
                        findViewById(R.id.editButton).setEnabled(false);
                        SaveCountingModel saveCountingModel = new SaveCountingModel();
                        saveCountingModel.setFunction(Function.ONAYLAMA.toString());
                        saveCountingModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                        // Storage place and date are taken from the first entry of the stored
                        // detail response, not from countingDetailModel as the scan path does.
                        saveCountingModel.setStoragePlace(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse().get(0).getLgort());
                        saveCountingModel.setDate(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse().get(0).getTarih());
                        new IntentServiceController().countingSave(context, saveCountingModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                // Success shows a confirmation, and only when it is closed does
                                // the activity return RESULT_OK with result=true and finish.
                                DialogError.Show(context, "İşlem Gerçekleştirilmiştir", "Başarılı", new DialogError.IErrorResult() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent();
                                        intent.putExtra("result", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorString) {
                                // Re-enabled before the isDestroyed check, so the button state is
                                // restored even if the callback returns early.
                                findViewById(R.id.editButton).setEnabled(true);
                                if (isDestroyed()) {
                                    return;
                                }
                                progressDialog.dismiss();
                                dialogError(errorString);
                                return;
                            }
                        });
                    }
                }
            }
        });
        barcodeEntrance.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down of Enter acts, so each Enter sends one request; the listener
                // always returns false, letting the default key handling run too.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LogHelper.e("Enter pressed");
                    String text = barcodeEntrance.getText().toString();
                    // An empty field shows an error and sends nothing, and no progress dialog is
                    // opened.
                    if (text.isEmpty()){
                        dialogError("Lütfen barkod alanını doldurunuz");
                        return false;
                    }
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    SaveCountingModel saveCountingModel = new SaveCountingModel();
                    saveCountingModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    saveCountingModel.setFunction(Function.PLUS_SAKLAMA.toString());
                    saveCountingModel.setStoragePlace(countingDetailModel.getStoragePlace());
                    saveCountingModel.setDate(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse().get(0).getTarih());
                    // Each scan sends exactly one goods line: the scanned barcode with unit "ST".
                    ZA11S036 good = new ZA11S036();
                    good.setBARKOD(text);
                    good.setVRKME("ST");
                    saveCountingModel.setGoods(new ZA11S036[] {good});
                    // Reuse an existing row when the barcode is already listed
                    boolean found = false;
                    // Linear search for the first row whose barcode equals the scanned text; the
                    // matched row is handed to callFunction so the reply updates it in place.
                    SaleAndTransferDetay selectedItem = null;
                    if(adapter.getDetailsList().size() > 0)
                        for(SaleAndTransferDetay item : adapter.getDetailsList()){
                            if(item.getBarkod().equals(text)){
                                found = true;
                                selectedItem = item;
                                break;
                            }
                        }
                    if(found) {
                        callFunction(saveCountingModel,selectedItem);
                    }
                    else {
                        callFunction(saveCountingModel,null);
                    }
                    // callFunction only starts the request; its callbacks dismiss the dialog when
                    // the response arrives.
                    hideKeyboard();
                    barcodeEntrance.requestFocus();
                }
                return false;
            }
        });

        // The detail list is copied into a new ArrayList before it is given to the adapter, so the
        // list handed over is not the one held by the application.
        adapter = new AdapterCountingAndReturn(new ArrayList<SaleAndTransferDetay>(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse().get(0).getDetay()),context);
        // The initial edit mode comes from the "display" extra: true starts with scanning enabled
        // and the approval label, false starts read-only with the change label.
        adapter.isEditEnabled = true;
        if (display == null)
            adapter.isEditEnabled = false;
        else
            adapter.isEditEnabled = display;

        // A non-editable counting hides the button, leaving a plain read-only list.
        findViewById(R.id.editButton).setVisibility(isEditable?View.VISIBLE:View.GONE);
        ((Button) findViewById(R.id.editButton)).setText(display?"ONAYA GÖNDER":"DEĞİŞTİR");
        // The barcode field appears only in edit mode; stage one of the button reveals it later.
        findViewById(R.id.et_barcode_entrance).setVisibility(adapter.isEditEnabled?View.VISIBLE:View.GONE);
        recyclerView = this.findViewById(R.id.rw_items);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_goods);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());

    }

    /**
     * Sends one save and, on success, reads the saved row from the application's accept-counting
     * save response. With a matched detail only its quantity (menge_g) is replaced. With null a
     * new row is built from the response's barcode, quantity, status and material fields. The new
     * row is inserted at index 0 so the latest scan shows at the top.
     */
    public void callFunction(SaveCountingModel model, SaleAndTransferDetay detail){
        new IntentServiceController().countingSave(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                if(detail != null){
                    detail.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptCountingSaveResponse().getMenge_g());
                }
                else{
                    SaleAndTransferDetay newItem = new SaleAndTransferDetay();
                    newItem.setBarkod(DyoBarkodOtomasyonApplication.getInstance().getAcceptCountingSaveResponse().getBarkod());
                    newItem.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptCountingSaveResponse().getMenge_g());
                    newItem.setDurum(DyoBarkodOtomasyonApplication.getInstance().getAcceptCountingSaveResponse().getDurum());
                    newItem.setMatnr(DyoBarkodOtomasyonApplication.getInstance().getAcceptCountingSaveResponse().getMatnr());
                    newItem.setMaktx(DyoBarkodOtomasyonApplication.getInstance().getAcceptCountingSaveResponse().getMaktx());
                    adapter.getDetailsList().add(0,newItem);
                }
                // A full refresh covers both cases: one row changed, or a row inserted at the
                // front.
                adapter.notifyDataSetChanged();
                hideKeyboard();
                barcodeEntrance.setText("");

                // Audible feedback: done sound on success, error sound in onError, for scanning
                // without looking at the screen.
                MediaPlayerHelper.play(context, R.raw.done);
            }
            @Override
            public void onError(String errorString) {
                if (isDestroyed()) {
                    // Unlike onDone, the dialog is dismissed even when the activity is already
                    // destroyed.
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                hideKeyboard();
                barcodeEntrance.requestFocus();
                LogHelper.e("error downloading counting");
                MediaPlayerHelper.play(context, R.raw.error);

                dialogError(errorString);
            }
        });
    }
}
