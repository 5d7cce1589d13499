/*
 * Reads a barcode and a packaging quantity from a JSON record. Missing keys give "" and 0 instead
 * of an error.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONObject;

public class Packaging {
    String barcode="";
    int Quantity=0;

    /**
     * Uses only opt getters, so a record lacking either key still yields an instance.
     */
    public static Packaging parseFromJson(JSONObject jsonObject){
        Packaging packaging = new Packaging();
        packaging.setBarcode(jsonObject.optString("BarKod"));
        packaging.setQuantity(jsonObject.optInt("QuantityPackaging"));
        return packaging;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
}
