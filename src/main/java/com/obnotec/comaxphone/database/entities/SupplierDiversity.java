/*
 * Holds one supplier item number row: id, CompanyC, c, itemC, supplier and number. id and CompanyC
 * are Long, and every other field is a String. As a result getC here returns text, unlike the Long
 * getC of ItemSubGroupsEntity and ModelsEntity, and is not interchangeable with them. The
 * six-argument constructor stores the fields unchanged in declaration order; the empty one leaves
 * all of them null.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Supplier's own number (diversity) for an item of a company.
 */
public class SupplierDiversity {

    private Long id;
    private Long CompanyC;
    private String c;
    private String itemC;
    private String supplier;
    private String number;


    public SupplierDiversity() {
    }

    public SupplierDiversity(Long id, Long CompanyC, String c, String itemC, String supplier, String number) {
        this.id = id;
        this.CompanyC = CompanyC;
        this.c = c;
        this.itemC = itemC;
        this.supplier = supplier;
        this.number = number;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long CompanyC) {
        this.CompanyC = CompanyC;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getItemC() {
        return itemC;
    }

    public void setItemC(String itemC) {
        this.itemC = itemC;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


}
