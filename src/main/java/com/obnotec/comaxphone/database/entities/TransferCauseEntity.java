/*
 * Holds one cause record with a numeric key, company key, code and name, and exposes it through
 * ISelectorEntity as a string key, code and display name.
 */
package com.obnotec.comaxphone.database.entities;

public class TransferCauseEntity implements ISelectorEntity {

    private Long C;
    private Long companyC;
    private String Kod;
    private String Nm;

    public TransferCauseEntity() {

    }

    public TransferCauseEntity(Long c, Long companyC, String kod, String nm) {
        C = c;
        this.companyC = companyC;
        Kod = kod;
        Nm = nm;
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
        // String.valueOf on a null C yields the text "null" and not a null reference, so this
        // method never returns null.
        return String.valueOf(getC());
    }

    @Override
    public String getName() {
        // The display name is the Nm field unchanged, so it is null whenever Nm is.
        return getNm();
    }

    public Long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }
}
