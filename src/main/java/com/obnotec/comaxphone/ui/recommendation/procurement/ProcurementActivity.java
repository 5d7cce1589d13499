/*
 * Runs a step-by-step procurement flow in one activity: supplier, then department, then sort type,
 * then options, then the procurement screen. Each step is pushed onto the back stack when the
 * previous one reports a choice. The activity records each choice in the presenter and relays data
 * both ways: from fragments to the presenter as requests, and from the presenter back to the
 * fragment that asked. Fragment references are stored only when each step is created, so a
 * presenter callback for a step not yet reached would hit a null field.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragment;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragmentHost;
import com.obnotec.comaxphone.ui.supplier.SuppliersFragment;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

public class ProcurementActivity extends
        FragmentActivityWithToolbarAndSearch<IProcurementPresenter>
        implements IProcurementView, ISuppliersFragmentHost, IDepartmentFragmentHost,
        ISortTypeFragmentHost, IProcurementOptionsFragmentHost, IProcurementFragmentHost {

    /**
     * Set in getFirstFragment; the other three fragment fields are set only when their step is
     * pushed.
     */
    private ISuppliersFragment suppliersFragment;
    private IDepartmentFragment departmentFragment;
    private IProcurementOptionsFragment procurementOptionsFragment;
    private IProcurementFragment procurementFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, ProcurementActivity.class);
    }

    @Override
    protected IProcurementPresenter initPresenter() {
        return ProcurementPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle getExtrasBundle) {
        suppliersFragment = SuppliersFragment.newInstance(15, true);
        return (Fragment) suppliersFragment;
    }

    @Override
    public void getSuppliers(String query, int page, ISupplier currentSupplier) {
        presenter.getSuppliers(query, page, currentSupplier);
    }

    @Override
    public void setupSuppliers(List<ISupplier> suppliers, boolean hasSuppliers, boolean clear) {
        if (clear) {
            suppliersFragment.setSuppliers(suppliers, hasSuppliers);
        } else {
            suppliersFragment.addSuppliers(suppliers, hasSuppliers);
        }
    }

    /**
     * The selected position is not used; only the supplier is stored before the department step is
     * pushed.
     */
    @Override
    public void onSupplierSelected(ISupplier item, int position) {
        presenter.setSupplier(item);
        departmentFragment = DepartmentFragment.newInstance();
        setFragmentToBackStack((Fragment) departmentFragment);
    }

    @Override
    public void getDepartments(String query) {
        presenter.getDepartments(query);
    }

    @Override
    public void setDepartments(List<Department> departments, boolean hasMoreRows) {
        departmentFragment.setDepartments(departments, hasMoreRows);
    }

    /**
     * Asks the presenter directly and answers the department screen at once, with no request in
     * between.
     */
    @Override
    public void checkHasSupplier() {
        departmentFragment.setHasSupplier(presenter.hasSupplier());
    }

    @Override
    public void onDepartmentSelected(Department department) {
        // A null department, which comes from the next button, is stored as well before the sort
        // type step opens.
        presenter.setDepartment(department);
        setFragmentToBackStack(SortTypeFragment.newInstance());
    }

    @Override
    public void onSortTypeSelected(String sortTypeId, int sortTypeName) {
        presenter.setSortType(sortTypeId, sortTypeName);
        procurementOptionsFragment = ProcurementOptionsFragment.newInstance();
        setFragmentToBackStack((Fragment) procurementOptionsFragment);
    }

    @Override
    public void setSortBtnVisibility(int visibility) {
        // do nothing.
    }

    @Override
    public void getOptionsData() {
        // Reads back the four selections the presenter recorded in the earlier steps.
        procurementOptionsFragment.setupData(
                presenter.getDepartment(), presenter.getSupplier(),
                presenter.getSortType(), presenter.getSortIndex()
        );
    }

    @Override
    public void getParams(String departmentCode, String supplierCode, String needDate, String needTime) {
        // The four strings are passed on in order, so the third and fourth land in the presenter's
        // sort type and sort index parameters.
        presenter.getProcurementParams(departmentCode, supplierCode, needDate, needTime);
    }

    @Override
    public void setParams(SalesRecommendationResponse response) {
        procurementOptionsFragment.setParams(response);
    }

    @Override
    public void showProcurement(String[][] data, String data1) {
        // The data and title go to the presenter before the procurement screen exists, so they are
        // already stored when that screen asks for them through getProcurementData.
        presenter.setProcurementData(data, data1);
        procurementFragment = ProcurementFragment.newInstance();
        setFragmentToBackStack((Fragment) procurementFragment);
    }

    @Override
    public void getProcurementData() {
        presenter.getProcurementData();
    }

    @Override
    public void setProcurementData(String[][] data) {
        procurementFragment.setProcurementData(data);
    }

    @Override
    public void checkIfRecommendationExist() {
        presenter.checkProcurement();
    }

    @Override
    public void executeSalesRecommendationRequest(boolean isUpdate) {
        procurementFragment.executeSalesRecommendationRequest(isUpdate);
    }

    @Override
    public void getRecommendation(String line, boolean sendProcurement) {
        presenter.getRecommendation(line, sendProcurement);
    }

    @Override
    public void setRecommendation(SalesRecommendationResponse response) {
        procurementFragment.setRecommendation(response);
    }

    @Override
    public void hideSubmit() {
        procurementFragment.hideSubmit();
    }

    /**
     * Auto-unboxing converts the Double arguments to the fragment's double parameters, so a null
     * value throws NullPointerException here.
     */
    @Override
    public void updateProcurement(Double balance, Double salesBalance, SalesRecommendation item, int position) {
        procurementFragment.updateProcurement(balance, salesBalance, item, position);
    }

    @Override
    public void updateProcurementBalance(SalesRecommendation item, String line, int position) {
        presenter.updateBalance(item, line, position);
    }
}
