/*
 * Lets the options screen receive server parameters and be filled with the current department,
 * supplier and option values.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.view_model.ISupplier;

interface IProcurementOptionsFragment {
    void setParams(SalesRecommendationResponse result);

    /**
     * noZero is a flag here, while presenters elsewhere store the same option as text.
     */
    void setupData(Department department, ISupplier supplier, String aMax,
                   String dateTxt, boolean noZero);
}
