/*
 * Shows each JSONObject of a JSONArray as a row with its date, document number and a document-type
 * label. The adapter keeps the caller's array instance, so items put into it elsewhere appear
 * after notifyDataSetChanged. addItem is an alternative that appends and notifies in one call.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_packages;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferPackagesDocAdapter extends RecyclerView.Adapter<TransferPackagesDocAdapter.ViewHolder> {

    /**
     * The caller's array itself, not a copy; getItemCount reads its live length.
     */
    private final JSONArray mValues;

    public TransferPackagesDocAdapter(JSONArray items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // If the entry at this position is not a JSONObject, the exception is swallowed and a
        // recycled row keeps its previous text.
        try {
            holder.mItem = mValues.getJSONObject(position);
            holder.date_tv.setText(holder.mItem.optString("DateDoc", "").trim());
            holder.doc_tv.setText(holder.mItem.optString("Doc", "").trim());
            // A DocType of 652 selects the first label; any other value, including the 0 used for
            // a missing key, selects the second.
            holder.doc_type_tv.setText(holder.mItem.optInt("DocType", 0) == 652 ? "איסוף מסניף" : "מכורים");

        } catch (Exception e) {

        }
    }

    public void addItem(JSONObject item) {
        // Mutates the shared array, so the owner's reference sees the new item too; every row is
        // then rebound.
        mValues.put(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView doc_type_tv, doc_tv, date_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            doc_type_tv = (TextView) view.findViewById(R.id.doc_type_tv);
            doc_tv = (TextView) view.findViewById(R.id.doc_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
        }
    }
}
