/*
 * Lists open orders, one row per order with its document number under a fixed label and its
 * document date. A tapped row is reported to the listener of
 * EntryCertificateOpenOrdersListFragment. The adapter reads the list it was given by reference, so
 * the fragment's in-place changes show after a notify.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrder;

import java.util.List;

public class EntryCertificateOpenOrdersListAdapter extends RecyclerView.Adapter<EntryCertificateOpenOrdersListAdapter.ViewHolder> {

    EntryCertificateOpenOrdersListFragment.IEntryOpenOrdersListInteractionListener mListener;
    List<OpenOrder> mValues;

    /**
     * Keeps the caller's list object, not a copy. A null listener makes taps do nothing.
     */
    public EntryCertificateOpenOrdersListAdapter(List<OpenOrder> items, EntryCertificateOpenOrdersListFragment.IEntryOpenOrdersListInteractionListener listener) {
        mListener = listener;
        mValues = items;
    }

    @Override
    public EntryCertificateOpenOrdersListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_edi_item, parent, false);
        return new EntryCertificateOpenOrdersListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntryCertificateOpenOrdersListAdapter.ViewHolder holder, int position) {
        // mItem is set again on every bind, so the click handler below reports the order a
        // recycled row now shows.
        holder.mItem = mValues.get(position);
        holder.referenceTitle.setText("מס' הזמנה");
        holder.reference_tv.setText(String.valueOf(mValues.get(position).getDoc()));
        // The date string is shown exactly as the order object returns it, with no formatting
        // here.
        holder.date_tv.setText(mValues.get(position).getDateDoc());

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onOpenOrderSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView reference_tv;
        public final TextView referenceTitle;
        public final TextView date_tv;

        public OpenOrder mItem;

        /**
         * Looks up the row's views once; each bind only fills them.
         */
        public ViewHolder(View view) {
            super(view);

            mView = view;
            referenceTitle = mView.findViewById(R.id.referenceTitle);
            reference_tv = mView.findViewById(R.id.reference_tv);
            date_tv = mView.findViewById(R.id.date_tv);
        }

    }
}
