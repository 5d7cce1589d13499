/*
 * Runs a three-step location-management flow inside one frame. The first fragment collects a line,
 * column and level; the item-selection fragment shows the items the server reports at that
 * location; the item-data fragment edits one item's values. The toolbar Next button is rebound at
 * each step, and Back walks the same steps in reverse. The location strings and mSelectedItems are
 * shared by every step: they are filled when the location is loaded, extended by barcode searches,
 * and sent together on submission. finish() always clears this state first.
 */
package com.obnotec.comaxphone.ui.inventory.location_managment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationManagmentActivity extends BaseActivity
        implements LocationManagmentItemSelectionFragment.OnItemSelectionListInteractionListener {

    private FragmentManager mFragmentManager;

    private LocationManagmentFirstFragment mLocationManagmentFirstFragment;
    private LocationManagmentItemSelectionFragment mLocationManagmentItemSelectionFragment;
    private LocationManagmentItemDataFragment mItemDataFragment;

    /**
     * Location coordinates copied from the first fragment in toItemSelection. They are used both
     * to fetch the location's items and to submit them.
     */
    private String mLine = "";
    private String mColimn = "";
    private String mHeight = "";

    /**
     * Holds at most one entry: the result of the last barcode lookup in findItem.
     */
    private ArrayList<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Items that will be submitted. Filled from the server in getItemImLocation and extended by
     * addSelectedItem.
     */
    private ArrayList<ItemEntity> mSelectedItems = new ArrayList<>();

    private ItemDataSource mItemDataSource = ItemDataSource.getInstance();

    private SearchView search_view;
    private EditText searchEditText;
    WaitDialog waitDialog;

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;

    public static Intent getIntent(Context context) {
        return new Intent(context, LocationManagmentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_managment);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        search_view = (SearchView) findViewById(R.id.search_view);
        // The SearchView's inner text field is found by its framework resource name.
        // searchEditText is then used everywhere to force focus and the cursor back into the
        // search box.
        int id = search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        searchEditText.isFocusableInTouchMode();
        searchEditText.isCursorVisible();
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        // Tapping the search field toggles between text and numeric keyboards
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // When this cached setting is 1, the numeric keyboard also accepts a minus sign,
                // so hyphenated codes can be typed.
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
        setItemSearcher();
        // The search box stays hidden on the first step. It is shown only while the item-selection
        // fragment is active.
        search_view.setVisibility(View.GONE);
        mLocationManagmentFirstFragment = new LocationManagmentFirstFragment();
        replaceFragment(mLocationManagmentFirstFragment);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.location_managment);
        // Next and Cancel start wired to the step logic. The item-data step later rebinds Next to
        // its own save action.
        setOnNextListener(this::onNextPressed);
        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int res) {
        toolbarTitle.setText(res);
    }

    public void setToolbarTitle(String text) {
        toolbarTitle.setText(text);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Steps back one screen. From item data it returns to item selection and restores Next and the
     * search listener; from item selection it returns to the first fragment; from the first
     * fragment it finishes.
     */
    @Override
    public void onBackPressed() {

        if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            replaceFragment(mLocationManagmentItemSelectionFragment);
            setOnNextListener(this::onNextPressed);
            search_view.setVisibility(View.VISIBLE);
            setItemSearcher();
        } else if (mLocationManagmentFirstFragment != null && mLocationManagmentFirstFragment.isVisible()) {
            finish();
        } else if (mLocationManagmentItemSelectionFragment != null && mLocationManagmentItemSelectionFragment.isVisible()) {
            replaceFragment(mLocationManagmentFirstFragment);
            search_view.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Only the first and item-selection steps are handled here. On the item-data step, Next runs
     * the listener set in showItemDataFragment or showItemUpdateDateFragment.
     */
    public void onNextPressed(View view) {
        if (mLocationManagmentItemSelectionFragment != null && mLocationManagmentItemSelectionFragment.isVisible()) {
            toSubmission();
        } else if (mLocationManagmentFirstFragment != null && mLocationManagmentFirstFragment.isVisible()) {
            toItemSelection();
        }
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    public static void hideKeyboard(final Context context, final View editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.isFocused();
        editText.setFocusable(true);
    }

    /**
     * Looks up the submitted code, then clears the query without resubmitting it. Returning true
     * marks the submit as handled by this listener.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, this.getCurrentFocus());
        findItem(query);
        search_view.setQuery("", false);
        return true;
    }

    @Override
    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves normal text handling to the SearchView. Only focus and
                // cursor visibility are forced here.
                searchEditText.setFocusable(true);
                searchEditText.setCursorVisible(true);
                return false;
            }
        });
    }

    /**
     * On a match the item opens in the data fragment. On a miss an alert is shown and
     * mAvailableItems stays empty.
     */
    public void findItem(String search) {
        mAvailableItems.clear();
        ItemEntity item = mItemDataSource.getItemByBarcode(search, 0);
        if (item != null) {
            mAvailableItems.add(item);
        } else {
            showAlert(R.string.item_not_exist);
            return;
        }
        showItemDataFragment(mAvailableItems.get(0));
    }

    /**
     * Finds the entity by its C value and writes the edited values onto it. It then re-shows the
     * existing selection fragment with false, so no new server request is made.
     */
    public void updateSelectedItem(long c, double newCmt, double amountByLenght, double amountByWidth,
                                   double amountByHeight, double inventoryMax, double inventoryMin, int orderBy) {
        ItemEntity itemEntity = ItemDataSource.getInstance().findByC(String.valueOf(c)).get(0);
        itemEntity.setProductCmt(newCmt);
        itemEntity.setAmountByLenght(amountByLenght);
        itemEntity.setAmountByWidth(amountByWidth);
        itemEntity.setAmountByHeight(amountByHeight);
        itemEntity.setInventoryMax(inventoryMax);
        itemEntity.setInventoryMin(inventoryMin);
        itemEntity.setOrderBy(orderBy);
        showItemSelectionFragment(false);
    }

    public void addSelectedItem(ItemEntity item) {
        mSelectedItems.add(item);
        showItemSelectionFragment(false);
    }

    @Override
    public void onItemSelectionListInteraction(ItemEntity item) {
        showItemUpdateDateFragment(item);
    }

    @Override
    public void onDeleleLocationClick(ItemEntity item) {

    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity has saved its state, for
     * example from a network callback. A fragment change made then can be lost if the activity is
     * recreated.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    public void toItemSelection() {
        mLine = mLocationManagmentFirstFragment.getLine();
        mColimn = mLocationManagmentFirstFragment.getColumn();
        mHeight = mLocationManagmentFirstFragment.getLevel();

        // The getters already trim, so a field holding only spaces counts as empty and triggers
        // the invalid-location alert.
        if (!mLine.trim().isEmpty() && !mColimn.trim().isEmpty() && !mHeight.trim().isEmpty()) {
            showItemSelectionFragment(true);
        } else {
            showAlert(R.string.invalid_location);
        }
    }

    /**
     * With true, a new fragment is created and the location's items are fetched; the fragment is
     * put on screen only when the response arrives in getItemImLocation. With false, the existing
     * fragment is shown again as it is.
     */
    public void showItemSelectionFragment(boolean bol) {
        if (bol) {
            mLocationManagmentItemSelectionFragment = new LocationManagmentItemSelectionFragment();
            getItemImLocation();
        } else {
            replaceFragment(mLocationManagmentItemSelectionFragment);
        }
        setOnNextListener(this::onNextPressed);
        search_view.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Opens an item already in the selected list for editing. Next reads the fragment's values
     * back and passes them to updateSelectedItem.
     */
    public void showItemUpdateDateFragment(ItemEntity item) {
        mItemDataFragment = new LocationManagmentItemDataFragment();
        mItemDataFragment.setItemEntity(item);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> {
            updateSelectedItem(mItemDataFragment.getItemC(),
                    mItemDataFragment.getNewCmt(),
                    mItemDataFragment.getAmountByLenght(),
                    mItemDataFragment.getAmountByWidth(),
                    mItemDataFragment.getAmountByHeight(),
                    mItemDataFragment.getInventoryMax(),
                    mItemDataFragment.getInventoryMin(),
                    mItemDataFragment.getOrderBy()
            );
        });
        search_view.setVisibility(View.GONE);
    }

    /**
     * If the scanned item's C matches a selected item, the update path is taken instead, and the
     * fragment created here is replaced. Otherwise its Cmt is reset to 0, and Next appends the
     * fragment's new item to mSelectedItems.
     */
    public void showItemDataFragment(ItemEntity itemEntity) {
        mItemDataFragment = new LocationManagmentItemDataFragment();

        for (ItemEntity item : mSelectedItems) {
            if (item.getC() == itemEntity.getC()) {
                showItemUpdateDateFragment(itemEntity);
                return;
            }
        }

        itemEntity.setProductCmt(0.0);
        mItemDataFragment.setItemEntity(itemEntity);

        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem()));
        search_view.setVisibility(View.GONE);
    }

    /**
     * An empty selection only shows an alert. Otherwise the yes/no answer to the
     * delete-last-location question is passed to submit as deleteLast.
     */
    public void toSubmission() {
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        if (mSelectedItems == null || mSelectedItems.isEmpty()) {
            showAlert(R.string.items_no_choose);
            return;
        }

        YesNoDialog.showYesNoDialog(this, R.string.msg_delete_last_location,
                (dialog, selection) -> submit(selection));
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Clears the selection, then rebuilds it from the server's "Table" array. Each row is matched
     * to a local item by C, and rows with no local match are skipped. Missing fields default to 0,
     * and integer fields are widened to doubles for the setters. The location is built with id 0.
     * On error only the wait dialog is dismissed, so the screen stays on the first step.
     */
    public void getItemImLocation() {
        waitDialog.show();
        mSelectedItems.clear();
        getNetworkManager().getItemsInLocation(mLine, mColimn, mHeight, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray jArray = response.optJSONArray("Table");
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jItem = jArray.optJSONObject(i);
                        Long C = jItem.optLong("C", 0);
                        Double Cmt = jItem.optDouble("Cmt", 0);
                        Integer Cmt_Orech = jItem.optInt("Cmt_Orech", 0);
                        Integer Cmt_Rochav = jItem.optInt("Cmt_Rochav", 0);
                        Integer Cmt_Gova = jItem.optInt("Cmt_Gova", 0);
                        Integer Mlay_Max = jItem.optInt("pMlayMax_mikum", 0);
                        Integer Mlay_Min = jItem.optInt("pMlayMin_mikum", 0);
                        Integer seder = jItem.optInt("Seder", 0);


                        // Only the first entity with this C receives the row's values.
                        List<ItemEntity> list = mItemDataSource.findByC(C.toString());

                        if (list != null && !list.isEmpty()) {
                            ItemEntity item = list.get(0);
                            item.setProductCmt(Cmt);
                            item.setAmountByLenght(Cmt_Orech.doubleValue());
                            item.setAmountByWidth(Cmt_Rochav.doubleValue());
                            item.setAmountByHeight(Cmt_Gova.doubleValue());
                            item.setOrderBy(seder);
                            item.setInventoryMax(Mlay_Max.doubleValue());
                            item.setInventoryMin(Mlay_Min.doubleValue());

                            mSelectedItems.add(item);
                        }
                    }
                }
                waitDialog.dismiss();
                ItemLocation location = new ItemLocation(Long.valueOf(0), mLine, mColimn, mHeight);
                mLocationManagmentItemSelectionFragment.setItemEntities(mSelectedItems, location);
                replaceFragment(mLocationManagmentItemSelectionFragment);
            }

            @Override
            public void onError(Throwable error, String message) {
                Log.wtf("FAILURE", message);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Sends the location, the deleteLast flag and every selected item in one request. On error the
     * message is shown and all state is kept, so the user can press Next again.
     */
    private void submit(boolean deleteLast) {
        waitDialog.show();
        getNetworkManager().submitLocationManagment(mLine, mColimn, mHeight, deleteLast, mSelectedItems, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                waitDialog.dismiss();
                YesNoDialog.showYesNoDialog(LocationManagmentActivity.this,
                        R.string.data_saved, R.string.new_, R.string.exit
                        , (dialog, selection) -> {
                            // finish() runs for either answer, which also clears the selections.
                            // If the user chooses "new", the no-argument getIntent() returns the
                            // intent that started this screen, and the screen is started again
                            // with empty state.
                            finish();
                            if (selection) {
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                        });
            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                MessageDialog.showDialog(LocationManagmentActivity.this, message);
            }
        });
    }

    public void showAlert(@StringRes int msgRes) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.alert);
        adb.setMessage(msgRes);
        adb.show();
    }

    /**
     * Zeroes every edited field on the selected entities before dropping them from the list, and
     * also empties the barcode-lookup result.
     */
    public void clearAllSelections() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            for (ItemEntity item : mSelectedItems) {
                item.setProductCmt(0.0);
                item.setOrderBy(0);
                item.setInventoryMin(0.0);
                item.setInventoryMax(0.0);
                item.setAmountByHeight(0.0);
                item.setAmountByWidth(0.0);
                item.setAmountByLenght(0.0);
            }

            mSelectedItems.clear();
        }

        if (mAvailableItems != null && !mAvailableItems.isEmpty()) {
            mAvailableItems.clear();
        }
    }

    /**
     * Clearing here covers every way out of the screen, including Back on the first step and both
     * answers after a successful submit.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }
}
