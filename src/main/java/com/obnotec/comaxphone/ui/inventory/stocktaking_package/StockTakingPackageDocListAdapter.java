/*
 * RecyclerView adapter that shows one row per stocktaking document: store and company, the date
 * converted from stored MM/dd/yyyy to shown dd/MM/yyyy, the time, and the summed quantity of its
 * items. A tap sends the row's entity to the listener's onExistingDocSelected, and a long press
 * sends it to setOnLongClickListener. The list comes from the constructor or setItems, and
 * StockTakingPackageDocListFragment passes its own list, which it later refills in place.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link StocktakingNewEntity} and makes a call to the
 * specified {@link StockTakingPackageDocListFragment.IStockTakingDocsInteractionListener}.
 */
public class StockTakingPackageDocListAdapter extends RecyclerView.Adapter<StockTakingPackageDocListAdapter.ViewHolder> {

    /**
     * Held by reference; the fragment changes this same list instance and then calls
     * notifyDataSetChanged.
     */
    private List<StocktakingNewEntity> mValues;

    private StockTakingPackageDocListFragment.IStockTakingDocsInteractionListener mListener;

    public StockTakingPackageDocListAdapter(List<StocktakingNewEntity> items,
                                   StockTakingPackageDocListFragment.IStockTakingDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setItems(List<StocktakingNewEntity> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stocktaking_entity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        DateFormat showFormat = new SimpleDateFormat("dd/MM/yyyy");
        showFormat.setLenient(false);

        DateFormat saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        String strDate = "";

        try {
            // Turns the stored date into the shown one, e.g. 03/05/2024 becomes 05/03/2024. If
            // parsing fails the date cell is left blank.
            Date oldDate = saveFormat.parse(mValues.get(position).getDateDoc());
            strDate = showFormat.format(oldDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Storing the bound entity on the holder lets the click handlers use the document of the
        // latest bind after views are recycled.
        holder.mItem = mValues.get(position);

        // concat is called on getStoreC and given getCompany, so both must be non-null.
        holder.item_stocktaking_depot_tv.setText(mValues.get(position).getStoreC().concat(" - ")
                .concat(mValues.get(position).getCompany()));

        holder.item_stocktaking_date_tv.setText(strDate);
        holder.item_stocktaking_time_tv.setText(mValues.get(position).getTime());
        // Total quantity with two decimals, e.g. quantities 1.5 and 2 give 3.50.
        holder.item_stocktaking_quantity_tv.setText(String.format("%.2f", setAmount(mValues.get(position))));

        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it.
        holder.mView.setOnLongClickListener(v -> {
            mListener.setOnLongClickListener(holder.mItem);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Adds getQuantity of every item and gives 0.0 for an empty item list, e.g. quantities 2 and
     * 3.5 give 5.5.
     */
    public double setAmount(StocktakingNewEntity stocktakingEntity) {
        double amount = 0.0;
        for (StockTakingItemNewEntity stockTakingItemNewEntity : stocktakingEntity.getStockTakingItemEntityList()) {
            amount += stockTakingItemNewEntity.getQuantity();
        }
        return amount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_stocktaking_depot_tv;
        public final TextView item_stocktaking_date_tv;
        public final TextView item_stocktaking_time_tv;
        public final TextView item_stocktaking_quantity_tv;
        public StocktakingNewEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_stocktaking_depot_tv = view.findViewById(R.id.item_stocktaking_depot_tv);
            item_stocktaking_date_tv = view.findViewById(R.id.item_stocktaking_date_tv);
            item_stocktaking_time_tv = view.findViewById(R.id.item_stocktaking_time_tv);
            item_stocktaking_quantity_tv = view.findViewById(R.id.item_stocktaking_quantity_tv);
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
