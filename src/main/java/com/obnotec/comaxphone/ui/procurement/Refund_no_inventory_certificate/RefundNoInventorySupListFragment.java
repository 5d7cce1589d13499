/*
 * Shows a list of suppliers in a RecyclerView and reports a chosen supplier to the host activity
 * through OnSupListFragmentInteractionListener. newInstance stores the column count in the
 * arguments, onCreate reads it back, and onCreateView uses it to pick a single-column or grid
 * layout. The host must implement the listener interface, which onAttach checks. Suppliers are
 * supplied through setValues, which refills the one list object that onCreateView gives to the
 * adapter.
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

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of suppliers.
 */
public class RefundNoInventorySupListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnSupListFragmentInteractionListener mListener;
    /**
     * Final and refilled in place by setValues, so the list object passed to the adapter in
     * onCreateView stays the same one this fragment edits.
     */
    private final List<SupplierEntity> mValues = new ArrayList<>();
    public RefundNoInventorySupListFragment() {
    }

    @SuppressWarnings("unused")
    public static RefundNoInventorySupListFragment newInstance(int columnCount) {
        RefundNoInventorySupListFragment fragment = new RefundNoInventorySupListFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 1, 0 or any negative number gives a vertical list; only 2 or more gives a
            // grid with that many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener is already set here because onAttach runs before onCreateView in the
            // fragment lifecycle.
            recyclerView.setAdapter(new RefundNoInventorySupListAdapter(mValues, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnSupListFragmentInteractionListener) {
            mListener = (OnSupListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host activity once it is detached.
        mListener = null;
    }

    /**
     * An empty list leaves no suppliers, and a null list makes addAll throw after the old contents
     * are already cleared.
     */
    public void setValues(List<SupplierEntity> supplierEntityList) {
        mValues.clear();
        mValues.addAll(supplierEntityList);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSupListFragmentInteractionListener {
        void onSupListFragmentInteraction(SupplierEntity item);
    }
}
