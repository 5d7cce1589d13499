/*
 * Configures the main product list. It shows search, wires all four listeners, and hides the next
 * button. Unlike the photo and price variants, cancel calls finish on the host instead of
 * onBackPressed.
 */
package com.obnotec.comaxphone.ui.settingsInfra.products;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.settingsInfra.IProductListSettings;

public class ProductsSettings implements IProductListSettings<IProductsFragmentHost> {

    @Override
    public void setupListeners(IProductsFragmentHost productsView, SearchView.OnQueryTextListener search, View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {
        productsView.setToolbarTitle(R.string.prts);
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
            productsView.finish();
        }
    }

    @Override
    public void onNextClicked(IProductsFragmentHost productsView) {

    }
}
