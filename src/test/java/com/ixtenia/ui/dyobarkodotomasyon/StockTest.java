/*
 * Covers counts and transfers, which behave alike across the create, work and previous screens.
 * Creating validates the date and storage places. Working locks the record and saves each scan and
 * typed quantity to the stub `Warehouse.Stock`; sending leaves it in status 14 with the lock
 * cleared. `previousByTab` runs the same tab checks on both previous screens, and the last test
 * leaves each previous screen while a record loads.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.CreateCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.PreviousCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.CreateTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.PreviousTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.DeniedCountingAndTransferFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.OpenCountingAndTransferFragment;
import com.ixtenia.ui.dyobarkodotomasyon.Fragments.WaitingCountingAndTransferFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import apphost.AndroidHost;
import stubserver.Warehouse;

public class StockTest extends AppTest {

    /**
     * Both create screens use the same button id, so one helper serves counts and transfers.
     */
    private void create(Activity screen) throws Exception {
        screen.findViewById(R.id.btn_create_counting).performClick();
        AndroidHost.runServices();
    }

    /**
     * Finds the record with the given yyyymmdd date owned by the acting user. Returns null when
     * none matches, and callers read its fields directly.
     */
    private Warehouse.Stock stock(List<Warehouse.Stock> stocks, String date) {
        for (Warehouse.Stock s : stocks) {
            if (s.tarih.equals(date) && s.username.equals("ahmet")) return s;
        }
        return null;
    }

    /** Opens the count or transfer for scanning, scans, types a quantity and sends it for approval. */
    private void workAndApprove(Activity stock, Warehouse.Stock record) throws Exception {
        // The button labels here are uppercase, unlike the receipt screen's.
        assertEquals("DEĞİŞTİR", text(stock, R.id.editButton));
        assertEquals(View.GONE, stock.findViewById(R.id.et_barcode_entrance).getVisibility());
        stock.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        assertEquals("ONAYA GÖNDER", text(stock, R.id.editButton));
        // The scan's progress dialog stays up until the save answers, so no second scan goes in.
        startScan(stock, "8690000000017");
        assertTrue(AndroidHost.dialog().isShowing());
        AndroidHost.runServices();
        assertFalse(AndroidHost.dialog().isShowing());
        // Two scans of the same barcode give one row with count 2. A new barcode adds its own row
        // starting at 1.
        scan(stock, "8690000000017");
        scan(stock, "8690000000024");
        assertEquals(Arrays.asList("Dış Cephe Boyası 15 L", "EAN: 8690000000024", "1", "MAT-002"),
                AndroidHost.texts(AndroidHost.row(stock, "Dış Cephe Boyası 15 L")));
        // Index 2 of a row's texts is the scanned count.
        assertEquals("2", AndroidHost.texts(AndroidHost.row(stock, "İç Cephe Boyası 2,5 L")).get(2));
        scan(stock, "1111111111111");
        assertEquals("Malzeme bulunamadı.", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        typeQuantity(stock, "Dış Cephe Boyası 15 L", "");
        assertEquals("Miktar Giriniz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        typeQuantity(stock, "Dış Cephe Boyası 15 L", "7");
        // A typed quantity replaces the count rather than adding to it: 1 scanned, then 7 typed,
        // saves 7.
        assertEquals("7", record.line("8690000000024").menge_g);

        // Unlike on the receipt screen, sending asks no completion question. One press and a
        // service run reach the success message.
        stock.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        assertEquals("İşlem Gerçekleştirilmiştir", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(stock.isFinishing());
        // Sending moves the record from status 11 to 14 and releases the lock.
        assertEquals("14", record.durum);
        assertNull(record.lockedBy);
    }

    @Test
    public void newCountIsCreatedWorkedAndSent() throws Exception {
        CreateCountingActivity create = open(CreateCountingActivity.class);
        create(create);
        assertEquals("Tarih alanı boş olamaz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        pickDate(create.findViewById(R.id.et_date), 2026, 12, 17);
        create(create);
        assertEquals("Depo yeri alanı boş olamaz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        ((Spinner) create.findViewById(R.id.spinner_storage_place_in)).setSelection(2);
        create(create);

        // The record is keyed by the picked day, and a new count starts in status 11.
        Warehouse.Stock count = stock(state().countings, "20261217");
        assertEquals("1002", count.lgort);
        assertEquals("11", count.durum);
        workAndApprove(AndroidHost.next(create), count);
    }

    @Test
    public void datePickerOpenWhenTheScreenTurnsIsRestored() throws Exception {
        // The controller is kept so the activity can be recreated the way a screen rotation would.
        ActivityController<CreateCountingActivity> create = start(CreateCountingActivity.class);
        create.get().findViewById(R.id.et_date).performClick();
        AndroidHost.runServices();
        create.recreate();
        // Confirming the picker shown after recreation leaves the date field empty on the new
        // activity.
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(create.get(), R.id.et_date));
    }

    @Test
    public void newTransferIsCreatedAfterTheOpenOneIsReleased() throws Exception {
        // An existing transfer locked by the acting user makes creation stop at the open-document
        // notice.
        stock(state().transfers, "20261201").lockedBy = "ahmet";
        CreateTransferActivity create = open(CreateTransferActivity.class);
        assertEquals("Giriş Depo Numarası", text(create, R.id.header_storage_in));
        pickDate(create.findViewById(R.id.et_date), 2026, 12, 17);
        ((Spinner) create.findViewById(R.id.spinner_storage_place_in)).setSelection(1);
        create(create);
        // Only the in-side place is chosen, so the message about both place fields appears.
        assertEquals("Depo yeri alanları boş olamaz", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        ((Spinner) create.findViewById(R.id.spinner_storage_place_out)).setSelection(3);
        create(create);
        assertEquals("Açık Belge Var.", AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        // Two confirmations release the held transfer, after which the same create goes through.
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(stock(state().transfers, "20261201").lockedBy);

        create(create);
        Warehouse.Stock transfer = stock(state().transfers, "20261217");
        assertEquals(Arrays.asList("1001", "1003"), Arrays.asList(transfer.lgort_giris, transfer.lgort_cikis));
        workAndApprove(AndroidHost.next(create), transfer);
    }

    /** Open rows open editable, waiting rows read-only; a denied one approved leaves its tab. */
    private void previousByTab(Activity previous, String open, String waiting, String denied) throws Exception {
        View tab = tab(previous, 0, OpenCountingAndTransferFragment.class);
        // The open tab's day holds a single row by the acting user, checked as header, row and
        // owner.
        AndroidHost.tap(previous, tab, "01-12-2026");
        assertEquals(Arrays.asList("01-12-2026", open, "ahmet"), AndroidHost.texts(tab));
        AndroidHost.tap(previous, tab, open);
        assertEquals(View.VISIBLE, AndroidHost.next(previous).findViewById(R.id.editButton).getVisibility());

        tab = tab(previous, 1, WaitingCountingAndTransferFragment.class);
        AndroidHost.tap(previous, tab, "02-12-2026");
        AndroidHost.tap(previous, tab, waiting);
        assertEquals(View.GONE, AndroidHost.next(previous).findViewById(R.id.editButton).getVisibility());

        tab = tab(previous, 3, DeniedCountingAndTransferFragment.class);
        AndroidHost.tap(previous, tab, "25-11-2026");
        AndroidHost.tap(previous, tab, denied);
        // The denied record reopens editable. Edit, then send, and one confirmation approves it.
        Activity reopened = AndroidHost.next(previous);
        reopened.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        reopened.findViewById(R.id.editButton).performClick();
        AndroidHost.runServices();
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        AndroidHost.returnResult(reopened, previous);

        // After the reload, the denied tab holds only the empty-list text, so the sent record has
        // left that tab.
        assertEquals(previous.getString(R.string.no_previous_good_entrance),
                AndroidHost.texts(tab(previous, 3, DeniedCountingAndTransferFragment.class)).get(0));
    }

    @Test
    public void previousCountsByTab() throws Exception {
        previousByTab(open(PreviousCountingActivity.class), "Depo yeri: 1001", "Depo yeri: 1002", "Depo yeri: 1003");
    }

    @Test
    public void previousTransfersByTab() throws Exception {
        // Transfer rows show the in and out storage places on two lines.
        previousByTab(open(PreviousTransferActivity.class), "Giriş depo yeri: 1001\nÇıkış depo yeri: 1002",
                "Giriş depo yeri: 1002\nÇıkış depo yeri: 1003", "Giriş depo yeri: 1003\nÇıkış depo yeri: 1001");
    }

    @Test
    public void leavingWhileACountOrTransferLoadsOpensNothing() throws Exception {
        // On each previous screen, the first open row is tapped and the screen is left while it
        // loads.
        for (Class<? extends Activity> screen : Arrays.asList(PreviousCountingActivity.class, PreviousTransferActivity.class)) {
            ActivityController<? extends Activity> previous = start(screen);
            View tab = tab(previous.get(), 0, OpenCountingAndTransferFragment.class);
            AndroidHost.tap(previous.get(), tab, "01-12-2026");
            leaveWhileLoading(previous, tab, AndroidHost.texts(tab).get(1));
        }
    }
}
