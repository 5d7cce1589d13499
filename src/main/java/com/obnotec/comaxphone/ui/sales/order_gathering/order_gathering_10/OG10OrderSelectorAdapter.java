/*
 * Shows a list of orders as rows built from item_order_list, each with order number, line count,
 * ref, date, and either the store name or, when the store name is empty, the customer name. The
 * list is kept by reference, so the owning fragment can change its contents in place and call
 * notifyDataSetChanged to redraw. A tap on a row passes that row's order to the listener given at
 * construction, if it is not null.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.List;

public class OG10OrderSelectorAdapter extends RecyclerView.Adapter<OG10OrderSelectorAdapter.ViewHolder> {

    /**
     * Held by reference and never copied, so getItemCount and binding always read the caller's
     * current contents.
     */
    private final List<OrderGatheringOrder> mValues;
    private final OG10OrderSelectorFragment.OnOrderItemInteractionListener mListener;

    public OG10OrderSelectorAdapter(List<OrderGatheringOrder> items, OG10OrderSelectorFragment.OnOrderItemInteractionListener listener) {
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
        // The bound order is kept on the holder so that the click handler reports whichever order
        // the reused row shows at tap time.
        holder.mItem = mValues.get(position);
        holder.item_order_tv.setText(mValues.get(position).getOrderNum());

        // Both rows get an explicit visibility on every bind because holders are reused. A row
        // last bound to a customer order would otherwise keep the store row hidden.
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

        // The date row is looked up on each bind instead of being cached in the holder, and it is
        // made visible every time.
        holder.mView.findViewById(R.id.date_ll).setVisibility(View.VISIBLE);
        ((TextView) holder.mView.findViewById(R.id.date_tv)).setText(holder.mItem.getOrderDate());

        holder.mView.setOnClickListener((View v) ->{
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
     * Looks up the row's child views once per inflated row, so binding only sets text and
     * visibility. The ref text goes to the view with id ref_tv.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public OrderGatheringOrder mItem;
        public final TextView item_order_tv;
        public final TextView item_customer_tv;
        public final TextView item_store_tv;
        public final TextView item_lines_tv;
        public final TextView item_ref_tv;
        public final LinearLayout item_store_ll;
        public final LinearLayout item_customer_ll;


        public ViewHolder(View view) {
            super(view);
            mView = view;

            item_order_tv = (TextView) view.findViewById(R.id.item_order_tv);
            item_customer_tv = (TextView) view.findViewById(R.id.item_customer_tv);
            item_store_tv = (TextView) view.findViewById(R.id.item_store_tv);
            item_lines_tv = (TextView) view.findViewById(R.id.item_lines_tv);
            item_ref_tv = (TextView) view.findViewById(R.id.ref_tv);

            item_store_ll = (LinearLayout) view.findViewById(R.id.item_store_ll);
            item_customer_ll = (LinearLayout) view.findViewById(R.id.item_customer_ll);
        }

        /**
         * Adds nothing beyond the default holder description.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }
}
