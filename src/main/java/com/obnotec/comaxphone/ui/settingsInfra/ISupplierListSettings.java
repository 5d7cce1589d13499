/*
 * Narrows the shared settings contract to supplier lists. It adds a hook that receives the loaded
 * suppliers.
 */
package com.obnotec.comaxphone.ui.settingsInfra;

import android.content.Context;

import com.obnotec.comaxphone.objects.Supplier;

import java.util.List;

public interface ISupplierListSettings<T> extends ISettings<T> {
    /**
     * Gets the context and the loaded supplier list. None of the shown implementations acts on
     * either argument.
     */
    void checkSuppliersList(Context context, List<Supplier> dataSet);
}
