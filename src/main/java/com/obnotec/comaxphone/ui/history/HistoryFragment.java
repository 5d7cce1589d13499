/*
 * Lists HistoryItem rows and runs search through its host activity. Once the activity exists, it
 * sets the search hint and listeners and asks the host for history. The host later sends lists
 * back through setHistory, which replaces the adapter's items. A search passes the query to the
 * host for filtering and then clears the search field.
 */
package com.obnotec.comaxphone.ui.history;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;

import java.util.List;

public class HistoryFragment extends RecyclerFragment<IHistoryFragmentHost, HistoryItem> implements IHistoryFragment{

    private final Search searcher = new Search() {
        @Override
        public void onSearchStart(String search) {
            // Searches that arrive while no host is attached are ignored.
            if (host == null) return;
            host.filterList(search);
            // The field is cleared only after the filter request, so the query has already been
            // passed on before it is emptied.
            host.setQuery("", false);
        }
    };

    public static HistoryFragment getInstance(){
        return new HistoryFragment();
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new HistoryAdapter(getActivity());
    }

    @Override
    protected void onLoadMore(int itemCount, int lastVisibleItem, RecyclerView view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (host == null) return;
        host.setSearchHint(getString(R.string.enter_name_date_organization));
        host.setOnSearchEditorActionListener(searcher);
        host.setOnSearchQueryTextListener(searcher);
        // History is requested last, after the search hint and listeners are in place.
        host.getHistory();
    }

    @Override
    public void setHistory(List<HistoryItem> history) {
        adapter.setItems(history);
    }

    @Override
    public void onItemClicked(HistoryItem item, int position) {

    }

    @Override
    public void onStop() {
        // The search helper is stopped before the fragment's own onStop runs.
        searcher.onStop();
        super.onStop();
    }
}
