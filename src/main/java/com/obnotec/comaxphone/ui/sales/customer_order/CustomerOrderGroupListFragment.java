/*
 * Shows a scrolling list of customer groups and passes the one the user taps to the hosting
 * activity. onAttach takes the host as the listener. onCreateView builds a vertical RecyclerView
 * whose adapter gets that listener and the entity list. onDetach clears the fragment's listener.
 * The adapter receives whatever list object the field holds when onCreateView runs, so the list
 * must be set before that.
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
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;

import java.util.ArrayList;

/**
 * Shows the customer groups to choose from for a customer order. Each pick is reported to the host
 * activity.
 */
public class CustomerOrderGroupListFragment extends Fragment {

    private OnCustomerGroupListFragmentInteractionListener mListener;
    /**
     * Starts as an empty list, so a view created without a prior setter call shows no rows instead
     * of failing inside the adapter.
     */
    private ArrayList<CustomerGroupEntity> mEntities = new ArrayList<>();

    public CustomerOrderGroupListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customergroup_list, container, false);

        // If the inflated root is not a RecyclerView, no layout manager or adapter is attached and
        // the view is returned as inflated.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // The list set by setCustomerGroupEntities is handed over by reference.
            recyclerView.setAdapter(new CustomerOrderGroupRecyclerViewAdapter(mEntities, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a RuntimeException
        // that names the context.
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
        // After detaching, the fragment itself holds no reference to the former host.
        mListener = null;
    }

    /**
     * Kept by reference; call before the view is created.
     */
    public void setCustomerGroupEntities(ArrayList<CustomerGroupEntity> entities) {
        mEntities = entities;
    }

    public interface OnCustomerGroupListFragmentInteractionListener {
        void onCustomerGroupSelected(CustomerGroupEntity item);
    }
}
