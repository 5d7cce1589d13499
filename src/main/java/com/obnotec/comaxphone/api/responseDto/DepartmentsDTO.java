/*
 * Typed Bulk container of Department objects with no members of its own.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.objects.Department;

public class DepartmentsDTO extends Bulk<Department> {}
