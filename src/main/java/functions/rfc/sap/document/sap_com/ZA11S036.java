package functions.rfc.sap.document.sap_com;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * SAP structure ZA11S036: one goods row of a counting or transfer save. Jackson writes it through
 * the getters, so the keys are "barkod", "vrkme" and "menge_G".
 */
public class ZA11S036 implements Serializable {

    private static final long serialVersionUID = 4036036036036036036L;
    private String BARKOD;
    private String VRKME;
    private BigDecimal MENGE_G;

    public String getBARKOD() {
        return BARKOD;
    }

    public void setBARKOD(String BARKOD) {
        this.BARKOD = BARKOD;
    }

    public String getVRKME() {
        return VRKME;
    }

    public void setVRKME(String VRKME) {
        this.VRKME = VRKME;
    }

    public BigDecimal getMENGE_G() {
        return MENGE_G;
    }

    public void setMENGE_G(BigDecimal MENGE_G) {
        this.MENGE_G = MENGE_G;
    }
}
