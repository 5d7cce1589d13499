/*
 * Requests the options screen sends its host: reading the stored selections, fetching parameters
 * for the chosen codes, and moving on to the procurement screen with a data table and title.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IProcurementOptionsFragmentHost extends IHostToolbarSearchActivity {
    void getOptionsData();

    void getParams(String departmentCode, String supplierCode, String sortType, String sortIndex);

    void showProcurement(String[][] data, String title);
}
