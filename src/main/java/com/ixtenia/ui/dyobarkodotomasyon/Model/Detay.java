/*
 * Plain data holder with twelve String fields, each with a getter and a setter and no other logic.
 * There is no Jackson annotation, so when it is mapped the JSON key comes from the accessor name:
 * getMenge_o binds to menge_o. Unknown keys follow whatever the mapper is configured to do.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model;

public class Detay {

    /**
     * Every field starts null until a setter or the mapper fills it, so a getter returns null for
     * any key the source left out.
     */
    private String lfimg;

    private String matnr;

    private String username;

    private String barkod;

    private String stok;

    private String maktx;

    private String menge_o;

    private String menge_g;

    private String vrkme;

    private String renk;

    private String meins;

    private String durum;

    /**
     * Getters return the stored reference as it is, with no default value or trimming.
     */
    public String getLfimg() {
        return this.lfimg;
    }

    public String getMatnr() {
        return this.matnr;
    }

    public String getUsername() {
        return this.username;
    }

    public String getBarkod() {
        return this.barkod;
    }

    public String getStok() {
        return this.stok;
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

    public String getRenk() {
        return this.renk;
    }

    public String getMeins() {
        return this.meins;
    }

    public String getDurum() {
        return this.durum;
    }

    public void setLfimg(String lfimg) {
        this.lfimg = lfimg;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public void setStok(String stok) {
        this.stok = stok;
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

    public void setRenk(String renk) {
        this.renk = renk;
    }

    public void setMeins(String meins) {
        this.meins = meins;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }
}
