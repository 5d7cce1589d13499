/*
 * Lists the kinds of document the app works with. Each constant carries a display label, mostly in
 * Hebrew, that toString returns instead of the constant's name.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

public enum DocType {

    NO_VALID_TYPE("NO_VALID_TYPE"),
    MOVE_THIS_TO_NEW_FLOW("MOVE_THIS_TO_NEW_FLOW"),
    ENTRY_CERTIFICATE("תעודת כניסה"),
    REFUND_CERTIFICATE("תעודת החזר"),
    REFUND_CERTIFICATE_NO_INVENTORY("תעודת החזר ללא מלאי"),
    TRANSFER_CERTIFICATE("תעודת העברה"),
    CUSTOMER_SHIPMENT("תעודת משלוח"),
    CUSTOMER_TAX_INVOICE("חשבונית מס לקוח"),
    EDI_CERTIFICATE("EDI"),
    MERCHANDISE_APPROVAL("אישור קבלת סחורה"),
    INTERNAL_ORDER("הזמנה פנימית"),
    STOCKTAKING("ספירת מלאי"),
    STOCKTAKING_NEW("ספירת מלאי"),
    SUPPLIER_INVOICE("חשבונית ספק"),
    SUPPLIER_INVOICE_EDI("חשבונית ספק EDI"),
    CUSTOMER_ORDER("הזמנת לקוח"),
    SUPPLIER_ORDER("הזמנת ספק"),
    CUSTOMER_REFUND("תעודת החזר מלקוח");

    /**
     * STOCKTAKING and STOCKTAKING_NEW share a label, so text from toString cannot tell them apart.
     * Use name() when the exact constant must be identified.
     */
    private final String mName;

    DocType(String s) {
        mName = s;
    }

    @Override
    public String toString() {
        return mName;
    }

}
