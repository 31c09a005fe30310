/*
 * Lets the user pick a date and a storage place and opens a counting document for them. The create
 * button checks both fields and builds a CountingDetailModel with the GUNCELLEME function, an
 * empty status, the first four characters of the chosen storage place and the date converted from
 * screen format to service format. callFunction sends it through getCountingDetail. On success it
 * opens AcceptCountingActivity with the model, editable and not in display mode. On the specific
 * "Açık Belge Var." error, it offers to remove the lock through a removeLock request once the
 * error dialog is closed.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.CountingDetailModel;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogSingleDatePicker;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.R;

public class CreateCountingActivity extends BarkodOtomasyonActivity {

    private EditText dateText;
    private ArrayAdapter<String> storagePlaceAdapter;
    private AppCompatSpinner storagePlaceText;
    @Override
    public void onInit() {
        setContentView(R.layout.activity_create_storage_opr);

        // Spinner entries come from the application's list of storage place strings; the same text
        // is cut down to a code before sending.
        storagePlaceAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item,
                DyoBarkodOtomasyonApplication.getInstance().getStoragePlaceStrings());
        storagePlaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dateText = findViewById(R.id.et_date);
        // With TYPE_NULL and no focus the soft keyboard never opens, so the date can only be set
        // through the picker below.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setFocusable(false);
        storagePlaceText = findViewById(R.id.spinner_storage_place_in);
        storagePlaceText.setAdapter(storagePlaceAdapter);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date already in the field, parsed from its text, and
                // writes the picked date back as text.
                new DialogSingleDatePicker(FormatHelper.convertStringToDate(dateText.getText().toString()), new DialogSingleDatePicker.IDialogResponse() {
                    @Override
                    public void onReturn(String date) {
                        dateText.setText(date);
                    }
                }).show(getFragmentManager(), "datePicker");
            }
        });

        findViewById(R.id.btn_create_counting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked first; only when it is filled is the storage place checked,
                // so at most one error shows per tap.
                if (dateText.getText().toString().isEmpty()){
                    dialogError("Tarih alanı boş olamaz");
                }
                else if (storagePlaceText.getSelectedItem().toString().isEmpty()){
                    dialogError("Depo yeri alanı boş olamaz");
                }
                else{
                    progressDialog = ProgressDialog.show(context, null, context.getString(R.string.processing), true);
                    CountingDetailModel model = new CountingDetailModel();
                    model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    model.setDate(FormatHelper.convertScreenDateToWSDate(dateText.getText().toString()));
                    model.setFunction(Function.GUNCELLEME.toString());
                    model.setStatus("");
                    // Only the first four characters are sent as the storage place; an entry
                    // shorter than four characters would throw here.
                    model.setStoragePlace(storagePlaceText.getSelectedItem().toString().substring(0,4));
                    callFunction(model);
                }
            }
        });
    }

    /**
     * Asks the service for the counting described by the model; navigation to the accept screen
     * happens only after the server answers successfully.
     */
    public void callFunction(CountingDetailModel countingDetailModel){
        new IntentServiceController().getCountingDetail(context, countingDetailModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                Intent intent = new Intent(CreateCountingActivity.this, AcceptCountingActivity.class);
                intent.putExtra("counting", countingDetailModel);
                intent.putExtra("isEditable", true);
                // display=false makes AcceptCountingActivity start read-only with its change
                // label, so the user must press it to begin scanning.
                intent.putExtra("display", false);
                startActivity(intent);
            }
            @Override
            public void onError(final String errorString) {
                // The dialog is dismissed before returning even when the activity is gone.
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                LogHelper.e("error downloading counting");
                DialogError.Show(context, errorString, "Uyarı", new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                        // An open document blocks creation; offer to remove the lock
                        if(errorString.equals("Açık Belge Var.")){
                            DialogConfirm.Show(CreateCountingActivity.this.context, R.string.remove_lock, "Bilgi", new DialogConfirm.IDialogResult() {
                                @Override
                                public void onPositiveSelected() {
                                    progressDialog = ProgressDialog.show(context, null, getString(R.string.processing), true);
                                    RemoveLockModel model = new RemoveLockModel();
                                    model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                    // The lock request carries the user name and the SATICIYA_IADE
                                    // workflow value.
                                    model.setWorkflow(Workflow.SATICIYA_IADE.toString());
                                    new IntentServiceController().removeLock(context, model, new IntentServiceController.IHttpResponseListener() {
                                        @Override
                                        public void onDone() {
                                            // Success only closes the progress dialog; the user
                                            // has to press create again to retry.
                                            if (isDestroyed()) return;
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(String errorString) {
                                            progressDialog.dismiss();
                                            dialogError(errorString);
                                        }
                                    });

                                }

                                // Declining leaves the lock in place and does nothing further.
                                @Override
                                public void onNegativeSelected() {

                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
