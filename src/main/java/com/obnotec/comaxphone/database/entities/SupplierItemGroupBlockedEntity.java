/*
 * A plain data holder for one row of the supplier item-group block table. All five fields are
 * boxed types, so each may be null. SupplierItemGroupBlockedEntityDao reads and writes the fields
 * in the order id, supplier, itemGroup, refundCauseType, refundCauseList.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item group blocked for a supplier, with the refund causes allowed for it.
 */
public class SupplierItemGroupBlockedEntity {

    /**
     * Primary key. It stays null until the DAO inserts the row and writes back the row id that
     * SQLite assigned.
     */
    private Long id;
    private Long supplier;
    private Long itemGroup;
    private Integer refundCauseType;
    private String refundCauseList;


    public SupplierItemGroupBlockedEntity() {
    }

    /**
     * The argument order matches the column order used by
     * SupplierItemGroupBlockedEntityDao.readEntity, which builds each instance from a cursor row
     * through this constructor.
     */
    public SupplierItemGroupBlockedEntity(Long id, Long supplier, Long itemGroup, Integer refundCauseType, String refundCauseList) {
        this.id = id;
        this.supplier = supplier;
        this.itemGroup = itemGroup;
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

    public Long getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(Long itemGroup) {
        this.itemGroup = itemGroup;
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
