/*
 * Configures supplier selection for procurement. It shows search, sets the title and hint, hides
 * the next button, and wires the query and cancel listeners. Cancel sends the host back, and the
 * supplier list hook does nothing.
 */
package com.obnotec.comaxphone.ui.settingsInfra.suppliers;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.settingsInfra.ISupplierListSettings;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragmentHost;

import java.util.List;

public class ProcurementSuppliersSettings implements ISupplierListSettings<ISuppliersFragmentHost> {

    @Override
    public void setupListeners(ISuppliersFragmentHost supplierFragment,
                               SearchView.OnQueryTextListener search, View.OnClickListener cancelListener,
                               TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {
        supplierFragment.setSearchViewVisibility(View.VISIBLE);
        supplierFragment.setOnSearchQueryTextListener(search);
        supplierFragment.setOnCancelListener(cancelListener);
        supplierFragment.setOnNextButtonVisibility(View.GONE);
        supplierFragment.setToolbarTitle(R.string.choose_supplier);
        supplierFragment.setSearchHint(R.string.title_activity_supplier);
        try {
            // Passes the query listener, cast to Search, as the editor-action listener as well. If
            // the listener is not a Search, the cast throws and the catch swallows it, so no
            // editor-action listener is set.
            supplierFragment.setOnSearchEditorActionListener((Search) search);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCancelClicked(ISuppliersFragmentHost supplierFragment) {
        supplierFragment.onBackPressed();
    }

    @Override
    public void onNextClicked(ISuppliersFragmentHost supplierFragment) {

    }

    @Override
    public void checkSuppliersList(Context context, List<Supplier> dataSet) {

    }
}
