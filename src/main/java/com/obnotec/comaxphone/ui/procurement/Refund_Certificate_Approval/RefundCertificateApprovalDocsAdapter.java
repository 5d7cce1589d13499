/*
 * Binds each object of a JSON array of documents to a row that shows the date, document, supplier
 * code and name, total and line count. A tapped row's object is reported to the listener. The row
 * count is the array length.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link RecyclerView.Adapter} that can display a {@link JSONArray}.
 */
public class RefundCertificateApprovalDocsAdapter extends RecyclerView.Adapter<RefundCertificateApprovalDocsAdapter.ViewHolder> {
    private final JSONArray mValues;
    /**
     * When null, tapping a row does nothing.
     */
    private final RefundCertificateApprovalDocListFragment.IStoredDocsInteractionListener  mListener;

    public RefundCertificateApprovalDocsAdapter(JSONArray items, RefundCertificateApprovalDocListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doc_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Missing string keys give empty text, and a missing IdxKod gives 0. IdxKod is read as a
     * double and printed with no decimals, so 1234.0 shows as "1234" and 12.6 as "13", followed by
     * " - " and the name. Any exception is dropped, and the recycled row keeps whatever text it
     * showed before.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.mItem = mValues.getJSONObject(position);
            holder.date_tv.setText(holder.mItem.optString("DateDoc", "").trim());
            holder.doc_tv.setText(holder.mItem.optString("Doc", "").trim());
            holder.supplier_tv.setText(String.format("%.0f", holder.mItem.optDouble("IdxKod", 0)) + " - " + holder.mItem.optString("IdxNm", "").trim());
            holder.amount_tv.setText(holder.mItem.optString("TotCmt", "").trim());
            holder.lines_tv.setText(holder.mItem.optString("TotLine", "").trim());

            // mItem is read when the row is clicked, so the object reported is the one bound to
            // this holder most recently.
            holder.mView.setOnClickListener(v -> {
                if (null != mListener)
                    mListener.onDocSelected(holder.mItem);
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView date_tv;
        public final TextView doc_tv;
        public final TextView supplier_tv;
        public final TextView amount_tv;
        public final TextView lines_tv;
        /**
         * Set on each bind; the click handler reads it.
         */
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            date_tv = view.findViewById(R.id.date_tv);
            doc_tv = view.findViewById(R.id.doc_tv);
            supplier_tv = view.findViewById(R.id.supplier_tv);
            amount_tv = view.findViewById(R.id.amount_tv);
            lines_tv = view.findViewById(R.id.lines_tv);
        }

    }
}
