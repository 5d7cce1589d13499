/*
 * Binds each sales document in the given list to a row that shows its doc number, date, reference,
 * customer and type, and forwards clicks to the fragment's listener. It keeps the caller's list
 * object itself rather than a copy. The rows therefore change only when the fragment edits that
 * list in place and calls notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShowcaseSalesRecyclerViewAdapter extends RecyclerView.Adapter<ShowcaseSalesRecyclerViewAdapter.ViewHolder> {

    private final List<IShowcaseSalesItem> mValues;
    private final ShowcaseSalesListFragment.OnSalesListFragmentInteractionListener mListener;

    public ShowcaseSalesRecyclerViewAdapter(List<IShowcaseSalesItem> items, ShowcaseSalesListFragment.OnSalesListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_showcase_sales_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // holder.mItem is what the print button later hands to the listener, so it must match the
        // document bound to this row.
        holder.mItem = mValues.get(position);
        // A doc number equal to the text "null" is shown as "***".
        holder.showcase_sales_serial_number_tv.setText(mValues.get(position).getDocNum().equals("null") ? "***" : mValues.get(position).getDocNum());
        // The stored date string is parsed by the Date(String) constructor and printed again in
        // day/month/year order.
        holder.showcase_sales_date_tv.setText(sdf.format(new Date(mValues.get(position).getDate())));
        holder.showcase_sales_doc_number_tv.setText(String.valueOf(mValues.get(position).getReference()));
        holder.showcase_sales_customer_tv.setText(mValues.get(position).getCustomerKod() + " - " + mValues.get(position).getCustomerName());
        holder.showcase_sales_type_tv.setText(mValues.get(position).getDocType().toString());

        // Sends the bound document to the host; nothing happens if the adapter was built with a
        // null listener.
        holder.showcase_sales_print_ib.setOnClickListener(view -> {
            if (null != mListener)
                mListener.onSalesListFragmentInteraction(holder.mItem);
        });

        // Hide the print button for documents without a valid GUID
        if(mValues.get(position).getGuid().equals("null") || mValues.get(position).getGuid().equals("") || mValues.get(position).getGuid().equals("***"))
            holder.showcase_sales_print_ib.setVisibility(View.GONE);
        else
            holder.showcase_sales_print_ib.setVisibility(View.VISIBLE);

        // Uses the position captured at bind time to read the document's type, and its id
        // converted to text, when the row is tapped.
        holder.mView.setOnClickListener( view -> mListener.showItemList(mValues.get(position).getDocType(), String.valueOf(mValues.get(position).getId())));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView showcase_sales_serial_number_tv;
        public final TextView showcase_sales_date_tv;
        public final TextView showcase_sales_doc_number_tv;
        public final TextView showcase_sales_customer_tv;
        public final TextView showcase_sales_type_tv;
        public IShowcaseSalesItem mItem;
        public final ImageButton showcase_sales_print_ib;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            showcase_sales_serial_number_tv = view.findViewById(R.id.showcase_sales_serial_number_tv);
            showcase_sales_date_tv = view.findViewById(R.id.showcase_sales_date_tv);
            showcase_sales_doc_number_tv = view.findViewById(R.id.showcase_sales_doc_number_tv);
            showcase_sales_customer_tv = view.findViewById(R.id.showcase_sales_customer_tv);
            showcase_sales_type_tv = view.findViewById(R.id.showcase_sales_type_tv);
            // The print button field is bound to the view whose id is showcase_sales_menu_ib.
            showcase_sales_print_ib = view.findViewById(R.id.showcase_sales_menu_ib);
        }
    }
}
