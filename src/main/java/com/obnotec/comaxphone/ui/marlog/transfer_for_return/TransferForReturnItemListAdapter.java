/*
 * Binds each TransferItemLocation in a list to a row showing its name, barcode, quantity and
 * line/column/height location, and turns a tap on a row into a choice to update or delete it. The
 * adapter holds the list and listener by reference, as given. The owning fragment changes rows
 * either by editing that list and calling notifyDataSetChanged or by installing a new adapter.
 * Choosing update reports the row through onItemSelected with a null ItemEntity, and choosing
 * delete reports it through onItemDeleted.
 */
package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays {@link TransferItemLocation} rows and, on click, offers an
 * update/delete dialog whose result is passed to the
 * {@link TransferForReturnItemListFragment.OnItemSelectionListInteractionListener}.
 */
public class TransferForReturnItemListAdapter extends RecyclerView.Adapter<TransferForReturnItemListAdapter.ViewHolder> {

    /**
     * Not copied, so getItemCount and each bind read the caller's list as it is now; changes to it
     * need a notify call to show.
     */
    private final List<TransferItemLocation> mValues;
    private final TransferForReturnItemListFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * Used only as the context for the update/delete dialog.
     */
    private Context mContext;

    public TransferForReturnItemListAdapter(Context context, List<TransferItemLocation> items, TransferForReturnItemListFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_for_return_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(holder.mItem.getItemName());
        holder.code.setText(String.valueOf(holder.mItem.getItemBarcode()));
        // Two decimals in the device's default locale, e.g. a quantity of 3.5 shows as "3.50".
        holder.qty_tv.setText(String.format("%.2f", holder.mItem.getQty()));
        holder.location_tv.setText(holder.mItem.getLine() + " / " + holder.mItem.getColumn() +
                " / " + holder.mItem.getHeight());

        // The click code reads holder.mItem when the tap happens, so after the holder is rebound
        // it acts on the row it now shows.
        holder.mView.setOnClickListener(view -> {
            // With no listener a tap does nothing at all, not even open the dialog.
            if (null != mListener) {
                UpdateDeleteDialog.showUpdateDeleteDialog(mContext, new UpdateDeleteDialog.IOnResultListener() {
                    @Override
                    public void onUpdate() {
                        // No ItemEntity is known at this point, so null is passed alongside the
                        // row.
                        mListener.onItemSelected(null, holder.mItem);
                    }

                    @Override
                    public void onDelete() {
                        mListener.onItemDeleted(holder.mItem);
                    }

                    // Dismissing leaves the row as it is and reports nothing.
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView location_tv;
        private final TextView qty_tv;
        public TransferItemLocation mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.transferNameVal);
            code = (TextView) view.findViewById(R.id.transferBarcodeVal);
            location_tv = (TextView) view.findViewById(R.id.location_tv);
            qty_tv = (TextView) view.findViewById(R.id.qty_tv);
        }

    }
}
