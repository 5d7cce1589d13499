/*
 * Binds supplier order lines to numbered rows showing product name, barcode, quantity with size
 * and, when buy prices are not blocked, price, discount and net price. A tap reports the row's
 * line to the selection fragment's listener. The list is held by reference, so the owner must
 * notify the adapter after changing it.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;

import java.util.List;

public class SupplierOrderItemListAdapter extends RecyclerView.Adapter<SupplierOrderItemListAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied; row positions index straight into it.
     */
    private final List<SupplierOrderItemEntity> mValues;
    /**
     * May be null; the click handler checks it before calling.
     */
    private final SupplierOrderItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public SupplierOrderItemListAdapter(List<SupplierOrderItemEntity> items, SupplierOrderItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public SupplierOrderItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_supplier_order_selection_item, parent, false);
        return new SupplierOrderItemListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SupplierOrderItemListAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are separated by a tab, e.g. 5.0 and "1L" give "5.0\t1L".
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // The row number is 1-based, so position 0 shows "1".
        holder.counter.setText(String.valueOf(position + 1));
        // The blocking check is global, so every row shows or hides its prices the same way. The
        // net price is price times (100 minus discount) over 100; for example, 20 with a discount
        // of 25 gives 15.00.
        if (!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            // Price and discount are printed with String.valueOf, e.g. 20.0, while the net price
            // is rounded to two decimals.
            holder.item_buy_price_tv.setText(String.valueOf(mValues.get(position).getBuyPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            double net = mValues.get(position).getBuyPrice() * (100 - mValues.get(position).getDiscount()) / 100;
            holder.item_price_net_tv.setText(String.format("%.2f",net));
        }



        // Reads holder.mItem at click time, so a recycled row reports the line it currently shows.
        holder.mView.setOnClickListener(view -> {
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
     * Caches the row's views; mItem is replaced on every bind and is passed to the listener on a
     * tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_buy_price_tv;
        private final TextView item_discount_tv;
        private final LinearLayout prices_ll;
        private final TextView item_price_net_tv;
        private final TextView counter;

        public SupplierOrderItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.NameVal);
            code = (TextView) view.findViewById(R.id.BarcodeVal);
            amount = (TextView) view.findViewById(R.id.AmountVal);
            item_buy_price_tv = (TextView) view.findViewById(R.id.item_buy_price_tv);
            item_discount_tv = (TextView) view.findViewById(R.id.item_discount_tv);
            prices_ll = (LinearLayout) view.findViewById(R.id.prices_ll);
            item_price_net_tv = (TextView) view.findViewById(R.id.item_price_net_tv);
            counter = (TextView) view.findViewById(R.id.list_counter);


        }
    }
}
