/*
 * Runs an order-gathering flow on one screen. A first fragment collects a worker and an order
 * number, or lets the user pick from a loaded order list. The order's lines are then fetched from
 * the server into the static modelList and shown in an items fragment. There, an item code
 * submitted in the search view is looked up in the local catalog and matched against the order
 * lines, and each increment is checked against the ordered quantity before it is sent to the
 * server. The toolbar's next button moves from the first screen to loading lines, and from the
 * items screen to closing the order. mSelectedOrder, modelList and params are shared by the
 * asynchronous callbacks and must be set before the items screen is used.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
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
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three fragment listener interfaces so the fragments call back here to load the
 * order list, pass the chosen worker and order, and validate quantity changes.
 */
public class OG11Activity extends BaseActivity
implements OG11FirstFragment.OnOrderSelectionListInteractionListener, OG11OrderSelectorFragment.OnOrderItemInteractionListener,  OG11ItemsFragment.OnItemSelectionListInteractionListener {

    private FragmentManager mFragmentManager;

    /**
     * Holds the result of the latest catalog lookup; it is cleared and refilled on every
     * successful search.
     */
    private ArrayList<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * The order being gathered, set by onOrderSelected or created in getOrderItemsList.
     * syncOrderLine, submit and onBackPressed read its order code, so those paths need it to be
     * non-null.
     */
    private OrderGatheringOrder mSelectedOrder = null;
    private WorkerEntity mSelectedWorker = null;

    private OG11FirstFragment mFirstFragment;
    /**
     * The lines of the current order, static and so shared across instances. Each load in
     * getOrderItemsList replaces the whole list, and addNewItem appends to it. findItemInCatalog
     * iterates it, which works because the search view is only visible once the items screen, and
     * so the list, has been set up.
     */
    public static List<OGModelItem> modelList;

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    private EditText searchEditText;
    private SearchView search_view;
    protected View settings_btn;

    private OG11OrderSelectorFragment mOrderSelectorFragment;
    private OG11ItemsFragment mOrderItemsFragment;
    private UserPropertiesFragment userPropertiesFragment;

    private WaitDialog waitDialog;
    
    private ItemDataSource mItemDataSource;
    /**
     * User properties read at creation and read again when leaving the settings screen. They
     * decide whether unknown items prompt before being added, how over-collection is handled, and
     * whether the last line is marked.
     */
    private UserPropertiesEntity params;

    public static Intent getIntent(Context context){
        return new Intent(context, OG11Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);

        mFragmentManager = getSupportFragmentManager();

        waitDialog = new WaitDialog(this);

        initialToolBarSetup();

        search_view =  findViewById(R.id.search_view);
        search_view.setVisibility(View.GONE);
        setItemSearcher();

        mItemDataSource = ItemDataSource.getInstance();

        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Resolves the platform's internal id of the SearchView's text field at runtime so the
        // inner EditText can be reached and its keyboard type controlled directly.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // tapping the search field toggles between text and numeric keyboards
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        searchEditText.requestFocus();

        mFirstFragment = new OG11FirstFragment();
        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);

        params = UserPropertiesDataSource.getInstance().getUserProperties();


    }

    public void setItemSearcher (){
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false tells the SearchView the listener did not fully handle the
                // submit, so its default submit behaviour still runs.
                findItemInCatalog(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    private void findItemInCatalog(String ItemNum) {

        // Blank or whitespace-only codes are ignored. The query is cleared before the asynchronous
        // lookup so the field is empty for the next code.
        if (!ItemNum.trim().isEmpty()) {
            search_view.setQuery("", false);
            mItemDataSource.getItemsBulkEQ_All(0, ItemNum, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> bulk) {
                    mAvailableItems.clear();
                    mAvailableItems.addAll(bulk.getEntities());

                    if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {

                        // Only the first catalog match is used, even when the lookup returns
                        // several items.
                        ItemEntity itemEntity = mAvailableItems.get(0);

                        for (OrderGatheringItemEntity item : OGModelItem.getItemList(modelList)) {
                            // The line's item code is turned into a string and compared with the
                            // trimmed catalog code, so a catalog code "123 " matches a line whose
                            // item code is 123.
                            if (itemEntity.getItemC().trim().equals(String.valueOf(item.getItemC()))) {
                                search_view.setQuery("", false);
                                // Each submitted code counts one unit. Null is passed as the
                                // field, so a rejected increment has no input to clear.
                                validateQtyLine(item, 1, null);
                                return;
                            }
                        }

                        // A setting of 1 plays the warning and asks before adding an item the
                        // order lacks; any other value adds it without asking.
                        if (params.getOrderGatheringAddItemToOrder() == 1) {
                            playWarning();
                            YesNoDialog.showYesNoDialog(OG11Activity.this,
                                    R.string.item_not_exist_in_order_add, R.string.yes, R.string.no, (DialogInterface dialog, boolean yes) -> {
                                        if (yes) {
                                            addNewItem(itemEntity);
                                        }
                                    });

                        } else {
                            addNewItem(itemEntity);
                        }

                    } else {
                        Utils.showAlert(OG11Activity.this, R.string.item_not_exist);
                    }
                }
            });
        }
    }

    private void addNewItem (ItemEntity itemEntity){

        // Asks the server for order lines for this catalog item and appends them to modelList. It
        // then searches again so the matching new line is counted as one unit through the normal
        // validation.
        getNetworkManager().GetPrtDegetGodelToLikut(itemEntity, new IRequestResultListener<List<OGModelItem>>() {
            @Override
            public void onSuccess(List<OGModelItem> response) {
                modelList.addAll(response);

                for (OrderGatheringItemEntity item : OGModelItem.getItemList(modelList)) {
                    if (itemEntity.getItemC().trim().equals(String.valueOf(item.getItemC()))) {
                        search_view.setQuery("", false);
                        validateQtyLine(item, 1, null);
                        return;
                    }
                }

                // Reached when none of the appended lines match the code. The list is still
                // refreshed because lines may have been appended anyway.
                Utils.showAlert(OG11Activity.this, R.string.no_item);
                mOrderItemsFragment.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t, String errorCode) {
                // A missing network is recognised only by this exact message text; any other
                // failure shows the raw message.
                if (t.getMessage() != null && t.getMessage().trim().equals("No network connection")) {
                    MessageDialog.showDialog(OG11Activity.this, R.string.not_connected);
                } else {
                    Utils.showAlert(OG11Activity.this, R.string.error, t.getMessage());
                }
                waitDialog.dismiss();
            }

        });
    }

    @Override
    public void validateQtyLine(OrderGatheringItemEntity entity, double newQty, EditText editText) {

        // check sw exceeding
        if (entity.isNewItem() || entity.isQtyIsCechked()) {
            syncOrderLine(entity, newQty);
        } else {
            // Example: ordered 5, collected 4, increment 1 gives 5 < 5, which is false, so it is
            // sent. Collected 5 plus 1 gives 5 < 6, which is true, so the exceeding rule applies.
            if (entity.getQuantityInOrder() < (entity.getCollectedQuantity() + newQty)) {
                // 0: not allowed to collect more than the amount in the order
                if (params.getOrderGatheringExceedingAmount() == 0) {
                    MessageDialog.showDialog(OG11Activity.this, R.string.ordered_quantity_low, (dialog) -> {
                        FocusAndHideKeyborder();
                        // Clears the quantity field the fragment passed, so a rejected value does
                        // not stay in it.
                        if (editText != null) editText.setText("");
                    });
                } else if (params.getOrderGatheringExceedingAmount() == 1) {
                    playWarning();
                    YesNoDialog.showYesNoDialog(OG11Activity.this,
                            R.string.ordered_quantity_low, (DialogInterface dialog, boolean yes) -> {
                                if (yes) {
                                    syncOrderLine(entity, newQty);
                                    entity.setQtyIsCechked(true);
                                } else {
                                    if (editText != null) editText.setText("");
                                }
                            });
                } else {
                    // Any setting other than 0 or 1 sends the increment without asking.
                    syncOrderLine(entity, newQty);
                }
            } else {
                syncOrderLine(entity, newQty);
            }
        }
    }

    /**
     * Sends one increment for a line to the server. The local collected and transmitted counts
     * change only after success, so a failed send leaves them as they were.
     */
    public void syncOrderLine (OrderGatheringItemEntity item, double newQty) {

        waitDialog.show();
        getNetworkManager().sendLikutItemData(mSelectedOrder.getOrderC(), item, newQty, new IRequestResultListener<Long>() {
            @Override
            public void onSuccess(Long response) {
                waitDialog.dismiss();
                search_view.setQuery("", false);
                // Example: collected 3 with an increment of 2 becomes 5, and the transmitted
                // quantity is set to 5 as well.
                item.setCollectedQuantity(item.getCollectedQuantity() + newQty);
                item.setTransmittedQty(item.getCollectedQuantity());
                // When the property is on, the line is marked through setMarkLine, which also
                // receives the whole line list.
                if (params.getOrderGatheringMarkLastLine()) item.setMarkLine(true, modelList);
                // A line whose line code is still 0 takes the Long returned by the server as its
                // line code.
                if (item.getOrderLineC() == 0) item.setOrderLineC(response);
                mOrderItemsFragment.notifyDataSetChanged();
                FocusAndHideKeyborder();
            }

            @Override
            public void onError(Throwable t, String errorCode) {
                // The wait dialog stays up until the user closes this error dialog.
                MessageDialog.showDialog(OG11Activity.this, "לא נקלט, נסה שוב", (dialog) -> {
                    waitDialog.dismiss();
                    FocusAndHideKeyborder();
                });
            }

        });
    }

    /**
     * Returns focus to the search field, then hides the soft keyboard 300 ms later on the current
     * thread's handler.
     */
    private void FocusAndHideKeyborder() {
        searchEditText.requestFocus();
        new Handler().postDelayed(() -> {
                    hideKeyboard();
                }
                , 300);
    }

    private void playWarning() {
        MediaPlayer player = MediaPlayer.create(OG11Activity.this, R.raw.warning);
        // A new player is created on every call and releases itself when playback completes.
        player.setOnCompletionListener(mp -> mp.release());
        player.start();
    }

    private void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = this.findViewById(R.id.action_bar_textView_title);
        toolbarCancel = this.findViewById(R.id.cancel);
        toolbarNext = this.findViewById(R.id.actionBarNext);
        settings_btn = this.findViewById(R.id.settings_btn);

        // This listener is replaced by setOnCancelListener in initialToolBarSetup, so cancel ends
        // up calling onBackPressed.
        toolbarCancel.setOnClickListener(this::onNextPressed);

        // Hides next, search and settings, then shows the user properties fragment. onBackPressed
        // detects that fragment and restores the items screen.
        settings_btn.setOnClickListener(v -> {
            setOnNextButtonVisibility(View.GONE);
            search_view.setVisibility(View.GONE);
            settings_btn.setVisibility(View.GONE);
            userPropertiesFragment = new UserPropertiesFragment();
            replaceFragment(userPropertiesFragment);
        });
    }

    /**
     * setupToolbar must run first because the title and listener setters use the views it looks
     * up.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.order_gathering);
        setOnNextListener(this::onNextPressed);
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onClickLoadOrderListInteraction() {
        mOrderSelectorFragment = new OG11OrderSelectorFragment();
        waitDialog.show();

        // Loads the orders for the worker chosen in the first fragment. The selector fragment is
        // shown only after its list is filled.
        getNetworkManager().loadOrdersGathering(
                mFirstFragment.getWorkerC(),
                0L,
                new IRequestResultListener<Bulk<OrderGatheringOrder>>() {
                    @Override
                    public void onSuccess(Bulk<OrderGatheringOrder> response) {
                        mOrderSelectorFragment.setSelectionList(response.getEntities());
                        waitDialog.dismiss();
                        replaceFragment(mOrderSelectorFragment);
                    }

                    @Override
                    public void onError(Throwable t, String errorCode) {
                        if (t.getMessage() != null && t.getMessage().trim().equals("No network connection")) {
                            MessageDialog.showDialog(OG11Activity.this, R.string.not_connected);
                        } else {
                            Utils.showAlert(OG11Activity.this, R.string.error, t.getMessage());
                        }

                        waitDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void setWorker(WorkerEntity worker) {
        mSelectedWorker = worker;
    }

    @Override
    public void onOrderSelected(OrderGatheringOrder order) {
        // A fresh first fragment is built so it shows the chosen order together with the worker
        // stored earlier by setWorker.
        mFirstFragment = new OG11FirstFragment();
        mSelectedOrder = order;
        mFirstFragment.setOrder(order);
        mFirstFragment.setWorker(mSelectedWorker);
        replaceFragment(mFirstFragment);
    }

    /**
     * Loads the lines of the order number entered in the first fragment. The response's Params
     * object supplies the order code and document type, and its Table array supplies the lines.
     */
    public void getOrderItemsList() {
        waitDialog.show();
        getNetworkManager().getOrdersGatheringItems(
                mFirstFragment.getOrderNumber(),
                "",
                mFirstFragment.getWorkerC(),
                false,
                0L,
                0L,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (mSelectedOrder == null) {
                                mSelectedOrder = new OrderGatheringOrder();
                            }
                            // Resets the code before parsing, so if the Params lookup throws, the
                            // order code is 0 instead of a previous order's.
                            mSelectedOrder.setOrderC(0L);
                            JSONObject params = response.getJSONObject("Params");

                            mSelectedOrder.setOrderC(params.optLong("MlayHzmC", 0L));
                            mSelectedOrder.setDocType(params.optInt("DocType", 0));

                            // Replaces the shared line list entirely, discarding lines appended
                            // for a previous order.
                            OG11Activity.modelList = OGModelItem.fromJson(response.getJSONArray("Table"));

                            mSelectedOrder.setOrderNum(mFirstFragment.getOrderNumber());

                            OrderGatheringItemEntity item = new OrderGatheringItemEntity();
                            item.setOrderC(mSelectedOrder.getOrderC());
                            item.setOrderLineC(1L);

                            OrderGatheringItemEntity itemEntity = new OrderGatheringItemEntity();
                            itemEntity.setOrderC(mSelectedOrder.getOrderC());
                            itemEntity.setOrderLineC(2L);

                            // A new items fragment is created on each load, so the old one is not
                            // reused.
                            mOrderItemsFragment = new OG11ItemsFragment();

                            showOrderGatheringItemsFragment();
                            waitDialog.dismiss();
                        } catch (JSONException e) {
                            waitDialog.dismiss();
                            Utils.showAlert(OG11Activity.this, R.string.error, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t, String errorCode) {
                        if (t.getMessage() != null && t.getMessage().trim().equals("No network connection")) {
                            MessageDialog.showDialog(OG11Activity.this, R.string.not_connected);
                        } else {
                            Utils.showAlert(OG11Activity.this, R.string.error, t.getMessage());
                        }
                        waitDialog.dismiss();
                    }
                }
        );
    }

    /**
     * commitAllowingStateLoss lets this run from network callbacks after the activity state is
     * saved, without throwing. The transaction can be lost if the activity is later restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.order_gathering_main_frame, fragment)
                .commitAllowingStateLoss();
    }



    @Override
    public void performClick() {
        // Lets a fragment trigger whatever listener is currently bound to the next button.
        toolbarNext.performClick();
    }

    @Override
    public void hideKeyboard(Context con) {

        try {
            InputMethodManager inputManager = (InputMethodManager)
                    con.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Closes the gathering order on the server. Only a Msg of "OK" leads to the success dialog; a
     * reply that cannot be parsed just dismisses the wait dialog.
     */
    private void submit() {
        getNetworkManager().closeGatheringOrder(
                mSelectedOrder,
                false,
                new IRequestResultListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("Msg", "").trim().equals("OK")) {
                                int textId = R.string.finish_order_successfully;

                                // Example: SwCreate470 650 selects the 650 message, and an
                                // unlisted positive value such as 999 falls back to the 470
                                // message. A value of 0 or a missing key keeps the plain success
                                // text.
                                if (jsonObject.optInt("SwCreate470", 0) > 0) {
                                    switch (jsonObject.optInt("SwCreate470", 0)) {
                                        case 470:
                                            textId = R.string.finish_order_successfully_470_is_received;
                                            break;
                                        case 650:
                                            textId = R.string.finish_order_successfully_650_is_received;
                                            break;
                                        case 670:
                                            textId = R.string.finish_order_successfully_670_is_received;
                                            break;
                                        default:
                                            textId = R.string.finish_order_successfully_470_is_received;
                                            break;
                                    }
                                }

                                YesNoDialog.showYesNoDialog(OG11Activity.this, textId,
                                        R.string.new_, R.string.exit,
                                        (DialogInterface dialog, boolean yes) -> {
                                            finish();
                                            if (yes) {
                                                // The no-argument getIntent here is the Activity's
                                                // own launching intent, not the static helper. A yes
                                                // therefore restarts this screen fresh, while either
                                                // answer closes the current instance.
                                                Intent i = getIntent();
                                                finish();
                                                startActivity(i);
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable t, String errorCode) {
                        waitDialog.dismiss();
                        // The offline case is detected by the errorCode "notConnected" here, not
                        // by the message text as in the other handlers.
                        if (errorCode.trim().equals("notConnected")) {
                            MessageDialog
                                    .showDialog(OG11Activity.this,
                                            R.string.exception_work_offline_in_close_gathering_order);
                        } else {
                            Utils.showAlert(
                                    OG11Activity.this,
                                    R.string.error_in_send_lines
                            );
                        }
                    }
                }
        );
    }

    /**
     * Chooses what to do from the visible fragment. On the first screen it validates the input and
     * then loads the lines. On the items screen it asks for confirmation and then submits. On any
     * other screen it does nothing.
     */
    public void onNextPressed(View v) {
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            if (!mFirstFragment.checkData()) {
                return;
            }
            // When the cached flag equals "1", the chosen worker code is stored in the cache.
            if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) {
                Cache.getInstance().setOrderGathering_userC(mFirstFragment.getWorkerC());
            }
            getOrderItemsList();
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {
            YesNoDialog.showYesNoDialog(OG11Activity.this,
                    R.string.finish_order_gathering,
                    (DialogInterface dialog, boolean yes) -> {
                        if (yes) {
                            submit();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        if (userPropertiesFragment != null && userPropertiesFragment.isVisible()) {
            // Reads the properties again because they may have been changed on the settings
            // screen.
            params = UserPropertiesDataSource.getInstance().getUserProperties();
            setOnNextButtonVisibility(View.VISIBLE);
            showOrderGatheringItemsFragment();
        } else if (mOrderItemsFragment != null && mOrderItemsFragment.isVisible()) {

            // release the order on the server before returning to the first screen
            waitDialog.show();
            // The order code goes to the server as a string. The first screen is shown only after
            // success, so a server error keeps the user on the items screen.
            getNetworkManager().backFromGathering(String.valueOf(mSelectedOrder.getOrderC()), new IRequestResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            waitDialog.dismiss();
                            search_view.setVisibility(View.GONE);
                            settings_btn.setVisibility(View.GONE);
                            setToolbarTitle(R.string.order_gathering);
                            // Reuses the existing first fragment, so the order and worker it held
                            // are still there.
                            replaceFragment(mFirstFragment);
                        }

                        @Override
                        public void onError(Throwable t, String errorCode) {
                            waitDialog.dismiss();
                            MessageDialog.showDialog(OG11Activity.this, R.string.server_error);
                        }
                    }
            );
        } else {
            finish();
        }
    }

    /**
     * Shows the items screen with the search and settings controls. The title is a fixed prefix
     * plus the order number, and next is rebound to onNextPressed, since leaving the settings
     * screen leads here too.
     */
    private void showOrderGatheringItemsFragment() {
        search_view.setVisibility(View.VISIBLE);
        settings_btn.setVisibility(View.VISIBLE);
        setToolbarTitle("ליקוט הזמנה: " + mSelectedOrder.getOrderNum());
        setOnNextListener(OG11Activity.this::onNextPressed);
        replaceFragment(mOrderItemsFragment);
        FocusAndHideKeyborder();
    }

}
