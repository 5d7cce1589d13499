/*
 * Declares a callback contract: supply a next button, open a product list, and update one product
 * with its index, save mode and quantity text.
 */
package com.obnotec.comaxphone.adapter;

import android.view.View;

import com.obnotec.comaxphone.objects.Product;

import java.util.List;

public interface IItemUpdate {
    View getNextButton();

    void setOpen(List<Product> nomenclaturesList);

    void setUpdateItem(Product nomenclature, int idx, boolean saveMode, String qty);
}
