/*
 * View contract the presenter calls back on, implemented by the procurement activity, which hands
 * each result to the screen holding that data.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.presenter.IView;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

interface IProcurementView extends IView {
    /**
     * When clear is true the supplier list is replaced; otherwise the results are appended.
     */
    void setupSuppliers(List<ISupplier> suppliers, boolean hasSuppliers, boolean clear);

    void setDepartments(List<Department> departments, boolean hasDepartments);

    void setParams(SalesRecommendationResponse response);

    void setProcurementData(String[][] data);

    void executeSalesRecommendationRequest(boolean isUpdate);

    void setRecommendation(SalesRecommendationResponse response);

    void hideSubmit();

    /**
     * These boxed values are unboxed when the activity forwards them, so they must not be null.
     */
    void updateProcurement(Double balance, Double salesBalance, SalesRecommendation item, int position);
}
