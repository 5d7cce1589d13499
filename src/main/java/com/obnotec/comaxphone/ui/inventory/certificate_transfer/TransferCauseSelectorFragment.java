/*
 * Presents a searchable list of ISelectorEntity choices. setSelectionList stores the full list and
 * copies its elements into a second, filtered list, and the adapter displays that filtered list.
 * Submitting a non-blank query refills the filtered list with entries whose name or kod contains
 * the trimmed query. Clearing the search text restores every entry. The host must implement
 * OnSelectorItemInteractionListener; onAttach checks this, and the listener is handed to the
 * adapter for selection callbacks. setSelectionList does not notify the adapter, so entries added
 * after the view exists appear only on the next refresh.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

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

import java.util.ArrayList;

public class TransferCauseSelectorFragment extends Fragment {
    /**
     * Full, unfiltered source list; setSelectionList replaces it.
     */
    private ArrayList<ISelectorEntity> mSelectionList = new ArrayList<>();
    /**
     * The list the adapter shows; this object is only cleared and refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private ArrayList<ISelectorEntity> mPartialSelectionList = new ArrayList<>();
    private RecyclerView list;
    TransferCauseSelectorAdapter mAdapter;
    private OnSelectorItemInteractionListener mListener;
    private SearchView selector_searchview;

    public TransferCauseSelectorFragment() {
    }
    /**
     * Creates a plain instance with no arguments; the choices arrive later through
     * setSelectionList.
     */
    public static TransferCauseSelectorFragment newInstance(int columnCount) {
        TransferCauseSelectorFragment fragment = new TransferCauseSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_standard_selector, container, false);
        // Pan mode keeps the search field visible above the soft keyboard by shifting the window
        // instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        list= view.findViewById(R.id.list);
        selector_searchview= view.findViewById(R.id.selector_searchview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // onAttach runs before onCreateView, so the adapter receives the host as its listener.
        mAdapter = new TransferCauseSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);
        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only submissions leave the current filter unchanged.
                if(query!=null && !query.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for(ISelectorEntity item: mSelectionList){
                        // Matching is a case-sensitive substring test on name or kod; for example,
                        // the query " 12 " trims to "12" and matches kod "0120".
                        if(item.getName().contains(query.trim()) || item.getKod().contains(query.trim())){
                            mPartialSelectionList.add(item);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning false lets the SearchView carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied field resets the filter; other text changes do nothing until the
                // user submits.
                if(newText.trim().equals("")){
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    // Returning true marks the change as handled.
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
     * Keeps the caller's list as the source and appends its elements to whatever the displayed
     * list already holds, without clearing it first.
     */
    public void setSelectionList(ArrayList<ISelectorEntity> selectionList){
        mSelectionList = selectionList;
        mPartialSelectionList.addAll(selectionList);
    }
    /**
     * Implemented by the host; it receives the entity chosen in the list.
     */
    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(ISelectorEntity item);
    }
}
