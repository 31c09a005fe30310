package com.ixtenia.ui.dyobarkodotomasyon.Commons;

import android.util.Log;

/**
 * Writes to logcat under the app's tag. A null message is logged as "null", and long messages
 * (whole server replies) are split, since logcat cuts a line at about 4 KB.
 */
public class LogHelper {
    private static final String TAG = "BarkodOtomasyon";
    private static final int MAX_LENGTH = 4000;

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    private static void log(int priority, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length() || i == 0; i += MAX_LENGTH) {
            Log.println(priority, TAG, text.substring(i, Math.min(text.length(), i + MAX_LENGTH)));
        }
    }
}
