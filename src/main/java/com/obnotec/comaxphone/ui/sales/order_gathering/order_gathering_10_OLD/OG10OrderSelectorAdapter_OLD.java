/*
 * Lists orders for selection, showing each order's number, either its store or its customer name,
 * and its line count. The selector fragment hands in its filtered list, edits that list in place,
 * and then notifies this adapter. Tapping a row passes the bound order to the selection listener.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link OrderGatheringOrder} and makes a call to the
 * specified {@link OG10OrderSelectorFragment_OLD.OnOrderItemInteractionListener}.
 */
public class OG10OrderSelectorAdapter_OLD extends RecyclerView.Adapter<OG10OrderSelectorAdapter_OLD.ViewHolder>
{

    /**
     * Held by reference, so the selector's in-place filtering shows up on the next notify.
     */
    private final List<OrderGatheringOrder> mValues;
    private final OG10OrderSelectorFragment_OLD.OnOrderItemInteractionListener mListener;

    public OG10OrderSelectorAdapter_OLD(List<OrderGatheringOrder> datas,
                                        OG10OrderSelectorFragment_OLD.OnOrderItemInteractionListener listener)
    {
        mValues = datas;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // Kept so the click reports the order bound at the time of the tap, even after the row is
        // recycled.
        holder.mItem = mValues.get(position);

        holder.item_order_tv.setText(mValues.get(position).getOrderNum());

        // An empty store name shows the customer row instead; otherwise the store row is shown.
        // Both visibilities are set on every bind because a recycled row may still carry the other
        // layout from its earlier order.
        if (mValues.get(position).getStoreNm().equals("")) {
            holder.item_store_ll.setVisibility(View.GONE);
            holder.item_customer_ll.setVisibility(View.VISIBLE);
            holder.item_customer_tv.setText(mValues.get(position).getCustomerNm());
        }else{
            holder.item_customer_ll.setVisibility(View.GONE);
            holder.item_store_ll.setVisibility(View.VISIBLE);
            holder.item_store_tv.setText(mValues.get(position).getStoreNm());
        }

        holder.item_lines_tv.setText(mValues.get(position).getCountLines().toString());

        // The listener may be null, in which case a tap does nothing.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener)
            {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onOrderSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final View mView;
        public final TextView item_order_tv;
        public final TextView item_customer_tv;
        public final TextView item_store_tv;
        public final TextView item_lines_tv;

        public final LinearLayout item_store_ll;
        public final LinearLayout item_customer_ll;

        /**
         * Set on every bind and read by the click handler.
         */
        public OrderGatheringOrder mItem;

        public ViewHolder(View view)
        {
            super(view);
            mView = view;
            item_order_tv = view.findViewById(R.id.item_order_tv);
            item_customer_tv = view.findViewById(R.id.item_customer_tv);
            item_store_tv = view.findViewById(R.id.item_store_tv);
            item_lines_tv = view.findViewById(R.id.item_lines_tv);
            item_store_ll = view.findViewById(R.id.item_store_ll);
            item_customer_ll = view.findViewById(R.id.item_customer_ll);
        }

        @Override
        public String toString()
        {
            return super.toString();
        }
    }
}
