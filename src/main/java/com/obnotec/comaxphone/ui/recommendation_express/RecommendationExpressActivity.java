/*
 * Runs an express procurement recommendation flow. The user submits a barcode in the search view
 * and the item database is searched; a single match, or the one picked from a list fragment, is
 * checked for its stop-buy date and archive flag. The server is then asked for the item's
 * suppliers in the current branch. Picking a supplier, which happens automatically when there is
 * only one, starts a delivery-times request and a recommendation request, and the recommendation
 * is shown in the result fragment. The toolbar Next button saves it, and both Back and a
 * successful save return to an empty supplier list. Every network request here shows a WaitDialog
 * that its callbacks dismiss, and the later calls rely on mSelectedItem, mSelectedSupplier and
 * mAvailableItems having been set by the earlier steps.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ScrollDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragments.ErrorFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all three of its fragments: supplier choice, item choice, and
 * stock-balance updates and saves from the result screen all come back through the overridden
 * callbacks below.
 */
public class RecommendationExpressActivity extends BaseActivity implements RecommendationExpressSupListFragment.ISupplierListInteraction, RecommendationExpressResultFragment.IResultFragmentInteraction, RecommendationExpressItemListFragment.OnItemListFragmentInteractionListener {
    private FragmentManager mFragmentManager;
    /**
     * Null until the first recommendation is requested, which is why onBackPressed and the Next
     * listener check it before use; fetchResults and updateStockBalance replace it with a fresh
     * instance.
     */
    private RecommendationExpressResultFragment mRecommendationExpressResultFragment;
    private RecommendationExpressItemListFragment mRecommendationExpressItemListFragment;
    private RecommendationExpressSupListFragment mRecommendationExpressSupListFragment;
    private TextView menu_ib;
    private SearchView search_view;
    private ItemDataSource  mItemDataSource;
    private EditText searchEditText;
    /**
     * Set in fetchResults and read by updateStockBalance and saveRecommendation, so those two
     * assume a recommendation was already requested.
     */
    private ItemEntity mSelectedItem;
    private SupplierEntity mSelectedSupplier;
    /**
     * Last parsed recommendation response; openMenu does nothing while it is null.
     */
    private RecommendationExpressObject mRecommendationExpressObject;
    /**
     * Delivery-times text built by getSupplierTimes. It is reset to empty at the start of each
     * request and filled asynchronously, so it stays empty if the request fails or has not yet
     * answered.
     */
    private String mSupplierTimes = "";
    public  static String lastSuppliers = "";
    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;
    SupplierDataSource mSupplierDataSource;


    public static Intent getIntent(final Context context) {
        return new Intent(context, RecommendationExpressActivity.class);
    }

    /**
     * Suppliers for the chosen item, filled by getSuppliers; supplierSearcher clears it before
     * each new search because getSuppliers only appends.
     */
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    /**
     * First holds the database results of the last search; getSuppliers then replaces them with
     * the chosen item alone, so onSupplierSelected can read index 0 as that item.
     */
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reccomendation_express);
        // Static field, so it is reset for each new instance of the activity.
        lastSuppliers = "";
        mSupplierDataSource = SupplierDataSource.getInstance();
        mItemDataSource = ItemDataSource.getInstance();

        mFragmentManager = getSupportFragmentManager();

        initialToolBarSetup();

        menu_ib = (TextView) findViewById(R.id.question_mark_btn);
        menu_ib.setOnClickListener(v -> openMenu());
        menu_ib.setVisibility(View.GONE);
        search_view = (SearchView) findViewById(R.id.search_view);
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        setSupplierSearcher();
        // The SearchView's inner text field has no public id, so its framework id is looked up by
        // name to reach the EditText.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);

        // Starts with the text keyboard; the click toggle below only switches between exactly
        // these two input types.
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tapping the search field toggles between text and numeric keyboards
        searchEditText.setOnClickListener(v -> {
                    if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT)
                        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
        );
        // Focus stays on the search field while the soft keyboard is hidden after hideKeyboard's
        // delay.
        searchEditText.requestFocus();
        hideKeyboard(this);
        // The server date check runs on every creation, before any search can give a result.
        checkDates();
    }

    /**
     * A non-empty success message is only shown to the user. An error shows its message and
     * finishes the activity when the dialog is dismissed, so the flow cannot continue after a
     * failed check.
     */
    private void checkDates() {
        WaitDialog dlg = new WaitDialog(this);
        dlg.show();
        getNetworkManager().checkDateBeforRecommendation(new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String msg) {
                dlg.dismiss();
                if (!msg.equals(""))
                    MessageDialog.showDialog(RecommendationExpressActivity.this, msg);
            }

            @Override
            public void onError(Throwable t, String m) {
                dlg.dismiss();
                MessageDialog.showDialog(RecommendationExpressActivity.this, m, dialogInterface -> RecommendationExpressActivity.this.finish());
            }
        });
    }

    /**
     * Must run before any of the toolbar setters below, because they dereference the views looked
     * up here.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.procurement_express);
        setOnNextButtonVisibility(View.INVISIBLE);
        // Next only saves while the result fragment is visible; on any other screen the click does
        // nothing.
        setOnNextListener(v -> {if (mRecommendationExpressResultFragment != null && mRecommendationExpressResultFragment.isVisible()) mRecommendationExpressResultFragment.saveRecommendation();});
        // Cancel goes through onBackPressed, so from the result screen it returns to the supplier
        // list instead of closing.
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int titleResId) {
        toolbarTitle.setText(titleResId);
    }
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener cancelListener) {
        toolbarCancel.setOnClickListener(cancelListener);
    }

    public void setOnNextListener(View.OnClickListener nextListener) {
        toolbarNext.setOnClickListener(nextListener);
    }
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }
    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * The menu appears only after a recommendation exists. Its action shows the collected delivery
     * times in a ScrollDialog, or an alert when the text is blank, for example when the times
     * request failed or is still pending.
     */
    public void openMenu() {

        if (mRecommendationExpressObject != null )
            RecommendationExpressMenuDialog.showRecommendationExpressMenuDialog(this, v -> {
                        if (mSupplierTimes.trim().isEmpty()) {
                            showAlert(R.string.no_delivery_days_available);
                        } else {
                            ScrollDialog sd = new ScrollDialog(this, mSupplierTimes);
                            sd.show();
                            RecommendationExpressMenuDialog.dismissDialog();
                        }
                    }
            );
    }





    /**
     * Entry point of each search. The old supplier list is cleared first, and the barcode is then
     * resolved to items before any supplier is fetched.
     */
    public void supplierSearcher(String barcode) {
        hideKeyboard(this);
        mAvailableSuppliers.clear();
        findItemNoDiversity(barcode);
    }

    /**
     * Null or empty results are ignored. One item goes straight to the item checks, while several
     * open the list fragment, whose choice comes back through onItemListFragmentInteraction.
     */
    public void onItemSelected(List<ItemEntity> listItems) {
        if (listItems != null && listItems.size() > 0) {
            if (listItems.size() == 1) {
                onItemListFragmentInteraction(listItems.get(0));
                search_view.clearFocus();
            } else {
                mRecommendationExpressItemListFragment = new RecommendationExpressItemListFragment();
                mRecommendationExpressItemListFragment.setValues(listItems);
                replaceFragment(mRecommendationExpressItemListFragment);
            }
        }
    }

    /**
     * Checks run in order: a stop-buy date that Utils.dateMMDDIsOver reports as past returns
     * early, then the archive flag is tested. Only items that pass both reach getSuppliers.
     */
    @Override
    public void onItemListFragmentInteraction(ItemEntity item) {
        if (Utils.dateMMDDIsOver(item.getDateStop_Buy())) {
            showAlert(R.string.item_blocked_for_procurement);
            search_view.requestFocus();
            return;
        }

        if (item.isProductArchived()) {
            Utils.showAlert(this, R.string.item_blocked_is_in_archive, dialogInterface -> {
                searchEditText.requestFocus();
                searchEditText.selectAll();
            });
        } else
            getSuppliers(item);
    }


    /**
     * Submitting a query starts a search. onQueryTextChange returns true without acting, so typing
     * alone triggers nothing. The listener is reinstalled whenever the screen returns to the
     * supplier list.
     */
    public void setSupplierSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                supplierSearcher(query);
                search_view.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    /**
     * From a visible result, Back rebuilds an empty supplier list and restores the toolbar and
     * search focus. Anywhere else the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (mRecommendationExpressResultFragment != null && mRecommendationExpressResultFragment.isVisible()) {
            mRecommendationExpressSupListFragment = new RecommendationExpressSupListFragment();
            replaceFragment(mRecommendationExpressSupListFragment);
            setSupplierSearcher();
            menu_ib.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.INVISIBLE);
            setToolbarTitle(R.string.procurement_express);
            searchEditText.requestFocus();
            hideKeyboard(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hideKeyboard(Activity activity) {
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 100);
    }
    /**
     * Searches the local item database with offset 0 for the given text. The results replace
     * mAvailableItems, and an empty result shows ErrorFragment. Only onSuccess is handled here.
     */
    public void findItemNoDiversity(String s) {


        mAvailableItems.clear();
        mItemDataSource.getItemsBulkEQ_All(0, s, new ItemAsyncListener() {

            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    onItemSelected(mAvailableItems);

                } else {
                    ErrorFragment errorFragment = new ErrorFragment();
                    replaceFragment(errorFragment);
                }

            }
        });
    }

    /**
     * commitAllowingStateLoss lets the asynchronous callbacks replace fragments even after the
     * activity's state has been saved, at the cost of that change being lost if the state is later
     * restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Builds one text block per row of "Table", using the YomAsp, YomHzm and HzmToShaa values with
     * "0" for any missing key. Each block ends in a blank line, so two rows give two blocks
     * separated by an empty line. On error the text stays empty.
     */
    public void getSupplierTimes(SupplierEntity selectedSupplier) {
        mSupplierTimes = "";
        WaitDialog dlg = new WaitDialog(this);
        dlg.show();



        getNetworkManager().getRecommendationSuppliersTimes(selectedSupplier, new IRequestResultListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = response.getJSONArray("Table");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject result = null;
                    try {
                         result = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String times = "יום אספקה: " + result.optString("YomAsp", "0") + "\nיום הזמנה:" + result.optString("YomHzm", "0") + "\nעד שעה:" + result.optString("HzmToShaa", "0") + "\n\n";

                    mSupplierTimes = mSupplierTimes + times;
                }
                dlg.dismiss();
            }

            @Override
            public void onError(Throwable t, String m) {
                dlg.dismiss();
            }
        });
    }

    /**
     * An empty stockBalance is sent as null. The branch comes from Cache and the last argument is
     * the literal "1". This method needs mSelectedSupplier and
     * mRecommendationExpressResultFragment already set, which onSupplierSelected and fetchResults
     * do. A null parse result shows the supplier-blocked alert and leaves the screen as it was.
     */
    public void getRecommendation(ItemEntity selectedItem, String stockBalance, String supplierSalesStock) {
        WaitDialog dlg = new WaitDialog(this);
        dlg.show();

        if (stockBalance.isEmpty())
            stockBalance = null;

        getNetworkManager().getRecommendationExpress(selectedItem.getProductCode(),
                mSelectedSupplier.getStrC(),
                stockBalance,
                supplierSalesStock,
                Cache.getInstance().getBranch(),
                "1",
                new IRequestResultListener<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {

                        mRecommendationExpressObject = RecommendationExpressObject.parseFromJSON(response);

                        if (mRecommendationExpressObject != null) {
                            // Box mode is stored as true only when getSwAzmanaCmtAmr, trimmed,
                            // equals "1"; any other value stores false.
                            getPrefs().setWorkWithBoxesExpress(mRecommendationExpressObject.getSwAzmanaCmtAmr().trim().equals("1"));
                            mRecommendationExpressResultFragment.setSupplier(mSelectedSupplier);
                            mRecommendationExpressResultFragment.setItem(selectedItem);
                            mRecommendationExpressResultFragment.setSalesRecommendationResponse(mRecommendationExpressObject);
                            replaceFragment(mRecommendationExpressResultFragment);
                            setOnNextButtonVisibility(View.VISIBLE);
                            menu_ib.setVisibility(View.VISIBLE);
                            setToolbarTitle(mSelectedSupplier.getName());
                            searchEditText.requestFocus();
                            hideKeyboard(RecommendationExpressActivity.this);
                        } else {
                            showAlert(R.string.item_blocked_for_procurement_supplier);
                        }
                        dlg.dismiss();
                    }

                    @Override
                    public void onError(Throwable t, String m) {
                        dlg.dismiss();
                        showAlert(R.string.server_error);

                    }
                }
        );
    }

    /**
     * Narrows mAvailableItems to the chosen item, then requests its suppliers. The response's
     * "Table" rows list suppliers and its "Params" object carries SwBlockPrt_216.
     */
    public void getSuppliers(ItemEntity selectedItem) {
        WaitDialog dlg = new WaitDialog(this);
        dlg.show();
        mAvailableItems.clear();
        mAvailableItems.add(selectedItem);

        getNetworkManager().getRecommendationSuppliers(selectedItem.getProductCode(), Cache.getInstance().getBranch(), new IRequestResultListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray jsonArray = null;
                int     swwBlockPrtFromDatabase = 0;
                try {
                     jsonArray = response.getJSONArray("Table");
                     JSONObject  result = response.getJSONObject("Params");
                     swwBlockPrtFromDatabase =   result.optInt("SwBlockPrt_216", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A SwBlockPrt_216 value of 1 skips the item's block check. With 0 and an item
                // that reports being blocked now, the alert is shown and no supplier list is
                // built; with 1, the same item proceeds.
                if (swwBlockPrtFromDatabase != 1 && selectedItem.isBlockedForProcurementNow()) {
                    dlg.dismiss();
                    RecommendationExpressActivity.this.showAlert(R.string.item_blocked_for_procurement);
                    search_view.requestFocus();
                    searchEditText.selectAll();
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject result = null;
                    try {
                        result = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each row's C value is matched against the local supplier table, and rows
                    // with no local match are skipped. A SwHzmToday of 1 marks the supplier true;
                    // any other value marks it false.
                    String supplierC = result.optString("C", "0");
                    int swHzmToday = result.optInt("SwHzmToday", 0);
                    List<SupplierEntity> list = mSupplierDataSource.findByC(supplierC);

                    if (list != null && !list.isEmpty()) {

                           SupplierEntity s = mSupplierDataSource.findByC(supplierC).get(0);
                        if (s != null) {
                            s.setSwHzmToday(swHzmToday == 1);
                            mAvailableSuppliers.add(s);
                        }
                    }
                }
                dlg.dismiss();
                // The list fragment is shown even when empty, and the not-found alert then appears
                // over it. A single supplier is selected automatically, so its recommendation
                // opens without a tap. The query is cleared at the end.
                mRecommendationExpressSupListFragment = new RecommendationExpressSupListFragment();
                mRecommendationExpressSupListFragment.setValues(mAvailableSuppliers, selectedItem.getItemName(), selectedItem.getItemBarcode());
                replaceFragment(mRecommendationExpressSupListFragment);
                if (mAvailableSuppliers.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RecommendationExpressActivity.this);
                    builder.setTitle(R.string.alert);
                    builder.setMessage(R.string.supplier_not_found);
                    builder.show();

                }
                if (mAvailableSuppliers.size() == 1) {
                    onSupplierSelected(mAvailableSuppliers.get(0));
                }
                search_view.setQuery("", false);
            }

            @Override
            public void onError(Throwable t, String m) {
                dlg.dismiss();
               showAlert(R.string.server_error);
            }
        });
    }


    /**
     * Each request gets a fresh result fragment. The initial request sends an empty stock balance,
     * which getRecommendation turns into null, and "1" for the supplier sales stock.
     */
    public void fetchResults(ItemEntity selectedItem) {
        mSelectedItem = selectedItem;
        mRecommendationExpressResultFragment = new RecommendationExpressResultFragment();
        getRecommendation(selectedItem, "", "1");
    }


    /**
     * The times request and the recommendation request start back to back, each with its own wait
     * dialog. Nothing orders their replies, so the menu can open before the times have arrived.
     */
    @Override
    public void onSupplierSelected(SupplierEntity selectedSupplier) {
        mSelectedSupplier = selectedSupplier;
        getSupplierTimes(selectedSupplier);
        fetchResults(mAvailableItems.get(0));

    }

    /**
     * Follows getRecommendation's success path but uses the update endpoint with the value the
     * user entered, and it always creates a new result fragment. Unlike getRecommendation, it
     * neither moves focus nor hides the keyboard.
     */
    @Override
    public void updateStockBalance(String value) {
        WaitDialog dlg = new WaitDialog(this);
        dlg.show();
        getNetworkManager().updateRecommendationStockBalance(mSelectedItem.getProductCode(), mSelectedSupplier.getStrC(), Cache.getInstance().getBranch(), value, new IRequestResultListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                mRecommendationExpressObject = RecommendationExpressObject.parseFromJSON(response);

                if (mRecommendationExpressObject != null) {
                    getPrefs().setWorkWithBoxesExpress(mRecommendationExpressObject.getSwAzmanaCmtAmr().trim().equals("1"));

                    mRecommendationExpressResultFragment = new RecommendationExpressResultFragment();
                    mRecommendationExpressResultFragment.setSupplier(mSelectedSupplier);
                    mRecommendationExpressResultFragment.setItem(mSelectedItem);
                    mRecommendationExpressResultFragment.setSalesRecommendationResponse(mRecommendationExpressObject);
                    replaceFragment(mRecommendationExpressResultFragment);
                    menu_ib.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setToolbarTitle(mSelectedSupplier.getName());
                } else {
                    showAlert(R.string.item_blocked_for_procurement_supplier);
                }
                dlg.dismiss();
            }

            @Override
            public void onError(Throwable t, String m) {
                dlg.dismiss();
                showAlert(R.string.server_error);
            }
        });
    }

    /**
     * The quantity is stored on the item before sending, so the item keeps it even if the save
     * fails. Success returns to an empty supplier list, as Back does; failure stays on the result
     * screen with an alert.
     */
    @Override
    public void saveRecommendation(double productCmt) {
        WaitDialog dlg = new WaitDialog(this);
        dlg.show();
        mSelectedItem.setProductCmt(productCmt);

        getNetworkManager().saveRecommendationExpress(mSelectedItem.getC(), mSelectedItem.getProductCmt(), mSelectedSupplier.getC(), new IRequestResultListener<Void>() {
            @Override
            public void onSuccess(Void entity) {
                dlg.dismiss();
                Snackbar.make(findViewById(R.id.main_frame), R.string.recommendation_saved, Snackbar.LENGTH_LONG).show();
                mRecommendationExpressSupListFragment = new RecommendationExpressSupListFragment();
                replaceFragment(mRecommendationExpressSupListFragment);
                setSupplierSearcher();
                menu_ib.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.INVISIBLE);
                searchEditText.requestFocus();
                hideKeyboard(RecommendationExpressActivity.this);
                setToolbarTitle(R.string.procurement_express);
            }

            @Override
            public void onError(Throwable t, String m) {
                dlg.dismiss();
                showAlert(R.string.recommendation_not_saved);

            }
        });
    }

    /**
     * Shows a plain alert dialog with the standard alert title and no buttons.
     */
    public void showAlert(int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(text);
        builder.show();
    }
}
