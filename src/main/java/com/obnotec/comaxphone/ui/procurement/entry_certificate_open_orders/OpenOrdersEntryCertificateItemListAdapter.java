/*
 * Lists entry-certificate lines for a selection screen. Each row has a 1-based counter, name,
 * barcode, quantity with size, and optional price fields. Buy price, net price and discount are
 * shown unless UniRequest reports buy prices as blocked; the sale price appears only when a Cache
 * setting equals "1". Tapping a row passes its line to OnItemSelectionListInteractionListener of
 * OpenOrdersEntryCertificateItemSelectionFragment.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link EntryCertificateItemEntity}
 */
public class OpenOrdersEntryCertificateItemListAdapter extends RecyclerView.Adapter<OpenOrdersEntryCertificateItemListAdapter.ViewHolder> {

    /**
     * Held by reference from the caller; the adapter never adds or removes entries.
     */
    private final List<EntryCertificateItemEntity> mValues;
    private final OpenOrdersEntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    /**
     * Custom adapter for this list
     *
     * @param items    list to be populated
     * @param listener listener notified when an item is clicked
     */
    public OpenOrdersEntryCertificateItemListAdapter(List<EntryCertificateItemEntity> items, OpenOrdersEntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry_new_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are joined by a tab in one text view.
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // The row number follows the adapter position, so the first row reads 1 and the numbers
        // shift when rows above change.
        holder.counter.setText(String.valueOf(position + 1));

        // The price block is shown or hidden as a whole, so when buy prices are blocked none of
        // the three price values appears.
        if (!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            // Formatted with the default locale, so the decimal separator follows the device
            // setting.
            holder.item_buy_price_tv.setText(String.format("%.2f", mValues.get(position).getBuyPrice()));
            // Net price is the buy price less the discount percentage: buy 20 with discount 15
            // gives 20 * 85 / 100 = 17.00.
            holder.item_net_price_tv.setText(String.format("%.2f", mValues.get(position).getBuyPrice() * (100 - mValues.get(position).getDiscount()) / 100));
            holder.item_discount_tv.setText(String.format("%.2f", mValues.get(position).getDiscount()));
            // Bonus lines show a blank net price but keep the buy price and discount.
            if (mValues.get(position).getBonus())
                holder.item_net_price_tv.setText("");
        } else {
            holder.prices_ll.setVisibility(View.GONE);
        }

        // The setting is trimmed and compared without regard to case, so " 1 " also turns on the
        // sale price.
        if (Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equalsIgnoreCase("1")) {
            holder.item_sale_price_ll.setVisibility(View.VISIBLE);
            holder.item_sale_price_tv.setText(String.format("%.2f", mValues.get(position).getCurrentPrice()));
        } else {
            holder.item_sale_price_ll.setVisibility(View.GONE);
        }

        // mItem is set at the start of each bind, so the click reports the line the row shows now.
        // A null listener makes taps do nothing.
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

    /**
     * ViewHolder containing item data
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final LinearLayout item_sale_price_ll;
        private final TextView item_sale_price_tv;
        private final LinearLayout prices_ll;
        private final TextView item_buy_price_tv;
        private final TextView item_net_price_tv;
        private final TextView item_discount_tv;
        private final TextView counter;

        public final View mView;
        public EntryCertificateItemEntity mItem;

        /**
         * Looks up every row view once; each bind only fills them.
         */
        public ViewHolder(View view) {
            super(view);

            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            item_sale_price_tv = view.findViewById(R.id.item_sale_price_tv);

            item_buy_price_tv = view.findViewById(R.id.item_buy_price_tv);
            item_discount_tv = view.findViewById(R.id.item_discount_tv);

            item_sale_price_ll = view.findViewById(R.id.item_sale_price_ll);

            item_net_price_tv = view.findViewById(R.id.item_net_price_tv);
            prices_ll = view.findViewById(R.id.prices_ll);
            counter = view.findViewById(R.id.list_counter);
        }

    }
}
