/*
 * Runs a multi-store order-gathering flow in one activity by swapping fragments in a single frame.
 * The user picks stores and a date range on the first screen; the items for those stores are
 * fetched from the server and stored locally with a route number, and each line is then validated
 * and logged when its gathered quantity is entered. A final screen submits the gathered orders.
 * The toolbar Next and Cancel buttons are rewired for each screen, and onNextPressed and
 * onBackPressed choose their action from whichever fragment is visible. The fragments share state
 * through mFirstFragment (stores and dates), mSelectedOrder and the static SELECTED_STATUS.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.app.AlertDialog;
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
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.OrderGatheringItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.multi_store_list.MultiStoreListFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for the first, item-list and item-data fragments, which call back
 * into it to move between screens.
 */
public class MOGActivity extends BaseActivity implements MOGItemsFragment.OnItemSelectionListInteractionListener, MOGFirstFragment.OnFisrtInteractionListener,
        MOGItemDataFragment.onIOrderGatheringItemInteractionListener {
    OrderGatheringItemDataSource morderItemDataSource;
    private EditText searchEditText;
    private SearchView search_view;
    /**
     * Passed as the status filter to every searchItemInOrder call. onCreate resets it to 0 because
     * it is static and would otherwise keep a value from an earlier instance.
     */
    public static Integer SELECTED_STATUS = 0;
    /**
     * Scratch result list shared by findItems, checkItemData and checkBarcode. Each search result
     * clears and refills it.
     */
    List<OrderGatheringItemEntity> mAvailableItems = new ArrayList<>();
    private List<StoreEntity> mAvailableStores = new ArrayList<>();
    /**
     * Lines shown on the items screen, reloaded from the local store in route order each time that
     * screen is shown.
     */
    private List<OrderGatheringItemEntity> mOrderItems = new ArrayList<>();
    /**
     * Stays null until the first successful item fetch creates it. It then carries the order list
     * string that the back-to-first request and the submit task use.
     */
    private OrderGatheringOrder mSelectedOrder = null;

    private MOGFirstFragment mFirstFragment;
    private MOGItemsFragment mOrderItemsFragment;
    private MOGSubmissionFragment submissionFragment;

    private FragmentManager mFragmentManager;
    private MOGItemDataFragment mItemDataFragment;
    ItemDataSource mItemDataSource;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;


    private StoreDataSource mStoreDataSource;
    private WaitDialog waitDialog;


    protected View toolbarNext;
    protected View toolbarCancel;
    protected TextView toolbarTitle;

    /**
     * Created the first time a store search runs and reused after that. Whether it is visible
     * decides what Next and Back do.
     */
    MultiStoreListFragment storeSelectFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, MOGActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_order_gathering );
        SELECTED_STATUS = 0;
        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = mItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemDataSource.getInstance();
        orderGatheringLogItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();
        mStoreDataSource = StoreDataSource.getInstance();
        waitDialog = new WaitDialog( this );

        initialToolBarSetup();

        // The search view stays hidden until a store search or the item list needs it.
        search_view = (SearchView) findViewById( R.id.search_view );
        search_view.setVisibility( View.GONE );
        setItemSearcher();
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the platform's inner text field of the SearchView by its framework id, so the
        // activity can change its keyboard type and give it focus.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap toggles the field between the numeric and text keyboards. Any other input type
        // is left as it is.
        searchEditText.setOnClickListener( view -> {

            if(searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER )
            {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else if(  searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT)
            {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        searchEditText.requestFocus();

        // The Next listener is set again here after initialToolBarSetup, and the first screen is
        // shown.
        mFirstFragment = new MOGFirstFragment();

        setOnNextListener( this::onNextPressed );
        replaceFragment( mFirstFragment );
    }

    /**
     * open store search
     */
    @Override
    public void selectStore() {
        search_view.setVisibility( View.VISIBLE );
        setStoreSearcher();
        storeSearcher( "" );

    }

    /**
     * Submitting runs a store search. A text change triggers a search only when the text is
     * cleared, which brings back the full list; other keystrokes wait for submit.
     */
    public void setStoreSearcher() {
        search_view.setQueryHint( getString( R.string.press_store ) );
        search_view.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                return storeSearcher( query );
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                if (query.equals( "" )) {
                    return storeSearcher( query );
                }
                return false;
            }
        } );
    }

    /**
     * An empty query builds the list from a synthetic first entry (C = -1, code 0) followed by
     * every store from findAllWithSwHasumToStore. A non-empty query replaces the list object with
     * the code/name search result. Either way, the stores returned for the current
     * UniRequest.store C are removed. The result is always true, telling the SearchView the query
     * was handled.
     */
    public boolean storeSearcher(String searchStr) {
        mAvailableStores.clear();
        if(searchStr.equals("")){
            StoreEntity viewerEntity = new StoreEntity();
            viewerEntity.setC( -1L );
            viewerEntity.setName( "הכל" );
            viewerEntity.setCode( 0L);
            mAvailableStores.add(viewerEntity);
            mAvailableStores.addAll( mStoreDataSource.findAllWithSwHasumToStore() );
        }else{
            mAvailableStores = mStoreDataSource.findByCodeNameWithSwHasumToStore( searchStr );

        }
        List<StoreEntity> alreadySelected = mStoreDataSource.findByCWithSwHasumToStore( UniRequest.store.getC());
        mAvailableStores.removeAll(alreadySelected);
        // Only on first creation, every stored entity's checked flag is reset, so the picker
        // starts with nothing ticked.
        if(storeSelectFragment == null) {
            storeSelectFragment = new MultiStoreListFragment();
            List<StoreEntity>  allList =   mStoreDataSource.loadAll();
            for (StoreEntity  s:allList) {
                s.setChecked(false);
            }
        }
        storeSelectFragment.setValues( mAvailableStores);
        replaceFragment( storeSelectFragment);
        setOnCancelButtonVisibility( View.GONE );
        // An empty result still shows the empty picker, but an alert is raised as well.
        if(mAvailableStores.isEmpty()){
            Utils.showAlert( this, R.string.store_not_found );
        }
        // A single remaining match is taken at once. For example, searching a code that matches
        // exactly one other store sends that one-store list straight back to the first screen.
        if(mAvailableStores.size()==1 && mAvailableStores != alreadySelected)
            onStoreListFragmentInteraction(mAvailableStores);
        // Selecting the text lets the next scan or typed code overwrite the old query.
        searchEditText.selectAll();

        return true;
    }
    /**
     * Hides the search view, restores Cancel, hands the chosen stores to the first fragment and
     * shows it again.
     */
    public void onStoreListFragmentInteraction(List<StoreEntity> selected) {
        search_view.setVisibility(View.GONE);
        setOnCancelButtonVisibility( View.VISIBLE );
        mFirstFragment.setStore( selected );
        replaceFragment( mFirstFragment );
    }

    /**
     * Submitting searches the gathered items. Clearing the text passes null to the items
     * fragment's showSearchResult. Both handlers return false.
     */
    public void setItemSearcher(){
        search_view.setQueryHint( getString( R.string.scan_or_type_barcode ) );
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                itemSearcher(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                if (newText.trim().equals("") ) {
                    mOrderItemsFragment.showSearchResult(null);
                    return false;
                }
                return false;
            }
        });

    }
    public boolean itemSearcher(String searchStr) {
        findItems(searchStr);
        return true;

    }
    /**
     * Searches the locally stored lines with both numeric filters at 0L and the current status. No
     * match shows an alert and empties the query. Otherwise only the first match is passed to the
     * items fragment.
     */
    public void findItems(String query) {
        morderItemDataSource.searchItemInOrder(query, 0L, 0L, SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> orderMultyGatheringItem) {

                mAvailableItems.clear();
                mAvailableItems.addAll(orderMultyGatheringItem.getEntities());
                waitDialog.dismiss();
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert( MOGActivity.this, R.string.item_not_exist_in_order);
                    search_view.setQuery( "", false);
                } else {
                    mOrderItemsFragment.showSearchResult(mAvailableItems.get(0));
                }
            }
        });
    }

    /**
     * Must run before any setOn* or setToolbarTitle call, since those use the views found here.
     * Cancel is first pointed at onNextPressed, and initialToolBarSetup then replaces it with back
     * navigation.
     */
    private void setupToolbar(){
        setSupportActionBar( (Toolbar) findViewById( R.id.includeToolbar ) );
        getSupportActionBar().setDisplayShowHomeEnabled( false );

        toolbarTitle = (TextView) findViewById( R.id.action_bar_textView_title );
        toolbarCancel = findViewById( R.id.cancel );
        toolbarNext = findViewById( R.id.actionBarNext );
        toolbarCancel.setOnClickListener( this::onNextPressed );
    }

    public void initialToolBarSetup(){
        setupToolbar();
        setToolbarTitle(R.string.order_gathering);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(this::onNextPressed );
        setOnCancelListener(view -> onBackPressed() );
    }

    public void setToolbarTitle(int stringId){
        toolbarTitle.setText( stringId );
    }

    public void setToolbarTitle(String title){
        toolbarTitle.setText( title );
    }

    /**
     * Shows the wait dialog, converts both dates from the first fragment through Formatter's
     * day-month-year parser and month-day-year formatter, and requests the items for the chosen
     * stores. If either conversion throws, the exception is swallowed, and any date not yet
     * converted is sent as an empty string.
     */
    public void getOrderItemsList(){
        waitDialog.show();
        String FromMySqlDate ="";
        String TillMySqlDate ="";
        setItemSearcher();

        try{
            FromMySqlDate = Formatter.formatMMDDYYYY(Formatter.parseDDMMYYYY(mFirstFragment.getFromDate()));
            TillMySqlDate  = Formatter.formatMMDDYYYY(Formatter.parseDDMMYYYY(mFirstFragment.getTillDate()));
        }catch (Exception e){

        }
        // Joins the store C values with commas and no trailing separator. For example, stores with
        // C values 3 and 7 give "3,7".
        String StoreCodeList="";
        String spliter ="";
        for (StoreEntity store: mFirstFragment.getStore()) {
            StoreCodeList+=spliter+store.getStrC();
            spliter =",";
        }
        getNetworkManager().getMultiOrdersGatheringItems(FromMySqlDate, TillMySqlDate, StoreCodeList, mFirstFragment.byOrderDate(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The local item table is cleared before the new rows are inserted, so only this
                // fetch's lines remain. The order list comes from Params.MlayHzmList, and
                // optString yields an empty string when that key is absent.
                try {
                    List<OrderGatheringItemEntity> items = new ArrayList<>();
                    if(mSelectedOrder == null)
                        mSelectedOrder = new OrderGatheringOrder();
                    mSelectedOrder.setOrderC(0L);
                    mSelectedOrder.setOrderCList(data.getJSONObject("Params").optString("MlayHzmList"));
                    morderItemDataSource.deleteAll();
                    JSONArray t = data.getJSONArray("Table");
                    OrderGatheringItemEntity entity;
                    // Routes are numbered from 1 in the order of the response rows, so the third
                    // row in Table gets route 3. The items screen later sorts by this value.
                    int route = 0;
                    for (int i = 0; i < t.length(); i++) {
                        entity = OrderGatheringItemEntity.fromJson(t.getJSONObject(i));
                        route += 1;
                        entity.setOrderRoute(route);
                        items.add(entity);
                    }
                    // All rows are inserted in one transaction, and a fresh items fragment is
                    // built before it is shown.
                    morderItemDataSource.insertOrReplaceInTx(items);
                    mOrderItemsFragment = new MOGItemsFragment();
                    showOrderGatheringItemsFragment();
                    waitDialog.dismiss();

                } catch (JSONException e) {
                    waitDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable th, String errDescription) {
                // The exact message "No network connection" is shown as a localized string. Any
                // other message is shown as it is.
                if (th.getMessage() != null && th.getMessage().trim().equals("No network connection")) {
                    MessageDialog.showDialog(MOGActivity.this, R.string.not_connected);
                } else {
                    MessageDialog.showDialog(MOGActivity.this, th.getMessage());
                }
                waitDialog.dismiss();
            }
        });

    }

    /**
     * Builds a new item-data fragment for each item. Next and Cancel both set the fragment's
     * back-pressed flag first; Next then runs validation, and Cancel goes back to the list.
     */
    public void showItemDataFragment(OrderGatheringItemEntity selected, boolean showAllData, boolean changeQuantity) {
        mItemDataFragment = new MOGItemDataFragment();
        mItemDataFragment.setItemEntity(selected, changeQuantity);
        mItemDataFragment.setFirstOpen(showAllData);
        search_view.setVisibility( View.GONE );
        setOnNextButtonVisibility( View.VISIBLE );
        setOnNextListener( view -> { mItemDataFragment.setBackPressed(true); checkItemData(selected); });
        setOnCancelListener( view -> { mItemDataFragment.setBackPressed(true); onBackPressed(); });
        replaceFragment( mItemDataFragment );
    }

    /**
     * A zero quantity is rejected unless the item is marked as not in inventory. Clearing the
     * back-pressed flag then keeps the user on the item screen.
     */
    public void checkItemData(OrderGatheringItemEntity orderGatheringItemEntity) {
        if (mItemDataFragment.getCollectedQuantity() == 0 && !mItemDataFragment.isNoInInventory()) {
            Utils.showAlert( MOGActivity.this, R.string.enter_quantity );
            mItemDataFragment.setBackPressed(false);
        } else {
            // A barcode check is needed when the cached LikutChkBarKod flag is "1", LikutDefCmt is
            // not "1" and no scan is in progress, or whenever the fragment already holds a barcode
            // to validate.
            if ((Cache.getInstance().getMesofon_LikutChkBarKod().equals( "1" ) && !Cache.getInstance().getMesofon_LikutDefCmt().equals( "1" ) && !mItemDataFragment.barcodeIsScanning())
                    || !mItemDataFragment.getBarcodeValidation().equals( "" )) {
                if (mItemDataFragment.getBarcodeValidation().equals( "" )) {
                    Utils.showAlert( this, R.string.wrong_barcode );
                    mItemDataFragment.checkBarcodeResult( false );
                } else {
                    waitDialog.show();
                    // The barcode is looked up only within this line's OrderLineC. Any match moves
                    // on to the quantity checks, and no match reports a wrong barcode to the
                    // fragment.
                    morderItemDataSource.searchItemInOrder( mItemDataFragment.getBarcodeValidation(), 0L, orderGatheringItemEntity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
                        @Override
                        public void onSuccess(Bulk<OrderGatheringItemEntity> orderMultyGatheringItem) {
                            mAvailableItems.clear();
                            mAvailableItems.addAll( orderMultyGatheringItem.getEntities() );
                            waitDialog.dismiss();
                            if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                                Utils.showAlert( MOGActivity.this, R.string.wrong_barcode );
                                mItemDataFragment.checkBarcodeResult( false );
                            } else {
                                qtyValidation( orderGatheringItemEntity, mItemDataFragment.getCollectedQuantity() );
                            }
                        }
                    });
                }
            } else {
                qtyValidation( orderGatheringItemEntity, mItemDataFragment.getCollectedQuantity() );
            }
        }
    }

    /**
     * Runs the checks in order: a cap of 99999 (so 100000 is refused), then batch checks, then a
     * comparison with the ordered quantity. Every accepted path ends in updateItemData, either
     * directly or after a dialog.
     */
    private void qtyValidation(OrderGatheringItemEntity orderGatheringItemEntity, Double collectedQuantity) {
        if(collectedQuantity > 99999) {
            Utils.showAlert(MOGActivity.this, R.string.alert, "כמות גבוהה מהמותר");
            return;
        }
        // Batch rules apply only to items with SwSidra 1 that are not marked as out of inventory.
        // The checks are a missing batch (SidraC 0), a blocked batch, an expired batch, and a
        // collected amount above the batch quantity CmtSidra.
        if(orderGatheringItemEntity.getSwSidra().equals( 1 )&&!mItemDataFragment.isNoInInventory()){
            if(orderGatheringItemEntity.getSidraC().equals( 0 )) { Utils.showAlert(MOGActivity.this, R.string.alert, "לא קיימת סדרה"); return;}
            if(orderGatheringItemEntity.getSwHsmSidra().equals( 1 )){Utils.showAlert(MOGActivity.this, R.string.alert, "סדרה חסומה"); return;}
            if(orderGatheringItemEntity.getSwPagTokefSidra().equals( 1 )){Utils.showAlert(MOGActivity.this, R.string.alert, "תוקף הסדרה פג"); return;}
            if(orderGatheringItemEntity.getCmtSidra() < collectedQuantity){Utils.showAlert(MOGActivity.this, R.string.alert, "כמות חורגת בסדרה"); return;}
        }
        // Going over the ordered quantity is checked even for items marked as out of inventory.
        // When the cached block flag is "1", an empty manager password refuses the amount
        // outright. Otherwise the trimmed input must equal the cached password.
        if (collectedQuantity > orderGatheringItemEntity.getQuantityInOrder() ) {
            if (Cache.getInstance().getSwBlockOverQty().equals( "1" )) {
                if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals( "" )) {
                    Utils.showAlert( MOGActivity.this, R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר" );
                } else {
                    AlertDialog.Builder passwordAlert = new AlertDialog.Builder( MOGActivity.this );
                    final EditText userPassword = new EditText( MOGActivity.this );
                    passwordAlert.setMessage( R.string.press_password );
                    passwordAlert.setTitle( R.string.access_amount );
                    passwordAlert.setView( userPassword );
                    passwordAlert.setPositiveButton( "אישור", (dialog, which) -> {
                        if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals( userPassword.getText().toString().trim() )) {
                            updateItemData(orderGatheringItemEntity, collectedQuantity);
                        }
                        else{
                            showError(R.string.error, R.string.wrong_password);
                        }
                    } );
                    passwordAlert.setNegativeButton( "ביטול", (dialog, which) -> dialog.dismiss() );
                    passwordAlert.show();

                }

            } else {
                // Without the block flag, going over the order only needs a yes/no confirmation.
                // For example, ordered 10 and collected 12 asks for confirmation, and collected 10
                // saves at once.
                YesNoDialog.showYesNoDialog( MOGActivity.this, R.string.qty_bigger_then_order, (dialog, which) -> {
                    if (which) {
                        updateItemData(orderGatheringItemEntity, collectedQuantity);
                    }
                } );
            }
        }
        else if(!mItemDataFragment.isNoInInventory() && collectedQuantity < orderGatheringItemEntity.getQuantityInOrder() ){
            YesNoDialog.showYesNoDialog(MOGActivity.this, R.string.qty_smaller_then_order, (dialog, which) -> {
                if (which) {
                    updateItemData(orderGatheringItemEntity, collectedQuantity);
                }
            });
        }
        else {
            updateItemData(orderGatheringItemEntity, collectedQuantity);

        }
    }

    @Override
    public void checkBarcode(OrderGatheringItemEntity entity, String barcode) {
        waitDialog.show();
    morderItemDataSource.searchItemInOrder( barcode, 0L, entity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> orderMultyGatheringItem) {


                mAvailableItems.clear();
                mAvailableItems.addAll( orderMultyGatheringItem.getEntities() );
                waitDialog.dismiss();
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert( MOGActivity.this, R.string.wrong_barcode );
                    mItemDataFragment.checkBarcodeResult( false );
                } else {
                    mItemDataFragment.checkBarcodeResult( true );
                }
            }
        });
    }

    @Override
    public void performClick(){
        toolbarNext.performClick();
    }
    /**
     * Saves the collected quantity and the fragment's surface value. It sets status 1 when the
     * item is not in inventory and marks the line finished.
     */
    public void updateItemData(OrderGatheringItemEntity orderItem, Double collectedQuantity){
        orderItem.setCollectedQuantity(collectedQuantity);
        orderItem.setSurface(mItemDataFragment.getSurface());
        if (mItemDataFragment.isNoInInventory())
            orderItem.setStatusItem(1);
        orderItem.setFinished(true);
        // A log entry is written only when the quantity changed since the last transmission, or
        // when the item is out of inventory. For example, transmitted 4 and collected 6 gives a
        // change of 2 and a log.
        if (orderItem.getCollectedQuantity() - orderItem.getTransmittedQty() != 0 || mItemDataFragment.isNoInInventory()) {
            OrderGatheringLogItemQtyEntity orderLog = new OrderGatheringLogItemQtyEntity(orderItem);

            // If the first insert fails, the entry gets a new guid and is inserted once more. If
            // that also fails, the first error is shown and the method returns before the line is
            // updated or sent.
            try {
                orderGatheringLogItemQtyDataSource.insert( orderLog );
            }catch (Exception ex){
                try{
                    orderLog.setGuid( Utils.generateUniqeNumber() );
                    orderGatheringLogItemQtyDataSource.insert( orderLog );
                }catch (Exception e){
                    Utils.showAlert(this, R.string.error, ex.getMessage());
                    return;
                }
            }
            getNetworkManager().sendMultiOrderLine( orderLog, orderGatheringLogItemQtyDataSource );
        }

        // Setting transmitted to collected means the next edit's change is measured from this
        // value, so saving the same quantity twice logs only once.
        orderItem.setTransmittedQty( orderItem.getCollectedQuantity());
        morderItemDataSource.update(orderItem);

    mOrderItemsFragment = new MOGItemsFragment();
        showOrderGatheringItemsFragment();
    }

    @Override
    public void hideKeyboard(Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);

            // removes virtual keyboard
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }
    /**
     * Hands the current order and the log data source to the asynchronous submit task.
     */
    private void submit() {
        new SubmitMultiOrderGatheringTask( this, mSelectedOrder, orderGatheringLogItemQtyDataSource ).execute();
    }

    /**
     * Chooses the action from the first visible screen in this order: store list, first screen,
     * items list, submission. The item-data screen is not handled here because
     * showItemDataFragment installs its own Next listener.
     */
    public void onNextPressed(View v) {
        if (storeSelectFragment != null && storeSelectFragment.isVisible()) {
            onStoreListFragmentInteraction(storeSelectFragment.getStoreList());
        }
       else if (mFirstFragment != null && mFirstFragment.isVisible()) {
            // If checkData fails, nothing is fetched and the user stays on the first screen.
            if (!mFirstFragment.checkData())
                return;
            getOrderItemsList();
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            search_view.setVisibility( View.GONE );
            // The submission fragment is reused once created, but it gets the current dates and
            // stores each time.
            if (submissionFragment == null) {
                submissionFragment = new MOGSubmissionFragment();
            }
            submissionFragment.setData( mFirstFragment.getFromDate(), mFirstFragment.getTillDate(), mFirstFragment.getStore() );
            replaceFragment( submissionFragment );
        } else if (submissionFragment != null && submissionFragment.isVisible()) {
            // Submitting always goes through a confirmation dialog first.
            YesNoDialog.showYesNoDialog( this, R.string.finish_order_gathering, ( dialog, which ) -> {
                if (which) {
                    submit();
                }
            } );
        }
    }
    @Override
    public void onBackPressed() {
        if (storeSelectFragment != null && storeSelectFragment.isVisible()) {
            return;
        }else if (submissionFragment != null && submissionFragment.isVisible()) {
            showOrderGatheringItemsFragment();
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            mItemDataFragment.setBackPressed(true);
            showOrderGatheringItemsFragment();
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            // Leaving the items list first tells the server through backFromGathering with the
            // order list. Only on success does the flow return to the first screen, with the
            // toolbar title and Next listener reset.
            waitDialog.show();
            getNetworkManager().backFromGathering( mSelectedOrder.getOrderCList(), new IRequestResultListener() {
                @Override
                public void onSuccess( Object data ) {
                    waitDialog.dismiss();
                    setToolbarTitle("ליקוט הזמנה");
                    search_view.setVisibility( View.GONE );
                    setOnNextListener( view -> onNextPressed( view ) );
                    replaceFragment( mFirstFragment );
                }

                @Override
                public void onError( Throwable th, String errorMessage) {
                    waitDialog.dismiss();
                    MessageDialog.showDialog(MOGActivity.this, R.string.server_error );
                }
            });
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            showOrderGatheringItemsFragment();
        } else if (mFirstFragment != null && mFirstFragment.isVisible()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void clearAllSelections() {
    }

    /**
     * Reloads the lines from the local store in route order and switches the search view back to
     * item searching, visible and empty. It also tells the list whether more than one store is
     * selected and rewires Next, which the item screen had replaced.
     */
    private void showOrderGatheringItemsFragment() {
        mOrderItems.clear();
      mOrderItems.addAll( morderItemDataSource.allLinesOrderByRoute() );
      setItemSearcher();
        search_view.setVisibility( View.VISIBLE );
        search_view.setQuery("", false);
        mOrderItemsFragment.setItemEntities( mOrderItems, mFirstFragment.getStore().size() > 1 );
        setOnNextListener( this::onNextPressed );
        replaceFragment( mOrderItemsFragment );
        // Focus is requested after a short delay so it runs after the asynchronous fragment
        // commit, and typed or scanned text then lands in the search field.
        new Handler().postDelayed(() -> searchEditText.requestFocus(), 30);
    }

    /**
     * commitAllowingStateLoss avoids the exception a plain commit throws after the state is saved,
     * since several callers run from network or database callbacks.
     */
    public void replaceFragment(Fragment destFragment) {
        mFragmentManager.beginTransaction()
                .replace( R.id.order_gathering_main_frame, destFragment )
                .commitAllowingStateLoss();
    }

    /**
     * A view keeps a single click listener, so each call replaces the previous action.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener( listener );
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener( listener );
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility( visibility );
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility( visibility );
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemEntity selected, boolean notFirstTime) {
        showItemDataFragment( selected, true, notFirstTime );
    }

}
