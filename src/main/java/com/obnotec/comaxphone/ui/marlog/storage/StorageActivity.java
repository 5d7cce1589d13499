/*
 * Runs a storage screen: a barcode submitted in the search view is resolved to an item, its
 * storage data is fetched from the server, and the result is shown in a StorageItemDataFragment.
 * Input that begins with "99" after numeric normalisation goes through a Mishtach lookup on the
 * server; other input is searched in the local item data. selectedItem is the shared state:
 * onItemSelected sets it, and submitData reads it when the data fragment asks to change the item's
 * location. The location list opened through showLocationList returns to the same data fragment
 * instance, either through onLocationSelected or through onBackPressed. Every screen is swapped
 * into one container by replaceFragment.
 */
package com.obnotec.comaxphone.ui.marlog.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.ui.inventory.certificate_transfer.MishtachListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageActivity extends BaseActivity implements StorageItemDataFragment.IStorageItemDataFragmentInteraction , LocationListFragment.ILocationListAdapterListener {

    protected TextView toolbarTitle;
    protected TextView toolbarCancel;
    SearchView search_view;
    EditText searchEditText;
    /**
     * Set when an item is chosen, before its storage data is fetched, and cleared when the fetch
     * fails or no local item matches. submitData refuses to send while it is null.
     */
    ItemEntity selectedItem;
    /**
     * Shared by the item and location requests; ItemSearcher creates its own local dialog for the
     * Mishtach request.
     */
    WaitDialog waitDialog;

    private FragmentManager mFragmentManager;
    StorageItemDataFragment storageItemDataFragment;
    private MishtachListFragment mishtachListFragment;
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    private ItemDataSource mItemDataSource = new ItemDataSource();
    LocationListFragment locationListFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, StorageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);

        waitDialog = new WaitDialog(this);
        mFragmentManager = getSupportFragmentManager();

        search_view = (SearchView) findViewById(R.id.search_view);
        // Looks up the platform's internal text field of the SearchView by resource name so that
        // its text size and keyboard type can be set directly.
        int searchEditTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchEditTextId);
        float textSize = getResources().getDimension(R.dimen.search_view_tx_size);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap switches the keyboard between text and numbers. In number mode with
        // Mesofon_SwPrtHalufi equal to 1, a minus sign is also allowed.
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });
        searchEditText.requestFocus();

        // Hides the keyboard after the focus request above, so the screen opens ready for a
        // hardware scan without covering the layout.
        hideKeyboard();
        setItemSearcher(); // for search item

        initialToolBarSetup();

    }

    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.storage);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        View cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.actionBarNext).setVisibility(View.GONE);
    }


    public void setItemSearcher() {
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String input) {
                search_view.clearFocus();
                return ItemSearcher(input);
            }

            @Override
            public boolean onQueryTextChange(String input) {
                return false;
            }
        });
    }

    /**
     * Numeric input is first passed through Long parsing, which drops leading zeros: "00991234"
     * becomes "991234", starts with "99", and gives Mishtach id "1234". Input that is not numeric
     * is kept as typed. The method always returns true, so the SearchView treats the submit as
     * handled.
     */
    public boolean ItemSearcher(String input) {
        try {
            input = String.valueOf(Long.parseLong(input));
        } catch (Exception e) {
        }

        if (input.length() > 2 && input.substring(0, 2).equals("99")) {
            WaitDialog waitDialog = new WaitDialog(this);
            waitDialog.show();
            String mishtachId = input.substring(2, input.toCharArray().length);
            getNetworkManager().getMishtach(UniRequest.store.getC(), mishtachId, "", new IRequestResultListener<List<Mishtach>>() {
                @Override
                public void onSuccess(List<Mishtach> mishtach) {
                    waitDialog.dismiss();
                    // One result is resolved to a local item by its Prt. Several results are shown
                    // in the reused MishtachListFragment. An empty list shows a no-results alert.
                    if (!mishtach.isEmpty() && mishtach.size() > 0) {
                        if (mishtach.size() == 1) {
                            setOnNextButtonVisibility(View.VISIBLE);
                            // The first local item for the Prt is selected. If none exists, the
                            // user is told the item does not exist.
                            List<ItemEntity> foundItems = ItemDataSource.getInstance().findByC(String.valueOf(mishtach.get(0).getPrt()));
                            if (foundItems == null || foundItems.isEmpty()) {
                                Utils.showAlert(StorageActivity.this, R.string.item_not_exist);
                            } else {
                                ItemEntity itemEntity = foundItems.get(0);
                                onItemSelected(itemEntity);
                            }
                        } else {
                            if (mishtachListFragment == null) {
                                mishtachListFragment = new MishtachListFragment();
                            }
                            setOnNextButtonVisibility(View.GONE);
                            mishtachListFragment.setItemEntities(mishtach);
                            replaceFragment(mishtachListFragment);
                        }
                    } else {
                        Utils.showAlert(StorageActivity.this, R.string.no_results);
                    }
                }

                @Override
                public void onError(Throwable e, String message) {
                    waitDialog.dismiss();
                    MessageDialog.showDialog(StorageActivity.this, R.string.server_error);
                }
            });
        } else {
            // Any input without the "99" prefix, or two characters or fewer, goes to the local
            // item search.
            findItems(input);
        }
        return true;
    }

    /**
     * Runs a local bulk equality search from offset 0. Only a single match is selected
     * automatically. No match shows an alert and clears selectedItem.
     */
    public boolean findItems(String input) {
        mAvailableItems.clear();

        mItemDataSource.getItemsBulkEQ_All(0, input, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    if (mAvailableItems.size() == 1) {
                        onItemSelected(mAvailableItems.get(0));
                    }
                } else {
                    Utils.showAlert(StorageActivity.this, R.string.item_not_exist);
                    selectedItem = null;
                }
            }
        });

        return true;
    }


    /**
     * selectedItem is set before the request so the callbacks and a later submitData use this
     * item. Each success builds a new data fragment, then reselects the search text so the next
     * scan overwrites it. A failure clears the selection.
     */
    private void onItemSelected(ItemEntity item) {
        selectedItem = item;
        waitDialog.show();
        getNetworkManager().getItemStorage(item.getC(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                waitDialog.dismiss();
                storageItemDataFragment = new StorageItemDataFragment();
                storageItemDataFragment.setItem(selectedItem, jsonObject);
                replaceFragment(storageItemDataFragment);
                searchEditText.requestFocus();
                searchEditText.selectAll();
                hideKeyboard();
            }

            @Override
            public void onError(Throwable e, String message) {
                MessageDialog.showDialog(StorageActivity.this, e.getMessage());
                selectedItem = null;
                waitDialog.dismiss();
                searchEditText.requestFocus();
                searchEditText.selectAll();
                hideKeyboard();
            }
        });
    }


    @Override
    public void submitData(String line, String column, String level, Long qty, Button ok_btn) {
        if (selectedItem == null) {
            Utils.showAlert(StorageActivity.this, R.string.item_not_exist);
            return;
        }
        waitDialog.show();
        getNetworkManager().changeItemLocation(selectedItem.getStrC(), "99", "99", "99",
                line, column, level, String.valueOf(qty), "אחסנה", new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ok_btn.setEnabled(false);
                        ok_btn.setTextColor(getResources().getColor(R.color.gray));
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        if (!message.equals(""))
                            MessageDialog.showDialog(StorageActivity.this, message);
                        waitDialog.dismiss();
                    }
                });
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {

    }

    @Override
    public void showLocationList(ItemEntity item) {
        waitDialog.show();
        getNetworkManager().getStorageLocationByItem(item.getStrC(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray arrayLocations) {
                waitDialog.dismiss();

                if (arrayLocations == null || arrayLocations.length() == 0) {
                    MessageDialog.showDialog(StorageActivity.this, R.string.no_location_for_item);
                    return;
                }
                List<ItemLocation> itemLocationsList = new ArrayList<>();
                for (int i = 0; i < arrayLocations.length(); i++) {
                    try {
                        itemLocationsList.add(ItemLocation.parseFromJSON(arrayLocations.getJSONObject(i)));
                    } catch (Exception e) {
                    }
                }
                locationListFragment = new LocationListFragment();
                locationListFragment.setLocationEntities(itemLocationsList);
                locationListFragment.setItemDetails(item.getName(), item.getItemBarcode());
                search_view.setVisibility(View.GONE);
                replaceFragment(locationListFragment);
            }

            @Override
            public void onError(Throwable e, String message) {
                waitDialog.dismiss();
                MessageDialog.showDialog(StorageActivity.this, R.string.server_error);
            }
        });
    }

    @Override
    public void hideKeyboard() {
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null)
                view = new View(this);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 70);
    }

    /**
     * commitAllowingStateLoss lets network callbacks swap screens even after the activity state
     * has been saved. Nothing is added to the back stack, so onBackPressed handles the way back.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onLocationSelected(ItemLocation itemLocation) {
        storageItemDataFragment.setStorageLocation(itemLocation);
        search_view.setVisibility(View.VISIBLE);
        replaceFragment(storageItemDataFragment);
    }

    @Override
    public void onBackPressed() {
        if(locationListFragment != null && locationListFragment.isVisible()) {
            search_view.setVisibility(View.VISIBLE);
            replaceFragment(storageItemDataFragment);
        } else {
            finish();
        }
    }
}
