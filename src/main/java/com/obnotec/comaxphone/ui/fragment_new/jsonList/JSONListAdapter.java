/*
 * Binds each JSON object of a JSONArray to a row that shows its trimmed "name" and its "barcode"
 * printed as a whole number, and passes row clicks to the listener supplied by JSONListFragment.
 * setItems can replace the whole array, which redraws every row. A row whose entry cannot be read
 * as an object is blanked and made unclickable.
 */
package com.obnotec.comaxphone.ui.fragment_new.jsonList;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONListAdapter extends RecyclerView.Adapter<JSONListAdapter.ViewHolder> {
    /**
     * Not final because setItems replaces it; getItemCount reads its length directly, so it must
     * not be null.
     */
    private JSONArray mValues;
    private final JSONListFragment.IItemListAdapterListener mListener;

    public JSONListAdapter(JSONArray items, JSONListFragment.IItemListAdapterListener listener) {

        mValues = items;
        mListener = listener;
    }

    public void setItems(JSONArray array)
    {
        mValues = array;
        // The array is replaced as a whole, so there is no narrower change to report and every row
        // is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.item = mValues.getJSONObject(position);
            // The lambda reads holder.item when the click happens, so it reports the object the
            // holder was last bound to, which matters once the holder is recycled.
            holder.mView.setOnClickListener(v -> mListener.onItemSelected(holder.item));

            holder.item_name_tv.setText(holder.item.optString("name","").trim());
            // "%.0f" rounds away the fraction, e.g. a stored 1234.0 prints as "1234"; a missing
            // key prints "0".
            holder.item_barcode_tv.setText(String.format("%.0f",holder.item.optDouble("barcode",0)));
        }catch (Exception e){
            // Clears every field so a recycled holder shows nothing from an earlier position when
            // getJSONObject throws, e.g. because the entry is not an object.
            holder.item = null;
            holder.mView.setOnClickListener(null);
            holder.item_name_tv.setText("");
            holder.item_barcode_tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_barcode_tv;
        public final TextView item_name_tv;
        public JSONObject item;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
            item_name_tv = view.findViewById(R.id.item_name_tv);
        }

    }
}
