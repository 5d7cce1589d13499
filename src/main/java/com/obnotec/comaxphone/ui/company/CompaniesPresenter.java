/*
 * Loads company entries from the network or from the local CategoryDataSource and stores the one
 * the user picks. A network load with an empty filter replaces the whole local table; a filtered
 * load is only shown. On selection it checks the login, stores the entity in the cache and
 * credentials, starts sync, and tells the view to proceed and finish.
 */
package com.obnotec.comaxphone.ui.company;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CategoryDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.inerfaces.ICategoryDataSource;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.UserCredentials;

import java.util.List;

class CompaniesPresenter extends CommonPresenter<ICompanyView> implements ICompanyPresenter {
    /**
     * Static, so it is shared by every presenter instance; startSync receives its negation.
     */
    private static boolean toCleanDB = true;
    private final ICategoryDataSource categoryDataSource;


    /**
     * Binds the application singleton and a new data source. The constructor below takes both
     * directly.
     */
    static ICompanyPresenter providePresenter(ICompanyView view) {
        return new CompaniesPresenter(view, ComaxPhoneApplication.getInstance(), new CategoryDataSource());
    }

    CompaniesPresenter(ICompanyView v, IApp app, ICategoryDataSource categoryDataSource) {
        super(v, app);
        this.categoryDataSource = categoryDataSource;
    }

    @Override
    public void findInLocalDB(String query) {
        // Results are shown even when empty, which clears the list; the same query is then sent to
        // the network.
        List<CategoryEntity> companyList = categoryDataSource.queryByCodeOrName(query);
        view.setCompaniesList(companyList, query);
        if (companyList.isEmpty()) {
            doLoadCompaniesAction(query);
        }
    }

    @Override
    public void doLoadCompaniesAction(final String filter) {
        view.showProgress();

        getNetworkManager().getCompanies(filter,
                new IRequestResultListener<List<CategoryEntity>>() {

                    @Override
                    public void onSuccess(List<CategoryEntity> companies) {
                        view.hideProgress();
                        // Only an unfiltered, non-empty response replaces the cache. deleteAll
                        // runs first so old rows are dropped; an empty response keeps the old
                        // rows. A response for filter "12" is shown but not stored.
                        if (filter.equals("") && companies.size() > 0) {
                            categoryDataSource.deleteAll();
                            categoryDataSource.insertInTx(companies);
                        }
                        view.setCompaniesList(companies, filter);
                    }

                    @Override
                    public void onError(Throwable e, String info) {
                        view.hideProgress();
                        view.showException(R.string.request_fail);
                    }
                });
    }


    @Override
    public void selectDataSource(String code) {
        // Local rows are matched by the C value of the last chosen company; the code argument is
        // passed on only as the filter.
        String lastCompany = getPrefs().getLastChooseCompanyByCode();

        loadFromLocal(lastCompany, code);
    }

    @Override
    public void openTimeReporterFormCategoryEntity(CategoryEntity entity) {

        // Without a login the selection is dropped and the user is sent to log in again.
        if (UniRequest.isNotLogged()){
            view.showToast(R.string.please_relogin);
            view.proceedToLogin();
            return;
        }
        // The entity is stored in the cache and the credentials (name as StoreN, C value as
        // StoreC) and saved before sync starts and the view moves on.
        getCache().setBranch(entity);
        UserCredentials uc = UserCredentials.getInstance(ComaxPhoneApplication.getInstance());
        uc.StoreN = entity.getName();
        uc.StoreC = entity.getC();
        uc.saveState(ComaxPhoneApplication.getInstance());
        app.startSync(!toCleanDB);
        view.proceed(entity.getCode());
        // Finishing after proceed takes this screen off the back stack once branch selection is
        // open.
        view.finish();
    }

    void loadFromLocal(String c, String filter) {
        List<CategoryEntity> list = categoryDataSource.queryByC(c);
        view.setCompaniesList(list, filter);
    }

}
