/*
 * Shows a list of transfer certificate items in a RecyclerView, either as a single reversed column
 * or as a grid, depending on the column count passed to newInstance. The host activity must
 * implement OnItemSelectionListInteractionListener. onAttach stores it before onCreateView, where
 * it is handed to the adapter together with the current item list. Callers supply items with
 * setItemEntities and call refreshList after changing them; refreshList relies on the adapter that
 * onCreateView creates.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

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
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TransferItemSelectionFragment extends Fragment {

    /**
     * Key under which newInstance stores the column count in the arguments bundle, read back in
     * onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment has no arguments, which selects the linear layout.
     */
    private int mColumnCount = 1;
    private TransferItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    private TransferItemSelectionAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter can be built even if setItemEntities is never called.
     */
    private List<TransferCertificateItemEntity> mItemEntities = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferItemSelectionFragment() {
    }

    /**
     * Storing the count in the arguments rather than a field lets it survive when the fragment
     * manager re-creates the fragment with the empty constructor.
     */
    @SuppressWarnings("unused")
    public static TransferItemSelectionFragment newInstance(
            int columnCount) {
        TransferItemSelectionFragment fragment = new TransferItemSelectionFragment();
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
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Any count of 1 or less, including 0 or negatives, gives a vertical list; reverse
            // layout with stack-from-end puts the first item at the bottom. A count of 3 gives a
            // three-column grid.
            if (mColumnCount <= 1) {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter gets whatever list mItemEntities references now, so a list set later
            // with setItemEntities only reaches it if the view is created again.
            mAdapter = new TransferItemSelectionAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails immediately at attach time with a
        // RuntimeException.
        if (context instanceof TransferItemSelectionFragment.OnItemSelectionListInteractionListener) {
            mListener = (TransferItemSelectionFragment.OnItemSelectionListInteractionListener) context;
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

    public void setItemEntities(List<TransferCertificateItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Only tells the adapter to redraw. Items must already be in the list the adapter was built
     * with.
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
        void onItemSelectionListInteraction(TransferCertificateItemEntity item);
    }
}
