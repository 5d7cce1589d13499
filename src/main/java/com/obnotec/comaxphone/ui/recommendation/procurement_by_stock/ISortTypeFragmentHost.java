/*
 * The host receives the chosen sort label and its zero-based list position.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface ISortTypeFragmentHost extends IHostToolbarSearchActivity {

    void onSortTypeSelected(String item, int position);
}
