/*
 * Shows a list of customers in a RecyclerView and forwards the chosen customer to the host through
 * CustomerShipmentCustRecyclerViewAdapter. The column count comes from the fragment arguments: one
 * column or less gives a vertical list, more gives a grid. The list must be passed to
 * setCustomerEntities before the view is created, because the adapter receives that list reference
 * in onCreateView.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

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
import com.obnotec.comaxphone.database.entities.CustomerEntity;

import java.util.ArrayList;

public class CustomerShipmentCustListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment was created without arguments.
     */
    private int mColumnCount = 1;
    private OnCustomerListFragmentInteractionListener mListener;
    /**
     * Starts as an empty list so the adapter always gets a non-null list, even if the setter is
     * never called.
     */
    private ArrayList<CustomerEntity> mCustomerEntities = new ArrayList<>();

    public CustomerShipmentCustListFragment() {
    }

    @SuppressWarnings("unused")
    public static CustomerShipmentCustListFragment newInstance(int columnCount) {
        CustomerShipmentCustListFragment fragment = new CustomerShipmentCustListFragment();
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
        View view = inflater.inflate(R.layout.fragment_customer_shipment_cust_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Zero or negative counts also give a linear list; a count of 3 gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter holds the list and listener passed here, so a later setCustomerEntities
            // call does not change a view that already exists.
            recyclerView.setAdapter(
                    new CustomerShipmentCustRecyclerViewAdapter(mCustomerEntities, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws.
        if (context instanceof OnCustomerListFragmentInteractionListener) {
            mListener = (OnCustomerListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener does not reach an adapter already created, which still holds the
        // listener it was given.
        mListener = null;
    }

    /**
     * Replaces the list reference; only a view created after this call shows the new list.
     */
    public void setCustomerEntities(ArrayList<CustomerEntity> entities) {
        mCustomerEntities = entities;
    }

    public interface OnCustomerListFragmentInteractionListener {
        void onCustomerSelected(CustomerEntity item);
    }
}
