/*
 * Presenter contract for the stock-based procurement flow. It covers choosing a supplier,
 * department and sort, fetching parameters, checking whether a recommendation exists, requesting
 * it, and updating a row's balance.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.presenter.IPresenter;
import com.obnotec.comaxphone.view_model.ISupplier;

interface IProcurementPresenter extends IPresenter {
    /**
     * Searches suppliers with a query and mode, given the current supplier.
     */
    void getSuppliers(String query, int mode, ISupplier supplier);

    void setSupplier(ISupplier supplier);

    void getDepartments(String query);

    ISupplier getSupplier();

    boolean hasSupplier();

    void setDepartment(Department department);

    /**
     * Takes the sort label and its list position, both read back later through getSortType and
     * getSortIndex.
     */
    void setSortType(String sortType, int position);

    String getSortType();

    String getSortIndex();

    Department getDepartment();

    /**
     * Takes the date, aMax, department and supplier ids, sort index and a show-all flag.
     */
    void getProcurementParams(String dateTxt, String aMax, String divisionId,
                              String supId, String sortIndex, boolean showAll);

    /**
     * Stores the parameter grid and option text with an integer setting for later requests.
     */
    void setProcurementData(String[][] params, String workWithoutStroke, int saleRecommendation);

    void checkProcurement();

    void getRecommendation(String query, boolean b);

    /**
     * Updates one item's balance, given the row position and a shelf value.
     */
    void updateBalance(RecommendationByStock procurement, String balance,
                       int position, int shelv);

    void getProcurementData();
}
