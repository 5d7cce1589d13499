/*
 * Binds entry-approval item entities to list rows, showing name, barcode, line number and
 * quantity. Each row is coloured green, red or grey by comparing its supplied amount with the
 * quantity rounded to 2 places, plus its blocked flag and cause code. A row tap forwards the bound
 * item to the list listener with is_refund false. setEDIItems swaps in a whole new list reference
 * and rebinds everything.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class EntryCertificateApprovalItemListAdapter extends RecyclerView.Adapter<EntryCertificateApprovalItemListAdapter.ViewHolder> {
    /**
     * Holds the list passed in, not a copy; the list fragment passes its own lists, so changes to
     * their contents show after a notify.
     */
    List<EntryApprovalItemEntity> mValues;
    Context context;
    EntryCertificateApprovalItemListFragment.IEntryApprovalItemListInteractionListener mListener;

    public EntryCertificateApprovalItemListAdapter(Context context, List<EntryApprovalItemEntity> mValues, EntryCertificateApprovalItemListFragment.IEntryApprovalItemListInteractionListener mListener) {
        this.mListener = mListener;
        this.mValues = mValues;
        this.context = context;
    }

    public void setEDIItems(List<EntryApprovalItemEntity> mValues){
        this.mValues = mValues;
        // A full rebind, because the new list may differ in size and order.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry_approval_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name_tv.setText(mValues.get(position).getProductName());
        holder.barcode_tv.setText(mValues.get(position).getBarcode());
        holder.line_num_tv.setText(String.valueOf(mValues.get(position).getEdiLineC()));
        holder.amount_tv.setText(String.format("%.2f" , mValues.get(position).getQuantity()));

        // Green means supplied equals the rounded quantity. Red means part-supplied (0 < supplied
        // < rounded). It also means an unblocked line with a cause and supplied exactly 0, or a
        // blocked line with a cause, or over-supply. For quantity 10: supplied 4 is red, 12 is
        // red, 10 is green. Supplied 0 with cause "0" falls through to grey. Rows reaching the
        // cause checks need a non-null getCauseC.
        if (holder.mItem.getSupplied().equals(round(holder.mItem.getQuantity(), 2))) {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        }
        else if ((holder.mItem.getSupplied() > 0 && holder.mItem.getSupplied() < round(holder.mItem.getQuantity(), 2)) ||
                (!holder.mItem.getBlocked() && !holder.mItem.getCauseC().equals("0") && holder.mItem.getSupplied().equals(0.0))
        )
        {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
        }
        else if ((holder.mItem.getBlocked() && !holder.mItem.getCauseC().equals("0")) || holder.mItem.getSupplied() > round(holder.mItem.getQuantity(), 2)){
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
        }
        else {
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
        }

        // The lambda reads holder.mItem when clicked, so a recycled holder reports the item it
        // currently shows.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onEntryApprovalCertificatesLineSelected(holder.mItem, false);
            }
        });

    }

    /**
     * Same HALF_UP rounding of the exact binary value as the fragments use, so colours agree with
     * their open/closed tests.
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
     * Caches the row's views once per inflated row, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name_tv, amount_tv, barcode_tv, line_num_tv;
        final LinearLayout line_frame_ll;
        public final View mView;
        public EntryApprovalItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_frame_ll = (LinearLayout) itemView.findViewById(R.id.line_frame_ll);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
            barcode_tv = (TextView) itemView.findViewById(R.id.barcode_tv);
            line_num_tv = (TextView) itemView.findViewById(R.id.line_num_tv);
        }
    }
}
