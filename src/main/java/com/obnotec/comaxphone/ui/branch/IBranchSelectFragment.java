/*
 * What the activity needs from the branch list fragment: taking a branch list and reporting how
 * many rows are shown.
 */
package com.obnotec.comaxphone.ui.branch;

import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public interface IBranchSelectFragment {
    void setBranches(List<IBranch> branches);

    Integer getBranchesCount();
}
