/*
 * Binds SurfaceItem rows to surcafe_item views: each row shows barcode, item name, item code and
 * quantity, and open surfaces also get a delete button that asks for confirmation before passing
 * the item to ISurfaceInteractionListener. The list screen replaces the content through setItems,
 * which copies the given list and redraws every row. Open and closed rows differ in background
 * colour and in whether the close date is shown.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class SurfaceListAdapter extends RecyclerView.Adapter<SurfaceListAdapter.ViewHolder> {

    private final List<SurfaceItem> mValues = new ArrayList<>();
    private final ISurfaceInteractionListener mListener;
    private final Context context;

    /**
     * Items are copied, so later changes to the caller's list are not seen until setItems is
     * called.
     */
    public SurfaceListAdapter(List<SurfaceItem> items, SurfaceListAdapter.ISurfaceInteractionListener listener, Context context) {
        this.mValues.addAll(items);
        this.context = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.surcafe_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Copies instead of keeping the reference, so the list screen can clear and refill its own
     * list without touching what is shown; notifyDataSetChanged then rebinds every row.
     */
    public void setItems(List<SurfaceItem> detailsList) {
        mValues.clear();
        mValues.addAll(detailsList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.mItem = mValues.get(position);
            holder.barcode_tv.setText(holder.mItem.getBarcode());
            holder.item_tv.setText(holder.mItem.getItemName());
            holder.item_code_tv.setText(holder.mItem.getItemCode());
            // Quantity is shown with two decimals, so 3.5 becomes "3.50".
            holder.qty_tv.setText(String.format("%.2f",holder.mItem.getQty()));
            // Hidden first and shown again only for open rows, because a recycled view may still
            // carry the state of a row bound earlier.
            holder.delete_btn.setVisibility(View.GONE);
            if (holder.mItem.isOpen) {
                holder.date_close_ll.setVisibility(View.GONE);
                holder.delete_btn.setVisibility(View.VISIBLE);
                // The listener reads holder.mItem on confirmation, that is, the item bound to the
                // row at that moment.
                holder.delete_btn.setOnClickListener(view -> {
                    // Only a yes answer passes the item on; the list screen then cancels it on the
                    // server and reloads.
                    YesNoDialog.showYesNoDialogStr(context, "האם ברצונך למחוק משטח זה?", (dialog, which) -> {
                        if (which)
                        mListener.OnDeleteSurfaceClicked(holder.mItem);
                    });
                });
                holder.mView.setBackgroundResource(R.color.white);

            } else {
                // Closed rows show their close date on a green background and keep the delete
                // button hidden.
                holder.date_close_tv.setText(holder.mItem.getDateClose());
                holder.date_close_ll.setVisibility(View.VISIBLE);
                holder.mView.setBackgroundResource(R.color.edi_green_item_bg);
                holder.date_close_tv.setText(holder.mItem.getDateClose());

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds a row's views, found once per inflated row; mItem is the surface currently bound to
     * it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView barcode_tv;
        public final TextView item_tv;
        public final TextView item_code_tv;
        public final TextView qty_tv;
        public final TextView date_close_tv;
        public final ImageView delete_btn;
        public LinearLayout date_close_ll;

        public SurfaceItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            delete_btn = (ImageView) view.findViewById(R.id.delete_btn);
            barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
            date_close_tv = (TextView) view.findViewById(R.id.date_close_tv);
            qty_tv = (TextView) view.findViewById(R.id.qty_tv);
            item_tv = (TextView) view.findViewById(R.id.item_tv);
            item_code_tv = (TextView) view.findViewById(R.id.item_code_tv);
            date_close_ll = (LinearLayout) view.findViewById(R.id.date_close_ll);
        }

    }

    /**
     * Implemented by the list screen to act on a confirmed delete; being protected, it is visible
     * only inside this package and to subclasses of the adapter.
     */
    protected interface ISurfaceInteractionListener {
        void OnDeleteSurfaceClicked(SurfaceItem item);

    }

}
