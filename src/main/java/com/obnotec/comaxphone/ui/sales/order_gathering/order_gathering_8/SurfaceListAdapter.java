/*
 * Binds each JSONObject in the array to a row that shows its "Kod" value. A row click toggles a
 * "showIem" flag stored in the object, and the two buttons pass the object's "C" value to the
 * listener for printing or listing items. The array is held by reference, so in-place changes
 * followed by notifyDataSetChanged appear in the list.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link RecyclerView.Adapter} that displays surfaces held in a {@link JSONArray}.
 */
public class SurfaceListAdapter extends RecyclerView.Adapter<SurfaceListAdapter.ViewHolder> {

    private final JSONArray mValues;
    private final SurfaceListDialog.ISurfaceListAdapterListener mListener;

    public SurfaceListAdapter(JSONArray items, SurfaceListDialog.ISurfaceListAdapterListener listener) {
        mValues = items;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_surface, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // Any exception during binding is swallowed, so a bad entry leaves whatever the
            // recycled holder showed before.
            holder.mItem = mValues.getJSONObject(position);

            holder.surface_tv.setText(holder.mItem.optString("Kod", ""));
            holder.mView.setOnClickListener(view -> {

                try {
                    // The flag lives in the JSONObject, so it survives view recycling. The first
                    // click sets it true and shows the items, the second sets it false and does
                    // nothing, and the third shows them again. A missing "C" is sent as 0.
                    holder.mItem.put("showIem", !holder.mItem.optBoolean("showIem", false));
                } catch (Exception ignore) {

                }
                if (holder.mItem.optBoolean("showIem"))
                    mListener.showSurfaceItems(holder.mItem.optLong("C", 0));

            });

            // Both handlers read holder.mItem when clicked, which is always the object most
            // recently bound to that holder.
            holder.print_btn.setOnClickListener(view -> mListener.onPrintClicked(holder.mItem.optLong("C", 0)));

            holder.items_btn.setOnClickListener(view -> mListener.showSurfaceItems(holder.mItem.optLong("C", 0)));

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView surface_tv;
        public final Button print_btn;
        public final Button items_btn;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            surface_tv = view.findViewById(R.id.surface_tv);
            print_btn = view.findViewById(R.id.print_btn);
            items_btn = view.findViewById(R.id.items_btn);
        }
    }
}
