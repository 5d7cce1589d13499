/*
 * Binds merchandise-approval lines to RecyclerView rows. Each row is coloured by how the supplied
 * quantity compares with the ordered quantity and by whether a cause code is set. The adapter
 * holds the item list by reference, and setItems swaps it and redraws every row. A row tap passes
 * the bound entity to the listener's onLineSelected, unless the must-scan setting is "1".
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

class MerchandiseApprovalItemListAdapter extends RecyclerView.Adapter<MerchandiseApprovalItemListAdapter.ViewHolder> {

    MerchandiseApprovalItemListFragment.IItemListInteractionListener mListener;
    List<MerchandiseApprovalItemEntity> mValues;
    Context context;

    public MerchandiseApprovalItemListAdapter(Context context, List<MerchandiseApprovalItemEntity> items, MerchandiseApprovalItemListFragment.IItemListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks RecyclerView to rebind every
     * visible row.
     */
    public void setItems(List<MerchandiseApprovalItemEntity> mValues) {
        this.mValues = mValues;
        notifyDataSetChanged();
    }


    @Override
    public MerchandiseApprovalItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchandise_approval_item, parent, false);

        MerchandiseApprovalItemListAdapter.ViewHolder viewHolder = new MerchandiseApprovalItemListAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up each row's views once per inflated row. mItem holds the entity bound last, and the
     * click listener reads it so a recycled row reports its current item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        final LinearLayout line_frame_ll;
        final TextView name_tv;
        final TextView amount_tv;
        final TextView qty_boxes_tv;
        final LinearLayout supplied_line_ll;
        final LinearLayout provider_ll;
        final TextView supplied_tv;
        final TextView barcode_tv;
        final LinearLayout sale_price_ll;
        final TextView sale_price_tv;
        final LinearLayout prices_ll;
        final TextView full_amount_tv;
        final TextView partial_amount_tv;
        final TextView over_delivery_amount_tv;
        final TextView remark_tv;
        final TextView refund_cause_tv;
        final LinearLayout qty_ll;
        final LinearLayout tchula_ll;
        final TextView tchula_tv;
        final TextView tchula_label_tv;
        public MerchandiseApprovalItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_frame_ll = (LinearLayout) itemView.findViewById(R.id.line_frame_ll);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
            qty_boxes_tv = (TextView) itemView.findViewById(R.id.qty_boxes_tv);
            supplied_line_ll = (LinearLayout) itemView.findViewById(R.id.supplied_line_ll);
            provider_ll = (LinearLayout) itemView.findViewById(R.id.provider_ll);
            supplied_tv = (TextView) itemView.findViewById(R.id.provider_tv);
            barcode_tv = (TextView) itemView.findViewById(R.id.barcode_tv);
            sale_price_ll = (LinearLayout) itemView.findViewById(R.id.sale_price_ll);
            sale_price_tv = (TextView) itemView.findViewById(R.id.sale_price_tv);
            prices_ll = (LinearLayout) itemView.findViewById(R.id.prices_ll);
            full_amount_tv = (TextView) itemView.findViewById(R.id.full_amount_tv);
            partial_amount_tv = (TextView) itemView.findViewById(R.id.partial_amount_tv);
            over_delivery_amount_tv = (TextView) itemView.findViewById(R.id.over_delivery_amount_tv);
            remark_tv = (TextView) itemView.findViewById(R.id.remark_tv);
            refund_cause_tv = (TextView) itemView.findViewById(R.id.refund_cause_tv);
            qty_ll = (LinearLayout) itemView.findViewById(R.id.qty_ll);
            tchula_ll = (LinearLayout) itemView.findViewById(R.id.tchula_ll);
            tchula_tv = (TextView) itemView.findViewById(R.id.tchula_tv);
            tchula_label_tv = (TextView) itemView.findViewById(R.id.tchula_label_tv);
        }
    }

    @Override
    public void onBindViewHolder(MerchandiseApprovalItemListAdapter.ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.name_tv.setText(mValues.get(position).getProductName());
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            holder.barcode_tv.setText(holder.mItem.getAlternativeItem());
        } else {
            holder.barcode_tv.setText(mValues.get(position).getBarcode());
        }
        holder.amount_tv.setText(String.format("%.2f", mValues.get(position).getQuantity()));

        holder.sale_price_tv.setText(String.format("%.2f", mValues.get(position).getCurrentPrice()));

        // The boxes figure comes straight from getConversion, unlike the fragment, which divides
        // the quantity by pack sizes.
        holder.qty_boxes_tv.setText(String.format("%.2f", mValues.get(position).getConversion()));
        holder.amount_tv.setText(String.format("%.2f", mValues.get(position).getQuantity()));

        // The supplied line appears only when some quantity has been supplied.
        if (holder.mItem.getSupplied() > 0) {
            holder.supplied_line_ll.setVisibility(View.VISIBLE);
            holder.supplied_tv.setText(String.format("%.2f", mValues.get(position).getSupplied()));
        } else {
            holder.supplied_line_ll.setVisibility(View.GONE);
        }

        // Checked in order: green when supplied is positive and equal to ordered; red partial when
        // supplied is below ordered, or when any cause code other than "0" is set; red
        // over-delivery only when supplied is above ordered with code "0"; grey otherwise. Because
        // && binds tighter than ||, 12 supplied against 10 ordered shows over-delivery with code
        // "0" but partial with code "7".
        if (holder.mItem.getSupplied() > 0 && holder.mItem.getSupplied().equals(holder.mItem.getQuantity())) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
            holder.full_amount_tv.setVisibility(View.VISIBLE);
            holder.partial_amount_tv.setVisibility(View.GONE);
            holder.over_delivery_amount_tv.setVisibility(View.GONE);
        } else if (holder.mItem.getSupplied() > 0 && holder.mItem.getSupplied() < holder.mItem.getQuantity() ||
                !holder.mItem.getCauseC().equals("0")) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.full_amount_tv.setVisibility(View.GONE);
            holder.over_delivery_amount_tv.setVisibility(View.GONE);
            holder.partial_amount_tv.setVisibility(View.VISIBLE);
        } else if (holder.mItem.getSupplied() > 0 && holder.mItem.getSupplied() > holder.mItem.getQuantity()) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.full_amount_tv.setVisibility(View.GONE);
            holder.partial_amount_tv.setVisibility(View.GONE);
            holder.over_delivery_amount_tv.setVisibility(View.VISIBLE);
        } else {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
            holder.full_amount_tv.setVisibility(View.GONE);
            holder.partial_amount_tv.setVisibility(View.GONE);
            holder.over_delivery_amount_tv.setVisibility(View.GONE);
        }

        // Rows get a click listener only when the must-scan setting is not "1"; with "1", this
        // method attaches none.
        if (!Cache.getInstance().getMasofon_SwMustScan_Ishur250().equals("1")) {
            holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onLineSelected(holder.mItem);
                }
            });
        }

        // The provider block holds the cause name and is removed from the layout when the name is
        // empty.
        if (!mValues.get(position).getCauseName().equals("")) {
            holder.provider_ll.setVisibility(View.VISIBLE);
            holder.refund_cause_tv.setText(mValues.get(position).getCauseName());
        } else {
            holder.provider_ll.setVisibility(View.GONE);
        }
        holder.remark_tv.setText(mValues.get(position).getRemark());

        // Matches the fragment: under setting "1", the quantity block is removed from the layout.
        if (Cache.getInstance().getMasofon_NotShowQtyInConf250().equals("1")) {
            holder.qty_ll.setVisibility(View.GONE);
        }

        // Hidden first and then shown only for items with a unit label, so a recycled row does not
        // keep the block from a previous item.
        holder.tchula_ll.setVisibility(View.GONE);
        if (!holder.mItem.getMidaTchula().equals("")) {
            holder.tchula_ll.setVisibility(View.VISIBLE);
            holder.tchula_label_tv.setText(holder.mItem.getMidaTchula());
            holder.tchula_tv.setText(String.format("%.2f", holder.mItem.getPriceMidaTchula()));
        }
    }

    @Override
    public int getItemCount() {
        // One row per entity in the list currently held.
        return mValues.size();
    }
}
