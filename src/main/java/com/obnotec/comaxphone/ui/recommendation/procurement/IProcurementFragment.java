/*
 * Calls the host activity forwards to the procurement screen: starting a sales recommendation
 * request, delivering the response and data table, hiding the submit button and updating one row's
 * balances by position.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;

interface IProcurementFragment {
    void executeSalesRecommendationRequest(boolean isUpdate);

    void setRecommendation(SalesRecommendationResponse response);

    void hideSubmit();

    void updateProcurement(double balance, double quantity, SalesRecommendation item, int position);

    void setProcurementData(String[][] data);
}
