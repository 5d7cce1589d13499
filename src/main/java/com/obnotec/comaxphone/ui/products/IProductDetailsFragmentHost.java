/*
 * Lets the details screen ask its host to load details for a product code.
 */
package com.obnotec.comaxphone.ui.products;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IProductDetailsFragmentHost extends IHostToolbarSearchActivity {
    void getProductDetails(String productC);
}
