/*
 * Binds OpenOrderItem rows to list views that show name, barcode, ordered quantity, supplied
 * quantity and a block remark, and passes a tapped row's item to the listener from the list
 * fragment. The adapter holds the caller's list by reference. setOpenOrdersItems swaps in another
 * list and redraws every row.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class CustomerRefundOrderItemListAdapter extends RecyclerView.Adapter<CustomerRefundOrderItemListAdapter.ViewHolder> {
    List<OpenOrderItem> mValues;
    CustomerRefundOrderItemListFragment.IRefundOpenOrdersItemListInteractionListener mListener;
    Context context;

    /**
     * The listener may be null, and taps are then ignored.
     */
    public CustomerRefundOrderItemListAdapter(Context context, List<OpenOrderItem> items, CustomerRefundOrderItemListFragment.IRefundOpenOrdersItemListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = context;
    }

    /**
     * Only the reference is replaced. Later changes the caller makes to the same list show up only
     * after another notify call.
     */
    public void setOpenOrdersItems(List<OpenOrderItem> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_open_orders_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored on the holder so that the click handler reports the item bound at this moment,
        // not whatever sits at the position later.
        holder.mItem = mValues.get(position);
        holder.name_tv.setText(mValues.get(position).getPrt_Nm());
        holder.barcode_tv.setText(String.valueOf(holder.mItem.getBarkod()));
        holder.amount_tv.setText(String.format("%.2f", holder.mItem.getCmt()));
        // The supplied column shows a value only for a positive supplied quantity.
        if (holder.mItem.getSupplied() > 0.00) {
            holder.supak_tv.setText(String.format("%.2f", holder.mItem.getSupplied()));
        } else {
            // Holders are recycled, so the text is cleared here; without this, a row with no
            // supplied quantity would show the value of the row last bound to the holder.
            holder.supak_tv.setText("");
        }

        // For a blocked item the first matching reason wins: the store block flag equal to 1, then
        // an archive date that has passed, then a purchase block date that has passed or the
        // supplier-store flag equal to 1. Otherwise a diversity value of 0 shows the not_givoon
        // text, and any other value leaves the remark visible but empty. An unblocked item hides
        // the remark.
        if (holder.mItem.getBlocked()) {
            holder.remark_tv.setVisibility(View.VISIBLE);
            if (holder.mItem.getIsBlockToStore() == 1) {
                holder.remark_tv.setText(context.getString(R.string.item_is_blocked_to_this_store) + "!!");
            } else if (Utils.dateDDMMIsOver(holder.mItem.getArchiveDate())) {
                holder.remark_tv.setText(context.getString(R.string.item_blocked_is_in_archive) + "!!");
            } else if (Utils.dateDDMMIsOver(holder.mItem.getBlockToPurchase()) || holder.mItem.getIsBlockToStoreSupplier().equals(1)) {
                holder.remark_tv.setText(context.getString(R.string.item_blocked_for_procurement) + "!!");
            } else {
                if (holder.mItem.getIsDiversity() == 0) {
                    holder.remark_tv.setText(context.getString(R.string.not_givoon));
                } else {
                    holder.remark_tv.setText("");
                }
            }
        } else {
            holder.remark_tv.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, replacing the one left by the holder's previous
        // item.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onOpenOrderItemSelected(holder.mItem);
            }
        });
    }

    /**
     * Rounds half up, away from zero, to the given number of places after converting the exact
     * binary value of the double; e.g. round(2.5, 0) is 3.0 and round(-2.5, 0) is -3.0. A negative
     * places value throws IllegalArgumentException.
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
     * Looks up the row's child views once for reuse. The supplied quantity is written to supak_tv
     * by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        final LinearLayout line_frame_ll;
        final TextView
                name_tv,
                amount_tv,
                supplied_tv,
                barcode_tv,
                remark_tv;

        final LinearLayout supplied_line_ll;
        final TextView supak_tv;
        public OpenOrderItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_frame_ll = (LinearLayout) itemView.findViewById(R.id.line_frame_ll);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
            supplied_line_ll = (LinearLayout) itemView.findViewById(R.id.supplied_line_ll);
            supplied_tv = (TextView) itemView.findViewById(R.id.provider_tv);
            barcode_tv = (TextView) itemView.findViewById(R.id.barcode_tv);
            remark_tv = (TextView) itemView.findViewById(R.id.remark_tv);
            supak_tv = (TextView) itemView.findViewById(R.id.supak_tv);

        }

    }
}
