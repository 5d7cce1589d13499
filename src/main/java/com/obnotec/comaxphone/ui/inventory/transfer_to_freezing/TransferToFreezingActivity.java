/*
 * Runs one transfer-to-freezing document through a fixed series of screens in a single frame: a
 * list of open stored documents or a destination-store list, then a reference-data screen, then
 * package scanning, then a submit screen. OnNextPressed and onBackPressed pick the next screen by
 * checking which fragment is visible. One SearchView is switched between store lookup and barcode
 * scanning. The current document is held in mTransferCertificateEntity and must exist before
 * scanning. It is saved locally as the user moves forward, and marked transmitted and finished
 * once the network submit succeeds.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.TransferToFreezingCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.TransferToFreezingCertificateItemDataSource;
import com.obnotec.comaxphone.database.datasource.TransferToFreezingCertificatePackageDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.store_list.StoreListFragment;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the listener interfaces of its store-list, document-list, item-selection and submit
 * fragments, so those fragments call back into this activity to move the flow along.
 */
public class TransferToFreezingActivity extends BaseActivity implements StoreListFragment.OnStoreListFragmentInteractionListener, TransferToFreezingDocListFragment.IStoredDocsInteractionListener, TransferToFreezingItemSelectionFragment.OnItemSelectionListInteractionListener, TransferToFreezingSubmitFragment.OnItemSelectionListInteractionListener {

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    private FragmentManager mFragmentManager;
    /**
     * Null until the reference screen is confirmed through createCertificateEntity, or until a
     * stored document is chosen; scanning, OnNextPressed and submit all dereference it.
     */
    TransferToFreezingCertificateEntity mTransferCertificateEntity;
    private TransferToFreezingCertificateDataSource mTransferCertificateDataSource;
    private TransferToFreezingCertificateItemDataSource mTransferCertificateItemDataSource;
    /**
     * Replaced with a new query result on each storeSearcher call, and emptied by
     * clearAllSelections on finish.
     */
    private List<StoreEntity> mAvailableStores = new ArrayList<>();
    private WaitDialog waitDialog;
    private TransferToFreezingItemSelectionFragment transferPackageListFragment;
    private SearchView search_view;
    private ItemDataSource itemDataSource;
    private StoreListFragment storeSelectFragment;
    /**
     * Destination store, set either by picking from the store list or by looking up a resumed
     * document's target store; createCertificateEntity reads it.
     */
    private StoreEntity toStore;
    private TransferToFreezingReferenceFragment dataFragment;
    private EditText searchEditText;
    private TransferToFreezingSubmitFragment submitFragment;
    private TransferToFreezingDocListFragment mTransferNewDocListFragment;
    /**
     * Refreshed by every storedDocsExist call and handed to the document-list fragment.
     */
    private List<TransferToFreezingCertificateEntity> mOpenDocs = null;
    private StoreDataSource mStoreDataSource = new StoreDataSource();
    private List<ItemEntity> mAvailableItems = new ArrayList<>();

    public static Intent getIntent(Context context) {
        return new Intent(context, TransferToFreezingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        mTransferCertificateEntity = null;
        initialToolBarSetup();
        mTransferCertificateDataSource = TransferToFreezingCertificateDataSource.getInstance();
        mTransferCertificateItemDataSource = TransferToFreezingCertificateItemDataSource.getInstance();
        itemDataSource = ItemDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        search_view = findViewById(R.id.search_view);
        // Finds the SearchView's internal text field through the platform resource name, so its
        // input type and focus can be set directly.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tapping the search field toggles between text and numeric keyboards
        searchEditText.setOnClickListener(view -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        // When open documents are stored, the user is asked whether to resume one: yes shows the
        // document list, no starts a fresh document.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, choice) -> {
                if (choice) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            });
        } else {
            startNewDoc();
        }
    }

    /**
     * Reloads mOpenDocs as a side effect, so openExistingDocsList shows the list as it was at the
     * last call here.
     */
    private boolean storedDocsExist() {
        mOpenDocs = mTransferCertificateDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        mTransferNewDocListFragment = new TransferToFreezingDocListFragment();
        mTransferNewDocListFragment.setDocsList(mOpenDocs);
        replaceFragment(mTransferNewDocListFragment);
    }

    private void startNewDoc() {
        // Clearing the current entity makes createCertificateEntity build a new one with a new
        // local doc number and GUID, instead of overwriting a document opened earlier.
        mTransferCertificateEntity = null;
        search_view.setVisibility(View.VISIBLE);
        storeSelectFragment = new StoreListFragment();
        replaceFragment(storeSelectFragment);
        setStoreSearcher();
        // An empty search right away lists all matching stores; if only one is left it is picked
        // automatically.
        storeSearcher("");
    }

    /**
     * Builds the entity only once per document, then writes the header each time from the
     * reference screen's values, the app's source branch and toStore, and saves it. Going back and
     * pressing Next again therefore updates the same document instead of making another.
     * dataFragment and toStore must already be set.
     */
    public void createCertificateEntity() {
        if (mTransferCertificateEntity == null) {
            mTransferCertificateEntity = new TransferToFreezingCertificateEntity(getNetworkManager().getLocalDoc(), Utils.generateGUID());
        }
        mTransferCertificateEntity.setDataEntity(dataFragment.getRefNumber(),
                ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                ComaxPhoneApplication.getInstance().getFromBranch().getBranchCode(),
                ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                toStore.getBranchC(),
                toStore.getBranchCode(),
                toStore.getBranchName(),
                dataFragment.getRemarks(),
                dataFragment.getRemarksIn(), dataFragment.getDetails());
        mTransferCertificateDataSource.insertOrReplace(mTransferCertificateEntity);
    }

    @Override
    public void onExistingDocSelected(TransferToFreezingCertificateEntity certificateEntity) {
        mTransferCertificateEntity = certificateEntity;
        // Takes the first store whose code matches the document's saved target store.
        toStore = mStoreDataSource.findByC(certificateEntity.getToStoreC()).get(0);
        mAvailableItems = new ArrayList<>();
        // A new reference fragment is prepared so that Back from scanning has a screen to return
        // to; the flow then goes straight to scanning because the header is already stored.
        dataFragment = new TransferToFreezingReferenceFragment();
        dataFragment.setToStore(toStore);
        setOnNextButtonVisibility(View.VISIBLE);
        showPackageSelectionFragment();
    }

    public void setStoreSearcher() {
        search_view.setQueryHint(getString(R.string.press_store));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return storeSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Loads the stores matching the code, drops the store the user is working from
     * (UniRequest.store), and shows the rest. No match shows an alert, and exactly one match is
     * selected at once. For example, if a code matches two stores and one of them is the current
     * store, the other is chosen without showing the list. The query is then cleared, and true
     * tells the SearchView that the submit was handled.
     */
    public boolean storeSearcher(String code) {
        mAvailableStores.clear();
        if (code.equals("")) mAvailableStores = mStoreDataSource.findByCodeNameWithPackage1("");
        else
            mAvailableStores = mStoreDataSource.findByCodeNameWithPackage1(code);
        StoreEntity storeIn = mStoreDataSource.findByStoreC(UniRequest.store.getC());
        mAvailableStores.remove(storeIn);
        storeSelectFragment = new StoreListFragment();
        storeSelectFragment.setValues(mAvailableStores);
        replaceFragment(storeSelectFragment);
        if (mAvailableStores.isEmpty()) {
            Utils.showAlert(this, R.string.store_not_found);
        }
        if (mAvailableStores.size() == 1) {
            onStoreListFragmentInteraction(mAvailableStores.get(0));
        }
        search_view.setQuery("", false);
        return true;
    }

    /**
     * On success the entity is marked transmitted and finished and saved before the screen closes.
     * On error the wait dialog goes to the error dialog and the local record is left as it was.
     */
    private void submit() {
        waitDialog.show();
        getNetworkManager().submitPackageTransferCertificate(this, getCache().getBranch(), mTransferCertificateEntity,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        waitDialog.dismiss();
                        mTransferCertificateEntity.setTransmitted(true);
                        mTransferCertificateEntity.setFinished(true);
                        mTransferCertificateDataSource.insertOrReplace(mTransferCertificateEntity);
                        Utils.finishOrRestart(R.string.update_success, TransferToFreezingActivity.this);
                    }

                    @Override
                    public void onError(Throwable error, String info) {
                        MessageDialog.showErrDialog(TransferToFreezingActivity.this, info, waitDialog);
                    }
                });
    }

    /**
     * Acts on whichever screen is visible. On the reference screen it saves the header and opens
     * scanning. On the scanning screen it needs at least one scanned package before opening the
     * submit screen. On the submit screen it sends the document.
     */
    public void OnNextPressed() {
        if (dataFragment != null && dataFragment.isVisible()) {
            checkReference();
        } else if (transferPackageListFragment != null && transferPackageListFragment.isVisible()) {
            // Reloads items from storage so packages scanned since the last display are counted.
            mTransferCertificateEntity.resetItems();
            if (mTransferCertificateEntity.getItems() == null || mTransferCertificateEntity.getItems().size() == 0) {
                MessageDialog.showDialog(TransferToFreezingActivity.this, "לא נסרקו אריזות");
                return;
            }
            submitFragment = new TransferToFreezingSubmitFragment();
            submitFragment.setCertificate(mTransferCertificateEntity);
            search_view.setVisibility(View.GONE);
            setToolbarTitle("סגירת משטחים לתעודה");
            replaceFragment(submitFragment);
        } else if (submitFragment != null && submitFragment.isVisible()) {
            submit();
        }
    }

    /**
     * From scanning, goes back to the same dataFragment, which keeps its entered values. From
     * submit, rebuilds the scanning screen. On any other screen, including the store list and
     * reference screen, it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (transferPackageListFragment != null && transferPackageListFragment.isVisible()) {
            toolbarNext.setVisibility(View.VISIBLE);
            search_view.setVisibility(View.GONE);
            replaceFragment(dataFragment);
        } else if (submitFragment != null && submitFragment.isVisible()) {
            showPackageSelectionFragment();
        } else {
            finish();
        }
    }

    /**
     * The header is saved before scanning so that scanned items have a document id to attach to.
     */
    public void checkReference() {
        createCertificateEntity();
        showPackageSelectionFragment();
    }

    /**
     * Builds a new scanning fragment from the document's stored items and switches the search box
     * to barcode mode. Any exception is printed and swallowed, so the screen that was showing
     * stays in place.
     */
    public void showPackageSelectionFragment() {
        try {
            setToolbarTitle(R.string.transfer_to_freezing);
            transferPackageListFragment = new TransferToFreezingItemSelectionFragment();
            mTransferCertificateEntity.resetItems();
            transferPackageListFragment.setItemEntities(mTransferCertificateEntity.getItems());
            replaceFragment(transferPackageListFragment);
            search_view.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            setItemSearcher();
            setOnNextButtonVisibility(View.VISIBLE);
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItemSearcher() {
        search_view.setQueryHint(getString(R.string.scan_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return packageSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Always clears the query and reports the submit as handled, whatever findPackage did.
     */
    public boolean packageSearcher(String query) {
        findPackage(query);
        search_view.setQuery("", false);
        return true;
    }

    /**
     * A barcode already stored for this document is rejected. Otherwise an item code is cut from
     * the barcode and the server is asked for the package. The returned ItemId is mapped to a
     * local item, and a new item row is stored with the package's PlastoneQuantity and
     * WorkOrderLinesC.
     */
    public void findPackage(final String barcode) {
        if (mTransferCertificateItemDataSource.findByPackageBarcode(barcode, mTransferCertificateEntity.getId())) {
            MessageDialog.showDialog(TransferToFreezingActivity.this, "ברקוד זה כבר נסרק",dialog -> hideKeyboard());
        } else {
            try {
                // The item code sits at a different position depending on the barcode length
                String itemCode;
                // For example, a 20-character barcode gives its first 5 characters, and a
                // 24-character barcode gives the 4 characters at indices 3 to 6. A barcode shorter
                // than 5 characters throws, and the catch below reports the item as not found.
                if (barcode.length() <= 22) itemCode = barcode.substring(0, 5);
                else itemCode = barcode.substring(3, 7);

                getNetworkManager().findItemPackage(itemCode, barcode,true, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject values) {
                        waitDialog.dismiss();
                        waitDialog.dismiss();
                        // A missing ItemId becomes 0 and is looked up as "0"; with no local match,
                        // item-not-found is shown and nothing is stored.
                        long itemId = values.optLong("ItemId", 0);
                        ItemEntity itemEntity = itemDataSource.findByItemC(String.valueOf(itemId));
                        if (itemEntity == null) {
                            MessageDialog.showDialog(TransferToFreezingActivity.this, R.string.item_not_found);
                            return;
                        }
                        String refId = values.optString("WorkOrderLinesC", "");
                        Double stoneQty = values.optDouble("PlastoneQuantity", 0);
                        waitDialog.dismiss();
                        TransferTofreezingItemCertificateEntity certificateEntity = new TransferTofreezingItemCertificateEntity
                                (mTransferCertificateEntity.getId(), itemEntity.getC(), itemEntity.getItemBarcode(), itemEntity.getItemName(),stoneQty, barcode, refId);
                        // Saving first and then reloading means the list shows the new row, and
                        // the next scan of the same barcode is caught by the duplicate check.
                        mTransferCertificateItemDataSource.insertOrReplace(certificateEntity);
                        mTransferCertificateEntity.resetItems();
                        transferPackageListFragment.setItemEntities( mTransferCertificateEntity.getItems());
                        transferPackageListFragment.refreshList();
                        hideKeyboard();
                    }

                    @Override
                    public void onError(Throwable error, String info) {
                        MessageDialog.showDialog(TransferToFreezingActivity.this, info,dialog -> hideKeyboard());
                        waitDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                MessageDialog.showDialog(TransferToFreezingActivity.this, R.string.item_not_found);
            }
        }
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    @Override
    public void hideKeyboard() {
        // Waits 100 ms so it runs after the dialog or fragment change that triggered it. When no
        // view has focus, a throwaway view is used so there is still a view to pass.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(TransferToFreezingActivity.this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 100);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(resourceId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Empties the cached item and store results; it is called from finish.
     */
    public void clearAllSelections() {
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

    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Choosing a store builds a fresh reference fragment for it, shows Next and hides the search
     * box.
     */
    @Override
    public void onStoreListFragmentInteraction(StoreEntity item) {
        toStore = item;
        dataFragment = new TransferToFreezingReferenceFragment();
        dataFragment.setToStore(toStore);
        toolbarNext.setVisibility(View.VISIBLE);
        search_view.setVisibility(View.GONE);
        replaceFragment(dataFragment);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    /**
     * commitAllowingStateLoss lets the frame be replaced from network callbacks even after state
     * is saved. No back stack entry is added, so all Back navigation goes through onBackPressed.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Focuses the search field on every resume, so typed or scanned input goes into it without
        // a tap.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.toolbarTitle = findViewById(R.id.action_bar_textView_title);
        this.toolbarCancel = findViewById(R.id.cancel);
        this.toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.transfer_to_freezing);
        setOnNextButtonVisibility(View.GONE);
        // The toolbar cancel button behaves exactly like Back, and Next dispatches through
        // OnNextPressed.
        setOnCancelListener(view -> onBackPressed());
        setOnNextListener(view -> OnNextPressed());
    }

    @Override
    public void onItemSelectionListInteraction(TransferTofreezingItemCertificateEntity mCertificateItemEntity) {

    }

    /**
     * After the user confirms, deletes the document's item rows, then its package rows, then the
     * document itself. It then shows the remaining documents, or a new document if none are left.
     */
    @Override
    public void setOnLongClickListener(TransferToFreezingCertificateEntity item) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc
                , (dialog, answer) -> {
                    if (answer) {
                        // Reloads items and packages from storage so the deletion covers
                        // everything currently saved for this document.
                        item.resetItems();
                        item.resetPackages();
                        mTransferCertificateItemDataSource.deleteInTx(item.getItems());
                        TransferToFreezingCertificatePackageDataSource.getInstance().deleteInTx(item.getPackages());
                        mTransferCertificateDataSource.delete(item);
                        if (storedDocsExist()) {
                            openExistingDocsList();
                        } else {
                            startNewDoc();
                        }
                    }
                });
    }
}
