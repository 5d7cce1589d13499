/*
 * Displays a JSON result array in a RecyclerView through SurfcaseLocationListAdapter. setValues
 * must run before the view is created, because the adapter is built from mValues once in
 * onCreateView. An optional column-count argument picks a linear or grid layout.
 */
package com.obnotec.comaxphone.ui.inventory.surface_location;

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

import org.json.JSONArray;

public class SurfcaseLocationListFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    /**
     * Starts as an empty array, so a fragment shown without setValues displays an empty list
     * rather than failing.
     */
    private JSONArray mValues = new JSONArray();

    public SurfcaseLocationListFragment() {
    }

    @SuppressWarnings("unused")
    public static SurfcaseLocationListFragment newInstance(int columnCount) {
        SurfcaseLocationListFragment fragment = new SurfcaseLocationListFragment();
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
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);
        // The adapter is only attached when the inflated root is itself a RecyclerView; otherwise
        // the view is returned as is.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 1 or less gives a vertical list; e.g. 3 gives a three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(new SurfcaseLocationListAdapter(mValues));
        }
        return view;
    }

    public void setValues(JSONArray values) {
        // This only replaces the reference; an adapter already built in onCreateView keeps the old
        // array.
        mValues = values;
    }
}
