/*
 * Bundles barkodtakipid and barkodtakipyil with lists of Detay and Teslimat items, passed through
 * getters and setters unchanged. Its shape is the same as SalesResponse and ReturnDetailResponse.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import com.ixtenia.ui.dyobarkodotomasyon.Model.Detay;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Teslimat;

import java.util.ArrayList;

public class SalesReturnDetailResponse {

    private String barkodtakipid;
    private String barkodtakipyil;

    /**
     * The lists start null and are typed as ArrayList. A caller passing another List
     * implementation must copy it into an ArrayList before calling the setter.
     */
    private ArrayList<Detay> detay;
    private ArrayList<Teslimat> teslimatlar;

    public String getBarkodtakipid() {
        return barkodtakipid;
    }

    public String getBarkodtakipyil() {
        return barkodtakipyil;
    }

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
