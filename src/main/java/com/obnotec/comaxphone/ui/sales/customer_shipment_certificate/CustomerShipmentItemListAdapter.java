/*
 * Binds each shipment item entity to one row showing name, barcode, quantity with size, and a
 * 1-based row number. Unless sale prices are blocked, the row also shows price, discount and a net
 * price computed as price × (100 − discount) / 100. The list object is the one supplied by the
 * selection fragment and is used by reference, so that fragment's refreshList is what redraws
 * changes. A row tap sends its entity to the listener.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;

import java.util.List;

public class CustomerShipmentItemListAdapter extends RecyclerView.Adapter<CustomerShipmentItemListAdapter.ViewHolder> {

    private final List<CustomerShipmentItemEntity> mValues;
    private final CustomerShipmentItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public CustomerShipmentItemListAdapter(List<CustomerShipmentItemEntity> items, CustomerShipmentItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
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
        holder.name.setText((mValues.get(position).getProductName()));
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are joined by a tab character.
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());

        // The counter is position + 1, so the first entity shows "1".
        holder.counter.setText(String.valueOf(position + 1));
        if (!UniRequest.isBlockToSalePrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_price_tv.setText(String.valueOf(mValues.get(position).getCurrentPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // Uses the same formula as the edit screen. For example, price 80 and discount 25 give
            // "60.00".
            holder.item_price_net_tv.setText(String.format("%.2f", mValues.get(position).getCurrentPrice() * (100 - mValues.get(position).getDiscount()) / 100));
        }

        // The click handler reads holder.mItem when it fires, so a recycled holder reports the
        // entity it was last bound to.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's views so binding does not search the layout again. mItem holds the entity
     * currently bound to the row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public CustomerShipmentItemEntity mItem;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_price_tv;
        private final TextView item_discount_tv;
        private final LinearLayout prices_ll;
        private final TextView item_price_net_tv;
        private final TextView counter;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            item_price_tv = view.findViewById(R.id.item_price_tv);
            item_discount_tv = view.findViewById(R.id.item_discount_tv);
            prices_ll = view.findViewById(R.id.prices_ll);
            item_price_net_tv = view.findViewById(R.id.item_price_net_tv);
            counter = view.findViewById(R.id.list_counter);
        }

    }
}
