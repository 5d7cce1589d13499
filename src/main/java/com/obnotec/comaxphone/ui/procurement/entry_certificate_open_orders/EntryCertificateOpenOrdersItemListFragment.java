/*
 * Shows the lines of one open order, split into open and closed sets, with a count of lines still
 * to handle. The host supplies the lines through setOpenOrdersItemList before the view is built.
 * The host must implement IEntryOpenOrdersItemListInteractionListener, which provides the current
 * line list, hides the keyboard and receives row taps. The open and closed buttons call
 * updateAdapter, which sorts each line by its entered quantity for
 * OpenOrdersEntryCertificateActivity.sSelectedOpenDoc. It stores the chosen status in
 * EDIActivity.SELECTED_STATUS, so the choice is applied again when the view is rebuilt.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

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
import com.obnotec.comaxphone.database.datasource.EntryCertificateItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.ui.procurement.EDI.EDIActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class EntryCertificateOpenOrdersItemListFragment extends Fragment {

    private static EntryCertificateEntity openOrder;
    private TextView total_lines_tv;
    private TextView open_lines_tv;
    private Button status_open_btn;
    private Button status_closed_btn;
    private Button status_all_btn;
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    /**
     * Full line list. The adapter first receives this same object; each later filter gives the
     * adapter a new copy instead.
     */
    private ArrayList<OpenOrderItem> openOrderItems = new ArrayList<>();
    public IEntryOpenOrdersItemListInteractionListener mListener;
    private EntryCertificateOpenOrdersItemListAdapter mAdapter;

    /**
     * Refills the existing list instead of replacing it, so until a filter runs the adapter sees
     * the new lines after a notify.
     */
    public void setOpenOrdersItemList(List<OpenOrderItem> openOrderItems) {
        this.openOrderItems.clear();
        this.openOrderItems.addAll(openOrderItems);
    }

    public void setOpenOrder(EntryCertificateEntity openOrder) {
        EntryCertificateOpenOrdersItemListFragment.openOrder = openOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_orders_entry_new_items, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        status_closed_btn = view.findViewById(R.id.status_closed_btn);
        status_all_btn = view.findViewById(R.id.status_all_btn);
        status_open_btn = view.findViewById(R.id.status_open_btn);

        // Each status button greys the other button and turns itself white before filtering, so
        // the highlighted button matches the shown subset.
        status_closed_btn.setOnClickListener(v -> {
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_CLOSED);
        });

        status_open_btn.setOnClickListener(v -> {
            status_closed_btn.setBackgroundColor(v.getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_OPEN);
        });

        // The total counts every line given to the fragment, not the filtered subset.
        total_lines_tv.setText(String.valueOf(openOrderItems.size()) + " שורות ");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new EntryCertificateOpenOrdersItemListAdapter(getContext(), openOrderItems, mListener));

        // Applies the last stored status again. If the status is neither open nor closed, the
        // adapter keeps the full list passed above.
        if (EDIActivity.SELECTED_STATUS == STATUS_OPEN) {
            status_open_btn.performClick();
        } else if (EDIActivity.SELECTED_STATUS == STATUS_CLOSED) {
            status_closed_btn.performClick();
        }

        return view;
    }

    /**
     * Requires onCreateView to have run, because mAdapter and status_open_btn are set there. After
     * the notify it switches to the open filter, which gives the adapter a fresh open subset.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        status_open_btn.performClick();
    }

    /**
     * Shows the given items in place of the current subset without changing the full list or the
     * stored status; always returns true.
     */
    public boolean showSearchResult(List<OpenOrderItem> items) {
        mAdapter.setOpenOrdersItems(items);
        return true;
    }

    /**
     * Takes 0 (STATUS_OPEN) or 1 (STATUS_CLOSED). The value is stored even when it is neither; in
     * that case the shown list stays as it is, but the counter is still refreshed.
     */
    public void updateAdapter(int status) {
        if (openOrderItems == null)
            return;

        List<OpenOrderItem> open_items = new ArrayList<>();
        List<OpenOrderItem> closed_items = new ArrayList<>();

        EDIActivity.SELECTED_STATUS = status;

        for (OpenOrderItem openOrderItem : openOrderItems) {
            EntryCertificateItemEntity item = EntryCertificateItemDataSource.getInstance().convertFromOpenOrderItem(openOrderItem, OpenOrdersEntryCertificateActivity.sSelectedOpenDoc.getId());
            // A line is closed once the entered quantity reaches or passes the ordered one,
            // compared exactly as doubles. Ordered 5 with 5 or 6 entered is closed; with 3
            // entered, or with no entry line, it is open.
            if (item != null && item.getQuantity().doubleValue() == openOrderItem.getCmt() || item != null && item.getQuantity() > openOrderItem.getCmt())
                closed_items.add(openOrderItem);
            else
                open_items.add(openOrderItem);
        }

        if (EDIActivity.SELECTED_STATUS == STATUS_OPEN) {
            mAdapter.setOpenOrdersItems(open_items);
            mListener.hideKeyboard();
        } else if (EDIActivity.SELECTED_STATUS == STATUS_CLOSED) {
            mAdapter.setOpenOrdersItems(closed_items);
            mListener.hideKeyboard();
        }

        // The counter reads the host's current line list, not openOrderItems. It counts lines with
        // no entry line or an entered quantity of exactly zero; for example, three lines entered
        // as none, 0 and 2 give 2.
        List<OpenOrderItem> not_entered_items = new ArrayList<>();
        for (OpenOrderItem openOrderItem : mListener.getCurrentOpenOrderItems()) {
            EntryCertificateItemEntity item = EntryCertificateItemDataSource.getInstance().convertFromOpenOrderItem(openOrderItem, OpenOrdersEntryCertificateActivity.sSelectedOpenDoc.getId());
            if (item == null || item.getQuantity().doubleValue() == 0)
                not_entered_items.add(openOrderItem);
        }

        open_lines_tv.setText(String.valueOf(not_entered_items.size()) + " לטיפול ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken here, before onCreateView, so the adapter is built with it. A host
        // without the interface fails at attach time.
        if (context instanceof IEntryOpenOrdersItemListInteractionListener) {
            mListener = (IEntryOpenOrdersItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEntryOpenOrdersItemListInteractionListener");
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
     * The same half-up rounding on the exact binary value as the adapter's round, so 2.675 becomes
     * 2.67.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    /**
     * Callbacks the host activity must provide. updateAdapter relies on hideKeyboard and
     * getCurrentOpenOrderItems, and the adapter relies on onOpenOrderItemSelected.
     */
    protected interface IEntryOpenOrdersItemListInteractionListener {
        void hideKeyboard();

        void onItemSelected(ItemEntity item);

        void setOnNextButtonVisibility(int Visibility);

        void onOpenOrderItemSelected(OpenOrderItem item);

        List<OpenOrderItem> getCurrentOpenOrderItems();
    }
}
