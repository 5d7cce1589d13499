/*
 * Holds one stocktaker row (numeric key C, company, Kod, Nm) as loaded and saved by
 * StocktakerEntityDao, and exposes it to selectors through ISelectorEntity.
 */
package com.obnotec.comaxphone.database.entities;

public class StocktakerEntity implements ISelectorEntity {
    public StocktakerEntity() {
    }

    public StocktakerEntity(Long C,
                            Long companyC,
                            String Kod,
                            String Nm) {
        // Argument order matches the DAO's column order, which its readEntity relies on.
        this.C = C;
        this.companyC = companyC;
        this.Kod = Kod;
        this.Nm = Nm;
    }

    private Long companyC;
    public Long getCompanyC() {
        return companyC;
    }
    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }

    private Long C;

    public Long getC() {
        return C;
    }
    public void setC(Long c) {
        C = c;
    }

    private String Kod;
    public String getKod() {
        return Kod;
    }
    public void setKod(String kod) {
        Kod = kod;
    }

    private String Nm;
    public String getNm() {
        return Nm;
    }
    public void setNm(String nm) {
        Nm = nm;
    }

    @Override
    public String getStrC() {
        // getC() is a Long, so String.valueOf takes the Object overload: key 15 gives "15" and an
        // unset key gives the text "null".
        return String.valueOf(getC());
    }

    @Override
    public String getName() {
        return getNm();
    }
}
