/*
 * Runs a supplier order document through a series of screens that share one frame: resume a stored
 * order or start a new one, pick a supplier, enter references, search and add item lines, check
 * prices and submit. The activity holds the working state: the selected supplier, the current
 * order entity (a static field) and the list of order lines. Each step swaps the fragment, points
 * the toolbar Next button at that step's confirm action and switches the search view between
 * supplier and item lookup. Order headers and lines are written to local data sources when a step
 * is confirmed. onBackPressed walks the steps backwards based on which fragment is visible.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderItemDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements every fragment callback of the flow, so fragments report taps here and the activity
 * picks the next screen.
 */
public class SupplierOrderActivity extends BaseActivity implements SupplierOrderSupListFragment.OnSupListFragmentInteractionListener,
        SupplierOrderItemSelectionFragment.OnItemSelectionListInteractionListener, SupplierOrderListFragment.IStoredDocsInteractionListener,
        SupplierOrderItemDataFragment.ISupplierOrderItemDataFragmentInteraction, SupplierOrderSubmissionFragment.OnSubmissionInteractionListener,
        SupplierOrderReferenceFragment.ISupplierOrderDataFragmentInteraction, ItemListFragment.IItemListAdapterListener {


    /**
     * Last confirmed reference values. checkReference compares mReferenceNumber with the field's
     * current value to tell whether the user changed the reference of an order that already
     * exists.
     */
    private long mReferenceNumber;
    private long mReference2Number;

    private FragmentManager mFragmentManager;
    private SearchView supplier_order_search_view;
    private EditText searchEditText;


    /**
     * Filled by storedDocsExist. Back from item selection also reads it to decide whether to
     * restart the activity.
     */
    private List<SupplierOrderEntity> mOpenDocs = null;
    private SupplierOrderSupListFragment mSupplierOrderSupListFragment;
    private SupplierOrderListFragment mSupplierOrderListFragment;
    private SupplierOrderReferenceFragment mSupplierOrderReferenceFragment;
    private SupplierOrderItemSelectionFragment mItemSelectionFragment;
    private SupplierOrderItemDataFragment mItemDataFragment;
    private ItemListFragment mItemListFragment;
    private SupplierOrderShowPricesFragment mShowPricesFragment;
    private SupplierOrderSubmissionFragment mSubmissionFragment;

    /**
     * Static, so its value is shared by every instance of this activity in the process.
     * startNewDoc sets it to null, checkReference creates it when it is null, and
     * onExistingDocSelected replaces it.
     */
    protected static SupplierOrderEntity mSupplierOrderEntity;
    private SupplierEntity mSelectedSupplier;
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * The same list is handed to the selection, submission and prices fragments, and items are
     * added to it and removed from it here.
     */
    private ArrayList<SupplierOrderItemEntity> mSelectedItems = new ArrayList<>();

    private SupplierOrderDataSource mSupplierOrderDataSource;
    private SupplierOrderItemDataSource mSupplierOrderItemDataSource;
    private StoreSupplierItemBlockedDataSource storeSupplierItemBlockedDataSource;
    /**
     * Created when the field is declared; findItem creates them again if they are null.
     */
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();

    /**
     * Preferences for the supplier order document type. SwFromGivun sets how strictly the
     * diversity check applies, and MaxDocLines caps the number of lines (0 means no cap).
     */
    private DocPrefsEntity docPrefs;

    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView toolbarTitle;

    /**
     * Explicit intent for launching this activity; no extras are needed.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SupplierOrderActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_order);

        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();

        mSupplierOrderDataSource = SupplierOrderDataSource.getInstance();
        mSupplierOrderItemDataSource = SupplierOrderItemDataSource.getInstance();
        storeSupplierItemBlockedDataSource = StoreSupplierItemBlockedDataSource.getInstance();
        docPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_ORDER);

        supplier_order_search_view = findViewById(R.id.supplier_order_search_view);
        // The SearchView gives no public access to its inner text field, so the field is found
        // through the platform resource name of the query text view.
        int id = supplier_order_search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) supplier_order_search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();

        // Clicking the search field toggles between text and numeric input
        searchEditText.setOnClickListener(view -> {
            // When getMesofon_SwPrtHalufi returns 1, the numeric keyboard also accepts a minus
            // sign through a digits key listener.
            if(searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER){
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if(searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT){
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });

        // Any value other than "0" blocks supplier orders. An alert is shown and dismissing it
        // closes the activity, so no part of the document flow is set up.
        if (!Cache.getInstance().getMesofon_No216().equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = getString(R.string.supplier_order_block);
            String title = getString(R.string.alert);
            builder.setTitle(title);
            builder.setMessage(message).setOnDismissListener(dialog -> {
                finish();
            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {

            // If open stored orders exist, the user chooses: Yes lists them for resuming, No
            // starts a new order.
            if (storedDocsExist()) {
                YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, which) -> {
                    if (which) {
                        openExistingDocsList();
                    } else {
                        startNewDoc();
                    }
                });
            } else {
                startNewDoc();
            }
        }
    }

    /**
     * Binds the custom toolbar views. This must run before any title, listener or visibility
     * setter, because those methods use the fields set here.
     */
    private void setupToolbar() {
         setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
         getSupportActionBar().setDisplayShowHomeEnabled(false);
         toolbarTitle = findViewById(R.id.action_bar_textView_title);
         toolbarCancel = findViewById(R.id.cancel);
         toolbarNext = findViewById(R.id.actionBarNext);

    }

    /**
     * Next starts hidden with an empty listener. Later steps make it visible and point it at their
     * own confirm action.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.supplier_order);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int titleID) {
        this.toolbarTitle.setText(titleID);
    }

    public void setToolbarTitle(String titleID) {
        this.toolbarTitle.setText(titleID);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }


    /**
     * Sends submitted queries to supplier lookup until setItemSearcher replaces the listener. Text
     * changes return false, so the SearchView's default handling applies to them.
     */
    public void setSupplierSearcher() {
        supplier_order_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return supplierSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }


    /**
     * Replaces the supplier list with the search results and clears the query. An empty result
     * shows an alert over the empty list. Exactly one result is selected at once, which opens the
     * reference screen. Returns true to mark the submit as handled.
     */
    public boolean supplierSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        mAvailableSuppliers.clear();
        mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(query, 0);
        mSupplierOrderSupListFragment = new SupplierOrderSupListFragment();
        mSupplierOrderSupListFragment.setValues(mAvailableSuppliers);
        replaceFragment(mSupplierOrderSupListFragment);
        if(mAvailableSuppliers.isEmpty()) Utils.showAlert(this,R.string.supplier_not_found);
        if(mAvailableSuppliers.size() == 1)
            onSupListFragmentInteraction(mAvailableSuppliers.get(0));
        supplier_order_search_view.setQuery("", false);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        return true;
    }

    public void setItemSearcher() {
        supplier_order_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * The item lookup in findItem is asynchronous, so the query is cleared before any results
     * arrive.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        findItem(query);
        supplier_order_search_view.setQuery("", false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While an item data or item list screen is visible, Back returns to item selection and
        // restores item search and Next-to-submit. If no selection fragment exists yet, the
        // activity closes.
        if (mItemDataFragment != null && mItemDataFragment.isVisible() ||
                (mItemListFragment != null) && mItemListFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                supplier_order_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
                setItemSearcher();
            } else {
                finish();
            }
        } else if (mSupplierOrderListFragment != null && mSupplierOrderListFragment.isVisible()) {
            finish();
        } else if (mSupplierOrderSupListFragment != null && !mSupplierOrderSupListFragment.isVisible()) {
            // Back from the prices screen returns to submission without saving the discount
            // entered there.
            if (mShowPricesFragment != null && mShowPricesFragment.isVisible()){
                showSubmitFragment();
            } else if (mSupplierOrderReferenceFragment != null && mSupplierOrderReferenceFragment.isVisible()) {
                // Leaving from the reference screen needs confirmation, and only OK closes the
                // activity.
                YesNoDialog.showYesNoDialog(this, R.string.exit_from_doc, R.string.o_k, R.string.cancel, (dialog, which) -> {
                    if (which) {
                        finish();
                    }
                });
            } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
                // Back from item selection reopens the reference screen with the current order's
                // data. Next then calls checkReference(false), so the order's own saved reference
                // is not reported as a duplicate.
                if (mSupplierOrderReferenceFragment != null) {
                    replaceFragment(mSupplierOrderReferenceFragment);
                    supplier_order_search_view.setVisibility(View.GONE);
                    if (mSupplierOrderEntity != null) {
                        mSupplierOrderReferenceFragment.setCurrentCertificate(mSupplierOrderEntity);

                    }
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(v -> checkReference(false));
                } else {
                    // With no reference fragment, the activity restarts through its own launch
                    // intent (the no-argument getIntent) if open orders were found, so onCreate
                    // offers the stored orders again; otherwise it closes.
                    if((mOpenDocs != null) && (mOpenDocs.size() > 0)){
                        startActivity(getIntent());
                        finish();
                    }
                    else{
                        finish();
                    }
                }
            } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    supplier_order_search_view.setVisibility(View.VISIBLE);
                    searchEditText.setFocusable(true);
                    searchEditText.requestFocus();
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(v -> showSubmitFragment());
                    setItemSearcher();
                } else {
                    finish();
                }
            } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
                // From submission, Back returns to item selection. If no selection fragment
                // exists, Back does nothing.
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    supplier_order_search_view.setVisibility(View.VISIBLE);
                    searchEditText.setFocusable(true);
                    searchEditText.requestFocus();
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(v -> showSubmitFragment());
                    setItemSearcher();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Expects a non-null view with a window token. Callers pass getCurrentFocus().
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


//Find Item After Select Supplier
    public void findItem(String itemNo) {
        // Restores the data sources if they are null, because the search below uses itemSource.
        if (diversitySource == null)
            diversitySource = new DiversityDataSource();
        if (itemSource == null)
            itemSource = new ItemDataSource();

        mAvailableItems.clear();
        // SwFromGivun "0" or "1" passes 0 to the search. Any other value passes the selected
        // supplier's getC() value.
        long local_Company = 0;
        if (!(docPrefs.getSwFromGivun().equals("0") || docPrefs.getSwFromGivun().equals("1")))
            local_Company = mSelectedSupplier.getC();

        // One match goes straight to onItemSelected. Several matches fill the item list fragment
        // (reused if it already exists) with Next hidden, so a row must be tapped. No match falls
        // through to findItemThirdIteration.
        itemSource.getItemsBulkEQ_All(0, itemNo, local_Company, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                // Clearing again keeps the list to this result only, whatever was added between
                // the request and the callback.
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());

                if (!mAvailableItems.isEmpty()) {
                    if (mAvailableItems.size() > 0)
                        if (mAvailableItems.size() == 1)
                            onItemSelected(mAvailableItems.get(0));
                        else {
                            if (mItemListFragment == null) {
                                mItemListFragment = new ItemListFragment();
                            }
                            setOnNextButtonVisibility(View.GONE);
                            mItemListFragment.setItemEntities(mAvailableItems);
                            replaceFragment(mItemListFragment);
                        }

                }else
                    findItemThirdIteration(itemNo);

            }


        });

    }

    /**
     * Decides whether the item may be ordered from the selected supplier. Any diversity row
     * linking the item's product to the supplier passes. Otherwise SwFromGivun decides: "0"
     * passes. "1" returns false at once, so onItemSelected stops, and asks the user; when the
     * dialog reports false, the item data screen opens straight from the dialog. Any other value
     * alerts and returns false.
     */
    private boolean DiversityItem(ItemEntity itemEntity){
        List<SupplierDiversity> diversity = diversitySource.getDiversity(itemEntity.getProductC(), mSelectedSupplier.getStrC());
        if (!diversity.isEmpty() && diversity.size() > 0) {
            return true;
        } else {
            switch (docPrefs.getSwFromGivun()) {
                case "0":
                    return true;
                case "1":
                    YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next, (dialog, which) -> {
                        if (!which) {
                            showItemDataFragment(itemEntity);
                        }
                    });
                    break;
                default:
                    Utils.showAlert(this, R.string.msg_no_found_in_givun);
                    return false;
            }
        }
        return false;
    }

    /**
     * Fallback when the direct lookup finds nothing. Reads diversity rows for the typed number and
     * keeps the item C of the last row whose supplier matches a supplier found by the selected
     * supplier's getStrC(). That item's barcode is then searched again, this time without the
     * getC() argument.
     */
    public void findItemThirdIteration(String itemNo){
        SupplierDataSource supplierDataSource = SupplierDataSource.getInstance();
        DiversityDataSource diversityDataSource = DiversityDataSource.getInstance();
        ItemDataSource itemDataSource = ItemDataSource.getInstance();
        String itemC = "";
        List<SupplierEntity> supplierEntity = supplierDataSource.findByC(mSelectedSupplier.getStrC());
        List<SupplierDiversity> getDiversityByMakat = diversityDataSource.getDiversityByMakat(itemNo);
        // If two rows match, the later one in loop order wins. If none matches, itemC stays "".
        if (getDiversityByMakat != null && !getDiversityByMakat.isEmpty()){
            for (SupplierEntity supplierEntityTmp : supplierEntity) {
                for (SupplierDiversity diversityTmp : getDiversityByMakat) {
                    if (supplierEntityTmp.getStrC().equals(diversityTmp.getSupplier())){
                        itemC = diversityTmp.getItemC();
                    }
                }
            }
        }
        String itemNoTmp="";
        // If findByC returns an empty list, get(0) throws. The exception is caught and itemNoTmp
        // stays "", which leads to the not-found alert.
        try {
            itemNoTmp = itemDataSource.findByC(itemC).get(0).getItemBarcode();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(itemNoTmp.trim().equals("")){
            Utils.showAlert(this,R.string.item_not_exist_or_no_in_diversity);
        }
        else{
            // Results are handled the same way as in findItem, except that an empty result alerts
            // instead of searching further.
            itemSource.getItemsBulkEQ_All(0, itemNoTmp, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(bulk.getEntities());
                    if (!mAvailableItems.isEmpty()) {
                        if (mAvailableItems.size() > 0)
                            if (mAvailableItems.size() == 1)
                                onItemSelected(mAvailableItems.get(0));
                            else {
                                if (mItemListFragment == null) {
                                    mItemListFragment = new ItemListFragment();
                                }
                                setOnNextButtonVisibility(View.GONE);
                                mItemListFragment.setItemEntities(mAvailableItems);
                                replaceFragment(mItemListFragment);
                            }
                    }else{
                        Utils.showAlert(SupplierOrderActivity.this,R.string.item_not_exist_or_no_in_diversity);
                    }
                }


            });
            }

    }



    //replace fragments
    public void replaceFragment(Fragment id) {
        // commitAllowingStateLoss lets a swap run after the activity state has been saved, for
        // example from a dialog or an async callback. The change can be lost if the activity is
        // later restored from that state.
        mFragmentManager.beginTransaction().replace(R.id.supplier_order_main_frame, id).commitAllowingStateLoss();
    }


    /**
     * Also refreshes mOpenDocs, which openExistingDocsList displays, so it must run before that
     * call.
     */
    private boolean storedDocsExist() {
        mOpenDocs = mSupplierOrderDataSource.findOpenDocs();

        return !(mOpenDocs == null || mOpenDocs.isEmpty());

    }

    /**
     * Nulls the shared order so checkReference creates a new one, shows an empty supplier list and
     * points the search at suppliers.
     */
    private void startNewDoc() {
        mSupplierOrderEntity = null;
        supplier_order_search_view.setVisibility(View.VISIBLE);
        mSupplierOrderSupListFragment = new SupplierOrderSupListFragment();
        replaceFragment(mSupplierOrderSupListFragment);
        setSupplierSearcher();

    }

    private void openExistingDocsList() {
        supplier_order_search_view.setVisibility(View.GONE);
        mSupplierOrderListFragment = new SupplierOrderListFragment();
        mSupplierOrderListFragment.setDocsList(mOpenDocs);
        replaceFragment(mSupplierOrderListFragment);
    }

    @Override
    public void onLongClickListener(SupplierOrderEntity doc) {
        // After confirmation, the order's lines are deleted before the order header. The screen
        // then returns to the open orders list if any remain, otherwise a new order starts.
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, which) -> {
            if (which) {
                doc.resetItems();
                mSupplierOrderItemDataSource.deleteInTx(doc.getItems());
                mSupplierOrderDataSource.delete(doc);
                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });
    }

    /**
     * If the supplier lookup fails, an alert is shown and the document is not opened. Stored items are
     * copied into fresh lists. The reference fragment is built but not shown; Back from item
     * selection shows it.
     */
    @Override
    public void onExistingDocSelected(SupplierOrderEntity existingDoc) {
        mSupplierOrderEntity = existingDoc;
        mReferenceNumber = existingDoc.getReference();
        mReference2Number = existingDoc.getReference2();
        mSelectedSupplier = null;
        try {
            // The supplier is looked up by its code as a string. An empty result makes get(0)
            // throw; the exception is caught and the supplier stays null.
            mSelectedSupplier = SupplierDataSource.getInstance().findByC(String.valueOf(existingDoc.getSupplierC())).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSelectedSupplier == null) {
            Utils.showAlert(this, R.string.supplier_not_found);
            return;
        }
        mSupplierOrderEntity.resetItems();
        List<SupplierOrderItemEntity> mOldSelectedItems = existingDoc.getItems();
        mAvailableItems = new ArrayList<>();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(mOldSelectedItems);
        mSupplierOrderReferenceFragment = new SupplierOrderReferenceFragment();
        mSupplierOrderReferenceFragment.setSupplier(mSelectedSupplier);
        // Next is made visible here; showItemsSelectionFragment points it at submission and
        // switches the search to items.
        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    /**
     * onSupListFragmentInteraction shows the reference screen; next goes to method checkReference
     *
     * @param item selected supplier
     */
    @Override
    public void onSupListFragmentInteraction(SupplierEntity item) {
        // Picking a supplier clears the lines chosen in this session from the in-memory list;
        // stored lines are not touched here.
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            mSelectedItems.clear();
        }
        // If the supplier's stop date has passed, the user stays on the supplier list with an
        // alert.
        if (Utils.dateMMDDIsOver(item.getDateStopSaleBuy())) {
            Utils.showAlert(this, R.string.supplier_is_blocked_to_buy);
        } else {
            mSelectedSupplier = item;
            mSupplierOrderReferenceFragment = new SupplierOrderReferenceFragment();
            mSupplierOrderReferenceFragment.setSupplier(mSelectedSupplier);
            replaceFragment(mSupplierOrderReferenceFragment);
            supplier_order_search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            // true tells checkReference this is a new entry, so both references are checked for
            // duplicates.
            setOnNextListener(v -> checkReference(true));

        }
    }


    @Override
    public void onItemSelectionListInteraction(SupplierOrderItemEntity item) {
        final SupplierOrderItemEntity supplierOrderItemEntity = item;

        // Update opens the line in edit mode. Delete removes the line from the list and from
        // storage, then refreshes the list. Dismiss changes nothing.
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(supplierOrderItemEntity);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(supplierOrderItemEntity);
                mSupplierOrderItemDataSource.delete(supplierOrderItemEntity);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * onItemSelected shows an alert if the item is archived or blocked,
     * otherwise goes to showItemDataFragment
     *
     * @param item selected item
     */
    @Override
    public void onItemSelected(ItemEntity item) {

        // Checks run in order: diversity, archived product, purchase stop date, a
        // store-supplier-item block, then a per-store item block with its own stop date. The data
        // screen opens only if every check passes.
        if(!DiversityItem(item)) return;

        if (item.isProductArchived()) {
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
        } else if (Utils.dateMMDDIsOver(item.getDateStop_Buy())) {
            Utils.showAlert(this, R.string.item_blocked_for_procurement);
        } else if (storeSupplierItemBlockedDataSource.findByStoreSupplierItem(String.valueOf(mSupplierOrderEntity.getStoreC()), mSelectedSupplier.getStrC(), item.getItemC()) != null) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.supplier_is_blocked_to_this_item_in_store, R.string.empty);
        } else {
            // The order's store C is parsed as a long; this throws if the value is not numeric.
            ItemBlockedEntity entity = ItemBlockedDataSource.getInstance().findByStoreItem(Long.parseLong(mSupplierOrderEntity.getStoreC()), item.getC());
            if (entity != null && Utils.dateMMDDIsOver(entity.getStore_DateStop_Buy())) {
                ExceptionDialog.showExceptionDialogOK(this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
            } else {
                showItemDataFragment(item);
            }
        }
    }

    public void showSubmitFragment() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Submission needs at least one line. Otherwise an alert is shown and the current screen
        // stays.
        if (mSelectedItems == null || mSelectedItems.isEmpty()) {
            Utils.showAlert(this, R.string.items_no_choose);
        } else {

            mSubmissionFragment = null;
            mSubmissionFragment = new SupplierOrderSubmissionFragment();
            mSubmissionFragment.setSupplierOrderEntity(mSupplierOrderEntity);
            mSubmissionFragment.setItems(mSelectedItems);
            replaceFragment(mSubmissionFragment);
            this.getApplicationContext();
            this.getApplicationContext();
            ((InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            // Next now triggers the submission fragment's own submit action.
            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());

            supplier_order_search_view.setVisibility(View.GONE);

        }
    }

    /**
     * Shared item-selection state reached from several paths: a fresh fragment over
     * mSelectedItems, Next going to submission, item search active and Next visible.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new SupplierOrderItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(v -> showSubmitFragment());
        replaceFragment(mItemSelectionFragment);
        supplier_order_search_view.setVisibility(View.VISIBLE);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        setItemSearcher();
        setOnNextButtonVisibility(View.VISIBLE);
    }

    public void showUpdateItemDataFragment(SupplierOrderItemEntity item) {

        mItemDataFragment = new SupplierOrderItemDataFragment();
        ItemEntity itemEntity = item.convertToItemEntity();
        // true marks edit mode. Next saves the entered quantity and conversion as replacements;
        // for example, a line of 5 edited to 3 saves 3.
        mItemDataFragment.setItemEntity(itemEntity, true, item);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> updateSelectedItem(item, mItemDataFragment.getNewCmt(), mItemDataFragment.getNewCmtAmr()));
        supplier_order_search_view.setVisibility(View.GONE);

    }

    /**
     * The first line whose getItem_C equals the item's getC() triggers the prompts, and the return
     * stops the scan.
     */
    public void showItemDataFragment(ItemEntity item) {

        mItemDataFragment = new SupplierOrderItemDataFragment();
        for (SupplierOrderItemEntity supplierOrderItemEntity1 : mSelectedItems) {
            if (supplierOrderItemEntity1.getItem_C().equals(item.getC())) { //found the item!
                // Yes edits that line, and Next adds the entered amounts to the existing ones (a
                // line of 5 plus 3 entered saves 8). No asks whether to add a separate line, which
                // starts with quantity 0.
                YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, which) -> {
                    if (which) {
                        //User press Yes, update existing
                        mItemDataFragment.setItemEntity(item, false, supplierOrderItemEntity1);
                        replaceFragment(mItemDataFragment);
                        setOnNextListener(v -> updateSelectedItem(supplierOrderItemEntity1,
                                supplierOrderItemEntity1.getQuantity() + mItemDataFragment.getNewCmt(),
                                supplierOrderItemEntity1.getConversion() + mItemDataFragment.getNewCmtAmr()));
                        supplier_order_search_view.setVisibility(View.GONE);
                    } else {
                        //User press No , addAnotherItem
                        YesNoDialog.showYesNoDialog(this, R.string.prt_add_another_item, (dialog1, which1) -> {
                            if (which1) { // add another should create new item
                                item.setProductCmt(0.0);
                                showNewItemData(item);
                            }
                        });
                    }
                });
                return;
            }
        }
        // A new line starts from a ProductCmt of 0.
        item.setProductCmt(0.0);
        showNewItemData(item);
    }

    public void showNewItemData(ItemEntity item) {

        // The line is tied to the current order's id, so the order header must already exist.
        SupplierOrderItemEntity itemEntity = new SupplierOrderItemEntity(mSupplierOrderEntity.getId(), item);
        updatePrice(itemEntity);
        mItemDataFragment.setItemEntity(item, false, itemEntity);
        replaceFragment(mItemDataFragment);
        setOnNextButtonVisibility(View.VISIBLE);
        // Next adds whatever line the fragment builds from its inputs; addSelectedItem rejects
        // null.
        setOnNextListener((View v) -> addSelectedItem(mItemDataFragment.getNewItem()));
        supplier_order_search_view.setVisibility(View.GONE);

    }

    /**
     * optDouble returns 0 when a key is missing or not numeric. So a lookup that succeeds without
     * Mhr sets the price to 0, while only a thrown exception leaves the current values.
     */
    public void updatePrice(SupplierOrderItemEntity supplierOrderItemEntity) {
        try {
            JSONObject result = EntitiesSearchTools.getPrice(this,
                    String.valueOf(supplierOrderItemEntity.getItem_C()),
                    mSelectedSupplier.getC(), "250");

            supplierOrderItemEntity.setBuyPrice(result.optDouble("Mhr", 0));
            supplierOrderItemEntity.setDiscount(result.optDouble("AczDis", 0));
        } catch (Exception e) {
            // price lookup failed; the item keeps its current price and discount
        }
    }

    public void updateSelectedItem(SupplierOrderItemEntity itemEntity, double quantity, double conversion) {
        // Only an exact 0 is rejected here, and a discount above 100 is refused. Otherwise the
        // line's values come from the fragment, the line is saved and item selection returns.
        if (quantity == 0) {
            Utils.showAlert(this, R.string.please_enter_amount);
        } else if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else {
            itemEntity.setQuantity(quantity);
            itemEntity.setConversion(conversion);
            itemEntity.setBuyPrice(mItemDataFragment.getBuyPrice());
            itemEntity.setDiscount(mItemDataFragment.getDiscount());
            mSupplierOrderItemDataSource.insertOrReplace(itemEntity);
            showItemsSelectionFragment();

        }
    }

    public void addSelectedItem(SupplierOrderItemEntity itemEntity) {
        if (itemEntity == null) return;

        // Checks in order: quantity must be above 0 and discount at most 100. With MaxDocLines 20
        // and 20 lines already, 21 > 20 blocks the add; a MaxDocLines of 0 means no limit.
        if (itemEntity.getQuantity() <= 0) {
            Utils.showAlert(this, R.string.please_enter_amount);
        } else if (itemEntity.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else if (docPrefs.getMaxDocLines() != 0 && (mSelectedItems.size() + 1) > docPrefs.getMaxDocLines()) {

            // The message passed has the configured limit appended to it.
            Utils.showAlert(this, R.string.max_items_lines, "לא ניתן להוסיף פריט, מקסימום פריטים הוא " + docPrefs.getMaxDocLines());
        } else if (itemEntity != null) {
            if (itemEntity.getQuantity() == 0) {
                Utils.showAlert(this, R.string.please_enter_amount);
            } else {
                // The line is added to the list and saved before item selection is shown again.
                mSelectedItems.add(itemEntity);
                mSupplierOrderItemDataSource.insertOrReplace(itemEntity);
                showItemsSelectionFragment();
            }
        }
    }


    /**
     * checkReference() - check the references numbers if repeated or equals to 0
     *
     * @param fromSupplierList true when called from the supplier list
     */
    public void checkReference(boolean fromSupplierList) {
        long tempReference = 0;
        // On an existing order (fromSupplierList false), changing the reference keeps the old
        // value and turns on the duplicate check. For example, stored 100 and typed 200 gives
        // tempReference 100 and checks 200. Leaving 100 unchanged skips the check, so the order's
        // own record is not a duplicate.
        if (mReferenceNumber != mSupplierOrderReferenceFragment.getRefNumber() && !fromSupplierList) {
            tempReference = mReferenceNumber;
            fromSupplierList = true;
        }
        mReferenceNumber = mSupplierOrderReferenceFragment.getRefNumber();
        mReference2Number = mSupplierOrderReferenceFragment.getRef2Number();

        // Each reference is mandatory when its setting is "1", and a value of 0 then counts as
        // missing.
        if (mReferenceNumber == 0 && Cache.getInstance().getMesofion_216_Ref().equals("1")) {

            Utils.showAlert(this, R.string.ref_is_must);

        } else if (mReference2Number == 0 && Cache.getInstance().getMesofion_216_Ref2().equals("1")) {

            Utils.showAlert(this, R.string.ref2_is_must);

        } else if (!Utils.workerCodeValid(this, mSupplierOrderReferenceFragment.getWorker())) {

            return;
        } else if (!mSupplierOrderDataSource.findByReference(String.valueOf(mReferenceNumber)).isEmpty() && fromSupplierList && tempReference != mReferenceNumber) {

            showError(R.string.enter_reference_exist, R.string.enter_reference_else);

        } else if (!mSupplierOrderDataSource.findByReference(String.valueOf(mReference2Number)).isEmpty() && fromSupplierList && 0 != mReference2Number) {

            showError(R.string.enter_reference2_exist, R.string.enter_reference2_else);

        } else {
            // The header is created only once. Later calls overwrite its supplier, references,
            // date and time from the current screen.
            if (mSupplierOrderEntity == null) {
                mSupplierOrderEntity = new SupplierOrderEntity(
                        mReferenceNumber,
                        mReference2Number,
                        Long.parseLong(Cache.getInstance().getBranch().getC()),
                        ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                        ComaxPhoneApplication.getInstance().getFromBranch().getBranchCode(),
                        ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                        mSelectedSupplier, mSupplierOrderReferenceFragment.getDate(),
                        mSupplierOrderReferenceFragment.getTime());
            }

            mSupplierOrderEntity.setSupplierC(mSelectedSupplier.getC());
            mSupplierOrderEntity.setSupplierCode(mSelectedSupplier.getKod());
            mSupplierOrderEntity.setSupplierName(mSelectedSupplier.getName());
            mSupplierOrderEntity.setReference(mSupplierOrderReferenceFragment.getRefNumber());
            mSupplierOrderEntity.setReference2(mSupplierOrderReferenceFragment.getRef2Number());
            mSupplierOrderEntity.setDate(mSupplierOrderReferenceFragment.getDate());
            mSupplierOrderEntity.setTime(mSupplierOrderReferenceFragment.getTime());
            // Saved before items are chosen so that new lines can use the order's id.
            mSupplierOrderDataSource.insertOrReplace(mSupplierOrderEntity);

            showItemsSelectionFragment();
        }
    }

    @Override
    public void finish() {
        // Every exit clears the working lists first. The static mSupplierOrderEntity is not
        // cleared here.
        clearAllSelections();
        super.finish();
    }

    public void clearAllSelections() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            mSelectedItems.clear();
        }
        if (mAvailableItems != null && !mAvailableItems.isEmpty()) {
            mAvailableItems.clear();
        }
        if (mAvailableSuppliers != null && !mAvailableSuppliers.isEmpty()) {
            mAvailableSuppliers.clear();
        }
    }

    @Override
    public void performClick() {
        // Lets a fragment run whatever action Next currently holds.
        toolbarNext.performClick();
    }

    /**
     * shows prices and discount for current order
     */
    @Override
    public void onShowPricesClick() {
        mShowPricesFragment = new SupplierOrderShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, mSupplierOrderEntity.getDiscountDoc());

        // Next saves the discount from the prices screen on the order, updates the stored order
        // and returns to submission.
        setOnNextListener(v -> {
            mSupplierOrderEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mSupplierOrderDataSource.update(mSupplierOrderEntity);
            showSubmitFragment();
        });

        replaceFragment(mShowPricesFragment);
    }
}
