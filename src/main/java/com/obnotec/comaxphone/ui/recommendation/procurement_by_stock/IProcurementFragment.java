/*
 * Callbacks for a stock-based recommendation screen: starting the request, showing data and
 * results, and updating one row's balances.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;

interface IProcurementFragment {

    void executeSalesRecommendationRequest(boolean ifExist);

    void setProcurementData(String[][] params);

    void setRecommendation(RecommendationByStockResponse result);

    /**
     * Carries two balance values together with the item and its row position.
     */
    void updateProcurement(double v, double v1, RecommendationByStock procurement,
                           int position);

    void hideSubmit();
}
