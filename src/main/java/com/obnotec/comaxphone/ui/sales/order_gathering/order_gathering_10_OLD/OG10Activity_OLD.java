/*
 * Runs a step-by-step order-picking screen. A first fragment takes an order number and a worker;
 * Next fetches that order's lines from the network and opens either one line's data screen or the
 * list of lines. Each confirmed pick is validated, sent online, saved to the local item and
 * location stores, and then followed by a fetch of the next line. The activity owns one fragment
 * container and swaps fragments through replaceFragment, rebinding the toolbar Next and Cancel
 * buttons as it goes, so what Next does depends on the visible fragment. Shared state is the
 * selected order and worker, the locally stored order lines and the beginGathering flag.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obnotec.comaxphone.database.OrderGatheringItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringSubmissionFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interface of each fragment it hosts, so fragments report user actions
 * here and the activity decides which fragment comes next.
 */
public class OG10Activity_OLD extends BaseActivity implements OG10FirstFragment_OLD.OnOrderSelectionListInteractionListener,
        OG10OrderSelectorFragment_OLD.OnOrderItemInteractionListener,
        OG10ItemsFragment_OLD.OnItemSelectionListInteractionListener,
        OG10ItemDataFragment_OLD.onIOrderGatheringItemInteractionListener,
        LocationListFragment.ILocationListAdapterListener,
        OG10LocationListFragment_OLD.OnOG10LocationListFragmentInteractionListener {

    /**
     * Builds an explicit intent for this screen; onCreate reads nothing from the intent, so no
     * extras are needed.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, OG10Activity_OLD.class);
    }

    private FragmentManager mFragmentManager;

    /**
     * Fragment references are kept so onNextPressed and onBackPressed can test which one is
     * visible; most are rebuilt on each navigation rather than reused.
     */
    private OG10OrderSelectorFragment_OLD mOrderSelectorFragment;
    private OG10ItemsFragment_OLD mOrderItemsFragment;
    private OG10LocationListFragment_OLD locationListNewFragment;

   private OG10FirstFragment_OLD mFirstFragment;

    private OG10ItemDataFragment_OLD mItemDataFragment;
    /**
     * Kept between visits to the submission screen and cleared only when an order is loaded fresh.
     */
    private OrderGatheringSubmissionFragment mOrderGatheringSubmissionFragment;
    private WaitDialog waitDialog;
    /**
     * Scratch list refilled by every searchItemInOrder callback; only its emptiness or first
     * element is read.
     */
    List<OrderGatheringItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Set true after a pick is sent successfully and false when an order is loaded fresh; while
     * true, Back from the item list refuses to leave.
     */
    private Boolean beginGathering = false;
    //==========
    // The data we're working on:
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;
    /**
     * Lines of the selected order, reread from the local store each time the item list is shown.
     */
    private List<OrderGatheringItemEntity> mOrderItems = new ArrayList<>();
    //==========
    private SearchView search_view;
    ItemDataSource mItemDataSource;
    OrderGatheringItemDataSource morderItemDataSource;
    OrderGatheringItemLocationDataSource morderItemLocationDataSource;
    private EditText searchEditText;
    /**
     * Static, so shared by all instances; onCreate parses it from the cache, and Integer.parseInt
     * throws NumberFormatException if the cached text is not a decimal integer.
     */
    public static Integer SwLikutIzunStockLocation = 0;
    /**
     * Status filter passed to every searchItemInOrder call; onCreate resets it to STATUS_ALL on
     * each creation.
     */
    public static Integer SELECTED_STATUS = 0;


    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_gathering);
        SELECTED_STATUS = OG10ItemsFragment_OLD.STATUS_ALL;
        SwLikutIzunStockLocation = Integer.parseInt(Cache.getInstance().getMasofon_SwLikutIzunStockLocation());

        // The data sources are singletons shared with the rest of the app, so deleteAll on them
        // below affects every user of those stores.
        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = ItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemDataSource.getInstance();
        morderItemLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        waitDialog = new WaitDialog(this);


        // Toolbar views must be looked up before any title, visibility or listener setter runs, so
        // this comes before the first fragment is shown.
        initialToolBarSetup();


        // The search view starts hidden and is shown only together with the item list.
        search_view = (SearchView) findViewById(R.id.search_view);
        search_view.setVisibility(View.GONE);
        setItemSearcher();
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // The platform SearchView has no public accessor for its inner text field, so the field's
        // id is resolved by name at runtime.
        int searchTextViewId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchTextViewId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tapping the search field toggles between text and numeric keyboards
        searchEditText.setOnClickListener(view -> {
            // Any input type other than plain text or plain number is left unchanged by the
            // toggle.
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT)
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        });

        searchEditText.requestFocus();

        // Next is bound here too, so on the first fragment it reaches onNextPressed, which checks
        // the order number before loading.
        mFirstFragment = new OG10FirstFragment_OLD();
        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);

    }

    /**
     * Submitting the query looks up the typed code; clearing the field, including leaving only
     * whitespace, clears the item list's search result. Both callbacks return false so the
     * SearchView keeps its default handling. The callbacks use mOrderItemsFragment, which exists
     * once the list has been shown, and the search view is only visible then.
     */
    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                itemSearcher(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().equals(""))
                    mOrderItemsFragment.showSearchResult(null);
                return false;
            }
        });

    }

    /**
     * Returns true whatever the search finds; the outcome arrives later through the callback in
     * findItems.
     */
    public boolean itemSearcher(String query) {
        findItems(query);
        return true;
    }

    /**
     * Searches the selected order's locally stored lines for the entered code, passing 0 as the
     * line argument and the current status filter. With no match it alerts and clears the query;
     * otherwise the first match goes to the item list. It needs mSelectedOrder, which is set once
     * an order is loaded.
     */
    public void findItems(String itemCodeEntered) {

        morderItemDataSource.searchItemInOrder(itemCodeEntered, mSelectedOrder.getOrderC(), 0L, SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> items) {

                OG10Activity_OLD.this.mAvailableItems.clear();

                OG10Activity_OLD.this.mAvailableItems.addAll(items.getEntities());
                OG10Activity_OLD.this.waitDialog.dismiss();
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(OG10Activity_OLD.this, R.string.item_not_exist_in_order);
                    search_view.setQuery("", false);

                } else {
                    mOrderItemsFragment.showSearchResult(mAvailableItems.get(0));
                }
            }
        });
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);

        // Cancel is first bound to onNextPressed here, but initialToolBarSetup rebinds it to
        // onBackPressed right after this call.
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);

        toolbarCancel.setOnClickListener(this::onNextPressed);
    }


    /**
     * Order matters: setupToolbar fills the view fields that the setters below dereference.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.order_gathering);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(this::onNextPressed);
        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    // ==============================================================================
    // OG10FirstFragment_OLD.OnOrderSelectionListInteractionListener
    // ==============================================================================
    @Override
    public void onClickLoadOrderListInteraction() {
        // A new selector is built for each request and filled before it replaces the first
        // fragment, so its list is ready when it attaches. Orders are requested for the worker
        // code read from the first fragment.
        this.mOrderSelectorFragment = new OG10OrderSelectorFragment_OLD();
        waitDialog.show();
        getNetworkManager().loadOrdersGathering(mFirstFragment.getWorkerC(), 0L, new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
            @Override
            public void onSuccess(Bulk<OrderGatheringOrder> response) {
                mOrderSelectorFragment.setSelectionList(response.getEntities());
                waitDialog.dismiss();
                replaceFragment(mOrderSelectorFragment);
            }


            @Override
            public void onError(Throwable throwable, String error) {
                // Only the exact trimmed message "No network connection" produces a dialog; other
                // errors only close the wait dialog.
                if(throwable.getMessage() != null && throwable.getMessage().trim().equals("No network connection"))
                    MessageDialog.showDialog(OG10Activity_OLD.this, R.string.not_connected);

                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void setWorker(WorkerEntity worker) {
        // Stored here so the worker survives the first fragment being rebuilt in onOrderSelected
        // and onBackPressed.
        mSelectedWorker = worker;
    }
    // ==============================================================================
    // OG10OrderSelectorFragment_OLD.OnOrderItemInteractionListener
    // ==============================================================================
    @Override
    public void onOrderSelected(OrderGatheringOrder order) {
        // The first fragment is rebuilt rather than reused and given the chosen order and the
        // remembered worker; the user then presses Next to load the order's lines.
        mFirstFragment = new OG10FirstFragment_OLD();
        this.mSelectedOrder = order;
        mFirstFragment.setOrder(order);
        mFirstFragment.setWorker(mSelectedWorker);
        replaceFragment(mFirstFragment);
    }
    // ==============================================================================
    // OrderList Controllers
    // ==============================================================================

    public void getOrderItemsToPickUp(final boolean isFirstTimeForOrder) {
        // Fetches the order's lines for the number and worker code held by the first fragment; the
        // fourth argument is the negation of isFirstTimeForOrder. On a fresh load it wipes both
        // local stores, stores every returned row and takes the first stored line with a location
        // as current; on a follow-up load the server's first row is current. A current line opens
        // its data screen; otherwise the user is asked to finish if the list is on screen, or the
        // list is shown.
        try {
            waitDialog.show();
            getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(),
                    "", mFirstFragment.getWorkerC(),
                    !isFirstTimeForOrder, 0L, 0L, new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(final JSONObject orderItems) {

                            try {
                                // A fresh load discards earlier pick data, the kept submission
                                // fragment and the flag that blocks Back, so a new order starts
                                // from empty stores.
                                if (isFirstTimeForOrder) {
                                    beginGathering = false;
                                    morderItemDataSource.deleteAll();
                                    morderItemLocationDataSource.deleteAll();
                                    mOrderGatheringSubmissionFragment = null;
                                }

                                // The order object may not exist yet, for example when the number
                                // was typed instead of chosen from the selector.
                                if (mSelectedOrder == null)
                                    mSelectedOrder = new OrderGatheringOrder();

                                // orderC is reset, then taken from Params.MlayHzmC with 0 when the
                                // key is absent; a stored line's order code below overrides it. A
                                // missing Params or Table object throws JSONException, which is
                                // caught below.
                                mSelectedOrder.setOrderC(0L);
                                JSONObject params = orderItems.getJSONObject("Params");
                                mSelectedOrder.setOrderC(params.optLong("MlayHzmC", 0));

                                JSONArray jsonArray = orderItems.getJSONArray("Table");
                                OrderGatheringItemEntity currItem = null;

                                // On a fresh load the current line is read back from the local
                                // store, so it is the first line that
                                // findAllOrderItemsWithLocation returns.
                                if (isFirstTimeForOrder) {
                                    List<OrderGatheringItemEntity> itemsList = new ArrayList<OrderGatheringItemEntity>();
                                    for (int i = 0; i < jsonArray.length(); i++)
                                        itemsList.add(OrderGatheringItemEntity.fromJson(jsonArray.getJSONObject(i)));
                                    morderItemDataSource.insertOrReplaceInTx(itemsList);

                                    if (itemsList.size() > 0) {
                                        Long s = itemsList.get(0).getOrderC();
                                        List<OrderGatheringItemEntity> locIt = morderItemDataSource.findAllOrderItemsWithLocation(s);
                                        mSelectedOrder.setOrderC(s);
                                        if (locIt != null && locIt.size() > 0) {
                                            currItem = locIt.get(0);
                                            // If the second line sits at the same line, column and
                                            // height as the current one, the current line is
                                            // flagged as having another pick at the same place.
                                            // Example: locations (3,2,1) and (3,2,1) set the flag,
                                            // while (3,2,1) and (3,2,2) do not.
                                            if (locIt.size() > 1) {
                                                OrderGatheringItemEntity otherItem = locIt.get(1);
                                                if (otherItem.getLocationLine().equals(currItem.getLocationLine()) &&
                                                        otherItem.getLocationColumn().equals(currItem.getLocationColumn()) &&
                                                        otherItem.getLocationHeight().equals(currItem.getLocationHeight()))
                                                    currItem.setNextItemInTheSameLocation(true);
                                            }
                                        }
                                    }
                                } else {
                                    // A follow-up load treats the server's first row as the next
                                    // line to pick and saves it over any stored copy.
                                    if (jsonArray.length() > 0) {
                                        currItem = OrderGatheringItemEntity.fromJson(jsonArray.getJSONObject(0));
                                        morderItemDataSource.insertOrReplace(currItem);
                                        mSelectedOrder.setOrderC(currItem.getOrderC());
                                    }
                                    // The second row is only compared with currItem, which the
                                    // block above sets whenever the array is non-empty; the second
                                    // row is not stored.
                                    if (jsonArray.length() > 1) {
                                        OrderGatheringItemEntity otherItem = OrderGatheringItemEntity.fromJson(jsonArray.getJSONObject(1));
                                        if (otherItem.getLocationLine().equals(currItem.getLocationLine()) &&
                                                otherItem.getLocationColumn().equals(currItem.getLocationColumn()) &&
                                                otherItem.getLocationHeight().equals(currItem.getLocationHeight()))
                                            currItem.setNextItemInTheSameLocation(true);
                                    }
                                }
                                // The order number comes from the first fragment, so that fragment
                                // must still hold the number used to start the load.
                                mSelectedOrder.setOrderNum(mFirstFragment.getOrderNumber());

                                if (currItem != null) {
                                    showItemDataFragment(currItem, true);
                                } else {
                                    // With no line left: from the visible item list the user may
                                    // confirm and submit; from any other screen the list is shown
                                    // instead.
                                    if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
                                        YesNoDialog.showYesNoDialog(OG10Activity_OLD.this, R.string.finish_order_gathering, (dialog, which) -> {
                                            if (which)
                                                OG10Activity_OLD.this.submit();
                                        });
                                    } else
                                        showOGItemsListFragment();
                                }
                                waitDialog.dismiss();
                            } catch (JSONException e) {
                                // JSON shape errors close the wait dialog and show the parser's
                                // message.
                                waitDialog.dismiss();
                                Utils.showAlert(OG10Activity_OLD.this, R.string.error, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, String error) {
                            // The no-network message gets its own dialog; any other failure shows
                            // the throwable's message as an alert.
                            if(throwable.getMessage() != null && throwable.getMessage().trim().equals("No network connection"))
                                MessageDialog.showDialog(OG10Activity_OLD.this, R.string.not_connected);
                            else
                                Utils.showAlert(OG10Activity_OLD.this, R.string.error, throwable.getMessage());

                            waitDialog.dismiss();
                        }
                    });
        } catch (Exception e) {}
    }

    // ==============================================================================
    // ItemDataFragment Controllers
    // ==============================================================================

    public void showItemDataFragment(OrderGatheringItemEntity item, boolean isFirstOpen) {
        // Opens a fresh data screen for one line and rebinds Next to run checkItemData for that
        // line and flag. The lambda captures both values, so Next always checks the line that
        // opened this screen. The wait dialog shown here is dismissed by every ending path of the
        // check chain.
        mItemDataFragment = new OG10ItemDataFragment_OLD();
        mItemDataFragment.setItemEntity(item);
        mItemDataFragment.setFirstOpen(isFirstOpen);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> {
            waitDialog.show();
            mItemDataFragment.setBackPressed(true);
            checkItemData(item, isFirstOpen);
        });

        setOnCancelButtonVisibility(View.VISIBLE);
        replaceFragment(mItemDataFragment);
    }

    /**
     * Checks run before a pick is sent. A quantity is required unless the fragment reports a
     * balance other than -1. Then, when the cache flags demand it or any barcode was typed, the
     * typed code must match a line of this order in the local store before contenueCheckData
     * continues.
     */
    public void checkItemData(OrderGatheringItemEntity item, boolean isFirstOpen) {
        // Zero collected together with a balance of -1 counts as nothing entered, so the pick is
        // refused and the fragment's back flag is reset to false.
        if(mItemDataFragment.getCollectedQuantity() == 0 && mItemDataFragment.getCurrent_balance() == -1){
            Utils.showAlert(this, R.string.enter_quantity);
            mItemDataFragment.setBackPressed(false);
            waitDialog.dismiss();
            return;

        }
        // The check applies when getMesofon_LikutChkBarKod is "1" and getMesofon_LikutDefCmt is
        // not "1", or whenever barcode text is present. Example: flags "1" and "0" with an empty
        // barcode fail just below; flags "0" and "0" with barcode text still run the search.
        if ((Cache.getInstance().getMesofon_LikutChkBarKod().equals("1") && !Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) || !mItemDataFragment.getBarcodeValidation().equals("")) {

            if (mItemDataFragment.getBarcodeValidation().equals("")) {
                Utils.showAlert(this, R.string.wrong_barcode);
                mItemDataFragment.checkBarcodeResult(false);
                waitDialog.dismiss();
                return;
            }

            // The lookup gets this item's order line as well as the order code, and an empty
            // result is reported as a wrong barcode.
            morderItemDataSource.searchItemInOrder(mItemDataFragment.getBarcodeValidation(), mSelectedOrder.getOrderC(), item.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<OrderGatheringItemEntity> items) {
                    OG10Activity_OLD.this.mAvailableItems.clear();
                    OG10Activity_OLD.this.mAvailableItems.addAll(items.getEntities());
                    if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                        Utils.showAlert(OG10Activity_OLD.this, R.string.wrong_barcode);
                        mItemDataFragment.checkBarcodeResult(false);
                        waitDialog.dismiss();

                    } else {
                        contenueCheckData(item, isFirstOpen);
                    }
                }
            });

        } else {
            contenueCheckData(item, isFirstOpen);
        }
    }

    /**
     * If the current location already holds a collected quantity, the user picks one of three
     * options: OPT2 adds the entered quantity to the stored one, OPT3 cancels, and any other
     * choice sends the entered quantity as the new total. Example: 4 stored and 3 entered sends 7
     * with OPT2 and 3 otherwise. With no previous quantity, the entered one is sent directly.
     */
    private void contenueCheckData(OrderGatheringItemEntity item, boolean isFirstOpen) {
        OrderGatheringItemLocationEntity currentLocation = mItemDataFragment.getCurrentLocation();
        if (currentLocation.getCollectedQty() > 0) {

            ThreeOptDialog.showThreeOptDialog(this, "פריט כבר קיים בליקוט בכמות " + currentLocation.getCollectedQty().toString() + ", \n מה לבצע ?",
                    R.string.change_qty, R.string.add_qty, R.string.cancel, 0.4, (dialogInterface, integer) -> {

                        Double qty = mItemDataFragment.getCollectedQuantity();
                        if (integer == ThreeOptDialog.OPT2) {
                            qty = qty + currentLocation.getCollectedQty();
                        } else if (integer == ThreeOptDialog.OPT3) {
                            waitDialog.dismiss();
                            return;
                        }
                        updateItemData(item, currentLocation, qty, false);
                    });


        } else {
            updateItemData(item, currentLocation, mItemDataFragment.getCollectedQuantity(), false);
        }
    }

    /**
     * Validates the quantity, then sends it for the line and location. Only after a successful
     * send are the location's collected and transmitted quantities set, the location saved and the
     * line marked finished and saved; the next line is then fetched.
     */
    public void updateItemData(OrderGatheringItemEntity item, OrderGatheringItemLocationEntity currentLocation, Double qty, Boolean sendToMobilline) {
        if(!qtyValidation(item, currentLocation, qty)){
            waitDialog.dismiss();
            return;
        }

        getNetworkManager().sendOrderLineOnLine(item, qty, currentLocation, morderItemLocationDataSource, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                item.resetLocations();
                currentLocation.setCollectedQty(qty);
                // Transmitted is set equal to collected, so a later qtyValidation on this location
                // counts only the difference from this value.
                currentLocation.setTransmittedQty(currentLocation.getCollectedQty());
                morderItemLocationDataSource.insertOrReplace(currentLocation);
                // The line's own collected quantity is cleared once the amount has been written to
                // the location record.
                item.setCollectedQuantity(0.0);
                item.setSurface(mItemDataFragment.getSurface());
                if(mItemDataFragment.isNoInInventory())
                    item.setStatusItem(1);
                item.setFinished(true);
                // Picking has now started, so Back from the item list will refuse to leave this
                // order.
                beginGathering = true;
                // Only a non-negative balance from the fragment replaces the stored one; -1 keeps
                // it.
                if(mItemDataFragment.getCurrent_balance() >= 0)
                    item.setBalance(mItemDataFragment.getCurrent_balance());
                morderItemDataSource.update(item);
                waitDialog.dismiss();

                // Fetches the next line in follow-up mode on the UI thread, since that path shows
                // dialogs and replaces fragments.
                OG10Activity_OLD.this.runOnUiThread(() -> {
                    getOrderItemsToPickUp(false);
                });
            }

            @Override
            public void onError(Throwable throwable, String error) {
                waitDialog.dismiss();


                // Error code "1" shows a single-button dialog whose button resends the same
                // quantity with the last argument true; any other error text is shown as an alert.
                if (error.equals("1")) {
                    OG10Activity_OLD.this.runOnUiThread(() -> YesNoDialog.showOneBtnDialog(OG10Activity_OLD.this, R.string.error_create_470, (dialog, which) -> {
                        updateItemData(item,currentLocation,qty, true);

                    }));

                } else OG10Activity_OLD.this.runOnUiThread(() -> Utils.showAlert(OG10Activity_OLD.this, R.string.error, error));

            }
        });
    }

    /**
     * Three checks run in order, and each alerts and returns false: a hard cap of 99999, then the
     * ordered quantity when getSwBlockOverQty is "1", then the stock balance.
     */
    private boolean qtyValidation(OrderGatheringItemEntity item, OrderGatheringItemLocationEntity currentLocation, Double newQty){
        item.resetLocations();

        if(newQty > 99999){
            Utils.showAlert(this, R.string.alert, "כמות גבוהה מהמותר");
            return false;
        }

        if(Cache.getInstance().getSwBlockOverQty().equals("1")){
            // Projected total is the new quantity, minus what this location already transmitted,
            // plus the quantity from previous pickups. Example: new 5, transmitted 3 and previous
            // 4 give 6, which is refused when the order holds 5.
            Double currQtyBlock = (newQty - currentLocation.getTransmittedQty()) + item.getCollectedQuantityFromPreviousPickup();
            if(currQtyBlock > item.getOrginalQuantityInOrder()) {
                Utils.showAlert(this, R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהכמות בהזמנה");
                return false;
            }
        }


        // The balance check applies only while the fragment's balance is -1. Example: stored
        // balance 2 and new quantity 3 are refused with fragment balance -1, but pass with
        // fragment balance 0.
        if((newQty > item.getBalance() && mItemDataFragment.getCurrent_balance() == -1)){
            Utils.showAlert(this, R.string.collected_qty_biger_then_balance);
            return false;
        }
        return true;
    }

    // ITEM DATA LIST
    // ==============================================================================

    @Override
    public void checkBarcode(OrderGatheringItemEntity item, String itemCode) {
        // Called by the data fragment to verify a scanned code against this order line in the
        // local store; the answer goes back through checkBarcodeResult, true when any line
        // matches.
        waitDialog.show();

        morderItemDataSource.searchItemInOrder(itemCode, mSelectedOrder.getOrderC(), item.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> items) {
                OG10Activity_OLD.this.mAvailableItems.clear();
                OG10Activity_OLD.this.mAvailableItems.addAll(items.getEntities());
                waitDialog.dismiss();

                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(OG10Activity_OLD.this, R.string.wrong_barcode);
                    mItemDataFragment.checkBarcodeResult(false);
                } else {
                    mItemDataFragment.checkBarcodeResult(true);
                }
            }
        });

    }
    // ==============================================================================
    // ItemList (by status) Controllers
    // ==============================================================================

    @Override
    public void performClick() {
        // Lets a fragment trigger the toolbar Next as if it were tapped, so it runs whichever
        // listener the current screen bound.
        toolbarNext.performClick();
    }

    @Override
    public void hideKeyboard(Context context) {
        // Any exception is swallowed, so a failure to hide the keyboard does not reach the calling
        // fragment.
        try {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    private void submit() {

        // Builds the submission task for the selected order. If getMesofon_616_HefreshLikut_Status
        // is non-empty and isFullGathering10 reports the order as not fully picked, a one-button
        // dialog shows that status, and the task runs with status checking on after the tap.
        // Otherwise it runs at once.
        SubmitOrderGathering10_Task_OLD task = new SubmitOrderGathering10_Task_OLD(this, mSelectedOrder, morderItemDataSource, true);
        if (!Cache.getInstance().getMesofon_616_HefreshLikut_Status().equals("") && !morderItemDataSource.isFullGathering10(mSelectedOrder.getOrderC())) {
            YesNoDialog.showOneBtnDialog(this, "ההזמנה תועבר לסטטוס " + Cache.getInstance().getMesofon_616_HefreshLikut_Status(), (dialog, which) -> {
                task.isCheckStatus(true);
                task.execute();
            });

        } else {
            task.execute();
        }
    }

    // ==============================================================================
    // Fragments Managers
    // ==============================================================================

    public void onNextPressed(View view) {
        // Next acts on the visible fragment: the first fragment loads the order fresh, the item
        // list opens the submission screen, and the submission screen saves its data and fetches
        // the next line. The data screen binds its own Next listener instead.
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            // A blank or whitespace-only order number is rejected before any request is made.
            if (mFirstFragment.getOrderNumber().trim().equals("")) {
                Utils.showAlert(this, R.string.press_order);
            } else {
                getOrderItemsToPickUp(true);
            }
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            search_view.setVisibility(View.GONE);
            if (mOrderGatheringSubmissionFragment == null) {
                mOrderGatheringSubmissionFragment = new OrderGatheringSubmissionFragment();
                mOrderGatheringSubmissionFragment.setOrder(mSelectedOrder);
            }
            replaceFragment(mOrderGatheringSubmissionFragment);

        } else if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            // updateData returning false keeps the user on the submission screen without fetching.
            if (!mOrderGatheringSubmissionFragment.updateData())
                return;
            getOrderItemsToPickUp(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments are swapped without a back stack, so Back is resolved here by which fragment
        // is visible, tested in this order; if none matches, the call passes to the superclass.
        if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            showOGItemsListFragment();
        } else if (mOrderSelectorFragment != null && mOrderSelectorFragment.isVisible()) {
            // Returns to the kept first fragment instance, so the worker entered before loading
            // orders is still there.
            replaceFragment(mFirstFragment);
            setOnNextListener(this::onNextPressed);
            setOnNextButtonVisibility(View.VISIBLE);
        } else if (locationListNewFragment != null && locationListNewFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            setOnCancelButtonVisibility(View.GONE);
            showOGItemsListFragment();

        }  else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            // Leaving the data screen this way returns to the list without sending anything.
            mItemDataFragment.setBackPressed(true);
            showOGItemsListFragment();
        }
        else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            // Once a pick has been sent, the order cannot be left from the list; otherwise the
            // first fragment is rebuilt with the current order and worker.
            if (beginGathering)
                Utils.showAlert(this, R.string.cannot_exit);
            else {
                mFirstFragment = new OG10FirstFragment_OLD();
                mFirstFragment.setWorker(mSelectedWorker);
                mFirstFragment.setOrder(mSelectedOrder);
                setToolbarTitle("ליקוט הזמנה");
                search_view.setVisibility(View.GONE);
                setOnNextListener(this::onNextPressed);
                replaceFragment(mFirstFragment);
            }
        } else super.onBackPressed();
    }

    /**
     * Rebuilds the list from the local store for the selected order each time, so finished flags
     * and quantities saved by updateItemData appear; it needs mSelectedOrder to be set.
     */
    private void showOGItemsListFragment() {
        mOrderItems.clear();
        mOrderItems.addAll(morderItemDataSource.findByOrderC(mSelectedOrder.getOrderC()));
        mOrderItemsFragment = new OG10ItemsFragment_OLD();
        search_view.setVisibility(View.VISIBLE);
        mOrderItemsFragment.setItemEntities(mOrderItems);
        setToolbarTitle("ליקוט הזמנה: " + mFirstFragment.getOrderNumber());
        setOnNextListener(this::onNextPressed);
        replaceFragment(mOrderItemsFragment);
    }


    /**
     * commitAllowingStateLoss lets swaps made from network callbacks go through even after the
     * activity state was saved; such a swap is not restored if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.order_gathering_main_frame, fragment)
                .commitAllowingStateLoss();
    }

    // ==============================================================================
    @Override
    public void setFocusOnSearchView() {
        search_view.requestFocus();
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {

        toolbarCancel.setVisibility(visibility);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        // Network access goes through the application-wide manager rather than one owned by this
        // screen.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    // ==============================================================================
    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemEntity item) {
        // Tapping a row in the list opens that line's data screen with isFirstOpen false.
        showItemDataFragment(item, false);
    }

    @Override
    public void onItemLocationBtnPressed(OrderGatheringItemEntity item) {
        item.getLocations();
            // Shows the item's locations with Next hidden, so the screen is left only by choosing
            // a location or pressing Back.
            locationListNewFragment = new OG10LocationListFragment_OLD();
            search_view.setVisibility(View.GONE);
            locationListNewFragment.setLocationEntities(item.getLocations(), item);
            setOnNextButtonVisibility(View.GONE);
            setOnCancelButtonVisibility(View.VISIBLE);
            replaceFragment(locationListNewFragment);
    }


    @Override
    public void onLocationSelected(ItemLocation location) {
        // Copies the chosen location's level, line, column and balance onto the line held by the
        // open data fragment, in memory only, and reopens the data screen; mItemDataFragment must
        // already exist.
        OrderGatheringItemEntity toShow = mItemDataFragment.mItemEntity;
        toShow.setLocationHeight(location.getLevel());
        toShow.setLocationLine(location.getLine());
        toShow.setLocationColumn(location.getColumn());
        toShow.setBalance(location.getBalance());
        showItemDataFragment(toShow, false);
    }

    @Override
    public void onLocationSelectionInteraction(OrderGatheringItemEntity item, OrderGatheringItemLocationEntity locationEntity) {
        // Unlike onLocationSelected, this path saves the new location and balance to the local
        // store before reopening the data screen, so a later list reload shows them.
        item.setLocationLine(locationEntity.getLine());
        item.setLocationColumn(locationEntity.getColumn());
        item.setLocationHeight(locationEntity.getHeight());
        item.setBalance(locationEntity.getBalance());
        morderItemDataSource.update(item);
        showItemDataFragment(item, false);
    }


}
