/*
 * Loads branches for the branch selection screen from the server or the local database and stores
 * the chosen branch. loadBranches picks the source: a menu launch reads only the local table.
 * Otherwise, an empty table or a change of company first saves the new company code and clears
 * stored menus, then fetches from the server if a login connection exists. A successful fetch
 * replaces the whole local branch table and hands the list to the view, while a failed fetch falls
 * back to local rows when there is no login connection. setToCache writes the selection into the
 * static UniRequest.store, which other code shares.
 */
package com.obnotec.comaxphone.ui.branch;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.BranchesDTO;
import com.obnotec.comaxphone.database.datasource.BranchDataSource;
import com.obnotec.comaxphone.database.datasource.MenuDataSource;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.database.inerfaces.IBranchDataSource;
import com.obnotec.comaxphone.database.inerfaces.IMenuDataSource;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

class BranchesPresenter extends CommonPresenter<IBranchesView> implements IBranchesPresenter {
    private final IBranchDataSource branchDataSource;
    private final IMenuDataSource menuDataSource;

    /**
     * Wires the application instance and concrete data sources; the constructor takes interfaces,
     * so other implementations can be passed in.
     */
    static IBranchesPresenter providePresenter(IBranchesView view) {
        return new BranchesPresenter(view, ComaxPhoneApplication.getInstance(),
                new BranchDataSource(), new MenuDataSource());
    }

    BranchesPresenter(final IBranchesView view, final IApp application,
                      final IBranchDataSource branchDataSource,
                      final IMenuDataSource menuDataSource
    ) {
        super(view, application);
        this.branchDataSource = branchDataSource;
        this.menuDataSource = menuDataSource;
    }

    @Override
    public void findInLocalDB(String value) {
        final List<BranchEntity> list = branchDataSource.queryByCodeOrName(value);
        // The list goes to the view whatever its size; even an empty list clears the activity's
        // empty flag.
        view.setBranches(list);
    }

    @Override
    public void setToCache(BranchEntity branch) {
        // A branch whose getC value is empty counts as no branch, so both cases leave store null.
        if (branch == null || TextUtils.isEmpty(branch.getC())) {
            UniRequest.store = null;
        } else {
            UniRequest.store = branch;
        }
    }

    void doLoadCompaniesAction(final String query, final int from_activity) {
        // Progress is shown before the request and hidden in both callbacks.
        view.showProgress();
        this.getNetworkManager().getBranches(getCache().getBranch(), from_activity, query, false,
                new IRequestResultListener<BranchesDTO>() {
                    @Override
                    public void onSuccess(BranchesDTO response) {
                        view.hideProgress();
                        // A null response leaves both the shown list and the local table
                        // unchanged.
                        if (response == null) {
                            return;
                        }
                        List<BranchEntity> branches = response.getEntities();
                        // Deleting first leaves the table holding exactly the server's list, with
                        // no rows from an earlier company.
                        branchDataSource.deleteAll();
                        branchDataSource.insertInTx(branches);
                        view.setBranches(branches);
                    }

                    @Override
                    public void onError(Throwable t, String message) {
                        view.hideProgress();
                        // Without a login connection, rows saved by an earlier load are shown;
                        // with one, the failure is reported by a toast and the list stays as it
                        // was.
                        if (!getCache().hasLoginConnection()) {
                            view.setBranches(branchDataSource.loadAll());
                        } else {
                            view.showToast(R.string.load_stores_fail);
                        }
                    }
                });
    }

    @Override
    public void loadBranches(final String query,
                             final String com_code,
                             final int from_activity,
                             final int from_menu_fragment) {
        if (from_menu_fragment == 1) {
            // A menu launch reads local rows only and does not check the company code.
            findInLocalDB(null);
        } else {
            // empty local data or another company: reset stored company and menus first
            if (branchDataSource.count() == 0
                    || !getPrefs().getLastChooseCompanyByCode().equals(com_code)) {
                getPrefs().setLastChooseCompanyByCode(com_code);
                cleanMenus();
                if (getCache().hasLoginConnection()) {
                    doLoadCompaniesAction(null, from_activity);
                } else {
                    findInLocalDB(null);
                }
            } else {
                // Same company with local rows: the list is still refreshed from the server, and
                // onError falls back to local rows when there is no login connection.
                doLoadCompaniesAction(null, from_activity);
            }
        }
    }

    void cleanMenus() {
        // Deletes only when rows exist, and a null menu data source is skipped.
        if (menuDataSource != null && menuDataSource.count() > 0) {
            menuDataSource.deleteAll();
        }
    }
}
