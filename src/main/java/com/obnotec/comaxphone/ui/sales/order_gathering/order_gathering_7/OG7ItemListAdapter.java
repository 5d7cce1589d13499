/*
 * Binds a list of OrderGatheringItemEntity rows into the order_gathering_item layout, showing
 * barcode, name, ordered and collected values and colouring each row by its collection state.
 * Whether a row reads the Amr fields or the Quantity fields is decided per item by getSwShakil().
 * A row tap and the collected button each forward the bound item to the OG7ItemsFragment listener.
 * setItemList swaps the shown list and redraws every row, and getItemInPoint lets a caller step
 * from one item to the one after it in that shown list.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.List;

public class OG7ItemListAdapter extends RecyclerView.Adapter<OG7ItemListAdapter.ViewHolder> {
    /**
     * The list currently shown. setItemList replaces it by reference, so the adapter reads
     * whatever list object the caller hands over.
     */
    private List<OrderGatheringItemEntity> mValues;
    private final OG7ItemsFragment.OnItemSelectionListInteractionListener mListener;
    private Context context;

    public OG7ItemListAdapter(Context context, List<OrderGatheringItemEntity> mValues, OG7ItemsFragment.OnItemSelectionListInteractionListener listener) {
        this.mValues = mValues;
        mListener = listener;
        this.context = context;
    }

    public void setItemList(List<OrderGatheringItemEntity> mValues) {
        this.mValues = mValues;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_gathering_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored in the holder so the click listeners below act on the item bound now, not on a
        // position that may have shifted since.
        holder.mItem = mValues.get(position);
        holder.barcode_tv.setText(mValues.get(position).getItemBarcode());
        holder.name_tv.setText(mValues.get(position).getItemName());
        Double amount;
       // When getSwShakil() is true the row shows the Amr values, otherwise the Quantity values;
       // the same choice is made again for the collected value and for the full test below.
       if (holder.mItem.getSwShakil()) amount = mValues.get(position).getAmrInOrder();
       else amount = mValues.get(position).getQuantityInOrder();
        holder.amount_tv.setText(String.valueOf(amount));
        Double collected;
        if (holder.mItem.getSwShakil()) collected = mValues.get(position).getCollectedAmr();
        else collected = mValues.get(position).getCollectedQuantity();
        holder.collected_tv.setText(String.valueOf(collected));

        // Rows are recycled, so every badge and the background are reset first; without this a
        // reused row could keep the colour and badge of the row bound to it earlier.
        holder.full_collection_tv.setVisibility(View.GONE);
        holder.partial_collection_tv.setVisibility(View.GONE);
        holder.missing_tv.setVisibility(View.GONE);
        holder.mView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        Boolean full = false;
        if (holder.mItem.getSwShakil()) full = holder.mItem.getCollectedAmr() >= holder.mItem.getAmrInOrder();
        else full = holder.mItem.getCollectedQuantity() >= holder.mItem.getQuantityInOrder();
        // First match wins: full beats partial, and partial beats a non-zero status. Ordered 5 and
        // collected 5 gives green whatever the status; collected 2 of 5 with status 0 gives red;
        // collected 2 of 5 with status 3 gives orange; collected 0 with status 0 keeps the
        // transparent background.
        if (full) {
            holder.full_collection_tv.setVisibility(View.VISIBLE);
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_green_item_bg));
        } else if (collected > 0 && holder.mItem.getStatusItem() == 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.edi_red_item_bg));
            holder.partial_collection_tv.setVisibility(View.VISIBLE);
        } else if (holder.mItem.getStatusItem() > 0) {
            holder.mView.setBackgroundColor(context.getResources().getColor(R.color.orange_item_bg));
            holder.missing_tv.setVisibility(View.VISIBLE);
        }

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });

        // The button reports the item through its own listener method, separate from the
        // row-selection callback above.
        holder.collected_btn.setOnClickListener(v -> mListener.onItemLocationBtnPressed(holder.mItem));
    }

    @Override
    public int getItemCount(){ return mValues.size(); }

    /**
     * Finds currentItem with indexOf, so by equals, and returns the item after it. In a list of
     * three, index 1 yields the item at index 2, and index 2 yields null. An item not in the list
     * gives index -1, so the first item is returned. Any exception also yields null.
     */
    public OrderGatheringItemEntity getItemInPoint(OrderGatheringItemEntity currentItem){
        try {
            int currentItemIndex = mValues.indexOf(currentItem);
            int nextItemIndex = currentItemIndex + 1;
            if(nextItemIndex < getItemCount()) return mValues.get(nextItemIndex);
            else return null;
        } catch (Exception e) { return null; }
    }

    /**
     * Holds the views of one row, looked up once when the row is created so each bind does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView barcode_tv;
        private final TextView name_tv;
        private final TextView amount_tv;
        private final TextView collected_tv;
        private final Button collected_btn;
        private final TextView partial_collection_tv;
        private final TextView full_collection_tv;
        private final TextView missing_tv;
        public OrderGatheringItemEntity mItem;

        public ViewHolder(final View view) {
            super(view);
            mView = view;

            barcode_tv = (TextView) mView.findViewById(R.id.barcode_tv);
            name_tv = (TextView) mView.findViewById(R.id.name_tv);
            amount_tv = (TextView) mView.findViewById(R.id.amount_tv);
            collected_tv = (TextView) mView.findViewById(R.id.collected_tv);
            collected_btn = (Button) mView.findViewById(R.id.collected_btn);
            partial_collection_tv = (TextView) mView.findViewById(R.id.partial_collection_tv);
            full_collection_tv = (TextView) mView.findViewById(R.id.full_collection_tv);
            missing_tv = (TextView) mView.findViewById(R.id.missing_tv);
        }
    }
}
