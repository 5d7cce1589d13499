/*
 * Binds EDI certificates into list rows that show reference, date, supplier, amount, line count
 * and blocked-line count. The list passed in is kept by reference, so in-place changes made by
 * EDIListFragment, such as clear, addAll and reverse, appear once it calls notifyDataSetChanged.
 * Tapping a row shows the listener's wait dialog and then reports the certificate. When
 * UniRequest.SwMurshe_RejectEDI is set, each row also shows a reject button that passes the
 * certificate to rejectDoc.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

class EDIListAdapter extends RecyclerView.Adapter<EDIListAdapter.ViewHolder> {

    List<EdiCertificateEntity> mValues;
    EDIListFragment.IEDIListInteractionListener mListener;

    public EDIListAdapter(List<EdiCertificateEntity> items, EDIListFragment.IEDIListInteractionListener listener) {
        mListener = listener;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edi_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is reassigned on every bind, so the click lambdas below, which read holder.mItem,
        // act on the row's current certificate after the holder is reused.
        holder.mItem = mValues.get(position);
        holder.reference_tv.setText(mValues.get(position).getRef());
        holder.date_tv.setText(mValues.get(position).getDate().trim());
        holder.supplier_tv.setText(mValues.get(position).getSpkCode() + " - " + mValues.get(position).getSpkName());
        holder.amount_tv.setText(String.format("%.2f", mValues.get(position).getAmount()));
        holder.lines_tv.setText(String.valueOf(mValues.get(position).getLinesCount()));
        // Cleared first because holders are reused; the count is written only when at least one
        // line is blocked.
        holder.blocked_tv.setText("");
        if (holder.mItem.getLinesBlockedCount() > 0)
            holder.blocked_tv.setText(String.valueOf(mValues.get(position).getLinesBlockedCount()));
        // The amount section is hidden when the Mesofon_SwNotShowQtyEdi setting is "1".
        if (Cache.getInstance().getMesofon_SwNotShowQtyEdi().equals("1"))
            holder.amount_ll.setVisibility(View.GONE);


        // Document type 250 gets the invoice reference title; every other type gets the plain
        // reference title.
        if (holder.mItem.getDocTypeNumber().toString().equals("250"))
            holder.referenceTitle.setText(R.string.invoice_reference);
        else
            holder.referenceTitle.setText(R.string.reference);

        // The wait dialog is requested before onEDISelected, so it is already up while the
        // selection is handled.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.showWaitDialog(true);
                mListener.onEDISelected(holder.mItem);
            }
        });

        if (UniRequest.SwMurshe_RejectEDI) {
            holder.doc_rejection_ll.setVisibility(View.VISIBLE);
            holder.doc_rejection_btn.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.rejectDoc(holder.mItem);
                }

            });
        }


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final TextView reference_tv;
        public final TextView date_tv;
        public final TextView supplier_tv;
        public final TextView amount_tv;
        public final TextView lines_tv;
        public final TextView blocked_tv;
        public final LinearLayout amount_ll;
        public EdiCertificateEntity mItem;
        public final LinearLayout doc_rejection_ll;
        public final Button doc_rejection_btn;
        public final TextView referenceTitle;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            referenceTitle = view.findViewById(R.id.referenceTitle);
            reference_tv = view.findViewById(R.id.reference_tv);
            date_tv = view.findViewById(R.id.date_tv);
            supplier_tv = view.findViewById(R.id.supplier_tv);
            amount_tv = view.findViewById(R.id.amount_tv);
            lines_tv = view.findViewById(R.id.lines_tv);
            amount_ll = view.findViewById(R.id.amount_ll);
            doc_rejection_ll = view.findViewById(R.id.doc_rejection_ll);
            doc_rejection_btn = view.findViewById(R.id.doc_rejection_btn);
            blocked_tv = view.findViewById(R.id.blocked_tv);
        }

    }
}
