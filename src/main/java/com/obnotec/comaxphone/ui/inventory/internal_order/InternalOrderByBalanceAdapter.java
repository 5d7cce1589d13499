/*
 * Shows one row per balance item, with its name, barcode and three balance figures formatted to
 * two decimals, plus a quantity block shown only when the quantity is positive. Row taps and long
 * presses are passed to the fragment's listener. The adapter reads the list it is given directly,
 * and setItems swaps that list without notifying, so whoever calls it must trigger the
 * RecyclerView update afterwards.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;

import java.util.List;

public class InternalOrderByBalanceAdapter extends RecyclerView.Adapter<InternalOrderByBalanceAdapter.ViewHolder> {

    /**
     * Not final because setItems replaces it; getItemCount always reports the size of whichever
     * list is currently held.
     */
    private List<InternalOrderByBalanceItemEntity> mValues;
    private final InternalOrderItemByBalanceFragment.InternalOrderItemByBalanceListener mListener;

    public InternalOrderByBalanceAdapter(List<InternalOrderByBalanceItemEntity> items,
                                         InternalOrderItemByBalanceFragment.InternalOrderItemByBalanceListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Only swaps the reference; no change notification is sent here, so the caller must notify
     * afterwards or rows keep showing the old data.
     */
    public void setItems(List<InternalOrderByBalanceItemEntity> mValues) {
        this.mValues = mValues;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.internal_order_item_by_balace_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bound item is kept on the holder so the click handler below passes the entity this
        // row currently shows.
        holder.mItem = mValues.get(position);
        holder.name.setText(holder.mItem.getProductName());
        holder.code.setText(holder.mItem.getBarcode());
        // Both branches set visibility and background because holders are recycled: a row that
        // showed a quantity would otherwise keep it when rebound to an item without one. For
        // example, quantity 3.5 shows "3.50" with the gray underline, while 0 or a negative value
        // hides the block and uses the plain underline.
        if (holder.mItem.getQuantity() > 0) {
            holder.qty_ll.setVisibility(View.VISIBLE);
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            holder.amount.setText(String.format("%.2f", holder.mItem.getQuantity()));
            holder.mView.setBackgroundResource(R.drawable.bottom_line_gray);
        } else {
            holder.qty_ll.setVisibility(View.GONE);
            holder.mView.setBackgroundResource(R.drawable.bottom_line);
        }
        holder.balance_from_store_tv.setText(String.format("%.2f", holder.mItem.getFromStoreBalance()));
        holder.balance_to_store_tv.setText(String.format("%.2f", holder.mItem.getToStoreBalance()));
        holder.sales_to_store_tv.setText(String.format("%.2f", holder.mItem.getSalesCount()));

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });

        // A long press asks the listener to reset the row's quantity. Returning true reports the
        // event as consumed.
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mListener!=null){
                    mListener.resetQty(mValues.get(position));
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView balance_to_store_tv;
        private final TextView balance_from_store_tv;
        private final TextView sales_to_store_tv;
        /**
         * Container for the quantity, toggled between VISIBLE and GONE in onBindViewHolder.
         */
        private final LinearLayout qty_ll;
        private final TextView amount;
        private final TextView code;
        private final TextView name;
        public InternalOrderByBalanceItemEntity mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            balance_to_store_tv = view.findViewById(R.id.balance_to_store_tv);
            balance_from_store_tv = view.findViewById(R.id.balance_from_store_tv);
            sales_to_store_tv = view.findViewById(R.id.sales_to_store_tv);
            qty_ll = view.findViewById(R.id.qty_ll);
        }
    }
}
