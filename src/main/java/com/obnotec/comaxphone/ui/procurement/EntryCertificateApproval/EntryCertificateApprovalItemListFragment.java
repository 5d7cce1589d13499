/*
 * Lists the lines of one entry-approval certificate with open, closed and all filters, and lets a
 * right swipe approve a line in full. The item list is copied into mEdiItem by a setter before the
 * view is built. The chosen filter lives in the static
 * EntryCertificateApprovalActivity.SELECTED_STATUS, and onCreateView restores it by clicking the
 * matching button in code. updateAdapter splits the lines into open and closed, shows the open
 * count and lets the host show its next button only when nothing is open. A swipe either warns, or
 * sets supplied to the quantity, clears the cause, saves through EntryApprovalItemDataSource and
 * refilters.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.app.AlertDialog;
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
import com.obnotec.comaxphone.database.datasource.EntryApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class EntryCertificateApprovalItemListFragment extends Fragment {
    /**
     * Assigned in onAttach, which runs before onCreateView hands it to the adapter.
     */
    public IEntryApprovalItemListInteractionListener mListener;
    private EntryCertificateApprovalItemListAdapter mAdapter;
    private ArrayList<EntryApprovalItemEntity> mEdiItem = new ArrayList<EntryApprovalItemEntity>();
    EntryApprovalCertificateEntity ediCertificateEntity ;
    private TextView total_lines_tv, open_lines_tv;
    private double precentage = 0;

    /**
     * Copies elements into the existing list instead of replacing it. The adapter, which may hold
     * mEdiItem itself for the all filter, keeps pointing at the current data.
     */
    public void setEntryApprovalItemList(List<EntryApprovalItemEntity> entryApprovalItemEntities) {
        this.mEdiItem.clear();
        this.mEdiItem.addAll(entryApprovalItemEntities);
    }

    public void setEntryApprovalCertificateEntity(EntryApprovalCertificateEntity ediCertificateEntity) {
        this.ediCertificateEntity = ediCertificateEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden while the list is shown, in contrast to the item-data screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private Button status_open_btn, status_all_btn, status_closed_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_new_items, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        total_lines_tv = (TextView ) view.findViewById(R.id.total_lines_tv);
        open_lines_tv = (TextView ) view.findViewById(R.id.open_lines_tv);

        status_closed_btn = (Button) view.findViewById(R.id.status_closed_btn);
        status_all_btn = (Button) view.findViewById(R.id.status_all_btn);
        status_open_btn = (Button) view.findViewById(R.id.status_open_btn);

        // Each filter button greys the other two, whitens itself and refilters, so exactly one
        // button looks selected.
        status_closed_btn.setOnClickListener((v) -> {
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_CLOSED);
        });

        status_all_btn.setOnClickListener((v) -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_ALL);
        });

        status_open_btn.setOnClickListener((v) -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_OPEN);
        });

        // Drag directions are registered but onMove refuses every move, leaving the right swipe as
        // the only gesture.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false; // reordering is not supported
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
                // Reads from the adapter's current, possibly filtered, list, so the position
                // matches the visible row and not mEdiItem.
                EntryApprovalItemEntity currentEdiItem = mAdapter.mValues.get(viewHolder.getAdapterPosition());
                // ItemTouchHelper leaves a swiped row removed from view; updateAdapter rebinds the
                // list, which brings the row back after the warning.
                if (currentEdiItem.getAmountInOrder()==0){
                    AlertDialog.Builder  alertDialog=new AlertDialog.Builder(getContext());
                    alertDialog.setTitle(R.string.alert);
                    alertDialog.setMessage(R.string.item_not_exist_in_order);
                    alertDialog.setOnDismissListener(dialog -> {
                        mListener.hideKeyboard();
                    });
                    alertDialog.show();
                    updateAdapter(EntryCertificateApprovalActivity.SELECTED_STATUS);

                }else if(currentEdiItem.getAmountInOrder() < currentEdiItem.getQuantity()){
                    // Rejects the swipe when the delivered quantity exceeds what the order holds.
                    AlertDialog.Builder  alertDialog=new AlertDialog.Builder(getContext());
                    alertDialog.setTitle(R.string.alert);
                    alertDialog.setMessage(R.string.qualntity_in_order_biger);
                    alertDialog.setOnDismissListener(dialog -> {
                        mListener.hideKeyboard();
                    });
                    alertDialog.show();
                    updateAdapter(EntryCertificateApprovalActivity.SELECTED_STATUS);
                } else {
                    // Quantity 6 with 8 in order gives supplied 6, cause "0" and an empty name.
                    // The line then counts as closed and binds green.
                    currentEdiItem.setSupplied(currentEdiItem.getQuantity());
                    currentEdiItem.setCauseC("0");
                    currentEdiItem.setCauseName("");
                    // Saves before refiltering; when the adapter shows lists built from mEdiItem,
                    // this entity is the same object, so the new split sees the change.
                    EntryApprovalItemDataSource.getInstance().update(currentEdiItem);
                    updateAdapter(EntryCertificateApprovalActivity.SELECTED_STATUS);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Total count of all loaded lines, followed by a fixed text suffix.
        total_lines_tv.setText(String.valueOf(mEdiItem.size()) + " \u05e9\u05d5\u05e8\u05d5\u05ea ");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mAdapter = new EntryCertificateApprovalItemListAdapter(getContext(), mEdiItem, mListener);
        recyclerView.setAdapter(mAdapter);
        // Clicking in code runs the button listener, so colours, filtering and the next button are
        // all restored. A status outside the three constants leaves the adapter on the full list.
        switch (EntryCertificateApprovalActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                status_open_btn.performClick();
                break;
            case STATUS_CLOSED:
                status_closed_btn.performClick();
                break;
            case STATUS_ALL:
                status_all_btn.performClick();
                break;
        }
        return view;
    }

    /**
     * Needs the view to exist, because mAdapter is created only in onCreateView.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the given results without changing mEdiItem, the counters or the next button, and
     * always returns true.
     */
    public boolean showSearchResult(List<EntryApprovalItemEntity> items){
        mAdapter.setEDIItems(items);
        return true;
    }

    /**
     * A line is closed when supplied is at least the quantity rounded to 2 places, or when it has
     * any cause code other than "0"; otherwise it is open. For example, quantity 5 with supplied 3
     * and cause "0" is open, and the same line with supplied 5 is closed. The selected status is
     * stored statically before the switch, so it survives recreation of the fragment.
     */
    public void updateAdapter(int selectedStatus) {
        if (mEdiItem == null) return;

        List<EntryApprovalItemEntity> items = new ArrayList<>();
        List<EntryApprovalItemEntity> openItems = new ArrayList<>();
        EntryCertificateApprovalActivity.SELECTED_STATUS = selectedStatus;
        for (EntryApprovalItemEntity item : mEdiItem) {
            if (item.getSupplied() >= round(item.getQuantity(), 2) || !item.getCauseC().equals("0")){
                items.add(item);
            } else {
                openItems.add(item);
            }
        }

        switch (EntryCertificateApprovalActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                mAdapter.setEDIItems(openItems);
                mListener.hideKeyboard();
                break;
            case STATUS_CLOSED:
                mAdapter.setEDIItems(items);
                mListener.hideKeyboard();
                break;
            case STATUS_ALL:
                mAdapter.setEDIItems(mEdiItem);
                mListener.hideKeyboard();
                break;

        }
        // Counted over all of mEdiItem, so the figure is the same whichever filter is shown.
        open_lines_tv.setText(String.valueOf(openItems.size()) + " \u05dc\u05d8\u05d9\u05e4\u05d5\u05dc ");

        // An empty list also has no open lines and so shows the next button.
        if(openItems.size() == 0) {
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        }else{
            mListener.setOnNextButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attach fails otherwise.
        if (context instanceof IEntryApprovalItemListInteractionListener ) {
            mListener = (IEntryApprovalItemListInteractionListener ) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IEDIItemListInteractionListener");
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


    public double getPrecentage(){
        return  precentage;
    }

    /**
     * Same rounding as the adapter uses, so row colours match the open/closed split.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Implemented by the host activity; setOnNextButtonVisibility receives View.VISIBLE or
     * View.GONE from updateAdapter.
     */
    protected interface IEntryApprovalItemListInteractionListener {
        void onEntryApprovalCertificatesLineSelected(EntryApprovalItemEntity EntryApprovalItemEntity, boolean is_refund);
        void hideKeyboard();
        void setOnNextButtonVisibility(int visibility);
    }

    /**
     * Values stored in EntryCertificateApprovalActivity.SELECTED_STATUS and matched in both
     * switches above.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_ALL = 2;

}
