/*
 * Adapter that shows each StoreEntity as an item_store row with its code and name, and passes the
 * tapped store to the listener. It reads the list it is given directly, so the item count and rows
 * follow that list's contents at bind time.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StoreEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link StoreEntity} and makes a call to the
 * specified {@link TransferPackStoreListFragment.OnStoreListFragmentInteractionListener}.
 */
public class TransferPackStoreListAdapter extends RecyclerView.Adapter<TransferPackStoreListAdapter.ViewHolder> {

    private final List<StoreEntity> mValues;
    private final TransferPackStoreListFragment.OnStoreListFragmentInteractionListener mListener;

    public TransferPackStoreListAdapter(List<StoreEntity> items, TransferPackStoreListFragment.OnStoreListFragmentInteractionListener listener) {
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
        // The item is kept on the holder, and the click lambda reads holder.mItem when clicked. A
        // recycled row therefore reports the store it currently shows rather than the one from an
        // earlier bind.
        holder.mItem = mValues.get(position);
        holder.store_code_tv.setText(mValues.get(position).getKod());
        holder.store_name_tv.setText(mValues.get(position).getName());
        holder.mView.setOnClickListener(v -> {
            // The callback is skipped when the adapter was built with a null listener.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onStoreListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the two text views, looked up once for each inflated row, so binding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView store_code_tv;
        public final TextView store_name_tv;
        public StoreEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            store_code_tv = (TextView) view.findViewById(R.id.store_code_tv);
            store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);
        }

    }
}
