/*
 * Lists the review items of one order and shows how many lines it has and how many have been
 * scanned. The hosting activity must implement OnItemSelectionListInteractionListener, which
 * receives selected items and keyboard-hide requests. setItemEntities supplies the order id, and
 * onResume reloads the items and both counts from GatheringReviewItemDataSource each time the
 * fragment is shown. showSearchResult replaces the list with a filtered one and can select its
 * first entry automatically.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.GatheringReviewItemDataSource;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */

public class GatheringReviewItemsFragment extends Fragment {

    /**
     * Argument key read in onCreate. Without arguments the list keeps a single column.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnItemSelectionListInteractionListener mListener;
    private GatheringReviewItemListAdapter mAdapter;
    private RecyclerView recyclerView;
    private int mColumnCount = 1;
    private List<GatheringReviewItemEntity> mItemEntities = new ArrayList<>();
    private TextView open_lines_tv;
    private TextView total_lines_tv;
    /**
     * Order id used by every query in onResume. If setItemEntities is never called it stays 0.
     */
    Long orderC = 0L;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GatheringReviewItemsFragment() {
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
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);
        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        total_lines_tv = view.findViewById(R.id.total_lines_tv);


        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // This manager is replaced just below by one matching mColumnCount.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scroll events that report no actual movement are ignored. Real scrolling asks the host
        // to hide the keyboard.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollX == oldScrollX && scrollY == oldScrollY)
                return;
            mListener.hideKeyboard(getContext());
        });

        Context context = view.getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter starts with whatever list setItemEntities gave. onResume then replaces it
        // from the database.
        mAdapter = new GatheringReviewItemListAdapter(getContext(), mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Reloading here, after the adapter exists, means returning from an item edit shows
            // the updated quantities and colours.
            mItemEntities = GatheringReviewItemDataSource.getInstance().findItemsForReview(orderC);
            // The total is the count of all lines for the order, looked up with the id as text.
            // The scanned count comes from a separate query on review lines.
            total_lines_tv.setText(GatheringReviewItemDataSource.getInstance().findByC(String.valueOf(orderC)).size() + " שורות ");
            open_lines_tv.setText(GatheringReviewItemDataSource.getInstance().getReviewLinesByOrderC(orderC).size() + " נסרקו ");
            mAdapter.setItemList(mItemEntities);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With checkCount, the first result is opened at once. items must then be non-empty, or get(0)
     * throws.
     */
    public void showSearchResult(List<GatheringReviewItemEntity> items, boolean checkCount) {
        mAdapter.setItemList(items);
        if (checkCount) {
            mListener.onItemSelectionListInteraction(items.get(0));
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked when the fragment is attached, so a missing interface fails early
        // rather than on the first tap.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the host activity is not kept alive by this fragment.
        mListener = null;
    }

    /**
     * Must be called before the fragment is shown, since onResume queries by the order id stored
     * here.
     */
    public void setItemEntities(List<GatheringReviewItemEntity> items, Long c) {
        this.mItemEntities = items;
        orderC = c;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemSelectionListInteractionListener {
        /**
         * Selected
         */
        void onItemSelectionListInteraction(GatheringReviewItemEntity item);

        /**
         * Called on real scroll movement in the list.
         */
        void hideKeyboard(Context context);
    }
}
