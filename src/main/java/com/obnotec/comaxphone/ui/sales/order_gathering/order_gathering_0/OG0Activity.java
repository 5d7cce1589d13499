/*
 * Runs an order-gathering flow as a series of fragments swapped in one frame: a worker and order
 * entry screen, an order picker loaded from the server, the order's line list, a per-line quantity
 * screen, and a submission screen. The toolbar's next and cancel buttons are rebound on each
 * screen change, and onNextPressed and onBackPressed decide what to do by checking which fragment
 * is visible. Order lines come from the server and are stored in the local data source. Each
 * accepted quantity change is written as a log entity, sent to the server, and then saved on the
 * local line. When the cached SwScan_Mishtach flag is "1", static surface fields gate gathering: a
 * surface type must be chosen before entering quantities, and the surface must be closed before
 * leaving the list. Closing a surface first uploads any pending logs.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.OrderGatheringItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.dialog.MessageWithScrollDialog;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringSubmissionFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.SubmitOrderGatheringTask;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the four OG0 fragments, so each fragment reports user
 * actions back here, where the screen changes and server calls are made.
 */
public class OG0Activity extends BaseActivity implements OG0FirstFragment.OnOrderSelectionListInteractionListener,
        OG0OrderSelectorFragment.OnOrderItemInteractionListener,
        OG0ItemsFragment.OnItemSelectionListInteractionListener,
        OG0ItemDataFragment.onIOrderGatheringItemInteractionListener {

    /**
     * Shared toolbar buttons whose click listeners are replaced each time a different fragment is
     * shown.
     */
    protected View toolbarCancel, toolbarNext;
    protected TextView toolbarTitle;
    /**
     * Used only by replaceFragment; every screen goes into the same container.
     */
    private FragmentManager mFragmentManager;
    /**
     * Recreated on order selection and after backing out of a gathered order; onNextPressed and
     * showOrderGatheringItemsFragment read the worker and order number from whichever instance is
     * current.
     */
    private OG0FirstFragment mFirstFragment = null;
    private OG0OrderSelectorFragment mOrderSelectorFragment;
    private SearchView search_view;
    private EditText searchEditText;
    /**
     * Replaced with a new instance whenever lines are reloaded (getOrderItemsList,
     * updateItemData); search results and surface dialogs call into the current instance.
     */
    private OG0ItemsFragment mOrderItemsFragment;
    /**
     * Null until the line list is first left with next, and reset to null when a new order's lines
     * load, so each order gets a fresh submission screen.
     */
    private OrderGatheringSubmissionFragment mOrderGatheringSubmissionFragment;

    ItemDataSource mItemDataSource;
    OrderGatheringItemDataSource morderItemDataSource;
    OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource;

    /**
     * Scratch list shared by the three in-order searches; each search clears and refills it, so it
     * holds only the latest result.
     */
    List<OrderGatheringItemEntity> mAvailableItems = new ArrayList<>();

    private OG0ItemDataFragment mItemDataFragment;
    private WaitDialog waitDialog;

    /**
     * Becomes true once any line quantity is saved, and blocks backing out of the line list;
     * cleared when lines are reloaded from the server.
     */
    private Boolean beginGathering = false;

    /**
     * Static, so the value is shared by every instance and survives after this activity finishes.
     */
    public static Integer SELECTED_STATUS = 0;
    //for SwScan_Mishtach = 1
    public static Integer SURFACE = 0;
    /**
     * 0 means no surface is open; otherwise it holds the "C" value of the surface type picked in
     * openSurface. showItemDataFragment and onNextPressed test it.
     */
    public static Integer SURFACE_TYPE = 0;
    /**
     * Parallel lists: entry i of surfaceTypeStrList is the "Nm" of object i in surfaceTypeList.
     * openSurface relies on this to map a clicked index back to its JSON object.
     */
    static JSONArray surfaceTypeList = new JSONArray();
    static List<String> surfaceTypeStrList = new ArrayList<>();

    /**
     * Parsed from the cache in onCreate.
     */
    public static Integer SwLikutIzunStockLocation = 0;

    /**
     * Factory for the intent that starts this activity.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, OG0Activity.class);
    }

    /**
     * Set by onOrderSelected, or created in getOrderItemsList. findItems, closeSurface and the
     * searches dereference it, so they assume an order has been loaded.
     */
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;
    /**
     * The same list instance is cleared, refilled and handed to each new items fragment.
     */
    private List<OrderGatheringItemEntity> mOrderItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);
        // Becomes STATUS_OPEN_PLUS_PARTIAL below in surface-scan mode. It is passed to every
        // in-order item search.
        SELECTED_STATUS = OG0ItemsFragment.STATUS_OPEN;
        // Only sets SURFACE to 1 when either flag is "1". getOrderItemsList may later replace it
        // with a number derived from the server's surface code.
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1") || Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1"))
            SURFACE = 1;
        // The cached value must be an integer string; otherwise parseInt throws
        // NumberFormatException and onCreate fails.
        SwLikutIzunStockLocation = Integer.parseInt(Cache.getInstance().getMasofon_SwLikutIzunStockLocation());

        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = ItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemDataSource.getInstance();
        orderGatheringLogItemQtyDataSource = OrderGatheringLogItemQtyDataSource.getInstance();

        // One wait dialog is shared by every server call and local search; each path dismisses it
        // on success and on error.
        waitDialog = new WaitDialog(this);

        initialToolBarSetup();
        search_view = findViewById(R.id.search_view);

        search_view.setVisibility(View.GONE);
        setItemSearcher();
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the SearchView's inner EditText by its platform resource name, so the input
        // type and focus can be controlled directly.
        int searchEditTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchEditTextId);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap flips between the text and number keyboards; any other input type is left
        // unchanged.
        searchEditText.setOnClickListener(view -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        searchEditText.requestFocus();

        mFirstFragment = new OG0FirstFragment();
        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);

        // In surface-scan mode, searches also accept partially gathered lines, and the surface
        // type names are fetched once for openSurface.
        if (Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1")) {
            SELECTED_STATUS = OG0ItemsFragment.STATUS_OPEN_PLUS_PARTIAL;
            getNetworkManager().getSurfaceType(new IRequestResultListener<JSONArray>() {
                @Override
                public void onSuccess(JSONArray surfaceList) {
                    surfaceTypeList = surfaceList;
                    // Both lists are replaced only on success, so a failed request keeps whatever
                    // a previous run loaded.
                    surfaceTypeStrList = new ArrayList<>();
                    for (int i = 0; i < surfaceTypeList.length(); i++)
                        try {
                            // A missing "Nm" gives an empty name; an entry that throws is skipped.
                            surfaceTypeStrList.add(i, surfaceTypeList.getJSONObject(i).optString("Nm", ""));
                        } catch (Exception ex) {
                        }
                }

                @Override
                public void onError(Throwable throwable, String message) {
                    // The error is shown, and the surface lists keep their earlier contents.
                    Utils.showAlert(OG0Activity.this, R.string.error, throwable.getMessage());
                }
            });
        }
    }

    public void setItemSearcher() {
        // Submitting a query runs the local search. Clearing the text to blank calls
        // showSearchResult(null) so the list stops showing a single match. Both return false, so
        // the SearchView keeps its default handling.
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
     * Always returns true, whatever the search finds.
     */
    public boolean itemSearcher(String query) {
        findItems(query);
        return true;
    }

    public void findItems(String query) {
        // Searches locally within the selected order, passing 0 as the order line code and the
        // current SELECTED_STATUS. Only the first match is shown; with no match an alert appears
        // and the query is cleared. Requires mSelectedOrder and mOrderItemsFragment to be set.
        morderItemDataSource.searchItemInOrder(query, mSelectedOrder.getOrderC(), 0l, SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> entities) {
                mAvailableItems.clear();
                mAvailableItems.addAll(entities.getEntities());

                waitDialog.dismiss();
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    mOrderItemsFragment.showSearchResult(mAvailableItems.get(0));
                } else {
                    Utils.showAlert(OG0Activity.this, R.string.item_not_exist_in_order);
                    search_view.setQuery("", false);
                }
            }
        });

    }

    private void setupToolbar() {
        Toolbar includeToolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(includeToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);

        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        // This initial cancel listener is replaced by the back handler in initialToolBarSetup
        // right after setupToolbar returns.
        toolbarCancel.setOnClickListener(this::onNextPressed);
    }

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

    @Override
    public void onClickLoadOrderListInteraction() {
        // A new selector is built each time. Its list is filled in the success callback before it
        // is shown, so it never appears empty while loading.
        mOrderSelectorFragment = new OG0OrderSelectorFragment();
        waitDialog.show();
        // Loads the orders for the worker chosen on the first fragment.
        getNetworkManager().loadOrdersGathering(mFirstFragment.getWorkerC(), 0L, new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
            @Override
            public void onSuccess(Bulk<OrderGatheringOrder> entities) {

                mOrderSelectorFragment.setSelectionList(entities.getEntities());
                waitDialog.dismiss();
                replaceFragment(mOrderSelectorFragment);
            }

            @Override
            public void onError(Throwable throwable, String message) {
                // Only the exact "No network connection" message gets a dialog; other errors just
                // close the wait dialog.
                if (throwable.getMessage() != null && throwable.getMessage().trim().equals("No network connection")) {
                    MessageDialog.showDialog(OG0Activity.this, R.string.not_connected);
                }
                waitDialog.dismiss();

            }
        });

    }

    @Override
    public void setWorker(WorkerEntity worker) {
        // Kept so that first fragments recreated later are pre-filled with the same worker.
        mSelectedWorker = worker;
    }

    @Override
    public void onOrderSelected(OrderGatheringOrder selectedOrder) {
        // Returns to a new first fragment pre-filled with the chosen order and worker; next then
        // loads that order's lines.
        mFirstFragment = new OG0FirstFragment();
        mSelectedOrder = selectedOrder;
        mFirstFragment.setOrder(selectedOrder);
        mFirstFragment.setWorker(mSelectedWorker);
        replaceFragment(mFirstFragment);

    }

    public void getOrderItemsList() {
        waitDialog.show();
        // Requests the lines for the entered order number and worker.
        getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "", mFirstFragment.getWorkerC(), false, 0l, 0l, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    beginGathering = false;
                    Bulk<OrderGatheringItemEntity> bulk = new Bulk<>();

                    // Runs on every successful load, before any new lines are inserted.
                    morderItemDataSource.deleteOrderLinesTranstision(false);

                    if (mSelectedOrder == null)
                        mSelectedOrder = new OrderGatheringOrder();
                    // The order code is reset, then set from Params "MlayHzmC", then overwritten
                    // by each line's own order code in the loop below.
                    mSelectedOrder.setOrderC(0l);

                    // getJSONObject throws JSONException when "Params" or "Table" is missing; the
                    // catch below closes the wait dialog and shows the message.
                    JSONObject jObject = jsonObject.getJSONObject("Params");
                    mSelectedOrder.setOrderC(jObject.optLong("MlayHzmC", 0l));
                    if (Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1")) {
                        try {
                            // Takes the surface code from index 7 on and adds one. For example
                            // "ABCDEFG03" gives "03", so SURFACE becomes 4. A code of seven or
                            // fewer characters, or a non-numeric tail, throws here and leaves
                            // SURFACE as it was.
                            SURFACE = Integer.parseInt(jObject.optString("MishtachKod", "").substring(7));
                            SURFACE++;
                        } catch (Exception ex) {
                        }
                        // A newly loaded order always starts with no surface open, so the type
                        // dialog is shown at once.
                        SURFACE_TYPE = 0;

                        openSurface();
                    }
                    JSONArray jArray = jsonObject.getJSONArray("Table");

                    for (int i = 0; i < jArray.length(); i++) {
                        bulk.add(OrderGatheringItemEntity.fromJson(jArray.getJSONObject(i)));
                    }
                    List<OrderGatheringItemEntity> itemsEntity = new ArrayList<>();
                    List<String> notPulledItemsArrayList = new ArrayList<>();
                    for (OrderGatheringItemEntity item : bulk.getEntities()) {
                        // Only lines with no local row for their order line code are inserted, so
                        // lines already stored keep their local collected and transmitted
                        // quantities.
                        if (morderItemDataSource.findByOrderLineC(item.getOrderLineC()) == null) {
                            itemsEntity.add(item);
                        }
                        mSelectedOrder.setOrderC(item.getOrderC());

                        // Lines whose balance is below the ordered quantity are listed as
                        // "barcode,name" for the warning dialog. For example, balance 2 against 5
                        // ordered is listed.
                        if (item.getBalance() < item.getQuantityInOrder())
                            notPulledItemsArrayList.add(item.getItemBarcode() + "," + item.getItemName());
                    }

                    mSelectedOrder.setOrderNum(mFirstFragment.getOrderNumber());
                    morderItemDataSource.insertOrReplaceInTx(itemsEntity);

                    if (notPulledItemsArrayList.size() > 0) {
                        MessageWithScrollDialog orderStatus = new MessageWithScrollDialog(OG0Activity.this);

                        orderStatus.setMessage("קיימים פריטים עם כמות מלאי נמוכה מהכמות לאספקה", notPulledItemsArrayList);
                        orderStatus.show();
                    }

                    // New list fragment; the submission screen is dropped so it is rebuilt for
                    // this order.
                    mOrderItemsFragment = new OG0ItemsFragment();
                    mOrderGatheringSubmissionFragment = null;
                    showOrderGatheringItemsFragment(false);
                    waitDialog.dismiss();

                } catch (JSONException m) {
                    waitDialog.dismiss();
                    Utils.showAlert(OG0Activity.this, R.string.error, m.getMessage());
                }

            }

            @Override
            public void onError(Throwable throwable, String message) {
                if (throwable.getMessage() != null && throwable.getMessage().trim().equals("No network connection")) {
                    MessageDialog.showDialog(OG0Activity.this, R.string.not_connected);
                } else
                    Utils.showAlert(OG0Activity.this, R.string.error, throwable.getMessage());
                waitDialog.dismiss();

            }
        });

    }

    public void openSurface() {
        // Shows the surface type names and maps the clicked index to the same index in
        // surfaceTypeList, storing its "C" value. A missing "C" gives 0, which leaves the surface
        // unopened.
        Dialogs.showEDICausesDialogWithCustomTitleWillDismiss(this,
                R.string.choose_surface_type,
                surfaceTypeStrList.toArray(new CharSequence[surfaceTypeStrList.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (surfaceTypeList.optJSONObject(which) != null) {
                            SURFACE_TYPE = surfaceTypeList.optJSONObject(which).optInt("C");
                        }
                        di.dismiss();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs however the dialog closes, whether after a pick or on cancel. The
                        // keyboard is hidden after 30 ms so the dialog has finished closing first.
                        mOrderItemsFragment.showCloseBtn();

                        new Handler().postDelayed(() -> {
                            hideKeyboard();
                        }, 30);
                    }
                },
                true
        );


    }

    @Override
    public void onSurfaceBtnClick() {
        // The list's surface button toggles: it opens the type dialog when no surface is open, and
        // closes the surface otherwise.
        if (SURFACE_TYPE == 0)
            openSurface();
        else
            closeSurface();
    }

    private void closeSurface() {
        // Loads every pending log row, for all orders, on the calling thread. Sending and the
        // connectivity check then run on a background thread.
        List<OrderGatheringLogItemQtyEntity> orderItemQtyLogEntityList = OrderGatheringLogItemQtyDataSource.getInstance().loadAll();
        List<OrderGatheringLogItemQtyEntity> tempOrderItemQtyLogEntityList = new ArrayList<>();

        waitDialog.show();
        new Thread(() -> {

            ComaxPhoneApplication.getInstance().checkNetworkConnection();
            String errMsg = "";
            if (ComaxPhoneApplication.getInstance().getNetworkManager().notConnected()) {
                errMsg = "אין תקשורת, לא ניתן לסגור משטח";
            } else {
                if (orderItemQtyLogEntityList != null && orderItemQtyLogEntityList.size() > 0) {
                    for (int i = 0; i < orderItemQtyLogEntityList.size(); i++) {
                        // Each log is sent synchronously; only rows the server accepted are
                        // collected, and they are deleted in one transaction afterwards.
                        if (ComaxPhoneApplication.getInstance().getNetworkManager().sendDataOnLine(
                                orderItemQtyLogEntityList.get(i)))
                            tempOrderItemQtyLogEntityList.add(orderItemQtyLogEntityList.get(i));
                    }
                    OrderGatheringLogItemQtyDataSource.getInstance().deleteInTx(tempOrderItemQtyLogEntityList);
                    // If any log rows for this order remain after the upload, the surface is not
                    // closed. This check runs only when there were pending logs to begin with.
                    List<OrderGatheringLogItemQtyEntity> logEntities = OrderGatheringLogItemQtyDataSource.getInstance().findByOrderC(mSelectedOrder.getOrderC());
                    if (logEntities != null && logEntities.size() > 0)
                        errMsg = "לא ניתן להעלות את כל שורות הליקוט";
                }
            }
            if (!errMsg.equals("")) {
                String finalErrMsg = errMsg;
                // Errors are shown on the UI thread, and return stops the close before the server
                // call.
                runOnUiThread(() -> {
                    waitDialog.dismiss();
                    Utils.showAlert(OG0Activity.this, R.string.empty, finalErrMsg);
                });
                return;
            }
            // The surface id is the order number plus SURFACE padded to two digits: order "1234"
            // with surface 3 gives "123403"; surface 12 gives "123412".
            String surface = mSelectedOrder.getOrderNum() + (SURFACE < 10 ? "0" + SURFACE : SURFACE);
            getNetworkManager().closeSurface(surface, mSelectedOrder.getOrderC(), SURFACE_TYPE, new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean res) {
                    waitDialog.dismiss();
                    // On success the counter moves to the next surface and the type resets to 0,
                    // so gathering needs a newly opened surface.
                    SURFACE++;
                    SURFACE_TYPE = 0;
                    Toast.makeText(OG0Activity.this, " משטח " + surface + " נסגר בהצלחה", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> {
                        hideKeyboard();
                    }, 30);

                    mOrderItemsFragment.showCloseBtn();

                }

                @Override
                public void onError(Throwable throwable, String message) {
                    waitDialog.dismiss();
                    MessageDialog.showDialog(OG0Activity.this, message,
                            di -> new Handler().postDelayed(() -> {
                                hideKeyboard();
                            }, 30));
                }
            });
        }).start();
    }

    //******************** OrderGatheringItemEntity Fragment Functions ********************//
    public void showItemDataFragment(OrderGatheringItemEntity entity, boolean firstOpen, boolean swBlockUpdateQty) {

        // In scan mode with no open surface, the quantity screen is not opened; dismissing the
        // message opens the surface type dialog.
        if (Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1") && SURFACE_TYPE == 0) {
            MessageDialog.showDialog(OG0Activity.this, "כדי ללקט עליך לפתוח משטח", dialog -> openSurface());
            return;
        }

        // A new fragment for every line opened.
        mItemDataFragment = new OG0ItemDataFragment();
        mItemDataFragment.setItemEntity(entity, swBlockUpdateQty);
        mItemDataFragment.setFirstOpen(firstOpen);
        search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        // Marks the fragment as leaving before validation starts; failed checks such as a missing
        // quantity set it back to false.
        setOnNextListener(view -> {
            mItemDataFragment.setBackPressed(true);
            checkItemData(entity);
        });
        setOnCancelListener(view -> {
            mItemDataFragment.setBackPressed(true);
            onBackPressed();
        });
        replaceFragment(mItemDataFragment);
    }

    public void checkItemData(OrderGatheringItemEntity entity) {
        // A zero quantity is accepted only when the line is marked as not in inventory.
        if (mItemDataFragment.getCollectedQuantity() == 0.0) {
            if (!mItemDataFragment.isNoInInventory()) {
                Utils.showAlert(OG0Activity.this, R.string.enter_quantity);
                mItemDataFragment.setBackPressed(false);
                return;
            }
        }
        //בדיקת ברקוד
        if (Cache.getInstance().getMesofon_LikutChkBarKod().equals("1") && !Cache.getInstance().getMesofon_LikutDefCmt().equals("1")
                && !mItemDataFragment.barcodeIsScanning() || !mItemDataFragment.getBarcodeValidation().equals("")) {
            // The condition above groups as (barcode check flag "1" and default quantity flag not
            // "1" and no barcode scanned) or a validation barcode entered, since && binds tighter
            // than ||. With no barcode entered, the line is rejected. Otherwise the barcode is
            // searched within the order for this line's order line code, and checking continues
            // only on a match.
            if (mItemDataFragment.getBarcodeValidation().equals("")) {
                Utils.showAlert(OG0Activity.this, R.string.wrong_barcode);
                mItemDataFragment.checkBarcodeResult(false);
                return;
            } else {
                waitDialog.show();
                morderItemDataSource.searchItemInOrder(mItemDataFragment.getBarcodeValidation(),
                        mSelectedOrder.getOrderC(), entity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
                            @Override
                            public void onSuccess(Bulk<OrderGatheringItemEntity> entities) {
                                mAvailableItems.clear();
                                mAvailableItems.addAll(entities.getEntities());

                                waitDialog.dismiss();
                                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                                    contenueCheckData(entity);

                                } else {
                                    Utils.showAlert(OG0Activity.this, R.string.wrong_barcode);
                                    mItemDataFragment.checkBarcodeResult(false);
                                }
                            }
                        });
                // The search result arrives in the callback, so this path stops here rather than
                // falling through to contenueCheckData.
                return;
            }
        }
        contenueCheckData(entity);
    }


    private void contenueCheckData(OrderGatheringItemEntity entity) {
        //בדיקה ועדכון אם קיימת כמות
        if (entity.getCollectedQuantity() > 0.0d) {
            //עדכון כמות בניגוד למתבקש - בהתחלה (שמשמעותה - מחק כמות שנאספה בעבר) - הוסף - בטל
            ThreeOptDialog.showThreeOptDialog(OG0Activity.this, "פריט כבר קיים בליקוט בכמות " + entity.getCollectedQuantity().toString() + ", \n מה לבצע ?",
                    R.string.change_qty, R.string.add_qty, R.string.cancel, 0.4, (dialog, choosen) -> {
                        // With an existing collected quantity, OPT1 replaces it with the entered
                        // amount and OPT2 adds to it: 3 already collected plus 2 entered gives 5.
                        // OPT3 cancels.
                        Double tempQty = mItemDataFragment.getCollectedQuantity();
                        if (choosen == ThreeOptDialog.OPT2) {
                            tempQty = tempQty + entity.getCollectedQuantity();
                        } else if (choosen == ThreeOptDialog.OPT3) {
                            waitDialog.dismiss();
                            return;
                        }
                        qtyValidation(entity, tempQty);
                    });
        } else {
            // With nothing collected yet, the entered amount is added to the stored quantity.
            qtyValidation(entity, mItemDataFragment.getCollectedQuantity() + entity.getCollectedQuantity());
        }
    }

    private void qtyValidation(OrderGatheringItemEntity entity, Double qty) {
        // Hard upper limit of 99999, checked before any other rule.
        if (qty > 99999d) {
            Utils.showAlert(OG0Activity.this, R.string.alert, "כמות גבוהה מהמותר");
            return;
        }

        // Series checks apply only when SwSidra is 1 and the line is not marked as missing from
        // inventory. They run in order: missing series code, SwHsmSidra set, SwPagTokefSidra set,
        // then a quantity above CmtSidra.
        if (entity.getSwSidra().equals(1) && !mItemDataFragment.isNoInInventory()) {
            if (entity.getSidraC().equals(0)) {
                Utils.showAlert(OG0Activity.this, R.string.alert, "לא קיימת סדרה");
                return;
            } else if (entity.getSwHsmSidra().equals(1)) {
                Utils.showAlert(OG0Activity.this, R.string.alert, "סדרה חסומה");
                return;
            } else if (entity.getSwPagTokefSidra().equals(1)) {
                Utils.showAlert(OG0Activity.this, R.string.alert, "תוקף הסדרה פג");
                return;
            } else if (entity.getCmtSidra() < qty) {
                Utils.showAlert(OG0Activity.this, R.string.alert, "כמות חורגת בסדרה");
                return;
            }
        }

        // Over the ordered amount, for example 12 against 10: with SwBlockOverQty "1" a configured
        // manager password must be entered (trimmed input compared), and with no password
        // configured the amount is refused; without the block, a yes/no confirmation is asked.
        if (qty > entity.getQuantityInOrder()) {
            if (Cache.getInstance().getSwBlockOverQty().equals("1")) {
                if (!Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(OG0Activity.this);
                    final EditText edittext = new EditText(OG0Activity.this);
                    alert.setMessage(R.string.press_password);
                    alert.setTitle(R.string.access_amount);
                    alert.setView(edittext);
                    alert.setPositiveButton("אישור", (dialog, which) -> {
                        if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals(edittext.getText().toString().trim())) {
                            updateItemData(entity, qty);
                        } else {
                            showError(R.string.error, R.string.wrong_password);
                        }
                    });

                    alert.setNegativeButton("ביטול", (dialog, whichButton) -> dialog.dismiss());
                    alert.show();
                } else
                    Utils.showAlert(OG0Activity.this, R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");

            } else

                YesNoDialog.showYesNoDialog(OG0Activity.this, R.string.qty_bigger_then_order, (dialog, which) -> {
                    if (which) {
                        updateItemData(entity, qty);
                    }
                });

        } else if (!mItemDataFragment.isNoInInventory() && qty < entity.getQuantityInOrder()) {
            YesNoDialog.showYesNoDialog(OG0Activity.this, R.string.qty_smaller_then_order, (dialog, which) -> {
                if (which) {
                    updateItemData(entity, qty);
                }
            });
        } else
            updateItemData(entity, qty);
    }

    @Override
    public void checkBarcode(OrderGatheringItemEntity entity, String barcode) {
        waitDialog.show();
        // Fragment callback for a scanned barcode; it uses the same in-order search as
        // checkItemData and reports only whether a match was found.
        morderItemDataSource.searchItemInOrder(barcode, mSelectedOrder.getOrderC(), entity.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> entities) {
                mAvailableItems.clear();
                mAvailableItems.addAll(entities.getEntities());

                waitDialog.dismiss();
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    mItemDataFragment.checkBarcodeResult(true);
                } else {
                    Utils.showAlert(OG0Activity.this, R.string.wrong_barcode);
                    mItemDataFragment.checkBarcodeResult(false);
                }
            }
        });
    }

    public void updateItemData(OrderGatheringItemEntity entity, Double quantity) {
        // The surface comes from the quantity fragment; a not-in-inventory line is also given
        // status 1.
        entity.setCollectedQuantity(quantity);
        entity.setSurface(mItemDataFragment.getSurface());
        if (mItemDataFragment.isNoInInventory())
            entity.setStatusItem(1);
        entity.setFinished(true);
        beginGathering = true;
        // A log is written only when the quantity differs from what was last transmitted, or for a
        // not-in-inventory line. For example, transmitted 4 and new 4 writes nothing, while new 6
        // writes a log.
        if (entity.getCollectedQuantity() - entity.getTransmittedQty() != 0 || mItemDataFragment.isNoInInventory()) {
            //שליחת לוג ועדכון ישות
            OrderGatheringLogItemQtyEntity logEntity = new OrderGatheringLogItemQtyEntity(entity);
            try {
                orderGatheringLogItemQtyDataSource.insert(logEntity);

            } catch (Exception e) {
                // If the first insert throws, the log gets a new GUID from
                // Utils.generateUniqeNumber and is inserted once more. A second failure shows the
                // first error and returns before the line is updated.
                try {
                    logEntity.setGuid(Utils.generateUniqeNumber());
                    orderGatheringLogItemQtyDataSource.insert(logEntity);

                } catch (Exception ex) {
                    Utils.showAlert(OG0Activity.this, R.string.error, e.getMessage());
                    return;
                }
            }
            getNetworkManager().sendOrderLine(logEntity, orderGatheringLogItemQtyDataSource);
        }
        // Set right after sendOrderLine is called, so the next save measures its change from this
        // value.
        entity.setTransmittedQty(entity.getCollectedQuantity());
        morderItemDataSource.update(entity);

        mOrderItemsFragment = new OG0ItemsFragment();
        // The quantity fragment decides whether the surface is closed right after this line is
        // saved.
        if (mItemDataFragment.getCloseSurfaceAfterUpdateItem()) {
            showOrderGatheringItemsFragment(false);
            closeSurface();
        } else
            showOrderGatheringItemsFragment(Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1"));
    }

    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemEntity selectedItem, boolean swBlockUpdateQty) {
        // Opening from the list always passes firstOpen as true.
        showItemDataFragment(selectedItem, true, swBlockUpdateQty);

    }

    /**
     * Has no body; finish still calls it before closing.
     */
    public void clearAllSelections() {

    }

    @Override
    public void performClick() {
        // Lets fragments trigger the current next action as if the toolbar button were tapped.
        toolbarNext.performClick();

    }

    @Override
    public void hideKeyboard(Context context) {
        try {
            // Uses the search field's window token; any exception is swallowed, so a failure just
            // leaves the keyboard showing.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    private void submit() {
        // If a HefreshLikut status is configured and the order is not fully gathered, a one-button
        // dialog names the target status, and the task runs with isCheckStatus(true) when that
        // button is pressed. Otherwise it runs at once.
        SubmitOrderGatheringTask submitOrderGatheringTask = new SubmitOrderGatheringTask(this,
                mSelectedOrder,
                orderGatheringLogItemQtyDataSource);
        if (!Cache.getInstance().getMesofon_616_HefreshLikut_Status().equals("") &&
                !morderItemDataSource.isFullGathering(mSelectedOrder.getOrderC())) {

            YesNoDialog.showOneBtnDialog(OG0Activity.this,
                    "ההזמנה תועבר לסטטוס " + Cache.getInstance().getMesofon_616_HefreshLikut_Status(), (d, w) -> {
                        submitOrderGatheringTask.isCheckStatus(true);
                        submitOrderGatheringTask.execute();
                    });
            return;
        }
        submitOrderGatheringTask.execute();
    }

    public void onNextPressed(View view) {
        // Dispatches by visible screen. From the first fragment, valid data loads the order's
        // lines; when Likut_SwShiuhHzmBy is "1", the chosen worker is also stored in the cache
        // first.
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            if (!mFirstFragment.checkData())
                return;

            if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))
                Cache.getInstance().setOrderGathering_userC(mFirstFragment.getWorkerC());
            getOrderItemsList();

        } else
//            OG0ItemsFragment
        if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            // In scan mode an open surface must be closed before moving on to submission.
            if (Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1") && SURFACE_TYPE > 0) {
                MessageDialog.showDialog(OG0Activity.this, "יש לסגור משטח לפני סיום הליקוט");
                return;
            }
            search_view.setVisibility(View.GONE);
            // Created once per loaded order and then reused, so data entered on the submission screen survives
            // going back to the list.
            if (mOrderGatheringSubmissionFragment == null) {
                mOrderGatheringSubmissionFragment = new OrderGatheringSubmissionFragment();
                mOrderGatheringSubmissionFragment.setOrder(mSelectedOrder);
            }
            replaceFragment(mOrderGatheringSubmissionFragment);

        } else
//            OrderGatheringSubmissionFragment
        if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            // The submission fragment must accept its data before the finish confirmation is
            // shown.
            if (!mOrderGatheringSubmissionFragment.updateData()) return;
            YesNoDialog.showYesNoDialog(OG0Activity.this, R.string.finish_order_gathering, (dialog, which) -> {
                if (which) {
                    submit();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Dispatches by visible screen: submission and item screens go back to the list, and the
        // order picker goes back to the first fragment with its listeners restored.
        if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (mOrderSelectorFragment != null && mOrderSelectorFragment.isVisible()) {
            replaceFragment(mFirstFragment);

            setOnNextListener(this::onNextPressed);
            setOnNextButtonVisibility(View.VISIBLE);
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            mItemDataFragment.setBackPressed(true);
            showOrderGatheringItemsFragment(false);
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            // Once any quantity has been saved, the list cannot be left with back.
            if (beginGathering) {
                Utils.showAlert(OG0Activity.this, R.string.cannot_exit);
                return;
            }
            waitDialog.show();
            // Tells the server that gathering of this order was abandoned. Only on success does
            // the screen return to a first fragment pre-filled with the same worker and order.
            getNetworkManager().backFromGathering(String.valueOf(mSelectedOrder.getOrderC()), new IRequestResultListener() {
                @Override
                public void onSuccess(Object o) {
                    waitDialog.dismiss();
                    mFirstFragment = new OG0FirstFragment();
                    mFirstFragment.setWorker(mSelectedWorker);
                    mFirstFragment.setOrder(mSelectedOrder);
                    setToolbarTitle("ליקוט הזמנה");
                    search_view.setVisibility(View.GONE);
                    setOnNextListener(OG0Activity.this::onNextPressed);
                    replaceFragment(mFirstFragment);
                }

                @Override
                public void onError(Throwable throwable, String message) {
                    waitDialog.dismiss();
                    Utils.showAlert(OG0Activity.this, R.string.server_error);
                }
            });

        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (mFirstFragment != null && mFirstFragment.isVisible()) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    private void showOrderGatheringItemsFragment(boolean first) {
        // Reloads the order's lines from the local data source each time, so saved quantities are
        // shown, and clears any search query.
        mOrderItems.clear();
        mOrderItems.addAll(morderItemDataSource.findByOrderC(mSelectedOrder.getOrderC()));
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        mOrderItemsFragment.setItemEntities(mOrderItems);
        mOrderItemsFragment.setFirstNextItem(first);
        setToolbarTitle("ליקוט הזמנה: " + mFirstFragment.getOrderNumber());
        setOnNextListener(OG0Activity.this::onNextPressed);
        replaceFragment(mOrderItemsFragment);
        // Focus moves to the search field after 30 ms, once the fragment replace above has been
        // queued.
        new Handler().postDelayed(() -> {
            searchEditText.requestFocus();
        }, 30);
    }

    public void replaceFragment(Fragment rFragment) {
        // commitAllowingStateLoss lets the replace run even after the activity state is saved, for
        // example from a late network callback; that transaction may then be lost on restore.
        mFragmentManager.beginTransaction().replace(R.id.order_gathering_main_frame, rFragment).commitAllowingStateLoss();

    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }


    @Override
    protected INetworkManager getNetworkManager() {
        // Uses the application-wide network manager rather than a per-activity one.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

}
