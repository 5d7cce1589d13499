/*
 * Runs the procurement-express screen: it finds an item by the typed text in the local database,
 * loads that product's suppliers from the server, then requests a procurement recommendation,
 * updates balances and submits the order. The view drives the calls in this order, and the
 * presenter keeps the shared state between them: the last query, the chosen product and supplier,
 * and the stroke mode. getSuppliers needs a non-empty query and a selected product. getProcurement
 * needs both a product and a supplier. Every network or database call shows progress first and
 * hides it in each callback.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.responseDto.SuppliersDTO;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

class ProcurementExpressPresenter extends CommonPresenter<IProcurementExpressView> implements IProcurementExpressPresenter {

    /**
     * Created lazily on the first getProducts call; secondIteration reuses it, and it only runs
     * from inside that call's callback, so it is already set by then.
     */
    private ItemDataSource itemSource;
    /**
     * Last non-empty search text. getSuppliers does nothing while it is empty, and it is reset to
     * "" when a search finds nothing or once a supplier lookup succeeds.
     */
    private String query;
    private IProductVM selectedProduct;
    private ISupplier selectedSupplier;
    /**
     * Stays null until setStrokeMode is called, and is passed unchanged to the server by
     * getProcurement.
     */
    private String work_without_stoke = null;


    private ProcurementExpressPresenter(IProcurementExpressView view, IApp app) {
        super(view, app);
    }

    /**
     * The private constructor makes this the only way to build the presenter, and it binds it to
     * the application singleton.
     */
    static IProcurementExpressPresenter providePresenter(IProcurementExpressView view) {
        return new ProcurementExpressPresenter(view, ComaxPhoneApplication.getInstance());
    }

    @Override
    public void getProducts(final String query, final int lastPosition, IProductVM item) {
        // An empty query returns at once, leaving the previously stored query and the view
        // untouched.
        if (TextUtils.isEmpty(query))
            return;
        else
            this.query = query;
        if (itemSource == null)
            itemSource = new ItemDataSource();
        view.showProgress();
        // The first pass searches with the raw text and the barcode flag off; only an empty result
        // falls through to the second pass.
        itemSource.getItemsBulkEQ(0, query, false, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                view.hideProgress();
                if (bulk.isEmpty()) {
                    ProcurementExpressPresenter.this.secondIteration(query, lastPosition, item);
                } else
                    view.setSearchResult(Mapper.remapItemsAsIProducts(bulk.getEntities()), false);
            }
        });

    }

    private void secondIteration(String query, int lastPosition, IProductVM item) {
        boolean swBarcode = false;
        // Text shorter than 22 characters is shortened by Utils.getShortBarcode and searched again
        // with the flag off. Text of 22 characters or more is searched unchanged with the flag on.
        // For example, a 13-character code takes the first branch.
        if (query.length() < 22) {
            query = Utils.getShortBarcode(query);
        } else {
            swBarcode = true;
        }
        view.showProgress();
        itemSource.getItemsBulkEQ(0, query, swBarcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                view.hideProgress();
                if (bulk.isEmpty()) {
                    view.showException(R.string.item_not_exist);
                    // Clearing the query makes a following getSuppliers call return early until a
                    // new search succeeds.
                    ProcurementExpressPresenter.this.query = "";
                    view.clearSearch();
                } else
                    view.setSearchResult(Mapper.remapItemsAsIProducts(bulk.getEntities()), false);
            }
        });
    }


    @Override
    public void setSelectedProduct(IProductVM selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    @Override
    public IProductVM getSelectedProduct() {
        return selectedProduct;
    }

    @Override
    public void getSuppliers() {
        if (TextUtils.isEmpty(query))
            return;
        view.showProgress();
        // Needs selectedProduct set beforehand. The lookup is scoped to the branch held in the
        // cache.
        getNetworkManager().getSupplierForProduct(
                selectedProduct.getProductC(), getCache().getBranch(), new IRequestResultListener<SuppliersDTO>() {
                    @Override
                    public void onSuccess(SuppliersDTO suppliersDTO) {
                        view.hideProgress();
                        if (suppliersDTO.isEmpty()) {
                            // The toast includes the searched text, and it is read before query is
                            // cleared on the next line.
                            view.showToast(R.string.no_supplier_for_item, query);
                            query = "";
                            view.onBackPressed();
                        } else {
                            // Both outcomes clear query, so a second supplier lookup needs a fresh
                            // successful getProducts search.
                            query = "";
                            view.setSuppliers(Mapper.remapSuppliersAsISuppliers(suppliersDTO.getEntities()), false);
                        }
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        view.hideProgress();
                        view.showException(R.string.request_fail);
                    }
                });
    }

    @Override
    public void setSelectedSupplier(ISupplier supplier) {
        this.selectedSupplier = supplier;
    }

    @Override
    public ISupplier getSelectedSupplier() {
        return selectedSupplier;
    }

    @Override
    public void submitRecommendation(List<QtyPrtSpk> list, String remarks) {
        view.showProgress();
        getNetworkManager().saveProcurementOrder(
                list, remarks, getCache().getBranch(), new IRequestResultListener<Void>() {

                    @Override
                    public void onSuccess(Void response) {
                        view.hideProgress();
                        view.showExceptionOK(R.string.order_saved, R.string.new_order_alert_title);
                        // The view is reset after a failed save too (see onError), so the entered
                        // lines are not kept for a retry.
                        view.reset();
                    }

                    @Override
                    public void onError(Throwable t, String b) {
                        view.hideProgress();
                        view.showException(R.string.request_fail);
                        view.reset();
                    }
                });
    }

    @Override
    public void getProcurement(String date, String period) {
        view.showProgress();
        // An empty date is sent as a null price-method id. The date itself must not be null,
        // because isEmpty is called on it.
        String  priceMethodId = date.isEmpty() ? null : date;
        // Reads both selectedProduct and selectedSupplier, so both setters must have run before
        // this call.
        getNetworkManager().getProcurement(
                selectedProduct.getProductCode(),
                selectedSupplier.getSuppliersCode(),
                priceMethodId,
                period,
                getCache().getBranch(),
                this.work_without_stoke,
                new IRequestResultListener<SalesRecommendationResponse>() {

                    @Override
                    public void onSuccess(SalesRecommendationResponse response) {
                        view.hideProgress();
                        // A null response only hides progress and shows no error.
                        if (response != null)
                            view.setProcurement(response);
                    }

                    @Override
                    public void onError(Throwable t, String b) {
                        // A failure hides the progress indicator and shows a message.
                        view.hideProgress();
                        view.showException(R.string.request_fail);
                    }
                });
    }

    @Override
    public void updateProcurementBalance(String qty, String balance) {
        view.showProgress();
        getNetworkManager().updateProcurementBalance(getCache().getBranch(), qty, balance, selectedSupplier.getSuppliersCode(), new IRequestResultListener<Double[]>() {
            @Override
            public void onSuccess(Double[] response) {
                view.hideProgress();
                // The response must hold at least two values; the first and second go to
                // setUpdatedBalance in that order.
                view.setUpdatedBalance(response[0], response[1]);
            }

            @Override
            public void onError(Throwable t, String b) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }

    @Override
    public void setStrokeMode(String strokeMode) {
        this.work_without_stoke = strokeMode;
    }

    @Override
    public String getStrokeMode() {
        return work_without_stoke;
    }
}
