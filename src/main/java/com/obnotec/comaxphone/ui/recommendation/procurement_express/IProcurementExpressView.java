/*
 * Results and commands the presenter sends to the procurement express activity, which hands list
 * and procurement data to the open screen; reset makes the activity navigate back.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.ui.common.presenter.IView;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

interface IProcurementExpressView extends IView {

    void setSuppliers(List<ISupplier> data, boolean status);

    void setSearchResult(List<IProductVM> data, boolean isExactSearch);

    void clearSearch();

    void setUpdatedBalance(double currentSum, double procurementBalance);

    void setProcurement(SalesRecommendationResponse response);

    void reset();
}
