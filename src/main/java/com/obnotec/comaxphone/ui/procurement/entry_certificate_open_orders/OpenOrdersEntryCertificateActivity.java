/*
 * Runs the phone flow for receiving goods against a supplier's open orders and recording them as
 * an entry certificate. It starts on a reference screen, or straight on the open orders list when
 * an existing certificate id is passed. From there the user picks an order, then the order's
 * lines, fills a per-item data form, reviews the chosen lines, and submits. Every fragment is
 * swapped into one frame, and the activity handles all of their callbacks. Each step rewires the
 * toolbar Next listener and the search view listener for the screen it opens. The static document
 * and order items, the in-memory line list, and the flags showItemsList and curretnOpenOrder are
 * shared by all steps, and they decide where a saved line or a back press leads.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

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

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntityDao;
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
 * Host for the fragments of the flow; each fragment reports through one of these interfaces, and
 * the matching method here picks the next fragment, the Next action and the search behaviour.
 */
public class OpenOrdersEntryCertificateActivity extends BaseActivity
        implements OpenOrdersEntryCertificateStoreSelectorFragment.OnSelectorItemInteractionListener,
        OpenOrdersEntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener,
        OpenOrdersEntryCertificateItemDataFragment.IEntryCertificateNewItemDataFragmentInteraction,
        OpenOrdersEntryCertificateSubmissionFragment.OnSubmissionInteractionListener,
        IHostToolbarActivity,
        ItemListFragment.IItemListAdapterListener,
        OpenOrdersEntryCertificateReferenceFragment.IEntryCertificateNewFirstFragmentInteraction,
        OpenOrdersEntryCertificateShowPricesFragment.OnShowPricesInteractionListener,
        EntryCertificateOpenOrdersListFragment.IEntryOpenOrdersListInteractionListener,
        EntryCertificateOpenOrdersItemListFragment.IEntryOpenOrdersItemListInteractionListener

{
    /**
     * Toolbar views are looked up in setupToolbar; the toolbar setters below dereference them, so
     * initialToolBarSetup must run before any of them is called.
     */
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Copied from the reference fragment in createNewCertificate and passed on unchanged to each
     * new submission fragment.
     */
    private double mReview_number = 0;
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Lines of the current certificate kept in memory; every add or delete here is paired with a
     * write to mEntryCertificateItemDataSource, and calcData sums this list for the in-memory part
     * of the totals.
     */
    private ArrayList<EntryCertificateItemEntity> mSelectedItems = new ArrayList<>();
    /**
     * Static, so the document outlives this instance; setFirstFragment resets or reloads it on
     * each start, and nearly every later step dereferences it, so it must be set before the open
     * orders screen is reached.
     */
    protected static EntryCertificateEntity sSelectedOpenDoc;
    /**
     * Lines of the chosen open order as last returned by loadOpenItemsCertificate;
     * showOpenOrderItemsFragment rebuilds the order items screen from this list without another
     * network call.
     */
    protected static List<OpenOrderItem> sSelectedOpenDocItems;

    private ItemListFragment mItemListFragment;
    private OpenOrdersEntryCertificateItemSelectionFragment mItemSelectionFragment;
    private OpenOrdersEntryCertificateItemDataFragment mItemDataFragment;
    private OpenOrdersEntryCertificateSubmissionFragment mSubmissionFragment;
    private FragmentManager mFragmentManager;
    private EntryCertificateDataSource mEntryCertificateDataSource;
    private EntryCertificateItemDataSource mEntryCertificateItemDataSource;
    private StoreSupplierItemBlockedDataSource storeSupplierItemBlockedDataSource;
    private EditText searchEditText;
    private SearchView search_view;
    /**
     * Created eagerly; findItem recreates either source if it has been set to null.
     */
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();
    /**
     * Taken from the reference fragment in createNewCertificate and handed only to the show prices
     * fragment.
     */
    private boolean priceWithVat = false;
    private OpenOrdersEntryCertificateReferenceFragment referenceFragment;
    private OpenOrdersEntryCertificateShowPricesFragment mShowPricesFragment;
    private EntryCertificateOpenOrdersListFragment openOrdersListFragment;
    private EntryCertificateOpenOrdersItemListFragment openOrdersItemListFragment;
    /**
     * Kept so the selector fragment can be rebuilt each time openStoreSelector runs.
     */
    private OpenOrdersEntryCertificateStoreSelectorFragment storeSelectorFragment = null;
    private DocPrefsEntity entryPrefs;
    private StoreDataSource storeDataSource;
    private StoreEntity mSelectedStore = null;
    private SupplierEntity mSelectedSupplier;
    /**
     * Intent extras; -1 marks a missing value, and setFirstFragment branches on both.
     */
    Long supplierC;
    Long ExistingCertificateC;
    /**
     * Guards onQueryTextChange so that clearing the query starts one full-list reload; the search
     * method that runs it sets the flag back to false.
     */
    private boolean inProgress = false ;
    /**
     * Set once the item selection list has been shown; after a line is saved, true returns to that
     * list, while false returns to the order items or the open orders list.
     */
    private boolean showItemsList = false ;
    /**
     * Order last opened from the list; when non-null, Next on the orders screen and back from the
     * item form reopen its lines.
     */
    private OpenOrder curretnOpenOrder = null ;
    /**
     * Unfiltered lists that the two search methods filter from; they are replaced each time
     * setOpenEntryCetificatesSearcher installs a new mode.
     */
    private List<OpenOrder> currentOpenOrders = null ;
    private List<OpenOrderItem> currentOpenOrderItems = null ;
    /**
     * Shown while a network or data source call runs and dismissed in its callbacks.
     */
    WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, and the toolbar before anything that
        // sets the toolbar title or listeners.
        setContentView(R.layout.activity_entry_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        mEntryCertificateDataSource = EntryCertificateDataSource.getInstance();
        mEntryCertificateItemDataSource = EntryCertificateItemDataSource.getInstance();
        storeSupplierItemBlockedDataSource = StoreSupplierItemBlockedDataSource.getInstance();
        waitDialog = new WaitDialog(this);

        search_view = findViewById(R.id.search_view);
        // getLongExtra returns the -1L default when the extra is absent.
        supplierC = getIntent().getLongExtra("supplierC", -1L);
        ExistingCertificateC = getIntent().getLongExtra("certificateId", -1L);
        // Looks up the EditText inside the SearchView through the framework id
        // "android:id/search_src_text", so input type, focus and text can be controlled directly.
        int searchEditViewId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(searchEditViewId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap on the search field switches the keyboard between number and text. On the
        // switch to numbers, when getMesofon_SwPrtHalufi is 1, a key listener is installed that
        // accepts only digits and the hyphen.
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) // change input type num to text
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT)
            { // change input type text to num
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1 )
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });

        // entryPrefs is loaded from Cache right after this; DiversityItem and
        // onItemSelectionFragmentNextClick read it later, inside user actions and callbacks.
        setFirstFragment() ;
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, so the search field takes focus again after returning from another
        // screen or dialog.
        searchEditText.requestFocus(); // activate soft input
        searchEditText.setCursorVisible(true);
    }

    @Override
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling it while the keyboard is already
        // showing hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        searchEditText.requestFocus(); // activate soft input
        searchEditText.setCursorVisible(true); // make cursor visible!!
    }

    @Override
    public void hideKeyboard() {
        // The hiding is posted to run 30 ms later, after the current event has finished. When no
        // view has focus, a new View stands in, so the call never dereferences null.
        new Handler().postDelayed(() -> {
            InputMethodManager editTextMethodMgr = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            View view = OpenOrdersEntryCertificateActivity.this.getCurrentFocus();
            if (view == null) view = new View(OpenOrdersEntryCertificateActivity.this);
            editTextMethodMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 30);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Next starts hidden with an empty action. Cancel goes through onBackPressed, so it follows
     * the same step-back rules as the system back button.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.entry_certificate);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {});
        setOnCancelListener(v -> onBackPressed());
    }

    @Override
    public void setToolbarTitle(int titleID) {
        toolbarTitle.setText(titleID);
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

    /**
     * Hides the keyboard, looks the query up with findItem, and clears the field so the next scan
     * starts empty; returning true tells SearchView the submit was handled.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        findItem(query);
        search_view.setQuery("", false);
        return true;
    }

    public void setItemSearcher() {
        // Replaces any listener installed for the open orders modes; only a submit acts, and
        // typing alone does nothing.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * Picks one step back by testing the fragments in a fixed order; the first one visible wins.
     * Fragment fields stay set after their screen is left, so isVisible tells the current screen,
     * while the null checks on the other fields tell which path led here, for example a non-null
     * openOrdersItemListFragment means the lines came from an open order.
     */
    @Override
    public void onBackPressed() {

        if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            showSubmitFragment();
        } else if (openOrdersItemListFragment != null && openOrdersItemListFragment.isVisible()) {
            showEntryOpenOrdersFragment();
        } else if (referenceFragment != null && referenceFragment.isVisible()) {
            finish();
        }
        else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            if ( openOrdersItemListFragment  != null )
                showOpenOrderItemsFragment() ;
            else if (referenceFragment != null) {
                replaceFragment(referenceFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> checkReference());
            }
            else
                finish();
        }
        else if (mItemDataFragment != null && mItemDataFragment.isVisible() || mItemListFragment != null && mItemListFragment.isVisible() ) {
            if (openOrdersItemListFragment != null && curretnOpenOrder != null)
                onOpenOrderSelected(curretnOpenOrder);
            else if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                search_view.setVisibility(View.VISIBLE);
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else
                finish();
        }
        else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
            if ( mItemSelectionFragment != null ) {
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();
                replaceFragment(mItemSelectionFragment);
            }
            else finish();
        }
        else if (openOrdersListFragment != null && openOrdersListFragment.isVisible() ) {
            if (referenceFragment != null) {
                replaceFragment(referenceFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> checkReference());
            }
            else
                finish();
        }
        else {
            finish();
        }
        // Runs after every branch, including those that called finish.
        searchEditText.requestFocus(); // activate soft input
        searchEditText.setCursorVisible(true); // make cursor visible!!
    }

    /**
     * Any exception is swallowed, so a null view (getCurrentFocus can return null) only means the
     * keyboard stays as it is.
     */
    public static void hideKeyboard(Context activity, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.setFocusable(true);
            view.isFocused();
        } catch (Exception e) {
        }
    }

    /**
     * Looks the query up with getItemsBulkEQ_All and keeps only entities whose getKot() is 4. One
     * survivor goes straight to onItemSelected. Several open ItemListFragment for picking, with
     * Next hidden. None falls back to findItemThirdIteration. For example, three matches of which
     * two have kot 4 open a list of two.
     */
    public void findItem(String query) {
        if (diversitySource == null) {
            diversitySource = new DiversityDataSource();
        }
        if (itemSource == null)
            itemSource = new ItemDataSource();

        // Cleared before the asynchronous call and again in the callback, so results from an
        // earlier search do not mix in.
        mAvailableItems.clear();
        itemSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> itemsBulk) {
                mAvailableItems.clear();
                for (ItemEntity item : itemsBulk.getEntities()) {
                    if (item.getKot() == 4) {
                        mAvailableItems.add(item);
                    }
                }

                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {

                    if (mAvailableItems.size() == 1) {
                        ItemEntity item = mAvailableItems.get(0);
                        onItemSelected(item);

                    } else if (mAvailableItems.size() > 1) {
                        if (mItemListFragment == null)
                            mItemListFragment = new ItemListFragment();

                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                } else {
                    // try to find the item through the supplier's item codes
                    findItemThirdIteration(query);
                }
            }
        });
    }

    /**
     * Returns true when the item may go on for this supplier; an item with a diversity entry
     * always passes. Without one, entryPrefs.getSwFromGivun decides. "0" allows it. "1" asks, and
     * a not-ok answer runs the store block checks of onItemSelected itself before the item data
     * screen opens. Null prefs or any other value blocks it.
     */
    private boolean DiversityItem(ItemEntity item) {
        // Diversity rows for this product under the selected supplier; mSelectedSupplier must
        // already be set.
        List<SupplierDiversity> diversityList = diversitySource.getDiversity(item.getProductC(), mSelectedSupplier.getStrC());
        if (diversityList.isEmpty() || !(diversityList.size() > 0)) {
            if( entryPrefs == null ) {
                Utils.showAlert(this, R.string.msg_no_found_in_givun);
                return false;
            }
            switch (entryPrefs.getSwFromGivun()) {
                case "1":
                    YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next, (dialog, ok) -> {
                        if (!ok) {
                            checkItemInStore(item);
                        }
                    });
                    return false ;
                case "0":
                    return true;
                default:
                    Utils.showAlert(this, R.string.msg_no_found_in_givun);
                    return false ;
            }
        }
        return true ;
    }

    /**
     * Fallback for a query that matched no item directly. It treats the query as a supplier item
     * code (getDiversityByMakat), takes the ItemC of a row whose supplier equals the selected
     * supplier's StrC, maps that to the item's barcode, and repeats the kot 4 lookup with the
     * barcode. When several rows qualify, the last one found overwrites the earlier ones.
     */
    public void findItemThirdIteration(String query) {
        SupplierDataSource supplierDataSource = SupplierDataSource.getInstance();
        DiversityDataSource diversitySource = DiversityDataSource.getInstance();
        ItemDataSource itemDS = ItemDataSource.getInstance();

        List<SupplierEntity> suppliers = supplierDataSource.findByC(mSelectedSupplier.getStrC());
        List<SupplierDiversity> diversityEntities = diversitySource.getDiversityByMakat(query);
        // Stays empty when no diversity row belongs to this supplier.
        String ItemC = "";
        if (diversityEntities != null && !diversityEntities.isEmpty()) {
            for (SupplierEntity supplierEntity : suppliers) {
                for (SupplierDiversity diversity : diversityEntities) {
                    if (supplierEntity.getStrC().equals(diversity.getSupplier())) {
                        ItemC = diversity.getItemC();
                    }
                }
            }
        }

        // When no barcode can be read, for example an empty result making get(0) throw, the
        // exception is printed, barcode stays empty, and the alert below ends the search.
        String barcode = "" ;
        try {
            barcode = itemDS.findByC(ItemC).get(0).getItemBarcode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (barcode.trim().equals("")) {
            Utils.showAlert(this, R.string.item_no_in_order);
            return;
        }
        // Same filtering as findItem, but there is no further fallback: an empty result only shows
        // item_no_in_order.
        itemSource.getItemsBulkEQ_All(0, barcode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> itemsBulk) {
                mAvailableItems.clear();

                for (ItemEntity item : itemsBulk.getEntities()) {
                    if (item.getKot() == 4) {
                        mAvailableItems.add(item);
                    }
                }

                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {

                    if (mAvailableItems.size() == 1) {
                        ItemEntity item = mAvailableItems.get(0);
                        onItemSelected(item);

                    } else {
                        if (mItemListFragment == null)
                            mItemListFragment = new ItemListFragment();

                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                } else
                    Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.item_no_in_order);
            }
        });
    }

    /**
     * commitAllowingStateLoss lets transactions issued from asynchronous callbacks go through even
     * after the activity state has been saved; such a change may be lost if the activity is later
     * restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    public void setFirstFragment() {

        // finish only schedules the close, so the steps below still run in this call.
        if ( supplierC != -1 )
            mSelectedSupplier = SupplierDataSource.getInstance().findBySupplierC(supplierC);
        else
            finish();

        // Existing certificate: reloads it by id (a record must exist for get(0)), resets its
        // cached items so getItems reads the stored lines, copies them into mSelectedItems,
        // restores the store from the document's store code, and skips the reference screen.
        if ( ExistingCertificateC != -1 ) { // Existing Certificate
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            sSelectedOpenDoc = mEntryCertificateDataSource.findById(ExistingCertificateC).get(0);
            sSelectedOpenDoc.resetItems();
            List<EntryCertificateItemEntity> entryCertificateItemEntities = sSelectedOpenDoc.getItems();
            mAvailableItems = new ArrayList<>();
            mSelectedItems = new ArrayList<>();
            mSelectedItems.addAll(entryCertificateItemEntities);
            mSelectedStore = StoreDataSource.getInstance().findByC(sSelectedOpenDoc.getStoreC()).get(0);
            setOnNextButtonVisibility(View.VISIBLE);
            showEntryOpenOrdersFragment();
        }
        else {
            // New certificate: the static document is cleared, because an earlier instance may
            // have left one behind.
            sSelectedOpenDoc = null;
            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(v -> checkReference());

            referenceFragment = new OpenOrdersEntryCertificateReferenceFragment();
            referenceFragment.setSupplier(mSelectedSupplier);
            replaceFragment(referenceFragment);
        }
    }

    /**
     * Runs on Next from the reference screen. A reference of -1 shows the field error; a missing
     * store opens the selector, and onSelectorItemInteraction brings the user back here. Only then
     * is the reference checked on the server for this supplier and store.
     */
    public void checkReference() {
        if (referenceFragment.getRefNumber() == -1) {
            referenceFragment.showRefNumberError();
            return;
        }

        if (referenceFragment.getFromStoreEntity() == null) {
            openStoreSelector();
            return;
        }

        getNetworkManager().checkRef(DocTypeNumber.ENTRY_CERTIFICATE,
                mSelectedSupplier.getStrC(), String.valueOf(referenceFragment.getRefNumber()),
                String.valueOf(referenceFragment.getFromStoreEntity().getC()),
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // optInt falls back to 0, so a response without Result is treated like an
                        // unused reference and creates the certificate.
                        Integer szResult = response.optInt("Result", 0);

                        if (szResult == 1) {
                            Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.ref_in_used);
                            referenceFragment.requestFocusRefNumber();
                            return;
                        } else if (szResult == 2) {
                            // Result 2 offers the EDI screen; declining continues with a normal
                            // certificate.
                            YesNoDialog.showYesNoDialog(OpenOrdersEntryCertificateActivity.this, R.string.move_to_edi,
                                    (dialog, ok) -> {
                                        if (ok)
                                            goToEdiCertificatActivity();
                                        else
                                            createNewCertificate();
                                    });
                        } else
                            createNewCertificate();
                    }

                    @Override
                    public void onError(Throwable t, String message) {
                        // A failed check still creates the certificate, so the flow continues
                        // without a server answer.
                        createNewCertificate();
                    }
                });
    }

    /**
     * The worker code is validated first. A new entity is built only when none exists yet, so
     * passing through the reference screen again updates the same document instead of creating a
     * second one.
     */
    private void createNewCertificate() {
        if (!Utils.workerCodeValid(this, referenceFragment.getWorker()))
            return;

        if (sSelectedOpenDoc == null) {
            Calendar currentDate = Calendar.getInstance();
            // Uses the device's default locale; setDate below then replaces this date with the
            // date from the reference fragment.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            sSelectedOpenDoc = new EntryCertificateEntity(
                    Long.parseLong(Cache.getInstance().getBranch().getC()),
                    mSelectedSupplier,
                    formatter.format(currentDate.getTime()),
                    Utils.generateLocalDoc(),
                    Utils.generateGUID(),
                    mSelectedSupplier.getAczDis()
            );
        }
        // Store, reference, date, time, remarks, review number and VAT flag are all copied from
        // the reference fragment on every pass, and the document is saved before the open orders
        // list is requested.
        mSelectedStore = referenceFragment.getFromStoreEntity();
        sSelectedOpenDoc.setStoreC(String.valueOf(referenceFragment.getFromStoreEntity().getC()));
        sSelectedOpenDoc.setStoreName(String.valueOf(referenceFragment.getFromStoreEntity().getName()));
        sSelectedOpenDoc.setStoreCode(String.valueOf(referenceFragment.getFromStoreEntity().getCode()));
        sSelectedOpenDoc.setReference(referenceFragment.getRefNumber());
        sSelectedOpenDoc.setDate(String.valueOf(referenceFragment.getDate()));
        sSelectedOpenDoc.setTime(String.valueOf(referenceFragment.getTime()));

        mReview_number = referenceFragment.getReview_number();
        priceWithVat = referenceFragment.getpriceWithVat();
        sSelectedOpenDoc.setRemarks(referenceFragment.getRemarks());

        mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
        showEntryOpenOrdersFragment();
    }

    /**
     * Passes the reference number on and finishes, so back from the EDI screen does not return
     * here.
     */
    private void goToEdiCertificatActivity() {
        Intent intent = new Intent(OpenOrdersEntryCertificateActivity.this, EDIActivity.class);
        intent.putExtra("referenceNum", referenceFragment.getRefNumber());
        startActivity(intent);
        finish();
    }

    /**
     * Next on the selection list. The wait dialog stays up until a later step dismisses it. On
     * success, getSwDeposit decides: 1 shows a notice whose OK adds deposit items, 2 asks first,
     * and any other value goes straight to submission. An error also goes to submission.
     */
    public void onItemSelectionFragmentNextClick() {
        waitDialog.show();
        mEntryCertificateItemDataSource.checkDepositItemInDoc(sSelectedOpenDoc, new IRequestResultListener() {
            @Override
            public void onSuccess(Object response) {
                int requiredItemIfExist = entryPrefs.getSwDeposit();
                switch (requiredItemIfExist) {
                    case 1:
                        ExceptionDialog.showExceptionDialog(OpenOrdersEntryCertificateActivity.this,
                                R.string.add_deposit_items, R.string.alert, R.string.btn_ok, dialog -> addDepositItems());
                        break;
                    case 2:
                        YesNoDialog.showYesNoDialog(OpenOrdersEntryCertificateActivity.this, R.string.add_deposit_items, (dialog, ok) -> {
                            if (ok)
                                addDepositItems();
                            else
                                showSubmitFragment();
                        });
                        break;
                    default:
                        showSubmitFragment();
                }
            }

            @Override
            public void onError(Throwable t, String message) {
                showSubmitFragment();
            }
        });
    }

    /**
     * On success the document's items are reloaded from storage and mSelectedItems is rebuilt from
     * them, so the added deposit lines take part in calcData. On error the wait dialog is closed
     * and the current screen stays.
     */
    public void addDepositItems() {
        mEntryCertificateItemDataSource.addDepositItems(this, sSelectedOpenDoc, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                sSelectedOpenDoc.resetItems();
                mSelectedItems.clear();
                mSelectedItems.addAll(sSelectedOpenDoc.getItems());
                showSubmitFragment();
            }

            @Override
            public void onError(Throwable t, String message) {
                if (waitDialog.isShowing())
                    waitDialog.dismiss();
                Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.error);
            }
        });
    }

    /**
     * Dismisses any wait dialog left open by the deposit step. With no lines it only shows a
     * message. Otherwise it recomputes the totals with the stored document discount and builds a
     * fresh submission fragment, so the fragment always receives current figures.
     */
    public void showSubmitFragment() {
        if ( waitDialog.isShowing())
            waitDialog.dismiss();

        if (mSelectedItems == null || mSelectedItems.isEmpty()) {
            Dialogs.showMessageDialog(this, R.string.items_no_choose);
        } else {
            calcData(null);
            mSubmissionFragment = null ;
            mSubmissionFragment = new OpenOrdersEntryCertificateSubmissionFragment();
            mSubmissionFragment.setCertificateEntity(sSelectedOpenDoc);
            mSubmissionFragment.setReview_number(mReview_number);
            mSubmissionFragment.setmSelectedStore(mSelectedStore);
            replaceFragment(mSubmissionFragment);
            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
            search_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void calcData(Double discount) {
        double discountDoc;
        if (discount == null)
            discountDoc = sSelectedOpenDoc.getDiscountDoc();
        else
            discountDoc = discount;

        Double beforeDiscount;
        Double beforeVat;
        Double vat;
        Double total;
        Double totalPrice = 0.0;

        for (EntryCertificateItemEntity item : mSelectedItems) {
            // Sum of line prices after each line's own discount; for example 3 x 10 at 0% plus 1 x
            // 20 at 50% gives 30 + 10 = 40.
            totalPrice += item.getBuyPrice() * item.getQuantity() * (100 - item.getDiscount()) / 100;
        }

        // With getSwDutyFreeVAT "1", beforeDiscount equals totalPrice, so vat comes out 0.
        if (mSelectedSupplier.getSwDutyFreeVAT().equals("1")) { // supplier not charged tax
            beforeDiscount = totalPrice;
        } else {
            String priceCol = EntryCertificateItemEntityDao.Properties.BuyPrice.columnName;
            // With getSwVAT "0", the in-memory sum becomes beforeDiscount and totalPrice is
            // replaced by the stored sum using factor 1.17 and "*"; otherwise totalPrice keeps the
            // in-memory sum and beforeDiscount comes from the stored sum with "/". Both stored
            // sums cover only the lines already written for this document id, divided by 100.
            if (sSelectedOpenDoc.getSwVAT().equals("0")) {

                beforeDiscount = totalPrice;
                totalPrice = Utils.certificateItemsPriceSum(priceCol, 1.17, "*", "ENTRY_CERTIFICATE_ITEM_ENTITY", sSelectedOpenDoc.getId()) / 100;
            } else {
                beforeDiscount = Utils.certificateItemsPriceSum(priceCol, 1.17, "/", "ENTRY_CERTIFICATE_ITEM_ENTITY", sSelectedOpenDoc.getId()) / 100;
            }
        }
        // The gap between the two sums, reduced by the document discount, is the vat; for example
        // totals 117 and 100 with a 10% discount give (117 - 100) x 0.9 = 15.3.
        vat = ((totalPrice - beforeDiscount) * (100 - discountDoc) / 100);

        // For getSwVAT "0", beforeVat is the discounted base and vat is added on top; otherwise
        // total is the discounted totalPrice and beforeVat is found by subtracting vat. Duty-free
        // example with 40 and 10%: both paths give beforeVat 36, vat 0, total 36.
        if (sSelectedOpenDoc.getSwVAT().equals("0")) {
            beforeVat = beforeDiscount * (100 - discountDoc) / 100;
            total = beforeVat + vat;
        } else {
            total = totalPrice * (100 - discountDoc) / 100;
            beforeVat = total - vat;
        }

        sSelectedOpenDoc.setBeforeDiscount(beforeDiscount);
        sSelectedOpenDoc.setBeforeVat(beforeVat);
        sSelectedOpenDoc.setDiscountDoc(discountDoc);
        sSelectedOpenDoc.setVat(vat);
        sSelectedOpenDoc.setTotal(total);
        mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
    }

    /************************/
    /**   OPEN ORDERS **/

    public void showEntryOpenOrdersFragment() {
        // Fetches the open orders for the branch, UniRequest.store and the supplier. A non-empty
        // answer opens the list in search mode 0 with a number keyboard. An empty answer only
        // shows an alert and leaves the current screen.
        waitDialog.show();
        getNetworkManager().getOpenOrderCertificates(getCache().getBranch(), UniRequest.store.getC(), mSelectedSupplier.getStrC(),
                new IRequestResultListener<List<OpenOrder>>() {
                    @Override
                    public void onSuccess(List<OpenOrder> response) {
                        waitDialog.dismiss();
                        if (response.size() > 0 ) {
                            List<OpenOrder> openDocuments = new ArrayList<>();
                            openDocuments.clear();
                            openDocuments.addAll(response);
                            openOrdersListFragment = new EntryCertificateOpenOrdersListFragment();
                            openOrdersListFragment.setOpenOrdersList(openDocuments);
                            search_view.setQuery("", false);
                            search_view.setVisibility(View.VISIBLE);
                            setOpenEntryCetificatesSearcher(openDocuments, null, 0);
                            setOnNextButtonVisibility(View.VISIBLE);
                            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            searchEditText.setText("");
                            searchEditText.requestFocus();
                            hideKeyboard();
                            setOnNextListener(v -> {
                                // With no order chosen yet, Next just reloads the list.
                                if ( curretnOpenOrder != null )
                                    onOpenOrderSelected(curretnOpenOrder);
                                else
                                    showEntryOpenOrdersFragment();
                            });
                            replaceFragment(openOrdersListFragment);
                        }
                        else
                            Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.no_entry_open_orders);
                    }

                    @Override
                    public void onError(Throwable t, String message) {
                        Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.server_error);
                        waitDialog.dismiss();
                    }
                });
    }

    @Override
    public List<OpenOrderItem> getCurrentOpenOrderItems() {
        return currentOpenOrderItems;
    }

    /**
     * opt 0 filters open orders and opt 1 filters order lines; the matching source list is
     * replaced only when the given list is non-null. Submit runs the filter. A change acts only
     * when the query becomes empty and no reload is in progress, so clearing the field restores
     * the full list once.
     */
    public void setOpenEntryCetificatesSearcher(List<OpenOrder> openDocuments,
                                                List<OpenOrderItem> openDocumentItems, int opt) {

        if (opt == 0 && openDocuments != null)
            currentOpenOrders  = openDocuments ;
        else if ( opt == 1 && openDocumentItems != null )
            currentOpenOrderItems  = openDocumentItems ;

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (opt == 0)
                    searchOpenEntryCetificates(query);
                else if (opt == 1) {
                    search_view.clearFocus();
                    searchOpenEntryCetificatesItems(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (!inProgress && query.equals("")) {
                    inProgress = true;
                    if (opt == 0) {
                        if (query.equals(""))
                            searchOpenEntryCetificates("");
                    }
                    else if (opt == 1) {
                        if (query.equals(""))
                            searchOpenEntryCetificatesItems("");
                    }
                }
                return true;
            }
        });
    }

    /**
     * An empty query copies every order. A digits-only query keeps orders whose getDoc() text
     * contains it, so "12" matches 312 and 1205. The empty string also passes isDigitsOnly and is
     * contained in every number, so it still yields the full list. A query with other characters
     * yields an empty list.
     */
    public void searchOpenEntryCetificates(String query) {
        List<OpenOrder> filteredDocuments = new ArrayList<>();
        if (TextUtils.isEmpty(query))
            filteredDocuments.addAll(currentOpenOrders );
        if (TextUtils.isDigitsOnly(query)) {
            filteredDocuments.clear();
            for (OpenOrder document : currentOpenOrders ) {
                if (String.valueOf(document.getDoc()).contains(query)) {
                    filteredDocuments.add(document);
                }
            }
        }
        openOrdersListFragment.setOpenOrdersList(filteredDocuments);
        openOrdersListFragment.notifyDataSetChanged();
        inProgress = false;
    }

    /**
     * Rebuilds the order lines screen from the static item list without a network call, and resets
     * showItemsList so later saves return here; curretnOpenOrder must be set. The fragment
     * transaction commits asynchronously, so the setters after replaceFragment still run before
     * the fragment builds its views.
     */
    private void showOpenOrderItemsFragment() {
        showItemsList = false;
        search_view.setQuery("", false);
        openOrdersItemListFragment = new EntryCertificateOpenOrdersItemListFragment();
        replaceFragment(openOrdersItemListFragment);
        curretnOpenOrder.setSpkC(mSelectedSupplier.getStrC());
        openOrdersItemListFragment.setOpenOrder(sSelectedOpenDoc);
        openOrdersItemListFragment.setOpenOrdersItemList(sSelectedOpenDocItems);
        search_view.setVisibility(View.VISIBLE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOpenEntryCetificatesSearcher(null, sSelectedOpenDocItems, 1);
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEditText.requestFocus();
        hideKeyboard();
        setOnNextListener(v -> showItemsSelectionFragment());

    }

    @Override
    public void onOpenOrderSelected(OpenOrder openOrder) {
        curretnOpenOrder = openOrder ;
        showItemsList = false;
        search_view.setQuery("", false);
        if ( sSelectedOpenDoc.getOrderC() > 0 && sSelectedOpenDoc.getOrderNumber().longValue() != openOrder.getDoc() ) {
            Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.empty,
                    "התחלת תעודה על הזמנה אחרת. מספר ההזמנה" + sSelectedOpenDoc.getOrderNumber());
            return;
        }
        EntryCertificateEntity doc = mEntryCertificateDataSource.findByOpenOrder( openOrder.getDocC(), sSelectedOpenDoc.getId());
        if ( doc != null ) {
            Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.empty,
                    "התחלת לקלוט הזמנה זו, קיימת תעודה במסמכים שמורים");
            return;
        }
        sSelectedOpenDoc.setOrderNumber(openOrder.getDoc());
        sSelectedOpenDoc.setOrderC(openOrder.getDocC());
        // The link is stored before the lines load, so it is kept even if the request below fails.
        mEntryCertificateDataSource.update(sSelectedOpenDoc);

        waitDialog.show();
        getNetworkManager().loadOpenItemsCertificate(openOrder, UniRequest.store.getC(), mSelectedSupplier.getStrC(),
                new IRequestResultListener<List<OpenOrderItem>>() {
                    @Override
                    public void onSuccess(List<OpenOrderItem> response) {
                        waitDialog.dismiss();
                        sSelectedOpenDocItems = response;
                        openOrdersItemListFragment = new EntryCertificateOpenOrdersItemListFragment();
                        replaceFragment(openOrdersItemListFragment);
                        openOrder.setSpkC(mSelectedSupplier.getStrC());
                        openOrdersItemListFragment.setOpenOrder(sSelectedOpenDoc);
                        openOrdersItemListFragment.setOpenOrdersItemList(response);
                        search_view.setVisibility(View.VISIBLE);
                        setOnNextButtonVisibility(View.VISIBLE);
                        setOpenEntryCetificatesSearcher(null, response, 1);
                        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        searchEditText.requestFocus();
                        setOnNextListener(v -> showItemsSelectionFragment());
                    }

                    @Override
                    public void onError(Throwable t, String message) {
                        Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.server_error);
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * An empty query restores every line. Otherwise the query is resolved through the item lookup,
     * with no kot filter; the first item found is matched against the lines by getPrtC, and at
     * most one line is kept because of the break. Exactly one match opens that line's form at
     * once, so scanning a barcode goes straight to data entry. A found item with no line shows an
     * empty list, and no item at all shows an alert.
     */
    public void searchOpenEntryCetificatesItems(String query) {
        List<OpenOrderItem> filteredOpenOrderItems = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            filteredOpenOrderItems.clear();
            filteredOpenOrderItems.addAll(currentOpenOrderItems );
            openOrdersItemListFragment.setOpenOrdersItemList(filteredOpenOrderItems);
            openOrdersItemListFragment.notifyDataSetChanged();
            inProgress = false;
        }
        else {
            mAvailableItems.clear();
            itemSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> itemsBulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(itemsBulk.getEntities());
                    if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                        for (OpenOrderItem openOrderItem : currentOpenOrderItems) {
                            if (openOrderItem.getPrtC() == mAvailableItems.get(0).getC().longValue()) {
                                filteredOpenOrderItems.add(openOrderItem);
                                break;
                            }
                        }
                        openOrdersItemListFragment.setOpenOrdersItemList(filteredOpenOrderItems);
                        openOrdersItemListFragment.notifyDataSetChanged();

                        if (!query.trim().equals("") && filteredOpenOrderItems.size() == 1)
                            onOpenOrderItemSelected(filteredOpenOrderItems.get(0));

                        inProgress = false;
                    } else
                        Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.item_not_exist);
                }
            });
        }
    }

    /*************************/
    /**   ITEMS **/

    public void showItemsSelectionFragment() {
        // Lists mSelectedItems with item search by query; a freshly built fragment is used each
        // time, and Next runs the deposit check before submission.
        showItemsList = true;
        mItemSelectionFragment = new OpenOrdersEntryCertificateItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(v -> onItemSelectionFragmentNextClick());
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
    public void onItemSelectionListInteraction(final EntryCertificateItemEntity itemEntity) {

        ItemEntity itemEnt = itemEntity.convertToItemEntity();

        if (itemEnt.getKot() == 4) {
            AddUpdateDeleteDialog.showUpdateDeleteDialog(this, new AddUpdateDeleteDialog.IOnResultListener() {
                @Override
                public void onUpdate() {
                    showUpdateItemDataFragment(itemEntity, null);
                }

                @Override
                public void onDelete() {
                    mSelectedItems.remove(itemEntity);
                    mEntryCertificateItemDataSource.delete(itemEntity);
                    mItemSelectionFragment.refreshList();
                }

                @Override
                public void onAdd() {
                    mItemDataFragment = new OpenOrdersEntryCertificateItemDataFragment();
                    mItemDataFragment.setItemAndSupplier(itemEntity, itemEntity.convertToItemEntity(), mSelectedSupplier, true);
                    mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                    mItemDataFragment.setmSelectedStore(mSelectedStore);
                    replaceFragment(mItemDataFragment);
                    setOnNextListener(v -> checkSelectedItem(itemEntity, itemEntity.getQuantity() +
                            mItemDataFragment.getNewCmt(), null)
                    );
                    search_view.setVisibility(View.GONE);
                }

                @Override
                public void onDismiss() {
                }
            });
        } else {
            YesNoDialog.showYesNoDialog(this, R.string.delete_from_open_order, R.string.delete, R.string.cancel, (d, a) -> {
                if (a) {
                    mSelectedItems.remove(itemEntity);
                    mEntryCertificateItemDataSource.delete(itemEntity);
                    mItemSelectionFragment.refreshList();
                }
            });
        }
    }

    /**
     * Form for an existing line with the flag false; Next passes only the entered amount, which
     * replaces the quantity and is compared with orderedQuantity when one is given.
     */
    public void showUpdateItemDataFragment(EntryCertificateItemEntity item, Double orderedQuantity) {
        mItemDataFragment = new OpenOrdersEntryCertificateItemDataFragment();
        mItemDataFragment.setItemAndSupplier(item, item.convertToItemEntity(), mSelectedSupplier, false);
        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
        mItemDataFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> checkSelectedItem(item, mItemDataFragment.getNewCmt(), orderedQuantity)

        );
        search_view.setVisibility(View.GONE);
    }

    /**
     * Copies every form field onto the line and saves it, then leaves the form: with showItemsList
     * false it goes to the order lines, or the orders list when no order is chosen; with true it
     * goes to the selection list.
     */
    public void updateSelectedItem(EntryCertificateItemEntity item, double newQuantity) {
        item.setQuantity(newQuantity);
        item.setBonus(mItemDataFragment.getBonus());
        item.setDiscount(mItemDataFragment.getDiscount());
        item.setBuyPrice(mItemDataFragment.getBuyPrice());
        item.setQuantityTikun(mItemDataFragment.getCmtTikun());
        item.setExpirationDate(mItemDataFragment.getDate());
        item.setRemark(mItemDataFragment.getRemark());

        mEntryCertificateItemDataSource.insertOrReplace(item);

        if ( !showItemsList ) {
            if ( curretnOpenOrder != null )
                showOpenOrderItemsFragment();
            else
                showEntryOpenOrdersFragment();
        }
        else
            showItemsSelectionFragment();
    }

    /**
     * Refuses items whose purchase stop date has passed or that are archived. prmC is an
     * open-order line id: when given, existing lines are matched by line id, otherwise by item id.
     * Only the first match gets the update, delete and add dialog; with no match a new line form
     * opens, with the product amount reset to 0.
     */
    public void showItemDataFragment(final ItemEntity item, final Long prmC, Double orderedQuantity) {

        if (Utils.dateMMDDIsOver(item.getDateStop_Buy())) { // for purchasing purpose
            Utils.showAlert(this, R.string.item_blocked_for_procurement);
            return;
        }

        if (item.isProductArchived()) { // check if item is in archive
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
            return;
        }

        // Created before the loop so that both the dialog actions and showNewItemData use this
        // instance with its line id and ordered quantity.
        mItemDataFragment = new OpenOrdersEntryCertificateItemDataFragment();
        if (prmC != null)
            mItemDataFragment.setLine_C(prmC);

        if ( orderedQuantity != null )
            mItemDataFragment.setOrderedQuantity(orderedQuantity);

        boolean shown = false;
        for (final EntryCertificateItemEntity selectedItem : mSelectedItems) {
            if (!shown) {
                if ((prmC != null && selectedItem.getLine_c().equals(prmC)) ||
                        (prmC == null && selectedItem.getItem_C().equals(item.getC()))) {
                    shown = true;

                    AddUpdateDeleteDialog.showUpdateDeleteDialog(this, new AddUpdateDeleteDialog.IOnResultListener() {

                        @Override
                        public void onUpdate() {
                            showUpdateItemDataFragment(selectedItem, orderedQuantity);
                        }

                        @Override
                        public void onDelete() {
                            mSelectedItems.remove(selectedItem);
                            mEntryCertificateItemDataSource.delete(selectedItem);
                            // Refreshes the order lines screen, if one was built, so the removed
                            // line disappears from it.
                            if(openOrdersItemListFragment != null )
                                openOrdersItemListFragment.notifyDataSetChanged();
                        }

                        @Override
                        public void onAdd() {
                            // Gathers every line of the same item. With more than one, the first
                            // non-bonus line found after at least one bonus line becomes the line
                            // to add onto; otherwise the matched line is used. For example,
                            // [bonus, regular] picks regular, while [regular, bonus] falls back to
                            // the matched line.
                            List<EntryCertificateItemEntity> ecieList = new ArrayList<>();
                            for (EntryCertificateItemEntity item1 : mSelectedItems) {
                                if ((item1.getItem_C().equals(item.getC())))
                                    ecieList.add(item1);
                            }

                            int newItemFound = 0;
                            if (ecieList.size() > 1) {
                                int one_tiem_more_intire = 0;
                                for (EntryCertificateItemEntity ecie : ecieList) {
                                    if (ecie.getBonus()) {
                                        one_tiem_more_intire++;
                                    } else if (ecie.getBonus() == false && one_tiem_more_intire >= 1 && newItemFound == 0) {
                                        mItemDataFragment.setItemAndSupplier(ecie, item, mSelectedSupplier, true);
                                        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                                        mItemDataFragment.setmSelectedStore(mSelectedStore);
                                        replaceFragment(mItemDataFragment);
                                        setOnNextListener(v -> checkSelectedItem(ecie, ecie.getQuantity() +
                                                        mItemDataFragment.getNewCmt(), orderedQuantity)
                                        );
                                        search_view.setVisibility(View.GONE);
                                        newItemFound = 1;
                                    }
                                }
                            }
                            if (newItemFound == 0) {
                                mItemDataFragment.setItemAndSupplier(selectedItem, item, mSelectedSupplier, true);
                                mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                                mItemDataFragment.setmSelectedStore(mSelectedStore);
                                replaceFragment(mItemDataFragment);
                                setOnNextListener(v -> checkSelectedItem(selectedItem, selectedItem.getQuantity() +
                                                mItemDataFragment.getNewCmt(), orderedQuantity)
                                );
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


        if (!shown) {
            item.setProductCmt(0.0);
            showNewItemData(item, orderedQuantity);
        }
    }

    /**
     * Builds an unsaved line for this document; Next takes the line the form assembles from its
     * fields and passes it to addSelectedItem.
     */
    public void showNewItemData(ItemEntity item, Double orderedQuantity) {
        EntryCertificateItemEntity newItem = new EntryCertificateItemEntity(sSelectedOpenDoc.getId(), item);
        mItemDataFragment.setItemAndSupplier(newItem, item, mSelectedSupplier, true);
        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
        mItemDataFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem(), orderedQuantity)
        );
        search_view.setVisibility(View.GONE);
    }

    /**
     * Checks run in order: an amount above orderedQuantity asks whether to continue (yes goes on,
     * no returns the cursor to the amount), zero alerts and returns the cursor, and anything else
     * continues. For example, ordered 10 and entered 12 asks first; entered 0 is not above 10, so
     * it hits the zero check.
     */
    public void checkSelectedItem(EntryCertificateItemEntity item, double newQuantity, Double orderedQuantity) {
        if (orderedQuantity != null && orderedQuantity < newQuantity) {
            YesNoDialog.showYesNoDialog(this, R.string.access_amount_continue,
                    (dialog, ok) -> {
                        if (!ok)
                            setItemData(item, newQuantity, false);
                        else
                            setItemData(item, newQuantity, true);
                    });
        } else if (newQuantity == 0)  // quantity must not be zero
        {
            Utils.showAlert(this, R.string.please_enter_amount);
            setItemData(item, newQuantity, false);
        } else {
            setItemData(item, newQuantity, true);
        }
    }

    /**
     * With check true, the validations run in order. An empty expiration date is refused when both
     * the document prefs and the item have getSwExpirationDate "1". An empty remark is refused
     * when getMesofon_SwLineRem270 is "1" and the item's getSwGeneralItem is "1". Last comes the
     * date range check. With check false nothing is saved and the cursor returns to the amount.
     */
    public void setItemData(EntryCertificateItemEntity item, double newQuantity, boolean check) {
        if (check) {

            if (mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("") &&
                    Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1") &&
                    item.convertToItemEntity().getSwExpirationDate().equals("1")) {
                Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());
                return;
            }

            if (mItemDataFragment.getRemark_et().getText().toString().trim().equals("") &&
                    Cache.getInstance().getMesofon_SwLineRem270().equals("1") &&
                    item.convertToItemEntity().getSwGeneralItem().equals("1")) {
                Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.remark_is_must);
                mItemDataFragment.getRemark_et().requestFocus();
                return;
            }

            if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1") &&
                    item.convertToItemEntity().getSwExpirationDate().equals("1")) {

                // Results 1 and 3 keep the form open with focus on the date; 2 saves only after a
                // yes.
                int datecheck = check_ValidExpirationDate(); // 0 valid, 1 blocked, 2 short, 3 beyond inventory days

                if (datecheck == 1) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                } else if (datecheck == 3) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                } else if (datecheck == 2) {
                    YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, ok) -> {
                        if (ok)
                            updateSelectedItem(item, newQuantity);
                    });
                } else
                    updateSelectedItem(item, newQuantity);
            }
            else updateSelectedItem(item, newQuantity);
        } else {
            mItemDataFragment.setCursorAmount();
        }
    }

    /**
     * A null item does nothing and a zero quantity is refused; an amount above orderedQuantity
     * asks first, and a no only returns the cursor to the amount.
     */
    public void addSelectedItem(EntryCertificateItemEntity item, Double orderedQuantity) {

        if (item != null) {
            if (item.getQuantity() == 0) {
                Utils.showAlert(OpenOrdersEntryCertificateActivity.this, R.string.please_enter_amount);
                return;
            }

            if (orderedQuantity != null && item.getQuantity() > orderedQuantity) {
                YesNoDialog.showYesNoDialog(this, R.string.access_amount_continue,
                        (dialog, ok) -> {
                            if (!ok)
                                setNetItemData(item, false);
                            else
                                setNetItemData(item, true);
                        });
            } else
                setNetItemData(item, true);


        }
    }

    /**
     * Same date range rules as setItemData, without the required date and remark checks; an
     * accepted line is appended to mSelectedItems and saved.
     */
    public void setNetItemData(EntryCertificateItemEntity item, boolean check) {
        if (check) {

            if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1") &&
                    item.convertToItemEntity().getSwExpirationDate().equals("1")) {
                int datecheck = check_ValidExpirationDate(); // 0 valid, 1 blocked, 2 short, 3 beyond inventory days

                if (datecheck == 1) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                } else if (datecheck == 3) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                } else if (datecheck == 2) {
                    YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, ok) -> {
                        if (ok) {
                            mSelectedItems.add(item);
                            mEntryCertificateItemDataSource.insertOrReplace(item);

                            // After a short-date confirmation the next screen follows
                            // getMesofon_270_ShowBegin being "3" together with
                            // isSupplierStoreMust216 for the document's store, while the other two
                            // save paths below follow showItemsList.
                            if (Cache.getInstance().getMesofon_270_ShowBegin().equals("3") &&
                                    mSelectedSupplier.isSupplierStoreMust216(sSelectedOpenDoc.getStoreC())) {
                                if ( curretnOpenOrder != null )
                                    showOpenOrderItemsFragment();
                                else
                                    showEntryOpenOrdersFragment();
                            } else
                                showItemsSelectionFragment();
                        }
                    });
                } else {
                    mSelectedItems.add(item);
                    mEntryCertificateItemDataSource.insertOrReplace(item);

                    if ( !showItemsList ) {
                        if ( curretnOpenOrder != null )
                            showOpenOrderItemsFragment();
                        else
                            showEntryOpenOrdersFragment();
                    }
                    else
                        showItemsSelectionFragment();
                }
            } else {
                mSelectedItems.add(item);
                mEntryCertificateItemDataSource.insertOrReplace(item);

                if ( !showItemsList ) {
                    if ( curretnOpenOrder != null )
                        showOpenOrderItemsFragment();
                    else
                        showEntryOpenOrdersFragment();
                }
                else
                    showItemsSelectionFragment();
            }
        } else {
            mItemDataFragment.setCursorAmount();
        }
    }

    /******************************************************************/

    @Override
    public void setParamSwVAT(String swVAT) {
        // Only changes the document in memory; the flag reaches storage with the next
        // insertOrReplace, for example in calcData.
        sSelectedOpenDoc.setSwVAT(swVAT);
    }


    /**
     * Takes no action; hideKeyboard() without arguments is the version that hides the keyboard.
     */
    @Override
    public void hideKeyboard(View parentLayout) {

    }

    /**
     * Empties the three lists in place, so other holders of the same list objects see them empty
     * too.
     */
    public void clearAllSelections() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty())
            mSelectedItems.clear();

        if (mAvailableItems != null && !mAvailableItems.isEmpty())
            mAvailableItems.clear();

        if (mAvailableSuppliers != null && !mAvailableSuppliers.isEmpty())
            mAvailableSuppliers.clear();
    }

    @Override
    public void performClick() {
        // Lets a fragment trigger whatever Next listener is currently installed.
        toolbarNext.performClick();
    }

    @Override
    public DocPrefsEntity getEntryPrefsEntity() {
        return entryPrefs;
    }

    @Override
    public void toggleKeyboard(View parentLayout) {
    }

    @Override
    public void onShowPricesClick() {
        mShowPricesFragment = new OpenOrdersEntryCertificateShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, sSelectedOpenDoc.getDiscountDoc(), priceWithVat,sSelectedOpenDoc);
        mShowPricesFragment.setListener(this);
        setOnNextListener(v -> {
            sSelectedOpenDoc.setDiscountDoc(mShowPricesFragment.getDiscount());
            mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setToolbarTitleTypeface(Typeface typeface, int style) {

    }

    @Override
    public void setCancelBtnBackgroundResource(int resid) {

    }

    @Override
    public void setNextBtnBackgroundResource(int resid) {

    }

    @Override
    public void onItemSelected(ItemEntity itemEntity) {
        if (!DiversityItem(itemEntity))
            return;
        checkItemInStore(itemEntity);
    }

    /**
     * Refuses the item when a store-supplier-item block record exists, or when a store-item
     * record's stop-buy date has passed; a record whose date has not passed allows it. The store
     * code must parse as a long. The form opens with no line id or ordered quantity, so no excess
     * check applies.
     */
    private void checkItemInStore(ItemEntity itemEntity) {
        if (storeSupplierItemBlockedDataSource.findByStoreSupplierItem(sSelectedOpenDoc.getStoreC(),
                mSelectedSupplier.getStrC(), itemEntity.getItemC()) != null) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.supplier_is_blocked_to_this_item_in_store, R.string.empty);
            return;
        }

        ItemBlockedEntity itemBlockedEntity = ItemBlockedDataSource.getInstance().findByStoreItem(Long.parseLong(sSelectedOpenDoc.getStoreC()), itemEntity.getC());
        if (itemBlockedEntity != null) {
            if (Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Buy())) {
                ExceptionDialog.showExceptionDialogOK(this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
                return;
            }
        }

        setOnNextButtonVisibility(View.VISIBLE);
        showItemDataFragment(itemEntity, null, null);
    }

    @Override
    public void onOpenOrderItemSelected(OpenOrderItem openOrderItem) {
        if (Utils.dateDDMMIsOver(openOrderItem.getArchiveDate())) {
            showExceptionDialogOK(R.string.item_blocked_is_in_archive);
            return;
        }

        if (Utils.dateDDMMIsOver(openOrderItem.getBlockToPurchase()) ||
                openOrderItem.getIsBlockToStoreSupplier().equals(1)) {
            showExceptionDialogOK(R.string.item_blocked_for_procurement);
            return;
        }
        else if (openOrderItem.getIsDiversity() == 0) {
            showExceptionDialogOK(R.string.not_givoon);
            return;
        }
        else {
            ItemEntity itemEntity =  openOrderItem.convertToItemEntity();
            if (storeSupplierItemBlockedDataSource.findByStoreSupplierItem(sSelectedOpenDoc.getStoreC(),
                    mSelectedSupplier.getStrC(), itemEntity.getItemC()) != null) {
                showExceptionDialogOK(R.string.supplier_is_blocked_to_this_item_in_store);
                return;
            }

            ItemBlockedEntity itemBlockedEntity = ItemBlockedDataSource.getInstance().findByStoreItem(Long.parseLong(sSelectedOpenDoc.getStoreC()), itemEntity.getC());
            if (itemBlockedEntity != null) {
                if (Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Buy())) {
                    showExceptionDialogOK(R.string.item_is_blocked_to_this_item_in_store);
                    return;
                }
            }

            setOnNextButtonVisibility(View.VISIBLE);
            showItemDataFragment(itemEntity, openOrderItem.getLineC(), openOrderItem.getCmt());
        }
    }


    /**
     * On dismiss, focus returns to the search field with its text selected, so the next scan
     * replaces it.
     */
    private void showExceptionDialogOK(int message ) {
        ExceptionDialog.showExceptionDialogOK(this, message, R.string.empty,
                dialog -> searchFocus());
    }
    private void searchFocus() {
        searchEditText.requestFocus();
        searchEditText.selectAll();
        hideKeyboard();
    }

    /**
     * Returns 0 when either date is empty or the expiration row is hidden. The difference from the
     * document date to the expiration date is compared in this order: negative or below
     * getBlock_days gives 1, below getAlret_days gives 2, above getInventory_days gives 3, and
     * anything else gives 0. With 3, 10 and 365: a difference of 2 gives 1, 7 gives 2, 400 gives
     * 3, and 30 gives 0.
     */
    public int check_ValidExpirationDate() {
        if (!sSelectedOpenDoc.getDate().equals("") && !mItemDataFragment.getDate().equals("") ) {
            long ago_time = Utils.DiffrenceBetween2Dates(sSelectedOpenDoc.getDate(), mItemDataFragment.getDate());
            if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE) {
                if (ago_time < 0 )
                    return 1 ; // Block
                else if (ago_time < Long.valueOf(mItemDataFragment.mItemEntity.getBlock_days()))
                    return 1;
                else if (ago_time < Long.valueOf(mItemDataFragment.mItemEntity.getAlret_days()))
                    return 2;
                else if (ago_time > Long.valueOf(mItemDataFragment.mItemEntity.getInventory_days()))
                    return 3 ;
            }
        }
        return 0; // OK..
    }

    @Override
    public void onSelectorItemInteraction(ISelectorEntity selectorEntity) {
        mSelectedStore = (StoreEntity) selectorEntity;
        referenceFragment.setFromStore((StoreEntity) selectorEntity);
        replaceFragment(referenceFragment);
        setToolbarTitle(R.string.entry_certificate);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> checkReference());
    }

    @Override
    public void openStoreSelector() {
        storeDataSource = StoreDataSource.getInstance();
        ArrayList<StoreEntity> selectionList = storeDataSource.findByCompanyC(Cache.getInstance().getBranch().getC());
        selectionList.removeAll(storeDataSource.findByScan(String.valueOf(1)));
        storeSelectorFragment = new OpenOrdersEntryCertificateStoreSelectorFragment();
        storeSelectorFragment.setSelectionList(selectionList);
        setOnNextButtonVisibility(View.GONE);
        setToolbarTitle(R.string.store_selection);
        replaceFragment(storeSelectorFragment);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

}
