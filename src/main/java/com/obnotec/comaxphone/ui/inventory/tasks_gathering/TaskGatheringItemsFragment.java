/*
 * Shows a gathering task's items in a RecyclerView and lets the user narrow them by collection
 * state through a six-option dialog. The host activity passes the task in with setTask before the
 * view is built. onCreateView then wires the adapter and calls updateAdapter with the filter last
 * stored in OG0Activity.SELECTED_STATUS, so the choice is kept across fragment instances.
 * updateAdapter rebuilds the filtered list, sorts it by route order and hands it to the adapter,
 * and getFirstItem and getNextItem let the host walk items in that order. The adapter receives the
 * host listener, and scrolling the list asks the host to hide the keyboard.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0.OG0Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnTaskItemListInteractionListener}
 * interface.
 */
public class TaskGatheringItemsFragment extends Fragment {

    /**
     * Bundle key read in onCreate; when it is absent or at most 1, the list uses a single-column
     * linear layout.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    /**
     * One-shot flag set by setFirstNextItem; onResume clears it before simulating a tap on the
     * first row.
     */
    private boolean openFirstItem = false;

    private OnTaskItemListInteractionListener mListener;
    private RecyclerView recyclerView;
    private TaskGatheringItemListAdapter mAdapter;
    private TaskGathering taskGathering;
    /**
     * Rebuilt from scratch on each updateAdapter call.
     */
    List<TaskItem> openItems;
    /**
     * The list last handed to the adapter, sorted by route order; for STATUS_ALL it is the same
     * object that getTaskItems returns.
     */
    List<TaskItem> filtered;

    private TextView open_lines_tv;
    private TextView total_lines_tv;
    private LinearLayout lines_ll;
    /**
     * Filter codes passed to updateAdapter and saved in OG0Activity.SELECTED_STATUS; each one
     * matches an option wired in openStatusMenu.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_PARTIAL = 2;
    public static final int STATUS_MISSING = 3;
    public static final int STATUS_ALL = 4;
    public static final int STATUS_OPEN_PLUS_PARTIAL = 5;

    /**
     * Static, so every instance shares one dialog slot; showStatusMenuDialog replaces it on each
     * call, and the menu listeners dismiss whatever it holds.
     */
    static Dialog dialog;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TaskGatheringItemsFragment() {
    }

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

        // Any scroll asks the host to hide the keyboard; the null check covers scrolls that arrive
        // after onDetach has cleared the listener.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (mListener != null) {
                mListener.hideKeyboard(getContext());
            }
        });


        // taskGathering must already be set through setTask, or this throws; the second label is
        // overwritten by updateAdapter below with the count of touched items.
        total_lines_tv.setText(taskGathering.getTaskItems().size() + " שורות ");
        open_lines_tv.setText(taskGathering.getTaskItems().size() + " לוקטו ");
        // Tapping the counters row opens the filter dialog.
        lines_ll.setOnClickListener(v -> openStatusMenu());

        // Set the adapter
        Context context = view.getContext();
        // Replaces the linear manager set above when more than one column was requested.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        mAdapter = new TaskGatheringItemListAdapter(getContext(), taskGathering.taskItems, mListener);
        recyclerView.setAdapter(mAdapter);
        // Reapplies the last chosen filter, which is kept in a static field of OG0Activity rather
        // than in this fragment.
        updateAdapter(OG0Activity.SELECTED_STATUS);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (openFirstItem) {
            openFirstItem = false;
            // The 50 ms delay gives the list time to bind its first row; if row 0 still has no
            // view holder, no tap happens and the flag stays cleared.
            recyclerView.postDelayed(() -> {
                if (recyclerView.findViewHolderForAdapterPosition(0) != null) {
                    recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                }
            }, 50);
        }

    }

    /**
     * Each option re-filters with its status code and then closes the dialog through the shared
     * static field.
     */
    public void openStatusMenu() {
        showStatusMenuDialog(
                getContext(),
                view -> {
                    updateAdapter(STATUS_ALL);
                    dialog.dismiss();
                },
                view -> {
                    updateAdapter(STATUS_OPEN);
                    dialog.dismiss();
                },
                view -> {
                    updateAdapter(STATUS_PARTIAL);
                    dialog.dismiss();
                },
                view -> {
                    updateAdapter(STATUS_MISSING);
                    dialog.dismiss();
                },
                view -> {
                    updateAdapter(STATUS_CLOSED);
                    dialog.dismiss();
                },
                view -> {
                    updateAdapter(STATUS_OPEN_PLUS_PARTIAL);
                    dialog.dismiss();
                });
    }

    /**
     * A null result means the search was cleared, so the saved filter is reapplied; otherwise the
     * results replace the list as given, unsorted and without updating the counter label.
     */
    public boolean showSearchResult(List<TaskItem> search_result) {
        //Search Results
        if (search_result == null) {
            updateAdapter(OG0Activity.SELECTED_STATUS);
            return false;
        }

        mAdapter.setItemList(search_result);

        return false;
    }

    /**
     * Rebuilds filtered for the given status and saves that status as the shared selection. For
     * qty 5: collected 0 with status 0 is open; collected 2 with status 0 is partial and also
     * open-plus-partial; collected 5 is closed whatever its status; any non-zero status counts as
     * missing.
     */
    public void updateAdapter(int status) {
        // A task with no item list leaves the previous filter, label and saved selection
        // untouched.
        if (taskGathering.getTaskItems() == null) return;

        openItems = new ArrayList<>();
        filtered = new ArrayList<>();
        List<TaskItem> non_open_items = new ArrayList<>();
        OG0Activity.SELECTED_STATUS = status;
        switch (OG0Activity.SELECTED_STATUS) {
            case STATUS_OPEN:
                for (TaskItem taskItem : taskGathering.getTaskItems()) {
                    // An item is open only while nothing is collected and its status is still 0;
                    // anything else is counted as touched.
                    if (taskItem.getCollectedQty() > 0 || taskItem.getStatus() != 0) {
                        non_open_items.add(taskItem);
                        continue;
                    }
                    openItems.add(taskItem);
                }
                filtered = openItems;
                break;

            case STATUS_CLOSED:
                for (TaskItem taskItem : taskGathering.getTaskItems()) {
                    if (taskItem.getCollectedQty() > 0 || taskItem.getStatus() != 0) {
                        non_open_items.add(taskItem);
                    } else {
                        openItems.add(taskItem);
                    }
                    // Closed is judged by quantity alone, so an item with a non-zero status whose
                    // collected quantity reaches qty shows here as well as under missing.
                    if (taskItem.getCollectedQty() >= taskItem.getQty()) {
                        filtered.add(taskItem);
                    }
                }
                break;

            case STATUS_PARTIAL:
                for (TaskItem taskItem : taskGathering.getTaskItems()) {
                    if (taskItem.getCollectedQty() > 0 || taskItem.getStatus() != 0) {
                        non_open_items.add(taskItem);
                    } else {
                        openItems.add(taskItem);
                    }
                    // Partial needs some but not all of qty collected and status still 0; qty 5
                    // with 2 collected qualifies, with 5 collected it does not.
                    if (taskItem.getCollectedQty() > 0 && taskItem.getCollectedQty() < taskItem.getQty() && taskItem.getStatus() == 0) {
                        filtered.add(taskItem);
                    }
                }
                break;

            case STATUS_MISSING:
                for (TaskItem taskItem : taskGathering.getTaskItems()) {
                    if (taskItem.getCollectedQty() > 0 || taskItem.getStatus() != 0) {
                        non_open_items.add(taskItem);
                    } else {
                        openItems.add(taskItem);
                    }
                    if (taskItem.getStatus() != 0) {
                        filtered.add(taskItem);
                    }
                }
                break;

            case STATUS_OPEN_PLUS_PARTIAL:
                for (TaskItem taskItem : taskGathering.getTaskItems()) {
                    if (taskItem.getCollectedQty() > 0 || taskItem.getStatus() != 0) {
                        non_open_items.add(taskItem);
                    }
                    // Keeps every status-0 item still short of qty, so with qty 5 both 0 and 2
                    // collected are kept and 5 is not.
                    if (taskItem.getCollectedQty() < taskItem.getQty()) {
                        if (taskItem.getStatus() == 0) {
                            filtered.add(taskItem);
                        }
                    }
                    if (taskItem.getCollectedQty() == 0) {
                        openItems.add(taskItem);
                    }
                }
                break;

            case STATUS_ALL:
                for (TaskItem taskItem : taskGathering.getTaskItems()) {
                    if (taskItem.getCollectedQty() > 0 || taskItem.getStatus() != 0) {
                        non_open_items.add(taskItem);
                        continue;
                    }
                    openItems.add(taskItem);
                }
                // Shows the task's own list, so the sort below reorders that list object itself.
                filtered = taskGathering.getTaskItems();
                break;
        }
        // Sorts by orderRoute ascending; Collections.sort is stable, so items with an equal route
        // keep their relative order.
        Collections.sort(filtered);
        // If the view is not created yet, the failure is swallowed and only the label and adapter
        // update are skipped.
        try {
            // The counter shows how many items have a collected quantity or a non-zero status,
            // whichever filter is active.
            open_lines_tv.setText((non_open_items.size() ) + " לוקטו ");
            mAdapter.setItemList(filtered);

        } catch (Exception e) {
        }
    }
    /**
     * Returns the list from the last updateAdapter call, or null if none has run.
     */
    public List<TaskItem> getFilteredItems() {
        return filtered;
    }

    /**
     * Builds and shows the filter menu with each listener bound to its option row, and forces the
     * open-plus-partial row visible. The dialog is stored in the static field before it is shown,
     * so the listeners can dismiss it.
     */
    public static void showStatusMenuDialog(Context context, View.OnClickListener allItemsListener,
                                            View.OnClickListener openItemsListener,
                                            View.OnClickListener partialItemsListener,
                                            View.OnClickListener missingItemsListener,
                                            View.OnClickListener closedItemsListener,
                                            View.OnClickListener openPlusPartialItemsListener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.order_gathering_menu_dialog, null);
        view.findViewById(R.id.menu_all_items_tv).setOnClickListener(allItemsListener);
        view.findViewById(R.id.menu_open_items_tv).setOnClickListener(openItemsListener);
        view.findViewById(R.id.menu_partial_items_tv).setOnClickListener(partialItemsListener);
        view.findViewById(R.id.menu_missing_items_tv).setOnClickListener(missingItemsListener);
        view.findViewById(R.id.menu_closed_items_tv).setOnClickListener(closedItemsListener);
        view.findViewById(R.id.menu_open_plus_partial_items_tv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.menu_open_plus_partial_items_tv).setOnClickListener(openPlusPartialItemsListener);

        View title_view = getDialogTitle(context, R.string.possibilities);
        // Dismisses through the static field, which is assigned below before the dialog can be
        // shown.
        title_view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(title_view);
        builder.setView(view);
        dialog = builder.create();
        dialog.requestWindowFeature(1);
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    /**
     * Inflates the title bar layout and sets its title from the given string resource.
     */
    private static View getDialogTitle(Context context, int resId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View title_view = inflater.inflate(R.layout.causes_bar, null);

        ((TextView) title_view.findViewById(R.id.action_bar_textView_title)).setText(resId);
        return title_view;
    }

    /**
     * Returns the adapter's getItemInPoint result for t, or null if that call throws, for example
     * when the view and so the adapter do not exist yet.
     */
    public TaskItem getNextItem(TaskItem t) {
        TaskItem taskItem = null;
        try {
            taskItem = mAdapter.getItemInPoint(t);
        } catch (Exception e) {
        }
        return taskItem;
    }

    /**
     * Switches the shared filter to STATUS_OPEN as a side effect, then returns the open item with
     * the lowest route order, or null when no item is open or an exception is thrown.
     */
    public TaskItem getFirstItem() {
        try {
            updateAdapter(TaskGatheringItemsFragment.STATUS_OPEN);

            if (!filtered.isEmpty()) {
                return filtered.get(0);
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface; attaching to any other context fails at
        // once.
        if (context instanceof OnTaskItemListInteractionListener) {
            mListener = (OnTaskItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the menu so the static dialog does not outlive this view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the scroll listener stops calling into a detached host.
        mListener = null;
    }

    /**
     * Requests a one-time tap on the first row at the next onResume.
     */
    public void setFirstNextItem(boolean openFirstItem) {
        this.openFirstItem = openFirstItem;
    }

    /**
     * Must be called before the view is created, because onCreateView and updateAdapter read the
     * task without a null check.
     */
    public void setTask(TaskGathering taskGathering) {
        this.taskGathering = taskGathering;
    }

    /**
     * Redraws rows after items were changed in place; it neither re-filters nor re-sorts, and it
     * throws if the view was never created.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnTaskItemListInteractionListener {
        void onItemSelectionListInteraction(TaskItem t);

        void hideKeyboard(Context context);
    }
}
