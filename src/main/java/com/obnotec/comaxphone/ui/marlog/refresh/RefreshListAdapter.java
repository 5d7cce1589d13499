/*
 * Binds each JSON row of the refresh list into a card with a pick location (the To fields), a
 * storage location (the From fields), balances, converted amounts and an OK button that reports
 * the row to the listener. setItem can replace the shown array for filtering, after which the
 * caller must notify the adapter.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshListAdapter extends RecyclerView.Adapter<RefreshListAdapter.ViewHolder> {

    /**
     * Replaced by setItem; getItemCount reads its length, so it has to be non-null while attached.
     */
    private JSONArray mValues;
    private final RefreshListFragment.IRefreshInteractionListener mListener;

    public RefreshListAdapter(JSONArray items, RefreshListFragment.IRefreshInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refresh_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.mItem = mValues.getJSONObject(position);
            // Divisor for the converted amounts; a missing or zero CmtAmr becomes 1, so no
            // division is by zero. With Itra 24 and CmtAmr 6 the likut amount shows "4"; with
            // CmtAmr 0 it shows "24".
            int mida = holder.mItem.optInt("CmtAmr",1);
            if (mida == 0) {
                mida = 1;
            }

            holder.item_name_tv.setText(holder.mItem.optString("PrtNm"));
            holder.item_code_tv.setText(String.format("%.0f", holder.mItem.optDouble("BarKod",0)));

            // Shown as line/column/height, each part trimmed, for example "A/3/2".
            holder.likut_location_tv.setText(holder.mItem.optString("SLineTo","").trim() + "/" + holder.mItem.optString("SColumnTo","").trim() + "/" + holder.mItem.optString("SHeightTo","").trim());

            Double itra = holder.mItem.optDouble("Itra",0);
            holder.likut_balance_tv.setText(String.format("%.0f", itra));

            int facing = holder.mItem.optInt("Facing",0);
            // A facing of 0 or less is left blank.
            holder.facing_tv.setText( (facing > 0) ? String.valueOf(facing) : "");

            holder.likut_amr_tv.setText(String.format("%.0f", itra/mida));

            Double cmt =  holder.mItem.optDouble("Cmt",0);
            // Shown as converted / raw, so Cmt 12 with mida 6 gives "2 / 12"; zero or less is
            // blank.
            if (cmt > 0) {
                holder.amlaza_tv.setText(String.format("%.0f", (cmt / mida)) + " / " + String.format("%.0f", cmt));
            } else {
                holder.amlaza_tv.setText("");
            }


            // Same converted / raw form as Cmt, blank when zero or less.
            Double mlayMax = holder.mItem.optDouble("MlayMax_mikum",0);
            if (mlayMax > 0) {
                holder.likut_mlay_max_tv.setText(String.format("%.0f", (mlayMax / mida)) + " / " + String.format("%.0f", mlayMax));
            } else {
                holder.likut_mlay_max_tv.setText("");
            }

            holder.storage_location_tv.setText(holder.mItem.optString("SLineFrom","").trim() + "/" + holder.mItem.optString("SColumnFrom","").trim() + "/" + holder.mItem.optString("SHeightFrom","").trim());

            Double storageBalance =  holder.mItem.optDouble("ItraAchsana", 0);
            holder.storage_balance_tv.setText(String.format("%.0f", storageBalance));
            holder.storage_amr_tv.setText(String.format("%.0f", storageBalance / mida));

            // An empty MidaAmrIn falls back to a fixed label on both conversion labels.
            if(holder.mItem.optString("MidaAmrIn", "").trim().equals("")) {
                holder.likut_amr_label.setText("המרה");
                holder.storage_amr_label.setText("המרה");
            }
            else{
                holder.likut_amr_label.setText(holder.mItem.optString("MidaAmrIn","").trim());
                holder.storage_amr_label.setText(holder.mItem.optString("MidaAmrIn","").trim());
            }

            // Both branches set state because holders are recycled; a done row's styling would
            // otherwise leak onto other rows.
            if (holder.mItem.optBoolean("SwRefresh")) {
                holder.item_ll.setBackgroundResource(R.drawable.bottom_line_gray);
                holder.ok_btn.setVisibility(View.GONE);
            } else {
                holder.item_ll.setBackgroundResource(R.drawable.bg_border_bottom_medium_transparent);
                holder.ok_btn.setVisibility(View.VISIBLE);
            }

            // Set on every bind so the click reports the row currently bound to this holder.
            holder.ok_btn.setOnClickListener(v -> {
                if (mListener != null) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onItemOkClick(holder.mItem);
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    /**
     * Holds the card's views and the JSON row last bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView item_name_tv, item_code_tv, likut_location_tv, likut_balance_tv, likut_amr_tv, likut_amr_label, facing_tv, storage_location_tv, storage_balance_tv, storage_amr_tv,
                storage_amr_label, amlaza_tv, likut_mlay_max_tv, ok_btn;
        private final LinearLayout item_ll;
        private JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
            item_code_tv = (TextView) view.findViewById(R.id.item_code_tv);
            likut_location_tv = (TextView) view.findViewById(R.id.likut_location_tv);
            likut_balance_tv = (TextView) view.findViewById(R.id.likut_balance_tv);
            likut_amr_tv = (TextView) view.findViewById(R.id.likut_amr_tv);
            likut_amr_label = (TextView) view.findViewById(R.id.likut_amr_label);
            facing_tv = (TextView) view.findViewById(R.id.facing_tv);
            storage_location_tv = (TextView) view.findViewById(R.id.storage_location_tv);
            storage_balance_tv = (TextView) view.findViewById(R.id.storage_balance_tv);
            storage_amr_tv = (TextView) view.findViewById(R.id.storage_amr_tv);
            storage_amr_label = (TextView) view.findViewById(R.id.storage_amr_label);
            amlaza_tv = (TextView) view.findViewById(R.id.amlaza_tv);
            likut_mlay_max_tv = (TextView) view.findViewById(R.id.likut_mlay_max_tv);
            ok_btn = (TextView) view.findViewById(R.id.ok_btn);
            item_ll = (LinearLayout) view.findViewById(R.id.item_ll);

        }
}

    /**
     * Swaps the shown array without notifying; callers call notifyDataSetChanged afterward.
     */
    public void setItem(JSONArray items){
        mValues = items;
    }
}
