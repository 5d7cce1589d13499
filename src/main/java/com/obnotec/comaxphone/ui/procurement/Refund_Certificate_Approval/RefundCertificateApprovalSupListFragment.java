/*
 * Shows suppliers in a list or a grid and forwards a tapped supplier to the host through
 * OnSupListFragmentInteractionListener. The fragment owns its supplier list, and setValues copies
 * entries into it. Because the adapter reads that same list, values set before or after the view
 * exists both appear. The column count comes from arguments set by newInstance; one or fewer gives
 * a list, more gives a grid. The host must implement the interface, or attaching throws.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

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
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of suppliers.
 */
public class RefundCertificateApprovalSupListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Final and shared with the adapter by reference, so setValues clears and refills it rather
     * than replacing it.
     */
    private final List<SupplierEntity> mValues = new ArrayList<>();
    private OnSupListFragmentInteractionListener mListener;
    /**
     * Stays 1 when the fragment is built with the plain constructor, as the activity does, which
     * gives a single-column list.
     */
    private int mColumnCount = 1;

    public RefundCertificateApprovalSupListFragment() {
    }

    /**
     * The column count goes into the arguments so the value is still there if the system recreates
     * the fragment.
     */
    public static RefundCertificateApprovalSupListFragment newInstance(int columnCount) {
        RefundCertificateApprovalSupListFragment fragment = new RefundCertificateApprovalSupListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default of 1 remains. A bundle lacking the key returns 0, which
        // also selects a linear list.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so mListener already holds the host when the
            // adapter receives it.
            recyclerView.setAdapter(new RefundCertificateApprovalSupListAdapter(mValues, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Before onCreateView, getView returns null and only the list is filled; the adapter built
     * later reads it. Once the list is shown, the adapter is told to redraw.
     */
    public void setValues(List<SupplierEntity> values) {
        mValues.clear();
        mValues.addAll(values);
        View view = getView();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSupListFragmentInteractionListener {
        void onSupListFragmentInteraction(SupplierEntity item);
    }
}
