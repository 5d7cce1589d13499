/*
 * Host calls for a stock-based recommendation screen: loading recommendations and stored data,
 * updating balances, and the existence check.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IProcurementFragmentHost extends IHostToolbarSearchActivity {

    void getRecommendation(String query, boolean b);

    void getProcurementData();

    /**
     * Takes the item, the balance text, its row position and a shelf value.
     */
    void updateProcurementBalance(RecommendationByStock procurement, String balance,
                                  int position, int shelv);

    void checkIfRecommendationExist();
}
