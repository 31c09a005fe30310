/*
 * Handles sign-in. onCreate shows the app version and fills in the saved credentials, and if a
 * username was saved it logs in straight away. login checks the fields, then checkVersion asks the
 * server about the app version and, depending on the reply, sends the login request. The activity
 * passes itself as context to that request and implements the response listener: its onDone
 * fetches storage places and stores or clears the credentials, and the storage-place callback
 * opens MenuActivity and finishes this screen. One progress dialog field is shared by these steps,
 * and every callback first returns if the activity is already destroyed.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtenia.ui.dyobarkodotomasyon.Commons.LogHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.SharedPreferencesHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Components.PermissionHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogError;
import com.ixtenia.ui.dyobarkodotomasyon.Dialogs.DialogVersionControl;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.IntentServices.IntentServiceController;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Constants;
import com.ixtenia.ui.dyobarkodotomasyon.Model.UrlType;
import com.ixtenia.ui.dyobarkodotomasyon.R;

public class LoginActivity extends AppCompatActivity implements IntentServiceController.IHttpResponseListener {
    private Context context;
    /**
     * Reassigned each time a progress dialog is shown (version check, then login), so only the
     * most recent dialog can be dismissed through this field.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        try {
            // Builds a label such as "v1.2" from versionName; under TEST, versionName 1.2 gives
            // "v1.2 - Test". The two checks are separate ifs, but urlType holds one value, so at
            // most one suffix is added.
            String version = "v" + getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            if (Constants.urlType == UrlType.TEST) {
                version += " - Test";
            } if (Constants.urlType == UrlType.DEV) {
                version += " - DEV";
            }

            ((TextView) findViewById(R.id.tv_version)).setText(version);


        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; if it throws, the version label keeps the
            // text from the layout.
            e.printStackTrace();
        }

        PermissionHelper.verifyStoragePermissions(this);


        ((EditText) findViewById(R.id.input_username)).setText(SharedPreferencesHelper.getUserName());
        ((EditText) findViewById(R.id.input_password)).setText(SharedPreferencesHelper.getPassWord());

        // A non-empty saved username ticks the remember box and starts login at once, before the
        // button listener below is attached.
        if (((EditText) findViewById(R.id.input_username)).getText().length() > 0) {
            ((CheckBox) findViewById(R.id.chk_remember)).setChecked(true);
            login();
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    login();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception from login is shown in an error dialog instead of leaving the
                    // click handler.
                    DialogError.Show(LoginActivity.this, ex.getMessage(),
                            getString(R.string.error), new DialogError.IErrorResult() {
                                @Override
                                public void onClosed() {

                                }
                            });
                }

            }
        });

        // The shortcut is added only when isFirstRun returns false, and SetFirstRunDone is
        // recorded right after.
        if (!SharedPreferencesHelper.isFirstRun()) {
            addShortcut();
            SharedPreferencesHelper.SetFirstRunDone();
        }
    }

    private void login() {
        String username = ((EditText) findViewById(R.id.input_username)).getText().toString();
        String password = ((EditText) findViewById(R.id.input_password)).getText().toString();

        // The username is checked first, so with both fields empty only the empty-username warning
        // appears; in either case nothing is sent to the server.
        if (username.isEmpty() || password.isEmpty()) {
            if (username.isEmpty()) {
                DialogError.Show(this, R.string.empty_username, R.string.warning, null);
            } else if (password.isEmpty()) {
                DialogError.Show(this, R.string.empty_password, R.string.warning, null);
            }
            return;
        }

        checkVersion(username, password);
    }

    private void checkVersion(String username, String password) {
        // Indeterminate dialog shown while the version request runs; both callbacks dismiss it.
        dialog = ProgressDialog.show(context, null, context.getString(R.string.checkVersion), true);

        new IntentServiceController().checkVersion(context,
                new IntentServiceController.IVersionListener() {
                    @Override
                    public void onDone(String responseString) {
                        // The reply can arrive after the activity is gone; returning here keeps
                        // dialogs from being shown on a destroyed window.
                        if (isDestroyed()) {
                            return;
                        }

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // "-" replaces the version dialog with a login progress dialog and sends
                        // the credentials. "X" opens a choice dialog. Any other reply ends here,
                        // with no dialog showing and no login started.
                        if (responseString.equals("-")) {
                            dialog = ProgressDialog.show(context, null, context.getString(R.string.login), true);
                            new IntentServiceController().login(username, password, context);
                        } else if (responseString.equals("X")) {
                            DialogVersionControl.Show(LoginActivity.this, R.string.old_version, "Uyarı",
                                    new DialogVersionControl.IDialogResult() {
                                        @Override
                                        public void onNegativeSelected() {
                                            // Declining continues exactly as the "-" branch does,
                                            // using the username and password captured when
                                            // checkVersion was called.
                                            dialog = ProgressDialog.show(context, null, context.getString(R.string.login), true);
                                            new IntentServiceController().login(username, password, context);
                                        }

                                        @Override
                                        public void onPositiveSelected() {
                                            String appPackageName = getPackageName();
                                            try {
                                                // Tries the store app's page for this package first.
                                                // If no activity handles the market scheme,
                                                // ActivityNotFoundException falls back to the store
                                                // web page for the same package id.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(String errorString) {
                        if (isDestroyed()) {
                            return;
                        }

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A failed version check is logged and shown, and no login follows it.
                        LogHelper.e(errorString);
                        DialogError.Show(context, errorString,
                                "Uyarı", new DialogError.IErrorResult() {
                                    @Override
                                    public void onClosed() {

                                    }
                                });

                    }
                });

    }

    @Override
    public void onDone() {
        if (isDestroyed()) return;

        // The login progress dialog is left open here; the storage-place callback dismisses it
        // when it moves on to MenuActivity.
        getStoragePlaces();


        try {

            // The values are read again from the fields rather than taken from the login call, so
            // they reflect the fields as they are when the reply arrives.
            String username = ((EditText) findViewById(R.id.input_username)).getText().toString();
            String password = ((EditText) findViewById(R.id.input_password)).getText().toString();

            // The username is kept in the application singleton so other screens can read it.
            DyoBarkodOtomasyonApplication.getInstance().setUsername(username);
            // When the box is checked, both values are stored, and onCreate uses them on the next
            // start to fill the fields and log in automatically; otherwise ClearCredential is
            // called.
            if (((CheckBox) findViewById(R.id.chk_remember)).isChecked()) {
                SharedPreferencesHelper.SetCredential(username, password);
            } else {
                SharedPreferencesHelper.ClearCredential();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            DialogError.Show(LoginActivity.this, ex.getMessage(),
                    getString(R.string.error), new DialogError.IErrorResult() {
                        @Override
                        public void onClosed() {

                        }
                    });
        }
    }

    @Override
    public void onError(String responseString) {
        if (isDestroyed()) return;
        // Dismisses the login progress dialog, logs the message and shows it, leaving the user on
        // this screen to try again.
        dialog.dismiss();
        LogHelper.e(responseString);
        DialogError.Show(this, responseString, "Uyarı", new DialogError.IErrorResult() {
            @Override
            public void onClosed() {

            }
        });
    }

    private void getStoragePlaces() {
        new IntentServiceController().getStoragePlaces(context, new IntentServiceController.IHttpResponseListener() {
            @Override
            public void onDone() {
                if (isDestroyed()) return;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // CLEAR_TOP with SINGLE_TOP reuses a MenuActivity already on the back stack
                // instead of stacking a new one, and finish removes the login screen so Back does
                // not return to it.
                Intent intent = new Intent(LoginActivity.this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String responseString) {
                // A storage-place failure is only logged; the user still reaches MenuActivity,
                // just as on success.
                if (isDestroyed()) return;
                dialog.dismiss();
                LogHelper.e(responseString);
                Intent intent = new Intent(LoginActivity.this, MenuActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void addShortcut() {
        // The shortcut's target launches this activity with ACTION_MAIN.
        Intent shortcutIntent = new Intent(getApplicationContext(),
                LoginActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                        R.drawable.icon_launcher));

        // Remove any existing shortcut before installing it again
        addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);

        // The same intent, with its extras unchanged, is sent again with the install action right
        // after the uninstall broadcast.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

}
