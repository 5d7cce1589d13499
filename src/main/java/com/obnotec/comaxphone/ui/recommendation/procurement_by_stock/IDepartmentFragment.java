/*
 * The calls a host makes to update the department list and the next-button state.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import com.obnotec.comaxphone.objects.Department;

import java.util.List;

interface IDepartmentFragment {
    /**
     * DepartmentFragment passes the flag to the adapter as "has more rows".
     */
    void setDepartments(List<Department> entities, boolean isLast);

    void setHasSupplier(boolean b);
}
