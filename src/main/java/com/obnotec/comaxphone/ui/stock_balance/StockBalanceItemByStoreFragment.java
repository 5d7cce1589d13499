/*
 * Shows the stock balances it was given as rows of a vertical list, through
 * StockBalanceItemByStoreAdapter.
 */
package com.obnotec.comaxphone.ui.stock_balance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the item's balance in each store of the company, one row per store.
 */
public class StockBalanceItemByStoreFragment extends Fragment {

    /**
     * Empty by default, so the list shows no rows when setStockBalances was never called.
     */
    private List<StockBalance> mStockBalances = new ArrayList<>();

    public StockBalanceItemByStoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // The adapter is attached only when the inflated root is itself a RecyclerView.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new StockBalanceItemByStoreAdapter(mStockBalances));
        }
        return view;
    }

    /**
     * Kept by reference; call before the view is created.
     */
    public void setStockBalances(List<StockBalance> stockBalances) {
        mStockBalances = stockBalances;
    }
}
