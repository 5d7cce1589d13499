/*
 * Calls the list fragment makes on its activity: loading companies and reporting a choice, with
 * forceOpen true for taps and false for automatic single-item selection.
 */
package com.obnotec.comaxphone.ui.company;

import com.obnotec.comaxphone.database.entities.CategoryEntity;

interface ISelectCompanyHost {
    public void openTimeReporterFormCategoryEntity(CategoryEntity entity, boolean forceOpen);

    public void getCompanies();

}
