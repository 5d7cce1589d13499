/*
 * A single counted line of a stock-taking document: the item code, barcode, name and counted
 * quantity, plus the shelf position (line, column, level), expiry, serial and source package. A
 * row can be built three ways: from an ItemEntity with the two-argument constructor, copied from
 * another IProductVM with setData, or set field by field through the full constructor.
 * convertToItemEntity goes the other way. It looks up the stored item by item_C and writes this
 * row's values over it. Many IProductVM members about prices, causes and order quantities return
 * null or zero and their setters do nothing, so those values never stay on this row.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Several getters from the three interfaces read the same field. getProductC, getProductKod,
 * getItemC and getProductCode all return item_C as text, and getProductBarcode and getItemBarcode
 * both return barcode.
 */
public class StockTakingItemNewEntity implements IProductVM, ISelectedItem, IDocItem {

    private Long id;
    /**
     * Starts at 0 and is set by the two-argument constructor from its uniqueID argument.
     */
    private Long uniqueIdReference = 0L;

    /**
     * Defaults to 0 so that the text getters, which unbox it through Long.toString, work on a
     * fresh row. Setting it to null makes those getters throw.
     */
    private Long item_C = 0L;
    private String barcode = "";
    private String AlternativeItem = "";
    private String productName = "";
    private Double quantity = 0.0;
    private String size = "";
    private Integer foreseeable = 0;
    /**
     * MishtachNo and id are the only fields with no default, so containsNulls reports true until
     * both are set.
     */
    private Long MishtachNo = null;
    private String ExpirationDate = "";
    private String line = "";
    private String column = "";
    private String level = "";
    private String sidraCode = "";
    private Long sidraC = 0L;
    private String Serial = "";
    private String SerialC = "";

    private String sourceBarcode = "";
    private Long sourcePackageId = 0L;

    public StockTakingItemNewEntity() {
    }

    /**
     * Copies every argument as given, nulls included, so any default above can be replaced by null
     * here.
     */
    public StockTakingItemNewEntity(Long id, Long uniqueIdReference, Long item_C,
                                    String barcode, String alternativeItem, String productName,
                                    Double quantity, String size, Integer foreseeable,
                                    Long mishtachNo, String expirationDate, String line,
                                    String column, String level, String sidraCode, Long sidraC,
                                    String serial, String serialCode, String sourceBarcode,
                                    Long sourcePackageId) {
        this.id = id;
        this.uniqueIdReference = uniqueIdReference;
        this.item_C = item_C;
        this.barcode = barcode;
        AlternativeItem = alternativeItem;
        this.productName = productName;
        this.quantity = quantity;
        this.size = size;
        this.foreseeable = foreseeable;
        MishtachNo = mishtachNo;
        ExpirationDate = expirationDate;
        this.line = line;
        this.column = column;
        this.level = level;
        this.sidraCode = sidraCode;
        this.sidraC = sidraC;
        this.Serial = serial;
        this.SerialC = serialCode;
        this.sourceBarcode = sourceBarcode;
        this.sourcePackageId = sourcePackageId;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        ItemEntity itemEntity = new ItemEntity();
        try {
            // The stored item with this code, when found, becomes the base. Its fields that are
            // not overwritten below keep their stored values. With no match a blank ItemEntity is
            // used.
            List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(getItem_C()));
            if (items != null && !items.isEmpty()) {
                itemEntity = items.get(0);
            }
            itemEntity.setC(getItem_C());
            itemEntity.setProductBarcode(getBarcode());
            itemEntity.setName(getProductName());
            itemEntity.setProductCmt(getQuantity());
            itemEntity.setSize(getSize());
            // getCurrentPrice on this class returns 0, so the result's current price is always set
            // to 0.
            itemEntity.setCurrentPrice(getCurrentPrice());
            itemEntity.setForeseeable(getForeseeable());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return itemEntity;
    }

    /**
     * Quantity stays 0.0, and the position, expiry and serial fields keep their empty defaults.
     * The size comes from the item's size unit name.
     */
    public StockTakingItemNewEntity(long uniqueID, ItemEntity item) {

        setUniqueIdReference(uniqueID);
        setItem_C(item.getC());
        setBarcode(item.getItemBarcode());
        setAlternativeItem(item.getAlternativeItem());
        setProductName(item.getName());
        setSize(item.getSizeUnitName());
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


    /**
     * Both size-amr getters return null for every row.
     */
    @Override
    public Long getSizeAmr() {
        return null;
    }

    @Override
    public String getSizeAmrName() {
        return null;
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
    public void setName(String productName) {
        this.productName = productName;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    @Override
    public String getProductBarcode() {
        return barcode;
    }

    @Override
    public String getProductC() {
        return Long.toString(item_C);
    }

    @Override
    public Double getProductCmt() {
        return this.quantity;
    }

    @Override
    public void setProductCmt(Double quantity) {
        this.quantity = quantity;
    }

    @Override
    public Long getRBarcode() {
        return null;
    }

    @Override
    public boolean isProductArchived() {
        return false;
    }

    @Override
    public boolean isBlockedForProcurementNow() {
        return false;
    }

    /**
     * Not set by either constructor. Only setAdditionalCmt and setData give it a value.
     */
    private Double mAdditionalCmt = 0.0;

    // Returns the pending additional quantity and resets it to zero.
    @Override
    public Double getAdditionalCmt() {
        // Reading consumes the value. For example, after setAdditionalCmt(2.5) the first call
        // returns 2.5 and the next returns 0.0.
        double cmt = this.mAdditionalCmt;
        setAdditionalCmt(0);
        return cmt;
    }

    @Override
    public void setAdditionalCmt(double additionalCmt) {
        this.mAdditionalCmt = additionalCmt;
    }


    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public double getBuyPrice() {
        return 0;
    }

    @Override
    public String getDateStop_HzmBuy() {
        return null;
    }

    @Override
    public long getDateStop_HzmBuy_asTimestamp() {
        return 0;
    }

    @Override
    public double getCurrentPrice() {
        return 0;
    }

    @Override
    public double getDiscount() {
        return 0;
    }

    @Override
    public String getCause() {
        return null;
    }

    @Override
    public String getCauseTxt() {
        return null;
    }

    @Override
    public double getQuantityInOrder() {
        return 0;
    }

    /**
     * This setter and the four that follow discard their argument. The matching getters above
     * always return 0 or null.
     */
    @Override
    public void setBuyPrice(double buyPrice) {

    }

    @Override
    public void setCurrentPrice(double currentPrice) {

    }

    @Override
    public void setProductCause(String cause) {

    }

    @Override
    public void setProductCauseTxt(String causeTxt) {

    }

    @Override
    public void setQuantityInOrder(double quantityInOrder) {

    }

    @Override
    public void setProductCode(String itemC) {
        // The text is parsed as a decimal long, so "12" stores 12. Non-numeric text or null throws
        // NumberFormatException, and item_C is left unchanged.
        this.item_C = Long.parseLong(itemC);
    }

    @Override
    public void setProductCmtAmr(Double amrCmt) {

    }

    @Override
    public void setProductBarcode(String productBarcode) {
        this.barcode = productBarcode;
    }

    @Override
    public String getProductKod() {
        return Long.toString(item_C);
    }

    @Override
    public String getProductCode() {
        return getProductC();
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
    public Double getProductCmtAmr() {
        // Queries the data source on every call and takes the first match for item_C, not a value
        // held on this row. Returns null when no stored item matches item_C.
        List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(this.item_C));
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(0).getProductCmtAmr();
    }

    @Override
    public String getItemName() {
        return getProductName();
    }

    @Override
    public String getItemBarcode() {
        return getBarcode();
    }

    @Override
    public Double getItemCmt() {
        return getQuantity();
    }

    @Override
    public String getItemC() {
        return Long.toString(item_C);
    }

    @Override
    public String getAlternativeItem() {
        return this.AlternativeItem;
    }

    @Override
    public String getSize() {
        // Leading and trailing spaces are removed on read, while the stored value keeps them. A
        // null size, which setSize accepts, makes this throw.
        return this.size.trim();
    }

    public void setSize(String size) {
        this.size = size;
    }


    /**
     * Reads every field declared on this class, private ones included, and keeps scanning after
     * the first null. A default-constructed row returns true because id and MishtachNo start as
     * null.
     */
    public boolean containsNulls() throws IllegalAccessException {
        boolean toReturn = false;

        for (Field f : this.getClass().getDeclaredFields()) {
            if (f.get(this) == null) {
                toReturn = true;
            }
        }

        return toReturn;
    }

    /**
     * The amount is parsed first, so a non-numeric amount throws before any field changes. The
     * item's product code must also parse as a long. id, uniqueIdReference, expiry, serial and
     * source fields are not touched.
     */
    public void setData(String ItemBar, IProductVM item, String amount, String packageBarcode,
                        String productionDate, String packageID, String line, String column, String level) {
        this.setQuantity(Double.parseDouble(amount));
        this.setItem_C(Long.parseLong(item.getProductC()));
        this.barcode = item.getProductBarcode();
        this.productName = item.getProductName();
        this.AlternativeItem = item.getAlternativeItem();
        this.size = item.getSizeUnitName();
        // If the source item is another row of this class, this read also resets that row's
        // additional quantity to 0.
        this.mAdditionalCmt = item.getAdditionalCmt();
        this.line = line;
        this.column = column;
        this.level = level;
    }


    @Override
    public String getSizeUnitName() {
        // Delegates to the interface's default, so it does not return the size field that getSize
        // reads.
        return IProductVM.super.getSizeUnitName();
    }

    public Long getUniqueIdReference() {
        return uniqueIdReference;
    }

    public void setUniqueIdReference(Long uniqueIdReference) {
        this.uniqueIdReference = uniqueIdReference;
    }

    public Integer getForeseeable() {
        return foreseeable;
    }

    public void setForeseeable(Integer foreseeable) {
        this.foreseeable = foreseeable;
    }


    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Long getMishtachNo() {
        return MishtachNo;
    }

    public void setMishtachNo(Long mishtachNo) {
        MishtachNo = mishtachNo;
    }


    public void setAlternativeItem(String alternativeItem) {
        AlternativeItem = alternativeItem;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }


    @Override
    public String getSidraCode() {
        return sidraCode;
    }

    public void setSidraCode(String sidraCode) {
        this.sidraCode = sidraCode;
    }

    public Long getSidraC() {
        return sidraC;
    }

    public void setSidraC(Long sidraC) {
        this.sidraC = sidraC;
    }

    public String getSerial() {
        // A null serial is replaced by an empty string on first read, and that empty string is
        // stored back. Later reads therefore never see null.
        if (this.Serial == null) {
            this.Serial = "";
        }
        return Serial;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public String getSerialC() {
        return SerialC;
    }

    public void setSerialC(String serialC) {
        SerialC = serialC;
    }


    public String getSourceBarcode() {
        return sourceBarcode;
    }

    public void setSourceBarcode(String sourceBarcode) {
        this.sourceBarcode = sourceBarcode;
    }

    /**
     * Returns a primitive, so a null stored through the Long overload of the setter throws here on
     * unboxing.
     */
    public long getSourcePackageId() {
        return sourcePackageId;
    }

    /**
     * Two overloads exist: this one takes a primitive, and the one below accepts a boxed Long,
     * including null.
     */
    public void setSourcePackageId(long sourcePackageId) {
        this.sourcePackageId = sourcePackageId;
    }

    public void setSourcePackageId(Long sourcePackageId) {
        this.sourcePackageId = sourcePackageId;
    }
}
