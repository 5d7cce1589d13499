/*
 * Shows ItemOnSaleModel rows in a RecyclerView, in a linear list by default or a grid when
 * newInstance is given a column count above 1. The host pushes rows in through setItemEntities,
 * which copies them into mItemEntities. The adapter is built over that same list instance, so rows
 * set before the view exists appear once onCreateView runs, and later changes only need a notify.
 * Item taps reach the host through OnItemSelectionListInteractionListener, taken from the context
 * in onAttach.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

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
import com.obnotec.comaxphone.objects.ItemOnSaleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnItemSelectionListInteractionListener} interface.
 */
public class ItemOnSaleItemsFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private ItemOnSaleItemsListAdapter mAdapter;

    /**
     * Owned by this fragment and shared with the adapter; it is only cleared and refilled, never
     * replaced, so the adapter always sees the current rows.
     */
    private List<ItemOnSaleModel> mItemEntities = new ArrayList<>();

    public ItemOnSaleItemsFragment() {
    }

    @SuppressWarnings("unused")
    public static ItemOnSaleItemsFragment newInstance(int pColumnCount) {
        ItemOnSaleItemsFragment fragment = new ItemOnSaleItemsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, pColumnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when built with the plain constructor, the count stays 1 and a
        // linear list is used.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);

        // Only a RecyclerView root gets a layout manager and adapter; otherwise the view is
        // returned as is and mAdapter stays null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;

            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // The listener passed in here is the one set in onAttach, which runs before
            // onCreateView.
            mAdapter = new ItemOnSaleItemsListAdapter(mItemEntities, mListener);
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
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referring to the activity after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnItemSelectionListInteractionListener {

        void onItemSelected(ItemOnSaleModel pItemOnSaleModel);
    }

    /**
     * Can be called before onCreateView, as the activity does: the rows are kept and shown when
     * the adapter is created. The caller's list is copied, so later changes to it do not reach
     * this fragment.
     */
    public void setItemEntities(List<ItemOnSaleModel> pItemEntities) {
        mItemEntities.clear();
        mItemEntities.addAll(pItemEntities);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs the adapter built in onCreateView, because mAdapter is not null-checked here.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }
}
