/*
 * Lists ItemLocation entries, each shown as line / column / level with two check boxes for full
 * and available. Ticking a box writes straight into the bound ItemLocation, and ticking one clears
 * the other. A location is therefore never both full and available, though it may be neither.
 * getList returns the same list, carrying these edits back to the caller.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemLocation;

import java.util.List;

public class SurfcaseTransferLocationAdapter
        extends RecyclerView.Adapter<SurfcaseTransferLocationAdapter.ViewHolder> {

    /**
     * Held by reference; the check boxes edit its entries in place.
     */
    private final List<ItemLocation> mValues;

    public SurfcaseTransferLocationAdapter(List<ItemLocation> items) {
        mValues = items;
    }

    @Override
    public SurfcaseTransferLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.surfcase_transfer_location_item, parent, false);
        return new SurfcaseTransferLocationAdapter.ViewHolder(view);
    }

    public List<ItemLocation> getList() {
        return mValues;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mLocation = mValues.get(position);
        holder.item_line_tv.setText(mValues.get(position).getLine());
        holder.item_column_tv.setText(mValues.get(position).getColumn());
        holder.item_height_tv.setText(mValues.get(position).getLevel());
        // The separators are set in code, giving line/column/level.
        holder.location_tag2.setText("/");
        holder.location_tag1.setText("/");
        // The listeners are removed before setChecked, so restoring the box states on a recycled
        // holder does not fire the previous binding's listener and write onto the wrong location.
        holder.available_cb.setOnCheckedChangeListener(null);
        holder.full_cb.setOnCheckedChangeListener(null);
        holder.available_cb.setChecked(holder.mLocation.isAvailable());
        holder.full_cb.setChecked(holder.mLocation.isFull());

        // Checking available unchecks full, which fires the full listener and stores
        // setFull(false); unchecking a box leaves the other one unchanged.
        holder.available_cb.setOnCheckedChangeListener((compoundButton, b) -> {
            holder.mLocation.setAvailable(b);
            if (b) {
                holder.full_cb.setChecked(false);
            }
        });
        holder.full_cb.setOnCheckedChangeListener((compoundButton, b) -> {
            holder.mLocation.setFull(b);
            if (b) {
                holder.available_cb.setChecked(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView
                item_line_tv,
                item_column_tv,
                item_height_tv,
                location_tag2,
                location_tag1;
        public final CheckBox full_cb, available_cb;
        public ItemLocation mLocation;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_line_tv = view.findViewById(R.id.item_line_tv);
            item_column_tv = view.findViewById(R.id.item_column_tv);
            item_height_tv = view.findViewById(R.id.item_height_tv);
            location_tag2 = view.findViewById(R.id.location_tag2);
            location_tag1 = view.findViewById(R.id.location_tag1);
            full_cb = view.findViewById(R.id.full_cb);
            available_cb = view.findViewById(R.id.available_cb);

        }
    }
}
