/*
 * Holds the reset screen's locations in its own list and shows each one as line / column / level.
 * Rows are added through addLocation and removed by a long press and confirmation. getList exposes
 * the live list, which the activity reads for duplicate checks and sends for deletion. Dialogs go
 * through IResetLocationsLocationAdapterInteraction: showAlert must return true before a dialog
 * opens, and alertDismiss is called when it is answered.
 */
package com.obnotec.comaxphone.ui.inventory.reset_locations;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class ResetLocationsLocationAdapter extends RecyclerView.Adapter<ResetLocationsLocationAdapter.ViewHolder> {
    /**
     * Starts empty and is filled only through addLocation; the activity reads it and passes it on.
     */
    private List<ItemLocation> mValues = new ArrayList<>();
    private Context context;
    IResetLocationsLocationAdapterInteraction mListener;

    public ResetLocationsLocationAdapter(Context context, IResetLocationsLocationAdapterInteraction interaction) {
        this.context = context;
        mListener = interaction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reset_location_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Returns the list itself, not a copy, so changes made here are seen by the caller at once.
     */
    public List<ItemLocation> getList() {
        return mValues;
    }

    /**
     * Appends at the end and redraws the whole list.
     */
    public void addLocation(ItemLocation location) {
        mValues.add(location);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mLocation = mValues.get(position);
        holder.item_line_tv.setText(mValues.get(position).getLine());
        holder.item_column_tv.setText(mValues.get(position).getColumn());
        holder.item_height_tv.setText(mValues.get(position).getLevel());
        holder.location_tag2.setText("/");
        holder.location_tag1.setText("/");
        holder.location_tv.setText("מיקום");
        // Long click asks to remove the location from the list
        holder.mView.setOnLongClickListener(view -> {
            // When the owner reports a dialog already open, the long press is declined and no
            // dialog is shown.
            if (!mListener.showAlert()) {
                return false;
            }
            YesNoDialog.showYesNoDialogNoCancelable(context, R.string.delete_location, (dialogInterface, i) -> {
                // Called for either answer, so the owner's dialog flag is always released.
                mListener.alertDismiss();

                if (i) {
                    // Removes the first element equal to the location bound to this row, rather
                    // than removing by position.
                    mValues.remove(holder.mLocation);
                    notifyDataSetChanged();
                }
            });
            // Returning false reports the long press as not consumed.
            return false;
        });
        // Alternates backgrounds by position: rows 0, 2 and 4 get bg_line_item, and rows 1, 3 and
        // 5 get bg_line_item_2. After a removal, notifyDataSetChanged rebinds the rows, so the
        // stripes shift to match.
        holder.mView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_line_item : R.drawable.bg_line_item_2);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface IResetLocationsLocationAdapterInteraction {
        boolean showAlert();

        void alertDismiss();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_line_tv;
        public final TextView item_column_tv;
        public final TextView item_height_tv;
        public final TextView location_tag2;
        public final TextView location_tag1;
        public final TextView location_tv;
        public ItemLocation mLocation;


        public ViewHolder(View view) {
            super(view);
            mView = view;


            item_line_tv = mView.findViewById(R.id.item_line_tv);
            item_column_tv = mView.findViewById(R.id.item_column_tv);
            item_height_tv = mView.findViewById(R.id.item_height_tv);
            location_tag2 = mView.findViewById(R.id.location_tag2);
            location_tag1 = mView.findViewById(R.id.location_tag1);
            location_tv = mView.findViewById(R.id.location_tv);
        }


    }
}
