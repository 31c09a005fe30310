/*
 * Pairs the strings barkodtakipid and barkodtakipyil with two lists, Detay rows and Teslimat
 * entries. All four values are stored and returned exactly as given through getter and setter
 * pairs.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import com.ixtenia.ui.dyobarkodotomasyon.Model.Detay;
import com.ixtenia.ui.dyobarkodotomasyon.Model.Teslimat;

import java.util.ArrayList;

public class GoodEntranceResponse {

    private String barkodtakipid;
    private String barkodtakipyil;

    /**
     * Both lists are declared as ArrayList rather than List and start null. Callers must set them
     * or check for null before use, and the getters hand back the same list references.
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
