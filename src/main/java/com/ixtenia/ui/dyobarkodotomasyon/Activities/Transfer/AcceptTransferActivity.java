/*
 * Shows the goods lines of one transfer in a list, lets the user scan barcodes into it, and then
 * sends the transfer for approval. onInit reads the transfer and two flags from the launching
 * intent. It builds the adapter from the first transfer detail response held by the application
 * object, then wires the edit button and the barcode field. The edit button works in two stages
 * keyed on adapter.isEditEnabled: the first asks the service for an update session and turns on
 * scanning, and the second sends an approval request and finishes with RESULT_OK. Each scanned
 * barcode goes through callFunction, which reads the save response from the application object and
 * either updates the matching line or inserts a new one at the top.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer;

import android.app.Activity;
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
import com.ixtenia.barkodotomasyon.model.SaveTransferModel;
import com.ixtenia.barkodotomasyon.model.TransferDetailModel;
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

public class AcceptTransferActivity extends BarkodOtomasyonActivity {
    public EditText barcodeEntrance;
    private EmptyRecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AdapterCountingAndReturn adapter;
    /**
     * Taken from the intent extras; when false the edit button is hidden and its click handler
     * does nothing.
     */
    private boolean isEditable = true;
    /**
     * Transfer received from the intent; its storage places are reused for every scan request, and
     * its function is switched to GUNCELLEME before the update call.
     */
    private TransferDetailModel transferDetailModel;

    @Override
    public void onInit() {
        setContentView(R.layout.activity_accept_counting);

        barcodeEntrance = findViewById(R.id.et_barcode_entrance);

        Bundle extras = getIntent().getExtras();
        // Extras must be present and carry a TransferDetailModel under "extraTransfer"; getBoolean
        // returns false for any missing flag.
        transferDetailModel = (TransferDetailModel)extras.getSerializable("extraTransfer");
        isEditable = extras.getBoolean("isEditable");
        // Autoboxed from getBoolean, so a missing extra gives false; it decides the starting
        // button label and whether scanning starts enabled.
        Boolean display =  extras.getBoolean("display");

        findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable) {
                    progressDialog = ProgressDialog.show(context, null,
                            context.getString(R.string.processing), true);
                    // First stage: scanning is off, so an update session for this transfer is
                    // requested before scans are allowed.
                    if (!adapter.isEditEnabled) {
                        transferDetailModel.setFunction(Function.GUNCELLEME.toString());
                        new IntentServiceController().getTransferDetail(context, transferDetailModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                // The label and field changes are posted to the main looper so
                                // they run on the UI thread, whatever thread delivers the
                                // callback.
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Button btn = findViewById(R.id.editButton);
                                        btn.setText("ONAYA GÖNDER");
                                        barcodeEntrance.setVisibility(View.VISIBLE);
                                        barcodeEntrance.requestFocus();
                                    }
                                });
                                // Flipping the flag here makes the next click take the approval
                                // branch below.
                                adapter.isEditEnabled = !adapter.isEditEnabled;
                            }

                            @Override
                            public void onError(String errorString) {
                                if(isDestroyed()) return;
                                progressDialog.dismiss();
                                dialogError(errorString);
                            }
                        });
                    } else { //after "ONAY" button triggered
                        // Disabled while the approval request runs so a second tap cannot send it
                        // again; onError enables it again.
                        findViewById(R.id.editButton).setEnabled(false);

                        SaveTransferModel transferModel = new SaveTransferModel();
                        transferModel.setFunction(Function.ONAYLAMA.toString());
                        transferModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                        // Storage places and date come from the first entry of the detail response
                        // held by the application object, so that list must not be empty.
                        transferModel.setStoragePlaceIn(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getLgortGiris());
                        transferModel.setStoragePlaceOut(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getLgortCikis());
                        transferModel.setDate(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getTarih());
                        new IntentServiceController().transferSave(context, transferModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                DialogError.Show(context, "İşlem Gerçekleştirilmiştir",
                                        "Başarılı", new DialogError.IErrorResult() {
                                    public void onClosed() {
                                        // The caller gets RESULT_OK with result=true only after
                                        // the user closes the success dialog.
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("result", true);
                                        setResult(Activity.RESULT_OK, returnIntent);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorString) {
                                // Enabled again before anything else so the user can retry the
                                // approval after an error.
                                findViewById(R.id.editButton).setEnabled(true);
                                if(isDestroyed()) return;
                                progressDialog.dismiss();
                                dialogError(errorString);
                            }
                        });

                    }
                }
            }
        });
        // Only an ENTER key-down is handled; returning false in every case lets the field process
        // the key as well.
        barcodeEntrance.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LogHelper.e("Enter pressed");
                    // An empty field shows an error and sends nothing to the service.
                    if (barcodeEntrance.getText().toString().isEmpty()) {
                        dialogError("Lütfen barkod alanını doldurunuz");
                        return false;
                    }

                    String barcode = barcodeEntrance.getText().toString();

                    boolean found = false;

                    progressDialog = ProgressDialog.show(context, null,
                            context.getString(R.string.processing), true);

                    // Each scan is sent as a PLUS_SAKLAMA save holding a single good with the
                    // scanned barcode and unit ST. Storage places come from the intent's transfer,
                    // while the date comes from the first detail response.
                    SaveTransferModel saveTransferModel = new SaveTransferModel();
                    saveTransferModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    saveTransferModel.setFunction(Function.PLUS_SAKLAMA.toString());
                    saveTransferModel.setStoragePlaceIn(transferDetailModel.getStoragePlaceEntry());
                    saveTransferModel.setStoragePlaceOut(transferDetailModel.getStoragePlaceOut());
                    saveTransferModel.setDate(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getTarih());
                    ZA11S036 good = new ZA11S036();
                    good.setBARKOD(barcode);
                    good.setVRKME("ST");
                    saveTransferModel.setGoods(new ZA11S036[]{good});

                    // Linear search over the current lines; the first line whose barcode equals
                    // the scanned text exactly is passed on. For example, scanning a barcode
                    // already in the list updates that row instead of adding a second one.
                    if (adapter.getDetailsList().size() >0) {
                        for (SaleAndTransferDetay item :
                                adapter.getDetailsList()) {
                            if (item.getBarkod().equals(barcode)) {
                                found = true;
                                callFunction(saveTransferModel, item);
                                break;
                            }
                        }
                    }

                    // Unknown barcode: null tells callFunction to add a new line built from the
                    // response.
                    if (!found) {
                        callFunction(saveTransferModel, null);
                    }

                    hideKeyboard();
                    barcodeEntrance.requestFocus();
                }
                return false;
            }
        });
        // The adapter gets a new ArrayList copy of the first detail response's lines.
        adapter = new AdapterCountingAndReturn(new ArrayList<>(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse().get(0).getDetay()), context);
        adapter.isEditEnabled = true;
        if (display == null) { //this one controls "display" and "edit" feature all
            adapter.isEditEnabled = false;
        } else {
            adapter.isEditEnabled = display; //Edit olacak mı olmayacak mı adapter durumundan alıyor
        }
        findViewById(R.id.editButton).setVisibility((isEditable) ? View.VISIBLE : View.GONE); //show if editable
        Button btn = findViewById(R.id.editButton);
        // When display is true, scanning is already on, so the button starts at the
        // send-for-approval stage; otherwise it starts at the change stage.
        btn.setText((display) ? "ONAYA GÖNDER" : "DEĞİŞTİR");
        findViewById(R.id.et_barcode_entrance).setVisibility((!adapter.isEditEnabled) ? View.GONE : View.VISIBLE);//barkod girişi gözüksün mü?
        recyclerView = findViewById(R.id.rw_items);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // The empty view with the empty_goods text is shown while the adapter has no rows.
        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_goods);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());
    }

    /**
     * Sends one scan save and applies the reply from getAcceptTransferSaveResponse to the list;
     * detail is the matching existing row, or null when the barcode is not listed.
     */
    public void callFunction(SaveTransferModel model, final SaleAndTransferDetay detail) {

        new IntentServiceController().transferSave(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                //Eleman listede var mı yok mu buna bakacaz.
                if (detail != null) { //download gelecek detay ile eleman listedeyse yani girişli adette değişiklik olmuş olabilir
                    // Only the received quantity is replaced, with the value the service returned.
                    detail.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptTransferSaveResponse().getMenge_g());
                } else { //download gelecek detay varolan listede yoksa
                    SaleAndTransferDetay newItem = new SaleAndTransferDetay();
                    newItem.setBarkod(DyoBarkodOtomasyonApplication.getInstance().getAcceptTransferSaveResponse().getBarkod());
                    newItem.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptTransferSaveResponse().getMenge_g());
                    newItem.setDurum(DyoBarkodOtomasyonApplication.getInstance().getAcceptTransferSaveResponse().getDurum());
                    newItem.setMatnr(DyoBarkodOtomasyonApplication.getInstance().getAcceptTransferSaveResponse().getMatnr());
                    newItem.setMaktx(DyoBarkodOtomasyonApplication.getInstance().getAcceptTransferSaveResponse().getMaktx());
                    // New rows go to index 0 so the latest unknown scan appears at the top of the
                    // list.
                    adapter.getDetailsList().add(0, newItem);
                }
                // A full refresh covers both cases: an existing row changed, or a row was
                // inserted.
                adapter.notifyDataSetChanged();
                hideKeyboard();
                // The field is cleared only on success; on error the barcode stays so it can be
                // corrected or sent again.
                barcodeEntrance.setText("");
                MediaPlayerHelper.play(context, R.raw.done);
            }

            @Override
            public void onError(String errorString) {
                // If the activity is gone, the dialog is still dismissed and nothing else runs.
                if(isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                hideKeyboard();
                barcodeEntrance.requestFocus();
                LogHelper.e("error downloading transfer");
                MediaPlayerHelper.play(context, R.raw.error);
                dialogError(errorString);
            }
        });
    }

}
