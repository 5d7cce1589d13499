/*
 * A RecyclerView adapter that lists suppliers by name and code and passes a tapped supplier to the
 * listener given by its fragment. The list is held by reference, so changes the fragment makes to
 * it show up after notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

public class RefundCertificateSupListAdapter extends RecyclerView.Adapter<RefundCertificateSupListAdapter.ViewHolder> {

    private final List<SupplierEntity> mValues;
    private final RefundCertificateSupListFragment.OnSupListFragmentInteractionListener mListener;

    public RefundCertificateSupListAdapter(List<SupplierEntity> items, RefundCertificateSupListFragment.OnSupListFragmentInteractionListener listener) {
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
        // The bound supplier is kept on the holder, so a recycled row's click reports the supplier
        // it currently shows.
        holder.mItem = mValues.get(position);
        holder.sup_name_tv.setText(mValues.get(position).getSuppliersName());
        // Prefers the numeric code and, when it is null, parses the text code; for example, a null
        // numeric code with text "15" shows 15. A code of -1 shows the empty string resource.
        Long code = mValues.get(position).getSuppliersKod();
        if (code == null)
            code = Long.parseLong(mValues.get(position).getSupKod());
        if (code != -1) {
            holder.sup_code_tv.setText(String.valueOf(code));
        } else holder.sup_code_tv.setText(R.string.empty);

        // The listener is the one passed in at construction, so it can be null if the fragment had
        // none when it built the adapter.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView sup_name_tv, sup_code_tv;
        public SupplierEntity mItem;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            sup_code_tv = view.findViewById(R.id.sup_code_tv);
            sup_name_tv = view.findViewById(R.id.sup_name_tv);
        }

    }
}
