/*
 * Plain data holder for one package row, which PackageEntityDao stores in the PACKAGE_ENTITY
 * table. It has no logic beyond field access; parentEntityId is the column that DAO's parent query
 * filters on to group packages under one parent row.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

public class PackageEntity {
    /**
     * C is the row key. It stays null until PackageEntityDao inserts the entity and copies the
     * SQLite rowId back into it.
     */
    private Long C;

    private String BarKod;

    private String orderC_list;

    /**
     * Both counts start at 0 only through the no-argument constructor. The full constructor
     * replaces them with its arguments, so loading a row whose column is NULL gives null.
     */
    private Integer amountInOrder = 0;

    private Integer amountInLikot = 0;

    private String AspDate;

    private Long parentEntityId;

    public PackageEntity(Long C, String BarKod, String orderC_list,
            Integer amountInOrder, Integer amountInLikot, String AspDate,
            Long parentEntityId) {
        this.C = C;
        this.BarKod = BarKod;
        this.orderC_list = orderC_list;
        this.amountInOrder = amountInOrder;
        this.amountInLikot = amountInLikot;
        this.AspDate = AspDate;
        this.parentEntityId = parentEntityId;
    }

    public PackageEntity() {
    }

    public Long getC() {
        return this.C;
    }

    public void setC(Long C) {
        this.C = C;
    }

    public String getBarKod() {
        return this.BarKod;
    }

    public void setBarKod(String BarKod) {
        this.BarKod = BarKod;
    }

    public String getOrderC_list() {
        return this.orderC_list;
    }

    public void setOrderC_list(String orderC_list) {
        this.orderC_list = orderC_list;
    }

    public Integer getAmountInOrder() {
        return this.amountInOrder;
    }

    public void setAmountInOrder(Integer amountInOrder) {
        this.amountInOrder = amountInOrder;
    }

    public Integer getAmountInLikot() {
        return this.amountInLikot;
    }

    public void setAmountInLikot(Integer amountInLikot) {
        this.amountInLikot = amountInLikot;
    }

    public String getAspDate() {
        return this.AspDate;
    }

    public void setAspDate(String AspDate) {
        this.AspDate = AspDate;
    }

    public Long getParentEntityId() {
        return this.parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

}
