/*
 * Represents one line of an internal order: the item's code, barcode, name and size, plus
 * quantity, conversion and a remark. parentEntityId holds the _id of the order the line belongs
 * to. It implements IDocItem so document code can handle it like other line types:
 * convertToItemEntity looks up the full item record and carries the quantity across, while the
 * sidra code and price accessors return fixed empty values.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import java.util.List;

/**
 * One line of an internal order between stores (doc 416); it carries no prices.
 */
public class InternalOrderItemEntity implements IDocItem {

    private Long id;
    private Long parentEntityId;
    /**
     * These defaults apply only to the two constructors that don't set every field. The all-fields
     * constructor used by the DAO can replace them with null when a column is NULL.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.0;
    private Double conversion = 0.0;
    private String size = "";
    private String remark = "";


    public InternalOrderItemEntity() {
    }

    /**
     * Field-for-field constructor. InternalOrderItemEntityDao.readEntity calls it with cursor
     * values in exactly this parameter order.
     */
    public InternalOrderItemEntity(Long id, Long parentEntityId, Long item_C, String barcode, String productName, Double quantity, Double conversion, String size, String remark) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.conversion = conversion;
        this.size = size;
        this.remark = remark;
    }

    /**
     * Copies the item's identity (code, barcode, name, size) into a new line of the document;
     * quantity and prices keep their defaults, and id stays null until the first insert.
     */
    public InternalOrderItemEntity(long parentEntityId, ItemEntity itemEntity) {
        // conversion and remark also keep their defaults (0.0 and ""). The parent id is set here
        // so the line is already linked to its order before the first save.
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        ItemEntity newEntity = new ItemEntity();
        try {
            // Looks up the item by its code through the ItemDataSource singleton, sending the code
            // as a string. If there are several matches, the first one wins. If there are none,
            // the blank ItemEntity created above is returned.
            List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(this.getItem_C()));
            if (items != null && !items.isEmpty()) {
                newEntity = items.get(0);
            }
            // Copies this line's quantity into the returned item, whether it is the found record
            // or the blank one.
            newEntity.setProductCmt(this.getQuantity());
        } catch (Exception e) {
            // If an exception is thrown, it is printed and the method still returns newEntity as
            // it stood at that point, possibly without the quantity set.
            e.printStackTrace();
        }
        return newEntity;
    }

    @Override
    public String getSidraCode() {
        // A line has no sidra code or price fields, so this and the three price accessors below
        // return fixed empty values ("" or 0).
        return "";
    }

    @Override
    public double getCurrentPrice() {
        return 0;
    }

    @Override
    public double getBuyPrice() {
        return 0;
    }

    @Override
    public double getDiscount() {
        return 0;
    }

}
