/*
 * Lists SupplierEntity objects as rows showing a name and a code, and reports a tapped supplier to
 * OnSupListFragmentInteractionListener. The list is the one the fragment owns, so setValues
 * changes appear once the adapter is notified.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SupplierEntity}
 */
public class RefundCertificateApprovalSupListAdapter extends RecyclerView.Adapter<RefundCertificateApprovalSupListAdapter.ViewHolder> {

    private final List<SupplierEntity> mValues;
    private final RefundCertificateApprovalSupListFragment.OnSupListFragmentInteractionListener mListener;

    public RefundCertificateApprovalSupListAdapter(List<SupplierEntity> items, RefundCertificateApprovalSupListFragment.OnSupListFragmentInteractionListener listener) {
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
        // A null getSuppliersKod falls back to parsing getSupKod as a long, so "0042" becomes 42
        // and shows as "42". Non-numeric text there throws NumberFormatException, which nothing in
        // this method catches.
        Long code = mValues.get(position).getSuppliersKod();
        if (code == null)
            code = Long.parseLong(mValues.get(position).getSupKod());

        // A code of -1 shows the empty string resource instead of a number.
        if (code != -1L)
            holder.sup_code_tv.setText(String.valueOf(code));
        else
            holder.sup_code_tv.setText(R.string.empty);

        // Reads holder.mItem at click time, so a recycled holder reports the supplier bound to it
        // last.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener)
                mListener.onSupListFragmentInteraction(holder.mItem);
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
