/*
 * Shows ItemLocation entries for one item as line, column and level rows, each with a delete
 * button. Pressing delete opens a yes/no dialog whose message is built from the location's trimmed
 * level, column and line. A yes answer hands the holder's location and the item's itemC to the
 * listener's onDeleteLocation. The context is used only to show that dialog, and itemC is fixed at
 * construction and shared by every row.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;

import java.util.List;

public class TransferItemLocationAdapter extends RecyclerView.Adapter<TransferItemLocationAdapter.ViewHolder> {

    /**
     * Used only as the dialog's context.
     */
    Context context;
    private final List<ItemLocation> mValues;
    private final TransferItemLocationListFragment.ITransferLocationListAdapterListener mListener;
    /**
     * Item key sent with every delete; the fragment supplies it when it builds the adapter.
     */
    private final Long itemC;

    public TransferItemLocationAdapter(Context context,List<ItemLocation> locations, Long _itemC,TransferItemLocationListFragment.ITransferLocationListAdapterListener listener) {
        mValues = locations;
        mListener = listener;
        this.context = context;
        itemC = _itemC;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mLocation = mValues.get(position);
        // The row shows values in the order line, column, level, while the confirmation message
        // lists them as level, column, line.
        holder.item_line_tv.setText(mValues.get(position).getLine());
        holder.item_column_tv.setText(mValues.get(position).getColumn());
        holder.item_height_tv.setText(mValues.get(position).getLevel());
        // The label and the two slash separators are set again on each bind.
        holder.location_tv.setText("מיקום: ");
        holder.location_tag2.setText("/");
        holder.location_tag1.setText("/");

        holder.del_location_btn.setOnClickListener(view -> {
            if (null != mListener) {
                // The message trims level, column and line, so none of them may be null.
                YesNoDialog.showYesNoDialogStr(context,"ביטול שיוך פריט למיקום " +
                        mValues.get(position).getLevel().trim() + " / " + mValues.get(position).getColumn().trim() + " / " + mValues.get(position).getLine().trim() +
                        " , האם להמשיך? ", (dialog, answer) -> {
                    // A negative answer produces no callback.
                    if (answer) {
                            mListener.onDeleteLocation(holder.mLocation,itemC); }});
                }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the three value views, two separator views, the label and the delete button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_line_tv;
        public final TextView item_column_tv;
        public final TextView item_height_tv;
        public final TextView location_tag1;
        public final TextView location_tag2;
        public final TextView location_tv;

        public final Button del_location_btn;
        public ItemLocation mLocation;

        public ViewHolder(View location_view) {
            super(location_view);
            mView = location_view;
            item_line_tv = location_view.findViewById(R.id.item_line_tv);
            item_column_tv = location_view.findViewById(R.id.item_column_tv);
            item_height_tv = location_view.findViewById(R.id.item_height_tv);
            del_location_btn = location_view.findViewById(R.id.del_location_btn);
            location_tag1 = location_view.findViewById(R.id.location_tag1);
            location_tag2 = location_view.findViewById(R.id.location_tag2);
            location_tv = location_view.findViewById(R.id.location_tv);

        }
    }
}
