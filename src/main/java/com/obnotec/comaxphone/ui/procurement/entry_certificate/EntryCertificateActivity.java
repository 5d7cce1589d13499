/*
 * Runs one entry-certificate document from start to submission by swapping fragments in a single
 * frame: supplier search, reference and store entry, item search and line editing, totals,
 * optional car details, image upload and the final network submit. The document, supplier, store
 * and line list live in fields that every step reads, and the document is a static field, so it
 * outlives any one instance of the activity. One SearchView is rebound between supplier search and
 * item search, and the toolbar's next button gets a new listener at each step. onBackPressed works
 * out the current step only from which fragment is visible. A document must exist and be saved
 * before item lines can be added, because new lines are built from its id.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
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
import com.obnotec.comaxphone.database.datasource.StoreSupplierBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntityDao;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarActivity;
import com.obnotec.comaxphone.ui.common.dialog.AddNewRowYesCancelDialog;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.ui.procurement.EDI.EDIActivity;
import com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders.OpenOrdersEntryCertificateActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the callback interface of each step's fragment, so every fragment reports its result
 * here and this class decides which step comes next.
 */
public class EntryCertificateActivity extends BaseActivity implements EntryCertificateStoreSelectorFragment.OnSelectorItemInteractionListener,
        EntryCertificateSupListFragment.OnSupListFragmentInteractionListener,
        EntryCertificateItemSelectionFragment.OnItemSelectionListInteractionListener,
        EntryCertificateListFragment.IStoredDocsInteractionListener,
        EntryCertificateItemDataFragment.IEntryCertificateNewItemDataFragmentInteraction,
        EntryCertificateSubmissionFragment.OnSubmissionInteractionListener,
        IHostToolbarActivity,
        EntryCertificateCarDetailsFragment.IEntryCarDetailsFragmentInteraction,
        ItemListFragment.IItemListAdapterListener,
        EntryCertificateReferenceFragment.IEntryCertificateNewFirstFragmentInteraction,
        EntryCertificateShowPricesFragment.OnShowPricesInteractionListener {
    private FragmentManager mFragmentManager;
    private EntryCertificateListFragment mEntryCertificateNewListFragment;
    private EntryCertificateSupListFragment mEntryCertificateNewSupListFragment;
    private EntryCertificateCarDetailsFragment mCarDetailsFragment;
    private EntryCertificateReferenceFragment mEntryCertificateNewReferenceFragment;
    /**
     * Copied from the reference fragment in createNewCertificate and handed to each new submission
     * fragment. It stays 0 on the reopen path until createNewCertificate runs.
     */
    private double mReview_number = 0;
    private EntryCertificateSubmissionFragment mSubmissionFragment;
    private EntryCertificateShowPricesFragment mShowPricesFragment;
    private EntryCertificateItemDataFragment mItemDataFragment;
    private EntryCertificateItemSelectionFragment mItemSelectionFragment;
    private ItemListFragment mItemListFragment;
    /**
     * Compared with the current store's type in onSupListFragmentInteraction. Stores of any other
     * type reject suppliers whose SwSupplyMarlog is 1.
     */
    private Long MaralogTypeStore = 14L;
    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;
    private SupplierEntity mSelectedSupplier;
    /**
     * Holds the document being edited, shared by every step. startNewDoc sets it to null so that
     * createNewCertificate builds a fresh one, and onExistingDocSelected points it at a stored
     * one.
     */
    protected static EntryCertificateEntity sSelectedOpenDoc;
    /**
     * Filled as a side effect of storedDocsExist and read by openExistingDocsList, so the two must
     * be called in that order.
     */
    private List<EntryCertificateEntity> mOpenDocs = null;
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Lines of the current document. The same instance is handed to every new item selection
     * fragment, so it is cleared and refilled in place rather than replaced wherever that fragment
     * may still hold it.
     */
    private ArrayList<EntryCertificateItemEntity> mSelectedItems = new ArrayList<>();
    private EntryCertificateDataSource mEntryCertificateDataSource;
    private EntryCertificateItemDataSource mEntryCertificateItemDataSource;
    /**
     * Created eagerly, but findItem creates them again if they are null before searching.
     */
    private DiversityDataSource diversitySource = new DiversityDataSource();
    private ItemDataSource itemSource = new ItemDataSource();
    private StoreSupplierItemBlockedDataSource storeSupplierItemBlockedDataSource;
    /**
     * Shared by the deposit check, the image chain and the submit. showSubmitFragment and several
     * error paths dismiss it only if it is showing.
     */
    WaitDialog waitDialog;
    /**
     * Taken from the reference fragment in createNewCertificate and passed on only to the
     * show-prices fragment.
     */
    private boolean priceWithVat = false;
    /**
     * Entry-certificate preferences from Cache. findItem, DiversityItem and
     * onItemSelectionFragmentNextClick branch on their switches.
     */
    private DocPrefsEntity entryPrefs;
    private SearchView search_view;
    /**
     * The text field inside the SearchView. It is held directly so its input type, key listener
     * and focus can be changed.
     */
    private EditText searchEditText;
    private EntryCertificateStoreSelectorFragment storeSelectorFragment = null;
    private StoreEntity mSelectedStore = null;
    private StoreDataSource storeDataSource;
    /**
     * Static factory for starting this screen. Inside submit, the call to getIntent() with no
     * arguments uses Activity's own method instead, which returns the intent that started this
     * instance.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, EntryCertificateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_certificate_new);
        // Must be set before the first replaceFragment call, which startNewDoc or
        // openExistingDocsList make below.
        mFragmentManager = getSupportFragmentManager();
        // Binds the toolbar views before anything sets the title or the button visibility.
        initialToolBarSetup();
        mEntryCertificateDataSource = EntryCertificateDataSource.getInstance();
        mEntryCertificateItemDataSource = EntryCertificateItemDataSource.getInstance();
        storeSupplierItemBlockedDataSource = StoreSupplierItemBlockedDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        // Must be found before startNewDoc or openExistingDocsList, since both change its
        // visibility.
        search_view = findViewById(R.id.search_view);
        // When open documents are stored, the user picks between the stored list (yes) and a new
        // document (no). Otherwise a new document starts at once.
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
        // Finds the SearchView's inner text field by the framework identifier name, so this screen
        // can control its keyboard type directly.
        int id = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        // Each tap swaps the keyboard between text and number. Switching to number while
        // Mesofon_SwPrtHalufi is 1 also limits keys to digits and the minus sign.
        searchEditText.setOnClickListener((View v) -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(Cache.getInstance().getMesofon_SwPrtHalufi()==1){
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
        // Read after the first screen is placed. Every step that reads entryPrefs runs from user
        // input, which happens only after onCreate returns.
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
    }

    /**
     * Puts focus and the cursor back in the search field each time the fragments resume.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is open hides
     * it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }
    /**
     * Must run before any of the toolbar setters below, since they dereference the fields assigned
     * here.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }
    /**
     * Starts with next hidden and bound to a no-op listener, and cancel routed through
     * onBackPressed. Later steps rebind next themselves.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.entry_certificate);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        setOnCancelListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    @Override
    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    /**
     * This and the four overrides after it are left empty, so calls to them from fragments have no
     * effect on this screen.
     */
    @Override
    public void showKeyboard(View editText) {

    }

    @Override
    public void toggleKeyboard(View view) {

    }

    @Override
    public void setCancelBtnBackgroundResource(@DrawableRes int resId) {

    }

    @Override
    public void setNextBtnBackgroundResource(@DrawableRes int resId) {

    }

    @Override
    public void setToolbarTitleTypeface(Typeface typeface, int style) {

    }

    @Override
    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Runs the supplier lookup for the submitted text, then shows the results in a new supplier
     * list fragment. No match shows an alert. Exactly one match goes straight to
     * onSupListFragmentInteraction as if it had been tapped. The query is then cleared, and
     * returning true marks the submit as handled.
     */
    public boolean supplierSearcher(String newText) {
        hideKeyboard(this,getCurrentFocus());
        // Empties the old list before the field takes the new result list.
        mAvailableSuppliers.clear();
        mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(newText, 0);
        mEntryCertificateNewSupListFragment = new EntryCertificateSupListFragment();
        mEntryCertificateNewSupListFragment.setValues(mAvailableSuppliers);
        replaceFragment(mEntryCertificateNewSupListFragment);
        if (mAvailableSuppliers.isEmpty())
            Utils.showAlert(this, R.string.supplier_not_found);
        // A unique match skips the list tap but still passes through all of the supplier checks in
        // onSupListFragmentInteraction.
        if (mAvailableSuppliers.size() == 1) {
            SupplierEntity supplier = mAvailableSuppliers.get(0);
            onSupListFragmentInteraction(supplier);

        }
        // Clearing with submit false stops the empty query from firing another search.
        search_view.setQuery("", false);

        return true;
    }

    /**
     * Only submitting the query searches. Text changes return false, so typing alone does nothing.
     */
    public void setSupplierSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return supplierSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * Hides the keyboard, hands the text to findItem and clears the query. findItem's results
     * arrive in a callback, after this has already returned true.
     */
    public boolean itemSearcher(String newText) {
        hideKeyboard(this,getCurrentFocus());
        findItem(newText);
        search_view.setQuery("", false);

        return true;
    }

    /**
     * The 20 ms delay lets focus and keyboard hiding run after the caller has finished its other
     * view changes in the same pass. The query listener is then switched from supplier search to
     * item search.
     */
    public void setItemSearcher() {
        new Handler().postDelayed(()-> {
            searchEditText.requestFocus();
            hideKeyboard(this,getCurrentFocus());
        },20L);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return itemSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * Works out the current step by testing fragment visibility in a fixed order, and the first
     * visible match wins. Each branch rebuilds the previous step's toolbar state, because the
     * listeners were overwritten when moving forward.
     */
    @Override
    public void onBackPressed() {
        if (mEntryCertificateNewListFragment != null && mEntryCertificateNewListFragment.isVisible()) {
            finish();
        } else if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            showSubmitFragment();
        } else if (mEntryCertificateNewSupListFragment != null && mEntryCertificateNewSupListFragment.isVisible()) {
            finish();
        } else if (mEntryCertificateNewReferenceFragment != null && mEntryCertificateNewReferenceFragment.isVisible()) {
            if (mEntryCertificateNewListFragment != null) {
                replaceFragment(mEntryCertificateNewListFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.GONE);
            } else {
                YesNoDialog.showYesNoDialog(this, R.string.exit_from_doc, R.string.o_k, R.string.cancel, (dialog, which) -> {
                    if (which) {
                        finish();
                    }
                });
            }
        } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            if (mEntryCertificateNewReferenceFragment != null) {
                mEntryCertificateNewReferenceFragment.setDate(sSelectedOpenDoc.getDate());
                replaceFragment(mEntryCertificateNewReferenceFragment);
                search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> checkReference());
            } else {
                finish();
            }
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible() ||
                mItemListFragment != null && mItemListFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                search_view.setVisibility(View.VISIBLE);
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();

            } else {
                finish();
            }
        } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {

            if (mItemSelectionFragment != null) {
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setItemSearcher();
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchEditText.requestFocus();

                replaceFragment(mItemSelectionFragment);
            } else {
                finish();
            }
        } else if (mCarDetailsFragment != null && mCarDetailsFragment.isVisible()) {
            replaceFragment(mSubmissionFragment);
            setOnNextListener(t -> mSubmissionFragment.onSubmitClicked());
        } else if (storeSelectorFragment != null && storeSelectorFragment.isVisible()) {
            replaceFragment(mEntryCertificateNewReferenceFragment);
            setToolbarTitle(R.string.entry_certificate);
            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(v -> checkReference());
        }

        // Runs after every branch, including when no branch matched.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Any exception is caught and ignored. For example, getCurrentFocus can return null, and the
     * NullPointerException from v.getWindowToken() is then swallowed instead of crashing.
     */
    public static void hideKeyboard(Context c, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.setFocusable(true);
            v.isFocused();
        } catch (Exception e) {

        }
    }

    /**
     * First item search pass. It runs a bulk lookup on the entered text, filtered by supplier only
     * under some preferences. No result falls through to findItemThirdIteration, one result goes
     * to onItemSelected, and several are shown in an item list fragment for the user to pick from.
     */
    public void findItem(final String mMakat) {
        if (diversitySource == null) diversitySource = new DiversityDataSource();
        if (itemSource == null) itemSource = new ItemDataSource();

        mAvailableItems.clear();

        Long mSupplierC = 0L;
        // Filters by the selected supplier only when SwFromGivun is neither "0" nor "1". For
        // example, "2" passes the supplier's C, while "0" or "1" pass 0L.
        if (!entryPrefs.getSwFromGivun().equals("0") && !entryPrefs.getSwFromGivun().equals("1")) {
            mSupplierC = mSelectedSupplier.getC();
        }
        itemSource.getItemsBulkEQ_All(0, mMakat, mSupplierC, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                // The results arrive asynchronously, so the list is emptied again before being
                // filled from this bulk.
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());
                if (mAvailableItems.isEmpty() || !(mAvailableItems.size() > 0)) {
                    findItemThirdIteration(mMakat);
                } else {
                    if (mAvailableItems.size() == 1) {
                        onItemSelected(mAvailableItems.get(0));
                    } else if (mAvailableItems.size() > 1) {
                        // The item list fragment is created once and reused, with new entities set
                        // on it for each search.
                        if (mItemListFragment == null) {
                            mItemListFragment = new ItemListFragment();
                        }
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                }
            }
        });
    }

    /**
     * Returns true if the item's product has diversity rows for the selected supplier. Otherwise
     * the result depends on SwFromGivun: "0" allows the item, "1" asks the user, and any other
     * value or missing preferences shows an alert and refuses.
     */
    private boolean DiversityItem(final ItemEntity _itemEntity) {
        List<SupplierDiversity> diversitySet = diversitySource.getDiversity(_itemEntity.getProductC(), mSelectedSupplier.getStrC());
        if (diversitySet.isEmpty() || !(diversitySet.size() > 0)) {
            // Checked before the switch, which would otherwise dereference a null preferences
            // object.
            if (entryPrefs == null) {
                Utils.showAlert(EntryCertificateActivity.this, R.string.msg_no_found_in_givun);
                return false;
            }
            switch (entryPrefs.getSwFromGivun()) {
                case "0": return true;
                case "1":
                // Returns false at once. The dialog's negative answer runs the caller's remaining
                // store checks itself before the item form opens.
                YesNoDialog.showYesNoDialog(this, R.string.msg_no_found_in_givun, R.string.back, R.string.next, (dialog, which) -> {
                    if(!which){
                        checkItemInStore(_itemEntity);
                    }
                });
                return false;

                default:
                Utils.showAlert(EntryCertificateActivity.this, R.string.msg_no_found_in_givun);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Fallback search. It finds diversity rows for the entered text, takes the item C from a row
     * whose supplier matches the selected supplier, loads that item's barcode, and searches again
     * by barcode without a supplier filter.
     */
    public void findItemThirdIteration(String mMakat) {
        //find item in diversity by makat
        SupplierDataSource supplierSource = SupplierDataSource.getInstance();
        DiversityDataSource diversityDataSource = DiversityDataSource.getInstance();
        ItemDataSource itemDataSource = ItemDataSource.getInstance();

        List<SupplierEntity> suppliersEntities = supplierSource.findByC(mSelectedSupplier.getStrC());
        List<SupplierDiversity> diversity = diversityDataSource.getDiversityByMakat(mMakat);
        // Stays empty when no row matches, which leads to the not-found alert below.
        String strGetItemC = "";
        if (diversity != null && !diversity.isEmpty()) {
            for (SupplierEntity supplierEntity : suppliersEntities) {
                for (SupplierDiversity supplierDiversity : diversity) {
                    // The loops do not break, so when several rows match, the last one checked
                    // sets the item C.
                    if (supplierEntity.getStrC().equals(supplierDiversity.getSupplier())) {
                        strGetItemC = supplierDiversity.getItemC();
                    }
                }
            }
        }
        String strGetItemBarcode = "";
        // An empty lookup result makes get(0) throw. The exception is printed and the barcode
        // stays empty.
        try {
            List<ItemEntity> ItemEntities = itemDataSource.findByC(strGetItemC);
            strGetItemBarcode = ItemEntities.get(0).getItemBarcode();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (strGetItemBarcode.trim().equals("")) {
            Utils.showAlert(EntryCertificateActivity.this, R.string.item_not_exist_or_no_in_diversity);
        } else {
            // Handles results as findItem does, except that an empty result ends with
            // item_not_exist instead of searching further.
            itemSource.getItemsBulkEQ_All(0, strGetItemBarcode, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(bulk.getEntities());
                    if (mAvailableItems.isEmpty() || !(mAvailableItems.size() > 0)) {
                        Utils.showAlert(EntryCertificateActivity.this, R.string.item_not_exist);
                    } else {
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
                    }
                }
            });
        }
    }

    /**
     * commitAllowingStateLoss lets network and dialog callbacks switch steps even after the state
     * has been saved. The cost is that such a change can be missing when the activity is restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Also refreshes mOpenDocs, which openExistingDocsList then displays.
     */
    private boolean storedDocsExist() {
        mOpenDocs = mEntryCertificateDataSource.findOpenDocs();

        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * Clearing the static document makes the next createNewCertificate build a new entity instead
     * of updating the previous one.
     */
    private void startNewDoc() {
        sSelectedOpenDoc = null;
        search_view.setVisibility(View.VISIBLE);
        mEntryCertificateNewSupListFragment = new EntryCertificateSupListFragment();
        replaceFragment(mEntryCertificateNewSupListFragment);
        setSupplierSearcher();
    }

    /**
     * Shows the documents loaded by the most recent storedDocsExist call.
     */
    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        mEntryCertificateNewListFragment = new EntryCertificateListFragment();
        mEntryCertificateNewListFragment.setDocsList(mOpenDocs);
        replaceFragment(mEntryCertificateNewListFragment);
    }

    /**
     * The cast holds because openStoreSelector fills the selector only with StoreEntity objects.
     * The reference step comes back with next bound to checkReference, which now passes its store
     * check.
     */
    @Override
    public void onSelectorItemInteraction(ISelectorEntity item) {
        mSelectedStore = (StoreEntity) item;
        mEntryCertificateNewReferenceFragment.setFromStore((StoreEntity) item);
        replaceFragment(mEntryCertificateNewReferenceFragment);
        setToolbarTitle(R.string.entry_certificate);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> checkReference());

    }

    /**
     * Lists the stores of the cached branch, minus those that findByScan returns for "1".
     * removeAll matches them through StoreEntity.equals.
     */
    @Override
    public void openStoreSelector() {
        storeDataSource = StoreDataSource.getInstance();
        ArrayList<StoreEntity> storesList = storeDataSource.findByCompanyC(Cache.getInstance().getBranch().getC());

        storesList.removeAll(storeDataSource.findByScan(String.valueOf(1)));

        storeSelectorFragment = new EntryCertificateStoreSelectorFragment();

        storeSelectorFragment.setSelectionList(storesList);
        setOnNextButtonVisibility(View.GONE);
        setToolbarTitle(R.string.store_selection);
        replaceFragment(storeSelectorFragment);
    }

    /**
     * Reopens a stored document. A failed supplier lookup prints the exception, shows a message
     * and stops.
     */
    @Override
    public void onExistingDocSelected(EntryCertificateEntity entity) {
        sSelectedOpenDoc = entity;
        try {
            // Loads the supplier by the document's supplier C. An empty result throws at get(0)
            // and ends in the catch below.
            mSelectedSupplier = SupplierDataSource.getInstance().findByC(String.valueOf(entity.getSupplierC())).get(0);
        }catch (Exception e){
            e.printStackTrace();
            Utils.showAlert(this, R.string.supplier_not_found);
            return;
        }
        // Blocks reopening for a supplier whose SwDocType is 1, the same rule that applies when
        // choosing a new supplier.
        if (mSelectedSupplier.getSwDocType().equals(1)) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.supplier_is_blocked_to_270, R.string.empty);
            return;
        }
        // With Mesofon_270_ShowBegin "3" and a supplier that isSupplierStoreMust216 for the
        // document's store, control passes to the open orders activity with this certificate's id,
        // and this screen finishes.
        if (Cache.getInstance().getMesofon_270_ShowBegin().equals("3") && mSelectedSupplier.isSupplierStoreMust216(entity.getStoreC())) {
            Intent intent = new Intent(this, OpenOrdersEntryCertificateActivity.class);
            intent.putExtra("supplierC", mSelectedSupplier.getC());
            intent.putExtra("certificateId",entity.getId());
            startActivity(intent);
            finish();
        } else {
            // The document's lines are reset and read again, then copied into fresh lists, so no
            // lines from a previous document remain.
            sSelectedOpenDoc.resetItems();
            List<EntryCertificateItemEntity> itemsList = sSelectedOpenDoc.getItems();
            mAvailableItems = new ArrayList<>();
            mSelectedItems = new ArrayList<>();
            mSelectedItems.addAll(itemsList);
            mEntryCertificateNewReferenceFragment = new EntryCertificateReferenceFragment();
            mEntryCertificateNewReferenceFragment.setSupplier(mSelectedSupplier);
            mSelectedStore = StoreDataSource.getInstance().findByC(sSelectedOpenDoc.getStoreC()).get(0);
            // If the store's DateClose_BuyAnd470 has passed, a message is shown and the screen
            // closes when it is dismissed.
            if (Utils.dateIsOver(mSelectedStore.getDateClose_BuyAnd470())) {
                MessageDialog.showDialog(this, R.string.canot_create_doc_in_this_store, (message) -> finish());
                return;
            }

            // The reference fragment is prepared with supplier and store even though the flow
            // jumps straight to items, because going back from items shows it.
            mEntryCertificateNewReferenceFragment.setFromStore(mSelectedStore);
            setOnNextButtonVisibility(View.VISIBLE);
            showItemsSelectionFragment();
        }
    }

    /**
     * After confirmation, the document's lines are deleted in one transaction before the document
     * itself. The screen then shows the remaining stored documents or, if none remain, a new
     * document.
     */
    @Override
    public void onLongClickListener(EntryCertificateEntity entity) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, which) -> {
            if (which) {
                entity.resetItems();
                mEntryCertificateItemDataSource.deleteInTx(entity.getItems());
                mEntryCertificateDataSource.delete(entity);
                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });

    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    /**
     * Runs the supplier checks in order: store type against Marlog supply, stop date,
     * store-supplier block, SwDocType, and then an optional server check. The first failure shows
     * its message and stops, and only a supplier that passes reaches selectSupplier.
     */
    @Override
    public void onSupListFragmentInteraction(SupplierEntity supplierEntity) {

        // If the current store is not found locally, the store type check is skipped.
        int storeCount = StoreDataSource.getInstance().findByC(UniRequest.store.getC()).size();
        if (storeCount != 0) {
            StoreEntity store = StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0);
            if (!store.getStoreType().equals(MaralogTypeStore)) {
                if (supplierEntity.getSwSupplyMarlog().equals(1)) {
                    Utils.showAlert(this, R.string.supply_by_marlog);
                    return;
                }
            }
        }

        // The supplier is refused once its DateStopSaleBuy has passed, as Utils.dateMMDDIsOver
        // judges it.
        if (Utils.dateMMDDIsOver(supplierEntity.getDateStopSaleBuy())) {
            Utils.showAlert(this, R.string.supplier_is_blocked_to_buy);
            return;
        }

        if (StoreSupplierBlockedDataSource.getInstance().findByStoreSupplier(UniRequest.store.getC(), supplierEntity.getStrC()) != null) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.supplier_is_blocked_to_this_store, R.string.empty);
            return;
        }

        if (supplierEntity.getSwDocType().equals(1)) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.supplier_is_blocked_to_270, R.string.empty);
            return;
        }

        // When Mesofion_271_Ishur is "1", the server is asked about documents open for approval
        // for this supplier. A result of 0 proceeds, any other result asks the user first, and an
        // error shows server_error and selects nothing.
        if (Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
            final WaitDialog waitDialog = new WaitDialog(this);
            waitDialog.show();
            getNetworkManager().getOpenDocForApproval(supplierEntity.getStrC(), new IRequestResultListener<Integer>() {
                @Override
                public void onSuccess(Integer response) {
                    waitDialog.dismiss();
                    if (response == 0) {
                        selectSupplier(supplierEntity);
                    } else {
                        YesNoDialog.showYesNoDialog(EntryCertificateActivity.this, R.string.open_271_doc_for_approval, (dialog, confirm) -> {
                            if (confirm) selectSupplier(supplierEntity);
                        });
                    }
                }

                @Override
                public void onError(Throwable t, String errorMsg) {
                    waitDialog.dismiss();
                    Utils.showAlert(EntryCertificateActivity.this, R.string.server_error);

                }
            });
            // Returns here so that, in this mode, selectSupplier runs only from the server
            // callback.
            return;
        }
        selectSupplier(supplierEntity);

    }

    /**
     * Clears lines left from an earlier supplier, then either hands off to the open orders
     * activity (without a certificate id, unlike the reopen path) or opens the reference step with
     * next bound to checkReference.
     */
    public void selectSupplier(SupplierEntity supplierEntity) {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            mSelectedItems.clear();
        }
        mSelectedSupplier = supplierEntity;
        // Uses the session store from UniRequest here, whereas onExistingDocSelected tests the
        // document's own store.
        if (Cache.getInstance().getMesofon_270_ShowBegin().equals("3")
                && mSelectedSupplier.isSupplierStoreMust216(UniRequest.store.getC())) {
            Intent intent = new Intent(this, OpenOrdersEntryCertificateActivity.class);
            intent.putExtra("supplierC", mSelectedSupplier.getC());
            startActivity(intent);
            finish();
        } else {
            mEntryCertificateNewReferenceFragment = new EntryCertificateReferenceFragment();
            mEntryCertificateNewReferenceFragment.setSupplier(mSelectedSupplier);
            replaceFragment(mEntryCertificateNewReferenceFragment);
            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(v -> checkReference());
        }
    }

    /**
     * A reference of -1 shows the field error. A missing store opens the selector, which comes
     * back to this method through the rebound next button. Otherwise the server checks the
     * reference: Result 1 means it is in use, 2 offers the EDI screen, and anything else creates
     * the certificate.
     */
    public void checkReference() {
        if (mEntryCertificateNewReferenceFragment.getRefNumber() == -1) {
            mEntryCertificateNewReferenceFragment.showRefNumberError();
            return;
        }
        if (mEntryCertificateNewReferenceFragment.getFromStoreEntity() == null) {
            openStoreSelector();
            return;
        }
        getNetworkManager().checkRef(DocTypeNumber.ENTRY_CERTIFICATE, mSelectedSupplier.getStrC(),
                String.valueOf(mEntryCertificateNewReferenceFragment.getRefNumber()),String.valueOf(mEntryCertificateNewReferenceFragment.getFromStoreEntity().getC()), new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // optInt defaults to 0, so a response without Result is treated as free
                        // and creates the certificate.
                        Integer dialog = response.optInt("Result", 0);
                        if (dialog == 1) {
                            Utils.showAlert(EntryCertificateActivity.this, R.string.ref_in_used);
                            mEntryCertificateNewReferenceFragment.requestFocusRefNumber();
                        } else if (dialog == 2) {
                            YesNoDialog.showYesNoDialog(EntryCertificateActivity.this, R.string.move_to_edi, (d1, which) -> {
                                if (which) {
                                    goToEdiCertificatActivity();
                                } else {
                                    createNewCertificate();
                                }
                            });
                        } else {
                            createNewCertificate();
                        }
                    }

                    @Override
                    public void onError(Throwable t, String errorMsg) {
                        // A failed reference check still creates the certificate, so working
                        // without a network is not blocked here.
                        createNewCertificate();
                    }
                });
    }

    /**
     * Stops if the worker code is invalid. Otherwise it builds a document if none exists, copies
     * every reference field onto it (for reopened documents too), saves it and moves to item
     * selection.
     */
    private void createNewCertificate() {
        if (!Utils.workerCodeValid(this, mEntryCertificateNewReferenceFragment.getWorker())) {
            return;
        }
        if (sSelectedOpenDoc == null) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            String date = df.format(c.getTime());
            // The date given to the constructor is replaced a few lines below by the reference
            // fragment's date.
            sSelectedOpenDoc = new EntryCertificateEntity(Long.parseLong(Cache.getInstance().getBranch().getC()), mSelectedSupplier,
                    date, Utils.generateLocalDoc(), Utils.generateGUID(), mSelectedSupplier.getAczDis());
        }
        mSelectedStore = mEntryCertificateNewReferenceFragment.getFromStoreEntity();
        sSelectedOpenDoc.setStoreC(String.valueOf(mEntryCertificateNewReferenceFragment.getFromStoreEntity().getC()));
        sSelectedOpenDoc.setStoreName(String.valueOf(mEntryCertificateNewReferenceFragment.getFromStoreEntity().getName()));
        sSelectedOpenDoc.setStoreCode(String.valueOf(mEntryCertificateNewReferenceFragment.getFromStoreEntity().getCode()));
        sSelectedOpenDoc.setReference(mEntryCertificateNewReferenceFragment.getRefNumber());
        sSelectedOpenDoc.setDate(String.valueOf(mEntryCertificateNewReferenceFragment.getDate()));
        sSelectedOpenDoc.setTime(String.valueOf(mEntryCertificateNewReferenceFragment.getTime()));
        sSelectedOpenDoc.setSupplierC(mSelectedSupplier.getC());
        sSelectedOpenDoc.setSupplierCode(mSelectedSupplier.getKod());
        sSelectedOpenDoc.setSupplierName(mSelectedSupplier.getName());
        mReview_number = mEntryCertificateNewReferenceFragment.getReview_number();
        priceWithVat = mEntryCertificateNewReferenceFragment.getpriceWithVat();
        sSelectedOpenDoc.setRemarks(mEntryCertificateNewReferenceFragment.getRemarks());
        WorkerEntity selectedWorker = mEntryCertificateNewReferenceFragment.getWorker();
        // If the fragment has no worker selected, the session's UniRequest.UserC is used.
        sSelectedOpenDoc.setWorkerC(selectedWorker != null ? selectedWorker.getC() : UniRequest.UserC);
        // The document is saved before the item step, because showNewItemData builds each line
        // from the document's id.
        mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
        showItemsSelectionFragment();
    }

    /**
     * Passes the reference number to the EDI screen and closes this one.
     */
    private void goToEdiCertificatActivity() {
        Intent intent = new Intent(this, EDIActivity.class);
        intent.putExtra("referenceNum", mEntryCertificateNewReferenceFragment.getRefNumber());
        startActivity(intent);
        finish();
    }


    /**
     * Asks the item data source whether the document needs deposit items. SwDeposit 1 adds them
     * after an alert, 2 asks the user, and any other value, or an error from the check, goes
     * straight to the submission step.
     */
    public void onItemSelectionFragmentNextClick() {
        waitDialog.show();
        mEntryCertificateItemDataSource.checkDepositItemInDoc(sSelectedOpenDoc, new IRequestResultListener() {
            @Override
            public void onSuccess(Object response) {
                switch (entryPrefs.getSwDeposit()) {
                    case 1:
                    ExceptionDialog.showExceptionDialog(EntryCertificateActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok, dialog -> addDepositItems());
                    break;
                    case 2:
                    YesNoDialog.showYesNoDialog(EntryCertificateActivity.this, R.string.add_deposit_items, (dialog, which) -> {
                        if (which) {
                            addDepositItems();
                        } else {
                            showSubmitFragment();
                        }
                    });
                    break;
                    default:
                    showSubmitFragment();
                    break;
                }
            }

            @Override
            public void onError(Throwable t, String errorMsg) {
                showSubmitFragment();
            }
        });
    }

    /**
     * On success, the document's lines are reset and copied back into mSelectedItems in place, so
     * the added deposit lines appear in the totals and in the fragments that share the list.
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
            public void onError(Throwable t, String errorMsg) {
                if(waitDialog.isShowing()) waitDialog.dismiss();
                Utils.showAlert(EntryCertificateActivity.this, R.string.error);
            }
        });
    }

    /**
     * Requires at least one line. It recalculates the totals with the document's stored discount
     * and builds a new submission fragment each time, bound to the current document, review number
     * and store.
     */
    public void showSubmitFragment() {
        if(waitDialog.isShowing()) waitDialog.dismiss();
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {

            calcData(null);
            mSubmissionFragment = null;
            mSubmissionFragment = new EntryCertificateSubmissionFragment();
            mSubmissionFragment.setCertificateEntity(sSelectedOpenDoc);
            mSubmissionFragment.setReview_number(mReview_number);
            mSubmissionFragment.setmSelectedStore(mSelectedStore);
            replaceFragment(mSubmissionFragment);
            setOnNextListener(t -> mSubmissionFragment.onSubmitClicked());
            search_view.setVisibility(View.GONE);
        } else {
            Dialogs.showMessageDialog(this, R.string.items_no_choose);
        }
    }

    /**
     * Recalculates and saves the document totals. Line totals come from the in-memory lines. For
     * example, price 10, quantity 3 and line discount 10 give 30 × 90 / 100 = 27. For a duty-free
     * supplier, both sums are 27 and the VAT is 0. A document discount of 10 then gives a factor
     * of 90, and both the before-VAT and after-VAT totals are 24.3.
     */
    public void calcData(@Nullable Double discountProcent) {
        // Passing null uses the discount already stored on the document, which is how
        // showSubmitFragment calls this.
        double discountPrecent = discountProcent == null ? sSelectedOpenDoc.getDiscountDoc() : discountProcent;
        double sumOfTotalItems = 0;
        double sumOfTotalItemsBeforeDiscount = 0;
        for (EntryCertificateItemEntity item : mSelectedItems) {
            sumOfTotalItems += (item.getBuyPrice() * item.getQuantity()) * (100 - item.getDiscount()) / 100;
        }
        // Duty-free suppliers ("1") get both sums equal, so newVAT below comes out as 0.
        if (mSelectedSupplier.getSwDutyFreeVAT().equals("1")) {
            sumOfTotalItemsBeforeDiscount = sumOfTotalItems;
        } else {
            String tempColumn = EntryCertificateItemEntityDao.Properties.BuyPrice.columnName;
            // These sums come from Utils.certificateItemsPriceSum over the document's saved line
            // rows, scaled by the factor 1.17 with "*" or "/", and then divided by 100. They can
            // therefore differ from the in-memory lines if those were not saved.
            if (sSelectedOpenDoc.getSwVAT().equals("0")) {
                sumOfTotalItemsBeforeDiscount = sumOfTotalItems;
                sumOfTotalItems = Utils.certificateItemsPriceSum(tempColumn, 1.17, "*",
                        "ENTRY_CERTIFICATE_ITEM_ENTITY", sSelectedOpenDoc.getId()) / 100;
            } else {
                sumOfTotalItemsBeforeDiscount = Utils.certificateItemsPriceSum(tempColumn, 1.17, "/",
                        "ENTRY_CERTIFICATE_ITEM_ENTITY", sSelectedOpenDoc.getId()) / 100;
            }
        }
        // Converts the document discount percent into a multiplier out of 100. For example, 10
        // becomes 90.
        double discount = 100 - discountPrecent;
        double newVAT = ((sumOfTotalItems - sumOfTotalItemsBeforeDiscount) * discount) / 100;
        double afterVatTotal;
        double beforeVatTotal;
        // With SwVAT "0" the net total is discounted and the VAT is added on top. For example,
        // with a net sum of 27, a query result of 3159 (31.59) and a factor of 90: VAT = 4.59 ×
        // 0.9 = 4.131, net = 24.3, and total = 28.431. Otherwise the gross total is discounted and
        // the VAT is subtracted from it.
        if (sSelectedOpenDoc.getSwVAT().equals("0")) {
            beforeVatTotal = (sumOfTotalItemsBeforeDiscount * discount) / 100;
            afterVatTotal = beforeVatTotal + newVAT;
        } else {
            afterVatTotal = (sumOfTotalItems * discount) / 100;
            beforeVatTotal = afterVatTotal - newVAT;
        }
        sSelectedOpenDoc.setBeforeDiscount(sumOfTotalItemsBeforeDiscount);
        sSelectedOpenDoc.setBeforeVat(beforeVatTotal);
        sSelectedOpenDoc.setDiscountDoc(discountPrecent);
        sSelectedOpenDoc.setVat(newVAT);
        sSelectedOpenDoc.setTotal(afterVatTotal);
        mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);

    }

    /**
     * Builds a new selection fragment over the shared line list, then binds next, the numeric
     * keyboard and item search before showing it.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new EntryCertificateItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(v -> onItemSelectionFragmentNextClick());
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEditText.requestFocus();
        setItemSearcher();
        setOnNextButtonVisibility(View.VISIBLE);
        replaceFragment(mItemSelectionFragment);
    }

    /**
     * Offers update or delete for a tapped line. Delete removes it from the shared list and from
     * storage, then refreshes the fragment.
     */
    @Override
    public void onItemSelectionListInteraction(EntryCertificateItemEntity item) {

        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(item);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(item);
                mEntryCertificateItemDataSource.delete(item);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Opens the form for an existing line. Next passes only the form's new quantity, so an update
     * replaces the quantity instead of adding to it.
     */
    public void showUpdateItemDataFragment(EntryCertificateItemEntity entryCertificateItemEntity) {
        mItemDataFragment = new EntryCertificateItemDataFragment();
        mItemDataFragment.setItemAndSupplier(entryCertificateItemEntity, entryCertificateItemEntity.convertToItemEntity(), mSelectedSupplier, false);
        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
        mItemDataFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> checkSelectedItem(entryCertificateItemEntity, mItemDataFragment.getNewCmt()));
        search_view.setVisibility(View.GONE);
    }

    /**
     * Copies every form value onto the line and saves it. A conversion sticker is printed only if
     * the form asks for one, and then the flow returns to item selection.
     */
    public void updateSelectedItem(EntryCertificateItemEntity item, double cmt) {
        item.setQuantity(cmt);
        item.setBonus(mItemDataFragment.getBonus());
        item.setDiscount(mItemDataFragment.getDiscount());
        item.setBuyPrice(mItemDataFragment.getBuyPrice());
        item.setQuantityTikun(mItemDataFragment.getCmtTikun());
        item.setExpirationDate(mItemDataFragment.getDate());
        item.setRemark(mItemDataFragment.getRemark());
        mEntryCertificateItemDataSource.insertOrReplace(item);
        if (mItemDataFragment.printSticker()) {
            getNetworkManager().printConversionList(item.getConversionList(), sSelectedOpenDoc.getSupplierC(), item.getItem_C(),
                    item.getExpirationDate(), sSelectedOpenDoc.getRef());
        }
        showItemsSelectionFragment();
    }

    /**
     * Refuses items whose DateStop_Buy has passed or that are archived. If the item already has a
     * line, Mesofon_270_SwDefCmt "1" adds to that line, while any other value asks the user (1
     * adds to it, 2 opens a new line with quantity 0). Items without a line open a new line.
     */
    public void showItemDataFragment(ItemEntity itemEntity, Long orderLine, Double orderQty) {
        if (Utils.dateMMDDIsOver(itemEntity.getDateStop_Buy())) {
            Utils.showAlert(this, R.string.item_blocked_for_procurement);
        } else if (itemEntity.isProductArchived()) {
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
        } else {
            mItemDataFragment = new EntryCertificateItemDataFragment();
            if (orderLine != null) mItemDataFragment.setLine_C(orderLine);
            if (orderQty != null) mItemDataFragment.setOrderedQuantity(orderQty);
            boolean exist = false;
            // The exist flag makes only the first matching line act. Later lines for the same item
            // are skipped.
            for (EntryCertificateItemEntity item : mSelectedItems) {
                if (!exist && item.getItem_C().equals(itemEntity.getC())) {
                    exist = true;
                    if (Cache.getInstance().getMesofon_270_SwDefCmt().equals("1")) {
                        addQtyToExistItem(item, itemEntity);
                    } else {
                        AddNewRowYesCancelDialog.showAddNewRowYesCancelDialog(this, R.string.prt_exist_in_list, 0.4, (DialogInterface dialog, int which) -> {
                            if (which == 1) {
                                addQtyToExistItem(item, itemEntity);
                            }
                            if (which == 2) {
                                itemEntity.setProductCmt(0.0);
                                showNewItemData(itemEntity);
                            }
                        });
                    }
                }
            }
            if (!exist) {
                itemEntity.setProductCmt(0.0);
                showNewItemData(itemEntity);
            }
        }
    }

    /**
     * When the item has more than one line, it picks the first non-bonus line that comes after a
     * bonus line in list order; otherwise it uses the given line. For [bonus, regular] the regular
     * line is chosen. For [regular, bonus] no line qualifies, so the given line is used.
     */
    private void addQtyToExistItem(EntryCertificateItemEntity item, ItemEntity itemEntity) {
        boolean added = false;
        List<EntryCertificateItemEntity> availableItem = new ArrayList<>();
        for (EntryCertificateItemEntity entryCertificateItemEntity : mSelectedItems) {
            if (entryCertificateItemEntity.getItem_C().equals(itemEntity.getC())) {
                availableItem.add(entryCertificateItemEntity);
            }
        }
        if (availableItem.size() > 1) {
            boolean bonusExist = false;
            for (EntryCertificateItemEntity available : availableItem) {
                if (available.getBonus()) {
                    bonusExist = true;
                    continue;
                }
                if (bonusExist && !available.getBonus()) {
                    mItemDataFragment.setItemAndSupplier(available, itemEntity, mSelectedSupplier, true);
                    mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
                    mItemDataFragment.setmSelectedStore(mSelectedStore);
                    replaceFragment(mItemDataFragment);
                    // Next passes the sum of the existing and entered quantities. For example, 5
                    // already on the line plus 3 entered sends 8 to checkSelectedItem.
                    setOnNextListener(v -> checkSelectedItem(available, available.getQuantity() + mItemDataFragment.getNewCmt()));
                    search_view.setVisibility(View.GONE);
                    added = true;
                    break;
                }
            }
        }
        if (!added) {
            mItemDataFragment.setItemAndSupplier(item, itemEntity, mSelectedSupplier, true);
            mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
            mItemDataFragment.setmSelectedStore(mSelectedStore);
            replaceFragment(mItemDataFragment);
            setOnNextListener(v -> checkSelectedItem(item, item.getQuantity() + mItemDataFragment.getNewCmt()));
            search_view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new line tied to the document's id and shows it in the form. Next hands the form's
     * built line to addSelectedItem, which adds it to the list.
     */
    public void showNewItemData(ItemEntity itemEntity) {
        EntryCertificateItemEntity item = new EntryCertificateItemEntity(sSelectedOpenDoc.getId(), itemEntity);
        mItemDataFragment.setItemAndSupplier(item, itemEntity, mSelectedSupplier, true);
        mItemDataFragment.setDate(sSelectedOpenDoc.getDate());
        mItemDataFragment.setmSelectedStore(mSelectedStore);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem()));
        search_view.setVisibility(View.GONE);
    }

    /**
     * Checks in order: quantity zero, buy price over 100000, discount over 100, then quantity over
     * the ordered amount (which asks before continuing). On the add-to-existing paths cmt already
     * includes the old quantity, so entering 0 on a line of 5 gives 5 and passes.
     */
    public void checkSelectedItem(EntryCertificateItemEntity item, double cmt) {
        if (cmt == 0) {
            Utils.showAlert(this, R.string.please_enter_amount);
            mItemDataFragment.setCursorAmount();
        } else if (mItemDataFragment.getBuyPrice() > 100000) {
            Utils.showAlert(this, R.string.incorect_price);

        } else if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);

        } else {
            if (mItemDataFragment.getOrderedQuantity() != null
                    && cmt > mItemDataFragment.getOrderedQuantity()) {
                YesNoDialog.showYesNoDialog(this, R.string.access_amount_continue, (dialog, which) -> {
                    if (which) {
                        setItemData(item, cmt);
                    } else {
                        mItemDataFragment.setCursorAmount();
                    }
                });
            } else {
                setItemData(item, cmt);
            }
        }
    }

    /**
     * Requires an expiration date when both the document preferences and the item have
     * SwExpirationDate "1". Requires a remark when Mesofon_SwLineRem270 is "1" and the item is
     * general. Then it runs the expiration check: 1 and 3 refuse, 2 asks, and 0 saves the line.
     */
    public void setItemData(EntryCertificateItemEntity item, double cmt) {
        if (mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("")
                && (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1"))
                && item.convertToItemEntity().getSwExpirationDate().equals("1")
        ) {
            Utils.showAlert(EntryCertificateActivity.this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());

        } else if (mItemDataFragment.getRemark_et().getText().toString().trim().equals("") && Cache.getInstance().getMesofon_SwLineRem270().equals("1")
                && item.convertToItemEntity().getSwGeneralItem().equals("1")) {
            Utils.showAlert(EntryCertificateActivity.this, R.string.remark_is_must);
            mItemDataFragment.getRemark_et().requestFocus();
        } else {
            if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1")
                    && item.convertToItemEntity().getSwExpirationDate().equals("1")) {
                int mINT_YESO = check_ValidExpirationDate();

                if (mINT_YESO == 1) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;

                } else if (mINT_YESO == 3) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;

                } else if (mINT_YESO == 2) {
                    YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (d12, w12) -> {

                        if (w12) {
                            updateSelectedItem(item, cmt);
                        }

                    });
                    return;
                } else {
                    updateSelectedItem(item, cmt);
                }
            } else {
                updateSelectedItem(item, cmt);
            }
        }
    }


    /**
     * A null line is ignored. Only zero quantity and a buy price over 100000 are refused here,
     * before the ordered-quantity prompt.
     */
    public void addSelectedItem(EntryCertificateItemEntity item) {
        if (item != null) {
            if (item.getQuantity() == 0) {
                Utils.showAlert(this, R.string.please_enter_amount);
                return;
            } else if (item.getBuyPrice() > 100000) {
                Utils.showAlert(this, R.string.incorect_price);
                return;
            }

            if (mItemDataFragment.getOrderedQuantity() != null
                    && item.getQuantity() > mItemDataFragment.getOrderedQuantity()) {
                YesNoDialog.showYesNoDialog(EntryCertificateActivity.this, R.string.access_amount_continue, (dialog, which) -> {
                    if (which) {
                        setNetItemData(item);
                    } else {
                        mItemDataFragment.setCursorAmount();
                    }
                });
            } else {
                setNetItemData(item);
            }
        }
    }

    /**
     * Same expiration rules as setItemData, but on acceptance the line is added to the list and
     * saved. The form's sticker flag is checked before returning to item selection.
     */
    public void setNetItemData(EntryCertificateItemEntity item) {
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1")
                && item.convertToItemEntity().getSwExpirationDate().equals("1")) {
            int mINT_YESO = check_ValidExpirationDate();

            if (mINT_YESO == 1) {
                Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                mItemDataFragment.get_expiration_date_tv().requestFocus();
                return;

            } else if (mINT_YESO == 3) {
                Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                mItemDataFragment.get_expiration_date_tv().requestFocus();
                return;

            } else if (mINT_YESO == 2) {
                YesNoDialog.showYesNoDialog(mItemDataFragment.getContext(), R.string.tokef_is_short, (d1, w1) -> {
                    if (w1) {
                        mSelectedItems.add(item);
                        mEntryCertificateItemDataSource.insertOrReplace(item);
                        if (mItemDataFragment.printSticker()) {
                            getNetworkManager().printConversionList(item.getConversionList(), sSelectedOpenDoc.getSupplierC(), item.getItem_C(),
                                    item.getExpirationDate(), sSelectedOpenDoc.getRef());
                        }
                        showItemsSelectionFragment();
                    }
                });
            } else {
                mSelectedItems.add(item);
                mEntryCertificateItemDataSource.insertOrReplace(item);
                if (mItemDataFragment.printSticker()) {
                    getNetworkManager().printConversionList(item.getConversionList(), sSelectedOpenDoc.getSupplierC(), item.getItem_C(),
                            item.getExpirationDate(), sSelectedOpenDoc.getRef());
                }
                showItemsSelectionFragment();
            }
        } else {
            mSelectedItems.add(item);
            mEntryCertificateItemDataSource.insertOrReplace(item);
            if (mItemDataFragment.printSticker()) {
                getNetworkManager().printConversionList(item.getConversionList(), sSelectedOpenDoc.getSupplierC(), item.getItem_C(),
                        item.getExpirationDate(), sSelectedOpenDoc.getRef());
            }
            showItemsSelectionFragment();
        }
    }


    /**
     * Empties the line, item and supplier lists in place after a successful submit.
     */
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

    /**
     * Lets a fragment trigger whatever action next is currently bound to.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    @Override
    public DocPrefsEntity getEntryPrefsEntity() {
        return entryPrefs;
    }

    /**
     * Next stores the fragment's discount on the document and saves it. showSubmitFragment then
     * calls calcData(null), which picks up that new discount.
     */
    @Override
    public void onShowPricesClick() {
        mShowPricesFragment = new EntryCertificateShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, sSelectedOpenDoc.getDiscountDoc(), priceWithVat,sSelectedOpenDoc);
        mShowPricesFragment.setListener(this);
        setOnNextListener(v -> {
            sSelectedOpenDoc.setDiscountDoc(mShowPricesFragment.getDiscount());
            mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }

    /**
     * When Mesofon_270_SwMustCar is "1" and the document is a red point, car details must be
     * entered first. Otherwise image upload starts at index 0, and that chain ends in submit.
     */
    @Override
    public void saveSubmitData() {
        if (Cache.getInstance().getMesofon_270_SwMustCar().equals("1") && sSelectedOpenDoc.getIsRedPoint()) {
            mCarDetailsFragment = new EntryCertificateCarDetailsFragment();
            replaceFragment(mCarDetailsFragment);
            setOnNextListener((v) -> saveCarDetails());
        } else sendImages(mSubmissionFragment.getImagesBase64(), 0);
    }

    /**
     * Signature, driver name and car number must all be present, and each failure dismisses the
     * wait dialog. The values are then saved, and the signature is uploaded as image number 0
     * before the submission images follow from index 0.
     */
    private void saveCarDetails() {
        try {
            waitDialog.show();
            if (mCarDetailsFragment.getDriverSignature().equals("")) {
                Utils.showAlert(this, R.string.msg_must_sign);
                waitDialog.dismiss();
                return;
            }
            Utils.writeLog("270 saveCarDetails 123");
            if (mCarDetailsFragment.getDriverName().isEmpty()) {
                Utils.showAlert(this, R.string.please_enter_driver_name, mCarDetailsFragment.driver_name_et);
                waitDialog.dismiss();
                return;
            }
            Utils.writeLog("270 saveCarDetails 456");
            if (mCarDetailsFragment.getCarNumber().isEmpty()) {
                Utils.showAlert(this, R.string.car_number_mandatory, mCarDetailsFragment.car_num_et);
                waitDialog.dismiss();
                return;
            }
            Utils.writeLog("270 saveCarDetails 789");
            sSelectedOpenDoc.setDriverSignatureBase64(mCarDetailsFragment.getDriverSignature());
            sSelectedOpenDoc.setDriverName(mCarDetailsFragment.getDriverName());
            Utils.writeLog("270 saveCarDetails 102");
            sSelectedOpenDoc.setCarNumber(mCarDetailsFragment.getCarNumber());
            mEntryCertificateDataSource.update(sSelectedOpenDoc);
            // The message shown while the driver signature uploads.
            waitDialog.setMessage("חתימת נהג");
            Utils.writeLog("270 saveCarDetails 555");
            getNetworkManager().addImage(sSelectedOpenDoc.getGuid(), true, sSelectedOpenDoc.getDriverSignatureBase64(), 0,
                    DocTypeNumber.ENTRY_CERTIFICATE, new IRequestResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            Utils.writeLog("270 saveCarDetails onSuccess");
                            sendImages(mSubmissionFragment.getImagesBase64(), 0);
                        }

                        @Override
                        public void onError(Throwable t, String errorMsg) {
                            Utils.writeLog("270 saveCarDetails onError");
                            Utils.showAlert(EntryCertificateActivity.this, R.string.server_error, t.getMessage());
                            waitDialog.dismiss();
                        }
                    });
        }catch (Exception e){
            // Exceptions here are only written to the log.
            Utils.writeLog("270 saveCarDetails "+e.getMessage());
        }
    }

    /**
     * Uploads the images one at a time, each started from the previous success callback. The image
     * at index i is sent as number i + 1. For example, with two images, numbers 1 and 2 are sent,
     * and the call with imageNum 2 then runs submit. An empty list submits at once, and any
     * failure stops the chain with an alert.
     */
    public void sendImages(List<String> images, int imageNum) {

        Utils.writeLog("270 sendImages "+ imageNum);
        waitDialog.show();
        if (images.size() <= imageNum) {
            Utils.writeLog("270 submit "+ imageNum);
            submit();
            return;
        } else {
            // Shows a fixed text followed by the one-based image number.
            waitDialog.setMessage("תמונה מספר " + (imageNum + 1));
        }
        Utils.writeLog("270 sendImages :: "+ imageNum);
        getNetworkManager().addImage(sSelectedOpenDoc.getGuid(), false, images.get(imageNum), (imageNum + 1),
                DocTypeNumber.ENTRY_CERTIFICATE, new IRequestResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        sendImages(images, imageNum + 1);
                    }

                    @Override
                    public void onError(Throwable t, String errorMsg) {
                        Utils.showAlert(EntryCertificateActivity.this, R.string.image_too_large, t.getMessage());
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * Saves the document before the request, so it is kept locally if the request fails. On
     * success, the document is marked finished and transmitted, saved again and the selections
     * cleared. Either dialog answer finishes the screen, and "new" also restarts it with the same
     * intent.
     */
    public void submit() {
        try {
            waitDialog.show();
            waitDialog.setMessage("");
            Utils.writeLog("270 submit 1");
            mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
            Utils.writeLog("270 submit 2");
            getNetworkManager().submitEntryCertificateNew(this, Cache.getInstance().getBranch(), sSelectedOpenDoc, sSelectedOpenDoc.getIsRedPoint(),
                    sSelectedOpenDoc.getGiveredRedPoint(), new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            sSelectedOpenDoc.setFinished(true);
                            sSelectedOpenDoc.setTransmitted(true);
                            mEntryCertificateDataSource.insertOrReplace(sSelectedOpenDoc);
                            clearAllSelections();
                            waitDialog.dismiss();
                            YesNoDialog.showYesNoDialog(EntryCertificateActivity.this, R.string.the_certificate_was_received, R.string.new_, R.string.exit, (dialog, which) -> {
                                EntryCertificateActivity.this.finish();
                                if (which) {
                                    Intent intent = getIntent();
                                    EntryCertificateActivity.this.finish();
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable t, String s) {
                            Utils.writeLog("270 submit error 2 " + t.getMessage());
                            waitDialog.dismiss();
                            // Only an error whose message equals this literal text, ignoring case,
                            // gets the saved-locally dialog. Every other failure shows
                            // request_fail and leaves the screen open.
                            if ("No network connection".equalsIgnoreCase(t.getMessage())) {
                                YesNoDialog.showYesNoDialog(EntryCertificateActivity.this, R.string.no_connection_will_saved_local, R.string.new_, R.string.exit, (dialog, which) -> {
                                    EntryCertificateActivity.this.finish();
                                    if (which) {
                                        Intent intent = getIntent();
                                        EntryCertificateActivity.this.finish();
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                Utils.showAlert(EntryCertificateActivity.this, R.string.request_fail);
                            }
                        }
                    });
        } catch (Exception e) {
            Utils.writeLog("270 submit error" + e.getMessage());
        }

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Entry point for a chosen item, whether from a single search match or from the item list. The
     * diversity check runs first, and when DiversityItem asks the user it returns false, leaving
     * the rest to the dialog.
     */
    @Override
    public void onItemSelected(ItemEntity item) {
        if (!DiversityItem(item)) return;
        checkItemInStore(item);
    }

    /**
     * Refuses items blocked for this store and supplier, and items whose store-level DateStop_Buy
     * has passed. Otherwise it opens the item form with no order line or ordered quantity.
     */
    private void checkItemInStore(ItemEntity item) {
        if (storeSupplierItemBlockedDataSource.findByStoreSupplierItem(sSelectedOpenDoc.getStoreC(), mSelectedSupplier.getStrC(), item.getItemC()) != null) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.supplier_is_blocked_to_this_item_in_store, R.string.empty);
            return;
        }

        ItemBlockedEntity mItemBlockedEntity = ItemBlockedDataSource.getInstance().findByStoreItem(Long.parseLong(sSelectedOpenDoc.getStoreC()), item.getC());
        if (mItemBlockedEntity != null) {
            if (Utils.dateMMDDIsOver(mItemBlockedEntity.getStore_DateStop_Buy())) {
                ExceptionDialog.showExceptionDialogOK(this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
                return;
            }
        }

        setOnNextButtonVisibility(View.VISIBLE);
        showItemDataFragment(item, null, null);
    }


    // Returns 1 if the expiration date is blocked, 2 if it is short, 3 if it exceeds the inventory days, otherwise 0.
    public int check_ValidExpirationDate() {

        // If either date is empty the result is 0, so the line is saved without a date check.
        if (sSelectedOpenDoc.getDate().equals("")
                || mItemDataFragment.getDate().equals(""))
            return 0;

        // Difference between the document date and the form's expiration date, as computed by
        // Utils.DiffrenceBetween2Dates.
        long mINT_YESO = Utils.DiffrenceBetween2Dates(sSelectedOpenDoc.getDate(), mItemDataFragment.getDate());


        // Applies only while the expiration layout is visible; a hidden layout always gives 0. The
        // order of checks matters. With Block_days 3, Alret_days 10 and Inventory_days 365: a
        // difference of 2 gives 1, 5 gives 2, 400 gives 3, and 30 gives 0.
        if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE
                && mINT_YESO >= 0
        ) {
            if (mINT_YESO < Long.valueOf(mItemDataFragment.mItemEntity.getBlock_days())) {
                return 1;

            } else if (mINT_YESO < Long.valueOf(mItemDataFragment.mItemEntity.getAlret_days())) {
                return 2;

            } else if (mINT_YESO > Long.valueOf(mItemDataFragment.mItemEntity.getInventory_days())) {
                return 3;

            }

        } else if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE
                && mINT_YESO < 0) {
            return 1;

        }

        return 0;
    }

    /**
     * Sets the switch that calcData branches on, so sSelectedOpenDoc must already be set when a
     * fragment calls this.
     */
    @Override
    public void setParamSwVAT(String swVat) {
        sSelectedOpenDoc.setSwVAT(swVat);
    }
}
