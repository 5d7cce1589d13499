/*
 * Lets the host pass loaded details to the details screen and read its product code.
 */
package com.obnotec.comaxphone.ui.products;

interface IProductDetailsFragment {
    void setDetails(ProductDetailsModel details);
    String getProductC();
}
