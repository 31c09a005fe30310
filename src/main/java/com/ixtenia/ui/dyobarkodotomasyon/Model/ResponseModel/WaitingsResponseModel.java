/*
 * Holds adet, durum and isakis through plain accessors, with no validation of any field.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

public class WaitingsResponseModel {

    /**
     * Because adet is a primitive int, it reads as 0 when never set. A missing value therefore
     * cannot be told apart from a real count of zero.
     */
    private int adet;
    private String durum;
    private String isakis;

    public int getAdet() {
        return adet;
    }

    public String getDurum() {
        return durum;
    }

    public String getIsakis() {
        return isakis;
    }

    public void setAdet(int adet) {
        this.adet = adet;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setIsakis(String isakis) {
        this.isakis = isakis;
    }

}
