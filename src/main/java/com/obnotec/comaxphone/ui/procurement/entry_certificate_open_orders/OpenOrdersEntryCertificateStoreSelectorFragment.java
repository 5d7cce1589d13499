/*
 * Shows a searchable list of stores for the host activity to choose from. The host passes the full
 * store list through setSelectionList. That list is copied into the working list the adapter
 * displays, and the search view rebuilds the working list in place. Submitting a non-blank query
 * keeps only the matching stores. Clearing the text restores all of them. The host activity must
 * implement OnSelectorItemInteractionListener, and onAttach fetches it before onCreateView passes
 * it to the adapter.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnSelectorItemInteractionListener} interface.
 */
public class OpenOrdersEntryCertificateStoreSelectorFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so the adapter is built with a non-null
     * listener.
     */
    private OnSelectorItemInteractionListener mListener;

    private RecyclerView list;
    private SearchView selector_searchview;
    OpenOrdersEntryCertificateStoreSelectorAdapter mAdapter;
    /**
     * mSelectionList holds every store. mPartialSelectionList is the same list object the adapter
     * was given, so it is only changed in place with clear and addAll. If it were reassigned, the
     * adapter would keep showing the old list.
     */
    private ArrayList<StoreEntity> mSelectionList = new ArrayList<>();
    private ArrayList<ISelectorEntity> mPartialSelectionList = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OpenOrdersEntryCertificateStoreSelectorFragment() {
    }

    @SuppressWarnings("unused")
    public static OpenOrdersEntryCertificateStoreSelectorFragment newInstance(int columnCount) {
        // Returns a fragment with no arguments bundle. The stores arrive later through
        // setSelectionList.
        OpenOrdersEntryCertificateStoreSelectorFragment fragment = new OpenOrdersEntryCertificateStoreSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_selector, container, false);

        list = (RecyclerView) view.findViewById(R.id.list);
        selector_searchview = (SearchView) view.findViewById(R.id.selector_searchview);

        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // Set the adapter
        mAdapter = new OpenOrdersEntryCertificateStoreSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        // Sets ADJUST_PAN on the host window so the on-screen keyboard pans the layout instead of
        // resizing it while searching.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering happens only on submit, and a null or blank query leaves the list
                // unchanged. The match is a case-sensitive substring test of the trimmed query
                // against name or kod. For example, the query "1" against stores kod "12" and "34"
                // keeps only the first.
                if (query != null && !query.trim().equals("")) {
                    mPartialSelectionList.clear();

                    for (ISelectorEntity entity : mSelectionList) {
                        if (entity.getName().contains(query.trim()) || entity.getKod().contains(query.trim())) {
                            mPartialSelectionList.add(entity);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
                // Returning false leaves the SearchView to run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the search text puts every store back. Non-blank typing does not filter
                // and returns false.
                if (newText.trim().equals("")) {
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnSelectorItemInteractionListener) {
            mListener = (OnSelectorItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSelectorItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Keeps the caller's list by reference for later filtering and appends its stores to the shown
     * list. The adapter is not notified here, so stores added after the list is drawn show only
     * after the next filter or reset.
     */
    public void setSelectionList(ArrayList<StoreEntity> selectionList) {
        this.mSelectionList = selectionList;
        mPartialSelectionList.addAll(this.mSelectionList);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be
     * communicated to the activity and potentially other fragments contained
     * in that activity.
     */
    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(ISelectorEntity item);
        void setOnNextButtonVisibility(int visibility);

    }
}
