/*
 * Lists order-gathering lines in a RecyclerView and colours each row by how much of it earlier
 * pickups collected. Row taps and taps on the row's collected button go to
 * OnItemSelectionListInteractionListener. getItemInPoint returns the line after a given one so the
 * caller can move to the next item.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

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

public class OG10ItemListAdapter_OLD extends RecyclerView.Adapter<OG10ItemListAdapter_OLD.ViewHolder> {

    /**
     * Holds the caller's list reference; setItemList swaps in a new list and redraws every row.
     */
    private List<OrderGatheringItemEntity> mValues;
    private final OG10ItemsFragment_OLD.OnItemSelectionListInteractionListener mListener;
    private Context context;

    public OG10ItemListAdapter_OLD(Context context, List<OrderGatheringItemEntity> items, OG10ItemsFragment_OLD.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }

    public void setItemList(List<OrderGatheringItemEntity> itemList) {
        mValues = itemList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_gathering_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so every visibility and background is reset before the collection
        // state is applied.
        holder.mItem = mValues.get(position);
        Double collectedQuantityFromPreviousPickup = holder.mItem.getCollectedQuantityFromPreviousPickup();
        Double orginalQuantityInOrder = holder.mItem.getOrginalQuantityInOrder();
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());
        holder.amount_tv.setText(String.valueOf(mValues.get(position).getOrginalQuantityInOrder()));
        // The collected column shows only the quantity from previous pickups.
        holder.collected_tv.setText(String.valueOf(collectedQuantityFromPreviousPickup));
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // Checked in order: 10 ordered with 10 collected is full (green); 4 collected with status
        // 0 is partial (red); 0 collected with balance 0 or less is missing (orange). Any other
        // case, such as 0 collected with stock on hand, stays transparent.
        if (collectedQuantityFromPreviousPickup >= orginalQuantityInOrder) {
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        } else if (collectedQuantityFromPreviousPickup > 0 && holder.mItem.getStatusItem() == 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.partial_collection_tv.setVisibility(View.VISIBLE);
        } else if (collectedQuantityFromPreviousPickup == 0 && holder.mItem.getBalance() <= 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            holder.missing_tv.setVisibility(View.VISIBLE);
        }

        // The lambdas read holder.mItem, so a recycled holder reports the line it is bound to now.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });

        holder.collected_btn.setOnClickListener(v -> {
            mListener.onItemLocationBtnPressed(holder.mItem);
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * indexOf matches with equals. For the last line it returns null. An entity not in the list
     * gives index -1, so the first line is returned when the list is not empty, and exceptions
     * also give null.
     */
    public OrderGatheringItemEntity getItemInPoint(OrderGatheringItemEntity mItemEntity) {

        try {
            int pos = mValues.indexOf(mItemEntity);
            if (pos + 1 < getItemCount()) {
                return mValues.get(pos + 1);
            }

        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Caches the row's views once per inflation; mItem is set on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView barcode_tv;
        private final TextView name_tv;
        private final TextView amount_tv, collected_tv;
        private final Button collected_btn;
        private final TextView partial_collection_tv, full_collection_tv, missing_tv;
        public OrderGatheringItemEntity mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            amount_tv = (TextView) view.findViewById(R.id.amount_tv);
            collected_tv = (TextView) view.findViewById(R.id.collected_tv);
            collected_btn = (Button) view.findViewById(R.id.collected_btn);
            partial_collection_tv = (TextView) view.findViewById(R.id.partial_collection_tv);
            full_collection_tv = (TextView) view.findViewById(R.id.full_collection_tv);
            missing_tv = (TextView) view.findViewById(R.id.missing_tv);
        }
    }
}
