/*
 * Carries the same five strings as the other accept responses (barkod, durum, matnr, mblnr, menge)
 * through plain accessors. No field is checked or converted.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

/**
 * Because menge is kept as a String, a caller doing arithmetic on it must parse it first. An empty
 * or null value would fail that parse.
 */
public class AcceptSalesDetailResponse {

    private String barkod;
    private String durum;
    private String matnr;
    private String mblnr;
    private String menge;

    public String getBarkod() {
        return barkod;
    }

    public String getDurum() {
        return durum;
    }

    public String getMatnr() {
        return matnr;
    }

    public String getMblnr() {
        return mblnr;
    }

    public String getMenge() {
        return menge;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }

    public void setMenge(String menge) {
        this.menge = menge;
    }

}
