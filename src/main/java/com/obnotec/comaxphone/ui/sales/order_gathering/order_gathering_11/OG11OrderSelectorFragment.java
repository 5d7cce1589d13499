/*
 * Shows a searchable list of orders and reports the one the user picks to the host activity. The
 * caller hands over the full order list through setSelectionList. The fragment keeps a second,
 * filtered list that the adapter displays directly, so every filter step rewrites that shared list
 * in place and then notifies the adapter. Submitting a non-blank query narrows the list, and
 * clearing the query restores it. The host must implement OnOrderItemInteractionListener; onAttach
 * checks this and runs before onCreateView, so the adapter receives a non-null listener.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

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

public class OG11OrderSelectorFragment extends Fragment {


    OG11OrderSelectorAdapter mAdapter;
    /**
     * Holds the caller's list by reference, not a copy, so a submit filters whatever that list
     * contains at that moment.
     */
    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();
    /**
     * This is the same instance the adapter displays, so it must be cleared and refilled rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();
    private OnOrderItemInteractionListener mListener;
    private SearchView selector_searchview;
    private RecyclerView list;
    private EditText searchEditText;

    /**
     * The column count is ignored, and every call yields a plain instance.
     */
    public static OG11OrderSelectorFragment newInstance(int columnCount) {
        return new OG11OrderSelectorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_order_selector_og, container, false);
        list = view.findViewById(R.id.list);
        selector_searchview  = view.findViewById(R.id.selector_searchview);
        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);

        // SearchView has no getter for its inner text field, so the platform id is resolved by
        // name to set the input type and focus on the field itself.
        int id = selector_searchview.getContext()
                .getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = selector_searchview.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();


        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OG11OrderSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);
        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A blank submit leaves the current filter unchanged. Order number, ref and
                // customer name are matched against the trimmed query. All matching is
                // case-sensitive.
                if (s != null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder order : mSelectionList) {
                        if (order.getOrderNum().contains(s.trim()) || order.getRef().contains(s.trim()) || order.getCustomerNm().contains(s.trim())) {
                            mPartialSelectionList.add(order);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // Returning false lets the SearchView carry out its default submit handling after
                // the list has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // While typing, only an empty or whitespace-only query is acted on, and it
                // restores the full list. Any other text waits for submit, and returning false
                // leaves that text to the SearchView.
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
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof OnOrderItemInteractionListener) {
            mListener = (OnOrderItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnOrderItemInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setSelectionList(List<OrderGatheringOrder> list) {
        mSelectionList = list;
        // Appends to the displayed list without notifying the adapter. When this is called before
        // onCreateView, the orders appear once the adapter is created over this list.
        mPartialSelectionList.addAll(list);
    }


    public interface OnOrderItemInteractionListener {
        void onOrderSelected(OrderGatheringOrder order);
    }
}
