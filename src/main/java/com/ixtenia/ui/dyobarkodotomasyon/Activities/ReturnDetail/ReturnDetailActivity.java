/*
 * Lets the user look up return deliveries by date or by delivery number and open one for
 * acceptance. A date search downloads a list filtered by Status.BOS and shows it in the
 * RecyclerView. A delivery-number search fetches that return's detail and, on success, opens
 * AcceptReturnDetailActivity with request code 200. When that activity finishes with RESULT_OK,
 * rows matching the returned delivery number are removed from the list. If the detail request
 * fails with the exact open-document error text, the user is offered removal of the lock for the
 * Workflow.SATICIYA_IADE workflow.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.barkodotomasyon.model.ReturnDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterReturnDeliveries;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogSingleDatePicker;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ReturnDetailActivity extends BarkodOtomasyonActivity {

    private RecyclerView recyclerView;
    private AdapterReturnDeliveries adapter;
    /**
     * Backing list for the adapter: a date search replaces it with the application's list, and
     * onActivityResult removes rows from it.
     */
    private ArrayList<ReturnDelivery> returnDeliveries;
    /**
     * Gets its text only from the date picker, because onInit disables typing in this field.
     */
    private EditText dateText;
    private EditText deliveryNoText;
    /**
     * Requests the detail for returnDetailModel. Both callbacks dismiss progressDialog but never
     * show it, so the caller must show it first, as the search button does. On success the same
     * model is passed on as the extra extraReturnDetail, with isEditable set to true.
     */
    public void callFunction(final ReturnDetailModel returnDetailModel) {

        IntentServiceController intentServiceController = new IntentServiceController();
        intentServiceController.getReturnDetail(context, returnDetailModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                Intent intent = new Intent(ReturnDetailActivity.this, AcceptReturnDetailActivity.class);
                intent.putExtra("extraReturnDetail", returnDetailModel);
                intent.putExtra("isEditable", true);
                // onActivityResult checks request code 200 before removing the finished delivery
                // from the list.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onError(final String errorString) {
                // When the activity is destroyed, only the dialog is dismissed and no error dialog
                // is shown.
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                LogHelper.e("error downloading return detail");
                // The unlock offer appears only after the error dialog is closed, and only when
                // the message equals the open-document text exactly.
                DialogError.Show(context, errorString, "Uyarı", new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                        // A locked document can be unlocked by the user
                        if(errorString.equals("Açık Belge Var.")) {
                            DialogConfirm.Show(context, R.string.remove_lock, "Bilgi", new DialogConfirm.IDialogResult() {
                                @Override
                                public void onPositiveSelected() {
                                    // A new progress dialog replaces the one just dismissed and
                                    // stays up while the unlock request runs.
                                    progressDialog = ProgressDialog.show(ReturnDetailActivity.this.context, null, getString(R.string.processing), true);
                                    RemoveLockModel removeLockModel = new RemoveLockModel();
                                    // The lock is released for the current username under
                                    // Workflow.SATICIYA_IADE. onDone only dismisses the dialog and
                                    // does not repeat the detail request, so the user has to
                                    // search again.
                                    removeLockModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                    removeLockModel.setWorkflow(Workflow.SATICIYA_IADE.toString());
                                    IntentServiceController intentServiceController = new IntentServiceController();
                                    intentServiceController.removeLock(context, removeLockModel, new IntentServiceController.IHttpResponseListener() {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the AcceptReturnDetailActivity launch from callFunction (request code 200)
        // and on resultCode -1, which equals Activity.RESULT_OK. Other results leave the list
        // unchanged.
        if (requestCode == 200) {
            if (resultCode == -1) {
                ReturnDetailModel returnDetailModel = (ReturnDetailModel) data.getSerializableExtra("extraReturnDetail");
                if (returnDetailModel != null) {
                    // Removing through the iterator drops every row whose getVbeln_t equals the
                    // returned delivery number without a ConcurrentModificationException. For
                    // example, with rows A, B, A and a returned A, only B remains before the
                    // adapter is notified.
                    for (Iterator<ReturnDelivery> it = returnDeliveries.iterator(); it.hasNext(); )
                        if (it.next().getVbeln_t().equals(returnDetailModel.getDeliveryNo())) it.remove();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_return_detail);
        dateText = findViewById(R.id.et_date);
        // TYPE_NULL and no focus keep the keyboard from appearing, so a date can only come from
        // the picker opened on click.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setFocusable(false);
        deliveryNoText = findViewById(R.id.et_delivery_no);
        // Searching is by either date or delivery number, so typing one clears the other
        deliveryNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the delivery number, including clearing it, empties the date field.
                dateText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently shown, after
                // FormatHelper.convertStringToDate turns the field text into a date.
                DialogSingleDatePicker newFragment = new DialogSingleDatePicker(FormatHelper.convertStringToDate(dateText.getText().toString()), new DialogSingleDatePicker.IDialogResponse() {
                    @Override
                    public void onReturn(String date) {
                        // Order matters here. Clearing the delivery number fires the watcher
                        // above, which empties dateText, so the picked date has to be written
                        // afterwards to survive.
                        deliveryNoText.setText("");
                        dateText.setText(date);
                    }
                });
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });
        // The list starts empty and stays that way until a date search returns.
        returnDeliveries = new ArrayList<>();
        adapter = new AdapterReturnDeliveries(returnDeliveries,context);
        recyclerView = findViewById(R.id.rw_deliveries);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());
        Button button = findViewById(R.id.btn_search_return);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date takes priority: if both fields hold text, only the date search runs,
                // and if both are empty the click does nothing.
                if (!dateText.getText().toString().isEmpty()) {
                    progressDialog = ProgressDialog.show(context, null, getString(R.string.downloading), true);
                    if (dateText.getText().toString() == null) {
                        dialogError("Tarih alanı boş olamaz");
                        return;
                    }
                    IntentServiceController intentServiceController = new IntentServiceController();
                    // The screen date is converted to the web-service date format and sent with
                    // Status.BOS.
                    intentServiceController.getReturnDeliveries(context, FormatHelper.convertScreenDateToWSDate(dateText.getText().toString()),  Status.BOS.toString(),new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (isDestroyed())
                                return;

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();

                            }
                            // The shown list is replaced by the application's return deliveries,
                            // with a new adapter over it. Since returnDeliveries now points to
                            // this list, onActivityResult removes rows from it.
                            returnDeliveries = DyoBarkodOtomasyonApplication.getInstance().getReturnDeliveries();
                            adapter = new AdapterReturnDeliveries(returnDeliveries,context);
                            recyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void onError(String errorString) {
                            // On a destroyed activity the dialog is left as it is.
                            if (isDestroyed())
                                return;
                            progressDialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            dialogError(errorString);
                        }
                    });
                } else if (!deliveryNoText.getText().toString().isEmpty()) {
                    progressDialog = ProgressDialog.show(context, null, getString(R.string.downloading), true);
                    // The detail request carries the current username, the typed delivery number
                    // and Function.GORUNTULENME.
                    final ReturnDetailModel returnDetailModel = new ReturnDetailModel();
                    returnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    returnDetailModel.setDeliveryNo(deliveryNoText.getText().toString());
                    returnDetailModel.setFunction(Function.GORUNTULENME.toString());
                    callFunction(returnDetailModel);
                }
            }
        });
    }
}
