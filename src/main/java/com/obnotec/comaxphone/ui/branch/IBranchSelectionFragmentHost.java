/*
 * Calls the branch list fragment makes on its activity: start the first load, report a chosen
 * branch and run a search query; toolbar and search calls come from the parent interface.
 */
package com.obnotec.comaxphone.ui.branch;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;
import com.obnotec.comaxphone.view_model.IBranch;

public interface IBranchSelectionFragmentHost extends IHostToolbarSearchActivity {
    void doLoadBranch(String query);

    void onBranchClicked(IBranch branch);

    void getQueryResult(String query);
}
