/*
 * Lists the components of a parent item from a JSONArray, one row per JSON object. The displayed
 * quantity scales each component's per-unit amount by the parent quantity given to the
 * constructor. Missing keys or entries that are not objects show as blanks and a quantity of 0
 * instead of failing.
 */
package com.obnotec.comaxphone.ui.fragment_new.items_tree_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Formatter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One component per row: name ("PrtNm"), barcode ("BarKod") and quantity ("Cmt" per unit of the
 * parent item, times the parent quantity).
 */
public class ItemTreeListAdapter extends RecyclerView.Adapter<ItemTreeListAdapter.ViewHolder> {

    private final JSONArray mValues;
    /**
     * Multiplier applied in every bind. It is unboxed there, so a null quantity throws
     * NullPointerException when the first row is bound.
     */
    private final Double quantity;

    public ItemTreeListAdapter(JSONArray items, Double quantity) {
        mValues = items;
        this.quantity = quantity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tree_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // optJSONObject returns null for an entry that is not an object; an empty object is used
        // instead, so the row shows "" and a quantity of 0.
        JSONObject row = mValues.optJSONObject(position);
        if (row == null) row = new JSONObject();
        holder.item_name_tv.setText(row.optString("PrtNm", "").trim());
        holder.item_barcode_tv.setText(row.optString("BarKod", ""));
        // Example: Cmt 2.5 with a parent quantity of 4 gives 10.0, which Formatter then formats. A
        // missing Cmt counts as 0.
        holder.item_qty_tv.setText(Formatter.getInstance().formatValue(row.optDouble("Cmt", 0d) * quantity));
    }

    @Override
    public int getItemCount() {
        // mValues must be non-null: the row count is read straight from it, with no null check.
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView item_name_tv, item_barcode_tv, item_qty_tv;

        public ViewHolder(View view) {
            super(view);
            item_name_tv = view.findViewById(R.id.item_name_tv);
            item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
            item_qty_tv = view.findViewById(R.id.item_qty_tv);
        }
    }
}
