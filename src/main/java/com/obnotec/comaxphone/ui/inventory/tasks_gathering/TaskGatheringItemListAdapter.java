/*
 * Binds gathering-task items to rows that show barcode, name, ordered quantity and collected
 * quantity, and colours each row by its gathering state. The list is held as given and replaced
 * wholesale through setItemList, which redraws every row. Tapping a row passes its item to the
 * items fragment's listener, and getItemInPoint returns the item after a given one for stepping
 * through the list.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class TaskGatheringItemListAdapter extends RecyclerView.Adapter<TaskGatheringItemListAdapter.ViewHolder> {

    List<TaskItem> mValues;
    private final TaskGatheringItemsFragment.OnTaskItemListInteractionListener mListener;
    private Context context;

    public TaskGatheringItemListAdapter(Context context, List<TaskItem> items, TaskGatheringItemsFragment.OnTaskItemListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }

    public void setItemList(List<TaskItem> newList) {
        mValues = newList;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_gathering_0_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.barcode_tv.setText(holder.mItem.getItemBarcode());
        holder.name_tv.setText(holder.mItem.getItemName());
        holder.amount_tv.setText(String.valueOf(holder.mItem.getQty()));
        // A zero or negative collected quantity shows an empty cell instead of 0.0.
        holder.collected_tv.setText(holder.mItem.getCollectedQty() > 0 ? String.valueOf(holder.mItem.getCollectedQty()) : "");
        // Markers and background are reset first, because a recycled holder keeps the previous
        // row's state.
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // The checks run in order: collected at least the order is green and full, so 10 of 10
        // counts, and so does an order of 0 with nothing collected, even with a positive status.
        // Some collected with status 0 is red and partial; otherwise a positive status is orange
        // and missing; nothing collected with status 0 keeps the reset look.
        if (holder.mItem.getCollectedQty() >= holder.mItem.getQty()) {
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        } else if (holder.mItem.getCollectedQty() > 0 && holder.mItem.getStatus() == 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.partial_collection_tv.setVisibility(View.VISIBLE);
        } else if (holder.mItem.getStatus() > 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            holder.missing_tv.setVisibility(View.VISIBLE);
        }

        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the listener that an item has been selected.
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TaskItem mItem;
        private final TextView barcode_tv, name_tv, amount_tv, collected_tv, partial_collection_tv,
                missing_tv, full_collection_tv;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            barcode_tv = view.findViewById(R.id.barcode_tv);
            name_tv = view.findViewById(R.id.name_tv);
            amount_tv = view.findViewById(R.id.amount_tv);
            collected_tv = view.findViewById(R.id.collected_tv);
            partial_collection_tv = view.findViewById(R.id.partial_collection_tv);
            full_collection_tv = view.findViewById(R.id.full_collection_tv);
            missing_tv = view.findViewById(R.id.missing_tv);
        }
    }

    public TaskItem getItemInPoint(TaskItem mItemEntity) {
        try {
            // indexOf matches by equals and gives -1 for an absent item, so an absent item yields
            // the first row; the last row or an empty list yields null.
            final int i = mValues.indexOf(mItemEntity) + 1;
            if (i < getItemCount())
                return mValues.get(i);
        } catch (Exception e) {
        }

        return null;
    }
}
