/*
 * Gives each document kind a numeric code, stored as a string and returned by toString.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

public enum DocTypeNumber {

    NO_VALID_TYPE("0"),
    ENTRY_CERTIFICATE("270"),
    REFUND_CERTIFICATE("271"),
    REFUND_NO_INVENTORY_CERTIFICATE("274"),
    TRANSFER_CERTIFICATE("470"),
    CUSTOMER_SHIPMENT("670"),
    CUSTOMER_TAX_INVOICE("650"),
    EDI_CERTIFICATE("270"),
    INTERNAL_ORDER("416"),
    SUPPLIER_INVOICE("250"),
    MERCHANDISE_APPROVAL("250"),
    CUSTOMER_ORDER("616"),
    SUPPLIER_ORDER("216"),
    CUSTOMER_REFUND("671");

    /**
     * Codes repeat: ENTRY_CERTIFICATE and EDI_CERTIFICATE share 270, and SUPPLIER_INVOICE and
     * MERCHANDISE_APPROVAL share 250.
     */
    private final String mName;

    DocTypeNumber(String s) {
        mName = s;
    }

    @Override
    public String toString() {
        return mName;
    }

}
