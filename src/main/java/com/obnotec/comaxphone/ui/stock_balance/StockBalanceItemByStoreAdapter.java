/*
 * Feeds a RecyclerView with one row per StockBalance, putting the row's name in store_tv and its
 * store balance, with two decimals, in balance_tv. The list is held as given, so the row count and
 * contents follow that list object. The no-argument constructor starts with an empty list.
 */
package com.obnotec.comaxphone.ui.stock_balance;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

public class StockBalanceItemByStoreAdapter extends RecyclerView.Adapter<StockBalanceItemByStoreAdapter.ViewHolder> {

    private List<StockBalance> mValues;

    /**
     * Keeps the caller's list itself rather than a copy; getItemCount and binding read it
     * directly.
     */
    public StockBalanceItemByStoreAdapter(List<StockBalance> mStockBalances) {
        super();
        mValues = mStockBalances;
    }

    public StockBalanceItemByStoreAdapter() {
        super();
        mValues = new ArrayList<>();
    }

    @Override
    public StockBalanceItemByStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_balance_by_store_item, parent, false);
        return new StockBalanceItemByStoreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StockBalanceItemByStoreAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Only the store balance is shown. String.format uses the default locale, so 12.5 becomes
        // "12.50", or "12,50" where the comma is the decimal mark.
        holder.balance_tv.setText(String.format("%.2f", mValues.get(position).getStoreBalance()));
        holder.store_tv.setText(mValues.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's two text views so binding skips lookups; mItem is set on each bind but not
     * read in the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView store_tv;
        public final TextView balance_tv;
        public StockBalance mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            balance_tv = (TextView) view.findViewById(R.id.balance_tv);
            store_tv = (TextView) view.findViewById(R.id.store_tv);
        }

    }

}
