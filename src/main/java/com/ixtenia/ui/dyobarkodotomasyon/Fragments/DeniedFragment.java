/*
 * Lists the previous entries whose status equals "0" followed by Status.SAP_SISTEMINDEN_RED,
 * grouped by formatted transaction date, and opens a detail screen for a tapped entry.
 * onCreateView sets up the list and calls createExpandableSection, which reads the
 * application-wide entry list and builds the sections and the click listener. On a click, the host
 * activity's type decides which request model is built, which download call runs and which Accept
 * activity is started with request code 200. When that activity returns RESULT_OK,
 * onActivityResult asks the same kind of host to run callFunction. The tab title adds waitingCount
 * only after setWaitingCount has stored a positive value.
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

public class DeniedFragment extends Fragment implements IFragmentTabs {
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Nullable count shown in the tab title; null, zero or negative values leave the title without
     * a number.
     */
    private Integer waitingCount;

    private ViewGroup root;

    /**
     * A single field shared by all four click branches, so each callback dismisses whichever
     * progress dialog was shown most recently.
     */
    private ProgressDialog dialog;

    @Override
    public String getName(Context context) {
        // For example, a waitingCount of 3 yields the fragment_denied text followed by " (3)",
        // while null or 0 yields the plain text.
        if (waitingCount != null && waitingCount > 0)
            return context.getString(R.string.fragment_denied) + " (" + waitingCount + ")";
        else return context.getString(R.string.fragment_denied);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 matches the request code passed to every startActivityForResult call below, so only
        // a detail screen opened from this list, and finishing with RESULT_OK, triggers a host
        // reload. A host of any other type is ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (getActivity() instanceof PreviousGoodEntranceActivity)
                ((PreviousGoodEntranceActivity) getActivity()).callFunction();
            else if (getActivity() instanceof PreviousReturnDetailsActivity)
                ((PreviousReturnDetailsActivity) getActivity()).callFunction();
            else if (getActivity() instanceof PreviousSalesDetailsActivity)
                ((PreviousSalesDetailsActivity) getActivity()).callFunction();
            else if (getActivity() instanceof PreviousSalesReturnDetailsActivity)
                ((PreviousSalesReturnDetailsActivity) getActivity()).callFunction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here and its root layout
        // params are not resolved against container.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_sents, null);

        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = root.findViewById(R.id.list_sents);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The empty view always shows the no_previous_good_entrance text, whichever host activity
        // holds the fragment.
        mRecyclerView.setEmptyView(root.findViewById(R.id.emptyview), R.string.no_previous_good_entrance);
        // Must run after the layout manager and empty view are set, because the helper is built
        // around mRecyclerView.
        createExpandableSection();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner; it does not rebuild the list or fetch
                // data.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return root;
    }

    /**
     * Only stores the value; the new count appears the next time getName is called.
     */
    public void setWaitingCount(Integer waitingCount) {
        this.waitingCount = waitingCount;
    }

    //region Click Helpers

    public void createExpandableSection() {
        // Rebuilds the helper on each call; only the PreviousEntry overload of the listener below
        // does real work.
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), mRecyclerView, new ItemClickListener() {
            @Override
            public void itemClicked(Section section) {
                // Section, Item and CountingDetailResponse clicks are logged or ignored; entries
                // in this list arrive through the PreviousEntry overload.
                LogHelper.e("Section clicked");
            }

            @Override
            public void itemClicked(Item item) {

            }

            @Override
            public void itemClicked(CountingDetailResponse returnResponse) {

            }

            @Override
            public void itemClicked(PreviousEntry previous) {
                LogHelper.e("item clicked");
                // The host activity selects the branch; if the host matches none of the four
                // types, nothing is shown or requested.
                if (getActivity() instanceof PreviousReturnDetailsActivity) {
                    // Indeterminate progress dialog kept in the shared field until the download
                    // callback dismisses it.
                    dialog = ProgressDialog.show(getActivity(), null,
                            getString(R.string.downloading), true);

                    // Final so the callback can pass the same instance that was given to
                    // getReturnDetail as the "extraReturnDetail" extra.
                    final ReturnDetailModel returnDetailModel = new ReturnDetailModel();
                    returnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    returnDetailModel.setDeliveryNo(previous.getVbeln_t());
                    returnDetailModel.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getReturnDetail(getActivity(), returnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            // If the fragment has been detached or the activity destroyed, it
                            // returns before dismissing the dialog or starting any activity.
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();

                            Intent intent = new Intent(getActivity(), AcceptReturnDetailActivity.class);
                            intent.putExtra("extraReturnDetail", returnDetailModel);
                            intent.putExtra("isEditable", true);
                            // Started from the fragment, not the activity, so the result comes
                            // back to this fragment's onActivityResult with code 200.
                            DeniedFragment.this.startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            // Both paths dismiss the dialog; the error message is shown through
                            // the host only while the activity is still alive.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            } else {
                                dialog.dismiss();
                                LogHelper.e("error downloading return detail");
                                if (getActivity() instanceof PreviousReturnDetailsActivity)
                                    ((PreviousReturnDetailsActivity) getActivity()).dialogError(message);
                            }
                        }
                    });
                } else if (getActivity() instanceof PreviousGoodEntranceActivity) {
                    dialog = ProgressDialog.show(getActivity(), null,
                            getString(R.string.downloading), true);

                    final GoodEntryModel goodEntryModel = new GoodEntryModel();
                    goodEntryModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    goodEntryModel.setFunction(Function.GORUNTULENME.toString());
                    // Unlike the other three branches, which send only the delivery number, this
                    // request also carries the plate, date and invoice number of the tapped entry.
                    goodEntryModel.setVehiclePlate(previous.getPlaka().isEmpty() ? "" : previous.getPlaka());
                    goodEntryModel.setDate(previous.getTarih().isEmpty() ? "" : previous.getTarih());
                    goodEntryModel.setInvoiceDocumentNo(previous.getVbeln_f().isEmpty() ? "" : previous.getVbeln_f());
                    goodEntryModel.setDeliveryNo(previous.getVbeln_t().isEmpty() ? "" : previous.getVbeln_t());

                    new IntentServiceController().getGoodEntranceDetail(getActivity(), goodEntryModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed())
                                return;

                            // Dismisses only a dialog that exists and is still showing.
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                            Intent intent = new Intent(getActivity(), AcceptGoodEntranceActivity.class);
                            intent.putExtra("goodEntry", goodEntryModel);
                            intent.putExtra("isEditable", true);
                            DeniedFragment.this.startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            // In this branch, a gone or destroyed activity returns without
                            // dismissing the dialog.
                            if (getActivity() == null || getActivity().isDestroyed())
                                return;

                            dialog.dismiss();
                            LogHelper.e("error downloading good entrance");
                            if (getActivity() instanceof PreviousGoodEntranceActivity)
                                ((PreviousGoodEntranceActivity) getActivity()).dialogError(message);
                        }
                    });
                } else if (getActivity() instanceof PreviousSalesDetailsActivity) {
                    dialog = ProgressDialog.show(getActivity(), null,
                            getString(R.string.downloading), true);

                    final SalesDetailModel salesDetailModel = new SalesDetailModel();
                    salesDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesDetailModel.setDeliveryNo(previous.getVbeln_t());
                    salesDetailModel.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getSalesDetail(getActivity(), salesDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();

                            Intent intent = new Intent(getActivity(), AcceptSalesActivity.class);
                            // Each detail activity reads its model under its own extra key:
                            // "extraReturnDetail", "goodEntry", "sales" or "salesReturn".
                            intent.putExtra("sales", salesDetailModel);
                            intent.putExtra("isEditable", true);
                            DeniedFragment.this.startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            } else {
                                dialog.dismiss();
                                LogHelper.e("error downloading sales detail");
                                if (getActivity() instanceof PreviousSalesDetailsActivity)
                                    ((PreviousSalesDetailsActivity) getActivity()).dialogError(message);
                            }
                        }
                    });

                } else if (getActivity() instanceof PreviousSalesReturnDetailsActivity) {
                    dialog = ProgressDialog.show(getActivity(), null,
                            getString(R.string.downloading), true);

                    final SalesReturnDetailModel salesReturnDetailModel = new SalesReturnDetailModel();
                    salesReturnDetailModel.setUsername(DyoBarkodOtomasyonApplication.getInstance().getUsername());
                    salesReturnDetailModel.setDeliveryNo(previous.getVbeln_t());
                    salesReturnDetailModel.setFunction(Function.GORUNTULENME.toString());

                    new IntentServiceController().getSalesReturnDetail(getActivity(), salesReturnDetailModel, new IntentServiceController.IHttpResponseListener() {
                        @Override
                        public void onDone() {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            dialog.dismiss();

                            Intent intent = new Intent(getActivity(), AcceptSalesReturnActivity.class);
                            intent.putExtra("salesReturn", salesReturnDetailModel);
                            intent.putExtra("isEditable", true);
                            DeniedFragment.this.startActivityForResult(intent, 200);
                        }

                        @Override
                        public void onError(String message) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                dialog.dismiss();
                                return;
                            } else {
                                dialog.dismiss();
                                LogHelper.e("error downloading sales detail");
                                if (getActivity() instanceof PreviousSalesReturnDetailsActivity)
                                    ((PreviousSalesReturnDetailsActivity) getActivity()).dialogError(message);
                            }
                        }
                    });
                }
            }
        }, 1, 1);

        // LinkedHashMap keeps the sections in the order in which each date first appears in the
        // entry list.
        Map<String, ArrayList<PreviousEntry>> map = new LinkedHashMap<String, ArrayList<PreviousEntry>>();

        // A null entry list adds no sections, but notifyDataSetChanged below still runs.
        if (DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries() == null) {
            //no data
        } else {
            for (PreviousEntry item : DyoBarkodOtomasyonApplication.getInstance().getPreviousEntries()) {
                // Only entries whose status equals "0" followed by the enum's string are listed;
                // all others are skipped.
                if (item.getDurum().equals("0" + Status.SAP_SISTEMINDEN_RED.toString())) {
                    // The key is the screen-formatted transaction date, so two entries whose dates
                    // format to the same string land in one section.
                    if (map.containsKey(FormatHelper.convertWSDateToScreenDate(item.getIslemtarihi())))
                        map.get(FormatHelper.convertWSDateToScreenDate(item.getIslemtarihi())).add(item);
                    else {
                        ArrayList<PreviousEntry> previousList = new ArrayList<PreviousEntry>();
                        previousList.add(item);
                        map.put(FormatHelper.convertWSDateToScreenDate(item.getIslemtarihi()), previousList);
                    }
                }
            }

            for (Map.Entry<String, ArrayList<PreviousEntry>> entry : map.entrySet()) {
                // Each date string becomes one section header without an image, holding that
                // date's entries in list order.
                sectionedExpandableLayoutHelper.addSectionWithoutImage(entry.getKey(), entry.getValue());
            }
        }
        // Called once, after all sections have been added, so the adapter refreshes a single time.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        mRecyclerView.setLayoutAnimation(Animations.RwAnimation());
    }
    //endregion
}
