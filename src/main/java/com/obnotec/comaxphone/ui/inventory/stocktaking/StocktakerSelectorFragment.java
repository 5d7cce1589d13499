/*
 * Lets the user choose a stocktaker from a list that can be narrowed by name or code, and the host
 * activity receives choices through OnSelectorItemInteractionListener. setSelectionList supplies
 * the full list and copies its entries into a second list, which the adapter displays. Searching
 * rebuilds that second list in place and notifies the adapter. onStart hides the host's search
 * view and Next button and sets its toolbar title each time the fragment starts.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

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
import com.obnotec.comaxphone.database.entities.StocktakerEntity;

import java.util.ArrayList;

public class StocktakerSelectorFragment extends Fragment implements View.OnClickListener {

    private OnSelectorItemInteractionListener mListener;
    /**
     * The full set from the last setSelectionList call; search results are picked from here.
     */
    private ArrayList<StocktakerEntity> mSelectionList = new ArrayList<>();
    /**
     * The list the adapter displays; this field is never reassigned, only cleared and refilled, so
     * the adapter keeps a valid reference.
     */
    private ArrayList<StocktakerEntity> mPartialSelectionList = new ArrayList<>();
    private RecyclerView list;
    private SearchView selector_searchview;
    private StocktakingActivity root;

    StocktakerSelectorAdapter mAdapter;

    public StocktakerSelectorFragment() {
    }

    @SuppressWarnings("unused")
    public static StocktakerSelectorFragment newInstance(int columnCount) {
        StocktakerSelectorFragment fragment = new StocktakerSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a StocktakingActivity, and any other host throws
        // ClassCastException here; onAttach has already run, so getActivity is set.
        root = (StocktakingActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_selector, container, false);

        list = (RecyclerView) view.findViewById(R.id.list);
        selector_searchview = (SearchView) view.findViewById(R.id.selector_searchview);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener was set in onAttach, which runs before onCreateView, so the adapter receives
        // the host.
        mAdapter = new StocktakerSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        selector_searchview.setQueryHint("בחר סופר מלאי");

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryText) {
                // Filtering happens only on submit and only for a query that is not blank, so a
                // blank submit leaves the shown rows unchanged.
                if (queryText != null && !queryText.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (StocktakerEntity se : mSelectionList) {
                        // A case-sensitive substring match of the trimmed query against name or
                        // code, so query "7" keeps codes "7", "17" and "70".
                        if (se.getName().contains(queryText.trim()) || se.getKod().contains(queryText.trim())) {
                            mPartialSelectionList.add(se);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query restores the full list; text that is not blank filters
                // nothing until it is submitted.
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
    public void onStart() {
        super.onStart();
        setupActivityView();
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

    public void setupActivityView() {
        // Runs from onStart, so these activity settings are reapplied every time the fragment
        // starts, even if another screen has changed them.
        root.setSearchViewVisibility(View.GONE);
        root.setToolbarTitle(R.string.programs_stocktaking);
        root.setOnNextButtonVisibility(View.GONE);
    }

    public void setSelectionList(ArrayList<StocktakerEntity> list) {
        // The reference is kept without copying, and the entries are appended to the shown list
        // without clearing it, so a second call adds to what is already shown. Nothing notifies
        // the adapter here, so after the view exists the new rows appear at the next notification.
        mSelectionList = list;
        mPartialSelectionList.addAll(list);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(StocktakerEntity item);
    }
}
