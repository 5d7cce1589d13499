/*
 * Shows one row per summed item, with barcode and name, plus the quantity still to be packed to
 * two decimals. It displays the list object it is given, so changes to those entries appear on the
 * next redraw. refresh swaps in a list and redraws every row.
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

public class TransferToFreezingSumListAdapter extends RecyclerView.Adapter<TransferToFreezingSumListAdapter.ViewHolder> {

    private List<TransferTofreezingItemCertificateEntity> itemList;

    public TransferToFreezingSumListAdapter(List<TransferTofreezingItemCertificateEntity> items) {
        itemList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        TransferTofreezingItemCertificateEntity item = itemList.get(position);

        holder.item_tv.setText(item.getBarcode() + " - " + item.getItemName());
        // Shows the remaining quantity, not the total, so rows reflect packing progress after each
        // calcRemainingQuantity.
        String quantity = String.format("%.2f", item.getRemainingQuantity());
        holder.qty_tv.setText(quantity);
    }

    /**
     * Replaces the list reference and redraws all rows, with no per-item change notifications.
     */
    public void refresh(List<TransferTofreezingItemCertificateEntity> items) {
        itemList = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv;
        TextView qty_tv;


        public ViewHolder(View itemView) {
            super(itemView);
            item_tv = itemView.findViewById(R.id.item_tv);
            qty_tv = itemView.findViewById(R.id.qty_tv);
        }
    }
}
