/*
 * Binds each ItemBalance in the list given at construction to a balance_item row showing name,
 * barcode, balance and a status background. The list is held by reference, so rows the activity
 * appends or re-flags appear after the fragment calls notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_locations;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays {@link ItemBalance} rows of a stocktaking location.
 */
public class StocktakingLocationsItemsAdapter extends RecyclerView.Adapter<StocktakingLocationsItemsAdapter.ViewHolder> {

    /**
     * Shared with the fragment and activity, not copied; getItemCount reads its current size.
     */
    private final List<ItemBalance> mValues;
    private Context context;


    public StocktakingLocationsItemsAdapter(Context context, List<ItemBalance> items) {

        mValues = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any exception while binding is swallowed and leaves the row partly bound.
        try {
            holder.mItem = mValues.get(position);
            holder.product_item_name.setText(holder.mItem.getItemName());
            holder.product_item_code.setText(holder.mItem.getItemBarcode());
            // Text and color are reset on every bind because holders are recycled; otherwise a
            // previous row's balance or red color would carry over.
            holder.balance_tv.setText("");
            holder.balance_tv.setTextColor(context.getResources().getColor(R.color.gray_dark));

            // A zero balance stays blank. Other balances are shown with no decimals, for example
            // 12.6 as "13", and negatives such as -3 as "-3" in red.
            if(holder.mItem.getBalance() != 0) {
                holder.balance_tv.setText(String.format("%.0f", holder.mItem.getBalance()));
                if(holder.mItem.getBalance() < 0)
                    holder.balance_tv.setTextColor(context.getResources().getColor(R.color.red_error));
            }

            // NEW rows get orange, SCANNED rows get green, and any other status, such as NONE,
            // gets transparent; this is set on every bind so recycled rows lose old colors.
            int resource = R.color.transparent;
            switch (holder.mItem.getStatus()) {
                case StocktakinglocationsItemsFragment.STATUS_NEW:
                    resource = R.color.orange_item_bg;
                    break;

                case StocktakinglocationsItemsFragment.STATUS_SCANNED:
                    resource = R.color.edi_green_item_bg;
                    break;

            }
            holder.mView.setBackgroundResource(resource);
        }
        catch (Exception ex){}

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's three text views; mItem is the row last bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView product_item_name;
        private final TextView product_item_code;
        private final TextView balance_tv;
        public ItemBalance mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            product_item_code = (TextView) view.findViewById(R.id.product_item_code);
            product_item_name = (TextView) view.findViewById(R.id.product_item_name);
            balance_tv = (TextView) view.findViewById(R.id.balance_tv);
        }


    }
}
