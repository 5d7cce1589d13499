/*
 * Runs an order-gathering flow in one activity by swapping fragments in a single frame: a first
 * screen to choose worker and order, the order's item list, a per-item data screen,
 * alternative-item and location lists, and a submission screen. Order lines are fetched through
 * the network manager, stored with OrderGatheringItemDataSource, and read back from it for display
 * and barcode searches. Each collected line is sent to the server and then saved locally with its
 * surface/package rows, after which the next item opens. The toolbar's Next and Cancel buttons are
 * rebound per screen, and onNextPressed and onBackPressed pick their action by checking which
 * fragment is visible. The static fields SELECTED_STATUS and SURFACE hold filter state that the
 * fragments can read.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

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
import com.obnotec.comaxphone.database.datasource.OrderGathering7SurfaceItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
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
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interface of each hosted fragment, so the fragments call back here for
 * navigation, searches and sends instead of talking to each other.
 */
public class OG7Activity extends BaseActivity implements
                OG7FirstFragment.OnOrderSelectionListInteractionListener,
                OG7OrderSelectorFragment.OnOrderItemInteractionListener,
                OG7ItemsFragment.OnItemSelectionListInteractionListener,
                OG7ItemDataFragment.onIOrderGatheringItemInteractionListener,
                LocationListFragment.ILocationListAdapterListener,
                ItemListFragment.IItemListAdapterListener {

    /**
     * Status filter passed to every order-line search and used by the items list; static, so it is
     * shared by all instances, and onCreate resets it to OG7ItemsFragment.STATUS_OPEN.
     */
    public static Integer SELECTED_STATUS = 0;
    /**
     * Raised to 1 in onCreate when the cached SwLikutCloseMishtah flag is "1"; onCreate never sets
     * it back to 0.
     */
    public static Integer SURFACE = 0;


    private OG7FirstFragment mFirstFragment;
    private OG7OrderSelectorFragment mOrderSelectorFragment;
    private OG7ItemDataFragment mItemDataFragment;
    private OG7ItemsFragment mOrderItemsFragment;
    private LocationListNewFragment locationListNewFragment;
    private ItemListFragment alernativeItemListFragment;
    private OrderGatheringSubmissionFragment mOrderGatheringSubmissionFragment;
    protected TextView toolbarTitle;
    protected View toolbarNext, toolbarCancel;
    ItemDataSource mItemDataSource;
    OrderGatheringItemDataSource morderItemDataSource;
    OrderGathering7SurfaceItemDataSource packageDataSource;
    private FragmentManager mFragmentManager;
    private WaitDialog waitDialog;
    /**
     * True only when the cached warehouse's store record exists and has store type 1; it switches
     * on the barcode trimming in itemSearcher.
     */
    boolean SwWorkWithPlaston = false;
    /**
     * Result buffer shared by findItems, checkItemData and checkBarcode; each search clears and
     * refills it, so it only ever holds the latest search's matches.
     */
    List<OrderGatheringItemEntity> mAvailableItems = new ArrayList<>();
    private SearchView search_view;
    private EditText  txtSearch;
    /**
     * Cleared when an order's lines are loaded and set after a line is sent successfully; while
     * true, going back from the item list to the first screen is refused.
     */
    private Boolean beginGathering = false;
    /**
     * Its OrderC keys every local query and search, so methods that read it without a null check
     * rely on an order having been selected or loaded first.
     */
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;
    /**
     * Lines of the current order read back from local storage in row-number order; refilled before
     * each hand-off to the items fragment.
     */
    private List<OrderGatheringItemEntity> mOrderItems = new ArrayList<>();

    public static Intent getIntent(Context context) {
        return new Intent(context, OG7Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);
        packageDataSource = OrderGathering7SurfaceItemDataSource.getInstance();
        // Each new activity starts with the open-status filter, whatever an earlier instance left
        // in this static field.
        SELECTED_STATUS = OG7ItemsFragment.STATUS_OPEN;
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1"))
            SURFACE = 1;

        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = ItemDataSource.getInstance();
        morderItemDataSource = OrderGatheringItemDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        // Finds the toolbar views that every toolbar setter uses, so it has to run before
        // setOnNextListener or setOnNextButtonVisibility are called.
        initialToolBarSetup();
        search_view = (SearchView) findViewById(R.id.search_view);
        // Stays hidden until showOrderGatheringItemsFragment makes it visible; the item, location
        // and submission screens hide it again.
        search_view.setVisibility(View.GONE);
       setItemSearcher();
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the platform's internal id of the SearchView's text field by name, so its
        // EditText can be reached directly to set input type and focus.
        int pritid = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        txtSearch = (EditText) search_view.findViewById(pritid);
        txtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        // toggles the search keyboard between number and text input
        txtSearch.setOnClickListener(view -> {
            if (txtSearch.getInputType() == InputType.TYPE_CLASS_NUMBER)
                txtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (txtSearch.getInputType() == InputType.TYPE_CLASS_TEXT)
                txtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        });
        txtSearch.requestFocus();
        mFirstFragment = new OG7FirstFragment();
        // Next is handled by onNextPressed, which decides what to do from the fragment that is
        // currently visible.
        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);
        // Looks up the store for the cached warehouse's branch; when none is found,
        // SwWorkWithPlaston keeps its default false.
        StoreEntity w = StoreDataSource.getInstance().findByStoreC(Cache.getInstance().getWarehouse().getBranchC());
        if (w != null) SwWorkWithPlaston = w.getStoreType().equals(1) ;
    }


    /**
     * Submitting a query runs itemSearcher; clearing the text, or leaving only whitespace, tells
     * the items fragment to drop its search result. Both handlers return false, so the SearchView
     * still performs its own default handling.
     */
    public  void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                itemSearcher(query);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // listener works with any text that entered in search view  also trigers when text is changed
                if (newText.trim().equals("")) mOrderItemsFragment.showSearchResult(null);
                return false;
            }
        });

    }


    /**
     * Adjusts a scanned code and then searches the current order with findItems; it always returns
     * true. With plaston on, a 19-character code such as ABCDEF123456XYZWVUT is searched as the
     * six characters 123456 (substring 6 to 12); shorter codes, or any code with plaston off, are
     * searched unchanged.
     */
    public boolean  itemSearcher(String barcode) {
        // long plaston barcodes carry the item barcode at positions 6..12
        String edtB =  SwWorkWithPlaston && (barcode.length() >= 19) ?
                        barcode.substring(6, 12): barcode;

        findItems(edtB);
        return true;
      }

    /**
     * Searches the selected order's local lines for the text under the current status filter,
     * passing 0L as the order line where the barcode checks pass the item's own line. Only the
     * first match is shown; on no match an alert is shown and the query is cleared.
     */
    public void findItems(String text) {
        morderItemDataSource.searchItemInOrder(text, mSelectedOrder.getOrderC(), 0L, SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> b) {
                mAvailableItems.clear();
                mAvailableItems.addAll(b.getEntities());
                waitDialog.dismiss();

                if ( mAvailableItems.isEmpty() ||  mAvailableItems.size() <= 0) {
                         // לא נמצאו פריטים תואמים
                            Utils.showAlert(OG7Activity.this, R.string.item_not_exist_in_order);
                    // Clearing the query without submitting still fires onQueryTextChange with
                    // empty text, which resets the items fragment's search result to null.
                    search_view.setQuery( "", false);

                }
                   else mOrderItemsFragment.showSearchResult( mAvailableItems.get(0));

                }
            }
        );
    }



    /**
     * Binds the toolbar views; Cancel first gets onNextPressed here, but initialToolBarSetup
     * rebinds it to onBackPressed right after this call.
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
     * Sets the default toolbar state for the first screen: title, visible Next going to
     * onNextPressed, and Cancel acting as Back.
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
     * Loads the gathering orders for the worker chosen on the first screen, fills a new selector
     * fragment and swaps it in only after the response arrives. On error, only the exact "No
     * network connection" message gets a dialog; any other error just closes the wait dialog.
     */
    @Override
    public void onClickLoadOrderListInteraction() {
        mOrderSelectorFragment = new OG7OrderSelectorFragment();
        waitDialog.show();

        getNetworkManager().loadOrdersGathering(mFirstFragment.getWorkerC(),  0L , new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
            @Override
            public void onSuccess(Bulk<OrderGatheringOrder> b) {
                mOrderSelectorFragment.setSelectionList(b.getEntities());
                waitDialog.dismiss();
                replaceFragment(mOrderSelectorFragment);
            }

            @Override
            public void onError(Throwable e, String responseCode) {
                if (e.getMessage() != null && e.getMessage().trim().equals("No network connection"))
                    MessageDialog.showDialog( OG7Activity.this, R.string.not_connected);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Kept so the first screen can be rebuilt with the same worker after an order is chosen or
     * when leaving the item list.
     */
    @Override
    public void setWorker(WorkerEntity worker) {
        this.mSelectedWorker = worker;
    }

    /**
     * Rebuilds the first screen with the chosen order and the stored worker; its Next then loads
     * the order's lines through getOrderItemsList.
     */
    @Override
    public void onOrderSelected(OrderGatheringOrder order) {
         mFirstFragment = new OG7FirstFragment();
        mSelectedOrder = order;
        mFirstFragment.setOrder(order);
        mFirstFragment.setWorker(mSelectedWorker);
        replaceFragment(mFirstFragment);
    }

    /**
     * Fetches the lines for the order number and worker on the first screen; the response must
     * hold a "Params" object and a "Table" array, otherwise the JSONException is caught and a
     * server-error dialog is shown. The parsed lines are merged into local storage and the item
     * list opens with first set to true.
     */
    public void getOrderItemsList() {
        waitDialog.show();
        getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "",
                mFirstFragment.getWorkerC(),
                false, 0L, 0L,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        try {
                            // A freshly loaded order starts with nothing sent, so back navigation
                            // from the item list is allowed again.
                            beginGathering = false;
                            Bulk<OrderGatheringItemEntity> b = new Bulk<>();
                            if (mSelectedOrder == null)
                                mSelectedOrder = new OrderGatheringOrder();
                            // OrderC is zeroed and then read from Params.MlayHzmC, defaulting to 0
                            // when the key is absent.
                            mSelectedOrder.setOrderC( 0L );
                            JSONObject ParamsTbl = jo.getJSONObject("Params");
                            mSelectedOrder.setOrderC(ParamsTbl.optLong("MlayHzmC", 0L));
                            mSelectedOrder.setTeurKav(ParamsTbl.optString("TeurKav", "").trim());
                            JSONArray orderGatheringItemsJson = jo.getJSONArray("Table");
                            for (int i = 0; i < orderGatheringItemsJson.length(); i++) {
                                JSONObject object = orderGatheringItemsJson.getJSONObject(i);
                                b.add(OrderGatheringItemEntity.fromJson(object));
                            }
                            // Called before the existence checks below, so any lines this call
                            // deletes count as absent and are inserted again from the response.
                            morderItemDataSource.deleteOrderLinesTranstision(true);
                            List<OrderGatheringItemEntity> list = new ArrayList<>();
                            for (OrderGatheringItemEntity item : b.getEntities()) {
                                // Only lines not yet stored locally are inserted, so a stored line
                                // keeps its local state, such as collected quantity and finished
                                // flag, instead of being replaced by the server copy.
                                if (morderItemDataSource.findByOrderLineC(item.getOrderLineC()) == null)
                                    list.add(item);
                                // Each row overwrites OrderC, so the last row's value wins; with
                                // an empty Table the value taken from Params stays.
                                mSelectedOrder.setOrderC( item.getOrderC() );
                            }
                            mSelectedOrder.setOrderNum(mFirstFragment.getOrderNumber());
                            morderItemDataSource.insertOrReplaceInTx(list);
                             mOrderItemsFragment = new OG7ItemsFragment();
                            // Forces onNextPressed to build a new submission fragment bound to
                            // this order instead of reusing the one from a previously loaded
                            // order.
                            mOrderGatheringSubmissionFragment = null;
                            showOrderGatheringItemsFragment(true);
                            waitDialog.dismiss();
                        } catch (JSONException e) {
                            waitDialog.dismiss();
                            MessageDialog.showDialog(OG7Activity.this, R.string.server_error);
                        }
                }

                    @Override
                    public void onError(Throwable e, String responseCode) {
                        // Network loss gets its own dialog; any other error shows the exception's
                        // message in an alert.
                        if (e.getMessage() != null && e.getMessage().trim().equals("No network connection")) {
                            MessageDialog.showDialog(OG7Activity.this, R.string.not_connected);
                        } else {
                            Utils.showAlert(OG7Activity.this, R.string.error, e.getMessage());
                        }
                        waitDialog.dismiss();
                     }
                });
     }


    /**
     * Opens a new data fragment for the item and rebinds the toolbar for it. The Next and Cancel
     * lambdas capture this item, so Next validates the line that was opened, while
     * mItemDataFragment is read at click time; both mark the fragment as back-pressed before
     * acting.
     */
    public void showItemDataFragment(OrderGatheringItemEntity item, final boolean first) {
         mItemDataFragment = new OG7ItemDataFragment();
        mItemDataFragment.setItemEntity(item, packageDataSource);
        mItemDataFragment.setFirstOpen(first);
         search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(view -> {
            mItemDataFragment.setBackPressed(true);
            checkItemData(item);
        });
        setOnCancelListener(view -> {
            mItemDataFragment.setBackPressed(true);
            onBackPressed();
        });
        replaceFragment(mItemDataFragment);
    }


    /**
     * First step of the validation chain checkItemData, contenueCheckData, qtyValidation,
     * updateItemData. A zero quantity is rejected unless the item is marked as not in inventory;
     * for SwShakil items a zero Amr is rejected too, so quantity 5 with Amr 0 fails on a SwShakil
     * item and passes on any other. A rejection resets the back-pressed flag.
     */
    public void checkItemData(OrderGatheringItemEntity item) {
            Boolean ind;
            ind = (mItemDataFragment.getCollectedQuantity() == 0);
            if ( item.getSwShakil() ) ind = (mItemDataFragment.getCollectedQuantity() == 0)
                                                 || (mItemDataFragment.getCollectedAmr() == 0);
            if (ind && !mItemDataFragment.isNoInInventory()) {
                Utils.showAlert(OG7Activity.this, R.string.enter_quantity);
                mItemDataFragment.setBackPressed(false);
                return;
            }

            // A barcode check is required when the cached LikutChkBarKod flag is "1" and the item
            // is in inventory, or whenever any validation barcode was entered; a required but
            // empty barcode is refused at once.
            if ((Cache.getInstance().getMesofon_LikutChkBarKod().equals("1") && !mItemDataFragment.isNoInInventory())
                        || !mItemDataFragment.getBarcodeValidation().equals("")) {
                    if (mItemDataFragment.getBarcodeValidation().equals("")) {
                        Utils.showAlert(OG7Activity.this, R.string.wrong_barcode);
                        mItemDataFragment.checkBarcodeResult(false, 0d);
                        return;
                        }
                waitDialog.show();
                // Searches the entered barcode only within this item's order line and the current
                // status filter; a match continues the chain, no match reports a wrong barcode to
                // the fragment.
                morderItemDataSource.searchItemInOrder( mItemDataFragment.getBarcodeValidation()
                                                       ,mSelectedOrder.getOrderC()
                                                       ,item.getOrderLineC(), SELECTED_STATUS, new OrderGatheringItemAsyncListener() {
                        @Override
                        public void onSuccess(Bulk<OrderGatheringItemEntity> b) {
                            mAvailableItems.clear();
                            mAvailableItems.addAll(b.getEntities());
                            waitDialog.dismiss();
                            if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                                Utils.showAlert(OG7Activity.this, R.string.wrong_barcode);
                                mItemDataFragment.checkBarcodeResult(false, 0d);
                             } else {
                                mAvailableItems.get(0).setmAdditionalCmt(0d);
                                contenueCheckData(item);
                            }
                        }
                    });
            } else {
                // No barcode check applies, so the chain continues directly.
                contenueCheckData(item);
            }
    }

        /**
         * When the line already has a collected quantity, the user chooses between replacing it,
         * adding to it or cancelling; otherwise the entered quantity and Amr go straight to
         * qtyValidation.
         */
        private void contenueCheckData(OrderGatheringItemEntity item) {
                if ((item.getCollectedQuantity() > 0d) ) {
                    ThreeOptDialog.showThreeOptDialog(OG7Activity.this,
                            "פריט כבר קיים בליקוט בכמות " + item.getCollectedQuantity().toString() + ", \n מה לבצע ?",
                            R.string.change_qty, R.string.add_qty, R.string.cancel,  0.40, (dialog, opt) -> {
                                Double q = mItemDataFragment.getCollectedQuantity();
                                Double a = mItemDataFragment.getCollectedAmr();
                                // Adding sums the stored and entered values: stored 3 plus entered
                                // 2 sends 5, with Amr summed the same way; OPT3 stops without
                                // sending, and the replace option sends the entered values
                                // unchanged.
                                if (opt == ThreeOptDialog.OPT2) {   // add qtty
                                    q +=  item.getCollectedQuantity();
                                    a +=  item.getCollectedAmr();
                                } else if (opt == ThreeOptDialog.OPT3) return;
                                qtyValidation(item, q, a);
                            });
                } else
                qtyValidation(item, mItemDataFragment.getCollectedQuantity() ,mItemDataFragment.getCollectedAmr());
    }



    /**
     * Joins the surface ids of the fragment's package list with commas, so ids 4 and 9 become
     * "4,9" and an empty list sends "". It then sends the line with the chosen quantity, Amr,
     * alternative item code and no-inventory flag. Local state changes only in the success
     * callback, so a failed send leaves the stored line as it was.
     */
    public void updateItemData(OrderGatheringItemEntity item, final  Double currentqty, final Double currentAmr) {
        waitDialog.show();
        String surfacesId = "";

        for (OrderGathering7SurfaceItemEntity md:  mItemDataFragment.getPackageList()) {
        // A comma goes before every id except the first, so no leading or trailing comma is
        // produced.
        if (surfacesId.length() > 0) surfacesId += ',';
            surfacesId += md.getSurfaceId();
        }

        getNetworkManager().sendOrderLineWithAlternativeItem(item,
                                          currentqty,
                                          currentAmr,
                                          mItemDataFragment.alternativeItemC,
                                          mItemDataFragment.isNoInInventory(),
                                          null,
                                          surfacesId,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject j) {

                        item.setCollectedQuantity(currentqty);
                        item.setCollectedAmr(currentAmr);
                        // After a successful send, the transmitted quantity equals the quantity
                        // just sent.
                        item.setTransmittedQty(item.getCollectedQuantity());
                        item.setSurface(mItemDataFragment.getSurface());
                          if (mItemDataFragment.isNoInInventory()) item.setStatusItem(1);
                        item.setFinished(true);
                        item.setScanedBarcode(mItemDataFragment.ScanedBarcode);
                        item.setQtyList(mItemDataFragment.qtyList);
                        // From here on, back from the item list to the first screen is refused.
                        beginGathering = true;
                        morderItemDataSource.update(item);
//                   Saving Items packages
                        packageDataSource.deleteInTx(packageDataSource.findByOrderLineC(item.getOrderLineC()));
                        // Together with the delete above, this replaces this line's stored package
                        // rows rather than appending, so resending a line does not duplicate them.
                        packageDataSource.insertInTx(mItemDataFragment.getPackageList());
                        waitDialog.dismiss();
                        // a line of an alternative item was created by the server
                        Long mMlayLineHaMakbilC = j.optLong("OrderLinesMakbilC", 0L);
                        // A positive OrderLinesMakbilC leads to addAlternativeItem with that line;
                        // otherwise the items fragment supplies the next line, and when there is
                        // none a new items fragment shows the list.
                        if (mMlayLineHaMakbilC > 0) addAlternativeItem(mMlayLineHaMakbilC,item);
                        else {
                            OrderGatheringItemEntity nextItem = mOrderItemsFragment.getNextItem(item);
                            if (nextItem != null)
                                showItemDataFragment(nextItem, true);
                            else {
                                mOrderItemsFragment = new OG7ItemsFragment();
                                showOrderGatheringItemsFragment(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String responseCode) {
                        waitDialog.dismiss();
                        runOnUiThread(()-> Utils.showAlert(OG7Activity.this, R.string.error, responseCode));
                    }
                });
    }

        /**
         * Fetches the single order line altLineC and stores the first row of its Table under the
         * original item's row number, so row-number ordering places it next to that item. The list
         * is then reloaded and the next item opened. Any exception, including a JSONException from
         * an empty Table, is only printed, and the wait dialog is already closed by then.
         */
        private void addAlternativeItem(Long altLineC,final OrderGatheringItemEntity item  ) {
             waitDialog.show();
            getNetworkManager().getOrdersGatheringItems(mFirstFragment.getOrderNumber(), "",
                    mFirstFragment.getWorkerC(),
                    false, altLineC, 0L, new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject j) {
                                 waitDialog.dismiss();
                                 try {
                                    JSONArray orderGatheringItemsJson = j.getJSONArray("Table");
                                    JSONObject object = orderGatheringItemsJson.getJSONObject(0);
                                    OrderGatheringItemEntity item1 = OrderGatheringItemEntity.fromJson(object);
                                    item1.setRowNumber(item.getRowNumber());
                                    morderItemDataSource.insertOrReplace(item1);
                                    mOrderItems.clear();
                                    mOrderItems.addAll ( morderItemDataSource.findByOrderCOrderbyRowNaumber( mSelectedOrder.getOrderC()) );
                                    mOrderItemsFragment.setItemEntities(mOrderItems);

                                    Integer selstatus = SELECTED_STATUS;
                                    // The next item is looked up while the adapter uses STATUS_ALL,
                                    // then the filter saved before is restored.
                                    mOrderItemsFragment.updateAdapter(OG7ItemsFragment.STATUS_ALL);
                                    OrderGatheringItemEntity nextItem = mOrderItemsFragment.getNextItem(item);
                                    mOrderItemsFragment.updateAdapter(selstatus);

                                    if (nextItem != null) {
                                        // Opened with first set to false here, unlike the next
                                        // item opened after an ordinary send.
                                        showItemDataFragment(nextItem, false);
                                    } else {
                                        mOrderItemsFragment = new OG7ItemsFragment();
                                        showOrderGatheringItemsFragment(false);
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }

                        @Override
                        public void onError(Throwable e, String responseCode) {
                            waitDialog.dismiss();

                            if (e.getMessage() != null && e.getMessage().trim().equals("No network connection")) {
                                MessageDialog.showDialog(OG7Activity.this, R.string.not_connected);
                            } else {
                                MessageDialog.showDialog(OG7Activity.this, R.string.server_error);
                            }
                        }
                    });
        }

    /**
     * Checks run in order and the first that applies wins: quantity or Amr above 99999 is refused;
     * with SwBlockOverQty "1" any Amr above the ordered Amr is refused. Otherwise a higher Amr, or
     * a lower one for an item in inventory, asks for confirmation. With 10 ordered, 12 asks (or is
     * refused when blocked), 8 asks, and 10 sends at once. Only Amr is compared with the order.
     */
    private  void qtyValidation(OrderGatheringItemEntity item, Double qty, Double amr) {
        if ((qty > 99999d) || (amr > 99999d)) {
            Utils.showAlert(OG7Activity.this, R.string.alert, "כמות גבוהה מהמותר");
            return;
        }
        if ((Cache.getInstance().getSwBlockOverQty().equals("1"))
                && (amr > item.getAmrInOrder())) {
            Utils.showAlert(OG7Activity.this, R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
            return;
        }
        if (amr > item.getAmrInOrder()) {
            YesNoDialog.showYesNoDialog(OG7Activity.this, R.string.qty_bigger_then_order, (dialog, answer) -> {
                if (answer) {
                    updateItemData(item, qty, amr);
                }
            });
        } else if (!mItemDataFragment.isNoInInventory() && amr < item.getAmrInOrder()) {
            YesNoDialog.showYesNoDialog(OG7Activity.this, R.string.qty_smaller_then_order, (dialog, answer) -> {
                if (answer) {
                    updateItemData(item, qty, amr);
                }
            });
        } else {
            updateItemData(item, qty, amr);
        }

    }

    /**
     * Called by the item data fragment for a scanned barcode; it searches within that item's order
     * line and current status and reports the result to the fragment, with the first match's
     * additional value, or false and 0 on no match.
     */
    @Override
    public void checkBarcode( OrderGatheringItemEntity item, String barcode) {
        waitDialog.show();
        morderItemDataSource.searchItemInOrder( barcode
                                                ,mSelectedOrder.getOrderC() ,
                                                item.getOrderLineC(),
                                                SELECTED_STATUS,
                                            new OrderGatheringItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<OrderGatheringItemEntity> b) {
                mAvailableItems.clear();
                mAvailableItems.addAll(b.getEntities());
                waitDialog.dismiss();
                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(OG7Activity.this, R.string.wrong_barcode);
                    mItemDataFragment.checkBarcodeResult(false, 0d);
                } else {
                     mItemDataFragment.checkBarcodeResult(true, mAvailableItems.get(0).getmAdditionalCmt());
                }
            }
        });
    }

    /**
     * Simulates a tap on Next, running whichever listener is bound to it at that moment.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * Fetches alternative items for the line and shows them in a list; an empty result only shows
     * an alert. Here network loss is detected from the error message "notConnected" rather than
     * from the exception's message.
     */
    @Override
    public void onAlternativeItemClicked(OrderGatheringItemEntity item) {
        waitDialog.show();
        getNetworkManager().getAlternativeItems(item, new IRequestResultListener<List<ItemEntity>>() {
            @Override
            public void onSuccess(List<ItemEntity> result) {
                waitDialog.dismiss();
                if (result.size() == 0) {
                    Utils.showAlert(OG7Activity.this, R.string.no_alternative_item);
                } else {
                    showAlternativeItemFragment(result);
                }
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                if (errorMessage.equals("notConnected")) {
                    MessageDialog.showDialog(OG7Activity.this, R.string.not_connected);
                } else {
                   Toast.makeText(OG7Activity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
                waitDialog.dismiss();
             }
        });
    }

        /**
         * Tells the item data fragment that the alternatives list is open and hides Next;
         * onBackPressed restores both when leaving the list.
         */
        private void showAlternativeItemFragment(List<ItemEntity> itemList) {
         alernativeItemListFragment = new ItemListFragment();
        alernativeItemListFragment.setItemEntities(itemList);
        replaceFragment(alernativeItemListFragment);
        mItemDataFragment.setIsAlternativeItemsOpen(true);
        setOnNextButtonVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard using the search field's window token; any exception is ignored.
     */
    @Override
    public void hideKeyboard(Context ctx) {
        try {
            InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
        } catch (Exception ex) {   }
      }


    /**
     * Copies the print counter from the submission fragment into the order and asks the server to
     * close it. Only a reply whose Msg is "OK" continues; any other reply returns without a
     * dialog, and a reply that is not JSON shows a server error.
     */
    private void submit(boolean closeGatherring) {
        mSelectedOrder.setPrintCounter(mOrderGatheringSubmissionFragment.getPrintCounter());
            getNetworkManager().closeGatheringOrder(mSelectedOrder, closeGatherring,
                    new IRequestResultListener<String>() {
                        @Override
                        public void onSuccess(String sResult) {
                            try {
                                JSONObject json = new JSONObject(sResult);
                                if (!json.optString("Msg", "").trim().equals("OK")) return;

                                int strResource = R.string.finish_order_successfully;
                                // SwCreate470 picks the success text: 470, 650 and 670 have their
                                // own strings, any other positive value such as 500 uses the 470
                                // text, and 0 or a missing key keeps the generic text.
                                if (json.optInt("SwCreate470", 0) > 0 ) {

                                    switch (json.optInt("SwCreate470", 0)) {
                                        case 470: strResource = R.string.finish_order_successfully_470_is_received; break;
                                        case 650: strResource = R.string.finish_order_successfully_650_is_received; break;
                                        case 670: strResource = R.string.finish_order_successfully_670_is_received; break;
                                        default: strResource = R.string.finish_order_successfully_470_is_received; break;

                                    }
                               }

                                // Either answer finishes the activity; the positive one also
                                // restarts it with the intent it was launched with, from the
                                // no-argument Activity.getIntent rather than the static factory.
                                YesNoDialog.showYesNoDialog(OG7Activity.this, strResource,
                                        R.string.new_, R.string.exit, (dialog, result) -> {
                                            finish();
                                    if (result) {
                                        Intent intent = getIntent();
                                        finish();
                                        startActivity(intent);
                                    }
                                });
                            } catch (Exception e) {
                                        waitDialog.dismiss();
                                        MessageDialog.showDialog(OG7Activity.this, R.string.server_error);
                            }
                        }

                        @Override
                        public void onError(Throwable error, String errorMessage) {
                            waitDialog.dismiss();
                            // Network loss gets a message specific to closing offline; any other
                            // error shows a generic line-send error.
                            if (errorMessage.trim().equals("notConnected"))
                                MessageDialog.showDialog(OG7Activity.this, R.string.exception_work_offline_in_close_gathering_order);
                            else
                                Utils.showAlert(OG7Activity.this, R.string.error_in_send_lines);
                        }
        });
    }


    /**
     * Moves the flow forward according to the visible fragment: the first screen validates and
     * loads lines, the item list opens the submission screen, and the submission screen validates
     * and, after confirmation, closes the order.
     */
    public void onNextPressed(View view) {
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            if (!mFirstFragment.checkData())   return;
            // When the cached Likut_SwShiuhHzmBy flag is "1", the chosen worker is stored in the
            // cache as the gathering user.
            if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))
                Cache.getInstance().setOrderGathering_userC( mFirstFragment.getWorkerC() );
            getOrderItemsList();

        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            search_view.setVisibility(View.GONE);
                // The submission fragment is created once per loaded order and reused. setOrder
                // runs only on creation, with the order loaded at that time.
                if (mOrderGatheringSubmissionFragment == null) {
                mOrderGatheringSubmissionFragment = new OrderGatheringSubmissionFragment();
                mOrderGatheringSubmissionFragment.setOrder(mSelectedOrder);
            }
                replaceFragment(mOrderGatheringSubmissionFragment);
        } else if (mOrderGatheringSubmissionFragment != null && mOrderGatheringSubmissionFragment.isVisible()) {   // Submit
            // updateData returning false stops the submission without a confirmation dialog.
            if (!mOrderGatheringSubmissionFragment.updateData())   return;
            YesNoDialog.showYesNoDialog(this, R.string.finish_order_gathering, (dialog, answer) -> {
                if (answer) {
                    // When a 616 status is configured and the order is not fully gathered, the
                    // user is told the order moves to that status and it is closed with true; with
                    // no status configured, or a fully gathered order, it is closed with false.
                    if (!Cache.getInstance().getMesofon_616_HefreshLikut_Status().equals("") &&
                            !morderItemDataSource.isFullGathering(mSelectedOrder.getOrderC()))
                      YesNoDialog.showOneBtnDialog( this, "הזמנה תועבר לסטטוס " +
                                                            Cache.getInstance().getMesofon_616_HefreshLikut_Status(),
                              (dialog1, answer1) -> {
                                      submit(true);
                              });
                      else    submit(false);
                }
            });
        }
    }

    /**
     * Fragments are swapped without a back stack, so Back is resolved here by checking screens in
     * a fixed order and acting on the first visible one.
     */
    @Override
    public void onBackPressed() {
        if (mOrderGatheringSubmissionFragment != null
                && mOrderGatheringSubmissionFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (alernativeItemListFragment != null
                && alernativeItemListFragment.isVisible()) {
            // Leaving the alternatives list restores Next and reopens the item data screen for the
            // same item with first set to false.
            setOnNextButtonVisibility(View.VISIBLE);
            mItemDataFragment.setIsAlternativeItemsOpen(false);
            showItemDataFragment(mItemDataFragment.mItemEntity, false);
        } else if (mOrderSelectorFragment != null
                && mOrderSelectorFragment.isVisible()) {
            replaceFragment(mFirstFragment);
            setOnNextListener(this::onNextPressed);
            setOnNextButtonVisibility(View.VISIBLE);
        } else if (mItemDataFragment != null
                && mItemDataFragment.isVisible()) {
            mItemDataFragment.setBackPressed(true);
            showOrderGatheringItemsFragment(false);
        } else if (mOrderItemsFragment != null
                && mOrderItemsFragment.isVisible()) {
            // Once a line has been sent for the loaded order, the list cannot be left for the
            // first screen.
            if (beginGathering) {
                Utils.showAlert(this, R.string.cannot_exit);
                return;
            }
            // The first screen is rebuilt with the stored worker and order, so it reopens with the
            // current selection.
            mFirstFragment = new OG7FirstFragment();
            mFirstFragment.setWorker(mSelectedWorker);
            mFirstFragment.setOrder(mSelectedOrder);
            setToolbarTitle("ליקוט הזמנה");
            search_view.setVisibility(View.GONE);
            setOnNextListener(this::onNextPressed);
            replaceFragment(mFirstFragment);
        } else if (mItemDataFragment != null
                && mItemDataFragment.isVisible()) {
            showOrderGatheringItemsFragment(false);
        } else if (mFirstFragment != null
                && mFirstFragment.isVisible()) {
            finish();
        } else if (locationListNewFragment != null
                && locationListNewFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            showOrderGatheringItemsFragment(false);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Reloads the order's lines from local storage into whichever items fragment is currently
     * assigned, so callers that need a fresh fragment create it first. It also shows the search
     * view and sets the title to a label with the order number, adding TeurKav on a new line when
     * it is not empty.
     */
    private void showOrderGatheringItemsFragment(boolean first) {
            mOrderItems.clear();
            mOrderItems.addAll ( morderItemDataSource.findByOrderCOrderbyRowNaumber( mSelectedOrder.getOrderC()) );
            search_view.setVisibility(View.VISIBLE);

         mOrderItemsFragment.setItemEntities(mOrderItems);
            mOrderItemsFragment.setFirstNextItem(first);
       String orderActivity = "ליקוט הזמנה: " + mFirstFragment.getOrderNumber();
        if (!mSelectedOrder.getTeurKav().equals("")) orderActivity += " \n " +
                 mSelectedOrder.getTeurKav();
        setToolbarTitle(orderActivity);
        setOnNextListener(this::onNextPressed);
        replaceFragment(mOrderItemsFragment);
    }

    /**
     * Adds no back-stack entry, which is why onBackPressed navigates by hand;
     * commitAllowingStateLoss lets network callbacks swap fragments even after the activity state
     * was saved.
     */
    public void replaceFragment(Fragment f) {
        mFragmentManager.beginTransaction().replace(R.id.order_gathering_main_frame, f).commitAllowingStateLoss();
    }

    @Override
    public void setFocusOnSearchView() {
        search_view.requestFocus();
    }

    @Override
    public void setClearSearchView() {
        // Clearing without submitting fires onQueryTextChange, which resets the items fragment's
        // search result.
        search_view.setQuery("", false);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    /**
     * Each screen rebinds Next, and only the last listener set is active.
     */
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
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void clearAllSelections() {
    }

    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    /**
     * Tapping a line in the list opens its data screen with first set to true.
     */
    @Override
    public void onItemSelectionListInteraction(OrderGatheringItemEntity mListItem) {
        showItemDataFragment(mListItem, true);
    }

    @Override
    public void onItemLocationBtnPressed(OrderGatheringItemEntity item) {
        // The location list is given a single empty location entity together with the item's name
        // and barcode; Next is hidden until Back returns to the item list.
        item.getLocations();
        locationListNewFragment = new LocationListNewFragment();
        search_view.setVisibility(View.GONE);
        List<OrderGatheringItemLocationEntity> list = new ArrayList<>();
        OrderGatheringItemLocationEntity temp = new OrderGatheringItemLocationEntity();
        list.add(temp);
        locationListNewFragment.setLocationEntities(list, item.getItemName(), item.getItemBarcode());
        setOnNextButtonVisibility(View.GONE);
        replaceFragment(locationListNewFragment);
    }



    /**
     * Copies level, line, column and balance from the chosen location onto the item in the data
     * fragment and reopens that screen with first set to false.
     */
    @Override
    public void onLocationSelected(ItemLocation itemLocation) {
        OrderGatheringItemEntity item = mItemDataFragment.mItemEntity;
        item.setLocationHeight( itemLocation.getLevel());
        item.setLocationLine( itemLocation.getLine());
        item.setLocationColumn(itemLocation.getColumn());
        item.setBalance(itemLocation.getBalance());
        showItemDataFragment(item, false);
    }

    /**
     * The chosen alternative item's code is stored on the data fragment and sent as
     * alternativeItemC by the next updateItemData.
     */
    @Override
    public void onItemSelected(ItemEntity item) {
        mItemDataFragment.setAlternativeItemC(item.getC());
        // for returning to item data fragment
        mItemDataFragment.mListener.performClick();
    }
}
