/*
 * Displays customer JSON rows in a RecyclerView and forwards a tapped row to the host activity,
 * which onAttach requires to implement the listener interface. onAttach stores the host before
 * onCreateView builds the Adapter with that listener and the current JSONArray. After that,
 * setItemEntities swaps the array into both the fragment and the live adapter. The adapter reads
 * each row with optJSONObject and optString, so a non-object entry or a missing key shows as empty
 * text instead of failing.
 */
package com.obnotec.comaxphone.ui.fragment_new.main_company_customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the main company's customers (JSON rows with "IdxKod" and "IdxNm"); a tap hands the row
 * to the host.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnMainCompanyCustomerListFragmentInteractionListener} interface.
 */
public class MainCompanyCustomerListFragment extends Fragment {

    private OnMainCompanyCustomerListFragmentInteractionListener mListener;
    /**
     * Null until onCreateView runs; setItemEntities uses that to decide whether a redraw is
     * needed.
     */
    private Adapter mAdapter;
    private JSONArray mEntities = new JSONArray();

    public MainCompanyCustomerListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);

        // Only a layout whose root is a RecyclerView gets an adapter; otherwise the view is
        // returned with no list wired and mAdapter stays null.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(mAdapter = new Adapter(mEntities, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the listener fail as soon as it attaches rather than
        // on the first tap.
        if (context instanceof OnMainCompanyCustomerListFragmentInteractionListener) {
            mListener = (OnMainCompanyCustomerListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMainCompanyCustomerListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the detached activity; the adapter keeps its own
        // listener reference from when it was created.
        mListener = null;
    }

    /**
     * Replaces the rows; a list already shown is redrawn with them.
     */
    public void setItemEntities(JSONArray entities) {
        // Stored here too so a view created later builds its adapter with these rows; entities
        // must not be null, since getItemCount calls length() on the array.
        mEntities = entities;
        if (mAdapter != null) {
            mAdapter.mValues = entities;
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface OnMainCompanyCustomerListFragmentInteractionListener {
        void onCustomerSelected(JSONObject item);
    }

    /**
     * One row per customer (code and name).
     */
    static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private JSONArray mValues;
        private final OnMainCompanyCustomerListFragmentInteractionListener mListener;

        Adapter(JSONArray items, OnMainCompanyCustomerListFragmentInteractionListener listener) {
            mValues = items;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_customer_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // optJSONObject returns null for an out-of-range index or a non-object entry; the
            // empty JSONObject chosen below then yields an empty code and name.
            holder.mItem = mValues.optJSONObject(position);
            JSONObject row = holder.mItem != null ? holder.mItem : new JSONObject();
            holder.mIdView.setText(row.optString("IdxKod", ""));
            // The name is trimmed while the code is shown exactly as received.
            holder.mContentView.setText(row.optString("IdxNm", "").trim());
            // The click reads holder.mItem at tap time, so a recycled holder reports the row it
            // was last bound to; rows that were not JSON objects are never reported.
            holder.mView.setOnClickListener(v -> {
                if (null != mListener && holder.mItem != null) {
                    mListener.onCustomerSelected(holder.mItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final TextView mIdView;
            final TextView mContentView;
            JSONObject mItem;

            ViewHolder(View view) {
                super(view);
                mView = view;
                mIdView = view.findViewById(R.id.id);
                mContentView = view.findViewById(R.id.content);
            }
        }
    }
}
