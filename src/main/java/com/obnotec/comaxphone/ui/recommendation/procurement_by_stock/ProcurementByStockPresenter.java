/*
 * Holds supplier, department, sort and parameter state for the procurement-by-stock views and
 * issues their network requests, showing progress before each request and hiding it in both
 * callbacks. All requests except updateBalance use the cached branch. Calls depend on order:
 * setSupplier must come before getDepartments and updateBalance. getProcurementParams stores the
 * codes, date and day count that checkProcurement and getRecommendation later send. setSortType
 * supplies the sort index, and setProcurementData stores the array that getProcurementData hands
 * back to the view.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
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

class ProcurementByStockPresenter extends CommonPresenter<IProcurementView> implements IProcurementPresenter {

    private List<Department> departments;
    private String depCode;
    private String supCode;
    /**
     * Set by setProcurementData and sent only with getRecommendation.
     */
    private String workWithoutStroke;
    /**
     * Kept exactly as given to setProcurementData and returned by getProcurementData.
     */
    private String[][] params;
    /**
     * One-based sort index from setSortType, used by getRecommendation and getSortIndex;
     * getProcurementParams sends its own sort argument instead.
     */
    private String sort;
    private String dateTxt;
    private String sortBy;
    private String daysSupplier;
    private int TMlayOnLine;
    private Department selectedDepartment;
    private ISupplier selectedSupplier;

    static IProcurementPresenter providePresenter(IProcurementView view) {
        // Binds the presenter to the application singleton as its IApp.
        return new ProcurementByStockPresenter(view, ComaxPhoneApplication.getInstance());
    }

    private ProcurementByStockPresenter(IProcurementView view, IApp app) {
        super(view, app);
    }

    @Override
    public void getSuppliers(String query, int pageIndex, ISupplier supplier) {
        // An empty query returns before any progress or request, so the view gets no callback.
        if (TextUtils.isEmpty(query))
            return;

        view.showProgress();
        getNetworkManager().searchSupplierByBarcode(getCache().getBranch(), query, supplier, new IRequestResultListener<SuppliersDTO>() {

            @Override
            public void onSuccess(SuppliersDTO dto) {

                view.hideProgress();
                List<ISupplier> suppliers = Mapper.remapSuppliersAsISuppliers(dto.getEntities());
                view.setupSuppliers(suppliers, dto.isHasMoreRows(), dto.noLastItem());
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                view.hideProgress();
                view.showToast(R.string.load_categories_fail);
            }
        });
    }

    @Override
    public void setSupplier(ISupplier supplier) {
        // Compares references: a different supplier object, even one for the same supplier, drops
        // the cached departments so the next getDepartments reloads them.
        if (supplier != selectedSupplier)
            departments = null;
        this.selectedSupplier = supplier;
    }

    @Override
    public ISupplier getSupplier() {
        return selectedSupplier;
    }

    @Override
    public void getDepartments(String text) {

        // Departments are loaded once per supplier and then filtered locally. An empty server list triggers a
        // reload on the next call. A supplier must already be set, because getSupplier() is
        // dereferenced for the request.
        if (departments == null || departments.isEmpty()) {
            view.showProgress();
            getNetworkManager().getDepartments(null, getCache().getBranch(), getSupplier().getSuppliersCode(), new IRequestResultListener<DepartmentsDTO>() {
                @Override
                public void onSuccess(DepartmentsDTO data) {
                    view.hideProgress();
                    // A null body only hides progress and leaves departments null, so the next
                    // call requests again.
                    if (data != null) {
                        departments = data.getEntities();
                        view.setDepartments(departments, data.isHasMoreRows());
                    }
                }

                @Override
                public void onError(Throwable throwable, String s) {
                    view.hideProgress();
                    view.showException(R.string.request_fail);
                }
            });
        } else {
            // Later calls filter the cached list and always report no more rows.
            view.setDepartments(filterDepartments(text), false);
        }
    }

    /**
     * Case-sensitive substring match on name or kod; an empty filter keeps every department
     * because contains("") is true.
     */
    private List<Department> filterDepartments(String filter) {
        List<Department> filtered = new ArrayList<>();
        for (Department department : departments) {
            if (department.getName().contains(filter) || department.getKod().contains(filter))
                filtered.add(department);
        }
        return filtered;
    }

    @Override
    public boolean hasSupplier() {
        return selectedSupplier != null;
    }

    @Override
    public void setDepartment(Department department) {
        this.selectedDepartment = department;
    }

    @Override
    public void setSortType(String sortBy, int which) {
        this.sortBy = sortBy;
        // which is a zero-based list position stored one-based as text: position 0 gives "1" and
        // position 2 gives "3".
        this.sort = String.valueOf(which + 1);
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
    public void getProcurementParams(String date, String sort, String depCode, String supCode, String daysSupplier, boolean onLayOnLine) {
        // Stored before the onLayOnLine check, so checkProcurement and getRecommendation see these
        // values even when no request is made here.
        this.depCode = depCode;
        this.supCode = supCode;
        this.dateTxt = date;
        this.daysSupplier = daysSupplier;

        if (!onLayOnLine)
            return;

        view.showProgress();
        getNetworkManager().getProcurementParams(getCache().getBranch(),
                supCode, depCode, sort, date, new IRequestResultListener<SalesRecommendationResponse>() {
                    @Override
                    public void onSuccess(SalesRecommendationResponse salesRecommendation) {
                        view.hideProgress();
                        view.setParams(salesRecommendation);
                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void setProcurementData(String[][] params, String woStroke, int TMlayOnLine) {
        this.params = params;
        this.workWithoutStroke = woStroke;
        this.TMlayOnLine = TMlayOnLine;
    }

    @Override
    public void checkProcurement() {
        view.showProgress();
        // Sends supCode and depCode from the last getProcurementParams call.
        getNetworkManager().checkProcurement(getCache().getBranch(), supCode, depCode, new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean exists) {
                view.hideProgress();
                // When an entry already exists, the user answers a yes/no dialog and the answer is
                // forwarded; otherwise the request runs with true.
                if (exists) {
                    view.showYesNoDialog(R.string.proccument_update_or_insert, (dialog, updateOrInsert) -> view.executeSalesRecommendationRequest(updateOrInsert));
                } else {
                    view.executeSalesRecommendationRequest(true);
                }
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                // On failure only progress is hidden, and no sales recommendation request follows.
                view.hideProgress();
            }
        });
    }

    @Override
    public void getRecommendation(String days, boolean onLayOnLine) {
        view.showProgress();
        // Combines values from three setters: codes, date and supplier days from
        // getProcurementParams, workWithoutStroke from setProcurementData and sort from
        // setSortType; days and onLayOnLine come from the caller.
        getNetworkManager().getProcurementRecommendationByStock(getCache().getBranch(),
                supCode, depCode, workWithoutStroke, sort, dateTxt, days, onLayOnLine, daysSupplier, new IRequestResultListener<RecommendationByStockResponse>() {

                    @Override
                    public void onSuccess(RecommendationByStockResponse data) {
                        view.hideProgress();
                        view.setRecommendation(data);
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        view.hideProgress();
                        // A failed request also hides the submit control.
                        view.hideSubmit();
                    }
                });
    }

    @Override
    public void updateBalance(RecommendationByStock item, String val, int count, int TMlayOnLine) {
        view.showProgress();
        // The supplier code is read from selectedSupplier rather than supCode, so setSupplier must
        // have been given a non-null supplier; TMlayOnLine is the argument, not the stored field.
        getNetworkManager().updateProcurementBalance(String.valueOf(item.getC()), val,
                selectedSupplier.getSuppliersCode(), TMlayOnLine, new IRequestResultListener<Double[]>() {
                    @Override
                    public void onSuccess(Double[] balances) {
                        view.hideProgress();
                        // The first two values of the reply go to the view as two balances, with
                        // the item and count passed back unchanged.
                        view.updateProcurement(balances[0],balances[1], item, count);
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        view.hideProgress();
                        view.showException(R.string.request_fail);
                    }
                });
    }

    @Override
    public void getProcurementData() {
        // Returns the array stored by setProcurementData, or null if none has been stored yet.
        view.setProcurementData(params);
    }
}
