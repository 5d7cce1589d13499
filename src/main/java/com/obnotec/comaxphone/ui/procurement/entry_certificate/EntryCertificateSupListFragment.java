/*
 * Shows suppliers in a RecyclerView and reports the supplier the user taps to the hosting
 * activity. onAttach takes the activity as the listener or throws. onCreateView builds a linear or
 * grid layout and an adapter over the fragment's own list. setValues replaces that list's contents
 * and refreshes the adapter. The adapter receives the listener held at onCreateView time, which
 * onAttach has already set, and data passed to setValues before the view exists is picked up when
 * the adapter is created.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnSupListFragmentInteractionListener}
 * interface.
 */
public class EntryCertificateSupListFragment extends Fragment {

    /**
     * Bundle key for the column count read in onCreate; the count stays 1 when the fragment has no
     * arguments.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnSupListFragmentInteractionListener mListener;

    /**
     * Final and never replaced, so the adapter built in onCreateView keeps seeing the current data
     * after every setValues call.
     */
    private final List<SupplierEntity> mValues = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EntryCertificateSupListFragment() {
    }

    @SuppressWarnings("unused")
    public static EntryCertificateSupListFragment newInstance(int columnCount) {
        EntryCertificateSupListFragment fragment = new EntryCertificateSupListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Resizes the window when the soft keyboard appears, so rows at the bottom can still be
        // scrolled into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The adapter is set only when the inflated root is itself a RecyclerView; otherwise
            // the view is returned with no list wired up.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of one or less gives a vertical list; newInstance(3), for example, gives a
            // three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(new EntryCertificateSupListAdapter(mValues, mListener));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails at attach time with a
        // RuntimeException, before a view is created.
        if (context instanceof OnSupListFragmentInteractionListener) {
            mListener = (OnSupListFragmentInteractionListener) context;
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
     * Copies the elements of value into the held list, so later changes to the caller's list are
     * not seen, and addAll throws on null. Without a view or adapter yet, only the data is stored,
     * and onCreateView uses it.
     */
    public void setValues(List<SupplierEntity> value) {
        mValues.clear();
        mValues.addAll(value);
        View view = getView();
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Implemented by the hosting activity and called with the supplier of the tapped row.
     */
    public interface OnSupListFragmentInteractionListener {
        void onSupListFragmentInteraction(SupplierEntity item);
    }
}
