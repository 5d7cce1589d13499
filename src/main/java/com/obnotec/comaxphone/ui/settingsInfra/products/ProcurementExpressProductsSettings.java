/*
 * Configures the product list screen for procurement express: it shows the search view, attaches
 * the four supplied search and cancel listeners to the host, hides the next button, and maps
 * cancel to the host's back navigation, while next does nothing.
 */
package com.obnotec.comaxphone.ui.settingsInfra.products;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.settingsInfra.IProductListSettings;

public class ProcurementExpressProductsSettings implements IProductListSettings<IProductsFragmentHost> {
    @Override
    public void setupListeners(IProductsFragmentHost productsFragment, SearchView.OnQueryTextListener textListener, View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener keyListener) {
        productsFragment.setSearchViewVisibility(View.VISIBLE);
        productsFragment.setOnSearchQueryTextListener(textListener);
        productsFragment.setOnSearchEditorActionListener(editorActionListener);
        productsFragment.setOnSearchKeyListener(keyListener);
        productsFragment.setOnCancelListener(cancelListener);

        // Next is set to View.GONE, so it takes no layout space and onNextClicked below has
        // nothing to handle.
        productsFragment.setOnNextButtonVisibility(View.GONE);
    }

    @Override
    public void onCancelClicked(IProductsFragmentHost fragmentHost) {
        fragmentHost.onBackPressed();
    }

    @Override
    public void onNextClicked(IProductsFragmentHost fragmentHost) {
    }
}
