/*
 * Runs the same five scenarios on each of three delivery workflows. Each run is parameterized by
 * its search screen, search button, previous-documents screen, delivery-number base and the
 * partner name shown on cards. Each test starts from the stub back-end's seed data and edits that
 * data directly where a case needs it. It then drives the screens through AndroidHost and checks
 * both what the screens show and the back-end state.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.PreviousReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.ReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.PreviousSalesDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.SalesDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.PreviousSalesReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.SalesReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.OpenFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.WaitingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import apphost.AndroidHost;
import stubserver.Warehouse;

/** Return to seller, sales and sales return: the same jobs on each workflow's own screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeliveryWorkflowsTest extends AppTest {
    private final Class<? extends Activity> searchScreen;
    private final int searchButton;
    private final Class<? extends Activity> previousScreen;
    /**
     * Delivery numbers are this base plus a small index, so the same index names the matching
     * delivery in every workflow.
     */
    private final int base;
    private final String partner;

    public DeliveryWorkflowsTest(String name, Class<? extends Activity> searchScreen, int searchButton,
                                 Class<? extends Activity> previousScreen, int base, String partner) {
        this.searchScreen = searchScreen;
        this.searchButton = searchButton;
        this.previousScreen = previousScreen;
        this.base = base;
        this.partner = partner;
    }

    /**
     * Each array follows the constructor's argument order, and the first element names the run.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> workflows() {
        return Arrays.asList(
                new Object[]{"return", ReturnDetailActivity.class, R.id.btn_search_return, PreviousReturnDetailsActivity.class, 81000000, "Ambalaj Tedarik Ltd."},
                new Object[]{"sales", SalesDetailActivity.class, R.id.btn_search_sales, PreviousSalesDetailsActivity.class, 82000000, "Yapı Market A.Ş."},
                new Object[]{"sales return", SalesReturnDetailActivity.class, R.id.btn_search_sales, PreviousSalesReturnDetailsActivity.class, 83000000, "Renk Bayi Ltd."});
    }

    /**
     * For the return workflow, base 81000000 and n 3 give "81000003".
     */
    private String no(int n) {
        return String.valueOf(base + n);
    }

    /**
     * Gives the back-end's own document object, so a change made to it here is what the server
     * sees.
     */
    private Warehouse.Document document(int n) {
        return document(no(n));
    }

    /**
     * Picks a fixed date through the date picker, searches, and lets the service answer.
     */
    private void searchByDate(Activity search) throws Exception {
        pickDate(search.findViewById(R.id.et_date), 2026, 12, 16);
        search.findViewById(searchButton).performClick();
        AndroidHost.runServices();
    }

    private void searchByNumber(Activity search, int n) throws Exception {
        type(search, R.id.et_delivery_no, no(n));
        search.findViewById(searchButton).performClick();
        AndroidHost.runServices();
    }

    /**
     * Every text of the deliveries list in screen order, two per card: the partner first, then the
     * delivery number.
     */
    private List<String> cards(Activity search) {
        return AndroidHost.texts(search.findViewById(R.id.rw_deliveries));
    }

    @Test
    public void deliveriesAreFoundByDateOrNumber() throws Exception {
        Activity search = open(searchScreen);
        searchByDate(search);
        assertEquals(Arrays.asList(partner, no(1), partner, no(3)), cards(search));

        // A number search clears the date field and opens the document screen directly, without
        // listing cards.
        searchByNumber(search, 4);
        assertEquals("", ((EditText) search.findViewById(R.id.et_date)).getText().toString());
        assertEquals(no(4), text(AndroidHost.next(search), R.id.tv_delivery_no));

        AndroidHost.tap(search, no(3));
        Activity document = AndroidHost.next(search);
        assertEquals(no(3), text(document, R.id.tv_delivery_no));
        // Row counts read counted over expected; here nothing has been counted yet.
        assertTrue(AndroidHost.texts(AndroidHost.row(document, "Vernik 0,75 L")).contains("0 / 12"));
    }

    @Test
    public void openDocumentLockIsRemovedOnRequest() throws Exception {
        // Makes the back-end hold delivery 3's document open and locked by the test user, so that
        // opening another delivery is refused.
        Warehouse.Document held = document(3);
        held.durum = "02";
        held.lockedBy = "ahmet";
        Activity search = open(searchScreen);
        searchByNumber(search, 1);
        assertEquals("Açık Belge Var.", AndroidHost.dialogMessage());
        // Two positive presses, on the open-document dialog and on the one that follows it, remove
        // the lock in the back-end.
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(held.lockedBy);

        // With the lock gone, the same number search now opens delivery 1.
        search.findViewById(searchButton).performClick();
        AndroidHost.runServices();
        assertEquals(no(1), text(AndroidHost.next(search), R.id.tv_delivery_no));
    }

    @Test
    public void documentIsWorkedAndApprovedDeliveryLeavesTheList() throws Exception {
        Warehouse.Document doc = document(1);
        // Line index 2 is given status "05" beforehand, so the later scan that touches it is
        // refused with the message checked below.
        doc.lines.get(2).durum = "05";
        Activity search = open(searchScreen);
        searchByDate(search);
        AndroidHost.tap(search, no(1));
        Activity document = AndroidHost.next(search);

        // Entering edit mode locks the document in the back-end for the logged-in user.
        document.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        assertEquals("ahmet", doc.lockedBy);
        scan(document, "8690000000017");
        assertTrue(AndroidHost.texts(AndroidHost.row(document, "İç Cephe Boyası 2,5 L")).contains("1 / 10"));
        scan(document, "1111111111111");
        assertEquals("Barkod bulunamadı", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        typeQuantity(document, "Dış Cephe Boyası 15 L", "2");
        // A typed quantity reaches the back-end at once, stored as text in menge_g.
        assertEquals("2", doc.lines.get(1).menge_g);
        // The fill button sets the counted amount to the expected total, so the row shows "5 / 5".
        AndroidHost.row(document, "Dış Cephe Boyası 15 L").findViewById(R.id.btn_fill_materials).performClick();
        AndroidHost.runServices();
        assertTrue(AndroidHost.texts(AndroidHost.row(document, "Dış Cephe Boyası 15 L")).contains("5 / 5"));
        scan(document, "8690000000031");
        assertEquals("Onaylı malzemenin miktarinı değiştiremezsiniz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(R.raw.done, R.raw.error, R.raw.done, R.raw.done), sounds());

        // A second press of the edit button finishes the document. After the confirmation and the
        // result dialog, its status is "04". Once the result returns to the search screen,
        // delivery 1 has left the list.
        document.findViewById(R.id.editButton).performClick();
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("İşlem Gerçekleştirilmiştir", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("04", doc.durum);
        AndroidHost.returnResult(document, search);
        assertEquals(Arrays.asList(partner, no(3)), cards(search));
    }

    @Test
    public void previousDocumentsByTabAndFailedRowSaysWhy() throws Exception {
        Activity previous = open(previousScreen);
        TabLayout tabs = previous.findViewById(R.id.return_details_type_tab_slider);
        // Only the second and fourth tabs carry a count, each of one document in the seed data.
        assertEquals(Arrays.asList("Açık", "Onay Bekleyen (1)", "Onaylanan", "Reddedilen (1)"), Arrays.asList(
                tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));

        View open = tab(previous, 0, OpenFragment.class);
        // Tapping a date text opens that date's group. Inside it, delivery 92 shows the lock icon
        // and delivery 91 opens with its edit button visible.
        AndroidHost.tap(previous, open, "10-12-2026");
        assertEquals(View.VISIBLE, AndroidHost.row(previous, "Teslimat Numarasi: " + no(92)).findViewById(R.id.lock_image).getVisibility());
        AndroidHost.tap(previous, open, "Teslimat Numarasi: " + no(91));
        assertEquals(View.VISIBLE, AndroidHost.next(previous).findViewById(R.id.editButton).getVisibility());

        View waiting = tab(previous, 1, WaitingFragment.class);
        // A document from the waiting tab opens without an edit button.
        AndroidHost.tap(previous, waiting, "11-12-2026");
        AndroidHost.tap(previous, waiting, "Teslimat Numarasi: " + no(94));
        assertEquals(View.GONE, AndroidHost.next(previous).findViewById(R.id.editButton).getVisibility());

        // Holding another document makes opening an open row fail; the failure is shown.
        document(3).lockedBy = "ahmet";
        document(3).durum = "02";
        open = tab(previous, 0, OpenFragment.class);
        AndroidHost.tap(previous, open, "Teslimat Numarasi: " + no(91));
        assertEquals("Açık Belge Var.", AndroidHost.dialogMessage());
        // The refusal keeps the previous-documents screen running rather than closing it.
        assertFalse(previous.isFinishing());
    }

    @Test
    public void leavingWhileADocumentLoadsOpensNothing() throws Exception {
        // Started through its controller so that leaveWhileLoading can pause, stop and destroy the
        // screen itself.
        ActivityController<? extends Activity> previous = start(previousScreen);
        View open = tab(previous.get(), 0, OpenFragment.class);
        AndroidHost.tap(previous.get(), open, "10-12-2026");
        // Leaving before the document's download answers must start no activity, which
        // leaveWhileLoading asserts.
        leaveWhileLoading(previous, open, "Teslimat Numarasi: " + no(91));
    }
}
