/*
 * Holds one line of a document in memory and exposes it through IDocItem: barcode, name, size,
 * quantity, conversion, price and discount, linked to its parent by parentEntityId and to a
 * catalogue item by item_C. It is built either from an ItemEntity, which copies the identifying
 * fields and leaves the amounts at their defaults, or with every field given. convertToItemEntity
 * goes the other way, looking the catalogue item up again through ItemDataSource by item_C.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class CustomerTaxInvoiceItemEntity implements IDocItem{

    /**
     * Empty-string defaults keep these non-null for the no-argument constructor; the full
     * constructor and setters can still store null.
     */
    private String barcode="",productName="";
    private Double quantity = 0.0,  conversion = 0.0;
    private Long id,parentEntityId;
    private Long item_C = 0L;
    private String size = "";
    /**
     * Both default to 0 until set; discount is read back through getDiscount.
     */
    private double currentPrice,discount=0;

    public CustomerTaxInvoiceItemEntity() {
    }
    /**
     * Copies code, barcode, name and size unit name from the catalogue item; quantity and
     * conversion stay 0.0 and price and discount stay 0 until set.
     */
    public CustomerTaxInvoiceItemEntity(long parentEntityId, ItemEntity itemEntity)
    {
        setParentEntityId(parentEntityId);
        setItem_C( itemEntity.getC());
        // String.valueOf stores the barcode as text whatever type getRBarcode returns.
        setBarcode(String.valueOf(itemEntity.getRBarcode()));
        setProductName(itemEntity.getName());
        setSize(itemEntity.getSizeUnitName());
    }

    public CustomerTaxInvoiceItemEntity(Long id, Long parentEntityId, Long item_C, String barcode,
                                        String productName, Double quantity, Double conversion, String size, double currentPrice, double discount) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.conversion=conversion;
        this.size=size;
        this.currentPrice=currentPrice;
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
    @Override
    public String getSidraCode() {
        // Always an empty string; this class keeps no field for it.
        return "";
    }

    @Override
    public double getBuyPrice() {
        // No separate buy price is stored, so this returns the current price.
        return getCurrentPrice();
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
        // Starts from a blank ItemEntity so the caller always gets an object back: if the lookup
        // finds nothing or throws, the blank one is returned; when several items match, the first
        // is taken.
        ItemEntity item =new ItemEntity();
        try {
            List<ItemEntity>items= ItemDataSource.getInstance().findByC(String.valueOf(getItem_C()));
            if(items!=null&& !items.isEmpty())
                item =items.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        this.conversion = conversion;
    }
}
