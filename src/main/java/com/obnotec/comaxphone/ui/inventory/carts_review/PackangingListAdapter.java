/*
 * Binds each package in a list to a row showing its barcode on the first line and its quantity on
 * the second. The list is kept by reference, so the item count and rows reflect whatever the
 * activity has changed once notifyDataSetChanged is called.
 */
package com.obnotec.comaxphone.ui.inventory.carts_review;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Packaging;

import java.util.List;

public class PackangingListAdapter extends RecyclerView.Adapter<PackangingListAdapter.ViewHolder> {

    private final List<Packaging> mValues;

    public PackangingListAdapter(List<Packaging> packagingList) {
        // Stores the caller's list object itself, not a copy.
        mValues = packagingList;
    }

    @Override
    public PackangingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_items, parent, false);
        return new PackangingListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PackangingListAdapter.ViewHolder holder, int position) {
        // Keeps the bound package on the holder alongside the text shown.
        holder.mItem = mValues.get(position);
        holder.line_1_tv.setText(mValues.get(position).getBarcode());
        // The quantity label is built on every bind, so a decremented quantity appears after the
        // next refresh.
        holder.line_2_tv.setText("כמות: "+mValues.get(position).getQuantity());
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so a removed package drops out on refresh.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView line_1_tv;
        public final TextView line_2_tv;
        public Packaging mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The barcode goes into the view with id item_barcode_tv and the quantity label into
            // item_name_tv.
            line_1_tv = (TextView) view.findViewById(R.id.item_barcode_tv);
            line_2_tv = (TextView) view.findViewById(R.id.item_name_tv);
        }

    }
}
