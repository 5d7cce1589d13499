/*
 * Shows a list of surfcase transfer lines in a RecyclerView, either as a vertical list or as a
 * grid with several columns. The host sets the data with setList before the view is created. The
 * hosting context must implement OnItemSelectionListInteractionListener; onAttach stores it, and
 * onCreateView hands both the list and the listener to a new SurfcaseTransferListAdapter.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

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
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;

import java.util.ArrayList;
import java.util.List;

public class SurfcaseTransferListFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 unless the arguments supply another count.
     */
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    /**
     * The adapter takes this reference when the view is created, so a list set later through
     * setList is not shown until the view is built again.
     */
    List<SurfcaseTransferLineEntity> surfcaseList = new ArrayList<>();

    public SurfcaseTransferListFragment() {
    }

    public static SurfcaseTransferListFragment newInstance(int columnCount) {
        SurfcaseTransferListFragment fragment = new SurfcaseTransferListFragment();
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

        // Only a RecyclerView root gets a layout manager and adapter; any other root is returned
        // as inflated.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 0 or 1 gives a vertical list; 3, for example, gives a grid three cells
            // wide.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager((context)));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager((context), mColumnCount));
            }
            recyclerView.setAdapter(new SurfcaseTransferListAdapter(surfcaseList, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that does not implement the interface throws, so the fragment
        // cannot run without a listener.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This clears only the fragment's own field; an adapter already built keeps the listener
        // it was given.
        mListener = null;
    }

    public void setList(List<SurfcaseTransferLineEntity> list) {
        this.surfcaseList = list;
    }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(SurfcaseTransferLineEntity itm);
    }
}
