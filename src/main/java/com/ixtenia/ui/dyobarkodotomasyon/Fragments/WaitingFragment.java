/*
 * Shows a tab of previous entries whose status matches one value, grouped into expandable sections
 * by operation date. The entries come from the application's shared previous-entry list. Tapping
 * an entry checks which host activity holds the fragment and builds that host's detail model from
 * the entry. It then asks IntentServiceController to fetch the detail, with a progress dialog
 * shown meanwhile. On success it opens the matching accept activity read-only; on failure it
 * passes the error to the host's dialogError. The tab title shows a count that callers store
 * through setWaitingCount.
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
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.barkodotomasyon.model.ReturnDetailModel;
import com.ixtenia.barkodotomasyon.model.SalesDetailModel;
import com.ixtenia.barkodotomasyon.model.SalesReturnDetailModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.AcceptGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.PreviousGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.AcceptReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.PreviousReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.AcceptSalesActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.PreviousSalesDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.AcceptSalesReturnActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.PreviousSalesReturnDetailsActivity;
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
 * Implements IFragmentTabs so a tab container can ask for a title through getName. The view fields
 * are set in onCreateView, and createExpandableSection relies on them.
 */
public class WaitingFragment extends Fragment implements IFragmentTabs {
    private ViewGroup root;
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays null until setWaitingCount is called. A null or non-positive value makes getName leave
     * the count out of the title.
     */
    private Integer waitingCount;

    /**
     * Builds a new SectionedExpandableLayoutHelper on mRecyclerView and fills it with grouped
     * entries. It dereferences mRecyclerView, so it can only run after onCreateView has assigned
     * that field. The trailing arguments 1 and 1 are passed to the helper as shown.
     */
    public void createExpandableSection(){
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(),mRecyclerView,new ItemClickListener() {
            @Override
            public void itemClicked(Item item) {
                //Not Applicable
            }

            @Override
            public void itemClicked(Section section) {
                LogHelper.e("Section clicked");
            }

            // Chooses a branch by the runtime type of the host activity. Each of the four branches
            // sends a model built with the current username and Function.GORUNTULENME. If the host
            // is none of these four activities, a tap only logs.
            @Override
            public void itemClicked(PreviousEntry item) {
                LogHelper.e("item clicked");
                if (getActivity() instanceof PreviousReturnDetailsActivity)
                {

                    // Shows an indeterminate progress dialog and keeps it in the field so the
                    // asynchronous callbacks below can dismiss it.
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    // Declared final so the anonymous listener can put into the intent the same
                    // instance that was handed to getReturnDetail.
                    final ReturnDetailModel returnDetailModel = new ReturnDetailModel();
                    returnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    returnDetailModel.setDeliveryNo(item.getVbeln_t());
                    returnDetailModel.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getReturnDetail(getActivity(), returnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // When the fragment is detached or its activity is destroyed, no
                            // intent is built, because getActivity() would be null or unusable.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent acceptReturnIntent = new Intent(getActivity(), AcceptReturnDetailActivity.class);
                            acceptReturnIntent.putExtra("extraReturnDetail", returnDetailModel);
                            acceptReturnIntent.putExtra("isEditable", false);
                            // Opens the detail read-only through isEditable false. All four
                            // branches use request code 200.
                            startActivityForResult(acceptReturnIntent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            // When no live host remains, the dialog is still dismissed before
                            // returning, and no error dialog is attempted.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            // The host type is checked again before the cast, because the activity
                            // may have changed since the click.
                            if (getActivity() instanceof PreviousReturnDetailsActivity) {
                                ((PreviousReturnDetailsActivity) getActivity()).dialogError(error);
                            }
                        }
                    });

                }
                else if (getActivity() instanceof PreviousGoodEntranceActivity)
                {

                    // Unlike the other branches, a good entrance request carries the entry's
                    // plate, date, invoice document number and delivery number, not the delivery
                    // number alone.
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final GoodEntryModel goodEntry = new GoodEntryModel();
                    goodEntry.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    goodEntry.setFunction(Function.GORUNTULENME.toString());
                    // isEmpty() is called on each of these entry fields, so each must be non-null
                    // here.
                    goodEntry.setVehiclePlate(item.getPlaka().isEmpty() ? "" : item.getPlaka());
                    goodEntry.setDate(item.getTarih().isEmpty() ? "" : item.getTarih());
                    goodEntry.setInvoiceDocumentNo(item.getVbeln_f().isEmpty() ? "" : item.getVbeln_f());
                    goodEntry.setDeliveryNo(!item.getVbeln_t().isEmpty() ? item.getVbeln_t() : "");

                    new IntentServiceController().getGoodEntranceDetail(getActivity(), goodEntry, new IntentServiceController.IHttpResponseListener() {

                        @Override
                        public void onDone() {
                            // If the host is gone this returns without touching the dialog. When
                            // the host is alive, the dialog is dismissed only if it exists and is
                            // still showing.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            Intent acceptGoodEntranceIntent = new Intent(getActivity(), AcceptGoodEntranceActivity.class);
                            acceptGoodEntranceIntent.putExtra("goodEntry", goodEntry);
                            acceptGoodEntranceIntent.putExtra("isEditable", false);
                            startActivityForResult(acceptGoodEntranceIntent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            // Unlike the other error handlers, this one returns without dismissing
                            // the dialog when the host is gone.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading good entrance");
                            if (getActivity() instanceof PreviousGoodEntranceActivity) {
                                ((PreviousGoodEntranceActivity) getActivity()).dialogError(error);
                            }
                        }
                    });
                }
                else if (getActivity() instanceof PreviousSalesDetailsActivity)
                {
                    // The sales branch follows the same pattern as the return branch: delivery
                    // number only, with the result passed to AcceptSalesActivity under "sales".
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final SalesDetailModel salesDetail = new SalesDetailModel();
                    salesDetail.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesDetail.setDeliveryNo(item.getVbeln_t());
                    salesDetail.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getSalesDetail(getActivity(), salesDetail, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent acceptSalesIntent = new Intent(getActivity(), AcceptSalesActivity.class);
                            acceptSalesIntent.putExtra("sales", salesDetail);
                            acceptSalesIntent.putExtra("isEditable", false);
                            startActivityForResult(acceptSalesIntent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading sales detail");
                            if (getActivity() instanceof PreviousSalesDetailsActivity) {
                                ((PreviousSalesDetailsActivity) getActivity()).dialogError(error);
                            }
                        }
                    });
                }
                else if (getActivity() instanceof PreviousSalesReturnDetailsActivity)
                {

                    // The sales return branch sends the delivery number only and hands its model
                    // to AcceptSalesReturnActivity under "salesReturn".
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final SalesReturnDetailModel salesReturnDetail = new SalesReturnDetailModel();
                    salesReturnDetail.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesReturnDetail.setDeliveryNo(item.getVbeln_t());
                    salesReturnDetail.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getSalesReturnDetail(getActivity(), salesReturnDetail, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent acceptSalesReturnIntent = new Intent(getActivity(), AcceptSalesReturnActivity.class);
                            acceptSalesReturnIntent.putExtra("salesReturn", salesReturnDetail);
                            acceptSalesReturnIntent.putExtra("isEditable", false);
                            startActivityForResult(acceptSalesReturnIntent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading sales detail");
                            if (getActivity() instanceof PreviousSalesReturnDetailsActivity) {
                                ((PreviousSalesReturnDetailsActivity) getActivity()).dialogError(error);
                            }
                        }
                    });
                }
            }

            @Override
            public void itemClicked(CountingDetailResponse item) {
                //not applicable
            }
        },1,1);

        // LinkedHashMap keeps sections in first-seen order. For example, entries dated A, B, A
        // become section A with two entries followed by section B with one.
        Map<String, ArrayList<PreviousEntry>> sectionList = new LinkedHashMap<>();
        if (DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries() != null) {
            for (PreviousEntry entry : DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries()) {
                // Keeps only entries whose status string equals "0" immediately followed by the
                // constant's toString(). All other entries are left out of the list.
                if (entry.getDurum().equals("0" + Status.SAP_SISTEMINDE_ONAYDA.toString()))
                {
                    // The section key is the screen-formatted date, so entries whose service dates
                    // convert to the same screen string share one section.
                    if (sectionList.containsKey(FormatHelper.convertWSDateToScreenDate(entry.getIslemtarihi()))) {
                        sectionList.get(FormatHelper.convertWSDateToScreenDate(entry.getIslemtarihi())).add(entry);
                    } else {
                        ArrayList<PreviousEntry> entries = new ArrayList<>();
                        entries.add(entry);
                        sectionList.put(FormatHelper.convertWSDateToScreenDate(entry.getIslemtarihi()), entries);
                    }
                }
            }
            // Sections are handed to the helper in map order, each with its entries and no image.
            for (Map.Entry<String, ArrayList<PreviousEntry>> entry : sectionList.entrySet()) {
                sectionedExpandableLayoutHelper.addSectionWithoutImage(entry.getKey(), entry.getValue());
            }
        }
        // Runs even when the shared list is null, so the helper is notified with no sections and
        // the empty view is left to show.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        // The layout animation is set here and again in onCreateView after this method returns.
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

    }

    private ProgressDialog dialog;

    /**
     * Worked example: with waitingCount 3 the result is the fragment_waiting string followed by "
     * (3)". With 0 or null it is the plain string.
     */
    @Override
    public String getName(Context context)
    {
        if (waitingCount!=null && waitingCount > 0)
            return context.getString(R.string.fragment_waiting) + " (" + waitingCount + ")";
        else
            return context.getString(R.string.fragment_waiting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so no layout parameters from the container are applied to
        // root. The layout is reused from fragment_sents.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_sents, null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        mRecyclerView = root.findViewById(R.id.list_sents);
        // Tells RecyclerView that its size does not depend on adapter contents, which lets it skip
        // some layout passes.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // EmptyRecyclerView is given the emptyview child and a string resource to show when the
        // list has no items.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview),R.string.no_previous_good_entrance);

        // Must come after the recycler view and its layout manager are set, because the helper is
        // built on mRecyclerView.
        createExpandableSection();

        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
        // Pull to refresh only hides the indicator; no data is reloaded
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return root;
    }

    /**
     * Only stores the value. The tab title changes the next time getName is called, not
     * immediately.
     */
    public void setWaitingCount(Integer waitingCount){
        this.waitingCount = waitingCount;
    }

}
