/*
 * Holds barkodtakipid and barkodtakipyil together with lists of Detay rows and Teslimat entries.
 * Values are set and read back exactly as stored, in the same layout as the other detail
 * responses.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import com.ixtenia.ui.dyobarkodotomasyon.Model.Detay;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Teslimat;

import java.util.ArrayList;

public class SalesResponse {

    private String barkodtakipid;
    private String barkodtakipyil;

    private ArrayList<Detay> detay;
    private ArrayList<Teslimat> teslimatlar;


    public String getBarkodtakipid() {
        return barkodtakipid;
    }

    public String getBarkodtakipyil() {
        return barkodtakipyil;
    }

    /**
     * Returns the stored ArrayList directly, so it is null until setDetay runs, and any mutation
     * by the caller is shared with this object.
     */
    public ArrayList<Detay> getDetay() {
        return detay;
    }

    public ArrayList<Teslimat> getTeslimatlar() {
        return teslimatlar;
    }

    public void setBarkodtakipid(String barkodtakipid) {
        this.barkodtakipid = barkodtakipid;
    }

    public void setBarkodtakipyil(String barkodtakipyil) {
        this.barkodtakipyil = barkodtakipyil;
    }

    public void setDetay(ArrayList<Detay> detay) {
        this.detay = detay;
    }

    public void setTeslimatlar(ArrayList<Teslimat> teslimatlar) {
        this.teslimatlar = teslimatlar;
    }

}
