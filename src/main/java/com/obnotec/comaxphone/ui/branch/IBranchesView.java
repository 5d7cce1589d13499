/*
 * What the presenter calls back on the branch screen: take a list of branch entities, or finish
 * the screen.
 */
package com.obnotec.comaxphone.ui.branch;

import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

interface IBranchesView extends IView {

    @Override
    void finish();

    void setBranches(List<BranchEntity> branches);
}
