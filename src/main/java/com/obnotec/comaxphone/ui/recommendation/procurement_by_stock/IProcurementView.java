/*
 * Screen callbacks the presenter drives: supplier and department lists, parameters and data,
 * recommendation results and row balance updates.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.presenter.IView;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

interface IProcurementView extends IView {
    /**
     * fromBarcode marks results that came from a barcode search.
     */
    void setupSuppliers(List<ISupplier> entities, boolean isLast, boolean fromBarcode);

    /**
     * The flag tells the screen how to handle an existing recommendation.
     */
    void executeSalesRecommendationRequest(boolean check);

    void setDepartments(List<Department> departments, boolean hasMoreRows);

    void setProcurementData(String[][] params);

    void setParams(SalesRecommendationResponse result);

    /**
     * The two balances are nullable boxed values, sent with the item and its row position.
     */
    void updateProcurement(Double balanceTotal, Double balanceItem,
                           RecommendationByStock procurement, int position);

    void setRecommendation(RecommendationByStockResponse result);

    /**
     * Hides the submit control, for example after a failed recommendation request.
     */
    void hideSubmit();
}
