/*
 * Runs a step-by-step procurement recommendation flow: supplier, then department, then sort type,
 * then options, then the recommendation list. Each step's fragment calls back into this activity
 * through its host interface, the activity forwards the request to the presenter, and the
 * presenter answers through view methods that the activity routes into the fragment field for that
 * step. Those fragment fields double as the flow's state, so a field must be set before the
 * presenter answers into it. onBackPressed reads which fields are non-null to decide which step to
 * rebuild.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragment;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragmentHost;
import com.obnotec.comaxphone.ui.supplier.SuppliersFragment;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.List;

public class ProcurementByStockActivity extends FragmentActivityWithToolbarAndSearch<IProcurementPresenter> implements IProcurementView, ISuppliersFragmentHost, IDepartmentFragmentHost, ISortTypeFragmentHost, IProcurementOptionsFragmentHost,IProcurementFragmentHost {
    private int TMlayOnLine;
    private ISuppliersFragment suppliersFragment;
    private IDepartmentFragment departmentFragment;
    private SortTypeFragment sortTypeFragment;
    private IProcurementOptionsFragment procurementOptionsFragment;
    private IProcurementFragment procurementFragment;


    /**
     * Builds a plain explicit intent with no extras; every selection is gathered inside the flow.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ProcurementByStockActivity.class);
    }

    @Override
    protected IProcurementPresenter initPresenter() {
        // The presenter gets this activity as its view and calls back the IProcurementView methods
        // below.
        return ProcurementByStockPresenter.providePresenter(this);
    }


    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // Runs every time the first step is built, including on the way back from the department
        // step, so the date check repeats there.
        checkDates();
        suppliersFragment = SuppliersFragment.newInstance(15,true);
        return (Fragment) suppliersFragment;
    }

    private void checkDates() {
        final WaitDialog dialog = new WaitDialog(ProcurementByStockActivity.this);
        dialog.show();
        // The wait dialog is dismissed in both callbacks, so it never stays up after the request
        // ends.
        getNetworkManager().checkDateBeforRecommendation(new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String data) {
                dialog.dismiss();
                // An empty reply means there is nothing to report; other text is shown, but the
                // flow stays open.
                if (!data.equals("")) {
                    MessageDialog.showDialog(ProcurementByStockActivity.this, data);
                }
            }

            @Override
            public void onError(Throwable t, String msg) {
                dialog.dismiss();
                // On failure, dismissing the message closes the activity, so the flow cannot go on
                // without a successful check.
                MessageDialog.showDialog(ProcurementByStockActivity.this, msg, dialogInterface -> finish());
            }
        });
    }

    @Override
    public void getSuppliers(String search, int page, ISupplier supplier) {
        presenter.getSuppliers(search, page, supplier);
    }


    @Override
    public void setupSuppliers(List<ISupplier> suppliers, boolean hasMorePages, boolean isRefresing) {
        // A refresh (new search or first page) replaces the list; otherwise the page is appended
        // after the rows already shown.
        if (isRefresing) {
            suppliersFragment.setSuppliers(suppliers, hasMorePages);
        } else {
            suppliersFragment.addSuppliers(suppliers, hasMorePages);
        }

    }

    @Override
    public void onSupplierSelected(ISupplier supplier, int position) {
        // The supplier is stored in the presenter before the next step opens, so getOptionsData
        // can read it later.
        presenter.setSupplier(supplier);
        departmentFragment = DepartmentFragment.newInstance();
        setFragmentToBackStack((Fragment) departmentFragment);
    }

    @Override
    public void getDepartments(String search) {
        presenter.getDepartments(search);
    }

    @Override
    public void setDepartments(List<Department> departments, boolean hasMoreRows) {
        // Relies on departmentFragment having been set by onSupplierSelected or by back navigation
        // before the presenter answers.
        departmentFragment.setDepartments(departments, hasMoreRows);
    }

    @Override
    public void checkHasSupplier() {
        departmentFragment.setHasSupplier(presenter.hasSupplier());
    }


    @Override
    public void onDepartmentSelected(Department department) {
        presenter.setDepartment(department);
        sortTypeFragment = SortTypeFragment.newInstance();
        setFragmentToBackStack(sortTypeFragment);
    }

    @Override
    public void setSortBtnVisibility(int view) {
    }

    @Override
    public void onSortTypeSelected(String tag, int selectedType) {
        presenter.setSortType(tag, selectedType);
        procurementOptionsFragment = ProcurementByStockOptionsFragment.newInstance();
        setFragmentToBackStack((Fragment) procurementOptionsFragment);
    }

    @Override
    public void getOptionsData(boolean hasSupplier) {
        // Every earlier selection is read back from the presenter, so the options screen needs no
        // state of its own.
        procurementOptionsFragment.setupData(presenter.getDepartment(), presenter.getSupplier(), presenter.getSortType(), presenter.getSortIndex(), hasSupplier);
    }

    @Override
    public void getParams(String param1, String param2, String param3, String param4,String param5, boolean cbSKip) {
        presenter.getProcurementParams(param1,param2,param3,param4,param5, cbSKip);
    }

    @Override
    public void setParams(SalesRecommendationResponse body) {
        procurementOptionsFragment.setParams(body);
    }


    @Override
    public void showProcurement(String[][] proParams,String typeCmd ,int TMlayOnLine ) {
        // The toolbar checkbox is shown unchecked, so the list filter in the recommendation
        // fragment starts off.
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setChecked(false);
        // Stored before the fragment is created, because that fragment asks for this data as soon
        // as its activity is created.
        presenter.setProcurementData(proParams,typeCmd,TMlayOnLine);
        procurementFragment = ProcurementByStockFragment.newInstance();
        setFragmentToBackStack((Fragment) procurementFragment);

    }

    @Override
    public void getProcurementData() {
        presenter.getProcurementData();
    }

    @Override
    public void setProcurementData(String[][] proParams) {
        procurementFragment.setProcurementData(proParams);
    }

    @Override
    public void checkIfRecommendationExist() {
        presenter.checkProcurement();
    }

    @Override
    public void executeSalesRecommendationRequest(boolean cbSkip) {
        procurementFragment.executeSalesRecommendationRequest(cbSkip);
    }

    @Override
    public void getRecommendation(String search,boolean cbSkip) {
        presenter.getRecommendation(search,cbSkip);
    }

    @Override
    public void setRecommendation(RecommendationByStockResponse response) {
        procurementFragment.setRecommendation(response);
    }

    @Override
    public void hideSubmit() {
        procurementFragment.hideSubmit();
    }

    @Override
    public void updateProcurement(Double mumlaz, Double itraV, RecommendationByStock item, int position) {
        procurementFragment.updateProcurement(mumlaz,itraV,item, position);
    }

    @Override
    public void updateProcurementBalance(RecommendationByStock item, String balance,int position, int couseType) {
        presenter.updateBalance(item,balance,position, couseType);

    }


    /**
     * Fields are checked from the deepest step to the shallowest. Each step back shows the
     * previous screen and clears the field of the step being left. Example: from the
     * recommendation list, back shows a new options screen and hides the checkbox; back again
     * reuses the held sort-type fragment.
     */
    @Override
    public void onBackPressed() {
        if (procurementFragment != null) {
            procurementOptionsFragment = ProcurementByStockOptionsFragment.newInstance();
            setFragmentToBackStack((Fragment) procurementOptionsFragment);
            procurementFragment = null;
            checkbox.setVisibility(View.GONE);
        } else if (procurementOptionsFragment != null) {
            setFragmentToBackStack(sortTypeFragment);
            procurementOptionsFragment = null;
        } else if (sortTypeFragment != null) {
            // A new department fragment is built, and the search field, which that step uses, is
            // shown again.
            departmentFragment = DepartmentFragment.newInstance();
            setSearchViewVisibility(View.VISIBLE);
            setFragmentToBackStack((Fragment) departmentFragment);
            sortTypeFragment = null;
        } else if (departmentFragment != null) {
            departmentFragment = null;
            // Rebuilding the first step also replaces suppliersFragment and runs the date check
            // again.
            setFragmentToBackStack(getFirstFragment(null));
        } else {
            finish();
        }
    }


}
