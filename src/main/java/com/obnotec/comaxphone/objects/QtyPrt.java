/*
 * Mutable holder for one typed line: item code and name, typed and supplied quantities, a cause
 * code and text, deposit sum, and some flags and amounts. It has no logic of its own. The boxed
 * fields start as null and the primitive fields as false or 0 until they are set. Several fields
 * have setters but no getters, so this class lets them be written but not read back.
 */
package com.obnotec.comaxphone.objects;

/**
 * A quantity typed for one item (matched by code), with the supplied quantity, the cause chosen
 * for a difference and the deposit sum.
 */
public class QtyPrt {

    private String code;
    private String name;
    /**
     * qty and supak are boxed Double, so "not set" is null and distinct from 0. Callers that unbox
     * them must check for null first.
     */
    private Double qty;
    private Double supak;
    /**
     * causeKod and cause are set separately, and nothing here keeps the two consistent.
     */
    private Integer causeKod;
    private String cause;
    /**
     * swBonos and swGivoon are primitives, so they default to false and 0 rather than null.
     */
    private boolean swBonos;
    private Double mlay;
    private Double mlayEDI_LinesC;
    private Double sumPikadon;
    private int swGivoon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getSupak() {
        return supak;
    }

    public void setSupak(Double supak) {
        this.supak = supak;
    }

    public Integer getCauseKod() {
        return causeKod;
    }

    public void setCauseKod(Integer causeKod) {
        this.causeKod = causeKod;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setSwBonos(boolean swBonos) {
        this.swBonos = swBonos;
    }

    public void setMlay(Double mlay) {
        this.mlay = mlay;
    }

    public void setMlayEDI_LinesC(Double mlayEDI_LinesC) {
        this.mlayEDI_LinesC = mlayEDI_LinesC;
    }

    public Double getSumPikadon() {
        return sumPikadon;
    }

    public void setSumPikadon(Double sumPikadon) {
        this.sumPikadon = sumPikadon;
    }

    public void setSwGivoon(int swGivoon) {
        this.swGivoon = swGivoon;
    }
}
