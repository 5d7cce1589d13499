/*
 * Runs the multi-step flow for a customer refund certificate inside one frame. The user resumes a
 * stored document or picks a customer group and customer, passes a server obligo check, fills the
 * reference screen, adds item lines, then reviews totals and submits. Each step is a fragment
 * swapped into main_frame by replaceFragment. Fragments report back through the implemented
 * listener interfaces, and the activity rewires the toolbar Next button and the two search views
 * for the step it shows. The document header lives in the static mCustomerRefundEntity and its
 * lines in mSelectedItems, both saved through the data sources as the user goes. onBackPressed
 * walks the steps in reverse by checking which fragment is visible.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.responseDto.CustomerObligoDTO;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.UpdateDeleteDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.item_list.ItemListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Each implemented interface is the callback channel of one step fragment, so the fragments never
 * switch screens themselves; they call back here and this class picks the next fragment and the
 * Next action.
 */
@SuppressWarnings({"ConstantConditions", "unused"})
public class CustomerRefundActivity extends BaseActivity implements CustomerRefundGroupListFragment.OnCustomerRefundGroupListFragmentInteractionListener,
        CustomerRefundCustListFragment.OnCustomerRefundCustListFragmentListener,
        CustomerRefundItemSelectionFragment.OnItemSelectionListInteractionListener,
        CustomerRefundListFragment.IStoredDocsInteractionListener, CustomerRefundSubmissionFragment.OnSubmissionInteractionListener,
        CustomerRefundItemDataFragment.ICustomerRefundItemDataFragmentInteraction, CustomerRefundReferenceFragment.ICustomerRefundReferenceFragmentInteraction,
        ItemListFragment.IItemListAdapterListener, CustomerRefundShowPricesFragment.OnShowPricesInteractionListener {

    // Static, so it is shared by every instance of this activity and outlives one of them;
    // storedDocsExist and startNewDoc reset it to null, and createNewCertificate or
    // onExistingDocSelected fill it before any item step runs.
    protected static CustomerRefundEntity mCustomerRefundEntity;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    private SearchView top_search_view, btm_search_view;
    private EditText searchEditTextTop, searchEditTextBtm;
    private CustomerRefundDataSource mCustomerRefundDataSource;
    private FragmentManager mFragmentManager;
    private CustomerRefundItemDataFragment mItemDataFragment;
    private CustomerRefundShowPricesFragment mShowPricesFragment;
    private CustomerRefundItemDataSource mCustomerRefundItemDataSource;
    // Filled by storedDocsExist and read by openExistingDocsList, so the list shown is the one
    // found by the last check.
    private List<CustomerRefundEntity> mOpenDocs = null;
    private CustomerRefundGroupListFragment mCustomerRefundGroupListFragment;
    private CustomerRefundReferenceFragment mCustomerRefundReferenceFragment;
    private CustomerRefundItemSelectionFragment mItemSelectionFragment;
    private CustomerRefundSubmissionFragment mSubmissionFragment;
    private CustomerRefundListFragment mCustomerRefundListFragment;
    private ArrayList<CustomerGroupEntity> mAvailableCustomerGroups = new ArrayList<>();
    private ArrayList<CustomerEntity> mAvailableCustomers = new ArrayList<>();
    private CustomerGroupEntity mSelectedCustomerGroup;
    private CustomerEntity mSelectedCustomer;
    private CustomerGroupDataSource mCustomerGroupDataSource;
    private CustomerDataSource mCustomerDataSource;
    private ArrayList<ItemEntity> mAvailableItems = new ArrayList<>();
    // Lines of the current document. The item selection fragment is handed this same list, so
    // removing from it and calling refreshList updates the screen.
    private ArrayList<CustomerRefundItemEntity> mSelectedItems = new ArrayList<>();
    private ItemDataSource mItemDataSource;
    private ItemListFragment mItemListFragment;
    private CustomerRefundCustListFragment mCustomerRefundCustListFragment;
    private String MessageToDisplay = "";
    private Long SwBlockCustomer = 0L, SwWarn = 0L;
    // Preferences for the customer refund document type, read in checkData (SwMustRef),
    // showItemDataFragment (SwNoChkPrtArc) and addSelectedItem (MaxDocLines).
    private DocPrefsEntity mDocPrefsEntity;

    // Set only when a group query is submitted; the bottom search field reloads customers on a
    // click only while this is blank.
    private String customerGroup = "";
    // When true, the search methods hide the keyboard. The field click handlers set it to false so
    // one reload keeps the keyboard up, and each search method sets it back to true when done.
    private boolean isHidden = true;

    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerRefundActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the data sources and views below are looked up, since
        // findViewById reads from it.
        setContentView(R.layout.activity_customer_refund);

        mFragmentManager = getSupportFragmentManager();
        mCustomerRefundDataSource = CustomerRefundDataSource.getInstance();
        mCustomerRefundItemDataSource = CustomerRefundItemDataSource.getInstance();
        mCustomerGroupDataSource = CustomerGroupDataSource.getInstance();
        mCustomerDataSource = CustomerDataSource.getInstance();
        mItemDataSource = ItemDataSource.getInstance();

        initialToolBarSetup();

        top_search_view = findViewById(R.id.top_search_view);
        btm_search_view = findViewById(R.id.btm_search_view);

        // Read once here; every later check against document preferences uses this cached entity.
        mDocPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_REFUND);

        // When open documents exist, the choice is deferred to the dialog callback; otherwise a
        // new document starts at once. startNewDoc uses top_search_view, which was looked up just
        // above.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, ((dialog, result) -> {
                if (result)
                    openExistingDocsList();
                else {
                    startNewDoc();
                }
            }));
        } else {
            startNewDoc();
        }

        // Looks up the EditText inside the platform SearchView by its framework id so its input
        // type and click handling can be changed.
        final int id = top_search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditTextTop = top_search_view.findViewById(id);
        // Each click on the field flips it between text and number input, so the user can switch
        // keyboards for names or codes.
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditTextTop.setOnClickListener(view -> {
            if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
                if (mCustomerRefundCustListFragment != null && mCustomerRefundCustListFragment.isVisible()) {
                    isHidden = false;
                    // Reloads every group while the customer list is showing, which replaces that
                    // list with the group list; isHidden false keeps the keyboard open for this
                    // reload.
                    customerGroupSearcher("");
                }
            } else if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (mCustomerRefundCustListFragment != null && mCustomerRefundCustListFragment.isVisible()) {
                    isHidden = false;
                    customerGroupSearcher("");
                }
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    // With this cache flag at 1, number mode also accepts a hyphen besides the
                    // digits.
                    searchEditTextTop.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });


        final int id1 = btm_search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditTextBtm = btm_search_view.findViewById(id1);
        searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditTextBtm.setOnClickListener(view -> {
            if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);
                // Customers are reloaded on a keyboard switch only while no group query was
                // submitted, so a filtered list is kept otherwise.
                if (customerGroup.trim().isEmpty()) {
                    isHidden = false;
                    customerSearcher("");
                }
            } else if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (customerGroup.trim().isEmpty()) {
                    isHidden = false;
                    customerSearcher("");
                }
            }
        });
    }

    // Must run before any of the toolbar setters below, since they use the three views found here.
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.customer_Refund_certificate);
        // Next starts hidden with an empty action; each step that needs it makes it visible and
        // sets its own listener.
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(v -> {
        });
        // Cancel goes through the same step-back logic as the system back key.
        setOnCancelListener(v -> onBackPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setToolbarTitle(String text) {
        toolbarTitle.setText(text);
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


    // Fills mAvailableCustomerGroups and shows them in a new group list fragment. An empty query
    // loads all groups of the company. Otherwise it tries exact name matches and falls back to
    // partial name matches only when none are found. The customer list is cleared too, since it
    // belongs to the previous group choice. With no groups found, the top query is cleared and an
    // alert is shown, and the current fragment stays. It always returns true, telling the
    // SearchView the submit was handled.
    public boolean customerGroupSearcher(String query) {
        if (isHidden)
            hideKeyboard(this, getCurrentFocus());
        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty())
            mAvailableCustomers.clear();
        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty())
            mAvailableCustomerGroups.clear();

        if (query.equals(""))
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByCompany());
        else {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByNm(query));
            if (mAvailableCustomerGroups != null && mAvailableCustomerGroups.isEmpty())
                mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByPartialNm(query));
        }

        if (mAvailableCustomerGroups.isEmpty()) {
            top_search_view.setQuery("", false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.customer_group_not_found);
            builder.show();
        } else {
            mCustomerRefundGroupListFragment = new CustomerRefundGroupListFragment();
            mCustomerRefundGroupListFragment.setCustomerGroupEntities(mAvailableCustomerGroups);
            replaceFragment(mCustomerRefundGroupListFragment);
        }
        isHidden = true;
        return true;
    }

    public void setCustomerGroupSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.customer_group_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Remembered so the bottom field click handler knows a group filter was typed.
                customerGroup = query;
                return customerGroupSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Clearing the group text drops the selected group, so later customer searches are
                // no longer filtered by it, and lists all groups again.
                if (query.trim().equals("")) {
                    mSelectedCustomerGroup = null;
                    customerGroupSearcher("");
                }
                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }
        });
    }

    // Shows the customers found by findCustomersByQueryAndGroup in a new customer list fragment,
    // or an alert if there are none, in which case the current fragment stays. Always returns
    // true.
    public boolean customerSearcher(String query) {
        if (isHidden)
            hideKeyboard(this, getCurrentFocus());
        findCustomersByQueryAndGroup(query);
        if (mAvailableCustomers.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.customer_not_found);
            builder.show();
        } else {
            mCustomerRefundCustListFragment = new CustomerRefundCustListFragment();
            mCustomerRefundCustListFragment.setCustomerEntities(mAvailableCustomers);
            replaceFragment(mCustomerRefundCustListFragment);
        }
        isHidden = true;
        return true;
    }

    // Rebuilds mAvailableCustomers. An empty or blank query loads all company customers. Otherwise
    // the results of three lookups (by C, by Kod and by partial name) are joined, so a customer
    // matched by two lookups appears twice. When a group is selected, only customers whose Idx_Grp
    // equals that group's Kod are kept. For example, with group Kod 5, a customer with Idx_Grp 7
    // is dropped.
    public void findCustomersByQueryAndGroup(String query){
        mAvailableCustomers.clear();
        ArrayList<CustomerEntity> customerEntityList = new ArrayList<>();
        if (query.trim().equals(""))
            customerEntityList.addAll(mCustomerDataSource.findByCompany());
        else {
            customerEntityList.addAll(mCustomerDataSource.findByC(query));
            customerEntityList.addAll(mCustomerDataSource.findByKod(query));
            customerEntityList.addAll(mCustomerDataSource.findByPartialNm(query));
        }
        if (mSelectedCustomerGroup != null){
            for (CustomerEntity customerEntity : customerEntityList) {
                if (customerEntity.getIdx_Grp().equals(mSelectedCustomerGroup.getKod()))
                    mAvailableCustomers.add(customerEntity);
            }
        }else {
            mAvailableCustomers.addAll(customerEntityList);
        }
    }

    public void setCustomerSearcher() {
        btm_search_view.setQueryHint(getResources().getString(R.string.customer_search));
        btm_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return customerSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Blank text lists all customers again, still within the selected group if one is
                // set.
                if (query.trim().equals("")) {
                    customerSearcher("");
                }
                return false;
            }
        });
    }

    // findItem answers through a callback, so the query is cleared here before its results arrive.
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());

        findItem(query);

        top_search_view.setQuery("", false);
        return true;
    }

    public void findItem(String query){
        // Runs asynchronously; the list and fragment are updated only in onSuccess. No error
        // callback is given here.
        mItemDataSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());

                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
                    // A single match skips the list and goes straight to the item data screen, as
                    // if the user had picked it.
                    if (mAvailableItems.size() == 1) {
                        onItemSelected(mAvailableItems.get(0));
                    } else {
                        // The item list fragment is created once and reused for later searches.
                        if (mItemListFragment == null)
                            mItemListFragment = new ItemListFragment();
                        setOnNextButtonVisibility(View.GONE);
                        mItemListFragment.setItemEntities(mAvailableItems);
                        replaceFragment(mItemListFragment);
                    }
                } else {
                    Utils.showAlert(CustomerRefundActivity.this, R.string.item_not_exist);
                }
            }
        });
    }

    public void setItemSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.item_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Only one fragment sits in main_frame at a time, so the first visible one found decides
        // the step to return to. If none of them is visible, back does nothing, since
        // super.onBackPressed is never called.
        if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            showSubmitFragment();
        } else if (mItemListFragment != null && mItemListFragment.isVisible()) {
            // Returning to item selection restores the item search, the Next button and its submit
            // action, which the item list had hidden.
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
            } else
                finish();
        } else if (mCustomerRefundListFragment != null && mCustomerRefundListFragment.isVisible()) {
            // The stored document list and the group list are first screens, so back leaves the
            // activity.
            finish();
        } else if (mCustomerRefundGroupListFragment != null && mCustomerRefundGroupListFragment.isVisible()) {
            finish();
        } else if (mCustomerRefundCustListFragment != null && mCustomerRefundCustListFragment.isVisible()) {
            if (mCustomerRefundGroupListFragment != null) {
                replaceFragment(mCustomerRefundGroupListFragment);
            } else
                finish();
        } else if (mCustomerRefundReferenceFragment != null && mCustomerRefundReferenceFragment.isVisible()) {
            if (mCustomerRefundCustListFragment != null) {
                top_search_view.setVisibility(View.VISIBLE);
                btm_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.GONE);
                // Going back from the reference screen to the customer list re-installs both
                // search listeners, since item search had replaced the top one.
                setCustomerGroupSearcher();
                setCustomerSearcher();
                replaceFragment(mCustomerRefundCustListFragment);
            } else {
                finish();
            }
        } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            if (mCustomerRefundReferenceFragment != null) {
                top_search_view.setVisibility(View.GONE);
                // The entity is passed again because a reference fragment created in
                // onExistingDocSelected does not have it yet.
                mCustomerRefundReferenceFragment.setCustomerRefundEntity(mCustomerRefundEntity);
                replaceFragment(mCustomerRefundReferenceFragment);
                // Next on the reference screen runs the validation chain again, which ends in
                // createNewCertificate.
                setOnNextListener(v -> checkData());
            } else {
                finish();
            }
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
            } else
                finish();
        } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
            } else
                finish();
        }
    }

    // Does nothing when no view has focus. Any exception from the input method service is
    // swallowed, so hiding the keyboard never stops the flow.
    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception ignored) {
            }
        }
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets replacements made from dialog and network callbacks go
        // through even after the activity state was saved, where a plain commit would throw.
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    // Clears the current document first, so both outcomes, the stored list or a new document,
    // start with no entity. Also caches the open documents for openExistingDocsList.
    private boolean storedDocsExist() {
        mCustomerRefundEntity = null;
        mOpenDocs = mCustomerRefundDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    private void startNewDoc() {
        mCustomerRefundEntity = null;

        mCustomerRefundGroupListFragment = new CustomerRefundGroupListFragment();
        // Loads all company groups directly, without the empty-result alert that
        // customerGroupSearcher would show.
        mCustomerRefundGroupListFragment.setCustomerGroupEntities((ArrayList<CustomerGroupEntity>) mCustomerGroupDataSource.findByCompany());
        replaceFragment(mCustomerRefundGroupListFragment);
        top_search_view.setVisibility(View.VISIBLE);
        setCustomerGroupSearcher();
        btm_search_view.setVisibility(View.VISIBLE);
        setCustomerSearcher();
    }

    private void openExistingDocsList() {
        // Both search views are hidden because the stored document list has no search.
        top_search_view.setVisibility(View.GONE);
        btm_search_view.setVisibility(View.GONE);
        mCustomerRefundListFragment = new CustomerRefundListFragment();
        mCustomerRefundListFragment.setDocsList(mOpenDocs);
        replaceFragment(mCustomerRefundListFragment);
    }

    @Override
    public void onExistingDocSelected(CustomerRefundEntity customerRefundEntity) {

        // A resumed document keeps its stored entity, so createNewCertificate later updates it
        // instead of building a new one.
        mCustomerRefundEntity = customerRefundEntity;
        try {
            // If no customer matches the stored customer code, an alert is shown and the document
            // is not opened.
            mSelectedCustomer = CustomerDataSource.getInstance().findByC(String.valueOf(customerRefundEntity.getCustomerC())).get(0);
        } catch (Exception e) {
            e.printStackTrace();
            mSelectedCustomer = null;
            Utils.showAlert(CustomerRefundActivity.this, R.string.customer_not_found);
            return;
        }

        // Lines are reloaded from the document: resetItems is called before getItems, as in
        // onLongClickListener, and the result is copied into a fresh list.
        mAvailableItems = new ArrayList<>();
        customerRefundEntity.resetItems();
        List<CustomerRefundItemEntity> itemEntities = customerRefundEntity.getItems();

        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(itemEntities);

        // The reference fragment is prepared but not shown; the flow jumps to item selection, and
        // back from there opens this fragment.
        mCustomerRefundReferenceFragment = new CustomerRefundReferenceFragment();
        mCustomerRefundReferenceFragment.setCustomer(mSelectedCustomer);

        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment();
    }

    @Override
    public void onLongClickListener(CustomerRefundEntity customerRefundEntity) {
        // After confirmation, the lines are deleted before the header. The screen then shows the
        // remaining stored documents, or starts a new one when none are left.
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, result) -> {
            if (result) {
                customerRefundEntity.resetItems();
                mCustomerRefundItemDataSource.deleteInTx(customerRefundEntity.getItems());
                mCustomerRefundDataSource.delete(customerRefundEntity);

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


    @Override
    public void onCustomerGroupSelected(CustomerGroupEntity customerGroupEntity) {
        mSelectedCustomerGroup = customerGroupEntity;
        // This instance only matters if no customers are found; otherwise customerSearcher
        // replaces it with a new one holding the list.
        mCustomerRefundCustListFragment = new CustomerRefundCustListFragment();
        customerSearcher("");
        // Puts the group name in the top field without submitting it. The change listener only
        // acts on blank text, so the selected group is kept.
        top_search_view.setQuery(mSelectedCustomerGroup.getNm(), false);

    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void customerObligo(CustomerEntity customerEntity) {

        try {
            // The reference screen opens only from onCustomerObligo, reached from either callback.
            // If getObligo itself throws, the exception is only printed and the customer list
            // stays.
            getNetworkManager().getObligo(DocTypeNumber.CUSTOMER_REFUND.toString(), customerEntity, new IRequestResultListener<CustomerObligoDTO>() {

                @Override
                public void onSuccess(CustomerObligoDTO result) {
                    // These values stay in the fields across later customer selections until
                    // another response or an error replaces them.
                    SwBlockCustomer = result.getSwBlockCustomer();
                    SwWarn = result.getSwWarn();
                    MessageToDisplay = result.getMessageToDisplay();
                    onCustomerObligo();
                }

                @Override
                public void onError(Throwable t, String errResponse) {
                    // On a network error, the customer is treated as neither blocked nor warned,
                    // so the flow continues.
                    SwBlockCustomer = 0L;
                    SwWarn = 0L;
                    MessageToDisplay = "";
                    onCustomerObligo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCustomerSelected(CustomerEntity customerEntity) {
        mSelectedCustomer = customerEntity;
        // Focus listeners on both search fields are removed before leaving the customer step.
        searchEditTextBtm.setOnFocusChangeListener(null);
        searchEditTextTop.setOnFocusChangeListener(null);
        customerObligo(customerEntity);
    }

    private void onCustomerObligo() {
        // SwBlockCustomer, SwWarn and MessageToDisplay are written in the getObligo callbacks. They
        // start as 0, 0 and "", and an error resets them to these. A blocked customer stops here
        // after the optional warning, so no reference screen opens.
        if (SwBlockCustomer == 1L) {
            if (SwWarn == 1L && !MessageToDisplay.isEmpty())
                Utils.showAlert(CustomerRefundActivity.this, R.string.alert, MessageToDisplay);
            return;
        } else {
            // A warning for a customer who is not blocked is shown, and the flow still continues
            // to the reference screen.
            if (SwWarn == 1L && !MessageToDisplay.isEmpty())
                Utils.showAlert(CustomerRefundActivity.this, R.string.alert, MessageToDisplay);
        }


        // A new reference fragment is built for every selected customer. It gets the current
        // entity, which is null for a new document.
        mCustomerRefundReferenceFragment = new CustomerRefundReferenceFragment();
        mCustomerRefundReferenceFragment.setCustomer(mSelectedCustomer);
        mCustomerRefundReferenceFragment.setCustomerRefundEntity(mCustomerRefundEntity);
        replaceFragment(mCustomerRefundReferenceFragment);
        top_search_view.setVisibility(View.GONE);
        btm_search_view.setVisibility(View.GONE);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(v -> checkData());
    }

    // Validates the reference screen before the header is saved. With SwMustRef "1", getRefNumber
    // returning -1 counts as no reference and stops here. With the cache flag SwMhrFrom652 "1", an
    // invoice is required and must be confirmed by the server; only then does checkReference run
    // with the returned value. Otherwise checkReference runs with invoice 0.
    public void checkData() {
        if (mDocPrefsEntity.getSwMustRef().equals("1")) {
            if (mCustomerRefundReferenceFragment.getRefNumber() == -1) {
                Utils.showAlert(CustomerRefundActivity.this, R.string.ref_is_must);
                return;
            }

        }
        if (Cache.getInstance().getMesofon_SwMhrFrom652().equals("1")) {
            if (mCustomerRefundReferenceFragment.getInvoice().equals("")) {
                Utils.showAlert(CustomerRefundActivity.this, R.string.press_invoice, mCustomerRefundReferenceFragment.invoice_tv);
                return;
            }
            getNetworkManager().checkIfInvoiceExist(mSelectedCustomer.getC(), mCustomerRefundReferenceFragment.getInvoice(), new IRequestResultListener<Long>() {
                @Override
                public void onSuccess(Long result) {

                    // A positive result means the invoice exists. Its number is copied into the
                    // reference field, and the result is passed on as the invoice value to store.
                    if (result > 0) {
                        mCustomerRefundReferenceFragment.cus_refund_ref_number_et.setText(mCustomerRefundReferenceFragment.getInvoice());
                        checkReference(result);
                    } else {
                        Utils.showAlert(CustomerRefundActivity.this, R.string.incorrect_invoice, mCustomerRefundReferenceFragment.invoice_tv);
                    }
                }

                @Override
                public void onError(Throwable t, String errResponse) {
                    // A failed request is treated the same as an unknown invoice, so the flow
                    // stops.
                    Utils.showAlert(CustomerRefundActivity.this, R.string.incorrect_invoice, mCustomerRefundReferenceFragment.invoice_tv);
                }
            });
        } else {
            checkReference(0L);
        }
    }

    private void checkReference(Long invoice) {
        // A reference of -1 skips the server check. Otherwise the server is asked whether this
        // customer already used the reference number for this document type at the current branch.
        if (mCustomerRefundReferenceFragment.getRefNumber() != -1) {
            getNetworkManager().checkRef(DocTypeNumber.CUSTOMER_REFUND, String.valueOf(mSelectedCustomer.getC()),
                    String.valueOf(mCustomerRefundReferenceFragment.getRefNumber()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), new IRequestResultListener<JSONObject>() {

                        @Override
                        public void onSuccess(JSONObject result) {
                            Integer returnTrue = 0;

                            // Only a Result of 1 blocks the flow. A missing key gives 0 and
                            // continues.
                            returnTrue = result.optInt("Result", 0);
                            if (returnTrue == 1) {
                                Utils.showAlert(CustomerRefundActivity.this, R.string.customer_ref_in_used);
                                mCustomerRefundReferenceFragment.showRefNumberError(true);
                            } else {
                                createNewCertificate(invoice);
                            }
                        }

                        @Override
                        public void onError(Throwable t, String errResponse) {
                            // A network error does not block; the certificate is created as if the
                            // reference were free.
                            createNewCertificate(invoice);
                        }
                    });
        } else {
            createNewCertificate(invoice);
        }
    }

    private void createNewCertificate(Long invoice) {
        // A new entity is built only when none is open. A document reopened from the stored list
        // keeps its entity, and only the header fields below are overwritten, unless another
        // customer was chosen meanwhile. If AczDis cannot be parsed, the document discount stays
        // as it was.
        if (mCustomerRefundEntity == null) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm");

            // Branch, source branch, customer, current date and time, a local document number and
            // a GUID fill the new header. The date and time are replaced below by the reference
            // screen's values.
            mCustomerRefundEntity = new CustomerRefundEntity(Long.parseLong(Cache.getInstance().getBranch().getC()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), ComaxPhoneApplication.getInstance().getFromBranch()
                    .getBranchName(), mSelectedCustomer, sdf.format(cal.getTime()), sdf2.format(cal.getTime()),
                    Utils.generateLocalDoc(), Utils.generateGUID());
            try {
                mCustomerRefundEntity.setDiscountDoc(Double.parseDouble(mSelectedCustomer.getAczDis()));
            } catch (Exception ignored) {
            }

        } else if (mCustomerRefundEntity.getCustomerC() != mSelectedCustomer.getC()) {
            // Another customer was chosen after going back: the document takes it, and its
            // discount, as a new one would.
            mCustomerRefundEntity.setCustomerC(mSelectedCustomer.getC());
            mCustomerRefundEntity.setCustomerName(mSelectedCustomer.getNm());
            mCustomerRefundEntity.setCustomerCode(mSelectedCustomer.getKod());
            // A customer with SwNoMaam "1" gets 0.0 here; any other value gets
            // ICache.DISCOUNT_VAT.
            mCustomerRefundEntity.setAczMaam(mSelectedCustomer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT);
            try {
                mCustomerRefundEntity.setDiscountDoc(Double.parseDouble(mSelectedCustomer.getAczDis()));
            } catch (Exception ignored) {
            }
        }
        // These header fields are written on every pass, for new and resumed documents alike, so
        // edits made on the reference screen after going back are kept.
        mCustomerRefundEntity.setReference(mCustomerRefundReferenceFragment.getRefNumber());
        mCustomerRefundEntity.setDate(mCustomerRefundReferenceFragment.getDateTv());
        mCustomerRefundEntity.setTime(mCustomerRefundReferenceFragment.getTime());
        mCustomerRefundEntity.setRemarks(mCustomerRefundReferenceFragment.getRemark());
        mCustomerRefundEntity.setInternalRemarks(mCustomerRefundReferenceFragment.getInternalRemark());
        mCustomerRefundEntity.setDetails(mCustomerRefundReferenceFragment.getDetails());
        mCustomerRefundEntity.setInvoiceC(invoice);
        // The header is saved before item entry, since new lines are created with this entity's id
        // in ShowNewProduct.
        mCustomerRefundDataSource.insertOrReplace(mCustomerRefundEntity);
        showItemsSelectionFragment();
    }

    // A new fragment is built on each visit over the shared mSelectedItems list. The top search is
    // switched to item lookup and Next to the submit step.
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new CustomerRefundItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        replaceFragment(mItemSelectionFragment);
        top_search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        top_search_view.setQuery("", false);
        setOnNextListener(v -> showSubmitFragment());
        hideKeyboard();
    }

    @Override
    public void onItemSelectionListInteraction(CustomerRefundItemEntity customerRefundItemEntity) {
        // Update opens the line for editing. Delete removes it from both the in-memory list and
        // the database, then redraws the list.
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(customerRefundItemEntity);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(customerRefundItemEntity);
                mCustomerRefundItemDataSource.delete(customerRefundItemEntity);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    public void showUpdateItemDataFragment(CustomerRefundItemEntity customerRefundItemEntity) {
        mItemDataFragment = new CustomerRefundItemDataFragment();
        // The false flag here contrasts with true in showExistProduct and ShowNewProduct.
        mItemDataFragment.setItemEntity(customerRefundItemEntity, customerRefundItemEntity.convertToItemEntity(), false, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        // The quantity entered on the edit screen replaces the stored one: a line of 3 edited to 2
        // becomes 2. getNewCmt is read when Next is clicked, not when the screen opens.
        setOnNextListener(v -> updateSelectedItem(customerRefundItemEntity, mItemDataFragment.getNewCmt()));
        top_search_view.setVisibility(View.GONE);
    }

    public void showItemDataFragment(ItemEntity itemEntity) {
        CustomerRefundItemEntity customerRefundItemEntity = null;
        // Archived items are refused unless the preference SwNoChkPrtArc is "1".
        if (mDocPrefsEntity.getSwNoChkPrtArc().equals("1") || !itemEntity.isProductArchived()) {
            mItemDataFragment = new CustomerRefundItemDataFragment();
            boolean itemFound = false;
            // Looks for a line that already holds this item by comparing Item_C with the item's C;
            // the first match is used.
            for (CustomerRefundItemEntity customerRefundItem : mSelectedItems) {
                if (customerRefundItem.getItem_C().equals(itemEntity.getC())) {
                    customerRefundItemEntity = customerRefundItem;
                    itemFound = true;
                    break;
                }
            }

            if (itemFound) {
                CustomerRefundItemEntity finalCustomerRefundItemEntity = customerRefundItemEntity;
                // With SwDefaultToCmt1 "1", the existing line opens at once; otherwise the user
                // must confirm, and a No leaves the current screen as it is.
                if (Cache.getInstance().getSwDefaultToCmt1().equals("1")) {
                    showExistProduct(finalCustomerRefundItemEntity, itemEntity);
                } else {
                    YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, result) -> {
                        if (result) {
                            showExistProduct(finalCustomerRefundItemEntity, itemEntity);
                        }
                    });
                }
            } else {
                ShowNewProduct(itemEntity);
            }
        } else {
            Utils.showAlert(CustomerRefundActivity.this, R.string.item_blocked_is_in_archive);
            return;
        }
    }

    // Needs mItemDataFragment created by showItemDataFragment before this call.
    private void showExistProduct(CustomerRefundItemEntity customerRefundItemEntity, ItemEntity itemEntity) {
        mItemDataFragment.setItemEntity(customerRefundItemEntity, itemEntity, true, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        // The entered amount is added to the line's quantity, not written over it: a line of 3
        // plus an entry of 2 becomes 5.
        setOnNextListener(v -> updateSelectedItem(customerRefundItemEntity, customerRefundItemEntity.getQuantity() + mItemDataFragment.getNewCmt()));
        top_search_view.setVisibility(View.GONE);
    }

    // Needs mItemDataFragment from showItemDataFragment and a non-null mCustomerRefundEntity,
    // whose id links the new line to the document.
    public void ShowNewProduct(ItemEntity itemEntity) {
        CustomerRefundItemEntity customerRefundItemEntity = new CustomerRefundItemEntity(mCustomerRefundEntity.getId(), itemEntity);
        mItemDataFragment.setItemEntity(customerRefundItemEntity, itemEntity, true, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        // The line is not saved yet; addSelectedItem checks and stores it when Next is pressed.
        setOnNextListener(v -> addSelectedItem(mItemDataFragment.getNewItem()));
        top_search_view.setVisibility(View.GONE);
    }

    public void showSubmitFragment() {
        // Submission needs at least one line. Totals are recalculated with the stored document
        // discount before the summary is shown.
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            calcData(null);
            mSubmissionFragment = null;
            mSubmissionFragment = new CustomerRefundSubmissionFragment();
            mSubmissionFragment.setCertificateEntity(mCustomerRefundEntity);
            mSubmissionFragment.setCustomer(mSelectedCustomer);
            hideKeyboard();
            replaceFragment(mSubmissionFragment);
            // Next on this screen delegates to the submission fragment's own submit handling.
            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
            top_search_view.setVisibility(View.GONE);
        } else
            Utils.showAlert(this, R.string.items_no_choose);
    }

    @Override
    public void calcData(Double discount) {
        double beforeDiscount;
        double total;
        double vat;
        double beforeVat;
        double discountDoc;
        double totalBefore = 0;
        if (discount == null)
            discountDoc = mCustomerRefundEntity.getDiscountDoc();
        else
            discountDoc = discount;

        for (CustomerRefundItemEntity sum : mSelectedItems) {
            totalBefore = totalBefore + ((sum.getCurrentPrice() * sum.getQuantity()) * (100 - sum.getDiscount()) / 100);
        }
        total = totalBefore;

        if (mSelectedCustomer.getSwNoMaam().equals("1"))
            beforeDiscount = totalBefore;
        else {
            // The other figure comes from Utils.certificateItemsPriceSum over the CurrentPrice
            // column of this document's item table rows, with the operator chosen by SwVAT; the
            // result is divided by 100.
            String param = CustomerRefundItemEntityDao.Properties.CurrentPrice.columnName;
            if (mCustomerRefundEntity.getSwVAT().equals("0")) {
                total = Utils.certificateItemsPriceSum(param, 1.17, "*", "CUSTOMER_REFUND_ITEM_ENTITY", mCustomerRefundEntity.getId());
                total = total / 100;
                beforeDiscount = totalBefore;
            } else
                beforeDiscount = (Utils.certificateItemsPriceSum(param, 1.17, "/", "CUSTOMER_REFUND_ITEM_ENTITY", mCustomerRefundEntity.getId()) / 100);
        }
        // vat is the gap between total and beforeDiscount, reduced by the document discount: with
        // total 120, beforeDiscount 100 and discount 10, vat = 20 × 90 / 100 = 18.
        vat = ((total - beforeDiscount) * (100 - discountDoc)) / 100;
        if (mCustomerRefundEntity.getSwVAT().equals("0")) {
            // With SwVAT "0", the net amount is discounted first and vat added to it. Continuing
            // the example, beforeVat = 90 and total = 108.
            beforeVat = ((100 - discountDoc) * beforeDiscount) / 100;
            total = beforeVat + vat;
        } else {
            // Otherwise the total is discounted and vat taken off it. With total 120,
            // beforeDiscount 100 and discount 10: total = 108 and beforeVat = 108 − 18 = 90.
            total = (total * (100 - discountDoc)) / 100;
            beforeVat = total - vat;
        }

        mCustomerRefundEntity.setBeforeDiscount(beforeDiscount);
        mCustomerRefundEntity.setBeforeVat(beforeVat);
        mCustomerRefundEntity.setDiscountDoc(discountDoc);
        mCustomerRefundEntity.setVat(vat);
        mCustomerRefundEntity.setTotal(total);
        mCustomerRefundDataSource.insertOrReplace(mCustomerRefundEntity);
    }

    public void updateSelectedItem(CustomerRefundItemEntity customerRefundItemEntity, double newCmt) {
        // A zero quantity or a discount over 100 is rejected, and the edit screen stays open.
        if (newCmt == 0) {
            Utils.showAlert(CustomerRefundActivity.this, R.string.please_enter_amount);
            return;
        }
        if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
            return;
        }

        // Quantity, price and discount are written into the same entity that mSelectedItems holds,
        // so the list shows the change without reloading.
        customerRefundItemEntity.setQuantity(newCmt);
        customerRefundItemEntity.setCurrentPrice(mItemDataFragment.getCurrentPrice());
        customerRefundItemEntity.setDiscount(mItemDataFragment.getDiscount());
        mCustomerRefundItemDataSource.update(customerRefundItemEntity);
        showItemsSelectionFragment();
    }

    public void addSelectedItem(CustomerRefundItemEntity customerRefundItemEntity) {
        // A MaxDocLines of 0 means no limit. With a limit of 20 and 20 lines already present, the
        // 21st is refused.
        if (mDocPrefsEntity.getMaxDocLines() != 0 && (mSelectedItems.size() + 1) > mDocPrefsEntity.getMaxDocLines()) {
            Utils.showAlert(this, R.string.max_items_lines, "לא ניתן להוסיף פריט, מקסימום פריטים הוא " + mDocPrefsEntity.getMaxDocLines());
            return;
        }
        if (customerRefundItemEntity.getQuantity() == 0) {
            Utils.showAlert(CustomerRefundActivity.this, R.string.please_enter_amount, mItemDataFragment.amount_et);
            return;
        }

        if (customerRefundItemEntity.getDiscount() > 100) {
            Utils.showAlert(CustomerRefundActivity.this, R.string.incorect_discount, mItemDataFragment.discount_et);
            return;
        }

        // With SwMhrFrom652 "1", a line priced 0 is added only after confirmation; a No leaves the
        // item data screen open.
        if (Cache.getInstance().getMesofon_SwMhrFrom652().equals("1") && customerRefundItemEntity.getCurrentPrice() == 0) {
            YesNoDialog.showYesNoDialog(this, R.string.no_price_in_doc, (dialog, result) -> {
                if (result) {
                    mSelectedItems.add(customerRefundItemEntity);
                    mCustomerRefundItemDataSource.insertOrReplace(customerRefundItemEntity);
                    showItemsSelectionFragment();
                }
            });
            return;
        }

        // The line joins the in-memory list and the database, then the flow returns to item
        // selection.
        mSelectedItems.add(customerRefundItemEntity);
        mCustomerRefundItemDataSource.insertOrReplace(customerRefundItemEntity);
        showItemsSelectionFragment();
    }

    // Clears the selections and loaded lists, but not the static document entity; the next
    // onCreate resets that through storedDocsExist.
    public void clearAllSelections() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty())
            mSelectedItems.clear();
        mSelectedCustomerGroup = null;
        mSelectedCustomer = null;
        if (mAvailableItems != null && !mAvailableItems.isEmpty())
            mAvailableItems.clear();
        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty())
            mAvailableCustomerGroups.clear();
        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty())
            mAvailableCustomers.clear();
    }

    @Override
    public void finish() {
        // Runs on every exit path, including the finish calls in onBackPressed.
        clearAllSelections();
        super.finish();
    }

    @Override
    public void onShowPricesClick() {

        mShowPricesFragment = new CustomerRefundShowPricesFragment();
        // The prices screen starts from the document's current discount.
        mShowPricesFragment.setItems(mSelectedItems, mCustomerRefundEntity.getDiscountDoc(), mCustomerRefundEntity);
        mShowPricesFragment.setListener(this);
        setOnCancelListener(v -> onBackPressed());
        // The discount chosen on the prices screen is saved only through Next. Going back returns
        // to the submit step without it. showSubmitFragment then recalculates totals with the
        // saved value.
        setOnNextListener(v -> {
            mCustomerRefundEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mCustomerRefundDataSource.update(mCustomerRefundEntity);
            showSubmitFragment();
        });
        replaceFragment(mShowPricesFragment);
    }

    @Override
    public void performClick() {
        // Lets a fragment trigger whatever Next action the current step has installed.
        toolbarNext.performClick();
    }

    @Override
    public void setParamSwVAT(String swVat) {
        // Saved right away because calcData branches on this value the next time totals are
        // computed.
        mCustomerRefundEntity.setSwVAT(swVat);
        mCustomerRefundDataSource.insertOrReplace(mCustomerRefundEntity);
    }

    @Override
    public void onItemSelected(ItemEntity itemEntity) {
        // Reached from the item list and from a single search match; both lead to the item data
        // screen with Next shown.
        setOnNextButtonVisibility(View.VISIBLE);
        showItemDataFragment(itemEntity);
    }

    @Override
    public void hideKeyboard() {
        // Uses whatever view has focus now, so nothing happens when no view has focus.
        hideKeyboard(this, getCurrentFocus());
    }
}
