/*
 * Binds stored tax invoice entities into list rows, one entity per row. The adapter indexes the
 * list it was given directly, so the list's owner must refill that same list and call
 * notifyDataSetChanged before rows change. Taps and long presses go to the listener passed in, and
 * each carries the entity the row shows at that moment.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists stored documents: reference, date (stored as MM/dd/yyyy, shown as dd/MM/yyyy), time and
 * the document's party as code-name. A tap opens the document, and a long press is reported
 * separately to the listener.
 */
public class CustomerTaxInvoiceDocsAdapter extends RecyclerView.Adapter<CustomerTaxInvoiceDocsAdapter.ViewHolder> {

    /**
     * Not copied: the caller's list is read by position on every bind and size query.
     */
    private final List<CustomerTaxInvoiceEntity> mValues;
    private final CustomerTaxInvoiceListFragment.IStoredDocsInteractionListener mListener;

    public CustomerTaxInvoiceDocsAdapter(List<CustomerTaxInvoiceEntity> items, CustomerTaxInvoiceListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_shipment_entity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A new formatter is built on every bind, using the device's default locale.
        DateFormat viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        CustomerTaxInvoiceEntity doc = holder.mItem;
        holder.item_ref_tv.setText(String.valueOf(doc.getReference()));
        holder.item_date_tv.setText(viewFormat.format(new Date(doc.getDate())));
        holder.item_time_tv.setText(doc.getTime());
        holder.item_customer_tv.setText(String.valueOf(doc.getCustomerC()) + "-" + doc.getCustomerName());

        // Reads holder.mItem when tapped, not when bound, so a recycled holder reports the entity
        // it shows now. With a null listener the tap does nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        holder.mView.setOnLongClickListener(v -> {
            if (null != mListener) {
                mListener.onLongClickListener(holder.mItem);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the four text views once per created row, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv, item_date_tv, item_time_tv, item_customer_tv;
        public CustomerTaxInvoiceEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_ref_tv = view.findViewById(R.id.item_ref_tv);
            item_date_tv = view.findViewById(R.id.item_date_tv);
            item_time_tv = view.findViewById(R.id.item_time_tv);
            item_customer_tv = view.findViewById(R.id.item_customer_tv);
        }
    }
}
