/*
 * Shows a screen with one row per locally stored table, giving the row's record count and a
 * background that marks whether that table's sync service is running. Counts come from the data
 * sources, most of them limited to the company code of the cached branch. Colors come from static
 * isRunning flags on the sync service classes. While the activity is started, a receiver applies
 * status codes one row at a time; onStop unregisters it, so onStart rebuilds every row from the
 * database and the flags. The action-bar button opens a dialog to resync, to run a password-gated
 * sync with request set to true, or to export the database.
 */
package com.obnotec.comaxphone.ui.table;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.AbstractDataSource;
import com.obnotec.comaxphone.database.datasource.AgentsDataSource;
import com.obnotec.comaxphone.database.datasource.BarcodeDataSource;
import com.obnotec.comaxphone.database.datasource.CompanyDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.datasource.DepositDetailDataSource;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.FormatBarcodeDataSource;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.PercentagesAspakaDataSource;
import com.obnotec.comaxphone.database.datasource.RedSignatureCauseDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCauseDataSource;
import com.obnotec.comaxphone.database.datasource.SizeUnitDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakerDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedToRefundDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemDepBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemSubGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCauseDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.BarcodeEntityDao;
import com.obnotec.comaxphone.database.entities.CustomerEntityDao;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntityDao;
import com.obnotec.comaxphone.database.entities.DepositDetailEntityDao;
import com.obnotec.comaxphone.database.entities.ItemDepEntityDao;
import com.obnotec.comaxphone.database.entities.ItemEntityDao;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntityDao;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntityDao;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntityDao;
import com.obnotec.comaxphone.database.entities.RefundCauseEntityDao;
import com.obnotec.comaxphone.database.entities.SizeUnitEntityDao;
import com.obnotec.comaxphone.database.entities.StocktakerEntityDao;
import com.obnotec.comaxphone.database.entities.StoreEntityDao;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.database.entities.SupplierEntityDao;
import com.obnotec.comaxphone.database.entities.WorkerEntityDao;
import com.obnotec.comaxphone.services.sync.AgentsSyncService;
import com.obnotec.comaxphone.services.sync.BarcodeSyncService;
import com.obnotec.comaxphone.services.sync.CompanySyncDownService;
import com.obnotec.comaxphone.services.sync.CustomerGroupService;
import com.obnotec.comaxphone.services.sync.CustomerService;
import com.obnotec.comaxphone.services.sync.DepositDetailSyncService;
import com.obnotec.comaxphone.services.sync.ItemBlockedService;
import com.obnotec.comaxphone.services.sync.ItemDepSyncDownService;
import com.obnotec.comaxphone.services.sync.ItemGroupSyncDownService;
import com.obnotec.comaxphone.services.sync.ItemSubGroupsSyncDownService;
import com.obnotec.comaxphone.services.sync.ItemSyncDownService;
import com.obnotec.comaxphone.services.sync.PercentagesAspakaSyncService;
import com.obnotec.comaxphone.services.sync.RedSignatureCauseService;
import com.obnotec.comaxphone.services.sync.RefundCauseService;
import com.obnotec.comaxphone.services.sync.SizeUnitSyncService;
import com.obnotec.comaxphone.services.sync.StocktakerService;
import com.obnotec.comaxphone.services.sync.StoreSupplierBlockedService;
import com.obnotec.comaxphone.services.sync.StoreSupplierItemBlockedService;
import com.obnotec.comaxphone.services.sync.StoreSyncDownService;
import com.obnotec.comaxphone.services.sync.SupplierDiversityService;
import com.obnotec.comaxphone.services.sync.SupplierItemBlockedService;
import com.obnotec.comaxphone.services.sync.SupplierItemBlockedToRefundService;
import com.obnotec.comaxphone.services.sync.SupplierItemDepBlockedService;
import com.obnotec.comaxphone.services.sync.SupplierItemGroupBlockedService;
import com.obnotec.comaxphone.services.sync.SupplierItemSubGroupBlockedService;
import com.obnotec.comaxphone.services.sync.SupplierSyncDownService;
import com.obnotec.comaxphone.services.sync.SyncServices;
import com.obnotec.comaxphone.services.sync.TransferCauseService;
import com.obnotec.comaxphone.services.sync.WorkerSyncService;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.utils.sql_export_utils.SQLExportAsync;
import com.obnotec.comaxphone.utils.sql_export_utils.SQLTransmission;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Handles clicks for the action-bar refresh button only; onClick does nothing for any other view
 * id, so other views must get their own listeners.
 */
public class TablesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Count labels, one per table row; setupLineData writes the formatted record count into each,
     * and onReceive rewrites one of them per status range.
     */
    private TextView tvCompanies;
    private TextView tvStores;
    private TextView tvProviders;
    private TextView tvGroupsItems;
    private TextView tvSubGroups;
    private TextView tvItems;
    private TextView tvItemDep;
    private TextView tvDiversity;
    private TextView tvCustomerGroup;
    private TextView tvCustomer;
    private TextView tvBarcode;
    /**
     * The remaining count labels; setupCells pairs each with one data source, and onReceive pairs
     * each with one range of three status codes.
     */
    private TextView tvWorker, tvSizeUnit, tvStocktaker, tvRefundCause, tvDepositDetails, tvTransferCause,
            tvSupplierItemDepBlocked, tvSupplierItemGroupBlocked, tvSupplierItemSubGroupBlocked, tvSupplierItemBlocked,
            tvRedSignatureCause, tvStoreSupplierBlocked, tvStoreSupplierItemBlocked, tvStoreItemBlocked, tvPersentageAspaka,
            tvAgents, tvitem_supplier_blocked_to_refund, tvitem_format_barcode;


    /**
     * Row containers whose backgrounds show sync state: green_l while running, the bottom_line
     * drawable when idle, and plain gray_d9 when a range's base status code arrives.
     */
    private View companyLine;
    private View storeLine;
    private View supplierLine;
    private View groupLine;
    private View subGroupLine;
    private View itemLine;
    private View departmentLine;
    private View diversityLine;
    private View customerGroupLine;
    private View customerLine;
    private View barcodeLine;
    /**
     * persentageAspaka, item_supplier_blocked_to_refund and item_format_barcode are row views even
     * without the Line suffix; their labels are the matching tv-prefixed fields.
     */
    private View workerLine, sizeUnitLine, stocktakerLine, refundCauseLine, depositDetailsLine, transferCauseLine,
            supplierItemDepBlockedLine, supplierItemGroupBlockedLine, supplierItemSubGroupBlockedLine, supplierItemBlockedLine,
            redSignatureCauseLine, storeSupplierBlockedLine, storeSupplierItemBlockedLine, storeItemBlockedLine,
            persentageAspaka, agentsLine, item_supplier_blocked_to_refund, item_format_barcode;

    /**
     * Refresh button in the action bar; setupRefreshBtn disables and hides it while any flag
     * tested in checkServices is set, and startSync disables it at once.
     */
    private View next;

    /**
     * Built once by setupReceiver and reused for every registration in later onStart calls.
     */
    private IntentFilter filter;
    /**
     * Kept as one instance so that removeReceiver unregisters the same object that setupReceiver
     * registered; a new instance there would make unregisterReceiver throw.
     */
    private MyRequestReceiver receiver;

    /**
     * One data source per table, created with the activity and reused for every count query;
     * setupLineData chooses its query by the runtime class of each.
     */
    private final CompanyDataSource companyData = new CompanyDataSource();
    private final StoreDataSource storeData = new StoreDataSource();
    private final SupplierDataSource supplierData = new SupplierDataSource();
    private final ItemDataSource itemData = new ItemDataSource();
    private final ItemSubGroupsDataSource itemSubGroupsDataSource = new ItemSubGroupsDataSource();
    private final ItemGroupsDataSource itemGroupsDataSource = new ItemGroupsDataSource();
    private final ItemDepDataSource itemDepDataSource = new ItemDepDataSource();
    private final DiversityDataSource diversityDataSource = new DiversityDataSource();
    private final CustomerGroupDataSource customerGroupDataSource = new CustomerGroupDataSource();
    private final CustomerDataSource customerDataSource = new CustomerDataSource();
    private final BarcodeDataSource barcodeDataSource = new BarcodeDataSource();
    private final WorkerDataSource workerDataSource = new WorkerDataSource();
    private final SizeUnitDataSource sizeUnitDataSource = new SizeUnitDataSource();
    private final StocktakerDataSource stocktakerDataSource = new StocktakerDataSource();
    private final RefundCauseDataSource refundCauseDataSource = new RefundCauseDataSource();
    private final DepositDetailDataSource depositDetailDataSource = new DepositDetailDataSource();
    private final TransferCauseDataSource transferCauseDataSource = new TransferCauseDataSource();
    private final SupplierItemDepBlockedDataSource supplierItemDepBlockedDataSource = new SupplierItemDepBlockedDataSource();
    private final SupplierItemGroupBlockedDataSource supplierItemGroupBlockedDataSource = new SupplierItemGroupBlockedDataSource();
    private final SupplierItemSubGroupBlockedDataSource supplierItemSubGroupBlockedDataSource = new SupplierItemSubGroupBlockedDataSource();
    private final SupplierItemBlockedDataSource supplierItemBlockedDataSource = new SupplierItemBlockedDataSource();
    private final RedSignatureCauseDataSource redSignatueCauseDataSource = new RedSignatureCauseDataSource();
    private final StoreSupplierBlockedDataSource storeSupplierBlockedDataSource = new StoreSupplierBlockedDataSource();
    private final StoreSupplierItemBlockedDataSource storeSupplierItemBlockedDataSource = new StoreSupplierItemBlockedDataSource();
    /**
     * Holds an ItemBlockedDataSource and feeds the store-item-blocked row and its status range 260
     * to 262.
     */
    private final ItemBlockedDataSource storeItemBlockedDataSource = new ItemBlockedDataSource();
    private final PercentagesAspakaDataSource percentagesAspakaDataSource = new PercentagesAspakaDataSource();
    private final AgentsDataSource agentsDataSource = new AgentsDataSource();
    private final SupplierItemBlockedToRefundDataSource supplierItemBlockedToRefundDataSource = new SupplierItemBlockedToRefundDataSource();
    private final FormatBarcodeDataSource formatBarcodeDataSource = new FormatBarcodeDataSource();

    /**
     * Label for the cached time of the last tables sync, looked up and set by
     * setSingleLastSyncDateTime.
     */
    private TextView last_sync_single_tv;

    /**
     * Exporter used by showSQLPasswordDialog; each export calls execute on the current instance
     * and then swaps in a new one.
     */
    SQLExportAsync mSQLExportAsync;

    /**
     * Builds an explicit intent for this screen; no extras are added because the activity reads
     * nothing from its intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TablesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the window show over a non-secure keyguard; the flag is added to the window before
        // super.onCreate and setContentView run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        // init looks up views in activity_tables, so it has to run after setContentView or every
        // findViewById would return null.
        init();

        // Created after the views are bound; the first export in showSQLPasswordDialog runs this
        // instance.
        mSQLExportAsync = new SQLExportAsync(TablesActivity.this);
    }

    /**
     * Binds the views once per creation and wires the action bar. It fills no counts; onStart does
     * that next, so the rows show data only from onStart on.
     */
    private void init() {
        // The refresh, cancel and title views are searched inside the action_bar view only, not
        // the whole layout, so those ids must sit under it.
        View action_bar = findViewById(R.id.action_bar);
        next = action_bar.findViewById(R.id.actionBarNext);
        // The refresh button uses the refresh_01 drawable as its background and routes clicks to
        // this activity's onClick.
        next.setBackgroundResource(R.drawable.refresh_01);
        next.setOnClickListener(this);
        ((TextView) action_bar.findViewById(R.id.cancel)).setOnClickListener(v -> finish());
        ((TextView) action_bar.findViewById(R.id.action_bar_textView_title)).setText(R.string.tables);
        // Each id here must exist in activity_tables; otherwise findViewById returns null and the
        // first setText in setupLineData throws NullPointerException.
        tvCompanies = findViewById(R.id.tvCompanies);
        tvStores = findViewById(R.id.tvStores);
        tvProviders = findViewById(R.id.tvProviders);
        tvItems = findViewById(R.id.tvItems);
        tvSubGroups = findViewById(R.id.tvItemsSubGroups);
        tvGroupsItems = findViewById(R.id.tvItemsGroups);
        tvItemDep = findViewById(R.id.tvItemDep);
        tvDiversity = findViewById(R.id.tvDiversity);
        tvCustomerGroup = findViewById(R.id.tvCustomerGroup);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvBarcode = findViewById(R.id.tvBarcode);
        tvWorker = findViewById(R.id.tvWorker);
        tvSizeUnit = findViewById(R.id.tvSizeUnit);
        tvStocktaker = findViewById(R.id.tvStocktaker);
        tvRefundCause = findViewById(R.id.tvRefundCause);
        tvDepositDetails = findViewById(R.id.tvDepositDetails);
        tvTransferCause = findViewById(R.id.tvTransferCause);

        tvSupplierItemDepBlocked = findViewById(R.id.tvSupplierItemDepBlocked);
        tvSupplierItemGroupBlocked = findViewById(R.id.tvSupplierItemGroupBlocked);
        tvSupplierItemSubGroupBlocked = findViewById(R.id.tvSupplierItemSubGroupBlocked);
        tvSupplierItemBlocked = findViewById(R.id.tvSupplierItemBlocked);
        tvRedSignatureCause = findViewById(R.id.tvRedSignatureCause);
        tvStoreSupplierBlocked = findViewById(R.id.tvStoreSupplierBlocked);
        tvStoreSupplierItemBlocked = findViewById(R.id.tvStoreSupplierItemBlocked);
        tvStoreItemBlocked = findViewById(R.id.tvStoreItemBlocked);
        tvPersentageAspaka = findViewById(R.id.tvPersentageAspaka);
        tvAgents = findViewById(R.id.tvAgents);
        tvitem_supplier_blocked_to_refund = findViewById(R.id.tvitem_supplier_blocked_to_refund);
        tvitem_format_barcode = findViewById(R.id.tvitem_format_barcode);

        // Row views, colored by updateColorsInCells on start and by onReceive while a sync runs.
        companyLine = findViewById(R.id.companiesLine);
        storeLine = findViewById(R.id.storesLine);
        supplierLine = findViewById(R.id.suppliersLine);
        diversityLine = findViewById(R.id.diversityLine);
        departmentLine = findViewById(R.id.departmentsLine);
        groupLine = findViewById(R.id.groupsLine);
        subGroupLine = findViewById(R.id.subgroupsLine);
        itemLine = findViewById(R.id.itemsLine);
        customerGroupLine = findViewById(R.id.customerGroupLine);
        customerLine = findViewById(R.id.customerLine);
        barcodeLine = findViewById(R.id.barcodeLine);
        workerLine = findViewById(R.id.workerLine);
        sizeUnitLine = findViewById(R.id.sizeUnitLine);
        stocktakerLine = findViewById(R.id.stocktakerLine);
        refundCauseLine = findViewById(R.id.refundCauseLine);
        depositDetailsLine = findViewById(R.id.depositDetailsLine);
        transferCauseLine = findViewById(R.id.transferCauseLine);
        supplierItemDepBlockedLine = findViewById(R.id.supplierItemDepBlockedLine);
        supplierItemGroupBlockedLine = findViewById(R.id.supplierItemGroupBlockedLine);
        supplierItemSubGroupBlockedLine = findViewById(R.id.supplierItemSubGroupBlockedLine);
        supplierItemBlockedLine = findViewById(R.id.supplierItemBlockedLine);
        redSignatureCauseLine = findViewById(R.id.redSignatureCauseLine);
        storeSupplierBlockedLine = findViewById(R.id.storeSupplierBlockedLine);
        storeSupplierItemBlockedLine = findViewById(R.id.storeSupplierItemBlockedLine);
        storeItemBlockedLine = findViewById(R.id.storeItemBlockedLine);
        persentageAspaka = findViewById(R.id.persentageAspaka);
        agentsLine = findViewById(R.id.agentsLine);
        item_supplier_blocked_to_refund = findViewById(R.id.item_supplier_blocked_to_refund);
        item_format_barcode = findViewById(R.id.item_format_barcode);

        // Called here at creation; neither onStart, proceed nor onReceive calls it again, so the
        // label keeps the value read now.
        setSingleLastSyncDateTime();
    }

    /**
     * Runs on every return to the foreground, not only the first time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registering first, then reading counts and flags, means a status change after this point
        // is delivered as a broadcast instead of falling between the read and the registration.
        setupReceiver();
        // Rebuilds every row from the database, because broadcasts sent while the activity was
        // stopped were not received.
        setupCells();
        // Also sets the refresh button state, since it ends with setupRefreshBtn.
        updateColorsInCells();
    }

    /**
     * Each call pairs one data source with its label; the order here only decides which query runs
     * first, since each call is independent.
     */
    private void setupCells() {
        setupLineData(companyData, tvCompanies);
        setupLineData(storeData, tvStores);
        setupLineData(supplierData, tvProviders);
        setupLineData(itemData, tvItems);
        setupLineData(itemSubGroupsDataSource, tvSubGroups);
        setupLineData(itemGroupsDataSource, tvGroupsItems);
        setupLineData(itemDepDataSource, tvItemDep);
        setupLineData(diversityDataSource, tvDiversity);
        setupLineData(customerGroupDataSource, tvCustomerGroup);
        setupLineData(customerDataSource, tvCustomer);
        setupLineData(barcodeDataSource, tvBarcode);
        setupLineData(workerDataSource, tvWorker);
        setupLineData(sizeUnitDataSource, tvSizeUnit);
        setupLineData(stocktakerDataSource, tvStocktaker);
        setupLineData(refundCauseDataSource, tvRefundCause);
        setupLineData(depositDetailDataSource, tvDepositDetails);
        setupLineData(transferCauseDataSource, tvTransferCause);
        setupLineData(supplierItemDepBlockedDataSource, tvSupplierItemDepBlocked);
        setupLineData(supplierItemGroupBlockedDataSource, tvSupplierItemGroupBlocked);
        setupLineData(supplierItemSubGroupBlockedDataSource, tvSupplierItemSubGroupBlocked);
        setupLineData(supplierItemBlockedDataSource, tvSupplierItemBlocked);
        setupLineData(redSignatueCauseDataSource, tvRedSignatureCause);
        setupLineData(storeSupplierBlockedDataSource, tvStoreSupplierBlocked);
        setupLineData(storeSupplierItemBlockedDataSource, tvStoreSupplierItemBlocked);
        setupLineData(storeItemBlockedDataSource, tvStoreItemBlocked);
        setupLineData(percentagesAspakaDataSource, tvPersentageAspaka);
        setupLineData(agentsDataSource, tvAgents);
        setupLineData(supplierItemBlockedToRefundDataSource, tvitem_supplier_blocked_to_refund);
        setupLineData(formatBarcodeDataSource, tvitem_format_barcode);
    }

    /**
     * Counts the rows of one table and writes the count into textView. The instanceof chain is
     * checked top to bottom and the first match wins, so a data source whose class extends another
     * tested class takes the earlier branch. Company-scoped branches filter on CompanyC equal to
     * the branch code taken from the cache; the rest call count() over the whole table.
     */
    private void setupLineData(AbstractDataSource dataSource, TextView textView) {
        // Zero is only a starting value; every branch, the else included, assigns num.
        long num = 0;

        // Long.parseLong throws NumberFormatException if the cached branch code is not a decimal
        // number, so every company-scoped branch needs a branch with a numeric code in the cache.
        if (dataSource instanceof StoreDataSource) {
            // The long count is narrowed to int here and widened back to long when stored in num.
            num = (int) dataSource.queryBuilder()
                    .where(StoreEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof SupplierDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(SupplierEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof ItemDepDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(ItemDepEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof ItemGroupsDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(ItemGroupsEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof ItemSubGroupsDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(ItemSubGroupsEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof ItemDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(ItemEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof DiversityDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(SupplierDiversityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof CustomerGroupDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(CustomerGroupEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof CustomerDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(CustomerEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof BarcodeDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(BarcodeEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof WorkerDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(WorkerEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof SizeUnitDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(SizeUnitEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof StocktakerDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(StocktakerEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof RefundCauseDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(RefundCauseEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof DepositDetailDataSource) {
            num = (int) dataSource.queryBuilder()
                    .where(DepositDetailEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof TransferCauseDataSource) {
            // From here the blocked and cause tables are counted without a company filter, so they
            // include rows of every company on the device.
            num = dataSource.count();
        } else if (dataSource instanceof SupplierItemDepBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof SupplierItemGroupBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof SupplierItemSubGroupBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof SupplierItemBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof CompanyDataSource) {
            // Companies are counted in full, not limited to the company of the current branch.
            num = dataSource.count();
        } else if (dataSource instanceof RedSignatureCauseDataSource) {
            // Filters by company like the branches above, but keeps the long count without an int
            // cast.
            num = dataSource.queryBuilder()
                    .where(RedSignatureCauseEntityDao.Properties.CompanyC
                            .eq(Long.parseLong(getCache().getBranch().getC()))).count();
        } else if (dataSource instanceof StoreSupplierBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof StoreSupplierItemBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof ItemBlockedDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof PercentagesAspakaDataSource) {
            num = dataSource.count();
        } else if (dataSource instanceof AgentsDataSource) {
            num = dataSource.count();
        } else {
            // Fallback for data sources with no branch of their own;
            // SupplierItemBlockedToRefundDataSource and FormatBarcodeDataSource land here unless
            // they extend a class tested above.
            num = dataSource.count();
        }

        // Counts above 999 get grouping separators, for example 12345 becomes "12,345", while 999
        // stays "999"; both forms fill the same lists_num2 format string.
        if (num > 999) {
            // Locale.US fixes the comma as the separator whatever the device locale is.
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            textView.setText(getString(R.string.lists_num2, nf.format(num)));
        } else {
            textView.setText(getString(R.string.lists_num2, String.valueOf(num)));
        }
    }

    /**
     * Sets each row's background from its service's static isRunning flag as read now: green_l
     * when running, the bottom_line drawable otherwise. The flags are read, not observed, so later
     * changes reach the screen only through onReceive or proceed.
     */
    private void updateColorsInCells() {
        updateLineBackground(ItemSyncDownService.isRunning, itemLine);
        updateLineBackground(CompanySyncDownService.isRunning, companyLine);
        updateLineBackground(StoreSyncDownService.isRunning, storeLine);
        updateLineBackground(SupplierSyncDownService.isRunning, supplierLine);
        updateLineBackground(ItemGroupSyncDownService.isRunning, groupLine);
        updateLineBackground(ItemSubGroupsSyncDownService.isRunning, subGroupLine);
        updateLineBackground(ItemDepSyncDownService.isRunning, departmentLine);
        updateLineBackground(SupplierDiversityService.isRunning, diversityLine);
        updateLineBackground(CustomerGroupService.isRunning, customerGroupLine);
        updateLineBackground(CustomerService.isRunning, customerLine);
        updateLineBackground(BarcodeSyncService.isRunning, barcodeLine);
        updateLineBackground(WorkerSyncService.isRunning, workerLine);
        updateLineBackground(SizeUnitSyncService.isRunning, sizeUnitLine);
        updateLineBackground(StocktakerService.isRunning, stocktakerLine);
        updateLineBackground(RefundCauseService.isRunning, refundCauseLine);
        updateLineBackground(DepositDetailSyncService.isRunning, depositDetailsLine);
        updateLineBackground(TransferCauseService.isRunning, transferCauseLine);

        updateLineBackground(SupplierItemDepBlockedService.isRunning, supplierItemDepBlockedLine);
        updateLineBackground(SupplierItemGroupBlockedService.isRunning, supplierItemGroupBlockedLine);
        updateLineBackground(SupplierItemSubGroupBlockedService.isRunning, supplierItemSubGroupBlockedLine);
        updateLineBackground(SupplierItemBlockedService.isRunning, supplierItemBlockedLine);
        updateLineBackground(RedSignatureCauseService.isRunning, redSignatureCauseLine);
        updateLineBackground(StoreSupplierBlockedService.isRunning, storeSupplierBlockedLine);
        updateLineBackground(StoreSupplierItemBlockedService.isRunning, storeSupplierItemBlockedLine);
        updateLineBackground(ItemBlockedService.isRunning, storeItemBlockedLine);
        updateLineBackground(PercentagesAspakaSyncService.isRunning, persentageAspaka);
        updateLineBackground(AgentsSyncService.isRunning, agentsLine);
        updateLineBackground(SupplierItemBlockedToRefundService.isRunning, item_supplier_blocked_to_refund);
        updateLineBackground(SupplierItemBlockedToRefundService.isRunning, item_format_barcode);

        // Runs after the rows so the button state is refreshed in the same pass as the colors.
        setupRefreshBtn();
    }

    /**
     * Hides the button with INVISIBLE rather than GONE, so it keeps its space in the action bar
     * while a sync runs, and disables it as well.
     */
    private void setupRefreshBtn() {
        boolean running = checkServices();
        next.setEnabled(!running);
        next.setVisibility(running ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * True if any listed flag is set. CustomerGroupService, RedSignatureCauseService and
     * SupplierItemBlockedToRefundService are not tested here, so their flags alone do not hide the
     * refresh button.
     */
    private boolean checkServices() {
        return CompanySyncDownService.isRunning
                || StoreSyncDownService.isRunning
                || SupplierSyncDownService.isRunning
                || ItemGroupSyncDownService.isRunning
                || ItemSubGroupsSyncDownService.isRunning
                || ItemDepSyncDownService.isRunning
                || ItemSyncDownService.isRunning
                || SupplierDiversityService.isRunning
                || CustomerService.isRunning
                || BarcodeSyncService.isRunning
                || WorkerSyncService.isRunning
                || SizeUnitSyncService.isRunning
                || StocktakerService.isRunning
                || RefundCauseService.isRunning
                || DepositDetailSyncService.isRunning
                || TransferCauseService.isRunning
                || SupplierItemDepBlockedService.isRunning
                || SupplierItemGroupBlockedService.isRunning
                || SupplierItemSubGroupBlockedService.isRunning
                || SupplierItemBlockedService.isRunning
                || StoreSupplierBlockedService.isRunning
                || StoreSupplierItemBlockedService.isRunning
                || ItemBlockedService.isRunning
                || PercentagesAspakaSyncService.isRunning
                || AgentsSyncService.isRunning;
    }

    /**
     * Used by onReceive for the first two codes of a range: true gives green_l, false gives the
     * plain gray_d9 color, not the bottom_line drawable used for the idle state.
     */
    private void updateLineColors(boolean isRunning, View view) {
        view.setBackgroundColor(
                isRunning
                        ? getResources().getColor(
                        R.color.green_l)
                        : getResources().getColor(
                        R.color.gray_d9));
    }

    /**
     * Idle look for a row: replaces any solid color set earlier with the bottom_line drawable.
     */
    private void updateLineBackground(View view) {
        view.setBackgroundResource(R.drawable.bottom_line);
    }

    /**
     * Used on start and by proceed: running rows are green_l, all others get the idle drawable.
     * Unlike updateLineColors, this path never sets gray_d9.
     */
    private void updateLineBackground(boolean isRunning, View view) {
        if (isRunning)
            view.setBackgroundColor(getResources().getColor(R.color.green_l));
        else
            updateLineBackground(view);
    }

    /**
     * Only disables; visibility stays as it was until the next setupRefreshBtn, which runs after
     * every received broadcast and in proceed.
     */
    private void disableRefreshBtn() {
        next.setEnabled(false);
    }

    /**
     * Registers the receiver for all the sync actions. Filter and receiver are created on the
     * first call and kept, so every later onStart registers the same receiver that onStop
     * unregistered.
     */
    private void setupReceiver() {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_COMPANIES);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_SUB);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_GROUP);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_DEP);
            // itemNameSync is registered although no row has a range for it; such a broadcast is
            // handled only by its status extra, like any other.
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ITEM_NAME);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_DIVERSITY);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_CUSTOMER_GROUP);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_CUSTOMER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_BARCODE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_WORKER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SIZE_UNIT);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STOCKTAKER);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_REFUND_CAUSE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_DEPOSIT_DETAIL);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_TRANSFER_CAUSE);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_GROUP_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_SUB_GROUP_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_DEP_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_ENTRY_CERTIFICATE_RED_CAUSES);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE_SUPPLIER_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE_SUPPLIER_ITEM_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_STORE_ITEM_BLOCKED);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_PERSANTAGE_ASPAKA);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_AGENT);
            filter.addAction(MyRequestReceiver.PROCESS_RESPONSE_SUPPLIER_ITEM_BLOCKED_TO_RFUND);
            filter.addAction(MyRequestReceiver.PROCESS_FORMAT_BARCODE);
            // Intents that carry CATEGORY_DEFAULT still match this filter, and intents with no
            // category match as well.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
        }
        if (receiver == null)
            receiver = new MyRequestReceiver();
        // Each onStart registers once and each onStop unregisters once, so the receiver gets
        // broadcasts only while the activity is started.
        registerReceiver(receiver, filter);
    }

    /**
     * Unregisters after super.onStop; no row updates arrive from here until the next onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        removeReceiver();
    }

    private void removeReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; here it always follows the onStart that registered it.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled; any other id falls through with no effect.
        int id = v.getId();
        if (id == R.id.actionBarNext) {
            // Each of the three options dismisses this dialog before acting, so the confirmation
            // and password dialogs never open on top of it.
            final DialogNewTablesAct dialog = DialogNewTablesAct.createDialog(this);
            dialog.setRefreshBtn(v1 -> {
                dialog.dismiss();
                // Passes request as false, unlike the delete-all path, which passes true only
                // after both the confirmation and the password succeed.
                startSync(false);
            });
            dialog.setDeleteAllBtn(v12 -> {
                        dialog.dismiss();
                        // First gate of two: a yes/no confirmation, then the admin password in
                        // showPasswordDialog; answering no ends the flow with no message.
                        showYesNoDialog(R.string.sure_to_remove_data, (dialog1, which) -> {
                            if (which) {
                                showPasswordDialog();
                            }
                        });
                    }
            );
            dialog.setExportSqlBtn(v13 -> {
                dialog.dismiss();
                // Same yes/no gate, here in front of the export password dialog.
                showYesNoDialog(R.string.sure_to_proceed, (dialog1, which) -> {
                    if (which)
                        showSQLPasswordDialog();
                });
            });
            // Nothing else happens until one of the three buttons is tapped.
            dialog.show();
        }
    }

    /**
     * Asks for the admin password before the delete-all sync. The listener reads getAnswer: true
     * calls startSync(true), false shows requier_valid_password and starts nothing.
     */
    private void showPasswordDialog() {
        FragmentManager fm = getFragmentManager();
        // The expected password comes from the password_admin string resource.
        final PasswordDialog alertDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));

        alertDialog.setListener(() -> {
            if (alertDialog.getAnswer())
                startSync(true);
            else
                Toast.makeText(this, getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();
        });
        // Shown through the platform FragmentManager under the tag AlertDialog.
        alertDialog.show(fm, "AlertDialog");
    }

    /**
     * A correct password runs SQLTransmission.performBackupDatabase with this activity and the CSV
     * export of the tables (a fresh exporter is kept for the next export). A wrong one only shows
     * a toast.
     */
    private void showSQLPasswordDialog() {
        FragmentManager fm = getFragmentManager();
        final PasswordDialog alertDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));

        alertDialog.setListener(() -> {
            if (alertDialog.getAnswer()) {
                // The database backup call runs first, then the export is started on the current
                // exporter.
                SQLTransmission.performBackupDatabase(TablesActivity.this);
                mSQLExportAsync.execute();
                // After execute, the field points at a new exporter, so each export runs on its
                // own instance.
                mSQLExportAsync = new SQLExportAsync(TablesActivity.this);
            } else
                Toast.makeText(this, getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();
        });
        alertDialog.show(fm, "AlertDialog");
    }

    /**
     * Disables the button first so a second tap cannot open the dialog and start another sync
     * before the services report running; later broadcasts re-enable it through setupRefreshBtn.
     */
    private void startSync(boolean request) {
        disableRefreshBtn();
        // The request flag is passed through unchanged, along with 100 and this activity for both
        // the context and the last argument.
        SyncServices.startSync(this, request, 100, this);
    }

    /**
     * Rebuilds every count, every row color and the button state, the same work onStart does
     * without registering the receiver; it touches views, so Android requires it to run on the
     * main thread.
     */
    public void proceed(){
        setupCells();
        updateColorsInCells();
    }

    /**
     * Non-static inner class, so onReceive can reach the activity's fields and methods directly;
     * an instance is created only through setupReceiver.
     */
    public class MyRequestReceiver extends BroadcastReceiver {

        /**
         * The action names only decide which broadcasts reach onReceive; onReceive ignores the
         * action and reads just the status extra.
         */
        public static final String PROCESS_RESPONSE_COMPANIES = "companies.sync";
        public static final String PROCESS_RESPONSE_STORE = "store.sync";
        public static final String PROCESS_RESPONSE_SUPPLIER = "supplier.sync";
        public static final String PROCESS_RESPONSE_ITEM = "item.sync";
        public static final String PROCESS_RESPONSE_ITEM_SUB = "itemSub.sync";
        public static final String PROCESS_RESPONSE_ITEM_GROUP = "itemGroup.sync";
        public static final String PROCESS_RESPONSE_ITEM_DEP = "itemDep.sync";
        public static final String PROCESS_RESPONSE_ITEM_NAME = "itemNameSync";
        public static final String PROCESS_RESPONSE_DIVERSITY = "diversitySync";
        public static final String PROCESS_RESPONSE_CUSTOMER_GROUP = "customerGroupSync";
        public static final String PROCESS_RESPONSE_CUSTOMER = "customerSync";
        public static final String PROCESS_RESPONSE_BARCODE = "BarcodeSyncService";
        public static final String PROCESS_RESPONSE_WORKER = "WorkerSyncService";
        public static final String PROCESS_RESPONSE_SIZE_UNIT = "SizeUnitSyncService";
        public static final String PROCESS_RESPONSE_STOCKTAKER = "StocktakerService";
        public static final String PROCESS_RESPONSE_REFUND_CAUSE = "RefundCauseService";
        public static final String PROCESS_RESPONSE_DEPOSIT_DETAIL = "DepositDetailSyncService";
        public static final String PROCESS_RESPONSE_TRANSFER_CAUSE = "TransferCauseService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_BLOCKED = "SupplierItemBlockedService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_GROUP_BLOCKED = "SupplierItemGroupBlockedService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_SUB_GROUP_BLOCKED = "SupplierItemSubGroupBlockedService";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_DEP_BLOCKED = "SupplierItemDepBlockedService";
        public static final String PROCESS_RESPONSE_ENTRY_CERTIFICATE_RED_CAUSES = "EntryCertificateRedCausesService";
        public static final String PROCESS_RESPONSE_STORE_SUPPLIER_BLOCKED = "StoreSupplierBlockedService";
        public static final String PROCESS_RESPONSE_STORE_SUPPLIER_ITEM_BLOCKED = "StoreSupplierItemBlockedService";
        public static final String PROCESS_RESPONSE_STORE_ITEM_BLOCKED = "StoreItemBlockedService";
        public static final String PROCESS_RESPONSE_PERSANTAGE_ASPAKA = "PercentagesAspakaSyncService";
        public static final String PROCESS_RESPONSE_AGENT = "agentsSync";
        public static final String PROCESS_RESPONSE_SUPPLIER_ITEM_BLOCKED_TO_RFUND = "SupplierItemBlockedToRefundService";
        public static final String PROCESS_FORMAT_BARCODE = "PROCESS_FORMAT_BARCODE";

        /**
         * Dispatches on the integer status extra. Each table owns three codes: base paints
         * gray_d9, base plus one paints green_l, base plus two restores the idle drawable, and
         * every case first recounts that table. For example, 11 recounts stores and paints
         * storeLine green, while 12 restores its bottom line. A missing extra gives -1, which
         * matches no range, so only the button update runs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", -1);
            // Companies use 60 to 62. The ranges do not overlap, so at most one block below runs
            // for any broadcast, and they follow no row order, so look each table up by its code.
            if (status == 60 || status == 61 || status == 62) {
                setupLineData(companyData, tvCompanies);
                // 62 ends the company sync; 61 is passed to updateLineColors as true, 60 as false.
                if (status == 62)
                    updateLineBackground(companyLine);
                else
                    updateLineColors(status == 61, companyLine);
            }
            if (status == 10 || status == 11 || status == 12) {
                setupLineData(storeData, tvStores);
                if (status == 12)
                    updateLineBackground(storeLine);
                else
                    updateLineColors(status == 11, storeLine);
            }
            if (status == 20 || status == 21 || status == 22) {
                setupLineData(supplierData, tvProviders);
                if (status == 22)
                    updateLineBackground(supplierLine);
                else
                    updateLineColors(status == 21, supplierLine);
            }
            // Departments use 50 to 52, groups 30 to 32 and subgroups 40 to 42, all counted with
            // the company filter.
            if (status == 50 || status == 51 || status == 52) {
                setupLineData(itemDepDataSource, tvItemDep);
                if (status == 52)
                    updateLineBackground(departmentLine);
                else
                    updateLineColors(status == 51, departmentLine);
            }
            if (status == 30 || status == 31 || status == 32) {
                setupLineData(itemGroupsDataSource, tvGroupsItems);
                if (status == 32)
                    updateLineBackground(groupLine);
                else
                    updateLineColors(status == 31, groupLine);
            }
            if (status == 40 || status == 41 || status == 42) {
                setupLineData(itemSubGroupsDataSource, tvSubGroups);
                if (status == 42)
                    updateLineBackground(subGroupLine);
                else
                    updateLineColors(status == 41, subGroupLine);
            }
            if (status == 70 || status == 71 || status == 72) {
                setupLineData(diversityDataSource, tvDiversity);
                if (status == 72)
                    updateLineBackground(diversityLine);
                else
                    updateLineColors(status == 71, diversityLine);
            }
            // Items use the lowest range, 0 to 2, so 0 is a real item code here and not a missing
            // value.
            if (status == 0 || status == 1 || status == 2) {
                setupLineData(itemData, tvItems);
                if (status == 2)
                    updateLineBackground(itemLine);
                else
                    updateLineColors(status == 1, itemLine);
            }

            // From 100 to 302 the ranges step by 10 in the same order as setupCells, starting with
            // customer groups and ending with format barcodes.
            if (status == 100 || status == 101 || status == 102) {
                setupLineData(customerGroupDataSource, tvCustomerGroup);
                if (status == 102)
                    updateLineBackground(customerGroupLine);
                else
                    updateLineColors(status == 101, customerGroupLine);
            }
            if (status == 110 || status == 111 || status == 112) {
                setupLineData(customerDataSource, tvCustomer);
                if (status == 112)
                    updateLineBackground(customerLine);
                else
                    updateLineColors(status == 111, customerLine);
            }

            // Barcodes use 120 to 122, recounted with the company filter in setupLineData.
            if (status == 120 || status == 121 || status == 122) {
                setupLineData(barcodeDataSource, tvBarcode);
                if (status == 122)
                    updateLineBackground(barcodeLine);
                else
                    updateLineColors(status == 121, barcodeLine);
            }

            if (status == 130 || status == 131 || status == 132) {
                setupLineData(workerDataSource, tvWorker);
                if (status == 132)
                    updateLineBackground(workerLine);
                else
                    updateLineColors(status == 131, workerLine);
            }

            if (status == 140 || status == 141 || status == 142) {
                setupLineData(sizeUnitDataSource, tvSizeUnit);
                if (status == 142)
                    updateLineBackground(sizeUnitLine);
                else
                    updateLineColors(status == 141, sizeUnitLine);
            }

            if (status == 150 || status == 151 || status == 152) {
                setupLineData(stocktakerDataSource, tvStocktaker);
                if (status == 152)
                    updateLineBackground(stocktakerLine);
                else
                    updateLineColors(status == 151, stocktakerLine);
            }

            if (status == 160 || status == 161 || status == 162) {
                setupLineData(refundCauseDataSource, tvRefundCause);
                if (status == 162)
                    updateLineBackground(refundCauseLine);
                else
                    updateLineColors(status == 161, refundCauseLine);
            }

            if (status == 170 || status == 171 || status == 172) {
                setupLineData(depositDetailDataSource, tvDepositDetails);
                if (status == 172)
                    updateLineBackground(depositDetailsLine);
                else
                    updateLineColors(status == 171, depositDetailsLine);
            }

            // Transfer causes use 180 to 182 and are recounted over the whole table, with no
            // company filter.
            if (status == 180 || status == 181 || status == 182) {
                setupLineData(transferCauseDataSource, tvTransferCause);
                if (status == 182)
                    updateLineBackground(transferCauseLine);
                else
                    updateLineColors(status == 181, transferCauseLine);
            }

            if (status == 190 || status == 191 || status == 192) {
                setupLineData(supplierItemDepBlockedDataSource, tvSupplierItemDepBlocked);
                if (status == 192)
                    updateLineBackground(supplierItemDepBlockedLine);
                else
                    updateLineColors(status == 191, supplierItemDepBlockedLine);
            }

            if (status == 200 || status == 201 || status == 202) {
                setupLineData(supplierItemGroupBlockedDataSource, tvSupplierItemGroupBlocked);
                if (status == 202)
                    updateLineBackground(supplierItemGroupBlockedLine);
                else
                    updateLineColors(status == 201, supplierItemGroupBlockedLine);
            }

            if (status == 210 || status == 211 || status == 212) {
                setupLineData(supplierItemSubGroupBlockedDataSource, tvSupplierItemSubGroupBlocked);
                if (status == 212)
                    updateLineBackground(supplierItemSubGroupBlockedLine);
                else
                    updateLineColors(status == 211, supplierItemSubGroupBlockedLine);
            }

            if (status == 220 || status == 221 || status == 222) {
                setupLineData(supplierItemBlockedDataSource, tvSupplierItemBlocked);
                if (status == 222)
                    updateLineBackground(supplierItemBlockedLine);
                else
                    updateLineColors(status == 221, supplierItemBlockedLine);
            }

            // Red signature causes use 230 to 232; their action name is
            // EntryCertificateRedCausesService.
            if (status == 230 || status == 231 || status == 232) {
                setupLineData(redSignatueCauseDataSource, tvRedSignatureCause);
                if (status == 232)
                    updateLineBackground(redSignatureCauseLine);
                else
                    updateLineColors(status == 231, redSignatureCauseLine);
            }

            if (status == 240 || status == 241 || status == 242) {
                setupLineData(storeSupplierBlockedDataSource, tvStoreSupplierBlocked);
                if (status == 242)
                    updateLineBackground(storeSupplierBlockedLine);
                else
                    updateLineColors(status == 241, storeSupplierBlockedLine);
            }

            if (status == 250 || status == 251 || status == 252) {
                setupLineData(storeSupplierItemBlockedDataSource, tvStoreSupplierItemBlocked);
                if (status == 252)
                    updateLineBackground(storeSupplierItemBlockedLine);
                else
                    updateLineColors(status == 251, storeSupplierItemBlockedLine);
            }

            if (status == 260 || status == 261 || status == 262) {
                setupLineData(storeItemBlockedDataSource, tvStoreItemBlocked);
                if (status == 262)
                    updateLineBackground(storeItemBlockedLine);
                else
                    updateLineColors(status == 261, storeItemBlockedLine);
            }

            if (status == 270 || status == 271 || status == 272) {
                setupLineData(percentagesAspakaDataSource, tvPersentageAspaka);
                if (status == 272)
                    updateLineBackground(persentageAspaka);
                else
                    updateLineColors(status == 271, persentageAspaka);
            }

            // Agents use 280 to 282; their action name is agentsSync.
            if (status == 280 || status == 281 || status == 282) {
                setupLineData(agentsDataSource, tvAgents);
                if (status == 282)
                    updateLineBackground(agentsLine);
                else
                    updateLineColors(status == 281, agentsLine);
            }

            if (status == 290 || status == 291 || status == 292) {
                setupLineData(supplierItemBlockedToRefundDataSource, tvitem_supplier_blocked_to_refund);
                if (status == 292)
                    updateLineBackground(item_supplier_blocked_to_refund);
                else
                    updateLineColors(status == 291, item_supplier_blocked_to_refund);
            }

            // Format barcodes use 300 to 302 and arrive under the PROCESS_FORMAT_BARCODE action.
            if (status == 300 || status == 301 || status == 302) {
                setupLineData(formatBarcodeDataSource, tvitem_format_barcode);
                if (status == 302)
                    updateLineBackground(item_format_barcode);
                else
                    updateLineColors(status == 301, item_format_barcode);
            }

            // Runs for every broadcast, matched or not, so the button returns as soon as no flag
            // in checkServices is set.
            setupRefreshBtn();
        }
    }

    /**
     * Public; looks the view up again on each call and shows whatever string the cache holds for
     * the last tables sync.
     */
    public void setSingleLastSyncDateTime() {
        last_sync_single_tv = (TextView) findViewById(R.id.last_sync_single_tv);
        // A null string from the cache shows an empty label, since TextView treats null text as
        // empty.
        last_sync_single_tv.setText(getCache().getLastTablesSyncDateTime());
    }
}
