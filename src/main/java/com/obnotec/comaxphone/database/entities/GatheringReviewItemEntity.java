/*
 * Holds one line of an order under gathering review: three Long ids, the item's barcode and name,
 * and five double quantities. An instance comes from the value constructor or is filled from a
 * JSONObject whose keys are read with defaults. Apart from that mapping it is a plain set of
 * getters and setters.
 */
package com.obnotec.comaxphone.database.entities;

import org.json.JSONObject;

public class GatheringReviewItemEntity {

    /**
     * These ids are null after the no-arg constructor; the JSON constructor sets each one from
     * optLong, so a missing key gives 0, not null.
     */
    private Long lineC;
    private Long orderC;
    private Long itemC;
    
    /**
     * The strings start empty rather than null, so a default instance can be shown without null
     * checks.
     */
    private String itemBarcode = "";
    private String itemName = "";
    private double qtyInOrder = 0.0;
    private double collectedQty = 0.0;
    private double reviewQty = 0.0;
    private double transmittedQty = 0.0;
    private double conversion = 0.0;

    public GatheringReviewItemEntity() {
    }

    /**
     * conversion comes before qtyInOrder in the parameter list, unlike the field order, so callers
     * must pass arguments in this order.
     */
    public GatheringReviewItemEntity(Long lineC, Long orderC, Long itemC,
            String itemBarcode, String itemName, double conversion, double qtyInOrder, double collectedQty,
            double reviewQty, double transmittedQty) {
        this.lineC = lineC;
        this.orderC = orderC;
        this.itemC = itemC;
        this.itemBarcode = itemBarcode;
        this.itemName = itemName;
        this.conversion = conversion;
        this.qtyInOrder = qtyInOrder;
        this.collectedQty = collectedQty;
        this.reviewQty = reviewQty;
        this.transmittedQty = transmittedQty;
    }

    public GatheringReviewItemEntity(JSONObject item) {

        try {
            // optLong returns the fallback 0 when the key is missing or its value cannot be
            // converted to a number.
            this.setLineC(item.optLong("LineC", 0));
            this.setOrderC(item.optLong("MlayHzmC", 0));
            this.setItemC(item.optLong("PrtC", 0));
            // The barcode is read as a number and formatted with no decimal places, so 12345
            // becomes "12345" and a missing key becomes "0".
            this.setItemBarcode(String.format("%.0f", item.optDouble("PrtBarKod", 0)));
            this.setItemName(item.optString("PrtNm", ""));
            this.setQtyInOrder(item.optDouble("CmtHzm", 0.0));
            this.setCollectedQty(item.optDouble("CmtLukat", 0.0));
            this.setReviewQty(item.optDouble("CmtBikoret", 0.0));
            this.setTransmittedQty(item.optDouble("CmtBikoret", 0.0));
            this.setConversion(item.optDouble("CmtAmr", 0.0));
        } catch (Exception e) {
            // Any exception is printed and swallowed, so construction never fails; fields set
            // before the failure keep their new values, and the rest keep their declared defaults.
            e.printStackTrace();
        }
    }

    public Long getLineC() {
        return this.lineC;
    }

    public void setLineC(Long lineC) {
        this.lineC = lineC;
    }

    public Long getOrderC() {
        return this.orderC;
    }

    public void setOrderC(Long orderC) {
        this.orderC = orderC;
    }

    public Long getItemC() {
        return this.itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    public String getItemBarcode() {
        return this.itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getQtyInOrder() {
        return this.qtyInOrder;
    }

    public void setQtyInOrder(double qtyInOrder) {
        this.qtyInOrder = qtyInOrder;
    }

    public double getCollectedQty() {
        return this.collectedQty;
    }

    public void setCollectedQty(double collectedQty) {
        this.collectedQty = collectedQty;
    }

    public double getReviewQty() {
        return this.reviewQty;
    }

    public void setReviewQty(double reviewQty) {
        this.reviewQty = reviewQty;
    }

    public double getTransmittedQty() {
        return this.transmittedQty;
    }

    public void setTransmittedQty(double transmittedQty) {
        this.transmittedQty = transmittedQty;
    }

    /**
     * The conversion value is 0.0 unless set by a constructor or this class's setter; the JSON
     * constructor reads it from "CmtAmr".
     */
    public double getConversion()
    {
        return conversion;
    }

    public void setConversion(double conversion)
    {
        this.conversion = conversion;
    }
}
