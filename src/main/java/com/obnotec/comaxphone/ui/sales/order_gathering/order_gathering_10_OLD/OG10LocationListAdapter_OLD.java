/*
 * Shows the stored locations of one gathered item as a list, one row per location with its line,
 * column, height and the quantity collected there. The fragment passes in the location list, the
 * owning item and the host listener. Tapping a row sends the item together with that row's
 * location to the listener.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link OrderGatheringItemLocationEntity} and makes a call to the
 * specified {@link OG10LocationListFragment_OLD.OnOG10LocationListFragmentInteractionListener}.
 */
public class OG10LocationListAdapter_OLD extends RecyclerView.Adapter<OG10LocationListAdapter_OLD.ViewHolder>
{

    /**
     * Kept by reference, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private final List<OrderGatheringItemLocationEntity> mValues;

    /**
     * The item that every listed location belongs to; each row click reports this same item.
     */
    private final OrderGatheringItemEntity mitem;

    private OG10LocationListFragment_OLD.OnOG10LocationListFragmentInteractionListener mListener;

    public OG10LocationListAdapter_OLD(List<OrderGatheringItemLocationEntity> items,
                                    OrderGatheringItemEntity item,
                                   OG10LocationListFragment_OLD.OnOG10LocationListFragmentInteractionListener listener)
    {
        mValues = items;
        mListener = listener;
        mitem = item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // Stored on the holder so the click handler reports the location now bound to this reused
        // row, not one from an earlier bind.
        holder.mLocation = mValues.get(position);

        holder.item_line_tv.setText(mValues.get(position).getLine());
        holder.item_column_tv.setText(mValues.get(position).getColumn());
        holder.item_height_tv.setText(mValues.get(position).getHeight());
        holder.item_balance_tv.setText(String.valueOf(mValues.get(position).getCollectedQty()));

        // The fixed labels and separators are set on every bind rather than coming from the
        // layout.
        holder.location_tv.setText("מיקום: ");
        holder.location_tag2.setText("/");
        holder.location_tag1.setText("/");
        holder.balance_tv.setText("לוקט: ");

        // A new click handler is set on each bind. It calls the listener without a null check, so
        // the adapter must be built with a non-null listener.
        holder.mView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onLocationSelectionInteraction(mitem, holder.mLocation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final View mView;
        public final TextView item_line_tv;
        public final TextView item_column_tv;
        public final TextView item_height_tv;
        public final TextView item_balance_tv;
        public final TextView location_tag1;
        public final TextView location_tag2;
        public final TextView balance_tv;
        public final TextView location_tv;

        /**
         * Updated on every bind and read by the click handler.
         */
        public OrderGatheringItemLocationEntity mLocation;

        public ViewHolder(View view)
        {
            super(view);
            mView = view;
            item_line_tv = view.findViewById(R.id.item_line_tv);
            item_column_tv = view.findViewById(R.id.item_column_tv);
            item_height_tv = view.findViewById(R.id.item_height_tv);
            item_balance_tv = view.findViewById(R.id.item_balance_tv);

            location_tag1 = view.findViewById(R.id.location_tag1);
            location_tag2 = view.findViewById(R.id.location_tag2);

            balance_tv= view.findViewById(R.id.balance_tv);
            location_tv= view.findViewById(R.id.location_tv);
        }

    }
}
