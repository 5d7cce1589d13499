/*
 * Holds one row of id, name, code, company id, store and a VAT flag, plus a selected flag, and
 * serves them through both selector interfaces. getStrC turns the numeric id into text and getKod
 * returns code. For this class, getEntityType from ISelectorEntity resolves to DEPARTMENT.
 */
package com.obnotec.comaxphone.database.entities;

public class ItemDepEntity implements ISelectorEntity, ISelectedEntity {
    private Long C;
    private String name;
    private String code;
    private Long CompanyC;
    private String store;
    private String SwVatCalculate;
    private boolean isSelected;

    public ItemDepEntity() {
        this.C = null;
        this.name = null;
        this.code = null;
        this.CompanyC = null;
        // The VAT flag defaults to the string "0". The other reference fields, including store,
        // which is never assigned here, start as null.
        this.SwVatCalculate = "0";
        this.isSelected = false;
    }

    public ItemDepEntity(Long C, String name, String code, Long CompanyC,
                         String store, String swVatCalculate, boolean isSelected) {
        this.C = C;
        this.name = name;
        this.code = code;
        this.CompanyC = CompanyC;
        this.store = store;
        // Assigns without this. because the parameter name differs from the field only in case.
        SwVatCalculate = swVatCalculate;
        this.isSelected = isSelected;
    }

    @Override
    public String getStrC() {
        // A positive id becomes decimal text and any other id the empty string; for example, 42
        // gives "42", while 0 or -3 gives "".
        return this.getC() > 0 ? String.valueOf(this.getC()) : "";
    }

    @Override
    public String getKod() {
        return this.getCode();
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String Name) {
        this.name = Name;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String Code) {
        this.code = Code;
    }

    public Long getC() {
        return this.C;
    }

    public void setC(Long c) {
        this.C = c;
    }

    public void setStore(String Store) {
        this.store = Store;
    }

    public String getStore() {
        return this.store;
    }

    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long CompanyC) {
        this.CompanyC = CompanyC;
    }

    public String getSwVatCalculate() {
        return this.SwVatCalculate;
    }

    public void setSwVatCalculate(String SwVatCalculate) {
        this.SwVatCalculate = SwVatCalculate;
    }

    @Override
    public boolean getIsSelected() {
        return this.isSelected;
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
