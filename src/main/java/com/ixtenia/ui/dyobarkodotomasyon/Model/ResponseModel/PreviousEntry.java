/*
 * Holds one previous entry as nine fields: an Integer id and eight strings, among them plaka,
 * tarih, islemtarihi and islemsaati. It is Serializable and does nothing beyond storing and
 * returning values through plain accessors.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import java.io.Serializable;

public class PreviousEntry implements Serializable {

    private String durum;
    /**
     * This is a boxed Integer rather than an int, so a missing id stays null instead of becoming
     * 0. Unboxing a null id into an int throws a NullPointerException.
     */
    private Integer id;
    private String islemsaati;
    private String islemtarihi;
    private String plaka;
    private String tarih;
    private String username;
    /**
     * The underscored names carry through to the accessors getVbeln_f and getVbeln_t, which
     * bean-style binders read as the properties vbeln_f and vbeln_t.
     */
    private String vbeln_f;
    private String vbeln_t;

    public String getDurum() {
        return durum;
    }

    public Integer getId() {
        return id;
    }

    public String getIslemsaati() {
        return islemsaati;
    }

    public String getIslemtarihi() {
        return islemtarihi;
    }

    public String getPlaka() {
        return plaka;
    }

    public String getTarih() {
        return tarih;
    }

    public String getUsername() {
        return username;
    }

    public String getVbeln_f() {
        return vbeln_f;
    }

    public String getVbeln_t() {
        return vbeln_t;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIslemsaati(String islemsaati) {
        this.islemsaati = islemsaati;
    }

    public void setIslemtarihi(String islemtarihi) {
        this.islemtarihi = islemtarihi;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVbeln_f(String vbeln_f) {
        this.vbeln_f = vbeln_f;
    }

    public void setVbeln_t(String vbeln_t) {
        this.vbeln_t = vbeln_t;
    }
}
