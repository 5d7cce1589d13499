/*
 * Hosts the RecyclerView of one location's ItemBalance rows and defines the status codes that the
 * activity and adapter share. setItemEntities must be called before the view is created, because
 * onCreateView hands that list to the adapter. scrollToPosition refreshes the adapter and then
 * scrolls.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_locations;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;

import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class StocktakinglocationsItemsFragment extends Fragment {

    /**
     * STATUS_NONE marks a row loaded from the server and not yet scanned, STATUS_SCANNED one
     * matched by a scan, and STATUS_NEW one the user added to the location.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SCANNED = 1;
    public static final int STATUS_NEW = 2;
    private static final String ARG_COLUMN_COUNT = "column-count";
     /**
      * Assigned only when a single column is used; with a grid layout it stays null, and
      * scrollToPosition's catch absorbs the resulting exception.
      */
     LinearLayoutManager manager;
    private StocktakingLocationsItemsAdapter mAdapter;
    private int mColumnCount = 1;
    private List<ItemBalance> mItemEntities;

    public StocktakinglocationsItemsFragment() {
    }

    @SuppressWarnings("unused")
    public static StocktakinglocationsItemsFragment newInstance(int columnCount) {
        StocktakinglocationsItemsFragment fragment = new StocktakinglocationsItemsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);

        // Resizes the window for the soft keyboard so the list shrinks above it instead of being
        // covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The adapter is created only when the inflated root is itself a RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                 manager = new LinearLayoutManager(context);
                 recyclerView.setLayoutManager(manager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            mAdapter = new StocktakingLocationsItemsAdapter(getContext(), mItemEntities);
            recyclerView.setAdapter(mAdapter);

        }






        return view;
    }

    public void scrollToPosition(int pos) {
        // Exceptions are ignored, for example when called before onCreateView has created the
        // adapter or manager.
        try {
            refreshList();
            manager.scrollToPosition(pos);
        }
        catch (Exception ex) {}
    }

    public void setItemEntities(List<ItemBalance> items) {
        // Stores the reference only; changes made by the caller show after refreshList.
        mItemEntities = items;
    }

    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }
}
