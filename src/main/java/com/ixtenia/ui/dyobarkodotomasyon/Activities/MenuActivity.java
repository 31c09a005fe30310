/*
 * Builds the main menu as an expandable list of six sections and opens a screen for each menu item
 * the user taps. Before any section is added, four waitings requests run, one each for goods
 * entry, return to seller, sale and sales return. Each answer writes into the shared
 * MainMenuWaitings object and calls back into one listener. That listener builds the menu only
 * once isPrepared() reports that all four have answered. The pending counts end up in the titles
 * of those four sections, while the counting and transfer sections never show a count.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenia.barkodotomasyon.enums.Status;
import com.ixtenia.barkodotomasyon.enums.Workflow;
import com.ixtenia.barkodotomasyon.model.WaitingsModel;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.CreateCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.PreviousCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.GoodEntranceFilterActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.PreviousGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.PreviousReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.ReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.PreviousSalesDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.SalesDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.PreviousSalesReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.SalesReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.CreateTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.PreviousTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.Animations;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Listeners.ItemClickListener;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Item;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.Models.Section;
import com.ixtenia.ui.dyobarkodotomasyon.Components.SectionedExpandableLayout.SectionedExpandableLayoutHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogConfirm;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.R;

import java.util.ArrayList;

/**
 * Holds the expandable menu and keeps its fetch state in mainMenuWaitings. The state must be
 * created before createExpandableSection runs, because every callback writes into it.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate before anything else uses it, and used for the intents, dialogs and
     * waitings requests.
     */
    private Context context;
    /**
     * Looked up in createExpandableSection, then handed to the section helper, which fills it. It
     * gets its layout animation only after the sections are added.
     */
    private RecyclerView expandableRecyclerview;

    /**
     * Written by the four request callbacks and read by isPrepared() and the menu builder.
     */
    private MainMenuWaitings mainMenuWaitings;

    /**
     * Creates the helper with its click listener first, then shows the loading dialog and starts
     * the requests. Sections are added later, from the listener, so until the data arrives the
     * list stays empty behind the dialog.
     */
    private void createExpandableSection() {

        expandableRecyclerview = findViewById(R.id.expandableRecyclerView);

        // The listener is fixed at construction, so all item navigation lives in the switch below.
        // The trailing 3 and 0 are passed through as they stand.
        SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(this, expandableRecyclerview,
                new ItemClickListener() {
                    @Override
                    public void itemClicked(Item item) {
                        // The tens digit of an id matches its section and the units digit picks
                        // the screen, with 0 for the new-entry screen and 1 for the
                        // previous-entries screen. For example, 31 is the second item of the sale
                        // section and opens PreviousSalesDetailsActivity. An id with no case does
                        // nothing.
                        switch (item.getId()) {
                            case 10:
                                Intent good_intent = new Intent(context, GoodEntranceFilterActivity.class);
                                startActivity(good_intent);
                                break;
                            case 11:
                                Intent pgood_intent = new Intent(context, PreviousGoodEntranceActivity.class);
                                startActivity(pgood_intent);
                                break;
                            case 20:
                                Intent return_intent = new Intent(context, ReturnDetailActivity.class);
                                startActivity(return_intent);
                                break;
                            case 21:
                                Intent previous_return_intent = new Intent(context, PreviousReturnDetailsActivity.class);
                                startActivity(previous_return_intent);
                                break;
                            case 30:
                                Intent sales_intent = new Intent(context, SalesDetailActivity.class);
                                startActivity(sales_intent);
                                break;
                            case 31:
                                Intent psales_intent = new Intent(context, PreviousSalesDetailsActivity.class);
                                startActivity(psales_intent);
                                break;
                            case 40:
                                Intent sreturn_intent = new Intent(context, SalesReturnDetailActivity.class);
                                startActivity(sreturn_intent);
                                break;
                            case 41:
                                Intent psreturn_intent = new Intent(context, PreviousSalesReturnDetailsActivity.class);
                                startActivity(psreturn_intent);
                                break;

                            // Counting and transfer items are added without a pending count, but
                            // they navigate the same way as the others.
                            case 50:
                                Intent counting_intent = new Intent(context, CreateCountingActivity.class);
                                startActivity(counting_intent);
                                break;
                            case 51:
                                Intent pcounting_intent = new Intent(context, PreviousCountingActivity.class);
                                startActivity(pcounting_intent);
                                break;
                            case 60:
                                Intent transfer_intent = new Intent(context, CreateTransferActivity.class);
                                startActivity(transfer_intent);
                                break;
                            case 61:
                                Intent ptransfer_intent = new Intent(context, PreviousTransferActivity.class);
                                startActivity(ptransfer_intent);
                                break;

                        }
                    }

                    // Tapping a section header is only logged here. Any expand or collapse
                    // behaviour is left to the helper.
                    @Override
                    public void itemClicked(Section section) {
                        LogHelper.e("Section clicked");
                    }

                    @Override
                    public void itemClicked(PreviousEntry item) {
                        LogHelper.e("item clicked");
                    }

                    // Clicks on counting detail rows are ignored on this screen.
                    @Override
                    public void itemClicked(CountingDetailResponse item) {

                    }

                }, 3, 0);

        // The dialog stays up until isPrepared() is true, that is until every request has
        // answered. It is dismissed only inside that branch.
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true);

        // The listener runs once per answered request, up to four times. Every call that comes
        // before the last answer sees isPrepared() false and does nothing.
        fetchExpandableMenuData(new IIntentControllerListener() {
            @Override
            public void onDone() {
                // Sections are added on every call that finds isPrepared() true. The menu is
                // therefore built once only if each request reports back exactly once.
                if (isPrepared()) {
                    progressDialog.dismiss();
                    // Each section follows one pattern: a two-item list (new, previous), then a
                    // title that gets the pending count appended only when it is above zero.
                    ArrayList<Item> goodEntranceItems = new ArrayList();
                    goodEntranceItems.add(new Item(getString(R.string.good_entrance), 10, getResources().getDrawable(R.drawable.good_ent)));
                    goodEntranceItems.add(new Item(getString(R.string.previous_good_entrance), 11, getResources().getDrawable(R.drawable.waiting_good_ent)));
                    // With a count of 3, the title becomes the good_accept string followed by
                    // "(3)". With 0, including the 0 stored after a failed request, the title is
                    // the plain string.
                    if (mainMenuWaitings.waitingGoodEntrance.second > 0)
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.good_accept) + "(" + String.valueOf(mainMenuWaitings.waitingGoodEntrance.second) + ")", goodEntranceItems);
                    else
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.good_accept), goodEntranceItems);


                    ArrayList<Item> returnItems = new ArrayList();
                    returnItems.add(new Item(getString(R.string.new_return), 20, getResources().getDrawable(R.drawable.return_del)));
                    returnItems.add(new Item(getString(R.string.previous_return), 21, getResources().getDrawable(R.drawable.waiting_good_ent)));
                    if (mainMenuWaitings.waitingReturnToSeller.second > 0)
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.return_to_seller) + "(" + String.valueOf(mainMenuWaitings.waitingReturnToSeller.second) + ")", returnItems);
                    else
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.return_to_seller), returnItems);


                    ArrayList<Item> saleItems = new ArrayList();
                    saleItems.add(new Item(getString(R.string.new_sale), 30, getResources().getDrawable(R.drawable.good_ent)));
                    saleItems.add(new Item(getString(R.string.previous_sale), 31, getResources().getDrawable(R.drawable.waiting_good_ent)));
                    if (mainMenuWaitings.waitingSale.second > 0)
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.sale) + "(" + String.valueOf(mainMenuWaitings.waitingSale.second) + ")", saleItems);
                    else
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.sale), saleItems);


                    ArrayList<Item> saleReturnItems = new ArrayList();
                    saleReturnItems.add(new Item(getString(R.string.new_sale_return), 40, getResources().getDrawable(R.drawable.ic_sales_delivery)));
                    saleReturnItems.add(new Item(getString(R.string.previous_sale_return), 41, getResources().getDrawable(R.drawable.waiting_good_ent)));

                    if (mainMenuWaitings.waitingReturnSale.second > 0)
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.sale_return) + "(" + String.valueOf(mainMenuWaitings.waitingReturnSale.second) + ")", saleReturnItems);
                    else
                        sectionedExpandableLayoutHelper.addSection(getString(R.string.sale_return), saleReturnItems);

                    // The counting and transfer sections have no waitings request, so their titles
                    // never carry a count.
                    ArrayList<Item> countingItems = new ArrayList();
                    countingItems.add(new Item(getString(R.string.new_counting), 50, getResources().getDrawable(R.drawable.ic_counting)));
                    countingItems.add(new Item(getString(R.string.previous_counting), 51, getResources().getDrawable(R.drawable.waiting_good_ent)));
                    sectionedExpandableLayoutHelper.addSection(getString(R.string.counting), countingItems);

                    ArrayList<Item> transferItems = new ArrayList();
                    transferItems.add(new Item(getString(R.string.new_transfer), 60, getResources().getDrawable(R.drawable.transfer)));
                    transferItems.add(new Item(getString(R.string.previous_transfer), 61, getResources().getDrawable(R.drawable.waiting_good_ent)));
                    sectionedExpandableLayoutHelper.addSection(getString(R.string.transfer), transferItems);

                    // The list is refreshed once, after all six sections are in place, rather than
                    // once per section.
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                    // Applied after the data is set, so the animation runs as the filled list is
                    // laid out.
                    expandableRecyclerview.setLayoutAnimation(Animations.RwAnimation());
                }
            }
        });
    }

    /**
     * Starts four independent waitings requests, one per workflow. Each success stores its count
     * and calls the listener; a failure shows its error, stores a count of 0 and calls it too.
     */
    private void fetchExpandableMenuData(final IIntentControllerListener iIntentControllerListener) {

        //mal giriş
        WaitingsModel data = new WaitingsModel("0" + Status.BELGE_KULLANIM_DISI.toString(), Workflow.MAL_GIRIS.toString(), DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo(),
                DyoBarkodOtomasyonApplication.getInstance().getUsername());
        // A new controller is created for each of the four requests. The requests are not chained,
        // so their answers may arrive in any order.
        IntentServiceController controller = new IntentServiceController();
        controller.getWaitings(context, data, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                // On success, the count is read back from the application-wide waiting map under a
                // "workflow|status" key, here the goods-entry workflow with status
                // BELGE_KULLANIM_DISI. The flag is set to true to mark this request as answered.
                mainMenuWaitings.waitingGoodEntrance = new Pair<Boolean, Integer>(true, DyoBarkodOtomasyonApplication.getInstance().getWaiting().get("MAL_GIRIS|BELGE_KULLANIM_DISI").getAdet());
                iIntentControllerListener.onDone();
            }

            @Override
            public void onError(String errorMessage) {
                // The section is still built, with the bare title, and the error is shown.
                DialogError.Show(context, errorMessage, "Uyarı", null);
                // The flag is set to true even on failure. Without it, isPrepared() would never
                // become true and the loading dialog would stay up.
                mainMenuWaitings.waitingGoodEntrance = new Pair<Boolean, Integer>(true, 0);
                iIntentControllerListener.onDone();
            }
        });

        // satıcıya iade
        data = new WaitingsModel("0" + Status.BELGE_KULLANIM_DISI.toString(), Workflow.SATICIYA_IADE.toString(), DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo(),
                DyoBarkodOtomasyonApplication.getInstance().getUsername());
        // Return to seller follows the same flow as goods entry, storing its count under the
        // SATICIYA_IADE key.
        controller = new IntentServiceController();
        controller.getWaitings(context, data, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                mainMenuWaitings.waitingReturnToSeller = new Pair<Boolean, Integer>(true, DyoBarkodOtomasyonApplication.getInstance().getWaiting().get("SATICIYA_IADE|BELGE_KULLANIM_DISI").getAdet());
                iIntentControllerListener.onDone();
            }

            @Override
            public void onError(String errorMessage) {
                // The section is still built, with the bare title, and the error is shown.
                DialogError.Show(context, errorMessage, "Uyarı", null);
                mainMenuWaitings.waitingReturnToSeller = new Pair<Boolean, Integer>(true, 0);
                iIntentControllerListener.onDone();
            }
        });

        // satış
        data = new WaitingsModel("0" + Status.BELGE_KULLANIM_DISI.toString(), Workflow.SATIS.toString(), DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo(),
                DyoBarkodOtomasyonApplication.getInstance().getUsername());
        // Sale follows the same flow, storing its count under the SATIS key.
        controller = new IntentServiceController();
        controller.getWaitings(context, data, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                mainMenuWaitings.waitingSale = new Pair<Boolean, Integer>(true, DyoBarkodOtomasyonApplication.getInstance().getWaiting().get("SATIS|BELGE_KULLANIM_DISI").getAdet());
                iIntentControllerListener.onDone();
            }

            @Override
            public void onError(String errorMessage) {
                // The section is still built, with the bare title, and the error is shown.
                DialogError.Show(context, errorMessage, "Uyarı", null);
                mainMenuWaitings.waitingSale = new Pair<Boolean, Integer>(true, 0);
                iIntentControllerListener.onDone();
            }
        });

        // satış iadesi
        data = new WaitingsModel("0" + Status.BELGE_KULLANIM_DISI.toString(), Workflow.SATIS_IADESI.toString(), DyoBarkodOtomasyonApplication.getInstance().getCurrentUser().getDocumentNo(),
                DyoBarkodOtomasyonApplication.getInstance().getUsername());
        // Sales return is the last of the four, storing its count under the SATIS_IADESI key.
        // Nothing in this method waits for the answers.
        controller = new IntentServiceController();
        controller.getWaitings(context, data, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                mainMenuWaitings.waitingReturnSale = new Pair<Boolean, Integer>(true, DyoBarkodOtomasyonApplication.getInstance().getWaiting().get("SATIS_IADESI|BELGE_KULLANIM_DISI").getAdet());
                iIntentControllerListener.onDone();
            }

            @Override
            public void onError(String errorMessage) {
                // The section is still built, with the bare title, and the error is shown.
                DialogError.Show(context, errorMessage, "Uyarı", null);
                mainMenuWaitings.waitingReturnSale = new Pair<Boolean, Integer>(true, 0);
                iIntentControllerListener.onDone();
            }
        });


    }

    /**
     * True only when all four requests have answered. The counts themselves are not checked
     * here.
     */
    private boolean isPrepared() {
        // Only the first element of each pair is compared. An answered request with a count of 0
        // still counts as ready.
        return mainMenuWaitings.waitingGoodEntrance.first.equals(true) &&
                mainMenuWaitings.waitingReturnToSeller.first.equals(true) &&
                mainMenuWaitings.waitingSale.first.equals(true) &&
                mainMenuWaitings.waitingReturnSale.first.equals(true);

    }

    /**
     * Created in createExpandableSection and dismissed only by the listener call that finds every
     * request answered.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {

        // Back press does not leave directly. It asks for confirmation first.
        DialogConfirm.Show(context, R.string.exit_confirm_no_reset, "Çıkış", new DialogConfirm.IDialogResult() {
            @Override
            public void onPositiveSelected() {
                // The activity finishes only on the positive choice. The negative choice leaves
                // the menu as it is.
                MenuActivity.this.finish();
            }

            @Override
            public void onNegativeSelected() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Must be set before createExpandableSection, which passes it to the dialog, the intents
        // and the requests.
        context = this;
        // The waitings callbacks write into this object, so it has to exist before any of them
        // runs. Without a connection they run before the requests method returns.
        mainMenuWaitings = new MainMenuWaitings();
        // Both builds the list and starts the network requests, so the menu is filled
        // asynchronously after onCreate returns.
        createExpandableSection();
    }

    /**
     * Fired by each request callback in fetchExpandableMenuData. It carries no data because the
     * results are written to mainMenuWaitings.
     */
    public interface IIntentControllerListener {
        void onDone();
    }

    /**
     * Per-workflow fetch state. first means the request has answered, second is the pending count.
     */
    public class MainMenuWaitings {
        /**
         * Each of the four pairs belongs to one workflow and is replaced, not mutated, when its
         * request answers. The pair is (answered, count).
         */
        public Pair<Boolean, Integer> waitingGoodEntrance;
        public Pair<Boolean, Integer> waitingReturnToSeller;
        public Pair<Boolean, Integer> waitingSale;
        public Pair<Boolean, Integer> waitingReturnSale;

        /**
         * Every entry starts as (false, 0), so isPrepared() stays false until each request
         * answers.
         */
        public MainMenuWaitings() {
            waitingGoodEntrance = new Pair<Boolean, Integer>(false, 0);
            waitingReturnToSeller = new Pair<Boolean, Integer>(false, 0);
            waitingSale = new Pair<Boolean, Integer>(false, 0);
            waitingReturnSale = new Pair<Boolean, Integer>(false, 0);
        }
    }
}
