/*
 * Runs the supplier-driven procurement flow: it searches suppliers, caches and filters the chosen
 * supplier's departments, records the sort choice, fetches parameters, checks whether a
 * recommendation already exists, then requests it and updates item balances. The fields are shared
 * state. getProcurementParams stores the supplier, department and date codes. setProcurementData
 * and setSortType store the rest. checkProcurement and getRecommendation later send these values,
 * so those setters must run first. Every network call shows progress before it starts and hides it
 * in both its success and error callbacks.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.responseDto.DepartmentsDTO;
import com.obnotec.comaxphone.api.responseDto.SuppliersDTO;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.ArrayList;
import java.util.List;

class ProcurementPresenter extends CommonPresenter<IProcurementView> implements IProcurementPresenter {

    /**
     * Cached departments belong to this supplier. Changing it through setSupplier discards the
     * cache.
     */
    private ISupplier selectedSupplier;
    /**
     * Null or empty means the next getDepartments goes to the network. Otherwise the list is
     * filtered locally.
     */
    private List<Department> departments;
    private Department selectedDepartment;
    /**
     * One-based sort index as text, built from the zero-based list position.
     */
    private String sort;
    private String sortBy;
    /**
     * Set by getProcurementParams and read by checkProcurement and getRecommendation, as are
     * depCode and dateTxt.
     */
    private String supCode;
    private String depCode;
    private String dateTxt;
    /**
     * Taken from the noZero argument of setProcurementData and sent as-is with the recommendation
     * request.
     */
    private String workWithoutStroke;
    private String[][] params;

    /**
     * The constructor is private, so this factory is the only way in, and it binds the presenter
     * to the application singleton.
     */
    static IProcurementPresenter providePresenter(IProcurementView view) {
        return new ProcurementPresenter(view, ComaxPhoneApplication.getInstance());
    }

    private ProcurementPresenter(IProcurementView view, IApp app) {
        super(view, app);
    }

    @Override
    public void getSuppliers(String filter, int page, ISupplier currentSupplier) {
        // An empty filter returns before any progress or request, so the view keeps whatever list
        // it shows.
        if (TextUtils.isEmpty(filter)) return;
        view.showProgress();
        getNetworkManager().searchSupplierByBarcode(getCache().getBranch(), filter, currentSupplier,
                new IRequestResultListener<SuppliersDTO>() {
                    @Override
                    public void onSuccess(SuppliersDTO result) {
                        view.hideProgress();
                        view.setupSuppliers(Mapper.remapSuppliersAsISuppliers(result.getEntities()),
                                result.isHasMoreRows(), result.noLastItem());
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        view.hideProgress();
                        view.showToast(R.string.load_categories_fail);
                    }
                });
    }

    @Override
    public void setSupplier(ISupplier supplier) {
        // The check compares references. Choosing a different supplier object drops the cached
        // departments, even one that is equal to the old one, while re-selecting the same instance
        // keeps them.
        if (supplier != selectedSupplier) departments = null;
        selectedSupplier = supplier;
    }

    @Override
    public ISupplier getSupplier() {
        return selectedSupplier;
    }

    @Override
    public void getDepartments(String name) {
        // The first load fetches the supplier's full list and ignores name. Later calls filter the
        // cache. A supplier must already be selected, because its code is read here.
        if (departments == null || departments.isEmpty()) {
            view.showProgress();
            getNetworkManager().getDepartments(null, getCache().getBranch(), getSupplier().getSuppliersCode(),
                    new IRequestResultListener<DepartmentsDTO>() {
                        @Override
                        public void onSuccess(DepartmentsDTO result) {
                            view.hideProgress();
                            // A null result leaves the cache unset, so the next call asks the
                            // network again.
                            if (result != null) {
                                departments = result.getEntities();
                                view.setDepartments(departments, result.isHasMoreRows());
                            }
                        }

                        @Override
                        public void onError(Throwable t, String error) {
                            view.hideProgress();
                            view.showException(R.string.request_fail);
                        }
                    });
        } else view.setDepartments(filterDepartments(name), false);
    }

    /**
     * Case-sensitive substring match on name or code. An empty name matches every department, and
     * name "12" matches a code such as "1203". A null name throws, because contains rejects null.
     */
    private List<Department> filterDepartments(String name) {
        List<Department> res = new ArrayList<>();
        for (Department department : departments)
            if (department.getName().contains(name) ||
                    department.getKod().contains(name)) res.add(department);

        return res;
    }

    @Override
    public boolean hasSupplier() {
        return selectedSupplier != null;
    }

    @Override
    public void setDepartment(Department department) {
        selectedDepartment = department;
    }

    @Override
    public void setSortType(String sortType, int position) {
        sortBy = sortType;
        // The position is zero-based, so position 0 is stored as "1".
        sort = String.valueOf(position + 1);
    }

    @Override
    public Department getDepartment() {
        return selectedDepartment;
    }

    @Override
    public String getSortType() {
        return sortBy;
    }

    @Override
    public String getSortIndex() {
        return sort;
    }

    @Override
    public void getProcurementParams(String dateTxt, String aMax,
                                     String divisionId, String supId) {
        // These are kept for the later check and recommendation requests. aMax is only forwarded.
        depCode = divisionId;
        supCode = supId;
        this.dateTxt = dateTxt;
        view.showProgress();
        getNetworkManager().getProcurementParams(getCache().getBranch(), supId,
                divisionId, aMax, dateTxt, new IRequestResultListener<SalesRecommendationResponse>() {
                    @Override
                    public void onSuccess(SalesRecommendationResponse result) {
                        view.hideProgress();
                        view.setParams(result);
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        // On failure the progress indicator is hidden and nothing else is shown.
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void setProcurementData(String[][] params, String noZero) {
        this.params = params;
        workWithoutStroke = noZero;
    }

    @Override
    public void checkProcurement() {
        view.showProgress();
        // Sends the supplier and department codes saved by the last getProcurementParams call.
        getNetworkManager().checkProcurement(getCache().getBranch(),
                supCode, depCode, new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.hideProgress();
                        // If one exists, a positive answer to the dialog calls
                        // executeSalesRecommendationRequest(false) and a negative answer calls it
                        // with true. If none exists, it is called with true straight away.
                        if (result)
                            view.showYesNoDialog(R.string.proccument_save, (dialog, positive) ->
                                    view.executeSalesRecommendationRequest(!positive));
                        else view.executeSalesRecommendationRequest(true);
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void getRecommendation(String query, boolean isMatrix) {
        view.showProgress();
        // The request carries all stored state. Any field not yet set is sent as null.
        getNetworkManager().getProcurementRecommendation(getCache().getBranch(),
                supCode, depCode, workWithoutStroke, sort, dateTxt, query, isMatrix,
                new IRequestResultListener<SalesRecommendationResponse>() {
                    @Override
                    public void onSuccess(SalesRecommendationResponse result) {
                        view.hideProgress();
                        view.setRecommendation(result);
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        view.hideProgress();
                        // A failed recommendation also hides the submit control, so nothing is
                        // submitted without data.
                        view.hideSubmit();
                    }
                });
    }

    @Override
    public void updateBalance(SalesRecommendation procurement,
                              String balanceTxt, int position) {
        view.showProgress();
        // The item's C value is sent as text with the selected supplier's code, so a supplier must
        // be selected.
        getNetworkManager().updateProcurementBalance(String.valueOf(procurement.getC()),
                balanceTxt, selectedSupplier.getSuppliersCode(), -1,
                new IRequestResultListener<Double[]>() {
                    @Override
                    public void onSuccess(Double[] result) {
                        view.hideProgress();
                        // The result must hold at least two values. The first and second go to the
                        // view along with the item and its row position.
                        view.updateProcurement(result[0], result[1], procurement, position);
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        view.hideProgress();
                        view.showException(R.string.request_fail);
                    }
                });
    }

    @Override
    public void getProcurementData() {
        // Hands back the grid stored by setProcurementData. It is null if that was never called.
        view.setProcurementData(params);
    }
}
