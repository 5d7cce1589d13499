/*
 * Holds one item group together with a selection flag that can be toggled. The ISelectorEntity
 * accessors map onto plain fields: getKod returns code, and getStrC renders C as text.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item group with a selection flag for UI purposes.
 * It implements ISelectorEntity and ISelectedEntity.
 */

public class ItemGroupsEntity implements ISelectorEntity, ISelectedEntity {
    private Long C = null;
    private String name = null;
    private String code = null;
    private Long CompanyC=null;
    private String depC = null;
    /**
     * Unlike ItemEntity, which ignores selection, this stores the flag; it is false unless set by
     * the constructor or setIsSelected.
     */
    private boolean isSelected = false;

    public ItemGroupsEntity(){}

    public ItemGroupsEntity(final Long aC,final String aName, final String aCode,final Long aCompanyC,final String aDepC,final boolean aIsSelected ){
        C = aC;
        name=aName;
        code=aCode;
        CompanyC=aCompanyC;
        depC = aDepC;
        isSelected = aIsSelected;
    }

    @Override
    public  String getStrC(){
        // An unset C yields the text "null", because String.valueOf gets the boxed Long.
        return String.valueOf(getC());
    }

    @Override
    public  String getKod(){
        // Returns code itself, so getKod and getCode always agree.
        return getCode();
    }


    @Override
    public String getName(){return this.name;}

    public void setName(String aName){this.name=aName;}

    public String getCode(){return this.code;}

    public void setCode(String aCode){this.code=aCode;}

    public Long getC(){return this.C;}

    public void setC(Long aC){this.C=aC;}

    public Long getCompanyC(){return this.CompanyC;}

    public void setCompanyC(Long aCompanyC){this.CompanyC=aCompanyC;}

    public String getDepC(){return this.depC;}

    public void setDepC(String aDepC){this.depC=aDepC;}
    
    @Override
    public boolean getIsSelected() {
        return isSelected;
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
