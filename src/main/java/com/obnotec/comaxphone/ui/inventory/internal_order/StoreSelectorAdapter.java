/*
 * Binds each store of a caller-owned list to an item_store row that shows its code and name, and
 * reports a tapped row to the listener. The list is kept as given and is not copied, and
 * getItemCount reads its size on every call. After the owner edits the list, the owner must call
 * one of this adapter's notify methods.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;

import java.util.List;

/**
 * Shows the stores of the list it holds by reference (code and name) and hands a tapped store to
 * the {@link StoreSelectorFragment.OnSelectorItemInteractionListener}.
 */
public class StoreSelectorAdapter extends RecyclerView.Adapter<StoreSelectorAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount calls size on it. An empty list simply shows no rows.
     */
    private final List<ISelectorEntity> mValues;
    private final StoreSelectorFragment.OnSelectorItemInteractionListener mListener;

    public StoreSelectorAdapter(List<ISelectorEntity> items, StoreSelectorFragment.OnSelectorItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is saved on the holder because RecyclerView reuses holders. The click lambda
        // reads holder.mItem when the row is tapped, not when it was made, so it reports the store
        // bound to this row most recently.
        holder.mItem = mValues.get(position);
        holder.store_code_tv.setText(holder.mItem.getKod());
        holder.store_name_tv.setText(holder.mItem.getName());

        holder.mView.setOnClickListener(v -> {
            // With a null listener a tap does nothing instead of failing.
            if (null != mListener) {
                mListener.onSelectorItemInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView store_code_tv, store_name_tv;
        public ISelectorEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            store_code_tv = view.findViewById(R.id.store_code_tv);
            store_name_tv = view.findViewById(R.id.store_name_tv);
        }
    }
}
