/*
 * Keeps the remembered username and password and the first-run flag in one private preferences
 * file, got from the application instance. Each getter reopens the file, and each setter saves
 * with apply.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;

/**
 * The remembered login and the first-run flag. isFirstRun is false on a fresh install and true
 * once SetFirstRunDone has run, which is how LoginActivity reads it.
 */
public class SharedPreferencesHelper {
    private static final String PREFERENCES = "BarkodOtomasyonPreferences";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String FIRST_RUN = "firstRun";

    private static SharedPreferences preferences() {
        return DyoBarkodOtomasyonApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getUserName() {
        // A key that was never written gives the empty string, so callers test for "" rather than
        // for null.
        return preferences().getString(USERNAME, "");
    }

    public static String getPassWord() {
        return preferences().getString(PASSWORD, "");
    }

    public static void SetCredential(String username, String password) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // values in memory.
        preferences().edit().putString(USERNAME, username).putString(PASSWORD, password).apply();
    }

    public static void ClearCredential() {
        // Removes both keys together, after which both getters return "" again.
        preferences().edit().remove(USERNAME).remove(PASSWORD).apply();
    }

    public static boolean isFirstRun() {
        return preferences().getBoolean(FIRST_RUN, false);
    }

    public static void SetFirstRunDone() {
        preferences().edit().putBoolean(FIRST_RUN, true).apply();
    }
}
