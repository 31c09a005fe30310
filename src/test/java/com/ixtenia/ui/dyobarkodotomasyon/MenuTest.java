/*
 * Checks the main menu. Section titles carry pending-document counts computed from the stub
 * documents, and every section expands to a new entry and a previous entry that start the right
 * screens. Back asks before exiting. With no network, a no-connection message appears and the
 * titles stay bare.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.CreateCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Counting.PreviousCountingActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.GoodEntranceFilterActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.PreviousGoodEntranceActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.LoginActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.MenuActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.PreviousReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.ReturnDetail.ReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.PreviousSalesDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesDetail.SalesDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.PreviousSalesReturnDetailsActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.SalesReturnDetail.SalesReturnDetailActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.CreateTransferActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.Transfer.PreviousTransferActivity;

import org.junit.Test;

import java.util.Arrays;

import apphost.AndroidHost;
import stubserver.Warehouse;

public class MenuTest extends AppTest {

    @Test
    public void sectionsCarryPendingCountsAndOpenEveryScreen() throws Exception {
        // One more sale in use, the sales return in use released: the counts follow the documents.
        for (Warehouse.Document doc : state().documents) {
            // Sales rise to 2 and the sales-return title loses its count, so by the titles
            // asserted below, status 02 counts toward a title and 01 does not.
            if (doc.teslimatlar.contains("82000091")) doc.durum = "02";
            if (doc.teslimatlar.contains("83000092")) doc.durum = "01";
        }
        MenuActivity menu = menu();
        // Sections with nothing pending show no parentheses at all, not a zero.
        assertEquals(Arrays.asList("Mal Kabul(1)", "Satıcıya İade(1)", "Satış(2)", "Satış İadesi", "Sayım", "Transfer", "Barkod Otomasyon"),
                AndroidHost.texts(AndroidHost.layout(menu)));

        // Each row holds the section title, then pairs of entry label and the activity class that
        // entry should start.
        Object[][] sections = {
                {"Mal Kabul(1)", "Mal Girişi", GoodEntranceFilterActivity.class, "Önceki Mal Girişleri", PreviousGoodEntranceActivity.class},
                {"Satıcıya İade(1)", "Yeni İade", ReturnDetailActivity.class, "Önceki İadeler", PreviousReturnDetailsActivity.class},
                {"Satış(2)", "Yeni Satış", SalesDetailActivity.class, "Önceki Satışlar", PreviousSalesDetailsActivity.class},
                {"Satış İadesi", "Yeni Satış İadesi", SalesReturnDetailActivity.class, "Önceki Satış İadeleri", PreviousSalesReturnDetailsActivity.class},
                {"Sayım", "Yeni Sayım", CreateCountingActivity.class, "Önceki Sayımlar", PreviousCountingActivity.class},
                {"Transfer", "Yeni Transfer", CreateTransferActivity.class, "Önceki Transferler", PreviousTransferActivity.class}};
        for (Object[] section : sections) {
            // Tapping a section title reveals its entries. The inner loop steps by two over the
            // label and class pairs.
            AndroidHost.tap(menu, (String) section[0]);
            for (int i = 1; i < section.length; i += 2) {
                AndroidHost.tap(menu, (String) section[i]);
                // `getNextStartedActivity` removes the intent it returns, so each assertion sees
                // the launch from the tap just before it.
                assertEquals(((Class<?>) section[i + 1]).getName(),
                        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            }
        }

        // Back shows the exit confirmation, and the positive button finishes the menu.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.exit_confirm_no_reset), AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void countsThatCannotBeFetchedLeaveBareTitles() throws Exception {
        LoginActivity login = pressLogin("ahmet", "1234", false);
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared after login but before the menu starts, so the menu's
        // count requests fail.
        shadowOf(network).setActiveNetworkInfo(null);
        MenuActivity menu = AndroidHost.next(login);
        assertEquals(menu.getString(R.string.no_connection), AndroidHost.dialogMessage());
        assertEquals(Arrays.asList("Mal Kabul", "Satıcıya İade", "Satış", "Satış İadesi", "Sayım", "Transfer", "Barkod Otomasyon"),
                AndroidHost.texts(AndroidHost.layout(menu)));
    }
}
