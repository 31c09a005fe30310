package functions.rfc.sap.document.sap_com;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * SAP structure ZA11S026: one goods row of a document save (goods receipt, return, sales, sales
 * return). Jackson writes it through the getters, so the keys are "barkod", "matnr" and "menge_G".
 */
public class ZA11S026 implements Serializable {

    private static final long serialVersionUID = 4026026026026026026L;
    private String BARKOD;
    private String MATNR;
    private BigDecimal MENGE_G;

    public String getBARKOD() {
        return BARKOD;
    }

    public void setBARKOD(String BARKOD) {
        this.BARKOD = BARKOD;
    }

    public String getMATNR() {
        return MATNR;
    }

    public void setMATNR(String MATNR) {
        this.MATNR = MATNR;
    }

    public BigDecimal getMENGE_G() {
        return MENGE_G;
    }

    public void setMENGE_G(BigDecimal MENGE_G) {
        this.MENGE_G = MENGE_G;
    }
}
