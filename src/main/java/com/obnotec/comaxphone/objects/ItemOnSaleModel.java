/*
 * Holds one sale item read from a JSON record: the static fromJson copies six keyed values into a
 * fresh instance through the setters, and the selection flag is kept only in memory for the
 * caller. The catalog price is kept as a number, while the sale price stays the string the record
 * supplied.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONObject;

public class ItemOnSaleModel {
    private long C;
    private long barkod;
    private double catalogPrice;
    private String salsePrice;
    private String itemName;
    /**
     * Never read from JSON, so every parsed item starts unselected.
     */
    private boolean isSelected = false;
    private long KodTagmul;

    /**
     * Reads the keys in order with the throwing getters, so a missing or non-numeric key stops the
     * copy there. Keys read before it keep their values and later fields stay at 0 or null. An
     * instance is returned in every case.
     */
    public static ItemOnSaleModel fromJson(JSONObject jsonObject) {
        ItemOnSaleModel itemOnSaleModel = new ItemOnSaleModel();
        try {
            itemOnSaleModel.setC(jsonObject.getLong("PrtC"));
            itemOnSaleModel.setBarkod(jsonObject.getLong("PrtBarkod"));
            itemOnSaleModel.setItemName(jsonObject.getString("PrtNm"));
            itemOnSaleModel.setCatalogPrice(jsonObject.getDouble("PrtMhrK"));
            itemOnSaleModel.setSalsePrice(jsonObject.getString("MhrMivza"));
            itemOnSaleModel.setKodTagmul(jsonObject.getLong("KodTagmul"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return itemOnSaleModel;
    }

    public long getC() {
        return C;
    }

    public long getBarkod() {
        return barkod;
    }

    public double getCatalogPrice() {
        return catalogPrice;
    }

    public String getSalsePrice() {
        return salsePrice;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setC(long c) {
        C = c;
    }

    public void setBarkod(long barkod) {
        this.barkod = barkod;
    }

    public void setCatalogPrice(double catalogPrice) {
        this.catalogPrice = catalogPrice;
    }

    public void setSalsePrice(String salsePrice) {
        this.salsePrice = salsePrice;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getKodTagmul() {
        return KodTagmul;
    }

    public void setKodTagmul(long kodTagmul) {
        KodTagmul = kodTagmul;
    }
}
