/*
 * Finds where a product is stored. A code submitted in the search bar is looked up in the local
 * item database. One match goes straight to a server request for that product's locations, while
 * several matches open a pick list whose choice returns through onItemSelected. The reply is
 * parsed into a LocatingData header and LocationProductData rows, which are handed to
 * LocationItemListFragment before it replaces the current fragment. Activity fields hold the state
 * of the last lookup shared by these callbacks. Once results show, both back and the next button
 * restart the screen.
 */
package com.obnotec.comaxphone.ui.inventory.location_locating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationsActivity extends BaseActivity implements LocationItemListFragment.ILocationItemListFragmentInteraction, ItemListFragment.IItemListAdapterListener {
    private FragmentManager mFragmentManager;
    private LocationItemListFragment locationItemListFragment;
    private ItemListFragment mItemListFragment = null;

    /**
     * Set only when a search returns exactly one match, and kept across later searches.
     */
    ItemEntity item = null;
    LocatingData locatingData = null;
    LocationProductData locationProductData = null;
    List<LocationProductData> locationProductDataList = null;

    protected EditText searchEditText;
    protected SearchView search_view;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    ItemDataSource dataSource = new ItemDataSource();
    /**
     * Cleared and refilled by findItems and its callback, then passed by reference to the
     * pick-list fragment.
     */
    private  List<ItemEntity> mAvailableItems = new ArrayList<>();

    public static Intent getIntent(Context context) {
        return new Intent(context, LocationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        setupSearchView();
        setItemSearcher();
    }

    /**
     * Starts a new instance and finishes this one, dropping the current results and fragment
     * state.
     */
    public void restart() {
        startActivity(getIntent(this));
        finish();
    }
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);

    }

    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.programs_locations);
        toolbarNext.setVisibility(View.GONE);
        setOnCancelListener(v -> onBackPressed());
    }

    public void setOnCancelListener(View.OnClickListener clickListener) {
        toolbarCancel.setOnClickListener(clickListener);
    }

    public void setOnNextListener(View.OnClickListener clickListener) {
        toolbarNext.setOnClickListener(clickListener);
    }

    @Override
    public void setSearchViewVisibility(int visibility) {
        search_view.setVisibility(visibility);
    }

    private void setupSearchView() {
        search_view = (SearchView) findViewById(R.id.searchView);
        search_view.setIconifiedByDefault(false);
        // Resolved by name at runtime; getIdentifier returns 0 when the name is not found, so the
        // plate is recoloured only when the lookup finds a view.
        int searchPlateId = search_view.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = search_view.findViewById(searchPlateId);
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        }
        int searchTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchTextId);
        searchEditText.setHint(R.string.enter_item_code);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Toggle between text and numeric keyboard on tap
        searchEditText.setOnClickListener(view -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Focus goes to the field so scanned or typed input lands there, while the delayed hide
        // keeps the soft keyboard closed on start.
        searchEditText.requestFocus();
        hideKeyboard();
    }

    @Override
    public void hideKeyboard() {
        // Runs 150 ms later so the focus request has taken effect. When nothing has focus, a new
        // unattached View is used, whose window token is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null)
                    view = new View(LocationsActivity.this);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 150);
    }

    public void setQuery(String value, boolean submit) {
        search_view.setQuery(value, submit);
    }

    public void setItemSearcher() {
        // Item search field
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning true marks the submit as handled, so SearchView does not run its default
            // search action.
            @Override
            public boolean onQueryTextSubmit(String query) {
                getProducts(query, 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Progress is hidden as soon as findItems returns, regardless of when the lookup callback
     * runs. The query is cleared so the next entry starts empty.
     */
    public void getProducts(String query, int Prtprt) {
        showProgress();
        findItems(query);
        hideProgress();

        setQuery("", false);

    }
    /**
     * Returns the product key of the item field as it stands when this call returns, or an empty
     * string if no single match has been stored yet.
     */
    public String findItems(String code) {
        mAvailableItems.clear();

        dataSource.getItemsBulkEQ_All(0, code, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                mAvailableItems.clear();
                mAvailableItems.addAll(result.getEntities());

                // No match shows an alert and stops. Exactly one goes straight to the location
                // request. More than one reuses a single pick-list fragment, refilled with the
                // current matches.
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(LocationsActivity.this, R.string.item_not_exist);
                    return;
                }
                if (mAvailableItems.size() == 1) {
                    item = mAvailableItems.get(0);
                    onItemSelected(item);
                    return;
                } else {
                    if (mItemListFragment == null) {
                        mItemListFragment = new ItemListFragment();
                    }
                    mItemListFragment.setItemEntities(mAvailableItems);
                    replaceFragment(mItemListFragment);
                }
            }
        });
        return  item == null ? "" : item.getProductC();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void getLocationData(String code) {
        showProgress();
        // Requests locations for the cached branch and this product key. The reply must hold a
        // Params object and a Table array; otherwise the JSONException path shows the
        // invalid-location error.
        getNetworkManager().getLocationsForProduct(getCache().getBranch(), code, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                hideProgress();
                try {
                    JSONObject paramsObject = object.getJSONObject("Params");
                    JSONArray tableArray = object.getJSONArray("Table");
                    // A new list and header are built for each reply, so a fragment still holding
                    // the previous references is not changed during parsing.
                    locationProductDataList = new ArrayList<LocationProductData>();

                    locatingData = new LocatingData();
                    // The requested code becomes PrtC, the key the fragment later uses for its
                    // local item lookup.
                    locatingData.parse(paramsObject, code);

                    for (int i = 0; i < tableArray.length(); i++) {
                        locationProductData = new LocationProductData();
                        locationProductData.parse(tableArray.getJSONObject(i));
                        locationProductDataList.add(locationProductData);
                    }
                    // Reached only when every row parses; one bad row jumps to the error path and
                    // leaves the current fragment in place.
                    setFirstFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(R.string.error, R.string.invalid_location);
                }

            }

            @Override
            public void onError(Throwable e, String message) {
                // Shows the server's message as a toast, then the generic invalid-location error.
                Toast.makeText(LocationsActivity.this, message, Toast.LENGTH_SHORT).show();
                showError(R.string.error, R.string.invalid_location);
            }
        });
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through even when a network callback arrives
        // after the activity saved its state, though such a transaction can be lost on restore.
        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

    public void setFirstFragment() {
        // One fragment instance is reused across lookups; setData runs before replaceFragment so
        // onCreateView sees the new data.
        if (locationItemListFragment == null) {
            locationItemListFragment = new LocationItemListFragment();
        }
        locationItemListFragment.setData(locationProductDataList, locatingData);
        replaceFragment(locationItemListFragment);

        setOnCancelListener(v -> onBackPressed());
        // Next restarts the screen for a new search.
        setOnNextListener(view -> restart());
        toolbarNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While results are visible, back finishes and then starts a new instance, returning to an
        // empty search; otherwise it only finishes.
        if (locationItemListFragment!= null && locationItemListFragment.isVisible()) {
            finish();
            restart();
        } else {
            finish();
        }
    }

    @Override
    public void onItemSelected(ItemEntity item) {
        getLocationData(item.getProductC());
    }
}
