/*
 * Shows request lines as recycler rows. Counted lines, those with a quantity above 0, show the
 * quantity rounded to a whole number and a green bottom line. The other rows get back the default
 * text and background captured from the freshly inflated layout, because recycled holders may
 * still carry a counted row's look. Tapping a row reports the item with swScan false.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class StocktakingRequestItemSelectionAdapter extends RecyclerView.Adapter<StocktakingRequestItemSelectionAdapter.ViewHolder> {
    private List<StocktakingRequestItem> mValues;
    private final StocktakingRequestItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    Context context;

    public StocktakingRequestItemSelectionAdapter(Context activityContext, List<StocktakingRequestItem> mItemsCodeList, StocktakingRequestItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = mItemsCodeList;
        mListener = listener;
        context = activityContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stocktaking_request_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        if (holder.mItem.getQty() > 0)
            holder.AmountVal.setText(String.format("%.0f", mValues.get(position).getQty()));
        else
            holder.AmountVal.setText(holder.defaultAmountText);
        holder.NameVal.setText(mValues.get(position).getItemName());
        holder.BarcodeVal.setText(String.valueOf(mValues.get(position).getItemCode()));
        // Both branches are needed: a recycled holder keeps its last background otherwise.
        if (holder.mItem.getQty() > 0)
            holder.mView.setBackgroundResource(R.drawable.bottom_line_green);
        else
            holder.mView.setBackground(holder.defaultBackground);
        // The holder's current item is read at click time, so a rebound holder reports its new
        // item.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener)
                mListener.onItemClicked(holder.mItem,false);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView BarcodeVal;
        private final TextView NameVal;
        private final TextView AmountVal;
        /**
         * Captured once before any binding alters the view, to restore uncounted rows.
         */
        private final Drawable defaultBackground;
        private final CharSequence defaultAmountText;
        public StocktakingRequestItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            AmountVal = view.findViewById(R.id.AmountVal);
            NameVal = view.findViewById(R.id.NameVal);
            BarcodeVal = view.findViewById(R.id.BarcodeVal);
            defaultBackground = view.getBackground();
            defaultAmountText = AmountVal.getText();
        }
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setItems(List<StocktakingRequestItem> newList) {
        mValues = newList;
        notifyDataSetChanged();
    }

}
