/*
 * Collects a date and an outgoing and incoming storage place for a new transfer, asks the service
 * for that transfer's detail, and on success opens AcceptTransferActivity in edit mode with
 * scanning off. The date field only opens a picker dialog. The create button validates the inputs,
 * builds a GUNCELLEME TransferDetailModel, and passes it to callFunction. When the service reports
 * an already open document, the user can confirm a lock removal request, after which nothing else
 * is started automatically.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.barkodotomasyon.model.TransferDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogSingleDatePicker;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.R;

public class CreateTransferActivity extends BarkodOtomasyonActivity {

    private EditText dateText;
    private AppCompatSpinner storagePlaceOutText;
    private AppCompatSpinner storagePlaceInText;
    /**
     * A single adapter is shared by both spinners, so both list the same storage place strings
     * from the application object.
     */
    private ArrayAdapter<String> storagePlaceAdapter;

    @Override
    public void onInit() {
        setContentView(R.layout.activity_create_storage_opr);

        storagePlaceAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                DyoBarkodOtomasyonApplication.getInstance().getStoragePlaceStrings());
        storagePlaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dateText = findViewById(R.id.et_date);
        // TYPE_NULL plus not focusable keeps the keyboard away, so the date can only be set
        // through the picker.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setFocusable(false);
        findViewById(R.id.header_storage_out_layout).setVisibility(View.VISIBLE);
        storagePlaceInText = findViewById(R.id.spinner_storage_place_in);
        storagePlaceInText.setAdapter(storagePlaceAdapter);
        storagePlaceOutText = findViewById(R.id.spinner_storage_place_out);
        storagePlaceOutText.setAdapter(storagePlaceAdapter);
        ((TextView) findViewById(R.id.header_storage_in)).setText("Giriş Depo Numarası");

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the date currently in the field, parsed by FormatHelper,
                // and the chosen string is written back unchanged.
                DialogSingleDatePicker dialog = new DialogSingleDatePicker(
                        FormatHelper.convertStringToDate(dateText.getText().toString()),
                        new DialogSingleDatePicker.IDialogResponse() {
                            @Override
                            public void onReturn(String date) {
                                dateText.setText(date);
                            }
                        });
                dialog.show(getFragmentManager(), "datePicker");
            }
        });

        findViewById(R.id.btn_create_counting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: date first, then both storage places; the first failure
                // shows its message and no request is sent.
                if(dateText.getText().toString().isEmpty()) {
                    dialogError("Tarih alanı boş olamaz");
                } else if(storagePlaceInText.getSelectedItem().toString().isEmpty() ||
                        storagePlaceOutText.getSelectedItem().toString().isEmpty()) {
                    dialogError("Depo yeri alanları boş olamaz");
                } else {
                    progressDialog = ProgressDialog.show(context, null,
                            context.getString(R.string.processing), true);
                    TransferDetailModel transferDetailModel = new TransferDetailModel();
                    transferDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    // The screen date is converted to the service's date format before sending.
                    transferDetailModel.setDate(FormatHelper.convertScreenDateToWSDate(dateText.getText().toString()));
                    transferDetailModel.setFunction(Function.GUNCELLEME.toString());
                    transferDetailModel.setStatus("");
                    // Only the first four characters of the selected spinner text are sent as the
                    // storage place. For an item text of ten characters, characters 0 to 3 are
                    // sent; a text shorter than four characters makes substring throw.
                    transferDetailModel.setStoragePlaceEntry(storagePlaceInText.getSelectedItem().toString().substring(0,4));
                    transferDetailModel.setStoragePlaceOut(storagePlaceOutText.getSelectedItem().toString().substring(0,4));
                    callFunction(transferDetailModel);
                }
            }
        });
    }

    /**
     * AcceptTransferActivity builds its list from getTransferDetailResponse in the application
     * object, so it is opened only after this request succeeds.
     */
    public void callFunction(final TransferDetailModel transferDetailModel) {

        new IntentServiceController().getTransferDetail(context, transferDetailModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                Intent intent = new Intent(CreateTransferActivity.this, AcceptTransferActivity.class);
                // isEditable true shows the edit button, and display false starts with scanning
                // off and the button at its change stage.
                intent.putExtra("extraTransfer",transferDetailModel);
                intent.putExtra("isEditable",true);
                intent.putExtra("display",false);
                // Started without a result request and without finishing, so this screen stays
                // underneath and the result set by AcceptTransferActivity is not read here.
                startActivity(intent);
            }

            @Override
            public void onError(final String errorString) {
                if(isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                LogHelper.e("error downloading transfer");
                DialogError.Show(context, errorString,
                        "Uyarı", new DialogError.IErrorResult() {
                    public void onClosed() {
                        // An exact text match on the server message decides whether lock removal
                        // is offered; any other error only shows the warning dialog.
                        if (errorString.equals("Açık Belge Var.")) {
                            DialogConfirm.Show(context,
                                    R.string.remove_lock, "Bilgi",
                                    new DialogConfirm.IDialogResult() {
                                        @Override
                                        public void onPositiveSelected() {
                                            progressDialog = ProgressDialog.show(context, null,
                                                    getString(R.string.processing), true);
                                            RemoveLockModel removeLockModel = new RemoveLockModel();
                                            removeLockModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                            // Lock removal is sent with the current username and
                                            // the SATICIYA_IADE workflow.
                                            removeLockModel.setWorkflow(Workflow.SATICIYA_IADE.toString());

                                            // On success the progress dialog closes and nothing
                                            // else runs; the transfer request is not sent again.
                                            new IntentServiceController().removeLock(context, removeLockModel, new IntentServiceController.IHttpResponseListener() {
                                                @Override
                                                public void onDone() {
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
