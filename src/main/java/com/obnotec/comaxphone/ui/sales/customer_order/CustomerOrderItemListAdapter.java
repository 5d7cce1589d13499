/*
 * Binds a list of customer order lines into RecyclerView rows showing name, barcode, quantity with
 * size and a one-based row number. Unless sale prices are blocked, each row also shows price,
 * discount and net price. The adapter keeps the list reference it was given, so changes to that
 * list appear after the owner calls a notify method. A row click passes the line bound to that row
 * to the listener supplied by CustomerOrderItemSelectionFragment.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;

import java.util.List;

public class CustomerOrderItemListAdapter extends RecyclerView.Adapter<CustomerOrderItemListAdapter.ViewHolder> {

    private final List<CustomerOrderItemEntity> mValues;
    private final CustomerOrderItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public CustomerOrderItemListAdapter(List<CustomerOrderItemEntity> items, CustomerOrderItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_shipment_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());

        // Quantity and size share one text view, separated by a tab and spaces.
        holder.amount.setText(mValues.get(position).getQuantity()+"\t   "+mValues.get(position).getSize());
        // The counter is the position plus one, so the first row shows 1.
        holder.counter.setText(String.valueOf(position+1));

        if (!UniRequest.isBlockToSalePrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_price_tv.setText(String.valueOf(mValues.get(position).getCurrentPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // Net price is price times (100 − discount) / 100 to two decimals: price 20 with
            // discount 25 gives 15.00.
            holder.item_price_net_tv.setText(String.format("%.2f",mValues.get(position).getCurrentPrice()*(100-mValues.get(position).getDiscount())/100));
        }

        // The handler reads holder.mItem at click time, so a recycled holder reports the line it
        // currently shows; with a null listener, clicks do nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        /**
         * Replaced on each bind; the row's click handler reports it.
         */
        public CustomerOrderItemEntity mItem;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView counter;
        private final TextView item_price_tv;
        private final TextView item_discount_tv;
        private final TextView item_price_net_tv;
        private final LinearLayout prices_ll;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            counter=view.findViewById(R.id.list_counter);
           item_price_tv=view.findViewById(R.id.item_price_tv);
            item_discount_tv=view.findViewById(R.id.item_discount_tv);
            item_price_net_tv=view.findViewById(R.id.item_price_net_tv);
            prices_ll=view.findViewById(R.id.prices_ll);

        }
    }
}
