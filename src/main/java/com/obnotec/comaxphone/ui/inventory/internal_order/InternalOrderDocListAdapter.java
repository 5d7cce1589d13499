/*
 * Lists stored internal-order documents, one row each with reference, date, time and destination
 * store. A tap opens the document through the listener, and a long press hands the document to the
 * listener's long-click callback. The list is fixed at construction and read directly, so changes
 * to it show only after the owner notifies the adapter.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class InternalOrderDocListAdapter extends RecyclerView.Adapter<InternalOrderDocListAdapter.ViewHolder> {

    private final List<InternalOrderEntity> mValues;
    private final InternalOrderDocListFragment.IStoredDocsInteractionListener mListener;

    public InternalOrderDocListAdapter(List<InternalOrderEntity> items, InternalOrderDocListFragment.IStoredDocsInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inventory_order_certificate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The stored date is month-first and is shown day-first. Both formatters are created anew
        // on each bind.
        SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
        holder.mItem = mValues.get(position);
        holder.item_ref_tv.setText(mValues.get(position).getReference());
        // If the stored date does not parse, the stored text is shown as it is.
        try {
            // SimpleDateFormat parses leniently by default, so out-of-range fields roll over into
            // a different date instead of reaching the catch branch.
            holder.item_date_tv.setText(fromUser.format(myFormat.parse(mValues.get(position).getDate())));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.item_date_tv.setText(mValues.get(position).getDate());
        }
        holder.item_time_tv.setText(mValues.get(position).getTime());
        // The store code and name are joined with a hyphen, so code 12 with name "Main" is shown
        // as "12-Main".
        holder.item_to_store_tv.setText(mValues.get(position).getToStoreCode() + "-" + mValues.get(position).getToStoreName());
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onExistingDocSelected(holder.mItem);
            }
        });
        // Returning true consumes the long press, so the tap handler above does not also fire when
        // the finger is lifted.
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
     * Holds the four text fields and the bound document for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_ref_tv;
        public final TextView item_date_tv;
        public final TextView item_time_tv;
        public final TextView item_to_store_tv;
        public InternalOrderEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_ref_tv = view.findViewById(R.id.item_ref_tv);
            item_date_tv = view.findViewById(R.id.item_date_tv);
            item_time_tv = view.findViewById(R.id.item_time_tv);
            item_to_store_tv = view.findViewById(R.id.item_to_store_tv);
        }
    }
}
