/*
 * Shows each stored transfer document as one row with its reference, date, time and target store.
 * Tapping a row sends it to the listener to be resumed, and long-pressing sends it to be deleted.
 * The adapter uses the list passed to its constructor directly.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TransferToFreezingCertificateEntity}.
 */
public class TransferToFreezingDocListAdapter extends RecyclerView.Adapter<TransferToFreezingDocListAdapter.ViewHolder> {

    private final List<TransferToFreezingCertificateEntity> mValues;
    private final TransferToFreezingDocListFragment.IStoredDocsInteractionListener mListener;

    public TransferToFreezingDocListAdapter(List<TransferToFreezingCertificateEntity> items, TransferToFreezingDocListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_certificate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getDate is passed to new Date(long), so the document's date is a millisecond timestamp;
        // here it is shown as day/month/year.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        holder.mItem = mValues.get(position);
        // A reference of zero or less shows as blank.
        if (holder.mItem.getReference() > 0) {
            holder.item_ref_tv.setText(String.valueOf(holder.mItem.getReference()));
        } else {
            holder.item_ref_tv.setText("");
        }

        holder.item_date_tv.setText(df.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // The target store is shown as code and name joined by a dash, for example "12-North".
        holder.item_to_store_tv.setText(holder.mItem.getToStoreCode() + "-" + mValues.get(position).getToStoreName());
        // Taps are ignored when no listener was supplied.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        holder.mView.setOnLongClickListener(view -> {
            mListener.setOnLongClickListener(holder.mItem);
            // Returning true consumes the long press, so a normal click does not also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv;
        public final TextView item_date_tv;
        public final TextView item_time_tv;
        public final TextView item_to_store_tv;
        /**
         * Set again on every bind, so a recycled row's listeners act on the document it currently
         * shows.
         */
        public TransferToFreezingCertificateEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_ref_tv = view.findViewById(R.id.item_ref_tv);
            item_date_tv = view.findViewById(R.id.item_date_tv);
            item_time_tv = view.findViewById(R.id.item_time_tv);
            item_to_store_tv = view.findViewById(R.id.item_to_store_tv);
        }
    }
}
