/*
 * Lists the packages of a transfer certificate, one row each, showing the item name, the quantity
 * with two decimals and the package number padded to two digits. refresh rebuilds the list from a
 * certificate by calling resetPackages and then reading getPackages, and then redraws.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntity;

import java.util.List;

public class TransferToFreezingPackageItemListAdapter extends RecyclerView.Adapter<TransferToFreezingPackageItemListAdapter.ViewHolder> {
    /**
     * Replaced wholesale by refresh. Must not be null, because getItemCount reads its size.
     */
    private List<TransferTofreezingPackageCertificateEntity> itemList;

    public TransferToFreezingPackageItemListAdapter(List<TransferTofreezingPackageCertificateEntity> itemList) {
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public TransferToFreezingPackageItemListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the item layout for each product
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qty_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferToFreezingPackageItemListAdapter.ViewHolder holder, int position) {
        // Get the current product item
        TransferTofreezingPackageCertificateEntity item = itemList.get(position);

        // Update the UI with data from the product item
        holder.item_tv.setText(item.getItemName());
        // A quantity of 2 shows as 2.00.
        holder.qty_tv.setText(String.format("%.2f", item.getQuantity()));

        // Numbers below ten get a leading zero, so 7 becomes 07, while 12 stays 12.
        if (item.getPackageNumber() < 10) {
            holder.package_tv.setText("0" + item.getPackageNumber());
        } else {
            holder.package_tv.setText(String.valueOf(item.getPackageNumber()));
        }
    }

    @Override
    public int getItemCount() {
        // Return the number of product items in the list
        return itemList.size();
    }

    /**
     * resetPackages must run before getPackages. If either call throws, for example when the
     * certificate is null, the trace is printed and the previous list stays on screen.
     */
    public void refresh(TransferToFreezingCertificateEntity certificate) {
        try {

            certificate.resetPackages();
            itemList = certificate.getPackages();

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested holder that looks up the three TextViews once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Define the views within the product item layout
        TextView item_tv, qty_tv, package_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            // Initialize the views
            item_tv = itemView.findViewById(R.id.item_tv);
            qty_tv = itemView.findViewById(R.id.qty_tv);
            package_tv = itemView.findViewById(R.id.package_tv);
        }
    }
}
