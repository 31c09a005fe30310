/*
 * Checks the launcher entry point without the `AppTest` harness: which application class is in
 * use, that the package's launch intent targets the login screen, the version label, and the
 * message shown when login is pressed with no username.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixtenia.ui.dyobarkodotomasyon.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsVersionAndAsksForUsername() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DyoBarkodOtomasyonApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built from the real launch intent, so it starts the way the launcher
        // would start it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertEquals("v1.0.5", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.btn_login).performClick();
        // Idling the main looper runs any posted work, so the dialog is showing before
        // `ShadowDialog` is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.empty_username), message.getText().toString());
    }
}
