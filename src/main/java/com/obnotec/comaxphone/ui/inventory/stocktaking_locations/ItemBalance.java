/*
 * Holds one item's stock balance at a location, built from a JSON object by parseFromJSON, with
 * plain getters and setters for each field. Missing JSON keys fall back to zero or empty values,
 * and status is never read from JSON, so it stays 0 unless setStatus is called.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_locations;

import org.json.JSONObject;

public class ItemBalance {

    private Long itemC = 0L;//Int64 DataType
    private String itemName = "";
    private String itemBarcode = "";
    private Double balance = 0.0;
    private Long locationItemC = 0L;//Int64 DataType
    private int status = 0;//Int32 DataType
    /**
     * Starts as true, but parseFromJSON always overwrites it from the JSON flag.
     */
    private boolean isMoreLocationsForItem = true;

    public ItemBalance() {
    }

    /**
     * Uses the opt getters, so absent keys give 0, 0.0 or "" instead of throwing; the item name is
     * trimmed.
     */
    public static ItemBalance parseFromJSON(JSONObject tmpObject){
        ItemBalance tmp = new ItemBalance();
        tmp.setItemC(tmpObject.optLong("Prt", 0));
        tmp.setBalance(tmpObject.optDouble("ItraStore", 0.0));
        tmp.setItemName(tmpObject.optString("PrtNm", "").trim());
        // The barcode is read as a number and printed with no decimals, so 7290001234567.0 becomes
        // "7290001234567" and a missing key becomes "0".
        tmp.setItemBarcode(String.format("%.0f", tmpObject.optDouble("BarKod", 0.0)));
        tmp.setLocationItemC(tmpObject.optLong("MikumPrt_C", 0));
        // A missing key or a value of 0 gives false, replacing the default of true.
        tmp.setMoreLocationsForItem(tmpObject.optInt("SwShiuchNosaf", 0)>0);//value > 0 = TRUE
        return tmp;
    }

    public Long getItemC() {
        return itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Long getLocationItemC() {
        return locationItemC;
    }

    public void setLocationItemC(Long locationItemC) {
        this.locationItemC = locationItemC;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isMoreLocationsForItem() {
        return isMoreLocationsForItem;
    }

    public void setMoreLocationsForItem(boolean moreLocationsForItem) {
        isMoreLocationsForItem = moreLocationsForItem;
    }
}
