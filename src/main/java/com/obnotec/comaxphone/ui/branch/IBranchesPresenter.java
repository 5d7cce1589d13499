/*
 * Calls the branch activity makes on its presenter: a close check, local search by code or name,
 * storing the chosen branch, and loading branches for a company and launch mode.
 */
package com.obnotec.comaxphone.ui.branch;

import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface IBranchesPresenter extends IPresenter {

    @Override
    void checkToClose();

    void findInLocalDB(String val);

    void setToCache(BranchEntity branch);

    void loadBranches(String val, String com_Code, int from_activity, int from_menu_fragment);
}
