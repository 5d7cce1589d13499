/*
 * Drives a refund document from start to submission inside one frame: the user resumes a stored
 * document or starts a new one, picks a supplier, fills in reference details, adds items,
 * optionally reviews prices, and submits. Each step swaps a fragment into R.id.main_frame through
 * replaceFragment and rewires the toolbar Next button, and the one SearchView is switched between
 * supplier search and item search to suit the step. The current document is held in the static
 * mRefundCertificateEntity and its rows in mSelectedItems, and both are written through the two
 * data-source singletons as the user moves forward. onBackPressed walks the steps backwards by
 * checking which fragment is visible, and the fragments report back through the listener
 * interfaces this activity implements.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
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
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedToRefundDataSource;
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
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntityDao;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;
import com.obnotec.comaxphone.utils.logging.ComaxLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the callbacks of the supplier list, stored-docs list, item selection, item data, item
 * list, submission and show-prices fragments, so each of them hands control back here rather than
 * navigating on its own.
 */
public class RefundCertificateActivity extends BaseActivity implements RefundCertificateSupListFragment.OnSupListFragmentInteractionListener,
        RefundCertificateItemSelectionFragment.OnItemSelectionListInteractionListener, RefundCertificateListFragment.IStoredDocsInteractionListener, RefundCertificateSubmissionFragment.OnSubmissionInteractionListener
        , RefundCertificateItemDataFragment.ITransferNewItemDataFragmentInteraction, ItemListFragment.IItemListAdapterListener, RefundCertificateShowPricesFragment.OnShowPricesInteractionListener {
    /**
     * Compared with UniRequest.LkC in onSupListFragmentInteraction and isItemBlockedToRefund; when
     * either value matches, a fixed cause list is written into refundCauseItemAlowed.
     */
    public static final String BITAN = "3244";
    public static final String BITAN_TEST = "4399";
    private WaitDialog waitDialog;
    /**
     * Static, so it outlives this instance; storedDocsExist and startNewDoc set it to null, and
     * createNewCertificate builds a new entity only while it is null, which is how a resumed
     * document keeps its local number and GUID.
     */
    protected static RefundCertificateEntity mRefundCertificateEntity;
    private String mCarNum = "";
    private String mDriverName = "";
    private RefundCauseEntity mDocRefundCause;
    private EDICauseEntity mCauseInternal = null;
    /**
     * Numeric form of the document's cause type, parsed in isItemBlockedToRefund; block rows are
     * matched against mCauseType + 1, and getCauseByType picks its list from it.
     */
    private Integer mCauseType = 0;
    /**
     * Forwarded to every item data fragment; createNewCertificate makes it false only when
     * returnTypeRequired is 2, the supplier's RadioHechzerBy is not 2 and the document cause type
     * is "1".
     */
    private boolean changeItemCause = true;
    private RefundCertificateDataSource mRefundCertificateDataSource;
    private RefundCertificateItemDataSource mRefundCertificateItemDataSource;
    /**
     * Read once at the end of onCreate and used by the deposit, cause, archive and diversity
     * checks; DiversityItem is the only place that checks it for null.
     */
    private DocPrefsEntity refundPrefs;
    /**
     * Reset to false at the start of every isItemBlockedToRefund call and set to true only when a
     * block row allows the current cause type; passed on to the item data fragment.
     */
    private boolean chooseRefundCuase = false;
    /**
     * True after a stored document is opened from the list, false after startNewDoc.
     */
    public boolean isOpenDoc = false;
    /**
     * Gives the new document its date string; check_ValidExpirationDate later compares that stored
     * date with the item's expiration date.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    /**
     * Comma-separated cause codes handed to the item data fragment; filled by the LkC match, by
     * the supplier's ListReturnType2 after its stop date, or by a matching block row, and
     * otherwise left with its previous value.
     */
    private String refundCauseItemAlowed = "";


    /**
     * Plain launch intent; the activity needs no extras because the flow is chosen from stored
     * documents in onCreate.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RefundCertificateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would come back without the supplier and
        // entities their setters gave them, and the flow below starts over anyway.
        super.onCreate(null);
        setContentView(R.layout.activity_refund_certificate_new);
        this.mFragmentManager= getSupportFragmentManager();
        initialToolBarSetup();
        mRefundCertificateDataSource = RefundCertificateDataSource.getInstance();
        mRefundCertificateItemDataSource = RefundCertificateItemDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        // Must be found before storedDocsExist and startNewDoc run below, since startNewDoc shows
        // this view and installs its query listener.
        search_view = findViewById(R.id.search_view);

        // When open documents are stored, the user chooses between that list and a new document;
        // otherwise the supplier search opens at once. startNewDoc may still refuse and close the
        // activity through checkIfCanCreateDoc.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist,
                    (dialog, which) -> {
                        if (which) {
                            openExistingDocsList();
                        } else {
                            startNewDoc();
                        }
                    });
        } else {
            startNewDoc();
        }
        // SearchView has no getter for its inner text field, so the field is looked up by the
        // framework id name; the keyboard toggling below works on that view.
        int searchSrcTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
         searchEditText = search_view.findViewById(searchSrcTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
       searchEditText.requestFocus();

      searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap flips the keyboard between text and numbers; when switching to numbers and
        // Mesofon_SwPrtHalufi is 1, the key listener accepts only digits and '-'.
        searchEditText.setOnClickListener(v -> {
            if(searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
            {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType()==InputType.TYPE_CLASS_TEXT)
            {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
        // Set after the first screen is chosen; nothing in startNewDoc reads it, and the later
        // steps that do only run on user input.
        refundPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE);
    }

    /**
     * Returns true only if today plus Mesofon_271_Block_Days falls in the same calendar month.
     * Example: on the 28th of a 30-day month with 5 block days the date moves into the next month,
     * so the result is false; with 0 days the result is always true.
     */
    private boolean checkIfCanCreateDoc() {
        int daysToBlock = Cache.getInstance().getMesofon_271_Block_Days();
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH);
        cal.add(Calendar.DATE, daysToBlock);
        int monthAfterDate = cal.get(Calendar.MONTH);
        return currentMonth == monthAfterDate;
    }

    /**
     * Returns focus and a visible cursor to the search field whenever fragments resume, so
     * scanning or typing can go on without a tap.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
       searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }


    /**
     * Fills the toolbar fields that every setter below uses, so it has to run before any of them;
     * onCreate calls it right after setContentView.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Starts with Next hidden and doing nothing; each step later installs its own Next action,
     * while Cancel always acts as Back.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.refund_certificate);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int titleId) {
        toolbarTitle.setText(titleId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Filled by storedDocsExist and shown by openExistingDocsList.
     */
    private List<RefundCertificateEntity> mOpenDocs = null;
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Rows of the current document kept in memory; handed to the item selection and price
     * fragments and summed by calcData.
     */
    private ArrayList<RefundCertificateItemEntity> mSelectedItems = new ArrayList<>();
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();

    /**
     * These fragment fields are checked for null and isVisible() in onBackPressed to work out the
     * current step.
     */
    private RefundCertificateItemDataFragment mItemDataFragment;
    private RefundCertificateItemSelectionFragment mItemSelectionFragment;
    private RefundCertificateListFragment mRefundCertificateNewListFragment;
    private RefundCertificateSupListFragment mRefundCertificateNewSupListFragment;
    private ItemListFragment mItemListFragment = null;
    private RefundCertificateReferenceFragment mRefundCertificateNewReferenceFragment;
    private FragmentManager mFragmentManager;
    private RefundCertificateSubmissionFragment mSubmissionFragment;
    private RefundCertificateShowPricesFragment mShowPricesFragment;
    private EditText searchEditText;

    protected View toolbarCancel, toolbarNext;
    protected TextView toolbarTitle;

    private SearchView search_view;

    private SupplierEntity mSelectedSupplier;
    /**
     * Set only when a stored document is opened; createNewCertificate passes it to the entity
     * constructor, and checkReference uses it in its condition.
     */
    private long mReferenceNumber;

    /**
     * Shows the results of EntitiesSearchTools.SearchSupplier in a new supplier list. No match
     * gives an empty list and an alert; exactly one match is selected at once, so the reference
     * screen replaces the list. The query is cleared, and returning true tells SearchView the
     * submit was handled.
     */
    public boolean supplierSearcher(String query) {
        hideKeyboard(RefundCertificateActivity.this, getCurrentFocus());
        mAvailableSuppliers.clear();
        mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(query, 0);
        mRefundCertificateNewSupListFragment = new RefundCertificateSupListFragment();
        mRefundCertificateNewSupListFragment.setValues(mAvailableSuppliers);
        replaceFragment(mRefundCertificateNewSupListFragment);
        if (mAvailableSuppliers.isEmpty())
            Utils.showAlert(this, R.string.supplier_not_found);
        if (mAvailableSuppliers.size() == 1)
            onSupListFragmentInteraction(mAvailableSuppliers.get(0));
        search_view.setQuery("", false);
        return true;
    }

    /**
     * Only a submitted query searches; returning false from onQueryTextChange leaves typing to the
     * default handling.
     */
    public void setSupplierSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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
     * The lookup in findItem is asynchronous, so the query is cleared here before any result
     * arrives.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, this.getCurrentFocus());
        findItem(query);
        search_view.setQuery("", false);
        return true;
    }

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

    /**
     * The visible fragment decides where Back goes: the stored-doc list exits, the reference
     * screen asks before exiting, prices return to submission, item selection or item list return
     * to the reference screen, and item data or submission return to item selection. Any other
     * case exits.
     */
    @Override
    public void onBackPressed() {
        if (this.mRefundCertificateNewListFragment != null && this.mRefundCertificateNewListFragment.isVisible()) {
            finish();
        } else if (this.mRefundCertificateNewReferenceFragment != null && this.mRefundCertificateNewReferenceFragment.isVisible()) {
            YesNoDialog.showYesNoDialog(this, R.string.exit_from_doc, R.string.o_k, R.string.cancel, (dialog, which) -> {
                if (which)
                    finish();
            });
        } else if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            showSubmitFragment();
        } else if (mRefundCertificateNewSupListFragment != null && !this.mRefundCertificateNewSupListFragment.isVisible()) {
            if (mItemSelectionFragment != null && this.mItemSelectionFragment.isVisible() || mItemListFragment != null
                    && this.mItemListFragment.isVisible()) {
                if (mRefundCertificateNewReferenceFragment != null) {
                    // Gives the reference fragment the saved document and causes so it shows their
                    // values again; pressing Next then runs checkReference, which updates the
                    // existing entity instead of creating one.
                    this.mRefundCertificateNewReferenceFragment.setEntities(mRefundCertificateEntity, mCauseInternal, mDocRefundCause);
                    replaceFragment(mRefundCertificateNewReferenceFragment);
                    search_view.setVisibility(View.GONE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(v -> checkReference());
                } else
                    finish();
            } else if (mItemDataFragment != null && this.mItemDataFragment.isVisible()) {
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    // Next and the search listener have to be set again because the item data step
                    // replaced both.
                    setOnNextListener(v -> onItemSelectionFragmentNextClick());
                    setItemSearcher();

                    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                  searchEditText.requestFocus();
                  searchEditText.requestFocus();
                    searchEditText.setCursorVisible(true);

                } else {
                    finish();
                  searchEditText.requestFocus();
                    searchEditText.setCursorVisible(true);
                }
            } else if (mSubmissionFragment != null && this.mSubmissionFragment.isVisible()) {
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                  searchEditText.requestFocus();
                    setOnNextListener(v -> onItemSelectionFragmentNextClick());
                    setItemSearcher();
                    hideKeyboard(this, search_view);
                } else {
                    finish();
                }
              searchEditText.requestFocus();
                searchEditText.setCursorVisible(true);
            }
          searchEditText.requestFocus();
            searchEditText.setCursorVisible(true);
        } else
            finish();

      searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * With no focused view a throwaway View supplies the window token; every exception is
     * swallowed, so hiding the keyboard never stops the calling step.
     */
    public static void hideKeyboard(Context ctx, View v) {
        try {
            if (v == null) {
                v = new View(ctx);
            }
            InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Searches ItemDataSource by code. One hit goes straight to onItemSelected; several fill the
     * reused ItemListFragment with Next hidden, so the user has to pick a row; no hit falls back
     * to findItemThirdIteration, which searches through supplier diversity.
     */
    public void findItem(final String itemCode) {
        if (diversitySource == null) diversitySource = new DiversityDataSource();
        if (itemSource == null) itemSource = new ItemDataSource();
        mAvailableItems.clear();
        itemSource.getItemsBulkEQ_All(0, itemCode, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulkResult) {
                // The callback arrives later, so the list is cleared again in case another search
                // filled it in between.
                mAvailableItems.clear();
                mAvailableItems.addAll(bulkResult.getEntities());

                if (!mAvailableItems.isEmpty())
                    if (mAvailableItems != null && mAvailableItems.size() > 0) {

                        if (mAvailableItems.size() == 1) {
                            onItemSelected(mAvailableItems.get(0));
                        } else {
                            if (mItemListFragment == null) {
                                mItemListFragment = new ItemListFragment();
                            }
                            setOnNextButtonVisibility(View.GONE);
                            mItemListFragment.setItemEntities(mAvailableItems);
                            replaceFragment(mItemListFragment);
                        }
                    } else {
                         findItemThirdIteration(itemCode);

                    }
                else {
                    findItemThirdIteration(itemCode);

                }
            }
        });
    }

    /**
     * Returns true when the item has a diversity row for the selected supplier's StrC. Without
     * one, refundPrefs SwFromGivun decides: "0" lets it through, "1" asks and opens the item data
     * screen itself when the dialog answers false, and any other value or missing prefs stops with
     * an alert.
     */
    private boolean DiversityItem(final ItemEntity mItem) {
        List<SupplierDiversity> item_supplierDiversity = new ArrayList<>();
        item_supplierDiversity = diversitySource.getDiversity(mItem.getProductC(), mSelectedSupplier.getStrC());
        if (item_supplierDiversity.isEmpty() || item_supplierDiversity.size() <= 0) {
            if (refundPrefs == null) {
                Utils.showAlert(this, R.string.msg_no_found_in_givun);
                return false;
            }
            switch (refundPrefs.getSwFromGivun()) {
                case "0":
                    return true;
                case "1":
                    YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next,
                            (dialog2, which2) -> {
                                if (!which2)
                                    showItemDataFragment(mItem);
                            });
                    // Returns false even though the dialog may go on to open the item, so
                    // onItemSelected does not open it a second time.
                    return false;
                default:
                    Utils.showAlert(this, R.string.msg_no_found_in_givun);
                    return false;
            }
        } else return true;
    }

    /**
     * Treats the search text as a supplier item code: it keeps the ItemC of a diversity row whose
     * supplier matches one found by the selected supplier's StrC, converts that to a barcode, then
     * runs the same bulk search as findItem with the barcode.
     */
    public void findItemThirdIteration(String itemSpec) {
        SupplierDataSource supplierSource = SupplierDataSource.getInstance();
        // These locals hide the fields of the same names; the bulk search further down uses the
        // field through this.itemSource.
        DiversityDataSource diversitySource = DiversityDataSource.getInstance();
        ItemDataSource itemSource = ItemDataSource.getInstance();
        List<SupplierEntity> strSuppliers = supplierSource.findByC(mSelectedSupplier.getStrC());
        List<SupplierDiversity> suppliers_s = diversitySource.getDiversityByMakat(itemSpec);
        String item = "";
        if (suppliers_s != null && !suppliers_s.isEmpty()) {
            // Every match overwrites item, so when several diversity rows match, the last one
            // checked wins.
            for (SupplierEntity supplier : strSuppliers) {
                for (SupplierDiversity divers : suppliers_s) {
                    if (supplier.getStrC().equals(divers.getSupplier())) {
                        item = divers.getItemC();
                    }
                }
            }
        }
        // An empty or unknown item code makes findByC(...).get(0) throw; the catch turns that into
        // an empty barcode, which the check below reports as item_not_exist.
        try {
            item = itemSource.findByC(item).get(0).getItemBarcode();
        } catch (Exception err) {
            err.printStackTrace();
            item = "";
        }
        if (item.trim().equals(""))
            Utils.showAlert(RefundCertificateActivity.this, R.string.item_not_exist);
        else {
            this.itemSource.getItemsBulkEQ_All(0, item, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulkResult) {
                    ComaxLog.watch("entry - onSuccess findItemThirdIteration CheckResult:");


                    mAvailableItems.clear();
                    mAvailableItems.addAll(bulkResult.getEntities());

                    if (!mAvailableItems.isEmpty())
                        if (mAvailableItems != null && mAvailableItems.size() > 0) {
                            if (mAvailableItems.size() == 1) {
                                onItemSelected(mAvailableItems.get(0));
                            } else {
                                if (mItemListFragment == null) {
                                    mItemListFragment = new ItemListFragment();
                                }

                                setOnNextButtonVisibility(View.GONE);

                                mItemListFragment.setItemEntities(mAvailableItems);
                                replaceFragment(mItemListFragment);
                            }
                        } else {
                            Utils.showAlert(RefundCertificateActivity.this, R.string.item_not_exist);
                        }
                    else {
                        Utils.showAlert(RefundCertificateActivity.this, R.string.item_not_exist);
                    }
                }
            });
        }
    }

    /**
     * commitAllowingStateLoss lets swaps triggered from async callbacks and dialogs go through
     * even after state is saved; no back stack is kept, so Back is handled only by onBackPressed.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Also clears the current document, so the caller always starts with no document, and caches
     * the open documents for openExistingDocsList.
     */
    private boolean storedDocsExist() {
        mRefundCertificateEntity = null;
        mOpenDocs = mRefundCertificateDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * When checkIfCanCreateDoc refuses, the message is shown and the activity finishes once the
     * dialog is dismissed. Otherwise the document is cleared and an empty supplier list is shown
     * with the search view in supplier mode.
     */
    private void startNewDoc() {
        if (!checkIfCanCreateDoc()) {
            MessageDialog.showDialog(this,
                    "\u05dc\u05d0 \u05e0\u05d9\u05ea\u05df \u05dc\u05e7\u05dc\u05d5\u05d8 \u05ea\u05e2\u05d5\u05d3\u05d5\u05ea \u05d4\u05d7\u05d6\u05e8 \u05d1\u05ea\u05d0\u05e8\u05d9\u05da \u05d6\u05d4",
                    dialog -> finish());
            return;
        }
        isOpenDoc = false;
        mRefundCertificateEntity = null;
        search_view.setVisibility(View.VISIBLE);
        mRefundCertificateNewSupListFragment = new RefundCertificateSupListFragment();
        replaceFragment(mRefundCertificateNewSupListFragment);
        setSupplierSearcher();

    }

    /**
     * The search view is hidden because this list offers its own choices of an existing or a new
     * document.
     */
    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        mRefundCertificateNewListFragment = new RefundCertificateListFragment();
        mRefundCertificateNewListFragment.setDocsList(mOpenDocs);
        replaceFragment(mRefundCertificateNewListFragment);
    }

    /**
     * After confirmation, resetItems drops the cached rows so getItems reads the current ones; the
     * rows are deleted before the document, and the user then sees the remaining list or a new
     * document.
     */
    @Override
    public void onLongClickListener(RefundCertificateEntity refundCertificateEntity) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, which) -> {
            if (which) {
                refundCertificateEntity.resetItems();
                mRefundCertificateItemDataSource.deleteInTx(refundCertificateEntity.getItems());
                mRefundCertificateDataSource.delete(refundCertificateEntity);
                if (storedDocsExist())
                    openExistingDocsList();
                else
                    startNewDoc();
            }
        });
    }

    @Override
    public void onExistingDocSelected(RefundCertificateEntity refundCertificateEntity) {
        // The same month guard as startNewDoc, but the dialog has no listener, so the activity
        // stays on the stored list.
        if (!checkIfCanCreateDoc()) {
            MessageDialog.showDialog(this,
                    "\u05dc\u05d0 \u05e0\u05d9\u05ea\u05df \u05dc\u05e7\u05dc\u05d5\u05d8 \u05ea\u05e2\u05d5\u05d3\u05d5\u05ea \u05d4\u05d7\u05d6\u05e8 \u05d1\u05ea\u05d0\u05e8\u05d9\u05da \u05d6\u05d4",
                    null);
            return;
        }
        isOpenDoc = true;
        this.mRefundCertificateEntity = refundCertificateEntity;
        // Copies the stored reference, car number and driver name so the reference fragment built
        // below shows them again.
        mReferenceNumber = refundCertificateEntity.getReference();
        mCarNum = mRefundCertificateEntity.getCarNum();
        mDriverName = mRefundCertificateEntity.getDriverName();
        // A missing document cause is only logged, and mDocRefundCause keeps its previous value.
        try {
            mDocRefundCause = RefundCauseDataSource.getInstance().findByC(String.valueOf(mRefundCertificateEntity.getDocCauseC())).get(0);
        } catch (Exception err) {
            err.printStackTrace();
        }
        // A document whose supplier can't be found stops here with an alert and is not opened.
        try {
            mSelectedSupplier = SupplierDataSource.getInstance().findByC(String.valueOf(mRefundCertificateEntity.getSupplierC())).get(0);
        } catch (Exception err) {
            err.printStackTrace();
            Utils.showAlert(this, R.string.supplier_not_found);
            return;
        }
        // Reloads the rows from storage so mSelectedItems starts from what was last saved for this
        // document.
        mRefundCertificateEntity.resetItems();
        List<RefundCertificateItemEntity> docItems = mRefundCertificateEntity.getItems();
        mAvailableItems = new ArrayList<>();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.clear();
        mSelectedItems.addAll(docItems);

        // The reference fragment is prepared but not shown; the user goes straight to item
        // selection and reaches it through Back.
        mRefundCertificateNewReferenceFragment = new RefundCertificateReferenceFragment();
        mRefundCertificateNewReferenceFragment.setSupplier(mSelectedSupplier);
        mRefundCertificateNewReferenceFragment.setDocCause(mDocRefundCause);
        mRefundCertificateNewReferenceFragment.setCarNum(mCarNum);
        mRefundCertificateNewReferenceFragment.setDriverName(mDriverName);
        // The internal cause is found by the stored DocCauseInternalC; when none matches,
        // mCauseInternal keeps whatever value it had.
        List<EDICauseEntity> internalCauses = EDICauseDataSource.getInstance().findByCauseKod(String.valueOf(mRefundCertificateEntity.getDocCauseInternalC()));
        if (internalCauses != null && internalCauses.size() > 0) {
            mCauseInternal = internalCauses.get(0);
        }
        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    @Override
    public void onSupListFragmentInteraction(SupplierEntity supplier) {
        // A newly chosen supplier always starts with no selected rows.
        mSelectedItems.clear();
        // After the supplier's SupplierDateStopHechzer has passed, RadioHechzerBy 0, or 1 with
        // both return lists empty, blocks the supplier and the reference screen is never shown.
        if (Utils.dateMMDDIsOver(supplier.getSupplierDateStopHechzer())) {
            if (supplier.getRadioHechzerBy() == 0 || (supplier.getRadioHechzerBy() == 1 && (supplier.getListReturnType1().trim().equals("") && supplier.getListReturnType2().trim().equals("")))) {
                mAvailableSuppliers.clear();
                Utils.showAlert(this, R.string.supplier_is_blocked_to_refund);
                return;
            }
        }
        // The LkC list is set first so that the supplier's ListReturnType2 below can override it
        // when the stop date has passed and RadioHechzerBy is 1.
        if (BITAN.equals(UniRequest.LkC) || BITAN_TEST.equals(UniRequest.LkC)) {
            refundCauseItemAlowed = "11,12,15,21,25,41";
        }
        if (Utils.dateMMDDIsOver(supplier.getSupplierDateStopHechzer())) {
            if (supplier.getRadioHechzerBy() == 1) {
                refundCauseItemAlowed = supplier.getListReturnType2().trim();
            }
        }
        this.mSelectedSupplier = supplier;
        this.mRefundCertificateNewReferenceFragment = new RefundCertificateReferenceFragment();
        this.mRefundCertificateNewReferenceFragment.setSupplier(mSelectedSupplier);
        replaceFragment(mRefundCertificateNewReferenceFragment);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> checkReference());
    }

    /**
     * A zero reference is refused only when Mesofion_271_Ref is "1"; otherwise it goes on to
     * createNewCertificate without a server check.
     */
    public void checkReference() {
        if (Long.valueOf(mRefundCertificateNewReferenceFragment.getRefNumber()) == 0) {
            if (Cache.getInstance().getMesofion_271_Ref().equals("1")) {
                mRefundCertificateNewReferenceFragment.showRefNumberError();
                return;
            }
        }
        // The server check runs when the fragment holds a positive reference, or when no document
        // exists yet and mReferenceNumber is positive; in both cases the number sent is the
        // fragment's.
        if ((mRefundCertificateEntity == null && mReferenceNumber > 0) || mRefundCertificateNewReferenceFragment.getRefNumber() > 0) {
            getNetworkManager().checkRef(DocTypeNumber.REFUND_CERTIFICATE, mSelectedSupplier.getStrC(), String.valueOf(mRefundCertificateNewReferenceFragment.getRefNumber()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // optInt returns 0 when "Result" is missing, so only an explicit 1
                            // marks the reference as already used for this supplier and branch.
                            if (Integer.valueOf(result.optInt("Result", 0)) == 1) {
                                Utils.showAlert(RefundCertificateActivity.this, R.string.customer_ref_in_used);
                                mRefundCertificateNewReferenceFragment.requestFocusRefNumber();
                            } else
                                createNewCertificate();
                        }

                        @Override
                        public void onError(Throwable t, String error) {
                            // A failed request is treated like a free reference, so the document
                            // can still be created while the server can't be reached.
                            createNewCertificate();
                        }
                    });
        } else
            createNewCertificate();
    }

    /**
     * Builds the entity only on the first pass, then copies every reference-screen field onto it
     * before validating. A failed check returns early with the fields set in memory, and nothing
     * is saved until insertOrReplace at the end.
     */
    public void createNewCertificate() {
        if (mRefundCertificateEntity == null) {
            Date date = new Date();
            // The reference given to the constructor is overwritten two lines down with the
            // fragment's value.
            this.mRefundCertificateEntity = new RefundCertificateEntity(mReferenceNumber, Long.parseLong(Cache.getInstance().getBranch().getC()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                    mSelectedSupplier, Utils.generateLocalDoc(), Utils.generateGUID(), mSelectedSupplier.getAczDis(), dateTimeFormat.format(date));
        }

        mRefundCertificateEntity.setStoreC(ComaxPhoneApplication.getInstance().getFromBranch().getBranchC());
        this.mRefundCertificateEntity.setReference(this.mRefundCertificateNewReferenceFragment.getRefNumber());
        this.mRefundCertificateEntity.setCarNum(this.mRefundCertificateNewReferenceFragment.getCarNum());
        this.mRefundCertificateEntity.setDriverName(this.mRefundCertificateNewReferenceFragment.getDriverName());
        this.mRefundCertificateEntity.setDocCauseType(String.valueOf(this.mRefundCertificateNewReferenceFragment.getDocCauseType()));
        this.mRefundCertificateEntity.setRemarks(this.mRefundCertificateNewReferenceFragment.getRemarks());
        this.mRefundCertificateEntity.setSupplierC(this.mSelectedSupplier.getC());
        this.mRefundCertificateEntity.setSupplierCode(this.mSelectedSupplier.getKod());
        this.mRefundCertificateEntity.setSupplierName(this.mSelectedSupplier.getName());
        this.mCauseInternal = this.mRefundCertificateNewReferenceFragment.getDocCauseInternal();
        if (this.mCauseInternal != null) {
            this.mRefundCertificateEntity.setDocCauseInternalC(this.mCauseInternal.getKod());
        }
        this.mDocRefundCause = this.mRefundCertificateNewReferenceFragment.getDocCause();
        if (this.mDocRefundCause != null) {
            this.mRefundCertificateEntity.setDocCauseC(this.mDocRefundCause.getStrC());
            this.mRefundCertificateEntity.setDocCauseName(this.mDocRefundCause.getName());
        }

        // The car number is checked before the driver name, so only the first missing field is
        // reported.
        if (this.mRefundCertificateNewReferenceFragment.carParamsRequired == 1) {
            if (this.mRefundCertificateNewReferenceFragment.getCarNum().isEmpty()) {
                Utils.showAlert(this, R.string.please_enter_car_num);
                return;
            } else {
                if (this.mRefundCertificateNewReferenceFragment.getDriverName().isEmpty()) {
                    Utils.showAlert(this, R.string.please_enter_driver_name);
                    return;
                }
            }
        }

        // With returnTypeRequired 2, a cause type other than "0" and an internal cause are
        // required; a missing internal cause opens its picker instead of an alert. changeItemCause
        // is worked out before these checks.
        if (this.mRefundCertificateNewReferenceFragment.returnTypeRequired == 2) {
            if (!this.mSelectedSupplier.getRadioHechzerBy().equals(2))
                changeItemCause = !this.mRefundCertificateEntity.getDocCauseType().equals("1");
            if (this.mRefundCertificateEntity.getDocCauseType().equals("0")) {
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
        // With returnTypeRequired 1, a cause type is required, then a document cause unless the
        // type is "2"; each missing value opens its picker.
        if (this.mRefundCertificateNewReferenceFragment.returnTypeRequired == 1) {
            if (this.mRefundCertificateEntity.getDocCauseType().equals("0")) {
                mRefundCertificateNewReferenceFragment.showItemRefundCausesTypeDialog();
                return;
            }
            if (this.mRefundCertificateEntity.getDocCauseC().equals("") && !this.mRefundCertificateEntity.getDocCauseType().equals("2")) {
                mRefundCertificateNewReferenceFragment.showDocRefundCausesDialog();
                return;
            }
        }



        if (!Utils.workerCodeValid(this, mRefundCertificateNewReferenceFragment.getWorker()))
            return;

        WorkerEntity worker = mRefundCertificateNewReferenceFragment.getWorker();
        // When the fragment returns no worker, the logged-in UniRequest.UserC is stored as the
        // worker.
        this.mRefundCertificateEntity.setWorkerC(worker != null ? worker.getC() : UniRequest.UserC);
        // Saved before item selection so the id is set when showNewItemData builds rows linked to
        // this document.
        this.mRefundCertificateDataSource.insertOrReplace(mRefundCertificateEntity);
        showItemsSelectionFragment();
    }

    /**
     * Asks the item data source about deposit items, then refundPrefs SwDeposit decides: 1 tells
     * the user and adds deposit items when the dialog is dismissed, 2 asks first, and any other
     * value goes straight to submission. An error also goes to submission.
     */
    public void onItemSelectionFragmentNextClick() {

        waitDialog.show();
        mRefundCertificateItemDataSource.checkDepositItemInDoc(mRefundCertificateEntity, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                if (waitDialog.isShowing()) waitDialog.dismiss();
                int d = refundPrefs.getSwDeposit();
                switch (d) {
                    case 1:
                        ExceptionDialog.showExceptionDialog(RefundCertificateActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok,
                                (DialogInterface.OnDismissListener) dialog -> {
                                    addDepositItems();
                                });
                        break;
                    case 2:
                        YesNoDialog.showYesNoDialog(RefundCertificateActivity.this, R.string.add_deposit_items,
                                (dialog, which) -> {
                                    if (which) {
                                        addDepositItems();
                                    } else
                                        showSubmitFragment();
                                });
                        break;
                    default:
                        showSubmitFragment();
                        break;
                }
            }

            @Override
            public void onError(Throwable t, String error) {
                showSubmitFragment();
            }
        });
    }

    /**
     * After deposit rows are added, the rows are reloaded from storage and replace mSelectedItems,
     * so the submission totals include them; on error the user stays on the current screen with a
     * generic alert.
     */
    public void addDepositItems() {
        waitDialog.show();
        mRefundCertificateItemDataSource.addDepositItems(this,mRefundCertificateEntity, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                waitDialog.dismiss();
                mRefundCertificateEntity.resetItems();
                mSelectedItems.clear();
                mSelectedItems.addAll(mRefundCertificateEntity.getItems());
                showSubmitFragment();
            }

            @Override
            public void onError(Throwable t, String error) {
                waitDialog.dismiss();
                Utils.showAlert(RefundCertificateActivity.this, R.string.error);
            }
        });
    }

    /**
     * Needs at least one row. calcData(null) recomputes the totals with the stored document
     * discount and saves the document; a new submission fragment is built each time, and Next
     * submits through it.
     */
    public void showSubmitFragment() {
        if (waitDialog.isShowing())
            waitDialog.dismiss();
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            hideKeyboard(RefundCertificateActivity.this, getCurrentFocus());
            this.calcData(null);
            this.mSubmissionFragment = null;
            this.mSubmissionFragment = new RefundCertificateSubmissionFragment();
            this.mSubmissionFragment.setCertificateEntity(mRefundCertificateEntity);
            // "0" is sent when no internal cause is set.
            this.mSubmissionFragment.setDocIntarnalCause(this.mCauseInternal != null ? this.mCauseInternal.getKod() : "0");
            replaceFragment(mSubmissionFragment);
            setOnNextListener(v -> {
                mSubmissionFragment.onSubmitClicked();
            });
            search_view.setVisibility(View.GONE);

        } else
            Utils.showAlert(this, R.string.items_no_choose);
    }

    @Override
    public void calcData(Double newDocDiscount) {
        double discountDoc;
        // null means keep the discount already stored on the document; the price screen can pass a
        // new one.
        if (newDocDiscount == null) {
            discountDoc = mRefundCertificateEntity.getDiscountDoc();
        } else {
            discountDoc = newDocDiscount;
        }
        double beforeDiscount = 0.0D;
        for (RefundCertificateItemEntity item : mSelectedItems) {
            beforeDiscount += item.getBuyPrice() * item.getQuantity() * (100.0D - item.getDiscount()) / 100.0D;
        }
        double beforeVAT;
        // For SwDutyFreeVAT "1" the net equals the gross, so the tax computed below is 0.
        if (this.mSelectedSupplier.getSwDutyFreeVAT().equals("1")) {
            beforeVAT = beforeDiscount;
        } else {
            String field = RefundCertificateItemEntityDao.Properties.BuyPrice.columnName;
            // With SwVAT "0" the row prices count as net: the sum with factor 1.17 and "*" becomes
            // the gross, and the row sum becomes the net. Otherwise the row sum is the gross, and
            // the net comes from the sum with "/".
            if (this.mRefundCertificateEntity.getSwVAT().equals("0")) {
                double withVAT = Utils.certificateItemsPriceSum(field
                        , 1.17D
                        , "*"
                        , "REFUND_CERTIFICATE_ITEM_ENTITY"
                        , this.mRefundCertificateEntity.getId()
                ) / 100.0D;
                beforeVAT = beforeDiscount;
                beforeDiscount = withVAT;
            } else {
                beforeVAT = Utils.certificateItemsPriceSum(field
                        , 1.17D
                        , "/"
                        , "REFUND_CERTIFICATE_ITEM_ENTITY"
                        , this.mRefundCertificateEntity.getId()
                ) / 100.0D;
            }
        }

        double discountFactor = 100.0D - discountDoc;
        // The tax is the gross minus the net, scaled by the document discount.
        double VAT = (beforeDiscount - beforeVAT) * discountFactor / 100.0D;
        double afterDiscountBeforeVAT;
        double total;
        if (this.mRefundCertificateEntity.getSwVAT().equals("0")) {
            afterDiscountBeforeVAT = discountFactor * beforeVAT / 100.0D;
            total = afterDiscountBeforeVAT + VAT;
        } else {
            total = beforeDiscount * discountFactor / 100.0D;
            afterDiscountBeforeVAT = total - VAT;
        }

        // The entity's BeforeDiscount receives the net before the document discount, and BeforeVat
        // the net after it.
        mRefundCertificateEntity.setBeforeDiscount(beforeVAT);
        mRefundCertificateEntity.setBeforeVat(afterDiscountBeforeVAT);
        mRefundCertificateEntity.setDiscountDoc(discountDoc);
        mRefundCertificateEntity.setVat(VAT);
        mRefundCertificateEntity.setTotal(total);
        mRefundCertificateDataSource.insertOrReplace(mRefundCertificateEntity);
    }

    /**
     * A new selection fragment is built from mSelectedItems each time, and the search view goes
     * back to item search with a text keyboard.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new RefundCertificateItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(v -> onItemSelectionFragmentNextClick());
        replaceFragment(mItemSelectionFragment);
        search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        setOnNextButtonVisibility(View.VISIBLE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
      searchEditText.requestFocus();
    }

    @Override

    public void onItemSelectionListInteraction(final RefundCertificateItemEntity mCurrentRefundCertificateItem) {
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(mCurrentRefundCertificateItem);
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(mCurrentRefundCertificateItem);
                mRefundCertificateItemDataSource.delete(mCurrentRefundCertificateItem);
                mItemSelectionFragment.refreshList();
            }
        });
    }

    /**
     * The block check runs first because it may also set chooseRefundCuase and
     * refundCauseItemAlowed, which are passed to the fragment just below. On Next, the fragment's
     * new quantity replaces the row's quantity rather than adding to it.
     */
    public void showUpdateItemDataFragment(final RefundCertificateItemEntity currentlySelectedItem) {
        if (isItemBlockedToRefund(currentlySelectedItem.convertToItemEntity()))
            return;

        mItemDataFragment = new RefundCertificateItemDataFragment();
        mItemDataFragment.setChooseRefundCause(chooseRefundCuase);
        mItemDataFragment.setItemEntity(currentlySelectedItem
                , currentlySelectedItem.convertToItemEntity()
                , false, null, changeItemCause, mSelectedSupplier, refundCauseItemAlowed, this);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v ->
                checkSelectedItem(
                        currentlySelectedItem
                        , mItemDataFragment.getNewCmt()
                        , mItemDataFragment.getNewCmtAmr()
                )
        );
        search_view.setVisibility(View.GONE);
    }

    /**
     * An item already in the document, matched by Item_C against C, triggers a question; yes edits
     * that row with the quantities added, and no adds it as a separate row. Only the first
     * matching row is considered because of the return.
     */
    public void showItemDataFragment(final ItemEntity currentlySelectedItem) {
        if (isItemBlockedToRefund(currentlySelectedItem))
            return;
        mItemDataFragment = new RefundCertificateItemDataFragment();
        for (RefundCertificateItemEntity itm : mSelectedItems) {
            if (itm.getItem_C().equals(currentlySelectedItem.getC())) {
                YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, which) -> {
                    if (which) {
                        mItemDataFragment.setChooseRefundCause(chooseRefundCuase);
                        mItemDataFragment.setItemEntity(itm, currentlySelectedItem, true,
                                null,changeItemCause, mSelectedSupplier, refundCauseItemAlowed, this);
                        replaceFragment(mItemDataFragment);
                        setOnNextListener(
                                v -> checkSelectedItem(
                                        itm,
                                        itm.getQuantity() + mItemDataFragment.getNewCmt(),
                                        currentlySelectedItem.getAmaraCalculatedQty() + mItemDataFragment.getNewCmtAmr()
                                )
                        );
                        search_view.setVisibility(View.GONE);
                    } else {
                        showNewItemData(currentlySelectedItem);
                    }
                });
                return;
            }
        }

        // Clears the quantity and cause that may remain on the item from an earlier selection
        // before a new row is built from it.
        currentlySelectedItem.setProductCmt(0.0);
        currentlySelectedItem.setProductCause("");
        showNewItemData(currentlySelectedItem);
    }

    /**
     * Builds a new row linked to the current document's id; this is the only path that passes
     * mCauseInternal, and Next hands the fragment's row to addSelectedItem.
     */
    public void showNewItemData(final ItemEntity currentlySelectedItem) {
        setOnNextButtonVisibility(View.VISIBLE);
        RefundCertificateItemEntity mCurrentRefundCertificateItem = new RefundCertificateItemEntity(this.mRefundCertificateEntity.getId(), currentlySelectedItem);
        mItemDataFragment.setChooseRefundCause(chooseRefundCuase);
        mItemDataFragment.setItemEntity(mCurrentRefundCertificateItem, currentlySelectedItem,
                false, this.mCauseInternal, changeItemCause, mSelectedSupplier, refundCauseItemAlowed, this);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> addSelectedItem(this.mItemDataFragment.getNewItem()));
        search_view.setVisibility(View.GONE);
    }

    /**
     * The checks run in order: the amount must be above zero, the discount at most 100, a row
     * cause is required when SwMustReturnType_Doc is "3", and an expiration date is required when
     * both the prefs and the item have SwExpirationDate "1". Then check_ValidExpirationDate gives
     * 1 blocked, 3 too far, 2 ask, or 0 save.
     */
    public void checkSelectedItem(final RefundCertificateItemEntity mCurrentRefundCertificateItem, double amount, double addAmount) {
        if (amount <= 0.0D) {
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
        } else if (mItemDataFragment.getDiscount() > 100.0D) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else {
            if (refundPrefs.getSwMustReturnType_Doc().equals("3") && mCurrentRefundCertificateItem.getItemCauseC().equals("")) {
                Utils.showAlert(this, R.string.select_refund_cause);
                return;
            }
            if ((mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("")) && Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE).getSwExpirationDate().equals("1") && mCurrentRefundCertificateItem.convertToItemEntity().getSwExpirationDate().equals("1")) {
                Utils.showAlert(this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());
                return;
            }

            int ans = check_ValidExpirationDate();
            if (ans == 1) {
                {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;
                }
            } else if (ans == 3) {
                {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;
                }
            } else if (ans == 2) {
                YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, which) -> {
                    if (which)
                        updateSelectedItem(mCurrentRefundCertificateItem, amount, addAmount);
                });
            } else updateSelectedItem(mCurrentRefundCertificateItem, amount, addAmount);
        }
    }

    /**
     * Quantity comes from the caller, already summed when rows are merged; discount, price, date
     * and remark are read from the fragment. The row is already in mSelectedItems, so it is only
     * saved.
     */
    public void updateSelectedItem(final RefundCertificateItemEntity mCurrentRefundCertificateItem, double amount, double addAmount) {
        mCurrentRefundCertificateItem.setQuantity(amount);
        mCurrentRefundCertificateItem.setDiscount(this.mItemDataFragment.getDiscount());
        mCurrentRefundCertificateItem.setBuyPrice(this.mItemDataFragment.getBuyPrice());
        mCurrentRefundCertificateItem.setExpirationDate(mItemDataFragment.getDate());
        mCurrentRefundCertificateItem.setRemark(this.mItemDataFragment.getRemark());

        this.mRefundCertificateItemDataSource.insertOrReplace(mCurrentRefundCertificateItem);
        showItemsSelectionFragment();
    }

    /**
     * A null row is ignored. A row cause is required when SwMustReturnType_Doc is "2" or "3", a
     * wider rule than in checkSelectedItem, which requires it only for "3". The expiration
     * outcomes are the same, and an accepted row is added to memory and storage.
     */
    public void addSelectedItem(RefundCertificateItemEntity mCurrentRefundCertificateItem) {
        if (mCurrentRefundCertificateItem != null) {
            boolean b = refundPrefs.getSwMustReturnType_Doc().equals("3") || refundPrefs.getSwMustReturnType_Doc().equals("2");
            if (b) {
                if (mCurrentRefundCertificateItem.getItemCauseC().equals("")) {
                    Utils.showAlert(this, R.string.select_refund_cause);
                    return;
                }
            }
            if (mCurrentRefundCertificateItem.getQuantity() == 0.0) {
                Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
            } else if (mCurrentRefundCertificateItem.getDiscount() > 100.0D) {
                Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
            } else {
                int ans = check_ValidExpirationDate();
                if (ans == 1) {
                    //date is blocked
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;
                } else if (ans == 3) {
                    //meever tokef
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;
                } else if (ans == 2) {
                    //short tokef
                    YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (dialog, which) -> {
                        if (which) {
                            mSelectedItems.add(mCurrentRefundCertificateItem);
                            mRefundCertificateItemDataSource.insertOrReplace(mCurrentRefundCertificateItem);
                            showItemsSelectionFragment();
                        }
                    });
                } else {
                    mSelectedItems.add(mCurrentRefundCertificateItem);
                    mRefundCertificateItemDataSource.insertOrReplace(mCurrentRefundCertificateItem);
                    showItemsSelectionFragment();
                }
            }
        }
    }

    /**
     * Returns true when the item may not be refunded. For RadioHechzerBy 2, block rows are checked
     * from most to least specific (item, sub group, group, department), and the first one found
     * decides without checking the rest. Every supplier is then checked against the supplier-item
     * refund block table.
     */
    private Boolean isItemBlockedToRefund(ItemEntity item) {
        boolean isBlocked_SupplierToRefund;
        chooseRefundCuase = false;
        if (mSelectedSupplier.getRadioHechzerBy() == 2) {
            if (mRefundCertificateEntity.getDocCauseType() != null && !mRefundCertificateEntity.getDocCauseType().equals(""))
                mCauseType = Integer.parseInt(mRefundCertificateEntity.getDocCauseType());
            else
                mCauseType = 0;
            SupplierItemBlockedEntity block_supplier = SupplierItemBlockedDataSource.getInstance().findBySupplierItem(mSelectedSupplier.getC(), item.getC());
            if (block_supplier != null) {
                // A row allows the item when its RefundCauseType equals mCauseType + 1 or 4; for
                // example, document cause type "1" gives 1, so rows with type 2 or 4 allow it. A
                // blank cause list on the row falls back to getCauseByType.
                if (block_supplier.getRefundCauseType().equals((mCauseType + 1)) || block_supplier.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = block_supplier.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }

            }

            SupplierItemSubGroupBlockedEntity block_subGroup = SupplierItemSubGroupBlockedDataSource.getInstance().findBySupplierItemSubGroup(mSelectedSupplier.getC(), item.getSubGroup());
            if (block_subGroup != null) {
                if (block_subGroup.getRefundCauseType().equals((mCauseType + 1)) || block_subGroup.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = block_subGroup.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }
            }

            SupplierItemGroupBlockedEntity block_group = SupplierItemGroupBlockedDataSource.getInstance().findBySupplierItemGroup(mSelectedSupplier.getC(), item.getGroup());
            if (block_group != null) {
                if (block_group.getRefundCauseType().equals((mCauseType + 1)) || block_group.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = block_group.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }
            }

            SupplierItemDepBlockedEntity block_dep = SupplierItemDepBlockedDataSource.getInstance().findBySupplierAndItemDep(mSelectedSupplier.getC(), item.getDepartment());
            if (block_dep != null) {
                if (block_dep.getRefundCauseType().equals((mCauseType + 1)) || block_dep.getRefundCauseType().equals(4)) {
                    refundCauseItemAlowed = block_dep.getRefundCauseList();
                    if (refundCauseItemAlowed.trim().equals(""))
                        refundCauseItemAlowed = getCauseByType();
                    chooseRefundCuase = true;
                    return false;
                } else {
                    Utils.showAlert(this, R.string.item_is_blocked_to_refund_cause_type);
                    return true;
                }
            }

            // Called for its side effect of setting refundCauseItemAlowed; the returned value is
            // not used.
            if (BITAN.equals(UniRequest.LkC) || BITAN_TEST.equals(UniRequest.LkC)) {
                getCauseByType();
            }
        }

        isBlocked_SupplierToRefund = SupplierItemBlockedToRefundDataSource.getInstance().isSupplierItemBlockedToRefund(mSelectedSupplier.getC(), item.getC());
        if (isBlocked_SupplierToRefund) {
            Utils.showAlert(this, R.string.item_supplier_is_blocked_to_refund);
            return true;
        }
        return false;
    }

    /**
     * mCauseType 1 selects the first list and any other value the second; the field is set and
     * returned.
     */
    private String getCauseByType() {
        if (mCauseType == 1)
            refundCauseItemAlowed = "13,16,20,21,22,25,41";
        else
            refundCauseItemAlowed = "11,12,15,21,25,41";
        return refundCauseItemAlowed;
    }

    /**
     * Called from finish so the lists don't hold entities after the activity closes.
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
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * mRefundCertificateEntity is static and is not cleared here; the next onCreate clears it
     * through storedDocsExist.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }


    /**
     * Next on the price screen stores the chosen document discount and saves; showSubmitFragment
     * then calls calcData(null), which reads that saved discount.
     */
    @Override
    public void onShowPricesClick() {
        mShowPricesFragment = new RefundCertificateShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems,mRefundCertificateEntity.getDiscountDoc(),mRefundCertificateEntity);
        mShowPricesFragment.setListener(this);
        setOnNextListener(v->{
            mRefundCertificateEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mRefundCertificateDataSource.insertOrReplace(mRefundCertificateEntity);
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }

    /**
     * Lets fragments run whatever Next action the current step installed.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Changes the entity in memory only; it is written on the next insertOrReplace, such as the
     * one in calcData.
     */
    @Override
    public void setParamSwVAT(String swVAT) {
        mRefundCertificateEntity.setSwVAT(swVAT);
    }

    /**
     * Checks run in order: archived items are refused unless SwNotChk_PrtHasum is "1", items whose
     * Nosaf is blocked in Cache are refused, and then DiversityItem decides whether the item data
     * screen opens.
     */
    @Override
    public void onItemSelected(ItemEntity itemEntity) {
        if (!refundPrefs.getSwNotChk_PrtHasum().equals("1")) {
            if (itemEntity.isProductArchived()) {
                Utils.showAlert(this, R.string.item_blocked_is_in_archive);
                return;
            }
        }
        if (Cache.getInstance().isPrtNosafIsBlocked(itemEntity.getNosaf())) {
            Utils.showAlert(this, R.string.item_is_blocked_to_refund, itemEntity.getNosafName().toString());
            return;
        }

        if (DiversityItem(itemEntity)) {
            showItemDataFragment(itemEntity);
        }
    }

    /**
     * Returns 0 when either date is empty or the expiration field is hidden. diffDays runs from
     * the document date to the item date as passed, and a negative value counts as blocked.
     * Example with block 30, alert 60 and inventory 365 days: 10 gives 1, 45 gives 2, 100 gives 0,
     * 400 gives 3.
     */
    public int check_ValidExpirationDate() {
        if (   mRefundCertificateEntity.getDate().equals("") ||
                mItemDataFragment.getDate().equals(""))
            return 0;

        long diffDays = Utils.DiffrenceBetween2Dates(mRefundCertificateEntity.getDate(), mItemDataFragment.getDate());

        if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE && diffDays >= 0) {

            long blockDays = Long.valueOf(mItemDataFragment.mItemEntity.getBlock_days());
            if (diffDays < blockDays)
                return 1; //date is Block
            else {
                long alertDays = Long.valueOf(mItemDataFragment.mItemEntity.getAlret_days());
                if (diffDays < alertDays) {
                    return 2; //date is Short
                } else {
                    long invDays = Long.valueOf(mItemDataFragment.mItemEntity.getInventory_days());
                    if (diffDays > invDays)
                        return 3; //meever tokef
                }
            }
        } else if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE && diffDays < 0) {
            return 1; //date is Block
        }
        return 0; //date is OK
    }
}
