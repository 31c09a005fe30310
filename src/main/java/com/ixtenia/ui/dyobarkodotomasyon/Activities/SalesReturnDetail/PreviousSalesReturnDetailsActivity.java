/*
 * Shows a sales-return screen with four tabs (open, waiting, accepted, denied) and fills them from
 * one download of sales-return deliveries. onInit sets the layout, the empty lists and the
 * workflow, then createLayout(Activity) fetches waiting data and, once prepared, builds the tabs
 * with the waiting and denied counts and calls callFunction. callFunction asks the service for
 * deliveries of every status for the current user's production place. On success each tab fragment
 * rebuilds its expandable sections and stops its refresh spinner. The fragments and fragmentList
 * fields hold the same four fragments in the same order: one feeds the refresh loop and the other
 * the tab adapter.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.SalesReturnDeliveriesModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.WaitingsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterTabs;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.AcceptedFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.DeniedFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.OpenFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.WaitingFragment;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IWaitingListener;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Waitings;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class PreviousSalesReturnDetailsActivity extends WaitingsActivity {

    /**
     * Workflow handed to setWorkflow in onInit before createLayout starts the waiting fetch.
     */
    private static final Workflow workflow = Workflow.SATIS_IADESI;
    /**
     * Holds the same fragments as fragmentList, typed as plain Fragment so the refresh loop in
     * callFunction can test each one's class.
     */
    ArrayList<Fragment> fragments;
    ArrayList<IFragmentTabs> fragmentList;
    private ViewPager viewPager;

    /**
     * Needs fragments already filled, since onDone walks that list; both createLayout methods fill
     * it before calling here. Status TUMU with an empty date asks for deliveries of every status
     * rather than a single day.
     */
    public void callFunction() {
        SalesReturnDeliveriesModel salesReturnDetailsModel = new SalesReturnDeliveriesModel();
        salesReturnDetailsModel.setStatus(Status.TUMU.toString());
        salesReturnDetailsModel.setProductionPlace(DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo());
        salesReturnDetailsModel.setDate("");
        salesReturnDetailsModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
        // Either callback below dismisses this dialog.
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);
        IntentServiceController isc = new IntentServiceController();
        IntentServiceController.IHttpResponseListener listener = new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // Returns without touching any view once the screen is destroyed.
                if (isDestroyed()) return;
                progressDialog.dismiss();
                // Each known fragment class is cast and refreshed separately, so a fragment of any
                // other class is passed over.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OpenFragment) {
                        OpenFragment openFragment = (OpenFragment) fragment;
                        openFragment.createExpandableSection();
                        openFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    //DENİED FRAGMENT
                    else if (fragment instanceof DeniedFragment) {
                        DeniedFragment deniedFragment = (DeniedFragment) fragment;
                        deniedFragment.createExpandableSection();
                        deniedFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    //AKABTED FRAGMENT
                    else if (fragment instanceof AcceptedFragment) {
                        AcceptedFragment acceptedFragment = (AcceptedFragment) fragment;
                        acceptedFragment.createExpandableSection();
                        acceptedFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    //WAİTİNG FRAGMENT
                    else if (fragment instanceof WaitingFragment) {
                        WaitingFragment waitingFragment = (WaitingFragment) fragment;
                        waitingFragment.createExpandableSection();
                        waitingFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(final String error) {
                // Runs before the destroyed check, so the application's previous entries are
                // emptied on every failure, even after the screen is gone.
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(new ArrayList());
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();
                LogHelper.e("error downloading sales return details");
                dialogError(error);
            }
        };
        isc.getSalesReturnDeliveries(context, salesReturnDetailsModel, listener);
    }

    /**
     * The activity argument is cast to PreviousSalesReturnDetailsActivity below, so it must be
     * one. If isPrepared() is false when the waiting fetch finishes, no tabs are built and no
     * download starts.
     */
    public void createLayout(final Activity activity) {
        fetchWaitingData(new IWaitingListener() {
            @Override
            public void onDone() {
                if (isPrepared()) {
                    OpenFragment openFragment = new OpenFragment();
                    WaitingFragment waitingFragment = new WaitingFragment();
                    // The second element of each waitings pair supplies the count shown for the
                    // waiting and denied tabs.
                    waitingFragment.setWaitingCount(waitings.waiting.second);

                    AcceptedFragment acceptedFragment = new AcceptedFragment();
                    DeniedFragment deniedFragment = new DeniedFragment();
                    deniedFragment.setWaitingCount(waitings.denied.second);

                    // The order of these adds sets the tab order: open, waiting, accepted, denied.
                    fragmentList.add(openFragment);
                    fragments.add(openFragment);

                    fragmentList.add(waitingFragment);
                    fragments.add(waitingFragment);

                    fragmentList.add(acceptedFragment);
                    fragments.add(acceptedFragment);

                    fragmentList.add(deniedFragment);
                    fragments.add(deniedFragment);

                    viewPager = findViewById(R.id.return_details_type_viewpager);
                    viewPager.setAdapter(new AdapterTabs(((PreviousSalesReturnDetailsActivity) activity).getSupportFragmentManager(), activity, fragmentList));
                    // With four pages, a limit of 4 keeps all of them alive whichever tab is
                    // shown.
                    viewPager.setOffscreenPageLimit(4);
                    TabLayout tabLayout = findViewById(R.id.return_details_type_tab_slider);
                    tabLayout.setupWithViewPager(viewPager);

                    callFunction();
                }
            }
        });
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_previous_return_details);
        // The lists and waitings must exist before createLayout, whose callback appends to the
        // lists and reads waitings.
        fragmentList = new ArrayList<>();
        fragments = new ArrayList<>();
        waitings = new Waitings();
        setWorkflow(workflow);
        createLayout(this);
    }

    /**
     * Builds the same four tabs at once, without fetching waiting data and without setting any
     * counts, then starts the download.
     */
    public void createLayout() {
        OpenFragment openFragment = new OpenFragment();
        WaitingFragment waitingFragment = new WaitingFragment();

        AcceptedFragment acceptedFragment = new AcceptedFragment();
        DeniedFragment deniedFragment = new DeniedFragment();

        fragmentList.add(openFragment);
        fragments.add(openFragment);

        fragmentList.add(waitingFragment);
        fragments.add(waitingFragment);

        fragmentList.add(acceptedFragment);
        fragments.add(acceptedFragment);

        fragmentList.add(deniedFragment);
        fragments.add(deniedFragment);

        viewPager = findViewById(R.id.return_details_type_viewpager);
        viewPager.setAdapter(new AdapterTabs(getSupportFragmentManager(), this, fragmentList));
        viewPager.setOffscreenPageLimit(4);
        TabLayout tabLayout = findViewById(R.id.return_details_type_tab_slider);
        tabLayout.setupWithViewPager(viewPager);

        callFunction();
    }
}
