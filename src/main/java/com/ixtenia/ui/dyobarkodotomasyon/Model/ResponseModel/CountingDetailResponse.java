/*
 * Holds a counting detail record: a list of SaleAndTransferDetay rows plus the header strings
 * durum, lgort, lgortCikis, lgortGiris, stoktakipid, stoktakipyil, tarih and username. Values come
 * in through setters or JSON binding and are returned unchanged by the getters.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixtenia.ui.dyobarkodotomasyon.Model.SaleAndTransferDetay;

import java.io.Serializable;
import java.util.List;

/**
 * Extra keys in the JSON are ignored rather than failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountingDetailResponse implements Serializable {
    /**
     * Starts as null, not an empty list. When the payload has no detay key, callers must check for
     * null before iterating.
     */
    private List<SaleAndTransferDetay> detay = null;
    private String durum;
    private String lgort;

    /**
     * Binds the snake_case JSON key lgort_cikis to this camelCase field, and lgort_giris below is
     * mapped the same way. Without these annotations, both keys would be dropped by the
     * ignore-unknown rule and both fields would stay null.
     */
    @JsonProperty("lgort_cikis")
    private String lgortCikis;
    @JsonProperty("lgort_giris")
    private String lgortGiris;

    private String stoktakipid;
    private String stoktakipyil;
    private String tarih;
    private String username;

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it is visible
     * through this object.
     */
    public List<SaleAndTransferDetay> getDetay() {
        return detay;
    }

    public String getDurum() {
        return durum;
    }

    public String getLgort() {
        return lgort;
    }

    public String getLgortCikis() {
        return lgortCikis;
    }

    public String getLgortGiris() {
        return lgortGiris;
    }

    public String getStoktakipid() {
        return stoktakipid;
    }

    public String getStoktakipyil() {
        return stoktakipyil;
    }

    public String getTarih() {
        return tarih;
    }

    public String getUsername() {
        return username;
    }

    public void setDetay(List<SaleAndTransferDetay> detay) {
        this.detay = detay;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setLgort(String lgort) {
        this.lgort = lgort;
    }

    public void setLgortCikis(String lgortCikis) {
        this.lgortCikis = lgortCikis;
    }

    public void setLgortGiris(String lgortGiris) {
        this.lgortGiris = lgortGiris;
    }

    public void setStoktakipid(String stoktakipid) {
        this.stoktakipid = stoktakipid;
    }

    public void setStoktakipyil(String stoktakipyil) {
        this.stoktakipyil = stoktakipyil;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
