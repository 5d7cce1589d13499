/*
 * Runs a multi-step order-gathering flow inside one activity by swapping fragments in a single
 * frame: pick a worker and order, load the order's lines, enter data for each line, then submit.
 * Order lines come from the network manager, are stored in local data sources, and are reloaded
 * from there to fill the item list. Each confirmed quantity is saved to the location data source
 * and sent to the server one line at a time. Each step rebinds the toolbar's next and cancel
 * buttons, and onNextPressed and onBackPressed choose their action by which fragment is visible.
 * State shared across steps includes the selected order and worker, the fragment fields, the
 * beginGathering flag and the public static SELECTED_STATUS and SURFACE values.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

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
 * Acts as the callback target for its own gathering fragments and for the location and item list
 * adapters, so every step reports back here to move the flow on.
 */
public class OG10Activity extends BaseActivity implements
        OG10FirstFragment.OnOrderSelectionListInteractionListener,
        OG10OrderSelectorFragment.OnOrderItemInteractionListener,
        OG10ItemsFragment.OnItemSelectionListInteractionListener,
        OG10ItemDataFragment.onIOrderGatheringItemInteractionListener
        , LocationListFragment.ILocationListAdapterListener
        , ItemListFragment.IItemListAdapterListener{

    //if the order has been printed to a customer, add 1 to SURFACE
    public static Integer SELECTED_STATUS = 0, SURFACE = 0, SwLikutIzunStockLocation = 0;
    /**
     * Builds an explicit Intent with no extras, so the activity always starts at the worker and
     * order entry step.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, OG10Activity.class);
    }
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;

    /**
     * Shared result buffer for local order searches. Each search callback clears and refills it,
     * and callers only check whether it is empty or read its first element.
     */
    List<OrderGatheringItemEntity> mAvailableItems = new ArrayList<>();

    /**
     * Fragments are often created again between steps. onBackPressed and onNextPressed test these
     * fields for null and visibility to tell which step is on screen.
     */
    private OG10FirstFragment mFirstFragment;
    private OG10OrderSelectorFragment mOrderSelectorFragment;
    private OG10ItemsFragment mOrderItemsFragment;
    private OG10ItemDataFragment mItemDataFragment;
    private LocationListFragment mLocationListFragment;
    private ItemListFragment alernativeItemListFragment;
    private LocationListNewFragment locationListNewFragment;
    private OrderGatheringSubmissionFragment mOrderGatheringSubmissionFragment;

    /**
     * Data source singletons, fetched in onCreate before any step can use them.
     */
    ItemDataSource mItemDataSource;
    OrderGatheringItemDataSource morderItemDataSource;
    OrderGatheringItemLocationDataSource morderItemLocationDataSource;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;
    /**
     * Set once an order line has been saved and sent to the server.
     * While set, leaving the item list with back is blocked.
     */
    private Boolean beginGathering = false;

    /**
     * Set in onCreate; replaceFragment needs it, so no fragment can be shown before that.
     */
    private FragmentManager mFragmentManager;

    /**
     * Null until an order is picked, or until getOrderItemsList creates one for a typed order
     * number. Its OrderC keys every local search, the print and back requests, and submission.
     */
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;
    /**
     * The same list instance is handed to the items fragment. showOrderGatheringItemsFragment
     * clears and refills it from the local table.
     */
    private List<OrderGatheringItemEntity> mOrderItems = new ArrayList<>();

    /**
     * Shown before each async request and dismissed in its callbacks. Any validation branch that
     * stops early has to dismiss it, or the spinner stays on screen.
     */
    private WaitDialog waitDialog;
    private EditText search_view_edit_text;
    private SearchView search_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SELECTED_STATUS is static and outlives earlier instances, so it is reset to the open
        // status on every launch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);
        OG10Activity.SELECTED_STATUS = OG10ItemsFragment.STATUS_OPEN;
        // When the close-surface setting is on, gathering starts from surface 1
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1"))
            SURFACE = 1;

        // Integer.parseInt throws NumberFormatException if the cached setting is not an integer,
        // which makes activity creation fail. When the close-surface setting is not "1", SURFACE
        // keeps its previous static value, including increments from earlier prints.
        SwLikutIzunStockLocation = Integer.parseInt(Cache.getInstance().getMasofon_SwLikutIzunStockLocation());

        mFragmentManager = getSupportFragmentManager();

        mItemDataSource = ItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemDataSource.getInstance();
        morderItemLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        orderGatheringLogItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();

        waitDialog = new WaitDialog(this);

        // Must run before any call to setOnNextListener or setToolbarTitle, because it looks up
        // the toolbar views those methods use.
        initialToolBarSetup();

        search_view = findViewById(R.id.search_view);
        search_view.setVisibility(View.GONE);
        setItemSearcher();
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Finds the SearchView's inner EditText by resource name at runtime, so its input type and
        // focus can be set directly.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        search_view_edit_text =search_view.findViewById(id);
        search_view_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap switches the keyboard between text and numeric. Any other input type is left
        // unchanged.
        search_view_edit_text.setOnClickListener(v -> {
            if (search_view_edit_text.getInputType() == InputType.TYPE_CLASS_NUMBER)
                search_view_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (search_view_edit_text.getInputType() == InputType.TYPE_CLASS_TEXT)
                search_view_edit_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                });

        search_view_edit_text.requestFocus();
        // onNextPressed and onBackPressed check this first-step fragment's visibility to detect
        // the opening screen.
        mFirstFragment = new OG10FirstFragment();

        setOnNextListener(this::onNextPressed);

        // The frame starts on the worker and order step. The search view stays hidden until the
        // item list is shown.
        replaceFragment(mFirstFragment);
    }

    /**
     * Submitting runs a local search. Returning false lets the SearchView also do its default
     * submit handling. Clearing the text clears the highlighted result in the items fragment.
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
                // mOrderItemsFragment is only non-null after an order is loaded. The search view
                // becomes visible only on the item list step.
                if (newText.trim().equals(""))
                    mOrderItemsFragment.showSearchResult(null);
                return false;
            }
        });
    }

    /**
     * Always returns true because the search finishes asynchronously; the result appears later
     * through findItems' callback.
     */
    public boolean itemSearcher(String query) {
        findItems(query);
        return true;
    }

    /**
     * Searches local lines of the current order that have status SELECTED_STATUS. It passes 0L as
     * the line argument, while the barcode checks pass the edited line's OrderLineC. The first
     * match is shown in the items fragment.
     */
    public void findItems(String query) {
        morderItemDataSource.searchItemInOrder(query, mSelectedOrder.getOrderC(),0L, SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> entities) {
                mAvailableItems.clear();
                mAvailableItems.addAll(entities.getEntities());
                waitDialog.dismiss();
                if (!mAvailableItems.isEmpty() && mAvailableItems.size()>0) {
                    mOrderItemsFragment.showSearchResult(mAvailableItems.get(0));
                } else {
                    Utils.showAlert(OG10Activity.this, R.string.item_not_exist_in_order);
                    // setQuery with submit false fires onQueryTextChange with empty text, which
                    // also clears the shown result.
                    search_view.setQuery("", false);
                }
            }
        });
    }

    /**
     * Binds cancel to onNextPressed at first. initialToolBarSetup rebinds it to onBackPressed
     * straight after this call.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar)findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);

        toolbarCancel.setOnClickListener(this::onNextPressed);
    }

    public void initialToolBarSetup(){
        setupToolbar();
        setToolbarTitle(R.string.order_gathering);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(this::onNextPressed);
        setOnCancelListener(v -> onBackPressed());
    }

    /**
     * Both overloads write to the toolbar title view, so setupToolbar must have run first.
     */
    public void setToolbarTitle(int titleResId){
        toolbarTitle.setText(titleResId);
    }

    public void setToolbarTitle(String title){
        toolbarTitle.setText(title);
    }

    /**
     * The selector fragment is created and filled before it is shown, so setSelectionList runs
     * before the fragment is attached. The worker code is taken from the first fragment's current
     * input.
     */
    @Override
    public void onClickLoadOrderListInteraction() {
        mOrderSelectorFragment = new OG10OrderSelectorFragment();
        waitDialog.show();
        getNetworkManager().loadOrdersGathering(mFirstFragment.getWorkerC(), 0L, new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
            @Override
            public void onSuccess(Bulk<OrderGatheringOrder> result) {
                mOrderSelectorFragment.setSelectionList(result.getEntities());
                waitDialog.dismiss();
                replaceFragment(mOrderSelectorFragment);
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                // Only an error message of exactly "No network connection" (after trimming) shows
                // the not-connected dialog. Anything else shows the raw message in an alert.
                if (error.getMessage() != null && error.getMessage().trim().equals("No network connection")){
                    MessageDialog.showDialog(OG10Activity.this, R.string.not_connected);
                }else{
                    Utils.showAlert(OG10Activity.this, R.string.error , error.getMessage());
                }
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void setWorker(WorkerEntity e) {
        // Kept so the first fragment can be rebuilt with the same worker after an order is picked
        // or after leaving the item list.
        mSelectedWorker = e;
    }

    @Override
    public void onOrderSelected(OrderGatheringOrder order) {
        // A new first fragment is built and prefilled with the chosen order and worker, so the
        // order is shown in its fields when it appears again.
        mFirstFragment = new OG10FirstFragment();
        mSelectedOrder = order;
        mFirstFragment.setOrder(mSelectedOrder);
        mFirstFragment.setWorker(mSelectedWorker);
        replaceFragment(mFirstFragment);
    }
    /**
     * With isFirtTime true, it downloads the whole order typed in the first fragment and replaces
     * the local tables. With false, it asks the server for the current order's next line: one row
     * opens that line's data entry, and no rows means gathering may be finished. The fourth
     * request argument is the negation of isFirtTime.
     */
    public void getOrderItemsList(boolean isFirtTime){
        waitDialog.show();
        String OrderNumber = isFirtTime ? mFirstFragment.getOrderNumber() : mSelectedOrder.getOrderNum();
        getNetworkManager().getOrdersGatheringItems(OrderNumber, "", mFirstFragment.getWorkerC(), !isFirtTime, 0L, 0L, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Bulk<OrderGatheringItemEntity> mOrderGatheringItemEntityBulkQueue = new Bulk<>();
                    // An order typed by number rather than picked from the list leaves
                    // mSelectedOrder null, so it is created here before the reply fills it.
                    if (mSelectedOrder == null) mSelectedOrder = new OrderGatheringOrder();
                    JSONObject params = result.getJSONObject("Params");
                    // Order code and number are always overwritten from the reply's Params object.
                    // A missing key gives 0 or an empty string.
                    mSelectedOrder.setOrderC(params.optLong("MlayHzmC", 0));
                    mSelectedOrder.setOrderNum(params.optString("DocNum", ""));

                    // getJSONArray throws JSONException when Table is missing. The catch below
                    // dismisses the wait dialog and shows the message.
                    JSONArray tableItems = result.getJSONArray("Table");
                    if(isFirtTime){
                        // A fresh download clears the flag, so back can leave the item list again
                        // until a line is saved.
                        beginGathering = false;
                        // The local tables hold one order at a time. If parsing fails later in
                        // this loop, the tables stay empty because the insert below is not
                        // reached.
                        morderItemDataSource.deleteAll();
                        morderItemLocationDataSource.deleteAll();

                        List<String> items_to_log = new ArrayList<>();
                        for(int i = 0; i < tableItems.length(); i++){

                            OrderGatheringItemEntity mOrderGatheringEntity =
                                    OrderGatheringItemEntity.fromJson(tableItems.getJSONObject(i));

                            // Lines with stock below the ordered quantity are listed as
                            // "barcode,name". For example, balance 3 against quantity 5 is listed,
                            // while 5 against 5 is not.
                            if (mOrderGatheringEntity.getBalance() < mOrderGatheringEntity.getQuantityInOrder())
                                items_to_log.add(mOrderGatheringEntity.getItemBarcode()+","+mOrderGatheringEntity.getItemName());
                            mOrderGatheringItemEntityBulkQueue.add(mOrderGatheringEntity);
                        }
                        if(items_to_log.size()>0) {
                            MessageWithScrollDialog dialog = new
                                    MessageWithScrollDialog(OG10Activity.this);
                            dialog.setMessage("קיימים פריטים עם כמות מלאי נמוכה מהכמות לאספקה", items_to_log);
                            dialog.show();
                        }
                        // All parsed lines are written in one transaction after the loop.
                        morderItemDataSource.insertOrReplaceInTx(mOrderGatheringItemEntityBulkQueue. getEntities());
                        // A new items fragment is created, and the submission fragment is dropped,
                        // so onNextPressed builds a fresh one bound to this order.
                        mOrderItemsFragment = new OG10ItemsFragment();
                        mOrderGatheringSubmissionFragment = null;

                        showOrderGatheringItemsFragment(true);
                    }else{
                        // Only the first returned row is used; any further rows are ignored.
                        if (tableItems.length() > 0) {
                            OrderGatheringItemEntity mOrderGatheringEntity =
                                    OrderGatheringItemEntity.fromJson(tableItems.getJSONObject(0));
                            morderItemDataSource.insertOrReplace(mOrderGatheringEntity);
                            // The line's own order code replaces the value just taken from Params.
                            mSelectedOrder.setOrderC(mOrderGatheringEntity.getOrderC());
                            showItemDataFragment(mOrderGatheringEntity, true);
                        } else {
                            // With no line left, the finish prompt appears only when the item list
                            // is on screen. From any other step, the flow returns to the list.
                            if(mOrderItemsFragment != null && mOrderItemsFragment.isVisible()){
                                YesNoDialog.showYesNoDialog(OG10Activity.this,
                                        R.string.finish_order_gathering,
                                        (dialog1, isAccepted) -> {
                                            if(isAccepted)
                                                submit();
                                        });
                            }else
                                showOrderGatheringItemsFragment(false);
                        }
                    }
        
                    waitDialog.dismiss();
                } catch (JSONException e) {
                    waitDialog.dismiss();
                    Utils.showAlert(OG10Activity.this, R.string.error, e.getMessage());
                }

            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                if (error.getMessage() != null && error.getMessage().trim().equals("No network connection")){
                    MessageDialog.showDialog(OG10Activity.this, R.string.not_connected);
                }else{
                    Utils.showAlert(OG10Activity.this, R.string.error , error.getMessage());
                }

                waitDialog.dismiss();
            }
        });
    }

    /**
     * A new data fragment is built on every call. Next is bound to checkItemData with this entity
     * captured, and cancel marks the fragment and goes back. Every return path in the checks that
     * follow must dismiss the wait dialog shown here.
     */
    public void showItemDataFragment(OrderGatheringItemEntity entity, boolean isFirstOpen){
        mItemDataFragment = new OG10ItemDataFragment();
        mItemDataFragment.setItemEntity(entity);
        mItemDataFragment.setFirstOpen(isFirstOpen);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> {
            mItemDataFragment.setBackPressed(true);
            waitDialog.show();
            checkItemData(entity);

        });
        setOnCancelListener(v -> {
            mItemDataFragment.setBackPressed(true);
            onBackPressed();
        });
        replaceFragment(mItemDataFragment);
    }

    /**
     * Items flagged as not in inventory skip every check. For other items, a zero quantity is
     * rejected, the location is checked when LikutChkMikum is "1", and then the barcode rule
     * applies. Only after these checks does contenueCheckData run.
     */
    public void checkItemData(OrderGatheringItemEntity entity) {
        if(!mItemDataFragment.isNoInInventory()){
            if(mItemDataFragment.getCollectedQuantity() == 0){
                Utils.showAlert(this, R.string.enter_quantity);
                waitDialog.dismiss();
                mItemDataFragment.setBackPressed(false);
                return;
            }
            // getMesofon_LikutChkMikum must not return null, because equals is called on its
            // result.
            if (Cache.getInstance().getMesofon_LikutChkMikum().equals("1") &&
                    !mItemDataFragment.validateLocation()){
                Utils.showAlert(this, R.string.wrong_location);
                waitDialog.dismiss();
                return;
            }

            //Verify the entered barcode against the order line when barcode checking is on
            //or a barcode was entered
            if (Cache.getInstance().getMesofon_LikutChkBarKod().equals("1")
                    && !Cache.getInstance().getMesofon_LikutDefCmt().equals("1")
                    || !mItemDataFragment.getBarcodeValidation().equals(""))
            {
                // The block below runs when (ChkBarKod is "1" and DefCmt is not "1") or a barcode
                // was typed. For example, ChkBarKod "1", DefCmt "0" and an empty barcode stops
                // here with a wrong-barcode alert.
                if(mItemDataFragment.getBarcodeValidation().equals("")){
                    Utils.showAlert(this, R.string.wrong_barcode);
                    mItemDataFragment.checkBarcodeResult(false);
                    waitDialog.dismiss();
                    return;
                }

                // The barcode must match within this very order line. Any match passes, and an
                // empty result is reported as a wrong barcode.
                morderItemDataSource.searchItemInOrder(mItemDataFragment.getBarcodeValidation(), mSelectedOrder.getOrderC(),entity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<OrderGatheringItemEntity> entities) {
                        mAvailableItems.clear();
                        mAvailableItems.addAll(entities.getEntities());
                        waitDialog.dismiss();
                        if (!mAvailableItems.isEmpty() && mAvailableItems.size()>0) {
                            contenueCheckData(entity);
                        } else {
                            Utils.showAlert(OG10Activity.this, R.string.wrong_barcode);
                            mItemDataFragment.checkBarcodeResult(false);
                            waitDialog.dismiss();
                        }
                    }
                });
            }
            else
                contenueCheckData(entity);
        }
        else
            contenueCheckData(entity);
    }

    /**
     * If the current location already holds a quantity and no alternative item was picked, the
     * user chooses how to combine them. For example, with 4 collected and 3 entered, change gives
     * 3, add gives 7, and cancel stops. When an alternative item is set, the entered amount is
     * always added, so 4 and 3 give 7.
     */
    private void contenueCheckData(OrderGatheringItemEntity entity){
        OrderGatheringItemLocationEntity curItemLocationEntity = mItemDataFragment.getCurrentLocation();
        if (curItemLocationEntity.getCollectedQty() > 0
                && mItemDataFragment.alternativeItemC.equals("")) {

            ThreeOptDialog.showThreeOptDialog(OG10Activity.this
                    , "פריט כבר קיים בליקוט בכמות " + curItemLocationEntity.getCollectedQty().toString() + ", \n מה לבצע ?",
                    R.string.change_qty, R.string.add_qty, R.string.cancel, .4, ((dialog,opt) -> {
                        // OPT1 falls through with the entered quantity unchanged, which replaces
                        // the stored one.
                        Double qty = mItemDataFragment.getCollectedQuantity();
                        if(opt == ThreeOptDialog.OPT2)
                            qty+=curItemLocationEntity.getCollectedQty();
                        else if(opt == ThreeOptDialog.OPT3){
                            waitDialog.dismiss();
                            return;
                        }
                        qtyValidation(entity, curItemLocationEntity, qty);
                    }));

        } else {
            double qty = mItemDataFragment.getCollectedQuantity();
            if (!mItemDataFragment.alternativeItemC.equals("")) {
                qty += curItemLocationEntity.getCollectedQty();
            }

            qtyValidation(entity, curItemLocationEntity, qty);
        }
    }
    /**
     * Saves the location's quantity locally, recomputes the line total from every stored location
     * of the line, and marks the line finished before sending it. The success callback repeats
     * these writes and also records the transmitted quantity. If the send fails, the local
     * location row keeps the new quantity but its transmitted quantity is not updated.
     */
    public void updateItemData(OrderGatheringItemEntity entity, OrderGatheringItemLocationEntity itemLocationEntity, Double qty){
        entity.resetLocations();
        itemLocationEntity.setCollectedQty(qty);
        morderItemLocationDataSource.insertOrReplace(itemLocationEntity);

        double totalCollectedQuantity = 0;
        // Sums all stored locations of this line. For example, locations holding 2 and 5 give a
        // line total of 7.
        List<OrderGatheringItemLocationEntity> locations = morderItemLocationDataSource.findByLineC(entity.getOrderLineC(),0);
        for (OrderGatheringItemLocationEntity e : locations)
            totalCollectedQuantity += e.getCollectedQty();

        entity.setCollectedQuantity(totalCollectedQuantity);
        entity.setSurface(mItemDataFragment.getSurface());
        if(mItemDataFragment.isNoInInventory()){
            entity.setStatusItem(1);
        }
        entity.setFinished(true);

        // Set before the server replies, so even a failed send blocks leaving the item list with
        // back.
        beginGathering = true;
        getNetworkManager().sendOrderLineOnLine(entity, qty, itemLocationEntity,morderItemLocationDataSource, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                morderItemDataSource.update(entity);
                entity.resetLocations();
                itemLocationEntity.setCollectedQty(qty);
                // The transmitted quantity is set equal to the collected one only after the server
                // accepted the line.
                itemLocationEntity.setTransmittedQty(itemLocationEntity.getCollectedQty());
                morderItemLocationDataSource.insertOrReplace(itemLocationEntity);

                double totalCollectedQuantity = 0;
                List<OrderGatheringItemLocationEntity> locations = morderItemLocationDataSource.findByLineC(entity.getOrderLineC(),0);
                for (OrderGatheringItemLocationEntity e : locations)
                    totalCollectedQuantity += e.getCollectedQty();

                entity.setCollectedQuantity(totalCollectedQuantity);
                entity.setSurface(mItemDataFragment.getSurface());
                if(mItemDataFragment.isNoInInventory()){
                    entity.setStatusItem(1);
                }
                entity.setFinished(true);

                beginGathering = true;
                morderItemDataSource.update(entity);
                waitDialog.dismiss();

                // When the user asked to gather from another location, the same data fragment is
                // shown again. Otherwise the next line is requested.
                if(mItemDataFragment.clickOk_plus_another_location)
                    replaceFragment(mItemDataFragment);
                else
                    getOrderItemsList(false);
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                waitDialog.dismiss();
                // This compares the message exactly, without the trim used in the loading
                // callbacks.
                if("No network connection".equals(error.getMessage())){
                    Utils.showAlert(OG10Activity.this 
                            ,R.string.error, "אין תקשורת, הליקוט לא עלה לשרת");
                    return;
                }
                Utils.showAlert(OG10Activity.this
                        , R.string.error, errorMessage);
            }
        });
    }

    /**
     * Adds the new quantity to what other locations of the line already hold, then applies limits
     * and asks for confirmation before updateItemData saves it. A location counts as "other"
     * unless its line, column and height all match the edited one.
     */
    private void qtyValidation(OrderGatheringItemEntity entity,
                               OrderGatheringItemLocationEntity itemLocationEntity,
                               Double qty) {
        // Making sure that only valid quantities are sent
        entity.resetLocations();
        // For example, locations A=2 and B=3 with B being edited and 4 entered give gatheredQty 2
        // and allGatheredQty 6.
        Double gatheredQty = 0.0;
        for(OrderGatheringItemLocationEntity loc_en : entity.getLocations()){
            if(!(loc_en.getLine().equals(itemLocationEntity.getLine()) &&
                    loc_en.getColumn().equals(itemLocationEntity.getColumn()) &&
                    loc_en.getHeight().equals(itemLocationEntity.getHeight())))
                gatheredQty+=loc_en.getCollectedQty();
        }
        Double allGatheredQty = gatheredQty + qty;
        // The upper limit is checked against this location's quantity alone, not against the line
        // total.
        if(qty > 99999){
            Utils.showAlert(this, R.string.alert , "כמות גבוהה מהמותר");
            waitDialog.dismiss();
            return;
        }

        // Series checks apply only to items with SwSidra 1 that are not marked as missing from
        // inventory. The checks run in order: no series, blocked, expired, then not enough
        // quantity in the series.
        if(entity.getSwSidra().equals(1) && !mItemDataFragment.isNoInInventory()){
            if(entity.getSidraC().equals(0)){
                Utils.showAlert(this, R.string.alert , "לא קיימת סדרה");
                waitDialog.dismiss();
                return;
            }
            if(entity.getSwHsmSidra().equals(1)){
                Utils.showAlert(this, R.string.alert , "סדרה חסומה");
                waitDialog.dismiss();
                return;
            }
            if(entity.getSwPagTokefSidra().equals(1)){
                Utils.showAlert(this, R.string.alert , "תוקף הסדרה פג");
                waitDialog.dismiss();
                return;
            }
            // Compared with this location's quantity only. For example, CmtSidra 5 and qty 6 are
            // rejected.
            if(entity.getCmtSidra() < qty){
                Utils.showAlert(this, R.string.alert , "כמות חורגת בסדרה");
                waitDialog.dismiss();
                return;
            }
        }


        // Exceeding the ordered quantity is either blocked outright, unlocked by a manager
        // password, or allowed after a yes/no confirmation, depending on two settings.
        if (allGatheredQty > entity.getQuantityInOrder()) {
            if (Cache.getInstance().getSwBlockOverQty().equals("1")) {
                // An empty manager password setting means the excess cannot be unlocked at all.
                if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
                    waitDialog.dismiss();
                    Utils.showAlert(this, R.string.alert ,
                            "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    EditText etxtInput = new EditText(this);
                    dialog.setMessage(R.string.press_password);
                    dialog.setTitle(R.string.access_amount);

                    dialog.setView(etxtInput);

                    dialog.setPositiveButton("אישור", (dialog2, which) -> {
                        // The typed input is trimmed before it is compared with the cached
                        // password. Only an exact match saves.
                        if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals(etxtInput
                        .getText().toString().trim())) {
                            updateItemData(entity, itemLocationEntity, qty);
                        } else {
                            waitDialog.dismiss();
                            showError(R.string.error, R.string.wrong_password);
                        }
                    });

                    dialog.setNegativeButton("ביטול", (dialog2, which) -> {
                        dialog2.dismiss();
                        waitDialog.dismiss();
                    });
                    // Dismissing the dialog without pressing a button also clears the wait dialog.
                    dialog.setOnCancelListener(dialog2 -> waitDialog.dismiss());

                    dialog.show();
                }
            } else
            {
                // When blocking is off, the user only has to confirm the excess quantity.
                YesNoDialog.showYesNoDialog(OG10Activity.this, R.string.qty_bigger_then_order,
                        (dialog, is_yes) -> {
                            if (is_yes) {
                                updateItemData(entity, itemLocationEntity, qty);
                            } else
                                waitDialog.dismiss();
                        });
            }
        }
        else if (!mItemDataFragment.isNoInInventory() && allGatheredQty < entity.getQuantityInOrder()) {
            // A total below the ordered quantity also needs confirmation, unless the item is
            // flagged as missing from inventory. An exact total is saved without asking.
            YesNoDialog.showYesNoDialog(OG10Activity.this, R.string.qty_smaller_then_order,
                    (dialog, is_yes) -> {
                        if (is_yes) {
                            updateItemData(entity, itemLocationEntity, qty);
                        } else
                            waitDialog.dismiss();
                    });
        }
        else
            updateItemData(entity, itemLocationEntity, qty);
    }

    /**
     * Manual barcode check requested by the data fragment, limited to the edited line. The outcome
     * is passed back through checkBarcodeResult.
     */
    @Override
    public void checkBarcode(OrderGatheringItemEntity entity, String barcode) {
        waitDialog.show();
        morderItemDataSource.searchItemInOrder(barcode, mSelectedOrder.getOrderC(), entity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> entities) {
                mAvailableItems.clear();
                mAvailableItems.addAll(entities.getEntities());
                waitDialog.dismiss();

                if (!mAvailableItems.isEmpty() && mAvailableItems.size()>0) {
                    mItemDataFragment.checkBarcodeResult(true);
                } else {
                    Utils.showAlert(OG10Activity.this, R.string.wrong_barcode);
                    mItemDataFragment.checkBarcodeResult(false);
                }
            }
        });
    }

    /**
     * performClick runs the next listener even while the button is hidden. So after an alternative
     * item is picked, this runs checkItemData for the line bound in showItemDataFragment.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Loads this branch's stock locations for the item and shows them in a list. Callbacks post
     * their dialogs and toasts with runOnUiThread.
     */
    @Override
    public void showItemLocationsFragment(Long itemCode, String itemName, String itemBarcode) {
        waitDialog.show();
        getNetworkManager().getLocationsForItem(Cache.getInstance().getWarehouse().getBranchC()
                ,itemCode, "Likut", 0l,
                true, new IRequestResultListener<List<ItemLocation>>() {
            @Override
            public void onSuccess(List<ItemLocation> locations) {
                showLocationFragmrnt(locations, itemName, itemBarcode);
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                // This check uses the errorMessage argument, not the exception's message, so
                // errorMessage must not be null.
                if (errorMessage.equals("notConnected")) {
                    runOnUiThread(() -> MessageDialog.showDialog(OG10Activity.this, R.string.not_connected));
                } else {
                    runOnUiThread(() -> Toast.makeText(OG10Activity.this
                            , R.string.error, Toast.LENGTH_SHORT).show());
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * An empty result shows an alert instead of an empty list.
     */
    @Override
    public void onAlternativeItemClicked(OrderGatheringItemEntity entity) {
            waitDialog.show();
            getNetworkManager().getAlternativeItems(entity, new IRequestResultListener<List<ItemEntity>>() {
                @Override
                public void onSuccess(List<ItemEntity> result) {
                    waitDialog.dismiss();
                    if(result.size()==0)
                        Utils.showAlert(OG10Activity.this, R.string.no_alternative_item);
                    else
                        showAlternativeItemFragment(entity,result);
                }

                @Override
                public void onError(Throwable error, String errorMessage) {
                    if (errorMessage.equals("notConnected")) {
                        Toast.makeText(OG10Activity.this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OG10Activity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                    waitDialog.dismiss();
                }
            });
    }

    /**
     * SURFACE is incremented only after the server confirms the print. With end_order true, the
     * submission fragment follows; onNextPressed makes sure it is non-null before passing true.
     */
    @Override
    public void printCustomerDetails(boolean end_order) {
        waitDialog.show();
        getNetworkManager().printCustomerDetails(mSelectedOrder.getOrderC() ,new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                waitDialog.dismiss();
                SURFACE++;
                if(end_order)
                    replaceFragment(mOrderGatheringSubmissionFragment);
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                waitDialog.dismiss();
                MessageDialog.showDialog(OG10Activity.this, R.string.server_error);
            }
        });
    }

    private void showAlternativeItemFragment(
            OrderGatheringItemEntity entity, List<ItemEntity> entities){
        // The header names the original line's item code and name. Next stays hidden until back
        // restores it.
        alernativeItemListFragment = new ItemListFragment();
        alernativeItemListFragment.setItemEntities(entities);
        alernativeItemListFragment.setHeader("פריט מקביל לפריט "+entity.getItemCode()+" - "+entity.getItemName());
        replaceFragment(alernativeItemListFragment);
        // Tells the data fragment that the alternative list is open. onBackPressed clears this
        // flag before rebuilding the data fragment.
        mItemDataFragment.setIsAlternativeItemsOpen(true);
        setOnNextButtonVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(ItemEntity entity) {
        // Stores the chosen alternative code on the data fragment, then runs the bound next
        // action, so picking an item also submits the line.
        mItemDataFragment.setAlternativeItemC(entity.getC());
        performClick();
    }

    /**
     * Opens the list only when at least one location came back. Otherwise it shows a short toast
     * and stays on the current step.
     */
    private void showLocationFragmrnt(List<ItemLocation> locations, String itemName, String itemBarcode) {
        if (locations.size()>0) {
            mItemDataFragment.setIsItemLocationsOpen(true);
            mLocationListFragment = new LocationListFragment();
            mLocationListFragment.setLocationEntities(locations);
            mLocationListFragment.setItemDetails(itemName, itemBarcode);
            replaceFragment(mLocationListFragment);
        } else {
            runOnUiThread(() -> Toast.makeText(OG10Activity.this, getString(R.string.no_location_for_item), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Always uses the search field's window token, whatever context is passed. Any exception is
     * ignored.
     */
    @Override
    public void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_view_edit_text.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    // *** Sends the order at the end of the gathering ***
    private void submit(){
        // The task is built before the dialog so both branches run the same instance. In the
        // status branch, it runs only from the dialog's button callback, with the status check
        // turned on.
        SubmitOrderGatheringTask orderSubmissionTask = new SubmitOrderGatheringTask(OG10Activity.this
                , mSelectedOrder, orderGatheringLogItemQtyDataSource);
        // If a status is configured and not all items were gathered, show the status change once and then send the order
        if(!Cache.getInstance().getMesofon_616_HefreshLikut_Status().equals("") &&
                !morderItemDataSource.isFullGathering(mSelectedOrder.getOrderC())){
            YesNoDialog.showOneBtnDialog(this, "ההזמנה תועבר לסטטוס "+Cache.getInstance().getMesofon_616_HefreshLikut_Status(),
                    (dialog, is_yes) -> {
                        orderSubmissionTask.isCheckStatus(true);
                        orderSubmissionTask.execute();
                    });
        }
        //Otherwise, simply send the order
        else {
            orderSubmissionTask.execute();
        }
    }
    /**
     * Acts according to the visible step. On the first step it validates the input, optionally
     * caches the worker, and loads the order. On the item list it moves to submission, optionally
     * printing first. On the submission step it saves the form and asks before submitting.
     */
    public void onNextPressed(View v){
            if(mFirstFragment != null && mFirstFragment.isVisible()){
                if(!mFirstFragment.checkData()) return;
                // With SwShiuhHzmBy "1", the chosen worker's code is stored in the cache for later
                // use.
                if(Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))
                    Cache.getInstance().setOrderGathering_userC(mFirstFragment.getWorkerC());
                getOrderItemsList(true);
            }else if(mOrderItemsFragment != null && mOrderItemsFragment.isVisible()){
                search_view.setVisibility(View.GONE);
                // Created once per loaded order and reused on later visits to the submission
                // screen.
                if (mOrderGatheringSubmissionFragment == null) {
                    mOrderGatheringSubmissionFragment = new OrderGatheringSubmissionFragment();
                    mOrderGatheringSubmissionFragment.setOrder(mSelectedOrder);
                }
                // With Print_End "1", the user is asked whether to close the surface. Yes prints
                // first and then shows submission, while no goes straight to submission.
                if(Cache.getInstance().getMasofon_Print_End().equals("1")){
                    YesNoDialog.showYesNoDialog(this, R.string.close_surface,
                            ((dialog1, isAccepted) -> {
                                if(isAccepted){
                                    printCustomerDetails(true);
                                }
                                else
                                    replaceFragment(mOrderGatheringSubmissionFragment);

                            }));
                }
                else
                    replaceFragment(mOrderGatheringSubmissionFragment);
            }
            else if(mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()){
                // updateData returning false keeps the user on the submission screen without a
                // prompt.
                if(!mOrderGatheringSubmissionFragment.updateData())return;
                YesNoDialog.showYesNoDialog(this, R.string.finish_order_gathering,
                        (dialog, isAccepted) -> {
                            if(isAccepted)
                                submit();
                        });
            }
    }
    @Override
    public void onBackPressed(){
        // Overlay screens are checked before the data fragment because they replace it. Each
        // overlay leads back to a rebuilt data fragment for the same entity, with isFirstOpen
        // false.
        if(mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()){
            showOrderGatheringItemsFragment(false);
        }else if(alernativeItemListFragment != null && alernativeItemListFragment.isVisible()){
            setOnNextButtonVisibility(View.VISIBLE);
            mItemDataFragment.setIsAlternativeItemsOpen(false);
            showItemDataFragment(mItemDataFragment.mItemEntity, false);
        }else if(mLocationListFragment != null && mLocationListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            mItemDataFragment.setIsItemLocationsOpen(false);
            showItemDataFragment(mItemDataFragment.mItemEntity, false);
        }else if(mOrderSelectorFragment != null && mOrderSelectorFragment.isVisible()){
            replaceFragment(mFirstFragment);
            setOnNextListener(this::onNextPressed);
            setOnNextButtonVisibility(View.VISIBLE);
        }else if(mItemDataFragment != null && mItemDataFragment.isVisible()){
            mItemDataFragment.setBackPressed(true);
            showOrderGatheringItemsFragment(false);
        }else if(mOrderItemsFragment != null && mOrderItemsFragment.isVisible()){
            // After any line has been saved, the item list cannot be left with back.
            if(beginGathering) {
                Utils.showAlert(this, R.string.cannot_exit);
                return;
            }
            waitDialog.show();
            // The order is released on the server first. Only after success is the first step
            // rebuilt, prefilled with the same worker and order.
            getNetworkManager().backFromGathering(String.valueOf(mSelectedOrder.getOrderC()), new IRequestResultListener() {
                @Override
                public void onSuccess(Object result) {
                    waitDialog.dismiss();
                    mFirstFragment = new OG10FirstFragment();
                    mFirstFragment.setWorker(mSelectedWorker);
                    mFirstFragment.setOrder(mSelectedOrder);
                    setToolbarTitle("ליקוט הזמנה");
                    search_view.setVisibility(View.GONE);

                    setOnNextListener(v -> OG10Activity.this.onNextPressed(v));

                    replaceFragment(mFirstFragment);
                }

                @Override
                public void onError(Throwable error, String errorMessage) {
                    waitDialog.dismiss();
                    Utils.showAlert(OG10Activity.this,R.string.server_error);
                }
            });
        }else if(mItemDataFragment != null && mItemDataFragment.isVisible()){
            showOrderGatheringItemsFragment(false);
        }else if(mFirstFragment != null && mFirstFragment.isVisible()){
            // Back on the first step closes the activity, which runs finish below.
            finish();
        } else if(locationListNewFragment != null && locationListNewFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            showOrderGatheringItemsFragment(false);
        }else super.onBackPressed();

    }

    /**
     * Reloads the lines from the local table in row-number order each time, so lines saved by
     * updateItemData show their new state. Requires mOrderItemsFragment and mSelectedOrder to be
     * set.
     */
    private void showOrderGatheringItemsFragment(boolean isFirstNextItemToEnterSurface){
        mOrderItems.clear();
        mOrderItems.addAll(morderItemDataSource.findByOrderCOrderbyRowNaumber(mSelectedOrder.getOrderC()));

        search_view.setVisibility(View.VISIBLE);
        mOrderItemsFragment.setItemEntities(mOrderItems);
        mOrderItemsFragment.setFirstNextItem(isFirstNextItemToEnterSurface);
        setToolbarTitle("ליקוט הזמנה"+": "+mSelectedOrder.getOrderNum());

        setOnNextListener(this::onNextPressed);

        replaceFragment(mOrderItemsFragment);
    }

    public void replaceFragment(Fragment fragment){
        // commitAllowingStateLoss lets network callbacks swap fragments even after the activity's
        // state has been saved, without throwing IllegalStateException. The swap may be lost if
        // that state is restored.
        mFragmentManager.beginTransaction().replace(R.id.order_gathering_main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void setFocusOnSearchView() {
        search_view.requestFocus();
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener){
        toolbarCancel.setOnClickListener(onCancelListener);
    }

    public void setOnNextListener(View.OnClickListener onNextListener){
        toolbarNext.setOnClickListener(onNextListener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility){
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility){
        toolbarCancel.setVisibility(visibility);
    }

    @Override
    protected INetworkManager getNetworkManager(){
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void finish() {
        // clearAllSelections runs before the activity closes.
        clearAllSelections();
        super.finish();
    }

    public void clearAllSelections(){
    }

    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemEntity entity) {
        showItemDataFragment(entity,true);
    }

    @Override
    public void onItemLocationBtnPressed(OrderGatheringItemEntity itemEntity) {
        itemEntity.getLocations();
        locationListNewFragment = new LocationListNewFragment();
        search_view.setVisibility(View.GONE);
        locationListNewFragment.setLocationEntities(itemEntity.getLocations(), itemEntity.getItemName(), itemEntity.getItemBarcode());
        setOnNextButtonVisibility(View.GONE);
        replaceFragment(locationListNewFragment);
    }

    @Override
    public void onLocationSelected(ItemLocation location) {
        OrderGatheringItemEntity entity = mItemDataFragment.mItemEntity;
        entity.setLocationHeight(location.getLevel());
        entity.setLocationLine(location.getLine());
        entity.setLocationColumn(location.getColumn());
        entity.setBalance(location.getBalance());

        showItemDataFragment(entity, false);
    }
}
