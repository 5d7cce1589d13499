/*
 * Shows entry-certificate items in a RecyclerView and passes item taps to the hosting activity.
 * The host hands over the list with setItemEntities before the view is created, because
 * onCreateView builds the adapter over whatever list mItemEntities holds at that moment. Later
 * changes appear when that same list is changed and refreshList is called, which needs the view to
 * exist. onAttach requires the host to implement OnItemSelectionListInteractionListener, and that
 * listener is passed into the adapter.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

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
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of items. Hosts must implement the
 * OnItemSelectionListInteractionListener interface.
 */
public class OpenOrdersEntryCertificateItemSelectionFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Stays 1 when no arguments were set, which selects the reversed linear layout in
     * onCreateView.
     */
    private int mColumnCount = 1;
    private OpenOrdersEntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    private OpenOrdersEntryCertificateItemListAdapter mAdapter;
    /**
     * Starts as an empty list, so the adapter gets a list even if setItemEntities was never
     * called.
     */
    private List<EntryCertificateItemEntity> mItemEntities = new ArrayList<>();

    public OpenOrdersEntryCertificateItemSelectionFragment() {
    }

    /**
     * Stores the count in the arguments bundle so the framework can restore it if it recreates the
     * fragment; newInstance(3), for example, leads to a three-column grid.
     */
    @SuppressWarnings("unused")
    public static OpenOrdersEntryCertificateItemSelectionFragment newInstance(int columnCount) {
        OpenOrdersEntryCertificateItemSelectionFragment fragment = new OpenOrdersEntryCertificateItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built with the plain constructor has no arguments, so mColumnCount keeps its
        // default of 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // Resizing the window keeps the list visible above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Counts of 1, 0 or less all choose the linear layout. reverseLayout draws the last
            // list element first, and stackFromEnd keeps a short list pinned to the top.
            if (mColumnCount <= 1) {
                // send items to top in recyclerView
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so mListener is already set when the adapter
            // receives it.
            mAdapter = new OpenOrdersEntryCertificateItemListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the callback fail at attach time rather than on the
        // first tap.
        if (context instanceof OpenOrdersEntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener) {
            mListener = (OpenOrdersEntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the activity once it is detached.
        mListener = null;
    }

    /**
     * Replaces only the field; it reaches the adapter only when called before onCreateView.
     */
    public void setItemEntities(List<EntryCertificateItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Rebinds every row from the list the adapter holds; mAdapter exists only after onCreateView
     * has run.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host activity and invoked through the adapter with the tapped item.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(EntryCertificateItemEntity item);
    }
}
