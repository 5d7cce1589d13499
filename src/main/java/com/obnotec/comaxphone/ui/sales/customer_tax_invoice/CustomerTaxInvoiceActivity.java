/*
 * Runs the whole flow for a customer tax invoice inside one frame: pick a customer group and a
 * customer, check the customer over the network, enter reference data, add item lines, then review
 * totals and submit. Each step is a fragment swapped in by replaceFragment. The activity rebinds
 * the toolbar Next listener and the two search views at every step, and onBackPressed steps
 * backward by testing which fragment is visible. The document entity, the chosen customer and the
 * line list are shared across steps and written through the data sources. The entity must exist
 * and be stored, either by checkReference or by resuming an open document, before any line is
 * created, because new lines take its id.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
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

/**
 * Implements each step fragment's listener interface, so fragments report events here and the
 * activity alone decides which step comes next.
 */
public class CustomerTaxInvoiceActivity extends BaseActivity
        implements CustomerTaxInvoiceGroupListFragment.OnCustomerGroupListFragmentInteractionListener,
        CustomerTaxInvoiceCustListFragment.OnCustomerListFragmentInteractionListener,
        CustomerTaxInvoiceItemSelectionFragment.OnItemSelectionListInteractionListener,
        CustomerTaxInvoiceListFragment.IStoredDocsInteractionListener,
        CustomerTaxInvoiceSubmissionFragment.OnSubmissionInteractionListener,
        CustomerTaxInvoiceItemDataFragment.ICustomerTaxInvoiceItemDataFragmentInteraction,
        ItemListFragment.IItemListAdapterListener, CustomerTaxInvoiceShowPricesFragment.OnShowPricesInteractionListener {

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Obligo flags are written only by customerObligo's success callback and read by
     * onCustomerObligo. They start at 0 and empty, so a failed first request lets the customer
     * through. A value of 1 in SwBlockCustomer stops the reference step from opening.
     */
    private Long SwBlockCustomer = 0L;
    private Long SwWarn = 0L;
    private String MessageToDisplay = "";

    private FragmentManager mFragmentManager;
    private CustomerTaxInvoiceGroupListFragment mCustomerTaxInvoiceGroupListFragment;
    private CustomerTaxInvoiceCustListFragment mCustomerTaxInvoiceCustListFragment;
    private CustomerTaxInvoiceReferenceFragment mCustomerTaxInvoiceReferenceFragment;
    private CustomerTaxInvoiceItemSelectionFragment mItemSelectionFragment;
    private CustomerTaxInvoiceListFragment mCustomerTaxInvoiceListFragment;
    private CustomerTaxInvoiceSubmissionFragment mSubmissionFragment;
    private CustomerTaxInvoiceItemDataFragment mItemDataFragment;
    private CustomerTaxInvoiceShowPricesFragment mShowPricesFragment;
    private ItemListFragment mItemListFragment;

    private CustomerTaxInvoiceDataSource mCustomerTaxInvoiceDataSource;
    private CustomerTaxInvoiceItemDataSource mCustomerTaxInvoiceItemDataSource;
    private CustomerGroupDataSource mCustomerGroupDataSource;
    private CustomerDataSource mCustomerDataSource;
    private ItemDataSource mItemDataSource;

    /**
     * Set only when an open document is resumed. checkReference passes it to the entity
     * constructor, and the reference fragment's number then overwrites it.
     */
    private long mReferenceNumber = 0;
    /**
     * Filled from a resumed document, like mReferenceNumber, and passed to the constructor in
     * checkReference.
     */
    private String mDateAspString;
    /**
     * Refreshed by every storedDocsExist call; openExistingDocsList shows whatever the latest call
     * found.
     */
    private List<CustomerTaxInvoiceEntity> mOpenDocs = null;
    /**
     * Null means no document exists yet. checkReference creates one while it is null, and
     * startNewDoc puts it back to null.
     */
    private CustomerTaxInvoiceEntity mCustomerTaxInvoiceEntity = null;

    /**
     * Filled by customerGroupSearcher and handed to the group list fragment; that search clears it
     * first.
     */
    private ArrayList<CustomerGroupEntity> mAvailableCustomerGroups = new ArrayList<>();

    private ArrayList<CustomerEntity> mAvailableCustomers = new ArrayList<>();
    /**
     * Holds the result of the latest asynchronous item search; findItem clears it before each
     * query.
     */
    private ArrayList<ItemEntity> mAvailableItems = new ArrayList<>();
    /**
     * Lines of the current document. The item selection, submission and prices fragments receive
     * this list, and calcData sums it. Each add, update and delete goes to the database at the
     * same time.
     */
    private ArrayList<CustomerTaxInvoiceItemEntity> mSelectedItems = new ArrayList<>();

    private CustomerGroupEntity mSelectedCustomerGroup;
    private CustomerEntity mSelectedCustomer;

    /**
     * Inner text fields of the two SearchViews, kept so taps can switch their input type.
     */
    private EditText searchEditTextTop;
    private EditText searchEditTextBtm;
    private SearchView top_search_view, btm_search_view;

    /**
     * Builds the explicit intent used to open this screen.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerTaxInvoiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_tax_invoice);

        // The data sources are shared singletons; they are fetched once here and used by every
        // step.
        mFragmentManager = getSupportFragmentManager();
        mCustomerTaxInvoiceDataSource = CustomerTaxInvoiceDataSource.getInstance();
        mCustomerTaxInvoiceItemDataSource = CustomerTaxInvoiceItemDataSource.getInstance();
        mCustomerGroupDataSource = CustomerGroupDataSource.getInstance();
        mCustomerDataSource = CustomerDataSource.getInstance();
        mItemDataSource = ItemDataSource.getInstance();

        initialToolBarSetup();

        // The search views must be found before the stored-docs branch, because both startNewDoc
        // and openExistingDocsList change their visibility.
        top_search_view = findViewById(R.id.top_search_view);
        btm_search_view = findViewById(R.id.btm_search_view);
        // With open documents stored, the user chooses between resuming from the list and starting
        // fresh; the choice arrives in the dialog callback. With none stored, a new document
        // starts at once.
        if (storedDocsExist()) {
            YesNoDialog.showYesNoDialog(this, R.string.stored_docs_exist, (dialog, result) -> {
                if (result) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            });
        } else {
            startNewDoc();
        }

        // The SearchView's text field is looked up by the platform's internal id so its input type
        // and tap handling can be changed directly.
        int topSearchTextId = top_search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        searchEditTextTop = top_search_view.findViewById(topSearchTextId);
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap switches the top field between text and number input. While the customer list
        // is showing, a tap also reloads every group. In number mode, when the cache flag
        // getMesofon_SwPrtHalufi is 1, the field accepts digits and a minus sign.
        searchEditTextTop.setOnClickListener(view -> {
            if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);

                if (mCustomerTaxInvoiceCustListFragment != null && mCustomerTaxInvoiceCustListFragment.isVisible()) {
                    // isHidden is set to false so this reload keeps the keyboard open;
                    // customerGroupSearcher sets it back to true when done.
                    isHidden = false;
                    customerGroupSearcher("");
                }
            } else if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_TEXT) {
                if (mCustomerTaxInvoiceCustListFragment != null && mCustomerTaxInvoiceCustListFragment.isVisible()) {
                    isHidden = false;
                    customerGroupSearcher("");
                }
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditTextTop.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });

        int btmSearchTextId = btm_search_view.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditTextBtm = btm_search_view.findViewById(btmSearchTextId);
        searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);
        // The same text/number toggle for the bottom field. It reloads the customers of the
        // selected group only when no group text has been submitted in the top field.
        searchEditTextBtm.setOnClickListener(view -> {
            if (searchEditTextBtm.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextBtm.setInputType(InputType.TYPE_CLASS_TEXT);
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

    /**
     * Binds the toolbar views; it must run before any of the setters below, since they use these
     * fields.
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
     * Next starts hidden with an empty action. Later steps show it and bind their own action.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.customer_tax_invoice);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener(view -> {
            //no implementation
        });
        setOnCancelListener(view -> onBackPressed());
    }

    public void setToolbarTitle(int id) {
        toolbarTitle.setText(id);
    }

    @SuppressWarnings("unused")
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    public void setOnNextListener(View.OnClickListener onClickListener) {
        toolbarNext.setOnClickListener(onClickListener);
    }

    @SuppressWarnings("SameParameterValue")
    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    @SuppressWarnings("unused")
    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Last text submitted in the top search while it searches groups; the bottom field's tap
     * handler reloads customers only while this is blank.
     */
    private String customerGroup = "";
    /**
     * True means the searchers hide the keyboard. A tap handler clears it for one call, and each
     * searcher resets it to true at the end.
     */
    private boolean isHidden = true;

    /**
     * An empty query loads every group of the company. Any other query tries an exact name match
     * first and falls back to a partial name match only when that finds nothing. Because the check
     * is equals(""), a query of only spaces goes to the name searches. Customers are cleared as
     * well. With no groups found, the top query is cleared, an alert is shown and the current
     * fragment stays. Otherwise a new group list replaces it. The method always returns true, so
     * SearchView treats a submit as handled.
     */
    public boolean customerGroupSearcher(String query) {
        if (isHidden) {
            hideKeyboard(this, getCurrentFocus());
        }
        if (mAvailableCustomers != null && !mAvailableCustomers.isEmpty()) {
            mAvailableCustomers.clear();
        }
        if (mAvailableCustomerGroups != null && !mAvailableCustomerGroups.isEmpty()) {
            mAvailableCustomerGroups.clear();
        }

        if (query.equals("")) {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByCompany());

        } else {
            mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByNm(query));

            if (mAvailableCustomerGroups != null && mAvailableCustomerGroups.isEmpty()) {
                mAvailableCustomerGroups.addAll(mCustomerGroupDataSource.findByPartialNm(query));
            }
        }

        if (mAvailableCustomerGroups.isEmpty()) {
            top_search_view.setQuery("", false);
            Utils.showAlert(this, R.string.customer_group_not_found);
        } else {
            mCustomerTaxInvoiceGroupListFragment = new CustomerTaxInvoiceGroupListFragment();
            mCustomerTaxInvoiceGroupListFragment.setCustomerGroupEntities(mAvailableCustomerGroups);
            replaceFragment(mCustomerTaxInvoiceGroupListFragment);
        }
        isHidden = true;
        return true;
    }

    /**
     * A submit remembers the text in customerGroup and searches groups. Erasing the text to blank
     * drops the selected group and reloads all groups, so customer searches are no longer filtered
     * by group. Clearing the query from code with setQuery also fires this change callback.
     */
    public void setCustomerGroupSearcher() {
        top_search_view.setQueryHint(getResources().getString(R.string.customer_group_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                customerGroup = s;
                return customerGroupSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.trim().equals("")) {
                    mSelectedCustomerGroup = null;
                    customerGroupSearcher("");
                }
                return false;
            }
        });
    }

    /**
     * Works like the group search, but a search with no hits leaves the query text and the current
     * fragment in place and only shows an alert.
     */
    public boolean customerSearcher(String query) {
        if (isHidden) {
            hideKeyboard(this, getCurrentFocus());
        }
        findCustomersByQueryAndGroup(query);

        if (mAvailableCustomers.isEmpty()) {
            Utils.showAlert(this, R.string.customer_not_found);
        } else {
            mCustomerTaxInvoiceCustListFragment = new CustomerTaxInvoiceCustListFragment();
            mCustomerTaxInvoiceCustListFragment.setCustomerEntities(mAvailableCustomers);
            replaceFragment(mCustomerTaxInvoiceCustListFragment);
        }
        isHidden = true;
        return true;
    }

    /**
     * A blank query, after trimming, loads every customer of the company. Any other query joins
     * three lookups in order: by C, by Kod and by partial name. A customer found by more than one
     * lookup is added once per lookup; for example, "12" matching both C and a name gives two
     * entries. When a group is selected, only customers whose Idx_Grp equals the group's Kod are
     * kept.
     */
    public void findCustomersByQueryAndGroup(String query) {
        mAvailableCustomers.clear();
        ArrayList<CustomerEntity> byNameArrayList = new ArrayList<>();
        if (query.trim().equals("")) {
            byNameArrayList.addAll(mCustomerDataSource.findByCompany());
        } else {
            byNameArrayList.addAll(mCustomerDataSource.findByC(query));
            byNameArrayList.addAll(mCustomerDataSource.findByKod(query));
            byNameArrayList.addAll(mCustomerDataSource.findByPartialNm(query));
        }

        if (mSelectedCustomerGroup != null) {
            for (CustomerEntity customerEntity : byNameArrayList) {
                if (customerEntity.getIdx_Grp().equals(mSelectedCustomerGroup.getKod())) {
                    mAvailableCustomers.add(customerEntity);
                }
            }
        } else {
            mAvailableCustomers.addAll(byNameArrayList);
        }
    }

    /**
     * A submit searches customers, and erasing the text to blank reloads all customers, still
     * limited to the selected group.
     */
    public void setCustomerSearcher() {
        btm_search_view.setQueryHint(getResources().getString(R.string.customer_search));
        btm_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return customerSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.trim().equals("")) {
                    customerSearcher("");
                }
                return false;
            }
        });
    }

    /**
     * The query is cleared after each search so the next entry starts empty. This item searcher's
     * change callback does nothing, so the clearing starts no new search.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        findItem(query);
        top_search_view.setQuery("", false);
        return true;
    }

    /**
     * The lookup is asynchronous, so the result is handled in the callback. One hit goes straight
     * to onItemSelected and skips the list. Several hits fill an ItemListFragment, which is
     * created once and reused by later searches. No hits show an alert.
     */
    public void findItem(String query) {
        mAvailableItems.clear();
        mItemDataSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> bulk) {
                mAvailableItems.addAll(bulk.getEntities());
                if (!mAvailableItems.isEmpty() && mAvailableItems.size() > 0) {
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
                } else {
                    Utils.showAlert(CustomerTaxInvoiceActivity.this, R.string.item_not_exist);
                }
            }
        });
    }

    /**
     * Reached from a single search hit and from a tap in the item list. It reads the document's
     * store, so the document entity must already exist. A block record for this store and item
     * refuses the item when Utils.dateMMDDIsOver reports its stop-sell date. An archived item only
     * shows an alert. Any other item opens the line editor with Next visible.
     */
    @Override
    public void onItemSelected(ItemEntity entity) {
        ItemBlockedEntity itemBlocked = ItemBlockedDataSource.getInstance()
                .findByStoreItem(mCustomerTaxInvoiceEntity.getStoreC(), entity.getC());

        if (itemBlocked != null && Utils.dateMMDDIsOver(itemBlocked.getStore_DateStop_Sell())) {
            ExceptionDialog.showExceptionDialogOK(this, R.string.item_is_blocked_to_this_item_in_store, R.string.empty);
            return;
        }

        if (entity.isProductArchived()) {
            Utils.showAlert(this, R.string.item_blocked_is_in_archive);
        } else {
            setOnNextButtonVisibility(View.VISIBLE);
            showItemDataFragment(entity);
        }
    }

    /**
     * Replaces the top field's tap handler from onCreate with a plain text/number toggle, because
     * the group reload does not apply at this step. Text changes are ignored, so only a submit
     * searches.
     */
    public void setItemSearcher() {
        searchEditTextTop.requestFocus();
        top_search_view.setQueryHint(getResources().getString(R.string.item_search));
        top_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return itemSearcher(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        searchEditTextTop.setOnClickListener(view -> {
            if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditTextTop.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditTextTop.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });
    }

    /**
     * Hides the keyboard, then acts on the first visible fragment in a fixed order. The document
     * list and the group list close the screen. The customer list returns to groups. The reference
     * step returns to customers and restores both searchers. Item selection returns to the
     * reference step. The item list, line editor and submission return to item selection. Prices
     * return to submission. If the earlier fragment was never created, the screen closes. If no
     * listed fragment is visible, nothing happens.
     */
    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(top_search_view.getWindowToken(), 0);
        if (mCustomerTaxInvoiceListFragment != null && mCustomerTaxInvoiceListFragment.isVisible()) {
            finish();
        } else if (mItemListFragment != null && mItemListFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
                searchEditTextTop.requestFocus();
            } else {
                finish();
            }
        } else if (mCustomerTaxInvoiceGroupListFragment != null && mCustomerTaxInvoiceGroupListFragment.isVisible()) {
            finish();
        } else if (mCustomerTaxInvoiceCustListFragment != null && mCustomerTaxInvoiceCustListFragment.isVisible()) {
            if (mCustomerTaxInvoiceGroupListFragment != null) {
                replaceFragment(mCustomerTaxInvoiceGroupListFragment);
            } else {
                finish();
            }
        } else if (mCustomerTaxInvoiceReferenceFragment != null && mCustomerTaxInvoiceReferenceFragment.isVisible()) {
            if (mCustomerTaxInvoiceCustListFragment != null) {
                top_search_view.setVisibility(View.VISIBLE);
                btm_search_view.setVisibility(View.VISIBLE);
                setOnNextButtonVisibility(View.GONE);
                setCustomerGroupSearcher();
                setCustomerSearcher();
                replaceFragment(mCustomerTaxInvoiceCustListFragment);

            } else {
                finish();
            }
        } else if (mItemSelectionFragment != null && mItemSelectionFragment.isVisible()) {
            // Going back to the reference step binds Next to checkReference again. Since the
            // entity now exists, that updates it instead of creating a new one.
            if (mCustomerTaxInvoiceReferenceFragment != null) {
                top_search_view.setVisibility(View.GONE);
                mCustomerTaxInvoiceReferenceFragment.setCustomerTaxInvoiceEntity(mCustomerTaxInvoiceEntity);
                replaceFragment(mCustomerTaxInvoiceReferenceFragment);
                setOnNextListener(view -> checkReference());
            } else {
                finish();
            }
        } else if (mItemDataFragment != null && mItemDataFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                setOnNextListener(v -> showSubmitFragment());
                searchEditTextTop.requestFocus();
            } else {
                finish();
            }
        } else if (mSubmissionFragment != null && mSubmissionFragment.isVisible()) {
            if (mItemSelectionFragment != null) {
                replaceFragment(mItemSelectionFragment);
                top_search_view.setVisibility(View.VISIBLE);
                searchEditTextTop.requestFocus();
                setOnNextListener(v -> showSubmitFragment());
            } else {
                finish();
            }
        } else if (mShowPricesFragment != null && mShowPricesFragment.isVisible()) {
            // Leaving prices restores the submission step's Next action and hides the search.
            if (mSubmissionFragment != null) {
                setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
                setOnCancelListener(v -> onBackPressed());
                top_search_view.setVisibility(View.GONE);
                replaceFragment(mSubmissionFragment);
            }
        }
    }

    /**
     * A null view, which happens when nothing has focus, skips hiding the keyboard.
     */
    public static void hideKeyboard(Context activity, View view) {
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Nothing is added to the back stack, so onBackPressed handles all backward steps.
     * commitAllowingStateLoss lets swaps requested from async callbacks still go through after
     * state is saved, but such a swap can be lost on restore.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Besides answering, this refreshes mOpenDocs, which openExistingDocsList reads.
     */
    private boolean storedDocsExist() {
        mOpenDocs = mCustomerTaxInvoiceDataSource.findOpenDocs();
        return mOpenDocs != null && !mOpenDocs.isEmpty();
    }

    /**
     * Resetting the entity makes the next checkReference create a fresh document. Both searchers
     * go back to group and customer mode.
     */
    private void startNewDoc() {
        mCustomerTaxInvoiceEntity = null;
        mCustomerTaxInvoiceGroupListFragment = new CustomerTaxInvoiceGroupListFragment();
        // The cast requires findByCompany to return an ArrayList instance.
        mCustomerTaxInvoiceGroupListFragment.setCustomerGroupEntities((ArrayList) mCustomerGroupDataSource.findByCompany());
        replaceFragment(mCustomerTaxInvoiceGroupListFragment);

        top_search_view.setVisibility(View.VISIBLE);
        setCustomerGroupSearcher();

        btm_search_view.setVisibility(View.VISIBLE);
        setCustomerSearcher();
    }

    /**
     * Both search views are hidden because the document list has no search.
     */
    private void openExistingDocsList() {
        top_search_view.setVisibility(View.GONE);
        btm_search_view.setVisibility(View.GONE);

        mCustomerTaxInvoiceListFragment = new CustomerTaxInvoiceListFragment();
        mCustomerTaxInvoiceListFragment.setDocsList(mOpenDocs);
        replaceFragment(mCustomerTaxInvoiceListFragment);
    }

    /**
     * Lines are deleted before their document. The open documents are then queried again: if any
     * remain the list is shown again, and after the last one a new document starts.
     */
    @Override
    public void onLongClickListener(CustomerTaxInvoiceEntity delete) {
        YesNoDialog.showYesNoDialog(this, R.string.delete_doc, (dialog, result) -> {
            if (result) {
                mCustomerTaxInvoiceItemDataSource.deleteInTx(delete.getItems());
                mCustomerTaxInvoiceDataSource.delete(delete);
                if (storedDocsExist()) {
                    openExistingDocsList();
                } else {
                    startNewDoc();
                }
            }
        });
    }

    /**
     * Reference and date are kept so checkReference has them. If no customer matches the stored
     * code, get(0) throws and is caught; an alert is shown and the document is not opened.
     */
    @Override
    public void onExistingDocSelected(CustomerTaxInvoiceEntity customerTaxInvoiceEntity) {
        this.mCustomerTaxInvoiceEntity = customerTaxInvoiceEntity;

        mReferenceNumber = customerTaxInvoiceEntity.getReference();
        mDateAspString = customerTaxInvoiceEntity.getDateAsp();
        try {

            List<CustomerEntity> customers = CustomerDataSource.getInstance()
                    .findByC(String.valueOf(customerTaxInvoiceEntity.getCustomerC()));

            mSelectedCustomer = customers.get(0);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showAlert(this, R.string.customer_not_found);
            return;
        }
        // Item search results from earlier are dropped.
        mAvailableItems = new ArrayList<>();

        // Resetting the relation makes the following getItems read the lines stored now, not a
        // list already held by the entity.
        customerTaxInvoiceEntity.resetItems();
        List<CustomerTaxInvoiceItemEntity> docItems = customerTaxInvoiceEntity.getItems();
        mSelectedItems = new ArrayList<>();
        mSelectedItems.addAll(docItems);
        // The reference step is built but not shown, so going back from item selection has a step
        // to return to.
        mCustomerTaxInvoiceReferenceFragment = new CustomerTaxInvoiceReferenceFragment();
        mCustomerTaxInvoiceReferenceFragment.setCustomer(mSelectedCustomer);
        mCustomerTaxInvoiceReferenceFragment.setCustomerTaxInvoiceEntity(mCustomerTaxInvoiceEntity);
        // Next is shown here; showItemsSelectionFragment binds it to submission.
        setOnNextButtonVisibility(View.VISIBLE);
        showItemsSelectionFragment();
    }

    @Override
    public void onNewDocSelected() {
        startNewDoc();
    }

    /**
     * The group is stored first so the customer search below filters by it. The new customer list
     * is replaced inside customerSearcher when customers are found.
     */
    @Override
    public void onCustomerGroupSelected(CustomerGroupEntity group) {
        mSelectedCustomerGroup = group;
        mCustomerTaxInvoiceCustListFragment = new CustomerTaxInvoiceCustListFragment();
        customerSearcher("");
        // Shows the group name in the top field. The name is not blank, so the change callback
        // keeps the selected group.
        top_search_view.setQuery(mSelectedCustomerGroup.getNm(), false);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Stores the obligo flags and message in fields, then decides on the customer. On an error the
     * previous values stay.
     */
    public void customerObligo(CustomerEntity customerEntity) {
        try {
            getNetworkManager().getObligo(DocTypeNumber.CUSTOMER_SHIPMENT.toString(),
                    customerEntity, new IRequestResultListener<CustomerObligoDTO>() {
                        @Override
                        public void onSuccess(CustomerObligoDTO obligoDTO) {
                            // All three values are replaced from the response before the decision
                            // is made.
                            SwBlockCustomer = obligoDTO.getSwBlockCustomer();
                            SwWarn = obligoDTO.getSwWarn();
                            MessageToDisplay = obligoDTO.getMessageToDisplay();
                            onCustomerObligo(customerEntity);
                        }

                        @Override
                        public void onError(Throwable t, String message) {
                            // On failure the decision uses whatever flags are already held.
                            onCustomerObligo(customerEntity);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The customer is stored at once, but the reference step opens only after the obligo reply in
     * onCustomerObligo.
     */
    @Override
    public void onCustomerSelected(CustomerEntity customer) {
        mSelectedCustomer = customer;

        customerObligo(customer);
    }

    /**
     * The Long fields are compared with a long literal, so they are unboxed and compared by value.
     * With SwBlockCustomer 1 the user stays on the customer list, and the message is shown only
     * when SwWarn is 1 and the message is not empty; with SwWarn 0 nothing visible happens. For
     * example, SwBlockCustomer 0, SwWarn 1 and a message show the toast and then open the
     * reference step.
     */
    private void onCustomerObligo(CustomerEntity customer) {
        if (SwBlockCustomer == 1L) {
            if (SwWarn == 1L && !MessageToDisplay.isEmpty()) {
                Toast.makeText(this, MessageToDisplay, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (SwWarn == 1L && !MessageToDisplay.isEmpty()) {
                Toast.makeText(this, MessageToDisplay, Toast.LENGTH_SHORT).show();
            }

            mSelectedCustomer = customer;
            mCustomerTaxInvoiceReferenceFragment = new CustomerTaxInvoiceReferenceFragment();
            mCustomerTaxInvoiceReferenceFragment.setCustomer(mSelectedCustomer);
            // For a new document this passes null; after going back it passes the existing entity.
            mCustomerTaxInvoiceReferenceFragment.setCustomerTaxInvoiceEntity(mCustomerTaxInvoiceEntity);
            replaceFragment(mCustomerTaxInvoiceReferenceFragment);
            top_search_view.setVisibility(View.GONE);
            btm_search_view.setVisibility(View.GONE);
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(view -> checkReference());
        }
    }

    /**
     * The document entity is created only on the first pass. Later passes copy the reference
     * screen's values onto the existing one, and another customer chosen meanwhile with its
     * discount. It is stored before item selection because new item rows take this entity's id.
     */
    public void checkReference() {
        if (mCustomerTaxInvoiceEntity == null) {
            // The constructor gets the current date as MM/dd/yyyy and a 12-hour hh:mm time with no
            // AM/PM marker; 14:05 becomes "02:05". Both are replaced a few lines below by the
            // reference screen's date and time.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat stf = new SimpleDateFormat("hh:mm");

            // The branch codes are parsed as longs, and a non-numeric code throws here without
            // being caught.
            mCustomerTaxInvoiceEntity = new CustomerTaxInvoiceEntity(
                    mReferenceNumber,
                    Long.parseLong(Cache.getInstance().getBranch().getC()),
                    Long.parseLong(ComaxPhoneApplication.getInstance().getFromBranch().getBranchC()),
                    ComaxPhoneApplication.getInstance().getFromBranch().getBranchName(),
                    mSelectedCustomer,
                    sdf.format(calendar.getTime()),
                    stf.format(calendar.getTime()),
                    mDateAspString);
            // AczDis is parsed as the document discount percent. A missing or non-numeric value
            // leaves the discount as the constructor set it.
            try {
                mCustomerTaxInvoiceEntity.setDiscountDoc(Double.parseDouble(mSelectedCustomer.getAczDis()));
            } catch (Exception ignore) {
            }
        } else if (mCustomerTaxInvoiceEntity.getCustomerC() != mSelectedCustomer.getC()) {
            // Another customer was chosen after going back: the document takes it, and its
            // discount, as the first pass would.
            mCustomerTaxInvoiceEntity.setCustomerC(mSelectedCustomer.getC());
            mCustomerTaxInvoiceEntity.setCustomerName(mSelectedCustomer.getNm());
            // A customer whose SwNoMaam is "1" gets 0.0; any other value gets ICache.DISCOUNT_VAT.
            mCustomerTaxInvoiceEntity.setAczMaam(mSelectedCustomer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT);
            try {
                mCustomerTaxInvoiceEntity.setDiscountDoc(Double.parseDouble(mSelectedCustomer.getAczDis()));
            } catch (Exception ignore) {
            }
        }

        // These fields are copied on every pass, so edits made after going back to the reference
        // screen are kept.
        mCustomerTaxInvoiceEntity.setReference(mCustomerTaxInvoiceReferenceFragment.getRefNumber());
        mCustomerTaxInvoiceEntity.setDateAsp(mCustomerTaxInvoiceReferenceFragment.getDateAspString());
        mCustomerTaxInvoiceEntity.setDate(mCustomerTaxInvoiceReferenceFragment.getDateTv());
        mCustomerTaxInvoiceEntity.setTime(mCustomerTaxInvoiceReferenceFragment.getTime());
        mCustomerTaxInvoiceDataSource.insertOrReplace(mCustomerTaxInvoiceEntity);
        showItemsSelectionFragment();
    }

    /**
     * A new fragment is built on each call with the current line list, so returning here after an
     * add, update or delete shows the change.
     */
    public void showItemsSelectionFragment() {
        mItemSelectionFragment = new CustomerTaxInvoiceItemSelectionFragment();
        mItemSelectionFragment.setItemEntities(mSelectedItems);
        setOnNextListener(view -> showSubmitFragment());
        replaceFragment(mItemSelectionFragment);

        top_search_view.setVisibility(View.VISIBLE);
        setItemSearcher();
        // Item search starts in number input.
        searchEditTextTop.setInputType(InputType.TYPE_CLASS_NUMBER);
        top_search_view.setQuery("", false);
        // The fragment replace commits asynchronously, so focus and keyboard hiding are posted 30
        // ms later to run after it.
        new Handler().postDelayed(() -> {
            searchEditTextTop.requestFocus();
            hideKeyboard();
        }, 30);
    }

    /**
     * Delete removes the line from the list and the database at once and refreshes the list.
     * Document totals are recalculated only by calcData when the submission step opens.
     */
    @Override
    public void onItemSelectionListInteraction(CustomerTaxInvoiceItemEntity itemEntity) {
        UpdateDeleteDialog.showUpdateDeleteDialog(this, new UpdateDeleteDialog.IOnResultListener() {
            @Override
            public void onUpdate() {
                showUpdateItemDataFragment(itemEntity);
            }

            @Override
            public void onDelete() {
                mSelectedItems.remove(itemEntity);
                mCustomerTaxInvoiceItemDataSource.delete(itemEntity);
                mItemSelectionFragment.refreshList();
            }

            @Override
            public void onDismiss() {
                //no implementation
            }
        });
    }

    /**
     * Next writes the editor's new quantity and conversion in place of the line's values, unlike
     * showExistProduct, which adds to them.
     */
    public void showUpdateItemDataFragment(CustomerTaxInvoiceItemEntity itemEntity) {
        mItemDataFragment = new CustomerTaxInvoiceItemDataFragment();
        mItemDataFragment.setItemEntity(itemEntity, itemEntity.convertToItemEntity(), false, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> updateSelectedItem(itemEntity,
                mItemDataFragment.getNewCmt(), mItemDataFragment.getNewConversion()));
        top_search_view.setVisibility(View.GONE);
    }

    /**
     * Unless isAdditionalCmt is true, an item already on the document edits the first matching
     * line instead of adding one. When the cache flag SwDefaultToCmt1 is "1" this happens
     * directly; otherwise the user must confirm, and declining leaves the current screen. The
     * fragment created above is filled by showExistProduct or showNewItem.
     */
    public void showItemDataFragment(ItemEntity itemEntity) {
        mItemDataFragment = new CustomerTaxInvoiceItemDataFragment();
        if (!itemEntity.isAdditionalCmt()) {
            for (CustomerTaxInvoiceItemEntity entity : mSelectedItems) {
                if (entity.getItem_C().equals(itemEntity.getC())) {
                    if (Cache.getInstance().getSwDefaultToCmt1().equals("1")) {
                        showExistProduct(entity, itemEntity);
                    } else {
                        YesNoDialog.showYesNoDialog(this, R.string.prt_exist_in_list, (dialog, result) -> {
                            if (result) {
                                showExistProduct(entity, itemEntity);
                            }
                        });
                    }
                    return;
                }
            }
        }
        showNewItem(itemEntity);
    }

    /**
     * Next adds the entered amounts to the line's current ones: a line with quantity 3 plus 2
     * entered becomes 5, and conversion is added the same way.
     */
    private void showExistProduct(CustomerTaxInvoiceItemEntity itemEntity, ItemEntity entity) {
        mItemDataFragment.setItemEntity(itemEntity, entity, true, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> updateSelectedItem(itemEntity,
                itemEntity.getQuantity() + mItemDataFragment.getNewCmt(),
                itemEntity.getConversion() + mItemDataFragment.getNewConversion()));
        top_search_view.setVisibility(View.GONE);
    }

    /**
     * At least one line is required. Totals are recalculated with the document's stored discount
     * before the submission fragment receives the customer, lines and document. Cancel is rebound
     * to back navigation.
     */
    public void showSubmitFragment() {
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            calcData(null);
            mSubmissionFragment = null;
            mSubmissionFragment = new CustomerTaxInvoiceSubmissionFragment();
            mSubmissionFragment.setCustomerEntity(mSelectedCustomer);
            mSubmissionFragment.setItems(mSelectedItems);
            mSubmissionFragment.setCertificateEntity(mCustomerTaxInvoiceEntity);
            replaceFragment(mSubmissionFragment);
            setOnNextListener(v -> mSubmissionFragment.onSubmitClicked());
            setOnCancelListener(v -> onBackPressed());
            top_search_view.setVisibility(View.GONE);
        } else {
            Utils.showAlert(this, R.string.items_no_choose);
        }
    }

    /**
     * A null discount uses the document's stored percent. Line sums include each line discount:
     * price 10, quantity 3 and 10% give 27. For a customer whose SwNoMaam is "1", beforeDiscount
     * equals the sum and VAT is 0. Otherwise one side comes from the in-memory lines and the other
     * from a database sum over this document's stored lines, using the factor 1.17 with "*" when
     * SwVAT is "0" and "/" for any other value. Both sides agree only while every line in
     * mSelectedItems is stored.
     */
    @Override
    public void calcData(Double discount) {
        double discountPercent;
        if (discount == null) {
            discountPercent = mCustomerTaxInvoiceEntity.getDiscountDoc();
        } else {
            discountPercent = discount;
        }
        double priceSum = 0;
        for (CustomerTaxInvoiceItemEntity item : mSelectedItems) {
            priceSum += item.getCurrentPrice() * item.getQuantity() * (100.0D - item.getDiscount()) / 100.0D;
        }

        // priceSum ends up including VAT, beforeDiscount excluding it
        double beforeDiscount;
        if (mSelectedCustomer.getSwNoMaam().equals("1")) {
            beforeDiscount = priceSum;
        } else {
            String var = CustomerTaxInvoiceItemEntityDao.Properties.CurrentPrice.columnName;

            if (mCustomerTaxInvoiceEntity.getSwVAT().equals("0")) {
                double withVat = Utils.certificateItemsPriceSum(var, 1.17, "*", "CUSTOMER_TAX_INVOICE_ITEM_ENTITY",
                        mCustomerTaxInvoiceEntity.getId()) / 100.0D;
                beforeDiscount = priceSum;
                priceSum = withVat;
            } else {
                beforeDiscount = Utils.certificateItemsPriceSum(var, 1.17, "/", "CUSTOMER_TAX_INVOICE_ITEM_ENTITY",
                        mCustomerTaxInvoiceEntity.getId()) / 100.0D;
            }
        }

        // With a 10% discount, priceSum 117 and beforeDiscount 100, VAT is 17 × 90/100 = 15.3.
        // When SwVAT is "0", beforeVAT is 90 and total is 105.3. In the other branch, total is 117
        // × 0.9 = 105.3 and beforeVAT is 105.3 − 15.3 = 90.
        double remainingPercent = 100.0D - discountPercent;
        double vat = (priceSum - beforeDiscount) * remainingPercent / 100.0D;
        double beforeVAT;
        double total;
        if (mCustomerTaxInvoiceEntity.getSwVAT().equals("0")) {
            beforeVAT = remainingPercent * beforeDiscount / 100.0D;
            total = beforeVAT + vat;
        } else {
            total = priceSum * remainingPercent / 100.0D;
            beforeVAT = total - vat;
        }
        // The results and the discount used are stored, so an explicit discount passed in becomes
        // the document's discount.
        mCustomerTaxInvoiceEntity.setBeforeDiscount(beforeDiscount);
        mCustomerTaxInvoiceEntity.setBeforeVat(beforeVAT);
        mCustomerTaxInvoiceEntity.setDiscountDoc(discountPercent);
        mCustomerTaxInvoiceEntity.setVat(vat);
        mCustomerTaxInvoiceEntity.setTotal(total);
        mCustomerTaxInvoiceDataSource.insertOrReplace(mCustomerTaxInvoiceEntity);
    }

    /**
     * The new line takes the document's id, so the document must already be stored. The line
     * itself is stored only when Next passes the editor's item to addSelectedItem.
     */
    public void showNewItem(ItemEntity itemEntity) {
        CustomerTaxInvoiceItemEntity entity = new CustomerTaxInvoiceItemEntity(
                mCustomerTaxInvoiceEntity.getId(), itemEntity);
        mItemDataFragment.setItemEntity(entity, itemEntity, true, mSelectedCustomer);
        replaceFragment(mItemDataFragment);
        setOnNextListener(view -> addSelectedItem(mItemDataFragment.getNewItem()));
        top_search_view.setVisibility(View.GONE);
    }

    /**
     * A quantity of 0 is refused with an alert on the amount field, and a discount above 100 with
     * an alert on the discount field. Negative values pass. Price and discount are read from the
     * editor when Next is tapped, and the line is stored before returning to item selection.
     */
    public void updateSelectedItem(CustomerTaxInvoiceItemEntity entity, double newCmt, double newConversion) {
        if (newCmt == 0) {
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
        } else if (mItemDataFragment.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else {
            entity.setQuantity(newCmt);
            entity.setConversion(newConversion);
            entity.setCurrentPrice(mItemDataFragment.getCurrentPrice());
            entity.setDiscount(mItemDataFragment.getDiscount());

            mCustomerTaxInvoiceItemDataSource.update(entity);
            showItemsSelectionFragment();
        }
    }

    /**
     * Applies the same quantity and discount checks as updateSelectedItem, but on the new line's
     * own values. The line joins the list and is stored before returning to item selection.
     */
    public void addSelectedItem(CustomerTaxInvoiceItemEntity entity) {
        if (entity.getQuantity() == 0) {
            Utils.showAlert(this, R.string.please_enter_amount, mItemDataFragment.amount_et);
        } else if (entity.getDiscount() > 100) {
            Utils.showAlert(this, R.string.incorect_discount, mItemDataFragment.discount_et);
        } else {
            mSelectedItems.add(entity);
            mCustomerTaxInvoiceItemDataSource.insertOrReplace(entity);
            showItemsSelectionFragment();
        }
    }

    /**
     * Only in-memory choices are cleared; the stored document and its lines stay in the database.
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
     * Every way of closing the screen passes here, so the selections are always cleared first.
     */
    @Override
    public void finish() {
        clearAllSelections();
        super.finish();
    }

    /**
     * Next copies the prices fragment's discount and amounts onto the document and stores it, then
     * reopens submission. That runs calcData(null), which recalculates beforeDiscount, beforeVat,
     * VAT and total from the lines and this discount and stores them again.
     */
    @Override
    public void onShowPricesClick() {
        mShowPricesFragment = new CustomerTaxInvoiceShowPricesFragment();
        mShowPricesFragment.setItems(mSelectedItems, mCustomerTaxInvoiceEntity.getDiscountDoc(), mCustomerTaxInvoiceEntity);
        mShowPricesFragment.setListener(this);
        setOnNextListener(v -> {
            mCustomerTaxInvoiceEntity.setDiscountDoc(mShowPricesFragment.getDiscount());
            mCustomerTaxInvoiceEntity.setBeforeVat(mShowPricesFragment.getBeforeVat());
            mCustomerTaxInvoiceEntity.setBeforeDiscount(mShowPricesFragment.getBeforeVat());
            mCustomerTaxInvoiceEntity.setVat(mShowPricesFragment.getVat());
            mCustomerTaxInvoiceEntity.setTotal(mShowPricesFragment.getAfterVat());
            mCustomerTaxInvoiceDataSource.insertOrReplace(mCustomerTaxInvoiceEntity);
            showSubmitFragment();
        });
        setOnCancelListener(view -> onBackPressed());
        replaceFragment(mShowPricesFragment);
    }

    /**
     * Lets a fragment trigger the toolbar Next action as if tapped, running whichever listener the
     * current step bound.
     */
    @Override
    public void performClick() {
        toolbarNext.performClick();
    }

    /**
     * The flag is stored at once; calcData takes its price-sum and total branches from whether it
     * equals "0".
     */
    @Override
    public void setParamSwVAT(String val) {
        mCustomerTaxInvoiceEntity.setSwVAT(val);
        mCustomerTaxInvoiceDataSource.insertOrReplace(mCustomerTaxInvoiceEntity);
    }
}
