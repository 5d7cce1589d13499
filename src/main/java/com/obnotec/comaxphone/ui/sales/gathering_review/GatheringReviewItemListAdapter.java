/*
 * Binds review items to rows of a RecyclerView. Each row shows the barcode, the name, the review
 * quantity when it is positive, and the collected quantity when a cache setting asks for it. Each
 * row is coloured by how the review quantity compares with the collected quantity. A tap passes
 * the row's entity to the listener from GatheringReviewItemsFragment, and setItemList swaps the
 * whole backing list.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GatheringReviewItemEntity} and makes a call to the
 * specified {@link GatheringReviewItemsFragment.OnItemSelectionListInteractionListener}.
 */
public class GatheringReviewItemListAdapter extends RecyclerView.Adapter<GatheringReviewItemListAdapter.ViewHolder> {
    /**
     * The list is held by reference, not copied. The adapter shows whatever the caller's list
     * holds at the next refresh.
     */
    private List<GatheringReviewItemEntity> mValues;
    private final GatheringReviewItemsFragment.OnItemSelectionListInteractionListener mListener;
    private Context context;

    public GatheringReviewItemListAdapter(Context context, List<GatheringReviewItemEntity> items, GatheringReviewItemsFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row, because no per-item change information is kept.
     */
    public void setItemList(List<GatheringReviewItemEntity> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gathering_review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entity is stored on the holder so the click handler below sends the item now bound
        // to this row, even after the view is recycled.
        holder.mItem = mValues.get(position);
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());

        // The quantity block is hidden for zero or negative review quantities.
        if (mValues.get(position).getReviewQty() > 0) {
            holder.qty_ll.setVisibility(View.VISIBLE);
            holder.amount_tv.setText(String.format("%.2f",
                    mValues.get(position).getReviewQty()));

        } else {
            holder.qty_ll.setVisibility(View.GONE);
        }

        // Collected quantities are shown only when this cache setting is "3".
        if (Cache.getInstance().getLikut_SwLikut_Bikoret().equals("3")) {
            holder.collected_qty_ll.setVisibility(View.VISIBLE);
            holder.collected_amount_tv.setText(String.format("%.2f", mValues.get(position).getCollectedQty()));
        } else
            holder.collected_qty_ll.setVisibility(View.GONE);

        // Background colour rules: no review and nothing collected gives red. No review but
        // something collected gives light gray. A review at or above the collected amount gives
        // green. A positive review below it gives orange. For example, review 5 against collected
        // 8 gives orange.
        if (holder.mItem.getReviewQty() == 0)
            if (holder.mItem.getCollectedQty() == 0)
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            else
                holder.mView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        else if (holder.mItem.getReviewQty() >= holder.mItem.getCollectedQty())
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        else if (holder.mItem.getReviewQty() > 0)
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));


        // mListener can be null, so the tap is dropped when no listener was supplied.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mValues must not be null, or sizing the list throws.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView barcode_tv, name_tv, amount_tv;
        private final LinearLayout qty_ll, collected_qty_ll;
        private final TextView collected_amount_tv;
        public GatheringReviewItemEntity mItem;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            barcode_tv = view.findViewById(R.id.barcode_tv);
            name_tv = view.findViewById(R.id.name_tv);
            amount_tv = view.findViewById(R.id.amount_tv);
            qty_ll = view.findViewById(R.id.qty_ll);
            collected_qty_ll = view.findViewById(R.id.collected_qty_ll);
            collected_amount_tv = view.findViewById(R.id.collected_amount_tv);
        }

    }
}
