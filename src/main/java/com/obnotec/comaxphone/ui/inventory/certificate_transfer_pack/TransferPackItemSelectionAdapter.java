/*
 * Binds each PackageEntity of a list held by reference to a row with a position counter, barcode,
 * package date, collected amount and ordered amount, and reports a tapped package to the listener.
 * Both the scanned-packages fragment and the difference fragment create it, the latter passing a
 * listener whose interface extends the one expected here. Changes to the list show only after its
 * owner calls notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;

import java.util.List;

/**
 * Lists packages with a 1-based row counter, barcode, package date and the collected amount
 * against the ordered amount; a tap reports the package to the listener.
 */
public class TransferPackItemSelectionAdapter extends RecyclerView.Adapter<TransferPackItemSelectionAdapter.ViewHolder> {

    private final List<PackageEntity> mValues;
    /**
     * May be null; the click handler skips the call in that case.
     */
    private final TransferPackItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public TransferPackItemSelectionAdapter(List<PackageEntity> items, TransferPackItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_pack_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // The counter comes from the adapter position, not from the package, so rows renumber when
        // the list changes: the third row shows 3.
        holder.counter.setText(String.valueOf(position + 1));
        holder.barcode.setText(holder.mItem.getBarKod());
        holder.date.setText(holder.mItem.getAspDate());
        // Collected and ordered amounts are shown side by side in the row, so a difference between
        // them can be seen there.
        holder.amount_in_likot.setText(String.valueOf(holder.mItem.getAmountInLikot()));
        holder.amount_in_order.setText(String.valueOf(holder.mItem.getAmountInOrder()));

        // Reads holder.mItem at tap time, so a recycled holder reports the package it currently
        // shows.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView counter;
        private final TextView barcode;
        private final TextView date;
        private final TextView amount_in_likot;
        private final TextView amount_in_order;
        public PackageEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            counter = view.findViewById(R.id.list_counter);
            barcode = view.findViewById(R.id.package_barcode_tv);
            date = view.findViewById(R.id.package_date_tv);
            amount_in_likot = view.findViewById(R.id.amount_in_likot_tv);
            amount_in_order = view.findViewById(R.id.amount_in_order_tv);
        }
    }
}
