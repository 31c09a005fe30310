/*
 * Holds fourteen String values, each with a getter and a setter, for mapping JSON with Jackson. It
 * implements Serializable, so instances can be written with Java serialization, for example into
 * Intent extras. Jackson derives each JSON key from the accessor name, so getStoktakipid reads and
 * writes stoktakipid; renaming an accessor quietly changes the key it binds to.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Keys in the JSON that match no property are skipped instead of failing the whole mapping, so
 * extra server fields are tolerated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleAndTransferDetay implements Serializable {

    /**
     * All fields are String, so Java serialization writes them directly with no custom handling,
     * and each one starts null until it is set.
     */
    private String sil;

    private String mandt;

    private String barkod;

    private String durum;

    private String matnr;

    private String maktx;

    private String menge_o;

    private String menge_g;

    private String vrkme;

    private String iblnr;

    private String stoktakipid;

    private String stoktakipyil;

    private String islemsayisi;

    private String username;

    public String getSil() {
        return this.sil;
    }

    public String getMandt() {
        return this.mandt;
    }

    public String getBarkod() {
        return this.barkod;
    }

    public String getDurum() {
        return this.durum;
    }

    public String getMatnr() {
        return this.matnr;
    }

    public String getMaktx() {
        return this.maktx;
    }

    public String getMenge_o() {
        return this.menge_o;
    }

    public String getMenge_g() {
        return this.menge_g;
    }

    public String getVrkme() {
        return this.vrkme;
    }

    public String getIblnr() {
        return this.iblnr;
    }

    public String getStoktakipid() {
        return this.stoktakipid;
    }

    public String getStoktakipyil() {
        return this.stoktakipyil;
    }

    public String getUsername() {
        return this.username;
    }

    public void setSil(String sil) {
        this.sil = sil;
    }

    public void setMandt(String mandt) {
        this.mandt = mandt;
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

    public void setMaktx(String maktx) {
        this.maktx = maktx;
    }

    public void setMenge_o(String menge_o) {
        this.menge_o = menge_o;
    }

    public void setMenge_g(String menge_g) {
        this.menge_g = menge_g;
    }

    public void setVrkme(String vrkme) {
        this.vrkme = vrkme;
    }

    public void setIblnr(String iblnr) {
        this.iblnr = iblnr;
    }

    public void setStoktakipid(String stoktakipid) {
        this.stoktakipid = stoktakipid;
    }

    public void setStoktakipyil(String stoktakipyil) {
        this.stoktakipyil = stoktakipyil;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * islemsayisi binds the same way as the other fields even though its accessors come after the
     * setters, because the order of members in the class does not affect mapping.
     */
    public String getIslemsayisi() {
        return islemsayisi;
    }

    public void setIslemsayisi(String islemsayisi) {
        this.islemsayisi = islemsayisi;
    }
}
