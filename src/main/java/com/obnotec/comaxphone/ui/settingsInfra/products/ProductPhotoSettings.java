/*
 * Configures the product list used to choose a product for a photo. It shows search, wires the
 * query, editor-action, key and cancel listeners, and hides the next button. Cancel goes back
 * rather than finishing the host.
 */
package com.obnotec.comaxphone.ui.settingsInfra.products;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.settingsInfra.IProductListSettings;

public class ProductPhotoSettings implements IProductListSettings<IProductsFragmentHost> {

    @Override
    public void setupListeners(IProductsFragmentHost productsView, SearchView.OnQueryTextListener search, View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {
        productsView.setToolbarTitle(R.string.prts_photo);
        productsView.setSearchViewVisibility(View.VISIBLE);
        productsView.setOnSearchQueryTextListener(search);
        productsView.setOnSearchEditorActionListener(editorActionListener);
        productsView.setOnSearchKeyListener(onKeyListener);
        productsView.setOnCancelListener(cancelListener);
        productsView.setOnNextButtonVisibility(View.GONE);
        productsView.setSearchHint(R.string.enter_code);
    }

    @Override
    public void onCancelClicked(IProductsFragmentHost productsView) {
        if (productsView != null) {
            productsView.onBackPressed();
        }
    }

    @Override
    public void onNextClicked(IProductsFragmentHost productsView) {

    }
}
