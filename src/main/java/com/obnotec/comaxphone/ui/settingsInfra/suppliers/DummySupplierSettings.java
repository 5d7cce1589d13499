/*
 * Supplies no-op supplier-list settings for unmatched document codes. Every method, including the
 * supplier list check, leaves its arguments and the host unchanged.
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

public class DummySupplierSettings implements ISupplierListSettings<ISuppliersFragmentHost> {
    @Override
    public void checkSuppliersList(Context context, List<Supplier> dataSet) {

    }

    @Override
    public void setupListeners(ISuppliersFragmentHost iFragment, SearchView.OnQueryTextListener search, View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener) {

    }

    @Override
    public void onCancelClicked(ISuppliersFragmentHost iFragment) {

    }

    @Override
    public void onNextClicked(ISuppliersFragmentHost iFragment) {

    }
}
