/*
 * Lists the approved previous entries as expandable sections grouped by date, and opens a
 * read-only detail screen when an entry is tapped. onCreateView sets up the RecyclerView and calls
 * createExpandableSection. That method filters the application-wide previous entries by status,
 * groups them by screen date and hands each group to SectionedExpandableLayoutHelper. A tapped
 * entry is handled according to the hosting activity's type: the matching detail is downloaded
 * through IntentServiceController behind a progress dialog, then the matching accept activity
 * starts with request code 200. A RESULT_OK back on code 200 makes the host call callFunction and
 * then createLayout.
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
 * A tab whose title comes from getName through IFragmentTabs; it only works fully when hosted by
 * one of the four previous-entries activities it checks for.
 */
public class AcceptedFragment extends Fragment implements IFragmentTabs {


    private ViewGroup root;
    /**
     * The refresh listener only stops the spinner, so a swipe never reloads the data.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;

    /**
     * Progress dialog for the current detail download. Each click replaces it, so the response
     * callbacks always dismiss the dialog shown most recently.
     */
    private ProgressDialog dialog;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.fragment_accepted);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is the layout's own root and the fragment
        // machinery attaches it to the container.
        root = (ViewGroup)inflater.inflate(R.layout.fragment_sents,null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        mRecyclerView = root.findViewById(R.id.list_sents);
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The placeholder view and the no-previous-entries message are handed to EmptyRecyclerView
        // for when the list has no rows.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);

        // Runs after the layout manager and empty view are set, because the helper is given this
        // same mRecyclerView.
        createExpandableSection();

        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the indicator straight away; no request is made here.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return root;
    }

    /**
     * Builds the helper with the click handling, collects approved entries into date groups and
     * adds one section per group, then refreshes the list.
     */
    public void createExpandableSection()
    {
        // The trailing 1, 1 arguments are passed to the helper as they stand.
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(),mRecyclerView, new ItemClickListener()
        {
            @Override
            public void itemClicked(Item item) {

            }

            @Override
            public void itemClicked(Section section) {
                LogHelper.e("Section clicked");
            }

            // Chooses the request by the host activity's type. If the host is none of the four
            // checked types, the click only logs.
            @Override
            public void itemClicked(PreviousEntry previousEntry) {
                LogHelper.e("item clicked");

                if(getActivity() instanceof PreviousReturnDetailsActivity){
                    // Shows an indeterminate dialog with no title while the return detail
                    // downloads.
                    dialog = ProgressDialog.show(getActivity(),null,
                            getString(R.string.downloading),true);
                    // Declared final so the callback can put this same instance into the Intent
                    // once the download finishes.
                    final ReturnDetailModel returnDetailModel = new ReturnDetailModel();
                    returnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    returnDetailModel.setDeliveryNo(previousEntry.getVbeln_t());
                    returnDetailModel.setFunction(Function.GORUNTULENME.toString());
                    new IntentServiceController().getReturnDetail(getActivity(),returnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // Returns early if the fragment is detached or the activity is
                            // destroyed, because the Intent needs a live activity.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent i = new Intent(getActivity(), AcceptReturnDetailActivity.class);
                            i.putExtra("extraReturnDetail",returnDetailModel);
                            i.putExtra("isEditable",false);
                            // Request code 200 is the only code onActivityResult reacts to, and
                            // then only with RESULT_OK.
                            startActivityForResult(i,200);
                        }
                        @Override
                        public void onError(String message) {
                            // On this path the dialog is dismissed even though the host is gone.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            // The type is checked again before the cast, because getActivity is
                            // read fresh inside the callback.
                            if (getActivity() instanceof PreviousReturnDetailsActivity)
                                ((PreviousReturnDetailsActivity) getActivity()).dialogError(message);
                        }
                    });
                }
                else if (getActivity() instanceof PreviousGoodEntranceActivity) {
                    dialog = ProgressDialog.show(getActivity(),null,
                            getString(R.string.downloading),true);
                    final GoodEntryModel goodEntryModel = new GoodEntryModel();
                    goodEntryModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    goodEntryModel.setFunction(Function.GORUNTULENME.toString());
                    // Each of these four fields is read through isEmpty, so plate, date, invoice
                    // number and delivery number must not be null. An empty value is stored as an
                    // empty string.
                    goodEntryModel.setVehiclePlate( previousEntry.getPlaka().isEmpty() ? "" : previousEntry.getPlaka());
                    goodEntryModel.setDate(previousEntry.getTarih().isEmpty() ?"":previousEntry.getTarih());
                    goodEntryModel.setInvoiceDocumentNo( previousEntry.getVbeln_f().isEmpty() ? "" : previousEntry.getVbeln_f());
                    goodEntryModel.setDeliveryNo( previousEntry.getVbeln_t().isEmpty() ? "" : previousEntry.getVbeln_t());
                    new IntentServiceController().getGoodEntranceDetail(getActivity(),goodEntryModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            // This branch is the only one that checks the dialog for null and for
                            // showing before dismissing it.
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            Intent i = new Intent(getActivity(), AcceptGoodEntranceActivity.class);
                            i.putExtra("goodEntry",goodEntryModel);
                            i.putExtra("isEditable",false);
                            startActivityForResult(i,200);
                        }
                        @Override
                        public void onError(String message) {
                            // This branch returns when the host is gone without dismissing the
                            // dialog.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            LogHelper.e("error downloading good entrance");
                            if (getActivity() instanceof PreviousGoodEntranceActivity)
                                ((PreviousGoodEntranceActivity) getActivity()).dialogError(message);
                        }
                    });
                }

                else if(getActivity() instanceof PreviousSalesDetailsActivity){
                    dialog = ProgressDialog.show(getActivity(),null,
                            getString(R.string.downloading),true);
                    // Same flow as the return branch: username, delivery number and viewing
                    // function, then AcceptSalesActivity under the "sales" extra.
                    final SalesDetailModel salesDetailModel = new SalesDetailModel();
                    salesDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesDetailModel.setDeliveryNo(previousEntry.getVbeln_t());
                    salesDetailModel.setFunction(Function.GORUNTULENME.toString());
                    new IntentServiceController().getSalesDetail(getActivity(),salesDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent i = new Intent(getActivity(), AcceptSalesActivity.class);
                            i.putExtra("sales",salesDetailModel);
                            i.putExtra("isEditable",false);
                            startActivityForResult(i,200);
                        }
                        @Override
                        public void onError(String message) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading sales detail");
                            if (getActivity() instanceof PreviousSalesDetailsActivity)
                                ((PreviousSalesDetailsActivity) getActivity()).dialogError(message);
                        }
                    });
                }

                else if(getActivity() instanceof PreviousSalesReturnDetailsActivity){
                    dialog = ProgressDialog.show(getActivity(),null,
                            getString(R.string.downloading),true);
                    // Sales returns use the same pattern; the model goes to
                    // AcceptSalesReturnActivity under the "salesReturn" extra.
                    final SalesReturnDetailModel salesReturnDetailModel = new SalesReturnDetailModel();
                    salesReturnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesReturnDetailModel.setDeliveryNo(previousEntry.getVbeln_t());
                    salesReturnDetailModel.setFunction(Function.GORUNTULENME.toString());
                    new IntentServiceController().getSalesReturnDetail(getActivity(),salesReturnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent i = new Intent(getActivity(), AcceptSalesReturnActivity.class);
                            i.putExtra("salesReturn",salesReturnDetailModel);
                            i.putExtra("isEditable",false);
                            startActivityForResult(i,200);
                        }
                        @Override
                        public void onError(String message) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading sales detail");
                            if (getActivity() instanceof PreviousSalesReturnDetailsActivity)
                                ((PreviousSalesReturnDetailsActivity) getActivity()).dialogError(message);
                        }
                    });
                }
            }

            // Counting-detail clicks are not handled on this tab.
            @Override
            public void itemClicked(CountingDetailResponse countingDetailResponse) {

            }

        },1, 1);

        // A LinkedHashMap keeps the dates in the order they are first met, so sections follow the
        // order of the source list.
        LinkedHashMap<String,ArrayList<PreviousEntry>> previousEntryLinkedHashMap = new LinkedHashMap<>();

        // A null list adds no sections, but notifyDataSetChanged below still runs and the list
        // shows as empty.
        if (DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries() != null) {
            // Group approved entries by their display date
            for(PreviousEntry p: DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries()){
                // Keeps only entries whose durum equals "0" followed by the SAP-approved or the
                // automatic-approval status text; any other status is skipped. A null durum would
                // throw here.
                if(p.getDurum().equals("0"+ Status.SAP_SISTEMINDE_ONAYLANDI.toString()) || p.getDurum().equals("0"+ Status.OTOMATIK_ONAY.toString())){
                    // Groups by the converted screen date, not the raw service date. Two entries
                    // whose dates convert to the same screen text go into one list, in source
                    // order.
                    if(previousEntryLinkedHashMap.containsKey(FormatHelper.convertWSDateToScreenDate(p.getIslemtarihi()))){
                        previousEntryLinkedHashMap.get(FormatHelper.convertWSDateToScreenDate(p.getIslemtarihi())).add(p);
                    } else {
                        ArrayList<PreviousEntry> previousEntries = new ArrayList<>();
                        previousEntries.add(p);
                        previousEntryLinkedHashMap.put(FormatHelper.convertWSDateToScreenDate(p.getIslemtarihi()), previousEntries);
                    }
                }
            }

            // One section per date, headed by the date text, with no image.
            for(Map.Entry<String,ArrayList<PreviousEntry>> entry : previousEntryLinkedHashMap.entrySet()){
                sectionedExpandableLayoutHelper.addSectionWithoutImage(entry.getKey(),entry.getValue());
            }
        }

        // Called once after all sections are added, so the adapter sees the whole data set.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();

        // The layout animation is set again after the data is loaded; onCreateView sets the same
        // animation after this method returns.
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
    }

    /**
     * Reacts only to a confirmed result from the detail screen opened with code 200. Other codes
     * and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // For each host type, callFunction runs before createLayout, so the host reloads
                // before it rebuilds its layout.
                if (getActivity() instanceof PreviousGoodEntranceActivity){
                    ((PreviousGoodEntranceActivity) getActivity()).callFunction();
                    ((PreviousGoodEntranceActivity) getActivity()).createLayout();
                }
                else if(getActivity() instanceof PreviousReturnDetailsActivity){
                    ((PreviousReturnDetailsActivity) getActivity()).callFunction();
                    ((PreviousReturnDetailsActivity) getActivity()).createLayout();
                }
                else if(getActivity() instanceof PreviousSalesDetailsActivity){
                    ((PreviousSalesDetailsActivity) getActivity()).callFunction();
                    ((PreviousSalesDetailsActivity) getActivity()).createLayout();
                }
                else if(getActivity() instanceof PreviousSalesReturnDetailsActivity){
                    ((PreviousSalesReturnDetailsActivity) getActivity()).callFunction();
                    ((PreviousSalesReturnDetailsActivity) getActivity()).createLayout();
                }
            }
        }
    }

}
