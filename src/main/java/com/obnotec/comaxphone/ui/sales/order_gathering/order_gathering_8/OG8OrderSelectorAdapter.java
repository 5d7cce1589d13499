/*
 * Binds a list of orders into rows showing number, customer or store name, line count, reference
 * and date, and passes a tapped row's order to the listener. Rows are inflated from
 * item_order_list and keep their views in ViewHolder. The list is held by reference, so changes to
 * it appear only after the owner notifies the adapter.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.List;

public class OG8OrderSelectorAdapter extends RecyclerView.Adapter<OG8OrderSelectorAdapter.ViewHolder> {

    /**
     * The list is shared with the caller, not copied; getItemCount reads its current size.
     */
    private final List<OrderGatheringOrder> mValues;
    private final OG8OrderSelectorFragment.OnOrderItemInteractionListener mListener;

    public OG8OrderSelectorAdapter(List<OrderGatheringOrder> items, OG8OrderSelectorFragment.OnOrderItemInteractionListener listener) {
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
        // The holder keeps the bound order so the click handler reports the order bound last, even
        // after the row is recycled.
        holder.mItem = mValues.get(position);
        holder.item_order_tv.setText(mValues.get(position).getOrderNum());
        // An empty store name shows the customer section; otherwise the store section shows. Both
        // visibilities are set on every bind because a recycled row keeps its previous state.
        if(mValues.get(position).getStoreNm().equals("")) {
            holder.item_store_ll.setVisibility(View.GONE);
            holder.item_customer_ll.setVisibility(View.VISIBLE);
            holder.item_customer_tv.setText(mValues.get(position).getCustomerNm());
        } else {
            holder.item_customer_ll.setVisibility(View.GONE);
            holder.item_store_ll.setVisibility(View.VISIBLE);
            holder.item_store_tv.setText(mValues.get(position).getStoreNm());
        }
        // getCountLines must return a non-null object, since toString is called on it.
        holder.item_lines_tv.setText(mValues.get(position).getCountLines().toString());

        holder.item_ref_tv.setText(mValues.get(position).getRef());

        // The date section is forced visible on every bind and looked up by id each time, not
        // cached in the holder.
        holder.mView.findViewById(R.id.date_ll).setVisibility(View.VISIBLE);
        ((TextView)holder.mView.findViewById(R.id.date_tv)).setText(holder.mItem.getOrderDate());

        holder.mView.setOnClickListener(view -> {
            // With a null listener a tap does nothing.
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
     * Looks up each row's views once when the row is inflated; mItem is replaced on every bind.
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

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
