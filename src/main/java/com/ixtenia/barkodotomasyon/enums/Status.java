/*
 * Gives each status constant a short code string through toString. The codes do not follow
 * declaration order: BOS gives "00", TUMU gives "99", and the last two give "11" and "14".
 */
package com.ixtenia.barkodotomasyon.enums;

public enum Status {
    BOS,BELGE_KULLANILIYOR, BELGE_KULLANIM_DISI,OTOMATIK_ONAY,SAP_SISTEMINDE_ONAYDA,SAP_SISTEMINDE_ONAYLANDI,SAP_SISTEMINDEN_RED,
    TUMU, ISLEM_BASLADI,ISLEM_BITTI;
    @Override
    public String toString() {
        switch (this) {
            case BOS:
                return "00";
            case BELGE_KULLANILIYOR:
                return "1";
            case BELGE_KULLANIM_DISI:
                return "2";
            case OTOMATIK_ONAY:
                return "3";
            case SAP_SISTEMINDE_ONAYDA:
                return "4";
            case SAP_SISTEMINDE_ONAYLANDI:
                return "5";
            case SAP_SISTEMINDEN_RED:
                return "6";
            case TUMU:
                return "99";
            case ISLEM_BASLADI:
                return "11";
            case ISLEM_BITTI:
                return "14";
        }
        return null;
    }
}
