/*
 * Fragment showing one RecyclerView whose adapter comes from the subclass, with paging driven by a
 * scroll listener that forwards to onLoadMore. It starts as a linear list. switchToGrid replaces
 * the layout with a two-column grid, asks for a fresh adapter and swaps the scroll listener.
 */
package com.obnotec.comaxphone.ui.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.views.LoadMoreScrollListenerRecycler;

public abstract class RecyclerFragment<T, X> extends HostedBaseFragment<T> implements CommonRecyclerAdapter.IOnItemClickListener<X> {
    protected CommonRecyclerAdapter<X> adapter;
    protected RecyclerView recycler;
    /**
     * Kept so switchToGrid can remove the old listener; without that, both listeners would trigger
     * onLoadMore.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(lm);

        // getAdapter runs inside onCreateView, so subclasses must be able to build it at that
        // point.
        adapter = getAdapter();
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(scrollListener = new LoadMoreScrollListenerRecycler(lm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                RecyclerFragment.this.onLoadMore(page, totalItemsCount, view);
            }
        });
    }

    /**
     * Must run after onCreateView, because recycler is null before that. The adapter field is
     * replaced by a new getAdapter result.
     */
    protected void switchToGrid() {
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(glm);

        adapter = getAdapter();
        recycler.setAdapter(adapter);
        recycler.removeOnScrollListener(scrollListener);
        recycler.addOnScrollListener(scrollListener = new LoadMoreScrollListenerRecycler(glm, false) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                RecyclerFragment.this.onLoadMore(page, totalItemsCount, view);
            }
        });
    }

    /**
     * Called once on creation and again on each switchToGrid.
     */
    protected abstract CommonRecyclerAdapter<X> getAdapter();

    /**
     * Called by whichever scroll listener is currently attached.
     */
    protected abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
