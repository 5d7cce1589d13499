/*
 * Shows a list of customer groups in a RecyclerView and forwards the chosen group to the host
 * through CustomerShipmentGroupRecyclerViewAdapter. The column count, taken from the fragment
 * arguments, picks a vertical list for one column or less and a grid otherwise. Groups must be set
 * through setCustomerGroupEntities before the view is created, because the adapter takes that list
 * reference in onCreateView.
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
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;

import java.util.ArrayList;

public class CustomerShipmentGroupListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment was created without arguments.
     */
    private int mColumnCount = 1;
    private OnCustomerGroupListFragmentInteractionListener mListener;
    /**
     * Starts as an empty list so the adapter always gets a non-null list, even if the setter is
     * never called.
     */
    private ArrayList<CustomerGroupEntity> mCustomerGroupEntities = new ArrayList<>();

    public CustomerShipmentGroupListFragment() {
    }

    @SuppressWarnings("unused")
    public static CustomerShipmentGroupListFragment newInstance(int columnCount) {
        CustomerShipmentGroupListFragment fragment = new CustomerShipmentGroupListFragment();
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
        View view = inflater.inflate(R.layout.fragment_customergroup_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Zero or negative counts also give a linear list; a count of 2 gives a two-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter keeps the list and listener passed here, so replacing the list
            // afterwards does not change a view that already exists.
            recyclerView.setAdapter(new CustomerShipmentGroupRecyclerViewAdapter(mCustomerGroupEntities, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws.
        if (context instanceof OnCustomerGroupListFragmentInteractionListener) {
            mListener = (OnCustomerGroupListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerGroupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener does not reach an adapter already created, which keeps the
        // listener it received.
        mListener = null;
    }

    /**
     * Replaces the list reference; only a view created after this call shows the new list.
     */
    public void setCustomerGroupEntities(ArrayList<CustomerGroupEntity> entities) {
        mCustomerGroupEntities = entities;
    }

    /**
     * The host receives the group the user tapped.
     */
    public interface OnCustomerGroupListFragmentInteractionListener {
        void onCustomerGroupSelected(CustomerGroupEntity item);
    }
}
