/*
 * Runs a multi-step flow for entering a supplier invoice against a supplier's open orders. All
 * steps share one frame, toolbar and search view, and each step rewires the Next listener and the
 * search behaviour. The supplier id, and optionally a saved invoice id, come from the intent. A
 * new invoice goes through the reference screen, a server reference check and a local save; a
 * saved invoice goes straight to the open orders. After that the path runs: open orders list, the
 * chosen order's lines, item data entry, the item selection list, optional deposit items, and
 * finally submission with totals from calcData. Shared state includes the static invoice and
 * order-item fields, the in-memory invoice lines, the chosen order and the showItemsList flag.
 * onBackPressed works out the current step from whichever fragment is visible.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceItemDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntityDao;
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarActivity;
import com.obnotec.comaxphone.ui.common.dialog.AddUpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.ui.procurement.EDI.EDIActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the callback interfaces of every step fragment, so each fragment reports back here
 * and this activity decides the next screen. Because every step uses the same toolbar and search
 * view, each transition must reset the Next listener, Next visibility, search visibility and the
 * search listener. A step that skips one of these inherits the previous step's setting.
 */
public class InvoiceBeginOrderActivity extends BaseActivity implements InvoiceBeginOrderStoreSelectorFragment.OnSelectorItemInteractionListener,
        InvoiceBeginOrderItemSelectionFragment.OnItemSelectionListInteractionListener,
        InvoiceBeginOrderItemDataFragment.ICertificateNewItemDataFragmentInteraction,
        InvoiceBeginOrderSubmissionFragment.OnSubmissionInteractionListener,
        IHostToolbarActivity,
        ItemListFragment.IItemListAdapterListener,
        InvoiceBeginOrderReferenceFragment.ICertificateNewFirstFragmentInteraction,
        InvoiceBeginOrderShowPricesFragment.OnShowPricesInteractionListener,
        InvoiceBeginOrderListFragment.IOpenOrdersListInteractionListener,
        InvoiceBeginOrderItemListFragment.IOpenOrdersItemListInteractionListener{
    /**
     * Set in onCreate before any fragment is shown; replaceFragment depends on it.
     */
    private FragmentManager mFragmentManager;

    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView toolbarTitle;
    private SearchView search_view;
    private InvoiceBeginOrderReferenceFragment referenceFragment;
    private InvoiceBeginOrderItemSelectionFragment mItemSelectionFragment;
    private InvoiceBeginOrderItemDataFragment mItemDataFragment;
    private ItemListFragment mItemListFragment;
    private InvoiceBeginOrderSubmissionFragment mSubmissionFragment;
    private InvoiceBeginOrderListFragment openOrdersListFragment;
    private InvoiceBeginOrderItemListFragment openOrdersItemListFragment;
    private InvoiceBeginOrderShowPricesFragment mShowPricesFragment;
    private EditText searchEditText;

    /**
     * The invoice being built. It is static, so there is one value for the class. setFirstFragment
     * resets it on each start, to null for a new invoice or to the loaded row for a saved one.
     * Nearly every method after the reference step dereferences it without a null check.
     */
    protected static SupplierInvoiceEntity sSelectedOpenDoc;

    /**
     * Lines of the chosen open order as last loaded from the server. showOpenOrderItemsFragment
     * reuses them to rebuild the order item list without another request.
     */
    protected static List<OpenOrderItem> sSelectedOpenDocItems;
    /**
     * Copied from the reference fragment in createNewCertificate and handed to every new
     * submission fragment.
     */
    private double mReview_number = 0;
    private SupplierInvoiceDataSource mCertificateDataSource;
    WaitDialog waitDialog;
    private SupplierInvoiceItemDataSource mCertificateItemDataSource;
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Invoice lines kept in memory alongside their database rows. Every add, update and delete in
     * this class changes both. calcData sums this list, so it must stay in step with the stored
     * rows.
     */
    private ArrayList<SupplierInvoiceItemEntity> mSelectedItems = new ArrayList<>();
    private SupplierEntity mSelectedSupplier;
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();
    /**
     * Taken from the reference fragment in createNewCertificate and passed on only to the
     * show-prices fragment.
     */
    private boolean priceWithVat = false;
    private InvoiceBeginOrderStoreSelectorFragment storeSelectorFragment = null;
    private StoreEntity mSelectedStore = null;
    private DocPrefsEntity InvoicePrefs;
    /**
     * Supplier id from the intent; -1 means the extra was absent, and setFirstFragment then
     * finishes.
     */
    Long supplierC;
    /**
     * Saved invoice id from the intent; -1 selects the new-invoice path in setFirstFragment.
     */
    Long ExistingCertificateC;
    private StoreDataSource storeDataSource;
    private StoreSupplierItemBlockedDataSource storeSupplierItemBlockedDataSource;
    /**
     * Stops onQueryTextChange from starting another empty-text reset while one is still running.
     * The search methods set it back to false when they finish.
     */
    private boolean inProgress = false;
    /**
     * True once the item selection screen has been shown. After an item is saved, it decides
     * whether to return to the item selection list or to the open order screens.
     */
    private boolean showItemsList = false;
    /**
     * The order last chosen in onOpenOrderSelected; null until then. It decides where Back and the
     * open-orders Next button lead.
     */
    private OpenOrder curretnOpenOrder = null;
    /**
     * Unfiltered lists that the search view filters against. They are replaced only when
     * setOpenInvoiceCetificatesSearcher receives a non-null list of the matching type.
     */
    private List<OpenOrder> currentOpenOrders = null;
    private List<OpenOrderItem> currentOpenOrderItems = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        // Must run before setFirstFragment. That method calls the toolbar setters, which
        // dereference the views found in setupToolbar.
        initialToolBarSetup();

        // The data sources are assigned before setFirstFragment because the saved-invoice path
        // reads mCertificateDataSource right away.
        mCertificateDataSource = SupplierInvoiceDataSource.getInstance();
        mCertificateItemDataSource = SupplierInvoiceItemDataSource.getInstance();
        storeSupplierItemBlockedDataSource = StoreSupplierItemBlockedDataSource.getInstance();
        waitDialog = new WaitDialog(this);

        search_view = (SearchView)findViewById(R.id.search_view);
        // getLongExtra returns the -1 default when the caller did not supply the extra.
        supplierC = getIntent().getLongExtra("supplierC", -1);
        ExistingCertificateC = getIntent().getLongExtra("certificateId", -1);



        // Finds the SearchView's inner text field through the platform resource id, so its input
        // type and focus can be controlled directly.
        int searchEditTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchEditTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap toggles the field between text and numeric keyboards. In numeric mode, when the
        // cached flag equals 1, a key listener that also accepts a minus sign is installed.
        searchEditText.setOnClickListener(view -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });



          /*
         * displays first fragment
         */
        setFirstFragment();

        // Read after setFirstFragment. DiversityItem, the deposit prompt in
        // onItemSelectionFragmentNextClick and getPrefsEntity use it later, and only DiversityItem
        // checks it for null.
        InvoicePrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE);


    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs each time the fragments resume, so input goes to the search field without a tap.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    @Override
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // already shown can hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);

    }

    @Override
    public void hideKeyboard(){
        // The hide is posted 30 ms later so it runs after pending focus changes. When nothing has
        // focus, a new View stands in, so there is always a view to ask for a window token.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            if(currentFocus == null) currentFocus = new View(this);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }, 30);

    }

    private void setupToolbar() {
        Toolbar appbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(appbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just been called.
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Starts with Next hidden and an empty listener until a step installs its own. Cancel goes
     * through onBackPressed, so it walks back through the steps the same way the system Back key
     * does.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.supplier_invoice);
        // hide next button
        setOnNextButtonVisibility(View.GONE);
        // dummy click
        setOnNextListener(view -> {

        });
        setOnCancelListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void setToolbarTitle(int id) {
        toolbarTitle.setText(id);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    @Override
    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    @Override
    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }


    public boolean itemSearcher(String query) {
        // Passes the current focus, which may be null; the static hideKeyboard swallows the
        // resulting exception.
        hideKeyboard(InvoiceBeginOrderActivity.this, getCurrentFocus());
        findItem(query);
        // Clears the query with submit set to false, so clearing does not trigger another search.
        // Returning true tells SearchView the submit was handled.
        search_view.setQuery("", false);

        return true;
    }

    public void setItemSearcher() {
        // SearchView keeps only one query listener, so this replaces the open-order searcher
        // installed earlier. Text changes are ignored and only a submit searches.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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



    @Override
    public void onBackPressed() {
        // Tests the fragments in a fixed priority order, and the first visible one decides the
        // target. For example, on the item data screen with an order already chosen, Back calls
        // onOpenOrderSelected, which loads that order's lines from the server again.
        if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            showSubmitFragment();
        } else if (openOrdersItemListFragment != null && openOrdersItemListFragment.isVisible()) {
            showInvoiceOpenOrdersFragment();
        } else if (referenceFragment != null && referenceFragment.isVisible()) {
            finish();
        } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            // From item selection, Back returns to the cached order lines whenever an order item
            // list was ever created. Otherwise it goes to the reference screen, which exists only
            // for a new invoice.
            if (openOrdersItemListFragment != null) {
                showOpenOrderItemsFragment();
            } else if (referenceFragment != null) {
                replaceFragment(referenceFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> checkReference());
            } else {
                finish();
            }

        } else if (mItemDataFragment != null && mItemDataFragment.isVisible() || mItemListFragment != null && mItemListFragment.isVisible()) {
            // Re-selecting the stored order runs its duplicate checks again and reloads the lines,
            // instead of reusing sSelectedOpenDocItems.
            if (openOrdersItemListFragment != null && curretnOpenOrder != null) {
                onOpenOrderSelected(curretnOpenOrder);
            } else if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                search_view.setVisibility(View.VISIBLE);
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else {
                finish();
            }
        } else if(mSubmissionFragment != null && mSubmissionFragment.isVisible()){
            if(mItemSelectionFragment != null) {
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setItemSearcher();
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();
                replaceFragment(mItemSelectionFragment);
            }else{
                finish();
            }
        }
        else if(openOrdersListFragment != null && openOrdersListFragment.isVisible()){
            // A saved invoice opened from the intent never creates a reference fragment, so Back
            // from its open orders list finishes the activity.
            if(referenceFragment != null) {
                replaceFragment(referenceFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> checkReference());
            }
            else{
                finish();
            }
        }
        else {
            finish();
        }

        // Runs after every branch, including the ones that called finish, to put focus back in the
        // search field.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);



    }

    public static void hideKeyboard(Context context, View view) {

        // Any exception here is swallowed, including the null-view case that itemSearcher can pass
        // in.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.setFocusable(true);
            view.isFocused();

        } catch (Exception e) { }
    }
    /*
     * Finds an item by barcode or makat
     */

    public void findItem(String query) {

        // Recreates the sources if they are null before the asynchronous lookup uses them.
        if(diversitySource == null){
            diversitySource = new DiversityDataSource();
        }

        if(itemSource == null){
            itemSource = new ItemDataSource();
        }
        // Clears the list, then searches by the query. Only entities whose getKot() returns 4 are
        // kept. One match goes straight to onItemSelected, several are shown in ItemListFragment
        // for the user to pick, and none fall back to the supplier-code search in
        // findItemThirdIteration.
        mAvailableItems.clear();
        itemSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                mAvailableItems.clear();
                for (ItemEntity i : result.getEntities()) {
                    if(i.getKot() == 4)
                    mAvailableItems.add(i);
                }

                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {

                    if(mAvailableItems.size() == 1){
                        ItemEntity itemEntity = mAvailableItems.get(0);
                        onItemSelected(itemEntity);
                    }else if(mAvailableItems.size() > 1){
                        // The list fragment is created once and reused, with its entities replaced
                        // on each search; Next is hidden while it is shown.
                        if (mItemListFragment==null)
                            mItemListFragment = new ItemListFragment();
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                } else {
                    findItemThirdIteration(query);
                }
            }
        });
    }

    /**
     * Returns true when diversity rows link the item to the selected supplier. Otherwise the
     * document prefs decide. Null prefs show an alert and return false. Setting "0" allows the
     * item. Setting "1" asks, and the second button opens item data directly; that path skips the
     * store block checks in onItemSelected. Any other value shows an alert. The "1" case returns
     * false at once, because the dialog answers later.
     */
    private boolean DiversityItem(ItemEntity itemEntity){
        List<SupplierDiversity> div = diversitySource.getDiversity(itemEntity.getProductC(),mSelectedSupplier.getStrC());
        if (!div.isEmpty() && div.size() > 0)
            return true;
        else{
            if (InvoicePrefs==null) {
                Utils.showAlert(this, R.string.msg_no_found_in_givun);
                return false;
            }else {
                String SwGivunFromZikuy =InvoicePrefs.getSwFromGivun();

                switch (SwGivunFromZikuy) {
                    case "0": {
                        return true;
                    }
                    case "1": {
                        YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next, (dialog, which) -> {
                            if (!which) {
                                setOnNextButtonVisibility(View.VISIBLE);
                                showItemDataFragment(itemEntity, null,null);
                            }
                        });
                    }
                    break;
                    default:
                        Utils.showAlert(this, R.string.msg_no_found_in_givun);
                }
            }
            return false;
        }
    }
    /**
     * Treats the query as the supplier's own item code. Diversity rows with that code are matched
     * against supplier rows with the same C, and the matched row's item C leads to that item's
     * barcode. A second barcode search then applies the same Kot filter as findItem, but with no
     * further fallback: no match shows an alert.
     */
    public void findItemThirdIteration(String query){
        SupplierDataSource supplierDataSource = SupplierDataSource.getInstance();
        DiversityDataSource diversityDataSource = DiversityDataSource.getInstance();
        ItemDataSource itemDataSource = ItemDataSource.getInstance();
        String itemC = "";
        String itemBarcode = "";
        List<SupplierEntity> suppliers = supplierDataSource.findByC(mSelectedSupplier.getStrC());
        List<SupplierDiversity> diversityList = diversityDataSource.getDiversityByMakat(query);
        // When several diversity rows match the supplier, the loop keeps overwriting itemC, so the
        // last match wins.
        if (diversityList != null && !diversityList.isEmpty()) {
            for (SupplierEntity supplier : suppliers)
                for (SupplierDiversity supplierDiversity : diversityList) {
                    if (supplier.getStrC().equals(supplierDiversity.getSupplier())) {
                        itemC = supplierDiversity.getItemC();
                    }
                }
        }
        try{
            // get(0) throws on an empty result, including when itemC stayed empty. The catch turns
            // that into an empty barcode, which the check below reports as not found.
            ItemEntity selctedItem = itemDataSource.findByC(itemC).get(0);
            itemBarcode = selctedItem.getItemBarcode();
        }catch (Exception e){
            itemBarcode = "";
            e.printStackTrace();
        }

        if(itemBarcode.trim().equals("")){
            Utils.showAlert(this, R.string.item_no_in_order);
            return;
        }
        itemSource.getItemsBulkEQ_All(0, itemBarcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                mAvailableItems.clear();
                for (ItemEntity i : result.getEntities()) {
                    if(i.getKot() == 4)
                        mAvailableItems.add(i);
                }

                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {

                    if(mAvailableItems.size() == 1){
                        ItemEntity itemEntity = mAvailableItems.get(0);
                        onItemSelected(itemEntity);
                    }else{
                        if (mItemListFragment==null)
                            mItemListFragment = new ItemListFragment();
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                } else {
                    Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.item_no_in_order);
                }
            }
        });
    }


    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run from asynchronous callbacks after the activity's
        // state has been saved. The transaction is then not kept across a state restore.
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    public void setFirstFragment(){

        // finish only schedules closing, so the code below still runs when supplierC is -1.
        if(supplierC != -1)
            mSelectedSupplier = SupplierDataSource.getInstance().findBySupplierC(supplierC);
        else finish();

        // Saved invoice: loads the first row with that id. resetItems clears the cached line list,
        // so getItems reads the current rows, which are copied into mSelectedItems. The store is
        // restored from the invoice, and the flow skips the reference step and goes straight to
        // the open orders.
        if (ExistingCertificateC != -1) {// existing certificate
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            sSelectedOpenDoc = mCertificateDataSource.findById(ExistingCertificateC).get(0);
            sSelectedOpenDoc.resetItems();
            List<SupplierInvoiceItemEntity> items = sSelectedOpenDoc.getItems();
            mAvailableItems = new ArrayList<>();
            mSelectedItems = new ArrayList<>();
            mSelectedItems.addAll(items);
            mSelectedStore = StoreDataSource.getInstance().findByC(sSelectedOpenDoc.getStoreC()).get(0);
            setOnNextButtonVisibility(View.VISIBLE);
            showInvoiceOpenOrdersFragment();
        } else { //new certificate
            // New invoice: clears any invoice left in the static field from an earlier run, hides
            // search, and shows the reference fragment with Next bound to checkReference.
            sSelectedOpenDoc = null;
            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(view -> checkReference());
            referenceFragment = new InvoiceBeginOrderReferenceFragment();
            referenceFragment.setSupplier(mSelectedSupplier);
            replaceFragment(referenceFragment);
        }
    }

    /*
     * Reference fragment input and next click handling
     */
    public void checkReference() {

        // The checks run in order: a reference of -1 means none was entered; without a store, the
        // selector opens and the flow resumes in onSelectorItemInteraction; when the cached
        // setting is "1", the review sum must be non-zero. Only then is the reference sent to the
        // server.
        if (referenceFragment.getRefNumber() == -1){
            referenceFragment.showRefNumberError();
            return;
        }

        if(referenceFragment.getFromStoreEntity() == null) {
            openStoreSelector();
            return;
        }
        if (Cache.getInstance().getMesofion_250_schum_Bikoret().equals("1")) {
            if (referenceFragment.getSumReviewNumber()==0){
                Utils.showAlert(this, R.string.enter_sum_review);
                return;
            }
        }
        getNetworkManager().checkRef(
               DocTypeNumber.SUPPLIER_INVOICE
                , mSelectedSupplier.getStrC()
                , String.valueOf(referenceFragment.getRefNumber())
                , String.valueOf(referenceFragment.getFromStoreEntity().getC())
                , new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Integer resultNumber = 0;
                        // optInt returns 0 when "Result" is missing, so only an explicit 1 counts
                        // as a reference already in use. Any other value, and also a request
                        // error, continues to createNewCertificate.
                        resultNumber = Integer.valueOf(result.optInt("Result", 0));
                        if (resultNumber == 1) {
                            Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.ref_in_used);
                            referenceFragment.requestFocusRefNumber();
                            return;
                        }
                        else
                            createNewCertificate();
                    }

                    @Override
                    public void onError(Throwable exception, String message) {
                        createNewCertificate();
                    }
                });
    }
    private void createNewCertificate(){
        // The worker code is validated first; an invalid code stops here and nothing is saved.
        if (!Utils.workerCodeValid(this, referenceFragment.getWorker())) return;

        // The entity is built only once. Going back to the reference screen and pressing Next
        // again updates the same invoice instead of creating another.
        if (sSelectedOpenDoc == null) {
            Calendar c = Calendar.getInstance();
            // The date pattern puts the month first and the time pattern uses a 24-hour clock.
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
            // The application's from-branch is set from UniRequest.store just before the
            // constructor arguments read it back.
            ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);

            sSelectedOpenDoc = new SupplierInvoiceEntity(
                    referenceFragment.getRefNumber()
                    , Long.parseLong(Cache.getInstance().getBranch().getC())
                    , ComaxPhoneApplication.getInstance().getFromBranch().getBranchC()
                    , ComaxPhoneApplication.getInstance().getFromBranch().getBranchCode()
                    , ComaxPhoneApplication.getInstance().getFromBranch().getBranchName()
                    , mSelectedSupplier
                    ,sdfDate.format(c.getTime())
                    ,sdfTime.format(c.getTime())
                    ,mSelectedSupplier.getAczDis()
            );
        }

        // These header fields are overwritten from the reference fragment on every pass, including
        // the date and time the constructor just set.
        mSelectedStore = referenceFragment.getFromStoreEntity();

        sSelectedOpenDoc.setStoreC(String.valueOf(referenceFragment.getFromStoreEntity().getC()));
        sSelectedOpenDoc.setStoreCode(referenceFragment.getFromStoreEntity().getCode());
        sSelectedOpenDoc.setStoreNm(referenceFragment.getFromStoreEntity().getName());
        sSelectedOpenDoc.setReference(referenceFragment.getRefNumber());
        sSelectedOpenDoc.setDate(String.valueOf(referenceFragment.getDate()));
        sSelectedOpenDoc.setTime(String.valueOf(referenceFragment.getTime()));
        mReview_number = referenceFragment.getReview_number();
        priceWithVat = referenceFragment.getpriceWithVat();
        sSelectedOpenDoc.setRemarks(referenceFragment.getRemarks());
        sSelectedOpenDoc.setSumReview_number(referenceFragment.getSumReviewNumber());

        // Saving here gives the invoice its database id. New lines use that id, and calcData's
        // stored-price sums and findByOpenOrder also depend on it.
        mCertificateDataSource.insertOrReplace(sSelectedOpenDoc);

        showInvoiceOpenOrdersFragment();
    }

    private void goToEdiCertificatActivity() {
        // Passes the reference number to the EDI screen and closes this activity.
        Intent intent = new Intent(InvoiceBeginOrderActivity.this, EDIActivity.class);
        intent.putExtra("referenceNum", referenceFragment.getRefNumber());
        startActivity(intent);
        finish();
    }

    public void onItemSelectionFragmentNextClick() {
        // The wait dialog is closed later by showSubmitFragment or by addDepositItems' error path.
        // The setting read below reaches this code only after checkDepositItemInDoc succeeds.
        waitDialog.show();
        mCertificateItemDataSource.checkDepositItemInDoc(sSelectedOpenDoc, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                // 1 forces the deposit step with a notice, 2 lets the user choose, and any other
                // value goes straight to submission. A check error also goes straight to
                // submission.
                int swDeposit = InvoicePrefs.getSwDeposit();
                switch (swDeposit){
                    case 1:
                        ExceptionDialog.showExceptionDialog(InvoiceBeginOrderActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok, dialog -> {
                            addDepositItems();
                        });
                        break;
                    case 2:
                        YesNoDialog.showYesNoDialog(InvoiceBeginOrderActivity.this, R.string.add_deposit_items, (dialog, which) -> {
                            if (which) addDepositItems();
                            else showSubmitFragment();
                        });
                        break;
                    default:
                        showSubmitFragment();
                        break;
                }
            }

            @Override
            public void onError(Throwable exception, String message) {
                showSubmitFragment();
            }
        });
    }

    public void addDepositItems(){
        mCertificateItemDataSource.addDepositItems(this, sSelectedOpenDoc, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The line list is reloaded from the database, because the deposit rows were added
                // there rather than in memory. mSelectedItems is then rebuilt from it.
                sSelectedOpenDoc.resetItems();
                mSelectedItems.clear();
                mSelectedItems.addAll(sSelectedOpenDoc.getItems());
                showSubmitFragment();
            }

            @Override
            public void onError(Throwable exception, String message) {
                if(waitDialog.isShowing())waitDialog.dismiss();
                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.error);
            }
        });
    }

    public void showSubmitFragment(){
        if(waitDialog.isShowing())waitDialog.dismiss();
        // Submission is refused while no line is selected.
        if (mSelectedItems == null || mSelectedItems.isEmpty()){
            Dialogs.showMessageDialog(InvoiceBeginOrderActivity.this, R.string.items_no_choose);
            return;
        }
        // Totals are recomputed from the stored document discount before the submission fragment
        // reads the invoice.
        calcData(null);
        mSubmissionFragment = null;
        // A new fragment is built on each visit, so it always gets the current invoice, review
        // number and store.
        mSubmissionFragment = new InvoiceBeginOrderSubmissionFragment();
        mSubmissionFragment.setCertificateEntity(sSelectedOpenDoc);
        mSubmissionFragment.setReview_number(mReview_number);
        mSubmissionFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mSubmissionFragment);
        setOnNextListener(view -> mSubmissionFragment.onSubmitClicked());
        search_view.setVisibility(View.GONE);
    }

    @Override
    public void calcData(Double discount){
        double disc;
        if (discount == null) disc = sSelectedOpenDoc.getDiscountDoc();
        else disc = discount;
        double b2w = 0; //BeforeVat
        double a2w = 0; //AfterVat
        for (SupplierInvoiceItemEntity item : mSelectedItems){
            // Sums the in-memory lines as price × quantity × (100 − line discount) / 100. For
            // example, price 10, quantity 3 and discount 10 give 27.
            a2w = a2w + (item.getBuyPrice() * item.getQuantity() * (100 - item.getDiscount()) / 100);
        }
        //before discount
        if (mSelectedSupplier.getSwDutyFreeVAT().equals("1")){//no vat for supplier
            // For a supplier with the duty-free flag "1", both sums are equal, so the VAT works
            // out to 0.
            b2w = a2w;
        }else{
            String priceCol = SupplierInvoiceItemEntityDao.Properties.BuyPrice.columnName;
            double rvatdouble = 1.17; //vatdouble to 17% multiple a price/sale
            // For other suppliers, the second sum is read from the stored line rows of this
            // invoice with the 1.17 factor. With SwVAT "0", the in-memory sum is the before-VAT
            // figure and the after-VAT figure is the stored sum multiplied. Otherwise the
            // in-memory sum is after-VAT and the before-VAT figure is the stored sum divided.
            if (sSelectedOpenDoc.getSwVAT().equals("0")){  //VAT added to the prices
                b2w = a2w;
                a2w = Utils.certificateItemsPriceSum(priceCol, rvatdouble, "*", "SUPPLIER_INVOICE_ITEM_ENTITY", sSelectedOpenDoc.getId())/100;
            }else {
                b2w = Utils.certificateItemsPriceSum(priceCol, rvatdouble, "/", "SUPPLIER_INVOICE_ITEM_ENTITY", sSelectedOpenDoc.getId())/100;
            }
        }
        // VAT is the gap between the two sums, reduced by the document discount. Example:
        // after-VAT 117, before-VAT 100 and discount 10 give a VAT of 15.3.
        double Vat = ((a2w - b2w) * (100 - disc) / 100);
        double total = 0.0;
        double beforeVat;

        // check if we need discount on price with vat
        if (sSelectedOpenDoc.getSwVAT().equals("0")) {
            // Continuing that example with SwVAT "0": before-VAT becomes 90 and the total is 90 +
            // 15.3 = 105.3.
            beforeVat = b2w * (100 - disc) / 100;
            total = beforeVat + Vat;
        }// VAT added to the prices
        else{// if item without VAT add vat to price sum.
            // With any other SwVAT, 117 becomes 105.3, which is both the total and the source of
            // before-VAT (105.3 − 15.3 = 90). The two branches therefore agree on the same inputs.
            a2w = a2w * (100 - disc) / 100;
            total = a2w;
            beforeVat = a2w - Vat;
        }
        // BeforeDiscount keeps the undiscounted before-VAT sum. The whole invoice is then saved
        // with the new figures.
        sSelectedOpenDoc.setBeforeDiscount(b2w);
        sSelectedOpenDoc.setBeforeVat(beforeVat);
        sSelectedOpenDoc.setDiscountDoc(disc);
        sSelectedOpenDoc.setVat(Vat);
        sSelectedOpenDoc.setTotal(total);
        mCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
    }

    public void showInvoiceOpenOrdersFragment() {
        // Fetches the open orders for the branch, the invoice's store and the supplier. A
        // non-empty result shows a new list fragment with the search bound to order numbers. An
        // empty result only shows an alert and leaves the current screen in place.
        waitDialog.show();
        getNetworkManager().getOpenOrderCertificates(getCache().getBranch(), sSelectedOpenDoc.getStoreC(), mSelectedSupplier.getStrC(), new IRequestResultListener<List<OpenOrder>>() {
            @Override
            public void onSuccess(List<OpenOrder> result) {
                waitDialog.dismiss();

                if(result.size() > 0){
                    // The copy becomes the unfiltered list that searchOpenInvoiceCetificates
                    // filters.
                    List<OpenOrder> res = new ArrayList<>();
                    res.clear();
                    res.addAll(result);
                    openOrdersListFragment = new InvoiceBeginOrderListFragment();
                    openOrdersListFragment.setOpenOrdersList(res);
                    search_view.setQuery("",false);
                    search_view.setVisibility(View.VISIBLE);
                    setOpenInvoiceCetificatesSearcher(res,null, 0);
                    setOnNextButtonVisibility(View.VISIBLE);
                    searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    searchEditText.setText("");
                    searchEditText.requestFocus();
                    hideKeyboard();
                    // Once an order has been chosen, Next re-opens it. Until then, Next reloads
                    // this list.
                    setOnNextListener(view ->{
                        if(curretnOpenOrder != null)
                            onOpenOrderSelected(curretnOpenOrder);
                        else
                            showInvoiceOpenOrdersFragment();
                        });
                    replaceFragment(openOrdersListFragment);
                }else{
                    Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.no_entry_open_orders);
                }

            }

            @Override
            public void onError(Throwable exception, String message) {
                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public List<OpenOrderItem> getCurrentOpenOrderItems() {
        return currentOpenOrderItems;
    }

    public void setOpenInvoiceCetificatesSearcher(List<OpenOrder> openOrders, List<OpenOrderItem> openOrderItems, int type) {
        // Type 0 searches orders and type 1 searches order lines. A null list keeps the previously
        // stored one. The listener captures the type, so it stays bound to that mode until the
        // next call replaces it.
        if(type == 0 && openOrders != null)
            currentOpenOrders = openOrders;
        else if (type == 1 && openOrderItems != null)
            currentOpenOrderItems = openOrderItems;

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (type == 0) {
                   searchOpenInvoiceCetificates(query);
                } else if (type == 1) {
                    // Clearing focus before an item search closes the search field's focus, for
                    // example when a match opens the item screen.
                    search_view.clearFocus();
                    searchOpenInvoiceCetificatesItems(query);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text triggers a reset to the full list. Typed text waits for a
                // submit.
                if (!inProgress && newText.equals("")) {
                    inProgress = true;
                    if (type == 0) {
                        if (newText.equals("")) {
                            searchOpenInvoiceCetificates("");
                        }
                    } else if (type==1){
                        if (newText.equals("")) {
                            searchOpenInvoiceCetificatesItems("");
                        }
                    }
                }
                return true;
            }


        });


    }

    public void searchOpenInvoiceCetificates(String number){
        // Empty text shows every order. Digits-only text keeps the orders whose number contains
        // it, so "12" matches 312 and 1205. Any other text leaves the list empty.
        List<OpenOrder> res = new ArrayList<>();
        if (TextUtils.isEmpty(number)) {
            res.addAll(currentOpenOrders);
        }

        if (TextUtils.isDigitsOnly(number)) {
            res.clear();
            for (OpenOrder oo : currentOpenOrders) {
                if (String.valueOf(oo.getDoc()).contains(number)) {
                    res.add(oo);
                }
            }


        }

        openOrdersListFragment.setOpenOrdersList(res);
        openOrdersListFragment.notifyDataSetChanged();
        // Cleared here so the next empty-text change can reset the list again.
        inProgress = false;

    }

    private void showOpenOrderItemsFragment(){
        // Rebuilds the order line screen from the cached sSelectedOpenDocItems, with no server
        // call. It requires curretnOpenOrder to be non-null, because setSpkC is called on it.
        showItemsList = false;
        search_view.setQuery("", false);
        openOrdersItemListFragment = new InvoiceBeginOrderItemListFragment();
        replaceFragment(openOrdersItemListFragment);
        curretnOpenOrder.setSpkC(mSelectedSupplier.getStrC());
        openOrdersItemListFragment.setOpenOrder(sSelectedOpenDoc);
        openOrdersItemListFragment.setOpenOrdersItemList(sSelectedOpenDocItems);
        search_view.setVisibility(View.VISIBLE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOpenInvoiceCetificatesSearcher(null,sSelectedOpenDocItems, 1);
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEditText.requestFocus();
        hideKeyboard();
        setOnNextListener(view ->{
            showItemsSelectionFragment();
        });
    }

    @Override
    public void onOpenOrderSelected(OpenOrder openOrder) {
        this.curretnOpenOrder = openOrder;
        showItemsList = false;

        search_view.setQuery("", false);
        if (sSelectedOpenDoc.getOrderC() > 0)
            if (sSelectedOpenDoc.getOrderNumber() !=  openOrder.getDoc()) {
                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.empty, "התחלת תעודה על הזמנה אחרת. מספר ההזמנה" + sSelectedOpenDoc.getOrderNumber());
                return;
            }

        // check if order on the same invoice certificate?
        SupplierInvoiceEntity doc = SupplierInvoiceDataSource.getInstance().findByOpenOrder(openOrder.getDocC(), sSelectedOpenDoc.getId());
        if (doc != null) {
            Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.empty, "התחלת לקלוט הזמנה זו, קיימת תעודה במסמכים שמורים");
            return;
        }

        // The binding is saved before the lines load, so it stays even if the request below fails.
        sSelectedOpenDoc.setOrderNumber(openOrder.getDoc());
        sSelectedOpenDoc.setOrderC(openOrder.getDocC());
        mCertificateDataSource.update(sSelectedOpenDoc);

        waitDialog.show();
        getNetworkManager().loadOpenItemsCertificate(openOrder, sSelectedOpenDoc.getStoreC(), mSelectedSupplier.getStrC(), new IRequestResultListener<List<OpenOrderItem>>() {
            @Override
            public void onSuccess(List<OpenOrderItem> result) {
                waitDialog.dismiss();
                // Kept in the static field so Back can rebuild the line list without another
                // request.
                sSelectedOpenDocItems = result;
                openOrdersItemListFragment = new InvoiceBeginOrderItemListFragment();
                replaceFragment(openOrdersItemListFragment);
                openOrder.setSpkC(mSelectedSupplier.getStrC());
                openOrdersItemListFragment.setOpenOrder(sSelectedOpenDoc);
                openOrdersItemListFragment.setOpenOrdersItemList(result);
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOpenInvoiceCetificatesSearcher(null,result, 1);
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();
                setOnNextListener(view ->{
                   showItemsSelectionFragment();
                });
            }

            @Override
            public void onError(Throwable exception, String message) {
                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    public void searchOpenInvoiceCetificatesItems(String barcode){
        // Empty text restores every order line. Otherwise the text is looked up as a barcode, with
        // no Kot filter here. The first line whose product C equals the first match's C is kept.
        // If there is one match, it is opened directly through onOpenOrderItemSelected.
        List<OpenOrderItem> res = new ArrayList<>();
        if (TextUtils.isEmpty(barcode)) {
            res.clear();
            res.addAll(currentOpenOrderItems);
            openOrdersItemListFragment.setOpenOrdersItemList(res);
            openOrdersItemListFragment.notifyDataSetChanged();
            inProgress = false;

        } else {
            mAvailableItems.clear();

            itemSource.getItemsBulkEQ_All(0, barcode, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> result) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(result.getEntities());

                    if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                        for (OpenOrderItem i : currentOpenOrderItems) {
                            // The break keeps at most one line, so the result holds either that
                            // line or nothing; with nothing, the list shows empty.
                            if (i.getPrtC() == mAvailableItems.get(0).getC().longValue()) {
                                res.add(i);
                                break;
                            }
                        }

                        openOrdersItemListFragment.setOpenOrdersItemList(res);
                        openOrdersItemListFragment.notifyDataSetChanged();

                        if(!barcode.trim().equals("")) {
                            if (res.size() == 1) {
                                OpenOrderItem selectedItem = res.get(0);
                                onOpenOrderItemSelected(selectedItem);
                            }
                        }
                    } else {
                        // A barcode with no item shows an alert and leaves the displayed list
                        // unchanged.
                        Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.item_not_exist);
                        return;
                    }

                    inProgress = false;
                }
            });
        }
    }

    public void showItemsSelectionFragment(){
        // Setting this flag sends later item saves back to this screen. A new fragment is built
        // each time and given mSelectedItems.
        showItemsList = true;
        mItemSelectionFragment = new InvoiceBeginOrderItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(view -> onItemSelectionFragmentNextClick());
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEditText.requestFocus();
        setItemSearcher();
        showItemsList = true;
        setOnNextButtonVisibility(View.VISIBLE);
        replaceFragment(mItemSelectionFragment);
    }

    @Override
    public void onItemSelectionListInteraction(final SupplierInvoiceItemEntity itemEntity) {
        // Lines whose item has Kot 4 get the update, delete and add dialog. Other lines can only
        // be deleted, after a confirmation.
        if (itemEntity.convertToItemEntity().getKot() == 4) {
            AddUpdateDeleteDialog.showUpdateDeleteDialog(InvoiceBeginOrderActivity.this, new AddUpdateDeleteDialog.IOnResultListener() {
                @Override
                public void onUpdate() {
                    showUpdateItemDataFragment(itemEntity, null);
                }

                @Override
                public void onDelete() {
                    // Removes the line from memory and from the database, then redraws the list.
                    mSelectedItems.remove(itemEntity);
                    mCertificateItemDataSource.delete(itemEntity);
                    mItemSelectionFragment.refreshList();
                }

                @Override
                public void onAdd() {
                    mItemDataFragment = new InvoiceBeginOrderItemDataFragment();
                    mItemDataFragment.setItemAndSupplier(itemEntity, itemEntity.convertToItemEntity(), mSelectedSupplier, true);
                    mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                    mItemDataFragment.setmSelectedStore(mSelectedStore);
                    replaceFragment(mItemDataFragment);
                    // Add keeps the same line and passes the existing quantity plus the newly
                    // entered amount. For example, 5 existing and 3 entered gives
                    // checkSelectedItem 8.
                    setOnNextListener(view -> checkSelectedItem(itemEntity, itemEntity.getQuantity() + mItemDataFragment.getNewCmt(), null));
                    search_view.setVisibility(View.GONE);
                }

                @Override
                public void onDismiss() {

                }
            });

        } else {
            YesNoDialog.showYesNoDialog(InvoiceBeginOrderActivity.this, R.string.delete_from_open_order, R.string.delete, R.string.cancel, (dialog, which) -> {
                if(which){
                    mSelectedItems.remove(itemEntity);
                    mCertificateItemDataSource.delete(itemEntity);
                    mItemSelectionFragment.refreshList();
                }

            });
        }
    }

    public void showUpdateItemDataFragment(SupplierInvoiceItemEntity selectedItem, Double orderedQuantity){
        mItemDataFragment = new InvoiceBeginOrderItemDataFragment();
        mItemDataFragment.setItemAndSupplier(selectedItem, selectedItem.convertToItemEntity(), mSelectedSupplier, false);
        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
        mItemDataFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mItemDataFragment);
        // Unlike add, the entered amount replaces the line's quantity. orderedQuantity, when
        // present, enables the over-order prompt.
        setOnNextListener(view -> checkSelectedItem(selectedItem, mItemDataFragment.getNewCmt(),orderedQuantity));
        search_view.setVisibility(View.GONE);
    }

    public void updateSelectedItem(SupplierInvoiceItemEntity selectedItem, double cmt){
        // Copies every edited field from the item data fragment onto the line and saves it. The
        // saved line is the same object held in mSelectedItems.
        selectedItem.setQuantity(cmt);
        selectedItem.setBonus(mItemDataFragment.getBonus());
        selectedItem.setDiscount(mItemDataFragment.getDiscount());
        selectedItem.setBuyPrice(mItemDataFragment.getBuyPrice());
        selectedItem.setQuantityTikun(mItemDataFragment.getCmtTikun());
        selectedItem.setExpirationDate(mItemDataFragment.getDate());
        selectedItem.setRemark(mItemDataFragment.getRemark());
        mCertificateItemDataSource.insertOrReplace(selectedItem);

        // Before the item selection screen has been shown, the flow returns to the order lines if
        // an order is chosen, or otherwise to the open orders list.
        if(!showItemsList){
            if(curretnOpenOrder != null)
                showOpenOrderItemsFragment();
            else showInvoiceOpenOrdersFragment();
        }else {
            showItemsSelectionFragment();
        }

    }

    public void showItemDataFragment(ItemEntity itemEntity, Long line_c, Double orderedQuantity){

        // Items whose stop-buy date has passed, or that are archived, are refused before any
        // editor opens.
        if(Utils.dateMMDDIsOver(itemEntity.getDateStop_Buy())) {
            Utils.showAlert(this, R.string.item_blocked_for_procurement);
            return;
        }

        if(itemEntity.isProductArchived()){
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
            return;
        }

        mItemDataFragment = new InvoiceBeginOrderItemDataFragment();
        if(line_c != null)
            mItemDataFragment.setLine_C(line_c);

        if(orderedQuantity != null)
            mItemDataFragment.setOrderedQuantity(orderedQuantity);

        // The first existing line that matches opens the update, delete and add dialog, and exist
        // stops the loop at the next iteration. When called from an order line, line_c is set and
        // lines are matched by line C; otherwise they are matched by item C. With no match, a new
        // line is created.
        boolean exist = false;
        for (final SupplierInvoiceItemEntity selectedItem : mSelectedItems) {
            if(exist){///item already exist in certificate
                break;
            }

            if(line_c != null) {

                //check if item with the same line_c exist
                if (selectedItem.getLine_c().equals(line_c)) {
                    exist = true;
                    AddUpdateDeleteDialog.showUpdateDeleteDialog(InvoiceBeginOrderActivity.this, new AddUpdateDeleteDialog.IOnResultListener() {
                        @Override
                        public void onUpdate() {
                            showUpdateItemDataFragment(selectedItem, orderedQuantity);
                        }

                        @Override
                        public void onDelete() {
                            mSelectedItems.remove(selectedItem);
                            mCertificateItemDataSource.delete(selectedItem);
                            if(openOrdersItemListFragment != null){
                                openOrdersItemListFragment.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onAdd() {
                            // Collects every line of the same item by item C, even in the line C
                            // branch.
                            List<SupplierInvoiceItemEntity> samItems = new ArrayList<>();
                            for(SupplierInvoiceItemEntity  item : mSelectedItems){
                                if(item.getItem_C().equals(itemEntity.getC()))
                                    samItems.add(item);
                            }

                            // With several lines for the item, they are walked in list order. Once
                            // a bonus line has been seen, the first later non-bonus line is edited
                            // instead of the matched one. For example, lines [regular, bonus,
                            // regular2] edit regular2.
                            if(samItems.size() > 1){
                                boolean nextWasBonus = false;
                                for(SupplierInvoiceItemEntity  item : samItems){
                                    if(item.getBonus())
                                        nextWasBonus = true;

                                    if(nextWasBonus && !item.getBonus()){
                                        //show next item
                                        mItemDataFragment.setItemAndSupplier(item, itemEntity, mSelectedSupplier, true);
                                        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                                        mItemDataFragment.setmSelectedStore(mSelectedStore);

                                        replaceFragment(mItemDataFragment);
                                        setOnNextListener(view -> checkSelectedItem(item, item.getQuantity() + mItemDataFragment.getNewCmt(), orderedQuantity));
                                        search_view.setVisibility(View.GONE);

                                        return;
                                    }
                                }

                            }

                            // Otherwise the matched line is edited, and its quantity grows by the
                            // entered amount.
                            mItemDataFragment.setItemAndSupplier(selectedItem, itemEntity, mSelectedSupplier, true);
                            mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                            mItemDataFragment.setmSelectedStore(mSelectedStore);
                            replaceFragment(mItemDataFragment);
                            setOnNextListener(view -> checkSelectedItem(selectedItem, selectedItem.getQuantity() + mItemDataFragment.getNewCmt(),orderedQuantity));
                            search_view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                }



            } else{
                //check if item exist in the certificate as it is
                if(selectedItem.getItem_C().equals(itemEntity.getC())){
                    exist = true;


                    AddUpdateDeleteDialog.showUpdateDeleteDialog(InvoiceBeginOrderActivity.this, new AddUpdateDeleteDialog.IOnResultListener() {
                        @Override
                        public void onUpdate() {
                            showUpdateItemDataFragment(selectedItem, orderedQuantity);
                        }

                        @Override
                        public void onDelete() {
                            mSelectedItems.remove(selectedItem);
                            mCertificateItemDataSource.delete(selectedItem);
                            if(openOrdersItemListFragment != null){
                                openOrdersItemListFragment.notifyDataSetChanged();
                            }                        }

                        @Override
                        public void onAdd() {

                            List<SupplierInvoiceItemEntity> samItems = new ArrayList<>();
                            for(SupplierInvoiceItemEntity  item : mSelectedItems){
                                if(item.getItem_C().equals(itemEntity.getC()))
                                    samItems.add(item);
                            }
                            boolean isShow = false;
                            if(samItems.size() > 1){
                                boolean nextWasBonus = false;
                                for(SupplierInvoiceItemEntity  item : samItems){
                                    if(item.getBonus())
                                        nextWasBonus = true;

                                    if(nextWasBonus && !item.getBonus()){
                                        isShow = true;
                                        //show next item
                                        mItemDataFragment.setItemAndSupplier(item, itemEntity, mSelectedSupplier, true);
                                        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                                        mItemDataFragment.setmSelectedStore(mSelectedStore);

                                        replaceFragment(mItemDataFragment);
                                        setOnNextListener(view -> checkSelectedItem(item, item.getQuantity() + mItemDataFragment.getNewCmt(), orderedQuantity));
                                        search_view.setVisibility(View.GONE);

                                        return;
                                    }
                                }

                            }

                            if(!isShow) {

                                mItemDataFragment.setItemAndSupplier(selectedItem, itemEntity, mSelectedSupplier, true);
                                mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                                mItemDataFragment.setmSelectedStore(mSelectedStore);

                                replaceFragment(mItemDataFragment);
                                setOnNextListener(view -> checkSelectedItem(selectedItem, selectedItem.getQuantity() + mItemDataFragment.getNewCmt(), orderedQuantity));
                                search_view.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                }
            }

        }

        if(!exist){
            // The item's quantity is reset to 0 before a new line is built from it.
            itemEntity.setProductCmt(0.0);
            showNewItemData(itemEntity, orderedQuantity);
        }


    }

    public void showNewItemData(ItemEntity item, Double orderedQuantity){
        // The new line is tied to the invoice id. Next reads whatever the fragment builds, and
        // addSelectedItem ignores a null result.
        SupplierInvoiceItemEntity i = new SupplierInvoiceItemEntity(sSelectedOpenDoc.getId(), item);
        mItemDataFragment.setItemAndSupplier(i, item, mSelectedSupplier, true);
        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
        mItemDataFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> addSelectedItem(mItemDataFragment.getNewItem(),orderedQuantity));
        search_view.setVisibility(View.GONE);
    }

    public void checkSelectedItem(SupplierInvoiceItemEntity selectedItem, double cmt, Double orderedQuantity) {
        // orderedQuantity is set only for order lines. An amount above it asks for confirmation:
        // yes saves, no returns the cursor to the amount field. For example, ordered 10 and
        // entered 12 prompts. An amount of 0 shows an alert and returns the cursor.
        if(orderedQuantity != null){
            if(orderedQuantity < cmt){
                YesNoDialog.showYesNoDialog(InvoiceBeginOrderActivity.this, R.string.access_amount_continue, (dialog, which) -> {
                    if(!which){

                        setItemData(selectedItem, cmt, false);
                    }else{

                        setItemData(selectedItem, cmt, true);
                    }
                });

            }else{
                if (cmt == 0) {
                    Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.please_enter_amount);
                    setItemData(selectedItem, cmt, false);
                }else setItemData(selectedItem, cmt, true);
            }

        }else {
            if (cmt == 0) {
                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.please_enter_amount);
                setItemData(selectedItem, cmt, false);
            }else setItemData(selectedItem, cmt, true);
        }
    }

    public void setItemData(SupplierInvoiceItemEntity selectedItem, double cmt, boolean result){
        // A false result only moves the cursor back to the amount field. A true result runs the
        // expiration checks first, and only when both the invoice prefs and the item have
        // SwExpirationDate "1": an empty date is refused, and then check_ValidExpirationDate
        // decides.
        if (result) {
            if (mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("")
                    && Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1") && selectedItem.convertToItemEntity().getSwExpirationDate().equals("1")){

                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());
                return;
            }else {
                if(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1")&& selectedItem.convertToItemEntity().getSwExpirationDate().equals("1"))
                    switch (check_ValidExpirationDate()) {
                        case 1://Not valid, until block
                            Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                            mItemDataFragment.get_expiration_date_tv().requestFocus();
                            return;
                        case 2:
                            YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, which) -> {
                                if (which) {
                                    updateSelectedItem(selectedItem, cmt);
                                }
                            });
                            return;
                        case 3:
                            Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                            mItemDataFragment.get_expiration_date_tv().requestFocus();
                            return;
                    }
                updateSelectedItem(selectedItem, cmt);
            }

        }else {
            mItemDataFragment.setCursorAmount();
        }
    }

    public void addSelectedItem(SupplierInvoiceItemEntity item, Double orderedQuantity){
        // A zero quantity is refused before the over-order check. Unlike checkSelectedItem, the
        // cursor is not moved back here.
        if (item != null) {
           if(item.getQuantity() == 0d){
                Utils.showAlert(InvoiceBeginOrderActivity.this, R.string.please_enter_amount);
                return;
            }else{

                if(orderedQuantity != null) {
                    if (item.getQuantity() > orderedQuantity) {
                        YesNoDialog.showYesNoDialog(InvoiceBeginOrderActivity.this, R.string.access_amount_continue, (dialog, x) -> {
                            if(!x){
                                setNetItemData(item,false);
                            }else setNetItemData(item,true);
                        });
                    }else setNetItemData(item,true);

                }else setNetItemData(item,true);
            }
        }
    }
    public void setNetItemData(SupplierInvoiceItemEntity item, boolean result){
        // Same expiration rules as setItemData for a new line, but without the empty-date alert.
        // The line is added to memory and saved, then the flow navigates.
        if (result) {
            if(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1")&& item.convertToItemEntity().getSwExpirationDate().equals("1")){
                switch (check_ValidExpirationDate()){
                    case 1://Not valid, until block
                        Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                        mItemDataFragment.get_expiration_date_tv().requestFocus();
                        return;
                    case 2:
                        YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, which) -> {
                            if(which) {
                                mSelectedItems.add(item);
                                mCertificateItemDataSource.insertOrReplace(item);
                                // In the short-expiry confirmation path, the return screen is
                                // chosen by the cached Begin_Hazmana value "3" and the supplier's
                                // store flag, not by showItemsList.
                                if (Cache.getInstance().getBegin_Hazmana().equals("3") && mSelectedSupplier.isSupplierStoreMust216(sSelectedOpenDoc.getStoreC())){
                                    if(curretnOpenOrder != null)
                                        showOpenOrderItemsFragment();
                                    else showInvoiceOpenOrdersFragment();

                                }else {
                                    showItemsSelectionFragment();
                                }
                                }
                        });

                        return;
                    case 3:
                        Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                        mItemDataFragment.get_expiration_date_tv().requestFocus();
                        return;
                }
            }
            mSelectedItems.add(item);
            mCertificateItemDataSource.insertOrReplace(item);

            // Otherwise showItemsList decides, just as in updateSelectedItem.
            if (!showItemsList){
                if(curretnOpenOrder != null)
                    showOpenOrderItemsFragment();
                else showInvoiceOpenOrdersFragment();

            } else {
                    showItemsSelectionFragment();
                }
        }else {
            mItemDataFragment.setCursorAmount();
        }
    }


    /**
     * Empties only the in-memory lists; the database rows are left as they are.
     */
    public void clearAllSelections(){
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
        // Lets a fragment trigger whatever action the current step bound to Next.
        toolbarNext.performClick();
    }

    @Override
    public DocPrefsEntity getPrefsEntity() {
        return InvoicePrefs;
    }

    @Override
    public void onShowPricesClick() {
        // Next copies the fragment's discount onto the invoice, saves it, and re-shows submission,
        // where calcData recomputes the totals with that discount.
        mShowPricesFragment = new InvoiceBeginOrderShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, sSelectedOpenDoc.getDiscountDoc(), priceWithVat, sSelectedOpenDoc);
        mShowPricesFragment.setListener(this);
        setOnNextListener(view -> {
            sSelectedOpenDoc.setDiscountDoc(mShowPricesFragment.getDiscount());
            mCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }
    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onItemSelected(ItemEntity itemEntity) {
        // Checks run in order: the supplier's diversity link, the store-supplier-item block, then
        // a store item block whose stop-buy date has passed. Only then does item data open, with
        // no line C or ordered quantity.
        if(!DiversityItem(itemEntity)) return;

        if(storeSupplierItemBlockedDataSource.findByStoreSupplierItem(sSelectedOpenDoc.getStoreC(), mSelectedSupplier.getStrC(), itemEntity.getItemC()) != null){
            ExceptionDialog.showExceptionDialogOK(InvoiceBeginOrderActivity.this, R.string.supplier_is_blocked_to_this_item_in_store, R.string.empty);
            return;

        }

        ItemBlockedDataSource itemBlockedDataSource = ItemBlockedDataSource.getInstance();
        // The store C is kept as a string on the invoice and parsed to a long for this lookup.
        ItemBlockedEntity itemBlockedEntity = itemBlockedDataSource.findByStoreItem(Long.parseLong(sSelectedOpenDoc.getStoreC()), itemEntity.getC());
        if(itemBlockedEntity != null && Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Buy())){
             ExceptionDialog.showExceptionDialogOK(InvoiceBeginOrderActivity.this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
            return;
        }

        setOnNextButtonVisibility(View.VISIBLE);
        showItemDataFragment(itemEntity, null, null);
    }

    @Override
    public void onOpenOrderItemSelected(OpenOrderItem orderItem) {
        //check that the date is not archived
        if(Utils.dateDDMMIsOver(orderItem.getArchiveDate())) {
            showExceptionDialogOK(R.string.item_blocked_is_in_archive);
            return;
        }

        //check that the date is not block to purchase
        if(Utils.dateDDMMIsOver(orderItem.getBlockToPurchase())|| orderItem.getIsBlockToStoreSupplier().equals(1)) {
            showExceptionDialogOK(R.string.item_blocked_for_procurement);
            return;
        }

        // An order line flagged 0 for diversity is refused.
        if(orderItem.getIsDiversity() == 0) {
            showExceptionDialogOK(R.string.not_givoon);
            return;
        }

        ItemEntity itemEntity = orderItem.convertToItemEntity();

        //check if not blocked to store supplier item
        if(storeSupplierItemBlockedDataSource.findByStoreSupplierItem(sSelectedOpenDoc.getStoreC(), mSelectedSupplier.getStrC(), itemEntity.getItemC()) != null){
            showExceptionDialogOK(R.string.supplier_is_blocked_to_this_item_in_store);
            return;
        }

        //check if not blocked to store item
        ItemBlockedDataSource itemBlockedDataSource = ItemBlockedDataSource.getInstance();
        ItemBlockedEntity itemBlockedEntity = itemBlockedDataSource.findByStoreItem(Long.parseLong(sSelectedOpenDoc.getStoreC()), itemEntity.getC());
        if(itemBlockedEntity != null && Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Buy())){
            showExceptionDialogOK(R.string.item_is_blocked_to_this_item_in_store);
            return;
        }

        setOnNextButtonVisibility(View.VISIBLE);

        // Passing the line C and the ordered quantity makes existing lines match by line, and
        // makes an amount above the order prompt for confirmation.
        showItemDataFragment(itemEntity, orderItem.getLineC(), orderItem.getCmt());
    }

    private void showExceptionDialogOK(int messageId){
        // When the dialog closes, focus returns to the search field with its text selected, so the
        // next input replaces it.
        ExceptionDialog.showExceptionDialogOK(InvoiceBeginOrderActivity.this, messageId, R.string.empty, dialog -> searchFocus());
    }

    private void searchFocus(){
        searchEditText.requestFocus();
        searchEditText.selectAll();
        hideKeyboard();
    }

    public int check_ValidExpirationDate() {

        if (sSelectedOpenDoc.getDate().equals("") || mItemDataFragment.getDate().equals(""))
            return 0;

        //calculates the days between the dates of invoice and expiration date
        long differenceBetweenDates = Utils.DiffrenceBetween2Dates(sSelectedOpenDoc.getDate(), mItemDataFragment.getDate());

            // The checks run in order only while the expiration row is visible. Example with block
            // days 3, alert days 10 and inventory days 365: a difference of 2 returns 1, 7 returns
            // 2, 400 returns 3, and 30 returns 0.
            if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE
                    && differenceBetweenDates >= 0) {

                if (differenceBetweenDates < Long.valueOf(mItemDataFragment.mItemEntity.getBlock_days())) {//Not valid, until block
                    return 1;
                }
                if (differenceBetweenDates < Long.valueOf(mItemDataFragment.mItemEntity.getAlret_days())) {//Valid, with warning
                    return 2;
                }
                if (differenceBetweenDates > (Long.valueOf(mItemDataFragment.mItemEntity.getInventory_days()))) {// "hariga meever tokef"
                    return 3;
                }
            }

        // A negative difference, for example −1, skips the block above and returns 1 here.
        if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE
                && differenceBetweenDates < 0) { // expiration date is before the invoice date
            return 1;
        }
        return 0;
    }

    @Override
    public void onSelectorItemInteraction(ISelectorEntity item) {
        // The cast relies on the selector having been filled with StoreEntity rows, as
        // openStoreSelector does.
        StoreEntity storeEntity = (StoreEntity) item;
        mSelectedStore = storeEntity;
        // Hands the store to the reference fragment and returns to it with Next bound to
        // checkReference, so the checks run again with a store now present.
        referenceFragment.setFromStore(storeEntity);
        replaceFragment(referenceFragment);
        setToolbarTitle(R.string.supplier_invoice_title);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> checkReference());

    }

    @Override
    public void openStoreSelector() {

        storeDataSource = StoreDataSource.getInstance();
        // Lists the company's stores minus those returned by findByScan("1"). Next is hidden, so
        // the user must pick a row, which calls onSelectorItemInteraction.
        ArrayList<StoreEntity> stores = storeDataSource.findByCompanyC(Cache.getInstance().getBranch().getC());
        List<StoreEntity> SciptsStores = storeDataSource.findByScan(String.valueOf(1));
        stores.removeAll(SciptsStores);

        storeSelectorFragment = new InvoiceBeginOrderStoreSelectorFragment();
        storeSelectorFragment.setSelectionList(stores);
        setOnNextButtonVisibility(View.GONE);
        setToolbarTitle(R.string.store_selection);
        replaceFragment(storeSelectorFragment);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    /**
     * Interface hooks that have no effect in this activity.
     */
    @Override
    public void setNextBtnBackgroundResource(int res) {

    }

    @Override
    public void setCancelBtnBackgroundResource(int res) {
    }

    @Override
    public void setToolbarTitleTypeface(Typeface typeface, int style) {

    }

    @Override
    public void setParamSwVAT(String param) {
        // calcData reads this flag. "0" takes the in-memory sum as the before-VAT amount; any
        // other value takes it as the after-VAT amount.
        sSelectedOpenDoc.setSwVAT(param);
    }

    /**
     * The view-based keyboard hooks are left empty; the no-argument showKeyboard and hideKeyboard
     * do the work.
     */
    @Override
    public void hideKeyboard(View view) {
    }

    @Override
    public void showKeyboard(View view) {
    }

    @Override
    public void toggleKeyboard(View view) {
    }

}
