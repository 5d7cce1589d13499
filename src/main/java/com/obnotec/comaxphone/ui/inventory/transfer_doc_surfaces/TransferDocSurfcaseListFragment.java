/*
 * Shows a list of TransferSurcafe rows in a RecyclerView, laid out as a single column or as a
 * grid. The column count travels in the argument bundle built by newInstance and is read back in
 * onCreate. onCreateView builds the adapter over the fragment's own surfcaseList. setList refills
 * that same list in place and notifies the adapter, so it works whether it is called before or
 * after the view exists.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces;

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

import java.util.ArrayList;
import java.util.List;

public class TransferDocSurfcaseListFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate; both must use the same string.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";


    /**
     * Stays 1 when the fragment is built without arguments, which gives the linear layout.
     */
    private int mColumnCount = 1;
    TransferDocSurfcaseListAdapter adapter;
    /**
     * The adapter holds this exact list instance, so it must be changed in place and never
     * reassigned.
     */
    List<TransferSurcafe> surfcaseList = new ArrayList<>();

    public TransferDocSurfcaseListFragment() {
    }


    /**
     * @param columnCount Amount of columns to show in grid view
     * @return TransferDocSurfcaseListFragment instance
     */
    @SuppressWarnings("unused")
    public static TransferDocSurfcaseListFragment newInstance(int columnCount) {
        TransferDocSurfcaseListFragment fragment = new TransferDocSurfcaseListFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Zero or negative counts also fall back to the linear layout instead of reaching
            // GridLayoutManager.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter is created only when the inflated root is a RecyclerView; otherwise it
            // stays null and setList only updates the list.
            recyclerView.setAdapter(adapter = new TransferDocSurfcaseListAdapter(surfcaseList));
        }
        return view;
    }

    public void setList(List<TransferSurcafe> surfcaseList) {
        // Copy into the list the adapter already holds, so it sees the new rows.
        if (this.surfcaseList != surfcaseList) {
            // Skipped when the caller passes back this same list, because clear() would empty the
            // source before addAll copied from it.
            this.surfcaseList.clear();
            this.surfcaseList.addAll(surfcaseList);
        }

        // Before onCreateView the adapter is null, but the rows already sit in surfcaseList and
        // are picked up when the adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
