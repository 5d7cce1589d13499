/*
 * Lists the TransferCertificateItemEntity lines of a transfer. Each row shows product name,
 * barcode, quantity with size, supplier name and a 1-based counter, plus a sidra section for items
 * whose sidraC is positive. A tap on a row passes the bound entity to the listener from
 * TransferItemSelectionFragment through onItemSelectionListInteraction. The caller's list is read
 * directly, so its owner must notify the adapter after changing it.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;

import java.util.List;

public class TransferItemSelectionAdapter extends RecyclerView.Adapter<TransferItemSelectionAdapter.ViewHolder> {

    private final List<TransferCertificateItemEntity> mValues;
    /**
     * May be null, in which case taps are ignored.
     */
    private final TransferItemSelectionFragment.OnItemSelectionListInteractionListener mListener;

    public TransferItemSelectionAdapter(List<TransferCertificateItemEntity> items, TransferItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // Quantity and size are separated by a tab; quantity 5 and size "kg" show as "5", a tab,
        // then "kg".
        holder.amount.setText(mValues.get(position).getQuantity()+"\t"+mValues.get(position).getSize());
        holder.supplier_name.setText(mValues.get(position).getSupplierName());
        // The counter is position + 1, so the first row shows 1; it follows list order, not any
        // stored line number.
        holder.counter.setText(String.valueOf(position+1));
        // Hidden first on every bind because a recycled holder may still show the previous item's
        // sidra section; only a sidraC greater than 0 shows it again, so 0 or a negative value
        // keeps it hidden.
        holder.sidra_ll.setVisibility(View.GONE);
        if (holder.mItem.getSidraC() > 0) {
            holder.sidra_ll.setVisibility(View.VISIBLE);
            // The sidra text is written only when the section is shown, so a hidden section may
            // still hold an earlier item's code.
            holder.item_sidra_tv.setText(holder.mItem.getSidraCode());
        }

        holder.mView.setOnClickListener(view -> {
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

    /**
     * The views are private, but the enclosing adapter can still reach them because ViewHolder is
     * an inner class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView counter;
        private final TextView supplier_name;
        private final LinearLayout sidra_ll;
        private final TextView item_sidra_tv;
        public TransferCertificateItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.transferNameVal);
            code = view.findViewById(R.id.transferBarcodeVal);
            amount = view.findViewById(R.id.transferAmountVal);
            counter = view.findViewById(R.id.list_counter);
            supplier_name = view.findViewById(R.id.item_supplier_tv);
            sidra_ll = view.findViewById(R.id.sidra_ll);
            item_sidra_tv = view.findViewById(R.id.item_sidra_tv);
        }
    }
}
