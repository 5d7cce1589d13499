/*
 * Requests the procurement screen sends to its host, which the activity relays to the presenter:
 * fetching the stored data table, checking for an existing recommendation, loading a
 * recommendation for a line and updating one row's balance.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IProcurementFragmentHost extends IHostToolbarSearchActivity {
    void getProcurementData();

    void checkIfRecommendationExist();

    void getRecommendation(String line, boolean sendProcurement);

    void updateProcurementBalance(SalesRecommendation item, String line, int position);
}
