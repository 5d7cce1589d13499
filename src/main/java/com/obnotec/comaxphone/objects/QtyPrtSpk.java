package com.obnotec.comaxphone.objects;

/**
 * One ordered line: item code, quantity and the supplier it is ordered from.
 */
public class QtyPrtSpk {

    private String code;
    private Double qty;
    private String spkC;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public String getSpkC() {
        return spkC;
    }

    public void setSpkC(String spkC) {
        this.spkC = spkC;
    }
}
