/*
 * Holds sales totals by payment type (cash, check, card) plus an overall total, for four groups:
 * unsuffixed keys and the _W, _M and _Y keyed variants. Only the JSON constructor can fill them,
 * because every setter is private, so the getters return either a parsed number or null.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesByDayDetails {
    /**
     * All totals are boxed and start null, so a total the server did not send is distinguishable
     * from 0.
     */
    private Double totalCash;
    private Double totalCheck;
    private Double totalCard;
    private Double totalSales;
    private Double totalCash_w;
    private Double totalCheck_w;
    private Double totalCard_w;
    private Double totalSales_w;
    private Double totalCash_m;
    private Double totalCheck_m;
    private Double totalCard_m;
    private Double totalSales_m;
    private Double totalCash_y;
    private Double totalCheck_y;
    private Double totalCard_y;
    private Double totalSales_y;

    /**
     * Produces an instance whose getters all return null.
     */
    public SalesByDayDetails(){}

    /**
     * A null object leaves everything null. Each key is read only when isNull is false, and that
     * check is true both for an absent key and for an explicit JSON null.
     */
    public SalesByDayDetails(JSONObject jsonObject){
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("TotalCash"))
                    setTotalCash(jsonObject.getDouble("TotalCash"));
                if (!jsonObject.isNull("TotalCheck"))
                    setTotalCheck(jsonObject.getDouble("TotalCheck"));
                // The card totals are read from the "TotalAshrai" keys in every group, not from
                // keys named after cards.
                if (!jsonObject.isNull("TotalAshrai"))
                    setTotalCard(jsonObject.getDouble("TotalAshrai"));
                if (!jsonObject.isNull("TotalSales"))
                    setTotalSales(jsonObject.getDouble("TotalSales"));
                // The _W keys fill the _w fields, and the _M and _Y blocks below repeat the same
                // four reads for _m and _y.
                if (!jsonObject.isNull("TotalCash_W"))
                    setTotalCash_w(jsonObject.getDouble("TotalCash_W"));
                if (!jsonObject.isNull("TotalCheck_W"))
                    setTotalCheck_w(jsonObject.getDouble("TotalCheck_W"));
                if (!jsonObject.isNull("TotalAshrai_W"))
                    setTotalCard_w(jsonObject.getDouble("TotalAshrai_W"));
                if (!jsonObject.isNull("TotalSales_W"))
                    setTotalSales_w(jsonObject.getDouble("TotalSales_W"));
                if (!jsonObject.isNull("TotalCash_M"))
                    setTotalCash_m(jsonObject.getDouble("TotalCash_M"));
                if (!jsonObject.isNull("TotalCheck_M"))
                    setTotalCheck_m(jsonObject.getDouble("TotalCheck_M"));
                if (!jsonObject.isNull("TotalAshrai_M"))
                    setTotalCard_m(jsonObject.getDouble("TotalAshrai_M"));
                if (!jsonObject.isNull("TotalSales_M"))
                    setTotalSales_m(jsonObject.getDouble("TotalSales_M"));
                if (!jsonObject.isNull("TotalCash_Y"))
                    setTotalCash_y(jsonObject.getDouble("TotalCash_Y"));
                if (!jsonObject.isNull("TotalCheck_Y"))
                    setTotalCheck_y(jsonObject.getDouble("TotalCheck_Y"));
                if (!jsonObject.isNull("TotalAshrai_Y"))
                    setTotalCard_y(jsonObject.getDouble("TotalAshrai_Y"));
                // The reads run in sequence inside one try block, so a non-numeric value such as
                // "abc" for TotalCash_M throws there. Totals read before it stay set, and all
                // those after it remain null.
                if (!jsonObject.isNull("TotalSales_Y"))
                    setTotalSales_y(jsonObject.getDouble("TotalSales_Y"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each getter may return null, so callers must check before unboxing to double.
     */
    public Double getTotalCash() {
        return totalCash;
    }

    /**
     * Private setters mean nothing outside the constructor can change a total once parsed.
     */
    private void setTotalCash(Double totalCash) {
        this.totalCash = totalCash;
    }

    public Double getTotalCheck() {
        return totalCheck;
    }

    private void setTotalCheck(Double totalCheck) {
        this.totalCheck = totalCheck;
    }

    public Double getTotalCard() {
        return totalCard;
    }

    private void setTotalCard(Double totalCard) {
        this.totalCard = totalCard;
    }

    public Double getTotalSales() {
        return totalSales;
    }

    private void setTotalSales(Double totalSales) {
        this.totalSales = totalSales;
    }

    public Double getTotalCash_w() {
        return totalCash_w;
    }

    private void setTotalCash_w(Double totalCash_w) {
        this.totalCash_w = totalCash_w;
    }

    public Double getTotalCheck_w() {
        return totalCheck_w;
    }

    private void setTotalCheck_w(Double totalCheck_w) {
        this.totalCheck_w = totalCheck_w;
    }

    public Double getTotalCard_w() {
        return totalCard_w;
    }

    private void setTotalCard_w(Double totalCard_w) {
        this.totalCard_w = totalCard_w;
    }

    public Double getTotalSales_w() {
        return totalSales_w;
    }

    private void setTotalSales_w(Double totalSales_w) {
        this.totalSales_w = totalSales_w;
    }

    public Double getTotalCash_m() {
        return totalCash_m;
    }

    private void setTotalCash_m(Double totalCash_m) {
        this.totalCash_m = totalCash_m;
    }

    public Double getTotalCheck_m() {
        return totalCheck_m;
    }

    private void setTotalCheck_m(Double totalCheck_m) {
        this.totalCheck_m = totalCheck_m;
    }

    public Double getTotalCard_m() {
        return totalCard_m;
    }

    private void setTotalCard_m(Double totalCard_m) {
        this.totalCard_m = totalCard_m;
    }

    public Double getTotalSales_m() {
        return totalSales_m;
    }

    private void setTotalSales_m(Double totalSales_m) {
        this.totalSales_m = totalSales_m;
    }

    /**
     * The _y getters return the totals read from the _Y keys, or null when those keys were absent,
     * JSON null, or not reached because an earlier read failed.
     */
    public Double getTotalCash_y() {
        return totalCash_y;
    }

    private void setTotalCash_y(Double totalCash_y) {
        this.totalCash_y = totalCash_y;
    }

    public Double getTotalCheck_y() {
        return totalCheck_y;
    }

    private void setTotalCheck_y(Double totalCheck_y) {
        this.totalCheck_y = totalCheck_y;
    }

    public Double getTotalCard_y() {
        return totalCard_y;
    }

    private void setTotalCard_y(Double totalCard_y) {
        this.totalCard_y = totalCard_y;
    }

    public Double getTotalSales_y() {
        return totalSales_y;
    }

    private void setTotalSales_y(Double totalSales_y) {
        this.totalSales_y = totalSales_y;
    }
}
