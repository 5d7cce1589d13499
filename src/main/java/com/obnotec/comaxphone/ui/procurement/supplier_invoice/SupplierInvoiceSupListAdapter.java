/*
 * Binds a list of suppliers to rows showing each supplier's name and code, and passes the row's
 * supplier to the listener on a click. The list is kept by reference, so changes to it appear only
 * after the adapter is notified.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

public class SupplierInvoiceSupListAdapter extends RecyclerView.Adapter<SupplierInvoiceSupListAdapter.ViewHolder> {

    private final List<SupplierEntity> mValues;
    private final SupplierInvoiceSupListFragment.OnSupListFragmentInteractionListener mListener;

    public SupplierInvoiceSupListAdapter(List<SupplierEntity> items, SupplierInvoiceSupListFragment.OnSupListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.supplier_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.sup_name_tv.setText(mValues.get(position).getSuppliersName());

        // The code comes from getSuppliersKod, falling back to parsing getSupKod. Non-numeric text
        // there makes parseLong throw NumberFormatException, and a code of -1 is shown as the
        // empty string resource.
        Long code = mValues.get(position).getSuppliersKod();
        if (code == null) code = Long.parseLong(mValues.get(position).getSupKod());
        if (code != -1) {
            holder.sup_code_tv.setText(String.valueOf(code));
        } else {
            holder.sup_code_tv.setText(R.string.empty);
        }

        // The listener may be null, in which case clicks do nothing. The click reads holder.mItem
        // when it happens, so a recycled holder reports the supplier it currently shows.
        holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onSupListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views, looked up once, and the supplier last bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView sup_code_tv;
        public final TextView sup_name_tv;
        public SupplierEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            sup_code_tv = view.findViewById(R.id.sup_code_tv);
            sup_name_tv = view.findViewById(R.id.sup_name_tv);
        }
    }
}
