/*
 * Shows the items of a multi-order gathering and lets the user filter them by collection state
 * from a popup menu. The host activity must implement the listener interface, which onAttach
 * enforces, and should call setItemEntities before the view is created. onCreateView builds the
 * adapter over that list and applies the filter kept in OG0Activity.SELECTED_STATUS. updateAdapter
 * rebuilds a filtered, sorted list for the adapter and refreshes the collected-lines count. Both
 * the menu and the search path call into it. The filter lives in that shared static field, so it
 * survives view recreation and is shared with that activity.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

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
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0.OG0Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */
public class MOGItemsFragment extends Fragment {
    /**
     * Filter codes passed to updateAdapter and stored in OG0Activity.SELECTED_STATUS; each has its
     * own case in the switch there.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_PARTIAL = 2;
    public static final int STATUS_MISSING = 3;
    public static final int STATUS_ALL = 4;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in onCreate; a value above 1 gives a grid with that many columns,
     * otherwise a single-column list.
     */
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private MOGItemListAdapter mAdapter;
    /**
     * The full, unfiltered item list; every filtered view is derived from it, and setItemEntities
     * replaces it.
     */
    private List<OrderGatheringItemEntity> mItemEntities = new ArrayList<>();
    private LinearLayout lines_ll;
    private TextView open_lines_tv;
    private TextView total_lines_tv;
    /**
     * Copied into the adapter only in onCreateView, so it must be set before the view is created
     * to take effect.
     */
    boolean showStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Both header labels start at the full count; updateAdapter, called a few lines below,
        // then overwrites open_lines_tv with the count of touched lines.
        total_lines_tv.setText(mItemEntities.size() + " שורות ");
        open_lines_tv.setText(mItemEntities.size() + " לוקטו ");

        lines_ll.setOnClickListener((View v) -> openStatusMenu());
        Context context = view.getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // The adapter starts on the full list; the updateAdapter call right after swaps in the
        // filtered one for the stored status.
        mAdapter = new MOGItemListAdapter(getContext(), mItemEntities, mListener, showStore);
        recyclerView.setAdapter(mAdapter);
        updateAdapter(OG0Activity.SELECTED_STATUS);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The dialog is static, so it is dismissed and cleared here to keep it from outliving this
        // view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Each menu entry applies its filter and then closes the dialog held in the static field.
     */
    public void openStatusMenu() {

        showStatusMenuDialog(getContext(),
                v -> {
                    updateAdapter(STATUS_ALL);
                    dialog.dismiss();
                },
                v -> {
                    updateAdapter(STATUS_OPEN);
                    dialog.dismiss();
                },
                v -> {
                    updateAdapter(STATUS_PARTIAL);
                    dialog.dismiss();
                },
                v -> {
                    updateAdapter(STATUS_MISSING);
                    dialog.dismiss();
                },
                v -> {
                    updateAdapter(STATUS_CLOSED);
                    dialog.dismiss();
                });
    }

    /**
     * A null search result restores the current filter and returns false. Otherwise the full list,
     * not the filtered one, is searched by order line code, and the first match is reported with
     * fromSearch true. It returns true only when a listener is attached.
     */
    public boolean showSearchResult(OrderGatheringItemEntity i) {
        if (i == null) {
            updateAdapter(OG0Activity.SELECTED_STATUS);
            return false;
        }
        for (OrderGatheringItemEntity item : mItemEntities) {
            if (item.getOrderLineC().equals(i.getOrderLineC())) {
                if (null != mListener) {
                    mListener.onItemSelectionListInteraction(item, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In every case an item counts toward the header when collected is above 0 or status is
     * nonzero. Example, as collected/ordered and status: 0/3 s0, 2/5 s0, 5/5 s0, 0/4 s1. That
     * gives a count of 3. ALL shows 4 items, OPEN the 0/3 one, PARTIAL 2/5, MISSING 0/4 and CLOSED
     * 5/5. A status matching no case leaves the list empty.
     */
    public void updateAdapter(int status) {
        if (mItemEntities == null) {
            return;
        }

        List<OrderGatheringItemEntity> newList = new ArrayList<>();
        List<OrderGatheringItemEntity> counter_list = new ArrayList<>();
        List<OrderGatheringItemEntity> full_list = new ArrayList<>();
        // The status is stored before any filtering, so it is kept even if the view update below
        // fails.
        OG0Activity.SELECTED_STATUS=status;
        switch (OG0Activity.SELECTED_STATUS) {
            case STATUS_ALL: {
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if (item.getCollectedQuantity() > 0 || item.getStatusItem() != 0) {
                        counter_list.add(item);
                    }
                }
                // ALL hands over mItemEntities itself, so the sort below reorders the full list in
                // place; the other filters sort a fresh list.
                newList = mItemEntities;
                break;
            }
            case STATUS_OPEN: {
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if ((item.getCollectedQuantity() > 0) || item.getStatusItem() != 0) {
                        counter_list.add(item);
                        continue;
                    }
                    full_list.add(item);
                }
                newList = full_list;
                break;
            }
            case STATUS_PARTIAL: {
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if ((item.getCollectedQuantity() > 0) || item.getStatusItem() != 0) {
                        counter_list.add(item);
                    }
                    // Partial excludes lines with a nonzero status and lines already fully
                    // collected, matching the red rule in the adapter.
                    if (item.getCollectedQuantity() > 0 && item.getCollectedQuantity() < item.getQuantityInOrder() && item.getStatusItem() == 0) {
                        newList.add(item);
                    }
                }
                break;
            }
            case STATUS_MISSING: {
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if ((item.getCollectedQuantity() > 0) || item.getStatusItem() != 0) {
                        counter_list.add(item);
                    }
                    if (item.getStatusItem() != 0) {
                        newList.add(item);
                    }
                }
                break;
            }
            case STATUS_CLOSED: {
                for (OrderGatheringItemEntity item : mItemEntities) {
                    if ((item.getCollectedQuantity() > 0) || item.getStatusItem() != 0) {
                        counter_list.add(item);
                    }
                    // Closed ignores the status and uses only collected against ordered, matching
                    // the green rule in the adapter.
                    if (item.getCollectedQuantity() >= item.getQuantityInOrder()) {
                        newList.add(item);
                    }
                }
                break;
            }
        }

        try {

            open_lines_tv.setText(String.valueOf(counter_list.size()) + " לוקטו ");
            // The sort uses the entity's natural ordering. If this runs before onCreateView, the
            // views and adapter are still null and the exception is swallowed.
            Collections.sort(newList);
            mAdapter.setItemList(newList);
        } catch (Exception e) {

        }
    }

    /**
     * Shared by all instances; the menu entries and the cancel button dismiss whatever dialog is
     * stored here, so only the latest menu is reachable.
     */
    static Dialog dialog;

    /**
     * Inflates the menu layout, wires the five entries to the given listeners and adds a custom
     * title bar with a cancel button. It then sizes the window to 200 by 300 pixels and shows it.
     */
    public static void showStatusMenuDialog(Context context, View.OnClickListener allClickListener, View.OnClickListener openClickListener, View.OnClickListener partialClickListener, View.OnClickListener missingClickListener, View.OnClickListener closeClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_gathering_menu_dialog, null);

        view.findViewById(R.id.menu_all_items_tv).setOnClickListener(allClickListener);
        view.findViewById(R.id.menu_open_items_tv).setOnClickListener(openClickListener);
        view.findViewById(R.id.menu_partial_items_tv).setOnClickListener(partialClickListener);
        view.findViewById(R.id.menu_missing_items_tv).setOnClickListener(missingClickListener);
        view.findViewById(R.id.menu_closed_items_tv).setOnClickListener(closeClickListener);

        View dialogTitle = getDialogTitle(context, R.string.possibilities);
        dialogTitle.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(dialogTitle);
        builder.setView(view);


        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    /**
     * Builds the dialog title from the causes_bar layout, with its text taken from the given
     * string resource.
     */
    private static View getDialogTitle(Context context, int id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.causes_bar, null);
        TextView tv = view.findViewById(R.id.action_bar_textView_title);
        tv.setText(id);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, when a click would need the callback.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the fragment's reference is cleared; the adapter keeps the listener it received
        // when it was built.
        mListener = null;
    }

    /**
     * Stores the list reference and flag only, with no filtering or redraw; when called after the
     * view exists, updateAdapter must run for the change to show.
     */
    public void setItemEntities(List<OrderGatheringItemEntity> itemEntities, boolean showStore) {
        mItemEntities = itemEntities;
        this.showStore = showStore;
    }

    /**
     * Redraws the current filtered list without filtering again, so an item whose state changed
     * stays visible until updateAdapter runs.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * fromSearch is false for a row click from the adapter and true for a hit from
     * showSearchResult.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(OrderGatheringItemEntity item, boolean fromSearch);

        void hideKeyboard(Context context);
    }

}
