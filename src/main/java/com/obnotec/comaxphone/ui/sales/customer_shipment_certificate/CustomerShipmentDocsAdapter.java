/*
 * Binds stored customer shipment documents to list rows showing the reference, date, time and
 * customer code and name. A tap forwards the row's document to onExistingDocSelected, and a long
 * press forwards it to onLongClickListener on the listener supplied by the list fragment. The
 * adapter keeps the caller's list itself, so changes to it appear only after the adapter is
 * notified.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomerShipmentDocsAdapter extends RecyclerView.Adapter<CustomerShipmentDocsAdapter.ViewHolder> {

    /**
     * The caller's list, held directly; the row count and every bind read from it.
     */
    private final List<CustomerShipmentEntity> mValues;
    private final CustomerShipmentListFragment.IStoredDocsInteractionListener mListener;

    public CustomerShipmentDocsAdapter(List<CustomerShipmentEntity> items, CustomerShipmentListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.customer_shipment_entity_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A new formatter is created on every bind; it prints dates as day-month-year separated by
        // dashes.
        DateFormat viewFormat = new SimpleDateFormat("dd-MM-yyyy");

        // Keeping the bound entity on the holder makes the click handlers act on the document
        // shown at click time, since holders are recycled across positions.
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText(String.valueOf(mValues.get(position).getReference()));
        // getDate is passed to new Date(long), so it is treated as milliseconds since the epoch.
        holder.item_date_tv.setText(viewFormat.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // Customer code and name are joined with a hyphen, as in "12-Name".
        holder.item_customer_tv.setText(String.valueOf(mValues.get(position).getCustomerC()) + "-" +
        mValues.get(position).getCustomerName());

        // A null listener makes taps do nothing.
        holder.mView.setOnClickListener(v -> {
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
     * Caches the row's four text views so each bind avoids looking them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv, item_date_tv, item_time_tv, item_customer_tv;

        /**
         * Reassigned on every bind to the entity at the current position.
         */
        public CustomerShipmentEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_ref_tv = (TextView) view.findViewById(R.id.item_ref_tv);
            item_date_tv = (TextView) view.findViewById(R.id.item_date_tv);
            item_time_tv = (TextView) view.findViewById(R.id.item_time_tv);
            item_customer_tv = (TextView) view.findViewById(R.id.item_customer_tv);
        }
    }
}
