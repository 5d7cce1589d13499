/*
 * Host calls for the options screen: moving to the procurement step, requesting parameters, and
 * loading option data.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IProcurementOptionsFragmentHost extends IHostToolbarSearchActivity {
    /**
     * Passes the parameter grid, the option text and an integer setting to the next step.
     */
    void showProcurement(String[][] params, String workWithoutStroke, int TMlayOnLine);

    /**
     * Sends the date, aMax, department and supplier ids, sort index and show-all flag.
     */
    void getParams(String dateTxt, String aMax, String divisionId,
                   String suppId, String sortIndex, boolean showAll);

    void getOptionsData(boolean showAll);
}
