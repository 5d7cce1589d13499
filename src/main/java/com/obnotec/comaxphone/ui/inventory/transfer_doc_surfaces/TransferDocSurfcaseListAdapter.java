/*
 * Binds surfaces to list rows, each showing the code, a rounded quantity and the receiving store
 * as code and name.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class TransferDocSurfcaseListAdapter extends RecyclerView.Adapter<TransferDocSurfcaseListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied.
     */
    private final List<TransferSurcafe> mValues;

    public TransferDocSurfcaseListAdapter(List<TransferSurcafe> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_surcafe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any exception while binding is caught, and the row keeps whatever fields were set before
        // it.
        try {
            holder.mItem = mValues.get(position);
            holder.surface_tv.setText(holder.mItem.getCode());
            // The quantity is rounded to a whole number, so 3.6 shows as 4; a zero or negative
            // quantity leaves the field blank.
            if (holder.mItem.getQty() > 0)
                holder.qty_tv.setText(String.format("%.0f", holder.mItem.getQty()));
            else
                holder.qty_tv.setText("");
            holder.to_store_tv.setText(String.format("%s - %s",holder.mItem.getToStoreCode(),holder.mItem.getToStoreName()));

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The text views are looked up once per inflated row; mItem is the surface the row currently
     * shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView surface_tv;
        private final TextView to_store_tv;
        private final TextView qty_tv;
        public TransferSurcafe mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            to_store_tv = view.findViewById(R.id.to_store_tv);
            qty_tv = view.findViewById(R.id.qty_tv);
            surface_tv = view.findViewById(R.id.surface_tv);
        }
    }
}
