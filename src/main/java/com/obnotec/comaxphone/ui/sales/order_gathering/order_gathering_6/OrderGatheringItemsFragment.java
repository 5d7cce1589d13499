/*
 * Shows an order's gathering lines in a RecyclerView, filtered by a status picked from a popup
 * menu. The host activity must implement OnItemSelectionListInteractionListener, and onAttach
 * checks this. The lines come from setItemEntities, which should run before onCreateView builds
 * the adapter. updateAdapter applies a status: it writes the shared static
 * OrderGatheringActivity.SELECTED_STATUS, rebuilds and sorts the visible list, and refreshes the
 * collected counter. The static dialog field links the menu builder, its listeners and
 * onDestroyView.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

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

public class OrderGatheringItemsFragment extends Fragment {

    /**
     * Argument key read in onCreate for the number of grid columns.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Status codes chosen in the menu and stored in OrderGatheringActivity.SELECTED_STATUS; each
     * selects one case in updateAdapter's switch, so the values must stay distinct.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_PARTIAL = 2;
    protected static final int STATUS_MISSING = 3;
    protected static final int STATUS_ALL = 4;


    /**
     * Static so the static showStatusMenuDialog can set it and the listeners built in
     * openStatusMenu can dismiss it; only one menu dialog is tracked, and a new one replaces the
     * reference.
     */
    static Dialog dialog;
    /**
     * Set through setFirstNextItem and consumed once in onResume.
     */
    private boolean openFirstItem = false;
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private OrderGatheringItemListAdapter mAdapter;
    /**
     * Starts empty so onCreateView can count it even if setItemEntities was never called;
     * setItemEntities stores the caller's list itself.
     */
    private List<OrderGatheringItemEntity> mItemEntities = new ArrayList<>();
    private RecyclerView recyclerView;

    private TextView open_lines_tv;
    private TextView total_lines_tv;

    private LinearLayout lines_ll;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OrderGatheringItemsFragment() {
    }

    /**
     * With a null item it restores the current status filter and returns false. Otherwise it shows
     * only the first line whose getItemC equals the searched item's and returns true. If nothing
     * matches it returns false and leaves the adapter as it was.
     */
    public boolean showSearchResult(OrderGatheringItemEntity item) {
        if (item == null) {
            updateAdapter(OrderGatheringActivity.SELECTED_STATUS);
            return false;
        }
        List<OrderGatheringItemEntity> entitys = new ArrayList<>();

        for (OrderGatheringItemEntity itemEntity : mItemEntities) {
            if (itemEntity.getItemC().equals(item.getItemC())) {
                entitys.add(itemEntity);
                // The loop returns at the first match, so later lines with the same code are not
                // shown.
                mAdapter.setItemList(entitys);
                return true;
            }
        }
        return false;
    }


    /**
     * Each case walks mItemEntities once and builds two lists. allItems holds touched lines,
     * meaning collected quantity above zero or a nonzero item status, and feeds the counter.
     * itemsOpen holds the lines that match the status. Example: ordered 5, collected 2, status 0
     * counts as touched, is left out of OPEN and appears under PARTIAL. An unknown status leaves
     * items empty and the counter at 0.
     */
    public void updateAdapter(int status) {
        // Guards against a null list passed to setItemEntities.
        if (mItemEntities == null) return;

        List<OrderGatheringItemEntity> itemsOpen = new ArrayList<>();
        List<OrderGatheringItemEntity> items = new ArrayList<>();
        List<OrderGatheringItemEntity> allItems = new ArrayList<>();

        // Stored before filtering so onCreateView and the activity reapply the same filter later.
        OrderGatheringActivity.SELECTED_STATUS = status;
        switch (OrderGatheringActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                for (OrderGatheringItemEntity item : mItemEntities) {
                    // OPEN means untouched: nothing collected and status 0.
                    if (item.getCollectedQuantity() > 0 || item.getStatusItem() != 0)
                        allItems.add(item);
                    else {
                        itemsOpen.add(item);
                    }
                }
                items = itemsOpen;
                break;

            case STATUS_CLOSED: // collectedQuantity >= qty

                for (OrderGatheringItemEntity item : mItemEntities) {
                    if (item.getCollectedQuantity() > 0 || item.getStatusItem() != 0)
                        allItems.add(item);
                    // CLOSED looks at quantities only, so a line with a nonzero status is listed
                    // here once collected reaches ordered. A line ordered at 0 qualifies with
                    // nothing collected.
                    if (item.getCollectedQuantity() >= item.getQuantityInOrder())
                        itemsOpen.add(item);
                }
                items = itemsOpen;
                break;

            case STATUS_PARTIAL: // collectedQuantity > 0 && collectedQuantity < qty && Status == 0
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if (item.getCollectedQuantity() > 0 || item.getStatusItem() != 0)
                        allItems.add(item);
                    // Example with ordered 5: collected 5 is CLOSED, not PARTIAL. Collected 3 with
                    // status 0 is PARTIAL. Collected 3 with a nonzero status shows under MISSING
                    // only.
                    if ((item.getCollectedQuantity() > 0 && item.getCollectedQuantity() < item.getQuantityInOrder()) && item.getStatusItem() == 0)
                        itemsOpen.add(item);
                }
                items = itemsOpen;
                break;

            case STATUS_MISSING: // all Status != 0
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if (item.getCollectedQuantity() > 0 || item.getStatusItem() != 0)
                        allItems.add(item);
                    if (item.getStatusItem() != 0)
                        itemsOpen.add(item);
                }
                items = itemsOpen;
                break;

            case STATUS_ALL: // all
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if (item.getCollectedQuantity() > 0 || item.getStatusItem() != 0)
                        allItems.add(item);
                }
                // ALL passes the backing list itself, so the sort below reorders mItemEntities in
                // place; the other cases sort fresh lists.
                items = mItemEntities;
                break;
        }


        // The counter always counts touched lines across every item, whatever filter is chosen.
        open_lines_tv.setText(String.valueOf(allItems.size()) + " לוקטו ");

        // Order comes from OrderGatheringItemEntity's own compareTo.
        Collections.sort(items);
        mAdapter.setItemList(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the default of one column stays, giving a plain list.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);

        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        lines_ll = view.findViewById(R.id.lines_ll);

        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any scroll asks the host to hide the soft keyboard; mListener is set in onAttach, before
        // the view is created.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mListener.hideKeyboard(getContext());
        });


        // Both counters start from the full list; updateAdapter at the end overwrites the
        // collected counter at once.
        total_lines_tv.setText(String.valueOf(mItemEntities.size()) + " שורות ");
        open_lines_tv.setText(String.valueOf(mItemEntities.size()) + " לוקטו ");

        // Tapping the counters row opens the status menu.
        lines_ll.setOnClickListener(v -> openStatusMenu());

        // Set the adapter
        Context context = view.getContext();
        // A count of one or less, zero included, gives a linear list; anything larger gives a
        // grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter must exist before updateAdapter, which calls mAdapter.setItemList.
        mAdapter = new OrderGatheringItemListAdapter(getContext(), mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);

        // Reapplies the status kept in the activity's static field, so a recreated view shows the
        // same filter.
        updateAdapter(OrderGatheringActivity.SELECTED_STATUS);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Dismisses a menu that is still open so its window does not outlive the view. Clearing
        // the static field drops the reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot: the flag is cleared before posting so later resumes do not click again. After
        // 50 ms it clicks the first row only if a holder exists at position 0.
        if (openFirstItem) {
            openFirstItem = false;
            recyclerView.postDelayed(() -> {
                if (recyclerView.findViewHolderForAdapterPosition(0) != null)
                    recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            }, 50);
        }
    }

    /**
     * Each entry applies its status, closes the menu through the static field and returns focus to
     * the host's search view. The lambdas are passed in the order all, open, partial, missing,
     * closed, to match showStatusMenuDialog.
     */
    public void openStatusMenu() {
        showStatusMenuDialog(getContext(), v -> {
            updateAdapter(STATUS_ALL);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_OPEN);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_PARTIAL);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_MISSING);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_CLOSED);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        });
    }

    /**
     * Wires the five menu rows to listener1 through listener5, and the title's cancel control to
     * dismiss. The dialog is stored in the static field before it is shown, so those listeners can
     * reach it.
     */
    public static void showStatusMenuDialog(Context context, View.OnClickListener listener1, View.OnClickListener listener2,
                                            View.OnClickListener listener3, View.OnClickListener listener4, View.OnClickListener listener5) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder;
        View dialogLayout = inflater.inflate(R.layout.order_gathering_menu_dialog, null);

        dialogLayout.findViewById(R.id.menu_all_items_tv).setOnClickListener(listener1);
        dialogLayout.findViewById(R.id.menu_open_items_tv).setOnClickListener(listener2);
        dialogLayout.findViewById(R.id.menu_partial_items_tv).setOnClickListener(listener3);
        dialogLayout.findViewById(R.id.menu_missing_items_tv).setOnClickListener(listener4);
        dialogLayout.findViewById(R.id.menu_closed_items_tv).setOnClickListener(listener5);

        View title = getDialogTitle(context, R.string.possibilities);
        title.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(title);
        builder.setView(dialogLayout);

        dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width 200 and height 300, in pixels.
        dialog.getWindow().setLayout(200, 300);

        dialog.show();

    }

    /**
     * Inflates the title bar layout and sets its text from string resource t.
     */
    private static View getDialogTitle(Context context, int t) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.causes_bar, null);
        TextView title = view.findViewById(R.id.action_bar_textView_title);
        title.setText(t);
        return view;
    }



    /**
     * Returns whatever getItemInPoint gives for currentItem. Any exception, including a
     * NullPointerException before the adapter exists, becomes null, so callers must treat null as
     * having no next item.
     */
    public OrderGatheringItemEntity getNextItem(OrderGatheringItemEntity currentItem) {
        OrderGatheringItemEntity nextItem = null;
        try {
            nextItem = mAdapter.getItemInPoint(currentItem);
        } catch (Exception e) {
            nextItem = null;
        }
        return nextItem;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once with a RuntimeException.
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
        mListener = null;
    }

    public void setFirstNextItem(boolean b) {
        openFirstItem = b;
    }

    public void setItemEntities(List<OrderGatheringItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Redraws rows after lines change in place, without reapplying the filter or the sort.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemSelectionListInteractionListener {

        void onItemSelectionListInteraction(OrderGatheringItemEntity item);

        void onItemLocationBtnPressed(OrderGatheringItemEntity item);

        /**
         * Called after every status choice in the menu.
         */
        void setFocusOnSearchView();

        /**
         * Called on every list scroll with the fragment's context.
         */
        void hideKeyboard(Context context);

    }

}
