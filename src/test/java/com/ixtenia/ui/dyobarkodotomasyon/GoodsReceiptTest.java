/*
 * Drives the goods-receipt screens end to end against the stub warehouse. The filter screen's
 * three search tabs lead to the receipt screen, where a document is locked, scanned, filled and
 * sent for approval, and the previous-receipts screen lists documents by status tab. Tests change
 * `Warehouse` documents before opening a screen, then assert on both the UI and those same
 * document objects, so the app under test and the assertions share the stub's records. After any
 * click that starts network work, the tests call `AndroidHost.runServices` before they read
 * dialogs or the next started activity.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.AcceptGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.GoodEntranceFilterActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.PreviousGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.AcceptedFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.DeliverySearchFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.DeniedFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.InvoiceSearchFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.OpenFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.PlateDateSearchFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.WaitingFragment;

import org.junit.Test;

import java.util.Arrays;

import apphost.AndroidHost;
import stubserver.Warehouse;

public class GoodsReceiptTest extends AppTest {

    /**
     * Presses the search button on the given tab, runs the pending service work, and returns the
     * activity the filter screen started. Callers fill the tab's required fields first.
     */
    private AcceptGoodEntranceActivity search(GoodEntranceFilterActivity filter, View tab) throws Exception {
        tab.findViewById(R.id.btn_search_good_entrance).performClick();
        AndroidHost.runServices();
        return AndroidHost.next(filter);
    }

    @Test
    public void eachSearchTabFindsItsDocument() throws Exception {
        GoodEntranceFilterActivity filter = open(GoodEntranceFilterActivity.class);

        View plate = tab(filter, 0, PlateDateSearchFragment.class);
        plate.findViewById(R.id.btn_search_good_entrance).performClick();
        // The plate is checked before the date. With both fields empty, only the plate message
        // appears; the date message comes after the plate is typed.
        assertEquals("Plaka boş bırakılamaz", AndroidHost.dialogMessage());
        ((EditText) plate.findViewById(R.id.et_plate_no)).setText("34ABC123");
        plate.findViewById(R.id.btn_search_good_entrance).performClick();
        assertEquals("Tarih boş bırakılamaz", AndroidHost.dialogMessage());
        // The picked date is written into the field as day, month and year joined by dashes.
        pickDate(plate.findViewById(R.id.et_date), 2026, 12, 16);
        assertEquals("16-12-2026", ((EditText) plate.findViewById(R.id.et_date)).getText().toString());
        AcceptGoodEntranceActivity receipt = search(filter, plate);
        // One plate-and-date search can match more than one delivery. The header then lists every
        // delivery number, joined by a comma and a space.
        assertEquals("80000001, 80000002", text(receipt, R.id.tv_delivery_no));
        View row = AndroidHost.row(receipt, "İç Cephe Boyası 2,5 L");
        // Row texts come in view order: name, EAN, scanned over expected quantity (0 of 10 before
        // any scan), material code, then the remaining fields in layout order.
        assertEquals(Arrays.asList("İç Cephe Boyası 2,5 L", "EAN :8690000000017", "0 / 10", "MAT-001", "120", "KUT", "Beyaz"),
                AndroidHost.texts(row));

        View delivery = tab(filter, 1, DeliverySearchFragment.class);
        delivery.findViewById(R.id.btn_search_good_entrance).performClick();
        assertEquals("Teslimat No boş bırakılamaz", AndroidHost.dialogMessage());
        ((EditText) delivery.findViewById(R.id.et_delivery_no)).setText("80000003");
        assertEquals("80000003", text(search(filter, delivery), R.id.tv_delivery_no));

        View invoice = tab(filter, 2, InvoiceSearchFragment.class);
        invoice.findViewById(R.id.btn_search_good_entrance).performClick();
        assertEquals("Fatura No boş bırakılamaz", AndroidHost.dialogMessage());
        ((EditText) invoice.findViewById(R.id.et_invoice_no)).setText("90080002");
        // The stub data ties this invoice to a delivery, so the header shows that delivery's
        // number rather than the invoice number typed.
        assertEquals("80000004", text(search(filter, invoice), R.id.tv_delivery_no));
    }

    @Test
    public void openDocumentLockIsRemovedOnRequest() throws Exception {
        // The held document is a different delivery from the one searched, so the open-document
        // check looks beyond the searched delivery. The holder is the same user who later locks
        // documents in these tests.
        Warehouse.Document held = document("80000003");
        held.durum = "02";
        held.lockedBy = "ahmet";
        GoodEntranceFilterActivity filter = open(GoodEntranceFilterActivity.class);
        View delivery = tab(filter, 1, DeliverySearchFragment.class);
        ((EditText) delivery.findViewById(R.id.et_delivery_no)).setText("80000001");
        delivery.findViewById(R.id.btn_search_good_entrance).performClick();
        AndroidHost.runServices();
        assertEquals("Açık Belge Var.", AndroidHost.dialogMessage());
        // The first confirmation answers the open-document notice and brings up the remove-lock
        // question. The second confirms the removal.
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(filter.getString(R.string.remove_lock), AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        // Removal changes the stub record itself: the lock owner is cleared and the status goes
        // back from 02 to 01.
        assertNull(held.lockedBy);
        assertEquals("01", held.durum);

        // With the lock gone, the same delivery search reaches the receipt screen and shows both
        // matching deliveries.
        assertEquals("80000001, 80000002", text(search(filter, delivery), R.id.tv_delivery_no));
    }

    @Test
    public void documentIsWorkedAndSentForApproval() throws Exception {
        Warehouse.Document doc = document("80000001");
        // Line index 2 is put in status 03 before the screen opens. This is why its scan is
        // refused further down.
        doc.lines.get(2).durum = "03";
        GoodEntranceFilterActivity filter = open(GoodEntranceFilterActivity.class);
        View delivery = tab(filter, 1, DeliverySearchFragment.class);
        ((EditText) delivery.findViewById(R.id.et_delivery_no)).setText("80000001");
        AcceptGoodEntranceActivity receipt = search(filter, delivery);
        // The receipt opens read-only; the barcode field stays hidden until edit mode is entered.
        assertEquals(View.GONE, receipt.findViewById(R.id.et_barcode_entrance).getVisibility());

        // The first press of the edit button locks the document for the acting user and turns the
        // same button into send-for-approval. The next press of this button therefore submits.
        receipt.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        assertEquals("Onaya Gönder", text(receipt, R.id.editButton));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.et_barcode_entrance).getVisibility());
        assertEquals("ahmet", doc.lockedBy);

        scan(receipt, "8690000000017");
        assertTrue(AndroidHost.texts(AndroidHost.row(receipt, "İç Cephe Boyası 2,5 L")).contains("1 / 10"));
        assertEquals(Arrays.asList(R.raw.done), sounds());
        assertEquals("1", doc.lines.get(0).menge_g);

        // An unknown barcode raises an error dialog, which must be dismissed before the next
        // interaction.
        scan(receipt, "1111111111111");
        assertEquals("Barkod bulunamadı", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);

        // An empty quantity is refused with a prompt. Typing 3 then shows the row as 3 of 5.
        typeQuantity(receipt, "Dış Cephe Boyası 15 L", "");
        assertEquals("Miktar Giriniz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        typeQuantity(receipt, "Dış Cephe Boyası 15 L", "3");
        assertTrue(AndroidHost.texts(AndroidHost.row(receipt, "Dış Cephe Boyası 15 L")).contains("3 / 5"));

        AndroidHost.row(receipt, "Dış Cephe Boyası 15 L").findViewById(R.id.btn_fill_materials).performClick();
        AndroidHost.runServices();
        assertEquals("5", doc.lines.get(1).menge_g);

        // Scanning the line in status 03 is refused, and its saved quantity stays at 0.
        scan(receipt, "8690000000031");
        assertEquals("Onaylı malzemenin miktarini değiştiremezsiniz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", doc.lines.get(2).menge_g);

        // The second press asks whether to complete. Two confirmations follow. The screen then
        // finishes with RESULT_OK, the document moves to status 04 and its lock is cleared.
        receipt.findViewById(R.id.editButton).performClick();
        assertEquals(receipt.getString(R.string.complete_process), AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("İşlem Gerçekleştirilmiştir", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(receipt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals("04", doc.durum);
        assertNull(doc.lockedBy);
    }

    @Test
    public void documentLockedByAnotherUserStaysReadOnly() throws Exception {
        GoodEntranceFilterActivity filter = open(GoodEntranceFilterActivity.class);
        View delivery = tab(filter, 1, DeliverySearchFragment.class);
        ((EditText) delivery.findViewById(R.id.et_delivery_no)).setText("80000092");
        // In the stub data this delivery is locked by another user. Edit mode is refused with a
        // message naming the holder, and the barcode field stays hidden.
        AcceptGoodEntranceActivity receipt = search(filter, delivery);
        receipt.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        assertEquals("Belge ayse tarafından kullanılıyor.", AndroidHost.dialogMessage());
        assertEquals(View.GONE, receipt.findViewById(R.id.et_barcode_entrance).getVisibility());
    }

    @Test
    public void previousReceiptsAreGroupedByTabAndReloadAfterApproval() throws Exception {
        PreviousGoodEntranceActivity previous = open(PreviousGoodEntranceActivity.class);
        TabLayout tabs = previous.findViewById(R.id.return_details_type_tab_slider);
        // Only the waiting and denied tabs show a count in parentheses here; the open and approved
        // titles are bare.
        assertEquals("Açık", tabs.getTabAt(0).getText().toString());
        assertEquals("Onay Bekleyen (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Onaylanan", tabs.getTabAt(2).getText().toString());
        assertEquals("Reddedilen (1)", tabs.getTabAt(3).getText().toString());

        View open = tab(previous, 0, OpenFragment.class);
        // Rows are grouped under date headers, and tapping a header shows that day's documents.
        AndroidHost.tap(previous, open, "10-12-2026");
        View locked = AndroidHost.row(previous, "Plaka: 16KLM001");
        // A document locked by someone else shows the lock image, and the holder's name is its
        // second text.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_image).getVisibility());
        assertEquals("ayse", AndroidHost.texts(locked).get(1));
        assertEquals(View.GONE, AndroidHost.row(previous, "Plaka: 16KLM000").findViewById(R.id.lock_image).getVisibility());

        View waiting = tab(previous, 1, WaitingFragment.class);
        AndroidHost.tap(previous, waiting, "11-12-2026");
        AndroidHost.tap(previous, waiting, "Plaka: 16KLM003");
        AcceptGoodEntranceActivity readOnly = AndroidHost.next(previous);
        // Of these three tabs, waiting and approved documents open without an edit button and
        // denied ones open with it. Only denied documents can be reworked here.
        assertEquals(View.GONE, readOnly.findViewById(R.id.editButton).getVisibility());

        View accepted = tab(previous, 2, AcceptedFragment.class);
        AndroidHost.tap(previous, accepted, "12-12-2026");
        AndroidHost.tap(previous, accepted, "Plaka: 16KLM004");
        assertEquals(View.GONE, AndroidHost.next(previous).findViewById(R.id.editButton).getVisibility());

        View denied = tab(previous, 3, DeniedFragment.class);
        AndroidHost.tap(previous, denied, "12-12-2026");
        AndroidHost.tap(previous, denied, "Plaka: 16KLM005");
        assertEquals(View.VISIBLE, AndroidHost.next(previous).findViewById(R.id.editButton).getVisibility());

        open = tab(previous, 0, OpenFragment.class);
        AndroidHost.tap(previous, open, "Plaka: 16KLM000");
        AcceptGoodEntranceActivity editable = AndroidHost.next(previous);
        // Edit, then send. The first press locks; after services run, the second press asks to
        // complete. The two positive presses confirm and dismiss the result.
        editable.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        editable.findViewById(R.id.editButton).performClick();
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        // The receipt screen's result is handed back to the previous-receipts screen, which
        // reloads. The open tab is looked up again rather than reusing the earlier view, and it
        // now holds only the locked document under its date.
        AndroidHost.returnResult(editable, previous);

        open = tab(previous, 0, OpenFragment.class);
        AndroidHost.tap(previous, open, "10-12-2026");
        assertEquals(Arrays.asList("10-12-2026", "Plaka: 16KLM001", "ayse"), AndroidHost.texts(open));
    }
}
