/*
 * Supplier-side document view that adds supplier, store and VAT fields plus settable totals. The
 * price view receives it for entry, refund and supplier invoice types.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

public interface IShowcaseEntryItem extends IShowcaseDoc {
    long getSupplierC();

    String getRef();

    String getSupplierCode();

    String getSupplierName();

    String getStoreC();

    String getSwVAT();


    Double getTotal();

    void setTotal(Double total);

    Double getBeforeVat();

    void setBeforeVat(Double beforeVat);

    Double getVat();

    void setVat(Double vat);

    Double getBeforeDiscount();

    void setBeforeDiscount(Double beforeDiscount);
}
