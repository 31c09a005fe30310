/*
 * Shows the finished counting or transfer records as expandable sections grouped by date, choosing
 * which kind from the host activity (PreviousCountingActivity or PreviousTransferActivity).
 * onCreateView sets up the recycler view and calls createExpandableSection, which reads the record
 * list held on the application instance, groups it by formatted date and passes each group to the
 * section helper. Tapping a record fills a detail request model, fetches the details through
 * IntentServiceController while a progress dialog shows, and then opens the matching accept
 * activity read-only with request code 200. When that activity returns RESULT_OK, onActivityResult
 * calls the host's callFunction. The dialog field is shared between the click handler and its
 * response callbacks.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Fragments;

import android.app.Activity;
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
 * Also serves as a tab page through IFragmentTabs, whose getName supplies the tab title.
 */
public class WaitingCountingAndTransferFragment extends Fragment implements IFragmentTabs {


    /**
     * Set in onCreateView, so createExpandableSection must not run before it.
     */
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ViewGroup root ;
    /**
     * One field for every click, so a second tap replaces the reference and the callbacks dismiss
     * whichever dialog was shown last.
     */
    private ProgressDialog dialog;
    public SwipeRefreshLayout swipeRefreshLayout;



    public void createExpandableSection() {
        // Record taps drive the download and navigation, section taps only log, and Item and
        // PreviousEntry taps do nothing.
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), mRecyclerView, new ItemClickListener() {
            @Override
            public void itemClicked(CountingDetailResponse countingDetailResponse) {
                LogHelper.e("item clicked");
                // The host activity's type picks the request; any other host makes a tap do
                // nothing.
                if(getActivity() instanceof PreviousCountingActivity){
                    dialog = ProgressDialog.show(getActivity(),null,getString(R.string.downloading),true);
                    // Final so the callback can put this same instance into the intent after the
                    // request completes.
                    final CountingDetailModel countingDetailModel = new CountingDetailModel();
                    countingDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    countingDetailModel.setStoragePlace(countingDetailResponse.getLgort());
                    // The ISLEM_BITTI status matches the filter used when building the sections
                    // below.
                    countingDetailModel.setStatus(Status.ISLEM_BITTI.toString());
                    countingDetailModel.setFunction(Function.GORUNTULENME.toString());
                    countingDetailModel.setDate(countingDetailResponse.getTarih());
                    IntentServiceController intentServiceController = new IntentServiceController();
                    intentServiceController.getCountingDetail(getActivity(), countingDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // Stops before dismissing the dialog or starting an activity when the
                            // host is gone.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), AcceptCountingActivity.class);
                            intent.putExtra("counting",countingDetailModel);
                            intent.putExtra("isEditable",false);
                            // Request code 200 is the one onActivityResult checks to trigger the
                            // host's callFunction.
                            startActivityForResult(intent,200);
                        }

                        @Override
                        public void onError(String error) {
                            // Here the dialog is dismissed even when the host is gone, unlike
                            // onDone.
                            if(getActivity() == null || getActivity().isDestroyed()){
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            if(getActivity() instanceof PreviousCountingActivity){
                                ((PreviousCountingActivity)getActivity()).dialogError(error);
                            }
                        }
                    });
                }else if(getActivity() instanceof PreviousTransferActivity){
                    dialog = ProgressDialog.show(getActivity(),null,getString(R.string.downloading),true);
                    // The transfer request carries both the exit and entry storage places from the
                    // tapped record, where the counting request has a single one.
                    final TransferDetailModel transferDetailModel = new TransferDetailModel();
                    transferDetailModel.setStatus(Status.ISLEM_BITTI.toString());
                    transferDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    transferDetailModel.setStoragePlaceOut(countingDetailResponse.getLgortCikis());
                    transferDetailModel.setStoragePlaceEntry(countingDetailResponse.getLgortGiris());
                    transferDetailModel.setFunction(Function.GORUNTULENME.toString());
                    transferDetailModel.setDate(countingDetailResponse.getTarih());
                    IntentServiceController intentServiceController = new IntentServiceController();
                    intentServiceController.getTransferDetail(getActivity(), transferDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if(getActivity() == null || getActivity().isDestroyed()){
                                return;
                            }
                            // Dismisses only a dialog that exists and is still showing.
                            if(dialog!=null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            Intent intent = new Intent(getActivity(), AcceptTransferActivity.class);
                            // The extra key differs from the counting branch ("counting"), so each
                            // accept activity reads its own key.
                            intent.putExtra("extraTransfer", transferDetailModel);
                            intent.putExtra("isEditable",false);
                            startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null || getActivity().isDestroyed()){
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading transfer");
                            if(getActivity() instanceof PreviousTransferActivity){
                                ((PreviousTransferActivity)getActivity()).dialogError(error);
                            }
                        }
                    });

                }
            }

            @Override
            public void itemClicked(Section section) {
                LogHelper.e("Section clicked");
            }

            @Override
            public void itemClicked(Item item) {

            }

            @Override
            public void itemClicked(PreviousEntry item) {

            }
        }, 1, 2);
        // Keys are screen-formatted dates, and LinkedHashMap keeps them in first-seen order. For
        // example, records dated A, B, A give two sections, A with two records and then B with
        // one.
        LinkedHashMap<String, ArrayList<CountingDetailResponse>> map = new LinkedHashMap<>();

        if (getActivity() instanceof PreviousCountingActivity) {
            // If the application holds no list, no sections are added and the empty view shows.
            if (DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse() != null) {
                for (CountingDetailResponse detail : DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse()) {
                    // Records with any other status are skipped. Because the status is the
                    // receiver of equals, it must be non-null.
                    if(detail.getDurum().equals(Status.ISLEM_BITTI.toString())){
                        // Grouping uses the converted screen date, so two service dates that
                        // format to the same screen string land in one section.
                        if (map.containsKey(FormatHelper.convertWSDateToScreenDate(detail.getTarih()))) {
                            map.get(FormatHelper.convertWSDateToScreenDate(detail.getTarih())).add(detail);
                        } else {
                            ArrayList<CountingDetailResponse> details = new ArrayList<>();
                            details.add(detail);
                            map.put(FormatHelper.convertWSDateToScreenDate(detail.getTarih()), details);
                        }
                    }

                }
                // Sections are added in the map's insertion order.
                for (Map.Entry<String, ArrayList<CountingDetailResponse>> mapList : map.entrySet()) {
                    sectionedExpandableLayoutHelper.addCountingDetailSection(mapList.getKey(), mapList.getValue());
                }
            }
        } else if (getActivity() instanceof PreviousTransferActivity) {
            if (DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse() != null) {
                // Transfer records share the CountingDetailResponse type and are grouped the same
                // way as counting records.
                for (CountingDetailResponse detail : DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse()) {
                    if(detail.getDurum().equals(Status.ISLEM_BITTI.toString())){
                        if (map.containsKey(FormatHelper.convertWSDateToScreenDate(detail.getTarih()))) {
                            map.get(FormatHelper.convertWSDateToScreenDate(detail.getTarih())).add(detail);
                        } else {
                            ArrayList<CountingDetailResponse> details = new ArrayList<>();
                            details.add(detail);
                            map.put(FormatHelper.convertWSDateToScreenDate(detail.getTarih()), details);
                        }
                    }

                }
                for (Map.Entry<String, ArrayList<CountingDetailResponse>> mapList : map.entrySet()) {
                    sectionedExpandableLayoutHelper.addCountingDetailSection(mapList.getKey(), mapList.getValue());
                }
            }
        }
        // Called once, after every section has been added.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
    }

    @Override
    public String getName(Context context) {
        // The title is the same string whether the host is for counting or for transfer.
        return context.getString(R.string.fragment_waiting);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the layout's root are not
        // applied.
        root = (ViewGroup)inflater.inflate(R.layout.fragment_sents, null);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = root.findViewById(R.id.list_sents);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Shown in place of the list when no sections were added.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);
        // Runs after the recycler view and its layout manager are set, because the helper binds to
        // mRecyclerView.
        createExpandableSection();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only stops the spinner and does not reload the data.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return root;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the read-only detail screens started with code 200 are handled, and other results
        // are ignored.
        if(requestCode == 200){
            if(resultCode == Activity.RESULT_OK){
                // The host's type decides which callFunction runs. Any other host gets no call.
                if(getActivity() instanceof PreviousCountingActivity){
                    ((PreviousCountingActivity) getActivity()).callFunction();
                }else if(getActivity() instanceof PreviousTransferActivity){
                    ((PreviousTransferActivity) getActivity()).callFunction();
                }
            }
        }
    }



}
