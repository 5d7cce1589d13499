/*
 * Holds one line of a merchandise approval document and exposes it to shared document code through
 * IDocItem. fromJson builds an instance from one JSON line. It maps each server key to a field,
 * normalises the barcode, and sets quantity to the ordered amount minus the amount already
 * approved. It also joins the measure number and text into one string and derives swTree from
 * three flags. Several IDocItem methods return fixed values for this type, and the buy price and
 * the current price come from the same field.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONObject;

public class MerchandiseApprovalItemEntity implements IDocItem {

    private Long id;
    private Long parentEntityId;
    /**
     * Fields below start with non-null defaults, so a JSON line that lacks a key still leaves a
     * value here; id and parentEntityId start null.
     */
    private String LineC = "";
    private Long item_C = Long.valueOf(0);
    private String barcode = "";
    private String alternativeItem = "";
    private String productName = "";
    private Double quantity = 0.0;
    private Double cmtAmr = 0.0;
    private Double cmtAmr_N = 0.0;
    private Double conversion = 0.0;
    private Double supplied = 0.0;
    /**
     * Amount already approved, taken from "CmtIshur"; fromJson subtracts it from "Cmt" to get
     * quantity.
     */
    private Double suppliedInPast = 0.0;
    private String size = "";
    /**
     * Primitive field behind both getCurrentPrice and getBuyPrice, filled from "Mhr".
     */
    private double currentPrice = 0.0;
    private Integer isDiversity = 0;
    private Integer isForeseeable = 0;
    private Double amountInOrder = 9999.0;
    private Double salePrice = 0.00;
    private String Remark = "";
    private String causeName = "";
    /**
     * fromJson never sets causeName or causeC, so a parsed line keeps "" and "0" until a setter
     * runs.
     */
    private String causeC = "0";
    private int swTree = 0;
    private String MidaAmrIn = "0";
    /**
     * Holds the rounded "Mdr" value and the "Tchula_Mida" text joined by a space; getMidaTchula
     * shows it only when PriceMidaTchula is above zero.
     */
    private String MidaTchula = "";
    private Double PriceMidaTchula = 0.00;

    /**
     * fromJson starts from this constructor, so every key it does not read keeps the field
     * default.
     */
    public MerchandiseApprovalItemEntity() {
    }

    /**
     * Copies each argument as given, so a null argument replaces the non-null field default.
     */
    public MerchandiseApprovalItemEntity(Long id, Long parentEntityId, String lineC, Long item_C, String barcode, String alternativeItem, String productName, Double quantity, Double cmtAmr, Double cmtAmr_N, Double conversion, Double supplied, Double suppliedInPast, String size, double currentPrice, Integer isDiversity, Integer isForeseeable, Double amountInOrder, Double salePrice, String remark, String causeName, String causeC, int swTree, String midaAmrIn, String midaTchula, Double priceMidaTchula) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        this.LineC = lineC;
        this.item_C = item_C;
        this.barcode = barcode;
        this.alternativeItem = alternativeItem;
        this.productName = productName;
        this.quantity = quantity;
        this.cmtAmr = cmtAmr;
        this.cmtAmr_N = cmtAmr_N;
        this.conversion = conversion;
        this.supplied = supplied;
        this.suppliedInPast = suppliedInPast;
        this.size = size;
        this.currentPrice = currentPrice;
        this.isDiversity = isDiversity;
        this.isForeseeable = isForeseeable;
        this.amountInOrder = amountInOrder;
        this.salePrice = salePrice;
        Remark = remark;
        this.causeName = causeName;
        this.causeC = causeC;
        this.swTree = swTree;
        this.MidaAmrIn = midaAmrIn;
        this.MidaTchula = midaTchula;
        this.PriceMidaTchula = priceMidaTchula;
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

    public String getLineC() {
        return LineC;
    }

    public void setLineC(String lineC) {
        LineC = lineC;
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

    /**
     * This item type has no sidra code, so the empty string is always returned.
     */
    @Override
    public String getSidraCode() {
        return "";
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getAlternativeItem() {
        return alternativeItem;
    }

    public void setAlternativeItem(String alternativeItem) {
        this.alternativeItem = alternativeItem;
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

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        this.conversion = conversion;
    }

    public Double getSupplied() {
        return supplied;
    }

    public void setSupplied(Double supplied) {
        this.supplied = supplied;
    }

    @Override
    public String getSize() {
        return size;
    }

    /**
     * Approval lines never carry a bonus.
     */
    public boolean getBonus() {
        return false;
    }

    /**
     * The buy price is the same field as the current price, and the discount is fixed at zero.
     */
    @Override
    public double getBuyPrice() {
        return currentPrice;
    }

    @Override
    public double getDiscount() {
        return 0;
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

    public Integer getIsDiversity() {
        return isDiversity;
    }

    public void setIsDiversity(Integer isDiversity) {
        this.isDiversity = isDiversity;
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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Reads one JSON line. Every key is optional, and a missing key falls back to the default
     * passed to its opt call. parentEntityId links the line to its document.
     */
    public static MerchandiseApprovalItemEntity fromJson(JSONObject details, Long parentEntityId) {
        MerchandiseApprovalItemEntity entity = new MerchandiseApprovalItemEntity();
        entity.setParentEntityId(parentEntityId);
        entity.setLineC(details.optString("LineC", ""));
        entity.setItem_C(details.optLong("PrtC", 0));
        entity.setProductName(details.optString("PrtNm", "").trim());
        // A numeric Barkod goes through a long, so leading zeros are dropped as the barcode search
        // drops them from the scanned code. Other text is kept as it is, and a missing value
        // becomes "0".
        String barkod = details.isNull("Barkod") ? "" : details.optString("Barkod").trim();
        long barkodNum = details.optLong("Barkod", 0);
        entity.setBarcode(barkodNum != 0 || barkod.isEmpty() ? String.valueOf(barkodNum) : barkod);

        // Must be set before quantity, because the next line reads it back through the getter.
        entity.setSuppliedInPast(details.optDouble("CmtIshur", 0.0));
        //Количество = "Cmt" минус уже подтверждённое количество
        entity.setQuantity(details.optDouble("Cmt", 0.0) - entity.getSuppliedInPast());
        entity.setCmtAmr(details.optDouble("CmtAmr", 0.0));
        entity.setCmtAmr_N(details.optDouble("CmtAmr_N", 0.0));
        entity.setCurrentPrice(details.optDouble("Mhr", 0.0));
        entity.setRemark(details.optString("Remark", ""));
        entity.setMidaAmrIn(details.optString("MidaAmrIn", "0"));
        entity.setPriceMidaTchula(details.optDouble("MhrTchula", 0.0));
        // A numeric Mdr is rounded to a whole number by "%.0f": "500.0" becomes "500" and "2.5"
        // becomes "3". Empty or non-numeric text makes parseDouble throw, the catch swallows it,
        // and the raw text is kept.
        String mida_tchula = details.optString("Mdr", "");
        try {
            mida_tchula = String.format(String.format("%.0f", Double.parseDouble(mida_tchula)));
        } catch (Exception e) {

        }
        // With an empty Mdr this still stores a leading space; getMidaTchula trims it off.
        entity.setMidaTchula(mida_tchula + " " + details.optString("Tchula_Mida", ""));
        // swTree becomes 1 only when "swTree" is 1 and at least one of the two auto flags is 1.
        // For example, swTree 1 with both flags 0 leaves the default 0.
        if (details.optInt("swTree", 0) == 1 && (details.optInt("Sw470M_Auto_In270", 0) == 1 || details.optInt("Sw470M_Auto_In250", 0) == 1)) {
            entity.setSwTree(1);
        }

        return entity;
    }

    public Double getCmtAmr() {
        return cmtAmr;
    }

    public void setCmtAmr(Double cmtAmr) {
        this.cmtAmr = cmtAmr;
    }

    public Double getCmtAmr_N() {
        return cmtAmr_N;
    }

    public void setCmtAmr_N(Double cmtAmr_N) {
        this.cmtAmr_N = cmtAmr_N;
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

    public String getMidaAmrIn() {
        return MidaAmrIn;
    }

    /**
     * Falls back to 0.0 when MidaAmrIn is null or not a number, since the catch swallows the parse
     * failure; "2.5" gives 2.5 and "abc" gives 0.0.
     */
    public Double getMidaAmrInParseDouble() {
        Double result = 0.00;
        try {
            result = Double.parseDouble(getMidaAmrIn());
        } catch (Exception e) {
        }
        return result;
    }

    public void setMidaAmrIn(String midaAmrIn) {
        MidaAmrIn = midaAmrIn;
    }

    public int getSwTree() {
        return swTree;
    }

    public void setSwTree(int swTree) {
        this.swTree = swTree;
    }

    public Double getSuppliedInPast() {
        return suppliedInPast;
    }

    public void setSuppliedInPast(Double suppliedInPast) {
        this.suppliedInPast = suppliedInPast;
    }

    /**
     * Hides the measure text unless the per-measure price is above zero. With price 4.9 and stored
     * text "500 X", it returns the fixed prefix followed by "500 X".
     */
    public String getMidaTchula() {
        if (this.getPriceMidaTchula() > 0) {
            return "מחיר ל- "+MidaTchula.trim();
        }else{
        return "";
        }
    }

    public void setMidaTchula(String midaTchula) {
        MidaTchula = midaTchula;
    }

    public Double getPriceMidaTchula() {
        return PriceMidaTchula;
    }

    public void setPriceMidaTchula(Double priceMidaTchula) {
        PriceMidaTchula = priceMidaTchula;
    }

    @Override
    public ItemEntity convertToItemEntity() {
        return null;
    }
}
