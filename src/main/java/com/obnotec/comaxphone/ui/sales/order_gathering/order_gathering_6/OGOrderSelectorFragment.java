/*
 * Shows a searchable list of orders and reports the one the user taps. The host activity must
 * implement OnOrderItemInteractionListener, which onAttach checks, and setSelectionList supplies
 * the full order list. The fragment keeps that full list and a filtered list,
 * mPartialSelectionList, which is the same object the adapter displays. Submitting a query narrows
 * the filtered list, clearing the query restores it, and a row tap passes the chosen order to the
 * host.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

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
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;

import java.util.ArrayList;
import java.util.List;

public class OGOrderSelectorFragment extends Fragment {

    private OnOrderItemInteractionListener mListener;
    private RecyclerView list;
    private EditText searchEditText;
    private SearchView selector_searchview;

    /**
     * Full list of orders to search. setSelectionList replaces it by reference.
     */
    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();
    /**
     * This exact object is handed to the adapter, so it is only ever changed in place with clear
     * and addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();


    OGOrderSelectorAdapter mAdapter;

    public OGOrderSelectorFragment() {
    }

    @SuppressWarnings("unused")
    public static OGOrderSelectorFragment newInstance(int columnCount) {
        OGOrderSelectorFragment fragment = new OGOrderSelectorFragment();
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


        list = view.findViewById(R.id.list);

        selector_searchview = view.findViewById(R.id.selector_searchview);

        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the platform id of the SearchView's inner text field by name, so that the input
        // type and focus can be set on that EditText directly.
        int id = selector_searchview.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);


        searchEditText = selector_searchview.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();


        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // onAttach runs before onCreateView, so mListener already holds the host here, and the
        // adapter keeps its own reference to it.
        mAdapter = new OGOrderSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                // A blank query leaves the shown list as it is. Matching is a case-sensitive
                // substring test on order number, ref and customer name (with the query trimmed).
                // Returning false keeps the SearchView's default submit handling.
                if (s != null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder o : mSelectionList) {
                        if (o.getOrderNum().contains(s.trim()) || o.getRef().contains(s.trim()) || o.getCustomerNm().contains(s.trim())) {
                            mPartialSelectionList.add(o);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Typing only filters on submit. When the field becomes blank, the full list is
                // restored and true marks the change as handled. Any non-blank text returns false
                // and leaves the list alone. For example, typing "12" changes nothing until it is
                // submitted, and deleting it brings back every order.
                if (s.trim().equals("")) {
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails with a RuntimeException.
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
        // Only the fragment's reference is cleared. The adapter still holds the listener it
        // received in onCreateView.
        mListener = null;
    }


    /**
     * Keeps the given list as the full list and appends all of it to the filtered list. The
     * filtered list is not cleared first and the adapter is not notified, so on-screen rows update
     * only at the next notification.
     */
    public void setSelectionList(List<OrderGatheringOrder> list) {
        mSelectionList = list;
        mPartialSelectionList.addAll(list);
    }

    public interface OnOrderItemInteractionListener {
        void onOrderSelected(OrderGatheringOrder item);
    }
}
