/*
 * Holds one item's stock figures: an identifier, barcode, name and six balance quantities. An
 * instance is built empty, from a JSON row, or from a local ItemEntity. The JSON constructor reads
 * only the store balance among the figures. The activity then fills the remaining balances through
 * the chaining setters after its server request returns. Each balance that is never set stays 0.0.
 */
package com.obnotec.comaxphone.ui.stock_balance;

import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONObject;

public class StockBalance {

    /**
     * Package-private, boxed and defaulting to 0L; the activity passes it as the item key for the
     * per-store balance request.
     */
    Long mItemC = 0L;
    private String mBarcode = "";
    private String mName = "";
    private double mCompanyBalance;
    private double mStoreBalance;
    private double mConversionBalance;
    private double mCustomerOrders;
    private double mSupplierOrders;
    private double mAfterBalance;

    public StockBalance() {
    }

    /**
     * Each missing key falls back to its default, so a row without "Kod" gives an empty barcode
     * and one without "Cmt" gives a store balance of 0. The other five balances are never read
     * here and stay 0.
     */
    public StockBalance(JSONObject jo) {
        setmItemC(jo.optLong("C", 0));
        setBarcode(jo.optString("Kod", ""));
        setName(jo.optString("Nm", ""));
        setStoreBalance(jo.optDouble("Cmt", 0));
    }

    /**
     * Copies only identifiers and text; every balance stays 0.0 until the activity sets it from
     * the server reply.
     */
    public StockBalance(ItemEntity item) {
        setmItemC(item.getC());
        setBarcode(item.getItemBarcode());
        setName(item.getItemName());
    }

    public Long getmItemC() {
        return mItemC;
    }

    /**
     * Unlike the other setters this returns void, so it can't sit inside a chain of setter calls.
     */
    public void setmItemC(Long mItemC) {
        this.mItemC = mItemC;
    }

    /**
     * Returns this so calls chain, e.g. new StockBalance().setBarcode(b).setName(n).
     */
    public StockBalance setBarcode(String mBarcode) {
        this.mBarcode = mBarcode;
        return this;
    }

    public StockBalance setName(String mName) {
        this.mName = mName;
        return this;
    }

    public StockBalance setCompanyBalance(double mCompanyBalance) {
        this.mCompanyBalance = mCompanyBalance;
        return this;
    }

    public StockBalance setStoreBalance(double mStoreBalance) {
        this.mStoreBalance = mStoreBalance;
        return this;
    }

    public StockBalance setConversionBalance(double mConversionBalance) {
        this.mConversionBalance = mConversionBalance;
        return this;
    }

    public StockBalance setCustomerOrders(double mCustomerOrders) {
        this.mCustomerOrders = mCustomerOrders;
        return this;
    }

    public StockBalance setSupplierOrders(double mSupplierOrders) {
        this.mSupplierOrders = mSupplierOrders;
        return this;
    }

    public StockBalance setAfterBalance(double mAfterBalance) {
        this.mAfterBalance = mAfterBalance;
        return this;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public String getName() {
        return mName;
    }

    public double getCompanyBalance() {
        return mCompanyBalance;
    }

    public double getStoreBalance() {
        return mStoreBalance;
    }

    public double getConversionBalance() {
        return mConversionBalance;
    }

    public double getCustomerOrders() {
        return mCustomerOrders;
    }

    public double getSupplierOrders() {
        return mSupplierOrders;
    }

    public double getAfterBalance() {
        return mAfterBalance;
    }
}
