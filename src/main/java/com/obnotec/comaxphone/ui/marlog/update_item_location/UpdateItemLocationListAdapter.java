/*
 * Binds each JSONObject of a shared array to a location row showing line, column, level, quantity,
 * a derived pack count and a checkbox. Toggling the checkbox writes SwChoose back into that same
 * JSONObject, which is how the owning dialog learns the selection. Chosen rows get a green
 * background; the others get the bottom_line drawable.
 */
package com.obnotec.comaxphone.ui.marlog.update_item_location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateItemLocationListAdapter extends RecyclerView.Adapter<UpdateItemLocationListAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any holder is bound, and used
     * for the colour lookups below.
     */
    Context context;
    ItemEntity itemEntity;
    /**
     * Held by reference; the row objects are changed in place rather than copied.
     */
    private final JSONArray mValues;

    public UpdateItemLocationListAdapter(JSONArray mValues, ItemEntity itemEntity) {
        this.mValues = mValues;
        this.itemEntity = itemEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.update_item_location_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // Rebinding points the holder at this row's object, so the checkbox listener below has
            // to be attached again for it.
            holder.mItem = mValues.getJSONObject(position);

            holder.line_tv.setText(holder.mItem.optString("FromSLine", ""));
            holder.column_tv.setText(holder.mItem.optString("FromSColumn", ""));
            holder.level_tv.setText(holder.mItem.optString("FromSHeight", ""));
            holder.qty_tv.setText(String.format("%.0f", holder.mItem.optDouble("TotCmt", 0)));

            // Quantity divided by the item's pack size: a TotCmt of 24 with getProductCmtAmr() 6
            // shows "4". A pack size of 1 or less leaves the field blank.
            if(itemEntity.getProductCmtAmr() > 1) {
                holder.amr_tv.setText(String.format("%.0f",
                        holder.mItem.optDouble("TotCmt", 0) / itemEntity.getProductCmtAmr()));
            } else {
                holder.amr_tv.setText("");
            }

            // Removes the previous row's listener before setChecked; otherwise restoring this
            // row's state on a recycled holder would write into the object bound before.
            holder.location_cb.setOnCheckedChangeListener(null);
            holder.location_cb.setChecked(holder.mItem.optBoolean("SwChoose", false));
            if (holder.mItem.optBoolean("SwChoose", false)) {
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
            } else {
                holder.mView.setBackgroundResource(R.drawable.bottom_line);
            }

            // Each change stores the checkbox state in SwChoose. The checkbox and the row background are then
            // set from the stored value: green when chosen, bottom_line otherwise.
            holder.location_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                try {
                    holder.mItem.put("SwChoose", isChecked);
                    holder.location_cb.setChecked(holder.mItem.optBoolean("SwChoose", false));
                    if (holder.mItem.optBoolean("SwChoose", false)) {
                        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
                    } else {
                        holder.mView.setBackgroundResource(R.drawable.bottom_line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        /**
         * The row object currently bound; it is replaced on every bind.
         */
        public JSONObject mItem;
        private final TextView line_tv;
        private final TextView column_tv;
        private final TextView level_tv;
        private final TextView qty_tv;
        private final TextView amr_tv;
        private final CheckBox location_cb;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_tv = (TextView) view.findViewById(R.id.line_tv);
            column_tv = (TextView) view.findViewById(R.id.column_tv);
            level_tv = (TextView) view.findViewById(R.id.level_tv);
            qty_tv = (TextView) view.findViewById(R.id.qty_tv);
            amr_tv = (TextView) view.findViewById(R.id.amr_tv);
            location_cb = (CheckBox) view.findViewById(R.id.location_cb);
        }

    }
}
