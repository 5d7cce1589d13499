/*
 * Runs the screen flow for building a customer shipment document on the device. The user picks a
 * stored open document or starts a new one, then searches customer groups and customers, passes a
 * server credit check and fills a reference screen. After that come item and mishtach search with
 * line editing, an optional deposit step, and submission with totals. Every screen is a fragment
 * swapped into one container by replaceFragment, and each reports back through a listener method
 * here that picks the next fragment, the toolbar Next action and which of the two search bars
 * show. The document in progress lives in the static mCustomerShipmentEntity, and mSelectedItems
 * mirrors its saved item rows; both are written to the local database as the user goes.
 * checkReference must save the document before any item is added, because new lines take its id,
 * and onBackPressed walks the flow backwards by checking which fragment is visible.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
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
import com.obnotec.comaxphone.api.responseDto.CustomerObligoDTO;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the callback interfaces of the fragments it hosts, so each screen hands its result
 * back here and this activity decides what comes next instead of the fragments navigating
 * themselves.
 */
public class CustomerShipmentActivity extends BaseActivity
        implements CustomerShipmentGroupListFragment.OnCustomerGroupListFragmentInteractionListener,
        CustomerShipmentCustListFragment.OnCustomerListFragmentInteractionListener,
        CustomerShipmentItemSelectionFragment.OnItemSelectionListInteractionListener,
        CustomerShipmentListFragment.IStoredDocsInteractionListener,
        CustomerShipmentSubmissionFragment.OnSubmissionInteractionListener,
        CustomerShipmentItemDataFragment.ICustomerShipmentItemDataFragmentInteraction,
        CustomerShipmentReferenceFragment.ICustomerShipmentReferenceFragmentInteraction,
        ItemListFragment.IItemListAdapterListener, CustomerShipmentShowPricesFragment.OnShowPricesInteractionListener ,com.obnotec.comaxphone.ui.inventory.certificate_transfer.MishtachListFragment.IMishtachListAdapterListener{
    protected TextView toolbarTitle;
    /**
     * Static, so it is shared by every instance of this activity; null means no document has been
     * created or opened yet, which is what makes checkReference build a new one.
     */
    protected static CustomerShipmentEntity mCustomerShipmentEntity;
    protected View toolbarCancel, toolbarNext;

    private ItemListFragment mItemListFragment;
    private DocPrefsEntity mDocPrefsEntity;
    private CustomerShipmentSubmissionFragment mSubmissionFragment;
    private CustomerShipmentItemSelectionFragment mItemSelectionFragment;
    private FragmentManager mFragmentManager;
    private SearchView top_search_view, btm_search_view;
    private EditText searchEditTextTop, searchEditTextBtm;
    private CustomerShipmentDataSource mCustomerShipmentDataSource;
    private CustomerShipmentItemDataSource mCustomerShipmentItemDataSource;
    private CustomerGroupDataSource mCustomerGroupDataSource;
    private CustomerDataSource mCustomerDataSource;
    private ItemDataSource mItemDataSource;
    /**
     * Filled by storedDocsExist and handed to the open documents list by openExistingDocsList.
     */
    private List<CustomerShipmentEntity> mOpenDocs = null;
    private CustomerGroupEntity mSelectedCustomerGroup;
    private CustomerEntity mSelectedCustomer;
    private ArrayList<CustomerGroupEntity> mAvailableCustomerGroups = new ArrayList<>();
    private ArrayList<CustomerEntity> mAvailableCustomers = new ArrayList<>();
    private ArrayList<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Lines of the current document as shown on the item selection screen and summed by calcData;
     * add, update and delete change this list and the database rows together so the two stay in
     * step.
     */
    private ArrayList<CustomerShipmentItemEntity> mSelectedItems = new ArrayList<>();
    private WaitDialog waitDialog;
    private CustomerShipmentGroupListFragment mCustomerShipmentGroupListFragment;
    private CustomerShipmentCustListFragment mCustomerShipmentCustListFragment;
    private CustomerShipmentListFragment mCustomerShipmentListFragment;
    private CustomerShipmentItemDataFragment mItemDataFragment;
    private CustomerShipmentReferenceFragment mCustomerShipmentReferenceFragment;
    private CustomerShipmentShowPricesFragment mShowPricesFragment;
    private com.obnotec.comaxphone.ui.inventory.certificate_transfer.MishtachListFragment mishtachListFragment;
    /**
     * Credit check results from customerObligo; a value of 1 in SwBlockCustomer keeps the customer
     * from being used, and SwWarn 1 with a non-empty message shows that message as a toast.
     */
    private String MessageToDisplay ="";
    private Long SwBlockCustomer=0l;
    private Long SwWarn=0l;
    /**
     * When false, the next customer or group search leaves the keyboard open; the search field
     * click handlers set it before re-listing, and each search sets it back to true at its end.
     */
    private boolean isHidden=true;
    /**
     * Last query submitted in the group search bar; while it is blank, a click on the bottom
     * search field re-lists all customers.
     */
    private String CustomName = "";



    /**
     * Builds the explicit intent callers use to open this activity.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerShipmentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_shipment);
        mFragmentManager = getSupportFragmentManager();

        mCustomerShipmentDataSource = CustomerShipmentDataSource.getInstance();
        mCustomerShipmentItemDataSource = CustomerShipmentItemDataSource.getInstance();
        mCustomerGroupDataSource = CustomerGroupDataSource.getInstance();
        mCustomerDataSource = CustomerDataSource.getInstance();
        mItemDataSource = ItemDataSource.getInstance();
        waitDialog = new WaitDialog(this);

        // Read once at start; its SwDeposit value later chooses how
        // onItemSelectionFragmentNextClick offers deposit items.
        mDocPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_SHIPMENT);

        initialToolBarSetup();

        top_search_view = findViewById(R.id.top_search_view);
        btm_search_view = findViewById(R.id.btm_search_view);

        // With open documents stored, the user chooses between continuing one and starting fresh;
        // without any, a new document starts at once with the customer group list.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, positive) -> {
                if (positive) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            });
        } else {
            startNewDoc();
        }

        // Looks up the platform id of the text field inside a SearchView so its keyboard type can
        // be switched directly; the same lookup is repeated for the bottom search view below.
        int searchEditTextId = top_search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditTextTop =  top_search_view.findViewById(searchEditTextId);
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each click flips the top field between a text and a number keyboard; when the customer
        // list is on screen the click also re-lists all customer groups, with isHidden cleared so
        // the keyboard stays up for typing.
        searchEditTextTop.setOnClickListener(v -> {
            if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_NUMBER){
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);

                if(mCustomerShipmentCustListFragment != null && mCustomerShipmentCustListFragment.isVisible()){
                    isHidden = false;
                    customerGroupSearcher("");
                }
            }
            else if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_TEXT){
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (mCustomerShipmentCustListFragment != null && mCustomerShipmentCustListFragment.isVisible()){
                    isHidden = false;
                    customerGroupSearcher("");
                }

                // With this cache flag at 1, the number keyboard accepts only digits and the minus
                // sign.
                if ( Cache.getInstance().getMesofon_SwPrtHalufi()== 1){
                    searchEditTextTop.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });

        int searchEditTextId1 = btm_search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditTextBtm =  btm_search_view.findViewById(searchEditTextId1);
        searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);
        // Same keyboard toggle for the customer search field; it re-lists customers of the
        // selected group only while no group query has been submitted.
        searchEditTextBtm.setOnClickListener(v -> {
            if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_NUMBER){
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);

                if (CustomName.trim().isEmpty()) {
                    isHidden = false;
                    customerSearcher("");
                }
            }
            else if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_TEXT){
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                    searchEditTextBtm.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }

                if (CustomName.trim().isEmpty()) {
                    isHidden = false;
                    customerSearcher("");
                }
            }
        });
    }

    /**
     * Must run before any of the toolbar setters below, since they all use the views found here.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.customer_shipment_certificate);
        // Next starts hidden with an empty action; each later screen installs its own Next
        // listener and visibility.
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int str) {
        toolbarTitle.setText(str);
    }

    public void setToolbarTitle(String str) {
        toolbarTitle.setText(str);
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
     * Rebuilds the group list for a query and shows it; the customer list is emptied too so a
     * stale customer selection does not outlive a new group search. Always returns true so
     * SearchView treats the submit as handled.
     */
    public boolean customerGroupSearcher(String query) {
        if(isHidden == true)
            hideKeyboard(this, getCurrentFocus());
        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty()) {
            mAvailableCustomers.clear();
        }

        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty()) {
            mAvailableCustomerGroups.clear();
        }

        // An empty query lists every group of the company; otherwise an exact name match is tried
        // first and a partial name match only when that finds nothing.
        if (query.equals("")) {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByCompany());
        } else {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByNm(query));

            if (mAvailableCustomerGroups != null && mAvailableCustomerGroups.isEmpty()) {
                mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByPartialNm(query));
            }
        }

        // No match clears the top query and shows an alert, leaving the current screen in place.
        if (mAvailableCustomerGroups.isEmpty()) {
            top_search_view.setQuery("", false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.customer_group_not_found);
            builder.show();
        } else {
            mCustomerShipmentGroupListFragment = new CustomerShipmentGroupListFragment();
            mCustomerShipmentGroupListFragment.setCustomerGroupEntities(mAvailableCustomerGroups);
            replaceFragment(mCustomerShipmentGroupListFragment);
        }

        isHidden = true;
        return true;
    }


    public void setCustomerGroupSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.customer_group_search));
        // Binds the top search bar to group search; submitting searches, and emptying the text
        // resets the chosen group and lists all groups again.
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                CustomName = query;
                return customerGroupSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Dropping the selected group here means later customer searches are no longer
                // filtered by group.
                if (newText.trim().equals("")) {
                    mSelectedCustomerGroup = null;
                    customerGroupSearcher("");
                }
                return false;
            }
        });
    }

    /**
     * Fills mAvailableCustomers for the query and selected group, then shows a fresh customer
     * list, or an alert when nothing matched and the current screen stays. Returns true so the
     * submit counts as handled.
     */
    public boolean customerSearcher(String query) {
        if(isHidden == true)
            hideKeyboard(this, getCurrentFocus());
        findCustomersByQueryAndGroup(query);
        if (mAvailableCustomers.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.customer_not_found);
            builder.show();
        } else {
            mCustomerShipmentCustListFragment = new CustomerShipmentCustListFragment();
            mCustomerShipmentCustListFragment.setCustomerEntities(mAvailableCustomers);
            replaceFragment(mCustomerShipmentCustListFragment);
        }

        isHidden = true;
        return true;
    }

    /**
     * A blank query takes all customers of the company; otherwise results of lookups by C, by Kod
     * and by partial name are joined in that order before the group filter runs.
     */
    public void findCustomersByQueryAndGroup(String query) {
        mAvailableCustomers.clear();

        ArrayList<CustomerEntity> customerEntityList = new ArrayList<>();

        if (query.trim().equals("")) {
            customerEntityList.addAll(mCustomerDataSource.findByCompany());
        } else {
            customerEntityList.addAll(mCustomerDataSource.findByC(query));
            customerEntityList.addAll(mCustomerDataSource.findByKod(query));
            customerEntityList.addAll(mCustomerDataSource.findByPartialNm(query));
        }

        if (mSelectedCustomerGroup != null) {
            for (CustomerEntity tempCustomer :
                    customerEntityList) {
                // A customer is kept only when its Idx_Grp equals the Kod of the selected group;
                // with no group chosen, the whole result is kept.
                if (tempCustomer.getIdx_Grp().equals(mSelectedCustomerGroup.getKod())) {
                    mAvailableCustomers.add(tempCustomer);
                }
            }
        } else {
            mAvailableCustomers.addAll(customerEntityList);
        }
    }

    public void setCustomerSearcher() {
        btm_search_view.setQueryHint(getResources().getString(R.string.customer_search));
        // Binds the bottom search bar to customer search; clearing the text re-lists all customers
        // of the selected group.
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
                                               }
        );
    }

    /**
     * A digits-only query in a store that works with mishtachim may be a mishtach code; anything
     * else is an ordinary item search through findItem, and the top query is cleared afterwards.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        if (TextUtils.isDigitsOnly(query) &&
                StoreDataSource.getInstance()
                        .findByC(mCustomerShipmentEntity.getStoreC())
                        .get(0).getSwStoreWorkWithMishtachim().equals("1")) {
            // enter mishtach - update

            String mishtachNo = "";
            try {
                // Parsing through Long drops leading zeros, so "0099123" becomes "99123", passes
                // the "99" test and asks the server for mishtach "123". A value too long for a
                // long leaves the string empty, and a plain "99" is too short, so both fall
                // through to findItem.
                mishtachNo = String.valueOf(Long.parseLong(query));

            } catch (Exception ex) {
            }
            // a code starting with "99" carries a mishtach number
            if (mishtachNo.length() > 2 && mishtachNo.substring(0, 2).equals("99")) {
                WaitDialog waitDialog = new WaitDialog(this);
                waitDialog.show();
                String xMesh = mishtachNo.substring(2 , mishtachNo.toCharArray().length);
                // The mishtach number is sent with an empty item code; onItemSelected sends the
                // opposite pair to list the mishtachim of one item.
                getNetworkManager().getMishtach(mCustomerShipmentEntity.getStoreC(), xMesh, "",
                        new IRequestResultListener<List<Mishtach>>() {
                    @Override
                    public void onSuccess(List<Mishtach> result) {
                        waitDialog.dismiss();
                        if (!result.isEmpty()
                                && result.size() > 0) {
                            // A single mishtach opens the item data screen directly with the
                            // mishtach attached and editing off. Several mishtachim show a list,
                            // and onMishtachSelected continues from there. A single mishtach whose
                            // item is not in the local database shows an alert instead.
                            if (result.size() == 1) {
                                // The item is looked up locally by the prt value of the single
                                // mishtach.
                                ItemEntity entity=ItemDataSource.getInstance().findByItemC(String.valueOf(result.get(0).getPrt()));
                                if (entity == null) {
                                    Utils.showAlert(CustomerShipmentActivity.this, R.string.item_not_exist);
                                    return;
                                }
                                setOnNextButtonVisibility(View.VISIBLE);
                                entity.setAdditionalCmt(result.get(0).getCmt());
                                showItemDataFragment(entity, false,result.get(0));
                            }
                            else {

                                if (mishtachListFragment == null)
                                    mishtachListFragment = new com.obnotec.comaxphone.ui.inventory.certificate_transfer.MishtachListFragment();
                                setOnNextButtonVisibility(View.GONE);
                                mishtachListFragment.setItemEntities(result);
                                replaceFragment(mishtachListFragment);
                            }

                        } else {
                            Utils.showAlert(CustomerShipmentActivity.this, R.string.no_results);
                        }
                    }
                    @Override
                    public void onError(Throwable t, String error) {
                        // On error an alert is shown and the wait dialog is closed.
                        Utils.showAlert(CustomerShipmentActivity.this, R.string.error);
                        waitDialog.dismiss();
                    }
                });

            } else {
                findItem(query);
                top_search_view.setQuery("", false);
            }
        } else {
            findItem(query);
            top_search_view.setQuery("", false);
        }
        return true;
    }

    public void findItem(String query) {
        // Searches local items for the query and reacts to the count: one match goes straight to
        // onItemSelected, several show the item list with Next hidden, none shows an alert. The
        // list fragment is created once and reused.
        mItemDataSource.getItemsBulkEQ_All(0,query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> result) {
                mAvailableItems.clear();
                mAvailableItems.addAll(result.getEntities());
                if(!mAvailableItems.isEmpty() && mAvailableItems.size() > 0){
                    if(mAvailableItems.size() == 1)
                        onItemSelected(mAvailableItems.get(0));
                    else {
                        if (mItemListFragment == null)
                            mItemListFragment = new ItemListFragment();
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                }
                else {
                    Utils.showAlert(CustomerShipmentActivity.this,R.string.item_not_exist);
                }
            }
        });
    }

    public void setItemSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.item_search));
        // Binds the top search bar to item search; only a submit searches, and typing returns
        // false so SearchView handles the change itself.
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
     * Chooses where Back goes by testing which fragment is visible, in a fixed order; the first
     * visible one decides. Where the earlier screen in the flow was never created, the activity
     * finishes, since that screen was reached from the open document list.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed first so it does not stay over the screen that replaces this one.
        imm.hideSoftInputFromWindow(top_search_view.getWindowToken(), 0);
        if (mCustomerShipmentListFragment != null && mCustomerShipmentListFragment.isVisible()) {
            finish();
        } else {
            if (mCustomerShipmentGroupListFragment != null && mCustomerShipmentGroupListFragment.isVisible()) {
                finish();
            } else {
                // Back from the customer list returns to the group list when one exists, else
                // closes.
                if (mCustomerShipmentCustListFragment != null && mCustomerShipmentCustListFragment.isVisible()) {
                    if (mCustomerShipmentGroupListFragment != null)
                        replaceFragment(mCustomerShipmentGroupListFragment);
                    else
                        finish();
                } else {
                    // Back from the reference screen restores both search bars and their
                    // searchers, because onCustomerObligo hid them.
                    if (mCustomerShipmentReferenceFragment != null && mCustomerShipmentReferenceFragment.isVisible()) {
                        // launch from cust group select
                        if (mCustomerShipmentCustListFragment != null) {
                            top_search_view.setVisibility(View.VISIBLE);
                            btm_search_view.setVisibility(View.VISIBLE);
                            setOnNextButtonVisibility(View.GONE);
                            setCustomerGroupSearcher();
                            setCustomerSearcher();
                            replaceFragment(mCustomerShipmentCustListFragment);
                        } else
                            // launch from open doc list
                            finish();
                    } else {
                        // Back from item selection or the mishtach list returns to the reference
                        // screen, handing it the current document and making Next run
                        // checkReference again.
                        if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible() ||
                                mishtachListFragment != null && mishtachListFragment.isVisible()) {
                            if (mCustomerShipmentReferenceFragment != null) {
                                top_search_view.setVisibility(View.GONE);
                                mCustomerShipmentReferenceFragment.setCustomerShipmentEntity(mCustomerShipmentEntity);
                                replaceFragment(mCustomerShipmentReferenceFragment);
                                setOnNextListener(v -> checkReference());
                            } else
                                // launch from open doc list
                                finish();
                        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
                            // Keeps the keyboard hidden and the layout panned for the item
                            // selection screen that follows.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            if (mItemSelectionFragment != null) {
                                replaceFragment(mItemSelectionFragment);
                                top_search_view.setVisibility(View.VISIBLE);
                                setOnNextButtonVisibility(View.VISIBLE);
                                setOnNextListener(v -> onItemSelectionFragmentNextClick());
                            } else
                                // launch from open doc list
                                finish();
                        } else {
                            // Back from the item list prefers item selection, then the reference
                            // screen, else closes.
                            if (mItemListFragment != null && mItemListFragment.isVisible()) {
                                if (mItemSelectionFragment != null) {
                                    replaceFragment(mItemSelectionFragment);
                                    top_search_view.setVisibility(View.VISIBLE);
                                    setOnNextButtonVisibility(View.VISIBLE);
                                    setOnNextListener(v -> onItemSelectionFragmentNextClick());
                                } else
                                    if (mCustomerShipmentReferenceFragment != null) {
                                        top_search_view.setVisibility(View.GONE);
                                        replaceFragment(mCustomerShipmentReferenceFragment);
                                        setOnNextListener(v -> checkReference());
                                    } else
                                        // launch from open doc list
                                        finish();
                            } else {
                                // Back from submission returns to item selection with its Next
                                // action restored.
                                if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
                                    if (mItemSelectionFragment != null) {
                                        replaceFragment(mItemSelectionFragment);
                                        top_search_view.setVisibility(View.VISIBLE);
                                        setOnNextButtonVisibility(View.VISIBLE);
                                        setOnNextListener(v -> onItemSelectionFragmentNextClick());
                                    } else
                                        finish();
                                } else {
                                    // Back from the prices screen returns to submission with
                                    // submit as the Next action; when no submission fragment
                                    // exists, nothing happens.
                                    if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
                                        if (mSubmissionFragment != null) {
                                            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
                                            setOnCancelListener(v -> onBackPressed());
                                            top_search_view.setVisibility(View.GONE);
                                            replaceFragment(mSubmissionFragment);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void hideKeyboard(Context ctx, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * commitAllowingStateLoss lets fragment swaps issued from network and database callbacks run
     * even after the activity saved its state, at the cost of that swap not being restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Resets the shared document so any later flow starts with none, then reports whether open
     * documents exist, keeping them in mOpenDocs.
     */
    private boolean storedDocsExist() {
        mCustomerShipmentEntity = null;
        mOpenDocs = mCustomerShipmentDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * Begins a new document: the shared entity is cleared so checkReference will create one, all
     * company groups are listed, and both search bars get their searchers.
     */
    private void startNewDoc() {
        mCustomerShipmentEntity = null;
        mCustomerShipmentGroupListFragment = new CustomerShipmentGroupListFragment();
        mCustomerShipmentGroupListFragment.setCustomerGroupEntities( (ArrayList<CustomerGroupEntity>) mCustomerGroupDataSource.findByCompany());
        replaceFragment(mCustomerShipmentGroupListFragment);
        top_search_view.setVisibility(View.VISIBLE);
        setCustomerGroupSearcher();
        btm_search_view.setVisibility(View.VISIBLE);
        setCustomerSearcher();
    }

    /**
     * Both search bars are hidden because the open document list has no search.
     */
    private void openExistingDocsList() {
        top_search_view.setVisibility(View.GONE);
        btm_search_view.setVisibility(View.GONE);
        mCustomerShipmentListFragment = new CustomerShipmentListFragment();
        mCustomerShipmentListFragment.setDocsList(mOpenDocs);
        replaceFragment(mCustomerShipmentListFragment);
    }

    /**
     * Resumes a stored document: the customer is reloaded, its saved lines become mSelectedItems
     * and the flow jumps to item selection. A reference fragment is made here so Back and later
     * steps have a reference screen to return to.
     */
    @Override
    public void onExistingDocSelected(CustomerShipmentEntity selectedDoc) {
        mCustomerShipmentEntity = selectedDoc;
        try {
            // A customer missing from the local table makes get(0) throw; the alert is shown and
            // the flow stays on the document list.
            mSelectedCustomer = CustomerDataSource.getInstance().findByC(String.valueOf(selectedDoc.getCustomerC())).get(0);
        }catch (Exception ex){
            ex.printStackTrace();
            Utils.showAlert(this, R.string.customer_not_found);
            return;
        }
        mAvailableItems = new ArrayList<>();
        // Makes the entity read its item rows from the database again, so the copy taken below
        // matches what is stored.
        mCustomerShipmentEntity.resetItems();
        List<CustomerShipmentItemEntity> items = mCustomerShipmentEntity.getItems();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(items);

        mCustomerShipmentReferenceFragment = new CustomerShipmentReferenceFragment();
        mCustomerShipmentReferenceFragment.setCustomer(mSelectedCustomer);
        setOnNextButtonVisibility(View.VISIBLE);

        showItemsSelectionFragment();
    }

    @Override
    public void onLongClickListener(CustomerShipmentEntity selectedDoc) {
        // After confirmation the document's lines and then the document itself are deleted, and
        // the screen falls back to the open list or to a new document depending on what is left.
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, positive) -> {
            if (positive) {
                selectedDoc.resetItems();
                mCustomerShipmentItemDataSource.deleteInTx(selectedDoc.getItems());
                mCustomerShipmentDataSource.delete(selectedDoc);

                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    /**
     * Lists the customers of the chosen group and writes the group name into the top search bar;
     * setQuery without submit does not run a group search, and because the text is not empty the
     * group is not reset.
     */
    @Override
    public void onCustomerGroupSelected(CustomerGroupEntity groupEntity) {
        mSelectedCustomerGroup = groupEntity;
        mCustomerShipmentCustListFragment = new CustomerShipmentCustListFragment();
        customerSearcher("");
        top_search_view.setQuery(mSelectedCustomerGroup.getNm(), false);
    }

    /**
     * Network calls of this activity go through the application-wide network manager.
     */
    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Asks the server for the customer's credit state asynchronously, stores the flags when the
     * answer arrives and then decides on the customer. An error keeps the previous flags.
     */
    public void customerObligo(CustomerEntity customer){
        try {
            getNetworkManager().getObligo(DocTypeNumber.CUSTOMER_SHIPMENT.toString(), customer, new IRequestResultListener<CustomerObligoDTO>() {

                @Override
                public void onSuccess(CustomerObligoDTO result) {
                    SwBlockCustomer = result.getSwBlockCustomer();
                    SwWarn = result.getSwWarn();
                    MessageToDisplay = result.getMessageToDisplay();
                    onCustomerObligo();
                }

                @Override
                public void onError(Throwable t, String error) {onCustomerObligo();}
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The move to the reference screen waits for the credit check to answer; nothing changes on
     * screen until then.
     */
    @Override
    public void onCustomerSelected(CustomerEntity customerEntity) {
        mSelectedCustomer = customerEntity;
        customerObligo(mSelectedCustomer);
    }

    /**
     * Acts on the credit flags from the last check: a blocked customer only sees the warning and
     * stays on the customer list, any other customer also moves on to the reference screen with
     * both search bars hidden and Next running checkReference.
     */
    private void onCustomerObligo() {
        if(SwBlockCustomer == 1){

            if (SwWarn == 1 && MessageToDisplay.isEmpty() == false)
                Toast.makeText(this, MessageToDisplay, Toast.LENGTH_SHORT).show();

        }
        else {
            if (SwWarn == 1 && MessageToDisplay.isEmpty() == false)
                Toast.makeText(this, MessageToDisplay, Toast.LENGTH_SHORT).show();

            mCustomerShipmentReferenceFragment = new CustomerShipmentReferenceFragment();
            mCustomerShipmentReferenceFragment.setCustomer(mSelectedCustomer);
            mCustomerShipmentReferenceFragment.setCustomerShipmentEntity(mCustomerShipmentEntity);
            replaceFragment(mCustomerShipmentReferenceFragment);
            top_search_view.setVisibility(View.GONE);
            btm_search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(v -> checkReference());
        }
    }

    /**
     * The first pass creates the document for the selected customer with the current date as
     * "MM/dd/yyyy" and the time as "hh:mm". A later pass with another customer moves the document
     * to that customer and its discount. Lines below then overwrite the reference, dates and
     * time from the reference screen on every pass. The result is saved before the items are
     * shown.
     */
    public void checkReference() {
        if (mCustomerShipmentEntity == null) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm");
            mCustomerShipmentEntity = new CustomerShipmentEntity(Long.parseLong(Cache.getInstance().getBranch().getC()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                    mSelectedCustomer,
                    simpleDateFormat.format(calendar.getTime()),
                    simpleTimeFormat.format(calendar.getTime()),
                    Utils.generateLocalDoc(),
                    Utils.generateGUID());
            try {
                // A discount text that is not a number leaves the document discount as the
                // constructor set it.
                mCustomerShipmentEntity.setDiscountDoc(Double.parseDouble(mSelectedCustomer.getAczDis()));
            }
            catch (Exception ex){

            }
        } else if (mCustomerShipmentEntity.getCustomerC() != mSelectedCustomer.getC()) {
            // Another customer was chosen after going back: the document takes it, and its
            // discount, as the first pass would.
            mCustomerShipmentEntity.setCustomerC(mSelectedCustomer.getC());
            mCustomerShipmentEntity.setCustomerName(mSelectedCustomer.getNm());
            // A customer whose SwNoMaam is "1" gets a rate of 0.0; every other customer gets
            // ICache.DISCOUNT_VAT.
            mCustomerShipmentEntity.setAczMaam((mSelectedCustomer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT));
            try {
                mCustomerShipmentEntity.setDiscountDoc(Double.parseDouble(mSelectedCustomer.getAczDis()));
            }
            catch (Exception ex){

            }
        }
        // Reads the reference screen, so mCustomerShipmentReferenceFragment must exist;
        // onCustomerObligo and onExistingDocSelected both create it before Next can reach here.
        mCustomerShipmentEntity.setReference(mCustomerShipmentReferenceFragment.getRefNumber());
        mCustomerShipmentEntity.setDateAsp(mCustomerShipmentReferenceFragment.getDateAspString());
        mCustomerShipmentEntity.setDate(mCustomerShipmentReferenceFragment.getDateTv());
        mCustomerShipmentEntity.setTime(mCustomerShipmentReferenceFragment.getTime());
        // Saving here gives a new document its database id, which ShowNewProduct puts on every new
        // line.
        mCustomerShipmentDataSource.insertOrReplace(mCustomerShipmentEntity);

        showItemsSelectionFragment();
    }

    /**
     * Builds a fresh item selection screen over the shared mSelectedItems, so changes made on
     * other screens show when it returns. It also turns the top bar into item search and clears
     * its query.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new CustomerShipmentItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(v -> {
            showSubmitFragment();
        });
        replaceFragment(mItemSelectionFragment);
        top_search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        top_search_view.setQuery("", false);

        // Sets the bottom field to a number keyboard, and with the cache flag at 1 limits the top
        // field to digits and minus.
        searchEditTextBtm.setInputType(InputType.TYPE_CLASS_NUMBER);
        if ( Cache.getInstance().getMesofon_SwPrtHalufi()== 1){
            searchEditTextTop.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        }

        // This listener replaces the one set above, so Next goes through the deposit check in
        // onItemSelectionFragmentNextClick before reaching the submission screen.
        setOnNextListener(v -> onItemSelectionFragmentNextClick());

        hideKeyboard();
    }

    /**
     * Tapping a line offers update, which opens the line's data screen, or delete; dismissing does
     * nothing.
     */
    @Override
    public void onItemSelectionListInteraction(CustomerShipmentItemEntity customerShipmentItemEntity ) {
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(customerShipmentItemEntity);
            }

            @Override
            public void onDelete() {
                // Delete removes the line from the list and the database at once and refreshes the
                // list on screen.
                mSelectedItems.remove(customerShipmentItemEntity);
                mCustomerShipmentItemDataSource.delete(customerShipmentItemEntity);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Opens an existing line for editing; on Next the entered quantity and conversion replace the
     * stored ones rather than adding to them.
     */
    public void showUpdateItemDataFragment(CustomerShipmentItemEntity customerShipmentItemEntity) {
        mItemDataFragment = new CustomerShipmentItemDataFragment();
        mItemDataFragment.setItemEntity(customerShipmentItemEntity, customerShipmentItemEntity.convertToItemEntity(), false, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> updateSelectedItem(customerShipmentItemEntity,
                mItemDataFragment.getNewCmt(),
                mItemDataFragment.getNewConversion()));
        top_search_view.setVisibility(View.GONE);
    }

    /**
     * Prepares the item data screen. An editable new item already in the document goes to the
     * existing line, and mishtach items and edits go straight to a new line. The mishtach, when
     * given, is attached so its number can be copied to the line.
     */
    public void showItemDataFragment(ItemEntity item, boolean isNewItem, Mishtach mishtach) {
        mItemDataFragment = new CustomerShipmentItemDataFragment();
        mItemDataFragment.setEditable(isNewItem);
        mItemDataFragment.setSwDateTokef(item.getSwDateTokef());
        if (mishtach!=null)
            mItemDataFragment.setMishtach(mishtach);
        // The duplicate check runs only for editable new items without an additional cmt, so items
        // reached through a mishtach always open as a new line.
        if (isNewItem == true && ! item.isAdditionalCmt()) {

            for (CustomerShipmentItemEntity selectedItem :
                    mSelectedItems) {
                if (selectedItem.getItem_C().equals(item.getC())) {
                    // With SwDefaultToCmt1 at "1" the existing line opens without asking;
                    // otherwise the user is asked, and declining leaves the current screen as it
                    // is.
                    if (Cache.getInstance().getSwDefaultToCmt1().equals("1")) {
                        // select item as default
                        showExistProduct(selectedItem, item);
                    } else {
                        YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, positive) -> {
                            if (positive) {
                                showExistProduct(selectedItem, item);
                            }
                        });
                    }
                    // Returning here keeps ShowNewProduct from also running for an item that is
                    // already a line.
                    return;
                }
            }
            ShowNewProduct(item);
        } else {
            ShowNewProduct(item);
        }
    }

    /**
     * Opens the item data screen for a line already in the document; Next adds the new amounts to
     * the stored ones, so a line with quantity 3 plus an entry of 2 is saved as 5.
     */
    private void showExistProduct(CustomerShipmentItemEntity selectedItem, ItemEntity item) {
        mItemDataFragment.setItemEntity(selectedItem, item, true, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> updateSelectedItem(selectedItem,
                selectedItem.getQuantity() + mItemDataFragment.getNewCmt(),
                selectedItem.getConversion() + mItemDataFragment.getNewConversion()));
        top_search_view.setVisibility(View.GONE);
    }

    /**
     * Creates a line tied to the document id and the chosen item; Next validates and stores
     * whatever line the data screen builds from the entered values.
     */
    public void ShowNewProduct(ItemEntity item) {
        CustomerShipmentItemEntity newItem = new CustomerShipmentItemEntity(mCustomerShipmentEntity.getId(), item);

        mItemDataFragment.setItemEntity(newItem, item, true, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem()));
        top_search_view.setVisibility(View.GONE);
    }

    /**
     * Asks the item data source whether the document has deposit items to handle, with the wait
     * dialog showing until showSubmitFragment or addDepositItems closes it.
     */
    public void onItemSelectionFragmentNextClick() {
        waitDialog.show();
        mCustomerShipmentItemDataSource.checkDepositItemInDoc(mCustomerShipmentEntity, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                // SwDeposit 1 informs the user and adds deposit items after OK, 2 asks first and
                // goes straight to submission on no, and any other value skips the deposit step.
                int swDeposit = mDocPrefsEntity.getSwDeposit();
                switch (swDeposit) {
                    case 1:
                        ExceptionDialog.showExceptionDialog(CustomerShipmentActivity.this, R.string.add_deposit_items, R.string.alert, R.string.btn_ok, dialog -> addDepositItems());
                        break;

                    case 2:
                        YesNoDialog.showYesNoDialog(CustomerShipmentActivity.this, R.string.add_deposit_items, (dialog, positive) -> {
                            if (positive) {
                                addDepositItems();
                            } else {
                                showSubmitFragment();
                            }
                        });
                        break;

                    default:
                        showSubmitFragment();
                        break;
                }
            }

            @Override
            public void onError(Throwable t, String error) {
                // When the check fails, the deposit step is skipped and submission opens directly.
                showSubmitFragment();
            }
        });

    }

    /**
     * Adds deposit lines to the stored document, then reloads its lines into mSelectedItems so the
     * submission totals include them.
     */
    public void addDepositItems(){
        WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        mCustomerShipmentItemDataSource.addDepositItems(this, mCustomerShipmentEntity, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                mCustomerShipmentEntity.resetItems();
                mSelectedItems.clear();
                mSelectedItems.addAll(mCustomerShipmentEntity.getItems());
                showSubmitFragment();
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable t, String error) {
                Utils.showAlert(CustomerShipmentActivity.this, R.string.error);
                waitDialog.dismiss();
                // Also closes the activity's own wait dialog, which
                // onItemSelectionFragmentNextClick left open.
                if (CustomerShipmentActivity.this.waitDialog.isShowing()) {
                    CustomerShipmentActivity.this.waitDialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows the submission screen only when the document has lines; otherwise an alert asks for
     * items and the screen stays.
     */
    public void showSubmitFragment() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            // Totals are recalculated with the document's stored discount before the submission
            // screen reads the entity.
            calcData(null);
            mSubmissionFragment = null;
            mSubmissionFragment = new CustomerShipmentSubmissionFragment();
            // Refreshes the item selection list, so this method expects mItemSelectionFragment to
            // have been created by showItemsSelectionFragment.
            mItemSelectionFragment.refreshList();
            mSubmissionFragment.setCertificateEntity(mCustomerShipmentEntity);
            mSubmissionFragment.setCustomer(mSelectedCustomer);
            replaceFragment(mSubmissionFragment);
            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
            setOnCancelListener(v -> onBackPressed());
            top_search_view.setVisibility(View.GONE);
        } else {
            Utils.showAlert(this,R.string.items_no_choose);
        }
    }

    /**
     * Computes and saves the document totals. A discount passed from a dialog is used when given;
     * null means the document's stored discount.
     */
    @Override
    public void calcData(Double discountDocFromDialog) {
        double currentDoctDiscount = discountDocFromDialog == null ? mCustomerShipmentEntity.getDiscountDoc(): discountDocFromDialog;

        // total of the items after the item discount
        double totalItemBDisc = 0;
        // total without vat, before the document discount
        double totalWOVat;
        double beforeVat;
        double vat;
        double total;
        double docDiscount;

        for (CustomerShipmentItemEntity selectedItem :
                mSelectedItems) {
            // Each line adds price times quantity less its own discount; price 10, quantity 3 and
            // discount 10 add 27.
            totalItemBDisc += selectedItem.getCurrentPrice() * selectedItem.getQuantity() * (100d - selectedItem.getDiscount()) / 100d;
        }

        // For a customer whose SwNoMaam is "1", both totals are the same sum, so vat comes out 0.
        // With a document discount of 5, 27 gives beforeVat 25.65 and total 25.65 in either branch
        // below.
        if (mSelectedCustomer.getSwNoMaam().equals("1")) {
            totalWOVat = totalItemBDisc;
        } else {
            // The other total is summed in the database over this document's saved item rows and
            // divided by 100, so every line change must be stored before calcData runs, as add,
            // update and delete do.
            String columnName = CustomerShipmentItemEntityDao.Properties.CurrentPrice.columnName;
            if (mCustomerShipmentEntity.getSwVAT().equals("0")) {
                // prices are without vat: the item total becomes the total including vat
                totalWOVat = totalItemBDisc;
                totalItemBDisc = Utils.certificateItemsPriceSum(columnName,
                        1.17,
                        "*",
                        "CUSTOMER_SHIPMENT_ITEM_ENTITY",
                        mCustomerShipmentEntity.getId()) / 100;
            } else {
                totalWOVat = Utils.certificateItemsPriceSum(columnName,
                        1.17,
                        "/",
                        "CUSTOMER_SHIPMENT_ITEM_ENTITY",
                        mCustomerShipmentEntity.getId()) / 100;
            }
        }

        docDiscount = currentDoctDiscount;

        // The gap between the two item totals is the vat part, reduced by the same document
        // discount percentage as the totals.
        vat = (totalItemBDisc - totalWOVat) * (100d - docDiscount) / 100d;

        // With SwVAT "0" the total is built up from the discounted amount before vat plus vat;
        // otherwise the discounted total is split back into vat and the part before it.
        if (mCustomerShipmentEntity.getSwVAT().equals("0")){
            beforeVat = (100d - docDiscount) * totalWOVat / 100d;
            total = beforeVat + vat;

        } else {
            total = totalItemBDisc * (100d - docDiscount) / 100d;
            beforeVat = total - vat;
        }

        // BeforeDiscount keeps the amount without vat before the document discount; the other
        // fields hold the discounted results.
        mCustomerShipmentEntity.setBeforeDiscount(totalWOVat);
        mCustomerShipmentEntity.setBeforeVat(beforeVat);
        mCustomerShipmentEntity.setDiscountDoc(currentDoctDiscount);
        mCustomerShipmentEntity.setVat(vat);
        mCustomerShipmentEntity.setTotal(total);

        mCustomerShipmentDataSource.insertOrReplace(mCustomerShipmentEntity);
    }

    /**
     * Validates and saves an edited line, then returns to item selection; on a failed check an
     * alert points at the field to fix and the data screen stays open.
     */
    public void updateSelectedItem(CustomerShipmentItemEntity customerShipmentItemEntity, double quantity, double conversion){
        if(quantity <= 0){
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
            return;
        }

        if(mItemDataFragment.getDiscount() > 100){
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
            return;
        }
        // The mishtach number is copied only when the data screen has one, so a line keeps its
        // stored number otherwise.
        if (mItemDataFragment.getMishtachNo()!=null)
            customerShipmentItemEntity.setMishtachNo(mItemDataFragment.getMishtachNo());
        customerShipmentItemEntity.setConversion(conversion);
        customerShipmentItemEntity.setQuantity(quantity);
        customerShipmentItemEntity.setCurrentPrice(mItemDataFragment.getCurrentPrice());
        customerShipmentItemEntity.setDiscount(mItemDataFragment.getDiscount());
        mCustomerShipmentItemDataSource.update(customerShipmentItemEntity);
        showItemsSelectionFragment();
    }

    /**
     * Validates a new line from the data screen, stores it in the list and the database, and
     * returns to item selection; a zero quantity or a discount above 100 shows an alert on the
     * field and nothing is saved.
     */
    public void addSelectedItem(CustomerShipmentItemEntity customerShipmentItemEntity) {
        if (mItemDataFragment.getMishtachNo()!=null)
            customerShipmentItemEntity.setMishtachNo(mItemDataFragment.getMishtachNo());
        if(customerShipmentItemEntity.getQuantity() == 0){
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
            return;
        }

        if(customerShipmentItemEntity.getDiscount() > 100){
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
            return;
        }

        mSelectedItems.add(customerShipmentItemEntity);
        mCustomerShipmentItemDataSource.insertOrReplace(customerShipmentItemEntity);
        showItemsSelectionFragment();

    }

    /**
     * Empties the selection state held by this activity; the shared document entity is left as it
     * is.
     */
    public void clearAllSelections() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            mSelectedItems.clear();
        }
        mSelectedCustomerGroup = null;
        mSelectedCustomer = null;

        if (mAvailableItems != null && !mAvailableItems.isEmpty()) {
            mAvailableItems.clear();
        }

        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty()) {
            mAvailableCustomerGroups.clear();
        }

        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty()) {
            mAvailableCustomers.clear();
        }
    }

    /**
     * Every way out of the activity clears the selections before it closes.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    /**
     * Opens the prices screen with the current lines and discount. Its Next saves the discount
     * typed there and returns to submission, where calcData recomputes the totals with it.
     */
    @Override
    public void onShowPricesClick() {
        mShowPricesFragment = new CustomerShipmentShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, mCustomerShipmentEntity.getDiscountDoc(), mCustomerShipmentEntity);
        mShowPricesFragment.setListener(this);
        setOnNextListener(v -> {
            mCustomerShipmentEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mCustomerShipmentDataSource.update(mCustomerShipmentEntity);
            showSubmitFragment();
        });
        setOnCancelListener(v -> onBackPressed());
        replaceFragment(mShowPricesFragment);
    }

    /**
     * Lets a hosted fragment trigger whatever Next action is currently installed.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * The choice is saved at once, because calcData reads SwVAT from the entity on its next run.
     */
    @Override
    public void setParamSwVAT(String paramSwVAT) {
        mCustomerShipmentEntity.setSwVAT(paramSwVAT);
        mCustomerShipmentDataSource.insertOrReplace(mCustomerShipmentEntity);
    }

    /**
     * Checks an item picked from search before editing: a stop-sell date that has passed for this
     * store blocks it, and an archived item is refused. Otherwise, in a mishtach store, the item's
     * mishtachim are fetched; in any other store it opens as an editable new line.
     */
    @Override
    public void onItemSelected(ItemEntity selectedItem) {
        ItemBlockedEntity itemBlockedEntity = ItemBlockedDataSource.getInstance().findByStoreItem(Long.parseLong(mCustomerShipmentEntity.getStoreC()), selectedItem.getC());

        if (itemBlockedEntity != null && Utils.dateMMDDIsOver(itemBlockedEntity.getStore_DateStop_Sell())) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
        } else {
            if (selectedItem.isProductArchived()) {
                Utils.showAlert(this, R.string.item_blocked_is_in_archive);
            } else {
                setOnNextButtonVisibility(View.VISIBLE);
                StoreEntity storeEntity =  StoreDataSource.getInstance()
                        .findByC(mCustomerShipmentEntity.getStoreC())
                        .get(0);

                if (storeEntity.getSwStoreWorkWithMishtachim().equals("1")){
                    WaitDialog waitDialog = new WaitDialog(this);
                    waitDialog.show();
                    // Sends the item code with an empty mishtach number, so the server lists the
                    // mishtachim of this item in the document's store.
                    getNetworkManager().getMishtach(mCustomerShipmentEntity.getStoreC(), "", selectedItem.getItemC(), new IRequestResultListener<List<Mishtach>>() {
                        @Override
                        public void onSuccess(List<Mishtach> result) {
                            waitDialog.dismiss();
                            if (!result.isEmpty()
                                    && result.size() > 0) {
                                // One mishtach opens the item data screen with editing off and the
                                // mishtach attached. Several show the mishtach list, and
                                // onMishtachSelected picks up from there.
                                if (result.size() == 1) {
                                    setOnNextButtonVisibility(View.VISIBLE);
                                    ItemEntity entity=ItemDataSource.getInstance().findByC(String.valueOf(result.get(0).getPrt())).get(0);
                                    entity.setAdditionalCmt(result.get(0).getCmt());
                                    showItemDataFragment(entity, false,result.get(0));
                                }
                                else {

                                    if (mishtachListFragment == null)
                                        mishtachListFragment = new com.obnotec.comaxphone.ui.inventory.certificate_transfer.MishtachListFragment();
                                    setOnNextButtonVisibility(View.GONE);
                                    mishtachListFragment.setItemEntities(result);
                                    replaceFragment(mishtachListFragment);
                                }

                            } else {
                                // An empty answer is written to the log with the item code before
                                // the alert is shown.
                                Utils.writeLog("getItemsBulkEQ_All() - transfer certificate - item_not_exist:" +selectedItem.getItemC());
                                Utils.showAlert(CustomerShipmentActivity.this, R.string.no_results);
                            }
                        }

                        @Override
                        public void onError(Throwable t, String error) {
                            Utils.showAlert(CustomerShipmentActivity.this, R.string.error);
                            waitDialog.dismiss();
                        }
                    });
                }
                else
                    showItemDataFragment(selectedItem, true,null);

            }
        }
    }

    /**
     * Continues from the mishtach list: the mishtach's item is looked up locally by its prt value
     * and opened with editing off and the mishtach attached, or an alert shows when no local item
     * matches.
     */
    @Override
    public void onMishtachSelected(Mishtach mishtach) {
        List<ItemEntity> found = ItemDataSource.getInstance().findByC(String.valueOf(mishtach.getPrt()));
        ItemEntity entity = found.isEmpty() ? null : found.get(0);
        if (entity!=null) {
            entity.setAdditionalCmt(mishtach.getCmt());
            setOnNextButtonVisibility(View.VISIBLE);
            showItemDataFragment(entity, false,mishtach);
        }
        else
            Utils.showAlert(this,R.string.no_results);

    }
}
