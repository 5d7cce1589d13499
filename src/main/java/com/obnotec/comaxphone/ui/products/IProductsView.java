/*
 * What the products presenter drives: a page of item entities with the count before it, and one
 * product's details.
 */
package com.obnotec.comaxphone.ui.products;

import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

interface IProductsView extends IView {
    void setProducts(List<ItemEntity> products, boolean isFinal, int previousCount);
    void setDetails(ProductDetailsModel details);
}
