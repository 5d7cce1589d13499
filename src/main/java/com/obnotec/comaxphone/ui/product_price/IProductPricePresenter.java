/*
 * Presenter side of the product-price screen. It loads search pages, takes the chosen product
 * through stateDetails and returns it from getSelectedProduct, and loads price and details for the
 * selection.
 */
package com.obnotec.comaxphone.ui.product_price;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;
import com.obnotec.comaxphone.view_model.IProductVM;

interface IProductPricePresenter extends IPresenter{

    void getProducts(String querySearch, int pageNum, IProductVM productVM);

    void stateDetails(IProductVM product);

    void hideKeyboard();

    void backToList();

    IProductVM getSelectedProduct();

    void getProductPrice();

    void getProductDetails();
}
