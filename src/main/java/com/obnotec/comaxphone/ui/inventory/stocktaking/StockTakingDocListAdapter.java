/*
 * Binds StocktakingNewEntity documents to rows that show store and company, document date, time
 * and total quantity, and sends taps and long presses to IStockTakingDocsInteractionListener. A
 * tap calls onExistingDocSelected with the row's document, and a long press calls
 * setOnLongClickListener with it. setItems swaps in a new list and redraws every row.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link StocktakingNewEntity}.
 */
public class StockTakingDocListAdapter extends RecyclerView.Adapter<StockTakingDocListAdapter.ViewHolder> {

    /**
     * Starts as the list reference passed to the constructor; setItems replaces it rather than
     * copying into it.
     */
    private List<StocktakingNewEntity> mValues;
    private StockTakingDocListFragment.IStockTakingDocsInteractionListener mListener;

    public StockTakingDocListAdapter(List<StocktakingNewEntity> mValues, StockTakingDocListFragment.IStockTakingDocsInteractionListener mListener) {
        this.mValues = mValues;
        this.mListener = mListener;
    }

    public void setItems(List<StocktakingNewEntity> mValues) {
        this.mValues = mValues;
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

        // The stored date is parsed as month/day/year and printed as day/month/year, so a value
        // with month 05 and day 13 comes out as 13/05 followed by the same year.
        DateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing rejects a month of 13 instead of rolling it into the next year; any date
        // that fails to parse is caught and leaves the field empty.
        inFormat.setLenient(false);
        DateFormat outFormat = new SimpleDateFormat("MM/dd/yyyy");
        outFormat.setLenient(false);
        String parsedDate = "";
        try {
            parsedDate = inFormat.format(outFormat.parse(mValues.get(position).getDateDoc()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The document is kept on the holder so the click lambdas read the item currently bound to
        // this reused holder.
        holder.mItem = mValues.get(position);
        // The first line is the store code, then " - ", then the company.
        holder.item_stocktaking_depot_tv.setText(mValues.get(position).getStoreC().concat(" - ").concat(mValues.get(position).getCompany()));
        holder.item_stocktaking_date_tv.setText(parsedDate);
        holder.item_stocktaking_time_tv.setText(mValues.get(position).getTime());
        // Double.toString prints whole quantities with a decimal part, so 5 shows as "5.0".
        holder.item_stocktaking_quantity_tv.setText(Double.toString(mValues.get(position).getTotalQuantity()));
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        // Returning true marks the long press as handled, so the ordinary click does not also
        // fire.
        holder.mView.setOnLongClickListener(v -> {
            mListener.setOnLongClickListener(holder.mItem);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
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
            item_stocktaking_depot_tv = (TextView) view.findViewById(R.id.item_stocktaking_depot_tv);
            item_stocktaking_date_tv = (TextView) view.findViewById(R.id.item_stocktaking_date_tv);
            item_stocktaking_time_tv = (TextView) view.findViewById(R.id.item_stocktaking_time_tv);
            item_stocktaking_quantity_tv = (TextView) view.findViewById(R.id.item_stocktaking_quantity_tv);
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
