/*
 * Lists the lines of the selected open order in a RecyclerView, with each line's name, barcode and
 * ordered amount, a blocking remark, and the amount already entered for it. For each row it asks
 * EntryCertificateItemDataSource for the entry line tied to the order item and to
 * OpenOrdersEntryCertificateActivity.sSelectedOpenDoc, so that static must be set before any row
 * is bound. The row colour comes from comparing the entered amount with the ordered amount, and a
 * tap is passed to the host through the fragment's listener.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.EntryCertificateItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class EntryCertificateOpenOrdersItemListAdapter extends RecyclerView.Adapter<EntryCertificateOpenOrdersItemListAdapter.ViewHolder> {

    Context context;
    EntryCertificateOpenOrdersItemListFragment.IEntryOpenOrdersItemListInteractionListener mListener;
    /**
     * Rows currently shown. setOpenOrdersItems replaces the whole list, and onBindViewHolder and
     * getItemCount read it by position, so it must not be null.
     */
    List<OpenOrderItem> mValues;

    public EntryCertificateOpenOrdersItemListAdapter(Context context, List<OpenOrderItem> items, EntryCertificateOpenOrdersItemListFragment.IEntryOpenOrdersItemListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = context;
    }

    /**
     * Swaps in a new list and redraws every row; the fragment uses it to show the open, closed or
     * search subset without building a new adapter.
     */
    public void setOpenOrdersItems(List<OpenOrderItem> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public EntryCertificateOpenOrdersItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_open_orders_item, parent, false);
        return new EntryCertificateOpenOrdersItemListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name_tv.setText(mValues.get(position).getPrt_Nm());
        holder.barcode_tv.setText(String.valueOf(mValues.get(position).getBarkod()));
        holder.amount_tv.setText(String.format("%.2f", mValues.get(position).getCmt()));
        // The remark checks run in priority order and only the first match sets the text: store
        // block first, then the archive date, then the purchase date or the supplier block flag,
        // then a diversity flag of zero.
        if (holder.mItem.getBlocked()) {
            holder.remark_tv.setVisibility(View.VISIBLE);
            if (holder.mItem.getIsBlockToStore() == 1)
                holder.remark_tv.setText(context.getString(R.string.item_is_blocked_to_this_store) + "!!");
            else if (Utils.dateDDMMIsOver(holder.mItem.getArchiveDate()))
                holder.remark_tv.setText(context.getString(R.string.item_blocked_is_in_archive) + "!!");
            else if (Utils.dateDDMMIsOver(holder.mItem.getBlockToPurchase()) || holder.mItem.getIsBlockToStoreSupplier().equals(1))
                holder.remark_tv.setText(context.getString(R.string.item_blocked_for_procurement) + "!!");
            else if (holder.mItem.getIsDiversity() == 0)
                holder.remark_tv.setText(context.getString(R.string.not_givoon));
        } else {
            // Rows that are not blocked hide the remark, so a recycled holder does not show a
            // previous row's warning.
            holder.remark_tv.setVisibility(View.GONE);
        }
        // May be null; every check below treats null as nothing entered yet for this line.
        EntryCertificateItemEntity item = EntryCertificateItemDataSource.getInstance().convertFromOpenOrderItem(holder.mItem, OpenOrdersEntryCertificateActivity.sSelectedOpenDoc.getId());
        // Green when the ordered and entered amounts print the same at two decimals. For example,
        // ordered 10 and entered 10.004 both give "10.00". Both sides use String.format with the
        // default locale, so the comparison is consistent.
        if (item != null && String.format("%.2f", mValues.get(position).getCmt()).equals(String.format("%.2f", item.getQuantity())))
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        else if (item != null && round(mValues.get(position).getCmt(), 2) < round(item.getQuantity(), 2)) {
            // Reached when the entered amount, rounded to two places, is above the ordered amount,
            // for example ordered 10 and entered 12.
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
        } else if (item != null && item.getQuantity() > 0) {
            // Partial entry: an amount above zero but below the ordered amount, for example
            // ordered 10 and entered 4.
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
        } else {
            // No entry line, or nothing above zero entered.
            holder.line_frame_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Shows the entered amount beside the ordered one, and is blank when there is no entry
        // line.
        if (item != null)
            holder.supak_tv.setText(String.format("%.2f", item.getQuantity()));
        else
            holder.supak_tv.setText("");

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onOpenOrderItemSelected(holder.mItem);
            }
        });
    }

    /**
     * Rounds half up at the given scale, using a BigDecimal built from the exact binary value of
     * the double. A value stored just below a half therefore rounds down: 2.675 is held as
     * 2.67499…, which gives 2.67. A negative scale is rejected.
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
     * Caches the row views and the item bound to the row. mItem is reset on each bind, so the
     * click listener reports the item the row shows now.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout line_frame_ll;
        public final View mView;
        final TextView amount_tv;
        final LinearLayout supplied_line_ll;
        final TextView supplied_tv;
        final TextView barcode_tv;
        final TextView remark_tv;
        final TextView supak_tv;
        final TextView name_tv;

        public OpenOrderItem mItem;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            line_frame_ll = itemView.findViewById(R.id.line_frame_ll);
            name_tv = itemView.findViewById(R.id.name_tv);
            amount_tv = itemView.findViewById(R.id.amount_tv);
            supplied_line_ll = itemView.findViewById(R.id.supplied_line_ll);
            supplied_tv = itemView.findViewById(R.id.provider_tv);
            barcode_tv = itemView.findViewById(R.id.barcode_tv);
            remark_tv = itemView.findViewById(R.id.remark_tv);
            supak_tv = itemView.findViewById(R.id.supak_tv);

        }

    }
}
