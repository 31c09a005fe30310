/*
 * Stores the four strings durum, kunnr, name1 and vbeln_t through plain accessors and is
 * Serializable. It mirrors SalesDelivery and ReturnDelivery field for field, with no added
 * behaviour.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel;

import java.io.Serializable;

public class SalesReturnDelivery implements Serializable {

    private String durum;
    private String kunnr;
    private String name1;
    private String vbeln_t;

    public String getDurum() {
        return durum;
    }

    public String getKunnr() {
        return kunnr;
    }

    public String getName1() {
        return name1;
    }

    public String getVbeln_t() {
        return vbeln_t;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public void setKunnr(String kunnr) {
        this.kunnr = kunnr;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setVbeln_t(String vbeln_t) {
        this.vbeln_t = vbeln_t;
    }

}
