/*
 * Shows a searchable list of orders and reports the chosen one to the host. setSelectionList keeps
 * the full list and copies its orders into the partial list, which is the same list instance the
 * adapter displays. Submitting a query refills the partial list with the matching orders, and
 * clearing the query refills it with every order. Each change is followed by notifyDataSetChanged.
 * The listener comes from the host context in onAttach, which runs before onCreateView, so the
 * adapter is built with the host as its listener.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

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

/**
 * A fragment to select an order from a list.
 */
public class OG8OrderSelectorFragment extends Fragment {

    public static OG8OrderSelectorFragment newInstance(int index) {
        OG8OrderSelectorFragment fragment = new OG8OrderSelectorFragment();
        return fragment;
    }

    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();
    /**
     * The adapter is built on this exact instance, and the list is only cleared and refilled,
     * never reassigned. That is how the adapter sees every filter result.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();
    private OnOrderItemInteractionListener mListener;
    private RecyclerView list;
    private SearchView selector_searchview;
    private EditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    OG8OrderSelectorAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_order_selector_og, container, false);

        //Set up recyclerview
        list = (RecyclerView)view.findViewById(R.id.list);
        selector_searchview = view.findViewById(R.id.selector_searchview);

        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the SearchView's internal text field by its framework resource name at runtime,
        // so that its input type and focus can be set on the field directly.
        int SEARCH_EDIT_ID = selector_searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText)selector_searchview.findViewById(SEARCH_EDIT_ID);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();

        list.setLayoutManager(new LinearLayoutManager(getContext()));


        // mListener is already set at this point because onAttach runs before onCreateView. The
        // adapter receives the host activity as its listener.
        mAdapter = new OG8OrderSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Null or blank submissions leave the current filter unchanged. For example, the
                // query " 12 " trims to "12" and keeps an order whose number is "A120". Returning
                // false lets the SearchView still perform its default submit action.
                if (s!=null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder order : mSelectionList) {
                        // Order number, ref and customer name are matched against the trimmed
                        // query. All three are case-sensitive substring matches.
                        if (order.getOrderNum().contains(s.trim())
                                || order.getRef().contains(s.trim())
                                || order.getCustomerNm().contains(s.trim())) {
                            mPartialSelectionList.add(order);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only blank text is handled while typing, and it restores the full list.
                // Non-blank text does not filter until it is submitted. Returning true marks the
                // blank case as handled.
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


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnOrderItemInteractionListener {
        void onOrderSelected(OrderGatheringOrder order);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface. Otherwise the fragment fails as soon as it is
        // attached, instead of later when an order is picked.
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
     * Keeps the caller's list itself as the source for filtering. Its orders are also appended to
     * the displayed list, so everything shows before any search.
     */
    public void setSelectionList(List<OrderGatheringOrder> selectionList) {
        mSelectionList = selectionList;
        mPartialSelectionList.addAll(selectionList);
    }
}
