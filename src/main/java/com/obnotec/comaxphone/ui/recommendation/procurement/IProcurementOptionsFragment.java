/*
 * Calls into the options screen: filling it with the selected department, supplier and sort
 * values, and delivering the parameters response.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.view_model.ISupplier;

interface IProcurementOptionsFragment {
    void setupData(Department department, ISupplier supplier, String sortType, String sortIndex);

    void setParams(SalesRecommendationResponse response);
}
