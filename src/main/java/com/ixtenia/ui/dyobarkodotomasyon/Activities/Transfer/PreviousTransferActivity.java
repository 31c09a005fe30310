/*
 * Shows the user's earlier transfers and countings in four tabs: open, waiting, accepted and
 * denied. onInit sets the layout and creates the two fragment lists. createLayout then builds the
 * tabs and calls callFunction, which downloads transfer details for every status. When the
 * download finishes, the listener has each tab fragment rebuild its sections. The fragments list
 * must already be filled before that listener runs.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.TransferDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.BarkodOtomasyonActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Adapters.AdapterTabs;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.AcceptedCountingAndTransferFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.DeniedCountingAndTransferFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.OpenCountingAndTransferFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.WaitingCountingAndTransferFragment;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

public class PreviousTransferActivity extends BarkodOtomasyonActivity {

    private ViewPager viewPager;
    /**
     * Holds the tab fragments as IFragmentTabs for AdapterTabs; createLayout clears and refills
     * it.
     */
    ArrayList<IFragmentTabs> fragmentList;
    /**
     * Holds the same four fragment objects typed as Fragment, so onDone can check and cast each
     * one.
     */
    ArrayList<Fragment> fragments;

    public void callFunction() {
        Context context = this.context;
        // progressDialog and context are fields of the base activity. The dialog is indeterminate
        // and is dismissed in both callbacks below.
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);

        TransferDetailModel model = new TransferDetailModel();
        // Asks for every status (TUMU) with the viewing function (GORUNTULENME) for the logged-in
        // user.
        model.setStatus(Status.TUMU.toString());
        model.setFunction(Function.GORUNTULENME.toString());
        model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());


        IntentServiceController isc = new IntentServiceController();
        isc.getTransferDetail(this.context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // The reply can arrive after the activity is destroyed; returning here keeps the
                // code from touching fragments or views that no longer exist.
                if (isDestroyed()) return;
                progressDialog.dismiss();
                // Each of the four tab types rebuilds its expandable sections and stops its
                // pull-to-refresh spinner. A fragment of any other type is skipped.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OpenCountingAndTransferFragment) {
                        OpenCountingAndTransferFragment openFragment = (OpenCountingAndTransferFragment) fragment;
                        openFragment.createExpandableSection();
                        openFragment.swipeRefreshLayout.setRefreshing(false);

                    } else if (fragment instanceof DeniedCountingAndTransferFragment) {
                        DeniedCountingAndTransferFragment deniedFragment = (DeniedCountingAndTransferFragment) fragment;
                        deniedFragment.createExpandableSection();
                        deniedFragment.swipeRefreshLayout.setRefreshing(false);

                    } else if (fragment instanceof AcceptedCountingAndTransferFragment) {
                        AcceptedCountingAndTransferFragment acceptedFragment = (AcceptedCountingAndTransferFragment) fragment;
                        acceptedFragment.createExpandableSection();
                        acceptedFragment.swipeRefreshLayout.setRefreshing(false);

                    } else if (fragment instanceof WaitingCountingAndTransferFragment) {
                        WaitingCountingAndTransferFragment waitingFragment = (WaitingCountingAndTransferFragment) fragment;
                        waitingFragment.createExpandableSection();
                        waitingFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // The shared list of previous countings and transfers is reset to empty before the
                // destroyed check, so it is cleared whether or not the screen still exists.
                DyoBarkodOtomasyonApplication.getInstance().setPreviousCountingAndTransfers(new ArrayList<>());
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.dismiss();

                LogHelper.e("error downloading previous counting");
                // Only shown while the activity is alive, because a dialog needs a live window.
                dialogError(error);

            }
        });

    }

    public void createLayout() {
        // Only fragmentList is cleared here; fragments keeps whatever it already held.
        fragmentList.clear();

        OpenCountingAndTransferFragment openFragment = new OpenCountingAndTransferFragment();
        WaitingCountingAndTransferFragment waitingFragment = new WaitingCountingAndTransferFragment();
        AcceptedCountingAndTransferFragment acceptedFragment = new AcceptedCountingAndTransferFragment();
        DeniedCountingAndTransferFragment deniedFragment = new DeniedCountingAndTransferFragment();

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
        AdapterTabs adapter = new AdapterTabs(getSupportFragmentManager(),
                this, fragmentList);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every tab's fragment alive when it is off screen, so
        // a refresh in onDone reaches tabs that are not showing.
        viewPager.setOffscreenPageLimit(4);

        TabLayout tabLayout = findViewById(R.id.return_details_type_tab_slider);
        tabLayout.setupWithViewPager(viewPager);

        // Runs last because onDone walks the fragments list, which must already hold the four
        // tabs.
        callFunction();
    }

    @Override
    public void onInit() {
        // The content view must be set before createLayout looks up the view pager and tab layout
        // by id.
        setContentView(R.layout.activity_previous_return_details);

        // Both lists are created here, before createLayout, which clears one and appends to both.
        fragmentList = new ArrayList<>();
        fragments = new ArrayList<>();
        createLayout();
    }
}
