/*
 * Shows supplier invoice items as numbered rows in a RecyclerView and passes the tapped row's item
 * to the selection listener. onCreateViewHolder inflates a row, and ViewHolder looks up its views
 * once. onBindViewHolder fills those views from the list entry at the row's position and adds
 * price columns only when buy prices are not blocked. The adapter reads the list it was given on
 * every bind, so changes made to that list show up once the owner notifies the adapter.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;

import java.util.List;

public class SupplierInvoiceItemListAdapter extends RecyclerView.Adapter<SupplierInvoiceItemListAdapter.ViewHolder> {

    /**
     * Kept by reference and never copied, so edits the owner makes to this list are what later
     * binds display.
     */
    private final List<SupplierInvoiceItemEntity> mValues;
    /**
     * May be null. The click handler checks it before use.
     */
    private final SupplierInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public SupplierInvoiceItemListAdapter(List<SupplierInvoiceItemEntity> items, SupplierInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_supplier_invoice_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entity is stored on the holder so the click handler reports the item this row was
        // last bound to, not a position that may have shifted.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are joined by a tab character in a single TextView.
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // One-based row number, so position 0 shows as 1.
        holder.counter.setText(String.valueOf(position + 1));

        // When buy prices are blocked, this branch leaves the price row untouched, so its
        // visibility and texts stay as the layout or an earlier bind left them.
        if (!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_buy_price_tv.setText(String.valueOf(mValues.get(position).getBuyPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // The net price is the buy price reduced by the discount percentage. For example, a
            // buy price of 50 with a discount of 10 gives 50 * 90 / 100 = 45, shown as "45.00"
            // with two decimals in the default locale.
            double price = mValues.get(position).getBuyPrice() * (100.0 - mValues.get(position).getDiscount()) / 100.0;
            holder.item_price_net_tv.setText(String.format("%.2f", price));
        }
        holder.mView.setOnClickListener(view -> {
            SupplierInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener listener = mListener;
            if (null != listener) {
                listener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views, found once at inflation so binding does not repeat findViewById.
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
        public SupplierInvoiceItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            item_buy_price_tv = view.findViewById(R.id.item_buy_price_tv);
            item_discount_tv = view.findViewById(R.id.item_discount_tv);
            prices_ll = view.findViewById(R.id.prices_ll);
            item_price_net_tv = view.findViewById(R.id.item_price_net_tv);
            counter = view.findViewById(R.id.list_counter);
        }


    }
}
