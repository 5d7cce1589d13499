/*
 * Shows stored refund-without-inventory certificates in a RecyclerView, one row per entity in the
 * list passed to the constructor. Each bound row shows the reference, date, time and supplier.
 * Taps and long presses on a row pass that row's entity to the listener from
 * RefundNoInventoryListFragment, and a null listener makes both gestures do nothing. The list is
 * kept by reference and not copied, so the owner must call the adapter's notify methods after
 * changing it.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RefundNoInventoryDocsAdapter extends RecyclerView.Adapter<RefundNoInventoryDocsAdapter.ViewHolder> {

    private final List<RefundNoInventoryCertificateEntity> mValues;
    private final RefundNoInventoryListFragment.IStoredDocsInteractionListener mListener;

    public RefundNoInventoryDocsAdapter(List<RefundNoInventoryCertificateEntity> items,
                                        RefundNoInventoryListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public RefundNoInventoryDocsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refund_certificate_entity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getDate() is read as epoch milliseconds and shown as day/month/year. The supplier column
        // joins code and name with a hyphen.
        DateFormat viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText(mValues.get(position).getRef());
        holder.item_date_tv.setText(viewFormat.format(new Date(mValues.get(position).getDate())));
        holder.item_time_tv.setText(mValues.get(position).getTime());
        holder.item_supplier_tv.setText(mValues.get(position).getSupplierCode() + "-" + mValues.get(position).getSupplierName());

        // The click handlers read holder.mItem when the gesture happens, so a recycled holder
        // reports the entity it shows now and not the one it was first bound to.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        holder.mView.setOnLongClickListener(view -> {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv;
        public final TextView item_date_tv;
        public final TextView item_time_tv;
        public final TextView item_supplier_tv;
        /**
         * Reassigned on every bind, and it is what both gesture listeners hand to the host.
         */
        public RefundNoInventoryCertificateEntity mItem;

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
