/*
 * Parses one EDI certificate from a JSON object into fields for date, reference, supplier name and
 * code, line count, amount and order number. Setters are private, so fromJson is the only way
 * these values are filled, and the getters only read them.
 */
package com.obnotec.comaxphone.api.responseDto;

import org.json.JSONObject;

public class EdiCertificate {

    private long reference, suppliersCode;
    private int linesCount = 0;
    /**
     * Only orderNum has an initializer; supplierName and dateTo start as null, and orderNum stays
     * "0" if parsing stops before its key.
     */
    private String supplierName, dateTo, orderNum = "0";
    private double amount;

    public static EdiCertificate fromJson(JSONObject object) {
        EdiCertificate certificate = new EdiCertificate();
        // Keys are read in one try block in this order, so the first missing or mistyped key
        // prints a stack trace and skips every key after it, leaving those fields at their
        // defaults; the certificate is still returned.
        try {
            // Date and supplier name are trimmed, while the order number is stored as given.
            certificate.setDateTo(object.getString("DateDoc").trim());
            certificate.setReference(object.getLong("Ref"));
            certificate.setSupplierName(object.getString("SpkNm").trim());
            certificate.setLinesCount(object.getInt("CntLines"));
            certificate.setAmount(object.getDouble("Cmt"));
            certificate.setSuppliersCode(object.getLong("SpkC"));
            certificate.setOrderNum(object.getString("MlayHzm_Doc"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificate;
    }

    private void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getDateTo() {
        return dateTo;
    }

    private void setReference(long reference) {
        this.reference = reference;
    }

    public long getReference() {
        return reference;
    }

    private void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    private void setLinesCount(int linesCount) {
        this.linesCount = linesCount;
    }

    public int getLinesCount() {
        return linesCount;
    }

    private void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public long getSuppliersCode() {
        return suppliersCode;
    }

    private void setSuppliersCode(long suppliersCode) {
        this.suppliersCode = suppliersCode;
    }

    public String getOrderNum() {
        return orderNum;
    }

    private void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Example: a reference of 1234 gives "1234", and a certificate whose Ref was never read gives
     * "0".
     */
    public String getReferenceStr() {
        return String.valueOf(reference);
    }
}
