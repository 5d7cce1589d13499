/*
 * Holds one surface row as the server returns it: fromJson reads a JSONObject into the fields, and
 * the list screen filters rows by barcode and displays them. Keys missing from the JSON fall back
 * to empty strings or zero, so no field is left null after fromJson.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list;

import org.json.JSONObject;

public class SurfaceItem {

    Double qty;
    boolean isOpen;
    String dateClose;
    String itemCode;
    String itemName;
    String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Row id read by getC and setC; the list screen sends it back when a surface is cancelled.
     */
    Long workOrderLinesC;

    /**
     * qty starts at 0 so a row built without fromJson still formats as a number.
     */
    public SurfaceItem() {
        this.qty = 0d;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getDateClose() {
        return dateClose;
    }

    public void setDateClose(String dateClose) {
        this.dateClose = dateClose;
    }

    public Long getC() {
        return workOrderLinesC;
    }

    public void setC(Long c) {
        this.workOrderLinesC = c;
    }

    public static SurfaceItem fromJson(JSONObject jsonObject) {
        SurfaceItem surfaceItem = new SurfaceItem();

        surfaceItem.setBarcode(jsonObject.optString("PlastonBarKod", ""));
               // A missing WorkOrderLinesC gives 0, the value the list screen also uses for no
               // item.
               surfaceItem.setC(jsonObject.optLong("WorkOrderLinesC", 0L));
        surfaceItem.setDateClose(jsonObject.optString("DateColse", ""));
        surfaceItem.setItemName(jsonObject.optString("Nm", ""));
        // Kod is read as a number and printed with no decimals, so 1234.0 becomes "1234"; a
        // missing Kod gives "0".
        surfaceItem.setItemCode(String.format("%.0f",jsonObject.optDouble("Kod",0d)));
        // SwSupak of 0, or no SwSupak at all, marks the surface open; any other value marks it
        // closed.
        surfaceItem.setOpen(jsonObject.optInt("SwSupak", 0) == 0);
        surfaceItem.setQty(jsonObject.optDouble("Cmt",0d));

        return surfaceItem;

    }
}
