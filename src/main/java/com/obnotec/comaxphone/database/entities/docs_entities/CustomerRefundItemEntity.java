/*
 * Holds one line of a customer refund document and exposes it through the IDocItem interface. A
 * line is built either from a catalog ItemEntity (copying its code, barcode, name and size unit,
 * and linking it to the parent document id) or from a full list of stored values.
 * convertToItemEntity goes the other way and looks the catalog item up again by its code.
 * getBuyPrice reports the current price, and getSidraCode always returns an empty string.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class CustomerRefundItemEntity implements IDocItem {
    public CustomerRefundItemEntity() {
    }


    /**
     * Quantity, price and discount keep their field defaults of 0.0; only identity and display
     * fields come from the item, and parentEntityId ties the line to its refund document.
     */
    public CustomerRefundItemEntity(long docEntityId, ItemEntity item)
    {
        setParentEntityId(docEntityId);
        setItem_C(item.getC());
        setBarcode(String.valueOf(item.getRBarcode()));
        setProductName(item.getName());
        setSize(item.getSizeUnitName());
    }

    /**
     * Fields are assigned as given, so null arguments replace the non-null defaults declared
     * below.
     */
    public CustomerRefundItemEntity(Long id, Long parentEntityId, Long item_C, String barcode, String productName,
                                    Double quantity, String size, double currentPrice, double discount, Long orderLineC, Integer store) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.size = size;
        this.currentPrice = currentPrice;
        this.discount = discount;
        this.orderLineC = orderLineC;
        this.store = store;
    }

    private Long id;
    private Long parentEntityId;

    /**
     * These defaults only take effect through the no-argument constructor and the ItemEntity
     * constructor.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.0;
    private String size = "";
    private double currentPrice = 0.0;
    private double discount = 0.0;
    private Long orderLineC=0L;
    private Integer store=0;

    @Override
    public ItemEntity convertToItemEntity() {
        ItemEntity item = new ItemEntity();
        try{
            // The lookup uses the item code as a string and takes the first match when several
            // come back.
            List<ItemEntity> itemsC = ItemDataSource.getInstance().findByC(String.valueOf(getItem_C()));
            if(itemsC != null && !itemsC.isEmpty()) item = itemsC.get(0);
        }catch(Exception e){
            e.printStackTrace();
        }


        return item;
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

    @Override
    public double getBuyPrice() {
        // There is no separate buy price field; it is the same value as getCurrentPrice.
        return getCurrentPrice();
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;

    }

    @Override
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Long getOrderLineC() {
        return orderLineC;
    }

    public void setOrderLineC(Long orderLineC) {
        this.orderLineC = orderLineC;
    }

    public Integer getStore() {
        return store;
    }

    public void setStore(Integer store) {
        this.store = store;
    }

    @Override
    public String getSidraCode() {
        // This line stores no such code, so it always reports an empty string.
        return "";
    }

}
