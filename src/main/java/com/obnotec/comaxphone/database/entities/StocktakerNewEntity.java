/*
 * Holds one row of STOCKTAKER_NEW_ENTITY, where the database key is the separate id field and C is
 * a text value, and exposes C and Nm to selectors through ISelectorEntity.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Entity mapped to table "STOCKTAKER_NEW_ENTITY".
 */
public class StocktakerNewEntity implements ISelectorEntity {

    /**
     * Primary key, filled from the row id by StocktakerNewEntityDao after an insert; C is not the
     * key in this table.
     */
    private Long id;

    private Long companyC;

    private String C;

    private String Kod;

    private String Nm;

    public StocktakerNewEntity(Long id, Long companyC, String C, String Kod, String Nm) {
        this.id = id;
        this.companyC = companyC;
        this.C = C;
        this.Kod = Kod;
        this.Nm = Nm;
    }

    public StocktakerNewEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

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
        // C is already text here, so it is returned as is, null included, with no conversion.
        return getC();
    }

    @Override
    public String getName() {
        return getNm();
    }
}
