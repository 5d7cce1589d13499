/*
 * Shows items on sale as rows with barcode, name, sale price and catalog price, and keeps at most
 * one row marked as selected through this adapter. A tap clears the flag on the previously tapped
 * model, sets it on the tapped model and rebinds every row, so each row's color follows its
 * model's isSelected flag. The tapped item is then passed to the fragment's listener. The model
 * list is the caller's own list, so changes the caller makes to it show up after the next notify.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemOnSaleModel;

import java.util.List;

public class ItemOnSaleItemsListAdapter extends RecyclerView.Adapter<ItemOnSaleItemsListAdapter.ViewHolder> {
    private int currentPosition = -1;
    private final List<ItemOnSaleModel> mValues;
    private final ItemOnSaleItemsFragment.OnItemSelectionListInteractionListener mListener;
    /**
     * The model tapped most recently through this adapter, so its flag can be cleared on the next
     * tap; it is null until the first tap.
     */
    private ItemOnSaleModel lastItemSelected;

    public ItemOnSaleItemsListAdapter(List<ItemOnSaleModel> items, ItemOnSaleItemsFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_on_sale_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder keeps its model so the click listener acts on the item bound here, even after
        // the holder is reused for another position.
        holder.mItem = mValues.get(position);
        holder.barkod.setText(String.valueOf(mValues.get(position).getBarkod()));
        holder.item_name.setText(String.valueOf(mValues.get(position).getItemName()));
        // The sale price arrives as a string, and the literal text "null" marks a missing price;
        // in that case the row shows the KodTagmul value instead. Otherwise the string is parsed
        // and shown with two decimals, for example "12.5" becomes "12.50".
        if (!mValues.get(position).getSalsePrice().equals("null")) {
            holder.sale_price.setText(String.format("%.2f", Double.parseDouble(mValues.get(position).getSalsePrice())));
        } else {
            holder.sale_price.setText(String.valueOf(mValues.get(position).getKodTagmul()));
        }
        holder.catalog_price.setText(String.format("%.2f", mValues.get(position).getCatalogPrice()));

        // The color comes from the model rather than the view, because holders are recycled and a
        // view may still carry a previous item's color.
        holder.item_layout.setBackgroundColor(Color.parseColor(holder.mItem.isSelected() ? "#91bc6d" : "#e3e4e5"));

        // Taps are ignored entirely when no listener was supplied, so selection never changes in
        // that case.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                holder.item_layout.setBackgroundColor(R.drawable.bottom_line);
                if (null != lastItemSelected) {
                    lastItemSelected.setSelected(false);
                }
                lastItemSelected = holder.mItem;
                holder.mItem.setSelected(true);
                holder.item_layout.setBackgroundColor(Color.parseColor("#91bc6d"));
                // All rows are rebound so the previously selected row also loses its highlight;
                // notifying only this position would leave it colored.
                notifyDataSetChanged();
                // The listener is called after the flags are updated, so the fragment already sees
                // the new selection state.
                mListener.onItemSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView barkod;
        public final TextView item_name;
        public final TextView sale_price;
        public final TextView catalog_price;
        public final LinearLayout item_layout;
        public ItemOnSaleModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            barkod = (TextView) view.findViewById(R.id.barkod);
            item_name = (TextView) view.findViewById(R.id.item_name);
            sale_price = (TextView) view.findViewById(R.id.sale_price);
            catalog_price = (TextView) view.findViewById(R.id.catalog_price);
        }
    }
}
