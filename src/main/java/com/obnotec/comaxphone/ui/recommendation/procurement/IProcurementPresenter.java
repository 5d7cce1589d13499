/*
 * Presenter contract for the procurement flow. It holds the supplier, department, sort values and
 * procurement data chosen along the way, and it serves the data requests each screen makes through
 * the activity.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.presenter.IPresenter;
import com.obnotec.comaxphone.view_model.ISupplier;

interface IProcurementPresenter extends IPresenter {
    void getSuppliers(String query, int page, ISupplier currentSupplier);

    void setSupplier(ISupplier supplier);

    ISupplier getSupplier();

    void getDepartments(String query);

    boolean hasSupplier();

    void setDepartment(Department department);

    /**
     * The sort index is taken as an int here but read back as a String through getSortIndex.
     */
    void setSortType(String sortType, int sortIndex);

    String getSortType();

    String getSortIndex();

    void getProcurementParams(String departmentCode, String supplierCode, String sortType, String sortIndex);

    Department getDepartment();

    void getRecommendation(String line, boolean sendProcurement);

    void checkProcurement();

    void getProcurementData();

    void updateBalance(SalesRecommendation item, String line, int position);

    void setProcurementData(String[][] data, String title);
}
