/*
 * Shows the materials of a loaded goods entrance as a list, lets the user switch it into edit
 * mode, raise quantities by scanning barcodes, and send it for approval. onInit reads the entry
 * model and the edit flag from the launching intent, builds the delivery-number header from the
 * application-wide good entrance response, and binds that response's detail list to
 * AdapterMaterials. The edit button works in two steps: the first press sends an update request
 * and turns on adapter.isEditEnabled, and the second press, after confirmation, sends an approval
 * and returns the entry to the caller with RESULT_OK. Each Enter in the barcode field finds the
 * matching detail and sends it through callFunction, and every request path dismisses the shared
 * progressDialog.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.AcceptGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterMaterials;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Components.EmptyRecyclerView;
import com.ixtenia.ui.dyobarkodotomasyon.Components.MediaPlayerHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Detay;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Teslimat;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import functions.rfc.sap.document.sap_com.ZA11S026;

public class AcceptGoodEntranceActivity extends BarkodOtomasyonActivity {
    /**
     * Made visible and focused only after the update request in the edit button handler succeeds,
     * and cleared after each scan is handled.
     */
    public EditText barcodeEntrance;
    private GoodEntryModel goodEntryModel;
    private RecyclerView.LayoutManager mLayoutManager;
    private AdapterMaterials adapter;
    private EmptyRecyclerView recyclerView;
    /**
     * Taken from the "isEditable" extra; when false the edit button is hidden and its click
     * handler does nothing.
     */
    private boolean isEditable = true;

    /**
     * Joins getVbeln_t of every Teslimat in the application's good entrance response with ", ", so
     * deliveries A, B and C give "A, B, C"; an empty list gives "". It reads the shared response
     * on every step, so that response must already be filled before this activity starts.
     */
    private String createBarcodeText() {
        if (DyoBarkodOtomasyonApplication.getInstance().getGoodEntranceResponse().getTeslimatlar().size() > 0) {
            StringBuilder builder = new StringBuilder("");
            builder.append(((Teslimat) DyoBarkodOtomasyonApplication.getInstance().getGoodEntranceResponse().getTeslimatlar().get(0)).getVbeln_t());
            for (int i = 1; i < DyoBarkodOtomasyonApplication.getInstance().getGoodEntranceResponse().getTeslimatlar().size(); i++) {
                builder.append(", ");
                builder.append(((Teslimat) DyoBarkodOtomasyonApplication.getInstance().getGoodEntranceResponse().getTeslimatlar().get(i)).getVbeln_t());
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_saved_entrance);
        barcodeEntrance = findViewById(R.id.et_barcode_entrance);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when no extras were passed, so the launching intent must supply
        // them; a missing "isEditable" reads as false.
        goodEntryModel = (GoodEntryModel) extras.getSerializable("goodEntry");
        isEditable = extras.getBoolean("isEditable");
        String deliveryNumbers = createBarcodeText();
        ((TextView) findViewById(R.id.tv_delivery_no)).setText(deliveryNumbers);
        findViewById(R.id.editButton).setVisibility(isEditable ? View.VISIBLE : View.GONE);
        findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable) {
                    // The dialog is shown before either branch, so each path below, including a
                    // declined confirmation, has to dismiss it.
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    // Başlangıçta false dan true ya çekiyor, güncelleme isteği atıyor
                    if (!adapter.isEditEnabled) {
                        // The update request reuses the entry model passed in the intent, with
                        // only its function changed to GUNCELLEME.
                        goodEntryModel.setFunction(Function.GUNCELLEME.toString());
                        new IntentServiceController().getGoodEntranceDetail(context, goodEntryModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                // The view changes are posted to the main looper so they run on
                                // the UI thread whichever thread delivers onDone.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Button) findViewById(R.id.editButton)).setText("Onaya Gönder");
                                        barcodeEntrance.setVisibility(View.VISIBLE);
                                        barcodeEntrance.requestFocus();
                                    }
                                });
                                // This branch runs only while editing is off, so the toggle always
                                // turns it on and the next press goes to the approval branch.
                                adapter.isEditEnabled = !adapter.isEditEnabled;
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String errorString) {
                                if (isDestroyed())
                                    return;
                                progressDialog.dismiss();
                                dialogError(errorString);
                            }
                        });
                    } else {
                        // onay istediğinde düğmeyi false ya çekiyor
                        DialogConfirm.Show(context, R.string.complete_process, "Uyarı", new DialogConfirm.IDialogResult() {
                            @Override
                            public void onPositiveSelected() {
                                // Disabled so a second press cannot send another approval while
                                // this one is in flight; onError enables it again.
                                findViewById(R.id.editButton).setEnabled(false);
                                // The approval model carries only the function ONAYLAMA and the
                                // username, with no goods.
                                AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
                                model.setFunction(Function.ONAYLAMA.toString());
                                model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

                                new IntentServiceController().acceptGoodEntrance(context, model, new IntentServiceController.IHttpResponseListener() {
                                    @Override
                                    public void onDone() {
                                        if (isDestroyed()) return;
                                        progressDialog.dismiss();
                                        DialogError.Show(context, "İşlem Gerçekleştirilmiştir", "Başarılı", new DialogError.IErrorResult() {
                                            @Override
                                            public void onClosed() {
                                                // Hands the flag and the entry model back to the
                                                // activity that started this one for a result.
                                                Intent intent = new Intent();
                                                intent.putExtra("result", true);
                                                intent.putExtra("goodEntry", goodEntryModel);
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String errorString) {
                                        // Re-enabled before the destroyed check, so the button is
                                        // restored even when no dialog can be shown.
                                        findViewById(R.id.editButton).setEnabled(true);
                                        if (isDestroyed())
                                            return;
                                        progressDialog.dismiss();
                                        dialogError(errorString);
                                    }
                                });
                            }

                            @Override
                            public void onNegativeSelected() {
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
        barcodeEntrance.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down is handled; returning false in every case lets the key
                // event continue to default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LogHelper.e("Enter pressed");
                    String barkod = barcodeEntrance.getText().toString();
                    if (barkod.isEmpty()) {
                        dialogError("Lütfen barkod alanını doldurunuz");
                        return false;
                    }
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    boolean found = false;
                    // Only the first detail whose barcode matches is sent, because the loop breaks
                    // after the request starts.
                    for (final Detay detay : adapter.getDetailsList()) {
                        if (detay.getBarkod().equals(barkod)) {
                            // Status values are stored with a leading "0", so each enum is
                            // compared as "0" plus its text; details approved automatically or in
                            // SAP cannot be changed.
                            if (detay.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString()) || detay.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())) {
                                dialogError("Onaylı malzemenin miktarini değiştiremezsiniz");
                                progressDialog.dismiss();
                                return false;
                            }
                            found = true;
                            AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
                            model.setFunction(Function.PLUS_SAKLAMA.toString());
                            model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                            // One ZA11S026 with only its barcode set is sent under PLUS_SAKLAMA,
                            // so the server applies the increment for that barcode.
                            ZA11S026 goods = new ZA11S026();
                            goods.setBARKOD(barkod);
                            model.setGoods(new ZA11S026[]{goods});
                            callFunction(model, detay);
                            break;
                        }
                    }
                    hideKeyboard();
                    if (!found) {
                        // A started request keeps the dialog until callFunction's callbacks
                        // dismiss it when the response arrives.
                        progressDialog.dismiss();
                        // A miss clears the field and plays the error sound so the next scan
                        // starts empty.
                        barcodeEntrance.setText("");
                        MediaPlayerHelper.play(context, R.raw.error);
                        dialogError("Barkod bulunamadı");
                    }
                    barcodeEntrance.requestFocus();
                    return false;
                }
                return false;
            }
        });
        // The adapter is created after the listeners above are registered; they only use it when
        // triggered, by which time this assignment has run.
        adapter = new AdapterMaterials(DyoBarkodOtomasyonApplication.getInstance().getGoodEntranceResponse().getDetay(), context);
        recyclerView = findViewById(R.id.rw_items);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_goods);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());
    }

    /**
     * Sends the model and, on success, copies the quantity from the application's accept response
     * into the detail's menge_g (skipped when detail is null), refreshes the list, clears the
     * field and plays the done sound.
     */
    public void callFunction(AcceptGoodEntranceModel model, final Detay detail) {
        new IntentServiceController().acceptGoodEntrance(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                if (detail != null)
                    detail.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptGoodEntranceResponse().getMenge());
                adapter.notifyDataSetChanged();
                barcodeEntrance.setText("");
                hideKeyboard();
                barcodeEntrance.requestFocus();
                MediaPlayerHelper.play(context, R.raw.done);
            }

            @Override
            public void onError(String errorString) {
                // Unlike onDone, the dialog is dismissed even when the activity is destroyed.
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                hideKeyboard();
                barcodeEntrance.requestFocus();
                LogHelper.e("error downloading good entrance");
                MediaPlayerHelper.play(context, R.raw.error);
                dialogError(errorString);
            }
        });
    }
}
