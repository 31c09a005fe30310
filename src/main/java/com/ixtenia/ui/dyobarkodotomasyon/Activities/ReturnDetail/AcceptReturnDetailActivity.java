/*
 * Shows the material lines of a return detail and drives a two-step flow: edit first, then
 * approve. onInit reads the isEditable flag and a ReturnDetailModel from the intent, shows
 * delivery numbers from the application's return-detail response, and binds that response's detail
 * lines to AdapterMaterials. The first press of the edit button sends a GUNCELLEME request and, on
 * success, switches the adapter into edit mode and shows the barcode field. A second press asks
 * for confirmation, sends ONAYLAMA and finishes with RESULT_OK. A barcode entered with Enter that
 * matches a non-approved line is sent as a PLUS_SAKLAMA request through callFunction, which writes
 * the returned quantity back into that line.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail;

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

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.AcceptGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.ReturnDetailModel;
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

public class AcceptReturnDetailActivity extends BarkodOtomasyonActivity {

    private EmptyRecyclerView recyclerView;
    public EditText barcodeEntrance;
    /**
     * Holds the detail lines shown in the list. Its isEditEnabled flag decides which branch the
     * edit button takes, and its getDetailsList is searched for entered barcodes.
     */
    private AdapterMaterials adapter;
    private ReturnDetailModel returnDetailModel;
    /**
     * Overwritten in onInit from the intent extra; Bundle.getBoolean gives false when the key is
     * absent, which hides the edit button.
     */
    private boolean isEditable = true;

    /**
     * Teslimat numaralarını virgülle ayrılmış bir metin olarak oluşturur.
     *
     * @return Teslimat numaraları metni
     */
    private String createBarcodeText() {
        // Teslimat listesi varsa işlemlere devam edilir
        if (DyoBarkodOtomasyonApplication.getInstance()
                .getReturnDetailResponse().getTeslimatlar().size() > 0) {
            // The first number goes in without a separator and each later one with a leading comma
            // and space, so deliveries A, B and C give "A, B, C" and a single delivery gives just
            // its number.
            StringBuilder bar_code_text_builder = new StringBuilder("");
            bar_code_text_builder.append(((Teslimat) DyoBarkodOtomasyonApplication.getInstance().getReturnDetailResponse().
                    getTeslimatlar().get(0)).getVbeln_t());
            for (int i = 1; i < DyoBarkodOtomasyonApplication.getInstance()
                    .getReturnDetailResponse().getTeslimatlar().size(); i++) {
                bar_code_text_builder.append(", ");
                bar_code_text_builder.append(((Teslimat) DyoBarkodOtomasyonApplication.getInstance()
                        .getReturnDetailResponse().getTeslimatlar().get(i)).getVbeln_t());
            }
            return bar_code_text_builder.toString();
        }
        // An empty delivery list leaves the delivery text blank.
        return "";
    }


    @Override
    public void onInit() {
        setContentView(R.layout.activity_saved_entrance);
        barcodeEntrance = findViewById(R.id.et_barcode_entrance);
        Bundle bundle = getIntent().getExtras();
        isEditable = bundle.getBoolean("isEditable");
        // Kept so it can be sent with function GUNCELLEME and handed back to the caller under the
        // same extra key after approval.
        returnDetailModel = (ReturnDetailModel) bundle.getSerializable("extraReturnDetail");
        String deliveryNumberText = createBarcodeText();
        TextView textView = findViewById(R.id.tv_delivery_no);
        textView.setText(deliveryNumberText);
        (findViewById(R.id.editButton)).setVisibility(isEditable ? View.VISIBLE : View.GONE);
        (findViewById(R.id.editButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden when not editable, and this check makes a click do nothing
                // in that case as well.
                if (isEditable) {
                    // The progress dialog opens before either branch, so every path, including
                    // cancelling the confirmation, has to dismiss it.
                    progressDialog = ProgressDialog.show(context, null,
                            context.getString(R.string.processing), true);

                    // First press: with edit mode off, the return detail is sent with function
                    // GUNCELLEME, and the screen switches to editing only if that succeeds.
                    if (!adapter.isEditEnabled) {
                        returnDetailModel.setFunction(Function.GUNCELLEME.toString());
                        new IntentServiceController().getReturnDetail(context, returnDetailModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                AcceptReturnDetailActivity.this.progressDialog.dismiss();

                                // Posting to the main looper keeps the button text and barcode
                                // field changes on the UI thread, whatever thread delivers onDone.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        ((Button) AcceptReturnDetailActivity.this.findViewById(R.id.editButton)).setText("Onaya Gönder");
                                        AcceptReturnDetailActivity.this.barcodeEntrance.setVisibility(View.VISIBLE);
                                        AcceptReturnDetailActivity.this.barcodeEntrance.requestFocus();
                                    }
                                });

                                // Flipping the flag makes the next press take the approval branch;
                                // notifyDataSetChanged lets the adapter redraw its rows for the
                                // new mode.
                                adapter.isEditEnabled = !adapter.isEditEnabled;

                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String message) {
                                if (AcceptReturnDetailActivity.this.isDestroyed()) {
                                    return;
                                }

                                AcceptReturnDetailActivity.this.progressDialog.dismiss();
                                AcceptReturnDetailActivity.this.dialogError(message);
                            }
                        });
                    } else {
                        // Second press: the approval request goes out only after the user
                        // confirms.
                        DialogConfirm.Show(context, R.string.complete_process, "Uyarı", new DialogConfirm.IDialogResult() {
                            @Override
                            public void onNegativeSelected() {
                                // Cancelling only closes the progress dialog opened when the
                                // button was pressed; edit mode stays on.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onPositiveSelected() {
                                // The button stays disabled while the approval request runs, so
                                // the request cannot be sent twice; onError enables it again.
                                findViewById(R.id.editButton).setEnabled(false);

                                // The approval model carries only the function and the username;
                                // no goods and no return detail are attached here.
                                AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
                                model.setFunction(Function.ONAYLAMA.toString());
                                model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

                                new IntentServiceController().acceptReturnDetail(
                                        context,
                                        model,
                                        new IntentServiceController.IHttpResponseListener() {
                                            @Override
                                            public void onDone() {
                                                if (isDestroyed()) return;
                                                AcceptReturnDetailActivity.this.progressDialog.dismiss();

                                                DialogError.Show(context, "İşlem Gerçekleştirilmiştir",
                                                        "Başarılı",
                                                        new DialogError.IErrorResult() {
                                                            @Override
                                                            public void onClosed() {
                                                                // Once the success dialog is closed, the caller gets
                                                                // result=true and the same ReturnDetailModel back
                                                                // with RESULT_OK.
                                                                final Intent returnIntent = new Intent();
                                                                returnIntent.putExtra("result", true);
                                                                returnIntent.putExtra("extraReturnDetail",returnDetailModel);
                                                                setResult(RESULT_OK, returnIntent);
                                                                finish();
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onError(String message) {
                                                findViewById(R.id.editButton).setEnabled(true);

                                                if (AcceptReturnDetailActivity.this.isDestroyed()) {
                                                    return;
                                                }

                                                AcceptReturnDetailActivity.this.progressDialog.dismiss();
                                                AcceptReturnDetailActivity.this.dialogError(message);
                                            }
                                        });
                            }
                        });
                    }
                }
            }
        });

        barcodeEntrance.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled; every path returns false, so the event is
                // never marked as consumed.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LogHelper.e("Enter pressed");
                    String barcode = barcodeEntrance.getText().toString();
                    // An empty field shows an error and sends nothing.
                    if (barcode.isEmpty()) {
                        dialogError("Lütfen barkod alanını doldurunuz");
                        return false;
                    }

                    // This dialog is dismissed on the approved-line and not-found paths below, or
                    // by callFunction's callbacks when a request is sent.
                    progressDialog = ProgressDialog.show(context, null,
                            context.getString(R.string.processing), true);

                    boolean found = false;
                    for (Detay detay : adapter.getDetailsList()) {
                        // The first line whose barcode equals the input exactly is used; break
                        // ends the scan, so later lines with the same barcode are not touched.
                        if (detay.getBarkod().equals(barcode)) {
                            found = true;

                            // Lines whose status equals either approval status text with a "0" in
                            // front may not change quantity, so no request is sent for them.
                            if (detay.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString())
                                    || detay.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())) {
                                dialogError("Onaylı malzemenin miktarinı değiştiremezsiniz");
                                progressDialog.dismiss();
                                return false;
                            }

                            // A single ZA11S026 entry holding only the barcode is sent with
                            // function PLUS_SAKLAMA; the matched line is passed along so that its
                            // quantity can be updated from the response.
                            AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
                            model.setFunction(Function.PLUS_SAKLAMA.toString());
                            model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                            ZA11S026 good = new ZA11S026();
                            good.setBARKOD(barcode);
                            model.setGoods(new ZA11S026[]{good});

                            callFunction(model,detay);
                            hideKeyboard();

                            break;
                        }
                    }

                    // When nothing matches, the field is cleared, the error sound plays and the
                    // missing barcode is reported.
                    if (!found) {
                        progressDialog.dismiss();
                        barcodeEntrance.setText("");
                        MediaPlayerHelper.play(context, R.raw.error);
                        dialogError("Barkod bulunamadı");
                    }

                    // Focus goes back to the field so that the next barcode lands there.
                    barcodeEntrance.requestFocus();
                    return false;
                }

                return false;
            }
        });

        // The adapter is built from the detay list of the application's return-detail response;
        // the Enter handler searches the adapter's own list.
        adapter = new AdapterMaterials(DyoBarkodOtomasyonApplication.getInstance().getReturnDetailResponse().getDetay(), context);
        recyclerView = findViewById(R.id.rw_items);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_goods);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());
    }

    /**
     * Sends a single-barcode request. On success it copies getMenge() from the application's
     * accept-return-detail response into the matched line's menge_g, then clears the field for the
     * next barcode. When detail is null, only the list refresh, the sound and the field reset
     * happen.
     */
    public void callFunction(AcceptGoodEntranceModel model, final Detay detail) {
        new IntentServiceController().acceptReturnDetail(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                AcceptReturnDetailActivity.this.progressDialog.dismiss();
                AcceptReturnDetailActivity.this.adapter.notifyDataSetChanged();

                if (detail != null) {
                    detail.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptReturnDetailResponse().getMenge());
                }

                barcodeEntrance.setText("");

                MediaPlayerHelper.play(context, R.raw.done);
                barcodeEntrance.requestFocus();
                hideKeyboard();
            }

            @Override
            public void onError(String message) {
                // A destroyed activity still gets its dialog dismissed but shows nothing else.
                if (AcceptReturnDetailActivity.this.isDestroyed()) {
                    AcceptReturnDetailActivity.this.progressDialog.dismiss();
                    return;
                }

                // Unlike the success path, a failure keeps the entered text in the field; the
                // error sound and dialog report the message.
                AcceptReturnDetailActivity.this.hideKeyboard();
                AcceptReturnDetailActivity.this.progressDialog.dismiss();
                AcceptReturnDetailActivity.this.barcodeEntrance.requestFocus();
                LogHelper.e("error downloading good entrance");
                MediaPlayerHelper.play(context, R.raw.error);
                AcceptReturnDetailActivity.this.dialogError(message);
            }
        });
    }
}
