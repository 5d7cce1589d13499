/*
 * Data requests the settings activity forwards to its presenter.
 */
package com.obnotec.comaxphone.ui.definitions;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface IDefinitionPresenter extends IPresenter {

    void getBranches();

    void getSetupData();
}
