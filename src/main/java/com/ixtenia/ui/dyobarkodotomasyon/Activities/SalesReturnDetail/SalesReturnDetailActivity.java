/*
 * Lets the user find sales-return deliveries either by a date or by a single delivery number. A
 * date search downloads that day's deliveries with status BOS into the list. A delivery-number
 * search fetches its detail and opens AcceptSalesReturnActivity with request code 200; when that
 * screen returns RESULT_OK, every list entry with the same delivery number is dropped. A failed
 * detail fetch with one specific error text offers to remove the user's lock on the sales-return
 * workflow. The date and delivery-number fields clear each other, so at most one search key is
 * filled when the button is pressed.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail;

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
import com.ixtenia.barkodotomasyon.model.SalesReturnDeliveriesModel;
import com.ixtenia.barkodotomasyon.model.SalesReturnDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterSalesReturnDeliveries;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogSingleDatePicker;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SalesReturnDetailActivity extends BarkodOtomasyonActivity {

    /**
     * Backing list of the adapter. A date search replaces both the list and the adapter with the
     * list held by the application, and onActivityResult removes entries from whichever list is
     * current.
     */
    private ArrayList<SalesReturnDelivery> salesReturnDeliveries;
    private AdapterSalesReturnDeliveries adapter;
    private RecyclerView recyclerView;
    private EditText deliveryNoText, dateText;

    /**
     * sends the request and listens for errors and response
     */
    public void callFunction(final SalesReturnDetailModel model) {
        // The caller must have shown progressDialog already, because both callbacks dismiss it
        // without a null check.
        IntentServiceController isc = new IntentServiceController();
        IntentServiceController.IHttpResponseListener listener = new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                Intent intent = new Intent(SalesReturnDetailActivity.this, AcceptSalesReturnActivity.class);
                // onActivityResult reads the result back under this same "salesReturn" key.
                intent.putExtra("salesReturn", model);
                intent.putExtra("isEditable", true);
                // Request code 200 is the one onActivityResult matches.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onError(final String errorString) {
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                LogHelper.e("error downloading sales detail");
                DialogError.Show(context, errorString, "Uyarı", new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                        // Only this exact error text leads to the lock-removal prompt; any other
                        // error just closes after the message.
                        if (errorString.equals("Açık Belge Var.")) {
                            DialogConfirm.Show(context, R.string.remove_lock, "Bilgi", new DialogConfirm.IDialogResult() {
                                @Override
                                public void onPositiveSelected() {
                                    progressDialog = ProgressDialog.show(context, null, getString(R.string.processing), true);
                                    RemoveLockModel removeLockModel = new RemoveLockModel();
                                    removeLockModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                    // The lock request carries only the user and the sales-return
                                    // workflow, not the delivery. Success only closes the progress
                                    // dialog, so the user has to search again afterwards.
                                    removeLockModel.setWorkflow(Workflow.SATIS_IADESI.toString());
                                    IntentServiceController isc = new IntentServiceController();
                                    isc.removeLock(context, removeLockModel, new IntentServiceController.IHttpResponseListener() {
                                        @Override
                                        public void onDone() {
                                            if (isDestroyed()) return;
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(String error) {
                                            progressDialog.dismiss();
                                            dialogError(error);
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
        };
        isc.getSalesReturnDetail(context, model, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            SalesReturnDetailModel salesReturnDetailModel = (SalesReturnDetailModel) data.getSerializableExtra("salesReturn");
            // A null model leaves the list untouched.
            if (salesReturnDetailModel != null) {
                // Removing through the iterator avoids a ConcurrentModificationException and drops
                // every match. For example, entries A, B, A with delivery number A leave only B.
                for (Iterator<SalesReturnDelivery> it = salesReturnDeliveries.iterator(); it.hasNext(); )
                    if (it.next().getVbeln_t().equals(salesReturnDetailModel.getDeliveryNo())) it.remove();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_sales_return_detail);

        dateText = findViewById(R.id.et_date);
        // With no input type and no focus the keyboard never opens, so only the picker below
        // writes the date.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setFocusable(false);

        deliveryNoText = findViewById(R.id.et_delivery_no);
        // Any edit to the delivery number clears the date, which keeps the two search keys
        // exclusive.
        deliveryNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dateText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = dateText.getText().toString();
                // The picker opens on the date already in the field, converted from its screen
                // text.
                DialogSingleDatePicker dialogSingleDatePicker = new DialogSingleDatePicker(FormatHelper.convertStringToDate(date), new DialogSingleDatePicker.IDialogResponse() {
                    @Override
                    public void onReturn(String dateReturned) {
                        // Clearing the delivery number fires the watcher above, which empties the
                        // date, so the date has to be set after this line.
                        deliveryNoText.setText("");
                        dateText.setText(dateReturned);
                    }
                });
                dialogSingleDatePicker.show(getFragmentManager(), "datePicker");
            }
        });

        // The list starts empty until a search fills it.
        salesReturnDeliveries = new ArrayList<>();
        adapter = new AdapterSalesReturnDeliveries(salesReturnDeliveries, context);
        recyclerView = findViewById(R.id.rw_deliveries);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());

        Button searchButton = findViewById(R.id.btn_search_sales);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A filled date takes priority over the delivery number. If both fields are empty,
                // the button does nothing.
                if (!dateText.getText().toString().isEmpty()) {
                    progressDialog = ProgressDialog.show(context, null, getString(R.string.downloading), true);
                    if (dateText.getText().toString() == null) {
                        dialogError("Tarih alanı boş olamaz");
                        return;
                    }

                    SalesReturnDeliveriesModel salesReturnDeliveriesModel = new SalesReturnDeliveriesModel();
                    // Sends the chosen day, converted from screen format to the service's date
                    // format, together with status BOS, the user's production place and the
                    // username.
                    salesReturnDeliveriesModel.setStatus(Status.BOS.toString());
                    salesReturnDeliveriesModel.setProductionPlace(DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo());
                    salesReturnDeliveriesModel.setDate(FormatHelper.convertScreenDateToWSDate(dateText.getText().toString()));
                    salesReturnDeliveriesModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

                    IntentServiceController isc = new IntentServiceController();
                    isc.getSalesReturnDeliveries(context, salesReturnDeliveriesModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (isDestroyed()) {
                                return;
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The service leaves its result on the application object. A new
                            // adapter is built over that list and the field is repointed, so
                            // onActivityResult edits the list that is on screen.
                            salesReturnDeliveries = DyoBarkodOtomasyonApplication.getInstance().getSalesReturnDeliveries();
                            adapter = new AdapterSalesReturnDeliveries(salesReturnDeliveries, context);
                            recyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void onError(final String error) {
                            if (isDestroyed()) {
                                return;
                            }
                            progressDialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            dialogError(error);
                        }
                    });
                } else {
                    // Delivery-number search: GORUNTULENME is sent as the function, and
                    // callFunction dismisses the progress dialog shown here.
                    if (!deliveryNoText.getText().toString().isEmpty()) {
                        progressDialog = ProgressDialog.show(context, null, getString(R.string.downloading), true);
                        SalesReturnDetailModel salesReturnDetailModel = new SalesReturnDetailModel();
                        salesReturnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                        salesReturnDetailModel.setDeliveryNo(deliveryNoText.getText().toString());
                        salesReturnDetailModel.setFunction(Function.GORUNTULENME.toString());
                        callFunction(salesReturnDetailModel);
                    }
                }
            }
        });
    }
}
