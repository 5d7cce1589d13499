/*
 * Runs a stocktaking document workflow by swapping fragments into one container and acting as the
 * callback target for all of them. On start it loads the open documents from local storage and, if
 * there are any, asks whether to resume one or start a new one; otherwise it opens the reference
 * screen for a new document. From the item selection screen, a submitted search goes to the local
 * catalog, a network mishtach or serial lookup, or a filter over the document's own lines, and a
 * chosen product opens the per-line data screen. Saving writes the line and the document locally
 * and returns to selection. Submission marks the document finished and sends it when a connection
 * exists. The fields currentStocktaking, currentStockTakingItem, currentStocktaker and the pending
 * serial pair are shared state that the fragments read and change through these callbacks, and
 * onBackPressed walks the screens backwards according to which fragment is visible.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.StocktakingItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StockTakingItemNewDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakerDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.new_item_creation.NewItemCreationActivity;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements six fragment interaction interfaces, so each screen reports selections, navigation
 * and save requests back here instead of talking to other screens directly.
 */
public class StocktakingActivity extends BaseActivity implements
        StocktakerSelectorFragment.OnSelectorItemInteractionListener,
        StocktakingItemDataFragment.IStocktakingItemDataFragmentInteraction,
        StocktakingReferenceFragment.IStocktakingNewTypeFragmentInteraction,
        StockTakingDocListFragment.IStockTakingDocsInteractionListener,
        StocktakingItemSelectionFragment.OnItemSelectionListInteractionListener,
        MishtachListFragment.IMishtachListAdapterListener
{

    //region Variables
    StocktakingNewEntity currentStocktaking = null;
    /**
     * The line being created or edited on the data screen. It is replaced with a fresh entity
     * after each save and when backing out of the data screen, and showStockingItemDataFragment
     * creates one if it is still null.
     */
    StockTakingItemNewEntity currentStockTakingItem = null;
    /**
     * Set by the stocktaker selector and handed to the reference and submission screens; submit
     * writes its C value into the document.
     */
    StocktakerEntity currentStocktaker = null;
    /**
     * Filled as a side effect of stockedDocsExist and read by openExistingDocsList, so the check
     * must run before the list is shown.
     */
    List<StocktakingNewEntity> mOpenDocs = null;

    /**
     * Lines handed to the selection and submission screens. showStockingItemsSelectionFragment
     * points it at the document's own list and then reverses that list in place.
     */
    List<StockTakingItemNewEntity> mCurrentStocktakingItems = new ArrayList<>();
    /**
     * Holds the most recent page of catalog search results as product view models.
     */
    List<IProductVM> productsVMS = new ArrayList<>();
    StocktakerDataSource mStocktakerDataSource = StocktakerDataSource.getInstance();
    /**
     * Per-activity instance used for the paged catalog search in getProducts; single item lookups
     * elsewhere go through ItemDataSource.getInstance().
     */
    ItemDataSource dataSource = new ItemDataSource();
    //region Fragments
    private FragmentManager mFragmentManager;
    private StocktakerSelectorFragment mStocktakerSelectorFragment;
    private StocktakingReferenceFragment mStocktakingTypeFragment;
    private StockTakingDocListFragment mStockTakingListFragment;
    private StocktakingItemSelectionFragment mStocktakingItemSelectionFragment;
    private StocktakingItemDataFragment mStocktakingItemDataFragment;
    private StocktakingSubmissionFragment mStocktakingNewSubmissionFragment;
    private MishtachListFragment mishtachListFragment;
    StockTakingItemNewDataSource mStockTakingItemDataSource;
    StocktakingNewEntityDataSource mStocktakingEntityDataSource;
    //endregion Fragments
    WaitDialog waitDialog;
    StoreEntity currentStore;
    /**
     * Decided once in onCreate and passed to the data screen; checkSelectedItem also reads it when
     * deciding whether to warn about duplicate lines.
     */
    boolean SwWorkWithSidra = false;
    //endregion Variables

    //region Barcode usage
    public static boolean searchInList = false;
    //endregion

    protected SearchView search_view;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected ImageButton menu_ib;
    protected ImageButton reverse_order_ib;
    protected EditText searchEditText;
    /**
     * Serial text and its PrtSerialC value from the last successful serial lookup.
     * showStockingItemDataFragment copies both onto the line and then clears them, so each lookup
     * applies to only one data screen.
     */
    String currentSerial = "";
    String currentSerialC = "";
    /**
     * Read from the cache in onCreate; any value other than "0" makes checkSelectedItem skip the
     * existing-line prompt and always start a new line.
     */
    private String Sfira_pizul_shura;
    /**
     * Month/day/year with 24-hour time, used for the create and finish dates of documents.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    /**
     * Factory for the intent that launches this screen; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, StocktakingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The data sources and the current store must be resolved before the first screen is
        // chosen, because both stockedDocsExist and later item checks depend on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_toolbat_search);

        mFragmentManager = getSupportFragmentManager();
        mStockTakingItemDataSource = StockTakingItemNewDataSource.getInstance();
        mStocktakingEntityDataSource = StocktakingNewEntityDataSource.getInstance();
        currentStore = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
        // Sidra mode needs both the company-wide cache flag and the store's order flag to equal
        // "1"; either one alone leaves it off.
        if (Cache.getInstance().getSwSidraComp().equals("1") && currentStore.getOrder().equals("1"))
            SwWorkWithSidra = true;
        // The toolbar and search view are set up before any fragment is shown, because every show
        // method changes their visibility, title and listeners.
        initialToolBarSetup();
        setupSearchView();
        waitDialog = new WaitDialog(this);
        // Read once here; later changes to the cached value are not seen until the activity is
        // recreated.
        Sfira_pizul_shura = Cache.getInstance().getMesofon_Sfira_MultiLines();

        // stockedDocsExist also refreshes mOpenDocs. Answering yes shows those documents;
        // answering no starts a fresh document even though open ones remain stored.
        if (stockedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, result) -> {
                if (result)
                    openExistingDocsList();
                else
                    startNewDoc();
            });
        } else
            startNewDoc();

    }

    /**
     * Prepares the search field used on the selection screen. The field stays hidden until
     * showStockingItemsSelectionFragment reveals it, and the menu button opens the stocktaking
     * menu dialog.
     */
    private void setupSearchView() {
        search_view = findViewById(R.id.searchView);
        search_view.setIconifiedByDefault(false);
        search_view.setVisibility(View.GONE);
        reverse_order_ib = findViewById(R.id.reverse_order_ib);
        menu_ib = findViewById(R.id.menu_ib);
        menu_ib.setOnClickListener((v) -> {
            StocktakingMenuDialogNew.showStocktakingMenuDialog(StocktakingActivity.this);
        });

        // The plate and text field of the platform SearchView are looked up by resource name.
        // getIdentifier returns 0 when the name is unknown, and findViewById then gives null,
        // which is why the plate is null-checked.
        int search_plate_id = search_view.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View v = search_view.findViewById(search_plate_id);
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }

        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // This is the inner text field of the SearchView; the focus, input type and key-listener
        // changes below act on it directly.
        searchEditText = search_view.findViewById(id);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tapping the field toggles between text and numeric input
        searchEditText.setOnClickListener((v1) -> {
            // Tapping switches number input back to text. Text input switches to number and, when
            // the cache flag SwPrtHalufi is 1, restricts keys to digits and the hyphen. That key
            // listener is not removed on the next toggle back to text.
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
        // When the field loses focus while the selection list is visible, focus is requested again
        // after 40 ms, so scanned or typed codes keep landing in the search field.
        searchEditText.setOnFocusChangeListener((v1, hasFocus) -> {
            if (!hasFocus) {
                new Handler().postDelayed(() -> {
                    if (mStocktakingItemSelectionFragment != null && mStocktakingItemSelectionFragment.isVisible())
                        searchEditText.requestFocus();
                }, 40);
            }
        });
    }


    //region Helpers
    //region Toolbar
    private void setupToolbar() {
        // Binds the toolbar and its title, cancel and next views; the setters below depend on
        // these fields and fail if this has not run.
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }


    /**
     * Cancel is wired to onBackPressed, so the toolbar cancel button follows the same
     * screen-by-screen navigation as the system back key. Next stays hidden until a screen shows
     * it.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.programs_stocktaking);
        setOnNextButtonVisibility(View.GONE);
        setOnCancelListener(v -> {
            onBackPressed();
        });
    }

    //endregion

    public void setToolbarTitle(int stringId) {
        toolbarTitle.setText(stringId);
    }

    public void setMenuBtnVisibility(int visibility) {
        menu_ib.setVisibility(visibility);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setSearchViewVisibility(int visibility) {
        search_view.setVisibility(visibility);
    }

    public void setSearchHint(String hintText) {
        search_view.setQueryHint(hintText);
    }

    @Override
    public void setStocktakingCurrentEntity(StocktakingNewEntity StocktakingEntity) {
        // Called by the fragments and by newDoc to switch the document the whole workflow operates
        // on.
        this.currentStocktaking = StocktakingEntity;
    }

    @Override
    public StocktakingNewEntity getStocktakingCurrentEntity() {
        return currentStocktaking;
    }

    @Override
    public void setCurrentStocktakingItems(List<StockTakingItemNewEntity> mCurrentStocktakingItems) {
        // Stores the caller's list reference as is, so later changes made through either reference
        // affect the same list.
        this.mCurrentStocktakingItems = mCurrentStocktakingItems;
    }

    @Override
    public StocktakingNewEntityDataSource getmStocktakingEntityDataSource() {
        return mStocktakingEntityDataSource;
    }

    /**
     * Returns the line being edited as an IProductVM; it is null until a line has been chosen or
     * created.
     */
    public IProductVM getCurrent() {
        return currentStockTakingItem;
    }

    @Override
    public void setCurrentStocktakingItem(StockTakingItemNewEntity currentStockTakingItem) {
        this.currentStockTakingItem = currentStockTakingItem;
    }

    //region Bot toolbar
    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    @Override
    public void setSearchFocuse() {

        // Makes the field focusable and its cursor visible but does not request focus; callers
        // that need focus call requestFocus separately.
        searchEditText.setFocusable(true);

        boolean b = searchEditText.isFocusable();

        searchEditText.setCursorVisible(true);

        b = searchEditText.isCursorVisible();

    }

    //endregion

    @Override
    public void performClick() {
        // Lets a fragment trigger the toolbar Next button programmatically, which runs whatever
        // listener the current screen installed through setOnNextListener.
        toolbarNext.performClick();
    }


    public void setQuery(String query, boolean flag) {
        search_view.setQuery(query, flag);
    }


    public void replaceFragment(Fragment fragment) {
        // Replacing without adding to the back stack means the fragment manager keeps no history,
        // so all back navigation is handled by onBackPressed. commitAllowingStateLoss does not
        // throw when called after the activity state has been saved, which matters because several
        // network callbacks end by switching screens.
        mFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    //endregion

    private boolean stockedDocsExist() {
        // A null result and an empty list both count as no open documents.
        mOpenDocs = mStocktakingEntityDataSource.findOpenDocs();
        return !(mOpenDocs == null || mOpenDocs.isEmpty());
    }

    /**
     * Shows the stored open documents. The search view is hidden because this screen does not use
     * it.
     */
    private void openExistingDocsList() {
        search_view.setVisibility(View.GONE);
        mStockTakingListFragment = new StockTakingDocListFragment();
        mStockTakingListFragment.setDocsList(mOpenDocs);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        replaceFragment(mStockTakingListFragment);
    }

    //region Selections

    // Get stocktaking items
    @Override
    public void onExistingDocSelected(StocktakingNewEntity selectedDoc) {
        // resetStockTakingItemEntityList reloads the document's lines from storage. A document
        // with no lines opens the selection screen with fromList set to true, and one with lines
        // opens it with false. Both branches assign mCurrentStocktakingItems, but
        // showStockingItemsSelectionFragment replaces it again.
        currentStocktaking = selectedDoc;
        currentStocktaking.resetStockTakingItemEntityList();
        if (currentStocktaking.getStockTakingItemEntityList().size() == 0) {
            mCurrentStocktakingItems = new ArrayList<>();
            setSearchFocuse();
            showStockingItemsSelectionFragment(true);
        } else {
            setSearchFocuse();
            mCurrentStocktakingItems = currentStocktaking.getStockTakingItemEntityList();
            showStockingItemsSelectionFragment(false);
        }

    }

    private void startNewDoc() {

        // A new document gets only its create date here; the reference screen fills in the rest.
        // currentStocktaker is kept as it was, so a stocktaker chosen earlier carries over and is
        // null on the very first run.
        currentStocktaking = new StocktakingNewEntity();
        currentStocktaking.setCreateDate(dateTimeFormat.format(new Date()));
        showStockingTypeFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    // Handle current stocktaking
    @Override
    public void setOnLongClickListener(StocktakingNewEntity stocktakingEntity) {
        // After confirmation, the document's lines are reloaded and deleted in one transaction
        // through deleteInTx, and then the document itself is deleted. The user is sent back to
        // the list if other open documents remain, otherwise to a new document.
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, result) -> {
            if (result) {
                stocktakingEntity.resetStockTakingItemEntityList();
                stocktakingEntity.resetStockTakingItemEntityList();
                mStockTakingItemDataSource.deleteInTx(stocktakingEntity.getStockTakingItemEntityList());
                mStocktakingEntityDataSource.delete(stocktakingEntity);
                if (stockedDocsExist())
                    openExistingDocsList();
                else
                    startNewDoc();
            }
        });
    }


    @Override
    public void openStocktakerSelector() {
        // Copies every stored stocktaker into a fresh list for the selector screen.
        ArrayList<StocktakerEntity> stocktakers = new ArrayList<>();
        mStocktakerDataSource = StocktakerDataSource.getInstance();
        stocktakers.addAll(mStocktakerDataSource.loadAll());
        mStocktakerSelectorFragment = new StocktakerSelectorFragment();
        mStocktakerSelectorFragment.setSelectionList(stocktakers);
        replaceFragment(mStocktakerSelectorFragment);
    }

    @Override
    public void onSelectorItemInteraction(StocktakerEntity stocktaker) {
        // A null selection is ignored. Because the selector is visible at this point,
        // onBackPressed rebuilds the reference screen through showStockingTypeFragment, and that
        // new fragment picks up currentStocktaker.
        if (stocktaker != null) {
            currentStocktaker = stocktaker;
            mStocktakingTypeFragment.setStocktaker(stocktaker);
            onBackPressed();
        }
    }


    /**
     * Installs the query listener for normal item codes; setSerialItemSearcher replaces it when
     * short-serial mode is on.
     */
    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Numeric input is normalised through Long, so "000123" becomes "123". Text that
                // fails to parse, or a number too large for a long, is kept exactly as typed,
                // including any surrounding spaces.
                try {
                    query = String.valueOf(Long.parseLong(query.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Codes starting with "99" are looked up as a mishtach number
                if ((currentStore.getSwStoreWorkWithMishtachim().equals("1")) && (TextUtils.isDigitsOnly(query)) && (query.trim().length() > 2) && (query.substring(0, 2).equals("99"))) {
                    getProductsBymishtach(query);
                    setQuery("", false);
                } else {
                    // In catalog mode the search starts at position 0 and the box is cleared for
                    // the next scan. In list mode the query stays in the box while the document's
                    // lines are filtered.
                    if (!searchInList) {
                        getProducts(query, 0, null);
                        setQuery("", false);
                    } else {
                        getProductsFromList(query);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the box in list mode triggers a refresh, which restores the full
                // list of lines. Returning false leaves the SearchView's default handling in
                // place.
                if (searchInList) {
                    if (newText.trim().equals("")) {
                        getProductsFromList(newText);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Same normalisation and list-mode behaviour as setItemSearcher, but a catalog-mode query is
     * treated as a serial and resolved over the network.
     */
    public void setSerialItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                try {
                    query = String.valueOf(Long.parseLong(query.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!searchInList) {
                    findPrtBySerial(query);
                    setQuery("", false);
                } else
                    getProductsFromList(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (searchInList) {
                    if (newText.trim().equals(""))
                        getProductsFromList(newText);
                }
                return false;
            }
        });
    }


    private void findPrtBySerial(String query) {
        // The wait dialog is dismissed in both callbacks. On error nothing else happens, so no
        // message is shown to the user.
        waitDialog.show();
        getNetworkManager().getItemBySerial(query,
                new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        waitDialog.dismiss();
                        ItemEntity itemEntity = null;
                        if (result != null && result.length() > 0) {
                            try {
                                // Only the first element of the response is used. Its Prt value is
                                // resolved against the local item table, and the serial and
                                // PrtSerialC are held until the next data screen copies them onto
                                // the line.
                                itemEntity = ItemDataSource.getInstance().findByItemC(result.getJSONObject(0).optString("Prt"));
                                currentSerialC = result.getJSONObject(0).optString("PrtSerialC");
                                // The stored serial is the normalised query, so leading zeros
                                // typed by the user are not kept.
                                currentSerial = query;
                            } catch (Exception e) {
                                // an unreadable response is treated as a missing item
                            }
                        }
                        // A null item covers three cases: an empty response, an unreadable
                        // response and an item that is missing locally. In each case the pending
                        // serial is cleared so it cannot attach to a later line.
                        if (itemEntity == null) {
                            currentSerial = "";
                            currentSerialC = "";
                            MessageDialog.showDialog(StocktakingActivity.this, R.string.item_not_exist);
                        } else {
                            checkSelectedItem(itemEntity, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t, String message) {
                        waitDialog.dismiss();
                    }
                });
    }

    //region Products handling
    //region Search listeners
    public void getProductsFromList(String query) {
        // Returns without doing anything until the selection fragment has created its adapter.
        if (mStocktakingItemSelectionFragment.stocktakingItemSelectionAdapter == null) {
            return;
        }
        // An empty query restores every line of the document. Otherwise the barcode search is
        // limited to this document's unique id, and its results replace the list asynchronously.
        if (query.trim().equals("")) {
            mStocktakingItemSelectionFragment.refreshItems(currentStocktaking.getStockTakingItemEntityList());
        } else {
            mStockTakingItemDataSource.searchItemInStocktakingByBarcode(query, currentStocktaking.getUniqueId(), new StocktakingItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<StockTakingItemNewEntity> bulk) {
                    mStocktakingItemSelectionFragment.refreshItems(bulk.getEntities());
                }
            });
        }
    }


    public void getProductsBymishtach(String query) {
        waitDialog.show();
        // Drops the two-character prefix that selected this route, so "99045" sends "045". The
        // third request argument is always an empty string here.
        String mishtach = query.substring(2, query.toCharArray().length);
        getNetworkManager().getMishtach(
                currentStore.getStrC(),
                mishtach,
                "",
                new IRequestResultListener<List<Mishtach>>() {
                    @Override
                    public void onSuccess(List<Mishtach> result) {
                        waitDialog.dismiss();
                        // Exactly one match opens the data screen directly, while several open the
                        // pick list. The item is looked up locally by Prt; a missing item shows
                        // the not-found message.
                        if (result != null && result.size() > 0) {
                            if (result.size() == 1) {
                                ItemEntity item = ItemDataSource.getInstance().findByItemC(result.get(0).getPrt().toString());
                                if (item == null) {
                                    MessageDialog.showDialog(StocktakingActivity.this, R.string.item_not_exist);
                                    return;
                                }
                                // The mishtach's Cmt value is copied onto the item's AdditionalCmt
                                // before the data screen opens, so that screen starts from this
                                // value.
                                item.setAdditionalCmt(result.get(0).getCmt());
                                showStockingItemDataFragment(null, item, false, false, result.get(0));
                            } else {
                                // The list fragment is created once and reused for later lookups
                                // with several matches; Next is hidden while it is showing.
                                if (mishtachListFragment == null)
                                    mishtachListFragment = new MishtachListFragment();

                                setOnNextButtonVisibility(View.GONE);
                                mishtachListFragment.setItemEntities(result);
                                replaceFragment(mishtachListFragment);
                            }

                        } else Utils.showAlert(StocktakingActivity.this, R.string.no_results);
                    }

                    @Override
                    public void onError(Throwable t, String message) {
                        // The not-connected alert is chosen by comparing the exception message
                        // with a fixed text; any other failure, including a null message, shows
                        // the generic error.
                        if (t.getMessage() != null && t.getMessage().trim().equals("No network connection"))
                            Utils.showAlert(StocktakingActivity.this, R.string.not_connected);
                        else
                            Utils.showAlert(StocktakingActivity.this, R.string.error);

                        waitDialog.dismiss();
                    }
                });
    }

    @Override
    public void getProducts(final String query, final int lastPosition, IProductVM current) {
        // Fetches one page of exact matches starting at lastPosition. A bulk that reports itself
        // not valid is handled as no match.
        dataSource.getItemsBulkEQ_All(lastPosition, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                if (!result.isValid()) {
                    // Offering to create the item needs both the device-level and the user-level
                    // add-item flags to be "1". Otherwise a not-found message is shown, and
                    // dismissing it redisplays the document's lines unfiltered.
                    if (Cache.getInstance().getMesofon_SwAddPrt().equals("1") && Cache.getInstance().getUser_SwAddPrt().equals("1")) {
                        showYesNoDialog(R.string.stocktaking_add_item, (dialog, result2) -> {
                            if (result2)
                                AddNewItem(query);
                        });
                    } else
                        MessageDialog.showDialog(StocktakingActivity.this, R.string.item_not_exist,
                                (dialog) -> {
                                    searchCurrentStocktakingProducts("");
                                });

                } else {
                    setupProducts(lastPosition, result);
                }
            }
        });
    }


    public void setupProducts(int lastPosition, Bulk<ItemEntity> result) {
        // Position 0 replaces the shown results and any other position appends them as a further
        // page; hasMoreRows is passed on so the fragment knows whether more pages can be
        // requested.
        productsVMS = Mapper.remapItemsAsIProducts(result.getEntities());

        if (lastPosition == 0)
            mStocktakingItemSelectionFragment.setSearchResult(productsVMS, result.isHasMoreRows());
        else
            mStocktakingItemSelectionFragment.addSearchResult(productsVMS, result.isHasMoreRows());
    }

    @Override
    public void onProductSelected(IProductVM product, int position) {
        checkSelectedItem(product, null);
    }

    public void checkSelectedItem(IProductVM product, Mishtach mishtach) {
        // Looks for an existing line whose Item_C, written as text, equals the product code.
        StockTakingItemNewEntity item = isInList(product.getProductC());
        boolean notSfira = false;
        boolean swSfiraByMikum = false;
        if (currentStore != null && Cache.getInstance().getMesofon_Sfira_SwByMikum().equals("1") && currentStore.getPlace().equals("1"))
            swSfiraByMikum = true;

        ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(product.getItemC());
        // notSfira is true only when all five conditions hold: Sfira_pizul_shura is "0", location
        // mode is off, the store's mishtach flag is "0", the Sidra case does not apply and
        // short-serial mode is off. For example, a store with the mishtach flag "1" never gets the
        // existing-line prompt, and every pick starts a new line.
        if (!Sfira_pizul_shura.equals("0") || swSfiraByMikum
                || !currentStore.getSwStoreWorkWithMishtachim().equals("0")
                || (SwWorkWithSidra && itemEntity.getOrder().equals(1)) || Cache.getInstance().getMesofon_SwShort_Serial().equals("1"))
            notSfira = false;
        else notSfira = true;
        // Without notSfira, or when the product has no line yet, control goes to the
        // three-argument overload with a null itemC, which opens the data screen for a new line.
        if (notSfira && item != null) {
            // With Sfira_Cmt_Brera set to "1", the existing line opens directly.
            // currentStockTakingItem is set first because the data screen edits that entity when
            // isextist is false.
            if (Cache.getInstance().getMesofon_Sfira_Cmt_Brera().equals("1")) {
                currentStockTakingItem = item;
                showStockingItemDataFragment(item, null, false, true, mishtach);
            } else {
                showYesNoDialog(R.string.prt_exist_in_list, (dialog, result) -> {
                    if (result) {
                        // Confirming the edit of an existing line asks for the stocktaking
                        // password only when one is configured. Declining shows the unfiltered
                        // line list again.
                        if (!Cache.getInstance().getMesofon_Sfira_PassWord().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            final EditText input = new EditText(this);
                            builder.setMessage(R.string.enter_password);
                            builder.setView(input);

                            builder.setPositiveButton("Yes", (dialog1, which) -> {
                                // The typed password is trimmed before comparison. A wrong entry
                                // only shows an alert, and the user must pick the product again to
                                // retry.
                                if (Cache.getInstance().getMesofon_Sfira_PassWord().equals(input.getText().toString().trim()))
                                    updateExistItem(item, product, mishtach);
                                else
                                    Utils.showAlert(this, R.string.wrong_password, (dialog2) -> {
                                    });
                            });
                            builder.setNegativeButton("No", (dialog1, which) -> {
                                dialog1.dismiss();
                            });

                            builder.setCancelable(false);
                            builder.show();
                        } else
                            updateExistItem(item, product, mishtach);
                    } else {
                        product.getAdditionalCmt();
                        searchCurrentStocktakingProducts("");
                    }
                });
            }
        } else
            checkSelectedItem(product, null, mishtach);
    }

    public void updateExistItem(StockTakingItemNewEntity item, IProductVM product, Mishtach mishtach) {
        // Copies the product's AdditionalCmt onto the existing line and opens it with isextist and
        // sfira both true.
        currentStockTakingItem = item;
        item.setAdditionalCmt(product.getAdditionalCmt());
        showStockingItemDataFragment(currentStockTakingItem, null, true, true, mishtach);
    }

    /**
     * A null itemC starts a new line, -1 does nothing, and any other value edits the line
     * whose Item_C matches. product must be an ItemEntity, because it is cast.
     */
    public void checkSelectedItem(IProductVM product, Long itemC, Mishtach mishtach) {
        if (itemC == null)
            showStockingItemDataFragment(null, (ItemEntity) product, false, false, mishtach);
        else if (itemC != -1) {
            // Sets the line being edited to the line with this Item_C; if no line matches, it
            // becomes null.
            currentStockTakingItem = isInList(itemC);
            showStockingItemDataFragment(currentStockTakingItem, (ItemEntity) product, true, false, mishtach);
        }
    }

    public void AddNewItem(String barcode) {
        // The new item screen receives the unmatched code as "barcode". Its result comes back
        // through onActivityResult, which reads "newBarcode".
        Intent intent = new Intent(this, NewItemCreationActivity.class);
        intent.putExtra("barcode", barcode);
        this.startActivityForResult(intent, 101);
    }

    private StockTakingItemNewEntity isInList(String productId) {
        // Returns null for a document with no lines, and otherwise returns the first line whose
        // Item_C text equals productId.
        if (currentStocktaking.getStockTakingItemEntityList() == null
                || currentStocktaking.getStockTakingItemEntityList().isEmpty())
            return null;
        for (StockTakingItemNewEntity stocktakingItemEntity : currentStocktaking.getStockTakingItemEntityList()) {
            if (Long.toString(stocktakingItemEntity.getItem_C()).equals(productId))
                return stocktakingItemEntity;
        }
        return null;
    }

    private StockTakingItemNewEntity isInList(Long itemC) {
        // Same search as the String overload, compared with Long.equals on the numeric Item_C.
        if (currentStocktaking.getStockTakingItemEntityList() == null
                || currentStocktaking.getStockTakingItemEntityList().isEmpty())
            return null;
        for (StockTakingItemNewEntity stocktakingItemEntity : currentStocktaking.getStockTakingItemEntityList()) {
            if (itemC.equals(stocktakingItemEntity.getItem_C()))
                return stocktakingItemEntity;
        }
        return null;
    }

    private List<StockTakingItemNewEntity> filterSelected(String query) {
        // An empty query returns the document's own list rather than a copy.
        if (TextUtils.isEmpty(query))
            return currentStocktaking.getStockTakingItemEntityList();
        List<StockTakingItemNewEntity> list = new ArrayList<>();
        for (StockTakingItemNewEntity item : currentStocktaking.getStockTakingItemEntityList()) {
            boolean isQueryNumeric = TextUtils.isDigitsOnly(query);
            // Digit-only queries match a substring of the item number or the barcode; for example,
            // "12" matches Item_C 3120. Other queries match a substring of the product name, and
            // String.contains makes that match case-sensitive.
            if (isQueryNumeric) {
                String itemNo = Long.toString(item.getItem_C());
                if (itemNo.contains(query) || item.getBarcode().contains(query))
                    list.add(item);
            } else {
                String itemName = item.getProductName();
                if (itemName.contains(query))
                    list.add(item);
            }
        }
        return list;
    }

    public void refreshItems(StocktakingNewEntity stocktaking) {
        // Quantities are summed from a list freshly reloaded from storage; for example, lines of 2
        // and 3.5 give a total of 5.5.
        double totalQuantity = 0;
        // A document with no lines returns early, so its stored total is not rewritten and it is
        // not saved here.
        if (stocktaking.getStockTakingItemEntityList().size() > 0)
            stocktaking.resetStockTakingItemEntityList();
        else if (stocktaking.getStockTakingItemEntityList().isEmpty())
            return;
        for (StockTakingItemNewEntity item : stocktaking.getStockTakingItemEntityList())
            totalQuantity += item.getQuantity();

        stocktaking.setTotalQuantity(totalQuantity);
        // The document is stored again on every refresh so that the total in storage follows the
        // lines.
        mStocktakingEntityDataSource.insertOrReplace(stocktaking);
        if (mCurrentStocktakingItems.size() == 0)
            setOnNextButtonVisibility(View.GONE);
    }
    //endregion

    // Search products item screen
    @Override
    public void searchCurrentStocktakingProducts(String query) {
        // Does nothing when the document has no lines or the selection fragment does not exist
        // yet; otherwise it pushes the filtered lines to that fragment.
        if (currentStocktaking.getStockTakingItemEntityList() == null
                || currentStocktaking.getStockTakingItemEntityList().isEmpty())
            return;
        if (mStocktakingItemSelectionFragment != null) {
            mStocktakingItemSelectionFragment.setCurrentStockTakingItems(filterSelected(query));
        }
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. The new item screen, started with request code 101, is the
        // only activity this class starts, and RESULT_OK reruns the catalog search with the
        // barcode that screen returns.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String barcode = data.getStringExtra("newBarcode");
                getProducts(barcode, 0, null);
                break;
            default:
                break;
        }
    }
    //endregion

    //region Selections
    // Edit, delete items from current stacktaking
    @Override
    public void onItemClicked(StockTakingItemNewEntity item, int position) {
        // With a stocktaking password configured, touches on the activity window are blocked while
        // the prompt is up, and the dismiss listener lifts the block again. The dialog's own
        // window still receives input.
        if (!Cache.getInstance().getMesofon_Sfira_PassWord().equals("")) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final EditText input = new EditText(this);
            builder.setMessage(R.string.enter_password);
            builder.setView(input);

            builder.setPositiveButton("Yes", (dialog, which) -> {
                if (Cache.getInstance().getMesofon_Sfira_PassWord().equals(input.getText().toString().trim()))
                    updateOrDelete(item);
                else
                    Utils.showAlert(this, R.string.wrong_password, (dialog2) -> {
                    });
            });
            builder.setNegativeButton("No", (dialog, which) -> {
                dialog.dismiss();
            });

            builder.setCancelable(false);
            builder.setOnDismissListener(dialog -> getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
            builder.show();
        } else
            updateOrDelete(item);
    }

    private void updateOrDelete(StockTakingItemNewEntity item) {
        // The dialog is told whether short-serial mode is on. Update opens the line for editing
        // and delete removes it; a plain dismiss does nothing.
        UpdateDeleteDialog.showUpdateDeleteDialog(this, Cache.getInstance().getMesofon_SwShort_Serial().equals("1"), new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showStockingItemDataFragment(item, null, true, false, null);
            }

            @Override
            public void onDelete() {
                removeStocktaking(item);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    public void removeStocktaking(StockTakingItemNewEntity stocktakingEntity) {
        // A null line is ignored. After deleting the row, the document's lines are reloaded from
        // storage, and showing the selection screen again runs refreshItems, which recomputes and
        // stores the total.
        if (stocktakingEntity != null) {
            mStockTakingItemDataSource.delete(stocktakingEntity);
            currentStocktaking.resetStockTakingItemEntityList();
            showStockingItemsSelectionFragment(false);
        }
    }
    //endregion

    //region STATE CHANGE
    public void showStockingTypeFragment() {
        // Leaving list mode here means searches on the next selection screen go to the catalog
        // again.
        searchInList = false;
        mStocktakingTypeFragment = new StocktakingReferenceFragment();
        setSearchViewVisibility(View.GONE);
        setMenuBtnVisibility(View.GONE);
        setToolbarTitle(R.string.programs_stocktaking);
        // A new document and an empty stocktaker are created only when no document is current;
        // otherwise the existing document and stocktaker are shown for editing.
        if (currentStocktaking == null) {
            currentStocktaking = new StocktakingNewEntity();
            currentStocktaking.setCreateDate(dateTimeFormat.format(new Date()));
            currentStocktaker = new StocktakerEntity();
        }
        mStocktakingTypeFragment.setmStocktakingEntity(currentStocktaking);
        mStocktakingTypeFragment.setStocktaker(currentStocktaker);
        // Next delegates to the reference screen, which decides when to move on.
        setOnNextListener(v -> mStocktakingTypeFragment.onNextClick());
        replaceFragment(mStocktakingTypeFragment);
    }

    @Override
    public void showStockingItemsSelectionFragment(boolean fromList) {
        // Each call builds a new selection fragment, so the old fragment's state is not reused.
        setOnCancelListener(e -> onBackPressed());
        mStocktakingItemSelectionFragment = new StocktakingItemSelectionFragment();
        setSearchViewVisibility(View.VISIBLE);
        setMenuBtnVisibility(View.VISIBLE);
        setToolbarTitle(R.string.programs_stocktaking);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        // Short-serial mode switches the search to serial lookup with a fixed hint string;
        // otherwise codes are searched with the enter-code hint.
        if (Cache.getInstance().getMesofon_SwShort_Serial().equals("1")) {
            setSerialItemSearcher();
            setSearchHint("סרוק סריאלי");
        } else {
            setItemSearcher();
            setSearchHint(getString(R.string.enter_code));
        }
        searchCurrentStocktakingProducts("");
        setQuery("", false);
        mCurrentStocktakingItems = new ArrayList<>();
        // refreshItems reloads and stores the document before its list is taken, so the screen
        // shows what is in storage.
        refreshItems(currentStocktaking);
        mCurrentStocktakingItems = currentStocktaking.getStockTakingItemEntityList();
        mStocktakingItemSelectionFragment.setProductListAdapter(fromList);
        // Reverses the document's line list in place, so the fragment receives the lines in the
        // opposite order to the one the entity returned.
        Collections.reverse(mCurrentStocktakingItems);
        mStocktakingItemSelectionFragment.setData(currentStocktaking, mCurrentStocktakingItems);
        setOnNextListener((v) -> mStocktakingItemSelectionFragment.onNextClick());
        replaceFragment(mStocktakingItemSelectionFragment);
    }

    public void showStockingItemDataFragment(StockTakingItemNewEntity item, ItemEntity p, boolean isextist, boolean sfira, Mishtach mishtach) {

        // When a mishtach is attached, any other line in this document with the same mishtach C
        // blocks the data screen. The line being edited is excluded by its id, and 0 is used for a
        // new line. On a block, the product's AdditionalCmt is reset to 0 and the user stays on
        // the current screen.
        if (mishtach != null) {
            Long stockItemLineC = item != null ? item.getId() : Long.valueOf(0L);
            List<StockTakingItemNewEntity> stockTakingItemNewEntities = mStockTakingItemDataSource.findByMishtachNo(mishtach.getMlayMishtachC(), currentStocktaking.getUniqueId(), stockItemLineC);
            if (stockTakingItemNewEntities != null && stockTakingItemNewEntities.size() > 0) {
                p.setAdditionalCmt(0.0);
                Utils.showAlert(this, R.string.Mishtach_already_scaned);
                return;
            }
        }
        setSearchViewVisibility(View.GONE);
        setMenuBtnVisibility(View.GONE);
        setToolbarTitle(R.string.programs_stocktaking);
        setOnNextButtonVisibility(View.VISIBLE);
        mStocktakingItemDataFragment = new StocktakingItemDataFragment();
        if (currentStockTakingItem == null)
            currentStockTakingItem = new StockTakingItemNewEntity();

        // Moves the pending serial onto the line and clears it, so a serial found by one lookup is
        // not applied to a later line.
        currentStockTakingItem.setSerial(currentSerial);
        currentStockTakingItem.setSerialC(currentSerialC);
        currentSerial = "";
        currentSerialC = "";

        // When editing an existing line, the fragment gets the passed item. Otherwise it gets
        // currentStockTakingItem, which may be a fresh entity or the existing line that
        // checkSelectedItem set earlier.
        if (isextist)
            mStocktakingItemDataFragment.setItemEntity(p, item, isextist, sfira, this);
        else
            mStocktakingItemDataFragment.setItemEntity(p, currentStockTakingItem, isextist, sfira, this);
        mStocktakingItemDataFragment.setCurrentStocktakingEntity(currentStocktaking, SwWorkWithSidra);

        if (mishtach != null)
            mStocktakingItemDataFragment.setMishtach(mishtach);


        // Next runs the data screen's own validation before anything is saved.
        setOnNextListener(v -> mStocktakingItemDataFragment.checkData());
        replaceFragment(mStocktakingItemDataFragment);
    }


    @Override
    public void showStockingSubmissionFragment() {
        // The submission screen gets the document, the line list as last shown on the selection
        // screen, and the stocktaker.
        mStocktakingNewSubmissionFragment = new StocktakingSubmissionFragment();
        setSearchViewVisibility(View.GONE);
        setMenuBtnVisibility(View.GONE);
        mStocktakingNewSubmissionFragment.setmStocktakingEntity(currentStocktaking);
        mStocktakingNewSubmissionFragment.setmItemEntities(mCurrentStocktakingItems);
        mStocktakingNewSubmissionFragment.setStocktaker(currentStocktaker);
        setOnNextListener(v -> mStocktakingNewSubmissionFragment.onNextClick());
        replaceFragment(mStocktakingNewSubmissionFragment);
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back is decided by whichever known fragment is visible, checked in this order.
        // super.onBackPressed is never called, so when none of them is visible nothing happens.
        if (mStockTakingListFragment != null && mStockTakingListFragment.isVisible()) {
            finish();
            return;
        }
        if (mStocktakingTypeFragment != null && mStocktakingTypeFragment.isVisible()) {
            // The reference screen returns to the document list only if that list was shown
            // earlier in this session and open documents still exist; otherwise the activity
            // closes.
            if (mStockTakingListFragment != null && stockedDocsExist())
                openExistingDocsList();
            else
                finish();

            return;
        }
        if (mStocktakerSelectorFragment != null && mStocktakerSelectorFragment.isVisible()) {
            showStockingTypeFragment();
            return;
        }
        if (mStocktakingItemSelectionFragment != null && mStocktakingItemSelectionFragment.isVisible()) {
            // If no reference screen was ever created, as when resuming a document from the list,
            // back from selection closes the activity.
            if (mStocktakingTypeFragment != null)
                showStockingTypeFragment();
            else
                finish();
            return;
        }
        if (mStocktakingItemDataFragment != null && mStocktakingItemDataFragment.isVisible()) {
            // Backing out of the data screen discards the unsaved line by replacing it with a
            // fresh entity.
            currentStockTakingItem = new StockTakingItemNewEntity();
            setSearchFocuse();
            showStockingItemsSelectionFragment(false);
            return;
        }
        if (mStocktakingNewSubmissionFragment != null && mStocktakingNewSubmissionFragment.isVisible()) {
            setSearchFocuse();
            showStockingItemsSelectionFragment(false);
        }
    }

    @Override
    public void checkStocktakingBeforeSave(boolean isExist) {
        // In location mode a line merges with another line in the same document that has the same
        // item, line, column, level, expiration date and SidraC; the line being saved is excluded
        // by its id. Otherwise, only lines with a positive SidraC are checked for another line
        // with the same Sidra.
        boolean swSfiraByMikum = false;
        if (currentStore != null && Cache.getInstance().getMesofon_Sfira_SwByMikum().equals("1") && currentStore.getPlace().equals("1"))
            swSfiraByMikum = true;
        if (swSfiraByMikum) {
            StockTakingItemNewEntity stockTakingItem = mStockTakingItemDataSource.findByLocation(
                    currentStocktaking.getUniqueId(),
                    currentStockTakingItem.getId(),
                    new ItemLocation(currentStockTakingItem.getItem_C(),
                            currentStockTakingItem.getLine(),
                            currentStockTakingItem.getColumn(),
                            currentStockTakingItem.getLevel()),
                    currentStockTakingItem.getExpirationDate(),
                    currentStockTakingItem.getSidraC());
            if (stockTakingItem != null) {
                YesNoDialog.showYesNoDialog(this, R.string.item_exist_with_same_location, (dialog, result) -> {
                    if (result) {
                        // Accepting the merge adds the other line's quantity, so 4 and 6 become
                        // 10, deletes the other line and saves. Declining leaves the data screen
                        // open with nothing saved.
                        currentStockTakingItem.setQuantity(currentStockTakingItem.getQuantity() + stockTakingItem.getQuantity());
                        mStockTakingItemDataSource.delete(stockTakingItem);
                        saveStocktaking(isExist);
                    }
                });
                return;
            }
        } else {
            if (currentStockTakingItem.getSidraC() > 0) {
                // A line that has not been stored yet has no id, so 0 is passed to exclude
                // nothing.
                Long StockItemLineC = 0L;
                if (currentStockTakingItem.getId() != null)
                    StockItemLineC = currentStockTakingItem.getId();
                StockTakingItemNewEntity stockTakingItem = mStockTakingItemDataSource.findBySidra(currentStockTakingItem.getSidraC(), currentStocktaking.getUniqueId(), StockItemLineC);
                if (stockTakingItem != null) {
                    YesNoDialog.showYesNoDialog(this, R.string.item_exist_with_same_sfira, (dialog, result) -> {
                        if (result) {
                            currentStockTakingItem.setQuantity(currentStockTakingItem.getQuantity() + stockTakingItem.getQuantity());
                            mStockTakingItemDataSource.delete(stockTakingItem);
                            saveStocktaking(isExist);
                        }
                    });
                    return;
                }
            }
        }

        saveStocktaking(isExist);
    }


    public void saveStocktaking(boolean isExist) {
        // Links the line to its document through the document's unique id and takes the mishtach
        // number from the data screen when it has one.
        currentStockTakingItem.setUniqueIdReference(currentStocktaking.getUniqueId());
        if (mStocktakingItemDataFragment.getMishtachNo() != null)
            currentStockTakingItem.setMishtachNo(mStocktakingItemDataFragment.getMishtachNo());

        // The line is stored before the document, and both writes replace any existing rows with
        // the same key.
        mStockTakingItemDataSource.insertOrReplace(currentStockTakingItem);
        mStocktakingEntityDataSource.insertOrReplace(this.currentStocktaking);
        // Appending a new line matters most for the first line: without it the list would still be
        // empty, and refreshItems would return before reloading and totalling.
        if (!isExist)
            currentStocktaking.getStockTakingItemEntityList().add(currentStockTakingItem);

        // A fresh entity is set before leaving, so the next pick does not edit the line that was
        // just saved.
        currentStockTakingItem = new StockTakingItemNewEntity();
        refreshItems(currentStocktaking);
        showStockingItemsSelectionFragment(false);
    }


    @Override
    protected INetworkManager getNetworkManager() {
        // Every network call in this screen goes through the application's shared network manager.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }


    public void submit() {
        Date time = new Date();
        // The document is marked finished and stored before any network attempt, so it stays
        // finished locally even if sending fails.
        currentStocktaking.setFinishDate(dateTimeFormat.format(time));
        currentStocktaking.setFinished(true);
        mStocktakingEntityDataSource.insertOrReplace(currentStocktaking);


        StocktakerEntity stocktaker = currentStocktaker;
        if (stocktaker != null) {
            // The stocktaker's C is stored as text on the document, which is then saved a second
            // time.
            String newStocktaker = String.valueOf(stocktaker.getC());
            currentStocktaking.setStockteker(newStocktaker);
            mStocktakingEntityDataSource.insertOrReplace(currentStocktaking);
        }
        // Without a connection, the document is kept locally and the user goes straight to the
        // new-or-exit prompt.
        if (!ComaxPhoneApplication.getInstance().hasInternetConnection(this)) {
            String notification = getString(R.string.stocktaking_saved);
            newDoc(notification);
            return;
        }
        showProgress();


        // The document and its lines are reloaded from storage by id, so the request sends exactly
        // what was saved. The first match is used.
        currentStocktaking = StocktakingNewEntityDataSource.getInstance().findByC(String.valueOf(currentStocktaking.getId())).get(0);
        currentStocktaking.resetStockTakingItemEntityList();

        getNetworkManager().submitStocktakingNewItem(currentStocktaking,
                currentStocktaking.getStockTakingItemEntityList(),
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        hideProgress();

                        // A document number is recorded only when the reply's Doc value is neither
                        // empty nor "0", and only then is the document marked transmitted. The
                        // document is stored in either case, and the received message is shown
                        // even without a number.
                        if (jsonObject != null && (!jsonObject.optString("Doc").equals("") && !jsonObject.optString("Doc").equals("0"))) {
                            currentStocktaking.setDocNum(jsonObject.optString("Doc"));

                            currentStocktaking.setTransmitted(true);
                        }
                        mStocktakingEntityDataSource.insertOrReplace(currentStocktaking);

                        // The Next listener is cleared so the submission screen cannot send the
                        // same document again.
                        setOnNextListener(null);

                        hideProgress();

                        String notification = getString(R.string.stocktaking_received);
                        newDoc(notification);
                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        hideProgress();
                        // On failure the document remains stored as finished, and the server's
                        // error text is appended to the saved message.
                        String notification = getString(R.string.stocktaking_saved) + "\n \n" + error;

                        newDoc(notification);
                    }
                });
    }

    private void newDoc(String notification) {
        // Offers a new document or exit. The new document keeps the finished document's date and
        // time and receives a new create date.
        YesNoDialog.showYesNoDialogStr(StocktakingActivity.this,
                notification,
                R.string.new_,
                R.string.exit,
                (dialog, result) -> {
                    if (result) {
                        StocktakingNewEntity newDoc = new StocktakingNewEntity();
                        newDoc.setCreateDate(dateTimeFormat.format(new Date()));
                        newDoc.setDateDoc(currentStocktaking.getDate());
                        newDoc.setTime(currentStocktaking.getTime());
                        this.setStocktakingCurrentEntity(newDoc);
                        showStockingTypeFragment();
                    } else {
                        // Exit requires the admin password only when one is configured; otherwise
                        // the activity closes at once.
                        if (!Cache.getInstance().getMesofon_Sfira_AdminPassword().equals(""))
                            enterPassword();
                        else
                            finish();
                    }
                }, false, false, true);
    }

    private void enterPassword() {
        // The dialog cannot be cancelled, so only its buttons close it. A correct, trimmed entry
        // closes the activity, and a wrong entry shows an alert and then prompts again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText input = new EditText(this);
        builder.setMessage(R.string.enter_password);
        builder.setView(input);

        builder.setPositiveButton("Yes", (dialog2, which) -> {
            if (Cache.getInstance().getMesofon_Sfira_AdminPassword().equals(input.getText().toString().trim()))
                finish();
            else
                Utils.showAlert(this, R.string.wrong_password, (dialog4) -> {
                    enterPassword();
                });
        });
        // Declining the password returns to the new-or-exit prompt with the received message,
        // whichever message was shown before.
        builder.setNegativeButton("No", (dialog3, which) -> {
            dialog3.dismiss();
            String notification = getString(R.string.stocktaking_received);
            newDoc(notification);
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void hideKeyboard() {
        // Runs after a 50 ms delay and falls back to a new, unattached View when nothing has
        // focus.
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View mView = getCurrentFocus();
            if (mView == null) {
                mView = new View(this);
            }
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }, 50L);
    }

    @Override
    public void onItemSelectionListInteraction(StockTakingItemNewEntity item) {
    }

    @Override
    public void onMishtachSelected(Mishtach mishtach) {
        // Next was hidden when the mishtach list opened and is shown again here. The chosen
        // mishtach's Prt is resolved locally and opened as a new line with the mishtach attached.
        setOnNextButtonVisibility(View.VISIBLE);
        ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(mishtach.getPrt().toString());
        showStockingItemDataFragment(null, itemEntity, false, false, mishtach);
    }


}
