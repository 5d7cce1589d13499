/*
 * Plain value holder with eight nullable fields, a Long id and companyC plus six strings, and a
 * getter and setter for each; nothing validates or converts the values.
 */
package com.obnotec.comaxphone.database.entities;

public class WorkerEntity {
    private Long id;
    private Long companyC;
    /**
     * C is held as a String here, while id is the Long field.
     */
    private String C;
    private String Kod;
    private String Nm;
    private String Store;
    private String MenuTv;
    private String TypeSochen;

    /**
     * Assigns all eight arguments in order, nulls included.
     */
    public WorkerEntity(Long id, Long companyC, String C, String Kod, String Nm,
            String Store, String MenuTv, String TypeSochen) {
        this.id = id;
        this.companyC = companyC;
        this.C = C;
        this.Kod = Kod;
        this.Nm = Nm;
        this.Store = Store;
        this.MenuTv = MenuTv;
        this.TypeSochen = TypeSochen;
    }

    /**
     * Leaves every field null, since none of them has an initializer.
     */
    public WorkerEntity() {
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
        this.C = c;
    }

    public String getKod() {
        return Kod;
    }

    public void setKod(String kod) {
        this.Kod = kod;
    }

    public String getNm() {
        return Nm;
    }

    public void setNm(String nm) {
        this.Nm = nm;
    }

    public String getStore() {
        return Store;
    }

    public void setStore(String store) {
        this.Store = store;
    }

    public String getMenuTv() {
        return MenuTv;
    }

    public void setMenuTv(String menuTv) {
        this.MenuTv = menuTv;
    }

    public String getTypeSochen() {
        return TypeSochen;
    }

    public void setTypeSochen(String typeSochen) {
        this.TypeSochen = typeSochen;
    }
}
