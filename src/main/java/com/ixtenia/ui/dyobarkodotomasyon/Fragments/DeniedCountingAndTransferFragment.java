/*
 * Lists the counting or transfer entries that carry the SAP rejection status, grouped into
 * expandable sections by display date, and lets the user reopen one for editing. The host activity
 * decides which list: under PreviousCountingActivity it reads the application's cached counting
 * details, under PreviousTransferActivity the cached transfer details, and the click handler
 * branches the same way. A click builds a detail request from the row, downloads it through
 * IntentServiceController while a progress dialog shows, then starts the matching accept screen
 * with request code 200. A successful result with that code makes the host activity's callFunction
 * run again.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no row data of its own; each call to createExpandableSection rebuilds the sections from
 * the application singleton.
 */
public class DeniedCountingAndTransferFragment extends Fragment implements IFragmentTabs {

    /**
     * Public, so code outside the fragment can reach it, but it is only set once onCreateView has
     * run.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private ViewGroup root;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * One dialog field serves both click branches; each click replaces it, and the download
     * callbacks dismiss whichever dialog the field holds when they fire.
     */
    private ProgressDialog dialog;

    @Override
    public String getName(Context context) {
        // Uses the passed Context rather than the fragment's own getString, so the label can be
        // read while the fragment is not attached.
        return context.getString(R.string.fragment_denied);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An approved count or transfer reloads the list, as on the open tab.
        if (requestCode == 200 && resultCode == getActivity().RESULT_OK) {
            // Only these two host types are given the reload call; under any other host the result
            // is ignored.
            if (getActivity() instanceof PreviousCountingActivity) {
                ((PreviousCountingActivity) getActivity()).callFunction();
            } else if (getActivity() instanceof PreviousTransferActivity) {
                ((PreviousTransferActivity) getActivity()).callFunction();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the container and is
        // not attached here; the fragment_sents layout is reused for this list.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_sents, null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = root.findViewById(R.id.list_sents);
        // The list's own size does not depend on its adapter contents, so item changes need no
        // relayout of the parent.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The empty view and the no_previous_good_entrance text are handed to the list for when it
        // has no rows.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);

        // Sections are filled once per view creation, from whatever the application has cached at
        // that moment.
        createExpandableSection();

        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture only clears the spinner; nothing is fetched or rebuilt here.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return root;
    }

    public void createExpandableSection() {

        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), mRecyclerView, new ItemClickListener() {
            @Override
            public void itemClicked(Section section) {
                LogHelper.e("Section clicked");
            }

            // These two overloads are left empty, so only section headers (logged) and
            // CountingDetailResponse rows react to taps.
            @Override
            public void itemClicked(Item item) {

            }

            @Override
            public void itemClicked(PreviousEntry item) {

            }

            @Override
            public void itemClicked(CountingDetailResponse item) {
                LogHelper.e("item clicked");
                // The host type picks the request: counting rows carry one storage place, transfer
                // rows an exit and an entry place.
                if (getActivity() instanceof PreviousCountingActivity) {
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    // The request asks for the view function with the rejected status, keyed by
                    // the current user, the row's storage place and its raw service-format date,
                    // not the screen date used for grouping.
                    final CountingDetailModel countingDetailModel = new CountingDetailModel();
                    countingDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    countingDetailModel.setStoragePlace(item.getLgort());
                    countingDetailModel.setFunction(Function.GORUNTULENME.toString());
                    countingDetailModel.setDate(item.getTarih());
                    countingDetailModel.setStatus(Status.SAP_SISTEMINDEN_RED.toString());
                    // onDone gets no payload; the accept screen receives only the request model
                    // built above.
                    new IntentServiceController().getCountingDetail(getActivity(), countingDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // Building the Intent and starting an activity need a live host, so a
                            // finished or detached host drops the result.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent countingIntent = new Intent(getActivity(), AcceptCountingActivity.class);
                            // isEditable true with display false opens the rejected entry for
                            // editing rather than read-only viewing.
                            countingIntent.putExtra("counting", countingDetailModel);
                            countingIntent.putExtra("isEditable", true);
                            countingIntent.putExtra("display", false);
                            // Request code 200 is the one onActivityResult checks before
                            // reloading.
                            startActivityForResult(countingIntent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            // The error text is shown through the host's own dialogError, reached
                            // by casting to the host type.
                            if (getActivity() instanceof PreviousCountingActivity)
                                ((PreviousCountingActivity) getActivity()).dialogError(message);
                        }
                    });

                } else if (getActivity() instanceof PreviousTransferActivity) {
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final TransferDetailModel transferDetailModel = new TransferDetailModel();
                    transferDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    // Both storage places come from the same row, the exit one from getLgortCikis
                    // and the entry one from getLgortGiris.
                    transferDetailModel.setStoragePlaceOut(item.getLgortCikis());
                    transferDetailModel.setStoragePlaceEntry(item.getLgortGiris());
                    transferDetailModel.setFunction(Function.GORUNTULENME.toString());
                    transferDetailModel.setDate(item.getTarih());
                    transferDetailModel.setStatus(Status.SAP_SISTEMINDEN_RED.toString());
                    new IntentServiceController().getTransferDetail(getActivity(), transferDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            // Guarded so that a dialog that is already gone or was never created
                            // is left alone.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Intent transferIntent = new Intent(getActivity(), AcceptTransferActivity.class);
                            // The extra keys differ per screen: "counting" for the counting
                            // branch, "extraTransfer" here.
                            transferIntent.putExtra("extraTransfer", transferDetailModel);
                            transferIntent.putExtra("isEditable", true);
                            transferIntent.putExtra("display", false);
                            startActivityForResult(transferIntent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading transfer");
                            if (getActivity() instanceof PreviousTransferActivity)
                                ((PreviousTransferActivity) getActivity()).dialogError(message);
                        }
                    });
                }
            }
        }, 1, 2);

        // Keyed by screen date; a LinkedHashMap keeps sections in the order their first row
        // appears in the cache.
        LinkedHashMap<String, ArrayList<CountingDetailResponse>> linkedHashMap = new LinkedHashMap<>();
        if (getActivity() instanceof PreviousCountingActivity) {
            if (DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse() != null) {
                for (CountingDetailResponse item : DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse()) {
                    // Only rows whose status equals the rejected status text with a leading "0"
                    // are kept; every other row is skipped.
                    if (!item.getDurum().equals("0" + Status.SAP_SISTEMINDEN_RED.toString())) {
                        continue;
                    }
                    // For example, rejected rows dated A, B, A in the cache yield two sections:
                    // screen date of A with two rows, then B with one. Two service dates that
                    // format to the same screen text share one section.
                    if (linkedHashMap.containsKey(FormatHelper.convertWSDateToScreenDate(item.getTarih()))) {
                        linkedHashMap.get(FormatHelper.convertWSDateToScreenDate(item.getTarih())).add(item);
                    } else {
                        ArrayList<CountingDetailResponse> tempNewList = new ArrayList<>();
                        tempNewList.add(item);
                        linkedHashMap.put(FormatHelper.convertWSDateToScreenDate(item.getTarih()), tempNewList);
                    }
                }
                // Entries are visited in insertion order, so section order follows the cache order
                // of each date's first row.
                Set set = linkedHashMap.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    sectionedExpandableLayoutHelper.addCountingDetailSection((String) mentry.getKey(), (ArrayList<CountingDetailResponse>) mentry.getValue());
                }
            }
        } else if (getActivity() instanceof PreviousTransferActivity) {
            // The transfer cache holds the same CountingDetailResponse type, so filtering and
            // grouping repeat the counting branch exactly.
            if (DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse() != null) {
                for (CountingDetailResponse item : DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse()) {
                    if (!item.getDurum().equals("0" + Status.SAP_SISTEMINDEN_RED.toString())) {
                        continue;
                    }
                    if (linkedHashMap.containsKey(FormatHelper.convertWSDateToScreenDate(item.getTarih()))) {
                        linkedHashMap.get(FormatHelper.convertWSDateToScreenDate(item.getTarih())).add(item);
                    } else {
                        ArrayList<CountingDetailResponse> tempNewList = new ArrayList<>();
                        tempNewList.add(item);
                        linkedHashMap.put(FormatHelper.convertWSDateToScreenDate(item.getTarih()), tempNewList);
                    }
                }
                Set set = linkedHashMap.entrySet();
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    sectionedExpandableLayoutHelper.addCountingDetailSection((String) mentry.getKey(), (ArrayList<CountingDetailResponse>) mentry.getValue());
                }
            }
        }

        // Called once after all sections are added; with a null cache or no rejected rows it runs
        // with no sections, leaving the list empty.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        // The layout animation is set again after the data change so the newly added rows animate
        // in.
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
    }
}
