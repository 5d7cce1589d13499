/*
 * View side of the history presenter, which receives each list to show.
 */
package com.obnotec.comaxphone.ui.history;

import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

interface IHistoryView extends IView {
    void setHistory(List<HistoryItem> history);
}
