/*
 * Binds each SurfcaseTransferLineEntity in the given list to one row that shows its surfcase code,
 * barcode, product name and its from and to locations. The list is held by reference, so the row
 * count follows that same list object. Tapping a row passes that row's entity to the selection
 * listener handed over by SurfcaseTransferListFragment.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;

import java.util.List;

public class SurfcaseTransferListAdapter
        extends RecyclerView.Adapter<SurfcaseTransferListAdapter.ViewHolder> {

    /**
     * This is the same list object the fragment passes in; changes to it appear only once the
     * RecyclerView rebinds.
     */
    private final List<SurfcaseTransferLineEntity> mValues;
    /**
     * May be null, in which case taps on rows do nothing.
     */
    private SurfcaseTransferListFragment.OnItemSelectionListInteractionListener mListener;

    public SurfcaseTransferListAdapter(List<SurfcaseTransferLineEntity> items,
                                       SurfcaseTransferListFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public SurfcaseTransferListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_surfcase_transfer, parent, false);
        return new SurfcaseTransferListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.mItem = mValues.get(position);
            holder.surface_tv.setText(holder.mItem.getSurfcaseCode().toString());
            holder.barcode_tv.setText(holder.mItem.getBarcode());
            holder.item_name_tv.setText(holder.mItem.getProductName());

            holder.from_locating_tv.setText(holder.mItem.getFromLine() + "/"
                    + holder.mItem.getFromColumn() + "/" + holder.mItem.getFromHeight());
            holder.to_locating_tv.setText(holder.mItem.getToLine() + "/"
                    + holder.mItem.getToColumn() + "/" + holder.mItem.getToHeight());

            // The listener reads holder.mItem at tap time, so after a holder is rebound to another
            // position, a tap reports the newly bound entity.
            holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onItemSelectionListInteraction(holder.mItem);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView
                from_locating_tv,
                to_locating_tv,
                item_name_tv,
                barcode_tv,
                surface_tv;
        public final View mView;
        /**
         * The entity currently bound to this holder, replaced on each bind.
         */
        public SurfcaseTransferLineEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            from_locating_tv = view.findViewById(R.id.from_locating_tv);
            to_locating_tv = view.findViewById(R.id.to_locating_tv);
            item_name_tv = view.findViewById(R.id.item_name_tv);
            barcode_tv = view.findViewById(R.id.barcode_tv);
            surface_tv = view.findViewById(R.id.surface_tv);
        }
    }
}
