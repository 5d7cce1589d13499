/*
 * Hosts the list of supplier invoice items and forwards a tapped item to the host activity.
 * newInstance stores the column count in the arguments, and onCreate reads it back. onAttach takes
 * the host as the listener. onCreateView builds the adapter over the current item list and that
 * listener. The host hands the list in with setItemEntities and calls refreshList after changing
 * it.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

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
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SupplierInvoiceItemSelectionFragment extends Fragment {

    /**
     * Arguments key for the column count. Arguments survive fragment recreation, unlike plain
     * fields.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnItemSelectionListInteractionListener mListener;
    private SupplierInvoiceItemListAdapter mAdapter;
    /**
     * Defaults to one column when no arguments are set.
     */
    private int mColumnCount = 1;
    /**
     * Starts empty so the adapter always has a list, even if setItemEntities is never called.
     */
    private List<SupplierInvoiceItemEntity> mItemEntities =new ArrayList<>();


    public static SupplierInvoiceItemSelectionFragment newInstance(int columnCount) {
        SupplierInvoiceItemSelectionFragment fragment = new SupplierInvoiceItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this before the view is created. The adapter keeps the list it received in
     * onCreateView, so a list set later does not reach it.
     */
    public void setItemEntities(List<SupplierInvoiceItemEntity> itemEntities) {
        mItemEntities = itemEntities;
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
        // The adapter is created only when the layout root is a RecyclerView, and refreshList
        // depends on it.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // With one column, the reversed layout puts position 0 at the bottom, and stacking
            // from the end anchors the list to the bottom edge. With more columns, a plain grid is
            // used.
            if (mColumnCount <= 1) {

                LinearLayoutManager manager=new LinearLayoutManager(context);
                manager.setReverseLayout(true);
                manager.setStackFromEnd(true);
                recyclerView.setLayoutManager(manager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so mListener is already the host at this point.
            mAdapter = new SupplierInvoiceItemListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Redraws all rows after the owner has changed the list in place. This requires onCreateView
     * to have created the adapter.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Lets the host receive the entity of the row that was tapped.
     */
    public interface OnItemSelectionListInteractionListener {

        void onItemSelectionListInteraction(SupplierInvoiceItemEntity item);

    }
}
