/*
 * Binds a caller-supplied list of Mishtach objects to rows that show the code, the getCmt value
 * and the getDateTokef text, and passes a tapped row's item to the IMishtachListAdapterListener.
 * The list is held by reference, so changes its owner makes appear once the adapter is notified.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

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
     * The list instance handed in by the fragment; the adapter only reads from it.
     */
    private final List<Mishtach> mValues;
    private final MishtachListFragment.IMishtachListAdapterListener mListener;

    public MishtachListAdapter(List<Mishtach> mishtachs, MishtachListFragment.IMishtachListAdapterListener listener) {
        mValues = mishtachs;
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
        // The item is kept on the holder because holders are reused, so the click lambda reads
        // whichever item the holder is bound to when it is tapped.
        holder.mItem = mValues.get(position);
        holder.mishtach.setText(String.valueOf(mValues.get(position).getKod()));
        holder.qty.setText(String.valueOf(mValues.get(position).getCmt()));
        String date = mValues.get(position).getDateTokef().trim();
        // A date whose trimmed text is the literal word "null" is shown as an empty field, and any
        // other value is shown trimmed.
        holder.date_tokef.setText(date.equals("null") ? "" : date);
        // Each bind replaces the holder's previous click listener; with a null listener a tap does
        // nothing.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onMishtachSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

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
