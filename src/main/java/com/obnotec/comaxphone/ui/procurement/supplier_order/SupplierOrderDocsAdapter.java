/*
 * Binds a list of stored supplier order documents to rows that show the reference, date, time and
 * supplier. A tap passes the row's document to onExistingDocSelected and a long press passes it to
 * onLongClickListener, both on the listener supplied by SupplierOrderListFragment. The list is
 * read by reference, so the owner must notify the adapter after changing it.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SupplierOrderDocsAdapter extends RecyclerView.Adapter<SupplierOrderDocsAdapter.ViewHolder> {

    /**
     * May be null; both click handlers check it before calling.
     */
    private final SupplierOrderListFragment.IStoredDocsInteractionListener mListener;
    private final List<SupplierOrderEntity> mValues;

    public SupplierOrderDocsAdapter(List<SupplierOrderEntity> items, SupplierOrderListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public SupplierOrderDocsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.supplier_invoice_entity_item, parent, false);
        return new SupplierOrderDocsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SupplierOrderDocsAdapter.ViewHolder holder, int position) {
        // The stored date is treated as epoch milliseconds and printed day first; for example 0
        // prints as 01/01/1970 in a UTC time zone. The formatter uses the device's default locale
        // and time zone.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText(mValues.get(position).getRef());
        holder.item_date_tv.setText(df.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // Supplier is shown as code, a dash, then name, e.g. code 12 and name Acme give "12-Acme".
        holder.item_supplier_tv.setText(mValues.get(position).getSupplierCode() + "-" + mValues.get(position).getSupplierName());


        // holder.mItem is read when the click happens, so a recycled row reports the document it
        // currently shows.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });

        holder.mView.setOnLongClickListener(v -> {
            if (null != mListener) {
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

    /**
     * Caches the row's text views so binding avoids repeated findViewById calls; mItem is
     * reassigned on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv;
        public final TextView item_date_tv;
        public final TextView item_time_tv;
        public final TextView item_supplier_tv;

        public SupplierOrderEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_ref_tv = (TextView) view.findViewById(R.id.item_ref_tv);
            item_date_tv = (TextView) view.findViewById(R.id.item_date_tv);
            item_time_tv = (TextView) view.findViewById(R.id.item_time_tv);
            item_supplier_tv = (TextView) view.findViewById(R.id.item_supplier_tv);

        }
    }
}
