/*
 * Shows the lines of one document from a JSON array, one row per object with its Line, BarKod, Nm
 * and Cmt values. The rows only display data; no click handling is attached.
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
public class RefundCertificateApprovalItemDocAdapter extends RecyclerView.Adapter<RefundCertificateApprovalItemDocAdapter.ViewHolder> {
    /**
     * Kept by reference, so the row count and contents follow this array at each bind.
     */
    private final JSONArray mValues;

    public RefundCertificateApprovalItemDocAdapter(JSONArray items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doc_item_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Missing string keys give empty text. BarKod is read as a double and formatted without
     * decimals, so 123456789012.0 prints as "123456789012" rather than in exponent form, and a
     * missing key prints "0". A non-object entry throws, and that row keeps its previous text.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.mItem = mValues.getJSONObject(position);
            holder.line_tv.setText(holder.mItem.optString("Line", "").trim());
            holder.barcode_tv.setText(String.format("%.0f", holder.mItem.optDouble("BarKod", 0)));
            holder.item_nm_tv.setText(holder.mItem.optString("Nm", "").trim());
            holder.amount_tv.setText(holder.mItem.optString("Cmt", "").trim());
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView line_tv;
        public final TextView barcode_tv;
        public final TextView item_nm_tv;
        public final TextView amount_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_tv = view.findViewById(R.id.line_tv);
            barcode_tv = view.findViewById(R.id.barcode_tv);
            item_nm_tv = view.findViewById(R.id.item_nm_tv);
            amount_tv = view.findViewById(R.id.amount_tv);
        }

    }
}
