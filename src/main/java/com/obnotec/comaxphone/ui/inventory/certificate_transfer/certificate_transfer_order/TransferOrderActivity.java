/*
 * Runs the flow for building a transfer certificate from an order, one screen at a time: choose a
 * destination store, enter the reference data (worker, car, driver, order number), pick order
 * lines and quantities, then submit. Every screen is swapped into the single main_frame container,
 * and each step rebinds the toolbar Next button and, where needed, the query listener of the one
 * shared SearchView. onBackPressed walks these steps in reverse by checking which fragment is
 * visible. The certificate lives in mTransferCertificateEntity and is saved by
 * createCertificateEntity. Its lines are kept in the item data source and re-read through
 * resetItems before each count or list. Order lines are downloaded the first time the reference
 * step passes, and each line selection goes through blocking checks before its quantity is set.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obnotec.comaxphone.database.TransferOrderItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemDepBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemSubGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateItemDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemDepBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.SupplierItemSubGroupBlockedEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.store_list.StoreListFragment;
import com.obnotec.comaxphone.ui.inventory.certificate_transfer.TransferActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IBranch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callback interfaces of the store list, reference, line list and line detail
 * fragments, so those fragments report back here. The activity, not the fragments, keeps the
 * certificate and the step state, because the fragments are rebuilt often.
 */
public class TransferOrderActivity extends BaseActivity implements
        StoreListFragment.OnStoreListFragmentInteractionListener,
        TransferOrderItemListFragment.ITransferOrderItemListInteractionListener,
        TransferOrderReferenceFragment.ITransferNewReferenceFragmentInteraction,
        TransferOrderItemDataFragment.ITransferItemDataFragmentInteraction {


    protected View toolbarCancel;

    protected View toolbarNext;

    protected TextView toolbarTitle;

    /**
     * Public and static, so its value is shared by every instance. findItems passes it to
     * updateAdapter when an empty item query is submitted.
     */
    public static Integer SELECTED_STATUS = 0;
    private FragmentManager mFragmentManager;
    private StoreListFragment storeSelectFragment;
    /**
     * Stays null until checkReference first passes and calls createCertificateEntity. After that
     * the same object is reused, so going back to the reference screen and forward again updates
     * one certificate rather than creating another.
     */
    TransferCertificateEntity mTransferCertificateEntity;
    private String mRemarks = "";
    private String mRemarksIn = "";
    private String date = "";
    private String time = "";
    private String mDetails = "";
    /**
     * Order number last parsed from the reference screen; it stays 0 until a parse succeeds.
     * checkReference compares it with the newly typed number to detect a changed order.
     */
    private long mReferenceNumber;
    /**
     * Replaced by a new instance in each showItemsFragment call; onBackPressed and
     * refreshAfterBlocked use whichever instance is current.
     */
    private TransferOrderItemListFragment mTransferOrderItemSelectionFragment;
    private TransferNewSubmissionFragment submitFragment;
    private WaitDialog waitDialog;
    private ItemBlockedDataSource mItemBlockedDataSource;
    private TransferCertificateDataSource mTransferCertificateDataSource;
    private TransferOrderItemDataFragment mItemDataFragment;
    private TransferOrderReferenceFragment dataFragment;
    private TransferCertificateItemDataSource mTransferCertificateItemDataSource;
    private DocPrefsEntity mDocPrefsEntity;
    /**
     * Destination picked in onStoreListFragmentInteraction and read by the type check in
     * onOrderLineSelected, where a local variable of the same name later hides it.
     */
    private StoreEntity toStore;
    private EditText searchEditText;

    /**
     * storeSearcher assigns a new list from the data source on every search; its clear() call
     * empties only the list object held before that assignment.
     */
    private List<StoreEntity> mAvailableStores = new ArrayList<>();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    private DiversityDataSource mDiversityDataSource = DiversityDataSource.getInstance();
    private SupplierDataSource mSupplierDataSource = SupplierDataSource.getInstance();
    private StoreDataSource mStoreDataSource = new StoreDataSource();
    private ItemDataSource mItemDataSource = new ItemDataSource();
    private SearchView search_view;


    /**
     * Builds the intent callers use to open this screen; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TransferOrderActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would come back without the certificate and
        // lines their setters gave them, and startNewDoc below starts over anyway.
        super.onCreate(null);
        setContentView(R.layout.activity_refund_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        mItemBlockedDataSource = ItemBlockedDataSource.getInstance();
        initialToolBarSetup();
        mTransferCertificateDataSource = TransferCertificateDataSource.getInstance();
        mTransferCertificateItemDataSource = TransferCertificateItemDataSource.getInstance();
        // Transfer-certificate document preferences; onItemSelectionFragmentNextClick reads their
        // SwDeposit value to decide how deposit items are offered.
        mDocPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE);
        waitDialog = new WaitDialog(this);
        search_view = (SearchView) findViewById(R.id.search_view);
        // Shows the store list and runs an empty store search, so every eligible destination is
        // listed before the user types anything.
        startNewDoc();
        // Looks up the platform's internal id for the SearchView's text field by its resource
        // name, so the field's input type and key listener can be changed directly.
        int searchSrcTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchSrcTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap on the field switches between the text and numeric keyboards. Numeric mode goes
        // through setInputTypeNumber, which may also limit input to digits and a hyphen.
        searchEditText.setOnClickListener(view -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                setInputTypeNumber();
            }
        });
    }

    /**
     * Every step uses this method, and nothing is added to the back stack, so onBackPressed must
     * rebuild the previous screen itself. commitAllowingStateLoss lets the swap run from network
     * callbacks that may arrive after the state has been saved, where a plain commit would throw
     * IllegalStateException.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Puts focus back on the search field whenever fragments resume, so typed or scanned input
     * goes to the search.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    private void startNewDoc() {
        search_view.setVisibility(View.VISIBLE);

        storeSelectFragment = new StoreListFragment();
        replaceFragment(storeSelectFragment);
        setStoreSearcher();
        storeSearcher("");

    }


    /**
     * Only a submitted query searches; onQueryTextChange returns false, so typing alone does not
     * filter the list.
     */
    public void setStoreSearcher() {
        search_view.setQueryHint(getString(R.string.press_store));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return storeSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * An empty query loads every store the SwHasumToStore lookup returns; any other query matches
     * by code or name. Stores found for UniRequest.store's value, the same value
     * onStoreListFragmentInteraction uses to load the source store, are then removed from the
     * results. A new list fragment is always shown, even when the result is empty.
     */
    public boolean storeSearcher(String query) {
        mAvailableStores.clear();

        if (query.equals("")) {
            mAvailableStores = mStoreDataSource.findAllWithSwHasumToStore();
        } else {
            mAvailableStores = mStoreDataSource.findByCodeNameWithSwHasumToStore(query);
        }
        List<StoreEntity> swhasum = mStoreDataSource.findByCWithSwHasumToStore(UniRequest.store.getC());
        mAvailableStores.removeAll(swhasum);

        storeSelectFragment = new StoreListFragment();
        storeSelectFragment.setValues(mAvailableStores);

        replaceFragment(storeSelectFragment);

        if (mAvailableStores.isEmpty()) Utils.showAlert(TransferOrderActivity.this,
                R.string.store_not_found
        );
        // When exactly one store is left, it is chosen at once, as if the user had tapped it.
        if (mAvailableStores.size() == 1) {
            if (mAvailableStores != swhasum) {
                onStoreListFragmentInteraction(mAvailableStores.get(0));
            }
        }
        // Clears the field so the next entry starts empty. Returning true tells the SearchView the
        // submit was handled.
        search_view.setQuery("", false);
        return true;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * Next stays hidden until a destination store is chosen. Cancel behaves exactly like the back
     * key.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.transfer_certificate_order);
        setOnNextButtonVisibility(View.GONE);
        setOnCancelListener(v -> onBackPressed());
    }

    /**
     * Works out the current step from fragment visibility, not a back stack. From line detail it
     * returns to the line list and restores that screen's Next action, numeric keyboard and item
     * search. From the line list it returns to the reference screen; from the submit screen it
     * rebuilds the line list. On the reference or store screen, or in any other state, the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {

        // The detail screen is checked first, because while it shows, the store list and reference
        // screens are also hidden and the branches below would otherwise match.
        if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            if (mTransferOrderItemSelectionFragment != null) {
                replaceFragment(mTransferOrderItemSelectionFragment);
                search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                setInputTypeNumber();
                showKeyboard();
                setItemSearcher();
            } else {
                finish();
            }
        } else if (storeSelectFragment != null && !storeSelectFragment.isVisible()) {
            // Reaching this point means the store list is not showing; the reference screen being
            // visible, or never created, sends control to finish.
            if (dataFragment != null && !dataFragment.isVisible()) {
                if (mTransferOrderItemSelectionFragment != null && mTransferOrderItemSelectionFragment.isVisible()) {
                    if (dataFragment != null) {
                        replaceFragment(dataFragment);
                        search_view.setVisibility(View.GONE);
                        setOnNextButtonVisibility(View.VISIBLE);
                        // Gives the reference fragment the certificate again, so it can show the
                        // values entered before.
                        if (mTransferCertificateEntity != null) {
                            dataFragment.setCurrentCertificate(mTransferCertificateEntity);
                        }
                        setOnNextListener(v -> checkReference());
                    } else {
                        finish();
                    }
                } else if (submitFragment != null && submitFragment.isVisible()) {
                    // showItemsFragment builds a new list from the stored lines, so quantities
                    // saved in the meantime appear.
                    showItemsFragment();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        // Runs after every branch, including finish, so the search field gets focus back.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    public void setToolbarTitle(int titleId) {
        toolbarTitle.setText(titleId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);

    }

    /**
     * First check: a destination whose SwStoreWorkWithMishtachim is "1" is refused when the source
     * store's SwNoHavaraStoreMishtach is "1". Second: stores with scan 1 or store type 4 are
     * passed to TransferActivity in a To_Store_C extra, and this screen closes. Any other store
     * becomes the destination and opens the reference screen.
     */
    @Override
    public void onStoreListFragmentInteraction(StoreEntity store) {
        StoreEntity fromStore = mStoreDataSource.findByStoreC(UniRequest.store.getC());
        if (store.getSwStoreWorkWithMishtachim().equals("1") &&
                fromStore.getSwNoHavaraStoreMishtach().equals("1")) {

            Utils.showAlert(TransferOrderActivity.this,
                    R.string.blocked_to_mistach_store);
            return;
        }
        if (store.getScan() == 1 || store.getStoreType() == 4) {

            Intent intent = TransferActivity.getIntent(this);
            intent.putExtra("To_Store_C", store.getC());
            finish();
            startActivity(intent);
            return;
        }


        toStore = store;

        // createCertificateEntity reads the destination back through getToBranch, so this must be
        // set before checkReference runs.
        ComaxPhoneApplication.getInstance().setToBranch(store);

        dataFragment = new TransferOrderReferenceFragment();
        toolbarNext.setVisibility(View.VISIBLE);
        search_view.setVisibility(View.GONE);
        replaceFragment(dataFragment);
        setOnNextListener(v -> checkReference());

    }

    /**
     * Checks run in a fixed order, and the first failure shows an alert on its field and stops.
     * First the worker code. Then car number and driver name when Mesofon_470_SwMustCar is "1".
     * Then the order number when Mesofon_SwBegin416 is "1". After that the header is saved, and
     * the order's lines are either shown from storage or downloaded.
     */
    public void checkReference() {
        if (!Utils.workerCodeValid(this, dataFragment.getWorker()))
            return;

        if (Cache.getInstance().getMesofon_470_SwMustCar().equals("1")) {

            if (dataFragment.getCarNumber().equals("")) {

                Utils.showAlert(TransferOrderActivity.this, R.string.please_enter_car_num, dataFragment.car_number_et);

                return;
            }

            if (dataFragment.getDriverName().equals("")) {

                Utils.showAlert(TransferOrderActivity.this, R.string.please_enter_driver_name, dataFragment.driver_name_et);

                return;
            }

        }

        if (Cache.getInstance().getMesofon_SwBegin416().equals("1")
                && dataFragment.getOrderDoc().equals("")) {

            Utils.showAlert(TransferOrderActivity.this, R.string.press_order, dataFragment.order_et);
        } else {

            // Only on a repeat pass: say order 1001 was loaded and the user now types 1002. If any
            // 1001 line has a quantity above 0, the change is refused with order_change. Otherwise
            // the 1001 lines are deleted, so 1002's lines can be fetched below.
            if (mTransferCertificateEntity != null) {
                mTransferCertificateEntity.resetItems();
                List<TransferCertificateItemEntity> TCI = mTransferCertificateItemDataSource.findByQtyBigerThen0(mTransferCertificateEntity.getId());
                // Starts from the stored number, so an order field that does not parse counts as
                // unchanged. A blank field therefore never triggers the change check.
                long orderNumber = mReferenceNumber;
                try {
                    orderNumber = Long.parseLong(dataFragment.getOrderDoc());
                } catch (NumberFormatException exception) {
                    //conversion failure
                }
                // mReferenceNumber is above 0 only after an earlier successful parse, so the first
                // pass skips this check.
                if (mReferenceNumber > 0
                        && orderNumber != mReferenceNumber) {
                    //order number changed
                    if (TCI != null && TCI.size() > 0) {
                        Utils.showAlert(TransferOrderActivity.this, R.string.order_change, dataFragment.order_et);
                        return;
                    } else {
                        mTransferCertificateItemDataSource.deleteInTx(mTransferCertificateEntity.getItems());
                    }
                }
            }

            // If parsing fails, the previous number stays (0 on the first pass), and
            // createCertificateEntity stores that value.
            try {
                mReferenceNumber = Long.parseLong(dataFragment.getOrderDoc());
            } catch (Exception exception) {
                //conversion failure
            }

            mRemarks = dataFragment.getRemarks();
            mRemarksIn = dataFragment.getRemarksIn();
            date = dataFragment.getDate();
            time = dataFragment.getTime();
            mDetails = dataFragment.getDetails();

            // Must run before the line lookup and the download: on the first pass it creates the
            // entity, and on every pass it saves the header that the request below reads from.
            createCertificateEntity();
            mTransferCertificateEntity.resetItems();
            // If lines for this certificate are already stored, for example after coming back from
            // the line list with the same order, they are shown without downloading again.
            if (mTransferCertificateEntity.getItems().size() > 0) {
                showItemsFragment();
            } else {
                waitDialog.show();

                // The order's lines are requested by order doc, order C and certificate id. They
                // are saved locally before the list opens, because showItemsFragment reads them
                // back through resetItems. An empty reply keeps the user on the reference screen
                // with no_order_item.
                getNetworkManager().getItemsOrder(mTransferCertificateEntity.getOrderDoc(), mTransferCertificateEntity.getOrderC(),
                        mTransferCertificateEntity.getId(), new IRequestResultListener<List<TransferCertificateItemEntity>>() {
                            @Override
                            public void onSuccess(List<TransferCertificateItemEntity> items) {
                                waitDialog.dismiss();
                                if (items.size() == 0) {
                                    Utils.showAlert(TransferOrderActivity.this, R.string.no_order_item, dataFragment.order_et);
                                } else {
                                    mTransferCertificateItemDataSource.insertOrReplaceInTx(items);
                                    showItemsFragment();
                                }
                            }

                            @Override
                            public void onError(Throwable error, String description) {
                                waitDialog.dismiss();
                                Utils.showAlert(TransferOrderActivity.this, R.string.server_error);
                            }
                        });
            }
        }
    }

    /**
     * Moves the shared SearchView from store search to barcode search of the order lines; only a
     * submitted query runs it.
     */
    public void setItemSearcher() {
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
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

    public boolean itemSearcher(String query) {

        findItems(query);
        search_view.setQuery("", false);
        return true;
    }

    /**
     * A blank query re-shows the list filtered by SELECTED_STATUS. Otherwise only this
     * certificate's lines are searched by barcode, and asynchronously. Exactly one match is
     * handled as a tap on that line, with quickAdd false. Zero or several matches are shown in the
     * list, with the text keyboard set and hidden.
     */
    public void findItems(String query) {
        if (query.trim().equals("")) {
            mTransferOrderItemSelectionFragment.updateAdapter(SELECTED_STATUS);
        } else {

            mTransferCertificateItemDataSource.searchInOrderItemByBarcode(query, mTransferCertificateEntity.getId(), new TransferOrderItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<TransferCertificateItemEntity> bulk) {
                    if (bulk.getEntities().size() == 1) {
                        onOrderLineSelected(bulk.getEntities().get(0), false);
                    } else {
                        mTransferOrderItemSelectionFragment.showSearchResult(bulk.getEntities());
                        replaceFragment(mTransferOrderItemSelectionFragment);
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        hideKeyboard();
                    }
                }
            });
        }

    }

    /**
     * Reloads the lines and allows one more while count + 1 is at most 299. With 298 lines, 299 ≤
     * 299 allows it; with 299 lines, 300 > 299 makes onOrderLineSelected show max_lines. A null
     * line list counts as having room.
     */
    private boolean checkNumRows() {


        mTransferCertificateEntity.resetItems();
        int num = 299;
        return mTransferCertificateEntity.getItems() == null || mTransferCertificateEntity.getItems().size() + 1 <= num;
    }

    /**
     * Next now first runs the fragment's checkValidation and, if that passes, saves the edited
     * line. onBackPressed puts back the line list's Next action when the user leaves without
     * saving.
     */
    public void showItemData(ItemEntity item, TransferCertificateItemEntity transferCertItem) {
        mItemDataFragment = new TransferOrderItemDataFragment();
        mItemDataFragment.setItemEntity(item, transferCertItem);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> {
            if (!mItemDataFragment.checkValidation())
                return;
            updateSelectedItem(mItemDataFragment.updateData());
        });
        search_view.setVisibility(View.GONE);
    }

    /**
     * The line is saved before showItemsFragment, because the new list reads lines from storage
     * rather than from this object.
     */
    public void updateSelectedItem(TransferCertificateItemEntity transferCertificateItem) {
        AddOrUpdateCertificateItemEntity(transferCertificateItem);
        showItemsFragment();
        searchEditText.requestFocus();
        new Handler().postDelayed(() -> hideKeyboard(searchEditText), 20);
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Requires at least one line with a quantity above 0. Then checkDepositItemInDoc runs, and the
     * dialog shown here stays up until showSubmitFragment or the deposit callbacks dismiss it.
     */
    public void onItemSelectionFragmentNextClick() {

        waitDialog.show();
        mTransferCertificateEntity.resetItems();
        boolean checkCount = false;
        for (TransferCertificateItemEntity item : mTransferCertificateEntity.getItems()) {
            if (item.getQuantity() > 0) {
                checkCount = true;
                break;
            }
        }
        if (!checkCount) {
            Utils.showAlert(this, R.string.items_no_choose);
            waitDialog.dismiss();
        } else {

            mTransferCertificateItemDataSource.checkDepositItemInDoc(mTransferCertificateEntity, new IRequestResultListener() {
                @Override
                public void onSuccess(Object o) {
                    // SwDeposit 1 adds deposit items with only an OK button. 2 asks first, and
                    // "no" goes straight to submit. Any other value goes straight to submit. An
                    // error from the deposit check also goes to submit.
                    int depositCase = mDocPrefsEntity.getSwDeposit();
                    switch (depositCase) {
                        default:
                            showSubmitFragment();
                            break;
                        case 1:
                            ExceptionDialog.showExceptionDialog(TransferOrderActivity.this,
                                    R.string.add_deposit_items,
                                    R.string.alert,
                                    R.string.btn_ok,
                                    dialog -> addDepositItems());
                            break;
                        case 2:
                            YesNoDialog.showYesNoDialog(TransferOrderActivity.this,
                                    R.string.add_deposit_items, (dialog, confirmed) -> {
                                        if (confirmed) {
                                            addDepositItems();
                                        } else
                                            showSubmitFragment();
                                    });
                            break;
                    }
                }

                @Override
                public void onError(Throwable error, String description) {
                    showSubmitFragment();
                }
            });

        }
    }

    /**
     * A new list fragment is built from freshly loaded lines. The item search, Next visibility and
     * Next action are all reset, so this can be called from any step.
     */
    public void showItemsFragment() {

        mTransferOrderItemSelectionFragment = new TransferOrderItemListFragment();
        mTransferCertificateEntity.resetItems();
        mTransferOrderItemSelectionFragment.setOrderItemList(mTransferCertificateEntity.getItems());
        setOnNextButtonVisibility(View.VISIBLE);
        setItemSearcher();
        replaceFragment(mTransferOrderItemSelectionFragment);
        setOnNextListener(v -> onItemSelectionFragmentNextClick());
    }

    /**
     * Uses its own local wait dialog. On error it also dismisses the activity's dialog, which has
     * been showing since onItemSelectionFragmentNextClick, because showSubmitFragment, which would
     * normally close it, is not reached. On success the lines are reloaded so the submit screen
     * includes the added deposit lines.
     */
    public void addDepositItems() {
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        mTransferCertificateItemDataSource.addDepositItems(this,
                mTransferCertificateEntity, new IRequestResultListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mTransferCertificateEntity.resetItems();
                        showSubmitFragment();
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error, String description) {
                        Utils.showAlert(TransferOrderActivity.this,
                                R.string.error);
                        waitDialog.dismiss();
                        TransferOrderActivity.this.waitDialog.dismiss();
                    }

                });

    }

    /**
     * Submits only lines with a quantity above 0: 300 or more such lines are refused with
     * max_lines, and none are refused with items_no_choose. The submit fragment gets the remarks,
     * details, lines and certificate, and Next is bound to its onSubmitClicked.
     */
    public void showSubmitFragment() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        mTransferCertificateEntity.resetItems();
        List<TransferCertificateItemEntity> lines = mTransferCertificateItemDataSource.findByQtyBigerThen0(mTransferCertificateEntity.getId());
        if (lines.size() >= 300) {
            Utils.showAlert(this, R.string.max_lines);
            return;
        }
        if (lines.size() == 0) {
            Utils.showAlert(TransferOrderActivity.this, R.string.items_no_choose);
            return;
        }
        submitFragment = null;
        submitFragment = new TransferNewSubmissionFragment();
        submitFragment.setmRemarks(mRemarks);
        submitFragment.setmRemarksIn(mRemarksIn);
        submitFragment.setmDetails(mDetails);
        submitFragment.setItems(lines);
        submitFragment.setmTransferCertificateEntity(mTransferCertificateEntity);
        search_view.setVisibility(View.GONE);
        replaceFragment(submitFragment);
        setOnNextListener(v -> submitFragment.onSubmitClicked());
    }


    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    /**
     * Each step replaces the one Next listener, so whichever method ran last decides what Next
     * does.
     */
    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    /**
     * The entity is created only when none exists. Every call then rewrites the header from the
     * reference screen, the source branch and the destination set in
     * onStoreListFragmentInteraction, and saves it with insertOrReplace, so repeated calls update
     * the same record. When no worker was chosen, UniRequest.UserC is used.
     */
    public void createCertificateEntity() {
        if (mTransferCertificateEntity == null) {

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
                mDetails);

        mTransferCertificateEntity.setCarNumber(dataFragment.getCarNumber());
        mTransferCertificateEntity.setDriverName(dataFragment.getDriverName());
        WorkerEntity worker = dataFragment.getWorker();
        mTransferCertificateEntity.setWorkerC(worker != null ? worker.getC() : UniRequest.UserC);
        mTransferCertificateEntity.setOrderDoc(dataFragment.getOrderDoc());
        mTransferCertificateEntity.setOrderC(dataFragment.orderC);

        mTransferCertificateDataSource.insertOrReplace(mTransferCertificateEntity);
    }


    /**
     * insertOrReplace stores the line, so saving a line again overwrites the earlier stored row
     * instead of adding a duplicate.
     */
    public void AddOrUpdateCertificateItemEntity(TransferCertificateItemEntity item) {
        mTransferCertificateItemDataSource.insertOrReplace(item);
    }

    public void clearAllSelections() {
        if (mAvailableItems != null && !mAvailableItems.isEmpty()) {
            mAvailableItems.clear();
        }
        if (mAvailableStores != null && !mAvailableStores.isEmpty()) {
            mAvailableStores.clear();
        }
    }

    /**
     * Empties the cached store and item lists before the activity closes.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    /**
     * Lets fragments trigger whatever action Next is currently bound to.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Runs its checks in order, and any failure goes through refreshAfterBlocked and stops. The
     * item must exist on the device. If the destination is the StorePasul store from the document
     * preferences, the item's supplier diversities are checked. For a type-4 destination, supplier
     * blocks and the item's DateStop_Hashmadot are checked. Finally, buy blocks on the source and
     * destination stores are checked. After that, the row limit decides between quick-add and the
     * detail screen.
     */
    @Override
    public void onOrderLineSelected(TransferCertificateItemEntity transferCertificateItemEntity, boolean quickAdd) {
        Boolean blockedDiversity = false;
        //check item supplier blocked
        ItemEntity itemEntity = mItemDataSource.findByItemC(transferCertificateItemEntity.getItem_C().toString());
        if (itemEntity == null) {
            Utils.showAlert(TransferOrderActivity.this, R.string.item_not_in_mobile);
            refreshAfterBlocked(transferCertificateItemEntity);
            return;
        }
        // Any exception inside the diversity checks is only printed, and the line then goes on to
        // the later checks as if no diversity block applied.
        try {
            if (mTransferCertificateEntity.getToStoreC().equals(Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getStorePasul())) {

                List<SupplierDiversity> supplierDiversities = mDiversityDataSource.getDiversityByItemC(itemEntity.getItemC());
                for (SupplierDiversity fatherDiver : supplierDiversities) {
                    SupplierEntity supplier = mSupplierDataSource.findByC(fatherDiver.getSupplier()).get(0);
                    // A supplier blocks the item when Utils.dateMMDDIsOver is false for its
                    // SupplierDateStopHechzer, or when RadioHechzerBy is 1. The first blocking
                    // supplier ends the loop.
                    if (!Utils.dateMMDDIsOver(supplier.getSupplierDateStopHechzer())) {
                        blockedDiversity = true;
                        break;
                    }
                    if (supplier.getRadioHechzerBy() == 1) {
                        blockedDiversity = true;
                        break;
                    } else if (supplier.getRadioHechzerBy() == 2) {

                        // With RadioHechzerBy 2, the supplier's department, group, sub-group and
                        // item entries are all loaded for the nested test below.
                        SupplierItemDepBlockedEntity supplierItemDepBlockedEntity =
                                SupplierItemDepBlockedDataSource.getInstance()
                                        .findBySupplierAndItemDep(supplier.getC(),
                                                itemEntity.getDepartment());
                        SupplierItemGroupBlockedEntity supplierItemGroupBlockedEntity
                                = SupplierItemGroupBlockedDataSource.getInstance()
                                .findBySupplierItemGroup(supplier.getC(), itemEntity.getGroup());
                        SupplierItemSubGroupBlockedEntity supplierItemSubGroupBlockedEntity =
                                SupplierItemSubGroupBlockedDataSource.getInstance()
                                        .findBySupplierItemSubGroup(supplier.getC(), itemEntity.getSubGroup());
                        SupplierItemBlockedEntity supplierItemBlockedEntity = SupplierItemBlockedDataSource.getInstance().findBySupplierItem(supplier.getC(), itemEntity.getC());

                        // The supplier blocks only when none of the four entries exists with
                        // RefundCauseType 1. For example, a department entry with RefundCauseType
                        // 1 clears this supplier, and the loop moves to the next one.
                        if (supplierItemDepBlockedEntity == null || !supplierItemDepBlockedEntity.getRefundCauseType().equals(1)) {
                            if (supplierItemGroupBlockedEntity == null || !supplierItemGroupBlockedEntity.getRefundCauseType().equals(1)) {
                                if (supplierItemSubGroupBlockedEntity == null || !supplierItemSubGroupBlockedEntity.getRefundCauseType().equals(1)) {
                                    if (supplierItemBlockedEntity == null || !supplierItemBlockedEntity.getRefundCauseType().equals(1)) {
                                        blockedDiversity = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (blockedDiversity) {
                    Utils.showAlert(TransferOrderActivity.this, R.string.item_blocked_transfer);
                    refreshAfterBlocked(transferCertificateItemEntity);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check blocked item to pss
        if (toStore.getStoreType() == 4) {
            // Blocked when the data source counts any supplier block for the item, branch,
            // destination and department, or when the item's DateStop_Hashmadot is on or before
            // the certificate date, as this class's dateMMDDIsOver decides.
            if (mTransferCertificateDataSource.isItemSupplierBlocked(itemEntity.getItemC(), getCache().getBranch().getC(),
                    toStore.getStrC(), itemEntity.getDepartment()) > 0
                    || dateMMDDIsOver(itemEntity.getDateStop_Hashmadot())) { // item is blocked
                Utils.showAlert(this, R.string.item_cant_transfer);
                refreshAfterBlocked(transferCertificateItemEntity);
                return;
            }
        }

        // Next is made visible before the remaining checks, whether or not they pass.
        setOnNextButtonVisibility(View.VISIBLE);

        // check if item is blocked from store to buy
        ItemBlockedEntity fromStore = mItemBlockedDataSource.findByStoreItem(Long.parseLong(mTransferCertificateEntity.getFromStoreC()), itemEntity.getC());
        // A buy block on the source store applies when Utils.dateMMDDIsOver returns true for its
        // Store_DateStop_Buy.
        if (fromStore != null && Utils.dateMMDDIsOver(fromStore.getStore_DateStop_Buy())) {
            Utils.showAlert(TransferOrderActivity.this, R.string.item_is_blocked_to_this_store);
            refreshAfterBlocked(transferCertificateItemEntity);
            return;
        }
        // check if item is blocked to store to buy
        ItemBlockedEntity toStore = mItemBlockedDataSource.findByStoreItem(Long.parseLong(mTransferCertificateEntity.getToStoreC()), itemEntity.getC());
        // From here, toStore is the local block entry for the destination store, not the field.
        if (toStore != null && Utils.dateMMDDIsOver(toStore.getStore_DateStop_Buy())) {
            Utils.showAlert(TransferOrderActivity.this, R.string.item_is_blocked_to_this_store);
            refreshAfterBlocked(transferCertificateItemEntity);
            return;
        }

        // quickAdd sets the quantity to the full ordered quantity and saves at once; otherwise the
        // detail screen opens so a quantity can be entered.
        if (checkNumRows()) {
            if (quickAdd) {
                transferCertificateItemEntity.setQuantity(transferCertificateItemEntity.getOrderQty());
                updateSelectedItem(transferCertificateItemEntity);
            } else {
                showItemData(itemEntity, transferCertificateItemEntity);
            }
        } else {
            Utils.showAlert(TransferOrderActivity.this, R.string.max_lines);
        }
    }

    /**
     * Marks the line as blocked, saves it and refreshes the current list. A line list must already
     * exist, which holds because selections come from the list or the barcode search, and both run
     * only after showItemsFragment.
     */
    private void refreshAfterBlocked(TransferCertificateItemEntity transferCertificateItemEntity) {
        transferCertificateItemEntity.setSwBlocked(true);
        mTransferCertificateItemDataSource.update(transferCertificateItemEntity);
        mTransferOrderItemSelectionFragment.notifyDataSetChanged();
    }

    /**
     * A null, blank or unparsable date returns false, meaning not blocked. Otherwise it returns
     * true when the date is not after the certificate date, so a stop date equal to the
     * certificate date counts as over.
     */
    public boolean dateMMDDIsOver(String sDate1) {
        if (sDate1 == null || sDate1.trim().equals("")) {
            return false;
        }
        try {
            return !Formatter.parseMMDDYYYY(sDate1.trim()).after(Formatter.parseMMDDYYYY(mTransferCertificateEntity.getDate()));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Switches to the numeric keyboard. When Mesofon_SwPrtHalufi is 1, a digits key listener also
     * allows the hyphen, so entries containing "-" can be typed.
     */
    private void setInputTypeNumber() {
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        }
    }
}
