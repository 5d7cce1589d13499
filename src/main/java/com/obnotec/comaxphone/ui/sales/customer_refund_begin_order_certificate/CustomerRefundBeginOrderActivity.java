/*
 * Runs a step-by-step refund that starts from an open order. It loads the open orders, lets the
 * user pick one, collects reference data for a locally stored refund header, then lists and edits
 * the order's lines and finally passes the header and item entries to a submission screen. Every
 * screen is shown in one content frame swapped by replaceFragment, and the toolbar Next button and
 * the back button pick their action by which fragment is currently visible. State carried between
 * steps lives in fields: the chosen order, its cached lines, the customer and the refund header.
 * The top search view is rebound per step, first filtering orders, then looking up items.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obnotec.comaxphone.api.responseDto.BranchesDTO;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the callback interfaces of its fragments so they can report a chosen order or line,
 * close the keyboard, toggle Next or trigger the Next action.
 */
public class CustomerRefundBeginOrderActivity extends BaseActivity implements
        RefundBeginOrderCertificateOrderListFragment.IRefundBeginOrderListInteractionListener,
        CustomerRefundBeginOrderReferenceFragment.ICustomerRefundReferenceFragmentInteraction,
        CustomerRefundOrderItemListFragment.IRefundOpenOrdersItemListInteractionListener,
        CustomerRefundBeginOrderSubmissionFragment.OnSubmissionInteractionListener {

    /**
     * Static, so the branch list outlives this activity. It is cleared and refilled each time
     * onCreate's branch request succeeds.
     */
    public static List<BranchEntity> storeEntities = new ArrayList<>();
    public static Integer SELECTED_STATUS = 0;
    /**
     * Set by onOrderSelected and read by saveReferenceData and getOrderItem for the customer,
     * discount values and the DocC used to fetch lines.
     */
    OpenOrder selectedOrder = null;
    /**
     * Lines of selectedOrder after the first fetch. Null means not fetched yet, which makes
     * getOrderItem go to the network.
     */
    List<OpenOrderItem> selectedOrderItems = null;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected SearchView search_view;
    /**
     * Reused buffer for the last local item lookup. findItem compares only its first entry against
     * the order lines.
     */
    List<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Unfiltered result of the last open-order fetch. Search results are copied out of it, and an
     * empty query restores it.
     */
    List<OpenOrder> orderlist;
    CustomerEntity mSelectedCustomer;
    /**
     * Header built and stored by saveReferenceData. Its id keys every item entry built in
     * showSubmissionFragment.
     */
    CustomerRefundEntity refundEntity;
    private FragmentManager mFragmentManager;
    private WaitDialog waitDialog;
    private RefundBeginOrderCertificateOrderListFragment mOrderListFragment;
    private CustomerRefundBeginOrderReferenceFragment referenceFragment;
    private CustomerRefundOrderItemListFragment orderItemListFragment;
    private CustomerRefundItemDataFragment dataFragment;
    private CustomerRefundBeginOrderSubmissionFragment submissionFragment;
    private ItemDataSource mItemDataSource;
    private EditText searchEditTextTop;

    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerRefundBeginOrderActivity.class);
    }

    /**
     * Lets a fragment advance the flow exactly as a tap on the toolbar Next button would, through
     * onNextPressed.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(this, getCurrentFocus());
    }

    @Override
    public List<OpenOrderItem> getCurrentOpenOrderItems() {
        return null;
    }

    /**
     * initialToolBarSetup must run before the search field lookup below, because it is what
     * assigns search_view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_refund);

        mFragmentManager = getSupportFragmentManager();
        mItemDataSource = ItemDataSource.getInstance();
        waitDialog = new WaitDialog(this);
        initialToolBarSetup();

        // getting store list
        getNetworkManager().getBranches(Cache.getInstance().getBranch(), "",
                new IRequestResultListener<BranchesDTO>() {
                    @Override
                    public void onSuccess(BranchesDTO result) {
                        storeEntities.clear();
                        storeEntities.addAll(result.getEntities());
                    }

                    @Override
                    public void onError(Throwable error, String message) {
                    }
                });

        // The SearchView's inner text field has no public id constant, so its platform id is
        // resolved by name at runtime.
        int id = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        searchEditTextTop = search_view.findViewById(id);
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap toggles between a text and a numeric keyboard. When switching to numeric with
        // the cached flag equal to 1, keys are also limited to digits and minus, so negative
        // numbers can be typed.
        searchEditTextTop.setOnClickListener(view -> {
            if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditTextTop.setKeyListener(DigitsKeyListener
                            .getInstance("0123456789-"));
                }
            }
        });
        // The flow always starts from a fresh fetch of the open orders.
        showOrderList();
    }

    /**
     * Next stays hidden here because this screen advances by tapping an order. Confirming exit on
     * the reference screen also calls this, which restarts the flow with a new fetch and a new
     * list fragment.
     */
    private void showOrderList() {
        setOnNextButtonVisibility(View.GONE);
        waitDialog.show();
        getNetworkManager().getOpenOrderList(
                new IRequestResultListener<List<OpenOrder>>() {
                    @Override
                    public void onSuccess(List<OpenOrder> result) {
                        waitDialog.dismiss();
                        CustomerRefundBeginOrderActivity.this.orderlist = result;
                        mOrderListFragment = new RefundBeginOrderCertificateOrderListFragment();
                        mOrderListFragment.setOpenOrdersList(result);
                        replaceFragment(mOrderListFragment);
                        // Search is bound only after orderlist is set, since submitting a query
                        // iterates it.
                        setOrderSearcher();
                    }

                    @Override
                    public void onError(Throwable error, String message) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(CustomerRefundBeginOrderActivity.this, message);
                    }
                });
    }

    public void setOrderSearcher() {
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        search_view.setQueryHint("הקש הזמנה או לקוח");
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard(CustomerRefundBeginOrderActivity.this, getCurrentFocus());
                List<OpenOrder> orders = new ArrayList<>();
                for (OpenOrder o : orderlist) {
                    if (String.valueOf(o.getDoc()).contains(query) ||
                            o.getCustomerName().contains(query) || o.getCustomerCode().contains(query)) {
                        orders.add(o);
                    }
                }
                // Only the fragment receives the filtered copy; orderlist itself stays whole for
                // later searches.
                mOrderListFragment.setOpenOrdersList(orders);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter; only clearing the text restores the full list, and
                // filtering waits for a submit.
                if (newText.equals("")) {
                    mOrderListFragment.setOpenOrdersList(orderlist);
                }
                return false;
            }
        });
    }

    @Override
    public void onOrderSelected(OpenOrder order) {
        selectedOrder = order;
        // Clearing the cached items makes getOrderItem fetch the lines of the newly chosen order
        // instead of reusing the previous order's list. The header saved for a previous order was
        // left unsent, so it is deleted and saveReferenceData builds one for this order.
        selectedOrderItems = null;
        if (refundEntity != null)
            CustomerRefundDataSource.getInstance().delete(refundEntity);
        refundEntity = null;
        search_view.setVisibility(View.GONE);
        // The reference screen has no other way forward, so Next is shown for it.
        setOnNextButtonVisibility(View.VISIBLE);
        // The customer is looked up locally by the order's customer key and passed with the order
        // to a new reference fragment.
        mSelectedCustomer = CustomerDataSource.getInstance().findByC(selectedOrder.getCustomerC());
        referenceFragment = new CustomerRefundBeginOrderReferenceFragment();
        referenceFragment.setCustomer(mSelectedCustomer, selectedOrder);
        replaceFragment(referenceFragment);
    }

    private void saveReferenceData() {
        // The refund header is built only once per selected order. Later passes through the
        // reference screen keep its local doc number and GUID and only overwrite the fields the
        // reference screen edits.
        if (refundEntity == null) {
            Calendar calendar;
            SimpleDateFormat mdformat, sdf;
            calendar = Calendar.getInstance();
            mdformat = new SimpleDateFormat("MM/dd/yyyy");
            // hh is a 12-hour field with no AM/PM marker, so 15:30 is formatted as "03:30".
            sdf = new SimpleDateFormat("hh:mm");
            // The cached branch code is parsed as a long, so a non-numeric code throws a
            // NumberFormatException here.
            refundEntity = new CustomerRefundEntity(
                    Long.parseLong(Cache.getInstance().getBranch().getC()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(), mSelectedCustomer,
                    mdformat.format(calendar.getTime()), sdf.format(calendar.getTime()),
                    Utils.generateLocalDoc(), Utils.generateGUID());
            // The order's discount and AczMaam values are copied. An exception while reading them
            // leaves the header without them rather than stopping the step.
            try {
                refundEntity.setDiscountDoc(selectedOrder.getDiscountDoc());
                refundEntity.setAczMaam(selectedOrder.getAczMaam());
            } catch (Exception e) {
            }
        }
        // These fields are written on every pass, so the date and time set at creation are
        // replaced by what the reference screen currently holds.
        refundEntity.setReference(referenceFragment.getRefNumber());
        refundEntity.setDate(referenceFragment.getDateTv());
        refundEntity.setTime(referenceFragment.getTime());
        refundEntity.setRemarks(referenceFragment.getRemark());
        refundEntity.setInternalRemarks(referenceFragment.getInternalRemark());
        refundEntity.setDetails(referenceFragment.getDetails());

        // The header is written on each pass before the lines are shown, so the stored copy
        // carries the latest reference values.
        CustomerRefundDataSource.getInstance().insertOrReplace(refundEntity);

        getOrderItem();
    }

    /**
     * Called only after the header is saved. Cached lines are shown at once, for example when
     * returning from the submission screen. Otherwise the lines are fetched by the order's DocC.
     */
    private void getOrderItem() {
        if (selectedOrderItems != null) {
            showOrderItemList();
            return;
        }
        waitDialog.show();
        getNetworkManager().getOpenOrderItemList(selectedOrder.getDocC(),
                new IRequestResultListener<List<OpenOrderItem>>() {
                    @Override
                    public void onSuccess(List<OpenOrderItem> result) {
                        waitDialog.dismiss();
                        for (OpenOrderItem i : result) {
                            // Quantities are stored as absolute values, so a line fetched with -3
                            // shows 3. Every line's store is set to the source branch.
                            i.setCmt(Math.abs(i.getCmt()));
                            i.setStore(ComaxPhoneApplication.getInstance().getFromBranch());
                        }
                        CustomerRefundBeginOrderActivity.this.selectedOrderItems = result;
                        showOrderItemList();
                    }

                    @Override
                    public void onError(Throwable error, String message) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(CustomerRefundBeginOrderActivity.this, message);
                    }
                });
    }

    /**
     * A new list fragment is built every time, fed the same selectedOrderItems objects, and the
     * search view is rebound to item lookup.
     */
    private void showOrderItemList() {
        setItemSearcher();
        orderItemListFragment = new CustomerRefundOrderItemListFragment();
        orderItemListFragment.setOpenOrdersItemList(selectedOrderItems);
        replaceFragment(orderItemListFragment);
    }

    /**
     * fetch toolbar from layout and set it as toolbar
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * The bottom search view is hidden for the whole flow. Next and cancel route to onNextPressed
     * and onBackPressed, which decide by the visible fragment.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.refund_begin_order);
        setOnNextButtonVisibility(View.GONE);
        search_view = findViewById(R.id.top_search_view);
        findViewById(R.id.btm_search_view).setVisibility(View.GONE);
        setOnNextListener(view -> onNextPressed());
        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        toolbarCancel.setOnClickListener(onCancelListener);
    }

    public void setOnNextListener(View.OnClickListener onNextListener) {
        toolbarNext.setOnClickListener(onNextListener);
    }

    /**
     * Part of the fragments' listener interface, so a fragment can show or hide Next for its own
     * state.
     */
    @Override
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * The query is cleared at once, so the field is ready for the next entry while the lookup runs
     * asynchronously. Returning true marks the submit as handled.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        findItem(query);
        search_view.setQuery("", false);
        return true;
    }

    /**
     * Looks up local items from offset 0 by the query. An empty result shows an alert. Otherwise
     * the first result's C is compared with each line's PrtC, and the first matching line opens as
     * if it had been tapped. If no line matches, nothing happens.
     */
    public void findItem(final String query) {
        mItemDataSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> ents) {
                mAvailableItems.clear();
                mAvailableItems.addAll(ents.getEntities());

                if (mAvailableItems.isEmpty() || mAvailableItems.size() <= 0) {
                    Utils.showAlert(CustomerRefundBeginOrderActivity.this, R.string.item_not_exist);
                } else {
                    for (OpenOrderItem i : selectedOrderItems) {
                        if (i.getPrtC() == mAvailableItems.get(0).getC().longValue()) {
                            onOpenOrderItemSelected(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the data fragment on the line object itself, with the search view hidden while
     * editing.
     */
    @Override
    public void onOpenOrderItemSelected(OpenOrderItem item) {
        search_view.setVisibility(View.GONE);
        dataFragment = new CustomerRefundItemDataFragment();
        dataFragment.setItemEntity(item);
        replaceFragment(dataFragment);
    }


    /**
     * Only a submitted query triggers a lookup; typing does nothing.
     */
    public void setItemSearcher() {
        search_view.setVisibility(View.VISIBLE);
        search_view.setQuery("", false);
        search_view.setQueryHint(getResources().getString(R.string.item_search));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Builds one entry per order line, each tied to the header's id. The entry count equals the
     * number of lines, so the message appears only when the order has no lines.
     */
    private void showSubmissionFragment() {
        search_view.setVisibility(View.GONE);
        List<CustomerRefundItemEntity> entries = new ArrayList<>();

        for (OpenOrderItem item : selectedOrderItems) {
            entries.add(item.convertToRefundItemEntity(refundEntity.getId()));
        }
        if (entries.size() == 0) {
            MessageDialog.showDialog(CustomerRefundBeginOrderActivity.this, "לא הוכנסו כמויות");
        } else {
            submissionFragment = new CustomerRefundBeginOrderSubmissionFragment();
            submissionFragment.setCertificateEntity(refundEntity, entries);
            replaceFragment(submissionFragment);
        }
    }

    /**
     * Steps backward by which fragment is visible. Item list goes to reference, reference asks for
     * confirmation before restarting, and the data or submission screens return to the item list
     * using the cached lines. From the order list the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (orderItemListFragment != null && orderItemListFragment.isVisible()) {
            search_view.setVisibility(View.GONE);
            replaceFragment(referenceFragment);
        } else if (referenceFragment != null && referenceFragment.isVisible()) {
            String text = "האם הינך בטוח שברצונך לצאת? במידה ותצא יאבדו הנתונים שהקשת";
            // Only a confirmed answer restarts the flow. Declining keeps the reference screen as
            // it is.
            YesNoDialog.showYesNoDialogStr(this, text, (dialog, confirmed) -> {
                if (confirmed) {
                    showOrderList();
                }
            });
        } else if ((dataFragment != null && dataFragment.isVisible())
                || (submissionFragment != null && submissionFragment.isVisible())) {
            showOrderItemList();
        } else {
            this.finish();
        }
    }

    /**
     * Steps forward by which fragment is visible. Reference saves the header and loads the lines,
     * and the item list opens submission. The data screen returns to the list only when
     * saveItemData reports true, and the submission screen forwards to its own submit.
     */
    private void onNextPressed() {
        if (referenceFragment != null && referenceFragment.isVisible()) {
            saveReferenceData();
        } else if (dataFragment != null && dataFragment.isVisible()) {
            if (dataFragment.saveItemData()) {
                showOrderItemList();
            }
        } else if (orderItemListFragment != null && orderItemListFragment.isVisible()) {
            showSubmissionFragment();
        } else if (submissionFragment != null && submissionFragment.isVisible()) {
            submissionFragment.onSubmitClicked();
        }
    }

    /**
     * Does nothing without a focused view, since hiding the keyboard needs that view's window
     * token.
     */
    public static void hideKeyboard(Context ctx, View mView) {
        if (mView != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * No back stack is kept; backward moves come from onBackPressed. commitAllowingStateLoss lets
     * network callbacks swap screens after the activity state is saved without throwing
     * IllegalStateException.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        // Every request in this activity goes through the application-wide network manager.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
