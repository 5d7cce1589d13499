/*
 * Represents an order header, either built directly from document numbers or parsed from a JSON
 * record that may use either of two key spellings for several fields. After construction the
 * values are only read or replaced through the getters and setters, and the JSON path leaves most
 * fields at a default when their key is absent.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOrder {

    private long Doc;
    private long DocC;
    private String dateDoc;
    private String year;
    /**
     * Defaults to an empty string, and the JSON constructor only overwrites it with a positive
     * numeric reference.
     */
    private String ref = "";
    private String spkC;
    private String SupplyDate;
    private String customerName = "";
    private Double AczMaam;
    private String customerCode = "";
    private String hourDoc;
    /**
     * Boxed fields initialised to 0 so the first constructor never hands out null for them.
     */
    private Long customerC = 0L;
    private Double DiscountDoc = 0.0;

    /**
     * Sets only the identifiers, year, date and the spkC string. Customer fields keep their
     * initial defaults, while hourDoc, SupplyDate and AczMaam stay null.
     */
    public OpenOrder(long doc, long docC, String year, String date, String spkC) {
        this.Doc = doc;
        this.DocC = docC;
        this.year = year;
        this.dateDoc = date;
        this.spkC = spkC;
    }

    /**
     * Only "Y" is required: getString throws JSONException to the caller when it is absent, and
     * every other key uses an opt getter with a fallback.
     */
    public OpenOrder(JSONObject item) throws JSONException {
        this.Doc = item.optLong("Doc");
        // Prefers "MlayHzmC" and falls back to "C", then to 0 when both are absent.
        this.DocC = item.optLong("MlayHzmC", item.optLong("C"));
        this.year = item.getString("Y");
        // Tries "DateDoc", then "Date", then an empty string.
        this.dateDoc = item.optString("DateDoc", item.optString("Date", ""));
        this.hourDoc = item.optString("TimeDoc", "");
        this.customerName = item.optString("CustomerNm", "");
        this.customerCode = item.optString("CustomerKod", "");
        this.SupplyDate = item.optString("SupplyDate");
        this.customerC = item.optLong("CustomerC");
        // optDouble without a default yields NaN for a missing key, which replaces the 0.0
        // initialiser. The same holds for AczMaam.
        this.DiscountDoc = item.optDouble("Acz_Dis");
        this.AczMaam = item.optDouble("Acz_Maam");
        // A reference is kept only if it reads as a positive integer. For example, "1523" is
        // stored, while "0", a missing key or non-numeric text leaves ref as "".
        if (item.optInt("Ref", 0) > 0) {
            this.ref = item.optString("Ref", "");
        }
    }

    public long getDoc() {
        return this.Doc;
    }

    public long getDocC() {
        return this.DocC;
    }

    public void setDocC(long docC) {
        DocC = docC;
    }

    public String getDateDoc() {
        return this.dateDoc;
    }

    public String getYear() {
        return this.year;
    }

    public String getSpkC() {
        return spkC;
    }

    public void setSpkC(String spkC) {
        this.spkC = spkC;
    }

    public void setDoc(long doc) {
        this.Doc = doc;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDateDoc(String dateDoc) {
        this.dateDoc = dateDoc;
    }

    public String getSupplyDate() {
        return SupplyDate;
    }

    public void setSupplyDate(String supplyDate) {
        SupplyDate = supplyDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Long getCustomerC() {
        return customerC;
    }

    public void setCustomerC(Long customerC) {
        this.customerC = customerC;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Double getDiscountDoc() {
        return DiscountDoc;
    }

    public void setDiscountDoc(Double discountDoc) {
        DiscountDoc = discountDoc;
    }

    public Double getAczMaam() {
        return AczMaam;
    }

    public void setAczMaam(Double aczMaam) {
        AczMaam = aczMaam;
    }

    public String getHourDoc() {
        return hourDoc;
    }

    public void setHourDoc(String hourDoc) {
        this.hourDoc = hourDoc;
    }

}
