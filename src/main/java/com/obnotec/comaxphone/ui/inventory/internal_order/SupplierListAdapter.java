/*
 * Binds supplier entities to list rows that show name and code with a checkbox, and reports each
 * checkbox change to the listener with the supplier and its new state. The list is held by
 * reference, so the adapter shows whatever the caller's list currently holds.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

public class SupplierListAdapter extends RecyclerView.Adapter<SupplierListAdapter.ViewHolder> {

    private final List<SupplierEntity> mValues;
    private final SupplierListFragment.ISupplierListAdapterListener mListener;

    public SupplierListAdapter(List<SupplierEntity> items, SupplierListFragment.ISupplierListAdapterListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selected_item_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's item is replaced on every bind, and the listener reads holder.mItem when it
        // fires, so it reports the supplier currently bound to that row.
        holder.mItem = mValues.get(position);
        holder.item_name_tv.setText(holder.mItem.getName());
        holder.item_barcode_tv.setText(holder.mItem.getKod());
        // setChecked runs while the previous bind's listener is still attached, so it reports this
        // row's supplier with its stored selection state.
        holder.selected_cb.setChecked(holder.mItem.getIsSelected());
        holder.selected_cb.setOnCheckedChangeListener((v, c) -> {
            mListener.onItemSelected(holder.mItem, c);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row views so binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_barcode_tv;
        public final TextView item_name_tv;
        public final CheckBox selected_cb;

        public SupplierEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_barcode_tv = (TextView) view.findViewById(R.id.item_barcode_tv);
            item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
            selected_cb = (CheckBox) view.findViewById(R.id.selected_cb);

        }
    }
}
