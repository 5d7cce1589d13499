/*
 * Binds stored refund certificate entities to rows and forwards taps and long presses.
 * onCreateViewHolder inflates the row and lets ViewHolder look up its four text views once.
 * onBindViewHolder fills those views from the entity at the position and attaches both handlers.
 * The list is the one RefundCertificateListFragment refills in place and then signals with
 * notifyDataSetChanged, so getItemCount reads its current size.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists stored documents: reference, date (stored as MM/dd/yyyy, shown as dd/MM/yyyy), time and
 * the document's party as code-name. A tap opens the document, and a long press is reported
 * separately to the listener.
 */
public class RefundCertificateDocsAdapter extends RecyclerView.Adapter<RefundCertificateDocsAdapter.ViewHolder> {

    private final List<RefundCertificateEntity> mValues;
    private final RefundCertificateListFragment.IStoredDocsInteractionListener mListener;

    public RefundCertificateDocsAdapter(List<RefundCertificateEntity> items, RefundCertificateListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refund_certificate_entity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Built on every bind with the default locale; only the day-first pattern matters here.
        DateFormat viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        RefundCertificateEntity doc = holder.mItem;
        holder.item_ref_tv.setText(doc.getRef());
        // The stored value is parsed month first by new Date and printed day first, so the seventh
        // of March, stored as 03/07, appears as 07/03.
        holder.item_date_tv.setText(viewFormat.format(new Date(doc.getDate())));
        holder.item_time_tv.setText(doc.getTime());
        // Joined as code-name; a null part shows as the text null.
        holder.item_supplier_tv.setText(doc.getSupplierCode() + "-" + doc.getSupplierName());

        // Both handlers read holder.mItem when fired, so a recycled holder reports the entity now
        // bound to it.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        holder.mView.setOnLongClickListener(v -> {
            if (null != mListener) {
                mListener.onLongClickListener(holder.mItem);
            }
            // Returning true consumes the long press, so the click handler does not also open the
            // document.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv, item_date_tv, item_time_tv, item_supplier_tv;
        public RefundCertificateEntity mItem;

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
