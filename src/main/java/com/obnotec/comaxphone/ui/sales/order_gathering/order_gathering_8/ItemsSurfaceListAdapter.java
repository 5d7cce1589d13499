/*
 * Shows a JSONArray of item objects in a RecyclerView, one row per array element, with each row's
 * three text views filled from the element's "Nm", "BarKod" and "CmtAmr" fields. The adapter keeps
 * the array it was given, and the row count is read from that array's length on every call.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemsSurfaceListAdapter extends RecyclerView.Adapter<ItemsSurfaceListAdapter.ViewHolder> {

    private final JSONArray mValues;

    public ItemsSurfaceListAdapter(JSONArray itemList) {

        mValues = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_item_surface, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // If the element at this position is not a JSON object, getJSONObject throws and the
        // remaining setText calls are skipped. The exception is swallowed, so that row's views
        // keep whatever text they already had.
        try {
            holder.mItem =mValues.getJSONObject(position);
            // A missing "Nm" shows an empty name.
            holder.item_name_tv.setText(holder.mItem.optString("Nm",""));
            // A numeric BarKod is printed with no decimals, so 1234567.0 shows as
            // "1234567". A text BarKod is shown as given. A missing value shows "0".
            Object barKod = holder.mItem.opt("BarKod");
            holder.item_code_tv.setText(barKod instanceof Number ? String.format("%.0f", ((Number) barKod).doubleValue())
                    : holder.mItem.isNull("BarKod") ? "0" : barKod.toString());
            // The fixed label is always shown, so a missing "CmtAmr" leaves just the label with
            // nothing after it.
            holder.item_qty_tv.setText("כמות ליקוט במארזים: "+holder.mItem.optString("CmtAmr",""));
        } catch (Exception ignored) { }

    }

    @Override
    public int getItemCount() {
        // The count is read live from the array, so elements added to the same array are picked up
        // on the next layout pass.
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_name_tv;
        public final TextView item_code_tv;
        public final TextView item_qty_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_name_tv = view.findViewById(R.id.item_name_tv);
            item_code_tv = view.findViewById(R.id.item_code_tv);
            item_qty_tv = view.findViewById(R.id.item_qty_tv);

        }
    }
}
