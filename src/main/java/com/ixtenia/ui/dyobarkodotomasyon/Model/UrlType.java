/*
 * Chooses the API base address: in getValue each constant maps to a string resource, which is read
 * through the application singleton.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.R;

public enum UrlType {
    /*
     * LIVE (Canlı)
     * TEST (Test)
    */
    LIVE(0),
    TEST(1),
    DEV(3);

    /**
     * The int passed by each constant is not stored, so nothing can read it back.
     */
    UrlType(int code) {

    }

    public String getValue() {
        switch (this) {
            case LIVE:
                return DyoBarkodOtomasyonApplication.getInstance().getResources().getString(R.string.API_BASE_URL_LIVE);
            case TEST:
                return DyoBarkodOtomasyonApplication.getInstance().getResources().getString(R.string.API_BASE_URL_TEST);
            case DEV:
                return DyoBarkodOtomasyonApplication.getInstance().getResources().getString(R.string.API_BASE_URL_DEV);
        }
        // No constant reaches this line, but Java still needs a return after a switch that has no
        // default.
        return DyoBarkodOtomasyonApplication.getInstance().getResources().getString(R.string.API_BASE_URL_TEST);
    }
}
