/*
 * Lists OrderGatheringItemBySurfaceEntity rows and colors each row by how much of its ordered
 * quantity has been collected. Row taps and the collected button are forwarded to
 * OG8ItemsFragment's listener. setItemList swaps the whole list and redraws it. getItemInPoint
 * returns the item that follows a given one, so the caller can step to the next item.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class OG8ItemListAdapter extends RecyclerView.Adapter<OG8ItemListAdapter.ViewHolder> {

    private final OG8ItemsFragment.OnItemSelectionListInteractionListener mListener;
    private List<OrderGatheringItemBySurfaceEntity> mValues;
    private Context context;

    public OG8ItemListAdapter(Context context, List<OrderGatheringItemBySurfaceEntity> items, OG8ItemsFragment.OnItemSelectionListInteractionListener listener) {

        mValues = items;
        mListener = listener;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row, because no finer change notice is given.
     */
    public void setItemList(List<OrderGatheringItemBySurfaceEntity> itemList) {
        mValues = itemList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_gathering_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());
        holder.amount_tv.setText(String.valueOf(mValues.get(position).getQuantityInOrder()));
        holder.collected_tv.setText(String.valueOf(mValues.get(position).getCollectedQuantity()));
        // Badges and background are reset on every bind because holders are reused. Without this
        // reset, a row would keep the previous item's color and badge.
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);

        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // The first matching case wins. If the collected amount is at least the amount ordered,
        // the row turns green even when a status is set. Otherwise, some collected with status 0
        // turns it red, and a status above 0 turns it orange. For an order of 10: collected 10
        // gives green, collected 4 with status 0 gives red, collected 4 with status 2 gives
        // orange, and collected 0 with status 0 gives no color.
        if (holder.mItem.getCollectedQuantity() >= holder.mItem.getQuantityInOrder()) {
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        } else if (holder.mItem.getCollectedQuantity() > 0 && holder.mItem.getStatusItem() == 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.partial_collection_tv.setVisibility(View.VISIBLE);
        } else if (holder.mItem.getStatusItem() > 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            holder.missing_tv.setVisibility(View.VISIBLE);
        }

        // The surface column appears only when this flag is "1", and a surface code of 0 or less
        // shows as blank.
        if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")) {
            holder.surface_ll.setVisibility(View.VISIBLE);
            holder.surface_tv.setText((holder.mItem.getSurfaceCode() > 0) ? holder.mItem.getSurfaceCode().toString() : "");
        } else holder.surface_ll.setVisibility(View.GONE);

        // Listeners are set again on each bind so they act on the item the holder now shows, not
        // the one it showed before.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the active callbacks interface .
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });

        holder.collected_btn.setOnClickListener(view -> {
            mListener.onItemLocationBtnPressed(holder.mItem);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView amount_tv;
        private final TextView collected_tv;
        private final TextView partial_collection_tv;
        private final TextView full_collection_tv;
        private final Button collected_btn;
        private final TextView barcode_tv;
        private final TextView name_tv;
        private final TextView missing_tv;
        private final TextView surface_tv;
        private final LinearLayout surface_ll;
        public OrderGatheringItemBySurfaceEntity mItem;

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
            surface_tv = view.findViewById(R.id.surface_tv);
            surface_ll = view.findViewById(R.id.surface_ll);
        }

    }

    /**
     * Returns the item after the given one by equals-based index. For the list [a,b,c], a gives b
     * and c gives null. An item not in the list has index -1, so it gives a (the first item) when
     * the list is not empty.
     */
    public OrderGatheringItemBySurfaceEntity getItemInPoint(OrderGatheringItemBySurfaceEntity item){
        OrderGatheringItemBySurfaceEntity selectedItem=null;
        try {
            int index=mValues.indexOf(item)+1;
            if(index<getItemCount()){
                selectedItem=mValues.get(index);
            }
        }catch (Exception ignored){}
        return selectedItem;
    }
}
