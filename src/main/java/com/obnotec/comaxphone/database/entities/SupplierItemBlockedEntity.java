/*
 * Plain holder for one row of SUPPLIER_ITEM_BLOCKED_ENTITY, which SupplierItemBlockedEntityDao
 * fills and reads through the constructor, getters and setters.
 */
package com.obnotec.comaxphone.database.entities;

public class SupplierItemBlockedEntity {
    private Long id ;
    private Long supplier = null ;
    private Long item = null ;
    /**
     * These defaults of 0, an empty string and null apply only to objects made with the
     * no-argument constructor. The full constructor, which the DAO uses on reads, overwrites them
     * with whatever it receives, including null for a NULL column.
     */
    private Integer refundCauseType = 0 ;
    private String refundCauseList = "" ;
public SupplierItemBlockedEntity(Long id, Long supplier, Long item,
        Integer refundCauseType, String refundCauseList) {
    this.id = id;
    this.supplier = supplier;
    this.item = item;
    this.refundCauseType = refundCauseType;
    this.refundCauseList = refundCauseList;
}
public SupplierItemBlockedEntity() {
}
public Long getId() {
    return this.id;
}
public void setId(Long id) {
    this.id = id;
}
public Long getSupplier() {
    return this.supplier;
}
public void setSupplier(Long supplier) {
    this.supplier = supplier;
}
public Long getItem() {
    return this.item;
}
public void setItem(Long item) {
    this.item = item;
}
public Integer getRefundCauseType() {
    return this.refundCauseType;
}
public void setRefundCauseType(Integer refundCauseType) {
    this.refundCauseType = refundCauseType;
}
public String getRefundCauseList() {
    return this.refundCauseList;
}
public void setRefundCauseList(String refundCauseList) {
    this.refundCauseList = refundCauseList;
}

    
    
}
