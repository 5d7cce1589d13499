/*
 * Plain data holder for a barcode row: key C, the company key companyC, Prt and BarKod.
 * BarcodeEntityDao builds it through the four-argument constructor, whose parameter order follows
 * column order, and reads it through the getters when binding.
 */
package com.obnotec.comaxphone.database.entities;

public class BarcodeEntity  {
    private Long C;
    private Long companyC;
    private String Prt;
    private String BarKod;

    public BarcodeEntity() {
    }

    public BarcodeEntity(Long c, Long companyC,String prt, String barKod) {
        C = c;
        this.companyC = companyC;
        Prt = prt;
        BarKod = barKod;
    }

    public Long getC() {
        return C;
    }

    public void setC(Long c) {
        C = c;
    }

    public String getPrt() {
        return Prt;
    }

    public void setPrt(String prt) {
        Prt = prt;
    }

    public String getBarKod() {
        return BarKod;
    }

    public void setBarKod(String barKod) {
        BarKod = barKod;
    }

    public Long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }
}
