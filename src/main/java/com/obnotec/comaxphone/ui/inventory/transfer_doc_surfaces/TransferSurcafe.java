/*
 * Holds one row of transfer surface data, built either with empty defaults or from a server JSON
 * object. fromJson maps "Kod" to code, "Cmt" to qty, "MlayHzmC" to orderC and the "ToStore" keys
 * to the destination fields. Missing keys fall back to 0 or the empty string, and string values
 * are trimmed.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces;

import org.json.JSONObject;

public class TransferSurcafe {
    Long C , orderC, ToStoreC;
    String code, toStoreCode,toStoreName;
    Double qty;

    /**
     * Every field starts as zero or empty, so the getters return null only if a setter later
     * stores null.
     */
    public TransferSurcafe() {
        C = 0L;
        orderC = 0L;
        code = "";
        qty = 0.0;
        ToStoreC = 0L;
        toStoreCode = "";
        toStoreName = "";
    }

    /**
     * optLong and optDouble return the given fallback when a key is missing or its value can't be
     * coerced. Padding is trimmed from the strings so they display cleanly.
     */
    public static TransferSurcafe fromJson(JSONObject obj) {
        TransferSurcafe modal = new TransferSurcafe();
        modal.setC(obj.optLong("C", 0L));
        modal.setCode(obj.optString("Kod", "").trim());
        modal.setQty(obj.optDouble("Cmt", 0.0));
        modal.setToStoreCode(obj.optString("ToStoreKod", "").trim());
        modal.setToStoreName(obj.optString("ToStoreNm", "").trim());
        modal.setOrderC(obj.optLong("MlayHzmC", 0L));
        modal.setToStoreC(obj.optLong("ToStoreC", 0L));
        return  modal;
    }

    public Long getC() {
        return C;
    }

    public void setC(Long c) {
        C = c;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public String getToStoreCode() {
        return toStoreCode;
    }

    public void setToStoreCode(String toStoreCode) {
        this.toStoreCode = toStoreCode;
    }

    public String getToStoreName() {
        return toStoreName;
    }

    public void setToStoreName(String toStoreName) {
        this.toStoreName = toStoreName;
    }

    public Long getOrderC() {
        return orderC;
    }

    public void setOrderC(Long orderC) {
        this.orderC = orderC;
    }

    public Long getToStoreC() {
        return ToStoreC;
    }

    public void setToStoreC(Long toStoreC) {
        ToStoreC = toStoreC;
    }
}
