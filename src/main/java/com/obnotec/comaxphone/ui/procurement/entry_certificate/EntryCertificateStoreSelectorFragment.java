/*
 * Lists stores so the user can pick a source store, with a search box that filters the list. The
 * host passes the stores through setSelectionList before the view is built. The adapter shares
 * mPartialSelectionList, and the search callbacks refill that list in place and then notify the
 * adapter. The attached activity, as OnSelectorItemInteractionListener, is handed to the adapter
 * when it is built.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.annotation.SuppressLint;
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

public class EntryCertificateStoreSelectorFragment extends Fragment {

    private OnSelectorItemInteractionListener mListener;
    private RecyclerView list;
    private SearchView selector_searchview;
    EntryCertificateStoreSelectorAdapter mAdapter;
    /**
     * The full store list, used as the source for every search.
     */
    private ArrayList<StoreEntity> mSelectionList = new ArrayList<>();
    /**
     * The subset on screen. It is the same list object the adapter gets, so clearing or adding
     * here changes what the adapter shows.
     */
    private ArrayList<ISelectorEntity> mPartialSelectionList = new ArrayList<>();

    public EntryCertificateStoreSelectorFragment() {
    }

    public static EntryCertificateStoreSelectorFragment newInstance(int columnCount) {
        return new EntryCertificateStoreSelectorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_store_selector, container, false);

        list = view.findViewById(R.id.list);
        selector_searchview = view.findViewById(R.id.selector_searchview);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener comes from onAttach, which runs before onCreateView.
        mAdapter = new EntryCertificateStoreSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Filtering runs only on submit: a store is kept when its name or code contains
                // the trimmed query as a case-sensitive substring. A blank submit changes nothing.
                if (newText != null && !newText.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (ISelectorEntity entity : mSelectionList)
                        if (entity.getName().contains(newText.trim()) || entity.getKod().contains(newText.trim()))
                            mPartialSelectionList.add(entity);
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query shows the full list again. Typing without submitting does not
                // filter.
                if (newText.trim().equals("")) {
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
        // The host activity must implement the selector listener, or attaching throws.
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
     * Appends to the shown list without clearing it first, and replaces the full list by
     * reference.
     */
    public void setSelectionList(ArrayList<StoreEntity> list) {
        mSelectionList = list;
        mPartialSelectionList.addAll(list);
    }


    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(ISelectorEntity entity);

        void setOnNextButtonVisibility(int visibility);
    }

}
