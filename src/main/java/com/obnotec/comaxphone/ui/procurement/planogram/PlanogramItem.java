/*
 * Holds one product row of a planogram, parsed from a server JSON object. Each key is read with an
 * opt getter, so a missing or mistyped key takes its default instead of failing. The activity
 * reads the item code, supplier, quantity to order and conversion from it to send an order, and
 * reads the block flag to decide whether to show Next.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import org.json.JSONObject;

public class PlanogramItem {
    /**
     * The initial values remain for any field the constructor does not set. For example,
     * recommendation stays 0.0 until setRecommendation is called.
     */
    private Long itemC = 0L;
    private String itemBarcode = "";
    private String itemName = "";
    private Long supplier = 0L;
    private Double salePrice = 0.0;
    private Double mivzaPrice = 0.0;
    private Double weekSales = 0.0;
    private Double monthSales = 0.0;
    private Double balance = 0.0;

    private Double orderedQty = 0.0;
    private Double qtyToOrder = 0.0;
    private Double Tchula = 0.0;
    private Double Mdr = 0.0;
    private Double recommendation = 0.0;

    private String Tchula_Mida = "";

    private Integer conversion = 1;

    private Boolean balanceIsUpdated = false;
    private int CmtAmr = 1;
    private String MidaAmrIn = "";

    private boolean SwBlockPrt = false;

    public PlanogramItem(JSONObject jsonItem) {
        try {
            itemC = jsonItem.optLong("PrtC", 0);
            // The barcode is read as a number and formatted with no decimals, so 7290000123456
            // becomes "7290000123456" and not the scientific form "7.290000123456E12". A missing
            // barcode becomes "0".
            itemBarcode = String.format("%.0f", jsonItem.optDouble("BarKod", 0)).trim();
            itemName = jsonItem.optString("PrtNm", "").trim();
            supplier = jsonItem.optLong("Spk", 0);
            salePrice = jsonItem.optDouble("MhrMchira", 0D);
            orderedQty = jsonItem.optDouble("SpkAzm", 0D);
            weekSales = jsonItem.optDouble("SalesWeek", 0D);
            monthSales = jsonItem.optDouble("SalesMonth", 0D);
            // Both conversion here and CmtAmr below come from the same CmtAmr key with a default
            // of 1. Only conversion can later be changed through setConversion.
            conversion = jsonItem.optInt("CmtAmr", 1);
            qtyToOrder = jsonItem.optDouble("CmtOzmena", 0D);
            mivzaPrice = jsonItem.optDouble("mivzaPrice", 0D);
            // SwUpData chooses where the balance comes from: any value above 0 reads ItraV, while
            // 0 or a missing key reads ItraStore. For example, SwUpData 1 reads ItraV.
            balanceIsUpdated = jsonItem.optInt("SwUpData", 0) > 0;
            balance = jsonItem.optDouble(balanceIsUpdated ? "ItraV" : "ItraStore", 0D);
            Tchula = jsonItem.optDouble("Tchula", 0D);
            Mdr = jsonItem.optDouble("Mdr", 0D);
            Tchula_Mida = jsonItem.optString("Tchula_Mida", "").trim();
            CmtAmr = jsonItem.optInt("CmtAmr", 1);
            MidaAmrIn = jsonItem.optString("MidaAmrIn", "");
            // Only an exact 1 marks the item as blocked; 0, 2 or a missing key leave it unblocked.
            SwBlockPrt = jsonItem.optInt("SwBlockPrt", 0) == 1;
        } catch (Exception e) {
        }
    }

    public Long getItemC() {
        return itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Long getSupplier() {
        return supplier;
    }

    public void setSupplier(Long supplier) {
        this.supplier = supplier;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public Double getWeekSales() {
        return weekSales;
    }

    public Double getMonthSales() {
        return monthSales;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getOrderedQty() {
        return orderedQty;
    }

    public Double getQtyToOrder() {
        return qtyToOrder;
    }

    public void setQtyToOrder(Double qtyToOrder) {
        this.qtyToOrder = qtyToOrder;
    }

    public Double getMivzaPrice() {
        return mivzaPrice;
    }

    public Integer getConversion() {
        // A zero conversion is replaced by 1 and stored, so the order quantity, which is
        // qtyToOrder times conversion, is not forced to zero by the conversion. For example,
        // CmtAmr 0 with qtyToOrder 4 sends 4.0.
        if (conversion == 0) {
            conversion = 1;
        }
        return conversion;
    }

    public void setConversion(Integer conversion) {
        this.conversion = conversion;
    }

    public Boolean getBalanceIsUpdated() {
        return balanceIsUpdated;
    }

    public void setBalanceIsUpdated(Boolean balanceIsUpdated) {
        this.balanceIsUpdated = balanceIsUpdated;
    }

    public Double getTchula() {
        return Tchula;
    }

    public Double getMdr() {
        return Mdr;
    }

    public String getTchula_Mida() {
        return Tchula_Mida;
    }

    public int getCmtAmr() {
        return CmtAmr;
    }

    public String getMidaAmrIn() {
        return MidaAmrIn;
    }

    public Double getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(Double recommendation) {
        this.recommendation = recommendation;
    }

    public boolean isSwBlockPrt() {
        return SwBlockPrt;
    }
}
