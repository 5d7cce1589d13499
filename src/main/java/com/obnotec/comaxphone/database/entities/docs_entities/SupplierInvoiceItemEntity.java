/*
 * Holds one line of a supplier invoice, stored by greenDAO and linked to its invoice by
 * parentEntityId. Each line holds an item reference, barcode, name, quantity, size, prices,
 * discounts and their corrections, a bonus flag and a remark. A line is made in one of two ways:
 * from an ItemEntity under a given parent id, or through the full constructor, which the DAO calls
 * when it reads rows. Through IDocItem it gives the shared document-item view, and
 * convertToItemEntity turns it back into an ItemEntity. The conversion value lives only in memory.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * greenDAO maps every non-transient field to a column. The DAO reads and writes them at indices 0
 * to 16, in the same order as the fields here.
 */
@Entity
public class SupplierInvoiceItemEntity implements IDocItem {

    @Id
    private Long id;

    /**
     * Id of the owning invoice. The DAO's to-many query selects lines by this column.
     */
    private Long parentEntityId;

    /**
     * Defaults to an empty string, so a new line writes "" rather than NULL. A row read back with
     * NULL still yields null.
     */
    private String ExpirationDate = "";

    /**
     * Stored in the column ITEM__C. It is 0 until the item constructor or setItem_C sets it.
     */
    @Property(nameInDb = "ITEM__C")
    private Long item_C = 0L;

    private String barcode = "";

    private String productName = "";

    /**
     * Boxed so the QUANTITY column may be NULL. New lines start at 0.0.
     */
    private Double quantity = 0.0;

    private String size = "";

    /**
     * The primitive doubles from here down to discountCorrection map to NOT NULL REAL columns and
     * are always written.
     */
    private double currentPrice = 0.0;

    private double buyPrice = 0.0;

    private double discount = 0.0;

    private double buyPriceCorrection = 0.0;

    private double discountCorrection = 0.0;

    private boolean bonus = false;

    /**
     * Has no default, so it stays null unless set. The DAO then leaves QUANTITY_TIKUN as NULL.
     */
    private Double quantityTikun;

    private String remark = "";

    /**
     * Null by default, so a new line's LINE_C column stays NULL.
     */
    @Property(nameInDb = "LINE_C")
    private Long line_c = null;

    /**
     * Not persisted. A line read from the database has 0.0 here until setConversion is called.
     */
    @Transient
    private double conversion = 0.0;

    public SupplierInvoiceItemEntity() {
    }

    /**
     * Copies the item's C, barcode (as text via String.valueOf), name and size unit name.
     * Quantity, prices and discounts keep their field defaults. The item must not be null.
     */
    public SupplierInvoiceItemEntity(long parentEntityId, ItemEntity item) {
        this.setParentEntityId(parentEntityId);
        this.setItem_C(item.getC());
        this.setBarcode(String.valueOf(item.getRBarcode()));
        this.setProductName(item.getName());
        this.setSize(item.getSizeUnitName());
    }

    /**
     * Used by the DAO's readEntity. The argument order must match the column order there. Field
     * defaults do not apply: a NULL column arrives here as null.
     */
    public SupplierInvoiceItemEntity(Long id, Long parentEntityId, String ExpirationDate, Long item_C, String barcode, String productName, Double quantity, String size, double currentPrice, double buyPrice, double discount, double buyPriceCorrection, double discountCorrection, boolean bonus, Double quantityTikun, String remark, Long line_c) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.ExpirationDate = ExpirationDate;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.size = size;
        this.currentPrice = currentPrice;
        this.buyPrice = buyPrice;
        this.discount = discount;
        this.buyPriceCorrection = buyPriceCorrection;
        this.discountCorrection = discountCorrection;
        this.bonus = bonus;
        this.quantityTikun = quantityTikun;
        this.remark = remark;
        this.line_c = line_c;
    }

    public Long getId() {
        return this.id;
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

    /**
     * The DAO writes this flag as 1 or 0.
     */
    public boolean getBonus() {
        return bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public double getConversion() {
        return conversion;
    }

    public void setConversion(double conversion) {
        this.conversion = conversion;
    }

    public Double getQuantityTikun() {
        return quantityTikun;
    }

    public void setQuantityTikun(Double quantityTikun) {
        this.quantityTikun = quantityTikun;
    }

    /**
     * Looks up items by this line's C through the ItemDataSource singleton and takes the first
     * match, or a fresh ItemEntity if none is found. It then overwrites the item's C, barcode,
     * name, productCmt (from quantity), current price and calculated quantity (from conversion).
     * Any exception is printed, and the item as filled so far is still returned. For example, if
     * the lookup returns two items, index 0 gets the line's values and the other is ignored.
     */
    @Override
    public ItemEntity convertToItemEntity() {
        ItemEntity item = new ItemEntity();
        try {
            // String.valueOf on the boxed Long gives the text "null" when item_C is null.
            List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(this.getItem_C()));
            if (items != null && !items.isEmpty())
                item = items.get(0);

            item.setC(this.getItem_C());
            item.setProductBarcode(this.getBarcode());
            item.setName(this.getProductName());
            item.setProductCmt(this.getQuantity());
            item.setCurrentPrice(this.getCurrentPrice());
            item.setAmaraCalculatedQty(this.getConversion());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    @Override
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * This document type has no sidra code, so an empty string is always returned.
     */
    @Override
    public String getSidraCode() {
        return "";
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public double getBuyPriceCorrection() {
        return buyPriceCorrection;
    }

    public void setBuyPriceCorrection(double buyPriceCorrection) {
        this.buyPriceCorrection = buyPriceCorrection;
    }

    public double getDiscountCorrection() {
        return discountCorrection;
    }

    public void setDiscountCorrection(double discountCorrection) {
        this.discountCorrection = discountCorrection;
    }

    public Long getLine_c() {
        return line_c;
    }

    public void setLine_c(Long line_c) {
        this.line_c = line_c;
    }

}
