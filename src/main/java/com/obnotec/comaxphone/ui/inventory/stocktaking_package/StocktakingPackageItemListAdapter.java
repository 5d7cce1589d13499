/*
 * Binds stored package rows to a RecyclerView, showing barcode, quantity and item name for each
 * row, and forwards a tap on a row to the interaction listener along with that row's entity. It
 * displays the list it was handed; refreshData swaps in a new list and redraws every row.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;

import java.util.List;

public class StocktakingPackageItemListAdapter extends RecyclerView.Adapter<StocktakingPackageItemListAdapter.ViewHolder> {

    private List<StockTakingItemNewEntity> mValues;
    /**
     * Supplied by the fragment from its attached host; in the activity, a tap leads to a
     * confirmation to delete the row.
     */
    StocktakingPackageItemListFragment.IStockTakingItemInteractionListener listener;

    public StocktakingPackageItemListAdapter(List<StockTakingItemNewEntity> listExample, StocktakingPackageItemListFragment.IStockTakingItemInteractionListener listener) {
        this.mValues = listExample;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stocktaking_request_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the bound entity, and the click handler is set again on each bind, so a
        // recycled view reports the row it currently shows.
        holder.mItem = mValues.get(position);
        holder.BarcodeVal.setText(holder.mItem.getBarcode());
        holder.AmountVal.setText(String.valueOf(holder.mItem.getQuantity()));
        holder.NameVal.setText(holder.mItem.getItemName());
        holder.mView.setOnClickListener(v -> listener.setOnClickListener(holder.mItem));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void refreshData(List<StockTakingItemNewEntity> itemEntities) {
        mValues = itemEntities;
        // Rebinds every row, since no per-row change is tracked.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView BarcodeVal;
        public final TextView AmountVal;
        public final TextView NameVal;
        public StockTakingItemNewEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            BarcodeVal = view.findViewById(R.id.BarcodeVal);
            AmountVal = view.findViewById(R.id.AmountVal);
            NameVal = view.findViewById(R.id.NameVal);
        }
    }
}
