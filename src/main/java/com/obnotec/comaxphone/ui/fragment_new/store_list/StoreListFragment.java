package com.obnotec.comaxphone.ui.fragment_new.store_list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * A fragment representing a list of stores to pick from.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnStoreListFragmentInteractionListener}
 * interface.
 */
public class StoreListFragment extends Fragment {

    private OnStoreListFragmentInteractionListener mListener;
    private StoreListAdapter mAdapter;
    /**
     * The adapter receives this same list instance; setValues refills it.
     */
    private final List<StoreEntity> mValues = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public StoreListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(mAdapter = new StoreListAdapter(mValues, mListener));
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
                    + " must implement OnStoreListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Refills the list in place; a list already shown is redrawn.
     */
    public void setValues(List<StoreEntity> storeEntities) {
        mValues.clear();
        mValues.addAll(storeEntities);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public int getStoresCount() {
        return mValues.size();
    }

    /**
     * The host gets the tapped store.
     */
    public interface OnStoreListFragmentInteractionListener {
        void onStoreListFragmentInteraction(StoreEntity item);
    }
}
