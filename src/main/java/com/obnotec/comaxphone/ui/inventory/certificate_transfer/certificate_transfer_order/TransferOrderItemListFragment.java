/*
 * Shows the lines of a transfer certificate in a list and lets the user filter them to open,
 * closed or all lines with three buttons. The host sets the lines through setCertificateEntity or
 * setOrderItemList before the view is built, and the host activity must implement
 * ITransferOrderItemListInteractionListener. Each filter change goes through updateAdapter, which
 * splits mItem into open and closed lines, hands the chosen list to the adapter, and refreshes the
 * open-lines label and the host's next button. The chosen filter is kept in the static
 * TransferOrderActivity.SELECTED_STATUS, so onCreateView can restore it when the view is built
 * again.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TransferOrderItemListFragment extends Fragment {

    /**
     * Filter codes stored in TransferOrderActivity.SELECTED_STATUS and passed to updateAdapter; a
     * value outside these three matches no switch case in either place.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_ALL = 2;
    TransferCertificateEntity mCertificateEntity;
    public ITransferOrderItemListInteractionListener mListener;
    private TextView total_lines_tv;
    private TextView open_lines_tv;
    private Button status_all_btn;
    private Button status_open_btn;
    private Button status_closed_btn;
    private TransferOrderItemListAdapter mAdapter;

    /**
     * Full backing list of lines; the filtered lists are always rebuilt from it, and this same
     * object is the list handed to the adapter's constructor.
     */
    private ArrayList<TransferCertificateItemEntity> mItem = new ArrayList<>();

    /**
     * Replaces the contents in place, so the list object the adapter received stays the same; the
     * total-lines label and the adapter are not refreshed here.
     */
    public void setOrderItemList(List<TransferCertificateItemEntity> val) {
        mItem.clear();
        mItem.addAll(val);
    }

    /**
     * Calls resetItems on the entity before copying its items, so mItem receives the list as it is
     * after that reset.
     */
    public void setCertificateEntity(TransferCertificateEntity entity) {
        mCertificateEntity = entity;
        mItem.clear();
        mCertificateEntity.resetItems();
        mItem.addAll(mCertificateEntity.getItems());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_new_items, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        total_lines_tv = (TextView) view.findViewById(R.id.total_lines_tv);
        open_lines_tv = (TextView) view.findViewById(R.id.open_lines_tv);
        status_closed_btn = view.findViewById(R.id.status_closed_btn);
        status_all_btn = view.findViewById(R.id.status_all_btn);
        status_open_btn = view.findViewById(R.id.status_open_btn);
        // All three buttons follow the same pattern: the pressed one turns white, the other two
        // gray, then updateAdapter applies the matching filter.
        status_closed_btn.setOnClickListener(v -> {
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_CLOSED);
        });
        status_all_btn.setOnClickListener(v -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_ALL);
        });
        status_open_btn.setOnClickListener(v -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_OPEN);
        });

        // Drag flags are given, but onMove returns false, so rows never move; only a right swipe
        // has an effect.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position indexes the adapter's current list, which may be filtered, so the
                // item is the one in the swiped row; true is passed as shouldEdit.
                TransferCertificateItemEntity item = mAdapter.mValues.get(viewHolder.getAdapterPosition());
                mListener.onOrderLineSelected(item, true);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The total is counted once, from mItem as it is when the view is built.
        total_lines_tv.setText(mItem.size() + " שורות ");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new TransferOrderItemListAdapter(getContext(), mItem, mListener));
        // Replaying the stored filter through performClick restores both the button colors and the
        // filtered list; any other value leaves the adapter with the unfiltered mItem it was built
        // with.
        switch (TransferOrderActivity.SELECTED_STATUS) {
            case STATUS_CLOSED:
                status_closed_btn.performClick();
                break;
            case STATUS_ALL:
                status_all_btn.performClick();
                break;
            case STATUS_OPEN:
                status_open_btn.performClick();
                break;

        }
        return view;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Always returns true, whatever the search list holds.
     */
    public boolean showSearchResult(List<TransferCertificateItemEntity> searchItems) {
        mAdapter.setSearchItems(searchItems);
        return true;
    }

    /**
     * Rebuilds the open and closed lists on every call, so the open count and the next button
     * follow the current quantities even when the all filter is shown.
     */
    public void updateAdapter(int selectedStatus) {
        if (mItem == null)
            return;
        List<TransferCertificateItemEntity> closedItems = new ArrayList<>(),
                openItems = new ArrayList<>(),
                temp = mItem;
        // Stored before filtering so that a later onCreateView replays this same filter.
        TransferOrderActivity.SELECTED_STATUS = selectedStatus;
        for (TransferCertificateItemEntity item : temp) {
            // A line is closed once its quantity reaches the order quantity rounded to 2 places,
            // e.g. order 2.999 rounds to 3.0, so quantity 3 is closed and 2.99 stays open.
            if (item.getQuantity() >= round(item.getOrderQty(),2))
                closedItems.add(item);
            else openItems.add(item);
        }

        switch (TransferOrderActivity.SELECTED_STATUS) {
            case STATUS_CLOSED:
                mAdapter.setSearchItems(closedItems);
                mListener.hideKeyboard();
                break;

            case STATUS_OPEN:
                mAdapter.setSearchItems(openItems);
                mListener.hideKeyboard();
                break;

            case STATUS_ALL:
                // The all filter passes mItem itself rather than a copy.
                mAdapter.setSearchItems(mItem);
                mListener.hideKeyboard();
                break;
        }
        open_lines_tv.setText(openItems.size() + " לטיפול ");
        // The next button is shown only when no line is open, which is also the case when mItem is
        // empty.
        if(openItems.size() == 0){
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        }else{
            mListener.setOnNextButtonVisibility(View.GONE);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener; attaching to any other context throws at once.
        if (context instanceof ITransferOrderItemListInteractionListener) {
            mListener = (ITransferOrderItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ITransferOrderItemListInteractionListener");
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
     * Callbacks the host implements: opening a line, hiding the keyboard and showing or hiding its
     * next button.
     */
    protected interface ITransferOrderItemListInteractionListener {
        void onOrderLineSelected(TransferCertificateItemEntity val, boolean shouldEdit);

        void hideKeyboard();

        void setOnNextButtonVisibility(int visibility);
    }

    /**
     * Negative precision throws IllegalArgumentException.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        // The BigDecimal holds the exact binary value of the double, so HALF_UP works on that
        // value: 2.675 is stored just below 2.675 and rounds to 2.67.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(precision, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
