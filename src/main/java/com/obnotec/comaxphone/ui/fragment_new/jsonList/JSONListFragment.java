/*
 * Shows a JSONArray in a RecyclerView through JSONListAdapter, as a single list or a grid
 * depending on the "column-count" argument. The host context must implement
 * IItemListAdapterListener; onAttach captures it and onCreateView hands it to the adapter, so
 * attach has to come before view creation. Items set before the view exists wait in the array
 * field and seed the adapter; items set afterwards go straight into the adapter.
 */
package com.obnotec.comaxphone.ui.fragment_new.jsonList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 */
public class JSONListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Stays 1, a vertical list, when there are no arguments; getInt returns 0 for a missing key,
     * and 0 also takes the list branch.
     */
    private int mColumnCount = 1;
    private IItemListAdapterListener mListener;
    private JSONListAdapter mAdapter;

    /**
     * Keeps items that were set before the view existed so that onCreateView can seed the adapter
     * with them.
     */
    JSONArray array;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public JSONListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Any count of 1 or less gives a linear list; e.g. 3 gives a three-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // Falls back to an empty JSONArray so the adapter's getItemCount has something to measure
        // before any items are set.
        mAdapter = new JSONListAdapter(array != null ? array : new JSONArray(), mListener);
        recyclerView.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IItemListAdapterListener) {
            mListener = (IItemListAdapterListener) context;
        } else {
            // Thrown at attach time, so a host without the callback fails at once rather than on
            // the first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the fragment's own reference to the detached host.
        mListener = null;
    }

    /**
     * Stores the array for a later onCreateView and, if the adapter already exists, hands it over
     * at once; the array must be non-null because its length is printed first.
     */
    public void setItemEntities(JSONArray array) {
        System.out.println("chayaaaa setItemEntities"+array.length());
        this.array = array;
        if (mAdapter != null) {
            mAdapter.setItems(array);
        }
    }

    public void refreshList()
    {
        // Redraws rows after entries inside the current array change in place; mAdapter is
        // assigned only in onCreateView, so the view must exist before this is called.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host context; it receives the JSONObject bound to the row that was
     * tapped.
     */
    public interface IItemListAdapterListener {
        void onItemSelected(JSONObject item);
    }
}
