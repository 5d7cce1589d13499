/*
 * Turns each JSON object of a result array into one item_surfcase row of text fields, reading
 * fixed keys from the object for position. It formats the number fields and joins line, column and
 * height into one location string.
 */
package com.obnotec.comaxphone.ui.inventory.surface_location;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurfcaseLocationListAdapter extends RecyclerView.Adapter<SurfcaseLocationListAdapter.ViewHolder> {

    private final JSONArray mValues;

    /**
     * The array is held by reference, not copied, and the row count always follows its current
     * length.
     */
    public SurfcaseLocationListAdapter(JSONArray items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_surfcase, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any exception stops binding for that row, so the fields after the failing step keep
        // whatever text they already had.
        try {
            holder.mItem = mValues.getJSONObject(position);
            holder.surface_tv.setText(holder.mItem.optString("Kod", "").trim());
            // %.0f prints the barcode number as whole digits with no exponent, e.g.
            // 7290001234567.0 becomes "7290001234567"; a missing key prints "0".
            holder.barcode_tv.setText(String.format("%.0f", holder.mItem.optDouble("PrtBarKod", 0.0)));
            // optString without a fallback yields an empty string for a missing key, so the trim
            // never sees null.
            holder.item_name_tv.setText(holder.mItem.optString("PrtNm").trim());
            holder.count_boxs_tv.setText(holder.mItem.optString("CmtAriza").trim());
            // The quantity is shown with two decimals, e.g. 3.5 becomes "3.50", using the device
            // locale's decimal separator.
            holder.weight_tv.setText(String.format("%.2f", holder.mItem.optDouble("Cmt", 0.0)));
            // Line, column and height are joined with slashes, e.g. "3", "12", "2" gives "3/12/2";
            // missing parts leave empty slots such as "3//2".
            holder.locating_tv.setText((holder.mItem.optString("SLine").trim() + "/" +
                    holder.mItem.optString("SColumn").trim() + "/" +
                    holder.mItem.optString("SHeight").trim()));
            holder.validity_date_tv.setText(holder.mItem.optString("DateTokef").trim());
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public JSONObject mItem;
        private final TextView locating_tv;
        private final TextView weight_tv;
        private final TextView count_boxs_tv;
        private final TextView item_name_tv;
        private final TextView barcode_tv;
        private final TextView surface_tv;
        private final TextView validity_date_tv;

        public ViewHolder(View view) {
            super(view);
            locating_tv = (TextView) view.findViewById(R.id.locating_tv);
            weight_tv = (TextView) view.findViewById(R.id.weight_tv);
            count_boxs_tv = (TextView) view.findViewById(R.id.count_boxs_tv);
            item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
            barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
            surface_tv = (TextView) view.findViewById(R.id.surface_tv);
            validity_date_tv = (TextView) view.findViewById(R.id.validity_date_tv);
        }
    }
}
