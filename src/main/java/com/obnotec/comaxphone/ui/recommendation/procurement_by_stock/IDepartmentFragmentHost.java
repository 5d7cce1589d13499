/*
 * What the department list needs from its host: loading or filtering departments, taking a choice,
 * and checking for a supplier.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IDepartmentFragmentHost extends IHostToolbarSearchActivity {

    void getDepartments(String query);

    /**
     * DepartmentFragment passes null when the user presses next without choosing.
     */
    void onDepartmentSelected(Department department);

    void checkHasSupplier();
}
