/*
 * Configures the supplier list screen for procurement express: the search view is shown with
 * query-text and cancel listeners, the next button is hidden, cancel navigates back through the
 * host, and the next handler and the supplier-list check both do nothing.
 */
package com.obnotec.comaxphone.ui.settingsInfra.suppliers;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.settingsInfra.ISupplierListSettings;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragmentHost;

import java.util.List;

/**
 * Suppliers list fragment listeners
 */

public class ProcurementExpressSuppliersSettings implements ISupplierListSettings<ISuppliersFragmentHost> {

    @Override
    public void setupListeners(ISuppliersFragmentHost suppliersFragment,
                               SearchView.OnQueryTextListener textListener,
                               View.OnClickListener cancelListener,
                               TextView.OnEditorActionListener
                                       editorActionListener,
                               View.OnKeyListener keyListener) {
        suppliersFragment.setSearchViewVisibility(View.VISIBLE);
        suppliersFragment.setOnSearchQueryTextListener(textListener);
        // Only the query-text and cancel listeners are attached; the editor-action and key
        // listeners passed in are not used here.
        suppliersFragment.setOnCancelListener(cancelListener);

        suppliersFragment.setOnNextButtonVisibility(View.GONE);
    }

    @Override
    public void onCancelClicked(ISuppliersFragmentHost fragmentHost) {
        fragmentHost.onBackPressed();
    }

    @Override
    public void onNextClicked(ISuppliersFragmentHost fragmentHost) {

    }

    /**
     * Receives the loaded suppliers but returns without inspecting or changing the list, so an
     * empty or full list is treated the same.
     */
    @Override
    public void checkSuppliersList(Context context, List<Supplier> suppliers) {

    }


}
