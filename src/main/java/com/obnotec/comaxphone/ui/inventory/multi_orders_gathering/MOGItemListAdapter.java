/*
 * Binds order-gathering item entities to list rows and colors each row by how much of its ordered
 * quantity was collected and by its item status. The fragment passes in the list, a selection
 * listener and the showStore flag. setItemList swaps the list and redraws, and onBindViewHolder
 * fills each row from whatever list is current. A row click reports its item back through the
 * listener. getItemInPoint lets a caller step from a given item to the next one in the list
 * currently shown.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.List;

public class MOGItemListAdapter extends RecyclerView.Adapter<MOGItemListAdapter.ViewHolder> {
    private List<OrderGatheringItemEntity> mValues;
    private final MOGItemsFragment.OnItemSelectionListInteractionListener mListener;
    private Context context;
    /**
     * Fixed at construction; decides whether the second info line shows the store name code or the
     * delivery date of the item.
     */
    boolean showStore;

    public MOGItemListAdapter(Context context, List<OrderGatheringItemEntity> items, MOGItemsFragment.OnItemSelectionListInteractionListener listener, boolean showStore) {
        mValues = items;
        mListener = listener;
        this.context = context;
        this.showStore = showStore;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes to that list show up on the next
     * redraw; every row is then rebound.
     */
    public void setItemList(List<OrderGatheringItemEntity> items) {
        mValues = items;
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
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());
        holder.amount_tv.setText(String.valueOf(mValues.get(position).getQuantityInOrder()));
        holder.collected_tv.setText(String.valueOf(mValues.get(position).getCollectedQuantity()));

        // Rows are recycled, so all three status labels are hidden first; without this a label
        // from a previously bound item could stay visible.
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);

        /*IF FULL COLLECTED, COLOR ITEM & SHOW FULL_COLLECTION_TEXT_VIEW*/
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Full collection is checked first and wins over any status: 5 of 5, or 6 of 5, is green
        // with the full label whatever getStatusItem returns.
        if (holder.mItem.getCollectedQuantity( ) >= holder.mItem.getQuantityInOrder( )) {
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        } else {
            // Partial means something collected and status 0, for example 2 of 5 gives red with
            // the partial label.
            if( holder.mItem.getCollectedQuantity()>0.0 && holder.mItem.getStatusItem()==0) {
                /* IF not FULL COLLECTED & have value Collected, COLOR ITEM & SHOW PARTIAL_COLLECTION_TEXT_VIEW*/
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
                holder.partial_collection_tv.setVisibility(View.VISIBLE);
            }
            else if (holder.mItem.getStatusItem() > 0) {
                // A positive status marks the line as missing, shown orange. With nothing
                // collected and status 0 the row keeps the transparent background and shows no
                // label.
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
                holder.missing_tv.setVisibility(View.VISIBLE);
            }
        }

        /*SHOW STORE_NAME*/
        holder.date_ll.setVisibility(View.VISIBLE);
        if (showStore) {
            holder.date_label.setText("מחסן");
            holder.date_tv.setText(holder.mItem.getStoreNameCode().trim());
        } else {
            holder.date_label.setText("אספקה");
            holder.date_tv.setText(holder.mItem.getDeliveryDateDoc().trim());
        }

        /*SHOW ref_doc*/
        holder.ref_ll.setVisibility(View.VISIBLE);
        // A reference of "" or "0" counts as none, and the text is cleared so a recycled row does
        // not keep an older reference.
        if (!(holder.mItem.getRefDoc().equals(""))&&!(holder.mItem.getRefDoc().equals("0"))) {
            holder.ref_tv.setText(holder.mItem.getRefDoc());
        } else {
            holder.ref_tv.setText("");
        }
/**
 * Invoked when a line of the order was selected (clicked).
 * */
        holder.mView.setOnClickListener(view -> {
            // The listener is the one passed at construction and may be null; a row click always
            // reports fromSearch as false.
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

    /**
     * Returns the item following i in the current list, or null. For [A,B,C]: B gives C, and C
     * gives index 3, not below 3, so null. An item not in the list gives indexOf -1, so index 0,
     * the first item. Any exception also yields null.
     */
    public OrderGatheringItemEntity getItemInPoint(OrderGatheringItemEntity i) {
        OrderGatheringItemEntity answer = null;
        try {
            int index = mValues.indexOf(i) + 1;
            if (index < getItemCount()) {
                answer = mValues.get(index);
            }
        } catch (Exception ex) {

        }
        return answer;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView barcode_tv, name_tv, amount_tv, collected_tv, partial_collection_tv, full_collection_tv,missing_tv, date_tv,date_label;
        private final TextView ref_tv;
        private final LinearLayout date_ll;
        private final LinearLayout ref_ll;
        public final View mView;
        /**
         * Set on every bind; the click handler reads it at click time, so it always reports the
         * item the row currently shows.
         */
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
            missing_tv=view.findViewById(R.id.missing_tv);
            date_tv = view.findViewById(R.id.date_tv);
            date_label = view.findViewById(R.id.date_label);
            date_ll = view.findViewById(R.id.date_ll);
            ref_ll = view.findViewById(R.id.ref_ll);
            ref_tv = view.findViewById(R.id.ref_tv);
        }
    }
}
