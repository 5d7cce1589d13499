/*
 * Runs the flow for creating and editing a refund document that carries no inventory. The flow
 * starts by resuming a stored open document or by picking a supplier, then takes the reference and
 * causes, adds items, handles deposit items, works out totals and submits. Each step is a fragment
 * placed in one frame by replaceFragment. The activity implements the listener interfaces of the
 * fragments that report back to it, reassigns the toolbar Next action at each step, and switches
 * the single SearchView between supplier search and item search. Progress is shared through
 * fields: the selected supplier, the static document entity, the list of selected item rows and
 * cause settings that later checks read. createNewCertificate must save the document before items
 * are added, because new rows are keyed to its id and calcData sums stored rows by that id.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.EDICauseDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCauseDataSource;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemDepBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemSubGroupBlockedDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.RefundCauseEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemDepBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemSubGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntityDao;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Each implemented interface lets one step's fragment call back into this activity; for example
 * the supplier list reports a pick through onSupListFragmentInteraction.
 */
public class RefundNoInventoryActivity extends BaseActivity implements
        RefundNoInventorySupListFragment.OnSupListFragmentInteractionListener,
        RefundNoInventoryItemSelectionFragment.OnItemSelectionListInteractionListener,
        RefundNoInventoryListFragment.IStoredDocsInteractionListener,
        RefundNoInventorySubmissionFragment.OnSubmissionInteractionListener,
        RefundNoInventoryItemDataFragment.ITransferNewItemDataFragmentInteraction,
        ItemListFragment.IItemListAdapterListener,
        RefundNoInventoryShowPricesFragment.OnShowPricesInteractionListener {

    /**
     * Compared with UniRequest.LkC; when it equals either value, fixed comma-separated lists of
     * allowed item refund cause codes are used, see onSupListFragmentInteraction and
     * getCauseByType.
     */
    public static final String BITAN = "3244", BITAN_TEST = "4399";
    /**
     * Set true when a stored open document is resumed and false when a new one is started.
     */
    public boolean isOpenDoc = false;
    /**
     * Static, so it outlives this activity instance; storedDocsExist and startNewDoc set it back
     * to null, and createNewCertificate builds a new entity only while it is null.
     */
    protected static RefundNoInventoryCertificateEntity mCertificateEntity;
    protected TextView toolbarTitle;
    protected View toolbarCancel, toolbarNext;
    /**
     * Document cause type as an int, set by isItemBlockedToRefund and 0 when the document has
     * none; getCauseByType picks its list from it.
     */
    private Integer mCauseType = 0;
    /**
     * Internal cause chosen on the reference step; new item rows start with it and the submission
     * fragment receives its code, or "0" when it is null.
     */
    private EDICauseEntity mCauseInternal = null;
    private RefundCauseEntity mDocRefundCause;
    private SupplierEntity mSelectedSupplier;
    /**
     * Only set from a resumed document's reference; it seeds the entity constructor and affects
     * whether checkReference asks the server.
     */
    private long mReferenceNumber;
    /**
     * Filled by storedDocsExist and shown by openExistingDocsList, so the former must run first.
     */
    private List<RefundNoInventoryCertificateEntity> mOpenDocs = null;

    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Item rows of the current document; each new item selection fragment is handed this list, and
     * the add, delete and deposit steps change it alongside the stored rows.
     */
    private ArrayList<RefundNoInventoryCertificateItemEntity> mSelectedItems = new ArrayList<>();
    private RefundNoInventoryListFragment mRefundCertificateNewListFragment;
    private EditText searchEditText;
    private SearchView search_view;
    private FragmentManager mFragmentManager;
    private RefundNoInventoryReferenceFragment mRefundCertificateNewReferenceFragment;
    private RefundNoInventorySupListFragment mRefundCertificateNewSupListFragment;
    private RefundNoInventoryCertificateDataSource mCertificateDataSource;
    private RefundNoInventoryCertificateItemDataSource mCertificateItemDataSource;
    private RefundNoInventoryItemSelectionFragment mItemSelectionFragment;
    private RefundNoInventoryItemDataFragment mItemDataFragment;
    private RefundNoInventorySubmissionFragment mSubmissionFragment;
    private ItemListFragment mItemListFragment;
    private WaitDialog waitDialog;
    /**
     * Preferences for this document type, read at the end of onCreate; DiversityItem and the
     * deposit step fall back to defaults when it is null.
     */
    private DocPrefsEntity refundPrefs;
    private RefundNoInventoryShowPricesFragment mShowPricesFragment;

    /**
     * Both go to the item data fragment: createNewCertificate sets changeItemCause from the cause
     * settings, and isItemBlockedToRefund sets chooseRefundCuase when a supplier block rule allows
     * the item.
     */
    private boolean changeItemCause = true, chooseRefundCuase = false;

    /**
     * The returned intent carries no extras; all state is built inside the activity.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RefundNoInventoryActivity.class);
    }

    /**
     * refundPrefs is read last, after the first step may already have been shown; the supplier and
     * stored-documents steps do not read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would come back without the supplier and
        // entities their setters gave them, and the flow below starts over anyway.
        super.onCreate(null);
        setContentView(R.layout.activity_refund_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        mCertificateDataSource = RefundNoInventoryCertificateDataSource.getInstance();
        mCertificateItemDataSource = RefundNoInventoryCertificateItemDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        search_view = findViewById(R.id.search_view);
        // storedDocsExist also clears the static entity and fills mOpenDocs; yes resumes from the
        // list of open documents, no starts a new document without deleting any.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, yes) -> {
                if (yes) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            });
        } else startNewDoc();

        // SearchView has no getter for its inner text field, so the platform's own view id is
        // looked up by name to reach it.
        int id = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap on the field toggles the keyboard between text and numbers; when switching to
        // numbers and the cached getMesofon_SwPrtHalufi flag is 1, the key listener accepts only
        // digits and the minus sign.
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });
        refundPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE);
    }

    /**
     * Gives focus and a visible cursor back to the search field whenever fragments resume, so
     * typed input lands there without a tap.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Needs setContentView first, since it finds the toolbar and its title, cancel and Next views
     * by id.
     */
    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Starting state: Next is hidden with an empty action and Cancel behaves like the back key;
     * later steps replace both.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.refund_no_inventory_certificate);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(view -> {
        });
        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener l) {
        toolbarCancel.setOnClickListener(l);
    }

    /**
     * Steps replace this listener as the flow advances; whatever was set last is what performClick
     * fires.
     */
    public void setOnNextListener(View.OnClickListener l) {
        toolbarNext.setOnClickListener(l);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /* Searches*/

    public boolean supplierSearcher(String txt) {
        // Searches suppliers by the submitted text and shows a fresh list fragment. No result
        // raises an alert, exactly one is picked at once through onSupListFragmentInteraction, and
        // several wait for a tap. The query is cleared and true is returned so SearchView treats
        // the submit as handled.
        hideKeyboard(this, getCurrentFocus());
        mAvailableSuppliers.clear();
        mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(txt, 0);
        mRefundCertificateNewSupListFragment = new RefundNoInventorySupListFragment();
        mRefundCertificateNewSupListFragment.setValues(mAvailableSuppliers);
        replaceFragment(mRefundCertificateNewSupListFragment);
        if (mAvailableSuppliers.isEmpty())
            Utils.showAlert(this, R.string.supplier_not_found);
        if (mAvailableSuppliers.size() == 1) {
            onSupListFragmentInteraction(mAvailableSuppliers.get(0));
        }
        // Cleared without submitting, so the next entry starts from an empty field.
        search_view.setQuery("", false);
        return true;
    }

    /**
     * Routes SearchView submits to supplier search; setItemSearcher replaces this listener once
     * item selection is shown.
     */
    public void setSupplierSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return supplierSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing here; returning false leaves it to SearchView's
                // default handling.
                return false;
            }
        });
    }

    /**
     * Starts the asynchronous item lookup and clears the query at once, before any result arrives.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        findItem(query);
        search_view.setQuery("", false);
        return true;
    }

    /**
     * Used on the item steps; the supplier listener stays replaced until startNewDoc sets it
     * again.
     */
    public void setItemSearcher() {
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

//*********************Search Event*********************

    @Override
    public void onBackPressed() {
        // What back does depends on which fragment is visible, checked in this order. The
        // stored-documents list finishes, the reference step asks before finishing, and prices
        // return to submission. Item selection or the item list return to the reference step, item
        // data and submission return to item selection, and the supplier list finishes. The
        // reference fragment is given the entity and causes again because it is re-shown from
        // memory; this also covers a resumed document, where it was built but never shown.
        if (mRefundCertificateNewListFragment != null && mRefundCertificateNewListFragment.isVisible()) {
            finish();
        } else if (mRefundCertificateNewReferenceFragment != null && mRefundCertificateNewReferenceFragment.isVisible()) {
            YesNoDialog.showYesNoDialog(this, R.string.exit_from_doc, R.string.o_k, R.string.cancel, (dialog, yes) -> {
                if (yes) {
                    finish();
                }
            });
        } else if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            showSubmitFragment();
        }else if (mRefundCertificateNewSupListFragment == null || !mRefundCertificateNewSupListFragment.isVisible()) {
            // Reached only while the supplier list is not visible; with no saved reference
            // fragment, finishing is the only way back.
            if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()
                    || mItemListFragment != null && mItemListFragment.isVisible()) {
                if (mRefundCertificateNewReferenceFragment != null) {
                    mRefundCertificateNewReferenceFragment.setEntities(mCertificateEntity, mCauseInternal, mDocRefundCause);
                    replaceFragment(mRefundCertificateNewReferenceFragment);
                    search_view.setVisibility(View.GONE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(view -> checkReference());
                } else finish();

            } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
                // Returns to the existing selection fragment instance and restores item search and
                // Next.
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(view -> onItemSelectionFragmentNextClick());
                    setItemSearcher();
                    // The keyboard is put back in text mode, since a tap on the field may have
                    // left it numeric.
                    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    searchEditText.requestFocus();
                    searchEditText.requestFocus();
                    searchEditText.setCursorVisible(true);
                } else {
                    finish();
                    searchEditText.requestFocus();
                    searchEditText.setCursorVisible(true);
                }
            } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
                // The document and its rows are already stored, so leaving submission only resumes
                // adding items.
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    searchEditText.requestFocus();
                    setOnNextListener(view -> onItemSelectionFragmentNextClick());
                    setItemSearcher();
                    hideKeyboard(this, search_view);
                } else finish();
                searchEditText.requestFocus();
                searchEditText.setCursorVisible(true);
            }
        } else {
            finish();
        }
        // Runs after every branch, so the search field regains focus whatever step is now shown.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Any exception is swallowed, including the NullPointerException thrown when getCurrentFocus
     * returned null, so hiding the keyboard never interrupts the caller.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    //*******search by barcode & product C*******

    public void findItem(String code) {
        // The bulk item search by the entered code runs first; only when it finds nothing does
        // findItemThirdIteration try the supplier diversity rows. One hit goes straight to
        // onItemSelected. Several open the ItemListFragment, reused across searches, with Next
        // hidden until one is picked.
        if (diversitySource == null) {
            diversitySource = new DiversityDataSource();
        }
        if (itemSource == null) {
            itemSource = new ItemDataSource();
        }
        mAvailableItems.clear();
        itemSource.getItemsBulkEQ_All(0, code, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    findItemThirdIteration(code);
                } else if (mAvailableItems.size() == 1) {
                    onItemSelected(mAvailableItems.get(0));
                } else {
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
     * Created with the activity; findItem recreates them only if they have been set to null.
     */
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();

    /**
     * Shared end of every item search path; the data fragment opens here only when DiversityItem
     * approves at once, otherwise its dialog may open it later.
     */
    @Override
    public void onItemSelected(ItemEntity item) {
        if (DiversityItem(item))
            showItemDataFragment(item);
    }

    /**
     * Approves an item when the selected supplier has at least one diversity row for its product
     * code. Without one, the SwFromGivun preference decides: "0" approves and "1" asks. Any other
     * value, or no preferences, refuses with an alert. For "1", false is returned at once and the
     * dialog's second button, labelled next, opens the item data fragment itself, so the item is
     * never shown twice.
     */
    private boolean DiversityItem(ItemEntity item) {
        List<SupplierDiversity> sp = diversitySource.getDiversity(item.getProductC(), mSelectedSupplier.getStrC());
        if (sp.isEmpty() || sp.size() <= 0) {
            if (refundPrefs != null) {

                switch (refundPrefs.getSwFromGivun()) {
                    case "0":
                        return true;
                    case "1":
                        YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next, (dialog, yes) -> {
                            if (!yes) {
                                showItemDataFragment(item);
                            }
                        });
                        return false;
                    default:
                        Utils.showAlert(this, R.string.msg_no_found_in_givun);
                        return false;
                }
            } else {
                Utils.showAlert(this, R.string.msg_no_found_in_givun);
                return false;
            }
        }
        return true;
    }



    // get the item from diversity, so we need to ask the diversity what is this item and take this item's barcode
    public void findItemThirdIteration(String itemNo) {
        // Diversity rows are looked up by the entered code through getDiversityByMakat and matched
        // against the selected supplier's code. The item code from the last matching row is kept,
        // and the first item with that code supplies a barcode that is then searched like a normal
        // entry. If nothing matches, the lookup throws or the barcode is blank, the item-not-found
        // alert is shown.
        SupplierDataSource supplierDataSource = SupplierDataSource.getInstance();
        DiversityDataSource diversityDataSource = DiversityDataSource.getInstance();
        ItemDataSource itemDataSource = ItemDataSource.getInstance();
        String mBarcode = "", ItemC = "", SpC;
        SpC = mSelectedSupplier.getStrC();
        List<SupplierEntity> suppliers = supplierDataSource.findByC(SpC);
        List<SupplierDiversity> diversityList = diversityDataSource.getDiversityByMakat(itemNo);
        if (!(diversityList == null || diversityList.isEmpty())) {
            // suppliers only holds rows whose code equals the selected supplier's, so a diversity
            // row counts only for that supplier; later matches overwrite earlier ones.
            for (SupplierEntity supplier : suppliers) {
                for (SupplierDiversity diversity : diversityList)
                    if (supplier.getStrC().equals(diversity.getSupplier()))
                        ItemC = diversity.getItemC();
            }
        }
        // An empty result makes get(0) throw; the catch leaves mBarcode empty, which the blank
        // test below turns into an alert.
        try {
            mBarcode = itemDataSource.findByC(ItemC).get(0).getItemBarcode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBarcode.trim().equals("")) {
            Utils.showAlert(this, R.string.item_not_exist);
        } else
            itemSource.getItemsBulkEQ_All(0, mBarcode, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(bulk.getEntities());
                    if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                        Utils.showAlert(RefundNoInventoryActivity.this, R.string.item_not_exist);
                    } else if (mAvailableItems.size() == 1) {
                        onItemSelected(mAvailableItems.get(0));
                    } else {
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
     * commitAllowingStateLoss lets replacements fired from dialogs and asynchronous callbacks go
     * through even after the activity state was saved, at the cost of that change not being
     * restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }


    /////////////////////////////////////////////////////////
    private boolean storedDocsExist() {
        // Side effects: the static entity is cleared and mOpenDocs is refreshed for
        // openExistingDocsList. The result is true only for a non-null, non-empty list.
        mCertificateEntity = null;
        mOpenDocs = mCertificateDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * Starts over with no document: the supplier list is shown empty and submitted searches go to
     * supplier search. Selected items are cleared later, when a supplier is picked.
     */
    private void startNewDoc() {
        isOpenDoc = false;
        mCertificateEntity = null;
        search_view.setVisibility(View.VISIBLE);
        mRefundCertificateNewSupListFragment = new RefundNoInventorySupListFragment();
        replaceFragment(mRefundCertificateNewSupListFragment);
        setSupplierSearcher();
    }

    /**
     * Search is hidden because this step is chosen by tapping a stored document, not by searching.
     */
    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        mRefundCertificateNewListFragment = new RefundNoInventoryListFragment();
        mRefundCertificateNewListFragment.setDocsList(mOpenDocs);
        replaceFragment(mRefundCertificateNewListFragment);
    }

    @Override
    public void onLongClickListener(RefundNoInventoryCertificateEntity docEntity) {
        // After confirmation the document's rows are deleted in one batch before the document
        // itself. The start screen is then chosen again: the list if other open documents remain,
        // a new document otherwise. resetItems comes first so getItems loads the rows now stored
        // instead of a list cached earlier.
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, i) -> {
            if (i) {
                docEntity.resetItems();
                mCertificateItemDataSource.deleteInTx(docEntity.getItems());
                mCertificateDataSource.delete(docEntity);
                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });
    }

    @Override
    public void onExistingDocSelected(RefundNoInventoryCertificateEntity docEntity) {
        // Resumes a stored document. Its reference, refund cause and supplier are restored, and a
        // failed lookup only prints its stack trace and leaves that field as it was. Its stored
        // rows replace mSelectedItems. A reference fragment is prepared with supplier and cause
        // but not shown, and back navigation from item selection shows it. The flow then goes
        // straight to item selection.
        isOpenDoc = true;
        mCertificateEntity = docEntity;
        mReferenceNumber = mCertificateEntity.getReference();
        try {
            mDocRefundCause = RefundCauseDataSource.getInstance().findByC(String.valueOf(mCertificateEntity.getDocCauseC())).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mSelectedSupplier = SupplierDataSource.getInstance().findByC(String.valueOf(mCertificateEntity.getSupplierC())).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCertificateEntity.resetItems();
        List<RefundNoInventoryCertificateItemEntity> tempEntities = mCertificateEntity.getItems();
        mAvailableItems = new ArrayList<>();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.clear();
        mSelectedItems.addAll(tempEntities);

        mRefundCertificateNewReferenceFragment = new RefundNoInventoryReferenceFragment();
        mRefundCertificateNewReferenceFragment.setSupplier(mSelectedSupplier);
        mRefundCertificateNewReferenceFragment.setDocCause(mDocRefundCause);
        // Only the first internal cause with the stored code is used; when none is found
        // mCauseInternal keeps its previous value.
        List<EDICauseEntity> edicauseEntities = EDICauseDataSource.getInstance().findByCauseKod(String.valueOf(mCertificateEntity.getDocCauseInternalC()));
        if (edicauseEntities != null && edicauseEntities.size() > 0) {
            mCauseInternal = edicauseEntities.get(0);
        }
        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    @Override
    public void onSupListFragmentInteraction(SupplierEntity item) {
        // Picking a supplier empties the item selection and then checks whether refunds are
        // allowed. When dateMMDDIsOver reports the supplier's stop date as over, a RadioHechzerBy
        // of 0 blocks outright, and 1 blocks only when both return type lists are blank.
        mSelectedItems.clear();
        if (Utils.dateMMDDIsOver(item.getSupplierDateStopHechzer()) &&
                (item.getRadioHechzerBy() == 0 ||
                        (item.getRadioHechzerBy() == 1
                                && item.getListReturnType1().trim().equals("") && item.getListReturnType2().trim().equals("")))) {
            mAvailableSuppliers.clear();
            Utils.showAlert(this, R.string.supplier_is_blocked_to_refund);
            return;
        }
        // Allowed item causes: the two LkC values get a fixed list, and a supplier past its stop
        // date with RadioHechzerBy 1 gets ListReturnType2 instead. For example, lists "" and
        // "13,16" give "13,16" and no block. In other cases the field keeps its earlier value.
        if(UniRequest.LkC.equals(BITAN) || UniRequest.LkC.equals(BITAN_TEST))
            refundCauseItemAlowed = "11,12,15,21,25,41";
        if (Utils.dateMMDDIsOver(item.getSupplierDateStopHechzer()) &&
                item.getRadioHechzerBy() == 1)
            refundCauseItemAlowed = item.getListReturnType2().trim();
        mSelectedSupplier = item;
        // A fresh reference fragment for this supplier; Next then validates the reference through
        // checkReference.
        mRefundCertificateNewReferenceFragment = new RefundNoInventoryReferenceFragment();
        mRefundCertificateNewReferenceFragment.setSupplier(item);
        replaceFragment(mRefundCertificateNewReferenceFragment);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> checkReference());
    }

    public void checkReference() {
        // The server check is skipped only when the typed reference is zero or less and either a
        // document already exists or mReferenceNumber is zero or less. For example, a new document
        // with reference 0 goes straight to createNewCertificate, while reference 123 is first
        // checked for this supplier and branch. Result 1 means the reference is already used; any
        // other result, or a network error, lets the document be created.
        if ((mCertificateEntity != null || mReferenceNumber <= 0) && mRefundCertificateNewReferenceFragment.getRefNumber() <= 0) {
            createNewCertificate();
        } else {
            getNetworkManager().checkRef(DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE, mSelectedSupplier.getStrC(),
                    String.valueOf(mRefundCertificateNewReferenceFragment.getRefNumber()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            if (Integer.valueOf(result.optInt("Result", 0)) == 1) {
                                Utils.showAlert(RefundNoInventoryActivity.this, R.string.customer_ref_in_used);
                                mRefundCertificateNewReferenceFragment.requestFocusRefNumber();
                            } else {
                                createNewCertificate();
                            }
                        }

                        @Override
                        public void onError(Throwable t, String massageErorr) {
                            createNewCertificate();
                        }
                    });
        }
    }

    /**
     * Creates the document entity once, then on every call copies the reference step's values into
     * it, validates causes and worker, saves it and opens item selection. Each early return shows
     * a dialog or alert and leaves the updated values only in memory until a later call passes
     * every check.
     */
    public void createNewCertificate() {
        if (mCertificateEntity == null) {
            // The document date is formatted from the calendar captured when the activity was
            // built, while the creation time uses this moment; the branch code must parse as a
            // long or Long.parseLong throws.
            Date now = new Date();

            mCertificateEntity = new RefundNoInventoryCertificateEntity(mReferenceNumber,
                    Long.parseLong(Cache.getInstance().getBranch().getC()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                                mSelectedSupplier,
                                dateFormat.format(calendar.getTime()),
                                Utils.generateLocalDoc(),
                                Utils.generateGUID(),
                                mSelectedSupplier.getAczDis(),
                                dateTimeFormat.format(now));
        }
        mCertificateEntity.setStoreC(ComaxPhoneApplication.getInstance().getFromBranch().getBranchC());
        mCertificateEntity.setReference(mRefundCertificateNewReferenceFragment.getRefNumber());
        mCertificateEntity.setDocCauseType(String.valueOf(mRefundCertificateNewReferenceFragment.getDocCauseType()));
        mCertificateEntity.setRemarks(mRefundCertificateNewReferenceFragment.getRemarks());
        mCertificateEntity.setSupplierC(mSelectedSupplier.getC());
        mCertificateEntity.setSupplierCode(mSelectedSupplier.getKod());
        mCertificateEntity.setSupplierName(mSelectedSupplier.getName());
        mCauseInternal = mRefundCertificateNewReferenceFragment.getDocCauseInternal();
        if (mCauseInternal != null) {
            mCertificateEntity.setDocCauseInternalC(mCauseInternal.getKod());
        }
        mDocRefundCause = mRefundCertificateNewReferenceFragment.getDocCause();
        if (mDocRefundCause != null) {
            mCertificateEntity.setDocCauseC(mDocRefundCause.getStrC());
            mCertificateEntity.setDocCauseName(mDocRefundCause.getName());
        }
        // returnTypeRequired 2 needs a cause type other than "0" and an internal cause. Unless the
        // supplier's RadioHechzerBy is 2, items may change their cause only when the document's
        // cause type is not "1". Any other returnTypeRequired lets items change their cause.
        if (Integer.valueOf(mRefundCertificateNewReferenceFragment.returnTypeRequired) == 2) {
            if (!mSelectedSupplier.getRadioHechzerBy().equals(2))
                changeItemCause = !mCertificateEntity.getDocCauseType().equals("1");
            if (mCertificateEntity.getDocCauseType().equals("0")) {
                Utils.showAlert(this, R.string.please_enter_cause_type);
                return;
            }
            if (mCauseInternal == null) {
                mRefundCertificateNewReferenceFragment.showDocRefundCausesInternalDialog();
                return;
            }
        } else {
            changeItemCause = true;
        }
        // returnTypeRequired 1 asks for the cause type first and then, unless the type is "2", for
        // a document refund cause. Each missing value opens its picker, and pressing Next again
        // runs checkReference and this method once more.
        if (Integer.valueOf(mRefundCertificateNewReferenceFragment.returnTypeRequired.intValue()) == 1) {
            if (mCertificateEntity.getDocCauseType().equals("0")) {
                mRefundCertificateNewReferenceFragment.showItemRefundCausesTypeDialog();
                return;
            }
            else if (mCertificateEntity.getDocCauseC().equals("") && !mCertificateEntity.getDocCauseType().equals("2")) {
                mRefundCertificateNewReferenceFragment.showDocRefundCausesDialog();
                return;
            }
        }
        // An invalid worker code focuses the worker field; a null worker that passes the check
        // falls back to UniRequest.UserC.
        if (!Utils.workerCodeValid(this, mRefundCertificateNewReferenceFragment.getWorker())) {
            mRefundCertificateNewReferenceFragment.worker_et.requestFocus();
            return;
        }
        WorkerEntity we = mRefundCertificateNewReferenceFragment.getWorker();
        mCertificateEntity.setWorkerC(we != null ? we.getC() : UniRequest.UserC);
        // Saved before item selection so the entity has the id that new item rows and calcData
        // rely on.
        mCertificateDataSource.insertOrReplace(mCertificateEntity);
        showItemsSelectionFragment();
    }

    /**
     * checkDepositItemInDoc runs first, then the SwDeposit preference decides. 0, any other value
     * or no preferences go straight to submission; 1 informs the user and then adds deposit items;
     * 2 asks whether to add them. A failed check also goes to submission, where showSubmitFragment
     * dismisses the wait dialog.
     */
    public void onItemSelectionFragmentNextClick() {
        waitDialog.show();
        mCertificateItemDataSource.checkDepositItemInDoc(mCertificateEntity, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                switch (refundPrefs != null ? refundPrefs.getSwDeposit() : 0) {
                    case 0:
                    default:
                        showSubmitFragment();
                        break;

                    case 1:
                        ExceptionDialog.showExceptionDialog(RefundNoInventoryActivity.this, R.string.add_deposit_items,
                                R.string.alert, R.string.btn_ok, dialog -> addDepositItems());
                        break;

                    case 2:
                        YesNoDialog.showYesNoDialog(RefundNoInventoryActivity.this, R.string.add_deposit_items,
                                (dialog, yes) -> {
                                    if (yes) {
                                        addDepositItems();
                                    } else {
                                        showSubmitFragment();
                                    }

                                });
                        break;
                }
            }

            @Override
            public void onError(Throwable t, String massageErorr) {
                showSubmitFragment();
            }
        });
    }

    /**
     * On success the document's items are reloaded after resetItems, so the added deposit rows
     * join mSelectedItems before submission; on failure an alert is shown and the flow stays on
     * the current step.
     */
    public void addDepositItems() {
        waitDialog.show();
        mCertificateItemDataSource.addDepositItems(this, mCertificateEntity, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                waitDialog.dismiss();
                mCertificateEntity.resetItems();
                mSelectedItems.clear();
                mSelectedItems.addAll(mCertificateEntity.getItems());
                showSubmitFragment();
            }

            @Override
            public void onError(Throwable t, String massageErorr) {
                waitDialog.dismiss();
                Utils.showAlert(RefundNoInventoryActivity.this, R.string.error);
            }
        });
    }

    /**
     * Common exit of the deposit paths, so it closes the wait dialog first. It refuses a document
     * with no items, recomputes totals with the stored discount through calcData(null), then
     * builds a new submission fragment whose submit action Next triggers.
     */
    public void showSubmitFragment() {
        if (waitDialog.isShowing())
            waitDialog.dismiss();
        if (mSelectedItems == null || mSelectedItems.isEmpty()) {
            Utils.showAlert(this, R.string.items_no_choose);
            return;
        }
        hideKeyboard(this, getCurrentFocus());
        calcData(null);
        mSubmissionFragment = null;
        mSubmissionFragment = new RefundNoInventorySubmissionFragment();
        mSubmissionFragment.setCertificateEntity(mCertificateEntity);

        // Code of the internal cause, or "0" when none is set.
        mSubmissionFragment.setDocIntarnalCause(mCauseInternal != null ? mCauseInternal.getKod() : "0");
        replaceFragment(mSubmissionFragment);
        setOnNextListener(view -> mSubmissionFragment.onSubmitClicked());
        search_view.setVisibility(View.GONE);
    }

    @Override
    public void calcData(Double disC) {
        // disC overrides the document discount percent; null keeps the stored one. Each line is
        // price × quantity × (100 − line discount) / 100, e.g. price 10, quantity 3 and discount
        // 10 give 27.
        double total = 0, discount = disC == null ? mCertificateEntity.getDiscountDoc() : disC, vat = 0,
                beforeDiscount = 0, beforeVat = 0, temp;
        for (RefundNoInventoryCertificateItemEntity sie : mSelectedItems) {
            temp = sie.getBuyPrice() * sie.getQuantity() * (100 - sie.getDiscount()) / 100.00;
            total += temp;
        }

        // A supplier with SwDutyFreeVAT "1" keeps the line sum as the amount before discount.
        // Otherwise Utils.certificateItemsPriceSum is called with the buy price column, the factor
        // 1.17, an operator, the item table name and this document's id, and its result is divided
        // by 100. With SwVAT "0" that result replaces the total, otherwise it becomes the amount
        // before discount.
        String priceCol;
        if (mSelectedSupplier.getSwDutyFreeVAT().equals("1")) {
            beforeDiscount = total;
        } else {
            priceCol = RefundNoInventoryCertificateItemEntityDao.Properties.BuyPrice.columnName;
            if (mCertificateEntity.getSwVAT().equals("0")) {
                beforeDiscount = total;
                total = Utils.certificateItemsPriceSum(priceCol, 1.17, "*", "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY", mCertificateEntity.getId()) / 100.00;
            } else {
                beforeDiscount = Utils.certificateItemsPriceSum(priceCol, 1.17, "/", "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY", mCertificateEntity.getId()) / 100.00;
            }
        }
        // VAT is the gap between total and the amount before discount, scaled by the document
        // discount. Continuing the duty-free example with a 10% document discount, VAT is 0. With
        // SwVAT "0" the amount before VAT is 27 × 90 / 100 = 24.3 and the total 24.3; otherwise
        // the total is 24.3 and the amount before VAT 24.3.
        vat = (total - beforeDiscount) * (100 - discount) / 100.00;
        if (mCertificateEntity.getSwVAT().equals("0")) {
            beforeVat = (100 - discount) * beforeDiscount / 100.00;
            total = beforeVat + vat;
        } else {
            total = (100 - discount) * total / 100.00;
            beforeVat = total - vat;
        }

        // All five figures are written back and the document is saved on every call, including
        // each time the submission step opens.
        mCertificateEntity.setBeforeDiscount(beforeDiscount);
        mCertificateEntity.setBeforeVat(beforeVat);
        mCertificateEntity.setDiscountDoc(discount);
        mCertificateEntity.setVat(vat);
        mCertificateEntity.setTotal(total);
        mCertificateDataSource.insertOrReplace(mCertificateEntity);

    }

    /**
     * A new fragment each time, handed the current mSelectedItems; Next then runs the deposit
     * check, and item search is restored with a text keyboard.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new RefundNoInventoryItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(view -> onItemSelectionFragmentNextClick());
        replaceFragment(mItemSelectionFragment);
        search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        setOnNextButtonVisibility(View.VISIBLE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
    }

    @Override
    public void onItemSelectionListInteraction(RefundNoInventoryCertificateItemEntity item) {
        // A tap on a row either opens it for editing or deletes it from the in-memory list and
        // from storage and refreshes the shown list.
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(item);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(item);
                mCertificateItemDataSource.delete(item);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * The block check runs first and sets chooseRefundCuase and refundCauseItemAlowed, which the
     * fragment receives right after, so this order matters. Next stores the quantity entered in
     * the fragment as the row's new quantity.
     */
    public void showUpdateItemDataFragment(RefundNoInventoryCertificateItemEntity safekItem) {
        if (isItemBlockedToRefund(safekItem.convertToItemEntity())) return;
        mItemDataFragment = new RefundNoInventoryItemDataFragment();
        mItemDataFragment.setChooseRefundCause(chooseRefundCuase);
        mItemDataFragment.setItemEntity(safekItem, safekItem.convertToItemEntity(),
                false, null, changeItemCause, mSelectedSupplier, refundCauseItemAlowed,RefundNoInventoryActivity.this);
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> checkSelectedItem(safekItem, mItemDataFragment.getNewCmt()));
        search_view.setVisibility(View.GONE);
    }

    /**
     * When an item already in the document is chosen again, only the first matching row is
     * offered. Yes edits that row, and Next adds the entered quantity to the stored one, e.g. 3
     * stored plus 2 entered gives 5. No adds a separate new row. A fresh item starts with quantity
     * 0 and no cause. The fragment is created before the loop because the dialog callback fills it
     * later.
     */
    public void showItemDataFragment(ItemEntity itemEntity) {
        if (isItemBlockedToRefund(itemEntity)) return;
        mItemDataFragment = new RefundNoInventoryItemDataFragment();
        for (RefundNoInventoryCertificateItemEntity sie : mSelectedItems) {
            if (sie.getItem_C().equals(itemEntity.getC())) {
                YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, ok) -> {
                    if (ok) {
                        mItemDataFragment.setChooseRefundCause(chooseRefundCuase);
                        mItemDataFragment.setItemEntity(sie, itemEntity, true, null,
                                changeItemCause, mSelectedSupplier, refundCauseItemAlowed,RefundNoInventoryActivity.this);
                        replaceFragment(mItemDataFragment);
                        setOnNextListener(view -> checkSelectedItem(sie, sie.getQuantity() +
                                mItemDataFragment.getNewCmt()));
                        search_view.setVisibility(View.GONE);
                    } else {
                        showNewItemData(itemEntity);
                    }
                });
                return;
            }
        }
        itemEntity.setProductCmt(0.00);
        itemEntity.setProductCause("");
        showNewItemData(itemEntity);
    }

    /**
     * mItemDataFragment must already be created by the caller. The new row is keyed to the saved
     * document's id and starts with the document's internal cause; Next validates and adds the row
     * the fragment returns.
     */
    public void showNewItemData(ItemEntity itemEntity) {
        setOnNextButtonVisibility(View.VISIBLE);
        RefundNoInventoryCertificateItemEntity sie = new RefundNoInventoryCertificateItemEntity(mCertificateEntity.getId(), itemEntity);
        mItemDataFragment.setChooseRefundCause(chooseRefundCuase);
        mItemDataFragment.setItemEntity(sie, itemEntity, false, mCauseInternal, changeItemCause, mSelectedSupplier, refundCauseItemAlowed,RefundNoInventoryActivity.this);
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> addSelectedItem(mItemDataFragment.getNewItem()));
        search_view.setVisibility(View.GONE);
    }

    /**
     * Checks for an edited row: quantity above 0, discount at most 100, and a cause on the row
     * when SwMustReturnType_Doc is "3". A failure raises an alert, focusing the field concerned
     * where one is given, and keeps the data step open.
     */
    public void checkSelectedItem(RefundNoInventoryCertificateItemEntity sie, double quantity) {
        if (quantity <= 0) {
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
            return;
        }

        if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
            return;
        }
        if (refundPrefs.getSwMustReturnType_Doc().equals("3") && sie.getItemCauseC().equals("")) {
            Utils.showAlert(this,R.string.select_refund_cause);
            return;
        }
        updateSelectedItem(sie, quantity);
    }

    /**
     * When the row is the object held in mSelectedItems, as on the duplicate-item path, changing
     * it here updates the list without adding it again; it is then saved and item selection is
     * shown.
     */
    public void updateSelectedItem(RefundNoInventoryCertificateItemEntity item, double newQtty) {
        item.setQuantity(newQtty);
        item.setDiscount(mItemDataFragment.getDiscount());
        item.setBuyPrice(mItemDataFragment.getBuyPrice());
        item.setRemark(mItemDataFragment.getRemark());
        item.setSwSupplied(mItemDataFragment.getSwSupplied());
        mCertificateItemDataSource.insertOrReplace(item);
        showItemsSelectionFragment();
    }

    /**
     * A cause is required when SwMustReturnType_Doc is "2" or "3", one case more than the edit
     * path. A quantity of 0 or a discount above 100 is refused. An accepted row is added to the
     * list, saved, and item selection is shown again; a null row does nothing.
     */
    public void addSelectedItem(RefundNoInventoryCertificateItemEntity item) {

        if (item != null) {
            boolean refundCause = false;
            if (refundPrefs.getSwMustReturnType_Doc().equals("3") ||
                    refundPrefs.getSwMustReturnType_Doc().equals("2"))
                refundCause = true;
            if (refundCause && item.getItemCauseC().equals("")) {
                Utils.showAlert(this, R.string.select_refund_cause);
                return;
            }
            if (item.getQuantity() == 0) {
                Utils.showAlert(this,R.string.please_enter_amount);
                return;
            }
            if (item.getDiscount() > 100) {
                Utils.showAlert(this,R.string.incorect_discount, mItemDataFragment.discount_et);
                return;
            }
            mSelectedItems.add(item);
            mCertificateItemDataSource.insertOrReplace(item);
            showItemsSelectionFragment();
        }
    }

    /**
     * Comma-separated allowed item refund cause codes passed to the item data fragment; set when a
     * supplier is picked, by a matching block rule, or by getCauseByType.
     */
    private String refundCauseItemAlowed = "";

    /**
     * Applies only to suppliers whose RadioHechzerBy is 2. The first rule found decides, looking
     * at the item, then its subgroup, group and department. Its cause type must equal the
     * document's cause type plus 1, or be 4; document type "1" needs 2 or 4. A match allows the
     * item, enables cause choice and takes the rule's cause list, or the type default when blank.
     * A mismatch alerts and returns true to block. With no rule the item is allowed.
     */
    private Boolean isItemBlockedToRefund(ItemEntity item) {
        chooseRefundCuase = false;
        if (mSelectedSupplier.getRadioHechzerBy() == 2)
        {
            // A null or empty document cause type counts as 0; any other value must parse as an
            // int.
            if (mCertificateEntity.getDocCauseType()!= null && !mCertificateEntity.getDocCauseType().equals(""))
                mCauseType = Integer.parseInt(mCertificateEntity.getDocCauseType());
            else mCauseType = 0;
            SupplierItemBlockedEntity itemBlocked = SupplierItemBlockedDataSource.getInstance().
                    findBySupplierItem(mSelectedSupplier.getC(), item.getC());
            if (itemBlocked != null) {
                if (itemBlocked.getRefundCauseType().equals(mCauseType + 1) || itemBlocked.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = itemBlocked.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }
            }
            SupplierItemSubGroupBlockedEntity subGroupBlocked = SupplierItemSubGroupBlockedDataSource.getInstance().
                    findBySupplierItemSubGroup(mSelectedSupplier.getC(), item.getSubGroup());
            if (subGroupBlocked != null) {
                if (subGroupBlocked.getRefundCauseType().equals(mCauseType + 1) || subGroupBlocked.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = subGroupBlocked.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }
            }
            SupplierItemGroupBlockedEntity groupBlocked = SupplierItemGroupBlockedDataSource.getInstance().
                    findBySupplierItemGroup(mSelectedSupplier.getC(), item.getGroup());
            if (groupBlocked != null) {
                if (groupBlocked.getRefundCauseType().equals(mCauseType + 1) || groupBlocked.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = groupBlocked.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }
            }

            SupplierItemDepBlockedEntity depBlocked = SupplierItemDepBlockedDataSource.getInstance().
                    findBySupplierAndItemDep(mSelectedSupplier.getC(), item.getDepartment());
            if (depBlocked != null) {
                if (depBlocked.getRefundCauseType().equals(mCauseType + 1) || depBlocked.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = depBlocked.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);

                    return true;
                }
            }
            // With no rule found, the two LkC values still set refundCauseItemAlowed to the
            // default list for the cause type.
            if(UniRequest.LkC.equals(BITAN) ||UniRequest.LkC.equals(BITAN_TEST))
                getCauseByType();
        }
        return false;
    }
    /**
     * Default cause list by document cause type: type 1 gets one fixed list and every other type
     * the other; the list is stored in refundCauseItemAlowed as well as returned.
     */
    private String getCauseByType()
    {
        if(mCauseType ==1)
            refundCauseItemAlowed = "13,16,20,21,22,25,41";
        else refundCauseItemAlowed = "11,12,15,21,25,41";
        return refundCauseItemAlowed;
    }

    /**
     * Empties the three lists in place; the static document entity is left as it is.
     */
    public void clearAllSelections(){
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) mSelectedItems.clear();
        if (mAvailableItems != null && !mAvailableItems.isEmpty()) mAvailableItems.clear();
        if (mAvailableSuppliers != null && !mAvailableSuppliers.isEmpty()) mAvailableSuppliers.clear();
    }

    /**
     * Application-wide network manager, used by checkReference for the reference check.
     */
    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * The selection lists are cleared each time the screen closes through finish.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    @Override
    public void onShowPricesClick() {
        // Next on the prices step stores the discount chosen there and saves the document;
        // showSubmitFragment then recomputes totals with that discount through calcData(null).
        mShowPricesFragment = new RefundNoInventoryShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, mCertificateEntity.getDiscountDoc(), mCertificateEntity);
        mShowPricesFragment.setListener(this);
        setOnNextListener(view -> {
            mCertificateEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mCertificateDataSource.insertOrReplace(mCertificateEntity);
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }

    /**
     * Lets a fragment fire whatever action Next currently holds, as set by the latest step.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Changes the VAT switch in memory only; the next save of the document, such as the one in
     * calcData, stores it.
     */
    @Override
    public void setParamSwVAT(String swVAT) {
        mCertificateEntity.setSwVAT(swVAT);
    }


    /**
     * Captured when the activity is constructed; createNewCertificate formats the document date
     * from it with dateFormat.
     */
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
}
