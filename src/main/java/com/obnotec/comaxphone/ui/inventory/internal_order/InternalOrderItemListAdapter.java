/*
 * Binds a list of internal-order lines to rows and reports taps on them. Each row shows the
 * product name, the barcode and the quantity with two decimals, followed by a tab and the size,
 * and its price line is hidden. The adapter keeps the caller's list object, so changes the owner
 * makes to that list appear after the owner calls notifyDataSetChanged. A tap passes the row's
 * line to the selection listener.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;

import java.util.List;

public class InternalOrderItemListAdapter extends RecyclerView.Adapter<InternalOrderItemListAdapter.ViewHolder> {

    private final List<InternalOrderItemEntity> mValues;
    private final InternalOrderItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public InternalOrderItemListAdapter(List<InternalOrderItemEntity> items, InternalOrderItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.internal_order_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound entity is kept on the holder so the click listener set below reports the line
        // this row shows now.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        String quantity = String.valueOf(mValues.get(position).getQuantity());
        try {
            // Uses two decimals in the default locale, so 3.0 becomes 3.00; if parsing fails, the
            // raw text is shown.
            quantity = String.format("%.2f", Double.parseDouble(quantity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        holder.amount.setText(quantity +"\t"+mValues.get(position).getSize());
        // The price line is hidden on every row, and item_price_tv is never filled.
        holder.item_price_line.setVisibility(View.GONE);
        holder.mView.setOnClickListener(view -> {
            // The listener can be null, and then a tap does nothing.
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
        private final TextView name, code, amount, item_price_tv;
        private final LinearLayout item_price_line;
        public final View mView;
        public InternalOrderItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            item_price_tv = view.findViewById(R.id.item_price_tv);
            item_price_line=view.findViewById(R.id.item_price_line);
        }

    }
}
