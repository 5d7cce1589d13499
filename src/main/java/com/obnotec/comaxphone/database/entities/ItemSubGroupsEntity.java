/*
 * Holds one item sub-group row: C, name, code, CompanyC and a selection flag.
 * ItemSubGroupsEntityDao reads and writes it through the five-argument constructor and the
 * setters. The flag is a primitive boolean, so it defaults to false and is never null, which
 * matches the NOT NULL IS_SELECTED column. getStrC gives C as text and getKod gives code
 * unchanged, for the two interfaces.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item sub-group with a selection flag for UI purposes.
 */
public class ItemSubGroupsEntity implements ISelectorEntity, ISelectedEntity {

    private Long C;
    private String name;
    private String code;
    private Long CompanyC;
    private boolean isSelected;


    public ItemSubGroupsEntity() {
    }

    public ItemSubGroupsEntity(Long C, String name, String code, Long CompanyC, boolean isSelected) {
        this.C = C;
        this.name = name;
        this.code = code;
        this.CompanyC = CompanyC;
        this.isSelected = isSelected;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long CompanyC) {
        this.CompanyC = CompanyC;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * String.valueOf on the boxed key gives its decimal text, so a C of 42 becomes "42", and a
     * null C becomes the text "null" rather than a null reference.
     */
    @Override
    public String getStrC() {
        return String.valueOf(getC());
    }

    @Override
    public String getKod() {
        return getCode();
    }

}
