/*
 * Binds each document item to a row view showing its number, date, reference, supplier and type,
 * and forwards row and print-button taps to the fragment's listener. It holds the fragment's
 * displayed list by reference, so changes the fragment makes appear after notifyDataSetChanged
 * without passing in a new list.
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

public class ShowcaseEntryRecyclerViewAdapter extends RecyclerView.Adapter<ShowcaseEntryRecyclerViewAdapter.ViewHolder> {

    private final List<IShowcaseEntryItem> mValues;
    private final ShowcaseEntryListFragment.OnEntryListFragmentInteractionListener mListener;

    public ShowcaseEntryRecyclerViewAdapter(List<IShowcaseEntryItem> items, ShowcaseEntryListFragment.OnEntryListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_showcase_entry_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A new formatter is made on each bind. The date is shown as day/month/year, while the
        // fragment's daily filter compares month/day/year strings.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        // A document number equal to the string "null" is shown as "***".
        holder.showcase_entry_serial_number_tv.setText(mValues.get(position).getDocNum().equals("null") ? "***" : mValues.get(position).getDocNum());
        // The submission date is treated as epoch milliseconds.
        holder.showcase_entry_date_tv.setText(formatter.format(new Date((mValues.get(position).getSubmissionDate()))));
        holder.showcase_entry_doc_number_tv.setText(mValues.get(position).getRef());
        holder.showcase_entry_supplier_tv.setText(mValues.get(position).getSupplierCode() + " - " + mValues.get(position).getSupplierName());
        holder.showcase_entry_type_tv.setText(mValues.get(position).getDocType().toString());

        // Print taps pass the item stored in the holder at bind time.
        holder.showcase_entry_print_ib.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onEntryListFragmentInteraction(holder.mItem);
            }
        });

        // Row taps read the list at the position captured when the row was bound, not at the
        // holder's current position.
        holder.mView.setOnClickListener(view -> {
            mListener.showItemList(mValues.get(position).getDocType(), String.valueOf(mValues.get(position).getId()));
        });
        //if the doc is an uncertificated doc - no printing
        if (mValues.get(position).getGuid().equals("null") || mValues.get(position).getGuid().equals("") || mValues.get(position).getGuid().equals("***")) {
            holder.showcase_entry_print_ib.setVisibility(View.GONE);
        } else {
            holder.showcase_entry_print_ib.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView showcase_entry_serial_number_tv;
        public final TextView showcase_entry_date_tv;
        public final TextView showcase_entry_doc_number_tv;
        public final TextView showcase_entry_supplier_tv;
        public final TextView showcase_entry_type_tv;
        public final ImageButton showcase_entry_print_ib;

        /**
         * The item last bound to this holder, used by the print tap.
         */
        public IShowcaseEntryItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            showcase_entry_serial_number_tv = (TextView) view.findViewById(R.id.showcase_entry_serial_number_tv);
            showcase_entry_date_tv = (TextView) view.findViewById(R.id.showcase_entry_date_tv);
            showcase_entry_doc_number_tv = (TextView) view.findViewById(R.id.showcase_entry_doc_number_tv);
            showcase_entry_supplier_tv = (TextView) view.findViewById(R.id.showcase_entry_supplier_tv);
            showcase_entry_type_tv = (TextView) view.findViewById(R.id.showcase_entry_type_tv);
            showcase_entry_print_ib = (ImageButton) view.findViewById(R.id.showcase_entry_menu_ib);
        }
    }
}
