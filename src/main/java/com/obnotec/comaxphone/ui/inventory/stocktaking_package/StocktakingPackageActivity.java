/*
 * Drives a package stocktaking session as a sequence of fragments in one frame: either a list of
 * open documents or a reference form, then a list of scanned packages, then a submission screen. A
 * scanned package barcode is checked against the current document, resolved through the network
 * manager, matched to a local item and stored as an item row, and then the item list is rebuilt
 * from storage. currentStocktaking is the state every step shares; it is set by the reference form
 * or by choosing an open document, and must be set before the item list or submission screen
 * appears. The toolbar's next and cancel buttons move forward or back depending on which fragment
 * is visible.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StockTakingItemNewDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the callback target for the document list and item list fragments; the item list
 * fragment refuses to attach to a host without this interface.
 */
public class StocktakingPackageActivity extends BaseActivity
        implements StockTakingPackageDocListFragment.IStockTakingDocsInteractionListener, StocktakingPackageItemListFragment.IStockTakingItemInteractionListener {
    StockTakingPackageDocListFragment docListFragment;
    StocktakingPackageItemListFragment itemListFragment;
    StcktakingPackageReferenceFragment referenceFragment;
    StocktakingPackageSubmissionFragment submissionFragment;
    StockTakingItemNewDataSource mStockTakingItemDataSource;
    ItemDataSource itemDataSource;
    StocktakingNewEntityDataSource mStocktakingEntityDataSource;
    /**
     * Null until a reference form is saved or an open document is chosen; submit replaces it with
     * a copy reloaded from the data source.
     */
    StocktakingNewEntity currentStocktaking = null;
    /**
     * Filled by stockedDocsExist and read by openExistingDocsList, so the existence check must run
     * before the list is shown.
     */
    List<StocktakingNewEntity> mOpenDocs = null;
    private FragmentManager mFragmentManager;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView toolbarTitle;
    private SearchView search_view;
    WaitDialog waitDialog;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, StocktakingPackageActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carts_review);
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        mFragmentManager = getSupportFragmentManager();
        mStockTakingItemDataSource = StockTakingItemNewDataSource.getInstance();
        mStocktakingEntityDataSource = StocktakingNewEntityDataSource.getInstance();
        itemDataSource = ItemDataSource.getInstance();
        search_view = findViewById(R.id.search_view);
        // The check also loads mOpenDocs, which the yes branch displays; answering no starts a
        // fresh document instead.
        if (stockedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, which) -> {
                if (which)
                    openExistingDocsList();
                else
                    startNewDoc();
            });
        } else startNewDoc();
    }

    @Override
    public void startNewDoc() {
        // On the first call currentStocktaking is still null; when reached by going back from the
        // item list it holds the saved document, so the form reopens with that document.
        search_view.setVisibility(View.GONE);
        referenceFragment = new StcktakingPackageReferenceFragment();
        referenceFragment.setStocktakingEntity(currentStocktaking);
        replaceFragment(referenceFragment);
    }

    @Override
    public void setOnLongClickListener(StocktakingNewEntity docToDelete) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, which) -> {
            if (which) {
                // Item rows are deleted before the document itself, then the open documents are
                // queried again to pick the next screen: the list if any remain, otherwise a new
                // document form.
                docToDelete.resetStockTakingItemEntityList();
                mStockTakingItemDataSource.deleteInTx(docToDelete.getStockTakingItemEntityList());
                mStocktakingEntityDataSource.delete(docToDelete);
                if (stockedDocsExist()) openExistingDocsList();
                else startNewDoc();
            }
        });
    }

    private boolean stockedDocsExist() {
        // Returns false for both a null result and an empty one.
        mOpenDocs = mStocktakingEntityDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        docListFragment = new StockTakingPackageDocListFragment();
        docListFragment.setDocsList(mOpenDocs);
        replaceFragment(docListFragment);
    }

    @Override
    public void onExistingDocSelected(StocktakingNewEntity selectedItem) {
        currentStocktaking = selectedItem;
        currentStocktaking.resetStockTakingItemEntityList();
        showItemListFragment();
    }

    private void showItemListFragment() {
        // The search view is visible and focused only on this screen, so package scans are
        // accepted only while the item list is shown.
        search_view.setVisibility(View.VISIBLE);
        setPackageSearcher();
        search_view.requestFocus();
        // A new fragment is built each time and the document's item list is reset before it is
        // read, so rows just inserted by findPackage or deleted by setOnClickListener are
        // reflected.
        itemListFragment = new StocktakingPackageItemListFragment();
        currentStocktaking.resetStockTakingItemEntityList();
        itemListFragment.setPackagingList(currentStocktaking.getStockTakingItemEntityList(), this);
        replaceFragment(itemListFragment);
        hideKeyboard();
    }

    private void setPackageSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the lookup and then clears the field without resubmitting, ready
                // for the next scan; text changes are ignored.
                findPackage(query);
                search_view.setQuery("", false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void findPackage(String barcode) {
        waitDialog.show();
        try {
            // A barcode already stored for this document is rejected before any network call.
            // Otherwise the lookup key is cut from it: a 20-character barcode gives its first five
            // characters, a 30-character one the four characters at indices 3 to 6. A barcode
            // shorter than five characters makes substring throw, and the catch turns that into
            // the invalid-barcode dialog.
            if (!mStockTakingItemDataSource.checkIfBarcodePackageExist(currentStocktaking.getUniqueId(), barcode)) {
                // Short barcodes carry the search key in their first five characters, long ones at positions 3-7
                String searchString = barcode.length() <= 22 ? barcode.substring(0, 5) : barcode.substring(3, 7);
                getNetworkManager().findItemPackage(searchString, barcode, false, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        waitDialog.dismiss();
                        // Missing fields fall back to 0, so an absent ItemId looks up item key "0"
                        // and an absent quantity is stored as 0.
                        long C = result.optLong("ItemId", 0);
                        long packageC = result.optLong("WorkOrderLinesC", 0);
                        Double quantity = result.optDouble("PlastoneQuantity", 0);
                        ItemEntity item = itemDataSource.findByItemC(String.valueOf(C));
                        // The item must already exist in the local item table; if it doesn't,
                        // nothing is stored and only a message is shown.
                        if (item == null)
                            MessageDialog.showDialog(StocktakingPackageActivity.this, "פריט לא קיים במסופון", dialog -> hideKeyboard());
                        else {
                            StockTakingItemNewEntity newStockTakingItemEntity = new StockTakingItemNewEntity();
                            newStockTakingItemEntity.setUniqueIdReference(currentStocktaking.getUniqueId());
                            newStockTakingItemEntity.setItem_C(item.getC());
                            newStockTakingItemEntity.setBarcode(item.getItemBarcode());
                            newStockTakingItemEntity.setName(item.getName());
                            newStockTakingItemEntity.setQuantity(quantity);
                            newStockTakingItemEntity.setSourceBarcode(barcode);
                            newStockTakingItemEntity.setSourcePackageId(packageC);
                            // The row links to the document by its unique id and records the
                            // scanned barcode and package id apart from the item's own barcode;
                            // the list is then rebuilt to include it.
                            mStockTakingItemDataSource.insertOrReplace(newStockTakingItemEntity);
                            showItemListFragment();
                        }
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(StocktakingPackageActivity.this, message, dialog ->hideKeyboard());
                    }
                });
            } else {
                waitDialog.dismiss();
                MessageDialog.showDialog(this, "ברקוד אריזה כבר נסרק וקיים ברשימה", dialog -> hideKeyboard());
            }
        } catch (Exception ex) {
            MessageDialog.showErrDialog(this, "ברקוד לא תקין", waitDialog);
        }
    }

    @Override
    public void hideKeyboard(){
        // Defers the base hideKeyboard(null) call by 100 ms through a Handler on the calling
        // thread, so it runs after work already queued there, such as a fragment transaction just
        // committed.
        new Handler().postDelayed(()->hideKeyboard(null),100);
    }

    @Override
    public void setOnClickListener(StockTakingItemNewEntity itemForDeletion) {
        // Tapping a row asks for confirmation, then deletes that row from storage and rebuilds the
        // list.
        YesNoDialog.showYesNoDialogStr(this, "האם למחוק שורה זו?", (dialog, which) -> {
            if (which) {
                mStockTakingItemDataSource.delete(itemForDeletion);
                showItemListFragment();
            }
        });
    }

    private void showSubmitFragment() {
        // Refuses to move to submission while the document has no scanned packages.
        if (currentStocktaking.getStockTakingItemEntityList().size() == 0)
            MessageDialog.showDialog(this, "לא נסרקו אריזות");
        else {
            search_view.setVisibility(View.GONE);
            submissionFragment = new StocktakingPackageSubmissionFragment();
            submissionFragment.setmStocktakingEntity(currentStocktaking);
            replaceFragment(submissionFragment);
        }
    }

    public void submit() {
        // The document is stored as finished before sending, so it stays finished even if the
        // request fails. It is then reloaded from the data source by its id, and its item list is
        // reset so the request carries the stored rows.
        currentStocktaking.setFinished(true);
        mStocktakingEntityDataSource.insertOrReplace(currentStocktaking);
        showProgress();
        currentStocktaking = StocktakingNewEntityDataSource.getInstance().findByC(String.valueOf(currentStocktaking.getId())).get(0);
        currentStocktaking.resetStockTakingItemEntityList();
        getNetworkManager().submitStocktakingPackage(currentStocktaking, currentStocktaking.getStockTakingItemEntityList(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                // Only a non-empty Doc other than "0" counts as a document number and marks the
                // stocktaking transmitted; the entity is saved in either case before the activity
                // finishes or restarts.
                if (result != null && !result.optString("Doc").equals("") && !result.optString("Doc").equals("0")) {
                    currentStocktaking.setDocNum(result.optString("Doc"));
                    currentStocktaking.setTransmitted(true);
                }
                mStocktakingEntityDataSource.insertOrReplace(currentStocktaking);
                Utils.finishOrRestart(R.string.stocktaking_received, StocktakingPackageActivity.this);
            }

            @Override
            public void onError(Throwable e, String message) {
                // On failure the document stays finished but not transmitted, and the submission
                // screen remains.
                hideProgress();
                MessageDialog.showDialog(StocktakingPackageActivity.this, message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the flow in reverse: submission returns to the item list. The item list goes
        // to the reference form if startNewDoc created one in this session, otherwise to the open
        // documents list. Any other screen closes the activity.
        if (submissionFragment != null && submissionFragment.isVisible())
            showItemListFragment();
        else if (itemListFragment != null && itemListFragment.isVisible()) {
            if (referenceFragment != null) startNewDoc();
            else openExistingDocsList();
        } else
            finish();
    }

    public void onNextPressed(View v) {
        // Each press acts on whichever fragment is visible: the form is validated and saved, the
        // item list leads to submission, and submission asks for confirmation before calling
        // submit.
        if (referenceFragment != null && referenceFragment.isVisible()) {
            // The reference form validates its own fields; only when that passes is the returned
            // document stored and made current.
            if (referenceFragment.checkData()) {
                currentStocktaking = referenceFragment.saveData();
                mStocktakingEntityDataSource.insertOrReplace(currentStocktaking);
                showItemListFragment();
            }
        } else if (itemListFragment != null && itemListFragment.isVisible())
            showSubmitFragment();
        else if (submissionFragment != null && submissionFragment.isVisible())
            YesNoDialog.showYesNoDialog(this, R.string.save_stocktaking, (dialog, which) -> {
                if (which)
                    submit();
            });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }


    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.stocktaking_package);
        // Cancel reuses the back logic and next dispatches on the visible fragment, so both rely
        // on the fragment fields set when each screen is shown.
        toolbarCancel.setOnClickListener(v -> onBackPressed());
        toolbarNext.setOnClickListener(this::onNextPressed);
    }

    public void setToolbarTitle(int nameId) {
        toolbarTitle.setText(nameId);
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run from network callbacks even after the activity's
        // state was saved, at the cost that such a transaction may not be restored.
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }


}
