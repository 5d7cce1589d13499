/*
 * Plain data holder for one customer diversity row. CompanyC is numeric while c, itemC, customer
 * and number are kept as text, and CustomerDiversityEntityDao fills it through the all-fields
 * constructor.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Customer's own number (diversity) for an item of a company.
 */
public class CustomerDiversityEntity {

    /**
     * Primary key in the _id column; it stays null until the DAO writes back the row id after an
     * insert.
     */
    private Long id;
    private Long CompanyC;
    private String c;
    private String itemC;
    private String customer;
    private String number;


    public CustomerDiversityEntity() {
    }

    /**
     * Parameter order matches the cursor column order 0 to 5 that
     * CustomerDiversityEntityDao.readEntity uses.
     */
    public CustomerDiversityEntity(Long id, Long CompanyC, String c, String itemC, String customer, String number) {
        this.id = id;
        this.CompanyC = CompanyC;
        this.c = c;
        this.itemC = itemC;
        this.customer = customer;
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

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


}
