/*
 * Shows the items of an order being gathered with barcode, name, ordered quantity and collected
 * quantity, colouring each row by its collection state. Row taps and the per-row location button
 * are forwarded to OnItemSelectionListInteractionListener. setItemList swaps the whole backing
 * list and redraws it, and getItemInPoint returns the item that follows a given one, so callers
 * can step through the list in display order.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.List;

public class OrderGatheringItemListAdapter extends RecyclerView.Adapter<OrderGatheringItemListAdapter.ViewHolder> {

    private final OrderGatheringItemsFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * Replaced as a whole by setItemList; the list is kept by reference, not copied.
     */
    private List<OrderGatheringItemEntity> mValues;
    /**
     * Used only to resolve row background colours.
     */
    private Context context;

    public OrderGatheringItemListAdapter(Context context, List<OrderGatheringItemEntity> items, OrderGatheringItemsFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }


    public void setItemList(List<OrderGatheringItemEntity> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_gathering_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.mItem = mValues.get(position);
        viewHolder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        viewHolder.name_tv.setText(mValues.get(position).getItemName());
        viewHolder.amount_tv.setText(String.valueOf(mValues.get(position).getQuantityInOrder()));
        viewHolder.collected_tv.setText(String.valueOf(mValues.get(position).getCollectedQuantity()));
        // All three badges and the background are reset first because holders are recycled, and a
        // row would otherwise keep the previous item's state.
        viewHolder.full_collection_tv.setVisibility(View.GONE);
        viewHolder.partial_collection_tv.setVisibility(View.GONE);
        viewHolder.missing_tv.setVisibility(View.GONE);
        viewHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Checks run in order, so full collection wins over any status. collected >= ordered gives
        // green, which also covers 0 ordered with 0 collected. Some collected with status 0 gives
        // red. Otherwise a status above 0 gives orange, and collected 0 with status 0 stays
        // transparent. For example, ordered 5, collected 3, status 0 is red, while the same
        // quantities with status 2 are orange.
        if (viewHolder.mItem.getCollectedQuantity() >=  viewHolder.mItem.getQuantityInOrder()) {
            viewHolder.full_collection_tv.setVisibility(View.VISIBLE);
            viewHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        } else if(viewHolder.mItem.getCollectedQuantity() > 0 && viewHolder.mItem.getStatusItem() == 0 ) {
            viewHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            viewHolder.partial_collection_tv.setVisibility(View.VISIBLE);
        } else if(viewHolder.mItem.getStatusItem() > 0) {
            viewHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            viewHolder.missing_tv.setVisibility(View.VISIBLE);
        }


        // A row tap sends the item bound at tap time, and only when a listener is present.
        viewHolder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(viewHolder.mItem);
            }
        });

        // The location button sends the bound item to onItemLocationBtnPressed.
        viewHolder.collected_btn.setOnClickListener(v -> mListener.onItemLocationBtnPressed(viewHolder.mItem));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds oldItem with indexOf, which uses equals, and returns the next entry, or null when
     * oldItem is last. For list [A,B,C], B gives C and C gives null. An item not in the list gives
     * index -1, which becomes 0, so the first entry is returned. Any exception also gives null.
     */
    public OrderGatheringItemEntity getItemInPoint(OrderGatheringItemEntity oldItem) {
        try {
            int index = mValues.indexOf(oldItem);
            if (++index < getItemCount()) {
                return mValues.get(index);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Caches the row's views and the item currently bound to it, which the click listeners read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView barcode_tv;
        private final TextView name_tv;
        private final TextView amount_tv;
        private final TextView collected_tv;
        private final Button collected_btn;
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
            collected_btn = view.findViewById(R.id.collected_btn);
            partial_collection_tv = view.findViewById(R.id.partial_collection_tv);
            full_collection_tv = view.findViewById(R.id.full_collection_tv);
            missing_tv = view.findViewById(R.id.missing_tv);
        }
    }
}
