/*
 * Binds each Mishtach in the given list to one row showing its code, quantity and trimmed date,
 * and reports a tapped row's object to the listener passed in by MishtachListFragment. The list is
 * kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Mishtach;

import java.util.List;

public class MishtachListAdapter extends RecyclerView.Adapter<MishtachListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the fragment's list and this one are the same object.
     */
    private final List<Mishtach> mValues;
    private final MishtachListFragment.IMishtachListAdapterListener mListener;

    public MishtachListAdapter(List<Mishtach> items, MishtachListFragment.IMishtachListAdapterListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mishtach_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound object is kept on the holder so a later click reports the item currently shown
        // in that recycled row.
        holder.mItem = mValues.get(position);
        holder.mishtach.setText(String.valueOf(mValues.get(position).getKod()));
        holder.qty.setText(String.valueOf(mValues.get(position).getCmt()));
        // getDateTokef must not return null, since trim is called on it directly.
        holder.date_tokef.setText(mValues.get(position).getDateTokef().trim());
        holder.mView.setOnClickListener(v -> {
            // If the adapter was built with a null listener, taps do nothing.
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onMishtachSelected(holder.mItem);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's three text views once, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mishtach;
        public final TextView qty;
        public final TextView date_tokef;
        public Mishtach mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mishtach = (TextView) view.findViewById(R.id.mishtach);
            qty = (TextView) view.findViewById(R.id.qty);
            date_tokef = (TextView) view.findViewById(R.id.date_tokef);
        }

    }
}
