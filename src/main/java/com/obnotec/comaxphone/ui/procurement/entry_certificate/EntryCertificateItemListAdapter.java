/*
 * Shows the product lines of an entry certificate with name, barcode, quantity and size, a row
 * counter, and optional price columns. Buy, net and discount prices appear unless
 * UniRequest.isBlockToBuyPrices is true. The sale price appears only when the Cache setting
 * getMesofon_270_SwShowSaleMhr is "1". Tapping a row passes its entity to the
 * OnItemSelectionListInteractionListener.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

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
 * {@link RecyclerView.Adapter} that can display a {@link EntryCertificateItemEntity} and makes a call to the
 * specified {@link EntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener}.
 */
public class EntryCertificateItemListAdapter extends RecyclerView.Adapter<EntryCertificateItemListAdapter.ViewHolder> {

    private final List<EntryCertificateItemEntity> mValues;
    private final EntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public EntryCertificateItemListAdapter(List<EntryCertificateItemEntity> items, EntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public EntryCertificateItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry_new_selection_item, parent, false);
        return new EntryCertificateItemListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntryCertificateItemListAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are separated by a tab, for example "12\tKG".
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // The counter starts at 1: position 0 shows "1".
        holder.counter.setText(String.valueOf(position+1));

        // Both branches set the visibility, because a reused row would otherwise keep the price
        // state of the item it showed before.
        if(!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            // String.format uses the default locale, so the decimal separator can be a comma.
            holder.item_buy_price_tv.setText(String.format("%.2f",(mValues.get(position).getBuyPrice())));
            // Net price is the buy price less the discount percent: 20.00 with discount 15 gives
            // 20*85/100 = 17.00.
            holder.item_net_price_tv.setText(String.format("%.2f", (mValues.get(position).getBuyPrice()*(100-mValues.get(position).getDiscount())/100)));
            holder.item_discount_tv.setText(String.format("%.2f", (mValues.get(position).getDiscount())));

            // A bonus line shows an empty net price, but the buy price and discount are still
            // shown.
            if (mValues.get(position).getBonus())
                holder.item_net_price_tv.setText("");

        } else holder.prices_ll.setVisibility(View.GONE);


        // The setting is trimmed and compared without case, so " 1 " turns the sale price on and
        // any other value hides it.
        if(Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equalsIgnoreCase("1")){
            holder.item_sale_price_ll.setVisibility(View.VISIBLE);
            holder.item_sale_price_tv.setText(String.format("%.2f",(mValues.get(position).getCurrentPrice())));
        } else {
            holder.item_sale_price_ll.setVisibility(View.GONE);
        }

        // Reads holder.mItem when clicked, so a reused row reports the entity it is showing now.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView counter;
        private final TextView item_sale_price_tv;
        private final TextView item_buy_price_tv;
        private final TextView item_net_price_tv;
        private final TextView item_discount_tv;


        private final LinearLayout item_sale_price_ll;
        private final LinearLayout prices_ll;
        public EntryCertificateItemEntity mItem;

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
