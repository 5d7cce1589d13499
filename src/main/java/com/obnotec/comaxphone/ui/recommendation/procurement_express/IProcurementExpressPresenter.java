/*
 * Presenter contract driven by the procurement express activity: it searches products and
 * suppliers, keeps the selected supplier, product and stroke mode, fetches, rebalances and submits
 * procurement, and reports back through IProcurementExpressView.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.presenter.IPresenter;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

interface IProcurementExpressPresenter extends IPresenter {

    void getSuppliers();

    void getProducts(String query, int mLastSearchType, IProductVM selectedProduct);

    void setSelectedSupplier(ISupplier supplier);

    void setSelectedProduct(IProductVM product);

    IProductVM getSelectedProduct();

    ISupplier getSelectedSupplier();

    void getProcurement(String supplierCode, String productCode);

    void updateProcurementBalance(String supplierCode, String productCode);

    void submitRecommendation(List<QtyPrtSpk> data, String stockWork);

    /**
     * Set to "1" when the work-without-store dialog is confirmed, and passed as the stock mode
     * when the procurement screen starts.
     */
    String getStrokeMode();

    void setStrokeMode(String mode);
}
