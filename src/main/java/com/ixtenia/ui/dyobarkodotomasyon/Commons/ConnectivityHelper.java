/*
 * Answers whether the device has a connected network, through the connectivity service got from
 * the application instance. A missing service and a missing active network both count as not
 * connected.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityHelper {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) DyoBarkodOtomasyonApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, so that case returns
        // false rather than failing.
        return info != null && info.isConnected();
    }
}
