/*
 * Plain holder for one deposit-detail row, with two Long codes and a String code read and written
 * through getters and setters.
 */
package com.obnotec.comaxphone.database.entities;

public class DepositDetailEntity {
    private Long companyC;
    private Long ItemC;
    private String DepositC;

    /**
     * Parameters run ItemC, companyC, DepositC, unlike the field order. Swapping the two Long
     * arguments still compiles but stores each code in the wrong field.
     */
    public DepositDetailEntity(Long ItemC, Long companyC, String DepositC) {
        this.ItemC = ItemC;
        this.companyC = companyC;
        this.DepositC = DepositC;
    }

    public DepositDetailEntity() {
    }

    public Long getCompanyC() {
        return this.companyC;
    }

    public void setCompanyC(Long companyC) {
        this.companyC = companyC;
    }

    public Long getItemC() {
        return this.ItemC;
    }

    public void setItemC(Long ItemC) {
        this.ItemC = ItemC;
    }

    public String getDepositC() {
        return this.DepositC;
    }

    public void setDepositC(String DepositC) {
        this.DepositC = DepositC;
    }

}
