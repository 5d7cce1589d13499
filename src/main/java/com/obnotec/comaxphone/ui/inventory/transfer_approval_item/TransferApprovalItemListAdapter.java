/*
 * Binds transfer approval item entities to list rows. Each row shows barcode, name, document
 * quantity and supplied quantity, and gets a background colour from how the supplied amount
 * compares with the document quantity. The list fragment replaces the whole shown list through
 * setValues after it splits the lines into open and closed. A tap on a row hands that row's entity
 * to the fragment's interaction listener, which is the hosting activity.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;

import java.util.List;

public class TransferApprovalItemListAdapter extends RecyclerView.Adapter<TransferApprovalItemListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear on the next
     * rebind.
     */
    private List<TransferApprovalItemEntity> mValues;
    private final TransferApprovalItemListFragment.OnTransferApprovalListFragmentInteractionListener mListener;
    Context context;

    public TransferApprovalItemListAdapter(List<TransferApprovalItemEntity> items, Context context, TransferApprovalItemListFragment.OnTransferApprovalListFragmentInteractionListener listener) {
        mValues = items;

        mListener = listener;
        this.context = context;
    }

    /**
     * Swaps in a new list reference and asks the view to rebind every row.
     */
    public void setValues(List<TransferApprovalItemEntity> values) {
        mValues = values;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_approval_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.transferBarcodeVal.setText(holder.mItem.getItemBarcode());
        holder.transferNameVal.setText(holder.mItem.getItemName());
        holder.transferAmountVal.setText(String.format("%.2f", holder.mItem.getDocQty()));
        // With MARLOG on and a positive conversion, the amount gains a suffix: docQty 12 and
        // conversion 6.0 give "12.00  (6) " followed by the conversion string.
        if (TransferApprovalItemActivity.MARLOG && holder.mItem.getDocConversion() > 0) {
            holder.transferAmountVal.setText(holder.transferAmountVal.getText() + String.format("  (%s) %s", String.format("%.0f", holder.mItem.getDocConversion()), holder.mItem.getDocStrConversion()));
        }
        // A supplied value of -1 or lower shows as blank; the list fragment counts such lines as
        // open.
        if (holder.mItem.getSupplied() > -1)
            holder.transferSuppliedVal.setText(String.format("%.2f", holder.mItem.getSupplied()));
        else
            holder.transferSuppliedVal.setText("");

        // The listener reads holder.mItem when tapped, so a recycled holder reports the item it
        // was last bound to.
        holder.mView.setOnClickListener(view -> mListener.onItemClickInteraction(holder.mItem));

        // Colour rules, first match wins: lineC 0 is yellow; otherwise, with docQty 10, supplied
        // 10 is green, 12 orange, 4 red, and 0 or a negative value grey.
        if (holder.mItem.getLineC() == 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.yellow_item_bg));
        } else {
            if (holder.mItem.getSupplied().equals(holder.mItem.getDocQty())) {
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
            } else {
                if (holder.mItem.getSupplied() > holder.mItem.getDocQty()) {
                    holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
                } else {
                    if (holder.mItem.getSupplied() > 0 && holder.mItem.getSupplied() < holder.mItem.getDocQty()) {
                        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
                    } else {
                        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind;
     * mItem is the entity the row currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView transferBarcodeVal;
        public final TextView transferNameVal;
        public final TextView transferAmountVal;
        public final TextView transferSuppliedVal;
        public TransferApprovalItemEntity mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            transferBarcodeVal = view.findViewById(R.id.transferBarcodeVal);
            transferNameVal = view.findViewById(R.id.transferNameVal);
            transferAmountVal = view.findViewById(R.id.transferAmountVal);
            transferSuppliedVal = view.findViewById(R.id.transferSuppliedVal);
        }
    }
}
