/*
 * Renders stocktaking requests as rows showing code, date and group name, and passes a tapped
 * row's request to the listener supplied by the list fragment. The adapter keeps a reference to
 * the caller's list, and setItems swaps in a new list and redraws all rows.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class StockTakingRequestDocListAdapter extends RecyclerView.Adapter<StockTakingRequestDocListAdapter.ViewHolder> {
    private List<StocktakingRequest> mValues;
    private StockTakingRequestDocListFragment.IStockTakingRequestDocsInteractionListener mListener;

    /**
     * Keeps the caller's list reference, so the fragment can refill that same list and the adapter
     * reads the new contents when it next binds.
     */
    public StockTakingRequestDocListAdapter(List<StocktakingRequest> items, StockTakingRequestDocListFragment.IStockTakingRequestDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void setItems(List<StocktakingRequest> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stocktaking_request_entity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's item is replaced on every bind, and the click lambda reads holder.mItem
        // when the tap happens, so a recycled row reports the request it currently shows.
        holder.mItem = mValues.get(position);
        holder.code_tv.setText(holder.mItem.getCode());
        holder.date_tv.setText(holder.mItem.getDate());
        holder.group_tv.setText(holder.mItem.getGroupName());

        holder.mView.setOnClickListener(v -> {
            // With no listener, taps on a row are ignored.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the fragment is attached to one) that an item has been selected.
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView code_tv;
        public final TextView date_tv;
        public final TextView group_tv;
        public StocktakingRequest mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            code_tv = mView.findViewById(R.id.code_tv);
            date_tv = mView.findViewById(R.id.date_tv);
            group_tv = mView.findViewById(R.id.group_tv);
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
