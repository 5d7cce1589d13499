/*
 * Requests the department screen sends its host: fetching departments by query, reporting the
 * choice (null when skipped with next) and asking for the supplier check.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IDepartmentFragmentHost extends IHostToolbarSearchActivity {
    void getDepartments(String query);
    void onDepartmentSelected(Department department);
    void checkHasSupplier();
}
