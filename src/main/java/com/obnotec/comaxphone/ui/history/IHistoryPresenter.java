/*
 * Presenter operations that load the history list and filter it by a query.
 */
package com.obnotec.comaxphone.ui.history;

import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

interface IHistoryPresenter extends IPresenter {
    void getHistory();
    void filterList(String search);
}
