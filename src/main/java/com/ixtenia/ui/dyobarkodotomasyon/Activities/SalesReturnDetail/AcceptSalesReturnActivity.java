/*
 * Shows the materials of a sales return that were loaded before this screen opened, and lets the
 * user switch into edit mode, scan barcodes against its rows, and finally send it for approval.
 * onInit reads the isEditable and salesReturn extras, shows the joined delivery numbers, and binds
 * AdapterMaterials to the application-held detail rows. The edit button works in two steps keyed
 * on adapter.isEditEnabled. The first press re-requests the detail with GUNCELLEME and turns edit
 * mode on; the second asks for confirmation, saves with ONAYLAMA and finishes with RESULT_OK. Each
 * Enter in the barcode field looks up the matching row and saves it with PLUS_SAKLAMA through
 * callFunction.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail;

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
import com.ixtenia.barkodotomasyon.model.SalesReturnDetailModel;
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

public class AcceptSalesReturnActivity extends BarkodOtomasyonActivity {

    /**
     * Overwritten in onInit from the launching intent; when false, the edit button is hidden and
     * its handler does nothing.
     */
    private boolean isEditable = true;

    private EmptyRecyclerView recyclerView;
    private AdapterMaterials adapter;
    private SalesReturnDetailModel salesReturnDetailModel;

    /**
     * Barcode input; after each successful save it is cleared and refocused so the next scan can
     * follow directly.
     */
    public EditText barcodeEntrance;

    /**
     * Joins the getVbeln_t of every delivery in the stored sales return response with ", ". The
     * first one is appended before the loop, so the separator only falls between items: deliveries
     * A, B and C give "A, B, C", a single delivery gives just its number, and an empty list gives
     * "".
     */
    private String createBarcodeText(){
        if(DyoBarkodOtomasyonApplication.getInstance().getSalesReturnDetailResponse().getTeslimatlar().size() > 0) {
            // Create a StringBuilder to build the comma-separated string
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            // Iterate over the objects list
            stringBuilder.append(DyoBarkodOtomasyonApplication.getInstance().getSalesReturnDetailResponse().getTeslimatlar().get(0).getVbeln_t());
            for (int i = 1; i < DyoBarkodOtomasyonApplication.getInstance().getSalesReturnDetailResponse().getTeslimatlar().size(); i++) {
                stringBuilder.append(", ");
                stringBuilder.append(DyoBarkodOtomasyonApplication.getInstance().getSalesReturnDetailResponse().getTeslimatlar().get(i).getVbeln_t());
            }

            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Sends one save request. detail is the row the scanned barcode matched; if it is null, only
     * the field, keyboard and sound are refreshed.
     */
    public void callFunction(final AcceptGoodEntranceModel acceptGoodEntranceModel, final Detay detail){
        new IntentServiceController().acceptSalesReturnSave(context, acceptGoodEntranceModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();
                if(detail!=null){
                    // The row's menge_g takes the quantity from the save response held by the
                    // application, so the row shows the server's count rather than a locally
                    // computed one.
                    detail.setMenge_g(DyoBarkodOtomasyonApplication.getInstance().getAcceptSalesReturnDetailResponse().getMenge());
                }
                barcodeEntrance.setText("");
                barcodeEntrance.requestFocus();
                hideKeyboard();
                // Success and error each play their own sound, so every scan gets audible
                // feedback.
                MediaPlayerHelper.play(context, R.raw.done);
            }

            @Override
            public void onError(String error) {
                // When the activity is destroyed, only the progress dialog is closed and no other
                // UI is touched.
                if(isDestroyed()){
                    progressDialog.dismiss();
                    return;
                }

                progressDialog.dismiss();
                hideKeyboard();
                barcodeEntrance.requestFocus();
                LogHelper.e("error downloading good entrance");
                MediaPlayerHelper.play(context, R.raw.error);
                dialogError(error);
            }
        });
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_saved_entrance);

        barcodeEntrance = findViewById(R.id.et_barcode_entrance);

        Bundle extras = getIntent().getExtras();
        // getBoolean gives false when the extra is absent, which hides editing.
        isEditable = extras.getBoolean("isEditable");
        // Kept so the edit step can resend it with a new function and return it to the caller on
        // approval.
        salesReturnDetailModel = (SalesReturnDetailModel)extras.getSerializable("salesReturn");

        // The header text comes from the application-held response, not from the salesReturn
        // extra.
        String barcodeTexts = createBarcodeText();

        TextView deliveryTextView = findViewById(R.id.tv_delivery_no);
        deliveryTextView.setText(barcodeTexts);

        findViewById(R.id.editButton).setVisibility(isEditable?View.VISIBLE:View.GONE);

        findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEditable){
                    // The progress dialog is shown before either branch. It is dismissed by that
                    // branch's callbacks or by the confirmation's negative choice.
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    // isEditEnabled doubles as the step marker: false means the return is still
                    // read-only, and true means editing is done and approval comes next.
                    if(!adapter.isEditEnabled) {
                        // The function is set on the model received from the caller, so the same
                        // object later returned in the result carries GUNCELLEME.
                        salesReturnDetailModel.setFunction(Function.GUNCELLEME.toString());
                        new IntentServiceController().getSalesReturnDetail(context, salesReturnDetailModel, new IntentServiceController.IHttpResponseListener() {
                            @Override
                            public void onDone() {
                                if (isDestroyed()) return;
                                progressDialog.dismiss();
                                // Relabelling the button and showing the barcode field are posted
                                // to the main looper, so they run after this callback returns.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Button)findViewById(R.id.editButton)).setText("Onaya Gönder");
                                        barcodeEntrance.setVisibility(View.VISIBLE);
                                        barcodeEntrance.requestFocus();
                                    }
                                });
                                // Flips from false to true here, and the adapter is then redrawn
                                // in edit mode.
                                adapter.isEditEnabled = !adapter.isEditEnabled;
                                adapter.notifyDataSetChanged();
                                barcodeEntrance.requestFocus();
                            }

                            @Override
                            public void onError(String error) {
                                if(isDestroyed()){
                                    return;
                                }

                                progressDialog.dismiss();
                                dialogError(error);
                            }
                        });
                    } else {
                        // Cancelling only closes the progress dialog; the screen stays in edit
                        // mode.
                        DialogConfirm.Show(context, R.string.complete_process, "Uyarı", new DialogConfirm.IDialogResult() {
                            @Override
                            public void onNegativeSelected() {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onPositiveSelected() {
                                // Disabled so approval cannot be sent twice while the request
                                // runs. The error path enables the button again before its
                                // isDestroyed check.
                                findViewById(R.id.editButton).setEnabled(false);
                                AcceptGoodEntranceModel approveEntranceModel = new AcceptGoodEntranceModel();
                                // The approval request carries only the function and the username,
                                // with no goods.
                                approveEntranceModel.setFunction(Function.ONAYLAMA.toString());
                                approveEntranceModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

                                new IntentServiceController().acceptSalesReturnSave(context, approveEntranceModel, new IntentServiceController.IHttpResponseListener() {
                                    @Override
                                    public void onDone() {
                                        if (isDestroyed()) return;
                                        progressDialog.dismiss();
                                        DialogError.Show(context, "İşlem Gerçekleştirilmiştir", "Başarılı", new DialogError.IErrorResult() {
                                            @Override
                                            public void onClosed() {
                                                // The caller receives result true and the same model
                                                // under "salesReturn".
                                                Intent intent = new Intent();
                                                intent.putExtra("result", true);
                                                intent.putExtra("salesReturn", salesReturnDetailModel);
                                                AcceptSalesReturnActivity.this.setResult(RESULT_OK, intent);
                                                AcceptSalesReturnActivity.this.finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String error) {
                                        findViewById(R.id.editButton).setEnabled(true);
                                        if(isDestroyed()) return;

                                        progressDialog.dismiss();
                                        dialogError(error);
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
                // Only ACTION_DOWN is handled, so one Enter press triggers one lookup rather than
                // one for key down and another for key up. Returning false leaves the key to
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            LogHelper.e("Enter pressed");

                            String barcodeNumber = barcodeEntrance.getText().toString();
                            // An empty field shows an error and sends no request.
                            if(barcodeNumber.isEmpty()) {
                                dialogError("Lütfen barkod alanını doldurunuz");
                                return false;
                            }

                            progressDialog = ProgressDialog.show(context, null, getString(R.string.processing), true);
                            boolean found = false;
                            // Only the first row whose barcode matches is used; the loop stops
                            // there.
                            for(Detay detail : adapter.getDetailsList()){
                                if(detail.getBarkod().equals(barcodeNumber)) {
                                    // Rows whose status equals the OTOMATIK_ONAY or
                                    // SAP_SISTEMINDE_ONAYLANDI text prefixed with "0" count as
                                    // approved and are refused.
                                    if(detail.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString()) || detail.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())){
                                        dialogError("Onaylı malzemenin miktarinı değiştiremezsiniz");
                                        progressDialog.dismiss();
                                        return false;
                                    }

                                    AcceptGoodEntranceModel acceptGoodEntranceModel = new AcceptGoodEntranceModel();
                                    acceptGoodEntranceModel.setFunction(Function.PLUS_SAKLAMA.toString());
                                    acceptGoodEntranceModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                    // The request carries a single ZA11S026 that holds just the
                                    // scanned barcode.
                                    ZA11S026 good = new ZA11S026();
                                    good.setBARKOD(barcodeNumber);

                                    acceptGoodEntranceModel.setGoods(new ZA11S026[]{good});
                                    callFunction(acceptGoodEntranceModel, detail);
                                    hideKeyboard();
                                    found = true;
                                    break;
                                }
                            }

                            // For an unknown barcode, the dialog is closed here because no request
                            // was sent; the field is cleared and the error sound plays.
                            if(!found) {
                                progressDialog.dismiss();
                                barcodeEntrance.setText("");
                                MediaPlayerHelper.play(context, R.raw.error);
                                dialogError("Barkod bulunamadı");
                            }
                            barcodeEntrance.requestFocus();

                            return false;
                    }
                }
                return false;
            }
        });

        // Rows come from the sales return detail response that the application already holds.
        adapter = new AdapterMaterials(DyoBarkodOtomasyonApplication.getInstance().getSalesReturnDetailResponse().getDetay(), context);
        recyclerView = findViewById(R.id.rw_items);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // When there are no rows, emptyview is shown with the empty_goods text.
        recyclerView.setEmptyView(findViewById(R.id.emptyview), R.string.empty_goods);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());
    }
}
