/*
 * Holds one REFUND_CAUSE_ENTITY row (key C, companyC, Kod, Nm, Sug) and serves it to
 * ISelectorEntity callers. Through that interface, getKod returns Kod, getStrC returns C as text
 * and getName returns Nm. Sug is reachable only through its own getter and setter.
 */
package com.obnotec.comaxphone.database.entities;

public class RefundCauseEntity implements ISelectorEntity {
    private Long C;
    private Long companyC;

    private String Kod;

    private String Nm;

    private String Sug;



    public RefundCauseEntity() {
    }

    /**
     * The parameter order matches the column order in which RefundCauseEntityDao.readEntity passes
     * values, so both must change together.
     */
    public RefundCauseEntity(Long C, Long companyC, String Kod, String Nm, String Sug) {
        this.C = C;
        this.companyC = companyC;
        this.Kod = Kod;
        this.Nm = Nm;
        this.Sug = Sug;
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

    public void setKod(String Kod) {
        this.Kod = Kod;
    }

    public String getNm() {
        return Nm;
    }

    public void setNm(String Nm) {
        this.Nm = Nm;
    }

    public String getSug() {
        return Sug;
    }

    public void setSug(String Sug) {
        this.Sug = Sug;
    }

    @Override
    public String getStrC() {
        // C 40 yields "40"; a null C yields the string "null", not a null reference.
        return String.valueOf(getC());
    }

    @Override
    public String getName() {
        return getNm();
    }
}
