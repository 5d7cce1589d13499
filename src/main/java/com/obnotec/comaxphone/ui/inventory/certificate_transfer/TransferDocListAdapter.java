/*
 * Lists TransferCertificateEntity documents, one row each, showing reference, formatted date, time
 * and a destination-store label of the form code-name. A tap on a row forwards the bound entity to
 * the IStoredDocsInteractionListener through onExistingDocSelected, and a long press forwards it
 * through setOnLongClickListener. The adapter reads the caller's list directly, so changes to that
 * list show only after the owner notifies the adapter.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransferDocListAdapter extends RecyclerView.Adapter<TransferDocListAdapter.ViewHolder> {

    private final List<TransferCertificateEntity> mValues;
    private final TransferDocListFragment.IStoredDocsInteractionListener mListener;

    public TransferDocListAdapter(List<TransferCertificateEntity> items, TransferDocListFragment.IStoredDocsInteractionListener listener) {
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
        DateFormat formatter;
        // A new formatter is made for each bind; with no locale or time zone given, it uses the
        // device defaults and writes day/month/four-digit year.
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText( String.valueOf(mValues.get(position).getReference()));
        // getDate is read as milliseconds since the epoch, which is what the Date(long)
        // constructor expects.
        holder.item_date_tv.setText(formatter.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // Code and name are joined with a hyphen; code 12 and name "Main" show as "12-Main".
        holder.item_to_store_tv.setText(mValues.get(position).getToStoreCode() + "-" + mValues.get(position).getToStoreName());
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire for it.
        holder.mView.setOnLongClickListener(view -> {
            mListener.setOnLongClickListener(holder.mItem);
            return true;
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the four text views, found once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv;
        public final TextView item_date_tv;
        public final TextView item_time_tv;
        public final TextView item_to_store_tv;
        public TransferCertificateEntity mItem;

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
