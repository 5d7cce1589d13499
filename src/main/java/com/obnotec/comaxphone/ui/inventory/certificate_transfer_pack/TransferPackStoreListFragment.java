package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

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
import com.obnotec.comaxphone.database.entities.StoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnStoreListFragmentInteractionListener}
 * interface.
 */
public class TransferPackStoreListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnStoreListFragmentInteractionListener mListener;
    /**
     * The adapter receives this same list instance. setValues does not notify the adapter, so
     * values set before onCreateView show directly.
     */
    private final List<StoreEntity> mValues = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferPackStoreListFragment() {
    }

    public static TransferPackStoreListFragment newInstance(int columnCount) {
        TransferPackStoreListFragment fragment = new TransferPackStoreListFragment();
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

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A column count of 1 or less gives a vertical list, and anything higher gives a grid
            // with that many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so the listener passed here is the attached host.
            recyclerView.setAdapter(new TransferPackStoreListAdapter(mValues, mListener));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    /**
     * Refills the existing list instead of replacing it, so the adapter keeps seeing the same
     * instance.
     */
    public void setValues(List<StoreEntity> storeEntities) {
        mValues.clear();
        mValues.addAll(storeEntities);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnStoreListFragmentInteractionListener {
        void onStoreListFragmentInteraction(StoreEntity item);
    }
}
