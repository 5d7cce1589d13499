/*
 * Holds one line of a document: item code, barcode, name, quantity, package barcode and code, and
 * a remaining quantity, tied to its document through parentEntityId. It satisfies IDocItem by
 * returning the name, barcode and quantity fields. The size, code, price, discount and conversion
 * methods return fixed null or 0 for every instance.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.ItemEntity;

public class TransferTofreezingItemCertificateEntity implements IDocItem {
    private Long id;
    private Long parentEntityId;

    /**
     * These defaults take effect only through the no-argument constructor. The other constructors
     * assign whatever is passed, including null, over them.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String itemName = "";
    private Double quantity = 0D;
    private String packageBarcode = "";
    private String packageC = "";
    private Double remainingQuantity = 0D;

    public TransferTofreezingItemCertificateEntity() {
    }

    public TransferTofreezingItemCertificateEntity(Long id, Long parentEntityId, Long item_C, String barcode, String itemName, Double quantity,
            String packageBarcode, String packageC, Double remainingQuantity) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.itemName = itemName;
        this.quantity = quantity;
        this.packageBarcode = packageBarcode;
        this.packageC = packageC;
        this.remainingQuantity = remainingQuantity;
    }

    /**
     * Leaves id null and remainingQuantity at its 0 default, because neither is a parameter here.
     */
    public TransferTofreezingItemCertificateEntity(Long parentEntityId, Long item_C, String barcode, String itemName, Double quantity, String packageBarcode, String packageC) {
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.itemName = itemName;
        this.quantity = quantity;
        this.packageBarcode = packageBarcode;
        this.packageC = packageC;
    }

    /**
     * Returns itemName, so setItemName also changes what IDocItem callers see as the product name.
     */
    @Override
    public String getProductName() {
        return itemName;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public Double getQuantity() {
        return quantity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    public Long getItem_C() {
        return item_C;
    }

    public void setItem_C(Long item_C) {
        this.item_C = item_C;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getPackageBarcode() {
        return packageBarcode;
    }

    public void setPackageBarcode(String packageBarcode) {
        this.packageBarcode = packageBarcode;
    }

    /**
     * Starts at 0 unless set through the nine-argument constructor or this class's setter; nothing
     * in this class derives it from quantity.
     */
    public Double getRemainingQuantity() {
        return remainingQuantity;
    }

    public void setRemainingQuantity(Double remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    public String getPackageC() {
        return packageC;
    }

    public void setPackageC(String packageC) {
        this.packageC = packageC;
    }

    /**
     * getSize and getSidraCode return null for every item, so IDocItem callers get no size or code
     * from this type.
     */
    @Override
    public String getSize() {
        return null;
    }

    @Override
    public String getSidraCode() {
        return null;
    }

    /**
     * The price, discount and buy-price methods all return 0 regardless of the item's fields.
     */
    @Override
    public double getCurrentPrice() {
        return 0;
    }

    @Override
    public double getDiscount() {
        return 0;
    }

    @Override
    public double getBuyPrice() {
        return 0;
    }

    /**
     * Always returns null, so callers converting IDocItem values must handle a null result for
     * this type.
     */
    @Override
    public ItemEntity convertToItemEntity() {
        return null;
    }
}
