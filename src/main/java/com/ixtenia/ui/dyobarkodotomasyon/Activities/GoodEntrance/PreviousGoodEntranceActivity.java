/*
 * Shows previous goods-entrance records in four tabs (open, waiting, accepted, denied) and fills
 * them from one download. onInit resets state and calls createLayout(Activity), which first
 * fetches waiting data through the inherited fetchWaitingData. Once that finishes and isPrepared()
 * holds, it builds the tabs with waiting and denied counts, and callFunction starts the list
 * request. When that request succeeds, each tab fragment rebuilds its expandable sections and
 * stops its refresh spinner. On failure the application's previous-entries list is emptied and an
 * error dialog is shown.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.ListGoodEntranceModel;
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

public class PreviousGoodEntranceActivity extends WaitingsActivity {

    /**
     * Tabs as IFragmentTabs, handed to AdapterTabs; appended in the order open, waiting, accepted,
     * denied.
     */
    ArrayList<IFragmentTabs> fragmentList;
    /**
     * The same fragment objects as fragmentList, kept as Fragment so that callFunction's onDone
     * can walk them and refresh each one by its concrete type; both lists are appended together
     * and must hold the same objects.
     */
    ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    /**
     * Workflow passed to setWorkflow in onInit; fixed to MAL_GIRIS for this screen.
     */
    private static final Workflow workflow = Workflow.MAL_GIRIS;

    /**
     * Starts the list download behind a progress dialog. The request asks for status TUMU, with
     * the current user's document number set as the production place, plus the username.
     */
    public void callFunction() {

        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);

        ListGoodEntranceModel listGoodEntranceModel = new ListGoodEntranceModel();
        listGoodEntranceModel.setStatus(Status.TUMU.toString());
        listGoodEntranceModel.setProductionPlace(DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo());
        listGoodEntranceModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

        new IntentServiceController().listGoodEntrance(context, listGoodEntranceModel, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // If the activity was destroyed while the request ran, no fragment or view is
                // touched.
                if (isDestroyed()) return;
                PreviousGoodEntranceActivity.this.progressDialog.dismiss();

                // Each fragment is cast to its concrete type to call createExpandableSection and
                // stop its pull-to-refresh spinner; a fragment of any other type is skipped.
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
            public void onError(String message) {
                // The shared previous-entries list is reset to empty before the destroyed check,
                // so a failed download leaves it empty even when the activity is already gone.
                DyoBarkodOtomasyonApplication.getInstance().setPreviousEntries(new ArrayList<>());
                if (isDestroyed()) {
                    PreviousGoodEntranceActivity.this.progressDialog.dismiss();
                    return;
                }
                PreviousGoodEntranceActivity.this.progressDialog.dismiss();
                LogHelper.e("error downloading good entrance");
                PreviousGoodEntranceActivity.this.dialogError(message);
            }
        });
    }

    /**
     * The activity parameter supplies the fragment manager and context for AdapterTabs and must be
     * a PreviousGoodEntranceActivity because of the cast below; onInit passes this.
     */
    public void createLayout(Activity activity) {
        PreviousGoodEntranceActivity.this.fetchWaitingData(new IWaitingListener() {
            @Override
            public void onDone() {
                // If the inherited isPrepared() is false after the waitings are fetched, no tabs
                // are built and no list download starts.
                if (isPrepared()) {
                    OpenFragment openFragment = new OpenFragment();
                    WaitingFragment waitingFragment = new WaitingFragment();
                    // The waiting and denied tabs get the second value of the matching entries in
                    // waitings, which fetchWaitingData fills; the open and accepted tabs get no
                    // count.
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
                    viewPager.setAdapter(new AdapterTabs(((PreviousGoodEntranceActivity) activity).getSupportFragmentManager(), activity, fragmentList));
                    // A limit of 4 with four pages keeps every tab's fragment alive while swiping,
                    // instead of only the neighbours of the current page.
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

    @Override
    public void onInit() {
        setContentView(R.layout.activity_previous_return_details);
        // Both lists are created fresh here, before createLayout appends to them.
        fragmentList = new ArrayList<>();
        fragments = new ArrayList<>();
        waitings = new Waitings();
        setWorkflow(workflow);
        // Empties the application-wide waiting collection before fetchWaitingData runs, so this
        // screen starts without entries from an earlier one.
        DyoBarkodOtomasyonApplication.getInstance().getWaiting().clear();
        (this).createLayout(this);
    }


    /**
     * Builds the same four tabs without fetching waitings first, so the waiting and denied tabs
     * get no count. It appends to the same lists, so calling it after the other createLayout would
     * add a second set of four tabs.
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
