/*
 * Shows a searchable list of selectable entities and reports the tapped one to the host activity.
 * The fragment keeps the full list and a displayed subset; the adapter is given the subset object
 * itself, so the search handlers change that list in place and then call notifyDataSetChanged.
 * Submitting a non-blank query narrows the subset, and clearing the query restores the full list.
 * The host must supply the entries through setSelectionList and must implement
 * OnSelectorItemInteractionListener, which the adapter is given for tap callbacks.
 */
package com.obnotec.comaxphone.ui.new_item_creation;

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

public class NewItemCreationSelectorFragment extends Fragment {

    private OnSelectorItemInteractionListener mListener;

    NewItemCreationSelectorAdapter mAdapter;
    private SearchView selector_searchview;
    /**
     * Full list as handed in by setSelectionList.
     */
    private ArrayList <ISelectorEntity> mSelectionList = new ArrayList<>();
    /**
     * The displayed list; it is the same object the adapter holds, so it must be changed in place,
     * never replaced.
     */
    private ArrayList <ISelectorEntity> mPartialSelectionList = new ArrayList<>();
    private RecyclerView list;

    public NewItemCreationSelectorFragment() {
    }

    public static NewItemCreationSelectorFragment newInstance(int columnCount) {
        NewItemCreationSelectorFragment fragment = new NewItemCreationSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_new_item_creation_selector, container, false);

        list = v.findViewById(R.id.list);
        selector_searchview = v.findViewById(R.id.selector_searchview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewItemCreationSelectorAdapter( mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);
        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Filtering runs only on submit, with a case-sensitive substring match on name or
                // code. For example "12" keeps an entry with code "3120". Blank queries are
                // ignored.
                if(newText != null && !newText.trim().equals(""))
                {
                    mPartialSelectionList.clear();
                    for (ISelectorEntity entity: mSelectionList
                         ) {
                        if(entity.getName().contains(newText.trim()) || entity.getKod().contains(newText.trim()))
                            mPartialSelectionList.add(entity);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning false lets the SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not filter; only an emptied query resets the displayed list to every
                // entry.
                if(newText.trim().equals("")){
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
                else return false;
            }
        });


        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws a RuntimeException.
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
     * Keeps the given list by reference and appends its entries to the displayed list without
     * clearing it first. Calling it before onCreateView means the adapter starts with those
     * entries.
     */
    public void setSelectionList(ArrayList<ISelectorEntity> list) {
        this.mSelectionList = list;
        this.mPartialSelectionList.addAll(mSelectionList);
    }

    public interface OnSelectorItemInteractionListener {
        void onSelectorItemInteraction(ISelectorEntity selectedItem);
    }
}
