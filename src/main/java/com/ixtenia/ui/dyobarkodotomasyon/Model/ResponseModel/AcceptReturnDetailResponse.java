/*
 * Stores barkod, durum, matnr, mblnr and menge as strings, handed in and out unchanged through
 * getters and setters. It has the same five-field shape as AcceptGoodEntranceResponse.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

/**
 * No annotation or Serializable marker is present, so binding of unexpected JSON keys depends
 * entirely on how the caller's mapper is configured.
 */
public class AcceptReturnDetailResponse {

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
