/*
 * Binds a list of item location entities to a RecyclerView, inflating one location_item row per
 * entry. The adapter keeps the list it was given and does not copy it, so rows show that list's
 * current contents whenever they are redrawn, and the row count is its size. Each ViewHolder looks
 * up its text views once, and onBindViewHolder fills them from the entity at that position plus
 * fixed label text.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;

import java.util.List;

public class LocationListNewAdapter extends RecyclerView.Adapter<LocationListNewAdapter.ViewHolder> {

    /**
     * The caller owns this list; a null list makes getItemCount throw.
     */
    private final List<OrderGatheringItemLocationEntity> mValues;

    public LocationListNewAdapter(List<OrderGatheringItemLocationEntity> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps a reference to the entity now shown in its row, and it is replaced on
        // every rebind because holders are recycled.
        holder.mLocation = mValues.get(position);
        holder.item_line_tv.setText(mValues.get(position).getLine());
        holder.item_column_tv.setText(mValues.get(position).getColumn());
        holder.item_height_tv.setText(mValues.get(position).getHeight());
        // String.valueOf turns the collected quantity into text, because TextView.setText(int)
        // would treat a bare int as a string resource id.
        holder.item_balance_tv.setText(String.valueOf(mValues.get(position).getCollectedQty()));

        // Fixed Hebrew labels and the two slash separators are set on every bind and are not left
        // to the layout.
        holder.location_tv.setText("מיקום: ");
        holder.location_tag2.setText("/");
        holder.location_tag1.setText("/");
        holder.balance_tv.setText("לוקט: ");

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_line_tv;
        public final TextView item_column_tv;
        public final TextView item_height_tv;
        public final TextView location_tag1;
        public final TextView location_tag2;
        public final TextView balance_tv;
        public final TextView location_tv;
        public final TextView item_balance_tv;

        public OrderGatheringItemLocationEntity mLocation;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The views are looked up once per holder, so binds, which run as the list scrolls,
            // only set text.
            item_line_tv = (TextView) view.findViewById(R.id.item_line_tv);
            item_column_tv = (TextView) view.findViewById(R.id.item_column_tv);
            item_height_tv = (TextView) view.findViewById(R.id.item_height_tv);
            item_balance_tv = (TextView) view.findViewById(R.id.item_balance_tv);
            location_tag1 = (TextView) view.findViewById(R.id.location_tag1);
            location_tag2 = (TextView) view.findViewById(R.id.location_tag2);
            balance_tv = (TextView) view.findViewById(R.id.balance_tv);
            location_tv = (TextView) view.findViewById(R.id.location_tv);

        }

    }
}
