/*
 * Shows the items of one order being gathered, lets the user filter them by collection state
 * through a popup menu, and reports selections to the hosting activity. The host must implement
 * OnItemSelectionListInteractionListener, which onAttach checks, and should call setItemEntities
 * before the view is created, since onCreateView hands that list to a new OG7ItemListAdapter.
 * updateAdapter rebuilds the shown list from mItemEntities for a status, records that status in
 * OG7Activity.SELECTED_STATUS and refreshes the collected-lines label. showSearchResult narrows
 * the list to one item or falls back to the stored status. The menu dialog lives in the static
 * field dialog, which the menu clicks and onDestroyView dismiss.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OG7ItemsFragment extends Fragment {

    private OnItemSelectionListInteractionListener mListener;
    private OG7ItemListAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView open_lines_tv, total_lines_tv;
    private LinearLayout lines_ll;

    /**
     * The full item list for the order. updateAdapter builds the filtered views from it, and
     * setItemEntities replaces it by reference.
     */
    private List<OrderGatheringItemEntity> mItemEntities = new ArrayList<>();

    /**
     * Set through setFirstNextItem; onResume consumes it once to open the first row.
     */
    private boolean openFirstItem = false;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    /**
     * Filter codes for updateAdapter. STATUS_OPEN (0) is also compared with the values returned by
     * getStatusItem().
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_PARTIAL = 2;
    protected static final int STATUS_MISSING = 3;
    protected static final int STATUS_ALL = 4;
    /**
     * Static so the static showStatusMenuDialog and the lambdas built in openStatusMenu share one
     * reference; only the most recently built dialog is held.
     */
    static Dialog dialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays single-column.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);

        open_lines_tv = (TextView) view.findViewById(R.id.open_lines_tv);
        total_lines_tv = (TextView) view.findViewById(R.id.total_lines_tv);
        lines_ll = (LinearLayout) view.findViewById(R.id.lines_ll);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any scroll of the list asks the host to hide the soft keyboard.
        recyclerView.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> mListener.hideKeyboard(getContext()));

        // Both labels start from the size of mItemEntities at view creation; updateAdapter later
        // sets the collected label to the real count.
        total_lines_tv.setText(mItemEntities.size() + " שורות ");
        open_lines_tv.setText(mItemEntities.size() + " לוקטו ");

        lines_ll.setOnClickListener(v -> openStatusMenu());

        Context context = view.getContext();

        // A column count of 0 or 1 gives a vertical list; a larger count gives a grid with that
        // many columns. This choice replaces the manager set above.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter starts with the same list object as mItemEntities, so until a filter runs
        // every item is shown unsorted.
        mAdapter = new OG7ItemListAdapter(getContext(), mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);

        mListener.setFocusOnSearchView();
        mListener.setClearSearchView();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the menu dialog from outliving the view, and clearing the static
        // field drops the reference to it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the delayed click. postDelayed gives the RecyclerView 50 ms
        // to lay out its rows; if row 0 still has no view holder then, the click is skipped and
        // not retried.
        if(openFirstItem) {
            openFirstItem = false;
            recyclerView.postDelayed(() -> {
                if(recyclerView.findViewHolderForAdapterPosition(0)!=null) recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            }, 50);
        }
    }

    /**
     * Each of the five menu choices applies its filter, closes the shared dialog and returns focus
     * to the search view. The lambdas must stay in the parameter order of showStatusMenuDialog:
     * all, open, partial, missing, closed.
     */
    public void openStatusMenu(){
        showStatusMenuDialog(
                getContext(),
                v -> {
                    updateAdapter(STATUS_ALL);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                }, v -> {
                    updateAdapter(STATUS_OPEN);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                }, v -> {
                    updateAdapter(STATUS_PARTIAL);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                }, v -> {
                    updateAdapter(STATUS_MISSING);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                }, v -> {
                    updateAdapter(STATUS_CLOSED);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                });
    }

    /**
     * A null item restores the list for the status last chosen and returns false. Otherwise items
     * are matched by getItemC(), and the adapter is given a list holding only the first match.
     * When nothing matches it returns false and the shown list is left as it was.
     */
    public boolean showSearchResult(OrderGatheringItemEntity item){
        if(item==null) {
            updateAdapter(OG7Activity.SELECTED_STATUS);
            return false;
        }
        List<OrderGatheringItemEntity> result = new ArrayList<>();
        item.getmAdditionalCmt();
        for(OrderGatheringItemEntity mie : mItemEntities){
            if(mie.getItemC().equals(item.getItemC())) {
                result.add(mie);
                mAdapter.setItemList(result);
                return true;
            }
        }
        return false;
    }

    /**
     * Every branch also fills newListCollected with items that have a collected quantity above 0
     * or a status other than STATUS_OPEN, and that count goes to the collected label whichever
     * filter is chosen. A status outside the five codes leaves newList empty.
     */
    public void updateAdapter(int status){
        if(mItemEntities == null) return;
        List<OrderGatheringItemEntity> newList = new ArrayList<>();
        List<OrderGatheringItemEntity> newListCollected = new ArrayList<>();
        List<OrderGatheringItemEntity> newListOpen = new ArrayList<>();
        // Stored in the activity so that a later null search can restore this filter.
        OG7Activity.SELECTED_STATUS = status;
        switch (OG7Activity.SELECTED_STATUS){
            // Open: items with a collected quantity of 0 or less and status STATUS_OPEN, exactly
            // the items left out of the collected count.
            case STATUS_OPEN:
                for(OrderGatheringItemEntity ogIE : mItemEntities){
                    if((ogIE.getCollectedQuantity() > 0) || (ogIE.getStatusItem() != STATUS_OPEN)) newListCollected.add(ogIE);
                    else newListOpen.add(ogIE);
                }
                newList = newListOpen;
                break;
            // Closed: items whose collected value has reached the ordered value, using the Amr or
            // Quantity pair chosen by getSwShakil() as the adapter does. Status is not checked, so
            // ordered 3 and collected 3 is listed whatever its status.
            case STATUS_CLOSED:
                for(OrderGatheringItemEntity ogIE : mItemEntities){
                    if((ogIE.getCollectedQuantity() > 0) || (ogIE.getStatusItem() != STATUS_OPEN)) newListCollected.add(ogIE);
                    Boolean full = false;
                    if (ogIE.getSwShakil()) full = ogIE.getCollectedAmr() >= ogIE.getAmrInOrder();
                    else full = ogIE.getCollectedQuantity() >= ogIE.getQuantityInOrder();
                    if(full) newList.add(ogIE);
                }
                break;
            // Partial: here "full" holds "some but less than ordered", by the same getSwShakil() rule.
            // Ordered 10, collected 4, status 0 is included; collected 10 or a non-open status is not.
            case STATUS_PARTIAL:
                for(OrderGatheringItemEntity ogIE : mItemEntities){
                    if((ogIE.getCollectedQuantity() > 0) || (ogIE.getStatusItem() != STATUS_OPEN)) newListCollected.add(ogIE);
                    Boolean full = false;
                    if (ogIE.getSwShakil()) full = ogIE.getCollectedAmr() > 0 && ogIE.getCollectedAmr() < ogIE.getAmrInOrder();
                    else full = ogIE.getCollectedQuantity() > 0 && ogIE.getCollectedQuantity() < ogIE.getQuantityInOrder();
                    if(full && (ogIE.getStatusItem() == STATUS_OPEN)) newList.add(ogIE);
                }
                break;
            // Missing: every item whose status differs from STATUS_OPEN, whatever was collected.
            case STATUS_MISSING:
                for(OrderGatheringItemEntity ogIE : mItemEntities) {
                    if((ogIE.getCollectedQuantity() > 0) || (ogIE.getStatusItem() != STATUS_OPEN)) newListCollected.add(ogIE);
                    if(ogIE.getStatusItem() != STATUS_OPEN) newList.add(ogIE);
                }
                break;
            case STATUS_ALL:
                for(OrderGatheringItemEntity ogIE : mItemEntities) {
                    if((ogIE.getCollectedQuantity() > 0) || (ogIE.getStatusItem() != STATUS_OPEN)) newListCollected.add(ogIE);
                }
                // All: the shown list is mItemEntities itself, so the sort below reorders the
                // fragment's own list in place.
                newList = mItemEntities;
                break;
        }
        open_lines_tv.setText(String.valueOf(newListCollected.size())+" לוקטו ");
        // Collections.sort needs OrderGatheringItemEntity to be Comparable; the ordering comes
        // from its compareTo.
        Collections.sort(newList);
        mAdapter.setItemList(newList);
    }

    /**
     * Builds the filter menu from order_gathering_menu_dialog, wires one listener to each entry,
     * and adds a custom title whose cancel button dismisses the dialog. The dialog is assigned to
     * the static field before show(), and the listeners read that field when they call dismiss().
     */
    public static void showStatusMenuDialog(Context context, View.OnClickListener listenerAll, View.OnClickListener listenerOpen, View.OnClickListener listenerPartial, View.OnClickListener listenerMissing, View.OnClickListener listenerClosed){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_gathering_menu_dialog, null);

        view.findViewById(R.id.menu_all_items_tv).setOnClickListener(listenerAll);
        view.findViewById(R.id.menu_open_items_tv).setOnClickListener(listenerOpen);
        view.findViewById(R.id.menu_partial_items_tv).setOnClickListener(listenerPartial);
        view.findViewById(R.id.menu_missing_items_tv).setOnClickListener(listenerMissing);
        view.findViewById(R.id.menu_closed_items_tv).setOnClickListener(listenerClosed);

        // The title view comes from causes_bar with the possibilities string. Its cancel lambda
        // reads the static field at click time, after the assignment below has run.
        View title = getDialogTitle(context, R.string.possibilities);
        title.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setCustomTitle(title);
        mBuilder.setView(view);
        dialog = mBuilder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixed window size in pixels, set on the created dialog before it is shown.
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    private static View getDialogTitle(Context context, int resourceId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.causes_bar, null);
        TextView tvTitle = (TextView)view.findViewById(R.id.action_bar_textView_title);
        tvTitle.setText(resourceId);
        return view;
    }

    /**
     * Delegates to the adapter, so the next item comes from the list currently shown, possibly
     * filtered or narrowed by a search, not from mItemEntities. Returns null when there is no next
     * item or on any error.
     */
    public OrderGatheringItemEntity getNextItem(OrderGatheringItemEntity selectedItem) {
        try {
            return mAdapter.getItemInPoint(selectedItem);
        } catch (Exception e) { return null; }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity itself is the listener; attaching to any other context fails at once
        // with a RuntimeException.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    public void setFirstNextItem(boolean setFirstNext) { openFirstItem = setFirstNext; }

    public void setItemEntities(List<OrderGatheringItemEntity> mItems) { this.mItemEntities = mItems; }

    /**
     * Redraws the shown rows without filtering again, for items changed in place.
     */
    public void refreshList() { mAdapter.notifyDataSetChanged(); }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(OrderGatheringItemEntity item);
        void setClearSearchView();
        void setFocusOnSearchView();
        void onItemLocationBtnPressed(OrderGatheringItemEntity item);
        void hideKeyboard(Context context);
    }
}
