/*
 * Lets the user pick an order to gather from a list and narrow that list with a search view.
 * setSelectionList supplies the full list and appends its entries to mPartialSelectionList, which
 * is the list the adapter shows. Submitting a query refills the shown list with matches, and
 * clearing the query restores every entry. The host activity must implement
 * OnOrderItemInteractionListener, which the adapter calls when a row is tapped.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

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

public class OG7OrderSelectorFragment extends Fragment {
    private OnOrderItemInteractionListener mListener;
    private RecyclerView list;
    OG7OrderSelectorAdapter mAdapter;
    private SearchView selector_searchview;
    /**
     * The full list of orders from setSelectionList; the searches only read it.
     */
    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();
    /**
     * The list the adapter shows. The same object is kept and refilled in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();
    private EditText searchEditText;

    public static OG7OrderSelectorFragment newInstance(int columnCount) {
        OG7OrderSelectorFragment fragment = new OG7OrderSelectorFragment();
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_selector_og, container, false);

        list = (RecyclerView) view.findViewById(R.id.list);

        selector_searchview = (SearchView) view.findViewById(R.id.selector_searchview);
        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // The framework id of the search view's inner text field is looked up by name, so that
        // field's input type can be set and it can take focus when the view opens.
        int searchEditTextId = selector_searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) selector_searchview.findViewById(searchEditTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given mPartialSelectionList itself, which is why the query handlers below
        // clear and refill that list rather than replace it.
        mAdapter = new OG7OrderSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A blank submit keeps the current list. Matching is case-sensitive: the order
                // number and the customer name are tested with the trimmed query. "12 " matches
                // order "5123" and customer names containing "12".
                if (s != null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder s1 : mSelectionList) {
                        if (s1.getOrderNum().contains(s.trim()) || s1.getCustomerNm().contains(s.trim())) {
                            mPartialSelectionList.add(s1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning false leaves the submit to the search view's own default handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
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
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException.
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
     * Entries are appended to the shown list, not swapped in, so calling this twice lists every
     * order twice. No redraw is requested here, so entries added after the view exists appear only
     * at the next notifyDataSetChanged.
     */
    public void setSelectionList(List<OrderGatheringOrder> mSelectionList) {
        this.mSelectionList = mSelectionList;
        mPartialSelectionList.addAll(mSelectionList);
    }

    public interface OnOrderItemInteractionListener { void onOrderSelected(OrderGatheringOrder item); }
}
