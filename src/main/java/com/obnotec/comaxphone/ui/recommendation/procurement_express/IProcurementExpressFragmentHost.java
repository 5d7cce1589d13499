/*
 * Calls the procurement screen makes to its host activity; setupProcurement is answered by calling
 * the screen back with the selected supplier, product and stroke mode, and the other calls go to
 * the presenter.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

import java.util.List;

interface IProcurementExpressFragmentHost extends IHostToolbarSearchActivity {

    void setupProcurement();

    void submitProcurement(List<QtyPrtSpk> data, String stockWork);

    void getProcurement(String procurementCode, String itemCode);

    void updateProcurementBalance(String orderDate, String deliveryDate);
}
