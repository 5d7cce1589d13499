/*
 * Hosts a RecyclerView of TransferItemLocation rows and forwards row actions to the hosting
 * activity through OnItemSelectionListInteractionListener. onAttach takes the activity as the
 * listener before onCreateView builds the adapter with it, so a host that does not implement the
 * interface fails as soon as it is attached. The list can arrive before or after the view exists.
 * setItemEntities stores it for onCreateView, or installs a new adapter when a different list
 * object arrives. refreshList redraws after edits made in place to the current list.
 */
package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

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
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */
public class TransferForReturnItemListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments in onCreate; 1 or less gives a single-column list, anything higher a
     * grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    /**
     * Starts empty so the adapter can be built even when no list was set before the view.
     */
    private List<TransferItemLocation> mItemEntities = new ArrayList<>();
    private TransferForReturnItemListAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferForReturnItemListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, which still leads to the single-column
            // layout.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_managment_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Only a RecyclerView root gets an adapter; otherwise mAdapter stays null and
            // setItemEntities just stores the list.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener is already set here because onAttach runs before onCreateView.
            mAdapter = new TransferForReturnItemListAdapter(getContext(), mItemEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared once the host is gone; an adapter built after this gets null and then ignores
        // taps.
        mListener = null;
    }

    public void setItemEntities(List<TransferItemLocation> itemEntities) {
        // The adapter keeps the list object it was given, so a different list gets a new adapter.
        if(mAdapter != null && itemEntities != mItemEntities && getView() instanceof RecyclerView) {
            mAdapter = new TransferForReturnItemListAdapter(getContext(), itemEntities, mListener);
            ((RecyclerView) getView()).setAdapter(mAdapter);
        }
        // Stored even before the view exists, so that onCreateView builds its adapter on this
        // list.
        mItemEntities = itemEntities;
        if(mAdapter != null) {
            // When the same list object comes back, the existing adapter only needs to redraw from
            // it.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshList(){
        // For edits made in place to the list already given; needs mAdapter, which is only set
        // once the view has been created.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectionListInteractionListener {
        /**
         * item may be null, since the adapter's update path passes null here.
         */
        void onItemSelected(ItemEntity item, TransferItemLocation transferItem);
        void onItemDeleted(TransferItemLocation transferItem);
    }
}
