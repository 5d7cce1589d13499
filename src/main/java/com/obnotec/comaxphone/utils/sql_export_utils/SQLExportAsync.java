/*
 * Runs sixteen of the SQLTransmission table exports one after another on a background thread while
 * a non-cancelable horizontal progress dialog shows a fixed percentage after each step. The dialog
 * is created and shown in onPreExecute on the UI thread, moved forward through publishProgress and
 * onProgressUpdate, and dismissed in onPostExecute. The document tables that createAllFiles also
 * exports are not included here.
 */
package com.obnotec.comaxphone.utils.sql_export_utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class SQLExportAsync extends AsyncTask<Void, Integer, Void>{

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is null until execute() has been
     * called.
     */
    ProgressDialog mProgressDialog;
    /**
     * Must be able to host a dialog, since the progress dialog is built from it.
     */
    Context mContext;

    public SQLExportAsync(Context context){
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // A maximum of 100 matches the percentages published from doInBackground, so each
        // published value maps directly onto the bar.
        mProgressDialog.setMax(100);
        mProgressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value is used; every publishProgress call in doInBackground passes
        // exactly one.
        mProgressDialog.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        mProgressDialog.setProgress(0);
        //exporting stores
        SQLTransmission.exportStores();
        publishProgress(5);

        //exporting branches
        SQLTransmission.exportBranches();
        publishProgress(10);

        //exporting suppliers
        SQLTransmission.exportSuppliers();
        publishProgress(15);

        //exporting item deps
        SQLTransmission.exportItemDeps();
        publishProgress(20);

        //exporting item groups
        SQLTransmission.exportItemGroups();
        publishProgress(30);

        //exporting item sub groups
        SQLTransmission.exportItemSubGroups();
        publishProgress(40);

        //exporting items
        SQLTransmission.exportItems();
        // Items take the largest share of the bar, from 40 to 60; these steps are fixed weights,
        // not measured from row counts.
        publishProgress(60);

        //exporting diversities
        SQLTransmission.exportDiversities();
        publishProgress(70);

        //exporting customer groups
        SQLTransmission.exportCustomerGroups();
        publishProgress(85);

        //exporting customers
        SQLTransmission.exportCustomers();
        publishProgress(90);

        //exporting barcodes
        SQLTransmission.exportBarcodes();
        publishProgress(95);

        //exporting workers
        SQLTransmission.exportWorkers();
        publishProgress(96);

        //exporting size units
        SQLTransmission.exportSizeUnits();
        publishProgress(97);
        //exporting stocktakers
        SQLTransmission.exportStocktakers();
        publishProgress(98);
        //exporting doc prefs
        SQLTransmission.exportDocPrefs();
        publishProgress(99);
        //exporting refund causes
        SQLTransmission.exportRefundCauses();
        // The sequence ends at 100 just before returning, so the bar reads full when onPostExecute
        // closes the dialog.
        publishProgress(100);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread after all exports have returned; exportDB logs its own failures,
        // so the dialog closes even when a table failed.
        mProgressDialog.dismiss();
        super.onPostExecute(aVoid);
    }
}
