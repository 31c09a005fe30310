/*
 * Shows the return deliveries of the Workflow.SATICIYA_IADE workflow in four tabs and fills all
 * four from one download. onInit sets up the lists and state, then createLayout(Activity) calls
 * fetchWaitingData. When that reports done and isPrepared() holds, the open, waiting, accepted and
 * denied fragments are created and paged by a ViewPager joined to a TabLayout, and callFunction
 * starts the download. When the download finishes, each tab fragment rebuilds its expandable
 * sections and stops its pull-to-refresh spinner. fragmentList and fragments hold the same
 * fragment instances in the same order: the first list is typed for AdapterTabs and the second for
 * the refresh loop.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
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

public class PreviousReturnDetailsActivity extends WaitingsActivity {

    /**
     * Fixed workflow that onInit passes to setWorkflow.
     */
    private static final Workflow workflow=Workflow.SATICIYA_IADE;
    /**
     * Holds the same fragments as the fragments list but typed as IFragmentTabs for AdapterTabs,
     * so both lists must always be appended together to keep their indices matched.
     */
    ArrayList<IFragmentTabs> fragmentList;
    ArrayList<Fragment> fragments;
    private ViewPager viewPager;

    /**
     * Shows a blocking, indeterminate progress dialog and requests return deliveries with an empty
     * date string and Status.TUMU. Both callbacks dismiss the dialog through progressDialog. The
     * fragments list should already be filled, because onDone only refreshes what is in it.
     */
    public void callFunction() {
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);
        IntentServiceController intentServiceController = new IntentServiceController();
        intentServiceController.getReturnDeliveries(context, "",  Status.TUMU.toString(),new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // Returns early if the activity was destroyed while the request ran, so the dialog
                // and fragments are not touched.
                if (isDestroyed()) return;
                progressDialog.dismiss();
                // Each known tab type gets the same two calls. The instanceof chain is needed
                // because the methods are reached through each concrete class, and any other
                // fragment type is skipped.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OpenFragment) {
                        ((OpenFragment) fragment).createExpandableSection();
                        ((OpenFragment) fragment).swipeRefreshLayout.setRefreshing(false);

                    } else if (fragment instanceof DeniedFragment) {
                        ((DeniedFragment) fragment).createExpandableSection();
                        ((DeniedFragment) fragment).swipeRefreshLayout.setRefreshing(false);

                    } else if (fragment instanceof AcceptedFragment) {
                        ((AcceptedFragment) fragment).createExpandableSection();
                        ((AcceptedFragment) fragment).swipeRefreshLayout.setRefreshing(false);

                    } else if (fragment instanceof WaitingFragment) {
                        ((WaitingFragment) fragment).createExpandableSection();
                        ((WaitingFragment) fragment).swipeRefreshLayout.setRefreshing(false);

                    }
                }
            }

            @Override
            public void onError(String errorString) {
                // This runs before the isDestroyed check, so the application's previous-entries
                // list is reset to empty on every failure, even after the activity is gone.
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(new ArrayList<>());
                // Unlike onDone, a destroyed activity still dismisses the dialog here before
                // returning.
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }

                progressDialog.dismiss();
                LogHelper.e("error downloading good entrance");
                dialogError(errorString);

            }
        });
    }


    /**
     * Defers building the tabs until fetchWaitingData reports done, so the waiting and denied tabs
     * can take their counts from waitings. The argument must be a PreviousReturnDetailsActivity,
     * because its fragment manager is reached through a cast.
     */
    public void createLayout(final Activity activity) {
        fetchWaitingData(new IWaitingListener() {
            @Override
            public void onDone() {

                // If isPrepared() returns false, no tabs are built and no download starts.
                if(isPrepared()) {
                    OpenFragment openFragment = new OpenFragment();
                    WaitingFragment waitingFragment = new WaitingFragment();
                    // The waiting tab's count is the second value of waitings.waiting; the denied
                    // tab below uses waitings.denied the same way.
                    waitingFragment.setWaitingCount(waitings.waiting.second);
                    AcceptedFragment acceptedFragment = new AcceptedFragment();
                    DeniedFragment deniedFragment = new DeniedFragment();
                    deniedFragment.setWaitingCount(waitings.denied.second);
                    // Each fragment goes into both lists in tab order: open, waiting, accepted,
                    // denied.
                    fragmentList.add(openFragment);
                    fragments.add(openFragment);
                    fragmentList.add(waitingFragment);
                    fragments.add(waitingFragment);
                    fragmentList.add(acceptedFragment);
                    fragments.add(acceptedFragment);
                    fragmentList.add(deniedFragment);
                    fragments.add(deniedFragment);
                    viewPager = findViewById(R.id.return_details_type_viewpager);
                    viewPager.setAdapter(new AdapterTabs(((PreviousReturnDetailsActivity) activity).getSupportFragmentManager(), activity, fragmentList));
                    // With four pages, a limit of 4 keeps every page retained when the user
                    // scrolls away from it.
                    viewPager.setOffscreenPageLimit(4);
                    TabLayout tabLayout = findViewById(R.id.return_details_type_tab_slider);
                    tabLayout.setupWithViewPager(viewPager);
                    // The download starts only after the fragments list is filled, so the onDone
                    // loop reaches all four tabs.
                    callFunction();
                }
            }
        });



    }

    @Override
    public void onInit() {
        setContentView(R.layout.activity_previous_return_details);
        // The lists and waitings are created before createLayout because its callback appends to
        // the lists and reads waitings.
        fragmentList = new ArrayList<IFragmentTabs>();
        fragments = new ArrayList<>();
        waitings = new Waitings();
        setWorkflow(workflow);
        // Empties the application-wide waiting collection before the waiting data is fetched
        // again.
        DyoBarkodOtomasyonApplication.getInstance().getWaiting().clear();
        createLayout(this);
    }

    /**
     * Builds the same four tabs as createLayout(Activity) straight away, without waiting for
     * fetchWaitingData and without setting the waiting or denied counts, then starts the download.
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
