/*
 * Holds one row of the CUSTOMER_GROUP_ENTITY table in plain mutable fields. CustomerGroupEntityDao
 * fills and reads these fields through the constructor, getters and setters.
 */
package com.obnotec.comaxphone.database.entities;

public class CustomerGroupEntity {

    /**
     * Boxed types let every field, the key C included, hold null to match nullable columns. A null
     * C makes the DAO's hasKey report no key.
     */
    private Long C;
    private Long companyC;
    private String Kod;
    private String Nm;
    private String MechironMin;
    private String SwHasimaMin;

    public CustomerGroupEntity(){

    }

    /**
     * Parameter order matches the column order CustomerGroupEntityDao.readEntity passes, so
     * reordering the parameters would mix up fields when rows are read.
     */
    public CustomerGroupEntity(Long c, Long companyC, String kod, String nm, String mechironMin, String swHasimaMin) {
        C = c;
        this.companyC = companyC;
        Kod = kod;
        Nm = nm;
        MechironMin = mechironMin;
        SwHasimaMin = swHasimaMin;
    }

    public Long getC() {
        return C;
    }

    public void setC(Long c) {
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

    public String getMechironMin() {
        return MechironMin;
    }

    public void setMechironMin(String mechironMin) {
        MechironMin = mechironMin;
    }

    public String getSwHasimaMin() {
        return SwHasimaMin;
    }

    public void setSwHasimaMin(String swHasimaMin) {
        SwHasimaMin = swHasimaMin;
    }

    public Long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }
}
