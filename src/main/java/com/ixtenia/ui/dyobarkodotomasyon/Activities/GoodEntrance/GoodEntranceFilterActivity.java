/*
 * Hosts three search tabs, by plate and date, by delivery and by invoice, in a ViewPager linked to
 * a TabLayout. callFunction fetches the detail for a chosen entry and on success opens
 * AcceptGoodEntranceActivity for a result with request code 200 and editing allowed. When the
 * error text is exactly "Açık Belge Var." it offers, after the error dialog closes, to remove the
 * lock for the MAL_GIRIS workflow of the current user. The error path dismisses the shared
 * progressDialog without a null check, so it must be showing before callFunction runs.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterTabs;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.DeliverySearchFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.InvoiceSearchFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.PlateDateSearchFragment;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class GoodEntranceFilterActivity extends BarkodOtomasyonActivity {
    @Override
    public void onInit() {
        setContentView(R.layout.activity_good_entrance_search);
        // The order of adding sets the page and tab order: plate and date first, then delivery,
        // then invoice.
        ArrayList<IFragmentTabs> adapterTabsList = new ArrayList<>();
        adapterTabsList.add(new PlateDateSearchFragment());
        adapterTabsList.add(new DeliverySearchFragment());
        adapterTabsList.add(new InvoiceSearchFragment());
        ViewPager viewPager = findViewById(R.id.good_entrance_viewpager);
        AdapterTabs adapter = new AdapterTabs(getSupportFragmentManager(), this, adapterTabsList);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.good_entrance_tab_slider);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The same goodEntryModel is passed on to AcceptGoodEntranceActivity, which later returns it
     * in its result intent.
     */
    public void callFunction(final GoodEntryModel goodEntryModel) {
        new IntentServiceController().getGoodEntranceDetail(context, goodEntryModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed())
                    return;
                // Guards against a dialog that was never shown or is already dismissed, unlike the
                // error path below.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Intent intent = new Intent(GoodEntranceFilterActivity.this, AcceptGoodEntranceActivity.class);
                intent.putExtra("goodEntry", goodEntryModel);
                intent.putExtra("isEditable", true);
                // The accept activity returns RESULT_OK with "result" and "goodEntry" once
                // approval succeeds.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onError(final String errorString) {
                if (isDestroyed())
                    return;
                progressDialog.dismiss();
                LogHelper.e("error downloading good entrance");
                DialogError.Show(context, errorString, "Uyarı", new DialogError.IErrorResult() {
                    @Override
                    public void onClosed() {
                        // The lock offer depends on an exact match of the server's message; any
                        // other wording just closes the error dialog.
                        if (errorString.equals("Açık Belge Var.")) {
                            DialogConfirm.Show(context, R.string.remove_lock, "Bilgi", new DialogConfirm.IDialogResult() {
                                @Override
                                public void onPositiveSelected() {
                                    // A new dialog replaces the shared field, and both removeLock
                                    // callbacks dismiss it.
                                    progressDialog = ProgressDialog.show(context, null, getString(R.string.processing), true);
                                    RemoveLockModel model = new RemoveLockModel();
                                    model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                                    model.setWorkflow(Workflow.MAL_GIRIS.toString());

                                    new IntentServiceController().removeLock(context, model, new IntentServiceController.IHttpResponseListener() {
                                        @Override
                                        public void onDone() {
                                            if (isDestroyed()) return;
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(String errorString) {
                                            // This callback does not check isDestroyed before
                                            // dismissing the dialog and showing the error.
                                            progressDialog.dismiss();
                                            dialogError(errorString);
                                        }
                                    });
                                }

                                // Declining leaves the lock in place and does nothing else.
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
