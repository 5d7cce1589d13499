/*
 * Plain data holder for one company row, with every field boxed so that a missing value stays null
 * instead of defaulting to zero. CompanyEntityDao reads and writes it through the getters, the
 * setters and the all-fields constructor, and it sets C after an insert.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Company row synced from Organization/Companies.aspx, keyed by its C.
 */
public class CompanyEntity {

    /**
     * Primary key, stored in the _id column. It stays null for a new row until
     * CompanyEntityDao.updateKeyAfterInsert copies in the row id that SQLite assigned.
     */
    private Long C;
    private String name;
    /**
     * Only floating-point field. The DAO binds it with bindDouble into a REAL column, so
     * fractional values survive a round trip.
     */
    private Double maxCMT;
    private Long terminalMultiLines;
    private Long code;
    private Long price;
    private Long prt_company;
    private Long store;
    private String business;
    private String tel;
    private String itemCompanyName;


    public CompanyEntity() {
    }

    /**
     * Argument order mirrors the column order 0 to 10 that CompanyEntityDao.readEntity passes in,
     * so reordering these parameters would silently swap values of the same type, such as code and
     * price.
     */
    public CompanyEntity(Long C, String name, Double maxCMT, Long terminalMultiLines, Long code, Long price, Long prt_company, Long store, String business, String tel, String itemCompanyName) {
        this.C = C;
        this.name = name;
        this.maxCMT = maxCMT;
        this.terminalMultiLines = terminalMultiLines;
        this.code = code;
        this.price = price;
        this.prt_company = prt_company;
        this.store = store;
        this.business = business;
        this.tel = tel;
        this.itemCompanyName = itemCompanyName;
    }


    public Long getC() {
        return C;
    }

    public void setC(Long C) {
        this.C = C;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getMaxCMT() {
        return maxCMT;
    }

    public void setMaxCMT(Double maxCMT) {
        this.maxCMT = maxCMT;
    }

    public Long getTerminalMultiLines() {
        return terminalMultiLines;
    }

    public void setTerminalMultiLines(Long terminalMultiLines) {
        this.terminalMultiLines = terminalMultiLines;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getPrt_company() {
        return prt_company;
    }

    public void setPrt_company(Long prt_company) {
        this.prt_company = prt_company;
    }

    public Long getStore() {
        return store;
    }

    public void setStore(Long store) {
        this.store = store;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getItemCompanyName() {
        return itemCompanyName;
    }

    public void setItemCompanyName(String itemCompanyName) {
        this.itemCompanyName = itemCompanyName;
    }


}
