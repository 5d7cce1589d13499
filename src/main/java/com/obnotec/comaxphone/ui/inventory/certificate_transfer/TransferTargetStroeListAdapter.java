/*
 * Binds a JSONArray of stores to RecyclerView rows, each showing an object's "Kod" and "Nm"
 * values. When a row is tapped, its bound JSON object goes to the
 * OnStoreListFragmentInteractionListener passed in by TransferTargetStroeListFragment. The row
 * count is read from the same array the fragment supplied.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferTargetStroeListAdapter extends RecyclerView.Adapter<TransferTargetStroeListAdapter.ViewHolder> {

    /**
     * Same array reference the fragment passed in; getItemCount reads its length on each call.
     */
    private JSONArray mValues;
    private final TransferTargetStroeListFragment.OnStoreListFragmentInteractionListener mListener;

    public TransferTargetStroeListAdapter(JSONArray items, TransferTargetStroeListFragment.OnStoreListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A missing key shows empty text. Any exception while reading the element is swallowed,
        // leaving the row's previous text and mItem in place.
        try {
            holder.mItem = mValues.getJSONObject(position);
            holder.store_code_tv.setText(holder.mItem.optString("Kod", ""));
            holder.store_name_tv.setText(holder.mItem.optString("Nm", ""));
        } catch (Exception e) {
        }



        // holder.mItem is read at click time, so the listener gets the object last bound to this
        // holder; with a null listener, taps do nothing.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onTargetStoreSelected(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.length();
    }

    /**
     * Keeps the row's two labels and the JSON object currently bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView store_code_tv, store_name_tv;
        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            store_code_tv = view.findViewById(R.id.store_code_tv);
            store_name_tv = view.findViewById(R.id.store_name_tv);

        }
    }
}
