/*
 * Binds a list of supplier entities into rows that show each supplier's name and numeric code, and
 * passes a row tap to the listener the fragment supplies. The adapter works on the fragment's own
 * list object, so the fragment refreshes the rows by refilling that list and calling
 * notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

public class EntryCertificateSupListAdapter extends RecyclerView.Adapter<EntryCertificateSupListAdapter.ViewHolder> {


    /**
     * Shared with the fragment rather than copied: EntryCertificateSupListFragment.setValues
     * clears and refills this same list.
     */
    private final List<SupplierEntity> mValues;
    private final EntryCertificateSupListFragment.OnSupListFragmentInteractionListener mListener;

    public EntryCertificateSupListAdapter(List<SupplierEntity> mValues, EntryCertificateSupListFragment.OnSupListFragmentInteractionListener mListener) {
        this.mValues = mValues;
        this.mListener = mListener;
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

        // The code comes from getSuppliersKod, or from parsing getSupKod as a long when that is
        // null; Long.parseLong throws NumberFormatException on a null or non-numeric string.
        Long supId = mValues.get(position).getSuppliersKod();
        if (supId == null) {
            supId = Long.parseLong(mValues.get(position).getSupKod());
        }

        // A code of -1 shows the empty string resource instead of a number; for example 1234
        // displays "1234" and -1 displays blank.
        if (supId != -1) {
            holder.sup_code_tv.setText(String.valueOf(supId));
        } else {
            holder.sup_code_tv.setText(R.string.empty);
        }

        // The lambda reads holder.mItem at click time, so a recycled holder reports the supplier
        // it currently shows; the null check covers a listener that was null when the adapter was
        // built.
        holder.mView.setOnClickListener(view -> {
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
