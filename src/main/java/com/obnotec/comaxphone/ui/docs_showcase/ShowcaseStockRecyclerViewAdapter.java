/*
 * Lists showcase documents in a RecyclerView, one row per IShowcaseStockItem, showing the document
 * number, store code, reformatted date, time and document type. Each bind decides whether the
 * row's print button is shown and wires two clicks to the fragment's listener. The print button
 * reports the bound item, and a tap on the row asks the listener to show that document's item list
 * by type and id. The adapter keeps the list it was given and reads it on every bind, so the item
 * count and the rows follow whatever that list holds when the RecyclerView asks.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link IShowcaseStockItem} and makes a call to the
 * specified {@link ShowcaseStockListFragment.OnStockListFragmentInteractionListener}.
 */
public class ShowcaseStockRecyclerViewAdapter extends RecyclerView.Adapter<ShowcaseStockRecyclerViewAdapter.ViewHolder> {

    /**
     * Rows are read from this list by position; it is the list passed to the constructor, so the
     * caller's later changes show on the next bind.
     */
    private final List<IShowcaseStockItem> mValues;
    private final ShowcaseStockListFragment.OnStockListFragmentInteractionListener mListener;

    public ShowcaseStockRecyclerViewAdapter(List<IShowcaseStockItem> items, ShowcaseStockListFragment.OnStockListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_showcase_stock_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // A document number held as the text "null" is shown as "***"; any other value, including
        // an empty one, is shown as it is.
        holder.showcase_stocktaking_serial_number_tv.setText(mValues.get(position).getDocNum().equals("null") ? "***" : mValues.get(position).getDocNum());
        holder.showcase_stocktaking_depot_tv.setText(mValues.get(position).getStoreCode());
        holder.showcase_stocktaking_date_tv.setText(setShowDate(mValues.get(position).getDate()));
        holder.showcase_stocktaking_time_tv.setText(mValues.get(position).getTime());
        holder.showcase_stocktaking_type_tv.setText(mValues.get(position).getDocType().toString());
        // The handler reads holder.mItem at click time rather than the position, so a recycled
        // holder reports whichever item it was last bound to.
        holder.showcase_stocktaking_print_ib.setOnClickListener(view -> {
            if (null != mListener)
                mListener.onStockListFragmentInteraction(holder.mItem);
        });

        //GONE print imageButton when there is no doc num or the doc is a stocktaking
        if (mValues.get(position).getDocNum().equals("null") || mValues.get(position).getDocNum().equals("")|| mValues.get(position).getDocNum().equals("***")|| mValues.get(position).getDocType() == DocType.STOCKTAKING || mValues.get(position).getDocType() == DocType.STOCKTAKING_NEW )
            holder.showcase_stocktaking_print_ib.setVisibility(View.GONE);
        else
            holder.showcase_stocktaking_print_ib.setVisibility(View.VISIBLE);

        // Passes the row's doc type and its id turned to text, so the listener can open that
        // document's item list.
        holder.mView.setOnClickListener(view -> mListener.showItemList(mValues.get(position).getDocType(),String.valueOf( mValues.get(position).getId())));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Turns a month/day/year string into day/month/year for display. Both formats are non-lenient,
     * so a value such as month 13 fails to parse. On any parse failure the stack trace is printed
     * and the input is returned unchanged, and an empty input comes back empty the same way.
     */
    private String setShowDate(String Date) {
        String Date_str = "";
        DateFormat display_format = new SimpleDateFormat("dd/MM/yyyy");
        display_format.setLenient(false);
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy");

        format.setLenient(false);
        try {

            Date_str = display_format.format(format.parse(Date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return !Date_str.isEmpty() ? Date_str : Date;
    }
    /**
     * Holds the row's views, looked up once per inflated row, plus the item last bound to it so
     * the print click can report it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView showcase_stocktaking_depot_tv;
        public final TextView showcase_stocktaking_date_tv;
        public final TextView showcase_stocktaking_time_tv;
        public final TextView showcase_stocktaking_serial_number_tv;
        public final TextView showcase_stocktaking_type_tv;
        public final ImageButton showcase_stocktaking_print_ib;
        public IShowcaseStockItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            showcase_stocktaking_depot_tv = (TextView) view.findViewById(R.id.showcase_stocktaking_depot_tv);
            showcase_stocktaking_date_tv = (TextView) view.findViewById(R.id.showcase_stocktaking_date_tv);
            showcase_stocktaking_time_tv = (TextView) view.findViewById(R.id.showcase_stocktaking_time_tv);
            showcase_stocktaking_serial_number_tv = (TextView) view.findViewById(R.id.showcase_stocktaking_serial_number_tv);
            showcase_stocktaking_type_tv = (TextView) view.findViewById(R.id.showcase_stocktaking_type_tv);
            // The print button field is looked up under the layout's menu button id.
            showcase_stocktaking_print_ib = (ImageButton) view.findViewById(R.id.showcase_stocktaking_menu_ib);
        }
    }
}
