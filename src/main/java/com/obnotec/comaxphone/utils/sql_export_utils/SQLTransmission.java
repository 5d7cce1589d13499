/*
 * Dumps SQLite tables to CSV files named after each table in a "sql_export" folder on external
 * storage, and copies the whole database file into the public Documents folder as a timestamped
 * backup. Static fields resolve each data source's raw SQLiteDatabase once, when the class is
 * first loaded; each public export method pairs one of those databases with a table name and hands
 * both to the shared exportDB. exportDB queries every row and writes a header line of column names
 * followed by one CSV line per row, replacing any earlier file for that table. createAllFiles runs
 * all the exports in turn on the calling thread. performBackupDatabase shows a wait dialog, copies
 * the file on a background task, and reports the result on the UI thread.
 */
package com.obnotec.comaxphone.utils.sql_export_utils;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.database.datasource.BarcodeDataSource;
import com.obnotec.comaxphone.database.datasource.BranchDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerOrderItemDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentItemDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceItemDataSource;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.DocPrefDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCauseDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateItemDataSource;
import com.obnotec.comaxphone.database.datasource.SizeUnitDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakerDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceItemDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Serves of export DB tables content to the appropriate CSV files and of database backup
 */
public class SQLTransmission {

    /**
     * Every data source and raw database below is static and is resolved during class
     * initialization, so the first call to any method here triggers all of these lookups. Unlike
     * the others, the branch source is a new instance and not obtained through getInstance().
     */
    private static BranchDataSource mBranchDataSource = new BranchDataSource();
    private static StoreDataSource mStoreDataSource = StoreDataSource.getInstance();
    private static SupplierDataSource mSupplierDataSource = SupplierDataSource.getInstance();
    private static ItemDepDataSource mItemDepDataSource = ItemDepDataSource.getInstance();
    private static ItemGroupsDataSource mItemGroupsDataSource = ItemGroupsDataSource.getInstance();
    private static ItemSubGroupsDataSource mItemSubGroupsDataSource = ItemSubGroupsDataSource.getInstance();
    private static ItemDataSource mItemDataSource = ItemDataSource.getInstance();
    private static DiversityDataSource mDiversityDataSource = DiversityDataSource.getInstance();
    private static CustomerGroupDataSource mCustomerGroupDataSource = CustomerGroupDataSource.getInstance();
    private static CustomerDataSource mCustomerDataSource = CustomerDataSource.getInstance();
    private static BarcodeDataSource mBarcodeDataSource = BarcodeDataSource.getInstance();
    private static WorkerDataSource mWorkerDataSource = WorkerDataSource.getInstance();
    private static SizeUnitDataSource mSizeUnitDataSource = SizeUnitDataSource.getInstance();
    private static DocPrefDataSource mDocPrefDataSource = DocPrefDataSource.getInstance();
    private static StocktakerDataSource mStocktakerDataSource = StocktakerDataSource.getInstance();
    private static RefundCauseDataSource mRefundCauseDataSource = RefundCauseDataSource.getInstance();

    /**
     * The cast is checked at run time; if getRawDatabase returned another type, class
     * initialization would fail and no method of this class could be used afterwards.
     */
    private static SQLiteDatabase mBranchEntitiesDB = (SQLiteDatabase) mBranchDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mStoreEntitiesDB = (SQLiteDatabase) mStoreDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mSupplierEntitiesDB = (SQLiteDatabase) mSupplierDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mItemDepEntitiesDB = (SQLiteDatabase) mItemDepDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mItemGroupsEntitiesDB = (SQLiteDatabase) mItemGroupsDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mItemSubGroupsEntitiesDB = (SQLiteDatabase) mItemSubGroupsDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mItemEntitiesDB = (SQLiteDatabase) mItemDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mDiversityEntitiesDB = (SQLiteDatabase) mDiversityDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerGroupEntitiesDB = (SQLiteDatabase) mCustomerGroupDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerEntitiesDB = (SQLiteDatabase) mCustomerDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mBarcodeEntitiesDB = (SQLiteDatabase) mBarcodeDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mWorkerEntitiesDB = (SQLiteDatabase) mWorkerDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mSizeUnitEntitiesDB = (SQLiteDatabase) mSizeUnitDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mDocPrefEntitiesDB = (SQLiteDatabase) mDocPrefDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mStocktakerEntitiesDB = (SQLiteDatabase) mStocktakerDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mRefundCausesDB = (SQLiteDatabase) mRefundCauseDataSource.getDatabase().getRawDatabase();

    //transmitted DBs
    private static SupplierInvoiceDataSource mSupplierInvoiceDataSource = SupplierInvoiceDataSource.getInstance();
    private static SupplierInvoiceItemDataSource mSupplierInvoiceItemDataSource = SupplierInvoiceItemDataSource.getInstance();
    private static CustomerShipmentDataSource mCustomerShipmentDataSource = CustomerShipmentDataSource.getInstance();
    private static CustomerShipmentItemDataSource mCustomerShipmentItemDataSource = CustomerShipmentItemDataSource.getInstance();
    private static CustomerTaxInvoiceDataSource mCustomerTaxInvoiceDataSource = CustomerTaxInvoiceDataSource.getInstance();
    private static CustomerTaxInvoiceItemDataSource mCustomerTaxInvoiceItemDataSource = CustomerTaxInvoiceItemDataSource.getInstance();
    private static CustomerOrderDataSource mCustomerOrderDataSource = CustomerOrderDataSource.getInstance();
    private static CustomerOrderItemDataSource mCustomerOrderItemDataSource = CustomerOrderItemDataSource.getInstance();
    private static RefundCertificateDataSource mRefundCertificateDataSource = RefundCertificateDataSource.getInstance();
    private static RefundCertificateItemDataSource mRefundCertificateItemDataSource = RefundCertificateItemDataSource.getInstance();

    /**
     * These document tables are exported by createAllFiles but not by SQLExportAsync.
     */
    private static SQLiteDatabase mSupplierInvoiceDocsDB = (SQLiteDatabase) mSupplierInvoiceDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mSupplierInvoiceItemsDB = (SQLiteDatabase) mSupplierInvoiceItemDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerShipmentDocsDB = (SQLiteDatabase) mCustomerShipmentDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerShipmentItemsDB = (SQLiteDatabase) mCustomerShipmentItemDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerTaxInvoiceDocsDB = (SQLiteDatabase) mCustomerTaxInvoiceDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerTaxInvoiceItemsDB = (SQLiteDatabase) mCustomerTaxInvoiceItemDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerOrderDocsDB = (SQLiteDatabase) mCustomerOrderDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mCustomerOrderItemsDB = (SQLiteDatabase) mCustomerOrderItemDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mRefundCertificateDocsDB = (SQLiteDatabase) mRefundCertificateDataSource.getDatabase().getRawDatabase();
    private static SQLiteDatabase mRefundCertificateItemsDB = (SQLiteDatabase) mRefundCertificateItemDataSource.getDatabase().getRawDatabase();

    /**
     * Runs all 26 exports on the calling thread with no progress reporting. Each exportDB call
     * catches its own exceptions, so a failing table is only logged and the remaining tables are
     * still written.
     */
    public static void createAllFiles(){
        SQLTransmission.exportBranches();
        SQLTransmission.exportStores();
        SQLTransmission.exportSuppliers();
        SQLTransmission.exportItemDeps();
        SQLTransmission.exportItemGroups();
        SQLTransmission.exportItemSubGroups();
        SQLTransmission.exportItems();
        SQLTransmission.exportDiversities();
        SQLTransmission.exportCustomerGroups();
        SQLTransmission.exportCustomers();
        SQLTransmission.exportBarcodes();
        SQLTransmission.exportWorkers();
        SQLTransmission.exportSizeUnits();
        SQLTransmission.exportDocPrefs();
        SQLTransmission.exportStocktakers();
        SQLTransmission.exportRefundCauses();
        //transmitted DB`s files
        SQLTransmission.exportSupplierInvoiceDocs();
        SQLTransmission.exportSupplierInvoiceItems();
        SQLTransmission.exportCustomerShipmentDocs();
        SQLTransmission.exportCustomerShipmentItems();
        SQLTransmission.exportCustomerTaxInvoiceDocs();
        SQLTransmission.exportCustomerTaxInvoiceItems();
        SQLTransmission.exportCustomerOrderDocs();
        SQLTransmission.exportCustomerOrderItems();
        SQLTransmission.exportRefundCertificateDocs();
        SQLTransmission.exportRefundCertificateItems();
    }

    /**
     * Each wrapper's string is used both as the table queried and as the file name, so
     * BRANCH_ENTITY produces sql_export/BRANCH_ENTITY.csv. It must match the table's name exactly.
     */
    public static void exportBranches(){
        exportDB(mBranchEntitiesDB, "BRANCH_ENTITY");
    }

    public static void exportStores(){
        exportDB(mStoreEntitiesDB, "STORE_ENTITY");
    }

    public static void exportSuppliers(){
        exportDB(mSupplierEntitiesDB, "SUPPLIER_ENTITY");
    }

    public static void exportItemDeps(){
        exportDB(mItemDepEntitiesDB, "ITEM_DEP_ENTITY");
    }

    public static void exportItemGroups(){
        exportDB(mItemGroupsEntitiesDB, "ITEM_GROUPS_ENTITY");
    }

    public static void exportItemSubGroups(){
        exportDB(mItemSubGroupsEntitiesDB, "ITEM_SUB_GROUPS_ENTITY");
    }

    public static void exportItems(){
        exportDB(mItemEntitiesDB, "ITEM_ENTITY");
    }

    /**
     * The table here is SUPPLIER_DIVERSITY rather than a *_ENTITY name, so the file written is
     * SUPPLIER_DIVERSITY.csv.
     */
    public static void exportDiversities(){
        exportDB(mDiversityEntitiesDB, "SUPPLIER_DIVERSITY");
    }

    public static void exportCustomerGroups(){
        exportDB(mCustomerGroupEntitiesDB, "CUSTOMER_GROUP_ENTITY");
    }

    public static void exportCustomers(){
        exportDB(mCustomerEntitiesDB, "CUSTOMER_ENTITY");
    }

    public static void exportBarcodes(){
        exportDB(mBarcodeEntitiesDB, "BARCODE_ENTITY");
    }

    public static void exportWorkers(){
        exportDB(mWorkerEntitiesDB, "WORKER_ENTITY");
    }

    public static void exportSizeUnits(){
        exportDB(mSizeUnitEntitiesDB, "SIZE_UNIT_ENTITY");
    }

    public static void exportDocPrefs() { exportDB(mDocPrefEntitiesDB, "DOC_PREFS_ENTITY"); }

    public static void exportStocktakers() { exportDB(mStocktakerEntitiesDB, "STOCKTAKER_ENTITY"); }

    public static void exportRefundCauses() { exportDB(mRefundCausesDB, "REFUND_CAUSE_ENTITY"); }
    //transmitted DB`s files
    public static void exportSupplierInvoiceDocs() { exportDB(mSupplierInvoiceDocsDB, "SUPPLIER_INVOICE_ENTITY"); }

    public static void exportSupplierInvoiceItems() { exportDB(mSupplierInvoiceItemsDB, "SUPPLIER_INVOICE_ITEM_ENTITY"); }

    public static void exportCustomerShipmentDocs() {  exportDB(mCustomerShipmentDocsDB, "CUSTOMER_SHIPMENT_ENTITY");  }

    public static void exportCustomerShipmentItems() { exportDB(mCustomerShipmentItemsDB, "CUSTOMER_SHIPMENT_ITEM_ENTITY"); }

    public static void exportCustomerTaxInvoiceDocs() { exportDB(mCustomerTaxInvoiceDocsDB, "CUSTOMER_TAX_INVOICE_ENTITY"); }

    public static void exportCustomerTaxInvoiceItems() { exportDB(mCustomerTaxInvoiceItemsDB, "CUSTOMER_TAX_INVOICE_ITEM_ENTITY"); }

    public static void exportCustomerOrderDocs() { exportDB(mCustomerOrderDocsDB, "CUSTOMER_ORDER_ENTITY"); }

    public static void exportCustomerOrderItems() { exportDB(mCustomerOrderItemsDB, "CUSTOMER_ORDER_ITEM_ENTITY"); }

    public static void exportRefundCertificateDocs() { exportDB(mRefundCertificateDocsDB, "REFUND_CERTIFICATE_ENTITY"); }

    public static void exportRefundCertificateItems() { exportDB(mRefundCertificateItemsDB, "REFUND_CERTIFICATE_ITEM_ENTITY"); }

    /**
     * Uses the external storage root as the base, so files land in its sql_export subfolder.
     */
    private static void exportDB(SQLiteDatabase db, String tableName){
        exportDB(db, tableName, Environment.getExternalStorageDirectory());
    }

    /**
     * Writes one table to exportDir/sql_export/tableName.csv: the header row first, then each
     * row's columns as strings in cursor order. All errors end in the catch block below and are
     * never passed to the caller.
     */
    private static void exportDB(SQLiteDatabase db, String tableName, File exportDir){
        File file;
        File dir = new File(exportDir, "sql_export");
        // The result of mkdirs is not checked; if the folder cannot be made, the file creation or
        // writer below throws IOException, and the catch block logs it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(dir, tableName + ".csv");
        try {
            // createNewFile returns false when the file already exists; FileWriter then truncates
            // it, so each run replaces the previous export instead of appending to it.
            file.createNewFile();
            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
            // The table name is placed into the SQL text as is, so it must be a plain table
            // identifier; a name that matches no table makes rawQuery throw, and the failure is
            // logged.
            Cursor curCSV = db.rawQuery( "SELECT * FROM " + tableName,null);
            // Column names become the first CSV line, so a table with no rows still produces a
            // file holding just the header.
            csvWrite.writeNext(curCSV.getColumnNames());
            while(curCSV.moveToNext()) {
                // Column count is read again for each row; every row gets an array of that size,
                // so each data line has as many fields as the header.
                int len = curCSV.getColumnNames().length;
                String[] arrStr = new String[len];
                for (int i = 0; i < len; i++) {
                    // Every column is read as text regardless of its stored type, so an integer 12
                    // is written as the field 12.
                    arrStr[i] = curCSV.getString(i);
                }
                csvWrite.writeNext(arrStr);
            }
            // Closing the writer flushes its buffered output; without it, the CSV could be left
            // empty or cut short.
            csvWrite.close();
            curCSV.close();
        } catch(Exception e) {
            // Any exception, including one from a missing table or unwritable storage, is only
            // logged here, so the exporting methods return normally whatever happens.
            Log.e("SQL EXPORT EXCEPTION: " , e.getMessage() , e);
        }
    }

    /**
     * Must be called on the UI thread, since it shows a dialog and starts an AsyncTask, which
     * Android requires to be executed from the main thread.
     */
    public static void performBackupDatabase(final Activity activity) {
        final WaitDialog waitDialog = new WaitDialog(activity);
        waitDialog.show();
        // The timestamp pattern turns a time of 14:05:09 into a name ending in __14_05_09.db; two
        // backups made within the same second share a name, and the later copy overwrites the
        // earlier.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
        Calendar cal = Calendar.getInstance();
        String backupDBName = "comax_db_" + dateFormat.format(cal.getTime()) + ".db";

        // Builds the source path from the application's package name and the fixed database file
        // name comax_phone_database inside that package's data folder.
        final File source = new File("/data/data/" + ComaxPhoneApplication.getInstance().getPackageName()
                + "/databases/comax_phone_database");
        // FileUtils.copy creates the Documents folder if it is missing before writing the backup.
        final File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), backupDBName);
        (new AsyncTask<Void, Integer, String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // A null result means success; on an IOException it becomes a text beginning
                // "error: " that onPostExecute shows.
                String retMessage = null;
                try {
                    FileUtils.copy(source, output);
                } catch (IOException e) {
                    retMessage = "error: " + e.getMessage();
                    e.printStackTrace();
                }
                return retMessage;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String result) {
                // A non-null activity gets a success dialog with the backup path when the copy
                // worked, or a long toast with the error text when it failed.
                if(activity != null){
                    if(result == null)
                        MessageDialog.showDialog(activity, "success! Path " + output.getAbsolutePath());
                    else
                        Toast.makeText(activity, "Finished backup database with error!\n" + result, Toast.LENGTH_LONG).show();
                }
                // The wait dialog is dismissed after every outcome, including a null activity or a
                // failed copy.
                waitDialog.dismiss();
            }
        }).execute();
    }
}
