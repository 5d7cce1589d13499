/*
 * Looks up what is stored at a location given by line, column and level. The first fragment
 * collects the location, and Next calls itemSearchByText, which asks the server through
 * getProductLocation only when all three values are non-blank. A successful answer becomes a list
 * of ProductLocatingData rows plus a SugMikum value, which are handed to the result list fragment.
 * In result mode Next finishes the activity and back returns to a new first fragment. Every finish
 * runs clearAllSelections, which resets the per-location values on collected items and empties
 * both item lists.
 */
package com.obnotec.comaxphone.ui.inventory.product_locating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product locating activity
 */

public class ProductLocatingActivity extends BaseActivity implements ProductLocationFirstFragment.IProductLocationFirstFragmentInteraction {


    /**
     * Set from the first fragment by itemSearchByText and again from the request arguments once a
     * response parses.
     */
    private String mLine = "";
    private String mColumn = "";
    private String mHeight = "";
    /**
     * Read from the response's "Params" object and passed to the result fragment with the rows.
     */
    private String SugMikum = "";
    private ArrayList<ItemEntity> mAvailableItems = new ArrayList<>();

    /**
     * Filled by getItemImLocation with local items that carry per-location values, and emptied in
     * clearAllSelections.
     */
    private ArrayList<ItemEntity> mSelectedItems = new ArrayList<>();
    /**
     * Null until the first response arrives. A new list is created for each response.
     */
    List<ProductLocatingData> productLocations = null;

    //ACTIVITY COMPONENTS
    private FragmentManager mFragmentManager;

    //TOOLBAR COMPONENTS
    protected TextView toolbarTitle;
    protected View toolbarCancel, toolbarNext;

    //Fragments
    private ProductLocationFirstFragment mProductLocationFirstFragment;
    private ProductLocationResultItemListFragment mProductLocationResultItemListFragment;

    //DATA Sources
    private ItemDataSource mItemDataSource = ItemDataSource.getInstance();

    ProductLocatingData productLocatingData;


    public static Intent getIntent(Context context) {
        return new Intent(context, ProductLocatingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_location);

        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        // Shows the first fragment and wires Next to the location search.
        setFirstFragment();

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Sets initial toolbar title
     */
    public void initialToolBarSetup() {
        setupToolbar();
        toolbarTitle.setText(R.string.programs_product_location);
        toolbarNext.setVisibility(View.VISIBLE);
        setOnCancelListener(v -> onBackPressed());
    }

    /**
     * Set the listener for the back button
     *
     * @param listener click listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.internal_order_main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * First location fragment
     */
    public void setFirstFragment() {
        // A new instance is made on each call, so returning from the results does not reuse the
        // earlier first fragment.
        mProductLocationFirstFragment = new ProductLocationFirstFragment();
        replaceFragment(mProductLocationFirstFragment);

        setOnCancelListener(v -> onBackPressed());
        // Next triggers the search using the first fragment's current values.
        setOnNextListener(v -> itemSearchByText());
    }

    /**
     * result fragment with location items list
     */
    public void showProductLocationResultItemListFragment() {
        // The result fragment is created once and reused. setData refreshes its contents before
        // each display.
        if (mProductLocationResultItemListFragment == null)
            mProductLocationResultItemListFragment = new ProductLocationResultItemListFragment();

        mProductLocationResultItemListFragment.setData(productLocations, mLine, mColumn, mHeight, SugMikum);


        replaceFragment(mProductLocationResultItemListFragment);
        setOnCancelListener(v -> onBackPressed());
        // In result mode Next closes the activity, which also runs clearAllSelections.
        setOnNextListener(v -> finish());
    }

    @Override
    public void itemSearchByText() {
        mLine = mProductLocationFirstFragment.getLine();
        mColumn = mProductLocationFirstFragment.getColumn();
        mHeight = mProductLocationFirstFragment.getLevel();
        // Blank or whitespace-only parts show an error instead of sending a request. The stored
        // values stay untrimmed.
        if (!mLine.trim().isEmpty() && !mColumn.trim().isEmpty() && !mHeight.trim().isEmpty()) {
            getProductLocation(mLine, mColumn, mHeight);
        } else
            showError(R.string.error, R.string.invalid_location);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Getting items existing in location.
     */
    public void getItemImLocation(String line, String column, String layer) {
        // Needs the result fragment to exist already, since the success path hands the list to it.
        // Each row's "C" code is looked up in the local item store. Only the first match is
        // updated and appended, and rows with no match are skipped. mSelectedItems is not cleared
        // first, so repeated calls add to it.
        final WaitDialog waitDialog = new WaitDialog(ProductLocatingActivity.this);
        waitDialog.show();
        getNetworkManager().getItemsInLocation(line, column, layer, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONArray table = answer.optJSONArray("Table");
                if (table != null) {

                    for (int i = 0; i < table.length(); i++) {
                        JSONObject singleItemData = table.optJSONObject(i);
                        // Missing keys default to 0. A code of 1234 becomes the lookup key "1234".
                        Long itmC = singleItemData.optLong("C", 0);
                        double itmCmt = singleItemData.optDouble("Cmt", 0);
                        Integer itmCmt_Orech = singleItemData.optInt("Cmt_Orech", 0);
                        Integer itmCmt_Rochav = singleItemData.optInt("Cmt_Rochav", 0);
                        Integer itmCmt_Gova = singleItemData.optInt("Cmt_Gova", 0);
                        Integer itmpMlayMax_mikum = singleItemData.optInt("pMlayMax_mikum", 0);
                        Integer itmpMlayMin_mikum = singleItemData.optInt("pMlayMin_mikum", 0);
                        Integer seder = singleItemData.optInt("Seder", 0);

                        List<ItemEntity> entity = mItemDataSource.findByC(itmC.toString());
                        if (entity != null && !entity.isEmpty()) {
                            ItemEntity itemEntity = entity.get(0);
                            itemEntity.setProductCmt(itmCmt);
                            itemEntity.setAmountByLenght(itmCmt_Orech.doubleValue());
                            itemEntity.setAmountByWidth(itmCmt_Rochav.doubleValue());
                            itemEntity.setAmountByHeight(itmCmt_Gova.doubleValue());
                            // The row's "Seder" value becomes the item's order.
                            itemEntity.setOrderBy(seder);
                            itemEntity.setInventoryMax(itmpMlayMax_mikum.doubleValue());
                            itemEntity.setInventoryMin(itmpMlayMin_mikum.doubleValue());
                            mSelectedItems.add(itemEntity);
                        }
                    }
                }
                waitDialog.dismiss();


                mProductLocationResultItemListFragment.setItemEntities(mSelectedItems);
                replaceFragment(mProductLocationResultItemListFragment);
            }

            @Override
            public void onError(Throwable error, String errorMsg) {
                // On failure the item list and the displayed fragment stay as they were. The error
                // is only logged.
                Log.wtf("FAILURE", errorMsg);
                waitDialog.dismiss();
            }
        });

    }


    public void getProductLocation(String line, String column, String layer) {
        showProgress();
        // The branch comes from the cache provided by BaseActivity.
        getNetworkManager().getProductLocation(getCache().getBranch(), line, column, layer,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        // The list is replaced before parsing, so a parse failure leaves it
                        // holding only the rows read before the error.
                        productLocations = new ArrayList<>();
                        try {
                            // getJSONArray, getJSONObject and getString throw when a key is
                            // missing. The catch then keeps the current fragment on screen, and
                            // hideProgress still runs.
                            JSONArray jsonArray = answer.getJSONArray("Table");
                            JSONObject paramsObject = answer.getJSONObject("Params");
                            SugMikum = paramsObject.getString("SugMikum");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductLocatingData productLocationData = new ProductLocatingData();
                                productLocationData.parse(jsonArray.getJSONObject(i));
                                productLocations.add(productLocationData);
                            }
                            // The location is stored only after the whole response parsed, using
                            // the values this request was sent with.
                            mLine = line;
                            mColumn = column;
                            mHeight = layer;
                            showProductLocationResultItemListFragment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable error, String errorMsg) {
                        hideProgress();
                        Toast.makeText(ProductLocatingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //Handling back press to make sure we actually didnt finished yet...
    @Override
    public void onBackPressed() {
        // First fragment visible means exit, result list visible means back to a new first
        // fragment, and any other state also exits.
        if (mProductLocationFirstFragment != null && mProductLocationFirstFragment.isVisible())
            finish();

        else if (mProductLocationResultItemListFragment != null && mProductLocationResultItemListFragment.isVisible())
            setFirstFragment();

        else
            finish();
    }

    /**
     * Multi list clear function responsible for clearing the lists when we destroy them
     */
    public void clearAllSelections() {

        // Zeroes the seven values that getItemImLocation set on each entity before dropping it
        // from the list.
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            for (ItemEntity temp : mSelectedItems) {
                temp.setProductCmt(0.0);
                temp.setOrderBy(0);
                temp.setInventoryMin(0.0);
                temp.setInventoryMax(0.0);
                temp.setAmountByHeight(0.0);
                temp.setAmountByWidth(0.0);
                temp.setAmountByLenght(0.0);
            }
            mSelectedItems.clear();
        }

        if (mAvailableItems != null && !mAvailableItems.isEmpty())
            mAvailableItems.clear();

    }

    @Override
    public void finish() {
        // Running the cleanup here covers every exit path: back, Next in result mode and direct
        // finish calls.
        clearAllSelections();
        super.finish();
    }
}
