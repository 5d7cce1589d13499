/*
 * Shows a list of items as rows with name and barcode and passes a tapped row's item to the list
 * listener; the list is used as given and not copied.
 */
package com.obnotec.comaxphone.ui.inventory.combined_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class CombinedOrderItemListAdapter extends RecyclerView.Adapter<CombinedOrderItemListAdapter.ViewHolder> {

    /**
     * Shared with the fragment that created the adapter; the row count follows this list's current
     * size.
     */
    private final List<ItemEntity> mValues;
    private final CombinedOrderItemListFragment.OnItemListFragmentInteractionListener mListener;

    public CombinedOrderItemListAdapter(List<ItemEntity> items, CombinedOrderItemListFragment.OnItemListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View iview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_standard_basic_item, parent, false);
        return new ViewHolder(iview);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name_tv.setText(mValues.get(position).getName());
        Long barKod = mValues.get(position).getBarKod();
        // A barcode of -1 shows the empty-text resource instead of a number.
        if (barKod != -1) {
            holder.code_tv.setText(String.valueOf(barKod));
        } else {
            holder.code_tv.setText(R.string.empty);
        }
        // The click reads holder.mItem when tapped, so a recycled row reports the item it is
        // currently bound to; with no listener the tap is ignored.
        holder.mView.setOnClickListener((v) -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onItemListFragmentInteraction(holder.mItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView code_tv, name_tv;
        /**
         * Set on each bind so the click handler can find the row's item.
         */
        public ItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            code_tv = view.findViewById(R.id.code_tv);
            name_tv = view.findViewById(R.id.name_tv);
        }
    }
}
