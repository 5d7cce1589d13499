/*
 * Shows item certificate entities in a RecyclerView and reports taps and keyboard requests to the
 * host activity, which onAttach requires to implement the listener interface. The column count
 * from the arguments decides between a reversed linear list and a grid. Callers push data through
 * setItemEntities, which works only after onCreateView has built the adapter and RecyclerView.
 * Before that, the update is silently lost, although the list reference is still stored. onDetach
 * clears the listener field, but the adapter keeps the instance it was built with.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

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
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class TransferToFreezingItemSelectionFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    RecyclerView recyclerView;
    /**
     * Defaults to one column, which selects the linear list.
     */
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    /**
     * Starts as an empty list so the adapter built in onCreateView always has a non-null list
     * before any data arrives.
     */
    private List<TransferTofreezingItemCertificateEntity> mItemEntities = new ArrayList<>();
    private TransferToFreezingItemSelectionAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferToFreezingItemSelectionFragment() {
    }

    /**
     * Stores the column count in the arguments bundle so the value is restored when the fragment
     * manager recreates the fragment through the empty constructor.
     */
    public static TransferToFreezingItemSelectionFragment newInstance(int columnCount) {
        TransferToFreezingItemSelectionFragment fragment = new TransferToFreezingItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, and 0 still selects the linear layout.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // Resizes the window for the soft keyboard so it does not cover the list.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The layout manager and adapter are installed only when the inflated root is itself a
            // RecyclerView. Otherwise recyclerView and mAdapter stay null.
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                LinearLayoutManager llms = new LinearLayoutManager(context);
                // Reverse layout draws item 0 at the bottom with later items above it. That is why
                // setItemEntities scrolls to the last index to bring the newest entry into view.
                llms.setReverseLayout(true);
                llms.setStackFromEnd(true);
                recyclerView.setLayoutManager(llms);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // mListener is already set here, because onAttach runs before onCreateView in the
            // fragment lifecycle.
            mAdapter = new TransferToFreezingItemSelectionAdapter(mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            // Fails at attach time, so every later call through mListener can assume the host
            // type.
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
     * Steps run in this order: update the adapter, scroll, then hide the keyboard. With five
     * entries it scrolls to index 4, and an empty list skips the scroll. If the view is not built
     * yet, the null adapter throws, the exception is caught, and the remaining steps are skipped.
     */
    public void setItemEntities(List<TransferTofreezingItemCertificateEntity> list) {
        this.mItemEntities = list;
        try {
            mAdapter.setmValues(mItemEntities);
            if (mItemEntities.size() > 0) {
                recyclerView.scrollToPosition(mItemEntities.size() - 1);
            }
            mListener.hideKeyboard();
        } catch (Exception ex) {

        }
    }

    /**
     * Redraws rows after the current list was changed in place. Needs onCreateView to have created
     * mAdapter.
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
         * Receives the entity of the tapped row.
         */
        void onItemSelectionListInteraction(TransferTofreezingItemCertificateEntity certificateEntity);

        /**
         * Called after each list update in setItemEntities that gets past the adapter call.
         */
        void hideKeyboard();
    }
}
