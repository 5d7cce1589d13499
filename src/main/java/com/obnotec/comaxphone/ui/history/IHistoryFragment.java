/*
 * Receives each history list to display from the activity.
 */
package com.obnotec.comaxphone.ui.history;

import java.util.List;

interface IHistoryFragment {
    void setHistory(List<HistoryItem> history);
}
