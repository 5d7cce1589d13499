/*
 * Turns a JSON array of planogram objects into list rows and reports taps. onCreateViewHolder
 * inflates the row layout and wraps it in a ViewHolder that looks up the two text views once.
 * onBindViewHolder fills those views for a position and stores that position's object in the
 * holder. The array is held by reference, so the count and contents follow whatever the owner puts
 * in it, and the listener fixed at construction receives every tapped object.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per planogram: its code (MikumC) and its name (Remarks). A tap hands the planogram row
 * to the {@link PlanogramListFragment.OnPlanogramListInteraction}.
 */
public class PlanogramListAdapter extends RecyclerView.Adapter<PlanogramListAdapter.ViewHolder> {
    /**
     * The same array the fragment passed in; nothing here copies or changes it.
     */
    private final JSONArray mValues;
    private final PlanogramListFragment.OnPlanogramListInteraction mListener;

    public PlanogramListAdapter(JSONArray values, PlanogramListFragment.OnPlanogramListInteraction listener) {
        mValues = values;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.planogram_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.optJSONObject(position);
        // optString with an empty default leaves the text blank when a key is missing.
        holder.planogram_code_tv.setText(holder.mItem.optString("MikumC", ""));
        holder.planogram_name_tv.setText(holder.mItem.optString("Remarks", ""));
        // The handler reads holder.mItem when tapped, so a recycled holder reports the object of
        // its current position.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onPlanogramSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView planogram_code_tv;
        public final TextView planogram_name_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            planogram_code_tv = view.findViewById(R.id.planogram_code_tv);
            planogram_name_tv = view.findViewById(R.id.planogram_name_tv);
        }
    }
}
