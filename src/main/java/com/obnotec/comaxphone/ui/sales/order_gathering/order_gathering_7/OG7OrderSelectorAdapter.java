/*
 * Binds OrderGatheringOrder entries into item_order_list rows for choosing which order to gather.
 * Each row shows the order number, either the store name or the customer name, and the line count.
 * The list is held by reference, so the owning fragment can change its contents and call
 * notifyDataSetChanged to update the rows. A row tap reports the bound order through
 * OnOrderItemInteractionListener.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.List;

public class OG7OrderSelectorAdapter extends RecyclerView.Adapter<OG7OrderSelectorAdapter.ViewHolder> {
    /**
     * Final reference to the caller's list; the fragment filters by editing this same list object.
     */
    private final List<OrderGatheringOrder> mValues;
    private final OG7OrderSelectorFragment.OnOrderItemInteractionListener mListener;

    public OG7OrderSelectorAdapter(List<OrderGatheringOrder> items, OG7OrderSelectorFragment.OnOrderItemInteractionListener listener) {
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

        // An empty store name shows the customer block and hides the store block; any other store
        // name does the reverse. Both visibilities are set on every bind because rows are
        // recycled.
        if (mValues.get(position).getStoreNm().equals("")) {
            holder.item_store_ll.setVisibility(View.GONE);
            holder.item_customer_ll.setVisibility(View.VISIBLE);
            holder.item_customer_tv.setText(mValues.get(position).getCustomerNm());
        } else {
            holder.item_customer_ll.setVisibility(View.GONE);
            holder.item_store_ll.setVisibility(View.VISIBLE);
            holder.item_store_tv.setText(mValues.get(position).getStoreNm());
        }

        holder.item_lines_tv.setText(mValues.get(position).getCountLines().toString());

        holder.mView.setOnClickListener(v -> {
            // When the adapter was built with no listener, taps do nothing.
            if (null != mListener) {
                mListener.onOrderSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Row views are looked up once when the holder is created and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_order_tv;
        public final TextView item_customer_tv;
        public final TextView item_store_tv;
        public final TextView item_lines_tv;
        public final LinearLayout item_store_ll;
        public final LinearLayout item_customer_ll;
        public OrderGatheringOrder mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_order_tv = (TextView) view.findViewById(R.id.item_order_tv);
            item_customer_tv = (TextView) view.findViewById(R.id.item_customer_tv);
            item_store_tv = (TextView) view.findViewById(R.id.item_store_tv);
            item_lines_tv = (TextView) view.findViewById(R.id.item_lines_tv);
            item_store_ll = (LinearLayout) view.findViewById(R.id.item_store_ll);
            item_customer_ll = (LinearLayout) view.findViewById(R.id.item_customer_ll);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
