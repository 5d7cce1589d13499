/*
 * Binds a list of order-gathering orders into rows of item_order_list, showing the order number,
 * either the store or the customer name, the line count, the ref and the date, and passes row taps
 * to the selection listener. The adapter keeps the list object it was given, so the owning
 * fragment filters by changing that same list and then calling notifyDataSetChanged. ViewHolder
 * caches a row's views together with the order bound to it.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.List;

public class OGOrderSelectorAdapter extends RecyclerView.Adapter<OGOrderSelectorAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after the
     * next adapter notification.
     */
    private final List<OrderGatheringOrder> mValues;
    /**
     * May be null, in which case row taps do nothing.
     */
    private final OGOrderSelectorFragment.OnOrderItemInteractionListener mListener;


    public OGOrderSelectorAdapter(List<OrderGatheringOrder> items, OGOrderSelectorFragment.OnOrderItemInteractionListener listener) {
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
        // mItem has to be set here because the click listener reads it only at tap time, and a
        // recycled holder is bound to a new order each time.
        holder.mItem = mValues.get(position);
        holder.item_order_tv.setText(mValues.get(position).getOrderNum());
        // An empty store name selects the customer layout, and any other value selects the store
        // layout. Both visibilities are set on every bind because a recycled holder may still be
        // showing the other layout. For example, storeNm "" hides the store row and shows the
        // customer name.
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
        holder.item_ref_tv.setText(mValues.get(position).getRef());


        // The date row is looked up by id on each bind instead of being cached in the holder, and
        // it is always made visible.
        holder.mView.findViewById(R.id.date_ll).setVisibility(View.VISIBLE);
        ((TextView)holder.mView.findViewById(R.id.date_tv)).setText(holder.mItem.getOrderDate());

        // The lambda reads holder.mItem when the row is tapped, so it reports whichever order the
        // holder currently shows.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onOrderSelected(holder.mItem);
            }
        });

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

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
