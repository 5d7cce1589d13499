/*
 * Shows order-gathering lines in a RecyclerView, with one row per line giving barcode, name,
 * ordered and collected quantities, and colours each row by how far it has been collected. The
 * owning fragment filters and sorts the lines, then replaces the whole list through setItemList.
 * Tapping a row hands its entity to the fragment's listener with the search flag false.
 * getItemInPoint lets callers step from one line to the next in the order currently shown.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.List;

public class OG0ItemListAdapter extends RecyclerView.Adapter<OG0ItemListAdapter.ViewHolder> {

    /**
     * The shown list is the caller's own object, not a copy, so sorting or editing it elsewhere
     * changes what rows show on the next bind.
     */
    private List<OrderGatheringItemEntity> mValues;
    /**
     * Captured once at construction; clearing the fragment's listener later does not clear this
     * one.
     */
    private final OG0ItemsFragment.OnItemSelectionListInteractionListener mListener;
    private Context context;

    public OG0ItemListAdapter(Context context, List<OrderGatheringItemEntity> values, OG0ItemsFragment.OnItemSelectionListInteractionListener listener) {
        mValues = values;
        mListener = listener;
        this.context = context;
    }

    public void setItemList(List<OrderGatheringItemEntity> values){
        mValues = values;
        notifyDataSetChanged();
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
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());
        holder.amount_tv.setText(String.valueOf(mValues.get(position).getQuantityInOrder()));
        holder.collected_tv.setText(String.valueOf(mValues.get(position).getCollectedQuantity()));
        // Rows are recycled, so all three markers are hidden and the background reset before the
        // state check; otherwise a row could keep the marker of the item it showed before.
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // Checks run in order and the first match wins. Ordered 5, collected 5 gives green and
        // full; ordered 5, collected 2, status 0 gives red and partial; ordered 5, collected 0,
        // status 1 gives orange and missing; collected 0 with status 0 keeps the plain row. A
        // fully collected line is green even with a non-zero status, and an order quantity of 0
        // counts as full.
        if (holder.mItem.getCollectedQuantity() >= holder.mItem.getQuantityInOrder()){
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        }else  if (holder.mItem.getCollectedQuantity() > 0 && holder.mItem.getStatusItem() == 0){
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.partial_collection_tv.setVisibility(View.VISIBLE);
        }else  if (holder.mItem.getStatusItem() > 0){
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            holder.missing_tv.setVisibility(View.VISIBLE);
        }

        // The flag false marks a row tap, as opposed to a search hit.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onItemSelectionListInteraction(holder.mItem, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView barcode_tv;
        private final TextView name_tv;
        private final TextView amount_tv;
        private final TextView collected_tv;
        private final TextView partial_collection_tv;
        private final TextView full_collection_tv;
        private final TextView missing_tv;

        public OrderGatheringItemEntity mItem;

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

    /**
     * Returns the entry after itemEntity in the shown list, found by indexOf and so by equals.
     * With rows A, B, C: A gives B; C gives null because index 3 is not below the count; an entity
     * not in the list gives A, since indexOf returns -1 and -1 + 1 is 0. Any exception yields
     * null.
     */
    public OrderGatheringItemEntity getItemInPoint(OrderGatheringItemEntity itemEntity) {
        OrderGatheringItemEntity nextItem = null;
        try {
            int nextItemIndx = mValues.indexOf(itemEntity)+1;
            if (nextItemIndx<getItemCount())
                nextItem = mValues.get(nextItemIndx);
        }catch (Exception ignored){}

        return nextItem;
    }
}
