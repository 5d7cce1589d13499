/*
 * Holds one line of a customer order: the parent order's id, the item code, barcode, name, size,
 * quantity, current price and discount, read through the IDocItem methods it overrides. It can be
 * filled from an ItemEntity for a given order, from all nine values at once, or left with the
 * field defaults. convertToItemEntity goes the other way, looking the item code up through
 * ItemDataSource.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class CustomerOrderItemEntity implements IDocItem {

    /**
     * id and parentEntityId start as null. The other fields start at 0 or empty strings, so the
     * no-argument constructor leaves none of them null.
     */
    private Long id;
    private Long parentEntityId;
    private Long item_C = 0L;
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.0;
    private String size = "";
    private double currentPrice = 0;
    private double discount = 0;

    public CustomerOrderItemEntity() {
    }


    /**
     * Copies the item code, barcode (converted to a string), name and size from itemEntity and
     * links the line to orderId. Quantity, currentPrice and discount keep their defaults of 0.
     */
    public CustomerOrderItemEntity(long orderId, ItemEntity itemEntity) {
        this.setParentEntityId(orderId);
        this.setItem_C(itemEntity.getC());
        this.setBarcode(String.valueOf(itemEntity.getRBarcode()));
        this.setProductName(itemEntity.getName());
        this.setSize(itemEntity.getSize());
    }

    public CustomerOrderItemEntity(Long id, Long parentEntityId, Long item_C,
            String barcode, String productName, Double quantity, String size,
            double currentPrice, double discount) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.size = size;
        this.currentPrice = currentPrice;
        this.discount = discount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItem_C() {
        return item_C;
    }

    public void setItem_C(Long item_C) {
        this.item_C = item_C;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getSize() {
        return size;
    }

    /**
     * Returns the same value as getCurrentPrice; there is no separate buy-price field.
     */
    @Override
    public double getBuyPrice() {
        return this.getCurrentPrice();
    }

    @Override
    public double getDiscount() {
        return discount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Long getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    @Override
    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        // The result stays this new empty ItemEntity when the lookup returns null or an empty
        // list, or throws; exceptions are only printed. With several matches the first one is
        // used. A null item_C is looked up as the string "null".
        ItemEntity it = new ItemEntity();
        try {
            List<ItemEntity> itemEntities = ItemDataSource.getInstance().findByC(String.valueOf(this.getItem_C()));
            if (itemEntities != null && !itemEntities.isEmpty())
                it = itemEntities.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return it;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    @Override
    public String getSidraCode() {
        return "";
    }
}
