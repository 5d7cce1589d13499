/*
 * Shows one order-gathering item's barcode and name above a list of its pick locations. The list
 * is laid out in one or more columns, depending on a bundle argument. The host activity must
 * implement the listener interface; the fragment passes it to the adapter, which calls it when a
 * location is tapped. Callers hand over the data with setLocationEntities before the view is
 * created, and later call refreshList after changing that list.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnOG10LocationListFragmentInteractionListener}
 * interface.
 */
public class OG10LocationListFragment extends Fragment {

    /**
     * Bundle key read in onCreate to choose between a linear and a grid layout.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1 (a single-column linear list) when no arguments are supplied.
     */
    private int mColumnCount = 1;
    private OnOG10LocationListFragmentInteractionListener mListener;
    private OG10LocationListAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter can be built even if setLocationEntities was never
     * called.
     */
    private List<OrderGatheringItemLocationEntity> mLocationEntities = new ArrayList<>();
    /**
     * Must be set through setLocationEntities before onCreateView. That method reads the barcode
     * and name from it and leaves them blank if it is null.
     */
    OrderGatheringItemEntity item;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG10LocationListFragment() {
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host activity cannot receive location taps.
        if (context instanceof OnOG10LocationListFragmentInteractionListener) {
            mListener = (OnOG10LocationListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOG10LocationListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the count stays 1. With arguments but no such key, getInt returns 0,
        // which is also treated as a single column below.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_item_list, container, false);
        TextView itemBarcodeTV = view.findViewById(R.id.item_barcode_tv);
        TextView itemNameTV = view.findViewById(R.id.item_name_tv);
        if (item != null) {
            itemBarcodeTV.setText(item.getItemBarcode());
            itemNameTV.setText(item.getItemName());
        }

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Example: a count of 0 or 1 gives a vertical list, while 3 gives a three-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter keeps this exact list reference; a different list passed to
        // setLocationEntities later is not given to the existing adapter.
        mAdapter = new OG10LocationListAdapter(mLocationEntities, item, mListener);
        recyclerView.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Must run before onCreateView for the header and adapter to use these values, because both
     * are read only there.
     */
    public void setLocationEntities(List<OrderGatheringItemLocationEntity> entities, OrderGatheringItemEntity item) {
        mLocationEntities = entities;
        this.item = item;

    }


    /**
     * mAdapter is null until onCreateView has run, so calling this earlier throws a
     * NullPointerException.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Receives the owning item together with the tapped location, so the host knows both without
     * keeping extra state.
     */
    public interface OnOG10LocationListFragmentInteractionListener {
        void onLocationSelectionInteraction(OrderGatheringItemEntity mitem ,OrderGatheringItemLocationEntity item);
    }
}
