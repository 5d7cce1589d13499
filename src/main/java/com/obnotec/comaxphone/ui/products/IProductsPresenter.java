/*
 * Presenter calls for the products screen: search for text from a paging position, and load
 * details for one product code.
 */
package com.obnotec.comaxphone.ui.products;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface IProductsPresenter extends IPresenter {
    void getProducts(String text, int lastPosition);
    void getProductDetails(String productC);
}
