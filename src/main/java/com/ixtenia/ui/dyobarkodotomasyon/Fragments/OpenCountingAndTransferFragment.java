/*
 * Lists the counting or transfer entries whose status is Status.ISLEM_BASLADI, grouped into
 * expandable sections by their screen-formatted date. Which list is read from the application
 * singleton, and which request a click sends, both depend on whether the host activity is a
 * PreviousCountingActivity or a PreviousTransferActivity. A click builds a detail model and
 * fetches it through IntentServiceController while a progress dialog shows, then opens the
 * matching accept activity with request code 200. When that activity returns RESULT_OK,
 * onActivityResult asks the host activity to reload through callFunction. onCreateView must set up
 * mRecyclerView before createExpandableSection runs, because the helper and the sections are built
 * on that view.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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
 * Tab fragment; through IFragmentTabs it supplies its own tab title, and it reacts to whichever of
 * the two previous-entry activities hosts it.
 */
public class OpenCountingAndTransferFragment extends Fragment implements IFragmentTabs {
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    /**
     * Shared between the click handler and the network callbacks, and replaced on every click; the
     * callbacks dismiss whichever dialog was shown last.
     */
    private ProgressDialog dialog;
    private ViewGroup root;
    public SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Creates a new layout helper on each call, groups the host activity's started entries by
     * date, adds one section per date, and then notifies the helper once. It expects mRecyclerView
     * to be already inflated and to have a layout manager.
     */
    public void createExpandableSection() {



        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper =
                new SectionedExpandableLayoutHelper(getActivity(),
                        mRecyclerView, new ItemClickListener() {
                    @Override
                    public void itemClicked(Item item) {

                    }

                    @Override
                    public void itemClicked(PreviousEntry previousEntry) {

                    }

                    // The only click handler here that does work; the other item and section
                    // callbacks are empty or only log. The branch is chosen by the host activity's
                    // class, so an unknown host makes a click do nothing beyond the log line.
                    @Override
                    public void itemClicked(CountingDetailResponse countingDetailResponse) {
                        LogHelper.e("item clicked");

                        if(getActivity() instanceof PreviousCountingActivity) {
                            // An indeterminate dialog stays up until one of the callbacks below
                            // dismisses it.
                            dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                            // Declared final so the callback can pass this same object on as the
                            // intent extra. Its storage place and date come from the clicked
                            // entry, and its function marks the request as Function.GORUNTULENME.
                            final CountingDetailModel countingDetailModel = new CountingDetailModel();
                            countingDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                            countingDetailModel.setStatus(Status.ISLEM_BASLADI.toString());
                            countingDetailModel.setStoragePlace(countingDetailResponse.getLgort());
                            countingDetailModel.setFunction(Function.GORUNTULENME.toString());
                            countingDetailModel.setDate(countingDetailResponse.getTarih());

                            IntentServiceController controller = new IntentServiceController();

                            controller.getCountingDetail(getActivity(), countingDetailModel, new IntentServiceController.IHttpResponseListener() {
                                @Override
                                public void onDone() {
                                    // If the activity went away before the response arrived, this
                                    // returns before touching the dialog or starting an activity.
                                    if (getActivity() == null || getActivity().isDestroyed()) return;
                                    dialog.dismiss();


                                    // The accept screen gets the request model, is editable and
                                    // has display set to false; request code 200 is the one
                                    // onActivityResult checks.
                                    Intent intent = new Intent(getActivity(), AcceptCountingActivity.class);
                                    intent.putExtra("counting", countingDetailModel);
                                    intent.putExtra("isEditable", true);
                                    intent.putExtra("display", false);
                                    startActivityForResult(intent, 200);


                                }

                                @Override
                                public void onError(String error) {

                                    // The dialog is dismissed on this path even when the activity
                                    // is gone, and the return skips the logging and the error
                                    // display.
                                    if(getActivity() == null || getActivity().isDestroyed()){
                                        dialog.dismiss();
                                        return;
                                    }

                                    dialog.dismiss();

                                    LogHelper.e("error downloading return detail");
                                    // The host activity's dialogError shows the error text.
                                    if (getActivity() instanceof PreviousCountingActivity) {
                                        ((PreviousCountingActivity) getActivity()).dialogError(error);
                                    }
                                }
                            });
                        } else if(getActivity() instanceof PreviousTransferActivity){
                            // Transfer requests differ from counting ones in carrying two storage
                            // places, the out place and the entry place, both taken from the
                            // clicked entry.
                            dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);

                            final TransferDetailModel transferDetailModel = new TransferDetailModel();
                            transferDetailModel.setStatus(Status.ISLEM_BASLADI.toString());
                            transferDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                            transferDetailModel.setStoragePlaceOut(countingDetailResponse.getLgortCikis());
                            transferDetailModel.setStoragePlaceEntry(countingDetailResponse.getLgortGiris());
                            transferDetailModel.setFunction(Function.GORUNTULENME.toString());
                            transferDetailModel.setDate(countingDetailResponse.getTarih());

                            IntentServiceController controller = new IntentServiceController();
                            controller.getTransferDetail(getActivity(), transferDetailModel, new IntentServiceController.IHttpResponseListener() {
                                @Override
                                public void onDone() {

                                    if(getActivity() == null || getActivity().isDestroyed()){
                                        return;
                                    }

                                    // The null and isShowing check makes the dismiss a no-op if
                                    // the dialog is already closed.
                                    if(dialog != null && dialog.isShowing())
                                        dialog.dismiss();

                                    Intent intent = new Intent(getActivity(), AcceptTransferActivity.class);
                                    intent.putExtra("extraTransfer", transferDetailModel);
                                    intent.putExtra("isEditable", true);
                                    intent.putExtra("display", false);
                                    startActivityForResult(intent, 200);



                                }

                                @Override
                                public void onError(String error) {

                                    if(getActivity() == null || getActivity().isDestroyed()){
                                        return;
                                    }

                                    // On this path the dialog is dismissed only while the activity
                                    // is still alive; a destroyed activity returns first.
                                    dialog.dismiss();

                                    LogHelper.e("error downloading transfer");
                                    if (getActivity() instanceof PreviousTransferActivity) {
                                        ((PreviousTransferActivity) getActivity()).dialogError(error);
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void itemClicked(Section section) {
                        LogHelper.e("Section clicked");
                    }


                }, 1 , 2);


        // LinkedHashMap keeps insertion order, so sections appear in the order in which each date
        // first occurs. For example, entries dated A, B, A give section A with two items, then
        // section B with one.
        LinkedHashMap<String, ArrayList<CountingDetailResponse>> map = new LinkedHashMap<String, ArrayList<CountingDetailResponse>>();

        if(getActivity() instanceof PreviousCountingActivity){
            if(DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse() != null) {
                for (CountingDetailResponse response : DyoBarkodOtomasyonApplication.getInstance().getCountingDetailResponse()) {
                    // Only entries whose getDurum equals the started status are kept; entries with
                    // any other status never appear on this tab.
                    if(response.getDurum().equals(Status.ISLEM_BASLADI.toString())) {
                        // The map key is the date after FormatHelper.convertWSDateToScreenDate, so
                        // entries whose raw dates convert to the same screen text share a section.
                        if (map.containsKey(FormatHelper.convertWSDateToScreenDate(response.getTarih()))) {
                            map.get(FormatHelper.convertWSDateToScreenDate(response.getTarih())).add(response);
                        } else {
                            ArrayList<CountingDetailResponse> array = new ArrayList<CountingDetailResponse>();
                            array.add(response);
                            map.put(FormatHelper.convertWSDateToScreenDate(response.getTarih()), array);
                        }
                    }
                }

                // Each date key becomes one section whose items are all of that date's entries, in
                // their order in the source list.
                for (Map.Entry<String, ArrayList<CountingDetailResponse>> entry : map.entrySet()) {
                    sectionedExpandableLayoutHelper.addCountingDetailSection(entry.getKey(), entry.getValue());
                }
            }
        } else if(getActivity() instanceof PreviousTransferActivity){
            // Transfer entries use the same CountingDetailResponse type and the same grouping as
            // counting entries.
            if(DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse() != null) {
                for (CountingDetailResponse response : DyoBarkodOtomasyonApplication.getInstance().getTransferDetailResponse()) {
                    if(response.getDurum().equals(Status.ISLEM_BASLADI.toString())) {
                        if (map.containsKey(FormatHelper.convertWSDateToScreenDate(response.getTarih()))) {
                            map.get(FormatHelper.convertWSDateToScreenDate(response.getTarih())).add(response);
                        } else {
                            ArrayList<CountingDetailResponse> array = new ArrayList<CountingDetailResponse>();
                            array.add(response);
                            map.put(FormatHelper.convertWSDateToScreenDate(response.getTarih()), array);
                        }
                    }
                }

                for (Map.Entry<String, ArrayList<CountingDetailResponse>> entry : map.entrySet()) {
                    sectionedExpandableLayoutHelper.addCountingDetailSection(entry.getKey(), entry.getValue());
                }

            }
        }

        // Called once after all sections are added, so the adapter refreshes a single time. If the
        // source list is null or nothing matches, the list stays empty and the empty view set in
        // onCreateView shows.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();

        // Sets the entry animation that plays when the rows are laid out.
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

    }

    @Override
    public String getName(Context context) {
        // Used as the tab title.
        return context.getString(R.string.fragment_open);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the accept screens opened above with code 200 are handled.
        if (requestCode == 200) {
            // On success, the host activity reloads through callFunction; the fragment does not
            // rebuild its own sections here.
            if (resultCode == getActivity().RESULT_OK) {
                if(getActivity() instanceof PreviousCountingActivity) {
                    ((PreviousCountingActivity)getActivity()).callFunction();
                } else if(getActivity() instanceof PreviousTransferActivity){
                    ((PreviousTransferActivity)getActivity()).callFunction();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent container; this root is the view returned to the fragment
        // manager.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_sents, null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        // The list's adapter is set later by SectionedExpandableLayoutHelper in
        // createExpandableSection.
        mRecyclerView = root.findViewById(R.id.list_sents);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Shows the empty view with the given message while the list has no items.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);

        // Must run after the layout manager is set, because it fills this RecyclerView.
        createExpandableSection();



        // Sets the same layout animation that createExpandableSection already applied.
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

        // Pull-to-refresh only stops the spinner; it does not reload entries or rebuild the
        // sections.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                swipeRefreshLayout.setRefreshing(false);

            }
        });

        // Returns the inflated root, on which the list has already been built.
        return root;
    }
}
