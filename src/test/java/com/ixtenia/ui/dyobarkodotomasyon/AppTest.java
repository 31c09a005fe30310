package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtenia.ui.dyobarkodotomasyon.Activities.GoodEntrance.GoodEntranceFilterActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.LoginActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.MenuActivity;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apphost.AndroidHost;
import stubserver.StubBackend;
import stubserver.Warehouse;

/**
 * Runs the app against the stub back-end, put back to its seed data before each test, on a tall
 * screen so whole lists are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public abstract class AppTest {
    protected StubBackend backend;

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start();
        backend.reset();
        for (int id : new int[]{R.raw.done, R.raw.error}) {
            ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The sounds played so far, as raw resource ids, in order. */
    protected List<Integer> sounds() {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer shadow : players) {
            for (int id : new int[]{R.raw.done, R.raw.error}) {
                if (sound(id).equals(shadow.getDataSource())) sounds.add(id);
            }
        }
        return sounds;
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
    }

    protected Warehouse state() {
        return backend.rules().state();
    }

    /** The document that holds the delivery number. */
    protected Warehouse.Document document(String delivery) {
        for (Warehouse.Document doc : state().documents) {
            if (doc.teslimatlar.contains(delivery)) return doc;
        }
        throw new IllegalStateException(delivery);
    }

    protected LoginActivity launch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AndroidHost.runServices();
        return login;
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected LoginActivity pressLogin(String username, String password, boolean remember) throws Exception {
        LoginActivity login = launch();
        type(login, R.id.input_username, username);
        type(login, R.id.input_password, password);
        ((CheckBox) login.findViewById(R.id.chk_remember)).setChecked(remember);
        login.findViewById(R.id.btn_login).performClick();
        AndroidHost.runServices();
        return login;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a date in the date picker that tapping the field opened (month 1 to 12). */
    protected void pickDate(View field, int year, int month, int day) throws Exception {
        field.performClick();
        AndroidHost.runServices();
        ((DatePickerDialog) AndroidHost.dialog()).updateDate(year, month - 1, day);
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses Enter in the barcode field after typing, as the scanner does. */
    protected void scan(Activity activity, String barcode) throws Exception {
        startScan(activity, barcode);
        AndroidHost.runServices();
    }

    /** Scans as scan does, but leaves the request it starts unanswered. */
    protected void startScan(Activity activity, String barcode) {
        EditText field = activity.findViewById(R.id.et_barcode_entrance);
        field.setText(barcode);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps a list row and types a quantity in the dialog that opens. */
    protected void typeQuantity(Activity activity, String row, String quantity) throws Exception {
        AndroidHost.tap(activity, row);
        ((EditText) AndroidHost.dialog().findViewById(R.id.ed_input)).setText(quantity);
        AndroidHost.press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Selects a tab of a tabbed screen and gives the view of its page. */
    protected View tab(Activity screen, int index, Class<? extends Fragment> type) {
        ((TabLayout) screen.findViewById(screen instanceof GoodEntranceFilterActivity
                ? R.id.good_entrance_tab_slider : R.id.return_details_type_tab_slider)).getTabAt(index).select();
        AndroidHost.layout(screen);
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new IllegalStateException("no tab " + type);
    }

    /** Logs in as ahmet and opens a screen as the menu does. */
    protected <T extends Activity> T open(Class<T> screen) throws Exception {
        return start(screen).get();
    }

    /** Opens a screen as open does and gives its controller, to leave the screen with. */
    protected <T extends Activity> ActivityController<T> start(Class<T> screen) throws Exception {
        menu();
        ActivityController<T> activity = Robolectric.buildActivity(screen).setup();
        AndroidHost.runServices();
        return activity;
    }

    /** Taps the text in part of the screen, then leaves the screen before the download it starts answers. */
    protected void leaveWhileLoading(ActivityController<?> screen, View within, String text) throws Exception {
        shadowOf(screen.get()).clearNextStartedActivities();
        AndroidHost.click(screen.get(), within, text);
        screen.pause().stop().destroy();
        AndroidHost.runServices();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** Logs in as ahmet and gives the main menu with its sections loaded. */
    protected MenuActivity menu() throws Exception {
        LoginActivity login = pressLogin("ahmet", "1234", false);
        assertTrue(login.isFinishing());
        return AndroidHost.next(login);
    }
}
