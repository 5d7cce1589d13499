/*
 * Binds entry-approval certificate entities to list rows. Each row shows document number,
 * reference, trimmed date, supplier code and name, amount with two decimals, and line count. A row
 * tap hands the bound certificate to the IListInteractionListener. The adapter keeps the list
 * reference it was built with and offers no method to replace it.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;

import java.util.List;

class EntryCertificateApprovalListAdapter extends RecyclerView.Adapter<EntryCertificateApprovalListAdapter.ViewHolder> {
    /**
     * Not copied; changes to the caller's list appear only after the caller notifies this adapter.
     */
    List<EntryApprovalCertificateEntity> mValues;
    EntryCertificateApprovalListFragment.IListInteractionListener mListener;

    public EntryCertificateApprovalListAdapter(List<EntryApprovalCertificateEntity> mValues, EntryCertificateApprovalListFragment.IListInteractionListener mListener) {
        this.mListener = mListener;
        this.mValues = mValues;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry_approval_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.entry_certificate_tv.setText(mValues.get(position).getDocNum());
        holder.reference_tv.setText(mValues.get(position).getRef());
        // getDate must be non-null, since it is trimmed before display.
        holder.date_tv.setText(mValues.get(position).getDate().trim());

        holder.supplier_tv.setText(mValues.get(position).getSpkCode() + " - " + mValues.get(position).getSpkName());
        // The amount passes through Double.valueOf and is formatted with two decimals in the
        // default locale.
        holder.amount_tv.setText(String.format("%.2f" , Double.valueOf(mValues.get(position).getAmount())));
        holder.lines_tv.setText(String.valueOf(mValues.get(position).getLinesCount()));

        // With a null listener, taps on the row do nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onEntryApprovalCertificatesSelected (holder.mItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView referenceTitle;
        public final TextView entry_certificate_tv;
        public final TextView reference_tv;
        public final TextView date_tv;
        public final TextView supplier_tv;
        public final TextView amount_tv;
        public final TextView lines_tv;
        public final View mView;
        public EntryApprovalCertificateEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            referenceTitle = (TextView) mView.findViewById(R.id.referenceTitle);
            entry_certificate_tv = (TextView) mView.findViewById(R.id.entry_certificate_tv);
            reference_tv = (TextView) mView.findViewById(R.id.reference_tv);
            date_tv = (TextView) mView.findViewById(R.id.date_tv);
            supplier_tv = (TextView) mView.findViewById(R.id.supplier_tv);
            amount_tv = (TextView) mView.findViewById(R.id.amount_tv);
            lines_tv = (TextView) mView.findViewById(R.id.lines_tv);
        }
    }
}
