/*
 * Calls the fragment makes on its host to load and filter history, in addition to the toolbar
 * search host calls.
 */
package com.obnotec.comaxphone.ui.history;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

interface IHistoryFragmentHost extends IHostToolbarSearchActivity {
    void getHistory();
    void filterList(String search);
}
