package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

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
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnOrderItemInteractionListener}
 * interface.
 */

public class OG10OrderSelectorFragment_OLD extends Fragment
{
    private OnOrderItemInteractionListener mListener;
    OG10OrderSelectorAdapter_OLD mAdapter;

    private RecyclerView list;
    private SearchView selector_searchview;
    private EditText searchEditText;
    private List<OrderGatheringOrder> mSelectionList = new ArrayList<>();

    /**
     * The adapter is bound to this list, so filtering rewrites it in place and keeps the same
     * reference.
     */
    private ArrayList<OrderGatheringOrder> mPartialSelectionList = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG10OrderSelectorFragment_OLD()
    {
    }

    /**
     * The column count is ignored; the fragment always uses a single-column list.
     */
    @SuppressWarnings("unused")
    public static OG10OrderSelectorFragment_OLD newInstance(int columnCount)
    {
        OG10OrderSelectorFragment_OLD fragment = new OG10OrderSelectorFragment_OLD();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_selector_og, container, false);

        list = view.findViewById(R.id.list);

        selector_searchview = view.findViewById(R.id.selector_searchview);
        selector_searchview.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the SearchView's inner text field by the framework id name, so its input type
        // and focus can be set directly.
        int searchEditTextId = selector_searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = selector_searchview.findViewById(searchEditTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();

        // Set the adapter
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener is already set here, because onAttach runs before onCreateView.
        mAdapter = new OG10OrderSelectorAdapter_OLD(mPartialSelectionList, mListener);
        list.setAdapter(mAdapter);

        selector_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {

                // A blank query is ignored. The order number and the customer name are matched
                // against the trimmed query; both matches are case-sensitive.
                // Returning false lets the SearchView run its default submit action.
                if(newText!=null && !newText.trim().equals("")) {
                    mPartialSelectionList.clear();
                    for (OrderGatheringOrder item : mSelectionList) {

                        if (item.getOrderNum().contains(newText.trim()) || item.getCustomerNm().contains(newText.trim())) {
                            mPartialSelectionList.add(item);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the query restores the full list. Typing text that is not blank does
                // not filter until the query is submitted.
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

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnOrderItemInteractionListener)
        {
            mListener = (OnOrderItemInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderItemInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * Each call appends to the shown list without clearing it, and keeps the given list as the
     * source for later searches.
     */
    public void setSelectionList(List<OrderGatheringOrder> selectionList)
    {
        mSelectionList = selectionList;
        mPartialSelectionList.addAll(selectionList);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnOrderItemInteractionListener
    {
        void onOrderSelected(OrderGatheringOrder item);
    }
}
