/*
 * Displays packages as one text line per JSON object, showing its MitanNo, or an empty string if
 * that key is absent. The adapter keeps the JSONArray it is given, appends to it in addItem, and
 * refreshes the whole list after each addition.
 */
package com.obnotec.comaxphone.ui.inventory.check_package;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckPackageAdapter extends RecyclerView.Adapter<CheckPackageAdapter.ViewHolder> {

    /**
     * The array passed to the constructor is used directly; CheckPackageActivity passes in a new
     * empty one.
     */
    private final JSONArray mValues;

    public CheckPackageAdapter(JSONArray items) {
        mValues = items;
    }

    @Override
    public CheckPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_one_line, parent, false);
        return new CheckPackageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckPackageAdapter.ViewHolder holder, int position) {

        try {
            // The bound object is kept on the holder along with its row view.
            holder.mItem = mValues.getJSONObject(position);
            holder.line_tv.setText(holder.mItem.optString("MitanNo", ""));
        }catch (Exception ignored){}
    }

    public void addItem(JSONObject item) {
        mValues.put(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView line_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            line_tv = mView.findViewById(R.id.line_tv);
        }
    }
}
