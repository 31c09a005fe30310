/*
 * Exercises login through `pressLogin` against the stub server. A successful login opens the menu
 * and fills the application's user, document number and storage places. A remembered login runs by
 * itself on the next launch, and refused logins say why. The stub's version fields decide whether
 * an update is offered or login is blocked. The last test checks that leaving the screen during
 * the version check leaves the dialog as it was.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtenia.ui.dyobarkodotomasyon.Activities.LoginActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Activities.MenuActivity;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import apphost.AndroidHost;

public class LoginTest extends AppTest {

    @Test
    public void logsInRemembersAndLogsInByItselfNextTime() throws Exception {
        // The third argument ticks the remember box, which is why the password can be read back
        // from preferences below.
        LoginActivity login = pressLogin("ahmet", "1234", true);
        assertTrue(login.isFinishing());
        assertTrue(AndroidHost.next(login) instanceof MenuActivity);
        DyoBarkodOtomasyonApplication app = DyoBarkodOtomasyonApplication.getInstance();
        assertEquals("ahmet", app.getUsername());
        assertEquals("1000", app.getCurrentUser().getDocumentNo());
        // Storage places are formatted as code and name joined by a spaced dash; index 1 is the
        // entry checked.
        assertEquals("1001 - Ana Depo", app.getStoragePlaceStrings().get(1));
        assertEquals("1234", SharedPreferencesHelper.getPassWord());

        // The next launch fills in the stored login and logs in without a press; unticking the
        // box before that login finishes clears the stored credentials.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ahmet", ((EditText) again.findViewById(R.id.input_username)).getText().toString());
        ((CheckBox) again.findViewById(R.id.chk_remember)).setChecked(false);
        // The automatic login runs with the services. Because the box was unticked first, the
        // stored username ends up empty, yet the login still finishes the screen.
        AndroidHost.runServices();
        assertTrue(again.isFinishing());
        assertEquals("", SharedPreferencesHelper.getUserName());
    }

    @Test
    public void olderVersionOffersUpdateAndContinueLogsIn() throws Exception {
        // A current version above the app's own leads to the old-version dialog. The negative
        // button continues, and the login finishes.
        state().version.current = "1.0.6";
        LoginActivity login = pressLogin("ahmet", "1234", false);
        assertEquals(login.getString(R.string.old_version), AndroidHost.dialogMessage());
        AndroidHost.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginsSayWhy() throws Exception {
        // A wrong password keeps the login screen open.
        LoginActivity login = pressLogin("ahmet", "yanlis", false);
        assertEquals("Kullanıcı adınızı ve şifrenizi kontrol ediniz.", AndroidHost.dialogMessage());
        assertFalse(login.isFinishing());

        // An unknown user gets a different message from a wrong password.
        pressLogin("kimse", "1234", false);
        assertEquals("Kullanıcı Bulunamadı", AndroidHost.dialogMessage());

        login = pressLogin("ahmet", "", false);
        assertEquals(login.getString(R.string.empty_password), AndroidHost.dialogMessage());

        // A minimum version above the app's own blocks login even with correct credentials.
        state().version.minimum = "1.1.0";
        login = pressLogin("ahmet", "1234", false);
        assertEquals(login.getString(R.string.not_supported_version), AndroidHost.dialogMessage());
    }

    @Test
    public void leavingDuringTheVersionCheckStopsTheLogin() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        type(screen.get(), R.id.input_username, "ahmet");
        type(screen.get(), R.id.input_password, "1234");
        screen.get().findViewById(R.id.btn_login).performClick();
        // This keeps the progress dialog shown when the check starts. After the screen is
        // destroyed and services run, no newer dialog has replaced it, so nothing follows from the
        // check's answer.
        Dialog checking = AndroidHost.dialog();
        screen.pause().stop().destroy();
        AndroidHost.runServices();
        assertSame(checking, AndroidHost.dialog());
    }
}
