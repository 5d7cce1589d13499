/*
 * Lists the lines of an open order and splits them into open and closed by comparing each line's
 * ordered amount with the quantity already recorded for the selected document. The host sets the
 * items through setOpenOrdersItemList before the view is created. onCreateView builds the adapter
 * on that list, then restores the last chosen tab from EDIActivity.SELECTED_STATUS by simulating a
 * click. updateAdapter does the split, writes the chosen status back to that shared static field,
 * and refreshes the count of untreated lines from the listener's current items. Every split reads
 * InvoiceBeginOrderActivity.sSelectedOpenDoc, which must be set before it runs.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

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
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.ui.procurement.EDI.EDIActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class InvoiceBeginOrderItemListFragment extends Fragment {
    /**
     * Static, so a single value is shared by all instances of this fragment and outlives any one
     * of them.
     */
    private static SupplierInvoiceEntity openOrder;
    private InvoiceBeginOrderOrdersItemListAdapter mAdapter;

    /**
     * The fragment's listener
     */
    public IOpenOrdersItemListInteractionListener mListener;

    /**
     * These values are stored in EDIActivity.SELECTED_STATUS. Any other value there presses
     * neither tab in onCreateView and leaves the adapter showing every line.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    private ArrayList<OpenOrderItem> openOrderItems = new ArrayList<>();
    private TextView total_lines_tv;
    private TextView open_lines_tv;
    private Button status_closed_btn;
    private Button status_all_btn;
    private Button status_open_btn;


    public InvoiceBeginOrderItemListFragment() {
    }

    public void setOpenOrdersItemList(List<OpenOrderItem> openOrdersItems) {
        this.openOrderItems.clear();
        this.openOrderItems.addAll(openOrdersItems);
    }

    public void setOpenOrder(SupplierInvoiceEntity openOrder) {
        InvoiceBeginOrderItemListFragment.openOrder = openOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window takes focus. getActivity is available
        // because onCreate runs only after the fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_open_orders_entry_new_items, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);

        total_lines_tv = (TextView) view.findViewById(R.id.total_lines_tv);
        open_lines_tv = (TextView) view.findViewById(R.id.open_lines_tv);
        status_closed_btn = (Button) view.findViewById(R.id.status_closed_btn);
        status_all_btn = (Button) view.findViewById(R.id.status_all_btn);
        status_open_btn = (Button) view.findViewById(R.id.status_open_btn);

        // The pressed tab turns white and the other turns gray before the list is re-split.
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

        // Counts every line of the order, whichever tab is shown. It is set only once, when the
        // view is built.
        total_lines_tv.setText(String.valueOf(openOrderItems.size())+" שורות ");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter needs mListener, which onAttach has already set.
        recyclerView.setAdapter(mAdapter = new InvoiceBeginOrderOrdersItemListAdapter(getContext(),openOrderItems, mListener));

        // performClick runs the handler above, which colours the buttons and calls updateAdapter,
        // so the first split happens here.
        switch (EDIActivity.SELECTED_STATUS){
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
     * Always switches to the open tab after redrawing, whichever tab was shown before.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        updateAdapter(STATUS_OPEN);
    }

    /**
     * Replaces the adapter contents directly, without the open/closed split, and always returns
     * true.
     */
    public boolean showSearchResult(List<OpenOrderItem> openOrdersItems) {
        mAdapter.setOpenOrdersItems(openOrdersItems);
        return true;
    }

    public void updateAdapter(int item) {
        if(openOrderItems == null)
            return;
            List<OpenOrderItem> itemsClosed = new ArrayList<>();
            List<OpenOrderItem> itemsOpen = new ArrayList<>();
            // The status goes into the static field shared with EDIActivity, so the next
            // onCreateView of this fragment reopens the same tab.
            EDIActivity.SELECTED_STATUS = item;
            for (OpenOrderItem orderItem : openOrderItems) {
                SupplierInvoiceItemEntity closedItem = SupplierInvoiceItemDataSource.getInstance().convertFromOpenOrderItem(orderItem, InvoiceBeginOrderActivity.sSelectedOpenDoc.getId());
                // A line is closed when the recorded quantity is equal to or greater than getCmt.
                // For example, with cmt 10, a recorded 10 or 12 is closed, a recorded 7 is open,
                // and a line with no record (null) is open.
                if ((closedItem != null && (closedItem.getQuantity().doubleValue() == orderItem.getCmt())) ||
                        (closedItem != null && (closedItem.getQuantity().doubleValue() > orderItem.getCmt()))) {
                    itemsClosed.add(orderItem);
                } else {
                    itemsOpen.add(orderItem);
                }
            }
            // Any status other than the two constants leaves the adapter contents unchanged.
            switch (EDIActivity.SELECTED_STATUS){
                case STATUS_OPEN:
                    mAdapter.setOpenOrdersItems(itemsOpen);
                    mListener.hideKeyboard();
                    break;
                case STATUS_CLOSED:
                    mAdapter.setOpenOrdersItems(itemsClosed);
                    mListener.hideKeyboard();
                    break;
            }


            // The untreated count uses a stricter rule than the split above. A line counts only
            // when nothing is recorded or the recorded quantity is exactly 0, so a line with 4 of
            // 10 received is listed as open but not counted. The count also walks the listener's
            // current items, not openOrderItems.
            List<OpenOrderItem> lines_open = new ArrayList<>();
            for (OpenOrderItem orderItem : mListener.getCurrentOpenOrderItems()) {
                SupplierInvoiceItemEntity closedItem = SupplierInvoiceItemDataSource.getInstance().convertFromOpenOrderItem(orderItem, InvoiceBeginOrderActivity.sSelectedOpenDoc.getId());
                if (closedItem == null || closedItem.getQuantity().doubleValue() == 0) {
                    lines_open.add(orderItem);
                }
            }

            open_lines_tv.setText(String.valueOf(lines_open.size())+" לטיפול ");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails immediately.
        if (context instanceof IOpenOrdersItemListInteractionListener) {
            mListener = (IOpenOrdersItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IOpenOrdersItemListInteractionListener");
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
     * Callback contract the host activity must implement. getCurrentOpenOrderItems supplies the
     * lines used for the untreated count.
     */
    protected interface IOpenOrdersItemListInteractionListener {
        void onOpenOrderItemSelected(OpenOrderItem document);

        void onItemSelected(ItemEntity product);
        List<OpenOrderItem> getCurrentOpenOrderItems();

        void setOnNextButtonVisibility(int visibility);

        void hideKeyboard();
    }

    /**
     * Rounds half-up to the given number of decimal places. It works on the exact binary value of
     * the double, so round(1.005, 2) gives 1.0, while round(2.5, 0) gives 3.0. A negative places
     * value throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
