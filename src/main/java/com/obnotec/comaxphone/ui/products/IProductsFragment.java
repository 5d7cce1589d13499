/*
 * Lets the host hand search results to the product list, either as a new set or as a further page.
 */
package com.obnotec.comaxphone.ui.products;

import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.List;

public interface IProductsFragment {
    void setSearchResult(List<IProductVM> data, boolean isFinal);
    void addSearchResult(List<IProductVM> data, boolean isFinal);
}
