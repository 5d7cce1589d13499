/*
 * Shows a list of suppliers in a RecyclerView and reports a tapped supplier to the host activity.
 * The host must implement OnSupListFragmentInteractionListener; onAttach stores it, and
 * onCreateView hands it to the adapter together with mValues. mValues is the same list instance
 * the adapter reads, so setValues refills that list in place and then refreshes the adapter if the
 * view already exists. Arguments from newInstance choose between a one-column list and a grid.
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
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnSupListFragmentInteractionListener}
 * interface.
 */
public class SupplierInvoiceSupListFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count and onCreate reads it back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1, a plain vertical list, when the fragment is built without arguments.
     */
    private int mColumnCount = 1;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnSupListFragmentInteractionListener mListener;
    /**
     * Final because the adapter keeps a reference to this exact list; setValues must mutate it
     * rather than replace it, or the adapter would keep showing the old data.
     */
    private final List<SupplierEntity> mValues = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SupplierInvoiceSupListFragment() {
    }

    @SuppressWarnings("unused")
    public static SupplierInvoiceSupListFragment newInstance(int columnCount) {
        SupplierInvoiceSupListFragment fragment = new SupplierInvoiceSupListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created with the bare constructor, and the
        // default of one column is then kept.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Any count of 1 or less, including 0 or a negative value, gives a linear list; for
            // example 3 gives a grid of three columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so mListener is already set when it is passed
            // here.
            recyclerView.setAdapter(new SupplierInvoiceSupListAdapter(mValues, mListener));
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive selection callbacks.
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
        mListener = null;
    }

    /**
     * Can be called before the view exists: the data is then only stored, and the adapter created
     * later in onCreateView picks it up from the shared list.
     */
    public void setValues(List<SupplierEntity> supplierEntities) {
        mValues.clear();
        mValues.addAll(supplierEntities);
        if (getView() instanceof RecyclerView && ((RecyclerView) getView()).getAdapter() != null) {
            ((RecyclerView) getView()).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface OnSupListFragmentInteractionListener {
        /**
         * Called by the adapter with the supplier whose row was tapped.
         */
        void onSupListFragmentInteraction(SupplierEntity item);
    }
}
