/*
 * Runs a return-transfer flow in one activity by swapping fragments in a single container: an item
 * list, an item data form, a location picker and a submission screen. A barcode query searches
 * local items, and a single match opens the data form. The toolbar Next button checks the entered
 * balance with the server before the item joins itemList. Next and Cancel look at which fragment
 * is visible to decide the step, so those visibility checks act as the flow's state. itemList is
 * shared with the list and submission fragments and is sent to the server on submit, and a
 * successful submit offers to restart for a new transfer.
 */
package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three fragment listener interfaces, so the item list, location list and item data
 * fragments call back into this activity to move between steps.
 */
public class TransferForReturnActivity extends BaseActivity
        implements TransferForReturnItemListFragment.OnItemSelectionListInteractionListener,
        LocationListFragment.ILocationListAdapterListener,
        TransferForReturnItemDataFragment.onITransferForReutrnItemInteractionListener {

    EditText searchEditText;
    FragmentManager mFragmentManager;
    TransferForReturnItemListFragment mItemListFragment;
    TransferForReturnItemDataFragment mItemDataFragment;
    TransferForReturnSubmissionFragment mSubmissionFragment;
    LocationListFragment mLocationListFragment;
    SearchView search_view;
    WaitDialog waitDialog;
    /**
     * Holds the results of the latest search only, and is cleared at the start of each query and
     * again when results arrive.
     */
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Holds the transfer lines gathered so far. The same list instance is handed to the list and
     * submission fragments, and a new entry is appended only after a successful balance check.
     */
    List<TransferItemLocation> itemList = new ArrayList<>();
    private ItemDataSource mItemDataSource = new ItemDataSource();
    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;

    /**
     * Builds the explicit intent that launches this screen from another context.
     */
    public static Intent getIntent(Context caller) {
        return new Intent(caller, TransferForReturnActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        waitDialog = new WaitDialog(this);
        mFragmentManager = getSupportFragmentManager();
        search_view = (SearchView) findViewById(R.id.search_view);
        // Looks up the framework id of the SearchView's inner text field, so its text size, input
        // type and click behaviour can be set directly.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        // Pixels match getDimension, since that already returns a pixel value.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // toggles between text and number keyboard
        searchEditText.setOnClickListener(v -> {
            // Only the two plain classes toggle, so any other input type is left as it is.
            // Switching to numbers may also narrow the accepted keys.
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // When Mesofon_SwPrtHalufi is 1, the number keyboard accepts only digits and a
                // hyphen.
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });

        // setupToolbar must run before showItemListFragment, which reads toolbarNext and would
        // fail while it is still unassigned.
        initialToolBarSetup();
        showItemListFragment();
        setItemSearcher();

    }

    /**
     * setupToolbar assigns toolbarTitle, so it has to come before the title is set.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.transfer_for_returns);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelPress);
        toolbarNext = findViewById(R.id.actionBarNext);
        toolbarNext.setOnClickListener(this::onNextPress);

    }

    private void showItemListFragment() {
        // From the list, Next leads to submission, so it appears only once at least one item has
        // been added.
        if (itemList.size() > 0) {
            toolbarNext.setVisibility(View.VISIBLE);
        } else {
            toolbarNext.setVisibility(View.GONE);
        }
        // Clears any old query without submitting it, then focuses the field for the next barcode
        // while the soft keyboard stays hidden.
        search_view.setQuery("", false);
        search_view.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        hideKeyboard();
        // A fresh list fragment is built each time and given the shared itemList, so it shows the
        // current lines.
        mItemListFragment = new TransferForReturnItemListFragment();
        mItemListFragment.setItemEntities(itemList);
        replaceFragment(mItemListFragment);
    }

    public void setItemSearcher() {
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search_view.clearFocus();
                return findItems(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to default handling, so searching happens
                // only on submit.
                return false;
            }
        });
    }

    /**
     * The search is asynchronous and this always returns true at once. No match shows a dialog,
     * exactly one match opens the data form, and several matches do nothing here.
     */
    public boolean findItems(String query) {
        mAvailableItems.clear();
        mItemDataSource.getItemsBulkEQ_All(0,
                query,
                new ItemAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<ItemEntity> entityBulk) {
                        mAvailableItems.clear();
                        mAvailableItems.addAll(entityBulk.getEntities());
                        if (mAvailableItems.isEmpty() || (mAvailableItems.size() <= 0)) {
                            MessageDialog.showDialog(TransferForReturnActivity.this, R.string.item_not_exist);
                        } else if (mAvailableItems.size() == 1) {
                            onItemSelected(mAvailableItems.get(0), null);
                        }
                    }
                });
        return true;
    }

    @Override
    public void onItemSelected(ItemEntity item, TransferItemLocation transferItem) {
        boolean newItem = false;
        if (transferItem == null) {
            for (TransferItemLocation locationItem : itemList) {
                if (locationItem.getItemC().equals(item.getC())) {
                    transferItem = locationItem;
                    break;
                }
            }
            if (transferItem == null) {
                transferItem = new TransferItemLocation(item);
                newItem = true;
            }
        }

        // Next stays visible on the data form, where it triggers updateItem.
        toolbarNext.setVisibility(View.VISIBLE);
        mItemDataFragment = new TransferForReturnItemDataFragment();
        mItemDataFragment.setItemEntity(transferItem, newItem);
        search_view.setVisibility(View.GONE);

        replaceFragment(mItemDataFragment);
    }

    @Override
    public void onItemDeleted(TransferItemLocation item) {
        // Passing the list again refreshes the list fragment after the removal.
        itemList.remove(item);
        mItemListFragment.setItemEntities(itemList);
    }

    /**
     * A null location means the form failed validation and has already marked the bad field, so no
     * request is sent. The server replies "OK" or a message that is shown as is. Only on "OK" does
     * getUpdateItem write the form into the TransferItemLocation. That object is appended only if
     * new, and an existing entry changes in place because it is the same object found in
     * onItemSelected.
     */
    private void updateItem() {
        final ItemLocation checkBalanceItemLocation = mItemDataFragment.getLocationForCheckBalance();
        if (checkBalanceItemLocation == null) return;
        waitDialog.show();
        getNetworkManager().checkItemBalance(checkBalanceItemLocation, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String balance) {
                waitDialog.dismiss();
                if (!balance.equals("OK")) {
                    MessageDialog.showDialog(TransferForReturnActivity.this, balance);
                } else {
                    TransferItemLocation item = mItemDataFragment.getUpdateItem();
                    if (mItemDataFragment.isNewItem()) itemList.add(item);
                    showItemListFragment();
                }
            }

            @Override
            public void onError(Throwable th, String message) {
                waitDialog.dismiss();
                MessageDialog.showDialog(TransferForReturnActivity.this, R.string.server_error);
            }
        });
    }

    @Override
    public void showItemLocations(ItemEntity itemEntity) {
        // Asks for the item's locations in the cached warehouse branch. Success opens the picker.
        // On error, "notConnected" gets a dialog and anything else a short toast, and both are
        // posted through runOnUiThread.
        waitDialog.show();
        getNetworkManager().getLocationsForItem(
                Cache.getInstance().getWarehouse().getBranchC(),
                itemEntity.getC(), "Likut", 0L, false,
                new IRequestResultListener<List<ItemLocation>>() {
                    @Override
                    public void onSuccess(List<ItemLocation> result) {
                        showLocationFragmrnt(result, itemEntity.getName(), itemEntity.getItemBarcode());
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable th, String message) {
                        if (message.equals("notConnected"))
                            runOnUiThread(() ->
                                    MessageDialog.showDialog(TransferForReturnActivity.this, R.string.not_connected));
                        else
                            runOnUiThread(() ->
                                    Toast.makeText(TransferForReturnActivity.this, R.string.error, Toast.LENGTH_SHORT).show());
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * An empty result keeps the data form and shows a toast. Otherwise the picker opens with Next
     * hidden, because onNextPress has no branch for the picker.
     */
    private void showLocationFragmrnt(List<ItemLocation> result, String name, String barcode) {
        if (result.size() > 0) {
            mLocationListFragment = new LocationListFragment();
            mLocationListFragment.setLocationEntities(result);
            mLocationListFragment.setItemDetails(name, barcode);
            toolbarNext.setVisibility(View.GONE);
            replaceFragment(mLocationListFragment);
        } else {
            runOnUiThread(() -> Toast.makeText(TransferForReturnActivity.this,
                    getString(R.string.no_location_for_item),
                    Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        // not used
    }

    @Override
    public void onLocationSelected(ItemLocation location) {
        // Returns to the same data fragment instance. setLocation only stores the location in the
        // transfer item, and the fragment's onStart copies it into the fields once the queued
        // transaction runs.
        toolbarNext.setVisibility(View.VISIBLE);
        replaceFragment(mItemDataFragment);
        mItemDataFragment.setLocation(location);
    }

    /**
     * Next stays visible here, so pressing it again calls submitData.
     */
    private void showSubmitFragment() {
        search_view.setVisibility(View.GONE);
        mSubmissionFragment = new TransferForReturnSubmissionFragment();
        mSubmissionFragment.setItemList(itemList);
        replaceFragment(mSubmissionFragment);
    }

    /**
     * A null return location means the submission fragment rejected its input, so nothing is sent.
     * Any reply other than "OK" is shown as the error text.
     */
    private void submitData() {
        ItemLocation returnLocation = mSubmissionFragment.getReturnLocation();
        if (returnLocation == null) return;

        waitDialog.show();
        getNetworkManager().submitTransferForReturn(itemList,
                returnLocation,
                new IRequestResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        waitDialog.dismiss();
                        if (!result.equals("OK")) {
                            MessageDialog.showDialog(TransferForReturnActivity.this, result);
                        } else {
                            YesNoDialog.showYesNoDialog(TransferForReturnActivity.this,
                                    R.string.transfer_saved,
                                    R.string.new_,
                                    R.string.exit,
                                    (dialog, yes) -> {
                                        finish();
                                        // "New" restarts this activity with the intent that
                                        // launched it (the instance getIntent, not the static
                                        // builder), giving an empty transfer. "Exit" just
                                        // finishes.
                                        if (yes) {
                                            // restart for a new transfer
                                            Intent intent = getIntent();
                                            finish();
                                            startActivity(intent);
                                        }
                                    });
                        }

                    }

                    // An error closes the wait dialog and shows a message. itemList is kept, so
                    // Next can send it again.
                    @Override
                    public void onError(Throwable th, String message) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(TransferForReturnActivity.this, R.string.server_error);
                    }
                });
    }

    /**
     * Checks data form, then list, then submission. The location picker has no branch, and Next is
     * hidden while it is shown.
     */
    private void onNextPress(View v) {
        if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            updateItem();
        } else if (mItemListFragment != null && mItemListFragment.isVisible()) {
            showSubmitFragment();
        } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
            submitData();
        }
    }

    /**
     * From the picker, Cancel goes back to the data form. From the data form or the submission
     * screen it goes to the list, and anywhere else it closes the activity.
     */
    private void onCancelPress(View v) {
        if (mLocationListFragment != null && mLocationListFragment.isVisible()) {
            toolbarNext.setVisibility(View.VISIBLE);
            replaceFragment(mItemDataFragment);
        } else if ((mItemDataFragment != null && mItemDataFragment.isVisible())
                || (mSubmissionFragment != null && mSubmissionFragment.isVisible())) {
            showItemListFragment();
        } else {
            finish();
        }
    }

    @Override
    public void hideKeyboard() {
        // Waits 70 ms on the main thread before hiding the keyboard. When nothing has focus, a new
        // View is created so the call still has a view to read a window token from.
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 70);
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the state has been saved, for
     * example from a network callback, at the cost that the change may be lost if the activity is
     * recreated.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
