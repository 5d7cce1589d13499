/*
 * A plain data holder for one line that moves a pallet from one location to another. It keeps the
 * pallet and item identifiers, the item's barcode, name, quantity and expiry text, an availability
 * flag, and two locations, each given as line, column and height strings. A line is either built
 * empty and filled through its setters or built from a JSON row by parseFromJSON. That parse fills
 * the pallet, item and source-location fields but leaves id, the availability flag and the
 * destination fields at their defaults, so the caller must set those afterwards.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import org.json.JSONObject;

/**
 * A pallet (surfcase) line to move from one location to another.
 */
public class SurfcaseTransferLineEntity {

    /**
     * Boxed, so it stays null until assigned; parseFromJSON never sets it.
     */
    private Long id;
    private Long surfcaseC;
    private Long surfcaseCode;
    private Long item_C;
    /**
     * The text fields start as empty strings, so a line built with the no-argument constructor has
     * no null text; the full constructor can still store null.
     */
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.0;
    private String ExpirationDate = "";
    /**
     * A primitive, false by default, and not read from JSON by parseFromJSON.
     */
    private boolean locationIsAvaibalbe;
    private String fromLine = "";
    private String fromColumn = "";
    private String fromHeight = "";
    /**
     * The destination fields stay empty after parseFromJSON and are only filled through the
     * setters or the full constructor.
     */
    private String toLine = "";
    private String toColumn = "";
    private String toHeight = "";


    public SurfcaseTransferLineEntity() {
    }

    /**
     * Copies every argument as given, with no checks, so a null argument replaces the non-null
     * default of that field.
     */
    public SurfcaseTransferLineEntity(Long id, Long surfcaseC, Long surfcaseCode, Long item_C, String barcode, String productName, Double quantity, String ExpirationDate, boolean locationIsAvaibalbe, String fromLine, String fromColumn, String fromHeight, String toLine, String toColumn, String toHeight) {
        this.id = id;
        this.surfcaseC = surfcaseC;
        this.surfcaseCode = surfcaseCode;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.ExpirationDate = ExpirationDate;
        this.locationIsAvaibalbe = locationIsAvaibalbe;
        this.fromLine = fromLine;
        this.fromColumn = fromColumn;
        this.fromHeight = fromHeight;
        this.toLine = toLine;
        this.toColumn = toColumn;
        this.toHeight = toHeight;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSurfcaseC() {
        return surfcaseC;
    }

    public void setSurfcaseC(Long surfcaseC) {
        this.surfcaseC = surfcaseC;
    }

    public Long getSurfcaseCode() {
        return surfcaseCode;
    }

    public void setSurfcaseCode(Long surfcaseCode) {
        this.surfcaseCode = surfcaseCode;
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

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public boolean getLocationIsAvaibalbe() {
        return locationIsAvaibalbe;
    }

    public void setLocationIsAvaibalbe(boolean locationIsAvaibalbe) {
        this.locationIsAvaibalbe = locationIsAvaibalbe;
    }

    public String getFromLine() {
        return fromLine;
    }

    public void setFromLine(String fromLine) {
        this.fromLine = fromLine;
    }

    public String getFromColumn() {
        return fromColumn;
    }

    public void setFromColumn(String fromColumn) {
        this.fromColumn = fromColumn;
    }

    public String getFromHeight() {
        return fromHeight;
    }

    public void setFromHeight(String fromHeight) {
        this.fromHeight = fromHeight;
    }

    public String getToLine() {
        return toLine;
    }

    public void setToLine(String toLine) {
        this.toLine = toLine;
    }

    public String getToColumn() {
        return toColumn;
    }

    public void setToColumn(String toColumn) {
        this.toColumn = toColumn;
    }

    public String getToHeight() {
        return toHeight;
    }

    public void setToHeight(String toHeight) {
        this.toHeight = toHeight;
    }

    /**
     * Builds a line from an Erp/Doc470/GetMishtach_Prt.aspx row: the pallet (MlayMishtachC, Kod),
     * its item (Prt, PrtBarKod, PrtNm, Cmt, DateTokef) and its present location.
     */
    public static SurfcaseTransferLineEntity parseFromJSON(JSONObject json) {
        // Each opt call returns its fallback when the key is missing or cannot be converted, so a
        // missing id comes back as 0 rather than null, and missing text comes back as an empty
        // string.
        SurfcaseTransferLineEntity line = new SurfcaseTransferLineEntity();
        line.setSurfcaseC(json.optLong("MlayMishtachC", 0));
        line.setSurfcaseCode(json.optLong("Kod", 0));
        line.setItem_C(json.optLong("Prt", 0));
        line.setBarcode(json.optString("PrtBarKod", ""));
        line.setProductName(json.optString("PrtNm", ""));
        // A missing Cmt key gives 0.0; for example, "Cmt": 12.5 stores 12.5.
        line.setQuantity(json.optDouble("Cmt", 0));
        line.setExpirationDate(json.optString("DateTokef", ""));
        // The JSON row describes where the pallet is now, so only the from-location is filled
        // here.
        line.setFromLine(json.optString("SLine", ""));
        line.setFromColumn(json.optString("SColumn", ""));
        line.setFromHeight(json.optString("SHeight", ""));
        // id, locationIsAvaibalbe and the to-location fields are still at their defaults in the
        // returned line.
        return line;
    }

}
