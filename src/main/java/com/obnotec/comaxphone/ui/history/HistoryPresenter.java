/*
 * Loads the history list from the app and filters it for the view. getHistory stores the full list
 * as fullHistory and shows it. filterList always works from that stored list, so it only has
 * results once getHistory has run.
 */
package com.obnotec.comaxphone.ui.history;

import android.widget.ImageButton;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

class HistoryPresenter extends CommonPresenter<IHistoryView> implements IHistoryPresenter {

    static IHistoryPresenter providePresenter(IHistoryView view) {
        return new HistoryPresenter(view, ComaxPhoneApplication.getInstance());
    }

    private List<HistoryItem> fullHistory;
    private ImageButton menu_ib;

    HistoryPresenter(IHistoryView view, IApp app) {
        super(view, app);
    }

    @Override
    public void getHistory() {
        List<HistoryItem> list = fullHistory = app.getHistoryList();
        view.setHistory(list);
    }

    @Override
    public void filterList(String search) {
        // An empty query restores the full list.
        if (TextUtils.isEmpty(search)) {
            view.setHistory(fullHistory);
            return;
        }
        List<HistoryItem> filtered = new ArrayList<>();
        // If no history has been loaded, a search gives an empty list.
        if (fullHistory != null) {
            for (HistoryItem item : fullHistory) {
                // Case-sensitive substring match on date, organization or user; program is not
                // searched. For example, the query "12" matches any item whose date text contains
                // 12.
                if (item.date[0].contains(search) || item.organization.contains(search) || item.user.contains(search))
                    filtered.add(item);
            }
        }
        view.setHistory(filtered);
    }
}
