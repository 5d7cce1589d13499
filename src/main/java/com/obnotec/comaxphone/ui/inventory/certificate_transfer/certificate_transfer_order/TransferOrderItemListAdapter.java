/*
 * Binds transfer-order lines to RecyclerView rows showing name, barcode, ordered amount and, when
 * it is positive, the supplied amount. Each row is colored by comparing its supplied quantity with
 * its ordered quantity. The price sections and the remark are hidden on every bind. A row tap
 * reports its line to the listener passed to the constructor, and setSearchItems swaps in a
 * filtered list.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class TransferOrderItemListAdapter extends RecyclerView.Adapter<TransferOrderItemListAdapter.ViewHolder> {

    List<TransferCertificateItemEntity> mValues;
    TransferOrderItemListFragment.ITransferOrderItemListInteractionListener mListener;
    Context context;

    public TransferOrderItemListAdapter(Context context, List<TransferCertificateItemEntity> items,
                                        TransferOrderItemListFragment.ITransferOrderItemListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = context;
    }

    /**
     * Replaces the list reference and rebinds every row. The list is not copied, so later changes
     * to it appear on the next bind.
     */
    public void setSearchItems(List<TransferCertificateItemEntity> newList) {
        mValues = newList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name_tv.setText(mValues.get(position).getProductName());
        holder.barcode_tv.setText(mValues.get(position).getBarcode());
        holder.amount_tv.setText(String.format("%.2f", mValues.get(position).getOrderQty()));

        // These views are set on each bind because recycled rows keep whatever visibility was last
        // applied to them.
        holder.sale_price_ll.setVisibility(View.INVISIBLE);
        holder.buy_price_ll.setVisibility(View.INVISIBLE);
        holder.prices_ll.setVisibility(View.GONE);
        if (holder.mItem.getQuantity() > 0) {
            holder.supplied_line_ll.setVisibility(View.VISIBLE);
            holder.supplied_tv.setText(String.format("%.2f", mValues.get(position).getQuantity()));
        } else {
            holder.supplied_line_ll.setVisibility(View.GONE);
        }
        holder.remark_tv.setVisibility(View.GONE);

        // The branches are checked in order against the ordered quantity rounded to 2 places.
        // Equal gives green with the full mark; between 0 and the order gives red with the partial
        // mark; above the order, or a blocked line, gives red with no mark; otherwise the row is
        // grey. For example, an order of 10.004 rounds to 10.0, so a supplied 10.0 is full. A
        // blocked line with an equal quantity still shows green, because the first branch wins.
        if (holder.mItem.getQuantity().equals(round(holder.mItem.getOrderQty(), 2))) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
            holder.full_amount_tv.setVisibility(View.VISIBLE);
            holder.partial_amount_tv.setVisibility(View.GONE);
        } else if (holder.mItem.getQuantity() > 0 && holder.mItem.getQuantity() < round(holder.mItem.getOrderQty(), 2)) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.full_amount_tv.setVisibility(View.GONE);
            holder.partial_amount_tv.setVisibility(View.VISIBLE);
        } else if (holder.mItem.getQuantity() > round(holder.mItem.getOrderQty(), 2) || holder.mItem.getSwBlocked()) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.full_amount_tv.setVisibility(View.GONE);
            holder.partial_amount_tv.setVisibility(View.GONE);
        } else {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
            holder.full_amount_tv.setVisibility(View.GONE);
            holder.partial_amount_tv.setVisibility(View.GONE);
        }

        // The listener receives the bound line with false as its second argument.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the listener that a line has been selected.
                mListener.onOrderLineSelected(holder.mItem, false);

            }
        });
    }

    /**
     * Uses the same half-up rounding through BigDecimal as TransferOrderItemDataFragment; for
     * example, round(2.5, 0) gives 3.0. A negative places argument throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each row view once per holder. mItem is reassigned on every bind, so the click
     * handler reports the line currently shown. supplied_tv is bound to provider_tv and
     * buy_price_tv to buy_price_et.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        final TextView name_tv;
        final TextView amount_tv;
        final TextView supplied_tv;
        final TextView barcode_tv;
        final TextView sale_price_tv;
        final TextView buy_price_tv;
        final LinearLayout sale_price_ll;
        final LinearLayout buy_price_ll;
        final LinearLayout prices_ll;
        final LinearLayout line_frame_ll;
        final LinearLayout supplied_line_ll;
        final TextView remark_tv;
        final TextView partial_amount_tv;
        final TextView full_amount_tv;

        public TransferCertificateItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_frame_ll = itemView.findViewById(R.id.line_frame_ll);
            name_tv = itemView.findViewById(R.id.name_tv);
            amount_tv = itemView.findViewById(R.id.amount_tv);
            supplied_line_ll = itemView.findViewById(R.id.supplied_line_ll);
            supplied_tv = itemView.findViewById(R.id.provider_tv);
            barcode_tv = itemView.findViewById(R.id.barcode_tv);
            sale_price_ll = itemView.findViewById(R.id.sale_price_ll);
            sale_price_tv = itemView.findViewById(R.id.sale_price_tv);
            buy_price_ll = itemView.findViewById(R.id.buy_price_ll);
            prices_ll = itemView.findViewById(R.id.prices_ll);
            buy_price_tv = itemView.findViewById(R.id.buy_price_et);
            full_amount_tv = itemView.findViewById(R.id.full_amount_tv);
            partial_amount_tv = itemView.findViewById(R.id.partial_amount_tv);
            remark_tv = itemView.findViewById(R.id.remark_tv);
        }

    }
}
