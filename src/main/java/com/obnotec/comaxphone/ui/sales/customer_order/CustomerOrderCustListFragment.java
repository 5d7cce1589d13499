/*
 * Shows the customers handed in through setCustomerEntities in a RecyclerView filled by
 * CustomerOrderCustRecyclerViewAdapter, and passes a chosen customer to the host. onAttach
 * requires the host to implement OnCustomerListFragmentInteractionListener. onCreateView gives the
 * list and listener, as they stand at that moment, to a new adapter.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.CustomerEntity;

import java.util.ArrayList;

/**
 * Shows the customers of the chosen group for a customer order. Each pick is reported to the host
 * activity.
 */
public class CustomerOrderCustListFragment extends Fragment {

    private OnCustomerListFragmentInteractionListener mListener;
    /**
     * Empty default, so the adapter has a list to count when no customers were set.
     */
    private ArrayList<CustomerEntity> mEntities = new ArrayList<>();

    public CustomerOrderCustListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);

        // The adapter is attached only when the layout root is the RecyclerView itself.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // The list set by setCustomerEntities is handed over by reference.
            recyclerView.setAdapter(new CustomerOrderCustRecyclerViewAdapter(mEntities, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCustomerListFragmentInteractionListener) {
            mListener = (OnCustomerListFragmentInteractionListener) context;
        } else {
            // A host lacking the callback fails when attached instead of having taps silently
            // dropped.
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter keeps the listener it received, so only this field goes back to null.
        mListener = null;
    }

    /**
     * Kept by reference; call before the view is created.
     */
    public void setCustomerEntities(ArrayList<CustomerEntity> entities) {
        mEntities = entities;
    }

    public interface OnCustomerListFragmentInteractionListener {
        void onCustomerSelected(CustomerEntity item);
    }
}
