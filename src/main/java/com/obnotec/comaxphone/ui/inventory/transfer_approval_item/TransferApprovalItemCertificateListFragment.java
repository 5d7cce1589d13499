/*
 * Shows transfer certificates in a RecyclerView and passes row taps and print taps to the host
 * activity. The host must implement OnListFragmentInteractionListener: onAttach stores it or
 * throws, and onCreateView hands it to a new adapter built over the fragment's own list.
 * setTransferCertificateArrayList refills that same list in place. Data set before the view exists
 * is shown once the adapter is built, and data set later reaches the adapter through
 * notifyDataSetChanged. The column count from newInstance chooses a linear or a grid layout.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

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
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Transfer Certificate.
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class TransferApprovalItemCertificateListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Owned by the fragment and shared with the adapter. It is only cleared and refilled, never
     * replaced, so the adapter's reference stays current.
     */
    private List<TransferCertificate> mTransferCertificateArrayList = new ArrayList<>();
    private TransferApprovalItemCertificateAdapter mRecyclerViewAdapter;

    public TransferApprovalItemCertificateListFragment() {
    }

    /**
     * Puts the column count in the arguments bundle, so onCreate can read it again after the
     * system recreates the fragment.
     */
    public static TransferApprovalItemCertificateListFragment newInstance(int columnCount) {
        TransferApprovalItemCertificateListFragment fragment = new TransferApprovalItemCertificateListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to one column when the key is missing.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT, 1);
        }
    }

    public void setTransferCertificateArrayList(List<TransferCertificate> mTransferCertificateArrayList) {
        // Clear, then addAll, replaces the old contents. If the caller passes this same list
        // object, the clear empties it first and the result is an empty list.
        this.mTransferCertificateArrayList.clear();
        this.mTransferCertificateArrayList.addAll(mTransferCertificateArrayList);
        // The adapter is null until onCreateView runs; in that case the refilled list is shown
        // when the adapter is built.
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_approval_item_certificate_list, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // Zero or less also gives a single-column list. For example, 0 or 1 give a linear list and
        // 3 gives a three-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // Reads mListener, which onAttach has already set, because a fragment is attached before
        // its view is created.
        mRecyclerViewAdapter = new TransferApprovalItemCertificateAdapter(mTransferCertificateArrayList, mListener);
        recyclerView.setAdapter(mRecyclerViewAdapter);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the fragment's own reference is cleared; the adapter keeps the listener it was
        // given in onCreateView.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onDocSelectedFragmentInteraction(TransferCertificate item);

        void onDocPrintFragmentInteraction(TransferCertificate item);
    }
}
