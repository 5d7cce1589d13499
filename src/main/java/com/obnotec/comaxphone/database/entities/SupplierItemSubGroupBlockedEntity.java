/*
 * A plain data holder for a supplier's blocked item sub-group. It has the same shape as
 * SupplierItemGroupBlockedEntity, except that itemSubGroup takes the place of itemGroup. All five
 * fields are boxed, so each may be null.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item sub-group blocked for a supplier, with the refund causes allowed for it.
 */
public class SupplierItemSubGroupBlockedEntity {

    /**
     * Primary key; null until a row id has been assigned to it.
     */
    private Long id;
    private Long supplier;
    private Long itemSubGroup;
    private Integer refundCauseType;
    private String refundCauseList;


    public SupplierItemSubGroupBlockedEntity() {
    }

    /**
     * Arguments follow the field order: id, supplier, itemSubGroup, refundCauseType,
     * refundCauseList. Passing null for id leaves the entity without a key.
     */
    public SupplierItemSubGroupBlockedEntity(Long id, Long supplier, Long itemSubGroup, Integer refundCauseType, String refundCauseList) {
        this.id = id;
        this.supplier = supplier;
        this.itemSubGroup = itemSubGroup;
        this.refundCauseType = refundCauseType;
        this.refundCauseList = refundCauseList;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSupplier() {
        return supplier;
    }

    public void setSupplier(Long supplier) {
        this.supplier = supplier;
    }

    public Long getItemSubGroup() {
        return itemSubGroup;
    }

    public void setItemSubGroup(Long itemSubGroup) {
        this.itemSubGroup = itemSubGroup;
    }

    public Integer getRefundCauseType() {
        return refundCauseType;
    }

    public void setRefundCauseType(Integer refundCauseType) {
        this.refundCauseType = refundCauseType;
    }

    public String getRefundCauseList() {
        return refundCauseList;
    }

    public void setRefundCauseList(String refundCauseList) {
        this.refundCauseList = refundCauseList;
    }


}
