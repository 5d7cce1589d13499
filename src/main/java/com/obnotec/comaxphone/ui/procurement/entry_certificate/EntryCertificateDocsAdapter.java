/*
 * Binds stored entry certificate documents to rows that show reference, date, time and supplier. A
 * tap or a long press on a row passes that row's entity to the IStoredDocsInteractionListener from
 * EntryCertificateListFragment. The adapter reads from the list passed to its constructor and
 * keeps no copy of its own.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link EntryCertificateEntity}.
 */
public class EntryCertificateDocsAdapter extends RecyclerView.Adapter<EntryCertificateDocsAdapter.ViewHolder> {

    /**
     * Held by reference, so the caller's later changes to this list appear after a notify call.
     */
    private final List<EntryCertificateEntity> mValues;
    private final EntryCertificateListFragment.IStoredDocsInteractionListener mListener;

    public EntryCertificateDocsAdapter(List<EntryCertificateEntity> items, EntryCertificateListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public EntryCertificateDocsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_certificate_entity_item, parent, false);
        return new EntryCertificateDocsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntryCertificateDocsAdapter.ViewHolder holder, int position) {
        // getDate is treated as epoch milliseconds and shown in the device's default time zone, so
        // 0 reads 01/01/1970 in a UTC zone.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Holders are reused, so the current entity is saved on the holder and the click handlers
        // read it at click time.
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText(mValues.get(position).getRef());
        holder.item_date_tv.setText(df.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // Supplier code and name are joined by " - ", for example "120 - Name".
        holder.item_supplier_tv.setText(mValues.get(position).getSupplierCode()+" - "+mValues.get(position).getSupplierName());

        // The handlers are set again on every bind, so a reused row always reports the entity it
        // now shows.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onExistingDocSelected(holder.mItem);
            }
        });

        holder.mView.setOnLongClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been long-clicked.
                mListener.onLongClickListener(holder.mItem);
            }
            // Returning true consumes the long press, so no click follows on release.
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
        public final TextView item_supplier_tv;
        /**
         * Set on each bind; it is the entity that both click handlers report.
         */
        public EntryCertificateEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_ref_tv = view.findViewById(R.id.item_ref_tv);
            item_date_tv = view.findViewById(R.id.item_date_tv);
            item_time_tv = view.findViewById(R.id.item_time_tv);
            item_supplier_tv = view.findViewById(R.id.item_supplier_tv);
        }
    }
}
