/*
 * Presenter operations the main menu uses: loading items, checking the store cache, and clearing
 * cached state.
 */
package com.obnotec.comaxphone.ui.menu;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface IMainMenuPresenter extends IPresenter {
    void getMenuItems(String[] programs, String categoryCode);
    boolean cachedStoreIsEmpty();
    void clearCache();
    boolean isSdkMoreThen23();
    void clearCachedDoc();

}
