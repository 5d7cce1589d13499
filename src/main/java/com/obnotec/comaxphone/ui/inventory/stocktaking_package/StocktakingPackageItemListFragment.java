/*
 * Shows a document's scanned package rows in a RecyclerView whose adapter forwards row taps to the
 * hosting activity. The host must implement IStockTakingItemInteractionListener, which onAttach
 * checks. The list is normally given through setPackagingList before the view exists, so
 * onCreateView builds the adapter from the stored list; a call made after the view exists
 * refreshes the adapter instead.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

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
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;

import java.util.ArrayList;
import java.util.List;

public class StocktakingPackageItemListFragment extends Fragment {

    private StocktakingPackageItemListAdapter mAdapter;
    IStockTakingItemInteractionListener listener;
    private int mColumnCount = 1;
    /**
     * Starts empty so onCreateView has a list even if setPackagingList was never called.
     */
    private List<StockTakingItemNewEntity> itemNewEntities = new ArrayList<>();

    public StocktakingPackageItemListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IStockTakingItemInteractionListener)
            listener = (IStockTakingItemInteractionListener) context;
        else {
            // Attaching to a host without the listener fails at once rather than on the first tap.
            throw new RuntimeException(context.toString()
                    + " must implement IStockTakingItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only the fragment's reference; the adapter built in onCreateView keeps its own
        // copy of the listener.
        listener = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item_list, container, false);
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Reverse layout together with stack-from-end puts the last entry of the list at the
            // top, filling down from the top edge.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        mAdapter = new StocktakingPackageItemListAdapter(itemNewEntities, listener);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    public void setPackagingList(List<StockTakingItemNewEntity> itemNewEntities, IStockTakingItemInteractionListener listener) {
        this.itemNewEntities = itemNewEntities;
        if (mAdapter != null)
            mAdapter.refreshData(itemNewEntities);
    }
    /**
     * Implemented by the activity, which receives the tapped row's entity.
     */
    protected interface IStockTakingItemInteractionListener {
        void setOnClickListener(StockTakingItemNewEntity item);
    }



}
