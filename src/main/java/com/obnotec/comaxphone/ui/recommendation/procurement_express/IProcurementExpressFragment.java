/*
 * Calls the host activity makes into the procurement screen to start it, fill it from a
 * recommendation response and refresh balance figures.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;

interface IProcurementExpressFragment {

    void setProcurement(SalesRecommendationResponse response);

    void setupProcurement(Long supplierCode, String productCode, String workWithoutStock);

    void updateProcurement(double recomendedValue, double clientSetValue);
}
