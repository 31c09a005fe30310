/*
 * Holds one record returned after a counting save as seven string fields. Each field has a plain
 * getter and setter pair with no validation or conversion, so a field stays null until its setter
 * runs or a JSON binder fills it.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown keys in the incoming JSON are skipped instead of causing a binding error. Extra fields
 * sent by the server therefore do not break parsing; they are simply dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcceptCountingSaveResponse implements Serializable {

    private String barkod;
    private String durum;
    private String maktx;
    private String matnr;
    private String mblnr;
    private String menge_g;
    private String mesaj;

    public String getBarkod() {
        return barkod;
    }

    public String getDurum() {
        return durum;
    }

    public String getMaktx() {
        return maktx;
    }

    public String getMatnr() {
        return matnr;
    }

    public String getMblnr() {
        return mblnr;
    }

    public String getMenge_g() {
        return menge_g;
    }

    public String getMesaj() {
        return mesaj;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setMaktx(String maktx) {
        this.maktx = maktx;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }

    public void setMenge_g(String menge_g) {
        this.menge_g = menge_g;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

}
