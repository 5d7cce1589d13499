/*
 * Shows the stores to choose from in a list and filters them by search text. setSelectionList
 * supplies the full list and fills the displayed list. The adapter built in onCreateView shares
 * that displayed list, so filtering rewrites it in place and then notifies the adapter. Picking a
 * row goes through the adapter to the host's listener, which must be provided by the attaching
 * context.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;

import java.util.ArrayList;

public class StoreSelectorFragment extends Fragment {

    private OnSelectorItemInteractionListener mListener;

    private RecyclerView list;
    private SearchView selector_searchview;

    /**
     * Full source list searched by queries; the second list is the one the adapter displays.
     */
    private ArrayList<ISelectorEntity> mSelectionList = new ArrayList<>();
    private ArrayList<ISelectorEntity> mPartialSelectionList = new ArrayList<>();

    StoreSelectorAdapter mAdapter;

    public StoreSelectorFragment() {
        // Required empty public constructor
    }

    public static StoreSelectorFragment newInstance(int columnCount) {
        StoreSelectorFragment fragment = new StoreSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_selector, container, false);

        list = (RecyclerView) rootView.findViewById(R.id.list);
        selector_searchview = (SearchView) rootView.findViewById(R.id.selector_searchview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the listener set in onAttach, which runs before onCreateView.
        mAdapter = new StoreSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only a submitted, non-blank query filters: it keeps items whose name or code
                // contains the trimmed text, case-sensitively, e.g. "12" matches code "0123".
                // Returning false leaves the search view's default handling in place.
                if (s != null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (ISelectorEntity item : mSelectionList) {
                        if (item.getName().contains(s.trim()) || item.getKod().contains(s.trim())) {
                            mPartialSelectionList.add(item);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query restores the full list, so typing alone never narrows the
                // results until the query is submitted.
                if (s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        return rootView;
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
        // The listener is dropped on detach, but the adapter keeps the reference it was given.
        mListener = null;
    }

    /**
     * Keeps the given list by reference as the search source and appends its items to the
     * displayed list without clearing it first.
     */
    public void setSelectionList(ArrayList<ISelectorEntity> list) {
        mSelectionList = list;
        mPartialSelectionList.addAll(list);
    }

    /**
     * Callbacks the host must provide: receiving the chosen item and showing or hiding the next
     * button.
     */
    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(ISelectorEntity item);

        void setOnNextButtonVisibility(int visibility);
    }
}
