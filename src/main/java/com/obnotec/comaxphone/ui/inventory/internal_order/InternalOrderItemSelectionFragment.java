package com.obnotec.comaxphone.ui.inventory.internal_order;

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
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */
public class InternalOrderItemSelectionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private InternalOrderItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    private InternalOrderItemListAdapter mAdapter;
    /**
     * This same instance is handed to the adapter. setDocsList changes it in place so the adapter
     * sees the change. setItemEntities swaps the reference, so it only reaches the adapter if
     * called before onCreateView.
     */
    private List<InternalOrderItemEntity> mInternalOrderEntities = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InternalOrderItemSelectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_internal_order_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of one or less, including the default, gives a vertical list; a larger count
            // gives a grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener is already set by onAttach at this point. The adapter keeps the reference
            // it receives here.
            mAdapter = new InternalOrderItemListAdapter(mInternalOrderEntities, mListener);
            recyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity does not implement the listener.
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
        mListener = null;
    }

    public void setItemEntities(List<InternalOrderItemEntity> itemEntities) {
        mInternalOrderEntities = itemEntities;
    }

    /**
     * Valid only after onCreateView has created mAdapter; before that, mAdapter is null.
     */
    public void refreshList(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(InternalOrderItemEntity item);
    }

    /**
     * Copies the entries into the shared list. Passing that same list empties it, because clear
     * runs before addAll. A null list throws.
     */
    public void setDocsList(List<InternalOrderItemEntity> docsList) {
        mInternalOrderEntities.clear();
        mInternalOrderEntities.addAll(docsList);
    }
}
