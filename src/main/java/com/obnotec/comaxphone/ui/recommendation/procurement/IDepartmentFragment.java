/*
 * Calls the host activity makes on the department screen: showing or hiding the next button by
 * supplier state, and replacing the department list.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import com.obnotec.comaxphone.objects.Department;

import java.util.List;

interface IDepartmentFragment {
    void setHasSupplier(boolean hasSupplier);
    void setDepartments(List<Department> departments, boolean hasMore);
}
