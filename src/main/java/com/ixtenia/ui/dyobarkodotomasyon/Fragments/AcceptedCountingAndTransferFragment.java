/*
 * Lists counting or transfer records whose status is SAP-approved or automatically approved,
 * grouped into expandable sections by their display date. The hosting activity decides the mode:
 * PreviousCountingActivity or PreviousTransferActivity selects which list cached on the
 * application instance is shown and which detail request a click sends. A click shows a progress
 * dialog, requests the detail through IntentServiceController and, on success, starts the matching
 * accept activity with isEditable set to false. The shared dialog field links each request to its
 * callbacks, and swipe-to-refresh only hides its indicator.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtenia.barkodotomasyon.enums.Function;
import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.model.CountingDetailModel;
import com.ixtenia.barkodotomasyon.model.TransferDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.AcceptCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.PreviousCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.AcceptTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.PreviousTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.FormatHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Components.EmptyRecyclerView;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.ItemClickListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Item;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.SectionedExpandableLayoutHelper;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Interfaces.IFragmentTabs;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as one tab of the host; getName supplies its title.
 */
public class AcceptedCountingAndTransferFragment extends Fragment implements IFragmentTabs{
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ViewGroup root;
    /**
     * Holds the progress dialog of the latest detail request; callbacks dismiss whatever this
     * field holds at the time they run.
     */
    private ProgressDialog dialog;
    public SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout params declared on the fragment_sents root
        // are not applied.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_sents,null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        mRecyclerView = root.findViewById(R.id.list_sents);
        // Tells RecyclerView that item changes never alter its own size, which saves layout
        // passes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);

        // Fills the list synchronously from the cached responses. It adds no sections when the
        // cached list is null or no record has an accepted status, leaving the empty view with its
        // no-entries message.
        createExpandableSection();

        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads nothing; it only stops the spinner so it does not stay
                // visible.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return root;
    }

    /**
     * Builds the helper with the click handlers, fills it from the cached list that matches the
     * host activity, then notifies it. Item and PreviousEntry clicks do nothing. If the host is
     * neither activity type, no sections are added and record clicks do nothing.
     */
    public void createExpandableSection() {
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), mRecyclerView, new ItemClickListener() {
            @Override
            public void itemClicked(Item item) {}
            @Override
            public void itemClicked(Section section) {
                LogHelper.e("Section clicked");
            }


            @Override
            public void itemClicked(final CountingDetailResponse countingDetailResponse) {

                LogHelper.e("item clicked");

                // The host activity type chooses between a counting request and a transfer request
                // for the clicked record.
                if (getActivity() instanceof PreviousCountingActivity) {
                    // An indeterminate progress dialog, stored in the field so the async callbacks
                    // can dismiss it.
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final CountingDetailModel countingDetailModel  = new CountingDetailModel();

                    countingDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    countingDetailModel.setStoragePlace(countingDetailResponse.getLgort());
                    // Requests a viewing (GORUNTULENME) of the record's storage place and date
                    // with the SAP-approved status, since this tab lists only accepted records.
                    countingDetailModel.setFunction(Function.GORUNTULENME.toString());
                    countingDetailModel.setDate(countingDetailResponse.getTarih());
                    countingDetailModel.setStatus(Status.SAP_SISTEMINDE_ONAYLANDI.toString());

                    IntentServiceController intentServiceController = new IntentServiceController();
                    intentServiceController.getCountingDetail(getActivity(), countingDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // The response can arrive after the activity is gone, and starting an
                            // activity then would fail, so the callback returns early.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();

                            Intent intent = new Intent(getActivity(), AcceptCountingActivity.class);
                            // The same model object sent with the request becomes the "counting"
                            // extra, together with isEditable set to false.
                            intent.putExtra("counting", countingDetailModel);
                            intent.putExtra("isEditable", false);
                            // Started from the fragment under request code 200; this fragment does
                            // not override onActivityResult.
                            startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            // The progress dialog is dismissed in both branches, but the error is
                            // shown only through a live PreviousCountingActivity.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                LogHelper.e("error downloading return detail");

                                if (getActivity() instanceof PreviousCountingActivity){
                                    ((PreviousCountingActivity)getActivity()).dialogError(message);
                                }
                            }
                        }
                    });

                }else if (getActivity() instanceof PreviousTransferActivity) {
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);

                    final TransferDetailModel transferDetailModel  = new TransferDetailModel();

                    transferDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    // A transfer carries both an outgoing and an incoming storage place, taken
                    // from the clicked record's LgortCikis and LgortGiris.
                    transferDetailModel.setStoragePlaceOut(countingDetailResponse.getLgortCikis());
                    transferDetailModel.setStoragePlaceEntry(countingDetailResponse.getLgortGiris());
                    transferDetailModel.setFunction(Function.GORUNTULENME.toString());
                    transferDetailModel.setDate(countingDetailResponse.getTarih());
                    transferDetailModel.setStatus(Status.SAP_SISTEMINDE_ONAYLANDI.toString());

                    IntentServiceController intentServiceController = new IntentServiceController();
                    intentServiceController.getTransferDetail(getActivity(), transferDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {

                            if (getActivity() == null || getActivity().isDestroyed())
                                return;

                            // Dismisses the progress dialog only if it is still showing.
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                            Intent intent = new Intent(getActivity(), AcceptTransferActivity.class);
                            intent.putExtra("extraTransfer", transferDetailModel);
                            intent.putExtra("isEditable", false);
                            startActivityForResult(intent, 200);

                        }

                        @Override
                        public void onError(String message) {

                            // When the activity is gone, the callback returns at once and leaves
                            // the dialog as it is.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            } else {
                                dialog.dismiss();
                                LogHelper.e("error downloading transfer");

                                if (getActivity() instanceof PreviousTransferActivity){
                                    ((PreviousTransferActivity)getActivity()).dialogError(message);
                                }
                            }
                        }
                    });

                }

            }

            @Override
            public void itemClicked(PreviousEntry goodentry) {}

        }, 1, 2);

        // LinkedHashMap keeps keys in first-seen order, so sections follow the order in which
        // their dates first occur in the cached list; they are not sorted.
        LinkedHashMap<String, ArrayList<CountingDetailResponse>> groupBy = new LinkedHashMap<>();
        if (getActivity() instanceof PreviousCountingActivity){

            if (DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse()!=null){
                for (CountingDetailResponse countingDetailResponse: DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse()) {
                    // Durum holds the status text prefixed with "0", so only SAP-approved or
                    // auto-approved records match; every other status is left out.
                    if (countingDetailResponse.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())
                            || countingDetailResponse.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString()) ) {

                        // The key is the screen-format date, so records whose web-service dates
                        // convert to the same string share one section. For example, three records
                        // on one day and one on another give two sections, holding three records
                        // and one.
                        if (groupBy.containsKey(FormatHelper.convertWSDateToScreenDate(countingDetailResponse.getTarih()))) {
                            groupBy.get(FormatHelper.convertWSDateToScreenDate(countingDetailResponse.getTarih())).add(countingDetailResponse);
                        } else {
                            ArrayList<CountingDetailResponse> sub = new ArrayList<CountingDetailResponse>();
                            sub.add(countingDetailResponse);
                            groupBy.put(FormatHelper.convertWSDateToScreenDate(countingDetailResponse.getTarih()), sub);
                        }
                    }

                }
                // Each date becomes one section holding its records, added in map order.
                for (Map.Entry<String, ArrayList<CountingDetailResponse>> entry : groupBy.entrySet()) {
                    sectionedExpandableLayoutHelper.addCountingDetailSection(entry.getKey(), entry.getValue());
                }

            }

        }else if (getActivity() instanceof PreviousTransferActivity) {

            if (DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse()!=null){

                // Transfer responses are also typed as CountingDetailResponse and are filtered and
                // grouped exactly like countings.
                for (CountingDetailResponse countingDetailResponse: DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse()) {
                    if (countingDetailResponse.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYLANDI.toString())
                            || countingDetailResponse.getDurum().equals("0" + Status.OTOMATIK_ONAY.toString()) ) {
                        if (groupBy.containsKey(FormatHelper.convertWSDateToScreenDate(countingDetailResponse.getTarih()))) {
                            groupBy.get(FormatHelper.convertWSDateToScreenDate(countingDetailResponse.getTarih())).add(countingDetailResponse);
                        } else {
                            ArrayList<CountingDetailResponse> sub = new ArrayList<CountingDetailResponse>();
                            sub.add(countingDetailResponse);
                            groupBy.put(FormatHelper.convertWSDateToScreenDate(countingDetailResponse.getTarih()), sub);
                        }

                    }
                }

                for (Map.Entry<String, ArrayList<CountingDetailResponse>> entry : groupBy.entrySet()) {
                    sectionedExpandableLayoutHelper.addCountingDetailSection(entry.getKey(), entry.getValue());
                }

            }

        }

        // Makes the adapter redraw after all sections are added; the layout animation is set again
        // so the new rows animate.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
    }


    @Override
    public String getName(Context context) {
        // The tab title is read from resources using the caller's context.
        return context.getString(R.string.fragment_accepted);
    }
}
