/*
 * Binds a list of Packaging entries to rows of the item_items layout. Each row shows the entry's
 * barcode on its first text line and its quantity, after a fixed Hebrew label, on its second. The
 * adapter keeps the caller's list by reference, so changes made to that list elsewhere appear only
 * after the owner calls a notify method.
 */
package com.obnotec.comaxphone.ui.inventory.carts_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Packaging;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the barcode and quantity of each {@link Packaging}.
 */
public class CartTransferListAdapter extends RecyclerView.Adapter<CartTransferListAdapter.ViewHolder> {

    /**
     * The list is not copied. It is the same instance that the owning fragment and the activity
     * shrink while scanning.
     */
    private final List<Packaging> mValues;

    public CartTransferListAdapter(List<Packaging> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Keeps the bound entry on the holder. It is replaced on every rebind as row views are
        // recycled.
        holder.mItem = mValues.get(position);
        holder.line_1_tv.setText(mValues.get(position).getBarcode());
        holder.line_2_tv.setText("כמות: " + mValues.get(position).getQuantity());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView line_1_tv, line_2_tv;
        public Packaging mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_1_tv = (TextView) view.findViewById(R.id.item_barcode_tv);
            line_2_tv = (TextView) view.findViewById(R.id.item_name_tv);
        }
    }
}
