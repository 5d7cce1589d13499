/*
 * Operations the company screen asks of its presenter: local search, network load by filter, local
 * fallback by last company, and storing the chosen company.
 */
package com.obnotec.comaxphone.ui.company;

import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface ICompanyPresenter extends IPresenter {

    void findInLocalDB(String query);

    void doLoadCompaniesAction(String filter);
    void selectDataSource(String code);

    void openTimeReporterFormCategoryEntity(CategoryEntity entity);
}
