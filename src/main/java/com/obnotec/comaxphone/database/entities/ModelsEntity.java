/*
 * Holds one item model row: C, CompanyC, code and name, all boxed or reference types, so any of
 * them can be null. ModelsEntityDao builds it through the four-argument constructor, whose
 * argument order matches the table's column order, and maps C to the _id key.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item model (code and name) of a company.
 */
public class ModelsEntity {

    private Long C;
    private Long CompanyC;
    private String code;
    private String name;


    public ModelsEntity() {
    }

    public ModelsEntity(Long C, Long CompanyC, String code, String name) {
        this.C = C;
        this.CompanyC = CompanyC;
        this.code = code;
        this.name = name;
    }


    public Long getC() {
        return C;
    }

    public void setC(Long C) {
        this.C = C;
    }

    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long CompanyC) {
        this.CompanyC = CompanyC;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
