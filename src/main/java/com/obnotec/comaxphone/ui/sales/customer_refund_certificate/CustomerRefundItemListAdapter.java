/*
 * Binds each refund line in a list to a row showing its 1-based position, name, barcode, and
 * quantity followed by a tab and its size. When sale prices are not blocked the row also shows
 * price, discount and net price. A tap on a row hands that row's entity to the listener supplied
 * by the list fragment. The adapter keeps the list reference it was given, so later changes to
 * that list appear once the owner calls notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;

import java.util.List;

public class CustomerRefundItemListAdapter extends RecyclerView.Adapter<CustomerRefundItemListAdapter.ViewHolder> {

    private final List<CustomerRefundItemEntity> mValues;
    private final CustomerRefundItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public CustomerRefundItemListAdapter(List<CustomerRefundItemEntity> mValues, CustomerRefundItemSelectionFragment.OnItemSelectionListInteractionListener mListener) {
        this.mValues = mValues;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_refund_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entity is stored on the holder so the click handler reports the line the recycled
        // row shows now.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        holder.amount.setText(mValues.get(position).getQuantity() + "\t" + mValues.get(position).getSize());
        // position + 1 makes the counter 1-based. The list fragment may reverse the layout, so the
        // top row can carry the highest number.
        holder.counter.setText(String.valueOf(position + 1));
        // Net price uses the same percentage formula as the data screen, so price 20 with discount
        // 25 shows 15.00. Price and discount themselves appear unformatted, e.g. 20.0.
        if (!UniRequest.isBlockToSalePrices()) {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_price_tv.setText(String.valueOf(mValues.get(position).getCurrentPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            holder.item_price_net_tv.setText(String.format("%.2f",
                    (mValues.get(position).getCurrentPrice() * (100 - mValues.get(position).getDiscount()) / 100)));
        }
        holder.mView.setOnClickListener(v -> {
            // If the listener was null when the adapter was built, taps do nothing.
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
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        public final View mView;
        public CustomerRefundItemEntity mItem;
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
