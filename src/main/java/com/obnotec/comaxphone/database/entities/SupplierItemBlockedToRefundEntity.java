/*
 * Pairs a supplier id with an item id, both nullable Long values, under its own id key.
 * SupplierItemBlockedToRefundEntityDao maps id to _id and builds instances through the
 * three-argument constructor in that field order.
 */
package com.obnotec.comaxphone.database.entities;

/**
 * Item that may not be refunded to a supplier.
 */
public class SupplierItemBlockedToRefundEntity {

    private Long id;
    private Long supplier;
    private Long item;


    public SupplierItemBlockedToRefundEntity() {
    }

    public SupplierItemBlockedToRefundEntity(Long id, Long supplier, Long item) {
        this.id = id;
        this.supplier = supplier;
        this.item = item;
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

    public Long getItem() {
        return item;
    }

    public void setItem(Long item) {
        this.item = item;
    }


}
