/*
 * Binds a list of ItemEntity rows to views inflated from the supplier_item layout, showing each
 * item's name and bar code, and reports a tapped row's item to the listener given at construction.
 * The adapter keeps the caller's list itself rather than a copy, so changes the owner makes to
 * that list are what the next bind and getItemCount read.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public class RecommendationExpressItemListAdapter extends RecyclerView.Adapter<RecommendationExpressItemListAdapter.ViewHolder> {

    private final List<ItemEntity> mValues;
    private final RecommendationExpressItemListFragment.OnItemListFragmentInteractionListener mListener;

    public RecommendationExpressItemListAdapter(List<ItemEntity> items, RecommendationExpressItemListFragment.OnItemListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so the click listener reports the item bound at tap time, since a
        // holder is reused for other positions as the list scrolls.
        holder.mItem = mValues.get(position);
        holder.sup_name_tv.setText(mValues.get(position).getName());
        Long code = mValues.get(position).getBarKod();
        // A bar code of -1 means no code, so the empty string resource is shown instead of the
        // text "-1".
        if (code == -1){
            holder.sup_code_tv.setText(R.string.empty);
        }
        else {
            holder.sup_code_tv.setText(String.valueOf(code));
        }

        holder.mView.setOnClickListener(v -> {
            // A null listener makes taps do nothing.
            if (null != mListener) {
                mListener.onItemListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView sup_code_tv, sup_name_tv;
        public ItemEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            sup_code_tv = view.findViewById(R.id.sup_code_tv);
            sup_name_tv = view.findViewById(R.id.sup_name_tv);
        }
    }
}
