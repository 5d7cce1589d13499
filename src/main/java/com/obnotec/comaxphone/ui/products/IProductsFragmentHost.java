/*
 * The calls the product list makes on its host: search for text, and react to a tapped product
 * with its position.
 */
package com.obnotec.comaxphone.ui.products;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;
import com.obnotec.comaxphone.view_model.IProductVM;

public interface IProductsFragmentHost extends IHostToolbarSearchActivity {
    void getProducts(String text, int doc, final IProductVM last);
    void onProductItemClicked(IProductVM vm, int position);
}
