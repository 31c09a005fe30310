/*
 * Shows a sales delivery's material lines, lets the operator scan barcodes to add quantity to
 * them, and then sends the delivery for approval. onInit reads the intent extras and the shared
 * sales response, fills the delivery number label, and wires the edit button and the barcode
 * field. The edit button works in two stages: the first press loads the sales detail in update
 * mode and makes the list editable, and the second press asks for confirmation and posts an
 * approval request. Each scanned barcode goes through callFunction, which writes the server's
 * returned quantity back onto the matching line.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail;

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

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.AcceptGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.SalesDetailModel;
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
import com.ixtenia.ui.dyobarkodotomasyon.R;

import functions.rfc.sap.document.sap_com.ZA11S026;

public class AcceptSalesActivity extends BarkodOtomasyonActivity {
    public EditText barcodeEntrance;
    private SalesDetailModel salesDetailModel;
    private AdapterMaterials adapter;
    /**
     * Defaults to true, but onInit always replaces it with the isEditable extra (false if that
     * extra is missing); when false the edit button is hidden and its click handler does nothing.
     */
    private boolean isEditable = true;
    private EmptyRecyclerView recyclerView;

    /**
     * Joins the getVbeln_t value of every delivery in the shared sales response with ", ", so
     * deliveries A, B, C give "A, B, C" and an empty list gives an empty string. The first item is
     * appended before the loop so the separator only goes between items.
     */
    private String createBarcodeText() {
        String dispatchCodes = "";
        if (DyoBarkodOtomasyonApplication.getInstance().getSalesResponse().getTeslimatlar().size() > 0) {
            StringBuilder data = new StringBuilder(dispatchCodes);
            data.append(DyoBarkodOtomasyonApplication.getInstance().getSalesResponse().getTeslimatlar().get(0).getVbeln_t());
            for (int i = 1; i < DyoBarkodOtomasyonApplication.getInstance().getSalesResponse().getTeslimatlar().size(); i++) {
                data.append(", ").append(DyoBarkodOtomasyonApplication.getInstance().getSalesResponse().getTeslimatlar().get(i).getVbeln_t());
            }
            dispatchCodes = data.toString();
        }

        return dispatchCodes;
    }

    /**
     * Sends a scan request and, on success, copies the quantity from the application's
     * accept-sales detail response onto the given line, clears the field, plays the done sound and
     * refocuses it for the next scan. The caller must already have shown progressDialog, since
     * both callbacks dismiss it.
     */
    public void callFunction(AcceptGoodEntranceModel model, Detay detail) {
        IntentServiceController controller = new IntentServiceController();
        controller.acceptSales(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // Stops if the activity was destroyed while the request ran, so none of its views
                // are touched.
                if (isDestroyed()) return;
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();
                // detail may be null; then only the list refresh and the field reset happen.
                if (detail != null) {
                    detail.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptSalesDetailResponse().getMenge());
                }
                barcodeEntrance.setText("");
                MediaPlayerHelper.play(context, R.raw.done);
                barcodeEntrance.requestFocus();
                hideKeyboard();
            }

            @Override
            public void onError(String message) {
                // When destroyed, only the dialog is closed; the sound, focus change and error
                // popup are skipped.
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                barcodeEntrance.requestFocus();
                hideKeyboard();
                LogHelper.e("error downloading sales");
                MediaPlayerHelper.play(context, R.raw.error);
                dialogError(message);
            }
        });
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_saved_entrance);
        barcodeEntrance = findViewById(R.id.et_barcode_entrance);
        // getExtras is used without a null check, so the starting intent must carry extras; the
        // sales model read here is the one returned in the result after approval.
        Bundle extras = getIntent().getExtras();
        isEditable = extras.getBoolean("isEditable");
        salesDetailModel = (SalesDetailModel) extras.getSerializable("sales");
        // Reads the shared sales response, which must already be loaded before this activity
        // starts.
        String dispatchCodes = createBarcodeText();
        TextView deliverNo = findViewById(R.id.tv_delivery_no);
        deliverNo.setText(dispatchCodes);
        Button editButton = findViewById(R.id.editButton);
        editButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is attached even when the button is hidden, so isEditable is checked
                // again here.
                if (isEditable) {
                    // Opened before branching and closed by the branch's callbacks or by the
                    // negative choice of the confirm dialog.
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    // adapter.isEditEnabled picks the stage: false means the first press, which
                    // loads the detail in update mode; true means the list is already editable and
                    // the press submits for approval.
                    if (!adapter.isEditEnabled) {
                        // Marks the sales model with the GUNCELLEME function before its details
                        // are requested.
                        salesDetailModel.setFunction(Function.GUNCELLEME.toString());
                        IntentServiceController controller = new IntentServiceController();
                        controller.getSalesDetail(context, salesDetailModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                // The button label and barcode field are changed through a Handler
                                // on the main looper, so these view updates run on the UI thread.
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Button) findViewById(R.id.editButton)).setText("Onaya Gönder");
                                        barcodeEntrance.setVisibility(View.VISIBLE);
                                        barcodeEntrance.requestFocus();
                                    }
                                });
                                // Turns edit mode on, so the next button press takes the
                                // confirmation branch, and redraws the list.
                                adapter.isEditEnabled = !adapter.isEditEnabled;
                                adapter.notifyDataSetChanged();
                                barcodeEntrance.requestFocus();
                            }

                            @Override
                            public void onError(String message) {
                                if (isDestroyed()) {
                                    return;
                                }
                                progressDialog.dismiss();
                                dialogError(message);
                            }
                        });
                    } else {
                        // Second stage: declining the confirmation only closes the progress dialog
                        // and leaves edit mode on.
                        DialogConfirm.Show(context, R.string.complete_process, "Uyarı", new DialogConfirm.IDialogResult() {
                            @Override
                            public void onNegativeSelected() {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onPositiveSelected() {
                                // Keeps the button disabled while the approval request runs so it
                                // cannot be sent twice; onError enables it again.
                                findViewById(R.id.editButton).setEnabled(false);
                                // The approval request carries only the ONAYLAMA function and the
                                // username, with no goods.
                                AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
                                model.setFunction((Function.ONAYLAMA.toString()));
                                model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                IntentServiceController controller = new IntentServiceController();
                                controller.acceptSales(context, model, new IntentServiceController.IHttpResponseListener() {
                                    @Override
                                    public void onDone() {
                                        if (isDestroyed()) return;
                                        progressDialog.dismiss();
                                        // The result is set only after the user closes the success
                                        // dialog: RESULT_OK with result=true and the sales model,
                                        // after which the activity finishes.
                                        DialogError.Show(context, "İşlem Gerçekleştirilmiştir", "Başarılı", new DialogError.IErrorResult() {
                                            @Override
                                            public void onClosed() {
                                                Intent intent = new Intent();
                                                intent.putExtra("result", true);
                                                intent.putExtra("sales", salesDetailModel);
                                                AcceptSalesActivity.this.setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(String message) {
                                        // Enabled again before the destroyed check, so the button
                                        // is restored on any failure.
                                        findViewById(R.id.editButton).setEnabled(true);
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        progressDialog.dismiss();
                                        dialogError(message);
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

                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    LogHelper.e("Enter pressed");
                    String text = barcodeEntrance.getText().toString();
                    // An empty field reports an error before the progress dialog is opened, so
                    // there is nothing to dismiss.
                    if (text.isEmpty()) {
                        dialogError("Lütfen barkod alanını doldurunuz");
                        return false;
                    }
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    boolean found = false;
                    // Takes the first line whose barcode equals the scanned text exactly; the
                    // break means a duplicate barcode only ever affects its first line.
                    for (Detay detail : adapter.getDetailsList()) {
                        if (detail.getBarkod().equals(text)) {
                            found = true;

                            // A line whose status equals "0" followed by the Status.OTOMATIK_ONAY
                            // or Status.SAP_SISTEMINDE_ONAYLANDI string is locked, and its
                            // quantity cannot change.
                            if (detail.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString())
                                    ||
                                    detail.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())) {
                                dialogError("Onaylı malzemenin miktarinı değiştiremezsiniz");
                                progressDialog.dismiss();
                                return false;
                            } else {
                                // Builds a PLUS_SAKLAMA request with a single ZA11S026 entry that
                                // holds only the scanned barcode; the progress dialog stays open
                                // until callFunction's callback closes it.
                                AcceptGoodEntranceModel model = new AcceptGoodEntranceModel();
                                model.setFunction(Function.PLUS_SAKLAMA.toString());
                                model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                ZA11S026 good = new ZA11S026();
                                good.setBARKOD(text);
                                model.setGoods(new ZA11S026[]{good});
                                callFunction(model, detail);
                                hideKeyboard();
                            }

                            break;
                        }
                    }
                    // No match: closes the dialog, clears the field so the next scan starts fresh,
                    // plays the error sound and reports it.
                    if (!found) {
                        progressDialog.dismiss();
                        barcodeEntrance.setText("");
                        MediaPlayerHelper.play(context, R.raw.error);
                        dialogError("Barkod bulunamadı");
                    }
                    barcodeEntrance.requestFocus();
                }
                // Returning false in every case means the key is never consumed, so the EditText
                // still handles it itself.
                return false;
            }
        });

        // The adapter is created last, but the button and key handlers only read it when an event
        // fires, which is after this line has run.
        adapter = new AdapterMaterials(DyoBarkodOtomasyonApplication.getInstance().getSalesResponse().getDetay(), context);
        recyclerView = findViewById(R.id.rw_items);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_goods);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());
    }
}
