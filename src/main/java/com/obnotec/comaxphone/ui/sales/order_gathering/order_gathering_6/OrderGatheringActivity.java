/*
 * Runs an order-gathering (picking) flow as one activity that swaps fragments in a single frame
 * and rebinds its toolbar Next and Cancel buttons for each screen. The first fragment collects a
 * worker and an order number, and the order's lines are then fetched from the network and stored
 * through OrderGatheringItemDataSource. Next, the item list fragment leads to a per-item data
 * fragment, where a collected quantity is validated, saved per location, logged and sent. Last, a
 * submission fragment hands the order to SubmitOrderGatheringTask. onNextPressed and onBackPressed
 * choose what to do from whichever fragment is visible. mSelectedOrder, the fragment fields,
 * beginGathering and the static SELECTED_STATUS are shared across all these steps.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

import android.app.AlertDialog;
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
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.OrderGatheringItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.dialog.MessageWithScrollDialog;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.ui.fragment_new.location_list.LocationListFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.LocationListNewFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringSubmissionFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.SubmitOrderGatheringTask;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragments' listener interfaces, so each fragment calls back into this activity
 * for navigation, searches and network work instead of replacing fragments itself.
 */
public class OrderGatheringActivity extends BaseActivity implements OrderGatheringFirstFragment.OnOrderSelectionListInteractionListener, OGOrderSelectorFragment.OnOrderItemInteractionListener, OrderGatheringItemsFragment.OnItemSelectionListInteractionListener, OrderGatheringItemDataFragment.onIOrderGatheringItemInteractionListener, LocationListFragment.ILocationListAdapterListener, ItemListFragment.IItemListAdapterListener {

    /**
     * Status filter passed to every searchItemInOrder call here. It is static, so it outlives a
     * single activity instance, and onCreate resets it to STATUS_OPEN.
     */
    public static Integer SELECTED_STATUS = 0;
    /**
     * Static flag that this class only ever sets to 1, when the cached close flag is "1". Once
     * set, it keeps that value for the rest of the process unless other code clears it.
     */
    public static Integer SURFACE = 0;
    /**
     * Parsed with Integer.parseInt from a cached string, so a non-numeric value throws
     * NumberFormatException during onCreate.
     */
    public static Integer SwLikutIzunStockLocation = 0;
    ItemDataSource mItemDataSource;
    OrderGatheringItemDataSource morderItemDataSource;
    OrderGatheringItemLocationDataSource morderItemLocationDataSource;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;
    /**
     * Holds the results of the latest local order-line search. findItems, checkItemData and
     * checkBarcode each clear and refill it before reading it.
     */
    List<OrderGatheringItemEntity> mAvailableItems = new ArrayList<>();
    private WaitDialog waitDialog;
    private SearchView search_view;
    private FragmentManager mFragmentManager;
    private EditText searchEditText;
    private OGOrderSelectorFragment mOrderSelectorFragment;
    private OrderGatheringFirstFragment mFirstFragment;
    private OrderGatheringSubmissionFragment mOrderGatheringSubmissionFragment;
    private OrderGatheringItemsFragment mOrderItemsFragment;
    private OrderGatheringItemDataFragment mItemDataFragment;
    private LocationListNewFragment locationListNewFragment;
    private LocationListFragment mLocationListFragment;
    private ItemListFragment alernativeItemListFragment;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Set to true once any line quantity is saved in updateItemData and reset to false when the
     * order lines are reloaded. While it is true, backing out of the item list is refused.
     */
    private Boolean beginGathering = false;
    /**
     * The order being gathered. Its OrderC is the key for every local line query, so the item list
     * and search paths need it set first, either by onOrderSelected or by getOrderItemsList.
     */
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;
    /**
     * Reloaded from the local store, ordered by row number, each time before it is handed to the
     * item list fragment.
     */
    private List<OrderGatheringItemEntity> mOrderItems = new ArrayList<>();

    public static Intent getIntent(Context context) {
        return new Intent(context, OrderGatheringActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);
        // Every new activity instance starts by showing only open lines, whatever status an
        // earlier instance left in the static field.
        SELECTED_STATUS = OrderGatheringItemsFragment.STATUS_OPEN;
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
            SURFACE = 1;
        }
        SwLikutIzunStockLocation = Integer.parseInt(Cache.getInstance().getMasofon_SwLikutIzunStockLocation());
        // The data sources are obtained as singletons, so they hold the same stored lines that
        // other screens using these sources see.
        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = ItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemDataSource.getInstance();
        morderItemLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        orderGatheringLogItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        // Binds the toolbar views first, because the later setOnNextListener call and every screen
        // switch write to toolbarNext and toolbarCancel.
        initialToolBarSetup();
        search_view = findViewById(R.id.search_view);

        // Search stays hidden until showOrderGatheringItemsFragment makes it visible. By that
        // point mOrderItemsFragment exists, which the query listener depends on.
        search_view.setVisibility(View.GONE);
        setItemSearcher();

        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the SearchView's inner text field by the framework id, so its input type can be
        // switched directly on tap.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // toggles the search keyboard between text and numbers
        searchEditText.setOnClickListener(view -> {
            // Each tap flips between number and text keyboards. Any other input type is left
            // unchanged.
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        searchEditText.requestFocus();

        // A fresh first fragment is always shown on creation, and Next is bound to onNextPressed,
        // which dispatches by visible fragment.
        mFirstFragment = new OrderGatheringFirstFragment();
        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);
    }

    /**
     * Submitting a query runs a local search within the current order. Clearing the text to blanks
     * tells the items fragment to drop its search result.
     */
    public void setItemSearcher() {

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                OrderGatheringActivity.this.itemSearcher(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().equals("")) {
                    mOrderItemsFragment.showSearchResult(null);
                }
                return false;

            }
        });

    }

    /**
     * Always returns true right away, because the search finishes asynchronously in findItems.
     */
    public boolean itemSearcher(String searchTxt) {
        findItems(searchTxt);
        return true;
    }

    public void findItems(String query) {
        morderItemDataSource.searchItemInOrder(query, mSelectedOrder.getOrderC(), 0L, SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> entitiesBulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(entitiesBulk.getEntities());
                waitDialog.dismiss();

                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(OrderGatheringActivity.this, R.string.item_not_exist_in_order);
                    // Clearing the query without submitting still fires onQueryTextChange with
                    // empty text, which resets the list's search result.
                    search_view.setQuery("", false);
                } else {

                    // When several lines match, only the first is passed to the items fragment.
                    mOrderItemsFragment.showSearchResult(mAvailableItems.get(0));
                }
            }

        });
    }

    /**
     * Inflates the toolbar references. Cancel is first bound to onNextPressed, but
     * initialToolBarSetup rebinds it to onBackPressed right after this call.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        toolbarCancel.setOnClickListener(this::onNextPressed);
    }

    /**
     * Order matters here: setupToolbar must run before the setters, because they dereference
     * toolbarTitle, toolbarNext and toolbarCancel.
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

    /**
     * Builds the selector fragment before the request, so the returned orders can be set on it
     * before it replaces the first fragment. The worker code is read from the first fragment at
     * call time.
     */
    @Override
    public void onClickLoadOrderListInteraction() {

        mOrderSelectorFragment = new OGOrderSelectorFragment();
        waitDialog.show();
        getNetworkManager().loadOrdersGathering(mFirstFragment.getWorkerC(), 0l, new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
            @Override
            public void onSuccess(Bulk<OrderGatheringOrder> data) {
                mOrderSelectorFragment.setSelectionList(data.getEntities());
                waitDialog.dismiss();
                replaceFragment(mOrderSelectorFragment);

            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                // Only an exception whose trimmed message equals "No network connection" gets the
                // not-connected dialog. Every other failure shows the raw exception message.
                if (t.getMessage() != null && t.getMessage().trim().equals("No network connection")) {
                    MessageDialog.showDialog(OrderGatheringActivity.this, R.string.not_connected);
                } else {
                    Utils.showAlert(OrderGatheringActivity.this, R.string.error, t.getMessage());
                }

                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void setWorker(WorkerEntity worker) {
        // Kept so the first fragment can be rebuilt with the same worker after order selection or
        // after backing out of gathering.
        this.mSelectedWorker = worker;

    }

    // get order from OGOrderSelectorFragment
    @Override
    public void onOrderSelected(OrderGatheringOrder order) {
        // A new first fragment is built rather than reusing the old one, so it opens with the
        // chosen order and the stored worker already set.
        mFirstFragment = new OrderGatheringFirstFragment();
        mSelectedOrder = order;
        mFirstFragment.setOrder(order);
        mFirstFragment.setWorker(mSelectedWorker);
        replaceFragment(mFirstFragment);
    }

    /**
     * Fetches all lines of the order number typed in the first fragment, stores new ones locally,
     * warns about stock shortfalls, then opens a fresh item list positioned at its first item.
     */
    public void getOrderItemsList() {

    waitDialog.show();
    getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "", mFirstFragment.getWorkerC(), false, 0l, 0l, new IRequestResultListener<JSONObject>() {
        @Override
        public void onSuccess(JSONObject obj) {
            try {
                // A fresh load means nothing has been gathered in this session yet, so leaving the
                // item list is allowed again.
                beginGathering = false;
                JSONObject jsonObject;
                JSONArray jsonArray;
                Bulk<OrderGatheringItemEntity> mItemsBulk = new Bulk<>();
                // Called before any parsing, so it runs even when the response later turns out to
                // be malformed.
                morderItemDataSource.deleteOrderLinesTranstision(true);
                if (mSelectedOrder == null) {
                    mSelectedOrder = new OrderGatheringOrder();
                }
                // OrderC starts at the Params value (MlayHzmC, default 0). The loop below then
                // overwrites it with each row's OrderC, so with rows present the last row's value
                // wins, and with an empty Table the Params value stays.
                mSelectedOrder.setOrderC(0l);
                jsonObject = obj.getJSONObject("Params");
                mSelectedOrder.setOrderC(jsonObject.optLong("MlayHzmC", 0));
                mSelectedOrder.setDocType(jsonObject.optInt("DocType", 0));
                Boolean NoSwHafakat = false, SwHafakat = false;
                if (jsonObject.optInt("SwNoHafakat_Chavilot", 0) == 1) {
                    NoSwHafakat = true;
                }

                if (jsonObject.optInt("SwHafakat_Chavilot", 0) == 1) {
                    SwHafakat = true;
                }
                // Split quantity is shown only when SwHafakat_Chavilot is 1 and
                // SwNoHafakat_Chavilot is not 1. For example, both set to 1 gives false.
                mSelectedOrder.setSwShowSplitQty(SwHafakat && !NoSwHafakat);

                jsonArray = obj.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    mItemsBulk.add(OrderGatheringItemEntity.fromJson(jsonArray.getJSONObject(i)));
                }

                List<String> itemsShort = new ArrayList<>();
                List<OrderGatheringItemEntity> mItems = new ArrayList<>();
                for (OrderGatheringItemEntity item : mItemsBulk.getEntities()) {
                    // Lines whose OrderLineC is already found locally are not inserted, so the
                    // stored row is kept and the server copy is dropped.
                    if (morderItemDataSource.findByOrderLineC(item.getOrderLineC()) == null) {
                        mItems.add(item);
                    }
                    // A line is listed as short when its balance is below the ordered quantity.
                    // For example, balance 3 and ordered 5 adds "barcode,name" to the list.
                    if (item.getBalance() < item.getQuantityInOrder()) {
                        itemsShort.add(item.getItemBarcode() + "," + item.getItemName());
                    }

                    mSelectedOrder.setOrderC(item.getOrderC());
                }

                mSelectedOrder.setOrderNum(mFirstFragment.getOrderNumber());
                // The shortage dialog is informational. The flow continues and the lines are
                // stored and shown either way.
                if (itemsShort.size() > 0) {
                    MessageWithScrollDialog messageDialog = new MessageWithScrollDialog(OrderGatheringActivity.this);
                    messageDialog.setMessage("קיימים פריטים עם כמות מלאי נמוכה מהכמות לאספקה", itemsShort);
                    messageDialog.show();
                }
                morderItemDataSource.insertOrReplaceInTx(mItems);
                // A new list fragment is built per load, and the submission fragment is cleared so
                // onNextPressed creates one bound to this order.
                mOrderItemsFragment = new OrderGatheringItemsFragment();
                mOrderGatheringSubmissionFragment = null;
                showOrderGatheringItemsFragment(true);
                waitDialog.dismiss();
            } catch (JSONException e) {
                waitDialog.dismiss();
                Utils.showAlert(OrderGatheringActivity.this, R.string.server_error);
            }
        }

        @Override
        public void onError(Throwable t, String errorMessage) {
            if (t.getMessage() != null && t.getMessage().trim().equals("No network connection")) {
                MessageDialog.showDialog(OrderGatheringActivity.this, R.string.not_connected);
            } else {
                Utils.showAlert(OrderGatheringActivity.this, R.string.error, t.getMessage());
            }

            waitDialog.dismiss();
        }
    });

}

    /**
     * Creates a new data fragment for each item. Next sets the fragment's back flag, shows the
     * wait dialog and starts validation. Every validation exit path must dismiss that dialog. The
     * order argument is passed as the fragment's first-open flag.
     */
    public void showItemDataFragment(final OrderGatheringItemEntity mItem, boolean order) {

        mItemDataFragment = new OrderGatheringItemDataFragment();
        mItemDataFragment.setItemEntity(mItem, mSelectedOrder);
        mItemDataFragment.setFirstOpen(order);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> {
            mItemDataFragment.setBackPressed(true);
            waitDialog.show();

            checkItemData(mItem);
        });
        setOnCancelListener(view -> {
            mItemDataFragment.setBackPressed(true);
            onBackPressed();
        });
        replaceFragment(mItemDataFragment);
    }

    /**
     * First requires a nonzero quantity unless the item is marked not in inventory. A barcode
     * check is then needed when LikutChkBarKod is "1", LikutDefCmt is not "1" and the item is in
     * inventory, or whenever a barcode was typed. That barcode must match this very line (its
     * OrderLineC) within the order.
     */
    public void checkItemData(OrderGatheringItemEntity mItem) {

        if (mItemDataFragment.getCollectedQuantity() == 0.0 && !mItemDataFragment.isNoInInventory()) {
            Utils.showAlert(this, R.string.enter_quantity);
            waitDialog.dismiss();
            // Undoes the back flag set by the Next listener, so the user stays on the data screen
            // to fix the quantity.
            mItemDataFragment.setBackPressed(false);
            return;
        }

        if ((Cache.getInstance().getMesofon_LikutChkBarKod().equals("1") && !Cache.getInstance().getMesofon_LikutDefCmt().equals("1") && !mItemDataFragment.isNoInInventory()) || !mItemDataFragment.getBarcodeValidation().equals("")) {
            if (mItemDataFragment.getBarcodeValidation().equals("")) {
                Utils.showAlert(this, R.string.wrong_barcode);
                mItemDataFragment.checkBarcodeResult(false);
                waitDialog.dismiss();
                return;
            }
            morderItemDataSource.searchItemInOrder(mItemDataFragment.getBarcodeValidation(), mSelectedOrder.getOrderC(), mItem.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<OrderGatheringItemEntity> entitiesBulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(entitiesBulk.getEntities());
                    waitDialog.dismiss();
                    if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                        Utils.showAlert(OrderGatheringActivity.this, R.string.wrong_barcode);
                        mItemDataFragment.checkBarcodeResult(false);
                        waitDialog.dismiss();
                    } else {
                        contenueCheckData(mItem);
                    }
                }

            });
        } else {
            contenueCheckData(mItem);
        }

    }

    /**
     * A location with nothing collected yet, or a pending alternative item, goes straight to
     * validation. For an alternative item, the location's existing quantity is added to the
     * entered one. Otherwise a three-option dialog asks: OPT1 replaces, OPT2 adds and OPT3
     * cancels. For example, 4 stored and 3 entered gives 3 on replace and 7 on add.
     */
    private void contenueCheckData(OrderGatheringItemEntity mItem) {
        OrderGatheringItemLocationEntity currentLocation = mItemDataFragment.getCurrentLocation();
        if (currentLocation.getCollectedQty() <= 0 || !mItemDataFragment.alternativeItemC.equals("")) {
            double qty = mItemDataFragment.getCollectedQuantity();
            if (!mItemDataFragment.alternativeItemC.equals("")) {
                qty = qty + currentLocation.getCollectedQty();
            }
            qtyValidation(mItem, currentLocation, qty);

        } else {
            ThreeOptDialog.showThreeOptDialog(this, "פריט כבר קיים בליקוט בכמות " + currentLocation.getCollectedQty().toString() + ", \n מה לבצע ?", R.string.change_qty, R.string.add_qty, R.string.cancel, 0.4, (aDialog, option) -> {
                Double qty = mItemDataFragment.getCollectedQuantity();
                if (option == ThreeOptDialog.OPT2) {
                    qty = qty + currentLocation.getCollectedQty();
                } else if (option == ThreeOptDialog.OPT3) {
                    waitDialog.dismiss();
                    return;
                }
                qtyValidation(mItem, currentLocation, qty);
            });

        }

    }

    /**
     * Saves the location quantity first, then sums every stored location of this line to get the
     * item's collected total. For example, a stored 2 and the new 3 give 5. The item is then
     * marked finished, and the change is sent either as an alternative-item line or as a quantity
     * log entry.
     */
    public void updateItemData(OrderGatheringItemEntity mItem, OrderGatheringItemLocationEntity currentLocation, Double qty) {
        // Captured before the recomputation, so the alternative-item request receives the total as
        // it was before this save.
        double qtyBeforeCalc = mItem.getCollectedQuantity();
        mItem.resetLocations();
        currentLocation.setCollectedQty(qty);
        morderItemLocationDataSource.insertOrReplace(currentLocation);
        double collectedQuantity = 0;
        // The sum reads back from the store, so it must run after the insertOrReplace above, or
        // the new quantity would be missed.
        for (OrderGatheringItemLocationEntity loc : morderItemLocationDataSource.findByLineC(mItem.getOrderLineC(), 0)) {
            collectedQuantity += loc.getCollectedQty();
        }
        mItem.setCollectedQuantity(collectedQuantity);
        mItem.setSurface(mItemDataFragment.getSurface());
        if (mItemDataFragment.isNoInInventory()) {
            mItem.setStatusItem(1);
        }
        mItem.setFinished(true);
        beginGathering = true;
        morderItemDataSource.update(mItem);
        if (!mItemDataFragment.alternativeItemC.equals("")) {
            // The server answers with OrderLinesMakbilC. A positive value means a new line was
            // created and must be fetched. Otherwise the flow simply advances.
            getNetworkManager().sendOrderLineWithAlternativeItem(
                    mItem,
                    0.0,
                    0.0,
                    mItemDataFragment.alternativeItemC,
                    mItemDataFragment.isNoInInventory(),
                    qtyBeforeCalc,
                    new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject obj) {
                            Long alternativeOrderGatheringItemLineC = obj.optLong("OrderLinesMakbilC", 0);
                            if (alternativeOrderGatheringItemLineC > 0)
                                addAlternativeItem(alternativeOrderGatheringItemLineC, mItem);
                            else {
                                waitDialog.dismiss();
                                moveNext(mItem);
                            }
                        }

                        @Override
                        public void onError(Throwable t, String errorMessage) {
                            Utils.showAlert(OrderGatheringActivity.this, R.string.server_error);
                            waitDialog.dismiss();
                        }
                    });
        } else {
            // A log entry is written only when this location's collected quantity differs from
            // what was already transmitted, or when the item is marked not in inventory. For
            // example, collected 5 and transmitted 3 logs the entry. Saving 5 again later logs
            // nothing.
            if (currentLocation.getCollectedQty() - currentLocation.getTransmittedQty() != 0 || mItemDataFragment.isNoInInventory()) {
                OrderGatheringLogItemQtyEntity logEntity = new OrderGatheringLogItemQtyEntity(mItem, currentLocation);
                try {
                    // One retry with a fresh guid follows a failed insert. If that fails too, the
                    // first exception's message is shown and the flow stops before sending,
                    // although the location and item were already saved above.
                    orderGatheringLogItemQtyDataSource.insert(logEntity);
                } catch (Exception e) {
                    try {
                        logEntity.setGuid(Utils.generateUniqeNumber());
                        orderGatheringLogItemQtyDataSource.insert(logEntity);
                    } catch (Exception f) {
                        Utils.showAlert(this, R.string.error, e.getMessage());
                        waitDialog.dismiss();
                        return;
                    }

                }
                // Transmitted is set to collected before sending, which keeps the next save's
                // difference check at zero for this quantity.
                currentLocation.setTransmittedQty(currentLocation.getCollectedQty());
                morderItemLocationDataSource.update(currentLocation);
                getNetworkManager().sendOrderLine(logEntity, orderGatheringLogItemQtyDataSource);
            }
            waitDialog.dismiss();
            moveNext(mItem);
        }

    }

    /**
     * Fetches just the new line by its OrderLineC, stores it with the parent's row number so row
     * ordering places it beside the parent, refreshes the list, and opens the item after the
     * parent.
     */
    private void addAlternativeItem(Long orderLineC, OrderGatheringItemEntity parentItem) {
        getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "", mFirstFragment.getWorkerC(), false, orderLineC, 0l, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                waitDialog.dismiss();
                try {


                    JSONArray jsonArray = obj.getJSONArray("Table");
                    // Takes the first row only. An empty Table makes getJSONObject(0) throw, which
                    // the catch below turns into a server error alert.
                    JSONObject itemJson = jsonArray.getJSONObject(0);
                    OrderGatheringItemEntity item = OrderGatheringItemEntity.fromJson(itemJson);
                    item.setRowNumber(parentItem.getRowNumber());
                    morderItemDataSource.insertOrReplace(item);

                    mOrderItems.clear();
                    mOrderItems.addAll(morderItemDataSource.findByOrderCOrderbyRowNaumber(mSelectedOrder.getOrderC()));

                    mOrderItemsFragment.setItemEntities(mOrderItems);
                    // The next item is looked up with the adapter switched to STATUS_ALL. The saved
                    // SELECTED_STATUS is then restored.
                    int prvStatus = SELECTED_STATUS;
                    mOrderItemsFragment.updateAdapter(OrderGatheringItemsFragment.STATUS_ALL);
                    OrderGatheringItemEntity nextItem = mOrderItemsFragment.getNextItem(parentItem);
                    mOrderItemsFragment.updateAdapter(prvStatus);
                    // The next item opens with first-open false. With none left, a fresh list
                    // fragment is shown without moving to its first item.
                    if (nextItem != null) {
                        showItemDataFragment(nextItem, false);
                    } else {
                        mOrderItemsFragment = new OrderGatheringItemsFragment();
                        showOrderGatheringItemsFragment(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showAlert(OrderGatheringActivity.this, R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                waitDialog.dismiss();
                // Only the "notConnected" error message produces a dialog. Other failures just
                // close the wait dialog.
                if (errorMessage.equals("notConnected")) {
                    MessageDialog.showDialog(OrderGatheringActivity.this, R.string.not_connected);
                }
            }
        });
    }

    /**
     * When the fragment's clickOk_plus_another_location flag is set, the same item is reopened so
     * another location can be entered. Otherwise the list fragment supplies the next item, and
     * when there is none, a fresh list is shown.
     */
    private void moveNext(OrderGatheringItemEntity mItem) {
        OrderGatheringItemEntity nextItem;
        if (mItemDataFragment.clickOk_plus_another_location) {
            showItemDataFragment(mItem, false);
        } else {
            nextItem = mOrderItemsFragment.getNextItem(mItem);
            if (nextItem != null) {
                showItemDataFragment(nextItem, true);
            } else {
                mOrderItemsFragment = new OrderGatheringItemsFragment();
                showOrderGatheringItemsFragment(false);
            }
        }
    }

    /**
     * Adds the collected quantities of every other location, where a location differs from the
     * current one in line, column or height, to the new quantity. For example, others at 2 and 3
     * with 4 entered give a total of 9. Against an ordered 8, that total takes the over-quantity
     * branch.
     */
    private void qtyValidation(OrderGatheringItemEntity mItem, OrderGatheringItemLocationEntity currentLocation, Double qty) {
        mItem.resetLocations();
        Double itemTotal = 0.0d;
        for (OrderGatheringItemLocationEntity item : mItem.getLocations()) {
            if (!item.getLine().equals(currentLocation.getLine()) || !item.getColumn().equals(currentLocation.getColumn()) || !item.getHeight().equals(currentLocation.getHeight())) {
                itemTotal += item.getCollectedQty();
            }
        }
        Double total = itemTotal + qty;
        // The upper limit is checked on the entered quantity alone, not on the total.
        if (qty > 99999) {
            Utils.showAlert(OrderGatheringActivity.this, R.string.alert, "כמות גבוהה מהמותר");
            waitDialog.dismiss();
            return;
        }
        // Series checks apply only to series-tracked items that are in inventory. A missing
        // series, a blocked series, an expired series, or a series quantity below the entered
        // quantity each stops with an alert.
        if (mItem.getSwSidra().equals(1) && !mItemDataFragment.isNoInInventory()) {
            if (mItem.getSidraC().equals(0)) {
                Utils.showAlert(OrderGatheringActivity.this, R.string.alert, "לא קיימת סדרה");
                waitDialog.dismiss();
                return;
            }
            if (mItem.getSwHsmSidra().equals(1)) {
                Utils.showAlert(OrderGatheringActivity.this, R.string.alert, "סדרה חסומה");
                waitDialog.dismiss();
                return;
            }
            if (mItem.getSwPagTokefSidra().equals(1)) {
                Utils.showAlert(OrderGatheringActivity.this, R.string.alert, "תוקף הסדרה פג");
                waitDialog.dismiss();
                return;
            }
            if (mItem.getCmtSidra() < qty) {
                Utils.showAlert(OrderGatheringActivity.this, R.string.alert, "כמות חורגת בסדרה");
                waitDialog.dismiss();
                return;
            }

        }
        // Over-ordered totals are blocked outright when SwBlockOverQty is "1" and no manager code
        // is cached. With a cached code, the trimmed text typed into the dialog must equal it.
        // When blocking is off, a yes/no confirmation decides.
        if (total > mItem.getQuantityInOrder()) {
            if (Cache.getInstance().getSwBlockOverQty().equals("1")) {
                if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
                    Utils.showAlert(OrderGatheringActivity.this, R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
                    waitDialog.dismiss();
                } else {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(OrderGatheringActivity.this);
                    final EditText editText = new EditText(OrderGatheringActivity.this);
                    alert.setMessage(R.string.press_password);
                    alert.setTitle(R.string.access_amount);
                    alert.setView(editText);
                    alert.setPositiveButton("אישור", (dialog, whichButton) -> {
                        if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals(editText.getText().toString().trim())) {
                            updateItemData(mItem, currentLocation, qty);
                        } else {
                            showError(R.string.error, R.string.wrong_password);
                            waitDialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("ביטול", (dialog, whichButton) -> {
                        dialog.dismiss();
                        waitDialog.dismiss();
                    });
                    // Closing the password dialog with back also closes the wait dialog, so it
                    // does not stay on screen.
                    alert.setOnCancelListener(dialog -> waitDialog.dismiss());
                    alert.show();
                }
            } else {
                YesNoDialog.showYesNoDialog(OrderGatheringActivity.this, R.string.qty_bigger_then_order, (dialog, isOk) -> {
                    if (isOk) {
                        updateItemData(mItem, currentLocation, qty);
                    } else {
                        waitDialog.dismiss();
                    }
                });
            }

        } else if (!mItemDataFragment.isNoInInventory() && total < mItem.getQuantityInOrder()) {
            YesNoDialog.showYesNoDialog(OrderGatheringActivity.this, R.string.qty_smaller_then_order, (dialog, isOk) -> {
                if (isOk) {
                    updateItemData(mItem, currentLocation, qty);
                } else {
                    waitDialog.dismiss();
                }
            });
        } else {
            updateItemData(mItem, currentLocation, qty);
        }
    }

    /**
     * Runs the same line-restricted local search as checkItemData and reports the outcome back
     * through checkBarcodeResult, showing a wrong-barcode alert on no match.
     */
    @Override
    public void checkBarcode(OrderGatheringItemEntity orderLineItem, String query) {
        waitDialog.show();
        morderItemDataSource.searchItemInOrder(query, mSelectedOrder.getOrderC(), orderLineItem.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> entitiesBulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(entitiesBulk.getEntities());
                waitDialog.dismiss();
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(OrderGatheringActivity.this, R.string.wrong_barcode);
                    mItemDataFragment.checkBarcodeResult(false);
                } else {
                    mItemDataFragment.checkBarcodeResult(true);
                }
            }

        });
    }

    @Override
    public void performClick() {
        // Fires whichever Next listener is currently bound. On the item data screen, that listener
        // runs checkItemData.
        toolbarNext.performClick();
    }

    @Override
    public void showItemLocationsFragment(Long itemC, String itemName, String itemBarcode) {
        waitDialog.show();
        // Requests the item's locations for the cached warehouse branch. An empty list leads to a
        // toast instead of a screen change.
        getNetworkManager().getLocationsForItem(Cache.getInstance().getWarehouse().getBranchC(), itemC, "Likut", 0L, false, new IRequestResultListener<List<ItemLocation>>() {
            @Override
            public void onSuccess(List<ItemLocation> data) {
                showLocationFragmrnt(data, itemName, itemBarcode);
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                if (errorMessage.equals("notConnected")) {
                    // Dialog and toast calls are wrapped in runOnUiThread, so they run on the main
                    // thread whichever thread delivers the callback.
                    runOnUiThread(() -> MessageDialog.showDialog(OrderGatheringActivity.this, R.string.not_connected));
                } else {
                    runOnUiThread(() -> Toast.makeText(OrderGatheringActivity.this, R.string.error, Toast.LENGTH_SHORT).show());
                }
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onAlternativeItemClicked(OrderGatheringItemEntity itemToSwitch) {
        waitDialog.show();
        getNetworkManager().getAlternativeItems(itemToSwitch, new IRequestResultListener<List<ItemEntity>>() {
            @Override
            public void onSuccess(List<ItemEntity> data) {
                waitDialog.dismiss();
                // An empty alternatives list stays on the current screen with an alert.
                if (data.size() == 0) {
                    Utils.showAlert(OrderGatheringActivity.this, R.string.no_alternative_item);
                    return;
                }
                showAlternativeItemFragment(itemToSwitch, data);
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                if (errorMessage.equals("notConnected")) {
                    Toast.makeText(OrderGatheringActivity.this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderGatheringActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
                waitDialog.dismiss();

            }
        });

    }


    /**
     * Marks the data fragment as having its alternative list open and hides Next. The Next
     * listener bound by showItemDataFragment is left in place, which onItemSelected relies on.
     */
    private void showAlternativeItemFragment(OrderGatheringItemEntity itemToSwitch, List<ItemEntity> data) {
        alernativeItemListFragment = new ItemListFragment();
        alernativeItemListFragment.setItemEntities(data);
        alernativeItemListFragment.setHeader("פריט מקביל לפריט " + itemToSwitch.getItemCode() + " - " + itemToSwitch.getItemName());
        replaceFragment(alernativeItemListFragment);
        mItemDataFragment.setIsAlternativeItemsOpen(true);
        setOnNextButtonVisibility(View.GONE);

    }

    @Override
    public void onItemSelected(ItemEntity item) {
        // Stores the chosen alternative's code and then triggers Next programmatically. This runs
        // checkItemData for the still-bound item, with the alternative path active.
        mItemDataFragment.setAlternativeItemC(item.getC());
        performClick();
    }

    /**
     * Opens the location list only when at least one location came back, and first flags the data
     * fragment so it knows the list is open.
     */
    private void showLocationFragmrnt(List<ItemLocation> locations, String itemName, String itemBarcode) {
        if (locations.size() > 0) {
            mItemDataFragment.setIsItemLocationsOpen(true);
            mLocationListFragment = new LocationListFragment();
            mLocationListFragment.setLocationEntities(locations);
            mLocationListFragment.setItemDetails(itemName, itemBarcode);
            replaceFragment(mLocationListFragment);
        } else {
            runOnUiThread(() -> Toast.makeText(OrderGatheringActivity.this, getString(R.string.no_location_for_item), Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void hideKeyboard(Context context) {
        try {
            // Hides the soft keyboard using the search field's window token. Any exception is
            // swallowed, so this never interrupts the caller.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * When a status-change value is configured and the order is not fully gathered, the user is
     * first told the order will move to that status, and the task then runs with status checking
     * on. Otherwise the task runs at once.
     */
    private void submit() {
        SubmitOrderGatheringTask task = new SubmitOrderGatheringTask(this, mSelectedOrder, orderGatheringLogItemQtyDataSource);
        if (!Cache.getInstance().getMesofon_616_HefreshLikut_Status().equals("") && !morderItemDataSource.isFullGathering(mSelectedOrder.getOrderC())) {
            YesNoDialog.showOneBtnDialog(this, "ההזמנה תועבר לסטטוס " + Cache.getInstance().getMesofon_616_HefreshLikut_Status(), (dialog, confirmed) -> {
                task.isCheckStatus(true);
                task.execute();
            });
        } else {
            task.execute();
        }

    }

    /**
     * Chooses the step by visible fragment. On the first screen, the data is checked, the worker
     * is cached when LikutSwShiuhHzmBy is "1", and the lines are loaded. From the list, the
     * submission screen is opened. On the submission screen, the data is updated and the user
     * confirms before submitting.
     */
    public void onNextPressed(View view) {
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            if (!mFirstFragment.checkData()) {
                return;

            }
            if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) {
                Cache.getInstance().setOrderGathering_userC(mFirstFragment.getWorkerC());
            }
            getOrderItemsList();

        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            search_view.setVisibility(View.GONE);
            // The submission fragment is created once per loaded order and reused, keeping the
            // order it was given.
            if (mOrderGatheringSubmissionFragment == null) {
                // The submission fragment is created once per loaded order and reused, keeping the
                // order it was given.
                mOrderGatheringSubmissionFragment = new OrderGatheringSubmissionFragment();
                mOrderGatheringSubmissionFragment.setOrder(mSelectedOrder);
            }
            replaceFragment(mOrderGatheringSubmissionFragment);

        } else if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            if (!mOrderGatheringSubmissionFragment.updateData()) {
                return;
            }
            YesNoDialog.showYesNoDialog(this, R.string.finish_order_gathering, (dialog, isOk) -> {
                if (isOk) {
                    submit();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Branches are tested in order and the first visible fragment wins, so overlay screens
        // such as the alternative and location lists are handled before the item data and item
        // list screens.
        if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (alernativeItemListFragment != null && alernativeItemListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            mItemDataFragment.setIsAlternativeItemsOpen(false);
            showItemDataFragment(mItemDataFragment.mItemEntity, false);
        } else if (mLocationListFragment != null && mLocationListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            mItemDataFragment.setIsItemLocationsOpen(false);
            showItemDataFragment(mItemDataFragment.mItemEntity, false);
        } else if (mOrderSelectorFragment != null && mOrderSelectorFragment.isVisible()) {
            replaceFragment(mFirstFragment);
            setOnNextListener(this::onNextPressed);
            setOnNextButtonVisibility(View.VISIBLE);

        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            mItemDataFragment.setBackPressed(true);
            showOrderGatheringItemsFragment(false);
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            // After any quantity has been saved, leaving the list is refused. Otherwise the server
            // is told the gathering was abandoned, and only on success is the first fragment
            // rebuilt with the same worker and order.
            if (beginGathering) {
                Utils.showAlert(this, R.string.cannot_exit);
                return;
            }
            waitDialog.show();
            getNetworkManager().backFromGathering(String.valueOf(mSelectedOrder.getOrderC()), new IRequestResultListener() {
                @Override
                public void onSuccess(Object data) {
                    waitDialog.dismiss();
                    mFirstFragment = new OrderGatheringFirstFragment();
                    mFirstFragment.setWorker(mSelectedWorker);
                    mFirstFragment.setOrder(mSelectedOrder);

                    setToolbarTitle("ליקוט הזמנה");
                    search_view.setVisibility(View.GONE);
                    setOnNextListener(view -> OrderGatheringActivity.this.onNextPressed(view));
                    replaceFragment(mFirstFragment);
                }

                @Override
                public void onError(Throwable t, String errorMessage) {
                    waitDialog.dismiss();
                    Utils.showAlert(OrderGatheringActivity.this, R.string.server_error);
                }
            });
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (mFirstFragment != null && mFirstFragment.isVisible()) {

            // Only the first screen closes the activity. Every other screen steps back inside the
            // flow.
            finish();

        } else if (locationListNewFragment != null && locationListNewFragment.isVisible()) {
            // The location list opened from the item list hid Next, so it is shown again before
            // returning to the list.
            setOnNextButtonVisibility(View.VISIBLE);
            showOrderGatheringItemsFragment(false);

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Reloads the order's lines from the local store on every call, so quantities saved on the
     * data screen appear in the list. moveToFirst asks the list to start at its first item.
     */
    private void showOrderGatheringItemsFragment(boolean moveToFirst) {
        mOrderItems.clear();
        mOrderItems.addAll(morderItemDataSource.findByOrderCOrderbyRowNaumber(mSelectedOrder.getOrderC()));

        search_view.setVisibility(View.VISIBLE);
        mOrderItemsFragment.setItemEntities(mOrderItems);
        mOrderItemsFragment.setFirstNextItem(moveToFirst);
        setToolbarTitle("ליקוט הזמנה: " + mFirstFragment.getOrderNumber());
        setOnNextListener(this::onNextPressed);
        replaceFragment(mOrderItemsFragment);
    }

    /**
     * Has an empty body. finish() calls it just before closing.
     */
    public void clearAllSelections() {
    }

    /**
     * Transactions are not added to the back stack, so system back always goes through
     * onBackPressed. commitAllowingStateLoss lets network callbacks swap screens even after the
     * activity state was saved.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.order_gathering_main_frame, fragment)
                .commitAllowingStateLoss();
    }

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
        // Uses the application-wide network manager, so requests outlive fragment swaps within
        // this activity.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemEntity mItem) {

        // A tap in the list opens the item with first-open true, which is the same flag used when
        // moveNext advances to a new item.
        showItemDataFragment(mItem, true);

    }

    @Override
    public void onItemLocationBtnPressed(OrderGatheringItemEntity item) {

        item.getLocations();
        // Shows the locations already held on the item entity, with no network request, and hides
        // Next. Back from this screen returns to the item list.
        locationListNewFragment = new LocationListNewFragment();
        search_view.setVisibility(View.GONE);
        locationListNewFragment.setLocationEntities(item.getLocations(), item.getItemName(), item.getItemBarcode());
        setOnNextButtonVisibility(View.GONE);
        replaceFragment(locationListNewFragment);
    }

    @Override
    public void onLocationSelected(ItemLocation itemLocation) {
        // For orders of DocType 416, a tap on a full location is ignored. Otherwise the location's
        // level, line, column and balance are copied onto the data fragment's item, and the item
        // is reopened with them.
        if(mSelectedOrder.getDocType()==416 && itemLocation.isFull())
            return;
        OrderGatheringItemEntity item = mItemDataFragment.mItemEntity;
        item.setLocationHeight(itemLocation.getLevel());
        item.setLocationLine(itemLocation.getLine());
        item.setLocationColumn(itemLocation.getColumn());
        item.setBalance(itemLocation.getBalance());
        showItemDataFragment(item, false);
    }


}
