/*
 * Shows the scanned cart's packages in a recycler view. The activity hands in its own package list
 * before the view is built; the adapter is created over that same list, and refreshList redraws it
 * after the activity changes quantities or removes entries.
 */
package com.obnotec.comaxphone.ui.inventory.carts_review;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Packaging;

import java.util.ArrayList;
import java.util.List;

public class PackagingListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * With this initial value of 1 the list uses a single-column linear layout; values above 1
     * would give a grid with that many columns.
     */
    private int mColumnCount = 1;
    private List<Packaging> packagingList = new ArrayList<>();
    private PackangingListAdapter mAdapter;

    public PackagingListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        if (mColumnCount <= 1)
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        // The adapter wraps the current list reference, so a later setPackagingList call does not
        // change what it shows.
        mAdapter = new PackangingListAdapter(packagingList);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    public void setPackagingList(List<Packaging> packagingList) {
        this.packagingList = packagingList;
    }

    /**
     * Requires onCreateView to have run, since the adapter is only created there.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }
}
