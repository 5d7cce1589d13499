/*
 * Shows a List of ItemEntity, one row per item, using the item_items layout. Each bind sets the
 * name and barcode text and installs a click handler that forwards the holder's current item. The
 * list is kept by reference and is never changed here.
 */
package com.obnotec.comaxphone.ui.fragment_new.item_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that shows an {@link ItemEntity} by name and barcode and reports a
 * tap to the {@link ItemListFragment.IItemListAdapterListener}.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {

    private final List<ItemEntity> mValues;
    private final ItemListFragment.IItemListAdapterListener mListener;

    public ItemListAdapter(List<ItemEntity> items, ItemListFragment.IItemListAdapterListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is stored on the holder so the click handler reads whatever item is bound now.
        // Recycled holders get a new item and a new handler on every bind.
        holder.mItem = mValues.get(position);
        holder.item_name_tv.setText(holder.mItem.getName());
        // String.valueOf ensures setText receives text, so a numeric barcode is not taken as a
        // string resource id.
        holder.item_barcode_tv.setText(String.valueOf(holder.mItem.getBarKod()));

        holder.mView.setOnClickListener(v -> {
            // The listener can be null, and then taps do nothing.
            if (null != mListener) {
                mListener.onItemSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with it.
        return mValues == null ? 0 : mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * The views are looked up once per holder here, not on every bind.
         */
        public final TextView item_name_tv, item_barcode_tv;
        public ItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_name_tv = view.findViewById(R.id.item_name_tv);
            item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
        }
    }
}
