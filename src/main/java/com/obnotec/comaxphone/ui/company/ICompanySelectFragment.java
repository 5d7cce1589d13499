/*
 * Contract the activity uses to push a company list into the list fragment.
 */
package com.obnotec.comaxphone.ui.company;

import com.obnotec.comaxphone.database.entities.CategoryEntity;

import java.util.List;

interface ICompanySelectFragment {
    public void setCompanies(List<CategoryEntity> companies);
}
