/*
 * Shows a list of open orders and reports the tapped order to the host activity, which must
 * implement the listener interface. The fragment owns openOrders and builds the adapter over that
 * same list. setOpenOrdersList works both before and after the view exists: before, the items wait
 * in openOrders; after, the adapter is given the list and redrawn.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link IRefundBeginOrderListInteractionListener}
 * interface.
 */
public class RefundBeginOrderCertificateOrderListFragment extends Fragment {

    /**
     * Set to 1 and never changed here, so the linear layout branch is the one taken.
     */
    private int mColumnCount = 1;
    private RefundBeginOrderCertificateOrderListAdapter mAdapter;
    public IRefundBeginOrderListInteractionListener mListener;
    private ArrayList<OpenOrder> openOrders = new ArrayList<>();

    public void setOpenOrdersList(List<OpenOrder> items) {
        openOrders.clear();
        openOrders.addAll(items);
        // mAdapter is null until onCreateView; items set earlier are picked up when the adapter is
        // built over openOrders.
        if (mAdapter != null) {
            // Any exception thrown while refreshing is caught and ignored, so the list may simply
            // stay as it was.
            try {
                mAdapter.setmValues(openOrders);
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // The adapter is set only when the layout root is a RecyclerView; otherwise mAdapter stays
        // null and notifyDataSetChanged cannot be used.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                // Reverse layout with stack from end puts the first order at the bottom, with the
                // list anchored to the bottom; orders A, B, C show from top to bottom as C, B, A.
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(mAdapter = new RefundBeginOrderCertificateOrderListAdapter(openOrders, mListener));
        }
        return view;
    }

    /**
     * Needs onCreateView to have created the adapter first.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as the listener, and the adapter built later in onCreateView receives
        // it; any other host throws at once.
        if (context instanceof IRefundBeginOrderListInteractionListener) {
            mListener = (IRefundBeginOrderListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IRefundBeginOrderListInteractionListener");
        }
    }

    /**
     * Callbacks the host must provide; the adapter calls onOrderSelected when a row is tapped.
     */
    protected interface IRefundBeginOrderListInteractionListener {
        void onOrderSelected(OpenOrder item);
        void hideKeyboard();
    }
}
