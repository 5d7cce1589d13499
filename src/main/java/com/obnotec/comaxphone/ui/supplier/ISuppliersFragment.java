package com.obnotec.comaxphone.ui.supplier;

import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

/**
 * Implemented by SuppliersFragment: addSuppliers appends a further page to the shown list, while
 * setSuppliers replaces the whole list.
 */
public interface ISuppliersFragment {

    /**
     * method that handles array of suppliers
     *
     * @param list       list of suppliers
     * @param moreRows   false if this is the last page
     */
    void addSuppliers(List<ISupplier> list,boolean moreRows);
    /**
     * method that handles array of suppliers
     *
     * @param list       list of suppliers
     * @param moreRows   false if this is the last page
     */
    void setSuppliers(List<ISupplier> list,boolean moreRows);

}
