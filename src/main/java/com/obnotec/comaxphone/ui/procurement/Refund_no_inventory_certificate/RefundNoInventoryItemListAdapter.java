/*
 * Binds the items of a refund-without-inventory document into a RecyclerView, one row per entity
 * in the given list, and passes row taps to the listener. The document preferences are read when a
 * view holder is created, and they decide whether each row shows its per-item refund cause. A
 * static purchase-price flag decides whether the price block is filled. The list is held by
 * reference, so the owning fragment changes it and then calls notifyDataSetChanged to redraw the
 * rows.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class RefundNoInventoryItemListAdapter extends RecyclerView.Adapter<RefundNoInventoryItemListAdapter.ViewHolder> {
 
    /**
     * Return-type mode parsed from the document preferences. It is set in onCreateViewHolder,
     * which runs for a holder before onBindViewHolder binds it. Modes 2 and 3 show the per-item
     * cause row; any other value hides it.
     */
    Integer returnTypeRequired;
    /**
     * The same list object the fragment owns, not a copy, so its current size drives getItemCount.
     */
    private final List<RefundNoInventoryCertificateItemEntity> mValues;
    private final RefundNoInventoryItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
 
    public RefundNoInventoryItemListAdapter(List<RefundNoInventoryCertificateItemEntity> items, RefundNoInventoryItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }
 
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_refund_selection_item, parent, false);
 
        // The preference is read again for every new holder, so rows created later pick up a
        // changed mode. Preference text that is not numeric makes parseInt throw
        // NumberFormatException.
        DocPrefsEntity docPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE);
        returnTypeRequired            = Integer.parseInt(docPrefsEntity.getSwMustReturnType_Doc().trim());
        return new ViewHolder(view);
    }
 
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are joined with a tab: a quantity of 3 and a size S show as "3\tS".
        holder.amount.setText(mValues.get(position).getQuantity()+"" +"\t" + mValues.get(position).getSize());
        // One-based row number, so position 0 shows 1.
        holder.counter.setText(String.valueOf(position + 1));
        if (returnTypeRequired == 2 || returnTypeRequired == 3) {
            holder.item_cause_ll.setVisibility(View.VISIBLE);
            holder.item_cause_tv.setText(mValues.get(position).getItemCauseC()+" - "+mValues.get(position).getItemCauseName());
        }
        else{
            holder.item_cause_ll.setVisibility(View.GONE);
        }
        // The price block is filled only while the static purchase-price block flag is off.
        if (!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_buy_price_tv.setText(String.valueOf(mValues.get(position).getBuyPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // Net price is the buy price reduced by the discount percent, shown to two decimals: a
            // buy price of 50 with a discount of 10 gives 50 * 90 / 100 = "45.00".
            holder.item_price_net_tv.setText(String.format("%.2f", (mValues.get(position).getBuyPrice() * (100.0 - mValues.get(position).getDiscount())) / 100.0));
        }
        // holder.mItem is read when the click happens, so a recycled holder reports the item it is
        // bound to at that moment.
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
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById;
     * mItem is reassigned on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView item_cause_tv;
        private final LinearLayout item_cause_ll;
        private final TextView item_buy_price_tv;
        private final TextView item_discount_tv;
        private final LinearLayout prices_ll;
        private final TextView item_price_net_tv;
        private final TextView counter;
        public RefundNoInventoryCertificateItemEntity mItem;
 
        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.transferNameVal);
            code = (TextView) view.findViewById(R.id.transferBarcodeVal);
            amount = (TextView) view.findViewById(R.id.transferAmountVal);
            item_cause_tv   = (TextView) view.findViewById(R.id.item_cause_tv);
            item_cause_ll   = (LinearLayout) view.findViewById(R.id.item_cause_ll);
            item_buy_price_tv   = (TextView) view.findViewById(R.id.item_buy_price_tv);
            item_discount_tv   = (TextView) view.findViewById(R.id.item_discount_tv);
            prices_ll   = (LinearLayout) view.findViewById(R.id.prices_ll);
            item_price_net_tv   = (TextView) view.findViewById(R.id.item_price_net_tv);
            counter     = (TextView) view.findViewById(R.id.list_counter);
        }

    }
}
