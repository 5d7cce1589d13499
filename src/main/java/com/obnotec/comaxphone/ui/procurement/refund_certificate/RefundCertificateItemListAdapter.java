/*
 * Binds each refund certificate item to a row that shows its name, barcode, quantity with size and
 * a one-based counter, plus optional cause and price sections. The document's return-type setting
 * is read from the cache when rows are created, and it decides whether the cause section appears.
 * A global flag from UniRequest decides whether buy prices are shown. Tapping a row passes that
 * row's item to the listener given at construction.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the items of a refund certificate.
 */
public class RefundCertificateItemListAdapter extends RecyclerView.Adapter<RefundCertificateItemListAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged; the adapter only reads it.
     */
    private final List<RefundCertificateItemEntity> mValues;
    private final RefundCertificateItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * Set in onCreateViewHolder before any bind, so onBindViewHolder can compare it; values 2 and
     * 3 show the cause row.
     */
    Integer returnTypeRequired;

    public RefundCertificateItemListAdapter(List<RefundCertificateItemEntity> items, RefundCertificateItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_refund_selection_item, parent, false);
        // Trimmed before parsing, so a setting with spaces around the number still works; a
        // non-numeric setting throws NumberFormatException here. It is re-read for each new
        // holder.
        returnTypeRequired = Integer.parseInt(Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE).getSwMustReturnType_Doc().trim());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so the click listener below reads the item this holder currently
        // shows.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are joined with a tab, e.g. quantity 3 and size 500 become "3\t500".
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // The counter is one-based: position 0 shows "1".
        holder.counter.setText(String.valueOf(position + 1));

        /** item cause data **/
        if (returnTypeRequired == 2 || returnTypeRequired == 3) {
            holder.item_cause_ll.setVisibility(View.VISIBLE);
            holder.item_cause_tv.setText(mValues.get(position).getItemCauseC() + " - " + mValues.get(position).getItemCauseName());
        } else {
            holder.item_cause_ll.setVisibility(View.GONE);
        }
        // view prices data
        if (!UniRequest.isBlockToBuyPrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_buy_price_tv.setText(String.valueOf(mValues.get(position).getBuyPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // Net price is the buy price less the percentage discount, formatted to two decimals:
            // buy price 50 with discount 10 gives 50 × 90 / 100 = 45.00.
            holder.item_price_net_tv.setText(String.format("%.2f", (mValues.get(position).getBuyPrice() * (100.0 - mValues.get(position).getDiscount()) / 100.0)));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if (null != mListener) {
                    mListener.onItemSelectionListInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's views once so that binding only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView code;
        private final TextView amount;

        private final TextView item_cause_tv;
        private final LinearLayout item_cause_ll;

        private final LinearLayout prices_ll;
        private final TextView item_buy_price_tv;
        private final TextView item_discount_tv;
        private final TextView item_price_net_tv;

        private final TextView counter;

        public final View mView;
        public RefundCertificateItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.transferNameVal);
            code = (TextView) view.findViewById(R.id.transferBarcodeVal);
            amount = (TextView) view.findViewById(R.id.transferAmountVal);

            item_cause_tv = view.findViewById(R.id.item_cause_tv);
            item_cause_ll = view.findViewById(R.id.item_cause_ll);

            item_buy_price_tv = view.findViewById(R.id.item_buy_price_tv);
            item_discount_tv = view.findViewById(R.id.item_discount_tv);
            prices_ll = view.findViewById(R.id.prices_ll);
            item_price_net_tv = view.findViewById(R.id.item_price_net_tv);

            counter = (TextView) view.findViewById(R.id.list_counter);
        }
    }
}
