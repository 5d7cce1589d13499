/*
 * Shows the gathered tasks, lets the user filter them by number and choose a sort key.
 * setSelectionList supplies the full list in mSelectionList, while mPartialSelectionList is the
 * subset the adapter actually shows. Submitting a query keeps tasks whose task number (sort 1) or
 * wave number (otherwise) contains the text, and clearing the text restores every task. The
 * spinner position becomes sort and is passed to the adapter's orderTasks. The host must implement
 * OnTaskInteractionListener, which onAttach stores before onCreateView hands it to the adapter.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

public class TasksSelectorFragment extends Fragment {
    private OnTaskInteractionListener mListener;
    private RecyclerView list;
    private SearchView selector_searchview;
    private EditText searchEditText;
    TasksSelectorAdapter mAdapter;
    private List<TaskGathering> mSelectionList = new ArrayList<>();
    /**
     * The adapter holds this exact list, so filtering clears and refills it in place rather than
     * assigning a new one.
     */
    private ArrayList<TaskGathering> mPartialSelectionList = new ArrayList<>();
    private LinearLayout sort_ll;
    private Spinner order_by_spnr;
    /**
     * 0 sorts and searches by wave, 1 by task, matching the spinner positions.
     */
    int sort = 0;

    public TasksSelectorFragment() {

    }

    public static TasksSelectorFragment newInstance(int sortType) {
        TasksSelectorFragment fragment = new TasksSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_selector_og, container, false);

        list = (RecyclerView) view.findViewById(R.id.list);
        selector_searchview = (SearchView) view.findViewById(R.id.selector_searchview);
        sort_ll = view.findViewById(R.id.sort_ll);
        order_by_spnr = view.findViewById(R.id.order_by_spnr);
        selector_searchview.setQueryHint("הקש משימה");
        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // Inner text field of the SearchView
        int id = selector_searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = selector_searchview.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        // Set the adapter
        Context context = getContext();
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps the listener value present now, which onAttach has set because attach
        // happens before view creation.
        mAdapter = new TasksSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);
        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query != null && !query.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (TaskGathering itemgroup : mSelectionList) {
                        if (sort == 1)
                        {
                            // Matching is by substring of the decimal number, e.g. query "12"
                            // matches task 3120 because "12" occurs in "3120".
                            if (String.valueOf(itemgroup.getTask()).contains(query.trim()))
                                mPartialSelectionList.add(itemgroup);
                        }else {
                            if (String.valueOf(itemgroup.getWave()).contains(query.trim()))
                                mPartialSelectionList.add(itemgroup);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Re-sorts the filtered results with the current key so they follow the same
                    // order as the full list.
                    mAdapter.orderTasks(sort);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty or blank text restores the full list; non-blank text waits for a submit
                // before filtering.
                if (newText.trim().equals("")) {
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.orderTasks(sort);
                    return true;
                }
                return false;
            }
        });
        sort_ll.setVisibility(View.VISIBLE);
        // Entry order fixes the mapping: position 0 is wave, position 1 is task, and the position
        // is stored directly in sort.
        String[] choices = new String[]{"גל","משימה"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item ,choices);
        order_by_spnr.setAdapter(arrayAdapter);
        order_by_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sort = position;
                // Clears the search text so the user starts a new search under the new key, then
                // reorders the adapter list with it.
                selector_searchview.setQuery("", false);
                mAdapter.orderTasks(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTaskInteractionListener) {
            mListener = (OnTaskInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Keeps the given list as the search source and appends its items to the displayed list
     * without clearing that list first.
     */
    public void setSelectionList(List<TaskGathering> mSelectionList) {
        this.mSelectionList = mSelectionList;
        mPartialSelectionList.addAll(mSelectionList);
    }

    public interface OnTaskInteractionListener {
        void onTaskSelected(TaskGathering od);
    }
}
