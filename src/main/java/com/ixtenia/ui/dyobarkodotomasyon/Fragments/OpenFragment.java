/*
 * Shows the previously saved entries held by the application instance as a date-grouped expandable
 * list and, when an entry is tapped, downloads its full detail and opens the matching accept
 * screen. onCreateView wires the RecyclerView, then createExpandableSection filters the shared
 * previous-entry list by status, groups it by display date and hands the groups to the section
 * helper. The tap handler picks one of four document kinds from the hosting activity's type. It
 * fills a request model with the user name, the view function and the entry's identifying values,
 * then calls the matching IntentServiceController method. On success the accept screen starts with
 * request code 200, and onActivityResult answers that code by calling the host's callFunction.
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
 * Tab page for the IFragmentTabs host; getName supplies the tab title from a string resource.
 */
public class OpenFragment extends Fragment implements IFragmentTabs {

    private ViewGroup root;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Progress dialog for the detail download in progress; assigned when an entry is tapped and
     * dismissed in the service callbacks, so a second tap before completion replaces the reference
     * the callbacks later dismiss.
     */
    private ProgressDialog dialog;

    @Override
    public String getName(Context context) {
        return context.getString(R.string.fragment_open);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used to resolve the root's layout
        // parameters.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_sents, null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        mRecyclerView = root.findViewById(R.id.list_sents);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The empty view appears when the adapter has no rows, using the no-previous-good-entrance
        // text whichever of the four document kinds the host shows.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);

        //init section
        createExpandableSection();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());


        // The refresh listener itself fetches nothing; it only clears the refresh indicator the
        // swipe gesture turned on.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return root;
    }

    //create section layout
    public void createExpandableSection() {
        // Each call builds a new helper bound to mRecyclerView; of its callbacks only the
        // PreviousEntry one does real work.
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), mRecyclerView, new ItemClickListener() {
            @Override
            public void itemClicked(PreviousEntry previousEntry) {
                LogHelper.e("item clicked");
                // The branch is chosen by the host activity's class; if the host is none of the
                // four listed types, a tap only logs.
                if(getActivity() instanceof PreviousReturnDetailsActivity){

                    // Modal, indeterminate dialog that blocks further taps while the download
                    // runs.
                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final ReturnDetailModel returnDetailModel = new ReturnDetailModel();
                    returnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    // The request is keyed by the entry's getVbeln_t value as the delivery number.
                    returnDetailModel.setDeliveryNo(previousEntry.getVbeln_t());
                    returnDetailModel.setFunction(Function.GORUNTULENME.toString());

                    // The model is final so that the callback can put the same instance it handed
                    // to the service into the intent.
                    new IntentServiceController().getReturnDetail(getActivity(), returnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // Starting an activity needs a live host, so if the host is gone or
                            // destroyed the callback stops before touching the dialog or
                            // navigating.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), AcceptReturnDetailActivity.class);
                            intent.putExtra("extraReturnDetail", returnDetailModel);
                            intent.putExtra("isEditable", true);
                            // Request code 200 is the one onActivityResult checks before asking
                            // the host to refresh.
                            startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            // Even when the host is gone, the dialog is dismissed before
                            // returning.
                            if(getActivity() == null || getActivity().isDestroyed()){
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading return detail");
                            // The host type is checked again before the cast because dialogError
                            // exists only on that activity class.
                            if(getActivity() instanceof PreviousReturnDetailsActivity) {
                                ((PreviousReturnDetailsActivity)getActivity()).dialogError(error);
                            }
                        }
                    });

                } else if (getActivity() instanceof PreviousGoodEntranceActivity){

                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final GoodEntryModel goodEntryModel = new GoodEntryModel();

                    goodEntryModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    goodEntryModel.setFunction(Function.GORUNTULENME.toString());
                    // isEmpty is called on each field, so getPlaka, getTarih and getVbeln_f must
                    // not return null; either way the value passed on equals the entry's value.
                    goodEntryModel.setVehiclePlate(previousEntry.getPlaka().isEmpty() ? "" : previousEntry.getPlaka());
                    goodEntryModel.setDate(previousEntry.getTarih().isEmpty() ? "" : previousEntry.getTarih());
                    goodEntryModel.setInvoiceDocumentNo(previousEntry.getVbeln_f().isEmpty() ? "" : previousEntry.getVbeln_f());
                    // Same outcome with the condition inverted: an empty delivery number stays
                    // empty, any other is copied.
                    goodEntryModel.setDeliveryNo(!previousEntry.getVbeln_t().isEmpty() ? previousEntry.getVbeln_t(): "");

                    new IntentServiceController().getGoodEntranceDetail(getActivity(), goodEntryModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // This branch dismisses only a non-null dialog that is still showing,
                            // whereas the other branches call dismiss directly.
                            if(getActivity() == null || getActivity().isDestroyed()){
                                return;
                            }
                            if(dialog != null){
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            Intent intent = new Intent(getActivity(), AcceptGoodEntranceActivity.class);
                            intent.putExtra("goodEntry", goodEntryModel);
                            intent.putExtra("isEditable", true);
                            startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            // Here a gone or destroyed host returns without dismissing the dialog.
                            if(getActivity() == null || getActivity().isDestroyed()){
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading good entrance");
                            if(getActivity() instanceof PreviousGoodEntranceActivity) {
                                ((PreviousGoodEntranceActivity)getActivity()).dialogError(error);
                            }
                        }
                    });

                } else if (getActivity() instanceof PreviousSalesDetailsActivity) {

                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final SalesDetailModel salesDetailModel = new SalesDetailModel();
                    salesDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesDetailModel.setDeliveryNo(previousEntry.getVbeln_t());
                    salesDetailModel.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getSalesDetail(getActivity(), salesDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), AcceptSalesActivity.class);
                            // Each accept screen reads its model under its own extra key:
                            // "extraReturnDetail", "goodEntry", "sales" or "salesReturn".
                            intent.putExtra("sales", salesDetailModel);
                            intent.putExtra("isEditable", true);
                            startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null || getActivity().isDestroyed()){
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            LogHelper.e("error downloading sales detail");
                            if(getActivity() instanceof PreviousSalesDetailsActivity) {
                                ((PreviousSalesDetailsActivity)getActivity()).dialogError(error);
                            }
                        }
                    });

                } else if (getActivity() instanceof PreviousSalesReturnDetailsActivity){

                    dialog = ProgressDialog.show(getActivity(), null, getString(R.string.downloading), true);
                    final SalesReturnDetailModel salesReturnDetailModel = new SalesReturnDetailModel();
                    salesReturnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesReturnDetailModel.setDeliveryNo(previousEntry.getVbeln_t());
                    salesReturnDetailModel.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getSalesReturnDetail(getActivity(), salesReturnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), AcceptSalesReturnActivity.class);
                            intent.putExtra("salesReturn", salesReturnDetailModel);
                            intent.putExtra("isEditable", true);
                            startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null || getActivity().isDestroyed()){
                                dialog.dismiss();
                                return;
                            }
                            dialog.dismiss();
                            // This message text is the same one logged by the sales-detail branch.
                            LogHelper.e("error downloading sales detail");
                            if(getActivity() instanceof PreviousSalesReturnDetailsActivity) {
                                ((PreviousSalesReturnDetailsActivity)getActivity()).dialogError(error);
                            }
                        }
                    });
                }
            }

            @Override
            public void itemClicked(CountingDetailResponse countingDetail) {
            }

            @Override
            public void itemClicked(Item item) {
            }

            @Override
            public void itemClicked(Section section) {
                LogHelper.e("Section clicked");
            }
        }, 1, 1);

        // LinkedHashMap keeps dates in the order first seen, so entries dated A, B, A give section
        // A with two entries followed by section B with one.
        LinkedHashMap<String, ArrayList<PreviousEntry>> entryList = new LinkedHashMap<String, ArrayList<PreviousEntry>>();

        // With no previous entries, no sections are added but notifyDataSetChanged still runs, so
        // the empty view shows.
        if (DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries() != null) {
            for (PreviousEntry entry : DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries()) {
                // Only entries whose getDurum equals "0" followed by one of the two status names
                // are kept; getDurum must not be null.
                if (entry.getDurum().equals("0" + Status.BELGE_KULLANILIYOR.toString()) || entry.getDurum().equals("0" + Status.BELGE_KULLANIM_DISI.toString())) {
                    // The section key is getIslemtarihi converted to the screen date format,
                    // computed anew for the lookup, the append and the insert.
                    if (entryList.containsKey(FormatHelper.convertWSDateToScreenDate(entry.getIslemtarihi()))) {
                        entryList.get(FormatHelper.convertWSDateToScreenDate(entry.getIslemtarihi())).add(entry);
                    } else {
                        ArrayList<PreviousEntry> entries = new ArrayList<>();
                        entries.add(entry);
                        entryList.put(FormatHelper.convertWSDateToScreenDate(entry.getIslemtarihi()), entries);
                    }
                }
            }

            for (Map.Entry<String, ArrayList<PreviousEntry>> item : entryList.entrySet()) {
                // One section per date, holding that date's entries in source order.
                sectionedExpandableLayoutHelper.addSectionWithoutImage(item.getKey(), item.getValue());
            }
        }
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 200 with RESULT_OK trigger a refresh; a cancelled accept
        // screen changes nothing.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // The refresh is delegated to the host's callFunction, matched by the same four
                // host types as the tap handler.
                if(getActivity() instanceof PreviousGoodEntranceActivity){
                    ((PreviousGoodEntranceActivity)getActivity()).callFunction();
                } else if(getActivity() instanceof PreviousReturnDetailsActivity) {
                    ((PreviousReturnDetailsActivity)getActivity()).callFunction();
                } else if(getActivity() instanceof PreviousSalesDetailsActivity) {
                    ((PreviousSalesDetailsActivity)getActivity()).callFunction();
                }else if(getActivity() instanceof PreviousSalesReturnDetailsActivity) {
                    ((PreviousSalesReturnDetailsActivity)getActivity()).callFunction();
                }
            }
        }
    }


}
