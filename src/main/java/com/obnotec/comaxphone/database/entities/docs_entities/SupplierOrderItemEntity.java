/*
 * Holds one line of a supplier order: the item's code, barcode, name and size, plus quantity,
 * conversion and three price figures. SupplierOrderItemEntityDao rebuilds it from a row through
 * the full constructor and refreshes it through the setters. It can also be filled from a catalog
 * ItemEntity, and convertToItemEntity goes the other way by looking the catalog item up again by
 * its code.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import java.util.List;

/**
 * One line of a supplier order (doc 216).
 */
public class SupplierOrderItemEntity implements IDocItem {

    /**
     * Null until the line is first inserted, when the DAO sets it to the new row id.
     */
    private Long id;
    private Long parentEntityId;
    /**
     * The boxed fields start at 0 or an empty string, so a line made with the no-arg constructor
     * reads as zero or blank. The full constructor and the DAO can still set them to null from
     * NULL columns.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.0;
    private Double conversion = 0.0;
    private String size = "";
    /**
     * These are primitives, so they default to 0.0 and can never be null; the DAO keeps them in
     * NOT NULL columns.
     */
    private double currentPrice;
    private double buyPrice;
    private double discount;


    public SupplierOrderItemEntity() {
    }

    /**
     * Used by the DAO to rebuild a row. Arguments are assigned exactly as given, nulls included,
     * replacing the field defaults.
     */
    public SupplierOrderItemEntity(Long id, Long parentEntityId, Long item_C, String barcode, String productName, Double quantity, Double conversion, String size, double currentPrice, double buyPrice, double discount) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.conversion = conversion;
        this.size = size;
        this.currentPrice = currentPrice;
        this.buyPrice = buyPrice;
        this.discount = discount;
    }

    /**
     * Copies the item's identity (code, barcode, name, size) into a new line of the document;
     * quantity and prices keep their defaults, and id stays null until the first insert.
     */
    public SupplierOrderItemEntity(long parentEntityId, ItemEntity itemEntity) {
        setParentEntityId(parentEntityId);
        setItem_C(itemEntity.getC());
        setBarcode(String.valueOf(itemEntity.getRBarcode()));
        setProductName(itemEntity.getName());
        setSize(itemEntity.getSizeUnitName());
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        this.conversion = conversion;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        ItemEntity newEntity = new ItemEntity();
        try {
            // Looks the item up by its code converted to text; a null code becomes the string
            // "null". Only the first match is kept.
            List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(this.getItem_C()));
            if (items != null && !items.isEmpty()) {
                newEntity = items.get(0);
            }
        } catch (Exception e) {
            // Any failure in the lookup is printed and swallowed, so the method falls back to the
            // blank item.
            e.printStackTrace();
        }
        // Never returns null: when nothing matched, a new, empty ItemEntity comes back.
        return newEntity;
    }

    @Override
    public String getSidraCode() {
        // This type has no such field, so it always answers with an empty string.
        return "";
    }

}
