/*
 * Hosts the supplier picker list. The column count passed to newInstance chooses a linear or a
 * grid layout. The host activity must implement the selection listener, or attaching throws.
 * setValues refills the same list object that the adapter holds, so one notifyDataSetChanged
 * refreshes the rows.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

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

public class RefundCertificateSupListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Final and shared with the adapter; it is refilled in place and never reassigned, which keeps
     * the adapter's reference valid.
     */
    private final List<SupplierEntity> mValues = new ArrayList<>();
    private int mColumnCount = 1;
    private OnSupListFragmentInteractionListener mListener;

    public RefundCertificateSupListFragment() {
    }

    /**
     * The column count is stored in the arguments rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static RefundCertificateSupListFragment newInstance(int columnCount) {
        RefundCertificateSupListFragment fragment = new RefundCertificateSupListFragment();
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
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);
        // The adapter is attached only when the layout's root is a RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Any count of 1 or less, including 0 or a negative number, gives a single-column
            // linear list.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so the adapter receives the host activity as its
            // listener.
            recyclerView.setAdapter(new RefundCertificateSupListAdapter(mValues, mListener));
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
        // Only this field is cleared; an adapter already built keeps the listener it was given.
        mListener = null;
    }

    /**
     * Can be called before the view exists; the list is filled anyway and an adapter created later
     * shows it.
     */
    public void setValues(List<SupplierEntity> suppliers) {
        mValues.clear();
        mValues.addAll(suppliers);
        View view = getView();
        // getAdapter is called a second time after this check; that second call is not checked for
        // null.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).getAdapter().notifyDataSetChanged();
        }
    }

    public interface OnSupListFragmentInteractionListener {
        void onSupListFragmentInteraction(SupplierEntity item);
    }
}
