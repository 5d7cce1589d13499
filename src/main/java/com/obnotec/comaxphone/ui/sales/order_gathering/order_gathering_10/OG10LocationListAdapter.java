/*
 * Binds a list of pick locations for one order-gathering item into rows. Each row shows line,
 * column and height, separated by "/", and the collected quantity. A tap on a row hands the item
 * and the tapped location to the fragment's listener. The list is held by reference, so changes
 * made to it in place appear after notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;

import java.util.List;

public class OG10LocationListAdapter extends RecyclerView.Adapter<OG10LocationListAdapter.ViewHolder> {

    private final List<OrderGatheringItemLocationEntity> mValues;
    private OG10LocationListFragment.OnOG10LocationListFragmentInteractionListener mListener;
    /**
     * The single item that every row belongs to; each click reports it together with that row's
     * own location.
     */
    private final OrderGatheringItemEntity mitem;

    public OG10LocationListAdapter(List<OrderGatheringItemLocationEntity> items, OrderGatheringItemEntity item, OG10LocationListFragment.OnOG10LocationListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        this.mitem = item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder because the click listener reads holder.mLocation when tapped, so a
        // recycled row reports whatever location was bound to it last.
        holder.mLocation = mValues.get(position);
        holder.item_line_tv.setText(mValues.get(position).getLine());
        holder.item_column_tv.setText(mValues.get(position).getColumn());
        holder.item_height_tv.setText(mValues.get(position).getHeight());
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource id.
        holder.item_balance_tv.setText(String.valueOf(mValues.get(position).getCollectedQty()));
        // The fixed label and separator texts are set again on every bind rather than once per
        // holder.
        holder.location_tv.setText("מיקום: ");
        holder.location_tag2.setText("/");
        holder.location_tag1.setText("/");
        holder.balance_tv.setText("לוקט: ");
        // The listener must not be null; it comes from the fragment, whose onAttach guarantees the
        // host implements it.
        holder.mView.setOnClickListener(view -> {
            mListener.onLocationSelectionInteraction(mitem, holder.mLocation);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each row's views once per inflated layout, so rebinding only sets text and the
     * click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_line_tv;
        public final TextView item_column_tv;
        public final TextView item_height_tv;
        public final TextView item_balance_tv;
        public final TextView location_tag1;
        public final TextView location_tag2;
        public final TextView balance_tv;
        public final TextView location_tv;

        public OrderGatheringItemLocationEntity mLocation;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_line_tv = (TextView) view.findViewById(R.id.item_line_tv);
            item_column_tv = (TextView) view.findViewById(R.id.item_column_tv);
            item_height_tv = (TextView) view.findViewById(R.id.item_height_tv);
            item_balance_tv = (TextView) view.findViewById(R.id.item_balance_tv);
            location_tag1 =  (TextView) view.findViewById(R.id.location_tag1);
            location_tag2 =  (TextView) view.findViewById(R.id.location_tag2);
            balance_tv = (TextView) view.findViewById(R.id.balance_tv);
            location_tv = (TextView) view.findViewById(R.id.location_tv);
        }
    }
}
