/*
 * Lets the user look up sales deliveries either by date or by a single delivery number, and opens
 * AcceptSalesActivity for a chosen delivery. onInit wires the two input fields so that filling one
 * clears the other. The search button branches on which field holds text: a date lists deliveries
 * through getSalesDeliveries, while a delivery number goes through callFunction, which fetches its
 * detail and starts AcceptSalesActivity with request code 200. When that activity returns
 * RESULT_OK, onActivityResult drops the processed delivery from the list. The shared
 * progressDialog field is replaced before each request and dismissed by that request's callbacks.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail;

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
import com.ixtenia.barkodotomasyon.model.SalesDeliveryModel;
import com.ixtenia.barkodotomasyon.model.SalesDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterSalesDeliveries;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogSingleDatePicker;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SalesDetailActivity extends BarkodOtomasyonActivity {

    private EditText dateText;
    /**
     * Rows shown by the adapter. After each date search this field is replaced by the
     * application-held list, and a new adapter is built from it, so it refers to the list given to
     * the current adapter.
     */
    private ArrayList<SalesDelivery> salesDeliveries;
    private AdapterSalesDeliveries adapter;
    private RecyclerView recyclerView;
    private EditText deliveryNoText;

    /**
     * Fetches the detail for the delivery number in the model and, on success, opens
     * AcceptSalesActivity with that model as an editable document. The caller must have shown
     * progressDialog first, since both callbacks dismiss it.
     */
    public void callFunction(final SalesDetailModel salesDetailModel){
        new IntentServiceController().getSalesDetail(context, salesDetailModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // Skips all UI work if the activity was destroyed while the request ran.
                if (isDestroyed()) return;
                progressDialog.dismiss();
                Intent intent = new Intent(SalesDetailActivity.this, AcceptSalesActivity.class);
                intent.putExtra("sales",salesDetailModel);
                intent.putExtra("isEditable",true);
                // Request code 200 is the one onActivityResult checks before pruning the list.
                startActivityForResult(intent,200);
            }

            @Override
            public void onError(final String error) {
                // Even when the activity is destroyed, the progress dialog is dismissed so it does
                // not stay open.
                if(isDestroyed()){
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                LogHelper.e("error downloading sales detail");
                DialogError.Show(context, error, "Uyarı", new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                        // Lock removal is offered only when the error text equals this exact
                        // message; any other error just shows the dialog and stops.
                        if(error.equals("Açık Belge Var.")){
                            DialogConfirm.Show(context, R.string.remove_lock, "Bilgi", new DialogConfirm.IDialogResult() {
                                @Override
                                public void onNegativeSelected() {}

                                @Override
                                public void onPositiveSelected() {
                                    // Reassigns the shared progressDialog, because the earlier one
                                    // was already dismissed before the error dialog appeared.
                                    progressDialog = ProgressDialog.show(context, null, getString(R.string.processing), true);
                                    RemoveLockModel removeLockModel = new RemoveLockModel();
                                    removeLockModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                    // Releases the lock held by the current user for the SATIS
                                    // workflow. Success only closes the progress dialog, so the
                                    // user has to press search again to retry the lookup.
                                    removeLockModel.setWorkflow(Workflow.SATIS.toString());

                                    new IntentServiceController().removeLock(context, removeLockModel, new IntentServiceController.IHttpResponseListener() {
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
        // Only the launch from callFunction (code 200) that ends with RESULT_OK is handled here.
        if(requestCode == 200 && resultCode == RESULT_OK){
            // The returned model's delivery number decides which rows to drop; if the extra is
            // missing, the list is left untouched.
            SalesDetailModel salesDetailModel = (SalesDetailModel)data.getSerializableExtra("sales");
            if(salesDetailModel != null){
                // Iterator.remove deletes rows during the traversal without a
                // ConcurrentModificationException. Every row whose getVbeln_t matches is removed,
                // not just the first one.
                for (Iterator<SalesDelivery> it = salesDeliveries.iterator(); it.hasNext(); )
                    if (it.next().getVbeln_t().equals(salesDetailModel.getDeliveryNo())) it.remove();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_sales_detail);
        dateText = findViewById(R.id.et_date);
        // With no soft keyboard and no focus, the date can only be set through the picker that
        // opens on click.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setFocusable(false);

        deliveryNoText = findViewById(R.id.et_delivery_no);
        deliveryNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the delivery number clears the date, so the search button's date
                // branch cannot override a typed number.
                dateText.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently in the field, converted by FormatHelper.
                DialogSingleDatePicker dialogSingleDatePicker = new DialogSingleDatePicker(FormatHelper.convertStringToDate(dateText.getText().toString()), new DialogSingleDatePicker.IDialogResponse() {
                    @Override
                    public void onReturn(String date) {
                        // The order of these two lines matters. Clearing the delivery number fires
                        // the watcher above, which empties dateText; setting the date afterwards
                        // keeps it. Swapping the lines would wipe the chosen date.
                        deliveryNoText.setText("");
                        dateText.setText(date);
                    }
                });
                dialogSingleDatePicker.show(getFragmentManager(), "datePicker");
            }
        });

        salesDeliveries = new ArrayList<>();

        adapter = new AdapterSalesDeliveries(salesDeliveries, context);
        recyclerView = findViewById(R.id.rw_deliveries);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutAnimation(Animations.RwAnimation());

        Button searchButton = findViewById(R.id.btn_search_sales);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date search takes precedence; if both fields are empty, the click does nothing.
                if(!dateText.getText().toString().isEmpty()) {
                    progressDialog = ProgressDialog.show(context, null, getString(R.string.downloading), true);
                    if (dateText.getText().toString() == null) {
                        dialogError("Tarih alanı boş olamaz");
                        return;
                    }

                    SalesDeliveryModel salesDeliveryModel = new SalesDeliveryModel();
                    // The query filters by status BOS, uses the current user's document number as
                    // production place, and sends the screen date converted to the service format.
                    salesDeliveryModel.setStatus(Status.BOS.toString());
                    salesDeliveryModel.setProductionPlace(DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo());
                    salesDeliveryModel.setDate(FormatHelper.convertScreenDateToWSDate(dateText.getText().toString()));
                    salesDeliveryModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

                    new IntentServiceController().getSalesDeliveries(context, salesDeliveryModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (isDestroyed()) return;
                            if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            // Results are read from the application instance once the request
                            // completes. A new adapter is built for the new list instead of
                            // notifying the old one.
                            salesDeliveries = DyoBarkodOtomasyonApplication.getInstance().getSalesDeliveries();

                            adapter = new AdapterSalesDeliveries(salesDeliveries, context);
                            recyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void onError(String error) {
                            if (isDestroyed()) return;

                            progressDialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            dialogError(error);
                        }
                    });
                } else if(!deliveryNoText.getText().toString().isEmpty()){
                    // The delivery-number lookup uses function GORUNTULENME. The progress dialog
                    // shown here is dismissed inside callFunction's callbacks.
                    progressDialog = ProgressDialog.show(context, null, getString(R.string.downloading), true);
                    SalesDetailModel salesDetailModel = new SalesDetailModel();
                    salesDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesDetailModel.setDeliveryNo(deliveryNoText.getText().toString());
                    salesDetailModel.setFunction(Function.GORUNTULENME.toString());

                    callFunction(salesDetailModel);
                }
            }
        });
    }
}
