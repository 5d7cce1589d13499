/*
 * Hosts the list of order lines in a RecyclerView, with one column by default or a grid when
 * newInstance gets a column count above 1. The host activity must implement
 * OnItemSelectionListInteractionListener, which receives a line when its row is clicked.
 * setItemEntities has to be called before the view is created, because the adapter is built from
 * whatever list mItemEntities holds at that moment. refreshList then redraws that same list after
 * its contents change.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderItemSelectionFragment extends Fragment {

    /**
     * Bundle key that carries the column count from newInstance to onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private CustomerOrderItemListAdapter mAdapter;

    /**
     * Starts empty, so a fragment shown before setItemEntities displays no rows.
     */
    private List<CustomerOrderItemEntity> mItemEntities = new ArrayList<>();
    public CustomerOrderItemSelectionFragment() {
    }

    @SuppressWarnings("unused")
    public static CustomerOrderItemSelectionFragment newInstance(int columnCount) {
        CustomerOrderItemSelectionFragment fragment = new CustomerOrderItemSelectionFragment();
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
        View view = inflater.inflate(R.layout.fragment_customer_shipment_item_list, container, false);

        // The adapter is created only when the inflated root is a RecyclerView; otherwise mAdapter
        // stays null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // The adapter takes the list and listener as they are now; a later setItemEntities or
            // onDetach does not change what it holds.
            mAdapter =  new CustomerOrderItemListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    public void setItemEntities(List<CustomerOrderItemEntity> itemsList) {
        this.mItemEntities = itemsList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws RuntimeException, so
        // the host contract is checked as soon as the fragment attaches.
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
        mListener = null;

    }
    /**
     * Requires onCreateView to have built the adapter; before that mAdapter is null and this call
     * throws NullPointerException.
     */
    public void refreshList(){
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(CustomerOrderItemEntity itemEntity);
    }
}
