/*
 * Runs an order-gathering flow inside one activity by swapping fragments in a single frame. A
 * first screen picks worker, area and order, a selector lists orders fetched from the network, an
 * items screen lists the order's lines stored locally, an item-data screen records the quantity
 * collected per location, and a submission screen finishes the order. The toolbar's Next and
 * Cancel buttons are rebound for each screen, and onNextPressed and onBackPressed choose the step
 * from whichever fragment is visible. Local data sources hold order lines, per-location quantities
 * and a log of quantity changes, while network calls load lines, send quantities, split or merge
 * lines and print. The static fields and mSelectedOrder carry state between these steps, so lines
 * must be loaded before searching or validating.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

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
import com.obnotec.comaxphone.database.OrderGatheringItemBySurfaceAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemBySurfaceDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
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

public class OG8Activity extends BaseActivity
        implements
        OG8FirstFragment.OnOrderSelectionListInteractionListener,
        OG8OrderSelectorFragment.OnOrderItemInteractionListener, OG8ItemsFragment.OnItemSelectionListInteractionListener,
        OG8ItemDataFragment.onIOrderGatheringItemInteractionListener,
        LocationListFragment.ILocationListAdapterListener, SurfaceListDialog.ISurfaceListAdapterListener {

    /**
     * Status filter passed to every searchItemInOrder call in this class. It is static, so it is
     * shared by all instances, and onCreate resets it to STATUS_OPEN each time the activity is
     * created.
     */
    public static Integer SELECTED_STATUS = 0;
    /**
     * Static flag that onCreate sets to 1 when the cache value from getSwLikutCloseMishtah() trims
     * to "1". Nothing in this class sets it back to 0.
     */
    public static Integer SURFACE = 0;
    /**
     * The currently open surface, read through its c, code and weight fields. getOrderItemsList
     * replaces it with a fresh instance and fills it from the response's "Params". A c of 0 is
     * treated as no open surface: showItemDataFragment then asks for a surface, and updateItemData
     * leaves the line's surface untouched.
     */
    public static Surface Surface = new Surface();
    /**
     * Parsed from a cache string in onCreate. Integer.parseInt throws NumberFormatException if the
     * string is not a plain integer, which would abort onCreate.
     */
    public static Integer SwLikutIzunStockLocation = 0;
    ItemDataSource mItemDataSource;
    /**
     * Copied from the first fragment when Next is pressed there, then handed to the items fragment
     * every time the list is shown.
     */
    private int SwWithWeightStation = 0;
    private OG8FirstFragment mFirstFragment;
    private FragmentManager mFragmentManager;
    private WaitDialog waitDialog;
    private OG8OrderSelectorFragment mOrderSelectorFragment;
    private LocationListFragment mLocationListFragment;
    private OG8ItemDataFragment mItemDataFragment;
    private LocationListNewFragment locationListNewFragment;
    private OrderGatheringSubmissionFragment mOrderGatheringSubmissionFragment;
    private OG8ItemsFragment mOrderItemsFragment;
    /**
     * Scratch list reused by every searchItemInOrder callback. It is cleared and refilled on each
     * result, and callers only test whether it is empty or read element 0.
     */
    List<OrderGatheringItemBySurfaceEntity> mAvailableItems = new ArrayList<>();
    OrderGatheringItemBySurfaceDataSource morderItemDataSource;
    OrderGatheringItemLocationDataSource morderItemLocationDataSource;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;
    private EditText searchEditText;
    private SearchView search_view;
    /**
     * Order whose OrderC keys every local query and network call after loading. onOrderSelected
     * sets it, or getOrderItemsList creates it, and until one of them runs it is null, so search
     * and validation calls made before then would fail.
     */
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Lines of the loaded order, reloaded from the data source in row-number order each time the
     * items list is rebuilt.
     */
    private List<OrderGatheringItemBySurfaceEntity> mOrderItems = new ArrayList<>();

    public static Intent getIntent(Context context) {
        return new Intent(context, OG8Activity.class);
    }

    /**
     * The toolbar views must exist before any listener is attached, so initialToolBarSetup runs
     * before setOnNextListener and replaceFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);

        SELECTED_STATUS = OG8ItemsFragment.STATUS_OPEN;
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
            SURFACE = 1;
        }

        SwLikutIzunStockLocation = Integer.parseInt(Cache.getInstance().getMasofon_SwLikutIzunStockLocation());

        mFragmentManager = getSupportFragmentManager();

        mItemDataSource = ItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemBySurfaceDataSource.getInstance();
        morderItemLocationDataSource = OrderGatheringItemLocationDataSource.getInstance();
        orderGatheringLogItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();
        waitDialog = new WaitDialog(this);

        initialToolBarSetup();

        search_view = findViewById(R.id.search_view);
        search_view.setVisibility(View.GONE);
        setItemSearcher();
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the framework's internal id of the SearchView's text field by name so that its
        // input type and focus can be controlled directly.
        int searchImgId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchImgId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // toggles the keyboard between text and numeric input
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        searchEditText.requestFocus();
        // The first screen is created here and shown below. Next is routed to onNextPressed, which
        // reads the screen's data once the user confirms.
        mFirstFragment = new OG8FirstFragment();

        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);
    }

    /**
     * Submitting a query runs a local lookup in the loaded order. Clearing the text passes null to
     * the items fragment, which resets its search result. Both handlers return false, so the
     * SearchView's own default handling still runs.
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
                if (newText.trim().equals("")) {
                    mOrderItemsFragment.showSearchResult(null);
                }
                return false;
            }
        });

    }

    /**
     * Always returns true. The lookup finishes asynchronously, so the return value says nothing
     * about whether an item was found.
     */
    public boolean itemSearcher(String query) {
        findItems(query);
        return true;
    }

    /**
     * Searches the lines of mSelectedOrder with a line id of 0L and the current SELECTED_STATUS.
     * When nothing matches, it alerts and clears the query without resubmitting it, because
     * setQuery is passed false. Otherwise only the first match is handed to the items fragment, so
     * with two matches the second is ignored.
     */
    public void findItems(String query) {
        morderItemDataSource.searchItemInOrder(query, mSelectedOrder.getOrderC(), 0L, SELECTED_STATUS, new OrderGatheringItemBySurfaceAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemBySurfaceEntity> mItems) {
                mAvailableItems.clear();
                mAvailableItems.addAll(mItems.getEntities());
                waitDialog.dismiss();

                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(OG8Activity.this, R.string.item_not_exist_in_order);
                    search_view.setQuery("", false);
                } else {
                    mOrderItemsFragment.showSearchResult(mAvailableItems.get(0));
                }
            }
        });
    }

    /**
     * Binds the toolbar views. Cancel is first bound to onNextPressed, and initialToolBarSetup
     * rebinds it to onBackPressed straight after this call.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        toolbarCancel.setOnClickListener(this::onNextPressed);
    }

    /**
     * Sets the default toolbar state for the first screen: the title, a visible Next that goes to
     * onNextPressed, and a Cancel that behaves like Back.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.order_gathering);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(this::onNextPressed);
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * The selector fragment is created before the request so the success callback can fill it
     * before it is shown. Orders are requested for the worker and area currently entered on the
     * first fragment.
     */
    @Override
    public void onClickLoadOrderListInteraction() {
        mOrderSelectorFragment = new OG8OrderSelectorFragment();
        waitDialog.show();
        getNetworkManager().loadOrdersGathering(mFirstFragment.getWorkerC(), mFirstFragment.getAreaC(),
                new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
                    @Override
                    public void onSuccess(Bulk<OrderGatheringOrder> result) {
                        mOrderSelectorFragment.setSelectionList(result.getEntities());
                        waitDialog.dismiss();

                        replaceFragment(mOrderSelectorFragment);
                    }

                    @Override
                    public void onError(Throwable cause, String errorMessage) {
                        // A null message is checked first so trim() is not called on it. Only the
                        // exact text "No network connection" gets the not-connected dialog, and
                        // any other failure shows its message. Both branches close the wait
                        // dialog.
                        if (cause.getMessage() != null && cause.getMessage().trim().equals("No network connection")) {
                            MessageDialog.showDialog(OG8Activity.this, R.string.not_connected);
                        } else {
                            Utils.showAlert(OG8Activity.this, R.string.error, cause.getMessage());
                        }
                        waitDialog.dismiss();
                    }
                });

    }

    /**
     * Stores the worker so that any new first fragment, whether created after an order is picked
     * or after backing out of the items list, starts with it preset.
     */
    @Override
    public void setWorker(WorkerEntity worker) {
        mSelectedWorker = worker;
    }

    /**
     * Creates a new first fragment instead of reusing the old one, preloads it with the chosen
     * order and worker, and returns to the first screen so the user can continue with Next.
     */
    @Override
    public void onOrderSelected(OrderGatheringOrder order) {
        mFirstFragment = new OG8FirstFragment();
        mSelectedOrder = order;
        mFirstFragment.setOrder(order);
        mFirstFragment.setWorker(mSelectedWorker);

        replaceFragment(mFirstFragment);
    }

    /**
     * Loads the lines of the entered order for the worker and area, with 0L as the line filter. It
     * replaces Surface with a new instance, then calls deleteOrderLinesTranstision(true) before
     * parsing, stores only lines not already present locally, and opens a new items screen. The
     * submission fragment is reset so it is rebuilt for this order.
     */
    public void getOrderItemsList() {
        waitDialog.show();

        Surface = new Surface();
        getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "", mFirstFragment.getWorkerC()
                , false, 0L, mFirstFragment.getAreaC(),
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {

                            Bulk<OrderGatheringItemBySurfaceEntity> olist = new Bulk<>();
                            morderItemDataSource.deleteOrderLinesTranstision(true);

                            if (mSelectedOrder == null) {
                                mSelectedOrder = new OrderGatheringOrder();
                            }

                            // OrderC is zeroed first, then taken from "Params" under "MlayHzmC"
                            // with a default of 0. After that it is overwritten by each parsed
                            // line, so the last line in "Table" decides the final value.
                            mSelectedOrder.setOrderC(0L);

                            // getJSONObject and getJSONArray throw JSONException when "Params" or
                            // "Table" is missing, which the catch below turns into an alert. The
                            // optInt calls default to 0, so a response without a surface leaves
                            // Surface.c at 0.
                            JSONObject params = jsonObject.getJSONObject("Params");
                            Surface.c = params.optInt("MishtachC");
                            Surface.code = params.optInt("MishtachKod");
                            Surface.weight = params.optInt("Mishkal");
                            mSelectedOrder.setOrderC(params.optLong("MlayHzmC", 0L));

                            mSelectedOrder.setArea(mFirstFragment.getAreaC());

                            JSONArray items = jsonObject.getJSONArray("Table");

                            for (int i = 0; i < items.length(); i++) {
                                OrderGatheringItemBySurfaceEntity item = OrderGatheringItemBySurfaceEntity.fromJson(items.getJSONObject(i));
                                olist.add(item);
                            }

                            //process list
                            List<OrderGatheringItemBySurfaceEntity> listToInsert = new ArrayList<>();
                            // A line is queued only when findByOrderLineC finds no stored row, so
                            // quantities already recorded on the device are not overwritten. For
                            // example, with three incoming lines of which one is already stored,
                            // two are inserted.
                            for (OrderGatheringItemBySurfaceEntity item : olist.getEntities()) {
                                if (morderItemDataSource.findByOrderLineC(item.getOrderLineC()) == null) {
                                    listToInsert.add(item);
                                }
                                mSelectedOrder.setOrderC(item.getOrderC());
                            }
                            mSelectedOrder.setOrderNum(mFirstFragment.getOrderNumber());
                            // Stores all new lines through insertOrReplaceInTx, the data source's
                            // batch call, in one step after the loop.
                            morderItemDataSource.insertOrReplaceInTx(listToInsert);

                            //move to next fragment
                            mOrderItemsFragment = new OG8ItemsFragment();
                            // Clearing the submission fragment makes onNextPressed build a new one
                            // bound to this order, instead of reusing one bound to a previous
                            // order.
                            mOrderGatheringSubmissionFragment = null;
                            showOrderGatheringItemsFragment(true);

                            waitDialog.dismiss();

                        } catch (JSONException e) {
                            waitDialog.dismiss();
                            Utils.showAlert(OG8Activity.this, R.string.error, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable cause, String errorMessage) {
                        if (cause.getMessage() != null && cause.getMessage().trim().equals("No network connection")) {
                            MessageDialog.showDialog(OG8Activity.this, R.string.not_connected);
                        } else {
                            Utils.showAlert(OG8Activity.this, R.string.error, cause.getMessage());
                        }
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * When the cache flag from getMesofon_LikutAddMishtach() is "1" and no surface is open, the
     * surface dialog is shown instead of the item. Otherwise a line already tied to a surface
     * (code > 0) can only be opened while that same surface is current. For example, a line with
     * code 5 while Surface.code is 7 shows surface_is_closed and stays on the list.
     */
    public void showItemDataFragment(OrderGatheringItemBySurfaceEntity entity, boolean st) {
        if ((Cache.getInstance().getMesofon_LikutAddMishtach().equals("1") && Surface.c == 0)) {
            mOrderItemsFragment.showSurfaceDialog(true);
        } else {
            if (entity.getSurfaceCode() > 0) {
                if (!entity.getSurfaceCode().equals(Surface.code)) {
                    MessageDialog.showDialog(this, R.string.surface_is_closed);
                    return;
                }
            }

            // A new item-data fragment is built on every call, and st tells it whether this is the
            // first opening for the item or a return to it, for example after choosing a location.
            mItemDataFragment = new OG8ItemDataFragment();
            mItemDataFragment.setItemEntity(entity);
            mItemDataFragment.setFirstOpen(st);
            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            // Next shows the wait dialog before validating, so every exit path of checkItemData
            // and what it calls has to dismiss it. Both buttons mark the fragment as backPressed
            // before they act.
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
    }

    /**
     * Validates the item screen in a fixed order and stops at the first failure. A zero quantity
     * is only allowed when the item is marked not in inventory. The surface check comes next, then
     * the barcode check, and then contenueCheckData. Each failure clears the wait dialog before
     * returning.
     */
    public void checkItemData(OrderGatheringItemBySurfaceEntity entity) {

        if (mItemDataFragment.getCollectedQuantity() == 0) {
            if (!mItemDataFragment.isNoInInventory()) {
                Utils.showAlert(this, R.string.enter_quantity);
                waitDialog.dismiss();
                // Resets the flag that the Next listener set, since the user stays on the item
                // screen to enter a quantity.
                mItemDataFragment.setBackPressed(false);
                return;
            }
        }

        if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")) {
            // The line's own surface is used when it is positive, otherwise the current Surface.c.
            // findByOrderLineCAndSurface is given entity.getId() with the order line and surface
            // to look for another row of the same line there.
            int surface = 0;
            if (entity.getSurface() > 0) {
                surface = entity.getSurface();
            } else {
                surface = Surface.c;
            }

            List<OrderGatheringItemBySurfaceEntity> list = morderItemDataSource.findByOrderLineCAndSurface(
                    entity.getOrderLineC(), surface, entity.getId());

            // Another row of this line already exists on the surface. The dialog offers to cancel
            // the split: on confirm the server cancels it, the first found row absorbs this row's
            // ordered quantity, and this row is deleted. For example, rows with 4 and 6 become a
            // single row with 10, and the list is rebuilt.
            if (list != null && list.size() > 0) {

                YesNoDialog.showYesNoDialogStr(
                        this, "\u05d4\u05e4\u05e8\u05d9\u05d8 \u05d6\u05d4 \u05dc\u05d5\u05e7\u05d8 \u05db\u05d1\u05e8 \u05d1\u05de\u05e9\u05d8\u05d7 \u05d6\u05d4", R.string.cancel_split, R.string.cancel, (dialog, which) -> {
                            if (which) {
                                waitDialog.show();
                                getNetworkManager().cancelSplitLine(entity.getOrderLineC(), Surface.c, new IRequestResultListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        waitDialog.dismiss();
                                        OrderGatheringItemBySurfaceEntity item = list.get(0);
                                        item.setQuantityInOrder(item.getQuantityInOrder() + entity.getQuantityInOrder());

                                        morderItemDataSource.update(item);
                                        morderItemDataSource.delete(entity);

                                        mOrderItems.clear();
                                        mOrderItems.addAll(morderItemDataSource.findByOrderCOrderbyRowNaumber(mSelectedOrder.getOrderC()));

                                        mOrderItemsFragment = new OG8ItemsFragment();
                                        showOrderGatheringItemsFragment(false);
                                    }

                                    @Override
                                    public void onError(Throwable cause, String errorMessage) {
                                        waitDialog.dismiss();
                                        MessageDialog.showDialog(OG8Activity.this, R.string.server_error);
                                    }
                                });

                            } else {
                                waitDialog.dismiss();
                            }
                        }, false, false, false);

                // Returns whichever button is chosen, so quantity validation does not continue for
                // a row that is being merged.
                return;
            }
        }

        // No barcode is required when none was entered and any of these holds: barcode checking is
        // off (the getMesofon_LikutChkBarKod() value is not "1"), the getMesofon_LikutDefCmt()
        // flag is "1", or the item is marked not in inventory.
        if ((!Cache.getInstance().getMesofon_LikutChkBarKod().equals("1")
                || Cache.getInstance().getMesofon_LikutDefCmt().equals("1")
                || mItemDataFragment.isNoInInventory())
                && mItemDataFragment.getBarcodeValidation().equals("")) {
            contenueCheckData(entity);
            return;
        }

        // Reached when a barcode is required, so an empty one is rejected and the fragment is told
        // the check failed.
        if (mItemDataFragment.getBarcodeValidation().equals("")) {
            Utils.showAlert(this, R.string.wrong_barcode);
            mItemDataFragment.checkBarcodeResult(false);
            waitDialog.dismiss();
            return;
        }

        // A scanned barcode must match the line currently being edited, because the search is
        // narrowed to entity.getOrderLineC() within the loaded order.
        morderItemDataSource.searchItemInOrder(mItemDataFragment.getBarcodeValidation(), mSelectedOrder.getOrderC(),
                entity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemBySurfaceAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<OrderGatheringItemBySurfaceEntity> mItems) {
                        mAvailableItems.clear();
                        mAvailableItems.addAll(mItems.getEntities());
                        waitDialog.dismiss();

                        if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                            Utils.showAlert(OG8Activity.this, R.string.wrong_barcode);
                            mItemDataFragment.checkBarcodeResult(false);
                            waitDialog.dismiss();
                        } else {
                            contenueCheckData(entity);
                        }
                    }
                });
    }

    /**
     * If the current location already holds a collected quantity, asks whether to replace it, add
     * to it, or cancel. For example, with 3 already collected and 2 entered, the first option
     * validates 2, the second validates 5, and the third stops. When nothing has been collected
     * there yet, the entered quantity goes straight to validation.
     */
    private void contenueCheckData(OrderGatheringItemBySurfaceEntity entity) {
        OrderGatheringItemLocationEntity itemLocation = mItemDataFragment.getCurrentLocation();
        if (itemLocation.getCollectedQty() > 0) {
            ThreeOptDialog.showThreeOptDialog(
                    this,
                    "\u05e4\u05e8\u05d9\u05d8 \u05db\u05d1\u05e8 \u05e7\u05d9\u05d9\u05dd \u05d1\u05dc\u05d9\u05e7\u05d5\u05d8 \u05d1\u05db\u05de\u05d5\u05ea " + itemLocation.getCollectedQty().toString() + ", \n \u05de\u05d4 \u05dc\u05d1\u05e6\u05e2 ?",
                    R.string.change_qty,
                    R.string.add_qty,
                    R.string.cancel,
                    0.4,
                    (dialog, option) -> {
                        Double newQty = mItemDataFragment.getCollectedQuantity();
                        if (option == ThreeOptDialog.OPT2) {
                            newQty += itemLocation.getCollectedQty();
                        } else if (option == ThreeOptDialog.OPT3) {
                            waitDialog.dismiss();
                            return;
                        }
                        qtyValidation(entity, itemLocation, newQty);
                    });
            return;
        }
        qtyValidation(entity, itemLocation, mItemDataFragment.getCollectedQuantity());
    }

    /**
     * Saves the new quantity for the location, recomputes the line total from all locations stored
     * for the line on its surface, sets the surface and status, marks the line finished, and
     * updates it. It then either starts a split through the server or logs and sends the change
     * before moving to the next item.
     */
    public void updateItemData(OrderGatheringItemBySurfaceEntity entity, OrderGatheringItemLocationEntity itemLocation,
                               Double quantity, boolean isSplit) {


        // The previous total is captured before recomputing, because the split request sends both
        // the new location quantity and this old line total.
        double prevQty = entity.getCollectedQuantity();
        itemLocation.setCollectedQty(quantity);
        morderItemLocationDataSource.insertOrReplace(itemLocation);


        // The line's total is rebuilt from the stored locations rather than adjusted
        // incrementally. For example, locations holding 2 and 3 give 5. The surface used is the
        // line's own, or Surface.c when the line has none.
        Double collectedQty = 0d;
        int mSurface = 0;
        if (entity.getSurface() == 0) {
            mSurface = Surface.c;
        } else {
            mSurface = entity.getSurface();
        }
        List<OrderGatheringItemLocationEntity> liList = morderItemLocationDataSource.findByLineC(entity.getOrderLineC(),
                mSurface);

        for (OrderGatheringItemLocationEntity item : liList) {
            collectedQty += item.getCollectedQty();
        }
        entity.setCollectedQuantity(collectedQty);

        // With the getSwLikutCloseMishtah() flag set, the surface comes from the item fragment.
        // Otherwise the open surface's id and code are copied onto the line only when one is open
        // (c > 0).
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
            entity.setSurface(mItemDataFragment.getSurface());
        } else {
            if (Surface != null && Surface.c > 0 ) {
                entity.setSurface(Surface.c);
                entity.setSurfaceCode(Surface.code);
            }
        }

        // Status 1 is set only for items marked not in inventory, and otherwise the stored status
        // is kept. Every saved line is marked finished.
        if (mItemDataFragment.isNoInInventory()) {
            entity.setStatusItem(1);
        }
        entity.setFinished(true);
        morderItemDataSource.update(entity);

        // The split path returns early. Its location's transmitted quantity is updated only after
        // the server accepts, and the wait dialog is closed by addSplitLine or by the error branch
        // here.
        if (isSplit) {
            getNetworkManager().sendOrderLineItemBySurface(entity, quantity, 0.0, mItemDataFragment.isNoInInventory(), prevQty, isSplit, new IRequestResultListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    itemLocation.setTransmittedQty(itemLocation.getCollectedQty());
                    morderItemLocationDataSource.update(itemLocation);
                    addSplitLine(entity);
                }

                @Override
                public void onError(Throwable cause, String errorMessage) {
                    Utils.showAlert(OG8Activity.this, R.string.server_error);
                    waitDialog.dismiss();
                }
            });


            return;
        }

        // A log entry is made only when something is still untransmitted for this location, or
        // when the item is marked not in inventory. For example, collected 5 and transmitted 3 is
        // logged, while 5 and 5 is not.
        if (itemLocation.getCollectedQty() - itemLocation.getTransmittedQty() != 0
                || mItemDataFragment.isNoInInventory()) {

            OrderGatheringLogItemQtyEntity mlogQtyItem = new OrderGatheringLogItemQtyEntity(entity, itemLocation);

            // If the second insert also fails, the alert shows the first failure's message and the
            // method returns before the transmitted quantity is updated or anything is sent.
            try {
                orderGatheringLogItemQtyDataSource.insert(mlogQtyItem);
            } catch (Exception ex1) {
                try {
                    // retry with a new unique guid
                    mlogQtyItem.setGuid(Utils.generateUniqeNumber());
                    orderGatheringLogItemQtyDataSource.insert(mlogQtyItem);
                } catch (Exception ex) {
                    Utils.showAlert(this, R.string.error, ex1.getMessage());
                    waitDialog.dismiss();
                    return;
                }
            }

            // The location is marked as transmitted when the send is started, and sendOrderLine
            // receives the log row and its data source.
            itemLocation.setTransmittedQty(itemLocation.getCollectedQty());
            morderItemLocationDataSource.update(itemLocation);
            getNetworkManager().sendOrderLine(mlogQtyItem, orderGatheringLogItemQtyDataSource);

        }
        waitDialog.dismiss();
        moveNext(entity);
    }

    /**
     * Requests the lines again, narrowed to the split order line, and takes the first row of
     * "Table" as the new split line. That row gets the original's row number so it sorts beside
     * it, and its quantity is subtracted from the original. For example, 10 ordered with 4 split
     * off leaves 6 on the original.
     */
    private void addSplitLine(OrderGatheringItemBySurfaceEntity entity) {
        getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "", mFirstFragment.getWorkerC()
                , false, entity.getOrderLineC(), mFirstFragment.getAreaC(), new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        waitDialog.dismiss();
                        try {
                            JSONArray items = result.getJSONArray("Table");
                            OrderGatheringItemBySurfaceEntity splitedItem = OrderGatheringItemBySurfaceEntity.fromJson(items.getJSONObject(0));
                            splitedItem.setRowNumber(entity.getRowNumber());
                            morderItemDataSource.insertOrReplace(splitedItem);
                            entity.setQuantityInOrder(entity.getQuantityInOrder()-splitedItem.getQuantityInOrder());
                            morderItemDataSource.insertOrReplace(entity);

                            mOrderItems.clear();
                        mOrderItems.addAll(morderItemDataSource.findByOrderCOrderbyRowNaumber(mSelectedOrder.getOrderC()));
                            mOrderItemsFragment.setItemEntities(mOrderItems, mSelectedOrder, SwWithWeightStation);
                            // The list is refreshed in place with STATUS_ALL so both halves of the
                            // split show before moving on.
                            mOrderItemsFragment.updateAdapter(OG8ItemsFragment.STATUS_ALL);

                        moveNext(entity);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showAlert(OG8Activity.this, R.string.server_error);
                        }

                    }

                    @Override
                    public void onError(Throwable cause, String errorMessage) {
                        waitDialog.dismiss();
                        // Only the "notConnected" message gets a dialog. Other errors just close
                        // the wait dialog.
                        if (errorMessage.equals("notConnected")) {
                            MessageDialog.showDialog(OG8Activity.this, R.string.not_connected);
                        }
                    }
                });
    }

    /**
     * If the item fragment's clickOk_plus_another_location flag is set, the same item is reopened
     * (not as a first opening) so another location can be recorded. Otherwise the items fragment
     * supplies the next line, and when there is none a new items list is shown.
     */
    private void moveNext(OrderGatheringItemBySurfaceEntity entity) {
        if (mItemDataFragment.clickOk_plus_another_location) {
            showItemDataFragment(entity, false);
        } else {
            entity = mOrderItemsFragment.getNextItem(entity);
            if (entity != null) {
                showItemDataFragment(entity, true);
            } else {
                mOrderItemsFragment = new OG8ItemsFragment();
                showOrderGatheringItemsFragment(false);
            }
        }
    }

    /**
     * Adds the new quantity to the quantities stored at the line's other locations. The location
     * matching on line, column and height is skipped because newQty replaces it. The total is then
     * compared with the ordered quantity: above it needs approval, below it needs confirmation or
     * a split, and an exact match saves at once. For example, 4 elsewhere plus 3 new against 6
     * ordered gives 7, which takes the over-quantity path.
     */
    private void qtyValidation(OrderGatheringItemBySurfaceEntity entity,
                               OrderGatheringItemLocationEntity itemLocation,
                               Double newQty) {
        Double collectedQty = 0d;
        List<OrderGatheringItemLocationEntity> list = morderItemLocationDataSource.findByLineC(entity.getOrderLineC(),
                entity.getSurface());

        for (OrderGatheringItemLocationEntity loc : list) {
            if (loc.getLine().equals(itemLocation.getLine())
                    && loc.getColumn().equals(itemLocation.getColumn())
                    && loc.getHeight().equals(itemLocation.getHeight())) {
                continue;
            }
            collectedQty += loc.getCollectedQty();
        }
        double enoughInInventory = collectedQty + newQty;
        // Limits the entered quantity alone, not the line total, to 99999.
        if (newQty > 99999) {
            Utils.showAlert(this, R.string.alert, "\u05db\u05de\u05d5\u05ea \u05d2\u05d1\u05d5\u05d4\u05d4 \u05de\u05d4\u05de\u05d5\u05ea\u05e8");
            waitDialog.dismiss();
            return;
        }

        //Check sidra
        if (entity.getSwSidra().equals(1) && !mItemDataFragment.isNoInInventory()) {
            if (entity.getSidraC().equals(0)) {
                Utils.showAlert(this, R.string.alert, "\u05dc\u05d0 \u05e7\u05d9\u05d9\u05de\u05ea \u05e1\u05d3\u05e8\u05d4");
                waitDialog.dismiss();
                return;
            } else if (entity.getSwHsmSidra().equals(1)) {
                Utils.showAlert(this, R.string.alert, "\u05e1\u05d3\u05e8\u05d4 \u05d7\u05e1\u05d5\u05de\u05d4");
                waitDialog.dismiss();
                return;
            } else if (entity.getSwPagTokefSidra().equals(1)) {
                Utils.showAlert(this, R.string.alert, "\u05ea\u05d5\u05e7\u05e3 \u05d4\u05e1\u05d3\u05e8\u05d4 \u05e4\u05d2");
                waitDialog.dismiss();
                return;
            } else if (entity.getCmtSidra() < newQty) {
                Utils.showAlert(this, R.string.alert, "\u05db\u05de\u05d5\u05ea \u05d7\u05d5\u05e8\u05d2\u05ea \u05d1\u05e1\u05d3\u05e8\u05d4");
                waitDialog.dismiss();
                return;
            }
        }


        if (enoughInInventory > entity.getQuantityInOrder()) {
            // When the getSwBlockOverQty() flag is "1", the over-quantity is refused outright if
            // no manager code is configured. Otherwise a password prompt accepts it only when the
            // trimmed input equals the code in getMesofon_Likut_BlockCmt_Menael(). Without the
            // block flag, a yes/no dialog is enough.
            if (Cache.getInstance().getSwBlockOverQty().equals("1")) {
                if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
                    Utils.showAlert(this, R.string.alert, "\u05dc\u05d0 \u05e0\u05d9\u05ea\u05df \u05dc\u05d4\u05d5\u05e1\u05d9\u05e3 \u05db\u05de\u05d5\u05ea, \u05db\u05de\u05d5\u05ea \u05d2\u05d1\u05d5\u05d4\u05d4 \u05de\u05d4\u05de\u05d5\u05ea\u05e8");

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    final EditText input = new EditText(this);
                    alert.setMessage(R.string.press_password);
                    alert.setTitle(R.string.access_amount);
                    alert.setView(input);

                    alert.setPositiveButton("\u05d0\u05d9\u05e9\u05d5\u05e8", (dialog, whichButton) -> {
                        if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals(input.getText().toString().trim())) {
                            updateItemData(entity, itemLocation, newQty, false);
                        } else {
                            showError(R.string.error, R.string.wrong_password);
                        }
                    });

                    alert.setNegativeButton("\u05d1\u05d9\u05d8\u05d5\u05dc", (dialog, whichButton) -> dialog.dismiss());
                    alert.show();
                }
            } else {
                YesNoDialog.showYesNoDialog(this, R.string.qty_bigger_then_order, (dialog, which) -> {
                    if (which) {
                        updateItemData(entity, itemLocation, newQty, false);
                    }
                });
            }
            // The wait dialog closes as soon as the prompt appears, so the later save through
            // updateItemData runs without it.
            waitDialog.dismiss();
            return;
        }

        // A shortfall is only questioned for items that are in inventory. With the
        // getMesofon_LikutAddMishtach() flag set, the user can continue, split the remainder into
        // a new line (isSplit true), or cancel. Without it, a yes/no dialog decides.
        if (!mItemDataFragment.isNoInInventory()
                && enoughInInventory < entity.getQuantityInOrder()) {
            if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")) {
                ThreeOptDialog.showThreeOptDialog(
                        this,
                        "\u05db\u05de\u05d5\u05ea \u05e0\u05de\u05d5\u05db\u05d4 \u05de\u05d4\u05db\u05de\u05d5\u05ea \u05d1\u05d4\u05d6\u05de\u05e0\u05d4",
                        R.string.continue_,
                        R.string.split,
                        R.string.cancel,
                        0.4,
                        (dialog, option) -> {
                            boolean isSplit = false;
                            if (option == ThreeOptDialog.OPT2) {
                                isSplit = true;
                            } else if (option == ThreeOptDialog.OPT3) {
                                waitDialog.dismiss();
                                return;
                            }
                            updateItemData(entity, itemLocation, newQty, isSplit);
                        });
            } else {
                YesNoDialog.showYesNoDialog(this, R.string.qty_smaller_then_order, (dialog, which) -> {
                    waitDialog.dismiss();
                    if (which) {
                        updateItemData(entity, itemLocation, newQty, false);
                    }
                });
            }
            return;

        }
        // Reached when the total equals the ordered quantity, or is below it for an item marked
        // not in inventory.
        updateItemData(entity, itemLocation, newQty, false);
    }

    /**
     * Checks a barcode from the item screen against the line being edited and reports the outcome
     * to the fragment through checkBarcodeResult, with no other state changed.
     */
    @Override
    public void checkBarcode(OrderGatheringItemBySurfaceEntity entity, String barcode) {
        waitDialog.show();

        morderItemDataSource.searchItemInOrder(barcode, mSelectedOrder.getOrderC(), entity.getOrderLineC(),
                SELECTED_STATUS, new OrderGatheringItemBySurfaceAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<OrderGatheringItemBySurfaceEntity> mItems) {
                        mAvailableItems.clear();
                        mAvailableItems.addAll(mItems.getEntities());
                        waitDialog.dismiss();

                        if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                            Utils.showAlert(OG8Activity.this, R.string.wrong_barcode);
                            mItemDataFragment.checkBarcodeResult(false);
                        } else {
                            mItemDataFragment.checkBarcodeResult(true);
                        }
                    }
                });
    }

    /**
     * Lets a fragment trigger whatever the Next button is currently bound to.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Loads the item's locations for the cached warehouse's branch, passing the literal "Likut"
     * and 0L, and shows them. On failure, "notConnected" gets a dialog and any other error a short
     * toast, both posted through runOnUiThread.
     */
    @Override
    public void showItemLocationsFragment(Long itemC, final String itemName, final String itemBarcode) {
        waitDialog.show();
        getNetworkManager().getLocationsForItem(Cache.getInstance().getWarehouse().getBranchC(),
                itemC, "Likut", 0L,
                false, new IRequestResultListener<List<ItemLocation>>() {
                    @Override
                    public void onSuccess(List<ItemLocation> result) {
                        showLocationFragmrnt(result, itemName, itemBarcode);
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable cause, String errorMessage) {
                        if (errorMessage.equals("notConnected")) {
                            runOnUiThread(() -> MessageDialog.showDialog(OG8Activity.this, R.string.not_connected));
                        } else {
                            runOnUiThread(() ->
                                    Toast.makeText(OG8Activity.this, R.string.error, Toast.LENGTH_SHORT).show());
                        }

                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * When the list is empty, a toast is shown and the item screen stays. Otherwise the item
     * fragment is marked as having its locations open, which onBackPressed later clears.
     */
    private void showLocationFragmrnt(List<ItemLocation> itemLocations, final String itemName, final String itemBarcode) {
        if (itemLocations.size() > 0) {
            mItemDataFragment.setIsItemLocationsOpen(true);
            mLocationListFragment = new LocationListFragment();
            mLocationListFragment.setLocationEntities(itemLocations);
            mLocationListFragment.setItemDetails(itemName, itemBarcode);
            replaceFragment(mLocationListFragment);
        } else {
            runOnUiThread(() -> Toast.makeText(OG8Activity.this,
                    getString(R.string.no_location_for_item), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Hides the keyboard using the search field's window token, whatever view has focus. Any
     * exception is swallowed.
     */
    @Override
    public void hideKeyboard(Context context) {
        try {
            InputMethodManager mgr =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    public void clearAllSelections() {

    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * The submit task is built first. When the getMesofon_616_HefreshLikut_Status() value is set
     * and the order is not fully gathered, a one-button dialog naming that status must be
     * acknowledged, and the task then runs with isCheckStatus(true). Otherwise it runs at once.
     */
    private void submit() {
        SubmitOrderGatheringTask task = new SubmitOrderGatheringTask(OG8Activity.this,
                mSelectedOrder, orderGatheringLogItemQtyDataSource);
        if (!Cache.getInstance().getMesofon_616_HefreshLikut_Status().equals("")
                && !morderItemDataSource.isFullGathering(mSelectedOrder.getOrderC())) {

            YesNoDialog.showOneBtnDialog(this,
                    "\u05d4\u05d4\u05d6\u05de\u05e0\u05d4 \u05ea\u05d5\u05e2\u05d1\u05e8 \u05dc\u05e1\u05d8\u05d8\u05d5\u05e1 " + Cache.getInstance().getMesofon_616_HefreshLikut_Status(), (dialog, which) -> {
                        task.isCheckStatus(true);
                        task.execute();
                    });

        } else {
            task.execute();
        }
    }

    /**
     * Decides the step from the visible fragment, checked in this order: first screen, items list,
     * submission. On the first screen the data must pass checkData. The worker is cached only when
     * the getLikut_SwShiuhHzmBy() flag is "1", and then the weight-station flag is copied and the
     * lines are loaded.
     */
    public void onNextPressed(View view) {
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            if (!mFirstFragment.checkData()) {
                return;
            }
            if(Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) {
                Cache.getInstance().setOrderGathering_userC(mFirstFragment.getWorkerC());
            }
            SwWithWeightStation = mFirstFragment.SwWithWeightStation;
            getOrderItemsList();
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            // While a surface is still open under the getMesofon_LikutAddMishtach() flag, Next
            // shows the surface dialog instead of moving to submission.
            if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")
                    && Surface.c > 0) {
                mOrderItemsFragment.showSurfaceDialog(false);
                return;
            }

            search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);

            // The submission fragment is created once per loaded order and reused; its order is set
            // only when it is created.
            if (mOrderGatheringSubmissionFragment == null) {
                mOrderGatheringSubmissionFragment = new OrderGatheringSubmissionFragment();
                mOrderGatheringSubmissionFragment.setOrder(mSelectedOrder);
            }
            replaceFragment(mOrderGatheringSubmissionFragment);
        } else if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            // The submission screen must accept its data in updateData, and the user must confirm,
            // before submit runs.
            if (!mOrderGatheringSubmissionFragment.updateData()) {
                return;
            }
            YesNoDialog.showYesNoDialog(this, R.string.finish_order_gathering, (dialog, which) -> {
                if (which) {
                    submit();
                }
            });
        }
    }

    /**
     * Branches are tested in order and the first visible fragment wins. The submission screen
     * returns to the list, the location list returns to the item with its stored entity, the
     * selector returns to the first screen, and the item screen returns to the list. From the
     * list, the server is told via backFromGathering and a new first fragment is preloaded with
     * the worker and order. The first screen finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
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
            waitDialog.show();
            // The order id is sent as a string. The first screen is shown only after the server
            // answers successfully, and on error the list stays visible.
            getNetworkManager().backFromGathering(String.valueOf(mSelectedOrder.getOrderC()), new IRequestResultListener() {
                @Override
                public void onSuccess(Object result) {
                    waitDialog.dismiss();

                    mFirstFragment = new OG8FirstFragment();
                    mFirstFragment.setWorker(mSelectedWorker);
                    mFirstFragment.setOrder(mSelectedOrder);
                    setToolbarTitle("\u05dc\u05d9\u05e7\u05d5\u05d8 \u05d4\u05d6\u05de\u05e0\u05d4");

                    search_view.setVisibility(View.GONE);
                    setOnNextButtonVisibility(View.VISIBLE);
                    setOnNextListener(v -> onNextPressed(v));
                    replaceFragment(mFirstFragment);
                }

                @Override
                public void onError(Throwable cause, String errorMessage) {
                    waitDialog.dismiss();
                    Utils.showAlert(OG8Activity.this, R.string.server_error);
                }
            });

        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (mFirstFragment != null && mFirstFragment.isVisible()) {
            finish();
        } else if (locationListNewFragment != null && locationListNewFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            showOrderGatheringItemsFragment(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads the order's lines, shows the search bar, and builds the title from the order number.
     * The area text is appended when the getMesofon_LikutByEzor() flag is "1". st is passed to
     * setFirstNextItem. Callers must have created mOrderItemsFragment first.
     */
    private void showOrderGatheringItemsFragment(boolean st) {
        mOrderItems.clear();
        mOrderItems.addAll(morderItemDataSource.findByOrderCOrderbyRowNaumber(mSelectedOrder.getOrderC()));
        search_view.setVisibility(View.VISIBLE);
        mOrderItemsFragment.setItemEntities(mOrderItems, mSelectedOrder, SwWithWeightStation);
        mOrderItemsFragment.setFirstNextItem(st);
        String title = "\u05dc\u05d9\u05e7\u05d5\u05d8 \u05d4\u05d6\u05de\u05e0\u05d4: " + mFirstFragment.getOrderNumber();
        if (Cache.getInstance().getMesofon_LikutByEzor().equals("1")) {
            title += "\n\u05d0\u05d6\u05d5\u05e8 \u05dc\u05d9\u05e7\u05d5\u05d8: ";
            title += mFirstFragment.area_tv.getText().toString();
        }
        setToolbarTitle(title);
        setOnNextListener(this::onNextPressed);
        replaceFragment(mOrderItemsFragment);
    }

    public void replaceFragment(Fragment f) {
        // commitAllowingStateLoss lets network callbacks swap fragments even after the activity's
        // state was saved. The cost is that such a swap can be lost if the activity is later
        // restored.
        mFragmentManager.beginTransaction().replace(R.id.order_gathering_main_frame, f).commitAllowingStateLoss();
    }

    @Override
    public void setFocusOnSearchView() {
        search_view.requestFocus();
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        toolbarCancel.setOnClickListener(onCancelListener);
    }

    public void setOnNextListener(View.OnClickListener onNextListener) {
        toolbarNext.setOnClickListener(onNextListener);
    }

    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemBySurfaceEntity item) {
        showItemDataFragment(item, true);
    }

    /**
     * Shows the locations stored locally for the line on its surface and hides Next. Back returns
     * to the items list through the locationListNewFragment branch of onBackPressed.
     */
    @Override
    public void onItemLocationBtnPressed(OrderGatheringItemBySurfaceEntity item) {
        locationListNewFragment = new LocationListNewFragment();
        search_view.setVisibility(View.GONE);
        locationListNewFragment.setLocationEntities(morderItemLocationDataSource.findByLineC(item.getOrderLineC(),
                        item.getSurface())
                , item.getItemName(), item.getItemBarcode());
        setOnNextButtonVisibility(View.GONE);
        replaceFragment(locationListNewFragment);
    }

    /**
     * Copies the chosen location's level, line, column and balance onto the item being edited,
     * then reopens it as a return visit so the entered state is not treated as a first opening.
     */
    @Override
    public void onLocationSelected(ItemLocation mItemLocation) {
        OrderGatheringItemBySurfaceEntity entity = mItemDataFragment.mItemEntity;
        entity.setLocationHeight(mItemLocation.getLevel());
        entity.setLocationLine(mItemLocation.getLine());
        entity.setLocationColumn(mItemLocation.getColumn());
        entity.setBalance(mItemLocation.getBalance());
        showItemDataFragment(entity, false);
    }

    /**
     * Sends a print request for the given surface of the loaded order and its area. Success shows
     * a toast, and failure shows the error's message.
     */
    @Override
    public void onPrintClicked(Long surfaceC) {
        waitDialog.show();
        getNetworkManager().printMistach(mSelectedOrder.getOrderC(), surfaceC, mSelectedOrder.getArea(), new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                waitDialog.dismiss();
                Toast.makeText(OG8Activity.this, getString(R.string.surface_printed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable cause, String errorMessage) {
                waitDialog.dismiss();
                MessageDialog.showDialog(OG8Activity.this, cause.getMessage(), null);
            }
        });
    }

    /**
     * Lists the surfaces of the loaded order and area. A null or empty result shows a fixed
     * message, and otherwise the list dialog is opened through the platform fragment manager, not
     * the support one. Errors only close the wait dialog.
     */
    @Override
    public void onSurfaceBtnClicked() {
        waitDialog.show();
        getNetworkManager().getOGSurfaceList(mSelectedOrder.getOrderC(), mSelectedOrder.getArea(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                waitDialog.dismiss();
                if (data == null || data.length() == 0) {
                    MessageDialog.showDialog(OG8Activity.this, "\u05d0\u05d9\u05df \u05de\u05e9\u05d8\u05d7\u05d9\u05dd \u05dc\u05d4\u05d6\u05de\u05e0\u05d4 \u05d6\u05d5");
                } else {
                    SurfaceListDialog.newInstance(data, OG8Activity.this).show(getFragmentManager(), "");
                }

            }

            @Override
            public void onError(Throwable cause, String errorMessage) {
                waitDialog.dismiss();
            }
        });

    }

    /**
     * Lists the items placed on one surface of the loaded order. Empty results show a fixed
     * message, and server errors show server_error.
     */
    @Override
    public void showSurfaceItems(Long surfaceC) {
        waitDialog.show();
        getNetworkManager().getItemSurfaceList(mSelectedOrder.getOrderC(), surfaceC, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                waitDialog.dismiss();
                if (data == null || data.length() == 0) {
                    MessageDialog.showDialog(OG8Activity.this, "\u05d0\u05d9\u05df \u05e4\u05e8\u05d9\u05d8\u05d9\u05dd \u05d1\u05de\u05e9\u05d8\u05d7 \u05d6\u05d4");
                } else {
                    ItemsSurfaceListDialog.newInstance(data).show(getFragmentManager(), "");
                }

            }

            @Override
            public void onError(Throwable cause, String errorMessage) {
                waitDialog.dismiss();
                MessageDialog.showDialog(OG8Activity.this, R.string.server_error);
            }
        });
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

}
