/*
 * Turns a caller-owned list of stocktakers into item_stocktaker rows that show code and name, and
 * passes a tapped stocktaker to the listener. The list is held as given, not copied, and
 * getItemCount reads its size on each call. The owner must notify this adapter after changing the
 * list, or the rows and the data drift apart.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;

import java.util.List;

/**
 * Shows the stocktakers of the list it holds by reference (code and name) and hands a tapped
 * stocktaker to the {@link StocktakerSelectorFragment.OnSelectorItemInteractionListener}.
 */
public class StocktakerSelectorAdapter extends RecyclerView.Adapter<StocktakerSelectorAdapter.ViewHolder> {

    /**
     * Must not be null, since getItemCount calls size on it. An empty list gives zero rows.
     */
    private final List<StocktakerEntity> mValues;
    private final StocktakerSelectorFragment.OnSelectorItemInteractionListener mListener;

    public StocktakerSelectorAdapter(List<StocktakerEntity> items, StocktakerSelectorFragment.OnSelectorItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stocktaker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so the click lambda, which reads holder.mItem only at tap time,
        // reports the stocktaker last bound to this reused row and not an older one.
        holder.mItem = mValues.get(position);
        holder.stocktaker_code_tv.setText(holder.mItem.getKod());
        holder.stocktaker_name_tv.setText(holder.mItem.getName());

        holder.mView.setOnClickListener(v -> {
            // Taps are ignored while no listener was given.
            if (null != mListener) {
                mListener.onSelectorItemInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView stocktaker_code_tv, stocktaker_name_tv;
        public StocktakerEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            stocktaker_code_tv = view.findViewById(R.id.stocktaker_code_tv);
            stocktaker_name_tv = view.findViewById(R.id.stocktaker_name_tv);
        }
    }
}
