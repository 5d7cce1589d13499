/*
 * Shows a JSONArray of Mishtach entries as rows with the Mishtach name, the checking user, the
 * CntLines count and the CmtPrt value. A row turns red when its checking user differs from
 * UniRequest.UserCode. Only rows whose trimmed name equals one fixed Hebrew label get a click
 * listener, which forwards the row's JSON object to IMistachListInteractionListener. setValues
 * swaps the array without refreshing, so the fragment notifies afterwards.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class MerchandiseApprovalMiatachListAdapter extends RecyclerView.Adapter<MerchandiseApprovalMiatachListAdapter.ViewHolder> {

    MerchandiseApprovalMistachListFragment.IMistachListInteractionListener mListener;
    JSONArray mValues;
    Context context;

    public MerchandiseApprovalMiatachListAdapter(Context c, JSONArray items, MerchandiseApprovalMistachListFragment.IMistachListInteractionListener listener) {
        mListener = listener;
        mValues = items;
        this.context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mistach_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.optJSONObject(position);
        holder.surface_tv.setText(holder.mItem.optString("Mishtach", ""));
        // שולף מספר יוזר
        int check_user = holder.mItem.optInt("Usr_CheckSchoraKod", 0);
        // Background and user text are reset on every bind because a recycled row may still carry
        // the red background or the previous user.
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
        holder.user_tv.setText("");
        if (check_user != 0) {
            holder.user_tv.setText(check_user + " - " + holder.mItem.optString("Usr_CheckSchoraNm", "").trim());
            // Compares as strings, so check_user 17 matches a UserCode of "17" and stays grey,
            // while "017" would not match and the row turns red.
            if (!String.valueOf(check_user).equals(UniRequest.UserCode)) {
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            }
        }

        holder.lines_tv.setText(String.valueOf(holder.mItem.optInt("CntLines", 0)));
        holder.amount_tv.setText(String.valueOf(holder.mItem.optInt("CmtPrt", 0)));
        // Clears any listener left from a previously bound row so only rows with the matching
        // label react to taps.
        holder.mView.setOnClickListener(null);
        // The text is trimmed first, so leading or trailing spaces in the Mishtach value still
        // match.
        if (holder.surface_tv.getText().toString().trim().equals("ללא משטח"))
            holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onMistachSelected(holder.mItem);
                }
            });

    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    /**
     * Replaces the array reference only;
     * MerchandiseApprovalMistachListFragment.notifyDataSetChanged calls this and then refreshes.
     */
    public void setValues(JSONArray values) {
        this.mValues = values;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView surface_tv;
        public final TextView user_tv;
        public final TextView lines_tv;
        public final TextView amount_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            surface_tv = (TextView) view.findViewById(R.id.surface_tv);
            user_tv = (TextView) view.findViewById(R.id.user_tv);
            lines_tv = (TextView) view.findViewById(R.id.lines_tv);
            amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        }

    }
}
