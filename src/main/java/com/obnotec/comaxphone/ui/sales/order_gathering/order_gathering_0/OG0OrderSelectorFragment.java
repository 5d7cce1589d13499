/*
 * Lets the user pick an order to gather from a searchable, reversible list and reports the choice
 * to the hosting activity through OnOrderItemInteractionListener. The host hands the orders in
 * with setSelectionList; the fragment keeps that full list plus a second, filtered list that the
 * adapter shows. Submitting a non-blank query refills the filtered list with matches, and clearing
 * the query restores every order. The reverse button flips both lists so the order survives a
 * later reset. The filtered list is only ever changed in place, because the adapter holds that
 * same object.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnOrderItemInteractionListener}
 * interface.
 */
public class OG0OrderSelectorFragment extends Fragment {

    private OnOrderItemInteractionListener mListener;
    /**
     * The host's list, held by reference, so reversing it here also reverses the host's list.
     */
    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();
    /**
     * The shown list. The adapter holds this very object, so it is cleared and refilled, never
     * reassigned.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();
    private SearchView selector_searchview;
    private RecyclerView list;
    private EditText searchEditText;
    ImageButton reverse_order_ib;
    OG0OrderSelectorAdapter mAdapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG0OrderSelectorFragment() {
    }

    @SuppressWarnings("unused")
    public static OG0OrderSelectorFragment newInstance(int columnCount) {
        OG0OrderSelectorFragment fragment = new OG0OrderSelectorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_selector_og, container, false);

        // Set the adapter

        list = view.findViewById(R.id.list);
        selector_searchview = view.findViewById(R.id.selector_searchview);
        reverse_order_ib = view.findViewById(R.id.reverse_order_ib);

        reverse_order_ib.setVisibility(View.VISIBLE);
        reverse_order_ib.setOnClickListener(v -> reverseOrder());

        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the platform id of the SearchView's inner text field so its input type can be
        // set and it can take focus.
        int id = selector_searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = selector_searchview.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();

        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // onAttach runs before onCreateView, so the listener passed here is the host.
        mAdapter = new OG0OrderSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);


        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank query leaves the shown list unchanged. Order number, ref and customer
                // name are matched against the trimmed query. All matches are case-sensitive
                // substrings. Example: " 12" matches order "5123" and customer names with "12".
                if (query != null && !query.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder o : mSelectionList) {
                        if (o.getOrderNum().contains(query.trim()) || o.getRef().contains(query.trim()) || o.getCustomerNm().contains(query.trim()))
                            mPartialSelectionList.add(o);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank text restores every order, in the full list's current order, and returns
                // true. Any other change returns false and leaves the list as it is until the
                // query is submitted.
                if (newText.trim().equals("")) {
                    mPartialSelectionList.clear();
                    mPartialSelectionList.addAll(mSelectionList);
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });


        return view;
    }

    private void reverseOrder() {
        // Both lists are reversed so that a later blank query, which copies from mSelectionList,
        // keeps the reversed order.
        Collections.reverse(mPartialSelectionList);
        Collections.reverse(mSelectionList);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOrderItemInteractionListener) {
            mListener = (OnOrderItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Keeps the given list as the full list and appends its entries to the shown list without
     * clearing it. Each call adds the entries again, so one call before the view is created fills
     * the list once.
     */
    public void setSelectionList(List<OrderGatheringOrder> selectionList) {
        this.mSelectionList = selectionList;
        mPartialSelectionList.addAll(selectionList);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnOrderItemInteractionListener {
        /**
         * Receives the order of the tapped row.
         */
        void onOrderSelected(OrderGatheringOrder item);
    }
}
