/*
 * Gives each of the five function constants a one-digit code string through toString, "1" to "5"
 * in declaration order, so printing or concatenating a constant yields its code and not its name.
 */
package com.ixtenia.barkodotomasyon.enums;

public enum Function {
    GORUNTULENME, GUNCELLEME, SAKLAMA, ONAYLAMA, PLUS_SAKLAMA;

    @Override
    public String toString() {
        switch (this) {
            case GORUNTULENME:
                return "1";
            case GUNCELLEME:
                return "2";
            case SAKLAMA:
                return "3";
            case ONAYLAMA:
                return "4";
            case PLUS_SAKLAMA:
                return "5";
        }
        // Every constant has its own case above, so none reaches this line; Java still needs a
        // return after the switch.
        return null;
    }
}
