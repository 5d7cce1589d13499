/*
 * Hosts a document browser with three list fragments (entry, sales and stock) that the bottom
 * navigation switches between, a drill-down item list for one chosen document, and a price view
 * over that document's items. onCreate first purges old transmitted documents from fourteen data
 * sources, then shows the entry list. replaceFragment tracks the last searchable list fragment
 * shown. Search queries and the back button use that tracked fragment whenever the item list is
 * not involved. Back unwinds from the price view to the item list, then to the list fragment, and
 * only then leaves the activity. Printing goes through a confirmation dialog, or the print option
 * dialog for some sales documents, before sendToPrintServer runs on a background thread.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.NetworkManager;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.printer.MiniPrinterFunctions;
import com.obnotec.comaxphone.services.sync.SyncWithServerHelper;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.PrintOptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.docs_showcase.showDocItemsData.CertificateShowPricesFragment;
import com.obnotec.comaxphone.ui.docs_showcase.showDocItemsData.ItemSelectionFragment;

public class DocsShowcaseActivity extends BaseActivity implements ItemSelectionFragment.OnItemSelectionFragmentListener, ShowcaseStockListFragment.OnStockListFragmentInteractionListener, ShowcaseEntryListFragment.OnEntryListFragmentInteractionListener, ShowcaseSalesListFragment.OnSalesListFragmentInteractionListener, PrintOptionDialog.IOnResultListener {

    private LinearLayout navigation_doc_item;
    protected View toolbarNext;
    protected View toolbarCancel;
    protected TextView toolbarTitle;
    /**
     * Static, so one value is shared by every instance of this activity; list fragments read it
     * through getShowDailyDetail.
     */
    public static Boolean showDailyDetail = false;
    private ShowcaseStockListFragment mShowcaseStockListFragment;
    private ShowcaseSalesListFragment mShowcaseSalesListFragment;
    private ShowcaseEntryListFragment mShowcaseEntryListFragment;
    private ItemSelectionFragment itemSelectionFragment;
    private CertificateShowPricesFragment certificateShowPricesFragment;
    private FragmentManager mFragmentManager;

    /**
     * Static, and replaced by refreshDocNumbers on every onCreate; the static syncAction relies on
     * it, so it must not run before some instance has been created.
     */
    private static SyncWithServerHelper mSyncWithServerHelper;

    private SearchView docs_search_view;
    private TextView lines;
    private TextView total_amount;
    /**
     * Together with quantity, holds the last line count and amount reported through
     * setLinesNTotal.
     */
    int totalLines = 0;
    double quantity = 0;

    private Button prices;
    private ImageButton menu_ib;
    /**
     * Holds the last fragment passed to replaceFragment that implements ISearchableDocsFragment.
     * Search falls back to it, and back navigation from the item list returns to it.
     */
    private ISearchableDocsFragment currentSearchableFragment;
    BottomNavigationView navigation;

    /**
     * Builds an explicit intent with no extras, because the activity reads nothing from its
     * intent.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, DocsShowcaseActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docs_showcase);

        // Runs synchronously on the UI thread, ahead of committing the first list fragment, so the
        // lists are filled only after the purge has finished.
        deleteLastthreeMonths();
        mFragmentManager = getSupportFragmentManager();
        navigation_doc_item = findViewById(R.id.navigation_doc_item);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // On a fresh activity the field is always null here, so the entry list is created and
        // becomes the start page.
        if (mShowcaseEntryListFragment == null) {
            mShowcaseEntryListFragment = new ShowcaseEntryListFragment();
        }
        // Also sets currentSearchableFragment to the entry list if it implements
        // ISearchableDocsFragment, so search works from the first screen.
        replaceFragment(mShowcaseEntryListFragment);
        initialToolBarSetup();
        docs_search_view = findViewById(R.id.docs_search_view);
        menu_ib = findViewById(R.id.menu_ib);
        lines = findViewById(R.id.total_lines);
        total_amount = findViewById(R.id.total_items_amount);
        prices = findViewById(R.id.prices);

        // Only builds the sync helper; nothing is fetched until syncAction is called.
        refreshDocNumbers();

        menu_ib.setOnClickListener((v) -> {
            // reload the docs of the list currently selected in the bottom navigation
            ShowcaseMenuDialog.showStocktakingMenuDialog(this, (dialog) -> {
                // The selected navigation id picks which list to reload. A list that was never
                // created is created first, and the keyboard is hidden, before reloadDocs is
                // called on it.
                switch (navigation.getSelectedItemId()) {
                    case R.id.docs_showcase_navigation_entry:
                        if (mShowcaseEntryListFragment == null) {
                            mShowcaseEntryListFragment = new ShowcaseEntryListFragment();
                            hideKeyboard(this, docs_search_view);
                        }
                        mShowcaseEntryListFragment.reloadDocs();
                        break;

                    case R.id.docs_showcase_navigation_sales:
                        if (mShowcaseSalesListFragment == null) {
                            mShowcaseSalesListFragment = new ShowcaseSalesListFragment();
                            hideKeyboard(this, docs_search_view);
                        }
                        mShowcaseSalesListFragment.reloadDocs();
                        break;

                    case R.id.docs_showcase_navigation_stock:
                        if (mShowcaseStockListFragment == null) {
                            mShowcaseStockListFragment = new ShowcaseStockListFragment();
                            hideKeyboard(this, docs_search_view);
                        }
                        mShowcaseStockListFragment.reloadDocs();
                        break;

                    default:
                        break;
                }
            });
        });

        // Submitting runs the search. A box cleared to empty or whitespace restores the full list,
        // and the document's full item list while it is shown, at once; other edits do nothing
        // until submitted.
        docs_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                initiateSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().length() == 0) {
                    if (itemSelectionFragment != null && itemSelectionFragment.isVisible())
                        itemSelectionFragment.searchDocsByQuery("");
                    resetSearch();
                }
                return true;
            }
        });

        prices.setOnClickListener((view) -> onShowPricesClick());
    }

    //region ToolbarSetup Methods
    private void setupToolbar() {
        // Must run before setToolbarTitle or any listener or visibility setter, since it resolves
        // the views those methods dereference.
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = (View) findViewById(R.id.cancel);
        toolbarNext = (View) findViewById(R.id.actionBarNext);
    }

    public void setToolbarTitle(int titleStringId) {
        toolbarTitle.setText(titleStringId);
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

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    //endregion

    public void replaceFragment(android.support.v4.app.Fragment fragment) {
        // commitAllowingStateLoss lets this run even after the activity state is saved, instead of
        // throwing. A fragment that is not searchable leaves currentSearchableFragment unchanged.
        mFragmentManager.beginTransaction().replace(R.id.showcase_main_frame, fragment).commitAllowingStateLoss();
        if (fragment instanceof ISearchableDocsFragment) {
            currentSearchableFragment = (ISearchableDocsFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in order: price view first, then item list, then the default back action.
        // From the price view the item list screen is rebuilt, with the menu hidden and search and
        // prices shown.
        if (certificateShowPricesFragment != null && certificateShowPricesFragment.isVisible()) {
            if (itemSelectionFragment != null) {
                menu_ib.setVisibility(View.GONE);
                docs_search_view.setVisibility(View.VISIBLE);
                prices.setVisibility(View.VISIBLE);
                replaceFragment(itemSelectionFragment);
            }
        } else if (itemSelectionFragment != null && itemSelectionFragment.isVisible()) {
            if (currentSearchableFragment != null) {
                docs_search_view.setVisibility(View.VISIBLE);
                navigation_doc_item.setVisibility(View.GONE);
                navigation.setVisibility(View.VISIBLE);
                menu_ib.setVisibility(View.VISIBLE);
                resetSearch();
                replaceFragment((Fragment) currentSearchableFragment);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The next button starts hidden with an empty listener, and cancel closes the activity.
     * showItemList and onShowPricesClick later rebind cancel to onBackPressed.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.title_activity_docs_showcase);
        setOnNextButtonVisibility(View.GONE);
        setOnNextListener((view) ->
        {
        });

        setOnCancelListener((view) -> finish());

    }

    @Override
    public void onStockListFragmentInteraction(IShowcaseStockItem mItem) {
        // Stock documents always need a yes or no confirmation before printing; entry documents
        // below take the same path.
        YesNoDialog.showYesNoDialog(DocsShowcaseActivity.this, R.string.wanna_print_dialog, (dialog, which) ->
        {
            if (which) {
                sendToPrintServer(mItem);
            }
        });
    }

    @Override
    public Boolean getShowDailyDetail() {
        return showDailyDetail;
    }

    @Override
    public void onEntryListFragmentInteraction(IShowcaseEntryItem mItem) {
        YesNoDialog.showYesNoDialog(DocsShowcaseActivity.this, R.string.wanna_print_dialog, (dialog, which) ->
        {
            if (which) {
                sendToPrintServer(mItem);
            }
        });
    }

    @Override
    public void onSalesListFragmentInteraction(IShowcaseSalesItem mItem) {
        // The print option dialog is offered only when sale prices are not blocked, the printer
        // status check passes and the document is not a CustomerOrderEntity. For example, a
        // customer order always gets the yes or no dialog instead. The dialog reports back to this
        // activity as its listener.
        if (!UniRequest.isBlockToSalePrices() &&
                MiniPrinterFunctions.CheckPrinterStatus() &&
                !(mItem instanceof CustomerOrderEntity) )
        {
            PrintOptionDialog.showPrintOptionDialog(this, mItem, this);
        }
        else {
            YesNoDialog.showYesNoDialog(DocsShowcaseActivity.this, R.string.wanna_print_dialog, (dialog, which) ->
            {
                if (which) {
                    sendToPrintServer(mItem);
                }
            });
        }
    }

    /**
     * hide keyboard
     *
     * @param context
     * @param view
     */
    public static void hideKeyboard(Context context, View view) {
        // The view only supplies a window token, so any view attached to this window works.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void sendToPrintServer(IShowcaseDoc mItem) {
        // The toast shows the string returned by sendDocToPrint. That call waits for the print
        // server, so it runs off the UI thread and the toast follows on the UI thread.
        new Thread(() -> {
            String msg = NetworkManager.sendDocToPrint(mItem.getGuid(), mItem.getDocTypeNumber(), null, "0");
            runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
        }).start();
    }

    /**
     * the search text
     *
     * @param query
     */
    public void initiateSearch(String query) {
        // The item list takes priority while it is visible. Otherwise the tracked list fragment is
        // searched, and with neither present the query is ignored.
        if (itemSelectionFragment != null && itemSelectionFragment.isVisible())
            itemSelectionFragment.searchDocsByQuery(query);
        else if (currentSearchableFragment != null) {
            currentSearchableFragment.searchDocsByQuery(query);
        }
    }

    /**
     * Touches only the tracked list fragment; the item list is cleared separately by
     * onQueryTextChange.
     */
    public void resetSearch() {
        if (currentSearchableFragment != null) {
            currentSearchableFragment.resetSearch();
        }
    }

    /**
     * this override method show the selected doc item list
     *
     * @param type
     * @param c
     */
    @Override
    public void showItemList(DocType type, String c) {
        // A new fragment is made on every call, so the previous item list and its search state are
        // dropped. onShowPricesClick and onBackPressed then work with this newest instance.
        itemSelectionFragment = new ItemSelectionFragment();
        menu_ib.setVisibility(View.GONE);
        navigation_doc_item.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.GONE);
        docs_search_view.setVisibility(View.VISIBLE);
        // The price button appears only when buy prices are not blocked and the type is not
        // STOCKTAKING, TRANSFER_CERTIFICATE or STOCKTAKING_NEW. For example, an ENTRY_CERTIFICATE
        // shows it when prices are unblocked, while a TRANSFER_CERTIFICATE never does.
        if (!UniRequest.isBlockToBuyPrices() &&
                (type != DocType.STOCKTAKING && type != DocType.TRANSFER_CERTIFICATE && type != DocType.STOCKTAKING_NEW)) {
            prices.setVisibility(View.VISIBLE);
        } else prices.setVisibility(View.GONE);
        itemSelectionFragment.setDocData(type, c);
        replaceFragment(itemSelectionFragment);

        // From here the toolbar cancel steps back through onBackPressed instead of finishing the
        // activity.
        setOnCancelListener((view) -> onBackPressed());
    }

    /**
     * the override total lines and total amount setter
     *
     * @param lines
     * @param amount
     */
    @Override
    public void setLinesNTotal(int lines, double amount) {
        // Also forces the item footer visible and the bottom navigation hidden. The amount uses
        // two decimals in the default locale, so 12.5 is shown as 12.50.
        this.totalLines = lines;
        this.quantity = amount;
        navigation_doc_item.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.GONE);
        this.lines.setText(String.valueOf(lines));
        this.total_amount.setText(String.format("%.2f", amount));
    }

    /**
     * passes the doc showcase items for show prices
     */
    public void onShowPricesClick() {
        // The document, its type and its items all come from the item list currently on screen.
        DocType docType = itemSelectionFragment.getiShowcaseDoc().getDocType();
        IShowcaseDoc showcaseDoc = itemSelectionFragment.getiShowcaseDoc();
        if (itemSelectionFragment != null) {
            certificateShowPricesFragment = new CertificateShowPricesFragment();
            // Customer types hand the sales header to the price view, and supplier types hand over
            // the entry header. Any other type gets neither and receives only setItems. The
            // non-short-circuit | evaluates every comparison but gives the same result as ||.
            boolean isSuitableCustomers = (docType == DocType.CUSTOMER_SHIPMENT | docType == DocType.CUSTOMER_TAX_INVOICE | docType == DocType.CUSTOMER_REFUND | docType == DocType.CUSTOMER_ORDER );
            boolean isSuitableSuppliers = (docType == DocType.ENTRY_CERTIFICATE | docType == DocType.REFUND_CERTIFICATE | docType == DocType.SUPPLIER_INVOICE );
            if (isSuitableCustomers) {
                certificateShowPricesFragment.setiShowcaseSalesItem(itemSelectionFragment.getiShowcaseSalesItem());
            } else if (isSuitableSuppliers) {
                certificateShowPricesFragment.setiShowcaseEntryItem(itemSelectionFragment.getiShowcaseEntryItem());
            }
        }
        certificateShowPricesFragment.setItems(showcaseDoc, itemSelectionFragment.getmItemEntities(), showcaseDoc.getDiscountDoc(), docType);
        docs_search_view.setVisibility(View.GONE);
        prices.setVisibility(View.GONE);
        // Both toolbar actions return to the item list through the price-view branch of
        // onBackPressed.
        setOnNextListener((view) -> onBackPressed());
        setOnCancelListener((view) -> onBackPressed());
        replaceFragment(certificateShowPricesFragment);

    }

    /**
     * switches the list fragment when a bottom menu item is selected
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.docs_showcase_navigation_sales:
                if (mShowcaseSalesListFragment == null) {
                    mShowcaseSalesListFragment = new ShowcaseSalesListFragment();
                    hideKeyboard(this, docs_search_view);
                }
                replaceFragment(mShowcaseSalesListFragment);
                return true;

            case R.id.docs_showcase_navigation_entry:
                if (mShowcaseEntryListFragment == null) {
                    mShowcaseEntryListFragment = new ShowcaseEntryListFragment();
                    hideKeyboard(this, docs_search_view);
                }
                replaceFragment(mShowcaseEntryListFragment);
                return true;

            case R.id.docs_showcase_navigation_stock:
                if (mShowcaseStockListFragment == null) {
                    mShowcaseStockListFragment = new ShowcaseStockListFragment();
                    hideKeyboard(this, docs_search_view);
                }
                replaceFragment(mShowcaseStockListFragment);
                return true;
        }
        return false;
    };


    /**
     * creates the helper used to fetch doc numbers from the server
     */
    public void refreshDocNumbers() {
        // Both callbacks are empty, so the helper's success and failure results are ignored by
        // this activity.
        com.obnotec.comaxphone.utils.Callback o = new com.obnotec.comaxphone.utils.Callback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(Object error) {

            }
        };

        mSyncWithServerHelper = new SyncWithServerHelper(this, o);
    }

    /**
     * Uses the helper built by the most recent onCreate, which holds that activity as its context.
     */
    public static void syncAction() {
        mSyncWithServerHelper.fetchDocsNumFromSpool();
    }

    /**
     * Each data source purges its own transmitted documents. No age cutoff is passed from here, so
     * the rule applied lives in each deleteOldTransmittedDocs.
     */
    public void deleteLastthreeMonths() {
        SupplierInvoiceDataSource.getInstance().deleteOldTransmittedDocs();
        EntryCertificateDataSource.getInstance().deleteOldTransmittedDocs();
        EdiCertificateDataSource.getInstance().deleteOldTransmittedDocs();
        RefundCertificateDataSource.getInstance().deleteOldTransmittedDocs();
        SupplierOrderDataSource.getInstance().deleteOldTransmittedDocs();
        MerchandiseApprovalCertificateDataSource.getInstance().deleteOldTransmittedDocs();
        RefundNoInventoryCertificateDataSource.getInstance().deleteOldTransmittedDocs();
        StocktakingNewEntityDataSource.getInstance().deleteOldTransmittedDocs();
        TransferCertificateDataSource.getInstance().deleteOldTransmittedDocs();
        InternalOrderDataSource.getInstance().deleteOldTransmittedDocs();
        CustomerShipmentDataSource.getInstance().deleteOldTransmittedDocs();
        CustomerTaxInvoiceDataSource.getInstance().deleteOldTransmittedDocs();
        CustomerRefundDataSource.getInstance().deleteOldTransmittedDocs();
        CustomerOrderDataSource.getInstance().deleteOldTransmittedDocs();
    }
}
