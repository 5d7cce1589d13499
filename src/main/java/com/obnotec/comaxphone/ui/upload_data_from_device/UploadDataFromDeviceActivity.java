/*
 * Shows, per document type, how many documents on the device count as locally saved and as
 * transmitted, and lets the user start upload jobs. createDataList queries each data source with
 * either today's date or a pair of two-digit month strings from getDates, and packs the counts
 * into DocUploadData rows that UploadDataAdapter renders. The daily checkbox picks the filter, and
 * each change rebuilds the list and copies it into the adapter. The upload button disables itself,
 * schedules two sync services with JobScheduler, then rebuilds the counts and enables itself
 * again.
 */
package com.obnotec.comaxphone.ui.upload_data_from_device;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.services.sync_from_device.RefundNewSyncUploadService;
import com.obnotec.comaxphone.services.sync_from_device.StocktakingNewSyncUploadService;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UploadDataFromDeviceActivity extends BaseActivity {
    private static String TAG = "UploadDataFromDeviceActivity";
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Created on the main thread in onCreate, so work posted to it runs on the UI thread.
     */
    private Handler handler;
    private RecyclerView recyclerView;
    private UploadDataAdapter uploadDataAdapter;
    /**
     * Replaced by a new list on each createDataList call; the adapter keeps the list it was built
     * with, so later lists reach it only through updateReceiptsList.
     */
    private List<DocUploadData> mData;
    private int scheduleID = 2;
    /**
     * Milliseconds; scheduleJob uses it as the minimum delay on Android N and later, and as the
     * repeat period before N.
     */
    private static final long REFRESH_INTERVAL = 5000;
    /**
     * Overwritten by createDataList with the row count before onCreate picks the layout manager.
     */
    private int mColumnCount = 1;
    private CheckBox dailyCheckbox;
    private Button upload_btn;
    /**
     * Set by getDates: today's date as MM/dd/yyyy, then the current and previous month as
     * two-digit strings.
     */
    private String currentDate;
    private String currentMonth;
    private String monthAgo;

    /**
     * createDataList queries every source with the same three filter arguments; some come from
     * getInstance and others are built per activity.
     */
    private final EdiCertificateDataSource mEdiCertificateDataSource = new EdiCertificateDataSource();
    private final EntryCertificateDataSource mEntryCertificateDataSource = EntryCertificateDataSource.getInstance();
    private final RefundCertificateDataSource mRefundCertificateDataSource = RefundCertificateDataSource.getInstance();
    private final SupplierInvoiceDataSource mSupplierInvoiceDataSource = new SupplierInvoiceDataSource();
    private final SupplierOrderDataSource mSupplierOrderDataSource = new SupplierOrderDataSource().getInstance();
    private final StocktakingNewEntityDataSource mStocktakingNewDataSource = new StocktakingNewEntityDataSource();
    private final TransferCertificateDataSource mTransferCertificateDataSource = TransferCertificateDataSource.getInstance();
    private final InternalOrderDataSource mInternalOrderDataSource = InternalOrderDataSource.getInstance();
    private final CustomerShipmentDataSource mCustomerShipmentDataSource = new CustomerShipmentDataSource();
    private final CustomerTaxInvoiceDataSource mCustomerTaxInvoiceDataSource = new CustomerTaxInvoiceDataSource();
    private final CustomerRefundDataSource mCustomerRefundDataSource = new CustomerRefundDataSource();

    /**
     * Intent that opens this screen; no extras are needed.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, UploadDataFromDeviceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_data_from_device);
        recyclerView = (RecyclerView) findViewById(R.id.doc_list);
        dailyCheckbox = (CheckBox) findViewById(R.id.check_daily);
        upload_btn = (Button) findViewById(R.id.upload_btn);
        // Daily mode is the default, matching the today-date filter used for the first list below.
        dailyCheckbox.setChecked(true);
        handler = new Handler();
        setupToolbar();
        // getDates must run before createDataList, because the first list needs currentDate, and
        // the list must exist before the adapter is built around it.
        getDates();
        createDataList(currentDate, "0", "0");

        // Set the adapter
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            // createDataList adds ten rows, so mColumnCount is 10 and this branch runs: a
            // horizontal grid with 10 spans places all ten rows in a single column of ten.
            recyclerView.setLayoutManager(new GridLayoutManager(this, mColumnCount, GridLayoutManager.HORIZONTAL, false));
        }
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        uploadDataAdapter = new UploadDataAdapter(this, mData);
        recyclerView.setAdapter(uploadDataAdapter);

        // Unchecked switches to the month filter, a null date plus the current and previous month;
        // checked returns to today's date with both month arguments set to "0".
        dailyCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                createDataList(currentDate, "0", "0");
            }
            else {
                createDataList(null, currentMonth, monthAgo);

            }
            // mData now points to a new list, so its rows must be copied into the adapter's own
            // list.
            uploadDataAdapter.updateReceiptsList(mData);
        });

        upload_btn.setOnClickListener(view -> {
            // The button stays disabled until enableRefreshBtn runs from the callback that
            // scheduleJob posts.
            disableRefreshBtn();
            scheduleJob();
        });

    }

    /**
     * Date.getMonth is zero-based, so adding 1 gives the calendar month and the raw value gives
     * the previous one. For March getMonth returns 2, so currentMonth is "03" and monthAgo is
     * "02"; for January it returns 0, which becomes "12" so the previous month wraps to December.
     */
    private void getDates() {
        currentDate = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        currentMonth = String.valueOf(Calendar.getInstance().getTime().getMonth() + 1);
        if (currentMonth.length() == 1){
            currentMonth = "0" + currentMonth;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(Calendar.getInstance().getTime());
        monthAgo = String.valueOf(Calendar.getInstance().getTime().getMonth());
        if (monthAgo.equals("0")){
            monthAgo = "12";
        }
        // Padding runs after the wrap, so "12" stays as it is and a single digit such as "9"
        // becomes "09".
        if (monthAgo.length() == 1){
            monthAgo = "0" + monthAgo;
        }
    }

    /**
     * Hides the next action and makes cancel act like the back button.
     */
    private void setupToolbar() {
        Toolbar tb = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        toolbarNext.setVisibility(View.GONE);
        toolbarCancel.setOnClickListener(view -> onBackPressed());
        toolbarTitle.setText(R.string.upload_data_title);
    }

    /**
     * Each data source is asked twice with the same filter: findByTransmitted results go to the
     * uploaded column and findByLocalSaved results go to the saved column, even though the
     * variables holding the findByLocalSaved results carry the uploaded prefix.
     */
    private void createDataList(String todayDate, String currentMonth, String monthAgo) {
        mData = new ArrayList<>();
        int entryCertificateCount = mEntryCertificateDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedEntryCertificateCount = mEntryCertificateDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        // The EDI source is split by its boolean flag: counts for false are added into the entry
        // certificate row and counts for true into the supplier invoice row.
        int receiptCount = mEdiCertificateDataSource.findByTransmitted(todayDate, currentMonth, monthAgo, false);
        int uploadedReceiptCount = mEdiCertificateDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo, false);
        int transfredInvoiceCount = mEdiCertificateDataSource.findByTransmitted(todayDate, currentMonth, monthAgo, true);
        int uploadedTransfredInvoiceCount = mEdiCertificateDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo, true);
        int refundCount = mRefundCertificateDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedRefundCount = mRefundCertificateDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        int supplierBuildingCount = mSupplierOrderDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedSupplierBuildingCount = mSupplierOrderDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        int supplierInvoiceCount = mSupplierInvoiceDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedSupplierInvoiceCount = mSupplierInvoiceDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        // Rows appear on screen in the order they are added; combined rows sum both sources, so 3
        // locally saved entry certificates plus 2 locally saved EDI documents show 5 in the saved
        // column.
        mData.add(new DocUploadData(DocType.ENTRY_CERTIFICATE,uploadedEntryCertificateCount + uploadedReceiptCount,entryCertificateCount + receiptCount));
        mData.add(new DocUploadData(DocType.REFUND_CERTIFICATE, uploadedRefundCount, refundCount));
        mData.add(new DocUploadData(DocType.SUPPLIER_ORDER, uploadedSupplierBuildingCount, supplierBuildingCount));
        mData.add(new DocUploadData(DocType.SUPPLIER_INVOICE, uploadedSupplierInvoiceCount + uploadedTransfredInvoiceCount, supplierInvoiceCount + transfredInvoiceCount));

        int stocktakingCount = mStocktakingNewDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedStocktakingCount = mStocktakingNewDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        int transferCount = mTransferCertificateDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedTransferCount = mTransferCertificateDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        int internalOrderCount = mInternalOrderDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedInternalOrderCount = mInternalOrderDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        mData.add(new DocUploadData(DocType.STOCKTAKING_NEW, uploadedStocktakingCount, stocktakingCount));
        mData.add(new DocUploadData(DocType.TRANSFER_CERTIFICATE, uploadedTransferCount, transferCount));
        mData.add(new DocUploadData(DocType.INTERNAL_ORDER, uploadedInternalOrderCount, internalOrderCount));

        int customerShipmentCount = mCustomerShipmentDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedCustomerShipmentCount = mCustomerShipmentDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        int customerTaxInvoiceCount = mCustomerTaxInvoiceDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedCustomerTaxInvoiceCount = mCustomerTaxInvoiceDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        int customerRefundCount = mCustomerRefundDataSource.findByTransmitted(todayDate, currentMonth, monthAgo);
        int uploadedCustomerRefundCount = mCustomerRefundDataSource.findByLocalSaved(todayDate, currentMonth, monthAgo);
        mData.add(new DocUploadData(DocType.CUSTOMER_SHIPMENT, uploadedCustomerShipmentCount, customerShipmentCount));
        mData.add(new DocUploadData(DocType.CUSTOMER_TAX_INVOICE, uploadedCustomerTaxInvoiceCount, customerTaxInvoiceCount));
        mData.add(new DocUploadData(DocType.CUSTOMER_REFUND, uploadedCustomerRefundCount, customerRefundCount));

        if (mData.size() == 0){
            Dialogs.showErrorDialog(this, R.string.no_title, R.string.no_docs);
        }

        // Ten rows are added above, so this is 10; onCreate reads it to choose the layout manager.
        mColumnCount = mData.size();
    }


    /**
     * Shows a wait dialog, schedules one job per sync service in list order, then posts the
     * refresh. Scheduling does not wait for the jobs to run, so the dialog closes and the counts
     * are rebuilt right after the jobs are queued, before any job's delay has passed.
     */
    public void scheduleJob() {
        final WaitDialog waitDialog = new WaitDialog(this);
        waitDialog.show();
        ArrayList<ComponentName> syncServices = new ArrayList<>();
        syncServices.add(new ComponentName(UploadDataFromDeviceActivity.this, StocktakingNewSyncUploadService.class));
        syncServices.add(new ComponentName(UploadDataFromDeviceActivity.this, RefundNewSyncUploadService.class));
        // Job ids are 2 and 3 in list order (1 is the hourly UploadDocsJobService). Scheduling an id
        // that already exists replaces the pending job, so repeated taps do not pile up jobs.
        int id = 2;
        for(ComponentName syncService: syncServices){
            JobInfo myJobInfo;
            // On N and later the job runs once, no sooner than 5000 ms after scheduling; below N
            // the same 5000 ms is a period, so the job keeps repeating.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                myJobInfo = new JobInfo.Builder(id++, syncService)
                        .setMinimumLatency(REFRESH_INTERVAL)
                        .build();
            }else{
                myJobInfo = new JobInfo.Builder(id++, syncService)
                        .setPeriodic(REFRESH_INTERVAL)
                        .build();
            }
            // JobScheduler.schedule returns RESULT_SUCCESS or RESULT_FAILURE; the value is only
            // logged, so the refresh below runs either way.
            int ret = ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(myJobInfo);
            Utils.writeLog(TAG+" - scheduleJob ret= "+ret);
        }
        // Queued on the main thread, so it runs once the current click handling returns, not once
        // the jobs finish.
        handler.post(() -> {
            waitDialog.dismiss();
            enableRefreshBtn();
            uploadDataAdapter.notifyDataSetChanged();
        });

    }

    private void disableRefreshBtn() {
        upload_btn.setEnabled(false);
    }

    /**
     * Rebuilds the counts with whichever filter the checkbox selects, copies them into the
     * adapter, then enables the upload button again.
     */
    private void enableRefreshBtn() {
        if (dailyCheckbox.isChecked()){
            createDataList(currentDate,"0","0");
        }
        else {
            createDataList(null, currentMonth, monthAgo);

        }
        uploadDataAdapter.updateReceiptsList(mData);
        upload_btn.setEnabled(true);
    }

    /**
     * Gives BaseActivity the application-wide network manager.
     */
    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
