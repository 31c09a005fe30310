/*
 * Holds two String values, durum and vbeln_t, each with a plain getter and setter and no other
 * logic.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

public class Teslimat {

    private String durum;

    private String vbeln_t;

    public String getDurum() {
        return this.durum;
    }

    public String getVbeln_t() {
        return this.vbeln_t;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setVbeln_t(String vbeln_t) {
        this.vbeln_t = vbeln_t;
    }
}
