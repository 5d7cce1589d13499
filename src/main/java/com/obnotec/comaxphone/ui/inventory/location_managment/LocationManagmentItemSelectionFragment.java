/*
 * Hosts the location item list. It sets up the RecyclerView with a linear or grid layout and hands
 * it an adapter built from the current item list and location. The host context must implement
 * OnItemSelectionListInteractionListener. setItemEntities must run before onCreateView, since the
 * adapter captures the list and location at that point. refreshList redraws after that list
 * changes.
 */
package com.obnotec.comaxphone.ui.inventory.location_managment;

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
import com.obnotec.comaxphone.objects.ItemLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationManagmentItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnItemSelectionListInteractionListener mListener;
    /**
     * The default of 1 gives a linear list. The fragment argument ARG_COLUMN_COUNT can replace it,
     * and values above 1 give a grid.
     */
    private int mColumnCount = 1;
    /**
     * Starts as an empty list, so the adapter has something to bind if setItemEntities is never
     * called.
     */
    private List<ItemEntity> mItemEntities = new ArrayList<>();
    private ItemLocation location;
    private LocationManagmentItemListAdapter mAdapter;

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
        View view = inflater.inflate(R.layout.fragment_location_managment_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter receives the list and location held at this moment. A later
            // setItemEntities replaces only these fields, not what the adapter holds.
            mAdapter = new LocationManagmentItemListAdapter(getContext(), mItemEntities, location, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mListener is set in onAttach, which runs before onResume, so it is not null here.
        mListener.setItemSearcher();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so the fragment does not hold the host after detaching. The
        // adapter built earlier still keeps its own reference.
        mListener = null;
    }

    /**
     * Keeps the given list by reference; the adapter's delete path removes items from this same
     * list.
     */
    public void setItemEntities(List<ItemEntity> items, ItemLocation location) {
        this.mItemEntities = items;
        this.location = location;
    }

    /**
     * Requires onCreateView to have created mAdapter. It only re-reads the list the adapter
     * already holds.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(ItemEntity itemEntity);

        void onDeleleLocationClick(ItemEntity itemEntity);

        void setItemSearcher();
    }
}
