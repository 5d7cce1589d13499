/*
 * Fragment that lists stocktaking documents in a RecyclerView and has a button to start a new one.
 * The host activity must implement IStockTakingDocsInteractionListener, which is checked in
 * onAttach, and it receives the select, new-document and long-press events. One list instance is
 * shared with the adapter, and setDocsList refills it in place, so data can be supplied before or
 * after the view is created.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link IStockTakingDocsInteractionListener} interface.
 */
public class StockTakingPackageDocListFragment extends Fragment {

    private IStockTakingDocsInteractionListener mListener;
    private StockTakingPackageDocListAdapter adapter;
    private FloatingActionButton new_stocktaking_fab;
    /**
     * Never reassigned, because the adapter keeps this same instance; setDocsList only clears and
     * refills it.
     */
    private ArrayList<StocktakingNewEntity> mStocktakingEntityArrayList = new ArrayList<>();

    public StockTakingPackageDocListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stocktaking_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // onAttach runs before onCreateView, so the adapter gets the host listener. The adapter
        // keeps its own reference, which onDetach does not clear.
        adapter = new StockTakingPackageDocListAdapter(mStocktakingEntityArrayList, mListener);
        recyclerView.setAdapter(adapter);

        new_stocktaking_fab = view.findViewById(R.id.new_stocktaking_fab);
        // The new-document button hands control to the host through startNewDoc.
        new_stocktaking_fab.setOnClickListener(view1 -> mListener.startNewDoc());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, not at the first
        // click.
        if (context instanceof IStockTakingDocsInteractionListener) {
            mListener = (IStockTakingDocsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IStoredDocsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the detached host.
        mListener = null;
    }

    /**
     * Copies the given documents into the shared list. Before onCreateView the adapter is still
     * null, and the rows appear once the adapter is built on this list.
     */
    public void setDocsList(List<StocktakingNewEntity> itemArrayList) {
        mStocktakingEntityArrayList.clear();
        mStocktakingEntityArrayList.addAll(itemArrayList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks that the host activity provides for row taps, the new-document button and row long
     * presses.
     */
    protected interface IStockTakingDocsInteractionListener {

        void onExistingDocSelected(StocktakingNewEntity item);

        void startNewDoc();

        void setOnLongClickListener(StocktakingNewEntity mStockTakingEntity);
    }
}
