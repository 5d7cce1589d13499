/*
 * Runs the whole supplier-invoice flow on one screen by swapping fragments into a single frame.
 * The flow covers picking a stored open document or a supplier, entering a reference that the
 * server checks, adding items found by search, optional deposit items, a prices screen and final
 * submission. The activity implements the listener interfaces of the fragments it hosts, so they
 * report back here and this class picks the next screen, rebinds the toolbar Next action and
 * switches the shared SearchView between supplier search and item search. Shared state is the
 * chosen supplier, the static current invoice entity and the in-memory item list, which is kept in
 * step with the item table through the data sources. An invoice entity must exist, created in
 * checkReference or loaded from a stored document, before items can be added, because new item
 * rows take its id.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceItemDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntityDao;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.ui.procurement.Invoice_begin_order.InvoiceBeginOrderActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Each hosted screen calls back through one of these interfaces, and the handler here decides what
 * is shown next.
 */
public class SupplierInvoiceActivity extends BaseActivity implements
        SupplierInvoiceSupListFragment.OnSupListFragmentInteractionListener,
        SupplierInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener,
        SupplierInvoiceListFragment.IStoredDocsInteractionListener,
        SupplierInvoiceItemDataFragment.ISupplierInvoiceItemDataFragmentInteraction,
        SupplierInvoiceSubmissionFragment.OnSubmissionInteractionListener,
        SupplierInvoiceReferenceFragment.ISupplierInvoiceDataFragmentInteraction, ItemListFragment.IItemListAdapterListener,
        SupplierInvoiceShowPricesFragment.OnShowPricesInteractionListener {
    private FragmentManager mFragmentManager;
    private SupplierInvoiceSupListFragment mSupplierInvoiceSupListFragment;
    private ItemListFragment mItemListFragment;
    private SupplierInvoiceItemSelectionFragment mItemSelectionFragment;
    private SupplierInvoiceItemDataFragment mItemDataFragment;
    private SupplierInvoiceListFragment mSupplierInvoiceListFragment;
    private SupplierInvoiceReferenceFragment mSupplierInvoiceReferenceFragment;
    private SupplierInvoiceSubmissionFragment mSubmissionFragment;
    private SupplierInvoiceShowPricesFragment mShowPricesFragment;
    /**
     * Supplier of the current document, set on a supplier pick or when a stored document is
     * reopened. Item search, the blocking checks, pricing and calcData all read it.
     */
    private SupplierEntity mSelectedSupplier;
    /**
     * Static, so it outlives this activity instance within the process. startNewDoc resets it to
     * null so that checkReference builds a fresh entity instead of reusing the previous one.
     */
    protected static SupplierInvoiceEntity mSupplierInvoiceEntity;
    private SupplierInvoiceDataSource mSupplierInvoiceDataSource;
    private SupplierInvoiceItemDataSource mSupplierInvoiceItemDataSource;
    private StoreSupplierItemBlockedDataSource storeSupplierItemBlockedDataSource;
    private DocPrefsEntity mDocPrefsEntity;
    /**
     * Written by checkReference from the fragment or copied from a reopened document. The fragment
     * returns -1 when no reference was entered.
     */
    private long mReferenceNumber;
    private WaitDialog waitDialog;
    /**
     * Filled by storedDocsExist and null until that first runs.
     */
    private List<SupplierInvoiceEntity> mOpenDocs = null;
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * In-memory copy of the invoice's item rows. Each add, update or delete here is paired with a
     * write through mSupplierInvoiceItemDataSource so the list and the table stay aligned.
     */
    private ArrayList<SupplierInvoiceItemEntity> mSelectedItems = new ArrayList<>();
    private EditText searchEditText;
    /**
     * Created eagerly here, and findItem recreates it if it is null.
     */
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();
    private SearchView supplier_invoice_search_view;
    /**
     * While true, showSubmitFragment recomputes totals with the stored document discount. It is
     * set false after the prices screen so a discount chosen there is not overwritten, and set
     * back to true when the user leaves submission for item editing.
     */
    private boolean isFirstCalc = true;
    protected TextView toolbarTitle;
    /**
     * The single forward action of the toolbar; each screen rebinds its listener through
     * setOnNextListener.
     */
    protected View toolbarNext;
    protected View toolbarCancel;

    /**
     * Static factory for opening this screen. It is separate from the inherited no-argument
     * getIntent, which onBackPressed uses to restart the activity with its original intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SupplierInvoiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_invoice);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        // The data sources are process-wide singletons and must be bound before storedDocsExist
        // runs below.
        mSupplierInvoiceDataSource = SupplierInvoiceDataSource.getInstance();
        mSupplierInvoiceItemDataSource = SupplierInvoiceItemDataSource.getInstance();
        storeSupplierItemBlockedDataSource = StoreSupplierItemBlockedDataSource.getInstance();
        waitDialog = new WaitDialog(this);

        supplier_invoice_search_view = findViewById(R.id.supplier_invoice_search_view);
        // The SearchView's inner text field has no public accessor, so its platform id is looked
        // up by name to reach the EditText and control its keyboard type.
        int id = supplier_invoice_search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = supplier_invoice_search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap on the field toggles between text and numeric input types, so the user can
        // switch between alphabetic and numeric entry.
        searchEditText.setOnClickListener((View view) -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // When this cached setting equals 1, numeric mode also accepts a minus sign by
                // limiting the keys to digits and '-'.
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });

        // storedDocsExist also loads mOpenDocs, which openExistingDocsList then shows. When open
        // documents exist, the user chooses between resuming one and starting fresh.
        if (storedDocsExist())
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (DialogInterface dialog, boolean yesClicked) -> {
                if (yesClicked)
                    openExistingDocsList();
                else
                    startNewDoc();
            });
        else
            startNewDoc();
        // Assigned before any dialog callback can run, so DiversityItem and the deposit step see
        // the cached document preferences. The value may be null, and those methods handle that
        // case.
        mDocPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE);
    }

    /**
     * Binds the included toolbar and caches its title, Cancel and Next views. Every later toolbar
     * setter depends on these being assigned first.
     */
    private void setupToolbar() {
        Toolbar myToolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Next starts hidden with an empty listener, and each screen later installs its own action.
     * Cancel always routes through onBackPressed, so it follows the same screen-by-screen rules as
     * the Back key.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.supplier_invoice);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String text) {
        toolbarTitle.setText(text);
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Handles a search submit in supplier mode. EntitiesSearchTools.SearchSupplier fills a fresh
     * list fragment; no hits shows an alert over the empty list, and exactly one hit is picked
     * automatically through onSupListFragmentInteraction. The query is cleared afterwards, and
     * true is returned so the SearchView treats the submit as handled.
     */
    public boolean supplierSearcher(String String) {
        hideKeyboard(this);
        mAvailableSuppliers.clear();
        mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(String, 0);
        mSupplierInvoiceSupListFragment = new SupplierInvoiceSupListFragment();
        mSupplierInvoiceSupListFragment.setValues(mAvailableSuppliers);
        replaceFragment(mSupplierInvoiceSupListFragment);
        if (mAvailableSuppliers.isEmpty())
            Utils.showAlert(this, R.string.supplier_not_found);
        if (mAvailableSuppliers.size() == 1)
            onSupListFragmentInteraction(mAvailableSuppliers.get(0));
        supplier_invoice_search_view.setQuery("", false);
        return true;
    }

    /**
     * Puts the shared SearchView in supplier mode. setItemSearcher swaps the same view into item
     * mode, so whichever of the two was called last decides what a submit does.
     */
    public void setSupplierSearcher() {
        supplier_invoice_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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
     * Handles a submit in item mode. The text goes to findItem, which resolves it asynchronously,
     * and the field is cleared at once so the next entry starts empty.
     */
    public boolean itemSearcher(String barcode) {
        hideKeyboard(this);
        findItem(barcode);
        supplier_invoice_search_view.setQuery("", false);
        return true;
    }

    public void setItemSearcher() {
        // Focus moves to the search field first so the next entered code lands there. hideKeyboard
        // then closes the soft keyboard after its delay.
        searchEditText.requestFocus();
        hideKeyboard(this);
        supplier_invoice_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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
     * The branches are tested top to bottom against the visible fragment, so their order decides
     * which screen handles Back. A visible supplier list counts as the start of the flow and closes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        // The open-documents list is a starting screen, so Back leaves the activity.
        if (mSupplierInvoiceListFragment != null && mSupplierInvoiceListFragment.isVisible()) {
            finish();
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                supplier_invoice_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else
                finish();
        } else if (mItemListFragment != null && mItemListFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                supplier_invoice_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else
                finish();
        } else if (mSupplierInvoiceSupListFragment != null && mSupplierInvoiceSupListFragment.isVisible()) {
            finish();
        } else if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            // Back from the prices screen goes to submission without recomputing totals, so any
            // discount shown there is kept.
            isFirstCalc = false;
            showSubmitFragment();
        } else if (mSupplierInvoiceReferenceFragment != null && mSupplierInvoiceReferenceFragment.isVisible()) {
            // Backing out of the reference screen abandons the document, so the user must confirm
            // first.
            YesNoDialog.showYesNoDialog(this, R.string.exit_from_doc, R.string.o_k, R.string.cancel, (dialog, yesClicked) -> {
                if (yesClicked)
                    finish();
            });
        } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            // Item selection returns to the reference screen when one exists. The current invoice
            // is reloaded into that screen and Next is rebound to checkReference.
            if (mSupplierInvoiceReferenceFragment != null) {
                replaceFragment(mSupplierInvoiceReferenceFragment);
                supplier_invoice_search_view.setVisibility(View.GONE);
                if (mSupplierInvoiceEntity != null)
                    mSupplierInvoiceReferenceFragment.setCurrentCertificate(mSupplierInvoiceEntity);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> checkReference());
            } else {
                if (mOpenDocs.size() > 0 && mOpenDocs != null) {
                    // This is the inherited no-argument getIntent, so the activity relaunches with
                    // its starting intent and the open-documents prompt in onCreate appears again.
                    startActivity(getIntent());
                    finish();
                } else
                    finish();
            }
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                supplier_invoice_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else
                finish();
        } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                // Leaving submission for item editing sets isFirstCalc, so totals are recomputed
                // the next time submission opens, because the items may change.
                isFirstCalc = true;
                replaceFragment(mItemSelectionFragment);
                supplier_invoice_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            }
        } else
            finish();
    }

    /**
     * The request is posted to run 200 ms later on a Handler, after the caller's own focus and
     * fragment changes in the same pass. When no view has focus, a new View stands in as the
     * source of the window token.
     */
    public static void hideKeyboard(Activity activity) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView == null)
                currentFocusedView = new View(activity);
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }, 200);
    }

    /**
     * First lookup for an entered item code, with the result handled in a callback. Zero hits fall
     * back to findItemThirdIteration, one hit goes straight to onItemSelected, and several hits
     * are shown in an ItemListFragment whose selection also comes back through onItemSelected.
     */
    public void findItem(String search) {
        if (diversitySource == null) diversitySource = new DiversityDataSource();
        if (itemSource == null) itemSource = new ItemDataSource();
        mAvailableItems.clear();
        itemSource.getItemsBulkEQ_All(0, search, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0)
                    findItemThirdIteration(search);
                else
                if (mAvailableItems.size() == 1)
                    onItemSelected(mAvailableItems.get(0));
                else {
                    // The list fragment is created once and reused. Next is hidden because a list
                    // row, not the toolbar, moves the flow on from here.
                    if (mItemListFragment == null)
                        mItemListFragment = new ItemListFragment();
                    setOnNextButtonVisibility(View.GONE);
                    mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                }
            }
        });
    }

    /**
     * Returns true when the item may go on to its data screen. Diversity rows for the item and the
     * selected supplier allow it at once. Without such rows, the SwFromGivun document preference
     * decides: "0" allows; "1" asks the user; any other value, or missing preferences, shows an
     * alert and blocks.
     */
    private boolean DiversityItem(ItemEntity itemEntity) {
        List<SupplierDiversity> list = diversitySource.getDiversity(itemEntity.getProductC(), mSelectedSupplier.getStrC());
        if (list.isEmpty() || list.size() <= 0) {
            if (mDocPrefsEntity == null) {
                Utils.showAlert(this, R.string.msg_no_found_in_givun);
                return false;
            } else {
                switch (mDocPrefsEntity.getSwFromGivun()) {
                    case "0":
                        return true;
                    case "1":
                        // The listener's flag is named cancelClicked; when it is false, the data
                        // screen opens from inside this callback. False is returned at once so
                        // onItemSelected does not open the screen a second time.
                        YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next, (dialog, cancelClicked) -> {
                            if (!cancelClicked) {
                                setOnNextButtonVisibility(View.VISIBLE);
                                showItemDataFragment(itemEntity);
                            }
                        });
                        return false;
                    default:
                        Utils.showAlert(this, R.string.msg_no_found_in_givun);
                        return false;
                }
            }
        } else
            return true;
    }

    /**
     * Fallback when the entered text matched no item directly. The text is looked up as a code in
     * the diversity table; a row whose supplier equals the selected supplier's StrC yields an item
     * C, and that item's barcode is searched again. When several rows match, the last one wins.
     */
    public void findItemThirdIteration(String search) {
        SupplierDataSource supDB = SupplierDataSource.getInstance();
        DiversityDataSource divDB =  DiversityDataSource.getInstance();
        ItemDataSource itemDB = ItemDataSource.getInstance();

        String strCSupplier = mSelectedSupplier.getStrC();
        List<SupplierEntity> sup = supDB.findByC(strCSupplier);
        List<SupplierDiversity> div = divDB.getDiversityByMakat(search);
        String strCItem = "";
        String productBarcode = "";
        if (div != null && !div.isEmpty()) {
            for (SupplierEntity supplierEntity : sup) {
                for (SupplierDiversity diversity : div) {
                    if (supplierEntity.getStrC().equals(diversity.getSupplier()))
                        strCItem = diversity.getItemC();
                }
            }
        }
        // If no item has that C, get(0) throws, the barcode stays empty, and the not-found alert
        // below is shown instead.
        try{
            productBarcode = itemDB.findByC(strCItem).get(0).getItemBarcode();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (!productBarcode.trim().equals("")){
            // The retry mirrors findItem's dispatch, except that zero hits ends with an alert
            // rather than another fallback, so the chain stops after one retry.
            itemSource.getItemsBulkEQ_All(0, productBarcode, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(bulk.getEntities());
                    if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                        Utils.showAlert(SupplierInvoiceActivity.this, R.string.item_not_exist);
                    } else if (mAvailableItems.size() == 1)
                        onItemSelected(mAvailableItems.get(0));
                     else {
                        if (mItemListFragment == null)
                            mItemListFragment = new ItemListFragment();
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                            replaceFragment(mItemListFragment);

                    }
                }
            });

        } else
            Utils.showAlert(this, R.string.item_not_exist);

    }

    /**
     * Every screen change goes through this single replace with no back stack entry, which is why
     * onBackPressed must rebuild the previous screen by hand. commitAllowingStateLoss lets the
     * change run from asynchronous callbacks even after the activity state was saved; in that case
     * the change is not restored with the state.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.supplier_invoice_main_frame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Loads the open documents into mOpenDocs as a side effect. A null result and an empty result
     * both count as none.
     */
    private boolean storedDocsExist() {
        mOpenDocs = mSupplierInvoiceDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * Clearing the static entity makes checkReference create a new invoice later instead of
     * reusing the last one. The supplier list starts empty and the SearchView is put into supplier
     * mode.
     */
    private void startNewDoc() {
        mSupplierInvoiceEntity = null;
        supplier_invoice_search_view.setVisibility(View.VISIBLE);
        mSupplierInvoiceSupListFragment = new SupplierInvoiceSupListFragment();
        replaceFragment(mSupplierInvoiceSupListFragment);
        setSupplierSearcher();
        searchEditText.requestFocus();
        hideKeyboard(this);
    }

    /**
     * Shows the documents loaded by the last storedDocsExist call. Search is hidden because this
     * screen only picks among those documents.
     */
    private void openExistingDocsList() {
        supplier_invoice_search_view.setVisibility(View.GONE);
        mSupplierInvoiceListFragment = new SupplierInvoiceListFragment();
        mSupplierInvoiceListFragment.setDocsList(mOpenDocs);
        replaceFragment(mSupplierInvoiceListFragment);
    }

    @Override
    public void onLongClickListener(SupplierInvoiceEntity supplierInvoiceEntity) {
        // After confirmation, the document's item rows are deleted before the document itself. The
        // screen then falls back to the remaining open documents or, if none remain, to a new
        // document.
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, yesClicked) -> {
            if (yesClicked) {
                // resetItems drops any cached item list, so getItems reads the rows currently
                // stored for this document.
                supplierInvoiceEntity.resetItems();
                mSupplierInvoiceItemDataSource.deleteInTx(supplierInvoiceEntity.getItems());
                mSupplierInvoiceDataSource.delete(supplierInvoiceEntity);
                if (storedDocsExist())
                    openExistingDocsList();
                else
                    startNewDoc();
            }
        });
    }

    @Override
    public void onExistingDocSelected(SupplierInvoiceEntity supplierInvoiceEntity) {
        // Resumes a stored document: it becomes the current entity and its supplier is looked up
        // by SupplierC. Unless that supplier is refused or must go through
        // InvoiceBeginOrderActivity, the stored items are loaded and item selection opens
        // directly.
        mSupplierInvoiceEntity = supplierInvoiceEntity;
        mReferenceNumber = supplierInvoiceEntity.getReference();
        try {
            mSelectedSupplier = SupplierDataSource.getInstance().findByC(String.valueOf(supplierInvoiceEntity.getSupplierC())).get(0);
        }catch (Exception e){
            e.printStackTrace();
            Utils.showAlert(this, R.string.supplier_not_found);
            return;
        }
        // A supplier whose SwDocType equals 2 is refused here with a dialog, the same rule
        // onSupListFragmentInteraction applies to a new document.
        if (mSelectedSupplier.getSwDocType().equals(2)) {
            ExceptionDialog.showExceptionDialogOK(SupplierInvoiceActivity.this, R.string.supplier_is_blocked_to_250, R.string.empty);
        }else{
            if (Cache.getInstance().getBegin_Hazmana().equals("3") && mSelectedSupplier.isSupplierStoreMust216(supplierInvoiceEntity.getStoreC())) {
                // This hand-off passes the existing document id as certificateId, unlike the
                // new-document path, and then this activity finishes.
                Intent intent = new Intent(this, InvoiceBeginOrderActivity.class);
                intent.putExtra("supplierC", mSelectedSupplier.getC());
                intent.putExtra("certificateId", supplierInvoiceEntity.getId());
                startActivity(intent);
                finish();
            } else {
                supplierInvoiceEntity.resetItems();
                List<SupplierInvoiceItemEntity> supplierInvoiceItems = supplierInvoiceEntity.getItems();
                mAvailableItems = new ArrayList<>();
                mSelectedItems = new ArrayList<>();
                mSelectedItems.addAll(supplierInvoiceItems);
                // The reference fragment is prepared but not shown, so Back from item selection
                // has a screen to return to. On the way back it is filled from the current entity.
                mSupplierInvoiceReferenceFragment = new SupplierInvoiceReferenceFragment();
                mSupplierInvoiceReferenceFragment.setSupplier(mSelectedSupplier);
                setOnNextButtonVisibility(View.VISIBLE);
                showItemsSelectionFragment();
            }
        }
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    @Override
    public void onSupListFragmentInteraction(SupplierEntity mSupplier) {
        // Items chosen for a previous supplier are dropped first, even when the new pick is then
        // refused.
        if (mSelectedItems != null && !mSelectedItems.isEmpty())
            mSelectedItems.clear();
        // The checks run in order: the supplier's stop date, a store-supplier block row, SwDocType
        // 2, then the Begin_Hazmana rule. A supplier passing the first three becomes
        // mSelectedSupplier and then either moves to InvoiceBeginOrderActivity or opens the
        // reference screen.
        if(Utils.dateMMDDIsOver(mSupplier.getDateStopSaleBuy() ))
            Utils.showAlert(this, R.string.supplier_is_blocked_to_buy);
        else{
            if(StoreSupplierBlockedDataSource.getInstance().findByStoreSupplier(UniRequest.store.getBranchC(),mSupplier.getStrC()) != null){
                ExceptionDialog.showExceptionDialogOK(SupplierInvoiceActivity.this, R.string.supplier_is_blocked_to_this_store, R.string.empty);
            }else{
                if (mSupplier.getSwDocType().equals(2)) {
                    ExceptionDialog.showExceptionDialogOK(SupplierInvoiceActivity.this, R.string.supplier_is_blocked_to_250, R.string.empty);
                } else {
                    mSelectedSupplier = mSupplier;
                    if (Cache.getInstance().getBegin_Hazmana().equals("3") && mSelectedSupplier.isSupplierStoreMust216(UniRequest.store.getC())) {
                        Intent intent = new Intent(this, InvoiceBeginOrderActivity.class);
                        intent.putExtra("supplierC", mSelectedSupplier.getC());
                        startActivity(intent);
                        finish();
                    } else {
                        mSupplierInvoiceReferenceFragment = new SupplierInvoiceReferenceFragment();
                        mSupplierInvoiceReferenceFragment.setSupplier(mSelectedSupplier);
                        replaceFragment(mSupplierInvoiceReferenceFragment);
                        supplier_invoice_search_view.setVisibility(View.GONE);
                        setOnNextButtonVisibility(View.VISIBLE);
                        setOnNextListener(v -> checkReference());
                    }
                }
            }}
    }

    /**
     * Validates the reference screen in order, and only then asks the server whether the reference
     * already exists for this supplier and branch. The assignment inside the first test stores the
     * fragment value in mReferenceNumber. When Mesofion_250_schum_Bikoret is "1", a sum review of
     * exactly 0.0 is refused.
     */
    public void checkReference() {
        if ((mReferenceNumber = mSupplierInvoiceReferenceFragment.getRefNumber()) == -1)
            showError(R.string.enter_reference, R.string.empty);
        else if (!Utils.workerCodeValid(this, mSupplierInvoiceReferenceFragment.getWorker()))
            return;
        else if(Cache.getInstance().getMesofion_250_schum_Bikoret().equals("1") && mSupplierInvoiceReferenceFragment.getSumReviewNumber() == 0.0) {
            Utils.showAlert(this,R.string.enter_sum_review);
        }else {
            getNetworkManager().checkRef(DocTypeNumber.SUPPLIER_INVOICE, mSelectedSupplier.getStrC(),
                    String.valueOf(mSupplierInvoiceReferenceFragment.getRefNumber()), ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                    new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Integer refCheck = 0;
                            // A missing Result key reads as 0, so only an explicit 1 counts as a
                            // duplicate reference.
                            refCheck = Integer.valueOf(jsonObject.optInt("Result", 0));
                            if (refCheck == 1) {
                                mSupplierInvoiceReferenceFragment.requestFocusRefNumber ();
                                showError(R.string.enter_reference_exist, R.string.enter_reference_else);
                            } else {
                                // A new entity is built only when none is current, stamped with
                                // the device date as MM/dd/yyyy and the time as HH:mm. An existing
                                // entity keeps its id, so items already attached to it stay linked
                                // when the reference is edited.
                                if(mSupplierInvoiceEntity == null){
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat sdf_Date = new SimpleDateFormat("MM/dd/yyyy");
                                    SimpleDateFormat sdf_Time = new SimpleDateFormat("HH:mm");
                                    mSupplierInvoiceEntity = new SupplierInvoiceEntity(mReferenceNumber,
                                            Long.parseLong(Cache.getInstance().getBranch().getC()),
                                            ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                                            ComaxPhoneApplication.getInstance().getFromBranch().getBranchCode(),
                                            ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                                            mSelectedSupplier, sdf_Date.format(calendar.getTime()), sdf_Time.format(calendar.getTime()),
                                            mSelectedSupplier.getAczDis());
                                }
                                // The reference-screen fields are copied onto the entity every
                                // time, and the date and time override the stamps above. The
                                // entity is then saved before item selection opens, which gives
                                // new items a document id.
                                mSupplierInvoiceEntity.setSupplierC(mSelectedSupplier.getC());
                                mSupplierInvoiceEntity.setSupplierCode(mSelectedSupplier.getKod());
                                mSupplierInvoiceEntity.setSupplierName(mSelectedSupplier.getName());
                                mSupplierInvoiceEntity.setSumReview_number(mSupplierInvoiceReferenceFragment.getSumReviewNumber());
                                mSupplierInvoiceEntity.setReference(mSupplierInvoiceReferenceFragment.getRefNumber());
                                mSupplierInvoiceEntity.setRemarks(mSupplierInvoiceReferenceFragment.getRemarks());
                                mSupplierInvoiceEntity.setReview_number(mSupplierInvoiceReferenceFragment.getReview_number());
                                mSupplierInvoiceEntity.setDate(mSupplierInvoiceReferenceFragment.getDate());
                                mSupplierInvoiceEntity.setTime(mSupplierInvoiceReferenceFragment.getTime());
                                mSupplierInvoiceEntity.setAllocationNum(mSupplierInvoiceReferenceFragment.getAllocationNum());
                                mSupplierInvoiceDataSource.insertOrReplace(mSupplierInvoiceEntity);
                                showItemsSelectionFragment();
                            }
                        }

                        @Override
                        public void onError(Throwable error, String message) {
                        }
                    });
        }
    }

    public void onItemSelectionFragmentNextClick() {
        // The wait dialog is dismissed later by showSubmitFragment or by the error path in
        // addDepositItems. Whatever the deposit check returns, the SwDeposit preference (0 when
        // preferences are missing) decides: 1 informs the user and adds deposit items, 2 asks
        // first, and any other value or an error goes straight to submission.
        waitDialog.show();
        mSupplierInvoiceItemDataSource.checkDepositItemInDoc(mSupplierInvoiceEntity, new IRequestResultListener() {
            @Override
            public void onSuccess(Object o) {
                switch (mDocPrefsEntity == null ? 0 : mDocPrefsEntity.getSwDeposit()) {
                    case 1: {
                        ExceptionDialog.showExceptionDialog(SupplierInvoiceActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok, (dialog -> addDepositItems()));
                        break;
                    }
                    case 2: {
                        YesNoDialog.showYesNoDialog(SupplierInvoiceActivity.this, R.string.add_deposit_items, (dialog, yesClicked) -> {
                            if (yesClicked)
                                addDepositItems();
                            else showSubmitFragment();
                        });
                        break;
                    }
                    default: {
                        showSubmitFragment();
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable error, String message) {
                showSubmitFragment();
            }
        });

    }

    public void addDepositItems() {
        // Deposit items are added to the stored rows of this document. On success the entity's
        // cached items are therefore reset and mSelectedItems is rebuilt from the database before
        // submission opens.
        mSupplierInvoiceItemDataSource.addDepositItems(this, mSupplierInvoiceEntity, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                mSupplierInvoiceEntity.resetItems();
                mSelectedItems.clear();
                mSelectedItems.addAll(mSupplierInvoiceEntity.getItems());
                showSubmitFragment();
            }

            @Override
            public void onError(Throwable error, String message) {
                if (waitDialog.isShowing())
                    waitDialog.dismiss();
                Utils.showAlert(SupplierInvoiceActivity.this, R.string.error);
            }
        });
    }

    /**
     * Entry to the submission screen from several paths. An empty item list stops here with an
     * alert and leaves the current screen. Otherwise totals are recomputed only while isFirstCalc
     * is true, and a new submission fragment is built each time so it shows the current entity and
     * items; Next then triggers its submit action.
     */
    public void showSubmitFragment() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (waitDialog.isShowing())
            waitDialog.dismiss();
        if (mSelectedItems == null || mSelectedItems.isEmpty())
            Utils.showAlert(this, R.string.items_no_choose);
        else{
            if(isFirstCalc)
                calcData(null);
            mSubmissionFragment = null;
            mSubmissionFragment = new SupplierInvoiceSubmissionFragment();
            mSubmissionFragment.setSupplierInvoiceEntity(mSupplierInvoiceEntity);
            mSubmissionFragment.setItems(mSelectedItems);
            replaceFragment(mSubmissionFragment);
            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
            supplier_invoice_search_view.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the document totals and saves the entity. It is also an interface callback, so a
     * fragment can pass a discount percent; null keeps the stored document discount.
     */
    @Override
    public void calcData(@Nullable Double discountPercent) {
        double discount = discountPercent != null ? discountPercent : mSupplierInvoiceEntity.getDiscountDoc();
        double beforeDiscount = 0;
        double beforeVat = 0;
        double total = 0;
        double vat = 0;
        // Sums each line's value after the line's own percentage discount. Example: price 10,
        // quantity 3 and line discount 10 give 10 × 3 × 90 / 100 = 27.
        for (SupplierInvoiceItemEntity item : mSelectedItems) {
            total += (item.getBuyPrice() * item.getQuantity() * (100 - item.getDiscount())) / 100;
        }
        // For a supplier with SwDutyFreeVAT "1", the line sum becomes beforeDiscount as well, so
        // vat below comes out as 0.
        if(mSelectedSupplier.getSwDutyFreeVAT().equals("1")){
            beforeDiscount = total;
        } else{
            // Otherwise one of the two figures comes from Utils.certificateItemsPriceSum over the
            // stored item rows for this document id, divided by 100. With SwVAT "0", the line sum
            // is the before figure and the stored-row sum replaces total; with any other SwVAT,
            // the stored-row sum becomes beforeDiscount and total stays the line sum. Items must
            // be saved before this runs, because the stored rows are what gets summed.
            String priceCol = SupplierInvoiceItemEntityDao.Properties.BuyPrice.columnName;
            if(mSupplierInvoiceEntity.getSwVAT().equals("0")){
                beforeDiscount = total;
                total = Utils.certificateItemsPriceSum(priceCol ,
                        1.17, "*", "SUPPLIER_INVOICE_ITEM_ENTITY", mSupplierInvoiceEntity.getId()) / 100;
            } else
                beforeDiscount = Utils.certificateItemsPriceSum(priceCol,
                        1.17, "/", "SUPPLIER_INVOICE_ITEM_ENTITY", mSupplierInvoiceEntity.getId())/100;
        }
        // vat is the gap between the two figures, which is then reduced by the document discount
        // percent.
        vat = (total - beforeDiscount );
        vat = (vat * (100 - discount)) / 100;
        // With SwVAT "0", the discounted base plus vat gives total; otherwise the discounted total
        // minus vat gives beforeVat. Duty-free example with the 27 above and a 10% document
        // discount: vat is 0, and either branch ends with beforeVat 24.3 and total 24.3.
        if(mSupplierInvoiceEntity.getSwVAT().equals("0")){
            beforeVat = (beforeDiscount * (100 - discount)) / 100;
            total = beforeVat + vat;
        }else{
            total = (total * (100 - discount)) / 100;
            beforeVat = total - vat;
        }
        mSupplierInvoiceEntity.setBeforeDiscount(beforeDiscount);
        mSupplierInvoiceEntity.setBeforeVat(beforeVat);
        mSupplierInvoiceEntity.setDiscountDoc(discount);
        mSupplierInvoiceEntity.setVat(vat);
        mSupplierInvoiceEntity.setTotal(total);
        mSupplierInvoiceDataSource.insertOrReplace(mSupplierInvoiceEntity);
    }
    /**
     * Rebuilt fresh on every visit with the in-memory item list. It also puts the SearchView back
     * into item mode and binds Next to the deposit-and-submit step.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new SupplierInvoiceItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(v -> onItemSelectionFragmentNextClick());
        replaceFragment(mItemSelectionFragment);
        supplier_invoice_search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        setOnNextButtonVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelectionListInteraction(SupplierInvoiceItemEntity supplierInvoiceItemEntity) {
        // A tapped row offers update or delete. Delete removes the line both from mSelectedItems
        // and from the item table before the list is redrawn.
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(supplierInvoiceItemEntity);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(supplierInvoiceItemEntity);
                mSupplierInvoiceItemDataSource.delete(supplierInvoiceItemEntity);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Edits an existing line. Next passes the amounts as entered in the fragment, so they replace
     * the line's quantity and conversion rather than add to them.
     */
    public void showUpdateItemDataFragment(SupplierInvoiceItemEntity supplierInvoiceItemEntity) {
        mItemDataFragment = new SupplierInvoiceItemDataFragment();
        ItemEntity item = supplierInvoiceItemEntity.convertToItemEntity();
        mItemDataFragment.setItemEntity(item, true, supplierInvoiceItemEntity);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> checkSelectedItem(supplierInvoiceItemEntity, mItemDataFragment.getNewCmt(), mItemDataFragment.getNewCmtAmr()));
        supplier_invoice_search_view.setVisibility(View.GONE);
    }

    public void showItemDataFragment(ItemEntity item) {
        // The fragment is created before the scan because the dialog callbacks below use this same
        // instance.
        mItemDataFragment = new SupplierInvoiceItemDataFragment();
        // mSelectedItems is scanned for the same item C before a new line is made. On the first
        // match the user may add to that line, where Next sums the old and new amounts (quantity 5
        // plus 3 entered gives 8), or add a separate line with ProductCmt reset to 0. The return
        // after the first match skips the new-line path below, which runs only when no line
        // matches.
        for (SupplierInvoiceItemEntity invoiceItem : mSelectedItems) {
            if (invoiceItem.getItem_C().equals(item.getC())) {
                YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, yesClicked) -> {
                    if (yesClicked) {
                        mItemDataFragment.setItemEntity(item, false, invoiceItem);
                        replaceFragment(mItemDataFragment);
                        setOnNextListener(v -> checkSelectedItem(invoiceItem, invoiceItem.getQuantity() + mItemDataFragment.getNewCmt(),
                                (invoiceItem.getConversion() + mItemDataFragment.getNewCmtAmr())));
                        supplier_invoice_search_view.setVisibility(View.GONE);
                    } else
                        YesNoDialog.showYesNoDialog(this, R.string.prt_add_another_item, (yesNoDialog, choose) -> {
                            if (choose) {
                                item.setProductCmt(0.0);
                                showNewItemData(item);
                            }
                        });
                });
                return;
            }
        }
        item.setProductCmt(0.0);
        showNewItemData(item);
    }

    public void showNewItemData(ItemEntity item) {
        // Requires mItemDataFragment to have been created by showItemDataFragment. The new line is
        // tied to the current document id and priced before the fragment shows it; Next then
        // validates and adds the line the fragment builds.
        SupplierInvoiceItemEntity newSupplierInvoiceItem = new SupplierInvoiceItemEntity(mSupplierInvoiceEntity.getId(), item);
        updatePrice(newSupplierInvoiceItem);
        setOnNextButtonVisibility(View.VISIBLE);
        mItemDataFragment.setItemEntity(item, false, newSupplierInvoiceItem);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem()));
        supplier_invoice_search_view.setVisibility(View.GONE);
    }

    /**
     * Pricing comes as JSON from EntitiesSearchTools.getPrice, and a missing Mhr or AczDis falls
     * back to 0. When SwNoMhrTikun is "0", the correction fields start equal to the fetched price
     * and discount. SwMaam overwrites the document's SwVAT, which calcData reads later.
     */
    public void updatePrice(SupplierInvoiceItemEntity newSupplierInvoiceItem) {
        try {
            JSONObject price = EntitiesSearchTools.getPrice(this, String.valueOf(newSupplierInvoiceItem.getItem_C()), mSelectedSupplier.getC(), "250");
            newSupplierInvoiceItem.setBuyPrice(price.optDouble("Mhr", 0));
            newSupplierInvoiceItem.setDiscount(price.optDouble("AczDis", 0));
            if(Cache.getInstance().getSwNoMhrTikun().equals("0") ){
                newSupplierInvoiceItem.setBuyPriceCorrection(newSupplierInvoiceItem.getBuyPrice());
                newSupplierInvoiceItem.setDiscountCorrection(newSupplierInvoiceItem.getDiscount());
            }
            mSupplierInvoiceEntity.setSwVAT(price.optString("SwMaam", ""));
        } catch (Exception e) {
            // On failure the line keeps its current price. A not-connected message appears only
            // when buy prices are not blocked and SwLoMhrUpDocs is "0", and closing that message
            // runs onBackPressed to leave the data screen.
            if (!UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0")) {
                MessageDialog.showDialog(this, R.string.not_connected, (dialog -> onBackPressed()));
            }
        }
    }

    /**
     * Validates edited or merged lines in this order: a zero amount, a discount above 100, a blank
     * expiration date when both the document preferences and the item require one, and then
     * check_ValidExpirationDate. Only the first failing check is reported, pointed at its field;
     * for example, a discount of 120 alerts on the discount field even if the date is also blank.
     */
    public void checkSelectedItem(SupplierInvoiceItemEntity invoiceItem, double count, double amr) {
        if (count == 0)
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
        else if (mItemDataFragment.getDiscount() > 100)
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        else if (mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("") && Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE) != null && Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1") && invoiceItem.convertToItemEntity().getSwExpirationDate().equals("1")) {
            Utils.showAlert(this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());
        } else {
            // Code 1 or 3 refuses the date, 2 asks whether to accept a short expiry, and 0 saves
            // directly.
            int indic = check_ValidExpirationDate();
            if (indic == 1) {
                Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                mItemDataFragment.get_expiration_date_tv().requestFocus();
            } else if (indic == 3) {
                Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                mItemDataFragment.get_expiration_date_tv().requestFocus();
            } else if (indic == 2) {
                YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, yesClicked) -> {
                    if (yesClicked)
                        updateSelectedItem(invoiceItem, count, amr);
                });
            } else
                updateSelectedItem(invoiceItem, count, amr);
        }
    }

    public void updateSelectedItem(SupplierInvoiceItemEntity invoiceItem, double count, double amr) {
        // Copies every editable value from the data fragment onto the line, saves it and returns
        // to item selection. The line is not added to mSelectedItems here; on the merge path it
        // already comes from that list.
        invoiceItem.setQuantity(count);
        invoiceItem.setConversion(amr);
        invoiceItem.setBonus(mItemDataFragment.getBonus());
        invoiceItem.setBuyPrice(mItemDataFragment.getBuyPrice());
        invoiceItem.setDiscount(mItemDataFragment.getDiscount());
        invoiceItem.setQuantityTikun(mItemDataFragment.getCmtTikun());
        invoiceItem.setExpirationDate(mItemDataFragment.getDate());
        mSupplierInvoiceItemDataSource.insertOrReplace(invoiceItem);
        showItemsSelectionFragment();
    }

    public void addSelectedItem(SupplierInvoiceItemEntity invoiceItem) {
        // New-line counterpart of checkSelectedItem. It reads the amount and discount from the
        // line the fragment built and skips the required-date check. On acceptance it both appends
        // the line to mSelectedItems and saves it, keeping the list and the table in step; a null
        // line does nothing.
        if (invoiceItem != null) {
            if (invoiceItem.getQuantity() == 0)
                Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
            else if (invoiceItem.getDiscount() > 100)
                Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
            else {
                int indic = check_ValidExpirationDate();

                if (indic == 1) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                } else if (indic == 3) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                } else if (indic == 2) {
                    YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short,
                            (dialog, yesClicked) -> {
                                if (yesClicked) {
                                    mSelectedItems.add(invoiceItem);
                                    mSupplierInvoiceItemDataSource.insertOrReplace(invoiceItem);
                                    showItemsSelectionFragment();
                                }
                            });
                } else {
                    mSelectedItems.add(invoiceItem);
                    mSupplierInvoiceItemDataSource.insertOrReplace(invoiceItem);
                    showItemsSelectionFragment();
                }
            }
        }
    }

    public void clearAllSelections() {
        // Empties the three working lists and leaves the static invoice entity as it is.
        if (mSelectedItems != null && !mSelectedItems.isEmpty())
            mSelectedItems.clear();
        if (mAvailableItems != null && !mAvailableItems.isEmpty())
            mAvailableItems.clear();
        if (mAvailableSuppliers != null && !mAvailableSuppliers.isEmpty())
            mAvailableSuppliers.clear();
    }


    @Override
    public void finish() {
        // Every exit goes through finish, including Back and the hand-offs to
        // InvoiceBeginOrderActivity, so the lists are cleared each time the activity closes.
        clearAllSelections();
        super.finish();
    }

    @Override
    public void performClick() {
        // Lets a fragment press the toolbar Next button in code, which runs whichever Next
        // listener the current screen installed.
        toolbarNext.performClick();
    }

    @Override
    public void onShowPricesClick() {
        // The prices screen gets the items, the current document discount and the entity, and
        // reports back to this activity as its listener. Its Next saves the discount it shows and
        // clears isFirstCalc so showSubmitFragment does not recompute over it, then returns to
        // submission.
        mShowPricesFragment = new SupplierInvoiceShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, mSupplierInvoiceEntity.getDiscountDoc(), mSupplierInvoiceEntity);
        mShowPricesFragment.setListener(this);
        setOnNextListener(v -> {
            mSupplierInvoiceEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mSupplierInvoiceDataSource.update(mSupplierInvoiceEntity);
            isFirstCalc = false;
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }

    @Override
    public void onItemSelected(ItemEntity item) {
        // Checks every picked item in order: its stop-buy date, its archive state, a
        // store-supplier-item block row, a per-store item block whose stop date has passed, and
        // finally DiversityItem. The first failing check shows its message, and only an item
        // passing all of them reaches the data screen.
        if (Utils.dateMMDDIsOver(item.getDateStop_Buy()))
            Utils.showAlert(this, R.string.item_blocked_for_procurement);
        else if (item.isProductArchived())
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
        else if (storeSupplierItemBlockedDataSource.findByStoreSupplierItem(String.valueOf(mSupplierInvoiceEntity.getStoreC()), mSelectedSupplier.getStrC(), item.getItemC()) != null) {
            ExceptionDialog.showExceptionDialogOK(SupplierInvoiceActivity.this, R.string.supplier_is_blocked_to_this_item_in_store, R.string.empty);
        } else {
            // The store C is parsed to a long here, while the previous check passed it as a
            // string. A store block row whose date has not passed does not block the item.
            ItemBlockedEntity  itemBlocked = ItemBlockedDataSource.getInstance().findByStoreItem(Long.parseLong(mSupplierInvoiceEntity.getStoreC()), item.getC());
            if(itemBlocked != null && Utils.dateMMDDIsOver(itemBlocked.getStore_DateStop_Buy()))
                ExceptionDialog.showExceptionDialogOK(SupplierInvoiceActivity.this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
            else{
                if(DiversityItem(item))
                    showItemDataFragment(item);
            }
        }

    }

    public int check_ValidExpirationDate() {
        // Compares the document date with the entered expiry date and returns 0 to accept, 1 to
        // block, 2 to warn or 3 when the expiry is too far out. An empty date on either side
        // returns 0, and the thresholds apply only while the expiry row is visible. Example with
        // block 3, alert 10 and inventory 365 days: a gap of 2 gives 1, 5 gives 2, 400 gives 3, 30
        // gives 0, and a negative gap gives 1.
        if (mSupplierInvoiceEntity.getDate().equals("") || mItemDataFragment.getDate().equals("")) return 0;
        int indic = 0;
        long diff_days = Utils.DiffrenceBetween2Dates(mSupplierInvoiceEntity.getDate(), mItemDataFragment.getDate());
        if ((mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE) && diff_days >= 0) {  // return 1 if feild blocked by Tokef
            if (diff_days < Long.valueOf(mItemDataFragment.mItemEntity.getBlock_days()))
                indic = 1;// return 2 if field show warning
            else if (diff_days < Long.valueOf(mItemDataFragment.mItemEntity.getAlret_days()))
                indic = 2;// return 3 if date is more then tifon time of merchendaize
            else if (diff_days > Long.valueOf(mItemDataFragment.mItemEntity.getInventory_days()))
                indic = 3;
        }
        if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE && diff_days < 0)
            indic = 1;
        return indic;
    }
    /**
     * round the number to the 2 decimal place
     *
     * @param num - the number want to round
     * @return round number
     */
    public static double round(double num) {
        // Example: 3.14159 becomes 314.159, Math.round gives 314, and dividing by 100 returns
        // 3.14. Math.round breaks ties toward positive infinity, so halves round upward.
        long factor = (long) Math.pow(10, 2);
        num = num * factor;
        long tmp = Math.round(num);
        return (double) tmp / factor;
    }

}
