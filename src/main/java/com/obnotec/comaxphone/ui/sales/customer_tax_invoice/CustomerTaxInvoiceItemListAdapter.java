/*
 * Shows invoice lines in a RecyclerView, one row for each entity in the list given to the
 * constructor, which the adapter keeps by reference and reads on every bind. Each row shows name,
 * barcode, quantity with size and a 1-based counter. Price, discount and net price are added
 * unless sale prices are blocked. A tap hands the row's bound entity to the selection listener
 * supplied by the list fragment.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;

import java.util.List;

public class CustomerTaxInvoiceItemListAdapter extends RecyclerView.Adapter<CustomerTaxInvoiceItemListAdapter.ViewHolder> {

    private final List<CustomerTaxInvoiceItemEntity> mValues;
    private final CustomerTaxInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public CustomerTaxInvoiceItemListAdapter(List<CustomerTaxInvoiceItemEntity> items, CustomerTaxInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_tax_invoice_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is kept on the holder so the click handler reports the entity most recently bound
        // to this row, not a position captured at bind time.
        holder.mItem = mValues.get(position);

        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size share one field, separated by a tab.
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // The counter is 1-based, so position 0 shows 1.
        holder.counter.setText(String.valueOf(position+1));

        if (!UniRequest.isBlockToSalePrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_price_tv.setText(String.valueOf(mValues.get(position).getCurrentPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // Net price is price times (100 - discount) / 100, so 20 at a 25 discount gives 15.00.
            double discountPrice = mValues.get(position).getCurrentPrice() * (100 - mValues.get(position).getDiscount()) / 100;
            holder.item_price_net_tv.setText(String.format("%.2f",discountPrice));
        }
        holder.mView.setOnClickListener(v -> {
            // The listener can be null, and in that case taps are ignored.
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
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_price_tv;
        private final TextView item_discount_tv;
        private final TextView item_price_net_tv;
        private final TextView counter;
        private final LinearLayout prices_ll;

        public final View mView;
        public CustomerTaxInvoiceItemEntity mItem;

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
            counter=view.findViewById(R.id.list_counter);
        }

    }
}
