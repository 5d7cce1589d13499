/*
 * Shows the items from a search in a RecyclerView and forwards a tapped item to the hosting
 * activity. The activity calls setValues before the fragment is shown, and the adapter built in
 * onCreateView shares that same list. The listener comes from onAttach, which runs before
 * onCreateView, so the adapter receives the activity. A column count above 1, given through
 * newInstance, switches to a grid.
 */
package com.obnotec.comaxphone.ui.inventory.combined_order;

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
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CombinedOrderItemListFragment extends Fragment {

    /**
     * Argument key for the column count; without arguments the count stays 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemListFragmentInteractionListener mListener;

    /**
     * Kept final and filled in place by setValues, so the adapter's reference stays valid.
     */
    private final List<ItemEntity> mValues = new ArrayList<>();


    public CombinedOrderItemListFragment() {
    }

    @SuppressWarnings("unused")
    public static CombinedOrderItemListFragment newInstance(int columnCount) {
        CombinedOrderItemListFragment fragment = new CombinedOrderItemListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key reads as 0, which still gives a single column.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // For example, 0 or 1 gives a vertical list and 3 gives a three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            CombinedOrderItemListAdapter combinedOrderItemListAdapter = new CombinedOrderItemListAdapter(mValues, mListener);
            recyclerView.setAdapter(combinedOrderItemListAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws at once.
        if (context instanceof OnItemListFragmentInteractionListener) {
            mListener = (OnItemListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference when the fragment is detached.
        mListener = null;
    }

    /**
     * Replaces the contents rather than appending; an empty list shows an empty screen.
     */
    public void setValues(List<ItemEntity> itemsEntites) {
        mValues.clear();
        mValues.addAll(itemsEntites);
    }

    public interface OnItemListFragmentInteractionListener {
        void onItemListFragmentInteraction(ItemEntity item);
    }
}
