/*
 * Shows the entry certificate product lines chosen so far in a RecyclerView backed by
 * EntryCertificateItemListAdapter, and passes a tapped line to the host activity. The host gives
 * the list through setItemEntities before the view is built and calls refreshList after changing
 * it. In single-column mode, the linear layout is reversed and stacked from the end.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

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
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class EntryCertificateItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    /**
     * Not final: setItemEntities replaces the whole reference instead of refilling it.
     */
    private List<EntryCertificateItemEntity> mItemEntities = new ArrayList<>();
    private EntryCertificateItemListAdapter mAdapter;
    public EntryCertificateItemSelectionFragment() {
    }

    @SuppressWarnings("unused")
    public static EntryCertificateItemSelectionFragment newInstance(int columnCount) {
        EntryCertificateItemSelectionFragment fragment = new EntryCertificateItemSelectionFragment();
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
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // Resize mode shrinks the list when the keyboard opens, so the rows stay visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                // Reversed layout puts item 0 at the bottom and the last item at the top, so
                // counter 1 appears at the bottom; stacking from the end keeps a short list
                // anchored at the bottom.
                manager.setReverseLayout(true);
                manager.setStackFromEnd(true);

                recyclerView.setLayoutManager(manager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter keeps the list reference present now, so a later setItemEntities call
            // does not reach an adapter that already exists.
            mAdapter = new EntryCertificateItemListAdapter(mItemEntities, mListener);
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
            // The host must implement the listener, or attaching fails with a RuntimeException.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the host activity is not referenced after detach; the existing adapter still
        // holds the instance it received.
        mListener = null;
    }

    /**
     * Only changes the shown rows if called before onCreateView builds the adapter; after that,
     * the caller must change the same list object instead.
     */
    public void setItemEntities(List<EntryCertificateItemEntity> itemEntityList) {
        mItemEntities = itemEntityList;
    }

    /**
     * Must be called after onCreateView, since mAdapter is only set there when the inflated view
     * is a RecyclerView; it redraws every row from the adapter's list.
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
        void onItemSelectionListInteraction(EntryCertificateItemEntity entity);
    }
}
