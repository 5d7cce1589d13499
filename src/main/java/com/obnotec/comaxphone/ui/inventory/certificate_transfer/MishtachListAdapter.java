/*
 * Binds a list of Mishtach objects to RecyclerView rows, one row per element, showing its kod, cmt
 * and trimmed date tokef in three text views. The adapter keeps the caller's list object rather
 * than a copy, so whoever changes that list must then call notifyDataSetChanged on the adapter. A
 * tap on a row passes that row's Mishtach to the listener given at construction, if one was given.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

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
     * Same list object the fragment passes in; getItemCount and binding read it directly.
     */
    private final List<Mishtach> mValues;
    private final MishtachListFragment.IMishtachListAdapterListener mListener;

    /**
     * The listener may be null, in which case taps do nothing.
     */
    public MishtachListAdapter(List<Mishtach> _mishList, MishtachListFragment.IMishtachListAdapterListener listener) {
        mValues = _mishList;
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
        // The holder remembers its bound item, so the click lambda reports the item currently
        // shown even after the holder is recycled for another position.
        holder.mItem = mValues.get(position);
        holder.mishtach.setText(String.valueOf(mValues.get(position).getKod()));
        holder.qty.setText(String.valueOf(mValues.get(position).getCmt()));
        // The value is trimmed, so getDateTokef must not return null here.
        holder.date_tokef.setText(mValues.get(position).getDateTokef().trim());
        holder.mView.setOnClickListener(view -> {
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
     * Looks up the row's three text views once, so binding does not repeat findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mishtach,qty,date_tokef;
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
