/*
 * Hosts the list of invoice lines already entered and reports a tapped line to the host activity,
 * which must implement the nested listener. The host calls setItemEntities before the view is
 * created, because onCreateView hands that list to a new adapter. After changing the list's
 * contents, the host calls refreshList to redraw the rows. The column count passed to newInstance
 * chooses between a single-column list and a grid.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerTaxInvoiceItemSelectionFragment extends Fragment {

    private int mColumnCount = 1;

    private OnItemSelectionListInteractionListener mListener;

    private static final String ARG_COLUMN_COUNT = "column-count";
    private List<CustomerTaxInvoiceItemEntity> mItemEntities=new ArrayList<>();
    private CustomerTaxInvoiceItemListAdapter mAdapter;

    public CustomerTaxInvoiceItemSelectionFragment() {
    }


    public static CustomerTaxInvoiceItemSelectionFragment newInstance(int columnCount) {
        CustomerTaxInvoiceItemSelectionFragment fragment = new CustomerTaxInvoiceItemSelectionFragment();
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
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_tax_invoice_item_list, container, false);

        // The layout manager and adapter are set only when the inflated root is itself a
        // RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A column count of 1 or less gives a plain list; 3, for example, gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter keeps this list reference and the listener from onAttach, so both must
            // be in place before this point.
            mAdapter = new CustomerTaxInvoiceItemListAdapter(mItemEntities, mListener);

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
        // Cleared on detach, though an adapter already built keeps the reference it was given.
        mListener = null;
    }

    /**
     * Replaces the reference only; an adapter already built keeps reading the list it was given.
     */
    public void setItemEntities(List<CustomerTaxInvoiceItemEntity> itemEntities) {
        mItemEntities=itemEntities;
    }

    /**
     * Needs the adapter made in onCreateView and redraws from the list that adapter holds.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }


    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(CustomerTaxInvoiceItemEntity item);
    }
}
