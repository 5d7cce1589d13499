/*
 * Plain holder for a Long C, a Long companyC and a String Kod, filled through the three-argument
 * constructor or the setters. Unlike the cause entities, it implements no interface, so it offers
 * only its getters.
 */
package com.obnotec.comaxphone.database.entities;

public class SizeUnitEntity {
     private Long C;
     private Long companyC;
     private String Kod;



    public SizeUnitEntity() {
    }

    public SizeUnitEntity(Long C, Long companyC, String Kod){
        this.C = C;
        this.companyC = companyC;
        this.Kod = Kod;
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

    public void setC(Long C) {
        this.C = C;
    }

    public String getKod() {
        return Kod;
    }

    public void setKod(String Kod) {
        this.Kod = Kod;
    }
}
