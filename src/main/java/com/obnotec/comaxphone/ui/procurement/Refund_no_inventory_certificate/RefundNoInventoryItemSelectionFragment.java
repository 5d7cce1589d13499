/*
 * Shows the item list of a refund-without-inventory document by wiring a RecyclerView to the item
 * adapter, and passes row taps to the hosting context. The column count comes from the arguments
 * bundle that newInstance sets. The listener comes from onAttach, which throws unless the context
 * implements the nested interface. The owner hands in the item list with setItemEntities before
 * the view is built, then changes that list and calls refreshList to redraw it.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;

import java.util.ArrayList;
import java.util.List;

public class RefundNoInventoryItemSelectionFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private RefundNoInventoryItemListAdapter mAdapter;
    /**
     * Starts as an empty list, so the adapter gets a non-null list even if setItemEntities is
     * never called.
     */
    private List<RefundNoInventoryCertificateItemEntity> mItemEntities = new ArrayList<>();
    public RefundNoInventoryItemSelectionFragment() {
    }

    public static RefundNoInventoryItemSelectionFragment newInstance(int columnCount) {
        RefundNoInventoryItemSelectionFragment fragment = new RefundNoInventoryItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the default of one column is kept.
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
            // A count of one or less uses a vertical list. Reverse layout draws position 0 at the
            // bottom, and stacking from the end anchors the content there.
            if (mColumnCount <= 1) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter keeps this exact list reference and the listener as it stands now;
            // onAttach has already set that listener.
            mAdapter = new RefundNoInventoryItemListAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        try {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View decorView = getActivity().getWindow().getDecorView();
            // A null window token means the decor view is not attached yet, so there is no window
            // to hide the keyboard from.
            if (decorView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        } catch (Exception e){}
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only the field is replaced, so the adapter sees the new list only if this runs before
     * onCreateView creates the adapter.
     */
    public void setItemEntities(List<RefundNoInventoryCertificateItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    public void refreshList() {
        // Needs onCreateView to have run first, because mAdapter is null until then.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(RefundNoInventoryCertificateItemEntity item);
    }
}
