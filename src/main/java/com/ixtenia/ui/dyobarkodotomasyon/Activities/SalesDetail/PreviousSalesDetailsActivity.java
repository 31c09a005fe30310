/*
 * Shows past sales deliveries in four tabs (open, waiting, accepted and denied) and loads them
 * from the server. onInit clears the shared waiting list, sets the SATIS workflow and calls
 * createLayout(Activity). That method first fetches the waiting data and, once it is prepared,
 * builds the tabs and calls callFunction. callFunction downloads the deliveries for the current
 * user's document number and, on success, makes every tab fragment rebuild its sections and stop
 * its refresh spinner.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.SalesDeliveryModel;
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

public class PreviousSalesDetailsActivity extends WaitingsActivity {
    /**
     * Holds the same fragments as fragmentList in the same order, typed as Fragment so that onDone
     * can check each one's concrete class.
     */
    ArrayList<Fragment> fragments;
    /**
     * Passed to AdapterTabs; its order sets the tab order.
     */
    ArrayList<IFragmentTabs> fragmentList;
    private static final Workflow workflow = Workflow.SATIS;
    private ViewPager viewPager;

    /**
     * Requests deliveries with status TUMU, the current user's document number as production
     * place, an empty date and the username, and opens its own progress dialog for the callbacks
     * to close.
     */
    public void callFunction() {
        IntentServiceController controller = new IntentServiceController();
        SalesDeliveryModel model = new SalesDeliveryModel();
        model.setStatus(Status.TUMU.toString());
        model.setProductionPlace(DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo());
        model.setDate("");
        model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);

        controller.getSalesDeliveries(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                // Each of the four fragment types gets the same two calls; a fragment of any other
                // class is skipped.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OpenFragment) {
                        OpenFragment openFragment = (OpenFragment) fragment;
                        openFragment.createExpandableSection();
                        openFragment.swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment instanceof DeniedFragment) {
                        DeniedFragment deniedFragment = (DeniedFragment) fragment;
                        deniedFragment.createExpandableSection();
                        deniedFragment.swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment instanceof AcceptedFragment) {
                        AcceptedFragment acceptedFragment = (AcceptedFragment) fragment;
                        acceptedFragment.createExpandableSection();
                        acceptedFragment.swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment instanceof WaitingFragment) {
                        WaitingFragment waitingFragment = (WaitingFragment) fragment;
                        waitingFragment.createExpandableSection();
                        waitingFragment.swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }

            @Override
            public void onError(String message) {
                // The shared previous-entries list is emptied before the destroyed check, so it is
                // reset even if the activity is already gone.
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(new ArrayList<>());
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }

                progressDialog.dismiss();
                LogHelper.e("error downloading good entrance");

                dialogError(message);
            }
        });
    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_previous_return_details);
        fragmentList = new ArrayList<>();
        fragments = new ArrayList<>();
        waitings = new Waitings();
        setWorkflow(workflow);
        // Clears the application's waiting list before the new fetch.
        DyoBarkodOtomasyonApplication.getInstance().getWaiting().clear();
        createLayout(this);
    }

    /**
     * Builds the tabs only once fetchWaitingData reports done and isPrepared is true; otherwise no
     * tabs appear and no download starts. Neither list is cleared first, so a second call appends
     * four more fragments. The activity passed in is cast to PreviousSalesDetailsActivity to get
     * its fragment manager, so it must be one.
     */
    public void createLayout(Activity activity) {
        fetchWaitingData(new IWaitingListener() {
            @Override
            public void onDone() {
                if (isPrepared()) {
                    OpenFragment openFragment = new OpenFragment();
                    WaitingFragment waitingFragment = new WaitingFragment();
                    // Only the waiting and denied tabs receive a count, taken from the second
                    // value of the matching pair in waitings.
                    waitingFragment.setWaitingCount(waitings.waiting.second);
                    AcceptedFragment acceptedFragment = new AcceptedFragment();
                    DeniedFragment deniedFragment = new DeniedFragment();
                    deniedFragment.setWaitingCount(waitings.denied.second);


                    fragmentList.add(openFragment);
                    fragments.add(openFragment);

                    fragmentList.add(waitingFragment);
                    fragments.add(waitingFragment);

                    fragmentList.add(acceptedFragment);
                    fragments.add(acceptedFragment);

                    fragmentList.add(deniedFragment);
                    fragments.add(deniedFragment);

                    viewPager = findViewById(R.id.return_details_type_viewpager);
                    viewPager.setAdapter(new AdapterTabs(((PreviousSalesDetailsActivity) activity).getSupportFragmentManager(), activity, fragmentList));
                    // With four tabs, a limit of 4 keeps every created tab alive instead of
                    // destroying the off-screen ones.
                    viewPager.setOffscreenPageLimit(4);
                    TabLayout tabLayout = findViewById(R.id.return_details_type_tab_slider);
                    tabLayout.setupWithViewPager(viewPager);
                    // The download starts only after the tabs exist, because its onDone walks the
                    // fragments list.
                    callFunction();
                }
            }
        });
    }

    /**
     * Builds the same four tabs directly, without fetching waiting data, so the waiting and denied
     * tabs get no count; like the other overload, it appends to the lists and then starts the
     * download.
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
