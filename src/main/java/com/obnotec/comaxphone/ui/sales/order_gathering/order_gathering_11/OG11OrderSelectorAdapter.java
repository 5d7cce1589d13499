/*
 * Lists candidate orders and hands the one tapped to OnOrderItemInteractionListener. Each row
 * shows the order number, either the store name or the customer name, the line count, the
 * reference and the date. The list and the listener are fixed at construction, and the list is
 * held as given.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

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
 * specified {@link OG11OrderSelectorFragment.OnOrderItemInteractionListener}.
 */
public class OG11OrderSelectorAdapter extends RecyclerView.Adapter<OG11OrderSelectorAdapter.ViewHolder> {

    private final List<OrderGatheringOrder> mValues;
    private final OG11OrderSelectorFragment.OnOrderItemInteractionListener mListener;

    public OG11OrderSelectorAdapter(List<OrderGatheringOrder> items,
                                    OG11OrderSelectorFragment.OnOrderItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.item_order_tv.setText(mValues.get(position).getOrderNum());
        // An empty store name shows the customer instead; otherwise the store is shown. Both
        // visibilities are set on each bind because recycled rows keep their last state.
        // getStoreNm must not return null.
        if (mValues.get(position).getStoreNm().equals("")) {
            holder.item_store_ll.setVisibility(View.GONE);
            holder.item_customer_ll.setVisibility(View.VISIBLE);
            holder.item_customer_tv.setText(mValues.get(position).getCustomerNm());
        } else {
            holder.item_customer_ll.setVisibility(View.GONE);
            holder.item_store_ll.setVisibility(View.VISIBLE);
            holder.item_store_tv.setText(mValues.get(position).getStoreNm());
        }
        // getCountLines returns an object whose toString is shown, so a null count would throw
        // here.
        holder.item_lines_tv.setText(mValues.get(position).getCountLines().toString());
        holder.item_ref_tv.setText(mValues.get(position).getRef());

        // The date views are looked up on each bind rather than cached in the holder.
        holder.mView.findViewById(R.id.date_ll).setVisibility(View.VISIBLE);
        TextView date_tv = holder.mView.findViewById(R.id.date_tv);
        date_tv.setText(holder.mItem.getOrderDate());

        // Uses holder.mItem when the row is tapped, which is the order bound at that moment. With
        // no listener, taps are ignored.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onOrderSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's views once, so binds only set text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_order_tv;
        public final TextView item_customer_tv;
        public final TextView item_store_tv;
        public final TextView item_lines_tv;
        public final TextView item_ref_tv;
        public final LinearLayout item_store_ll;
        public final LinearLayout item_customer_ll;

        public OrderGatheringOrder mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_order_tv = view.findViewById(R.id.item_order_tv);
            item_customer_tv = view.findViewById(R.id.item_customer_tv);
            item_store_tv = view.findViewById(R.id.item_store_tv);
            item_lines_tv = view.findViewById(R.id.item_lines_tv);
            item_ref_tv = view.findViewById(R.id.ref_tv);
            item_store_ll = view.findViewById(R.id.item_store_ll);
            item_customer_ll = view.findViewById(R.id.item_customer_ll);
        }

        /**
         * Adds nothing to the default description.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }
}
