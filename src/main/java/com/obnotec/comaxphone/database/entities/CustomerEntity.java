/*
 * Plain data holder for one customer. C and companyC are numeric, every other field is text, and
 * no field is primitive, so a missing value stays null. It has only a no-argument constructor, an
 * all-fields constructor and a getter and setter for each field, with no checks or derived values.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Customer row of the synced customer table (Lk rows), keyed by the customer C.
 */
public class CustomerEntity {

    /**
     * Numeric key; because it is a boxed Long, it can be null before a key is assigned.
     */
    private Long C;
    private Long companyC;
    private String Kod;
    private String Nm;
    private String City;
    private String Mechiron;
    private String Street;
    /**
     * Street_No is text rather than a number, so values such as 12A or 007 keep their letters and
     * leading zeros.
     */
    private String Street_No;
    private String Idx_Grp;
    private String AczDis;
    private String Osek;
    private String SwNo;
    private String SwNoMaam;


    public CustomerEntity() {
    }

    /**
     * Callers must pass the thirteen values in declaration order. Eleven of the parameters are
     * Strings, so a swapped pair such as City and Street compiles without error and is stored in
     * the wrong fields.
     */
    public CustomerEntity(Long C, Long companyC, String Kod, String Nm, String City, String Mechiron, String Street, String Street_No, String Idx_Grp, String AczDis, String Osek, String SwNo, String SwNoMaam) {
        this.C = C;
        this.companyC = companyC;
        this.Kod = Kod;
        this.Nm = Nm;
        this.City = City;
        this.Mechiron = Mechiron;
        this.Street = Street;
        this.Street_No = Street_No;
        this.Idx_Grp = Idx_Grp;
        this.AczDis = AczDis;
        this.Osek = Osek;
        this.SwNo = SwNo;
        this.SwNoMaam = SwNoMaam;
    }


    public Long getC() {
        return C;
    }

    public void setC(Long C) {
        this.C = C;
    }

    public Long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }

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

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getMechiron() {
        return Mechiron;
    }

    public void setMechiron(String Mechiron) {
        this.Mechiron = Mechiron;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public String getStreet_No() {
        return Street_No;
    }

    public void setStreet_No(String Street_No) {
        this.Street_No = Street_No;
    }

    public String getIdx_Grp() {
        return Idx_Grp;
    }

    public void setIdx_Grp(String Idx_Grp) {
        this.Idx_Grp = Idx_Grp;
    }

    public String getAczDis() {
        return AczDis;
    }

    public void setAczDis(String AczDis) {
        this.AczDis = AczDis;
    }

    public String getOsek() {
        return Osek;
    }

    public void setOsek(String Osek) {
        this.Osek = Osek;
    }

    public String getSwNo() {
        return SwNo;
    }

    public void setSwNo(String SwNo) {
        this.SwNo = SwNo;
    }

    public String getSwNoMaam() {
        return SwNoMaam;
    }

    public void setSwNoMaam(String SwNoMaam) {
        this.SwNoMaam = SwNoMaam;
    }


}
