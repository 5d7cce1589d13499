/*
 * Lists orders to choose from, one row per order with number, store or customer name, line count
 * and reference. A tapped row is reported to OnOrderItemInteractionListener. The list shown is the
 * fragment's filtered list, held by reference, so the fragment filters and reverses that list in
 * place and then calls notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.List;

public class OG0OrderSelectorAdapter extends RecyclerView.Adapter<OG0OrderSelectorAdapter.ViewHolder> {

    /**
     * Not copied; edits made by the owning fragment appear after a change notification.
     */
    private final List<OrderGatheringOrder> mValues;
    private final OG0OrderSelectorFragment.OnOrderItemInteractionListener mListener;

    public OG0OrderSelectorAdapter(List<OrderGatheringOrder> items, OG0OrderSelectorFragment.OnOrderItemInteractionListener listener) {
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
        // An empty store name shows the customer block with the customer name; otherwise the store
        // block is shown. Both visibilities are set on every bind because rows are recycled.
        if ( mValues.get(position).getStoreNm().equals("")) {
            holder.item_store_ll.setVisibility(View.GONE);
            holder.item_customer_ll.setVisibility(View.VISIBLE);
            holder.item_customer_tv.setText(mValues.get(position).getCustomerNm());
        }else {
            holder.item_customer_ll.setVisibility(View.GONE);
            holder.item_store_ll.setVisibility(View.VISIBLE);
            holder.item_store_tv.setText(mValues.get(position).getStoreNm());
        }
        // The line count is converted to a string so it is shown as text.
        holder.item_lines_tv.setText(mValues.get(position).getCountLines().toString());
        // The listener is the one captured at construction; with a null listener, taps do nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onOrderSelected(holder.mItem);
            }
        });

        holder.ref_tv.setText(mValues.get(position).getRef());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_order_tv;
        public final TextView item_customer_tv;
        public final TextView item_store_tv;
        public final TextView item_lines_tv;
        public final LinearLayout item_store_ll;
        public final LinearLayout item_customer_ll;
        public final TextView ref_tv;
        public OrderGatheringOrder mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_order_tv = view.findViewById(R.id.item_order_tv);
            item_customer_tv = view.findViewById(R.id.item_customer_tv);
            item_store_tv = view.findViewById(R.id.item_store_tv);
            item_lines_tv = view.findViewById(R.id.item_lines_tv);
            item_store_ll = view.findViewById(R.id.item_store_ll);
            item_customer_ll = view.findViewById(R.id.item_customer_ll);
            ref_tv = view.findViewById(R.id.ref_tv);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
