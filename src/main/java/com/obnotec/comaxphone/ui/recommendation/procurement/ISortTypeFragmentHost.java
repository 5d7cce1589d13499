/*
 * Host call reporting the chosen sort type: its id string and an int the activity passes to the
 * presenter as the sort index.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface ISortTypeFragmentHost extends IHostToolbarSearchActivity {
    void onSortTypeSelected(String sortTypeId, int sortTypeName);
}
