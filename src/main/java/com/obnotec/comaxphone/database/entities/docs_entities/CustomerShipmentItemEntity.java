/*
 * Holds one line of a customer shipment as a mutable IDocItem. It points to its parent shipment
 * through parentEntityId and to a catalogue item through item_C. An instance can be filled from an
 * ItemEntity, from every field at once, or through setters. convertToItemEntity looks the
 * catalogue item up again by item_C. Both getBuyPrice and getCurrentPrice return currentPrice, and
 * getSidraCode always returns an empty string.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class CustomerShipmentItemEntity implements IDocItem {
    /**
     * Only item_C starts at 0L; id starts null, as does parentEntityId below.
     */
    private Long id, item_C = 0L;
    private Long parentEntityId;
    private String barcode = ""; // r barcode
    private String productName = "";
    /**
     * A chained assignment: quantity is set to 0.0 and conversion gets the same value, so both
     * start at 0.0 rather than null.
     */
    private Double quantity, conversion = quantity = 0.0;
    private String size = "";
    private double currentPrice = 0.0, discount = 0.0;
    private String remark = "";
    /**
     * MishtachNo starts null, while ExpirationDate starts as an empty string.
     */
    private Long MishtachNo = null;
    private String ExpirationDate = "";

    public CustomerShipmentItemEntity() {
    }

    /**
     * Copies the item's code, barcode (as text), name and size unit. Quantity, conversion, price
     * and discount keep their 0.0 defaults, and id stays null.
     */
    public CustomerShipmentItemEntity(long parentEntityId, ItemEntity item) {
        this.setParentEntityId(parentEntityId);
        this.setItem_C(item.getC());
        this.setBarcode(String.valueOf(item.getRBarcode()));
        this.setProductName(item.getName());
        this.setSize(item.getSizeUnitName());
    }

    /**
     * Assigns every field exactly as given, so a null argument replaces the default. For example,
     * a null barcode replaces "".
     */
    public CustomerShipmentItemEntity(Long id, Long parentEntityId, Long item_C, String barcode, String productName,
            Double quantity, Double conversion, String size, double currentPrice, double discount, String remark,
            Long MishtachNo, String ExpirationDate) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.conversion = conversion;
        this.size = size;
        this.currentPrice = currentPrice;
        this.discount = discount;
        this.remark = remark;
        this.MishtachNo = MishtachNo;
        this.ExpirationDate = ExpirationDate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItem_C() {
        return this.item_C;
    }

    public void setItem_C(Long item_C) {
        this.item_C = item_C;
    }

    @Override
    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public Double getQuantity() {
        return this.quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getSize() {
        return this.size;
    }

    /**
     * Reports currentPrice, the same value getCurrentPrice returns.
     */
    @Override
    public double getBuyPrice() {
        return currentPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Long getParentEntityId() {
        return this.parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    @Override
    public double getCurrentPrice() {
        return this.currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        // Starts from an empty ItemEntity, which is returned if the lookup throws or finds
        // nothing.
        ItemEntity item = new ItemEntity();

        try {
            // String.valueOf turns a null item_C into "null". When several items match, only the
            // first one is used.
            List<ItemEntity> items =
                ItemDataSource.getInstance()
                              .findByC(String.valueOf(this.getItem_C()));

            if (items != null && !items.isEmpty()) {
                item = items.get(0);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets the blank ItemEntity
            // instead of an error.
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public double getDiscount() {
        return this.discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getMishtachNo() {
        return this.MishtachNo;
    }

    public void setMishtachNo(Long MishtachNo) {
        this.MishtachNo = MishtachNo;
    }

    public String getExpirationDate() {
        return this.ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public Double getConversion() {
        return this.conversion;
    }

    public void setConversion(Double conversion) {
        this.conversion = conversion;
    }

    @Override
    public String getSidraCode() {
        // Always returns an empty string, whatever the item.
        return "";
    }
}
