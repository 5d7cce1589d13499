/*
 * Pairs a supplier with an itemDep, plus refundCauseType and refundCauseList, under its own id
 * key. refundCauseType is a boxed Integer rather than a Long, so SupplierItemDepBlockedEntityDao
 * reads it with getInt and binds it through bindLong by widening. Every field may be null. The
 * five-argument constructor takes the fields in declaration order.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item department blocked for a supplier, with the refund causes allowed for it.
 */
public class SupplierItemDepBlockedEntity {

    private Long id;
    private Long supplier;
    private Long itemDep;
    private Integer refundCauseType;
    /**
     * Kept as one string; this class does not parse or split it.
     */
    private String refundCauseList;


    public SupplierItemDepBlockedEntity() {
    }

    public SupplierItemDepBlockedEntity(Long id, Long supplier, Long itemDep, Integer refundCauseType, String refundCauseList) {
        this.id = id;
        this.supplier = supplier;
        this.itemDep = itemDep;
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

    public Long getItemDep() {
        return itemDep;
    }

    public void setItemDep(Long itemDep) {
        this.itemDep = itemDep;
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
