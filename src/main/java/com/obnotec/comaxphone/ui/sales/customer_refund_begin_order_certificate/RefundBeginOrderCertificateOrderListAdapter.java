/*
 * Binds OpenOrder rows to list views showing customer, document number, date and hour, and passes
 * the tapped order to the listener from the order list fragment. The list is held by reference and
 * can be swapped with setmValues.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrder;

import java.util.List;

public class RefundBeginOrderCertificateOrderListAdapter extends RecyclerView.Adapter<RefundBeginOrderCertificateOrderListAdapter.ViewHolder> {
    RefundBeginOrderCertificateOrderListFragment.IRefundBeginOrderListInteractionListener mListener;
    List<OpenOrder> mValues;

    public RefundBeginOrderCertificateOrderListAdapter(List<OpenOrder> items, RefundBeginOrderCertificateOrderListFragment.IRefundBeginOrderListInteractionListener listener) {
        mListener = listener;
        mValues = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_begin_order_certificate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Customer code and name joined by " - ", e.g. code 12 shows as "12 - " followed by the
        // name.
        holder.customer_tv.setText(holder.mItem.getCustomerCode() + " - " + holder.mItem.getCustomerName());
        holder.order_tv.setText(String.valueOf(mValues.get(position).getDoc()));
        holder.date_tv.setText(mValues.get(position).getDateDoc());
        holder.hour_tv.setText(mValues.get(position).getHourDoc());

        // Uses the order saved on the holder at bind time; a null listener makes taps do nothing.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onOrderSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Only swaps the reference and does not notify; the caller must call notifyDataSetChanged
     * afterwards, as setOpenOrdersList does.
     */
    public void setmValues(List<OpenOrder> mValues) {
        this.mValues = mValues;
    }

    /**
     * Caches the four text views of a row and the order bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView customer_tv,
                order_tv,
                date_tv,
                hour_tv;
        public OpenOrder mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            customer_tv = (TextView) view.findViewById(R.id.customer_tv);
            order_tv = (TextView) view.findViewById(R.id.order_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
            hour_tv = (TextView) view.findViewById(R.id.hour_tv);
        }

    }
}
