/*
 * Runs the internal-order flow between stores. On start it either offers the stored open orders or
 * begins a new one on the reference screen. The reference step validates the target store and
 * reference, then creates or updates the order held in the static sSelectedOpenDoc. Item picking
 * then uses either a plain list or a by-balance list, chosen per order by isPrtList. Edited rows
 * are saved to the item table before the submission screen is shown. The fragments report back
 * through the implemented listener interfaces, and each step rebinds the single toolbar Next
 * button and the shared search view, so Back navigation has to restore both for the step it
 * returns to.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.ItemByBalaceAsyncListener;
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderItemByBalaceDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarActivity;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * Hosts every fragment of the order flow in R.id.main_frame and receives their callbacks through
 * the implemented interfaces; each callback swaps the visible fragment and rebinds the toolbar to
 * match.
 */
public class InternalOrderActivity extends BaseActivity implements StoreSelectorFragment.OnSelectorItemInteractionListener,
        InternalOrderItemSelectionFragment.OnItemSelectionListInteractionListener,
        InternalOrderDocListFragment.IStoredDocsInteractionListener,
        InternalOrderItemDataFragment.IInternalOrderItemDataFragmentInteraction,
        IHostToolbarActivity, ItemListFragment.IItemListAdapterListener,
        InternalOrderReferenceFragment.IInternalOrderFirstFragmentInteraction,
        InternalOrderItemByBalanceFragment.InternalOrderItemByBalanceListener,
        SupplierListFragment.ISupplierListAdapterListener,
        InternalOrderItemCutsFragment.IInternalOrderCutInteraction {

    /**
     * Clear-all button in the toolbar; chooseCut binds it to empty the chosen suppliers and fire
     * Next.
     */
    private TextView clear_all_btn;
    /**
     * Checkbox that limits the by-balance list to rows with a quantity (findByQty instead of
     * getAllListWithSort).
     */
    private CheckBox showOnlyWithQty_cb;
    /**
     * One search view shared by item search and supplier search; setItemSearcher and
     * setSupplierSearcher each replace the other's listener.
     */
    private SearchView search_view;
    private LinearLayout search_ll;
    private StoreDataSource storeDataSource;
    private InternalOrderItemDataSource internalOrderItemDataSource;
    private ItemDataSource itemSource = new ItemDataSource();
    private DocPrefsEntity mDocPrefsEntity;
    /**
     * Suppliers shown in the supplier selector, with their selected flags kept in step with the
     * cut fragment's supplier codes.
     */
    private List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    private ItemListFragment mItemListFragment;
    private SupplierListFragment supplierListFragment;
    /**
     * Inner text field of search_view, looked up by the platform id in onCreate and used for focus
     * and input-type switching.
     */
    private EditText searchEditText;

    /**
     * Set by the quantity checkbox listener and read once by showItemsByBalaceFragment, which then
     * calls refreshList instead of refresh and resets the flag.
     */
    boolean showOnlyWithQty_cbChange = false;

    private InternalOrderReferenceFragment internalOrderReferenceFragment;
    private InternalOrderItemSelectionFragment internalOrderItemSelectionFragment;
    private InternalOrderItemByBalanceFragment internalOrderItemByBalanceFragment;
    private InternalOrderItemByBalaceDataSource internalOrderItemByBalaceDataSource;
    private InternalOrderItemDataFragment internalOrderItemDataFragment;
    private InternalOrderSubmissionFragment internalOrderSubmissionFragment;
    private StoreSelectorFragment storeSelectorFragment;
    private InternalOrderItemCutsFragment internalOrderItemCutsFragment;

    private FragmentManager mFragmentManager;
    private IBranch mFromStore;
    private StoreEntity mSelectedToStore;
    private InternalOrderDocListFragment internalOrderDocListFragment;
    /**
     * Filled by storedDocsExist and handed to the doc list fragment; null until that first call.
     */
    private List<InternalOrderEntity> mOpenDocs = null;
    /**
     * mReference, mDate and mTime are copied from the reference fragment in checkReference;
     * mRemarks stays empty and is only passed to the new order's constructor.
     */
    private String mReference = "";
    private String mDate = "";
    private String mTime = "";
    private String mRemarks = "";
    private StoreEntity mToStore;
    /**
     * Current sort for by-balance queries, starting with supplier name; setItemSort replaces it
     * and reruns the search.
     */
    private Property sort = InternalOrderByBalanceItemEntityDao.Properties.SupplierNm;
    /**
     * Supplier codes that filter by-balance queries; applySupplierFilter refills it in place, and
     * an empty list is passed as it stands.
     */
    private List<Long> supplier = new ArrayList<>();
    /**
     * Preferences of the entry-certificate document type, returned by getEntryPrefsEntity.
     */
    private DocPrefsEntity entryPrefs;


    /**
     * Order being edited. Null means the next createNewCertificate builds a new one. Being static,
     * it outlives a single activity instance. Item steps, isPrtList with a non-blank store list,
     * and most callbacks dereference it, so it must be set before them.
     */
    protected static InternalOrderEntity sSelectedOpenDoc;
    private InternalOrderDataSource internalOrderDataSource;

    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView toolbarTitle;
    /**
     * Shown while balances load from the server in showItemsSelectionFragment and dismissed in its
     * callbacks and in showSubmitFragment.
     */
    WaitDialog waitDialog;


    /**
     * Builds the explicit intent that starts this activity.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, InternalOrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Toolbar views are looked up first because startNewDoc and the dialog callbacks use
        // search_ll and the toolbar buttons found in setupToolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_order);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();

        internalOrderDataSource = InternalOrderDataSource.getInstance();
        internalOrderItemDataSource = InternalOrderItemDataSource.getInstance();
        internalOrderItemByBalaceDataSource = InternalOrderItemByBalaceDataSource.getInstance();
        storeDataSource = StoreDataSource.getInstance();
        waitDialog = new WaitDialog(InternalOrderActivity.this);
        search_view = findViewById(R.id.search_view);
        // With stored open orders the user chooses between resuming one (doc list) and starting
        // fresh; the dialog answer arrives later, after the rest of onCreate has run.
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
        // Internal-order preferences are read after the first screen is chosen; checkReference is
        // the first to need them.
        mDocPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.INTERNAL_ORDER);
        // SearchView exposes no getter for its text field, so the platform's search_src_text id is
        // resolved by name and used to find it.
        int id = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        // Starts in text input; the click listener below then flips between text and number on
        // every tap.
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        // Tapping the search field toggles between text and numeric input
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // When this cache flag is 1, numeric input is further restricted to digits and the
                // minus sign through a key listener.
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);

    }

    /**
     * After fragments resume, the search field takes focus again so scanned or typed input goes to
     * it.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * toggleSoftInput flips the soft keyboard state, so calling this while the keyboard is shown
     * can hide it; focus returns to the search field either way.
     */
    @Override
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    /**
     * Must run before any visibility or listener setter below, because they all dereference the
     * views found here.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        clear_all_btn = findViewById(R.id.clear_all_btn);
        showOnlyWithQty_cb = findViewById(R.id.showOnlyWithQty_cb);
        search_ll = findViewById(R.id.search_ll);
    }

    /**
     * The initial binding: Next validates the reference screen and Cancel acts as Back.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.internal_order);
        setOnNextListener(view -> checkReference());
        setOnCancelListener(view -> onBackPressed());
    }

    @Override
    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);

    }

    /**
     * Empty implementation; calls through the host interface have no effect.
     */
    @Override
    public void setToolbarTitleTypeface(Typeface typeface, int style) {

    }

    /**
     * The interface variant does nothing; this class hides the keyboard through the static
     * hideKeyboard(Context, View) overload.
     */
    @Override
    public void hideKeyboard() {
    }

    @Override
    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        toolbarCancel.setOnClickListener(onCancelListener);
    }

    @Override
    public void setOnNextListener(View.OnClickListener onNextListener) {
        toolbarNext.setOnClickListener(onNextListener);
    }

    @Override
    public void setNextBtnBackgroundResource(int color) {
    }

    @Override
    public void setCancelBtnBackgroundResource(int color) {

    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    @Override
    public void setClearButtonVisibility(int visibility) {
        clear_all_btn.setVisibility(visibility);
    }

    @Override
    public void setshowOnlyWithQtyButtonVisibility(int visibility) {
        showOnlyWithQty_cb.setVisibility(visibility);
    }

    @Override
    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Submit handler for item search. In by-balance mode an empty query reloads the whole table
     * (under the checkbox, sort and supplier filter), and other text queries the balance table. In
     * plain mode it looks the item up and empties the field. Returning true marks the submit as
     * handled.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        if (isPrtList()) {
            if (query.equals("")) {
                showItemsByBalaceFragment(null);
            } else {
                findItemByBalace(query);
            }
        } else {
            findItem(query);
            // Clearing the query also fires onQueryTextChange with an empty string, but that only
            // reloads in by-balance mode, so plain mode just gets an empty field for the next
            // entry.
            search_view.setQuery("", false);
        }
        return true;
    }

    /**
     * Installs the item-search listener, replacing any supplier-search listener, and restores the
     * item hint.
     */
    public void setItemSearcher() {
        search_view.setQueryHint(getResources().getString(R.string.item_search));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the text in by-balance mode restores the full list without the user
                // having to submit.
                if (query.trim().equals("")) {
                    if (isPrtList()) {
                        showItemsByBalaceFragment(null);
                    }
                }
                // Returning false leaves text-change handling to the SearchView defaults.
                return false;
            }
        });
    }

    /**
     * Asynchronous item lookup. A single hit goes straight to the item data screen through
     * onItemSelected. Several hits show the item list with Next hidden. No hits leave the screen
     * unchanged.
     */
    public void findItem(String query) {
        if (itemSource == null) {
            itemSource = new ItemDataSource();
        }
        List<ItemEntity> mAvailableItems = new ArrayList<>();

        itemSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());

                // Both checks amount to a non-empty result; zero results skip all branches.
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    if (mAvailableItems.size() == 1) {
                        InternalOrderActivity.this.onItemSelected(mAvailableItems.get(0));
                    } else {
                        // The list fragment is created once and reused, with its entities replaced
                        // on each multi-hit search.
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
     * Queries the balance table with the current sort and supplier filter. A non-null result makes
     * showItemsByBalaceFragment show exactly these rows and use refreshList.
     */
    public void findItemByBalace(String query) {
        if (itemSource == null) {
            itemSource = new ItemDataSource();
        }
        internalOrderItemByBalaceDataSource.getItemsBulkEQ_All(0, query, sort, supplier, new ItemByBalaceAsyncListener() {
            @Override
            public void onSuccess(Bulk<InternalOrderByBalanceItemEntity> bulk) {
                showItemsByBalaceFragment(bulk.getEntities());
            }
        });
    }

    /**
     * Picks the target from whichever fragment is visible, testing in a fixed order so the first
     * match wins. Because Next and the search bar are shared, each branch re-applies the bindings
     * of the screen it returns to. For example, from the cuts screen it goes back to the
     * by-balance list with Next bound to onItemSelectionFragmentNextClick.
     */
    @Override
    public void onBackPressed() {
        // The supplier list goes back to the cuts screen with the search bar hidden, not straight
        // to the item list.
        if (supplierListFragment != null && supplierListFragment.isVisible()) {
            search_ll.setVisibility(View.GONE);
            replaceFragment(internalOrderItemCutsFragment);
        } else if (internalOrderItemCutsFragment != null && internalOrderItemCutsFragment.isVisible()) {
            replaceFragment(internalOrderItemByBalanceFragment);
            search_ll.setVisibility(View.VISIBLE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(view -> onItemSelectionFragmentNextClick());
            setItemSearcher();
        } else if (internalOrderDocListFragment != null && internalOrderDocListFragment.isVisible()) {
            finish();
        } else if ((internalOrderReferenceFragment != null) && internalOrderReferenceFragment.isVisible()) {
            // Reference goes back to the doc list only if one was created in this session;
            // otherwise the activity closes.
            if (internalOrderDocListFragment != null) {
                replaceFragment(internalOrderDocListFragment);
                search_ll.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.GONE);
            } else {
                finish();
            }
        } else if ((internalOrderItemSelectionFragment != null
                && internalOrderItemSelectionFragment.isVisible())
                || (storeSelectorFragment != null && storeSelectorFragment.isVisible())
                || (internalOrderItemByBalanceFragment != null && internalOrderItemByBalanceFragment.isVisible())) {
            if (internalOrderReferenceFragment != null) {
                replaceFragment(internalOrderReferenceFragment);
                setToolbarTitle(R.string.internal_order);
                search_ll.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> checkReference());
            } else {
                finish();
            }
        } else if ((internalOrderItemDataFragment != null && internalOrderItemDataFragment.isVisible()) ||
                (mItemListFragment != null && mItemListFragment.isVisible())) {
            if (internalOrderItemSelectionFragment != null) {
                replaceFragment(internalOrderItemSelectionFragment);
                search_ll.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else if (internalOrderItemByBalanceFragment != null) {
                replaceFragment(internalOrderItemByBalanceFragment);
                search_ll.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else {
                finish();
            }
        } else if (internalOrderSubmissionFragment != null && internalOrderSubmissionFragment.isVisible()) {
            if (internalOrderItemSelectionFragment != null) {
                replaceFragment(internalOrderItemSelectionFragment);
                search_ll.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else if (internalOrderItemByBalanceFragment != null) {
                replaceFragment(internalOrderItemByBalanceFragment);
                search_ll.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(view -> onItemSelectionFragmentNextClick());
                setItemSearcher();
            } else {
                finish();
            }
        } else {
            finish();
        }

        // Runs after every branch, including the ones that call finish, to put focus back on the
        // search field.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);

    }

    /**
     * Static helper used with getCurrentFocus(). Any exception, such as the null view when nothing
     * has focus, is caught and ignored, so the call then does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.setFocusable(true);
            view.isFocused();
        } catch (Exception e) {
        }

    }

    /**
     * commitAllowingStateLoss lets replacements issued from dialogs and async callbacks run even
     * after state has been saved, at the cost that such a change may not survive state
     * restoration.
     */
    public void replaceFragment(Fragment frag) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, frag)
                .commitAllowingStateLoss();
    }

    /**
     * Side effect: refreshes mOpenDocs, which openExistingDocsList then hands to the list, so this
     * must be called before it.
     */
    private boolean storedDocsExist() {
        mOpenDocs = internalOrderDataSource.findOpenDocs();
        return ((mOpenDocs != null) && !mOpenDocs.isEmpty());
    }

    /**
     * Dropping the static order makes createNewCertificate build a fresh entity once the reference
     * step passes.
     */
    private void startNewDoc() {
        sSelectedOpenDoc = null;
        search_ll.setVisibility(View.GONE);
        internalOrderReferenceFragment = new InternalOrderReferenceFragment();
        replaceFragment(internalOrderReferenceFragment);

    }

    /**
     * Shows the open orders loaded by the last storedDocsExist call.
     */
    private void openExistingDocsList() {
        search_ll.setVisibility(View.GONE);
        internalOrderDocListFragment = new InternalOrderDocListFragment();
        internalOrderDocListFragment.setDocsList(mOpenDocs);
        replaceFragment(internalOrderDocListFragment);
    }

    /**
     * Resumes a stored order. A new reference fragment preloaded with it becomes the Back target,
     * and the flow jumps straight to item selection. Passing true makes by-balance mode reload
     * balances from the server.
     */
    @Override
    public void onExistingDocSelected(InternalOrderEntity entity) {

        sSelectedOpenDoc = entity;
        // resetItems drops the cached item list so later getItems calls reread the rows from the
        // database.
        entity.resetItems();
        internalOrderReferenceFragment = new InternalOrderReferenceFragment();
        internalOrderReferenceFragment.setCurrentCertificate(sSelectedOpenDoc);
        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment(true);
    }

    /**
     * Long press on a stored order asks for confirmation. On yes it deletes its item rows in one
     * transaction, then the order itself, and shows the remaining orders or a new order if none
     * are left.
     */
    @Override
    public void setOnLongClickListener(InternalOrderEntity sSelectedOpenDoc) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, which) -> {
            if (which) {
                sSelectedOpenDoc.resetItems();
                internalOrderItemDataSource.deleteInTx(sSelectedOpenDoc.getItems());
                internalOrderDataSource.delete(sSelectedOpenDoc);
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
     * Casts the chosen entity to StoreEntity, as built by openStoreSelector; any other entity type
     * would throw ClassCastException. The reference screen is then shown with Next rebound to
     * checkReference.
     */
    @Override
    public void onSelectorItemInteraction(ISelectorEntity iSelectorEntity) {
        mSelectedToStore = (StoreEntity) iSelectorEntity;
        internalOrderReferenceFragment.setToStore(mSelectedToStore);
        replaceFragment(internalOrderReferenceFragment);
        setToolbarTitle(R.string.internal_order);
        search_ll.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> checkReference());
    }

    /**
     * Checks in order: a target store must be chosen, then a non-empty reference when SwMustRef is
     * "1". For example, SwMustRef "1" with a blank reference shows ref_is_must and creates
     * nothing. Only when both pass are date, time and stores copied and the order saved.
     */
    @Override
    public void checkReference() {
        mReference = internalOrderReferenceFragment.getReference();
        if (internalOrderReferenceFragment.getToStoreCode().isEmpty()) {
            Utils.showAlert(this, R.string.please_select_store, internalOrderReferenceFragment.get_to_store_tv());
        } else if (mDocPrefsEntity.getSwMustRef().equals("1") && mReference.equals("")) {
            Utils.showAlert(this, R.string.ref_is_must);
        } else {
            mDate = internalOrderReferenceFragment.getDate();
            mTime = internalOrderReferenceFragment.getTime();
            mToStore = internalOrderReferenceFragment.getmToStore();
            mFromStore = internalOrderReferenceFragment.getiCurrentIBranch();
            createNewCertificate();
        }
    }

    /**
     * Builds a new order only when none is selected; a resumed order keeps its stores and ids.
     * Reference, date and time are always overwritten from the fragment before the upsert.
     */
    private void createNewCertificate() {
        if (sSelectedOpenDoc == null) {
            // Company code comes from the cached branch and both store codes from their entities,
            // each parsed with Long.parseLong, which throws NumberFormatException on non-numeric
            // text.
            sSelectedOpenDoc = new InternalOrderEntity(mReference, Long.parseLong(Cache.getInstance().getBranch().getC()), mDate, mTime, getNetworkManager().getLocalDoc(),
                    Utils.generateGUID(),
                    Long.parseLong(mToStore.getBranchC()), mToStore.getBranchCode(), mToStore.getName(),
                    Long.parseLong(mFromStore.getBranchC()), mFromStore.getBranchCode(), mFromStore.getBranchName(), mRemarks);
        }
        sSelectedOpenDoc.setReference(internalOrderReferenceFragment.getReference());
        sSelectedOpenDoc.setDate(String.valueOf(internalOrderReferenceFragment.getDate()));
        sSelectedOpenDoc.setTime(String.valueOf(internalOrderReferenceFragment.getTime()));
        internalOrderDataSource.insertOrReplace(sSelectedOpenDoc);
        // True so that by-balance mode fetches balances for this order's store pair.
        showItemsSelectionFragment(true);

    }

    /**
     * Does nothing when the order has no saved rows; the items_no_choose message in
     * showSubmitFragment is not reached on this path.
     */
    public void onItemSelectionFragmentNextClick() {
        sSelectedOpenDoc.resetItems();
        if (sSelectedOpenDoc.getItems().size() > 0) {
            showSubmitFragment();
        }
    }

    /**
     * Dismisses a leftover wait dialog, then shows the submission screen for the freshly reloaded
     * rows and rebinds Next to submit.
     */
    public void showSubmitFragment() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        sSelectedOpenDoc.resetItems();
        if ((sSelectedOpenDoc.getItems() != null) && !sSelectedOpenDoc.getItems().isEmpty()) {
            // A new fragment each time, so it is built from the current rows rather than an
            // earlier list.
            internalOrderSubmissionFragment = null;
            internalOrderSubmissionFragment = new InternalOrderSubmissionFragment();
            internalOrderSubmissionFragment.setCertificateEntity(sSelectedOpenDoc);
            internalOrderSubmissionFragment.setItems(sSelectedOpenDoc.getItems());
            replaceFragment(internalOrderSubmissionFragment);
            setOnNextListener(view -> internalOrderSubmissionFragment.onSubmitClicked());
            search_ll.setVisibility(View.GONE);
        } else {
            Dialogs.showMessageDialog(InternalOrderActivity.this, R.string.items_no_choose);
        }

    }

    /**
     * Enters item selection and rebinds Next and search. isPrtList picks the mode. In by-balance
     * mode, true calls the server for balances of the from/to stores and false only reloads the
     * local table. Plain mode builds a new selection fragment from the saved rows.
     */
    public void showItemsSelectionFragment(boolean getAllItemsByBalace) {
        this.setOnNextListener(view -> onItemSelectionFragmentNextClick());
        search_ll.setVisibility(View.VISIBLE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        setItemSearcher();
        setOnNextButtonVisibility(View.VISIBLE);

        if (isPrtList()) {
            // Toggling the checkbox reruns the current query; the flag makes the next display call
            // use refreshList.
            showOnlyWithQty_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                showOnlyWithQty_cbChange = true;
                itemSearcher(search_view.getQuery().toString());
            });

            if (getAllItemsByBalace) {
                waitDialog.show();
                getNetworkManager().getItemByBalance(sSelectedOpenDoc.getFromStoreC(), sSelectedOpenDoc.getToStoreC(),
                        new IRequestResultListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                // After the server load, quantities already saved on the order are
                                // written into the balance table by item code. For example, a
                                // saved row with quantity 5 for an item gives updateQty(5, its
                                // code).
                                sSelectedOpenDoc.resetItems();
                                List<InternalOrderItemEntity> items = sSelectedOpenDoc.getItems();
                                for (int i = 0; i < items.size(); i++) {
                                    internalOrderItemByBalaceDataSource.updateQty(items.get(i).getQuantity(), items.get(i).getItem_C());
                                }
                                waitDialog.dismiss();
                                showItemsByBalaceFragment(null);
                            }

                            @Override
                            public void onError(Throwable e, String message) {
                                waitDialog.dismiss();
                                // On failure the wait dialog closes and the server message is
                                // shown; the screen is left unchanged.
                                Utils.showAlert(InternalOrderActivity.this, R.string.server_error, message);
                            }
                        });
            } else {
                showItemsByBalaceFragment(null);
            }

        } else {
            internalOrderItemSelectionFragment = new InternalOrderItemSelectionFragment();
            sSelectedOpenDoc.resetItems();
            internalOrderItemSelectionFragment.setItemEntities(sSelectedOpenDoc.getItems());
            replaceFragment(internalOrderItemSelectionFragment);
        }
    }

    /**
     * Displays the by-balance list. A null argument means reload from the table: only rows with a
     * quantity if the checkbox is checked, else all rows, each under the current sort and supplier
     * filter. A non-null argument shows the rows given.
     */
    private void showItemsByBalaceFragment(List<InternalOrderByBalanceItemEntity> byBalance) {

        if (internalOrderItemByBalanceFragment == null) {
            internalOrderItemByBalanceFragment = new InternalOrderItemByBalanceFragment();
        }

        if (byBalance != null) {
            internalOrderItemByBalanceFragment.setItemEntities(byBalance);
        } else {
            if (!showOnlyWithQty_cb.isChecked()) {
                internalOrderItemByBalanceFragment.setItemEntities(internalOrderItemByBalaceDataSource.getAllListWithSort(sort, supplier));
            } else {
                internalOrderItemByBalanceFragment.setItemEntities(internalOrderItemByBalaceDataSource.findByQty(sort, supplier));
            }
        }
        // refresh is used only for a table reload not caused by the checkbox. A search result, or
        // a reload after toggling the checkbox, uses refreshList.
        if (!showOnlyWithQty_cbChange && (byBalance == null)) {
            internalOrderItemByBalanceFragment.refresh();
        } else {
            internalOrderItemByBalanceFragment.refreshList();
        }
        // Passes the current supplier filter to the fragment after the list is set.
        internalOrderItemByBalanceFragment.setSuppliers(supplier);
        showOnlyWithQty_cbChange = false;
        replaceFragment(internalOrderItemByBalanceFragment);
        setOnNextListener(view -> onItemSelectionFragmentNextClick());
        search_ll.setVisibility(View.VISIBLE);
        setItemSearcher();
        // The keyboard is hidden 200 ms later so the fragment replacement has time to take focus
        // first.
        new Handler().postDelayed(() -> {
            hideKeyboard(InternalOrderActivity.this, getCurrentFocus());
        }, 200);
    }

    /**
     * True when SwPrtList is "1" and the store list is blank or contains the order's to-store
     * wrapped in commas. For example, with ",12,15,", store 15 matches ",15," but store 1 does not
     * match ",1,". The order is only read when the list is non-blank.
     */
    private boolean isPrtList() {
        return Cache.getInstance().getMesofon_416_SwPrtList().equals("1")
                && (Cache.getInstance().getMesofon_416_PListStore().trim().equals("") || Cache.getInstance().getMesofon_416_PListStore().trim().contains("," + sSelectedOpenDoc.getToStoreC() + ","));
    }

    /**
     * Plain-mode row tap: update opens the edit screen; delete removes the row, rereads the
     * order's rows and refreshes the list.
     */
    @Override
    public void onItemSelectionListInteraction(InternalOrderItemEntity item) {
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(item);
            }

            @Override
            public void onDelete() {
                internalOrderItemDataSource.delete(item);
                sSelectedOpenDoc.resetItems();
                internalOrderItemSelectionFragment.setItemEntities(sSelectedOpenDoc.getItems());
                internalOrderItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * By-balance row tap converts the row into an order item for the current order and opens the
     * edit screen without a dialog.
     */
    @Override
    public void onItemSelectionListInteraction(InternalOrderByBalanceItemEntity item) {
        showUpdateItemDataFragment(InternalOrderByBalanceItemEntity.convertToOrderItem(item, sSelectedOpenDoc.getId()));

    }

    /**
     * After confirmation, sets the balance row to zero and deletes the order's saved row for that
     * item, so both tables agree.
     */
    @Override
    public void resetQty(InternalOrderByBalanceItemEntity entity) {
        YesNoDialog.showYesNoDialog(this, R.string.reset_qty, (dialog, which) -> {
            if (which) {
                internalOrderItemByBalaceDataSource.updateQty(0.0, entity.getItem_C());
                internalOrderItemDataSource.delete(internalOrderItemDataSource.findByItemC(entity.getItem_C(), sSelectedOpenDoc.getId()));
                internalOrderItemByBalanceFragment.refresh();
                new Handler().postDelayed(() -> {
                    hideKeyboard(InternalOrderActivity.this, getCurrentFocus());
                }, 50);
            }
        });
    }

    /**
     * Stores the new sort and reruns the current query so the list is re-sorted.
     */
    @Override
    public void setItemSort(Property property) {
        this.sort = property;
        itemSearcher(search_view.getQuery().toString());
    }

    /**
     * Edit of an existing row. Next saves the quantity from getNewCmt as a replacement, read at
     * click time.
     */
    public void showUpdateItemDataFragment(final InternalOrderItemEntity internalOrderItemEntity) {
        internalOrderItemDataFragment = new InternalOrderItemDataFragment();

        internalOrderItemDataFragment.
                setItemEntity(internalOrderItemEntity, internalOrderItemEntity.convertToItemEntity(), true, sSelectedOpenDoc, true);
        replaceFragment(internalOrderItemDataFragment);
        setOnNextListener(view -> updateSelectedItem(internalOrderItemEntity, internalOrderItemDataFragment.getNewCmt()));
        search_ll.setVisibility(View.GONE);
    }

    /**
     * Adding a scanned or picked item. If the order already has a row with that item code, the
     * user is asked to add to it. On yes, Next saves existing plus new quantity (3 already and 2
     * entered gives 5). On no, nothing changes.
     */
    public void showItemDataFragment(ItemEntity itemEntity) {
        internalOrderItemDataFragment = new InternalOrderItemDataFragment();
        sSelectedOpenDoc.resetItems();
        for (InternalOrderItemEntity entity : sSelectedOpenDoc.getItems()) {
            if (entity.getItem_C().equals(itemEntity.getC())) {
                // Item already in the order: ask whether to add to its quantity
                YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, which) -> {
                    if (which) {
                        internalOrderItemDataFragment.setItemEntity(entity, itemEntity, true, sSelectedOpenDoc, false);
                        replaceFragment(internalOrderItemDataFragment);
                        setOnNextListener(view -> {
                            this.updateSelectedItem(entity, entity.getQuantity() + internalOrderItemDataFragment.getNewCmt());
                        });
                        search_ll.setVisibility(View.GONE);
                    }
                });
                // The return stops after the first matching row and keeps a duplicate row from
                // being created.
                return;
            }
        }
        // The product quantity starts at zero for a new row.
        itemEntity.setProductCmt(0.0D);
        this.showNewItemData(itemEntity);
    }

    /**
     * Relies on internalOrderItemDataFragment already being created, as showItemDataFragment does.
     * Next reads the fragment's new item at click time.
     */
    public void showNewItemData(ItemEntity itemEntity) {
        InternalOrderItemEntity internalOrderItemEntity = new InternalOrderItemEntity(
                sSelectedOpenDoc.getId(), itemEntity);
        internalOrderItemDataFragment.setItemEntity(internalOrderItemEntity, itemEntity, false, sSelectedOpenDoc, false);
        replaceFragment(internalOrderItemDataFragment);
        setOnNextListener(view -> {
            this.addSelectedItem(internalOrderItemDataFragment.getNewItem());
        });
        search_ll.setVisibility(View.GONE);
    }


    /**
     * A zero amount is rejected. A general item (SwGeneralItem "1") requires a remark and moves
     * focus to it. Otherwise quantity, conversion and remark are saved. In by-balance mode the
     * quantity is also mirrored into the balance table and the search text cleared. Returning to
     * selection passes false, so no server reload follows.
     */
    public void updateSelectedItem(InternalOrderItemEntity entity, double amount) {
        if (amount == 0) {
            Utils.showAlert(this, R.string.please_enter_amount);
        } else {
            ItemEntity item = entity.convertToItemEntity();
            if (item != null && item.getSwGeneralItem().equals("1") &&
                    internalOrderItemDataFragment.getRemark().equals("")) {
                Utils.showAlert(this, R.string.remark_is_must);
                internalOrderItemDataFragment.focusOnRemark();
            } else {
                entity.setQuantity(amount);
                entity.setConversion(internalOrderItemDataFragment.getNewCmtAmr());
                entity.setRemark(internalOrderItemDataFragment.getRemark());
                internalOrderItemDataSource.insertOrReplace(entity);
                if (isPrtList()) {
                    internalOrderItemByBalaceDataSource.updateQty(amount, entity.getItem_C());
                    search_view.setQuery("", false);
                }
                showItemsSelectionFragment(false);
            }
        }

    }

    /**
     * A null item is ignored. A zero quantity and a general item without a remark are rejected as
     * in updateSelectedItem, otherwise the row is upserted. Selection is then shown without a
     * server reload.
     */
    public void addSelectedItem(InternalOrderItemEntity item) {
        if (item != null) {
            if (item.getQuantity() == 0) {
                Utils.showAlert(this, R.string.please_enter_amount);
            } else {
                ItemEntity item2 = item.convertToItemEntity();
                if (item2 != null && item2.getSwGeneralItem().equals("1") && item.getRemark().equals("")) {
                    internalOrderItemDataFragment.focusOnRemark();
                    Utils.showAlert(this, R.string.remark_is_must);

                } else {
                    internalOrderItemDataSource.insertOrReplace(item);
                    showItemsSelectionFragment(false);
                }
            }
        }
    }

    /**
     * Empties the supplier list used by the selector.
     */
    public void clearAllSelections() {
        if (mAvailableSuppliers != null && !mAvailableSuppliers.isEmpty()) mAvailableSuppliers.clear();
    }


    /**
     * Opens the cuts screen over the current supplier filter; Next applies the fragment's chosen
     * codes. Clear-all empties those codes and fires Next, which applies an empty filter.
     */
    @Override
    public void chooseCut() {
        internalOrderItemCutsFragment = new InternalOrderItemCutsFragment();
        internalOrderItemCutsFragment.setSupplier(supplier, InternalOrderActivity.this);
        search_ll.setVisibility(View.GONE);
        replaceFragment(internalOrderItemCutsFragment);
        setOnNextListener(view -> this.applySupplierFilter());
        clear_all_btn.setOnClickListener(view1 -> {
            internalOrderItemCutsFragment.supplierC.clear();
            toolbarNext.performClick();
        });

    }

    @Override
    public Property getCurrecntSort() {
        return sort;
    }

    /**
     * Copies the chosen codes into the shared filter list in place. If the supplier list is
     * showing, its listener is removed before the query is cleared so clearing does not start a
     * supplier search. The current query is then rerun, and an empty query reloads the full list
     * in by-balance mode.
     */
    private void applySupplierFilter() {
        supplier.clear();
        supplier.addAll(internalOrderItemCutsFragment.supplierC);
        if (supplierListFragment != null && supplierListFragment.isVisible()) {
            search_view.setOnQueryTextListener(null);
            search_view.setQuery("", false);
        }
        itemSearcher(search_view.getQuery().toString());

    }

    /**
     * Reached from the multi-hit list or a single search hit; Next is shown again because the list
     * hid it.
     */
    @Override
    public void onItemSelected(ItemEntity item) {
        this.setOnNextButtonVisibility(View.VISIBLE);
        this.showItemDataFragment(item);
    }

    @Override
    public void resetSearch() {
        search_view.setQuery("", false);
    }

    /**
     * Adds or removes the supplier code in the cuts fragment's set, so chooseCut must have created
     * that fragment first.
     */
    @Override
    public void onItemSelected(SupplierEntity mSupplier, boolean selectFlag) {
        if (selectFlag) {
            internalOrderItemCutsFragment.supplierC.add(mSupplier.getC());
        } else {
            internalOrderItemCutsFragment.supplierC.remove(mSupplier.getC());
        }
    }


    /**
     * Loads all suppliers of the current company, marks those already chosen in the cuts fragment
     * and switches the search view to supplier search.
     */
    @Override
    public void openSupplierSelector() {
        supplierListFragment = new SupplierListFragment();
        mAvailableSuppliers.clear();
        mAvailableSuppliers.addAll(SupplierDataSource.getInstance().getAllCurrentCompanySuppliers());
        setIsSelecedSuppliers();
        supplierListFragment.setItemEntities(mAvailableSuppliers);
        search_ll.setVisibility(View.VISIBLE);
        search_view.setQueryHint("חיפוש ספק");
        setSupplierSearcher();
        replaceFragment(supplierListFragment);
    }


    /**
     * Clearing the text reloads the full supplier list; submitted text runs a supplier search.
     */
    public void setSupplierSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return supplierSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (query.trim().isEmpty()) {
                    supplierSearcher(query);
                }
                return false;
            }
        });

    }

    /**
     * Clears every flag, then marks each supplier whose code is in the cuts set. For example,
     * codes {7} over suppliers 5 and 7 marks only 7.
     */
    private void setIsSelecedSuppliers() {
        for (SupplierEntity sup : mAvailableSuppliers) {
            sup.setIsSelected(false);
        }
        for (Long supplierCode : internalOrderItemCutsFragment.supplierC) {
            for (SupplierEntity sup : mAvailableSuppliers) {
                if (sup.getC().equals(supplierCode)) {
                    sup.setIsSelected(true);
                    break;
                }
            }
        }
    }


    /**
     * Clears the current list, then points it at the full supplier list for an empty query or at
     * the search result otherwise. Selection flags are re-marked and a new list fragment is shown.
     * Returns true to mark the submit as handled.
     */
    public boolean supplierSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        mAvailableSuppliers.clear();
        if (query.isEmpty()) {
            mAvailableSuppliers = SupplierDataSource.getInstance().getAllCurrentCompanySuppliers();
        } else {
            mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(query, 0);
        }
        setIsSelecedSuppliers();
        supplierListFragment = new SupplierListFragment();
        supplierListFragment.setItemEntities(mAvailableSuppliers);
        search_ll.setVisibility(View.VISIBLE);
        search_view.setQueryHint("חיפוש ספק");
        replaceFragment(supplierListFragment);
        return true;
    }

    /**
     * Offers the company's stores except the one matching UniRequest.store. Next is hidden because
     * picking a store returns through onSelectorItemInteraction.
     */
    @Override
    public void openStoreSelector() {
        ArrayList<ISelectorEntity> selectionList = new ArrayList<>();
        storeDataSource = StoreDataSource.getInstance();
        selectionList.addAll(storeDataSource.findByCompanyC(Cache.getInstance().getBranch().getC()));
        selectionList.removeAll(storeDataSource.findByC(UniRequest.store.getC()));
        storeSelectorFragment = new StoreSelectorFragment();
        storeSelectorFragment.setSelectionList(selectionList);
        setOnNextButtonVisibility(View.GONE);
        setToolbarTitle(R.string.store_selection);
        replaceFragment(storeSelectorFragment);
    }

    /**
     * Lets a fragment trigger whatever the Next button is currently bound to.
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
     * Only delegates to the base implementation.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
