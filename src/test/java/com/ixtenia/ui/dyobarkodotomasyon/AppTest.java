package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtenia.ui.dyobarkodotomasyon.Activities.LoginActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.MenuActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start();
        backend.reset();
    }

    protected Warehouse state() {
        return backend.rules().state();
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

    /** Logs in as ahmet and gives the main menu with its sections loaded. */
    protected MenuActivity menu() throws Exception {
        LoginActivity login = pressLogin("ahmet", "1234", false);
        assertTrue(login.isFinishing());
        return AndroidHost.next(login);
    }
}
