/*
 * Runs the whole flow for one customer order and swaps each screen into one frame. It starts by
 * offering to resume stored open orders or to begin a new one. A new order goes group, then
 * customer, then (when the doc prefs point at that customer) a network list of main company
 * customers, then the reference screen, which creates and saves the order. After that come item
 * search, add or update of lines, an optional price screen, and submission, where calcData works
 * out and saves the totals. The open order lives in the static sSelectedOpenDoc. The toolbar Next
 * listener is reassigned on every screen, and onBackPressed picks the previous screen from
 * whichever fragment is visible.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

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

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerOrderItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.ui.fragment_new.main_company_customer.MainCompanyCustomerListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interface of each child fragment, so list taps, selections and submit
 * actions from those fragments come back here. Each child fragment is then shown in main_frame
 * through replaceFragment.
 */
public class CustomerOrderActivity extends BaseActivity implements CustomerOrderGroupListFragment.OnCustomerGroupListFragmentInteractionListener,
        CustomerOrderCustListFragment.OnCustomerListFragmentInteractionListener,
        CustomerOrderItemSelectionFragment.OnItemSelectionListInteractionListener,
        CustomerOrderListFragment.IStoredDocsInteractionListener,
        ItemListFragment.IItemListAdapterListener,
        CustomerOrderSubmissionFragment.OnSubmissionInteractionListener, CustomerOrderShowPricesFragment.OnShowPricesInteractionListener, MainCompanyCustomerListFragment.OnMainCompanyCustomerListFragmentInteractionListener
      {

    /**
     * These are the inner text fields of the two SearchViews, found by platform id in onCreate.
     * Tapping one switches its keyboard between text and number input.
     */
    private EditText searchEditTextTop;
    private EditText searchEditTextBtm;
    protected TextView toolbarTitle;
    /**
     * Next has no fixed action: each screen method gives it a new listener, so a tap always acts
     * on the screen that set it last.
     */
    protected View toolbarCancel, toolbarNext;

    /**
     * Builds a plain explicit intent with no extras; onCreate does not read any.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerOrderActivity.class);
    }

    private FragmentManager mFragmentManager;
    private CustomerOrderDataSource mCustomerOrderDataSource;
    private CustomerOrderItemDataSource mCustomerOrderItemDataSource;
    /**
     * The order being edited. It is static, so it outlives this instance, which is why startNewDoc
     * sets it back to null. It stays null until checkReference creates it or an existing order is
     * picked, and ShowNewProduct, calcData and the price screens dereference it.
     */
    protected static CustomerOrderEntity sSelectedOpenDoc;
    /**
     * Passed to the constructor when checkReference creates a new order; it stays 0 unless an
     * existing order was selected first.
     */
    private long mReferenceNumber = 0;
    private String mDateAspString;
    /**
     * Loaded in onCreate for DocTypeNumber.CUSTOMER_ORDER and read by onCustomerSelected, so it
     * must be set before any customer can be chosen.
     */
    public static DocPrefsEntity docPrefsEntity;
    private CustomerDataSource mCustomerDataSource;
    private CustomerGroupDataSource mCustomerGroupDataSource;
    private ItemDataSource mItemDataSource;
    private CustomerEntity mSelectedCustomer;
    /**
     * Holds the last submitted group query; the bottom search field's tap handler reloads
     * customers only while this is blank.
     */
    private String customerGroup = "";
    /**
     * The customer picked from the main company list, or null when none was picked. When it is
     * non-null, onItemSelected enforces DateStop_Buy, ShowNewProduct always asks the server for a
     * price, and checkReference copies its IdxC and IdxNm into the order.
     */
    private JSONObject mainCompanyCustomer = null;
    /**
     * The full array returned by the network call, kept so the main company search can filter it
     * and restore it when the query is cleared.
     */
    private JSONArray mainCopmayCustomers;
    private CustomerGroupEntity mSelectedCustomerGroup;
    private ArrayList<ItemEntity> mAvailableItems;
    private ArrayList<CustomerEntity> mAvailableCustomers;
    private ArrayList<CustomerGroupEntity> mAvailableCustomerGroups;
    /**
     * The order's lines in memory. Add, update and delete change this list and the database
     * together, and calcData and the submission screen read it.
     */
    private ArrayList<CustomerOrderItemEntity> mSelectedItems;
    /**
     * Filled only by storedDocsExist and shown by openExistingDocsList.
     */
    private List<CustomerOrderEntity> mOpenDocs = null;


    /**
     * These fields are used by onBackPressed: a non-null, visible fragment says which screen is
     * current, and a non-null one says where back can go.
     */
    private ItemListFragment mItemListFragment;
    private CustomerOrderGroupListFragment mCustomerOrderGroupListFragment;
    private CustomerOrderCustListFragment mCustomerOrderCustListFragment;
    private CustomerOrderReferenceFragment mCustomerOrderReferenceFragment;
    private CustomerOrderItemDataFragment mItemDataFragment;
    private CustomerOrderItemSelectionFragment mItemSelectionFragment;
    private CustomerOrderListFragment mCustomerOrderListFragment;
    private CustomerOrderSubmissionFragment mSubmissionFragment;
    private CustomerOrderShowPricesFragment mShowPricesFragment;
    private MainCompanyCustomerListFragment mMainCompanyCustomerListFragment;


    private SearchView top_search_view, btm_search_view;
    /**
     * While true, the searchers hide the keyboard. The tap handlers set it to false just before
     * calling a searcher so the keyboard stays up, and every searcher sets it back to true at its
     * end.
     */
    private boolean isHidden = true;

    /**
     * The data sources and doc prefs are set before any screen is shown, and the search views are
     * found before startNewDoc, because that method sets their visibility and listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
        mItemSelectionFragment = null;
        mFragmentManager = getSupportFragmentManager();
        mAvailableItems = new ArrayList<>();
        mAvailableCustomers = new ArrayList<>();
        mAvailableCustomerGroups = new ArrayList<>();
        mSelectedItems = new ArrayList<>();
        mCustomerOrderDataSource = CustomerOrderDataSource.getInstance();
        mCustomerOrderItemDataSource = CustomerOrderItemDataSource.getInstance();
        mCustomerGroupDataSource = CustomerGroupDataSource.getInstance();
        mCustomerDataSource = CustomerDataSource.getInstance();
        mItemDataSource = ItemDataSource.getInstance();
        docPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_ORDER);
        initialToolBarSetup();

        top_search_view = findViewById(R.id.top_search_view);
        btm_search_view = findViewById(R.id.btm_search_view);

        // storedDocsExist also fills mOpenDocs, which openExistingDocsList then passes on. Yes
        // shows the stored orders and no starts a fresh one.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this,
                    R.string.stored_docs_exist, (dialog, isYes) -> {
                        if (isYes) {
                            openExistingDocsList();
                        } else {
                            startNewDoc();
                        }
                    });
        } else {
            startNewDoc();
        }
        // The SearchView's inner EditText has no public accessor, so its platform id is looked up
        // by name and then found inside the view.
        int searchPlateId = top_search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditTextTop = top_search_view.findViewById(searchPlateId);
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
        // The tap toggles number and text keyboards. The checks compare with the bare class
        // values, and TYPE_TEXT_VARIATION_NORMAL is 0, so the OR-ed types still match on the next
        // tap and the toggle keeps alternating.
        searchEditTextTop.setOnClickListener(v -> {
            if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                // While the customer list is showing, a tap on the top field reloads all groups,
                // which replaces the customer list with the group list.
                if (mCustomerOrderCustListFragment != null && mCustomerOrderCustListFragment.isVisible()) {
                    isHidden = false;
                    customerGroupSearcher("");
                }
            } else if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_NORMAL);
                if (mCustomerOrderCustListFragment != null && mCustomerOrderCustListFragment.isVisible()) {
                    isHidden = false;
                    customerGroupSearcher("");
                }
            }
        });

        int searchPlateId0 = btm_search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditTextBtm = btm_search_view.findViewById(searchPlateId0);
        searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);
        // Same toggle for the bottom field. It reloads every customer (still filtered by any
        // selected group) only when no group query has been submitted.
        searchEditTextBtm.setOnClickListener(v -> {
            if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                if (customerGroup.trim().isEmpty()) {
                    isHidden = false;
                    customerSearcher("");
                }

            } else if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_NORMAL);
                if (customerGroup.trim().isEmpty()) {
                    isHidden = false;
                    customerSearcher("");
                }
            }
        });
    }

    /**
     * Must run before any of the setToolbar or setOn methods below, since they dereference the
     * three views assigned here.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    /**
     * On the first screen Next is hidden and given an empty listener until a later screen sets
     * one; Cancel behaves as back.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.customer_order);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {

        });
        setOnCancelListener(v -> onBackPressed());

    }

    public void setToolbarTitle(int resTitleId) {
        toolbarTitle.setText(resTitleId);
    }

    public void setToolbarTitle(String s) {
        toolbarTitle.setText(s);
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
     * Clears both the customer and group lists, then refills the group list. An empty query loads
     * every group of the company; otherwise it tries an exact name match and falls back to a
     * partial match only if that finds nothing. It always returns true, so the SearchView treats
     * the submit as handled.
     */
    public boolean customerGroupSearcher(String query) {
        if(isHidden) {
            hideKeyboard(this, getCurrentFocus());
        }
        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty())
            mAvailableCustomers.clear();
        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty()) {
            mAvailableCustomerGroups.clear();
        }

        if (query.equals("")) {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByCompany());
        } else {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByNm(query));
            if(mAvailableCustomerGroups!=null && mAvailableCustomerGroups.isEmpty()){
                mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByPartialNm(query));
            }
        }

        // With no match, the query text is cleared without submitting and an alert is shown,
        // leaving the current screen in place; otherwise a fresh group list replaces it.
        if (mAvailableCustomerGroups.isEmpty()) {
            top_search_view.setQuery("", false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.customer_group_not_found);
            builder.show();
        } else {
            mCustomerOrderGroupListFragment = new CustomerOrderGroupListFragment();
            mCustomerOrderGroupListFragment.setCustomerGroupEntities(mAvailableCustomerGroups);
            replaceFragment(mCustomerOrderGroupListFragment);
        }

        isHidden = true;
        return true;
    }


    /**
     * A submit stores the text in customerGroup before searching. Erasing the text drops the
     * selected group and reloads all groups.
     */
    public void setCustomerGroupSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.customer_group_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                customerGroup = query;
                return customerGroupSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (newText.trim().equals("")) {
                    mSelectedCustomerGroup = null;
                    customerGroupSearcher("");
                }
                return false;
            }
        });

    }

    /**
     * Fills mAvailableCustomers through findCustomersByQueryAndGroup. With no result it only
     * alerts and keeps the current screen; otherwise a new customer list replaces it. It always
     * returns true.
     */
    public boolean customerSearcher(String query) {
        if(isHidden) {
            hideKeyboard(this, getCurrentFocus());
        }
        findCustomersByQueryAndGroup(query);
        if (mAvailableCustomers.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.customer_not_found);
            builder.show();
        } else {
            mCustomerOrderCustListFragment = new CustomerOrderCustListFragment();
            mCustomerOrderCustListFragment.setCustomerEntities(mAvailableCustomers);
            replaceFragment(mCustomerOrderCustListFragment);
        }

        isHidden = true;
        return true;
    }

    /**
     * A blank query (after trim) loads all company customers. Otherwise the results of the C, Kod
     * and partial Nm lookups are appended in that order without merging, so a customer matched by
     * two lookups appears twice.
     */
    public void findCustomersByQueryAndGroup(String query) {
        mAvailableCustomers.clear();

        ArrayList<CustomerEntity> temp = new ArrayList<>();

        if (query.trim().equals(""))
            temp.addAll(mCustomerDataSource.findByCompany());
        else {
            temp.addAll(mCustomerDataSource.findByC(query));
            temp.addAll(mCustomerDataSource.findByKod(query));
            temp.addAll(mCustomerDataSource.findByPartialNm(query));
        }


        // When a group is selected, only customers whose Idx_Grp equals the group's Kod are kept;
        // for example, group Kod "7" keeps customers with Idx_Grp "7" and drops the rest.
        if (mSelectedCustomerGroup != null) {
            for (CustomerEntity entity : temp) {
                if (entity.getIdx_Grp().equals(mSelectedCustomerGroup.getKod())) {
                    mAvailableCustomers.add(entity);
                }
            }
        } else {
            mAvailableCustomers.addAll(temp);
        }
    }

    /**
     * Submit searches within the selected group, and erasing the text reloads the group's full
     * customer list.
     */
    public void setCustomerSearcher() {
        btm_search_view.setQueryHint(getResources().getString(R.string.customer_search));
        btm_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return customerSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().equals("")) {
                    customerSearcher("");
                }
                return false;
            }
        });
    }

    /**
     * Hides the keyboard, starts the asynchronous lookup and clears the query right away, so the
     * results arrive after the field is already empty.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        findItem(query);

        top_search_view.setQuery("", false);
        return true;
    }

    /**
     * The callback refills mAvailableItems. No result alerts. Exactly one result goes straight to
     * onItemSelected as if it had been tapped. More than one shows the list fragment, which is
     * created once and reused across searches, with Next hidden.
     */
    public void findItem(String query) {
        mItemDataSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                mAvailableItems.clear();
                mAvailableItems.addAll(result.getEntities());
                if (mAvailableItems.isEmpty() || !(mAvailableItems.size() > 0)) {
                    showItemNotFoundAlert(R.string.item_not_exist);
                } else {
                    if (mAvailableItems.size() == 1) {
                        onItemSelected(mAvailableItems.get(0));
                    } else {
                        if (mItemListFragment == null) {
                            mItemListFragment = new ItemListFragment();
                        }
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                }
            }
        });
    }

    public void showItemNotFoundAlert(int msgText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(msgText);
        builder.show();
    }

    /**
     * In item mode typing does nothing; only a submit searches.
     */
    public void setItemSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.item_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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
     * Branches are tested in order and the first visible fragment wins; each branch either
     * restores an earlier screen along with its search bars and Next listener, or finishes. The
     * stored-orders branch returns early so none of the later checks run.
     */
    @Override
    public void onBackPressed() {
        if (mCustomerOrderListFragment != null && mCustomerOrderListFragment.isVisible()) {
            if (mItemListFragment != null && mItemListFragment.isVisible()) {
                if (mItemSelectionFragment != null) {
                    replaceFragment(mItemSelectionFragment);
                    top_search_view.setVisibility(View.VISIBLE);
                    setOnNextListener(v -> showSubmitFragment());
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return;
        }
        // The group list is the first screen of a new order, so back leaves the activity.
        if (mCustomerOrderGroupListFragment != null && mCustomerOrderGroupListFragment.isVisible()) {
            finish();
        } else if (mCustomerOrderCustListFragment != null && mCustomerOrderCustListFragment.isVisible()) {
            if (mCustomerOrderGroupListFragment != null) {
                replaceFragment(mCustomerOrderGroupListFragment);
            } else {
                finish();
            }
        } else if ((mCustomerOrderReferenceFragment != null && mCustomerOrderReferenceFragment.isVisible()) || (mMainCompanyCustomerListFragment != null && mMainCompanyCustomerListFragment.isVisible())) {
            if (mCustomerOrderCustListFragment != null) {
                top_search_view.setVisibility(View.VISIBLE);
                btm_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.GONE);
                setCustomerGroupSearcher();
                setCustomerSearcher();
                replaceFragment(mCustomerOrderCustListFragment);
            } else {
                finish();
            }

        } else if ((mItemSelectionFragment != null && mItemSelectionFragment.isVisible())) {
            if (mCustomerOrderReferenceFragment != null) {
                mCustomerOrderReferenceFragment.setCustomerOrderEntity(sSelectedOpenDoc, mainCompanyCustomer);
                showReferenceFragment();
            } else {
                finish();
            }
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
            } else {
                finish();
            }
        } else if ((mItemListFragment != null && mItemListFragment.isVisible())) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                setOnNextButtonVisibility(View.VISIBLE);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
            } else if (mCustomerOrderReferenceFragment != null) {
                showReferenceFragment();
            } else {
                finish();
            }
        } else if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            if (mSubmissionFragment != null) {
                setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
                setOnCancelListener(v -> onBackPressed());
                top_search_view.setVisibility(View.GONE);
                replaceFragment(mSubmissionFragment);
            }
        } else if ((mSubmissionFragment != null && mSubmissionFragment.isVisible())) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * When nothing has focus, a new View built on the context is used, so there is still a view to
     * take a window token from.
     */
    public static void hideKeyboard(Context context, View v) {
        if (v == null) {
            v = new View(context);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Every screen change passes through here. No back stack entry is added, so back is handled
     * only by onBackPressed. commitAllowingStateLoss lets the network and database callbacks
     * commit even after the activity state was saved.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }


    /**
     * Besides answering, this refreshes mOpenDocs, so the stored-orders list always shows the
     * latest query result.
     */
    private boolean storedDocsExist() {
        mOpenDocs = mCustomerOrderDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * Clearing sSelectedOpenDoc makes the next checkReference build a new order. The screen then
     * shows all company groups, with both search bars in group and customer mode.
     */
    private void startNewDoc() {
        sSelectedOpenDoc = null;
        mCustomerOrderGroupListFragment = new CustomerOrderGroupListFragment();
        mCustomerOrderGroupListFragment.setCustomerGroupEntities((ArrayList<CustomerGroupEntity>) mCustomerGroupDataSource.findByCompany());
        replaceFragment(mCustomerOrderGroupListFragment);
        top_search_view.setVisibility(View.VISIBLE);
        setCustomerGroupSearcher();
        btm_search_view.setVisibility(View.VISIBLE);
        setCustomerSearcher();
    }

    /**
     * Hides both search bars because the stored-orders list has no search.
     */
    private void openExistingDocsList() {
        top_search_view.setVisibility(View.GONE);
        btm_search_view.setVisibility(View.GONE);
        mCustomerOrderListFragment = new CustomerOrderListFragment();
        mCustomerOrderListFragment.setDocsList(mOpenDocs);
        replaceFragment(mCustomerOrderListFragment);
    }

    /**
     * After the user confirms, the order's lines are deleted before the order itself. The stored
     * list is then queried again: the remaining orders are shown, or a new order starts when none
     * remain.
     */
    @Override
    public void onLongClickListener(CustomerOrderEntity certificate) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialogInterface, isYes) -> {
            if (isYes) {
                // remove associated items

                certificate.resetItems();
                mCustomerOrderItemDataSource.deleteInTx(certificate.getItems());
                // remove certificate
                mCustomerOrderDataSource.delete(certificate);

                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });
    }

    /**
     * Restores reference, date, customer and lines from the stored order. It prepares the
     * reference fragment but opens item selection directly, so back from there lands on the
     * reference screen.
     */
    @Override
    public void onExistingDocSelected(CustomerOrderEntity customerOrderEntity) {
        sSelectedOpenDoc = customerOrderEntity;
        mReferenceNumber = sSelectedOpenDoc.getReference();
        mDateAspString = sSelectedOpenDoc.getDateAsp();

        try {
            // The customer is looked up by the stored C and the first match is taken. A failed
            // lookup is logged, the user is told, and the order is not opened.
            mSelectedCustomer = CustomerDataSource.getInstance()
                    .findByC(String.valueOf(customerOrderEntity.getCustomerC())).get(0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(this, R.string.customer_not_found);
            return;
        }

        // Both lists are replaced by new instances, and the selected lines are loaded from the
        // order's stored items.
        mAvailableItems = new ArrayList<>();
        customerOrderEntity.resetItems();
        List<CustomerOrderItemEntity> procItem = customerOrderEntity.getItems();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(procItem);

        mCustomerOrderReferenceFragment = new CustomerOrderReferenceFragment();
        mCustomerOrderReferenceFragment.setCustomer(mSelectedCustomer);
        mCustomerOrderReferenceFragment.setCustomerOrderEntity(sSelectedOpenDoc, mainCompanyCustomer);
        setOnNextButtonVisibility(View.VISIBLE);

        showItemsSelectionFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    /**
     * Loads the customers of the chosen group and writes the group name into the top field;
     * passing false leaves it unsubmitted.
     */
    @Override
    public void onCustomerGroupSelected(CustomerGroupEntity item) {
        mSelectedCustomerGroup = item;
        mCustomerOrderCustListFragment = new CustomerOrderCustListFragment();
        customerSearcher("");
        top_search_view.setQuery(mSelectedCustomerGroup.getNm(), false);
    }

    /**
     * Always prepares a new reference fragment. When the doc prefs' MoveToComp_Spk text equals the
     * customer's C as a string (for example "500" and C 500), the main company customer list is
     * fetched first; otherwise the reference screen opens at once.
     */
    @Override
    public void onCustomerSelected(CustomerEntity item) {
        mSelectedCustomer = item;

        mCustomerOrderReferenceFragment = new CustomerOrderReferenceFragment();
        mCustomerOrderReferenceFragment.setCustomer(mSelectedCustomer);
        mCustomerOrderReferenceFragment.setCustomerOrderEntity(sSelectedOpenDoc, mainCompanyCustomer);

        if (docPrefsEntity.getMoveToComp_Spk().equals(item.getC().toString())) {
            WaitDialog dialog = new WaitDialog(CustomerOrderActivity.this);
            dialog.show();
            // A wait dialog covers the request. Success shows the list with only the top search in
            // main company mode; an error dismisses the dialog and alerts, staying on the customer
            // list.
            getNetworkManager().getMainCompanyCustomerList(new IRequestResultListener<JSONArray>() {
                @Override
                public void onSuccess(JSONArray data) {
                    dialog.dismiss();
                    mainCopmayCustomers = data;
                    mMainCompanyCustomerListFragment = new MainCompanyCustomerListFragment();
                    mMainCompanyCustomerListFragment.setItemEntities(data);
                    top_search_view.setVisibility(View.VISIBLE);
                    btm_search_view.setVisibility(View.GONE);
                    setOnNextButtonVisibility(View.GONE);
                    replaceFragment(mMainCompanyCustomerListFragment);
                    setMainCopmayCustomerSearcher();

                }

                @Override
                public void onError(Throwable t, String msg) {
                    dialog.dismiss();
                    Utils.showAlert(CustomerOrderActivity.this, R.string.server_error);
                }
            });
        }else {
            showReferenceFragment();
        }
    }

    /**
     * A submit filters the cached array locally: an entry is kept when IdxNm contains the query
     * (case-sensitive, so "Ab" finds "Abc" but not "abc") or IdxKod equals it exactly. Entries
     * that cannot be read are skipped.
     */
    public void setMainCopmayCustomerSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.main_company_customer_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard(CustomerOrderActivity.this, getCurrentFocus());
                JSONArray jsonArray = new JSONArray();
                if (query.equals("")) {
                    jsonArray.put(mainCopmayCustomers);
                } else {
                    for (int i = 0; i < mainCopmayCustomers.length(); i++) {
                        try {
                            if (mainCopmayCustomers.getJSONObject(i).optString("IdxNm", "").contains(query) ||
                                    mainCopmayCustomers.getJSONObject(i).optString("IdxKod", "").equals(query)) {
                                jsonArray.put(mainCopmayCustomers.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // With no match, the query is cleared and an alert is shown, and the displayed
                // list is left as it was.
                if (jsonArray.length() == 0) {
                    top_search_view.setQuery("", false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomerOrderActivity.this);
                    builder.setTitle(R.string.alert);
                    builder.setMessage(R.string.customer_not_found);
                    builder.show();
                } else {
                    mMainCompanyCustomerListFragment.setItemEntities(jsonArray);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Erasing the text puts the full fetched array back into the list.
                if (newText.equals("")) {
                    mMainCompanyCustomerListFragment.setItemEntities(mainCopmayCustomers);
                }
                return false;
            }
        });
    }

    /**
     * Called from the main company list; storing the JSON customer here is what later makes
     * checkReference copy its IdxC and IdxNm.
     */
    @Override
    public void onCustomerSelected(JSONObject item) {
        mainCompanyCustomer = item;
        showReferenceFragment();
    }

    /**
     * Passes the current order and main company customer in again before showing, then hides both
     * search bars and points Next at checkReference.
     */
    private void showReferenceFragment() {
        mCustomerOrderReferenceFragment.setCustomerOrderEntity(sSelectedOpenDoc, mainCompanyCustomer);
        replaceFragment(mCustomerOrderReferenceFragment);
        top_search_view.setVisibility(View.GONE);
        btm_search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> checkReference());
    }

    /**
     * On the first pass this creates the document stamped with the current date as MM/dd/yyyy and
     * the time as hh:mm. hh is a 12-hour clock, so 14:05 is stored as 02:05. A later pass with
     * another customer moves the document to that customer. The reference screen's values then
     * overwrite these fields.
     */
    public void checkReference() {
        if (sSelectedOpenDoc == null) {
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
            // The branch C from the cache is parsed as a long, so a non-numeric value throws here.
            sSelectedOpenDoc = new CustomerOrderEntity(mReferenceNumber,
                    Long.parseLong(Cache.getInstance().getBranch().getC()),
                    mSelectedCustomer,
                    dateFormat.format(c.getTime()),
                    timeFormat.format(c.getTime()),
                    mDateAspString);
        } else if (sSelectedOpenDoc.getCustomerC() != mSelectedCustomer.getC()) {
            // Another customer was chosen after going back: the document takes it as the
            // constructor would.
            sSelectedOpenDoc.setCustomerKod(mSelectedCustomer.getKod());
            sSelectedOpenDoc.setCustomerName(mSelectedCustomer.getNm());
            sSelectedOpenDoc.setCustomerC(mSelectedCustomer.getC());
            // The VAT field follows the customer: SwNoMaam "1" gives 0.0, and any other value
            // gives ICache.DISCOUNT_VAT.
            sSelectedOpenDoc.setAczMaam(mSelectedCustomer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT.doubleValue());
        }

        sSelectedOpenDoc.setReference(mCustomerOrderReferenceFragment.getRefNumber());
        sSelectedOpenDoc.setDateAsp(mCustomerOrderReferenceFragment.getDateAspString());
        sSelectedOpenDoc.setDate(mCustomerOrderReferenceFragment.getDateTv());
        sSelectedOpenDoc.setTime(mCustomerOrderReferenceFragment.getTime());
        sSelectedOpenDoc.setAgentC(mCustomerOrderReferenceFragment.getAgentC());
        // Main company fields are written only when one was chosen; a missing IdxC becomes 0 and a
        // missing IdxNm becomes "".
        if (mainCompanyCustomer != null) {
            sSelectedOpenDoc.setMainCopmanyCustomerC(mainCompanyCustomer.optLong("IdxC", 0));
            sSelectedOpenDoc.setMainCopmanyCustomerName(mainCompanyCustomer.optString("IdxNm", ""));
        }
        // insertOrReplace covers both the newly built order and an existing one before moving on
        // to item selection.
        mCustomerOrderDataSource.insertOrReplace(sSelectedOpenDoc);
        showItemsSelectionFragment();
    }

    /**
     * Builds a new selection fragment over mSelectedItems each time. The top search goes back to
     * item mode with an empty text field and text keyboard, and Next leads to submission.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new CustomerOrderItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        replaceFragment(mItemSelectionFragment);

        top_search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        top_search_view.setQuery("", false);
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
        setOnNextListener(v -> showSubmitFragment());
    }

    /**
     * Update opens the line's data screen. Delete removes the line from memory and the database,
     * then refreshes the list.
     */
    @Override
    public void onItemSelectionListInteraction(CustomerOrderItemEntity item) {

        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(item);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(item);
                mCustomerOrderItemDataSource.delete(item);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Next passes the fragment's new Cmt and CmtAmr as the line's new values, replacing the old
     * ones rather than adding to them.
     */
    public void showUpdateItemDataFragment(CustomerOrderItemEntity item) {
        mItemDataFragment = new CustomerOrderItemDataFragment();
        mItemDataFragment.setItemEntity(item, false, sSelectedOpenDoc);
        replaceFragment(mItemDataFragment);

        setOnNextListener(v -> updateSelectedItem(
                item, mItemDataFragment.getNewCmt(),
                mItemDataFragment.getNewCmtAmr()));

        top_search_view.setVisibility(View.GONE);
    }

    /**
     * Lines are matched by Item_C against the item's C. On the first match the user is asked; yes
     * opens that line, and Next adds the entered amount to it (quantity 3 plus 2 entered gives 5).
     * The second value is the item's AmaraCalculatedQty plus the new CmtAmr. The return stops the
     * loop, so a duplicate never becomes a new line, even when the answer is no.
     */
    public void showItemDataFragment(ItemEntity item) {
        mItemDataFragment = new CustomerOrderItemDataFragment();



        for (CustomerOrderItemEntity entitie : mSelectedItems) {
            if (entitie.getItem_C().equals(item.getC())) {
                YesNoDialog.showYesNoDialog(this,
                        R.string.prt_exist_in_list,
                        (dialog, isYes) -> {
                            if (isYes) {
                                mItemDataFragment.setItemEntity(entitie, true, sSelectedOpenDoc);
                                replaceFragment(mItemDataFragment);
                                setOnNextListener(v -> updateSelectedItem(entitie,
                                        entitie.getQuantity()+mItemDataFragment.getNewCmt(),
                                        item.getAmaraCalculatedQty()+mItemDataFragment.getNewCmtAmr()));
                                top_search_view.setVisibility(View.GONE);
                            }
                        });
                return;

            }
        }

        ShowNewProduct(item);
    }

    /**
     * The new line takes the order's id, so checkReference must already have created the order.
     * Because && binds tighter than ||, the server is not asked when sale prices are blocked and
     * no main company customer exists. Otherwise the line is shown only if updatePrice returns
     * true.
     */
    public void ShowNewProduct(ItemEntity item) {
        CustomerOrderItemEntity certificateItem = new CustomerOrderItemEntity(sSelectedOpenDoc.getId(), item);
        if (UniRequest.isBlockToSalePrices() && mainCompanyCustomer == null || updatePrice(certificateItem)) {
            mItemDataFragment.setItemEntity(certificateItem, true, sSelectedOpenDoc);
            replaceFragment(mItemDataFragment);
            setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem()));
            top_search_view.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least one line, or it alerts. calcData(null) recalculates and saves the totals with
     * the order's stored discount before a new submission screen is built.
     */
    public void showSubmitFragment() {


        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            calcData(null);
            mSubmissionFragment = null;
            mSubmissionFragment = new CustomerOrderSubmissionFragment();
            mSubmissionFragment.setCustomer(mSelectedCustomer);
            mSubmissionFragment.setItems(mSelectedItems);
            mSubmissionFragment.setCertificateEntity(sSelectedOpenDoc);
            replaceFragment(mSubmissionFragment);

            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
            top_search_view.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.items_no_choose);
            builder.show();
        }
    }


    /**
     * Checks run in order and stop at the first failure: the amount must be greater than 0 (NaN
     * fails too), price at most 100000, discount at most 100. On success the line is saved and
     * item selection is shown again, and the soft keyboard is toggled.
     */
    public void updateSelectedItem(CustomerOrderItemEntity item, double cmt, double newCmtAmr) {
        if (!(cmt > 0)) {
            Utils.showAlert(this, R.string.please_enter_amount);
        } else if (mItemDataFragment.getPrice() > 100_000) {
            Utils.showAlert(this, R.string.incorect_price);
        } else if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else {
            item.setDiscount(mItemDataFragment.getDiscount());
            item.setCurrentPrice(mItemDataFragment.getPrice());
            item.setQuantity(cmt);
            item.convertToItemEntity().setAmaraCalculatedQty(newCmtAmr);
            mCustomerOrderItemDataSource.insertOrReplace(item);
            showItemsSelectionFragment();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Same checks as updateSelectedItem, but the amount comes from the line itself. A valid line
     * is appended to mSelectedItems and saved before item selection is shown again.
     */
    public void addSelectedItem(CustomerOrderItemEntity item) {
        if (!(item.getQuantity() > 0)) {
            Utils.showAlert(this, R.string.please_enter_amount);
        } else if (mItemDataFragment.getPrice() > 100_000) {
            Utils.showAlert(this, R.string.incorect_price);
        } else if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else {
            item.setDiscount(mItemDataFragment.getDiscount());
            item.setCurrentPrice(mItemDataFragment.getPrice());
            mSelectedItems.add(item);
            mCustomerOrderItemDataSource.insertOrReplace(item);
            showItemsSelectionFragment();
        }
    }

    /**
     * Asks the server for the line's price for this customer, store and branch. The branch falls
     * back to "1" if reading it throws. A failed post leaves the response as "", whose parse
     * throws a caught JSONException, so the method still returns true with the line unchanged; a
     * reply without Params ends the same way.
     */
    public boolean updatePrice(CustomerOrderItemEntity item) {


        String branch;
        try {
            branch = Cache.getInstance().getBranch().getC();
        } catch (Exception e) {
            e.printStackTrace();
            branch = "1";
        }
        String lk = "";
        try {
            lk = UniRequest.LkC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String swSql = "";
        try {
            swSql = UniRequest.SwSQL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        UniRequest uniRequest = new UniRequest("Prt/getMhr.aspx");

        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(this));
        uniRequest.addLine("Lk", lk);
        uniRequest.addLine("SwSQL", swSql);
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("StoreC", UniRequest.store.getC());
        uniRequest.addLine("IdxC", String.valueOf(mSelectedCustomer.getC()));
        uniRequest.addLine("DocType", "616");
        uniRequest.addLine("PrtC", String.valueOf(item.getItem_C()));
        uniRequest.addLine("Company", branch);
        uniRequest.addLine("cmd", "item");
        String response = "";
        try {
            response = HttpRequest.doPostAsString(uniRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject params = null;
        try {
            params = new JSONObject(response);
            params = params.getJSONObject("Params");
            // Returns false only when Mhr is 0 (or missing) and SwGetMhrSpk is 1. Otherwise, for
            // example with Params Mhr 12.5 and AczDis 10, the line gets price 12.5 and discount
            // 10, and the order's SwVAT is updated and saved.
            if (params.optDouble("Mhr", 0) == 0 && params.optInt("SwGetMhrSpk", 0) == 1) {
                Utils.showAlert(this, R.string.canot_transfer_item);
                return false;
            } else {
                item.setCurrentPrice(params.optDouble("Mhr", 0));
                item.setDiscount(params.optDouble("AczDis", 0));
                sSelectedOpenDoc.setSwVAT(params.optString("SwMaam", ""));
                mCustomerOrderDataSource.update(sSelectedOpenDoc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Called from finish. It empties the lists and selections but leaves the static
     * sSelectedOpenDoc and docPrefsEntity as they are.
     */
    public void clearAllSelections() {

        if (mSelectedItems != null && !mSelectedItems.isEmpty())
            mSelectedItems.clear();
        mSelectedCustomerGroup = null;
        mSelectedCustomer = null;
        if (mAvailableItems != null && !mAvailableItems.isEmpty())
            mAvailableItems.clear();
        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty()) {
            mAvailableCustomerGroups.clear();
        }

        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty())
            mAvailableCustomers.clear();
    }

    /**
     * Every exit through onBackPressed ends here, so the selections are always cleared before the
     * activity closes.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    /**
     * With a main company customer, an item whose DateStop_Buy has passed (per
     * Utils.dateMMDDIsOver) is refused; archived items are always refused. Otherwise Next is shown
     * and the item goes to the data screen.
     */
    @Override
    public void onItemSelected(ItemEntity item) {
        if (mainCompanyCustomer!=null && Utils.dateMMDDIsOver(item.getDateStop_Buy())) {
            Utils.showAlert(this, R.string.item_blocked_for_procurement);
        } else if (item.isProductArchived()) {
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
        } else {
            setOnNextButtonVisibility(View.VISIBLE);
            showItemDataFragment(item);
        }
    }

      /**
       * Next stores the discount entered on the price screen in the order and saves it. It then
       * opens submission, which recalculates the totals with that discount.
       */
      @Override
      public void onShowPricesClick() {
          mShowPricesFragment = new CustomerOrderShowPricesFragment();
          mShowPricesFragment.setItems(mSelectedItems,sSelectedOpenDoc.getDiscountDoc(), sSelectedOpenDoc);
          mShowPricesFragment.setListener(this);
          setOnNextListener(v -> {
              sSelectedOpenDoc.setDiscountDoc(mShowPricesFragment.getDiscount());
              mCustomerOrderDataSource.update(sSelectedOpenDoc);
              showSubmitFragment();
          });
          setOnCancelListener(v -> onBackPressed());
          replaceFragment(mShowPricesFragment);
      }

      /**
       * A null argument uses the order's stored discount. First each line adds price × quantity ×
       * (100 − line discount) / 100, so price 10, quantity 3 and discount 20 add 24. The
       * customer's SwNoMaam "1" is tested before the order's SwVAT. The other branches take a
       * value from Utils.certificateItemsPriceSum for this order's id with factor 1.17 and "*" or
       * "/", divided by 100. All results are written back and saved.
       */
      @Override
      public void calcData(Double docDiscount) {
        double beforeDiscount = 0;
        double discount = 0;
        double beforeVat = 0;
          double doc_discount;
          if(docDiscount == null){
              doc_discount = sSelectedOpenDoc.getDiscountDoc();
          }else{
              doc_discount = docDiscount;
          }
        double vat = 0;
        double total = 0;
        for (CustomerOrderItemEntity item : mSelectedItems) {
            beforeDiscount = beforeDiscount + ((item.getCurrentPrice() * item.getQuantity()) * (100 - item.getDiscount()) / 100);
        }
        // For SwNoMaam "1", discount equals beforeDiscount, so vat below is 0. With a line total
        // of 24 and an order discount of 10, total and beforeVat both come to 21.6.
        if (mSelectedCustomer.getSwNoMaam().equals("1")) {
            discount = beforeDiscount;
        } else if(sSelectedOpenDoc.getSwVAT().equals("0")){//swmaam
            String currentPrice = CustomerOrderItemEntityDao.Properties.CurrentPrice.columnName;
            discount = Utils.certificateItemsPriceSum(currentPrice, 1.17,
                    "*", "CUSTOMER_ORDER_ITEM_ENTITY", sSelectedOpenDoc.getId())/100;
        }else {
          discount = beforeDiscount;
          beforeDiscount =  Utils.certificateItemsPriceSum(CustomerOrderItemEntityDao.Properties.CurrentPrice.columnName,
                    1.17, "/",  "CUSTOMER_ORDER_ITEM_ENTITY", sSelectedOpenDoc.getId())/100;
        }


        vat = ((discount - beforeDiscount) *( 100 - doc_discount) / 100);
        // With SwVAT "0" the total is built up as beforeVat plus vat. In every other case the
        // total is taken from discount and beforeVat is what remains after vat is subtracted.
        if (sSelectedOpenDoc.getSwVAT().equals("0")) {
            beforeVat =( 100 - doc_discount) *  beforeDiscount / 100;

            total = beforeVat + vat;


        } else {
            total = discount * (100 - doc_discount) / 100;
            beforeVat =  total - vat;

        }
        sSelectedOpenDoc.setBeforeDiscount(beforeDiscount);
        sSelectedOpenDoc.setBeforeVat(beforeVat);
        sSelectedOpenDoc.setDiscountDoc(doc_discount);
        sSelectedOpenDoc.setVat(vat);
        sSelectedOpenDoc.setTotal(total);
        mCustomerOrderDataSource.insertOrReplace(sSelectedOpenDoc);
    }
}
