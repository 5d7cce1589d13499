/*
 * Holds one line of an entry-certificate document: the catalogue item code it refers to, barcode,
 * name, size, quantity, prices, discount, bonus flag and free-text fields, tied to a parent
 * document by parentEntityId. The companion DAO creates instances through the sixteen-argument
 * constructor and the setters, and writes them back through the getters. Through IDocItem the line
 * can be handled like other document lines, and convertToItemEntity resolves it back to a full
 * catalogue item by its item code.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class EntryCertificateItemEntity implements IDocItem {
    private Long id;
    private Long parentEntityId;
    /**
     * These defaults of 0 and empty strings mean a freshly built line has no null code or text. A
     * row read back from the database can still hold null here, because the DAO passes null for
     * NULL columns.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.00;
    private String size = "";
    private String ExpirationDate = "";
    private double currentPrice = 0.00;
    private double buyPrice = 0.00;
    private double discount = 0.00;
    private boolean bonus = false;
    /**
     * Unlike quantity, this starts as null, and the DAO stores a null here as a NULL column.
     */
    private Double quantityTikun;
    private String remark = "";
    private Long line_c = null;
    private String conversionList = "";

    public EntryCertificateItemEntity() {
    }

    /**
     * Builds a new line for document orderId from a catalogue item, copying its code, its barcode
     * as text, its name and its size unit name. Quantity, prices and the other fields keep their
     * field defaults. The id stays null, so the DAO treats the line as not yet inserted.
     */
    public EntryCertificateItemEntity(long orderId, ItemEntity itemEntity) {
        setParentEntityId(orderId);
        setItem_C(itemEntity.getC());
        setBarcode(String.valueOf(itemEntity.getRBarcode()));
        setProductName(itemEntity.getName());
        setSize(itemEntity.getSizeUnitName());
    }

    /**
     * The DAO uses this constructor when reading a row. The parameter order matches column
     * ordinals 0 to 15 there, so adding a field means changing both together.
     */
    public EntryCertificateItemEntity(Long id, Long parentEntityId, Long item_C,
                                      String barcode, String productName, Double quantity, String size,
                                      String ExpirationDate, double currentPrice, double buyPrice, double discount,
                                      boolean bonus, Double quantityTikun, String remark, Long line_c,
                                      String conversionList) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.size = size;
        this.ExpirationDate = ExpirationDate;
        this.currentPrice = currentPrice;
        this.buyPrice = buyPrice;
        this.discount = discount;
        this.bonus = bonus;
        this.quantityTikun = quantityTikun;
        this.remark = remark;
        this.line_c = line_c;
        this.conversionList = conversionList;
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

    public Double getQuantityTikun() {
        return quantityTikun;
    }

    public void setQuantityTikun(Double quantityTikun) {
        this.quantityTikun = quantityTikun;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    /**
     * Looks up the catalogue items whose code equals this line's item code as text, and returns
     * the first match. It never returns null: when nothing matches, or the lookup throws, the
     * stack trace is printed and a new empty ItemEntity is returned. Callers must therefore tell a
     * found item from an empty one themselves. A null item code is searched as the text "null".
     */
    @Override
    public ItemEntity convertToItemEntity() {
        ItemEntity newEntity = new ItemEntity();
        try{
            List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(this.getItem_C()));
            if (items != null && !items.isEmpty()) {
                newEntity = items.get(0);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return newEntity;
    }

    /**
     * Always returns an empty string for this line type.
     */
    @Override
    public String getSidraCode() {
        return "";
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

    public boolean getBonus() {
        return this.bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getLine_c() {
        return line_c;
    }

    public void setLine_c(Long line_c) {
        this.line_c = line_c;
    }

    public String getConversionList() {
        return conversionList;
    }

    public void setConversionList(String conversionList) {
        this.conversionList = conversionList;
    }
}
