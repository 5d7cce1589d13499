/*
 * Binds a list of item certificate entities to rows that show the product name, barcode, quantity
 * and a running row number, and passes each row tap to the selection listener. The adapter holds
 * the caller's list reference rather than a copy. setmValues swaps that reference and redraws
 * every row, and onBindViewHolder reads from whichever list is current.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TransferTofreezingItemCertificateEntity} and makes a call to the
 * specified {@link TransferToFreezingItemSelectionFragment.OnItemSelectionListInteractionListener}.
 */
public class TransferToFreezingItemSelectionAdapter extends RecyclerView.Adapter<TransferToFreezingItemSelectionAdapter.ViewHolder> {

    /**
     * Fixed at construction. The click handler checks it for null before every use.
     */
    private final TransferToFreezingItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * Replaced only through setmValues. Must not be null, because getItemCount and
     * onBindViewHolder dereference it.
     */
    private List<TransferTofreezingItemCertificateEntity> mValues;

    public TransferToFreezingItemSelectionAdapter(List<TransferTofreezingItemCertificateEntity> skuItem, TransferToFreezingItemSelectionFragment.OnItemSelectionListInteractionListener skuListListener) {
        mValues = skuItem;
        mListener = skuListListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_to_freezing_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entity is kept on the holder so the click lambda reports whatever item this recycled
        // row currently shows, not the item it was first bound to.
        holder.mItem = mValues.get(position);

        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Two decimals in the default locale, so a quantity of 3.5 shows as 3.50.
        holder.amount.setText(String.format("%.2f",mValues.get(position).getQuantity()));
        // Shows position plus one, so the first row reads 1 and the fifth reads 5.
        holder.counter.setText(String.valueOf(position + 1));


        holder.mView.setOnClickListener(v -> {
            // The constructor accepts any listener, including null. In that case the tap is
            // ignored.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    /**
     * Swaps the backing list and redraws all rows. Any exception thrown while notifying is caught
     * and ignored, so callers never see it.
     */
    public void setmValues(List<TransferTofreezingItemCertificateEntity> mValues) {
        this.mValues = mValues;
        try {
            notifyDataSetChanged();
        } catch (Exception ex) {

        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * An inner class rather than a static one. It caches the four TextViews once per inflated row,
     * and mItem is refreshed on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView counter;

        public TransferTofreezingItemCertificateEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.transferNameVal);
            code = (TextView) view.findViewById(R.id.transferBarcodeVal);
            amount = (TextView) view.findViewById(R.id.transferAmountVal);
            counter = (TextView) view.findViewById(R.id.list_counter);
        }


    }
}
