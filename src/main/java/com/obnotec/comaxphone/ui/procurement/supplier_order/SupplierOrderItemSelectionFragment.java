/*
 * Shows a list of supplier order items in a RecyclerView, as a single column or as a grid, and
 * hands the host activity's listener to the list adapter. The host supplies the items through
 * setItemEntities and must implement OnItemSelectionListInteractionListener, which onAttach
 * checks. The list and the listener both go to the adapter when the view is created. refreshList
 * then asks that adapter to redraw after the list's contents change.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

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
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SupplierOrderItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private SupplierOrderItemListAdapter mAdapter;
    private List<SupplierOrderItemEntity> mItemEntities = new ArrayList<>();

    public SupplierOrderItemSelectionFragment() {
    }

    @SuppressWarnings("unused")
    public static SupplierOrderItemSelectionFragment newInstance(int columnCount) {
        SupplierOrderItemSelectionFragment fragment = new SupplierOrderItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, as with the no-argument constructor, the count stays at its
            // default of 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Counts of 1 or less, including zero or negative values, give a vertical list; a
            // count of 3 gives a grid three columns wide.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter is built with whatever list mItemEntities holds at this moment, so
            // setItemEntities belongs before the view is created.
            mAdapter = new SupplierOrderItemListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupplierOrderItemSelectionFragment.OnItemSelectionListInteractionListener) {
            mListener = (SupplierOrderItemSelectionFragment.OnItemSelectionListInteractionListener) context;
        } else {
            // The host must implement the listener interface; any other context stops here with a
            // RuntimeException.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        mListener = null;
    }

    public void setItemEntities(List<SupplierOrderItemEntity> items) {
        // Only reassigns the field; an adapter already built in onCreateView is not handed the new
        // list.
        mItemEntities = items;
    }

    public void refreshList() {
        // mAdapter is set only when onCreateView ran with a RecyclerView root, so this is for use
        // after the view exists.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(SupplierOrderItemEntity item);
    }
}
