/*
 * Holds one product's header values from a location lookup reply, filled by parse from a JSON
 * params object. The product key is passed in separately by the caller rather than read from the
 * JSON. The getters then feed the product header of the location screen. Missing required string
 * keys throw JSONException, while the quantity and the balance switch fall back to defaults.
 */
package com.obnotec.comaxphone.ui.inventory.location_locating;

import org.json.JSONException;
import org.json.JSONObject;

public class LocatingData {

    private String PrtKod = "";
    private String PrtC = "";
    private String PrtBarKod = "";
    private String PrtNm = "";
    private String PrtHalufi = "";
    private String CmtAmr = "";
    /**
     * Quantity shown in the product header; the fragment colours it as an error when it is below
     * zero.
     */
    private Double CmtMlay = 0.0;
    private boolean SwShowItemBalance = false;

    /**
     * Every key is read into locals before any setter runs, so a JSONException from a missing
     * string key leaves the object with its earlier values. The balance flag is true only when
     * SwShowItra holds 1; an absent key, or a value such as 2, gives false.
     */
    public void parse(JSONObject jsonObject, String PrtC) throws JSONException {
        String PrtKod = jsonObject.getString("PrtKod");
        String PrtBarKod = jsonObject.getString("PrtBarKod");
        String PrtNm = jsonObject.getString("PrtNm");
        String PrtHalufi = jsonObject.getString("PrtHalufi");
        String CmtAmr = jsonObject.getString("CmtAmr");
        // optDouble gives 0.0 when the key is absent or not numeric, so parse never stores null
        // here.
        Double CmtMlay = jsonObject.optDouble("CmtMlay", 0.0);
        boolean SwShowItemBalance = jsonObject.optInt("SwShowItra", 0) == 1;

        setPrtC(PrtC);
        setPrtKod(PrtKod);
        setPrtBarKod(PrtBarKod);
        setPrtNm(PrtNm);
        setPrtHalufi(PrtHalufi);
        setCmtAmr(CmtAmr);
        setCmtMlay(CmtMlay);
        setSwShowItemBalance(SwShowItemBalance);
    }

    public void setPrtKod(String PrtKod) {
        this.PrtKod = PrtKod;
    }

    public void setPrtBarKod(String PrtBarKod) {
        this.PrtBarKod = PrtBarKod;
    }

    public void setPrtNm(String PrtNm) {
        this.PrtNm = PrtNm;
    }

    public void setPrtHalufi(String PrtHalufi) {
        this.PrtHalufi = PrtHalufi;
    }

    public void setCmtAmr(String CmtAmr) {
        this.CmtAmr = CmtAmr;
    }

    public void setCmtMlay(Double CmtMlay) {
        this.CmtMlay = CmtMlay;
    }

    public String getPrtKod() {
        return PrtKod;
    }

    public String getPrtBarKod() {
        return PrtBarKod;
    }

    public String getPrtNm() {
        return PrtNm;
    }

    public String getPrtHalufi() {
        return PrtHalufi;
    }

    public String getCmtAmr() {
        return CmtAmr;
    }

    public Double getCmtMlay() {
        return CmtMlay;
    }

    public String getPrtC() {
        return PrtC;
    }

    public void setPrtC(String prtC) {
        PrtC = prtC;
    }

    public boolean isSwShowItemBalance() {
        return SwShowItemBalance;
    }

    public void setSwShowItemBalance(boolean swShowItemBalance) {
        SwShowItemBalance = swShowItemBalance;
    }
}
