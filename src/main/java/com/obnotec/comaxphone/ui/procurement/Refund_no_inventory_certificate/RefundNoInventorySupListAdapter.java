/*
 * Binds suppliers to rows that show a name and a code in a RecyclerView, and forwards a tapped
 * supplier to the listener from the supplier list fragment. The list passed in is stored as given
 * and read by position on each bind.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

public class RefundNoInventorySupListAdapter extends RecyclerView.Adapter<RefundNoInventorySupListAdapter.ViewHolder> {

    private final List<SupplierEntity> mValues;
    private final RefundNoInventorySupListFragment.OnSupListFragmentInteractionListener mListener;

    public RefundNoInventorySupListAdapter(List<SupplierEntity> items, RefundNoInventorySupListFragment.OnSupListFragmentInteractionListener listener) {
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
        // The numeric supplier code is used first; when it is null the string code is parsed
        // instead, and a code of -1 shows an empty text.
        Long sKod = mValues.get(position).getSuppliersKod();
        if (sKod == null){
            sKod = Long.parseLong(mValues.get(position).getSupKod());
        }
        if (sKod != -1){
            holder.sup_code_tv.setText(String.valueOf(sKod));
        } else {
            holder.sup_code_tv.setText(R.string.empty);
        }
        // holder.mItem is read at click time, so a recycled holder reports the supplier it
        // currently shows; a null listener makes clicks do nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onSupListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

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
