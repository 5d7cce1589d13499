/*
 * Shows a list of stores from which a target store is chosen, using TransferTargetStroeListAdapter
 * over a JSONArray passed in through setValues. The host activity must implement
 * OnStoreListFragmentInteractionListener; onAttach checks this, and the listener receives the
 * selected store's JSON object. setValues must be called before onCreateView, because the adapter
 * takes the array reference only when the view is built. The column count passed to newInstance
 * chooses between a linear list and a grid.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferTargetStroeListFragment extends Fragment {

    /**
     * Bundle key used by newInstance and read back in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnStoreListFragmentInteractionListener mListener;
    /**
     * Starts as an empty array, so the list can be built even if setValues is never called.
     */
    private JSONArray mValues = new JSONArray();


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferTargetStroeListFragment() {
    }

    @SuppressWarnings("unused")
    public static TransferTargetStroeListFragment newInstance(int columnCount) {
        TransferTargetStroeListFragment fragment = new TransferTargetStroeListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the default of one column is kept.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 1 or less gives a single-column list; for example, 3 gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter receives the current array and listener references, so later changes to
            // either field do not reach it.
            recyclerView.setAdapter(new TransferTargetStroeListAdapter(mValues, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the context lacks the listener, so a wrong host fails at attach rather than
        // on the first tap.
        if (context instanceof OnStoreListFragmentInteractionListener) {
            mListener = (OnStoreListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns 0 when setValues was given null.
     */
    public Integer getStoresCount() {
        if (mValues != null)
            return mValues.length();
        return 0;
    }

    /**
     * Replaces the array used the next time onCreateView builds the adapter.
     */
    public void setValues(JSONArray values) {
        mValues = values;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnStoreListFragmentInteractionListener {
        void onTargetStoreSelected(JSONObject selectedStoreObject);
    }

}
