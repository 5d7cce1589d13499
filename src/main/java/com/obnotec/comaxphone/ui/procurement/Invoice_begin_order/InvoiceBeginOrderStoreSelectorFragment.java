/*
 * Lets the user pick a store from a searchable list. The host passes all stores through
 * setSelectionList. The adapter shows mPartialSelectionList, the same list object that the search
 * callbacks clear and refill. Submitting a query keeps the stores whose name or code contains it,
 * and clearing the query restores them all. The adapter gets the host listener when the view is
 * built.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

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

public class InvoiceBeginOrderStoreSelectorFragment extends Fragment {
    private OnSelectorItemInteractionListener mListener;
    private ArrayList<StoreEntity> mSelectionList = new ArrayList<>();
    /**
     * Shown list. The adapter holds this object, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<ISelectorEntity> mPartialSelectionList = new ArrayList<>();
    private RecyclerView list;
    private SearchView selector_searchview;
    InvoiceBeginOrderStoreSelectorAdapter mAdapter;

    public static InvoiceBeginOrderStoreSelectorFragment newInstance(int columnCount) {
        InvoiceBeginOrderStoreSelectorFragment fragment = new InvoiceBeginOrderStoreSelectorFragment();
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
        list = view.findViewById(R.id.list);
        selector_searchview = view.findViewById(R.id.selector_searchview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // onAttach runs before onCreateView and sets mListener, so the adapter receives the host.
        mAdapter = new InvoiceBeginOrderStoreSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Filtering runs only on submit and uses case-sensitive substring matching on name
                // and code; a blank submit leaves the list as it is. Returning false lets the
                // search view also handle the submit.
                if (s != null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (ISelectorEntity item : mSelectionList) {
                        if (item.getName().contains(s.trim()) || item.getKod().contains(s.trim()))
                            mPartialSelectionList.add(item);

                    }
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Typing does not filter; only clearing the text restores every store and marks
                // the change as handled.
                if (s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    return true;
                }

                return false;
            }
        });
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Replaces the full list but appends to the shown list. Calling it before the view exists
     * makes the selector open with every store, and each further call appends the stores to the
     * shown list again until the next search rebuilds it.
     */
    public void setSelectionList(ArrayList<StoreEntity> selectionList) {
        mSelectionList = selectionList;
        mPartialSelectionList.addAll(selectionList);
    }

    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(ISelectorEntity item);

        void setOnNextButtonVisibility(int visibility);
    }
}
