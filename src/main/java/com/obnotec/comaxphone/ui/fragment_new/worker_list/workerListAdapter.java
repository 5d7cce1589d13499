/*
 * Shows a list of WorkerEntity rows in a RecyclerView, each built from the item_items layout with
 * the worker's name and its getKod value as text. onCreateViewHolder inflates a row and caches its
 * two text views in a ViewHolder. onBindViewHolder fills them from the list position and wires a
 * click that passes the bound entity to the listener. The adapter reads the list it was given
 * directly, so changes to that list appear once the adapter is notified.
 */
package com.obnotec.comaxphone.ui.fragment_new.worker_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.WorkerEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link WorkerEntity} and makes a call to the
 * specified {@link workerListFragment.IWorkerListAdapterListener}.
 */
public class workerListAdapter extends RecyclerView.Adapter<workerListAdapter.ViewHolder> {

    /**
     * Held by reference and not copied, so getItemCount and every bind read the caller's list as
     * it is now.
     */
    private final List<WorkerEntity> mValues;
    private final workerListFragment.IWorkerListAdapterListener mListener;

    public workerListAdapter(List<WorkerEntity> items, workerListFragment.IWorkerListAdapterListener listener) {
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
        // The entity is stored on the holder so the click reports the item bound at this moment. A
        // recycled holder is bound again and overwrites it.
        holder.mItem = mValues.get(position);
        holder.item_name_tv.setText(mValues.get(position).getNm());
        // The value is converted with String.valueOf so that setText receives text.
        holder.item_barcode_tv.setText(String.valueOf(mValues.get(position).getKod()));

        holder.mView.setOnClickListener(v -> {
            // With no listener, tapping a row does nothing.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onWorkerSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_name_tv;
        public final TextView item_barcode_tv;

        public WorkerEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
            item_name_tv = view.findViewById(R.id.item_name_tv);
        }
    }
}
