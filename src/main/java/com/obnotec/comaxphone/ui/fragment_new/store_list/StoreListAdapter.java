/*
 * Binds each StoreEntity of a list it holds by reference to a row showing the store code and name,
 * and forwards a tapped row's store to the fragment's listener. Because the constructor keeps the
 * caller's list itself, its owner can refill it and call notifyDataSetChanged to redraw.
 */
package com.obnotec.comaxphone.ui.fragment_new.store_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StoreEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that shows a {@link StoreEntity} by code and name and reports a tap
 * to the {@link StoreListFragment.OnStoreListFragmentInteractionListener}.
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {

    private final List<StoreEntity> mValues;
    /**
     * May be null; taps are then ignored rather than reported.
     */
    private final StoreListFragment.OnStoreListFragmentInteractionListener mListener;

    public StoreListAdapter(List<StoreEntity> items, StoreListFragment.OnStoreListFragmentInteractionListener listener) {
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
        // Kept on the holder so the click handler reports the store bound to this holder at the
        // moment of the tap.
        holder.mItem = mValues.get(position);
        holder.store_code_tv.setText(mValues.get(position).getKod());
        holder.store_name_tv.setText(mValues.get(position).getName());
        // Each rebind of a recycled holder replaces the previous click listener with a new one.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onStoreListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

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
