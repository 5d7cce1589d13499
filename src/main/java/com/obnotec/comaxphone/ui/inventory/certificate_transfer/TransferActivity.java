/*
 * Runs the whole transfer-certificate flow in one activity. The user picks a destination store,
 * fills the reference screen, picks a target store when the destination requires one, searches
 * items by code or by surface, edits each line and then submits. Each step is a fragment swapped
 * into the one main frame. The toolbar Next button is rebound at every step, and onBackPressed
 * works out which fragment is visible to decide where to return. Shared state is the certificate
 * header (mTransferCertificateEntity), its lines (mSelectedItems), toStore and the current line
 * editor (mItemDataFragment), and each header or line change is written straight to the database.
 * The reference step must run before any item search, because searching, selecting and validating
 * all read the certificate entity that checkReference creates.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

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
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemDepBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemSubGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCauseDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateItemDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ISelectorEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemDepBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemSubGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.TransferCauseEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.AddNewRowYesCancelDialog;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.TwoButtonDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.ui.fragment_new.store_list.StoreListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IBranch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of the fragments it hosts, so each fragment reports
 * selections and button presses back here and the activity chooses the next screen.
 */
public class TransferActivity extends BaseActivity
                          implements TransferItemDataFragment.ITransferNewItemDataFragmentInteraction
                                   , StoreListFragment.OnStoreListFragmentInteractionListener
                                   , TransferItemSelectionFragment.OnItemSelectionListInteractionListener
                                   , TransferDocListFragment.IStoredDocsInteractionListener
                                   , TransferCauseSelectorFragment.OnSelectorItemInteractionListener
                                   , TransferReferenceFragment.ITransferNewReferenceFragmentInteraction
                                   , ItemListFragment.IItemListAdapterListener, MishtachListFragment.IMishtachListAdapterListener
                                   , LocationListFragment.ILocationListAdapterListener
                                   , TransferItemLocationListFragment.ITransferLocationListAdapterListener
                                   , TransferTargetStroeListFragment.OnStoreListFragmentInteractionListener{

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Holds the last digits-only query after Long.parseLong has stripped its leading zeros; only
     * the surface branch of itemSearcher reads it.
     */
    String searchQuery = "";
    /**
     * Starts at 0 and is filled either from the reference screen in checkReference or from a
     * stored document in onExistingDocSelected; it goes into the header and the submission screen.
     */
    private long mReferenceNumber;
    /**
     * This field and the text fields below it default to empty strings and are copied from the
     * reference screen before createCertificateEntity reads them.
     */
    private String mRemarks = "";
    private String mRemarksIn = "";
    /**
     * Date and time are kept exactly as the reference screen returns them and are stored into the
     * header without parsing.
     */
    private String date = "";
    private String time = "";
    private String mDetails = "";
    // [TRANSFER STORES]
    private FragmentManager mFragmentManager;
    private StoreListFragment storeSelectFragment;
    private TransferItemSelectionFragment transferFragment;
    private TransferTargetStroeListFragment targetStoreSelectFragment;
    private TransferSubmissionFragment submitFragment;
    private TransferItemLocationListFragment mItemLocationListFragment;
    private LocationListFragment mLocationListFragment;
    /**
     * Replaced with a new list on each store search rather than refilled, so the reference held
     * here changes after every storeSearcher call.
     */
    private List<StoreEntity> mAvailableStores;
    private MishtachListFragment mishtachListFragment;
    private StoreEntity toStore;
    // [TRANSFER ITEMS]
    private ItemListFragment mItemListFragment;
    /**
     * Results of the latest item lookup in findItems; cleared before each query and again when its
     * callback arrives.
     */
    private List<ItemEntity> mAvailableItems;
    /**
     * In-memory lines of the open certificate; every add, update and delete also writes or deletes
     * the matching database row, and the list is handed to the selection and submission screens.
     */
    private ArrayList<TransferCertificateItemEntity> mSelectedItems;
    private DiversityDataSource mDiversityDataSource;
    private SupplierDataSource mSupplierDataSource;
    private StoreDataSource mStoreDataSource;
    private ItemDataSource mItemDataSource;

    /**
     * The shared wait dialog; addDepositItems, itemSearcher and onItemSelected create local
     * WaitDialog instances that hide this field inside their callbacks.
     */
    private WaitDialog waitDialog;
    /**
     * Line quantity above which the user is warned, with a default of 100000 that onCreate
     * replaces when the preferences hold a positive limit; blockMaxAmount turns the warning into a
     * refusal.
     */
    double maxAmount = 100000d;
    boolean blockMaxAmount = false;
    // [NEW ITEM]
    private TransferItemDataFragment mItemDataFragment;
    // [SELECET CAUSE]
    private TransferCauseDataSource mTransferCauseDataSource;
    private TransferCauseSelectorFragment mTransferCauseSelectorFragment;
    /**
     * The line editor that a chosen cause is written to; showCausesMenu sets it just before it
     * shows the cause list.
     */
    TransferItemDataFragment mTransferNewItemDataFragmentInstance;
    private TransferCauseEntity mSelectedTransferCause;
    // [SEARCH VIEWS]
    private SearchView search_view;
    private EditText searchEditText;
    // [DB]
    private TransferCertificateDataSource mTransferCertificateDataSource;
    private TransferCertificateItemDataSource mTransferCertificateItemDataSource;
    private ItemBlockedDataSource mItemBlockedDataSource;

    /**
     * Store type that needs a target store chosen from the server before items can be added;
     * checkReference compares toStore's type with it.
     */
    public static final Long LINK_STORE = 17L;
    private TransferDocListFragment mTransferNewDocListFragment;
    private List<TransferCertificateEntity> mOpenDocs;
    private DocPrefsEntity mDocPrefsEntity;
    /**
     * Values stored in the certificate's findItemBy; 0 means the search mode has not been chosen
     * yet, and showItemsSelectionFragment asks for it only in that case.
     */
    public static final int FIND_BY_ITEM = 1;
    public static final int FIND_BY_SURFACE = 2;
    TransferCertificateEntity mTransferCertificateEntity;
    private TransferReferenceFragment dataFragment;
    /**
     * holds selected open doc from user
     */
    protected static TransferCertificateEntity sSelectedOpenDoc = null;//transfer certificate

    /**
     * Builds the plain launch intent; onCreate also honours a "To_Store_C" extra that callers can
     * add so that store selection is skipped.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TransferActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would come back without the certificate and
        // lines their setters gave them, and the flow below starts over anyway.
        super.onCreate(null);
        setContentView(R.layout.activity_refund_certificate_new);
        mSelectedItems = new ArrayList<>();
        mAvailableStores = new ArrayList<>();
        mAvailableItems = new ArrayList<>();

        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = new ItemDataSource();
        mStoreDataSource = new StoreDataSource();
        mSupplierDataSource = SupplierDataSource.getInstance();
        mDiversityDataSource = DiversityDataSource.getInstance();
        mItemBlockedDataSource = ItemBlockedDataSource.getInstance();
        initialToolBarSetup();
        mTransferCertificateDataSource = TransferCertificateDataSource.getInstance();
        mTransferCertificateItemDataSource = TransferCertificateItemDataSource.getInstance();
        // Cached for the deposit switch in onItemSelectionFragmentNextClick and the stop-buy check
        // in onItemSelected.
        mDocPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE);
        mReferenceNumber = 0;
        waitDialog = new WaitDialog(this);
        // Any failure here, such as missing preferences or an unparsable number, leaves the
        // defaults of 100000 and no blocking. For example, a limit of "500" with the block flag at
        // 1 refuses any line above 500.
        try {
            DocPrefsEntity prefsEntity =  Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE);
            if (Double.parseDouble(prefsEntity.getMaxCmt()) > 0) {
                blockMaxAmount = prefsEntity.getSwMaxCmt_Block() == 1;
                maxAmount = Double.parseDouble(prefsEntity.getMaxCmt());
            }
        } catch (Exception ignored) {
        }

        // SearchView does not expose its inner EditText, so the framework id is resolved at
        // runtime to reach it and control its input type, focus and cursor directly.
        search_view = findViewById(R.id.search_view);
        int idSearchTextView = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        searchEditText = search_view.findViewById(idSearchTextView);

        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // A tap flips between the numeric and text keyboards; any other input type is left
        // unchanged.
        searchEditText.setOnClickListener((view)->{
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT)
                setInputTypeNumber();
        });

        // Cleared so the destination is unknown until a store is picked, either from the intent
        // extra or from the store list.
        toStore = null;

        // A positive store code in the intent selects the destination at once and skips the
        // stored-documents prompt; the default of 0 means no extra was given.
        long storeC = getIntent().getLongExtra("To_Store_C", 0);
        if (storeC > 0) {
            StoreEntity store = StoreDataSource.getInstance().findByStoreC(String.valueOf(storeC));
            onStoreListFragmentInteraction(store);
            return;
        }

        // storedDocsExist also caches the open documents, which openExistingDocsList then
        // displays, so it must run first.
        if (storedDocsExist()) { // doc exist
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, positive) -> {
                if (positive) { // yes
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            });
        } else { // no doc found start new
            startNewDoc();
        }
    }


    /**
     * commitAllowingStateLoss lets network callbacks swap screens even after the activity state
     * was saved, at the cost of losing that transaction if the state is restored. Exactly one step
     * fragment lives in main_frame, which is what the isVisible checks in onBackPressed rely on.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The focus is put back on the search field so that scanner input lands there after any
        // screen change.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    private boolean storedDocsExist() {
        // The result is kept in mOpenDocs so the document list can show it without a second query.
        mOpenDocs = mTransferCertificateDataSource.findOpenDocs(); // docs exist
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        mTransferNewDocListFragment = new TransferDocListFragment();
        mTransferNewDocListFragment.setDocsList(mOpenDocs);
        replaceFragment(mTransferNewDocListFragment);
    }

    private void startNewDoc() {
        // Clearing the static open document makes the fallbacks that read sSelectedOpenDoc
        // unusable until a certificate entity exists.
        sSelectedOpenDoc = null;
        search_view.setVisibility(View.VISIBLE);
        storeSelectFragment = new StoreListFragment();
        replaceFragment(storeSelectFragment);

        // The store search must be installed before the empty query, which loads the full store
        // list.
        setStoreSearcher();
        storeSearcher("");
    }

    /**
     * Only a submit runs a search and typing does nothing; setItemSearcher later replaces this
     * listener, which is why back navigation to the store list installs it again.
     */
    public void setStoreSearcher() {
        search_view.setQueryHint(getString(R.string.press_store));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchQuery) {
                return storeSearcher(searchQuery);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * search for a store used when user enters stores name o code to search for
     *
     * @param searchQuery the searched string to lookup for
     * @return always true
     */
    public boolean storeSearcher(String searchQuery) {
        // An empty query lists every store eligible as a transfer destination; otherwise the query
        // is matched against store code or name.
        mAvailableStores.clear();
        if (searchQuery.equals("")) {
            mAvailableStores = mStoreDataSource.findAllWithSwHasumToStore();
        } else {
            mAvailableStores = mStoreDataSource.findByCodeNameWithSwHasumToStore(searchQuery);
        }

        // The current store (UniRequest.store) is removed from the candidates; removeAll depends
        // on StoreEntity equality.
        List<StoreEntity> toRemove = mStoreDataSource.findByCWithSwHasumToStore(UniRequest.store.getC());

        mAvailableStores.removeAll(toRemove);

        // A fresh list fragment is built for each search, so onBackPressed's store-count check
        // sees the latest result.
        storeSelectFragment = new StoreListFragment();
        storeSelectFragment.setValues(mAvailableStores);
        replaceFragment(storeSelectFragment);



        // A non-blank query with no match shows an alert and searches again with an empty query to
        // show the full list. Because the blank query does not trigger this again, the retry runs
        // at most once. For example, "xyz" gives an alert followed by every eligible store.
        if (mAvailableStores.isEmpty()) {
            Utils.showAlert(this, R.string.store_not_found);
            if (searchQuery.trim().length() > 0) {
                // retry with empty query if query not empty
                storeSearcher("");
            }
        }

        // A single candidate is picked automatically, so a unique store code jumps straight to the
        // reference screen.
        if (mAvailableStores.size() == 1 && mAvailableStores != toRemove) {
            onStoreListFragmentInteraction(mAvailableStores.get(0));
        }
        // Clearing the box readies it for the next scan without a second submit.
        search_view.setQuery("", false);
        return true;
    }

    /**
     * Must run before any title, Next or Cancel setter, since those use the views looked up here;
     * initialToolBarSetup calls it first.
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
     * initial setup of toolbar title and listener : next,cancel
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.transfer_certificate);
        setOnNextButtonVisibility(View.GONE);
        // Cancel behaves exactly like the back key, stepping back one screen rather than always
        // closing.
        setOnCancelListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {

        // The location picker returns to the line editor, and Next is shown again so the line can
        // be saved.
        if (mLocationListFragment != null && mLocationListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            replaceFragment(mItemDataFragment);

        } else if (mItemLocationListFragment != null && mItemLocationListFragment.isVisible() && mItemDataFragment != null) {
            setOnNextButtonVisibility(View.VISIBLE);
            replaceFragment(mItemDataFragment);

        } else if (mItemListFragment != null && mItemListFragment.isVisible()) {
            if (transferFragment != null) {
                replaceFragment(transferFragment);
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setInputTypeNumber();
                showKeyboard();
                setItemSearcher();
            } else {
                this.finish();
            }
        } else if (storeSelectFragment == null || !storeSelectFragment.isVisible()) {
            if (dataFragment != null && dataFragment.isVisible()) {
                // Going back to the store list makes sense only if more than one store was
                // offered; with one store the list was skipped automatically, so the activity
                // closes instead.
                if (storeSelectFragment != null && storeSelectFragment.getStoresCount() > 1) {
                    replaceFragment(storeSelectFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.GONE);
                    setStoreSearcher();
                } else {
                    this.finish();
                }
            } else if ((transferFragment != null && transferFragment.isVisible())
                    || (mishtachListFragment != null && mishtachListFragment.isVisible())) {
                if (dataFragment != null) {
                    replaceFragment(dataFragment);
                    search_view.setVisibility(View.GONE);
                    setOnNextButtonVisibility(View.VISIBLE);

                    if (mTransferCertificateEntity != null) {
                        dataFragment.setCurrentCertificate(mTransferCertificateEntity);
                    }
                    setOnNextListener(view -> checkReference());
                } else {
                    this.finish();
                }
            } else if ((mItemDataFragment != null && mItemDataFragment.isVisible())
                    || (mTransferCauseSelectorFragment != null && mTransferCauseSelectorFragment.isVisible())) {
                // back from item data or cause selection to the selected items list
                if (transferFragment != null) {
                    replaceFragment(transferFragment);
                    search_view.setVisibility(View.VISIBLE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setInputTypeNumber();
                    // forced keyboard open
                    showKeyboard();
                    setOnNextListener(view -> onItemSelectionFragmentNextClick());
                    setItemSearcher();
                } else {
                    this.finish();
                }
            } else if (submitFragment != null && submitFragment.isVisible()) {
                replaceFragment(transferFragment);
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setInputTypeNumber();
                // forced keyboard open
                showKeyboard();
                setItemSearcher();
            } else if (mTransferNewDocListFragment != null && mTransferNewDocListFragment.isVisible()) {
                this.finish();
            } else if (targetStoreSelectFragment != null && targetStoreSelectFragment.isVisible()) {
                this.search_view.setVisibility(View.GONE);
                setOnNextButtonVisibility(View.VISIBLE);
                setToolbarTitle(R.string.transfer_certificate);
                if (mTransferCertificateEntity != null)
                    dataFragment.setCurrentCertificate(mTransferCertificateEntity);
                replaceFragment(dataFragment);
                setOnNextListener(view -> checkReference());
            }
        } else {
            this.finish();
        }
        // Whatever branch ran, the search field gets the focus back for the next scan.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    public void setToolbarTitle(int rStringCode) {
        toolbarTitle.setText(rStringCode);
    }

    public void setToolbarTitle(String string) {
        toolbarTitle.setText(string);
    }

    @Override
    public void chooseTargetStore(String date) {
        waitDialog.show();
        getNetworkManager().getTargetStores( toStore.getC(), date, "", new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                waitDialog.dismiss();
                setToolbarTitle(R.string.choose_target_store);
                targetStoreSelectFragment = new TransferTargetStroeListFragment();
                targetStoreSelectFragment.setValues(response);
                setOnNextButtonVisibility(View.GONE);
                replaceFragment(targetStoreSelectFragment);
            }

            @Override
            public void onError(Throwable error, String errorString) {
                waitDialog.dismiss();
            }
        });

    }

    @Override
    public void onTargetStoreSelected(JSONObject response) {
        dataFragment.setTargetStore(response);
        setOnNextButtonVisibility(View.VISIBLE);
        replaceFragment(dataFragment);
    }

    /**
     * Validates in order: worker code, then car number and driver name when the setting requires
     * them, then the target store for link stores. For example, a link store with no target yet
     * first opens the target list; after a store is picked, a second Next creates the header and
     * opens item selection.
     */
    public void checkReference(){
        if (!Utils.workerCodeValid(this,dataFragment.getWorker()))
            return;
        if(Cache.getInstance().getMesofon_470_SwMustCar().equals("1")){
            if(dataFragment.getCarNumber().equals("")){
                Utils.showAlert(this,R.string.please_enter_car_num,dataFragment.car_number_et);
                return;
            }
            if(dataFragment.getDriverName().equals("")){
                Utils.showAlert(this,R.string.please_enter_driver_name,dataFragment.driver_name_et);
                return;
            }
        }
        if (toStore.getStoreType().equals(LINK_STORE) && dataFragment.getTargetStore() == null){
            chooseTargetStore(dataFragment.date.getText().toString());
        } else {
            // The screen values are copied into fields before createCertificateEntity, which reads
            // them to build the header.
            mReferenceNumber = dataFragment.getRefNumber();
            mRemarks = dataFragment.getRemarks();
            mRemarksIn = dataFragment.getRemarksIn();
            date =  dataFragment.getDate();
            time =  dataFragment.getTime();
            mDetails = dataFragment.getDetails();
            createCertificateEntity();
            showItemsSelectionFragment();
        }
    }

    /**
     * Rebuilds the selected-lines screen and is called again after every add or update. It also
     * sets the search mode once per certificate when the source store works with surfaces.
     */
    public void showItemsSelectionFragment() {
        try {

            // Any exception in this method, including an empty store lookup, is only printed and
            // leaves the current screen unchanged.
            StoreEntity store = StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getFromStoreC()).get(0);
            // 0 - the search mode was not chosen yet
            if (store.getSwStoreWorkWithMishtachim().equals("1") && mTransferCertificateEntity.getFindItemBy() == 0) {
                // With the setting at "0" the surface mode is forced without asking; otherwise a
                // two-button dialog lets the user choose. The dialog is not awaited: the lines
                // screen opens at once, and the mode is saved when a button is pressed.
                if (Cache.getInstance().getMesofon_470_SwIntegrated_PrtMishtach().equals("0")) {
                    mTransferCertificateEntity.setFindItemBy(FIND_BY_SURFACE);
                    mTransferCertificateDataSource.update(mTransferCertificateEntity);
                } else {
                    TwoButtonDialog.showTwoButtonDialog(this, R.string.item, R.string.surface, new TwoButtonDialog.IOnResultListener() {
                        @Override
                        public void onOneBtnClicked() {
                            mTransferCertificateEntity.setFindItemBy(FIND_BY_ITEM);
                            mTransferCertificateDataSource.update(mTransferCertificateEntity);
                        }

                        @Override
                        public void onTwoBtnClicked() {
                            mTransferCertificateEntity.setFindItemBy(FIND_BY_SURFACE);
                            mTransferCertificateDataSource.update(mTransferCertificateEntity);
                        }
                    });
                }
            }

            transferFragment = new TransferItemSelectionFragment();

            transferFragment.setItemEntities(mSelectedItems);
            replaceFragment(transferFragment);
            search_view.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            setItemSearcher();
            setOnNextButtonVisibility(View.VISIBLE);
            setInputTypeNumber();
            // In default-quantity mode each scan adds a line of quantity 1 without typing, so the
            // keyboard is not forced open there.
            if (!Cache.getInstance().getMesofon_470_SwDefCmt().equals("1")) {
                // forced keyboard open
                showKeyboard();
            }

            // Next on this screen starts the deposit check and then submission.
            setOnNextListener(view -> onItemSelectionFragmentNextClick());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the store search listener; from here on, submits are treated as barcodes or item
     * codes.
     */
    public void setItemSearcher() {
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchQuery) {
                return itemSearcher(searchQuery);
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
    }

    public boolean itemSearcher(String searchQuery) {
        // In surface mode a digits-only query is normalized through Long.parseLong. A query too
        // long for a long returns false and skips the clearing below.
        if(TextUtils.isDigitsOnly(searchQuery) && mTransferCertificateEntity.getFindItemBy() == FIND_BY_SURFACE){
            try {
                this.searchQuery = String.valueOf(Long.parseLong(searchQuery));
            }catch (Exception e){
                return  false;
            }

            // A normalized query starting with "99" is a surface code, and the digits after the
            // prefix are sent to the server. For example, "0099123" becomes "99123", which queries
            // surface "123". Other digit strings go to findItems unchanged, leading zeros
            // included.
            if(this.searchQuery.length() >= 2 && this.searchQuery.substring(0, 2).equals("99")){

                WaitDialog waitDialog = new WaitDialog(this);
                waitDialog.show();
                String mishtachC = this.searchQuery.substring(2, this.searchQuery.toCharArray().length);
                // One surface opens a read-only line editor for its item, carrying the surface
                // quantity as additional quantity. Several surfaces open a list fragment that is
                // reused across searches, and none shows an alert.
                getNetworkManager().getMishtach( mTransferCertificateEntity.getFromStoreC(), mishtachC,"", new IRequestResultListener<List<Mishtach>>() {
                    @Override
                    public void onSuccess(List<Mishtach> result) {
                        waitDialog.dismiss();
                        if (!result.isEmpty() && result.size() > 0) {
                            if (result.size() == 1) {
                                ItemEntity item =  ItemDataSource.getInstance().findByItemC(String.valueOf(result.get(0).getPrt()));
                                if (item == null) {
                                    Utils.showAlert(TransferActivity.this, R.string.item_not_exist);
                                    return;
                                }
                                setOnNextButtonVisibility(View.VISIBLE);
                                item.setAdditionalCmt(result.get(0).getCmt());
                                showItemDataFragment(item, false, result.get(0));
                            } else {
                                if (mishtachListFragment == null) {
                                    mishtachListFragment = new MishtachListFragment();
                                }
                                setOnNextButtonVisibility(View.GONE);

                                mishtachListFragment.setItemEntities(result);
                                replaceFragment(mishtachListFragment);
                            }

                        }else{
                            Utils.showAlert(TransferActivity.this, R.string.no_results);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorString) {
                        Utils.showAlert(TransferActivity.this, R.string.error);
                        waitDialog.dismiss();
                    }
                });

            }else {
                findItems(searchQuery);
            }


        }else{
            findItems(searchQuery);
        }

        // Returning true marks the submit as handled by this listener, and the box is emptied for
        // the next scan.
        search_view.setQuery("", false);
        return true;
    }

    public void findItems(String searchQuery) {
        // The list is also cleared inside the callback, because the query returns asynchronously
        // and only its own results must remain.
        mAvailableItems.clear();

        mItemDataSource.getItemsBulkEQ_All(0, searchQuery, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> object) {

                mAvailableItems.clear();
                mAvailableItems.addAll(object.getEntities());

                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(TransferActivity.this, R.string.item_not_exist);
                    return;
                }

                // A single match goes through all the checks in onItemSelected. Several matches
                // open a chooser with Next hidden, because Next means nothing until an item is
                // picked.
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
        });

    }

    /**
     * withCheckMishtach true is the regular item path, where the editor is editable and duplicates
     * are detected; false is the surface path, where the editor is read-only. A non-null mishtach
     * is rejected first if the same surface is already a line of this certificate.
     */
    public void showItemDataFragment(final ItemEntity item, boolean withCheckMishtach, Mishtach mishtach) {

        if (mishtach != null) {
            List<TransferCertificateItemEntity> mTransferCertificateItems = mTransferCertificateItemDataSource.findByMishtachNo(mishtach.getMlayMishtachC(),
                                                            mTransferCertificateEntity.getId());
            if (mTransferCertificateItems != null && mTransferCertificateItems.size() > 0) {
                Utils.showAlert(this, R.string.Mishtach_already_scaned);
                return;
            }
        }

        mItemDataFragment = new TransferItemDataFragment();


        mItemDataFragment.setEditable(withCheckMishtach);
        if (mishtach != null) {
            mItemDataFragment.setMishtach(mishtach);
        }
        StoreEntity fromStoreStoreEntity = StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getFromStoreC()).get(0);

        // A packages field is offered when the destination works with surfaces but the source does
        // not.
        if (toStore.getSwStoreWorkWithMishtachim().equals("1") && !(fromStoreStoreEntity.getSwStoreWorkWithMishtachim().equals("1"))) {
            mItemDataFragment.setWithPackages(true);
        }

        // check if regular item
        if (!withCheckMishtach || item.isAdditionalCmt()) {
        showNewItemData(item);
        } else {
            // is regular check for additional item with same prt
            for (TransferCertificateItemEntity itemEntity : mSelectedItems) {
                if (itemEntity.getItem_C().equals(item.getC())) {
                    if (Cache.getInstance().getMesofon_470_SwDefCmt().equals("1")) {
                        itemEntity.setQuantity(itemEntity.getQuantity() + 1);
                        AddOrUpdateCertificateItemEntity(itemEntity);
                        showItemsSelectionFragment();

                    } else {
                        AddNewRowYesCancelDialog.showAddNewRowYesCancelDialog(this, R.string.prt_exist_in_list, 0.4, (dialog, selection) -> {
                            // 1 - add the amount to the existing row
                            if (selection == 1) {
                                mItemDataFragment.setItemEntity(item, itemEntity, true, this);
                                mItemDataFragment.setDate(mTransferCertificateEntity == null ? sSelectedOpenDoc.getDate() : mTransferCertificateEntity.getDate());
                                mItemDataFragment.setSelectedToStore(StoreDataSource.getInstance().findByC(mTransferCertificateEntity == null ? sSelectedOpenDoc.getToStoreC() : mTransferCertificateEntity.getToStoreC()).get(0));
                                replaceFragment(mItemDataFragment);
                                setOnNextListener(view -> checkLocationBeforeAddOrUpdate(itemEntity, itemEntity.getQuantity() + mItemDataFragment.getNewCmt(), item.getAmaraCalculatedQty() + mItemDataFragment.getNewCmtAmr(), false));
                                search_view.setVisibility(View.GONE);
                            }
                            // 2 - add a new row
                            if (selection == 2) {
                                // A separate row starts from a product quantity of 0 and is
                                // allowed only while the row limit has room.
                                if (checkNumRows()) {
                                    item.setProductCmt(0.0);
                                    showNewItemData(item);
                                } else {
                                    Utils.showAlert(TransferActivity.this, R.string.max_lines);
                                    return;
                                }
                            }
                        });
                    }
                    return;
                }
            }
            if (checkNumRows()) {
                item.setProductCmt(0.0);
                showNewItemData(item);
            } else {
                Utils.showAlert(TransferActivity.this, R.string.max_lines);
                return;
            }
        }
    }



    /**
     * Room remains while the count plus one is at most 299, so 298 lines accept one more and 299
     * lines accept none; a null list always has room. showSubmitFragment separately refuses 300 or
     * more lines.
     */
    private boolean checkNumRows() {
        if (mSelectedItems == null) {
            return true;
        }
        return mSelectedItems.size() + 1 <= 299;
    }

    /**
     * Requires mItemDataFragment to be created first, as showItemDataFragment does, because the
     * new line and its date and destination are written into it.
     */
    public void showNewItemData(final ItemEntity item) {
        if (!checkNumRows()) {
            Utils.showAlert(TransferActivity.this, R.string.max_lines);
            return;
        }


        // The new line is bound to the certificate id and built from the item; it joins
        // mSelectedItems only after the checks pass, or right away in default-quantity mode.
        final TransferCertificateItemEntity newTemp = new TransferCertificateItemEntity(mTransferCertificateEntity.getId(), item);

        mItemDataFragment.setItemEntity(item, newTemp,false, this);
        mItemDataFragment.setDate(mTransferCertificateEntity == null ? sSelectedOpenDoc.getDate() : mTransferCertificateEntity.getDate());
        mItemDataFragment.setSelectedToStore(StoreDataSource.getInstance().findByC(mTransferCertificateEntity == null ? sSelectedOpenDoc.getToStoreC() : mTransferCertificateEntity.getToStoreC()).get(0));


        // Default-quantity mode saves the line at quantity 1 and returns to the list without
        // showing the editor.
        if (Cache.getInstance().getMesofon_470_SwDefCmt().equals("1")) {
            newTemp.setQuantity(1.0);
            mSelectedItems.add(newTemp);
            AddOrUpdateCertificateItemEntity(newTemp);
            showItemsSelectionFragment();
        } else {
            // Otherwise Next reads the edited line from the editor; a null line means the editor
            // refused its input, and nothing happens.
            setOnNextListener(v -> {
                TransferCertificateItemEntity newItem = mItemDataFragment.getNewItem();
                if (newItem ==  null) {
                    return;
                }
                checkLocationBeforeAddOrUpdate(newItem, newItem.getQuantity(), newItem.getConversion(), true);

            });
            replaceFragment(mItemDataFragment);
            search_view.setVisibility(View.GONE);
        }
    }

    /**
     * If any part of the destination location was typed, the server checks that it exists in the
     * destination store. An unknown location shows an alert and clears those fields on dismiss,
     * and a server error only alerts. When all three parts are empty the server call is skipped;
     * add selects the add path over the update path.
     */
    public void checkLocationBeforeAddOrUpdate(TransferCertificateItemEntity mItem, double newCmt, double newCmtAmr, boolean add) {

        if (mItemDataFragment.getToLocationLine().length() > 0 || mItemDataFragment.getToLocationColumn().length() > 0 || mItemDataFragment.getToLocationHeight().length() > 0) {
            waitDialog.show();
            getNetworkManager().checkIfLocationExist(mTransferCertificateEntity.getToStoreC(), mItemDataFragment.getToLocationLine(),
                    mItemDataFragment.getToLocationColumn(), mItemDataFragment.getToLocationHeight(), new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    waitDialog.dismiss();
                    if (result) {
                        checkItemBeforeAddOrUpdate(mItem, newCmt, newCmtAmr, add);
                    } else {
                        Utils.showAlert(mItemDataFragment.getContext(), R.string.location_not_exist, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mItemDataFragment.resetToLocation();
                            }
                        });

                    }
                }

                @Override
                public void onError(Throwable error, String errorString) {
                    waitDialog.dismiss();
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.server_error);
                }
            });
        } else {
            checkItemBeforeAddOrUpdate(mItem, newCmt, newCmtAmr, add);
        }
    }

    /**
     * Only a quantity strictly above maxAmount is flagged, so a quantity equal to the limit
     * passes. For example, with a limit of 100000 and non-blocking mode, 150000 asks for
     * confirmation; in blocking mode it is refused and the amount field is selected for
     * correction.
     */
    public void checkItemBeforeAddOrUpdate(TransferCertificateItemEntity mItem, double newCmt, double newCmtAmr, boolean add) {
        if (newCmt > maxAmount) {
            if (blockMaxAmount) {
                MessageDialog.showDialog(TransferActivity.this, R.string.exceptional_amount_in_doc, dialog -> {
                    mItemDataFragment.amount_et.selectAll();
                    mItemDataFragment.amount_et.requestFocus();
                });
            } else {
                YesNoDialog.showYesNoDialog(TransferActivity.this, R.string.exceptional_amount_in_doc, R.string.continue_, R.string.cancel, (dialog, positive) -> {
                    if (positive) {
                        if (add) {
                        addSelectedItem(mItem);
                        } else {
                            checkSelectedItem(mItem, newCmt, newCmtAmr);

                        }
                    } else {
                        mItemDataFragment.amount_et.selectAll();
                        mItemDataFragment.amount_et.requestFocus();
                        return;
                    }
                });
            }
        } else {
            if (add) {
            addSelectedItem(mItem);
            } else {
                checkSelectedItem(mItem, newCmt, newCmtAmr);
            }
        }
    }

    /**
     * Validates an existing or merged line in a fixed order. Each failed check shows its alert and
     * returns before anything is saved.
     */
    public void checkSelectedItem (TransferCertificateItemEntity  mItem , double  newCmt  , double  newCmtAmr)  {
        // If the location list is still showing, the editor is put back so the alerts and focus
        // changes below apply to visible fields.
        if (mItemLocationListFragment != null && mItemLocationListFragment.isVisible()) {
            replaceFragment(mItemDataFragment);
        }
        // Only a quantity of exactly zero is refused here.
        if (newCmt == 0) {
            Utils.showAlert(this, R.string.please_enter_amount);
            return;
        }

        // A line with a positive SidraC cannot exceed its Sidra balance.
        if (mItem.getSidraC() > 0 && newCmt > mItem.getSidraBalnce()) {
            Utils.showAlert(this, R.string.empty, "כמות חורגת בסדרה");
            return;
        }

        // An expiration date is required when both the document preferences and the item demand
        // it, or whenever the destination store works with surfaces.
        if (mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("") && Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwExpirationDate().equals("1") && mItem.convertToItemEntity().getSwExpirationDate().equals("1")
                || mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("") && StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getToStoreC()).get(0).getSwStoreWorkWithMishtachim().equals("1")) {
            Utils.showAlert(this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());
            return;
        }

        if (mItemDataFragment.getPackagesAmount().equals("") && StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getToStoreC()).get(0).getSwStoreWorkWithMishtachim().equals("1")) {
            Utils.showAlert(this, R.string.please_enter_packages_amount, mItemDataFragment.getPackages_quantity_et());
            return;
        }

        if (mItemDataFragment.getRemark_et().getText().toString().trim().equals("") && Cache.getInstance().getMesofon_SwLineRem470().equals("1") && mItem.convertToItemEntity().getSwGeneralItem().equals("1")) {
            Utils.showAlert(this, R.string.remark_is_must);
            mItemDataFragment.getRemark_et().requestFocus();
            return;
        }

        // A missing mandatory cause opens the cause list instead of an alert. Choosing a cause
        // presses Next again, which runs this check once more with the cause filled.
        if(Cache.getInstance().getMesofon_470_MustSiba().equals("1") && mItemDataFragment.getCause().equals("")) {
            showCausesMenu();
            return;
        }

        // Source location parts longer than four characters are refused before any server call.
        if (mItemDataFragment.getFromLocationLine().length() > 4 || mItemDataFragment.getFromLocationColumn().length() > 4 ||  mItemDataFragment.getFromLocationHeight().length() > 4) {
            Utils.showAlert(mItemDataFragment.getContext(), R.string.invalid_location);
            return;
        }

        if (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwExpirationDate().equals("1") && mItem.convertToItemEntity().getSwExpirationDate().equals("1")) {
            //  check expirarion date validity
            int validExpDate = check_ValidExpirationDate();
            // Result 1 only warns and validation continues, while result 3 stops with the focus on
            // the expiration date.
            if (validExpDate == 1) {
                Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
            }
            if (validExpDate == 3) {
                Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                mItemDataFragment.get_expiration_date_tv().requestFocus();
                return;
            }
        }

        // A typed source location is verified against UniRequest.store's code before the line is
        // saved, while an empty one saves at once.
        if (mItemDataFragment.getFromLocationLine().length() > 0 || mItemDataFragment.getFromLocationColumn().length() > 0 || mItemDataFragment.getFromLocationHeight().length() > 0) {
            waitDialog.show();
            getNetworkManager().checkIfLocationExist(UniRequest.store.getC(), mItemDataFragment.getFromLocationLine(),
                    mItemDataFragment.getFromLocationColumn(), mItemDataFragment.getFromLocationHeight(), new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    waitDialog.dismiss();
                    if (result) {
                        updateSelectedItem(mItem, newCmt, newCmtAmr);
                    } else {
                        Utils.showAlert(mItemDataFragment.getContext(), R.string.location_not_exist);

                    }
                }

                @Override
                public void onError(Throwable error, String errorString) {
                    waitDialog.dismiss();
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.server_error);
                }
            });
        } else {
            updateSelectedItem(mItem, newCmt, newCmtAmr);
        }
    }

    /**
     * Copies every editor field onto the given line in place and saves it. Nothing is appended to
     * mSelectedItems here, so the line must already be one of its entries.
     */
    public void updateSelectedItem(TransferCertificateItemEntity mItem, double newCmt, double newCmtAmr) {


        mItem.setQuantity(newCmt);
        mItem.setConversion(newCmtAmr);

        mItem.setItemCauseC(mItemDataFragment.getCause());

        mItem.setExpirationDate(mItemDataFragment.getDate());
        mItem.setRemark(mItemDataFragment.getRemark());
        // The surface number is only overwritten when the editor holds one, so an existing value
        // survives an edit without a surface.
        if (mItemDataFragment.getMishtachNo() != null) {
            mItem.setMishtachNo(mItemDataFragment.getMishtachNo());
        }
        mItem.setFromLocationLine(mItemDataFragment.getFromLocationLine());
        mItem.setFromLocationColumn(mItemDataFragment.getFromLocationColumn());
        mItem.setFromLocationHeight(mItemDataFragment.getFromLocationHeight());
        mItem.setToLocationLine(mItemDataFragment.getToLocationLine());
        mItem.setToLocationColumn(mItemDataFragment.getToLocationColumn());
        mItem.setToLocationHeight(mItemDataFragment.getToLocationHeight());

        AddOrUpdateCertificateItemEntity(mItem);
        showItemsSelectionFragment();
        ((InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * The add path of validation. It skips the Sidra, remark and location-length checks that
     * checkSelectedItem applies, and it appends the line to mSelectedItems only after everything
     * passes.
     */
    public void addSelectedItem(TransferCertificateItemEntity newItem) {

        if (newItem == null) {
            return;
        }
        // If the location list is still showing, the editor is put back before validating.
        if (mItemLocationListFragment != null && mItemLocationListFragment.isVisible()) {
            replaceFragment(mItemDataFragment);
        }
        try {
            if (newItem.getQuantity() == 0) {
                Utils.showAlert(this, R.string.please_enter_amount);
                return;
            }

            if (mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("") && Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwExpirationDate().equals("1") && newItem.convertToItemEntity().getSwExpirationDate().equals("1")
                    || mItemDataFragment.get_expiration_date_tv().getText().toString().trim().equals("") && StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getToStoreC()).get(0).getSwStoreWorkWithMishtachim().equals("1")) {
                Utils.showAlert(this, R.string.date_tokef_is_must, mItemDataFragment.get_expiration_date_tv());
                return;
            }

            if (mItemDataFragment.getPackagesAmount().equals("") && StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getToStoreC()).get(0).getSwStoreWorkWithMishtachim().equals("1")) {
                Utils.showAlert(this, R.string.please_enter_packages_amount, mItemDataFragment.getPackages_quantity_et());
                return;
            }

            if (Cache.getInstance().getMesofon_470_MustSiba().equals("1") && mItemDataFragment.getCause().equals("")) {
                showCausesMenu();
                // The pending line is stored on the editor so it is still there when the cause
                // list triggers Next again.
                mItemDataFragment.setTransferCertificateItemEntity(newItem);
                return;
            }

            if (mItemDataFragment.getMishtachNo() != null) {
                newItem.setMishtachNo(mItemDataFragment.getMishtachNo());
            }
            // check document preference is using sirial no ( expiration date)
            if (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwExpirationDate().equals("1") && newItem.convertToItemEntity().getSwExpirationDate().equals("1")) {
                //  check expirarion date validity
                int validExpDate = check_ValidExpirationDate();
                if (validExpDate == 1) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.tokef_date_blocked);
                }
                if (validExpDate == 3) {
                    Utils.showAlert(mItemDataFragment.getContext(), R.string.hariga_meever_tokef_date);
                    mItemDataFragment.get_expiration_date_tv().requestFocus();
                    return;
                }
            }

            if (mItemDataFragment.getFromLocationLine().length() > 0 || mItemDataFragment.getFromLocationColumn().length() > 0 || mItemDataFragment.getFromLocationHeight().length() > 0) {
                waitDialog.show();
                // Unlike the update path, the source location is checked against the application's
                // from-branch code.
                getNetworkManager().checkIfLocationExist(ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), mItemDataFragment.getFromLocationLine(),
                        mItemDataFragment.getFromLocationColumn(), mItemDataFragment.getFromLocationHeight(), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        waitDialog.dismiss();
                        if (result) {
                            mSelectedItems.add(newItem);
                            AddOrUpdateCertificateItemEntity(newItem);
                            showItemsSelectionFragment();
                            ((InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        } else {
                            Utils.showAlert(mItemDataFragment.getContext(), R.string.location_not_exist);

                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorString) {
                        waitDialog.dismiss();
                        Utils.showAlert(mItemDataFragment.getContext(), R.string.server_error);
                    }
                });
            } else {
                mSelectedItems.add(newItem);
                AddOrUpdateCertificateItemEntity(newItem);
                showItemsSelectionFragment();
                ((InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            // Any exception during validation is printed and reported to the user as a server
            // error.
            e.printStackTrace();
            Utils.showAlert(mItemDataFragment.getContext(), R.string.server_error);
        }

    }

    /**
     * Opens the editor for an existing line. In surface mode the editor is read-only.
     */
    public void showUpdateItemDataFragment(final TransferCertificateItemEntity itemEntity) {
        mItemDataFragment = new TransferItemDataFragment();

        StoreEntity fromStoreStoreEntity = StoreDataSource.getInstance().findByC(mTransferCertificateEntity.getFromStoreC()).get(0);

        if (toStore.getSwStoreWorkWithMishtachim().equals("1") && !(fromStoreStoreEntity.getSwStoreWorkWithMishtachim().equals("1"))) {
            mItemDataFragment.setWithPackages(true);
        }

        if(mTransferCertificateEntity.getFindItemBy() == FIND_BY_SURFACE) {
            mItemDataFragment.setEditable(false);
        }

        ItemEntity item = itemEntity.convertToItemEntity();
        mItemDataFragment.setItemEntity(item, itemEntity, false, this);
        mItemDataFragment.setDate(mTransferCertificateEntity == null ? sSelectedOpenDoc.getDate() : mTransferCertificateEntity.getDate());
        mItemDataFragment.setSelectedToStore(StoreDataSource.getInstance().findByC(mTransferCertificateEntity == null ? sSelectedOpenDoc.getToStoreC() : mTransferCertificateEntity.getToStoreC()).get(0));
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> {
            // A packages quantity above 1000 is refused, while a null quantity leaves the stored
            // value unchanged.
            if (mItemDataFragment.getPackagesQuantity() != null && mItemDataFragment.getPackagesQuantity() > 1000d) {
                MessageDialog.showDialog(this,"כמות אריזות לא תקינה");
                return;
            } if (mItemDataFragment.getPackagesQuantity() != null) {
                itemEntity.setPackagesQuantity(mItemDataFragment.getPackagesQuantity());
            }

            // The editor's values replace the line's quantities rather than being added to them,
            // unlike the merge path in showItemDataFragment.
            checkLocationBeforeAddOrUpdate(itemEntity, mItemDataFragment.getNewCmt(), mItemDataFragment.getNewCmtAmr(), false );
        });

        search_view.setVisibility(View.GONE);
    }

    /**
     * Asks the data source whether the certificate needs deposit items. The shared wait dialog
     * stays up through any prompt and is closed by showSubmitFragment or by the deposit error
     * path.
     */
    public void onItemSelectionFragmentNextClick() {
        waitDialog.show();
        mTransferCertificateItemDataSource.checkDepositItemInDoc(mTransferCertificateEntity,
                new IRequestResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Preference 1 adds the deposit items after an alert and 2 lets the user
                        // decide; any other value submits directly. If the check fails, the flow
                        // goes straight to submission.
                        switch (mDocPrefsEntity.getSwDeposit()) {
                            case 1:
                                // deposit items are added after an alert
                                ExceptionDialog.showExceptionDialog(TransferActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok, dialog -> {
                                            addDepositItems();
                                        }
                                );
                                break;
                            case 2:
                                // the user decides whether to add deposit items
                                YesNoDialog.showYesNoDialog(TransferActivity.this, R.string.add_deposit_items, (dialog, positive) -> {
                                    if (positive) {
                                        addDepositItems();
                                    } else {
                                        showSubmitFragment();
                                    }
                                });
                                break;
                            default:
                                showSubmitFragment();
                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorString) {
                        showSubmitFragment();
                    }
                });
    }

    /**
     * A successful server call refills mSelectedItems from the entity's items, re-read after
     * resetItems, so the added deposit lines appear on the submission screen.
     */
    public void addDepositItems() {
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        mTransferCertificateItemDataSource.addDepositItems(this, mTransferCertificateEntity,
                new IRequestResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mTransferCertificateEntity.resetItems();
                        mSelectedItems.clear();
                        mSelectedItems.addAll(mTransferCertificateEntity.getItems());
                        showSubmitFragment();
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable
                                                error, String errorString) {
                        Utils.showAlert(TransferActivity.this, R.string.error);
                        waitDialog.dismiss();
                        // Also closes the shared dialog opened by
                        // onItemSelectionFragmentNextClick, since submission is not reached on
                        // this path.
                        TransferActivity.this.waitDialog.dismiss();
                    }
                });
    }

    public void showSubmitFragment() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Submission needs at least one line and fewer than 300.
        if (mSelectedItems == null || mSelectedItems.isEmpty()) {
            Utils.showAlert(this, R.string.items_no_choose);
            return;
        }
        if(mSelectedItems.size() >= 300){
            Utils.showAlert(this, R.string.max_lines);
            return;
        }
        submitFragment = null;
        // A new submission screen is built each time so it gets the current header values and
        // lines.
        submitFragment = new TransferSubmissionFragment();
        submitFragment.setReference(mReferenceNumber);
        submitFragment.setmRemarks(mRemarks);
        submitFragment.setmRemarksIn(mRemarksIn);
        submitFragment.setmDetails(mDetails);
        submitFragment.setItems(mSelectedItems);
        submitFragment.setmTransferCertificateEntity(mTransferCertificateEntity);

        search_view.setVisibility(View.GONE);
        replaceFragment(submitFragment);
        // Next now triggers the submission screen's own submit action.
        setOnNextListener(view -> submitFragment.onSubmitClicked());
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void showItemLocationsFragment(final Long itemC, final String prtName, final String prtCode, boolean isFromStore) {
        waitDialog.show();
        final String storeC = isFromStore ? mTransferCertificateEntity.getFromStoreC() : mTransferCertificateEntity.getToStoreC();

        getNetworkManager().getLocationsForItem(storeC, itemC, "470Doc", 0L, false, new IRequestResultListener<List<ItemLocation>>() {
            @Override
            public void onSuccess(List<ItemLocation> results) {

                showLocationFragmrnt(results, prtName, prtCode, storeC);
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable error, String errorString) {
                if (errorString.equals("notConnected")) {
                    Toast.makeText(TransferActivity.this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void showItemLocationsToStoreFragment(final Long itemC) {
        waitDialog.show();
        getNetworkManager().getLocationsForItem(toStore.getStrC(), itemC, "470DocToStore", 0L, false, new IRequestResultListener<List<ItemLocation>>() {
            @Override
            public void onSuccess(List<ItemLocation> results) {
                mItemLocationListFragment = new TransferItemLocationListFragment();
                mItemLocationListFragment.setLocationEntities(results);
                mItemLocationListFragment.setItemC(itemC);
                replaceFragment(mItemLocationListFragment);
                waitDialog.dismiss();

            }

            @Override
            public void onError(Throwable error, String errorString) {
                if (errorString.equals("notConnected")) {
                    Toast.makeText(TransferActivity.this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TransferActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                waitDialog.dismiss();
            }
        });
    }

    /**
     * An empty result leaves the current screen in place and only shows a toast, posted to the UI
     * thread.
     */
    private void showLocationFragmrnt(List<ItemLocation> results, String prtName, String prtCode, String storeC) {

        if(results.size() > 0){
            mLocationListFragment = new LocationListFragment();
            mLocationListFragment.setLocationEntities(results);
            mLocationListFragment.setItemDetails(prtName, prtCode);
            mLocationListFragment.setStoreC(storeC);
            replaceFragment(mLocationListFragment);
        } else {
            runOnUiThread(() -> Toast.makeText(TransferActivity.this, getString(R
                            .string.no_location_for_item),
                    Toast.LENGTH_SHORT)
                    .show());
        }

    }

    @Override
    public void onLocationSelected(ItemLocation location) {
        TransferCertificateItemEntity temp = mItemDataFragment.mtransferItemEntity;

        if (mLocationListFragment.getStoreC().equals(mTransferCertificateEntity.getFromStoreC())) {
            temp.setFromLocationHeight(location.getLevel());
            temp.setFromLocationLine(location.getLine());
            temp.setFromLocationColumn(location.getColumn());
        } else {
            temp.setToLocationHeight(location.getLevel());
            temp.setToLocationLine(location.getLine());
            temp.setToLocationColumn(location.getColumn());
        }

        setOnNextButtonVisibility(View.VISIBLE);
        replaceFragment(mItemDataFragment);
    }

    @Override
    public void onDeleteLocation(ItemLocation location, final Long itemC) {
        waitDialog.show();
        getNetworkManager().deleteLocation(toStore.getStrC(), String.valueOf(itemC), location, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                waitDialog.dismiss();
                showItemLocationsToStoreFragment(itemC);
            }

            @Override
            public void onError(Throwable error, String errorString) {
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onAddLocation(final Long ItemC, final String sLine, final String sColumn, final String sHeight) {
        waitDialog.show();
        getNetworkManager().checkIfOtherPrtInLocation(toStore.getStrC(), String.valueOf(ItemC), sLine, sColumn, sHeight, new IRequestResultListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if(result > 0) {
                    final String location = sLine + "/" + sColumn + "/" + sHeight;
                    YesNoDialog.showYesNoDialogStr(TransferActivity.this, "למיקום " + location + " משוייכים פריטים נוספים, האם לבטל  שיוך פריטים למיקום ? ", new YesNoDialog.IYesNoDialogResultListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog, boolean stage) {
                            addLocation(ItemC, sLine, sColumn, sHeight, stage);
                        }
                    });
                } else {
                    addLocation(ItemC, sLine, sColumn, sHeight, false);
                }
            }

            @Override
            public void onError(Throwable error, String errorString) {
                waitDialog.dismiss();
                Utils.showAlert(TransferActivity.this, R.string.server_error);
            }
        });


    }

    private void addLocation(Long ItemC, String sLine, String sColumn, String sHeight, Boolean isConfirmed) {
        getNetworkManager().addLocationToItem(toStore.getStrC(), String.valueOf(ItemC), sLine, sColumn, sHeight, isConfirmed, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                waitDialog.dismiss();
                showItemLocationsToStoreFragment(ItemC);
            }

            @Override
            public void onError(Throwable error, String errorString) {
                waitDialog.dismiss();
                // This server error string is shown as "location not found"; every other error is
                // shown as a server error.
                if (errorString != null && errorString.trim().equals("Mikum Not Exist")) {
                    Utils.showAlert(TransferActivity.this, R.string.location_not_exist);
                } else {
                    Utils.showAlert(TransferActivity.this, R.string.server_error);
                }
            }
        });
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    /**
     * Creates the header once per activity instance with a local document number and a new GUID;
     * later calls overwrite the header fields of that same entity. Source and destination come
     * from the application's branch state, and onStoreListFragmentInteraction sets the
     * destination.
     */
    public void createCertificateEntity() {
        if(mTransferCertificateEntity == null) {
            mTransferCertificateEntity = new TransferCertificateEntity(getNetworkManager().getLocalDoc(), Utils.generateGUID());
        }
        IBranch toBranch = ComaxPhoneApplication.getInstance().getToBranch();

        mTransferCertificateEntity.setDataEntity(
                mReferenceNumber,
                Long.parseLong(Cache.getInstance().getBranch().getC()),
                date,
                time,
                ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                ComaxPhoneApplication.getInstance().getFromBranch().getBranchCode(),
                ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                toBranch.getBranchC(),
                toBranch.getBranchCode(),
                toBranch.getBranchName(),
                mRemarks,
                mRemarksIn,
                mDetails
        );
        mTransferCertificateEntity.setCarNumber(dataFragment.getCarNumber());
        mTransferCertificateEntity.setDriverName(dataFragment.getDriverName());
        WorkerEntity worker= dataFragment.getWorker();
        // Without a worker chosen on the reference screen, the logged-in user's code is stored.
        mTransferCertificateEntity.setWorkerC(worker != null ? worker.getC() : UniRequest.UserC );
        dataFragment.initTargetStore(mTransferCertificateEntity);
        // The target store is copied into the header before saving, so the stored row includes it.
        mTransferCertificateDataSource.insertOrReplace(mTransferCertificateEntity);
    }

    /**
     * Each call writes one line row with insertOrReplace, and every add or update goes through it.
     */
    public void AddOrUpdateCertificateItemEntity(TransferCertificateItemEntity mcertificateItemEntity) {
        mTransferCertificateItemDataSource.insertOrReplace(mcertificateItemEntity);
    }

    public void clearAllSelections() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            mSelectedItems.clear();
        }
        if (mAvailableItems != null && !mAvailableItems.isEmpty()) {
            mAvailableItems.clear();
        }
        if (mAvailableStores != null && !mAvailableStores.isEmpty()) {
            mAvailableStores.clear();
        }
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    @Override
    public void showCausesMenu() {
        mTransferNewItemDataFragmentInstance = mItemDataFragment;
        mTransferCauseDataSource = TransferCauseDataSource.getInstance();
        ArrayList<ISelectorEntity> transferCuases = new ArrayList<>(mTransferCauseDataSource.loadAll());
        if (transferCuases.size() > 0) {
            mTransferCauseSelectorFragment = new TransferCauseSelectorFragment();
            mTransferCauseSelectorFragment.setSelectionList(transferCuases);
            replaceFragment(mTransferCauseSelectorFragment);
        } else {
            Utils.showAlert(TransferActivity.this, R.string.no_transfer_cuases);
        }
    }

    @Override
    public void onStoreListFragmentInteraction(StoreEntity store) {
        StoreEntity toStoreEntity = mStoreDataSource.findByStoreC(UniRequest.store.getC());
        if (store.getSwStoreWorkWithMishtachim().equals("1") && toStoreEntity.getSwNoHavaraStoreMishtach().equals("1")) {
            Utils.showAlert(this, R.string.blocked_to_mistach_store);
        } else {
            toStore = store;
            ComaxPhoneApplication.getInstance().setToBranch(store);
            dataFragment = new TransferReferenceFragment();

            setOnNextButtonVisibility(View.VISIBLE);
            search_view.setVisibility(View.GONE);
            replaceFragment(dataFragment);

            // From this point Next validates the reference screen.
            setOnNextListener(view -> checkReference()
            );
        }
    }

    @Override
    public void onItemSelectionListInteraction(final TransferCertificateItemEntity itemEntity) {
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(itemEntity);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(itemEntity);
                mTransferCertificateItemDataSource.delete(itemEntity);
                transferFragment.refreshList();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onExistingDocSelected(TransferCertificateEntity docSelected) {
        mTransferCertificateEntity = docSelected;
        mReferenceNumber = docSelected.getReference();
        mRemarks = docSelected.getRemarks();
        mRemarksIn = docSelected.getRemarksIn();
        mDetails = docSelected.getDetails();
        toStore = mStoreDataSource.findByC(docSelected.getToStoreC()).get(0);

        // The lines are re-read from the entity after resetItems and copied into a fresh selection
        // list.
        docSelected.resetItems();
        List<TransferCertificateItemEntity> items = docSelected.getItems();
        mAvailableItems = new ArrayList<>();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(items);
        dataFragment = new TransferReferenceFragment();
        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    @Override
    public void setOnLongClickListener(TransferCertificateEntity docSelected) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, positive) -> {
            if (positive) { //yes
                docSelected.resetItems();
                mTransferCertificateItemDataSource.deleteInTx(docSelected.getItems());
                mTransferCertificateDataSource.delete(docSelected);
                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });
    }

    @Override
    public void onSelectorItemInteraction(ISelectorEntity selected) {
        if (selected != null && selected instanceof TransferCauseEntity) {
            this.mSelectedTransferCause = (TransferCauseEntity) selected;
        }
        if (this.mSelectedTransferCause != null) {

            mTransferNewItemDataFragmentInstance.setCause(mSelectedTransferCause);
        }
        performClick();
    }

    /**
     * Runs the transfer checks on a chosen item, then routes it to the surface lookup or to the
     * regular editor. Each check that fails shows an alert and returns.
     */
    @Override
    public void onItemSelected(ItemEntity item) {

        Boolean blockSuplier_Hechzer = false;
            try {
                // Applies only when the destination is the StorePasul store from the preferences.
                // Each supplier of the item is examined, and the first one that yields a block
                // ends the loop and rejects the item.
                if(mTransferCertificateEntity.getToStoreC().equals(Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getStorePasul())){
                    List<SupplierDiversity> allitemsList = mDiversityDataSource.getDiversityByItemC(item.getItemC());
                    Iterator<SupplierDiversity> iterator = allitemsList.iterator();
                    while (iterator.hasNext()) {
                        SupplierDiversity diversity = iterator.next();
                        SupplierEntity supplierEntity = mSupplierDataSource.findByC(diversity.getSupplier()).get(0);
                        // With the supplier's stop date reached, RadioHechzerBy 1 blocks. Value 2
                        // blocks unless a department, group, subgroup or item entry for that
                        // supplier has refund cause type 1, in which case the next supplier is
                        // checked. A stop date not yet reached blocks.
                        if (Utils.dateMMDDIsOver(supplierEntity.getSupplierDateStopHechzer())) {
                            if (supplierEntity.getRadioHechzerBy() == 1) {
                                blockSuplier_Hechzer = true;
                                break;
                            } else if (supplierEntity.getRadioHechzerBy() == 2) {
                                SupplierItemDepBlockedEntity mSupplierItemDepBlockedEntity = SupplierItemDepBlockedDataSource.getInstance().findBySupplierAndItemDep(supplierEntity.getC(), item.getDepartment());
                                SupplierItemGroupBlockedEntity mSupplierItemGroupBlockedEntity = SupplierItemGroupBlockedDataSource.getInstance().findBySupplierItemGroup(supplierEntity.getC(), item.getGroup());
                                SupplierItemSubGroupBlockedEntity mSupplierItemSubGroupBlockedEntity = SupplierItemSubGroupBlockedDataSource.getInstance().findBySupplierItemSubGroup(supplierEntity.getC(), item.getSubGroup());
                                SupplierItemBlockedEntity mSupplierItemBlockedEntity = SupplierItemBlockedDataSource.getInstance().findBySupplierItem(supplierEntity.getC(), item.getC());
                                if (mSupplierItemDepBlockedEntity != null && mSupplierItemDepBlockedEntity.getRefundCauseType().equals(1)
                                        || mSupplierItemGroupBlockedEntity != null && mSupplierItemGroupBlockedEntity.getRefundCauseType().equals(1)
                                        || mSupplierItemSubGroupBlockedEntity != null && mSupplierItemSubGroupBlockedEntity.getRefundCauseType().equals(1)
                                        || mSupplierItemBlockedEntity != null && mSupplierItemBlockedEntity.getRefundCauseType().equals(1)) {
                                    continue;
                                }
                                blockSuplier_Hechzer = true;
                                break;
                            }
                        } else {
                            blockSuplier_Hechzer = true;
                            break;
                        }
                    }
                    if (blockSuplier_Hechzer) {
                        Utils.showAlert(this, R.string.item_blocked_transfer);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception while checking suppliers is logged, and the item continues to the
                // next check.
                getNetworkManager().writeError("CompaniesActivity.updateCompanyPrefsFromJSON", e);
            }

            // For destination stores of type 4, the item is refused when the data source reports a
            // supplier block or when the item's stop date is on or before the certificate date.
            if (toStore.getStoreType() == 4 && (mTransferCertificateDataSource.isItemSupplierBlocked(item.getItemC(), getCache().getBranch().getC() , toStore.getStrC(), item.getDepartment()) > 0
                    || dateMMDDIsOver(item.getDateStop_Hashmadot()))) {
                Utils.showAlert(this, R.string.item_cant_transfer);
                return;
            }

            setOnNextButtonVisibility(View.VISIBLE);


            // In surface mode the item's surfaces in the source store are fetched, following the
            // same one-or-many handling as a scanned surface code.
            if(mTransferCertificateEntity.getFindItemBy() == FIND_BY_SURFACE) {
                WaitDialog waitDialog = new WaitDialog(this);
                waitDialog.show();
                getNetworkManager().getMishtach( mTransferCertificateEntity.getFromStoreC(), "", item.getItemC(), new IRequestResultListener<List<Mishtach>>() {
                    @Override
                    public void onSuccess(List<Mishtach> result) {
                        waitDialog.dismiss();
                        if (!result.isEmpty() && result.size() > 0) {
                            if (result.size() == 1) {
                                setOnNextButtonVisibility(View.VISIBLE);
                                ItemEntity mishtachItem =  ItemDataSource.getInstance().findByC(String.valueOf(result.get(0).getPrt())).get(0);
                                mishtachItem.setAdditionalCmt(result.get(0).getCmt());
                                showItemDataFragment(mishtachItem, false, result.get(0));
                            } else {
                                if (mishtachListFragment == null) {
                                    mishtachListFragment = new MishtachListFragment();
                                }
                                setOnNextButtonVisibility(View.GONE);

                                mishtachListFragment.setItemEntities(result);
                                replaceFragment(mishtachListFragment);
                            }

                        }else{
                            Utils.showAlert(TransferActivity.this, R.string.no_results);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorString) {
                        Utils.showAlert(TransferActivity.this, R.string.error);
                        waitDialog.dismiss();
                    }
                });
            } else {

                // When the stop-buy preference is on, the item is refused if its stop-buy date has
                // passed in either the source or the destination store.
                if (mDocPrefsEntity.getSwChkStore_DateStop_Buy().equals("1")) {
                    ItemBlockedEntity itemBlockedEntity = mItemBlockedDataSource.findByStoreItem(Long.parseLong(mTransferCertificateEntity.getFromStoreC()), item.getC());
                    if (itemBlockedEntity != null && Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Buy())) {
                        Utils.showAlert(this, R.string.item_is_blocked_to_this_store);
                        return;
                    }
                    itemBlockedEntity = mItemBlockedDataSource.findByStoreItem(Long.parseLong(mTransferCertificateEntity.getToStoreC()), item.getC());
                    if (itemBlockedEntity != null && Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Buy())) {
                        Utils.showAlert(this, R.string.item_is_blocked_to_this_store);
                        return;
                    }
                }
                // Regular path: an editable editor with the duplicate-line check.
                showItemDataFragment(item, true, null);
            }

    }

    /**
     * Returns 0 when there is nothing to check or the date is acceptable, 1 when the difference
     * from the document date to the expiration date is negative, and 3 when it exceeds the item's
     * inventory days. Codes 1 and 3 apply only while the expiration section is visible. For
     * example, a difference of 40 with 30 inventory days gives 3, while a difference of exactly 30
     * gives 0.
     */
    public int check_ValidExpirationDate() {
        if (mTransferCertificateEntity.getDate().equals("") || mItemDataFragment.getDate().equals("")) {
            return 0;
        }
        long diffrence_Btw_2_dates = Utils.DiffrenceBetween2Dates(mTransferCertificateEntity.getDate(), mItemDataFragment.getDate());
        if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE && diffrence_Btw_2_dates >= 0 && diffrence_Btw_2_dates > Long.valueOf(mItemDataFragment.mItemEntity.getInventory_days())) {
            return 3;
        }
        if (mItemDataFragment.get_expiration_date_ll().getVisibility() == View.VISIBLE && diffrence_Btw_2_dates < 0) {
            return 1;
        }
        return 0;
    }

    /**
     * True when the stop date falls on or before the certificate date, so a stop date equal to the
     * document date already counts as over. Blank or unparsable dates return false and never
     * block.
     */
    public boolean dateMMDDIsOver(String strDateStop) {
        Date dateStop, dateBuy;
        if (strDateStop == null || strDateStop.trim().equals("")) {
            return false;
        }

        try {

            dateStop = Formatter.parseMMDDYYYY(strDateStop.trim());
            dateBuy = Formatter.parseMMDDYYYY(mTransferCertificateEntity.getDate());

        }catch (ParseException e){
            return false;
        }

        return !dateStop.after(dateBuy);
    }

    @Override
    public void onMishtachSelected(Mishtach mishtach) {

        List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(mishtach.getPrt()));
        ItemEntity item = items == null || items.isEmpty() ? null : items.get(0);
        if (item != null) {
            item.setAdditionalCmt(mishtach.getCmt());
            setOnNextButtonVisibility(View.VISIBLE);
            showItemDataFragment(item, false, mishtach);
        } else {
            Utils.showAlert(TransferActivity.this, R.string.no_results);
        }
    }

    /**
     * sets input type to an android number
     */
    private void setInputTypeNumber() {
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With alternate item codes enabled, the minus sign is also accepted so such codes can be
        // typed on the numeric keyboard.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        }
    }

}
