/*
 * Supplies no-op product-list settings for unmatched document codes. Setup and the cancel and next
 * callbacks all leave the host unchanged.
 */
package com.obnotec.comaxphone.ui.settingsInfra.products;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.settingsInfra.IProductListSettings;

public class DummyProductListSettings implements IProductListSettings<IProductsFragmentHost> {

    @Override
    public void setupListeners(IProductsFragmentHost productsView, SearchView.OnQueryTextListener search, View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {

    }

    @Override
    public void onCancelClicked(IProductsFragmentHost productsView) {

    }

    @Override
    public void onNextClicked(IProductsFragmentHost productsView) {

    }
}
