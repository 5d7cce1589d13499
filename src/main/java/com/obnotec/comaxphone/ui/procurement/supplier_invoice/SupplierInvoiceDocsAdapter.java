/*
 * A RecyclerView adapter that lists stored supplier invoices with their reference, date, time and
 * supplier. A tap sends the invoice to onExistingDocSelected, and a long press sends it to
 * onLongClickListener on the same listener. The list and the listener are the ones given to the
 * constructor; the adapter neither copies nor changes them.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SupplierInvoiceDocsAdapter extends RecyclerView.Adapter<SupplierInvoiceDocsAdapter.ViewHolder> {
    private final List<SupplierInvoiceEntity> mValues;
    private final SupplierInvoiceListFragment.IStoredDocsInteractionListener mListener;

    public SupplierInvoiceDocsAdapter(List<SupplierInvoiceEntity> items, SupplierInvoiceListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.supplier_invoice_entity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A new formatter is made on each bind. It uses the device's default time zone, so the
        // fifth of March shows as 05/03 followed by the four-digit year.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // The invoice is kept on the holder, so both click handlers report the invoice this row
        // currently shows.
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText(mValues.get(position).getRef());
        // getDate is turned into a Date as milliseconds since the epoch.
        holder.item_date_tv.setText(df.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // Code and name are joined by a hyphen, so code 12 with name Acme shows as "12-Acme".
        holder.item_supplier_tv.setText(mValues.get(position).getSupplierCode() +
                "-" + mValues.get(position).getSupplierName());

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        // A long press goes to a separate callback from a tap and uses the same null check.
        holder.mView.setOnLongClickListener(v -> {
                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onLongClickListener(holder.mItem);
                    }
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
        );
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Each holder looks up its four text views once, and every later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv, item_date_tv, item_time_tv, item_supplier_tv;
        public SupplierInvoiceEntity mItem;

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
