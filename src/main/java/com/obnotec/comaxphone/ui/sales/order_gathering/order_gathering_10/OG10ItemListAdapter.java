/*
 * Binds each gathering item to a row showing barcode, name, ordered and collected quantities,
 * tints the row by collection progress, and forwards row and button taps to the items fragment's
 * listener. setItemList replaces the list wholesale and redraws, and getItemInPoint walks the same
 * list the rows show.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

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

public class OG10ItemListAdapter extends RecyclerView.Adapter<OG10ItemListAdapter.ViewHolder> {

    /**
     * Whatever list was last passed in; the adapter shows it in its given order and does not
     * filter or sort it.
     */
    private List<OrderGatheringItemEntity> mValues;
    private final OG10ItemsFragment.OnItemSelectionListInteractionListener mListener;
    private Context context;

    public OG10ItemListAdapter(Context context, List<OrderGatheringItemEntity> entities, OG10ItemsFragment.OnItemSelectionListInteractionListener listener) {
        mValues = entities;
        mListener = listener;
        this.context = context;
    }

    public void setItemList(List<OrderGatheringItemEntity> entities) {
        mValues = entities;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_gathering_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mItem is read by the click handlers, so taps report the item this holder currently
        // shows.
        holder.mItem = mValues.get(position);
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());
        holder.amount_tv.setText(String.valueOf(mValues.get(position).getQuantityInOrder()));
        holder.collected_tv.setText(String.valueOf(mValues.get(position).getCollectedQuantity()));
        // Markers and background are reset first because holders are reused; without this a
        // recycled row could keep another item's color.
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);

        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // Full collection is checked first and wins whatever the status: 5 of 5 or 6 of 5 goes
        // green. Otherwise 2 of 5 with status 0 goes red as partial, and any status above 0 goes
        // orange as missing; 0 of 5 with status 0 stays plain.
        if(holder.mItem.getCollectedQuantity()>=holder.mItem.getQuantityInOrder()) {
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        }else if(holder.mItem.getCollectedQuantity()>0&&holder.mItem.getStatusItem()==0){
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.partial_collection_tv.setVisibility(View.VISIBLE);
        }else if(holder.mItem.getStatusItem()>0){
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            holder.missing_tv.setVisibility(View.VISIBLE);
        }
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });

        // The row's button reports the same item to onItemLocationBtnPressed.
        holder.collected_btn.setOnClickListener(view -> mListener.onItemLocationBtnPressed(holder.mItem));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns the entry after the given one in the shown list, matched by equals. With rows A, B,
     * C: B gives C, and C gives null. An entity not in the list gets index -1, so the first row is
     * returned. Any exception, such as a null list, yields null.
     */
    public OrderGatheringItemEntity getItemInPoint(OrderGatheringItemEntity entity){
        try {
            int i = mValues.indexOf(entity) + 1;
            if (i < getItemCount()) return mValues.get(i);
        }catch (Exception e){
        }
        return null;
    }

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
        /**
         * Set on every bind.
         */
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
