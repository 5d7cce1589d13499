/*
 * Runs the stocktaking-request flow by swapping fragments in one frame. It loads the request list
 * first. Picking a request loads its items into a list screen. Tapping or scanning an item opens a
 * quantity screen. Next on the list filters out uncounted lines and opens the submission screen,
 * and Next there sends the request. The toolbar Next and Cancel buttons and the back key dispatch
 * on whichever fragment is visible. The list, quantity and submission screens share the same item
 * objects in itemList, so a quantity saved on the quantity screen shows up in the list and in the
 * filtering.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.content.Context;
import android.content.DialogInterface;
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
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the host listener for the doc-list, item-selection and item-data fragments, which call
 * back into it.
 */
public class StocktakingRequestActivity extends BaseActivity implements StockTakingRequestDocListFragment.IStockTakingRequestDocsInteractionListener, StocktakingRequestItemSelectionFragment.OnItemSelectionListInteractionListener, StocktakingRequestItemDataFragment.IStockTakingRequestDateInteractionListener {
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected SearchView search_view;
    protected EditText searchEditText;
    private FragmentManager mFragmentManager;
    WaitDialog waitDialog;
    ItemDataSource itemSource = new ItemDataSource();

    private StocktakingRequestItemSelectionFragment mItemFragment;
    private StocktakingRequestSubmissionFragment submissionFragment;
    private StocktakingRequestItemDataFragment dataFragment;
    private StockTakingRequestDocListFragment docListFragment;

    /**
     * Refilled in place on each load, so the doc-list fragment holds this same list object.
     */
    List<StocktakingRequest> requestList = new ArrayList<>();
    /**
     * Items of the selected request; their Qty fields hold the counts entered so far, and all
     * later screens read and write these objects.
     */
    List<StocktakingRequestItem> itemList = new ArrayList<>();

    /**
     * Set when a request is picked; item fetch, back-exit status update and submit all read it, so
     * it must be set before the item list is shown.
     */
    StocktakingRequest selectedRequest;

    public static Intent getIntent(Context context) {
        return new Intent(context, StocktakingRequestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar, search view and main_frame ids that setupToolbar
        // and replaceFragment look up.
        setContentView(R.layout.activity_refund_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        // Must run before getRequestsList, which uses search_view and toolbarNext assigned here.
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        getRequestsList();
    }

    /**
     * Hides search and Next while requests are listed; each success builds a fresh doc-list
     * fragment.
     */
    private void getRequestsList() {
        search_view.setVisibility(View.GONE);
        toolbarNext.setVisibility(View.GONE);
        waitDialog.show();
        getNetworkManager().getStocktakingRequestList(new IRequestResultListener<List<StocktakingRequest>>() {
            @Override
            public void onSuccess(List<StocktakingRequest> data) {
                waitDialog.dismiss();
                requestList.clear();
                requestList.addAll(data);
                docListFragment = new StockTakingRequestDocListFragment();
                docListFragment.setDocsList(requestList);
                replaceFragment(docListFragment);
            }

            @Override
            public void onError(Throwable e, String ErrMsg) {
                MessageDialog.showErrDialog(StocktakingRequestActivity.this, ErrMsg, waitDialog);
            }
        });
    }

    @Override
    public void onExistingDocSelected(StocktakingRequest selectedDoc) {
        this.selectedRequest = selectedDoc;
        getRequestItemsList();
    }

    /**
     * Fetches lines by selectedRequest.getC(); a null or empty result shows a message and leaves
     * the doc list on screen.
     */
    private void getRequestItemsList() {
        waitDialog.show();
        getNetworkManager().getStocktakingRequestItemList(selectedRequest.getC(), new IRequestResultListener<List<StocktakingRequestItem>>() {
            @Override
            public void onSuccess(List<StocktakingRequestItem> data) {
                waitDialog.dismiss();
                if (data != null && data.size() != 0) {
                    waitDialog.dismiss();
                    itemList.clear();
                    itemList.addAll(data);
                    showItemListFragment();
                } else {
                    MessageDialog.showDialog(StocktakingRequestActivity.this, "בקשת ספירה כבר בטיפול על ידי עובד אחר");
                }
            }

            @Override
            public void onError(Throwable e, String ErrMsg) {
                MessageDialog.showErrDialog(StocktakingRequestActivity.this, ErrMsg, waitDialog);
            }
        });
    }

    /**
     * Used on first entry and on return from the quantity or submission screen; a new fragment
     * over the same itemList keeps saved counts visible.
     */
    private void showItemListFragment() {
        search_view.setVisibility(View.VISIBLE);
        setOnNextButtonVisibility(View.VISIBLE);
        setItemSearcher();
        mItemFragment = new StocktakingRequestItemSelectionFragment();
        mItemFragment.setDocsList(itemList);
        replaceFragment(mItemFragment);
        hideKeyboard();
    }

    /**
     * swScan is true when reached from findItem and false from a row tap; the data fragment uses
     * it to pre-increment and auto-confirm.
     */
    @Override
    public void onItemClicked(StocktakingRequestItem item, boolean swScan) {
        search_view.setVisibility(View.GONE);
        dataFragment = new StocktakingRequestItemDataFragment();
        dataFragment.setItemEntity(item, swScan);
        replaceFragment(dataFragment);

    }

    /**
     * Example: 10 lines with 7 counted asks about 3 uncounted, and Yes submits the 7; 0 counted
     * only shows a message; all 10 counted goes straight on.
     */
    private void checkData() {
        List<StocktakingRequestItem> filteredList = new ArrayList<>();
        for (StocktakingRequestItem itemLine : itemList) {
            if (itemLine.getQty() > 0) filteredList.add(itemLine);
        }
        if (filteredList.size() == 0) {
            MessageDialog.showDialog(StocktakingRequestActivity.this, "לא נספרו פריטים", (DialogInterface.OnDismissListener) dialog -> hideKeyboard());
        } else if (filteredList.size() < itemList.size()) {
            YesNoDialog.showYesNoDialogStr(StocktakingRequestActivity.this, "שים לב!!! יש " + (itemList.size() - filteredList.size()) + " פריטים שלא נספרו, האם להמשיך?", (dialog, whichButton) -> {
                if (whichButton) showSubmitFragment(filteredList);
            });
        } else showSubmitFragment(filteredList);
    }

    private void showSubmitFragment(List<StocktakingRequestItem> filteredList) {
        search_view.setVisibility(View.GONE);
        submissionFragment = new StocktakingRequestSubmissionFragment();
        submissionFragment.setData(filteredList, selectedRequest);
        replaceFragment(submissionFragment);
    }

    /**
     * && binds tighter than ||, so the second branch runs when either the data or the submission
     * fragment is visible; leaving those discards unsaved input.
     */
    @Override
    public void onBackPressed() {
        if (mItemFragment != null && mItemFragment.isVisible())
            YesNoDialog.showYesNoDialogStr(StocktakingRequestActivity.this, "האם הינך בטוח שברצונך לצאת? במידה ותצא יאבדו הנתונים שהקשת", new YesNoDialog.IYesNoDialogResultListener() {
                @Override
                public void onDismiss(DialogInterface f, boolean result) {
                    if (result) {
                        // On confirmed exit the request status is updated by its key, then the
                        // request list is reloaded instead of closing.
                        getNetworkManager().updateRequestStatus(selectedRequest.getC());
                        getRequestsList();
                    }
                }
            });
        else if (dataFragment != null && dataFragment.isVisible() || submissionFragment != null && submissionFragment.isVisible()) {
            showItemListFragment();
        } else finish();
    }

    /**
     * Toolbar Next: the list validates counts, the data screen saves and returns only when the
     * quantity is positive, the submission screen sends.
     */
    public void onNextPressed() {
        if (mItemFragment != null && mItemFragment.isVisible()) {
            checkData();
        } else if (dataFragment != null && dataFragment.isVisible()) {
            if (dataFragment.saveItemData()) {
                showItemListFragment();
            }
        } else if (submissionFragment != null && submissionFragment.isVisible()) {
            waitDialog.show();
            // When the request's isSwUpd_MlayTifuli flag is set, the full itemList, zero-quantity
            // lines included, is sent instead of the filtered lines.
            List<StocktakingRequestItem> list = selectedRequest.isSwUpd_MlayTifuli() ? itemList : submissionFragment.lines;

            getNetworkManager().submitStocktakingRequest(selectedRequest, list, new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    waitDialog.dismiss();
                    Utils.finishOrRestart(R.string.stocktaking_received, StocktakingRequestActivity.this);
                }

                @Override
                public void onError(Throwable e, String ErrMsg) {
                    MessageDialog.showErrDialog(StocktakingRequestActivity.this, ErrMsg, waitDialog);
                }
            });
        }
    }

    /**
     * Only a submitted query, such as the Enter key or a scanner suffix, triggers a lookup; typing
     * alone does nothing.
     */
    public void setItemSearcher() {
        search_view.setQueryHint(getResources().getString(R.string.item_search));
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
    }

    /**
     * Returns true to mark the submit as handled, and clears the query so the next scan starts
     * empty.
     */
    public boolean itemSearcher(String itemName) {
        hideKeyboard();
        findItem(itemName);
        search_view.setQuery("", false);
        return true;
    }

    /**
     * Looks up the text in the local item store and takes only the first match. It compares that
     * match's C with each request line's item key. A match opens that line in scan mode. Finding
     * nothing in the store, or a match that is not in this request, shows item_not_found.
     */
    public void findItem(String resultStr) {
        if (itemSource == null) {
            itemSource = ItemDataSource.getInstance();
        }
        List<ItemEntity> mAvailableItems = new ArrayList<>();
        itemSource.getItemsBulkEQ_All(0, resultStr, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> itemBulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(itemBulk.getEntities());
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    MessageDialog.showDialog(StocktakingRequestActivity.this, R.string.item_not_found);
                } else {
                    for (StocktakingRequestItem item : itemList) {
                        if (item.getItemC() == mAvailableItems.get(0).getC()) {
                            onItemClicked(item, true);
                            return;
                        }
                    }
                    MessageDialog.showDialog(StocktakingRequestActivity.this, R.string.item_not_found);
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        search_view = findViewById(R.id.search_view);
        // Reaches the SearchView's inner text field by its platform resource id so its input type
        // can be forced numeric.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // When this cache flag is 1, a hyphen is accepted besides digits.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.stocktaking_request);
        setOnNextButtonVisibility(View.GONE);
        // Cancel and Next reuse the same handlers as the back key and the Next logic.
        setOnCancelListener(ButtonView -> onBackPressed());
        setOnNextListener(v -> onNextPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    /**
     * commitAllowingStateLoss lets async callbacks replace the fragment after state is saved.
     * Nothing is added to the back stack, so onBackPressed alone handles back navigation.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void hideKeyboard() {
        // The 50 ms delay lets a pending fragment or focus change settle; with no focused view, a
        // new View's token is used.
        new Handler().postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            inputMethodManager.hideSoftInputFromWindow(((view != null) ? view : new View(StocktakingRequestActivity.this)).getWindowToken(), 0);
        }, 50);
    }

    /**
     * Called from the data fragment's Done key or auto-confirm, this runs onNextPressed as if Next
     * were tapped.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }
}
