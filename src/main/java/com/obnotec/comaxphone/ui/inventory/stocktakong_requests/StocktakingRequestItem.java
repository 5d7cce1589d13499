/*
 * Holds one line of a stocktaking request as parsed from a server JSON record, plus the counted
 * quantity, which starts at 0 and is set only by the caller.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import org.json.JSONObject;

public class StocktakingRequestItem {


    long itemC;
    String itemName;
    String itemCode;
    double Qty = 0d;


    /**
     * A missing C gives 0, and a missing name or barcode gives an empty string; text fields are
     * trimmed.
     */
    public StocktakingRequestItem(JSONObject Rec) {
        this.itemC = Rec.optLong("C");
        this.itemName = Rec.optString("PrtNm", "").trim();
        this.itemCode = Rec.optString("BarKod", "").trim();
    }

    public long getItemC() {
        return itemC;
    }

    public void setItemC(long itemC) {
        this.itemC = itemC;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public double getQty() {
        return Qty;
    }

    public void setQty(double qty) {
        Qty = qty;
    }
}
