package com.obnotec.comaxphone.ui.supplier;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;
import com.obnotec.comaxphone.view_model.ISupplier;

/**
 * SuppliersFragment passes limit 0 with a null supplier for a new query, and the index of the last
 * loaded row with that supplier for the next page.
 */
public interface ISuppliersFragmentHost extends IHostToolbarSearchActivity {

    /**
     * method that triggers query contain data to load suppliers
     *
     * @param query query to load suppliers
     * @param limit the start offset for the selected query
     * @param lastSupplier supplier at the start offset, or null for the first page
     */
    void getSuppliers(String query, int limit, ISupplier lastSupplier);

    /**
     * method that triggers selection of new supplier
     *
     * @param supplier newly selected supplier
     * @param position position of the supplier in the list
     */
    void onSupplierSelected(ISupplier supplier, int position);
}
