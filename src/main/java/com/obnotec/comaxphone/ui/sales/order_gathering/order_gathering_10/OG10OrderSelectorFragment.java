/*
 * Shows a searchable list of orders and reports the one the user taps to the host activity. The
 * host supplies the full list through setSelectionList, and the adapter displays a second working
 * list. Submitting a non-blank query refills the working list with matches, and clearing the query
 * refills it with everything. The host must implement OnOrderItemInteractionListener, which
 * onAttach checks, and because onAttach runs before onCreateView the adapter receives that
 * listener when it is built.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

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

public class OG10OrderSelectorFragment extends Fragment {

    private OnOrderItemInteractionListener mListener;
    private RecyclerView list;
    private SearchView selector_searchview;
    private EditText searchEditText;
    OG10OrderSelectorAdapter mAdapter;
    /**
     * Full list from the host. It is read only when filtering or resetting and is never handed to
     * the adapter.
     */
    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();
    /**
     * The list the adapter displays. Its contents are replaced in place so that the adapter's
     * reference stays valid.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();

    public static OG10OrderSelectorFragment newInstance(int columnCount) {
        OG10OrderSelectorFragment fragment = new OG10OrderSelectorFragment();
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
        list = (RecyclerView) view.findViewById(R.id.list);
        selector_searchview = (SearchView) view.findViewById(R.id.selector_searchview);
        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // The SearchView's inner text field is found by its framework id name, so that its input
        // type can be set and it can take focus.
        int id = selector_searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
         searchEditText = (EditText) selector_searchview.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this listener reference. onDetach clears only the fragment's own
        // field.
        mAdapter = new OG10OrderSelectorAdapter(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);
        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Filtering happens only on submit, and blank queries keep the current list. Order
                // number, ref and customer name match the trimmed query. All are
                // case-sensitive substring tests.
                if (s != null && !s.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder o : mSelectionList) {
                        if (o.getOrderNum().contains(s.trim()) || o.getRef().contains(s.trim()) || o.getCustomerNm().contains(s.trim())) {
                            mPartialSelectionList.add(o);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing never filters. Only a blank query acts here, restoring the full list.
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
     * Replaces the full list and appends its orders to the displayed list. No notify is sent, so
     * the rows appear when the adapter is built in onCreateView or at its next refresh.
     */
    public void setSelectionList(List<OrderGatheringOrder> _list) {
        mSelectionList = _list;
        mPartialSelectionList.addAll(_list);
    }


    /**
     * Implemented by the host activity to receive the tapped order.
     */
    public interface OnOrderItemInteractionListener {
        void onOrderSelected(OrderGatheringOrder _item);
    }
}
