/*
 * Starts the sync services listed in getServiceIntents one at a time, after a company change or an
 * upload from the device. startSync stamps the sync time into Cache and may show a wait dialog
 * first. It then broadcasts a company-changed intent and calls restartSync. restartSync starts
 * only the first service and sets the shared servicesOnAir counter. Each later call to
 * startNextService advances that counter and starts the single service with the next id, from 1 to
 * 24 with no id 9. A new run begins only when none of the 23 services reports isRunning.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.upload_data_from_device.UploadDataFromDeviceActivity;
import com.obnotec.comaxphone.utils.Cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The type Upload docs services.
 */
public class UploadDocsServices {
    /**
     * Source-only marker for mode arguments, which take MODE_GET_ALL_BEFORE or MODE_GET_ONE.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SelectionMode{}

    private static final int MODE_GET_ALL_BEFORE = 1;
    private static final int MODE_GET_ONE = 2;
    /**
     * Highest service id handled; startNextService starts nothing once the counter passes it.
     */
    private static final int SERVICES_TOTAL = 24;
    /**
     * Id of the most recently started service. It is null until restartSync first runs and is
     * replaced with a fresh counter at the start of every new run.
     */
    private static AtomicInteger servicesOnAir;
    private static final int FROM_Upload_Data_Activity = 101;
    /**
     * Held in a static field from onPreExecute, where it is shown, to onPostExecute, where it is
     * dismissed.
     */
    private static WaitDialog waitDialog;

    /**
     * Start sync.
     *
     * @param context  the context
     * @param fromWhereFunCalled the caller; 101 when called from the upload data activity
     * @param uploadActivity the upload activity
     */
    public static void startSync(Context context, int fromWhereFunCalled, UploadDataFromDeviceActivity uploadActivity) {
        // Builds the last-sync stamp from one Calendar reading: the date as "dd/MM/yyyy", then " -
        // ", then the time as "HH:mm". It is stored in Cache before any service starts.
        SimpleDateFormat formatDate = new SimpleDateFormat();
        formatDate.applyPattern("dd/MM/yyyy");
        SimpleDateFormat formatTime = new SimpleDateFormat();
        formatTime.applyPattern("HH:mm");
        Calendar cal = Calendar.getInstance();
        formatDate.format(cal.getTime());
        String todaysDateAndTime = formatDate.format(cal.getTime()) + " - " + formatTime.format(cal.getTime());
        Cache.getInstance().setLastTablesSyncDateTime(todaysDateAndTime);

        // A null context falls back to the application's current activity, which is then used for
        // the dialog, the broadcast and the service starts.
        if (context == null) {
            context = ComaxPhoneApplication.getInstance().getCurrentActivity();
        }
        // Calls from the upload screen (101) go through an AsyncTask whose background step does
        // nothing. It shows a WaitDialog in onPreExecute, then dismisses it in onPostExecute
        // before moveOn runs on the main thread. Every other caller goes straight to moveOn.
        if (fromWhereFunCalled == FROM_Upload_Data_Activity) {
            Context finalContext = context;
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    waitDialog = new WaitDialog(finalContext);
                    waitDialog.show();
                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    waitDialog.dismiss();
                    moveOn(finalContext);
                }
            }.execute();
        } else {
            moveOn(context);
        }
    }

    /**
     * Sends the company_changed broadcast before any service is started, then tries to begin a new
     * run.
     */
    private static void moveOn(Context context) {
        Intent intent = new Intent("com.obnotec.comaxphone.company_changed");
        context.sendBroadcast(intent);
        restartSync(context);
    }

    /**
     * Restart sync.
     *
     * @param aContext the context
     */
    static void restartSync(Context aContext) {
        // If any of the 23 services still reports isRunning, the call returns and nothing is reset
        // or started; otherwise the counter is replaced with a new one at 0.
        if (!(CompanySyncDownService.isRunning ||
                StoreSyncDownService.isRunning ||
                SupplierSyncDownService.isRunning ||
                ItemDepSyncDownService.isRunning ||
                ItemGroupSyncDownService.isRunning ||
                ItemSubGroupsSyncDownService.isRunning ||
                ItemSyncDownService.isRunning ||
                SupplierDiversityService.isRunning ||
                CustomerGroupService.isRunning ||
                CustomerService.isRunning ||
                BarcodeSyncService.isRunning ||
                WorkerSyncService.isRunning ||
                SizeUnitSyncService.isRunning ||
                StocktakerService.isRunning ||
                RefundCauseService.isRunning ||
                DepositDetailSyncService.isRunning ||
                TransferCauseService.isRunning ||
                SupplierItemDepBlockedService.isRunning ||
                SupplierItemGroupBlockedService.isRunning ||
                SupplierItemSubGroupBlockedService.isRunning ||
                SupplierItemBlockedService.isRunning ||
                RedSignatureCauseService.isRunning ||
                AgentsSyncService.isRunning
        )) {
            servicesOnAir = new AtomicInteger(0);
        } else {
            return;
        }
        setupSync(aContext);
    }

    private static void setupSync(Context aContext) {
        // With serviceNum 1 in MODE_GET_ALL_BEFORE, getServiceIntents returns only the company
        // service, because toExit stops at id 1. That service is started, and the counter is set
        // to 1 so that startNextService continues from 2.
        List<Intent> intents = getServiceIntents(aContext, 1, MODE_GET_ALL_BEFORE);
        for (Intent intent : intents) {
            aContext.startService(intent);
        }
        servicesOnAir.set(1);
    }

    /**
     * Start next service.
     *
     * @param aContext      the context
     */
    static void startNextService(Context aContext) {
        // Each call advances the shared counter and starts at most one service. With no counter
        // yet, serviceNum stays 0, and the first id at or above it, the company service, is
        // started.
        int serviceNum = 0;
        if (servicesOnAir != null) {
            serviceNum = servicesOnAir.incrementAndGet();
            // Id 9 is unused, so the counter moves past it.
            if (serviceNum == 9) {
                serviceNum = servicesOnAir.incrementAndGet();
            }
        }
        // Past 24 the run is over and nothing is started, though the counter keeps growing with
        // further calls.
        if (serviceNum > SERVICES_TOTAL) {
            return;
        }
        // MODE_GET_ONE returns the first service whose id is at least serviceNum: 2 gives the
        // store service, and 10 gives the customer group service.
        List<Intent> intents = getServiceIntents(aContext, serviceNum, MODE_GET_ONE);
        if (!intents.isEmpty()) {
            aContext.startService(intents.get(0));
        }
    }

    /**
     * Walks ids 1 to 24 in a fixed order, adding a service when toAdd passes and returning as soon
     * as toExit does. Each id here must agree with the counting in startNextService and with the
     * isRunning checks in restartSync.
     */
    private static List<Intent> getServiceIntents(Context aContext, int serviceNum, @SelectionMode int mode) {
        List<Intent> intentList = new ArrayList<>();
        if (toAdd(1, serviceNum, mode)) {
            intentList.add(CompanySyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 1, mode)) return intentList;
        }
        if (toAdd(2, serviceNum, mode)) {
            intentList.add(StoreSyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 2, mode)) return intentList;
        }
        if (toAdd(3, serviceNum, mode)) {
            intentList.add(SupplierSyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 3, mode)) return intentList;
        }
        if (toAdd(4, serviceNum, mode)) {
            intentList.add(ItemDepSyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 4, mode)) return intentList;
        }
        if (toAdd(5, serviceNum, mode)) {
            intentList.add(ItemGroupSyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 5, mode)) return intentList;
        }
        if (toAdd(6, serviceNum, mode)) {
            intentList.add(ItemSubGroupsSyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 6, mode)) return intentList;
        }

        if (toAdd(7, serviceNum, mode)) {
            intentList.add(ItemSyncDownService.getIntent(aContext));
            if (toExit(serviceNum, 7, mode)) return intentList;
        }
        if (toAdd(8, serviceNum, mode)) {
            intentList.add(SupplierDiversityService.getIntent(aContext));
            if (toExit(serviceNum, 8, mode)) return intentList;
        }
        // No service has id 9, which matches the skip in startNextService.
        if (toAdd(10, serviceNum, mode)) {
            intentList.add(CustomerGroupService.getIntent(aContext));
            if (toExit(serviceNum, 10, mode)) return intentList;
        }
        if (toAdd(11, serviceNum, mode)) {
            intentList.add(CustomerService.getIntent(aContext));
            if (toExit(serviceNum, 11, mode)) return intentList;
        }
        if (toAdd(12, serviceNum, mode)) {
            intentList.add(BarcodeSyncService.getIntent(aContext));
            if (toExit(serviceNum, 12, mode)) return intentList;
        }
        if (toAdd(13, serviceNum, mode)) {
            intentList.add(WorkerSyncService.getIntent(aContext));
            if (toExit(serviceNum, 13, mode)) return intentList;
        }
        if (toAdd(14, serviceNum, mode)) {
            intentList.add(SizeUnitSyncService.getIntent(aContext));
            if (toExit(serviceNum, 14, mode)) return intentList;
        }
        if (toAdd(15, serviceNum, mode)) {
            intentList.add(StocktakerService.getIntent(aContext));
            if (toExit(serviceNum, 15, mode)) return intentList;
        }
        if (toAdd(16, serviceNum, mode)) {
            intentList.add(RefundCauseService.getIntent(aContext));
            if (toExit(serviceNum, 16, mode)) return intentList;
        }
        if (toAdd(17, serviceNum, mode)) {
            intentList.add(DepositDetailSyncService.getIntent(aContext));
            if (toExit(serviceNum, 17, mode)) return intentList;
        }

        if (toAdd(18, serviceNum, mode)) {
            intentList.add(TransferCauseService.getIntent(aContext));
            if (toExit(serviceNum, 18, mode)) return intentList;
        }

        if (toAdd(19, serviceNum, mode)) {
            intentList.add(SupplierItemDepBlockedService.getIntent(aContext));
            if (toExit(serviceNum, 19, mode)) return intentList;
        }

        if (toAdd(20, serviceNum, mode)) {
            intentList.add(SupplierItemGroupBlockedService.getIntent(aContext));
            if (toExit(serviceNum, 20, mode)) return intentList;
        }

        if (toAdd(21, serviceNum, mode)) {
            intentList.add(SupplierItemSubGroupBlockedService.getIntent(aContext));
            if (toExit(serviceNum, 21, mode)) return intentList;
        }

        if (toAdd(22, serviceNum, mode)) {
            intentList.add(SupplierItemBlockedService.getIntent(aContext));
            if (toExit(serviceNum, 22, mode)) return intentList;
        }

        if (toAdd(23, serviceNum, mode)) {
            intentList.add(RedSignatureCauseService.getIntent(aContext));
            if (toExit(serviceNum, 23, mode)) return intentList;
        }

        if (toAdd(24, serviceNum, mode)) {
            intentList.add(AgentsSyncService.getIntent(aContext));
            if (toExit(serviceNum, 24, mode)) return intentList;
        }

        return intentList;
    }

    /**
     * In MODE_GET_ONE this is true for every id from serviceNum upward. The second clause is not
     * tied to the mode, so in MODE_GET_ALL_BEFORE every id passes and only toExit limits the list:
     * serviceNum 3 yields ids 1, 2 and 3.
     */
    private static boolean toAdd(int serviceId, int serviceNum, @SelectionMode int mode) {
        return ((mode == MODE_GET_ALL_BEFORE) && (serviceNum >= serviceId))
                || ((serviceNum <= serviceId));
    }

    /**
     * MODE_GET_ONE stops after the first service added. MODE_GET_ALL_BEFORE stops at the id equal
     * to serviceNum, so a serviceNum with no matching id, such as 9, lets the whole list through.
     */
    private static boolean toExit(int serviceNum, int serviceId, @SelectionMode int mode) {
        return (mode == MODE_GET_ALL_BEFORE && (serviceNum == serviceId)) || (mode == MODE_GET_ONE);
    }
}
