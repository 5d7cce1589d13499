/*
 * Holds one line of an entry approval document as a mutable record and exposes it through
 * IDocItem, so shared document code can read its barcode, name, quantity, size, price and
 * discount. Instances come from one of three constructors or from fromJson. Each starts from the
 * same field defaults, then overlays values taken from an ItemEntity, from explicit arguments or
 * from a JSON line object. parentEntityId ties each line to its head record, while ediLineC and
 * item_C carry the line and item numbers. Outside the constructors and fromJson, every member only
 * reads or writes a field, with no checks.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONObject;

public class EntryApprovalItemEntity implements IDocItem {

    /**
     * id gets a value only from the full constructor or setId, so it is null after the other
     * constructors and fromJson. parentEntityId stays null after the no-argument constructor until
     * it is set.
     */
    private Long id,ediLineC,item_C,parentEntityId;
    /**
     * currentPrice backs both getBuyPrice and getCurrentPrice. additionalCmt is set by no
     * constructor, so it stays 0.0 until setAdditionalCmt is called.
     */
    private double currentPrice,discountPrecent,additionalCmt;
    private String barcode,alternativeItem,productName,size,archiveDate,blockToPurchase,causeName,causeC,Remark,ExpirationDate;
    /**
     * amountInOrder defaults to 9999.0, and the no-argument constructor, and so fromJson, keep
     * that value. The ItemEntity constructor lowers it to 0.0.
     */
    private Double salePrice,conversion,supplied,quantity,amountInOrder;
    private Integer isDiversity,isBlockToStore,isBlockToStoreSupplier,isForeseeable,SwBonos;
    private Boolean isBlocked;


    /**
     * Numbers start at zero, strings start empty, causeC starts as the text "0" and isBlocked
     * starts as false, so these getters return non-null values until a setter stores null. id and
     * parentEntityId are left null.
     */
    public EntryApprovalItemEntity() {
        this.item_C = this.ediLineC = 0L;
        this.barcode = this.alternativeItem = this.productName = "";
        this.quantity = this.conversion = this.supplied = 0.0;
        this.size = "";
        this.currentPrice = this.discountPrecent = 0;
        this.archiveDate = this.blockToPurchase ="";
        this.isDiversity = this.isBlockToStore = this.isBlockToStoreSupplier = this.isForeseeable = this.SwBonos = 0;
        this.amountInOrder = 9999.0;
        this.salePrice = 0.0;
        this.causeName = "";
        this.causeC = "0";
        this.Remark = "";
        this.isBlocked = false;
        this.ExpirationDate = "";

    }

    /**
     * Lays down the same defaults first, then copies the product name, barcode, alternative item,
     * item number, conversion, archive date and foreseeable flag from itemEntity. quantity,
     * supplied and both prices stay 0.0. A null itemEntity throws NullPointerException at the
     * first getter call.
     */
    public EntryApprovalItemEntity(Long parentEntityId, ItemEntity itemEntity) {
        this.item_C = this.ediLineC = 0L;
        this.barcode = this.alternativeItem = this.productName = "";
        this.quantity = this.conversion = this.supplied = 0.0;
        this.size = "";
        this.currentPrice = this.discountPrecent = 0;
        this.archiveDate = this.blockToPurchase ="";
        this.isDiversity = this.isBlockToStore = this.isBlockToStoreSupplier = this.isForeseeable = this.SwBonos = 0;
        this.amountInOrder = 9999.0;
        this.salePrice = 0.0;
        this.causeName = "";
        this.causeC = "0";
        this.Remark = "";
        this.isBlocked = false;
        this.ExpirationDate = "";
        
        
        this.setParentEntityId(parentEntityId);
        this.setEdiLineC(0L);
        this.setProductName(itemEntity.getProductName());
        // String.valueOf stores the barcode as text, whatever type getBarKod returns.
        this.setBarcode(String.valueOf(itemEntity.getBarKod()));
        this.setAlternativeItem(itemEntity.getAlternativeItem());
        // Long.parseLong needs a decimal integer string: "123" becomes 123L, while "12a" or an
        // empty string throws NumberFormatException and no object is built.
        this.setItem_C(Long.parseLong(itemEntity.getItemC()));
        this.setConversion(itemEntity.getProductCmtAmr());
        this.setArchiveDate(itemEntity.getArchiveDate());
        this.setBlockToPurchase("");
        // Lines built from an ItemEntity are marked with isDiversity 1, while every other path
        // starts at 0.
        this.setIsDiversity(1);
        this.setIsForeseeable(itemEntity.getForeseeable());
        // Replaces the 9999.0 default, so a line made from an item starts with nothing in the
        // order.
        this.setAmountInOrder(0.0);
    }

    /**
     * The default block runs first, but every field it touches is then overwritten by an argument,
     * so a null argument is stored as null and its getter returns null. additionalCmt is not an
     * argument and stays 0.0.
     */
    public EntryApprovalItemEntity(Long parentEntityId, Long id, Long ediLineC, Long item_C, String barcode, String alternativeItem, String productName, Double quantity, Double conversion, Double supplied, String size, double currentPrice, double discountPrecent, String archiveDate, String blockToPurchase, Integer isDiversity, Integer isBlockToStore, Integer isBlockToStoreSupplier, Integer isForeseeable, Double amountInOrder, Double salePrice, String causeName, String causeC, String remark, Boolean isBlocked, String expirationDate, Integer SwBonos) {
        this.item_C = this.ediLineC = 0L;
        this.barcode = this.alternativeItem = this.productName = "";
        this.quantity = this.conversion = this.supplied = 0.0;
        this.size = "";
        this.currentPrice = this.discountPrecent = 0;
        this.archiveDate = this.blockToPurchase ="";
        this.isDiversity = this.isBlockToStore = this.isBlockToStoreSupplier = this.isForeseeable = this.SwBonos = 0;
        this.amountInOrder = 9999.0;
        this.salePrice = 0.0;
        this.causeName = "";
        this.causeC = "0";
        this.Remark = "";
        this.isBlocked = false;
        this.ExpirationDate = "";
        this.parentEntityId = parentEntityId;
        this.id = id;
        this.ediLineC = ediLineC;
        this.item_C = item_C;
        this.barcode = barcode;
        this.alternativeItem = alternativeItem;
        this.productName = productName;
        this.quantity = quantity;
        this.conversion = conversion;
        this.supplied = supplied;
        this.size = size;
        this.currentPrice = currentPrice;
        this.discountPrecent = discountPrecent;
        this.archiveDate = archiveDate;
        this.blockToPurchase = blockToPurchase;
        this.isDiversity = isDiversity;
        this.isBlockToStore = isBlockToStore;
        this.isBlockToStoreSupplier = isBlockToStoreSupplier;
        this.isForeseeable = isForeseeable;
        this.amountInOrder = amountInOrder;
        this.salePrice = salePrice;
        this.causeName = causeName;
        this.causeC = causeC;
        this.Remark = remark;
        this.isBlocked = isBlocked;
        this.ExpirationDate = expirationDate;
        this.SwBonos = SwBonos;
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
     * Reads the same currentPrice field as getCurrentPrice, so setCurrentPrice changes both
     * results.
     */
    @Override
    public double getBuyPrice() {
        return currentPrice;
    }

    /**
     * Returns discountPrecent, the same value as getDiscountPrecent.
     */
    @Override
    public double getDiscount() {
        return discountPrecent;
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

    public Long getEdiLineC() {
        return ediLineC;
    }

    public void setEdiLineC(Long ediLineC) {
        this.ediLineC = ediLineC;
    }

    public String getArchiveDate() {
        return archiveDate;
    }

    public void setArchiveDate(String archiveDate) {
        this.archiveDate = archiveDate;
    }

    public String getBlockToPurchase() {
        return blockToPurchase;
    }

    public void setBlockToPurchase(String blockToPurchase) {
        this.blockToPurchase = blockToPurchase;
    }

    public Integer getIsDiversity() {
        return isDiversity;
    }

    public void setIsDiversity(Integer isDiversity) {
        this.isDiversity = isDiversity;
    }

    public Integer getIsBlockToStore() {
        return isBlockToStore;
    }

    public void setIsBlockToStore(Integer isBlockToStore) {
        this.isBlockToStore = isBlockToStore;
    }

    public Integer getIsForeseeable() {
        return isForeseeable;
    }

    public void setIsForeseeable(Integer isForeseeable) {
        this.isForeseeable = isForeseeable;
    }

    public Double getAmountInOrder() {
        return amountInOrder;
    }

    public void setAmountInOrder(Double amountInOrder) {
        this.amountInOrder = amountInOrder;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Double getSupplied() {
        return supplied;
    }

    public void setSupplied(Double supplied) {
        this.supplied = supplied;
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        this.conversion = conversion;
    }

    /**
     * Builds a line from one JSON object and links it to headId; fields the JSON does not carry
     * keep their no-argument defaults, including amountInOrder 9999.0. For example,
     * {"C":15,"Line":3,"BarKod":100,"PrtNm":" Milk ","Supak":2,"Cmt":6} gives item_C 15, ediLineC
     * 3, barcode "100", productName "Milk", supplied 2.0 and quantity 6.0. A missing key, or a
     * value that cannot be read as a number, falls back to 0 or "".
     */
    public static EntryApprovalItemEntity fromJson(JSONObject jsonObject, Long headId) {
        EntryApprovalItemEntity entryAsn = new EntryApprovalItemEntity();

        entryAsn.setParentEntityId(headId);
        entryAsn.setItem_C(jsonObject.optLong("C", 0));
        entryAsn.setEdiLineC(jsonObject.optLong("Line", 0));
        // Because the value goes through optLong first, a missing or non-numeric BarKod yields the
        // text "0", not an empty barcode.
        entryAsn.setBarcode(String.valueOf(jsonObject.optLong("BarKod", 0)));
        // trim strips leading and trailing spaces, so " Milk " is stored as "Milk".
        entryAsn.setProductName(jsonObject.optString("PrtNm", "").trim());
        entryAsn.setSupplied(jsonObject.optDouble("Supak",0));
        entryAsn.setQuantity(jsonObject.optDouble("Cmt",0));
        return entryAsn;
    }

    public String getCauseName() {
        return causeName;
    }

    public void setCauseName(String causeName) {
        this.causeName = causeName;
    }

    public String getCauseC() {
        return causeC;
    }

    public void setCauseC(String causeC) {
        this.causeC = causeC;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * getBlocked and setBlocked share the isBlocked field with getIsBlocked and setIsBlocked, so a
     * write through either pair shows up in both.
     */
    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * Returns 0.0 unless setAdditionalCmt has been called, since no constructor or fromJson
     * assigns it.
     */
    public double getAdditionalCmt() {
        return additionalCmt;
    }

    public void setAdditionalCmt(double additionalCmt) {this.additionalCmt = additionalCmt;}

    public String getAlternativeItem() {
        return alternativeItem;
    }

    public void setAlternativeItem(String alternativeItem) {
        this.alternativeItem = alternativeItem;
    }

    /**
     * Returns the same field as getBlocked.
     */
    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    public double getDiscountPrecent() {
        return discountPrecent;
    }

    public void setDiscountPrecent(double discountPrecent) {
        this.discountPrecent = discountPrecent;
    }

    public Integer getIsBlockToStoreSupplier() {
        return isBlockToStoreSupplier;
    }

    public void setIsBlockToStoreSupplier(Integer isBlockToStoreSupplier) {
        this.isBlockToStoreSupplier = isBlockToStoreSupplier;
    }

    /**
     * Returns "" after any constructor except the full one, which may store whatever text or null
     * it was given.
     */
    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    /**
     * Starts at 0 from the defaults and is only set through this setter or the full constructor.
     */
    public Integer getSwBonos() {
        return SwBonos;
    }

    public void setSwBonos(Integer swBonos) {
        SwBonos = swBonos;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        return null;
    }

    @Override
    public String getSidraCode() {
        return "";
    }
}
