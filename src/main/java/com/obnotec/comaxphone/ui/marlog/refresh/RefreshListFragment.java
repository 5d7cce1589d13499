/*
 * Hosts the refresh list. The activity hands it the full array through setItems before it is
 * shown, and onCreateView builds an adapter over that array with the attached activity as
 * listener. searchItem swaps a filtered copy into the adapter. onAttach requires the host to
 * implement the listener interface, and onDetach clears it.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link RefreshListFragment.IRefreshInteractionListener}
 * interface.
 */
public class RefreshListFragment extends Fragment {

    RefreshListAdapter adapter;

    public RefreshListFragment.IRefreshInteractionListener mListener;
    /**
     * The full, unfiltered array that every filter starts from.
     */
    private JSONArray mItems;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RefreshListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // mListener is set in onAttach, which runs before onCreateView. A new adapter is built
        // each time the view is created, so a recreated view shows the full list.
        adapter = new RefreshListAdapter(mItems, mListener);

        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RefreshListFragment.IRefreshInteractionListener) {
            mListener = (RefreshListFragment.IRefreshInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IRefreshInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Does nothing before the view exists, and an empty query restores the full array. Otherwise
     * rows whose BarKod or BarKod_Karton contains the text are kept, so "729" matches "7290001".
     */
    public void searchItem(String item) {
        if(adapter == null) {
            return;
        }
        if (item.equals("")) {
            adapter.setItem(mItems);
            adapter.notifyDataSetChanged();
            return;
        }

        try {
            JSONArray temp_item = new JSONArray();
            for (int i = 0; i < mItems.length(); i++) {
                JSONObject patishim = mItems.getJSONObject(i);
                String barcode = patishim.optString("BarKod", "");
                String BarcodeKarton = patishim.optString("BarKod_Karton", "");
                // A carton barcode of "0" is treated as empty, so it cannot match by itself.
                if(BarcodeKarton.trim().equals("0")) {
                    BarcodeKarton = "";
                }

                if (barcode.contains(item) || BarcodeKarton.contains(item)) {
                    temp_item.put(patishim);
                }
            }
            adapter.setItem(temp_item);
            adapter.notifyDataSetChanged();
        } catch (JSONException ex) {

        }
    }

    /**
     * Redraws the current rows, for example after a row gains SwRefresh; it needs onCreateView to
     * have run.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    protected interface IRefreshInteractionListener {
        /**
         * Called with the row's JSON when that row's OK button is tapped.
         */
        void onItemOkClick(JSONObject item);

    }

    /**
     * Must be called before the view is created; an existing adapter keeps its old array.
     */
    public void setItems(JSONArray items){
        mItems = items;
    }
}
