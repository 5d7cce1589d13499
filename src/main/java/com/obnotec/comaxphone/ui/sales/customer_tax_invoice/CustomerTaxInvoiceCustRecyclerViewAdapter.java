/*
 * Binds a list of customers to rows with each customer's code and name, and sends a tapped
 * customer to the listener given at construction. ViewHolders find their two text views once, when
 * the row is inflated. Each bind sets the texts and a new click handler. getItemCount follows the
 * shared list, which the adapter never changes, so its owner controls what is shown.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.CustomerEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CustomerEntity} (code and name) and hands a
 * tapped one to the {@link CustomerTaxInvoiceCustListFragment} listener.
 */
public class CustomerTaxInvoiceCustRecyclerViewAdapter extends RecyclerView.Adapter<CustomerTaxInvoiceCustRecyclerViewAdapter.ViewHolder> {

    private final List<CustomerEntity> mValues;
    private final CustomerTaxInvoiceCustListFragment.OnCustomerListFragmentInteractionListener mListener;

    public CustomerTaxInvoiceCustRecyclerViewAdapter(List<CustomerEntity> items, CustomerTaxInvoiceCustListFragment.OnCustomerListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_customer_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Saving the customer on the holder lets the click handler report the item currently bound
        // there, even when the holder has been reused for another position.
        holder.mItem = mValues.get(position);
        holder.mIdView.setText(mValues.get(position).getKod());
        holder.mContentView.setText(mValues.get(position).getNm());
        holder.mView.setOnClickListener(v -> {
            // With a null listener taps are ignored; this final reference is not cleared when the
            // fragment detaches.
            if (null != mListener) {
                mListener.onCustomerSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Taken from the shared list on each call, so an empty list shows no rows.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        public CustomerEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (TextView) view.findViewById(R.id.id);
            mContentView = (TextView) view.findViewById(R.id.content);
        }
    }
}
