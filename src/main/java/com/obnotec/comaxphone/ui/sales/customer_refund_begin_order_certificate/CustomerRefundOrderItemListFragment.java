/*
 * Keeps its own copy of the order lines and shows them in two views: open lines, whose supplied
 * quantity is 0 or less, and closed lines, whose supplied quantity is positive. The chosen view is
 * stored in the activity's static SELECTED_STATUS and is applied again in onCreateView by clicking
 * the matching button in code. onAttach takes the host activity as the listener. The listener is
 * handed to the adapter for row taps and is used here to hide the keyboard. The total line count
 * is written only in onCreateView, so items set afterwards do not change it.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.OpenOrderItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link IRefundOpenOrdersItemListInteractionListener} interface.
 */
public class CustomerRefundOrderItemListFragment extends Fragment {

    /**
     * Values stored in SELECTED_STATUS; any other value matches no case, so no button is clicked
     * and the adapter keeps showing the full list.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    private TextView total_lines_tv, open_lines_tv;
    private Button status_closed_btn, status_open_btn;
    public IRefundOpenOrdersItemListInteractionListener mListener;
    private CustomerRefundOrderItemListAdapter mAdapter;
    private ArrayList<OpenOrderItem> openOrderItems = new ArrayList<>();

    /**
     * Copies the items into the list the adapter is built on, so the adapter created in
     * onCreateView shares this list.
     */
    public void setOpenOrdersItemList(List<OpenOrderItem> items) {
        openOrderItems.clear();
        openOrderItems.addAll(items);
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
        View view = inflater.inflate(R.layout.fragment_open_orders_entry_new_items, container, false);
        RecyclerView list_rv = (RecyclerView) view.findViewById(R.id.list);
        total_lines_tv = (TextView) view.findViewById(R.id.total_lines_tv);
        open_lines_tv = (TextView) view.findViewById(R.id.open_lines_tv);
        status_closed_btn = (Button) view.findViewById(R.id.status_closed_btn);
        status_open_btn = (Button) view.findViewById(R.id.status_open_btn);

        // Each button greys the other one, turns itself white and then filters the list, so the
        // colours mark the view being shown.
        status_closed_btn.setOnClickListener(v -> {
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_CLOSED);
        });
        status_open_btn.setOnClickListener(v -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_OPEN);
        });
        // Counts every line, whichever view is chosen.
        total_lines_tv.setText(openOrderItems.size() + " שורות ");

        list_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // onAttach runs before onCreateView, so mListener is already set when it is handed to the
        // adapter.
        list_rv.setAdapter(mAdapter = new CustomerRefundOrderItemListAdapter(getContext(), openOrderItems, mListener));

        // performClick runs the listener right away, and that listener calls updateAdapter, which
        // needs mAdapter; so this switch must stay after the adapter is created.
        switch (CustomerRefundBeginOrderActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                status_open_btn.performClick();
                break;
            case STATUS_CLOSED:
                status_closed_btn.performClick();
                break;
        }
        return view;
    }

    /**
     * Refilters with STATUS_OPEN, which also stores STATUS_OPEN in SELECTED_STATUS, so the list
     * returns to open lines whatever view was chosen; the button colours are not changed.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        updateAdapter(STATUS_OPEN);
    }

    /**
     * Shows the given list as it is, without the open or closed filter, and leaves the open-line
     * count untouched. It returns true in every case.
     */
    public boolean showSearchResult(List<OpenOrderItem> list) {
        mAdapter.setOpenOrdersItems(list);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here at once with a RuntimeException.
        if (context instanceof IRefundOpenOrdersItemListInteractionListener) {
            mListener = (IRefundOpenOrdersItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IRefundOpenOrdersItemListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Same half-up rounding as the adapter's round, e.g. round(2.5, 0) is 3.0; a negative places
     * value throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Callbacks the host provides. Of these, the fragment calls only hideKeyboard and its adapter
     * only onOpenOrderItemSelected.
     */
    protected interface IRefundOpenOrdersItemListInteractionListener {

        List<OpenOrderItem> getCurrentOpenOrderItems();

        void onOpenOrderItemSelected(OpenOrderItem item);

        void setOnNextButtonVisibility(int visibility);

        void hideKeyboard();
    }

    /**
     * Needs the view to exist, since it uses mAdapter and open_lines_tv. With supplied quantities
     * 0, 2 and 0, the open view lists two lines and the closed view one, and the count text shows
     * 2 in both. An unknown status leaves the adapter's list as it is but still updates the count.
     */
    public void updateAdapter(int status) {
        if (openOrderItems == null) return;

        List<OpenOrderItem> newList = new ArrayList<>();
        List<OpenOrderItem> availableList = new ArrayList<>();
        CustomerRefundBeginOrderActivity.SELECTED_STATUS = status;

        for (OpenOrderItem item : openOrderItems) {
            // A line counts as closed only for a supplied quantity above 0; zero or negative keeps
            // it open.
            if (item.getSupplied() > 0.00) {
                newList.add(item);
            } else {
                availableList.add(item);
            }
        }
        switch (CustomerRefundBeginOrderActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                // set orders as open
                mAdapter.setOpenOrdersItems(availableList);
                mListener.hideKeyboard();
                break;
            case STATUS_CLOSED:
                // set orders as closed
                mAdapter.setOpenOrdersItems(newList);
                mListener.hideKeyboard();
                break;
        }
        open_lines_tv.setText(availableList.size() + " לטיפול ");
    }
}
