/*
 * Holds one RED_SIGNATURE_CAUSE_ENTITY row (key C, companyC, Kod, Nm) and exposes it through
 * ISelectorEntity. For that interface, getKod returns Kod, getStrC returns C as text and getName
 * returns Nm.
 */
package com.obnotec.comaxphone.database.entities;

public class RedSignatureCauseEntity implements ISelectorEntity {
    private Long C;
    private Long companyC;

    private String Kod;

    private String Nm;


    public RedSignatureCauseEntity() {
    }

    /**
     * The parameter order here is the column order readEntity passes, so it must not be reordered
     * alone.
     */
    public RedSignatureCauseEntity(Long C, Long companyC, String Kod, String Nm) {
        this.C = C;
        this.companyC = companyC;
        this.Kod = Kod;
        this.Nm = Nm;
    }

    public Long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }

    public Long getC() {
        return C;
    }

    public void setC(Long c) {
        C = c;
    }

    @Override
    public String getKod() {
        return Kod;
    }

    public void setKod(String kod) {
        Kod = kod;
    }

    public String getNm() {
        return Nm;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    @Override
    public String getStrC() {
        // String.valueOf on the Long: a C of 12 gives "12", and a null C gives the text "null"
        // rather than a null reference.
        return String.valueOf(getC());
    }

    @Override
    public String getName() {
        return getNm();
    }
}
