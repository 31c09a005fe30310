/*
 * Maps the four workflow constants to the codes "1" to "4" in declaration order through toString,
 * so a constant used as a string gives its code.
 */
package com.ixtenia.barkodotomasyon.enums;

public enum Workflow {
    MAL_GIRIS, SATICIYA_IADE, SATIS, SATIS_IADESI;
    @Override
    public String toString() {
        switch (this) {
            case MAL_GIRIS:
                return "1";
            case SATICIYA_IADE:
                return "2";
            case SATIS:
                return "3";
            case SATIS_IADESI:
                return "4";
        }
        return null;
    }
}
