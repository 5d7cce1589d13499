/*
 * Binds each SupplierEntity in a list to a row with its code and name, and reports the tapped
 * supplier. onCreateViewHolder inflates the supplier row, and ViewHolder finds its two text views
 * once. onBindViewHolder fills them for a position, records the entity in the holder and sets the
 * click handler. The list is the one the fragment received by reference, so its size and contents
 * at bind time decide what appears.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.List;

/**
 * One row per supplier (code and name). A tap hands the supplier to the
 * {@link RecommendationExpressSupListFragment.ISupplierListInteraction}.
 */
public class RecommendationExpressSupListAdapter extends RecyclerView.Adapter<RecommendationExpressSupListAdapter.ViewHolder> {
    private final List<SupplierEntity> mValues;
    private final RecommendationExpressSupListFragment.ISupplierListInteraction mListener;

    public RecommendationExpressSupListAdapter(List<SupplierEntity> values, RecommendationExpressSupListFragment.ISupplierListInteraction listener) {
        mValues = values;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.supplier_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.sup_code_tv.setText(holder.mItem.getSupKod());
        holder.sup_name_tv.setText(holder.mItem.getSuppliersName());
        // The handler reads holder.mItem at tap time, so a recycled holder reports its current
        // supplier; with a null listener the tap does nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onSupplierSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per list element, read from the shared list on each call.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView sup_code_tv;
        public final TextView sup_name_tv;
        public SupplierEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            sup_code_tv = view.findViewById(R.id.sup_code_tv);
            sup_name_tv = view.findViewById(R.id.sup_name_tv);
        }
    }
}
