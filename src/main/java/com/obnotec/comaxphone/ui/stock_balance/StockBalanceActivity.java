/*
 * Runs the stock lookup screen for one item at a time. Submitting a search queries the local item
 * data source: no match shows an alert, one match goes straight to onItemSelected, and several
 * show ItemListFragment as a chooser that calls back into onItemSelected. onItemSelected fetches
 * the item's balances on a background thread into mStockBalance and then shows the details
 * fragment. Tapping the company row there calls onCompanyBalanceClick, which loads per-store
 * balances into a list and hides the search view. mStockBalance is the state shared by the details
 * fragment and the per-store request, and onBackPressed(View) steps back from either list to the
 * details.
 */
package com.obnotec.comaxphone.ui.stock_balance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockBalanceActivity extends BaseActivity implements StockBalanceItemDetailsFragment.ItemDetailsInteractionListener, ItemListFragment.IItemListAdapterListener {

    private FragmentManager mFragmentManager;
    private StockBalanceItemDetailsFragment mItemDetailsFragment;
    private ItemListFragment mItemListFragment;
    private StockBalanceItemByStoreFragment mStockBalanceItemByStoreFragment;

    private StockBalance mStockBalance;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;

    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    private EditText searchEditText;
    private ItemEntity mSearchItem;
    private SearchView stock_balance_search_view;
    private ItemDataSource mItemDataSource;



    public static Intent getIntent(Context baseContext) {
        return new Intent(baseContext, StockBalanceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_balance);
        mFragmentManager = getSupportFragmentManager();

        // Must run before the setOnCancelListener call at the end of onCreate, since it assigns
        // toolbarCancel. That later call replaces the listener set here, so cancel ends up in
        // onBackPressed(View).
        initialToolBarSetup();

        mItemDataSource = ItemDataSource.getInstance();


        stock_balance_search_view = (SearchView) findViewById(R.id.stock_balance_search_view);

        stock_balance_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                hideKeyboard(StockBalanceActivity.this,getCurrentFocus());
                // Cleared again inside the callback, so a result always replaces the list rather
                // than adding to it.
                mAvailableItems.clear();
                mItemDataSource.getItemsBulkEQ_All(0, query,new ItemAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<ItemEntity> bulk) {

                        mAvailableItems.clear();
                        mAvailableItems.addAll(bulk.getEntities());
                        // With no match, only the alert is shown; the current fragment and
                        // mStockBalance are left as they were.
                        if (mAvailableItems.isEmpty() || mAvailableItems.size()<=0){
                            Utils.showAlert(StockBalanceActivity.this, R.string.item_not_exist);
                            return;
                        }
                        // A single match skips the chooser and loads its balances directly.
                        if(mAvailableItems.size() == 1){
                            onItemSelected(mAvailableItems.get(0));
                            return;
                        }
                        // Created once and reused; later searches only swap in the new list before
                        // it is shown again.
                        if (mItemListFragment == null)
                            mItemListFragment = new ItemListFragment();

                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                });


                // Returning true tells SearchView the submit was handled, so it performs no
                // default action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling; no search runs
                // until submit.
                return false;
            }
        });

        // Looks up the id of SearchView's inner text field by resource name, so the field's input
        // type can be changed directly.
        final int searchPlateId = stock_balance_search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        // Toggle the search field between text and numeric keyboard on click
        searchEditText = (EditText) stock_balance_search_view.findViewById(searchPlateId);
        // 1 and 2 are the values of InputType.TYPE_CLASS_TEXT and TYPE_CLASS_NUMBER. Each click
        // swaps one for the other, and any other input type is left unchanged.
        searchEditText.setInputType(1);
        searchEditText.setOnClickListener(view -> {
            if(searchEditText.getInputType() == 2)
                searchEditText.setInputType(1);
            else if(searchEditText.getInputType() == 1)
                searchEditText.setInputType(2);
        });

        setOnCancelListener(v->{
            onBackPressed(v);
        });
    }

    /**
     * Assigns the three toolbar views; every toolbar setter below dereferences them, so this must
     * run first.
     */
    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);

    }

    public void setToolbarTitle(int id){
        toolbarTitle.setText(id);
    }

    public void setToolbarTitle(String title){
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener cancelListener){
        toolbarCancel.setOnClickListener(cancelListener);
    }

    public void setOnNextListener(View.OnClickListener nextListener){
        toolbarNext.setOnClickListener(nextListener);
    }

    public void setOnNextButtonVisibility(int value){
        toolbarNext.setVisibility(value);
    }
    public void setOnCancelButtonVisibility(int value){
        toolbarCancel.setVisibility(value);
    }

    /**
     * No back stack entry is added, so system back does not pop fragments; onBackPressed(View)
     * handles that by hand. commitAllowingStateLoss lets the swap go through even after the
     * activity's state is saved, at the risk of the change not being restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.stock_balance_main_frame, fragment)
                .commitAllowingStateLoss();
    }


    /**
     * Required by ItemDetailsInteractionListener; nothing in this screen reacts to it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * From the chooser or the per-store list, back returns to item details if one was opened.
     * Otherwise it falls through to the default back. The query is cleared without submitting, so
     * no new search fires, and the search view hidden by the per-store list shows again.
     */
    public void onBackPressed(View view) {

        if (mItemListFragment != null && mItemListFragment.isVisible()) {
            if (mItemDetailsFragment != null) {
                stock_balance_search_view.setQuery("", false);
                replaceFragment(mItemDetailsFragment);
                return;
            }
        } else if (mStockBalanceItemByStoreFragment != null && mStockBalanceItemByStoreFragment.isVisible()) {
            if (mItemDetailsFragment != null) {
                stock_balance_search_view.setQuery("", false);
                stock_balance_search_view.setVisibility(View.VISIBLE);
                replaceFragment(mItemDetailsFragment);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The next button stays hidden with an empty listener. The cancel listener set here calls the
     * no-argument onBackPressed until onCreate replaces it.
     */
    public void initialToolBarSetup(){
        setupToolbar();
        setToolbarTitle(R.string.title_activity_stock_balance);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v->{

        });

        setOnCancelListener(v->{
            onBackPressed();
        });
    }

    /**
     * Balances are requested off the UI thread, behind the wait dialog, and the details fragment is
     * built once they are back. The fragment keeps this same object and reads it when its view is
     * created, so the values filled in are shown. A failed request only closes the wait dialog, as
     * the company balance does, and the current screen stays with its item.
     */
    @Override
    public void onItemSelected(ItemEntity entity) {
        // mStockBalance is swapped before the thread starts, so serverBalanceRequest writes into
        // the new object. Restoring shown on failure keeps the company-balance click working on
        // the item still on screen.
        StockBalance shown = mStockBalance;
        mStockBalance = new StockBalance(entity);
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        new Thread(() -> {
            // The network call runs off the main thread, where Android does not allow network
            // access. The item key goes out as the PrtC field.
            boolean received = serverBalanceRequest(entity.getItemC());
            // Dialog and fragment changes must be made on the UI thread, so the result is posted
            // back here.
            runOnUiThread(() -> {
                waitDialog.dismiss();
                if (!received) {
                    mStockBalance = shown;
                    return;
                }
                mItemDetailsFragment = StockBalanceItemDetailsFragment.newInstance(mStockBalance);
                replaceFragment(mItemDetailsFragment);
            });
        }).start();

        // Runs right away, before the request finishes; false clears the box without triggering
        // another submit.
        stock_balance_search_view.setQuery("",false);
    }

    /**
     * On a failed request res stays "". Parsing it then throws inside updateStockBalanceFromJSON
     * and is caught, so the balances keep their earlier values and false is returned.
     */
    public boolean serverBalanceRequest(String prtc) {
        String res = "";
        // Each addLine adds one named field to the POST. Device, company and store values come
        // from the cache and UniRequest, and cmd "item" is sent for every call.
        UniRequest request = new UniRequest("Prt/Prt_ItrotMlay.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", Cache.getInstance().getBranch().getC());
        request.addLine("Prt_Company", Cache.getInstance().getBranch().getPrt_company());
        request.addLine("StoreC", UniRequest.store.getC());
        request.addLine("PrtC", prtc);
        request.addLine("cmd", "item");
        try {
            res = HttpRequest.doPostAsString(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateStockBalanceFromJSON(res);
    }

    /**
     * Only the first row of "Table" is read, and each missing key becomes 0. Bad JSON, a missing
     * "Table" or an empty array throws JSONException and is caught, leaving every balance
     * unchanged and returning false.
     */
    public boolean updateStockBalanceFromJSON(String res) {
        try {
            JSONObject jo = new JSONObject(res);
            JSONArray jarr = jo.getJSONArray("Table");
            JSONObject item = jarr.getJSONObject(0);

            // Once the first row is read, optDouble never throws, so either all six balances are
            // updated or none are. For example, a row holding only CmtStore 5 sets the store
            // balance to 5.0 and the other five to 0.
            mStockBalance.setStoreBalance(item.optDouble("CmtStore", 0));
            mStockBalance.setCompanyBalance(item.optDouble("CmtCompany", 0));
            mStockBalance.setConversionBalance(item.optDouble("CmtAmr", 0));
            mStockBalance.setCustomerOrders(item.optDouble("CmtHzmLk", 0));
            mStockBalance.setSupplierOrders(item.optDouble("CmtHzmSpk", 0));
            mStockBalance.setAfterBalance(item.optDouble("CmtBalance", 0));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCompanyBalanceClick() {
        // Uses the item of the details currently on screen, so mStockBalance must be set; only the
        // details fragment calls this, and it exists only after a successful fetch. On error, the
        // dialog closes and the screen stays as it is.
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        getNetworkManager()
                .getItemBalanceByStore(mStockBalance.getmItemC(), "", new IRequestResultListener<List<StockBalance>>() {
                    @Override
                    public void onSuccess(List<StockBalance> balances) {
                        waitDialog.dismiss();

                        showBalanceByStore(balances);
                    }
                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        waitDialog.dismiss();
                    }
                });

    }

    /**
     * A new list fragment is built on each call. The search view hidden here is shown again by
     * onBackPressed(View).
     */
    public void showBalanceByStore(List<StockBalance> balances) {

        mStockBalanceItemByStoreFragment = new StockBalanceItemByStoreFragment();
        mStockBalanceItemByStoreFragment.setStockBalances(balances);
        stock_balance_search_view.setVisibility(View.GONE);
        replaceFragment(mStockBalanceItemByStoreFragment);

    }

    /**
     * view must be non-null, as its window token is read; the caller passes the current focus.
     */
    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
