/*
 * Callbacks the presenter uses to show a list, move to branch selection with a company code, and
 * close the screen.
 */
package com.obnotec.comaxphone.ui.company;

import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

interface ICompanyView extends IView {

    void finish();

    void setCompaniesList(List<CategoryEntity> companyList, String query);

    void proceed(String company);

}
