/*
 * RecyclerView adapter that shows supplier invoice item lines with name, barcode, quantity and
 * size, a 1-based row number and optional prices. Buy price, net price and discount appear only
 * when UniRequest.isBlockToBuyPrices() is false. The sale price appears only when the cached
 * setting equals "1". Tapping a row passes its item to the listener, if one was given.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class InvoiceBeginOrderItemSelectionAdapter extends RecyclerView.Adapter<InvoiceBeginOrderItemSelectionAdapter.ViewHolder> {

    /**
     * Holds the caller's list as given, so changes the caller makes to it appear after a notify
     * call.
     */
    private final List<SupplierInvoiceItemEntity> mValues;
    private final InvoiceBeginOrderItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public InvoiceBeginOrderItemSelectionAdapter(List<SupplierInvoiceItemEntity> items, InvoiceBeginOrderItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry_new_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // Position is 0-based, so 1 is added to give the row number.
        holder.counter.setText(String.valueOf(position+1));

        if (!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_buy_price_tv.setText(String.format("%.2f", mValues.get(position).getBuyPrice()));
            // Net price is the buy price reduced by a percentage discount. For example, buy price
            // 20 with discount 15 gives 20 × 85 / 100 = 17.00.
            holder.item_net_price_tv.setText(String.format("%.2f", (mValues.get(position).getBuyPrice() * (100-mValues.get(position).getDiscount())/100)));
            holder.item_discount_tv.setText(String.format("%.2f", mValues.get(position).getDiscount()));
            // Bonus lines blank only the net price; the buy price and discount stay visible.
            if(mValues.get(position).getBonus()) {
                holder.item_net_price_tv.setText("");
            }

        } else {
            holder.prices_ll.setVisibility(View.GONE);
        }

        // The cached flag is read again on every bind, trimmed and compared to "1" ignoring case,
        // so a changed setting takes effect as rows are rebound.
        if (Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equalsIgnoreCase("1")) {
            holder.item_sale_price_ll.setVisibility(View.VISIBLE);
                holder.item_sale_price_tv.setText(String.format("%.2f",mValues.get(position).getCurrentPrice()));
        } else {
            holder.item_sale_price_ll.setVisibility(View.GONE);
    }

        // The handler reads holder.mItem when tapped, so a recycled row reports the item it
        // currently shows. A null listener makes taps do nothing.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per row view, so rebinding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_sale_price_tv;
        private final TextView item_buy_price_tv;
        private final TextView item_discount_tv;
        private final LinearLayout item_sale_price_ll;
        private final TextView item_net_price_tv;
        private final LinearLayout prices_ll;
        private final TextView counter;

        public SupplierInvoiceItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.transferNameVal);
            code = (TextView) view.findViewById(R.id.transferBarcodeVal);
            amount = (TextView) view.findViewById(R.id.transferAmountVal);
            item_sale_price_tv = (TextView) view.findViewById(R.id.item_sale_price_tv);
            item_buy_price_tv = (TextView) view.findViewById(R.id.item_buy_price_tv);
            item_discount_tv = (TextView) view.findViewById(R.id.item_discount_tv);
            item_sale_price_ll = (LinearLayout) view.findViewById(R.id.item_sale_price_ll);
            item_net_price_tv = (TextView) view.findViewById(R.id.item_net_price_tv);
            prices_ll = (LinearLayout) view.findViewById(R.id.prices_ll);
            counter = (TextView) view.findViewById(R.id.list_counter);
        }
    }
}
