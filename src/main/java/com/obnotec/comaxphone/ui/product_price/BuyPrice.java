/*
 * Holds one supplier's purchase price for a product: supplier code, supplier name and price. It is
 * filled either by the full constructor or by the setters after the empty one.
 */
package com.obnotec.comaxphone.ui.product_price;

public class BuyPrice {


    private String mSupplierKod;
    private String mSupplierName;
    private double mBuyPrice;

    public BuyPrice() {
    }

    public BuyPrice(String supplierKod, String supplierName, double buyPrice) {
        this.mSupplierKod = supplierKod;
        this.mSupplierName = supplierName;
        this.mBuyPrice = buyPrice;
    }

    public void setSupplierKod(String supplierKod) {
        this.mSupplierKod = supplierKod;
    }

    public void setSupplierName(String supplierName) {
        this.mSupplierName = supplierName;
    }

    public void setBuyPrice(double buyPrice) {
        this.mBuyPrice = buyPrice;
    }

    public String getSupplierKod() {
        return mSupplierKod;
    }

    public String getSupplierName() {
        return mSupplierName;
    }

    public double getBuyPrice() {
        return mBuyPrice;
    }

    @Override
    public String toString() {
        // Renders two lines: the code and name joined by " - ", then the price followed by a fixed
        // Hebrew suffix. The double is concatenated through its default string form, so a price of
        // 4 prints as "4.0" and 4.5 as "4.5".
        return getSupplierKod() + " - " + getSupplierName() + "\n" + getBuyPrice() + " ש\"ח";
    }
}
