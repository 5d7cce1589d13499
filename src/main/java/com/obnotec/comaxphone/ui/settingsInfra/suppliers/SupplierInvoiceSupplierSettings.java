/*
 * Configures supplier selection for a supplier invoice. It shows search, sets the hint and title,
 * hides the next button, and wires only the query and cancel listeners. Both click callbacks and
 * the supplier list hook are empty.
 */
package com.obnotec.comaxphone.ui.settingsInfra.suppliers;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.settingsInfra.ISupplierListSettings;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragmentHost;

import java.util.List;

public class SupplierInvoiceSupplierSettings implements ISupplierListSettings<ISuppliersFragmentHost> {

    @Override
    public void setupListeners(ISuppliersFragmentHost supplierFragment,
                               SearchView.OnQueryTextListener search, View.OnClickListener cancelListener,
                               TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {
        supplierFragment.setSearchViewVisibility(View.VISIBLE);
        supplierFragment.setSearchHint(R.string.choose_supplier);
        supplierFragment.setOnSearchQueryTextListener(search);
        supplierFragment.setToolbarTitle(R.string.supplier_invoice_title);
        supplierFragment.setOnCancelListener(cancelListener);
        supplierFragment.setOnNextButtonVisibility(View.GONE);
    }

    @Override
    public void onCancelClicked(ISuppliersFragmentHost iFragment) {

    }

    @Override
    public void onNextClicked(ISuppliersFragmentHost iFragment) {

    }

    @Override
    public void checkSuppliersList(Context context, List<Supplier> dataSet) {

    }
}
