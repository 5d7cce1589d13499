/*
 * Stock-side document view that adds store and company fields.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

public interface IShowcaseStockItem extends IShowcaseDoc {
    String getStoreC();

    String getCompany();

    String getStoreCode();
}
