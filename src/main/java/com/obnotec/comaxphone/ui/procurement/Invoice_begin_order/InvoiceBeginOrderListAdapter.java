/*
 * Binds each OpenOrder to an entry_edi_item row showing a fixed order-number label, the order's
 * doc number and its document date. When a row is tapped, its order goes to the
 * IOpenOrdersListInteractionListener supplied by InvoiceBeginOrderListFragment. The list is held
 * by reference, so the owning fragment changes its contents and calls notifyDataSetChanged instead
 * of handing over a new list.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrder;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a list of {@link OpenOrder} items.
 */
public class InvoiceBeginOrderListAdapter extends RecyclerView.Adapter<InvoiceBeginOrderListAdapter.ViewHolder> {

    InvoiceBeginOrderListFragment.IOpenOrdersListInteractionListener mListener;
    List<OpenOrder> mValues;

    public InvoiceBeginOrderListAdapter(List<OpenOrder> items,
                                        InvoiceBeginOrderListFragment.IOpenOrdersListInteractionListener listener) {
        mListener = listener;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entry_edi_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stores the bound order on the holder. The click handler reads holder.mItem when the tap
        // happens, so a recycled row reports the order it currently shows.
        holder.mItem = mValues.get(position);
        holder.referenceTitle.setText("מס' הזמנה");
        holder.reference_tv.setText(String.valueOf(mValues.get(position).getDoc()));
        holder.date_tv.setText(mValues.get(position).getDateDoc());
        holder.mView.setOnClickListener(view -> {
            // The listener can be null, and taps are then ignored.
            if (null != mListener) {
                mListener.onOpenOrderSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list as it is now, so after the fragment refills it, it matches once
        // notifyDataSetChanged runs.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView referenceTitle;
        public final TextView reference_tv;
        public final TextView date_tv;
        public OpenOrder mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            referenceTitle = (TextView) view.findViewById(R.id.referenceTitle);
            reference_tv = (TextView) view.findViewById(R.id.reference_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
        }
    }
}
