/*
 * Shows earlier counting documents on four tabs, one each for open, waiting, accepted and denied
 * documents, filled by a single download. createLayout builds the four fragments, keeps them in
 * two parallel lists (as IFragmentTabs for the tab adapter and as Fragment for refreshing), wires
 * the view pager and tab strip, then starts the download. callFunction requests all statuses with
 * the GORUNTULENME function. On success each fragment rebuilds its sections and stops its
 * swipe-refresh spinner. On error the stored list of previous counts and transfers is reset to
 * empty and the error is shown.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.CountingDetailModel;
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

public class PreviousCountingActivity extends BarkodOtomasyonActivity {
    /**
     * fragmentList and fragments hold the same objects in the same order; the first feeds the tab
     * adapter, the second the refresh loop in onDone.
     */
    ArrayList<IFragmentTabs> fragmentList;
    ArrayList<Fragment> fragments;

    private ViewPager viewPager;

    @Override
    public void onInit() {
        setContentView(R.layout.activity_previous_return_details);
        fragmentList = new ArrayList<>();
        fragments = new ArrayList<>();
        createLayout();
    }

    /**
     * Builds the tabs in the order open, waiting, accepted, denied, which is also the order the
     * adapter receives them in.
     */
    public void createLayout() {
        fragmentList.clear();

        Fragment openCountingAndTransferFragment = new OpenCountingAndTransferFragment();
        Fragment waitingCountingAndTransferFragment = new WaitingCountingAndTransferFragment();
        Fragment acceptedCountingAndTransferFragment = new AcceptedCountingAndTransferFragment();
        Fragment deniedCountingAndTransferFragment = new DeniedCountingAndTransferFragment();

        // Each fragment is cast to IFragmentTabs, so each of the four fragment classes must
        // implement it, or the cast fails here.
        fragmentList.add((IFragmentTabs) openCountingAndTransferFragment);
        fragments.add(openCountingAndTransferFragment);
        fragmentList.add((IFragmentTabs) waitingCountingAndTransferFragment);
        fragments.add(waitingCountingAndTransferFragment);
        fragmentList.add((IFragmentTabs) acceptedCountingAndTransferFragment);
        fragments.add(acceptedCountingAndTransferFragment);
        fragmentList.add((IFragmentTabs) deniedCountingAndTransferFragment);
        fragments.add(deniedCountingAndTransferFragment);
        AdapterTabs adapter = new AdapterTabs(getSupportFragmentManager(), this, fragmentList);

        viewPager = findViewById(R.id.return_details_type_viewpager);
        viewPager.setAdapter(adapter);
        // A limit of 4 exceeds the three neighbours any of the four pages can have, so every page
        // is kept once created instead of being dropped when off screen.
        viewPager.setOffscreenPageLimit(4);

        TabLayout tabLayout = findViewById(R.id.return_details_type_tab_slider);
        tabLayout.setupWithViewPager(viewPager);
        // The download starts only after the pager and tabs are wired, so its onDone finds the
        // fragments already attached to the adapter.
        callFunction();
    }

    public void callFunction() {
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading), true);
        CountingDetailModel model = new CountingDetailModel();
        // TUMU asks for documents of every status in one call; each tab fragment picks its own
        // share when createExpandableSection runs.
        model.setStatus(Status.TUMU.toString());
        model.setFunction(Function.GORUNTULENME.toString());
        model.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());

        new IntentServiceController().getCountingDetail(context, model, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                progressDialog.dismiss();
                // The fragments share no common refresh method in this code, so each type is
                // matched by instanceof and told to rebuild and stop its spinner.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OpenCountingAndTransferFragment) {
                        ((OpenCountingAndTransferFragment) fragment).createExpandableSection();
                        ((OpenCountingAndTransferFragment) fragment).swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment instanceof DeniedCountingAndTransferFragment) {
                        ((DeniedCountingAndTransferFragment) fragment).createExpandableSection();
                        ((DeniedCountingAndTransferFragment) fragment).swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment instanceof AcceptedCountingAndTransferFragment) {
                        ((AcceptedCountingAndTransferFragment) fragment).createExpandableSection();
                        ((AcceptedCountingAndTransferFragment) fragment).swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment instanceof WaitingCountingAndTransferFragment) {
                        ((WaitingCountingAndTransferFragment) fragment).createExpandableSection();
                        ((WaitingCountingAndTransferFragment) fragment).swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(final String errorString) {
                // Reset before the isDestroyed check, so the application state holds an empty list
                // rather than an earlier result even when the screen is gone.
                DyoBarkodOtomasyonApplication.getInstance().setPreviousCountingAndTransfers(new ArrayList<>());
                if (isDestroyed()) {
                    progressDialog.dismiss();
                    return;
                }
                // The fragments are not refreshed on error, so their swipe-refresh spinners are
                // not stopped on this path.
                progressDialog.dismiss();
                LogHelper.e("error downloading previous counting");
                dialogError(errorString);
            }
        });
    }
}
