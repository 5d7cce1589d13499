/*
 * Shows the refund's lines in a RecyclerView through CustomerRefundItemListAdapter and passes taps
 * on them to the host activity. The host hands over the list with setItemEntities before the view
 * is created, and onCreateView builds the adapter over that same list. Later changes to the list
 * become visible when the host calls refreshList.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * OnItemSelectionListInteractionListener interface.
 */
public class CustomerRefundItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private CustomerRefundItemListAdapter mAdapter;
    private List<CustomerRefundItemEntity> mItemEntities = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CustomerRefundItemSelectionFragment() {
    }

    /**
     * The column count goes into the arguments so onCreate reads it back, also when the fragment
     * manager recreates the fragment. With no arguments the count stays 1.
     */
    public static CustomerRefundItemSelectionFragment newInstance(int columnCount) {
        CustomerRefundItemSelectionFragment fragment = new CustomerRefundItemSelectionFragment();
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
        View view = inflater.inflate(R.layout.fragment_customer_refund_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // One column uses a reversed linear layout, so the last line of the list is drawn at
            // the top; more columns use a grid.
            if (mColumnCount <= 1) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // Only a RecyclerView root gets an adapter; otherwise mAdapter stays null. onAttach
            // has already run, so the adapter receives the attached listener and keeps it after
            // onDetach clears this field.
            mAdapter = new CustomerRefundItemListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Replaces the list reference only. After onCreateView the adapter keeps showing the old list,
     * so a new list must be set before the view exists.
     */
    public void setItemEntities(List<CustomerRefundItemEntity> mItemEntities) {
        this.mItemEntities = mItemEntities;
    }

    /**
     * Needs the adapter built in onCreateView, so it can only be called once the view exists.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }


    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(CustomerRefundItemEntity item);
    }
}
