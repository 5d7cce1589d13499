/*
 * Runs a picking task as a series of screens that swap in and out of one fragment container, from
 * choosing task parameters through collecting each item to closing the task on the server. The
 * toolbar's Next and Cancel buttons call onNextPressed and onBackPressed, which check in a fixed
 * order which fragment is visible to decide the next screen. Fragments report back through the
 * listener interfaces the class implements. Every screen shares the taskGathering object and the
 * fragment fields. Each network call shows waitDialog first and dismisses it in its callback.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements each fragment's listener interface so that fragments hand user actions back here,
 * where navigation and server calls happen.
 */
public class TasksGatheringActivity extends BaseActivity  implements TasksGatheringFirstFragment.OnTaskSelectionListInteractionListener,
        TasksSelectorFragment.OnTaskInteractionListener,
        TaskGatheringItemsFragment.OnTaskItemListInteractionListener, TaskGatheringItemDataFragment.onITaskGatheringItemInteractionListener,
        LocationListFragment.ILocationListAdapterListener {

    /**
     * Assigned in onCreate before the first replaceFragment call. Every screen change goes through
     * it.
     */
    private FragmentManager mFragmentManager;
    protected View toolbarCancel;
    protected TextView toolbarTitle;
    /**
     * Its visibility is switched per screen, and clicking it, by hand or through performClick,
     * runs onNextPressed.
     */
    protected View toolbarNext;

    protected SearchView search_view;
    /**
     * The text field inside search_view, found by the platform id in setupSearchView. hideKeyboard
     * uses its window token.
     */
    protected EditText searchEditText;

    /**
     * Created once in showFirstFragment and reused when returning from the task selector or after
     * leaving a task, so whatever was entered in it is kept.
     */
    private TasksGatheringFirstFragment firstFragment;
    private TaskGatheringItemsFragment itemsFragment;
    private TaskGatheringItemDataFragment itemDataFragment;
    private LocationListFragment locationListFragment;
    private TaskGatheringSubmissionFragment submissionFragment;
    private TasksSelectorFragment tasksSelectorFragment;
    /**
     * Set only by firstFragment.checkData in onNextPressed, and null before that. The item
     * download, location lookups and closing all read it.
     */
    TaskGathering taskGathering;

    WaitDialog waitDialog;

    /**
     * Builds an explicit intent for this activity. closeGathering's getIntent() call with no
     * arguments is Activity's own method, not this one.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TasksGatheringActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the toolbar and search setup look up their views, and
        // showFirstFragment needs toolbarNext, so these steps run in this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_toolbat_search);
        mFragmentManager = getSupportFragmentManager();
        waitDialog = new WaitDialog(this);
        initialToolBarSetup();
        setupSearchView();
        showFirstFragment();
    }

    private void showFirstFragment() {
        firstFragment = new TasksGatheringFirstFragment();
        replaceFragment(firstFragment);
        toolbarNext.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClickLoadTasksListInteraction(long bid) {
        waitDialog.show();

        getNetworkManager().getTaskListToLikut(bid, new IRequestResultListener<List<TaskGathering>>() {
            @Override
            public void onSuccess(List<TaskGathering> tasks) {
                waitDialog.dismiss();
                if (tasks.size() == 0) {
                    MessageDialog.showDialog(TasksGatheringActivity.this, "אין משימות לליקוט");
                    return;
                }
                tasksSelectorFragment = new TasksSelectorFragment();
                tasksSelectorFragment.setSelectionList(tasks);
                replaceFragment(tasksSelectorFragment);
                toolbarNext.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                MessageDialog.showDialog(TasksGatheringActivity.this, R.string.server_error);
            }
        });

    }

    @Override
    public void onTaskSelected(TaskGathering task) {
        firstFragment.setTask(task);
        replaceFragment(firstFragment);
        toolbarNext.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads the rows of the current area and task. The reply must hold a "Params" object and a
     * "Table" array. getJSONObject and getJSONArray throw when a key is missing, which ends in the
     * catch and shows the server error.
     */
    private void getItemTasksFromServer() {
        waitDialog.show();
        getNetworkManager().getItemTaskList(taskGathering.area, taskGathering.task, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject js) {
                waitDialog.dismiss();

                if (js == null) {
                    MessageDialog.showDialog(TasksGatheringActivity.this, R.string.server_error);
                    return;
                }
                try {
                    JSONObject params = js.getJSONObject("Params");
                    // Wave and document type fall back to 0 when Params lacks them. The document
                    // type is later passed to each item data screen.
                    taskGathering.wave = params.optLong("Likut_Waves", 0L);
                    taskGathering.setDocType(params.optInt("DocType", 0));
                    JSONArray tasksJs = js.getJSONArray("Table");

                    if (tasksJs == null || tasksJs.length() == 0) {
                        // With no rows, the server's MsgError text is shown if present, otherwise
                        // a fixed message.
                        String err = params.optString("MsgError", "אין שורות במשימה לליקוט");
                        MessageDialog.showDialog(TasksGatheringActivity.this, err);
                    } else {
                        List<TaskItem> items = new ArrayList<>();
                        for (int x = 0; x < tasksJs.length(); x++) {
                            // Each row is parsed together with the task number into a TaskItem.
                            TaskItem item = TaskItem.fromJson(taskGathering.task, tasksJs.getJSONObject(x));
                            items.add(item);
                        }
                        taskGathering.setTaskItems(items);
                        itemsFragment = new TaskGatheringItemsFragment();
                        itemsFragment.setTask(taskGathering);
                        // Flags the new list screen to start from its first open item. The title
                        // then shows the wave and task numbers.
                        itemsFragment.setFirstNextItem(true);
                        replaceFragment(itemsFragment);
                        toolbarTitle.setText("גל: " + taskGathering.getWave() + " משימה: " + taskGathering.getTask());
                        search_view.setVisibility(View.VISIBLE);
                    }

                } catch (Exception je) {
                    MessageDialog.showDialog(TasksGatheringActivity.this, R.string.server_error);
                }

            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                MessageDialog.showDialog(TasksGatheringActivity.this, R.string.server_error);
            }
        });

    }

    @Override
    public void onItemSelectionListInteraction(TaskItem item) {
        itemDataFragment = new TaskGatheringItemDataFragment();
        itemDataFragment.setItemEntity(item, taskGathering.getDocType());
        replaceFragment(itemDataFragment);
        search_view.setVisibility(View.GONE);
    }

    @Override
    public void showItemLocationsFragment(Long itemC, final String itemName, final String barcode) {
        waitDialog.show();

        getNetworkManager().getLocationsForItem(Cache.getInstance().getWarehouse().getBranchC(),
                itemC, "TaskLikut", taskGathering.area, false,
                new IRequestResultListener<List<ItemLocation>>() {
                    @Override
                    public void onSuccess(List<ItemLocation> result) {
                        showLocationFragmrnt(result, itemName, barcode);
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error, String errorMessage) {
                        if (errorMessage.equals("notConnected"))
                            runOnUiThread(() -> MessageDialog.showDialog(TasksGatheringActivity.this,
                                    R.string.not_connected));
                        else
                            runOnUiThread(() -> Toast.makeText(TasksGatheringActivity.this, R.string.error,
                                    Toast.LENGTH_SHORT).show());
                        waitDialog.dismiss();
                    }
                });
    }

    @Override
    public void onNoInInventoryBtnClick(TaskItem item) {
        waitDialog.show();
        getNetworkManager().checkLocationForStocktaking(item);
        getNetworkManager().getLocationsForItem(Cache.getInstance().getWarehouse().getBranchC(),
                item.itemC, "TaskLikut", taskGathering.area, false,
                new IRequestResultListener<List<ItemLocation>>() {
                    @Override
                    public void onSuccess(List<ItemLocation> result) {

                        List<ItemLocation> locationList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            // A location whose line, column and level equal the item's current
                            // ones is appended to the item's comma-separated no-stock list, so it
                            // is excluded right away.
                            if (result.get(i).getLine().equals(item.getLocationLine())
                                    && result.get(i).getColumn().equals(item.getLocationColumn())
                                    && result.get(i).getLevel().equals(item.getLocationHeight())) {
                                item.setNoInventoryLocationList(item.getNoInventoryLocationList() + "," + result.get(i).getLocationC());
                            }
                            // Wrapping with commas keeps ids from matching inside other ids. With
                            // the list ",5,19", the string ",5,19," contains ",19," but not ",9,",
                            // so location 9 is still kept.
                            if (!(item.getNoInventoryLocationList() + ",").contains("," + result.get(i).getLocationC() + ",")) {
                                locationList.add(result.get(i));
                            }
                        }
                        // Any remaining locations are candidates, and the one with the lowest
                        // route order becomes the item's new location.
                        if (locationList.size() > 0) {

                            // Compares route orders in ascending order. Collections.sort is
                            // stable, so locations with equal routes keep their server order.
                            Collections.sort(locationList, (o1, o2) -> {
                                Integer route1 = o1.getOrderRoute();
                                Integer route2 = o2.getOrderRoute();
                                if (route1 > route2) {
                                    return 1;
                                } else if (route1 < route2) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            });
                            item.setLocationLine(locationList.get(0).getLine());
                            item.setLocationColumn(locationList.get(0).getColumn());
                            item.setLocationHeight(locationList.get(0).getLevel());
                            item.setOrderRoute(locationList.get(0).getOrderRoute());
                            // Re-sorts the task items using TaskItem's own ordering, because the
                            // moved item's route order just changed. The list screen's first open
                            // item is then opened, or the list is rebuilt if there is none.
                            Collections.sort(taskGathering.getTaskItems());
                            TaskItem nextItem = itemsFragment.getFirstItem();
                            if (nextItem != null) {
                                onItemSelectionListInteraction(nextItem);
                            } else {
                                itemsFragment = new TaskGatheringItemsFragment();
                                itemsFragment.setTask(taskGathering);
                                replaceFragment(itemsFragment);
                                search_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no location left, the item is marked as not in stock and Next
                            // is clicked. In checkItemData, that flag skips the quantity and
                            // barcode checks.
                            itemDataFragment.setNoInInventory(true);
                            performClick();
                        }
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error, String errorMessage) {
                        if (errorMessage.equals("notConnected"))
                            runOnUiThread(() -> MessageDialog.showDialog(TasksGatheringActivity.this,
                                    R.string.not_connected));
                        else
                            runOnUiThread(() -> Toast.makeText(TasksGatheringActivity.this, R.string.error,
                                    Toast.LENGTH_SHORT).show());
                        waitDialog.dismiss();
                    }
                });
    }

    @Override
    public void onLocationSelected(ItemLocation selectedLocation) {
        itemDataFragment.changeLocation(selectedLocation);
        replaceFragment(itemDataFragment);
        toolbarNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    /**
     * Shows the fetched locations for the item, labelled with its name and barcode.
     */
    private void showLocationFragmrnt(List<ItemLocation> entities, final String itemName, final String barcode) {
        locationListFragment = new LocationListFragment();
        locationListFragment.setItemDetails(itemName, barcode);
        locationListFragment.setLocationEntities(entities, true);
        replaceFragment(locationListFragment);
    }

    /**
     * Runs when Next is pressed on the item data screen. Unless the item is marked as not in
     * stock, a quantity of zero is refused, which also resets the fragment's back-pressed flag,
     * and a barcode mismatch is refused.
     */
    public void checkItemData() {
        TaskItem item = itemDataFragment.getmItemEntity();
        if (!itemDataFragment.isNoInInventory()) {
            if (itemDataFragment.getCollectedQuantity() == 0) {
                Utils.showAlert(this, R.string.enter_quantity);
                itemDataFragment.setBackPressed(false);
                return;
            }
            if (!itemDataFragment.checkBarcode()) {
                Utils.showAlert(this, R.string.wrong_barcode);
                return;
            }
        }
        // If some quantity was already collected, the user chooses. OPT2 adds to it, OPT3 cancels,
        // and any other option replaces it. With 3 already collected and 2 entered, adding gives 5
        // and replacing gives 2.
        if (item.getCollectedQty() > 0) {
            ThreeOptDialog.showThreeOptDialog(this, "פריט כבר קיים בליקוט בכמות "
                    + item.getCollectedQty().toString() + ", \n מה לבצע ?", R.string.change_qty, R.string.add_qty,
                    R.string.cancel, 0.4, (dialog, opt) -> {
                        Double qty = itemDataFragment.getCollectedQuantity();
                        if (opt == ThreeOptDialog.OPT2) {
                            qty += item.getCollectedQty();
                        } else if (opt == ThreeOptDialog.OPT3) {
                            waitDialog.dismiss();
                            return;
                        }
                        qtyValidation(item, qty);
                    });
        } else {
            // Here the collected quantity is not positive, so the entered quantity plus that
            // amount is checked.
            qtyValidation(item, itemDataFragment.getCollectedQuantity() + item.getCollectedQty());
        }


    }

    /**
     * Refuses totals above 99999 and totals above the task quantity. A total below the task
     * quantity needs a yes to continue, unless the item is marked as not in stock. With a task
     * quantity of 10, entering 7 asks first and entering 10 saves at once.
     */
    private void qtyValidation(TaskItem item, Double qty) {
        if (qty > 99999) {
            Utils.showAlert(TasksGatheringActivity.this, R.string.alert, "כמות גבוהה מהמותר");
            return;
        }
        if (qty > item.getQty()) {
            MessageDialog.showDialog(this, R.string.qty_bigger_then_task);
            return;
        } else if (!itemDataFragment.isNoInInventory() && qty < item.getQty()) {
            YesNoDialog.showYesNoDialog(this, R.string.qty_smaller_then_task, (dialog, opt) -> {
                if (opt) {
                    updateItemData(item, qty);
                }
            });
            return;
        }
        updateItemData(item, qty);
    }

    /**
     * Sends the server only the change since the last submission. With 3 submitted and 5 now, it
     * sends 2.
     */
    public void updateItemData(TaskItem item, Double currentqty) {
        waitDialog.show();
        getNetworkManager().SyncTaskItemQty(item.getTaskLineC(), (currentqty - item.getSubmitedQty()),
                new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        waitDialog.dismiss();
                        // Only after the server accepts are both the collected and submitted
                        // quantities set to the new total. The status becomes 1 for not in stock
                        // and 0 otherwise.
                        item.setCollectedQty(currentqty);
                        item.setSubmitedQty(item.getCollectedQty());
                        item.setStatus(itemDataFragment.isNoInInventory() ? 1 : 0);
                        // Moves on to the item after this one in the list screen's order. When
                        // none is left, the list screen is rebuilt and search is shown again.
                        TaskItem nextItem = itemsFragment.getNextItem(item);
                        if (nextItem != null) {
                            onItemSelectionListInteraction(nextItem);
                        } else {
                            itemsFragment = new TaskGatheringItemsFragment();
                            itemsFragment.setTask(taskGathering);
                            replaceFragment(itemsFragment);
                            search_view.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable error, String errorMessage) {
                        waitDialog.dismiss();
                        // Shows the server's own error text, and the item's quantities stay
                        // unchanged.
                        MessageDialog.showDialog(TasksGatheringActivity.this, errorMessage);
                    }
                });


    }

    /**
     * Closes the task on the server. With finish true, this is the end of the task. With false, it
     * is leaving the task from the item list.
     */
    private void closeGathering(boolean finish) {
        waitDialog.show();
        getNetworkManager().closeTaskLikut(taskGathering, finish,
                new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        waitDialog.dismiss();
                        if (finish) {
                            YesNoDialog.showYesNoDialog(TasksGatheringActivity.this,
                                    R.string.finish_order_successfully, R.string.new_, R.string.exit,
                                    (dialog, opt) -> {
                                        // Both choices close the activity. The "new" choice also
                                        // starts it again with the intent that launched it.
                                        finish();
                                        if (opt) {
                                            finish();
                                            startActivity(getIntent());
                                        }
                                    });
                        } else {
                            // After leaving a task, returns to the reused first screen and resets
                            // the toolbar and search to their starting state.
                            replaceFragment(firstFragment);
                            toolbarNext.setVisibility(View.VISIBLE);
                            toolbarTitle.setText(R.string.tasks_gathering);
                            search_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorMessage) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(TasksGatheringActivity.this, R.string.server_error);
                    }
                });
    }

    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    @Override
    public void onBackPressed() {
        if (itemsFragment != null && itemsFragment.isVisible()) {
            // Leaving the item list first needs confirmation, then closes the task on the server
            // without finishing it.
            YesNoDialog.showYesNoDialog(TasksGatheringActivity.this, R.string.exit_task,
                    (dialog, opt) -> {
                        if (opt) {
                            closeGathering(false);
                        }
                    });
            return;
        }
        if (tasksSelectorFragment != null && tasksSelectorFragment.isVisible()) {
            replaceFragment(firstFragment);
            toolbarNext.setVisibility(View.VISIBLE);
            toolbarTitle.setText(R.string.tasks_gathering);
            search_view.setVisibility(View.GONE);
            return;
        }
        if (locationListFragment != null && locationListFragment.isVisible()) {
            replaceFragment(itemDataFragment);
            toolbarNext.setVisibility(View.VISIBLE);
            return;
        }
        // Both the item data screen and the submission screen return to the item list. That uses
        // the itemsFragment field, which updateItemData and onNoInInventoryBtnClick may have
        // replaced.
        if (itemDataFragment != null && itemDataFragment.isVisible()) {
            replaceFragment(itemsFragment);
            search_view.setVisibility(View.VISIBLE);
            return;
        }
        if (submissionFragment != null && submissionFragment.isVisible()) {
            replaceFragment(itemsFragment);
            search_view.setVisibility(View.VISIBLE);
            return;
        }
        finish();
    }

    /**
     * Advances the flow based on which fragment is visible, checked in order.
     */
    public void onNextPressed() {
        if (firstFragment != null && firstFragment.isVisible()) {
            // checkData returns null when the entered parameters are not valid, and then nothing
            // happens.
            taskGathering = firstFragment.checkData();
            if (taskGathering == null)
                return;
            getItemTasksFromServer();

            return;
        }
        if (itemDataFragment != null && itemDataFragment.isVisible()) {
            checkItemData();
            return;
        }
        if (itemsFragment != null && itemsFragment.isVisible()) {
            // Submission is blocked while the list screen still reports open items.
            if (itemsFragment.openItems.size() > 0) {
                MessageDialog.showDialog(this, "יש שורות פתוחות שטרם לוקטו");
                return;
            }
            submissionFragment = new TaskGatheringSubmissionFragment();
            submissionFragment.setTaskGathering(taskGathering);
            replaceFragment(submissionFragment);
            search_view.setVisibility(View.GONE);
            return;
        }
        if (submissionFragment != null && submissionFragment.isVisible()) {
            // On the submission screen, a yes closes the task as finished.
            YesNoDialog.showYesNoDialog(TasksGatheringActivity.this, R.string.finish_task_gathering,
                    (dialog, opt) -> {
                        if (opt) {
                            closeGathering(true);
                        }
                    });
        }
    }

    /*    Toolbar Stuff
     *******************************************************************************************************************
     */
    private void setupToolbar() {
        // Looks up the toolbar and its title, cancel and next views from the layout. These must
        // run before any visibility or title change.
        Toolbar mToolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Connects Cancel to onBackPressed and Next to onNextPressed. Both then decide what to do from
     * the visible fragment.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.tasks_gathering);
        toolbarNext.setVisibility(View.VISIBLE);
        toolbarCancel.setOnClickListener(view -> onBackPressed());
        toolbarNext.setOnClickListener(view -> onNextPressed());
    }

    /**
     * The search view starts hidden and is shown only with the item list.
     */
    private void setupSearchView() {
        search_view = findViewById(R.id.searchView);
        search_view.setIconifiedByDefault(false);
        search_view.setVisibility(View.GONE);
        search_view.setQueryHint("סרוק / הקש ברקוד");
        // Finds the platform's internal text field of the SearchView by its resource name, so its
        // text size and input type can be set.
        int searchEditId = search_view.getContext().getResources().
                getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchEditId);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        setItemSearcher();

    }

    /**
     * Submitting runs itemSearcher, and returning false leaves the SearchView's default handling
     * in place. Clearing the text to blank resets the list by passing null to showSearchResult.
     */
    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                itemSearcher(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.trim().equals("")) {
                    itemsFragment.showSearchResult(null);
                }
                return false;
            }
        });
    }

    /**
     * Collects the list screen's currently filtered items whose barcode, name or additional
     * barcodes contain the query as given, case included. The matches are shown as the search
     * result. It returns true in every case.
     */
    public boolean itemSearcher(String query) {
        List<TaskItem> searchList = new ArrayList<>();
        List<TaskItem> tasksItems = itemsFragment.getFilteredItems();
        for (int i = 0; i < tasksItems.size(); i++) {
            if (tasksItems.get(i).getItemBarcode().contains(query) || tasksItems.get(i).getItemName().contains(query)
                    || tasksItems.get(i).getAdditionalBarcodeList().contains(query)) {
                searchList.add(tasksItems.get(i));
            }
        }
        itemsFragment.showSearchResult(searchList);
        return true;
    }

    /**
     * commitAllowingStateLoss lets network callbacks change screens even after the activity has
     * saved its state, without an exception. A change made then can be lost. Nothing goes on the
     * back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }
}
