/*
 * Shows a list of supplier invoice items in a RecyclerView and reports the item the user picks to
 * the hosting activity. newInstance stores a column count in the arguments. onCreate reads it, and
 * onCreateView uses it to choose a reversed linear layout or a grid before wiring the adapter to
 * the held list and listener. The activity must implement OnItemSelectionListInteractionListener,
 * which onAttach checks. Callers hand in the list with setItemEntities before the view is built,
 * and call refreshList after changing that list's contents.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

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
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnItemSelectionListInteractionListener} interface.
 */
public class InvoiceBeginOrderItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private InvoiceBeginOrderItemSelectionAdapter mAdapter;
    /**
     * Stays 1, which gives the linear layout, when the fragment is created without arguments.
     */
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private List<SupplierInvoiceItemEntity> mItemEntities = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InvoiceBeginOrderItemSelectionFragment() {
    }

    /**
     * Puts the column count in the arguments bundle so that it survives the framework recreating
     * the fragment through the empty constructor.
     */
    public static InvoiceBeginOrderItemSelectionFragment newInstance(int columnCount) {
        InvoiceBeginOrderItemSelectionFragment fragment = new InvoiceBeginOrderItemSelectionFragment();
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
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // Makes the activity window resize when the soft keyboard opens, so the list shrinks
        // instead of being covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Zero, negative values and 1 all select the linear layout; for example,
            // newInstance(3) gives a three-column grid.
            if (mColumnCount <= 1)
            {
               LinearLayoutManager manager = new LinearLayoutManager(context);
               // Reverse layout and stack-from-end are set as a pair; changing either one moves
               // where item 0 and a short list are drawn.
               manager.setReverseLayout(true);
               manager.setStackFromEnd(true);
               recyclerView.setLayoutManager(manager);
            }
            else
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            // The adapter gets the list object held at this moment and the listener set in
            // onAttach, which runs earlier in the lifecycle.
            recyclerView.setAdapter(mAdapter = new InvoiceBeginOrderItemSelectionAdapter(mItemEntities, mListener));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at once when the host does not implement the callback
        // interface.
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
     * Replaces only the held reference, and an adapter that is already built keeps the previous
     * list, so call this before onCreateView.
     */
    public void setItemEntities(List<SupplierInvoiceItemEntity> mItemEntities) {
        this.mItemEntities = mItemEntities;
    }

    /**
     * Uses the adapter, so it works only after onCreateView has run with a RecyclerView root.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemSelectionListInteractionListener {
        /**
         * Called by the adapter with the entity the user picked.
         */
        void onItemSelectionListInteraction(SupplierInvoiceItemEntity supplierInvoiceItemEntity);
    }
}
