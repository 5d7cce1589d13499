/*
 * Clears locally stored reference tables and then runs a chain of download services one at a time
 * in a fixed order. startSync records the sync time and optionally deletes stored rows: per
 * company, on a background task behind a wait dialog, when called from the tables screen;
 * otherwise every row, on the calling thread. It then broadcasts a company change and calls
 * restartSync. restartSync starts a new chain only when no listed service reports it is running,
 * resetting the shared static counter before setupSync starts position 1. Each later
 * startNextService call advances that counter and starts the single service at the new position,
 * skipping the empty position 9 and stopping past 30, while getServiceIntents maps positions to
 * intents, with toAdd and toExit deciding whether it returns one service or all services up to a
 * position.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.database.datasource.AgentsDataSource;
import com.obnotec.comaxphone.database.datasource.BarcodeDataSource;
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
import com.obnotec.comaxphone.database.entities.RefundCauseEntityDao;
import com.obnotec.comaxphone.database.entities.SizeUnitEntityDao;
import com.obnotec.comaxphone.database.entities.StocktakerEntityDao;
import com.obnotec.comaxphone.database.entities.StoreEntityDao;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.database.entities.SupplierEntityDao;
import com.obnotec.comaxphone.database.entities.WorkerEntityDao;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.table.TablesActivity;
import com.obnotec.comaxphone.utils.Cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds only static members and static state, so every caller in the process drives the same chain
 * and the same counter.
 */
public class SyncServices {


    /**
     * Selection mode in which getServiceIntents returns every service from position 1 up to and
     * including the requested ordinal; toAdd is true for every slot in this mode.
     */
    private static final int MODE_GET_ALL_BEFORE = 1;
    /**
     * Selection mode in which getServiceIntents returns only the first service whose position is
     * at or after the requested ordinal, or an empty list past position 30.
     */
    private static final int MODE_GET_ONE = 2;

    /**
     * Highest position in the chain; it counts the unused position 9, so 29 services are reached
     * in all. startNextService stops once the counter goes past this value.
     */
    private static final int SERVICES_TOTAL = 30;
    /**
     * Position of the most recently started service. It is null until restartSync first runs, and
     * each restartSync replaces it with a new counter object rather than resetting the old one.
     */
    private static AtomicInteger servicesOnAir;

    /**
     * Only fromWhere value that takes the background, per-company delete path; with any other
     * value a set clearData empties whole tables on the calling thread.
     */
    private static final int FROM_TABLE_ACTIVITY = 100;
    /**
     * Static so the AsyncTask callbacks can reach it; it is created before the background deletes
     * and dismissed and set back to null once they finish.
     */
    private static WaitDialog waitDialog;


    /**
     * Records the sync time, optionally deletes stored data, then hands off to moveOn, which
     * broadcasts the company change and tries to start the chain. parent is used only on the
     * FROM_TABLE_ACTIVITY path with clearData set; on the other path any deletion finishes before
     * moveOn, and with clearData false nothing is deleted.
     */
    public static void startSync(Context context, final boolean clearData, final int fromWhere, final TablesActivity parent) {
        // SimpleDateFormat starts with the default locale pattern; applyPattern replaces it so the
        // key reads as day/month/year followed by 24-hour time.
        SimpleDateFormat dateformat = new SimpleDateFormat();
        dateformat.applyPattern("dd/MM/yyyy");
        SimpleDateFormat timeformat = new SimpleDateFormat();
        timeformat.applyPattern("HH:mm");
        Calendar c = Calendar.getInstance();

        String date = dateformat.format(c.getTime());
        String time = timeformat.format(c.getTime());
        // The two parts are joined in the shape dd/MM/yyyy - HH:mm, so the stored key has minute
        // precision only.
        String dateTimeKey = date + " - " + time;

        // Stored before any delete and before the running-service check, so the time is updated
        // even when restartSync later finds a service still running and starts nothing.
        Cache.getInstance().setLastTablesSyncDateTime(dateTimeKey);
        // A null context falls back to the application's current activity; whichever is used must
        // be able to show the wait dialog, send the broadcast and start services.
        final Context finalContext = context != null ? context : ComaxPhoneApplication.getInstance().getCurrentActivity();
        // Both conditions must hold; FROM_TABLE_ACTIVITY without clearData falls to the else
        // branch, which then deletes nothing and only moves on.
        if (fromWhere == FROM_TABLE_ACTIVITY && clearData) { // will clear data only from TableActivity
            // doInBackground runs on a worker thread while onPreExecute and onPostExecute run on
            // the main thread, so startSync returns before the deletes finish.
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    // Shown on the main thread before the deletes start, so the screen stays
                    // covered while the tables are emptied.
                    waitDialog = new WaitDialog(finalContext);
                    waitDialog.show();
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    // Each of these queries keeps only rows whose CompanyC equals the C of the
                    // cached branch, so rows of other companies survive; the cached branch must be
                    // set before this runs.
                    ItemDepDataSource.getInstance().deleteInTx(ItemDepDataSource.getInstance().queryBuilder().
                            where(ItemDepEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    ItemGroupsDataSource.getInstance().deleteInTx(ItemGroupsDataSource.getInstance().queryBuilder().
                            where(ItemGroupsEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    ItemSubGroupsDataSource.getInstance().deleteInTx(ItemSubGroupsDataSource.getInstance().queryBuilder().
                            where(ItemSubGroupsEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                            .list());

                    ItemDataSource.getInstance().deleteInTx(ItemDataSource.getInstance().queryBuilder().
                            where(ItemEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    StoreDataSource.getInstance().deleteInTx(StoreDataSource.getInstance().queryBuilder().
                            where(StoreEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    SupplierDataSource.getInstance().deleteInTx(SupplierDataSource.getInstance().queryBuilder().
                            where(SupplierEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    DiversityDataSource.getInstance().deleteInTx(DiversityDataSource.getInstance().queryBuilder().
                            where(SupplierDiversityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    CustomerGroupDataSource.getInstance().deleteInTx(CustomerGroupDataSource.getInstance().queryBuilder().
                            where(CustomerGroupEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    CustomerDataSource.getInstance().deleteInTx(CustomerDataSource.getInstance().queryBuilder().
                            where(CustomerEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());
                    BarcodeDataSource.getInstance().deleteInTx(BarcodeDataSource.getInstance().queryBuilder().
                            where(BarcodeEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    WorkerDataSource.getInstance().deleteInTx(WorkerDataSource.getInstance().queryBuilder().
                            where(WorkerEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());
                    SizeUnitDataSource.getInstance().deleteInTx(SizeUnitDataSource.getInstance().queryBuilder().
                            where(SizeUnitEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());
                    StocktakerDataSource.getInstance().deleteInTx(StocktakerDataSource.getInstance().queryBuilder().
                            where(StocktakerEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());
                    RefundCauseDataSource.getInstance().deleteInTx(RefundCauseDataSource.getInstance().queryBuilder().
                            where(RefundCauseEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());
                    DepositDetailDataSource.getInstance().deleteInTx(DepositDetailDataSource.getInstance().queryBuilder().
                            where(DepositDetailEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list());

                    // From here on the tables are emptied completely with no company filter, as in
                    // the other branch.
                    TransferCauseDataSource.getInstance().deleteAll();

                    SupplierItemDepBlockedDataSource.getInstance().deleteAll();
                    SupplierItemGroupBlockedDataSource.getInstance().deleteAll();
                    SupplierItemSubGroupBlockedDataSource.getInstance().deleteAll();
                    SupplierItemBlockedDataSource.getInstance().deleteAll();

                    RedSignatureCauseDataSource.getInstance().deleteAll();
                    StoreSupplierBlockedDataSource.getInstance().deleteAll();
                    StoreSupplierItemBlockedDataSource.getInstance().deleteAll();
                    ItemBlockedDataSource.getInstance().deleteAll();

                    PercentagesAspakaDataSource.getInstance().deleteAll();
                    AgentsDataSource.getInstance().deleteAll();
                    SupplierItemBlockedToRefundDataSource.getInstance().deleteAll();
                    FormatBarcodeDataSource.getInstance().deleteAll();


                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // Runs after every delete above has returned, so parent.proceed and the sync
                    // chain only ever see the emptied tables.
                    waitDialog.dismiss();
                    waitDialog = null;
                    // Requires a non-null parent on this path; it is told to proceed before the
                    // broadcast and the chain start.
                    parent.proceed();
                    moveOn(finalContext);

                }
            }.execute();
        } else {

            // These deletes run on the calling thread and remove every row of each table, for all
            // companies, before moveOn is called.
            if (clearData) {
                ItemDepDataSource.getInstance().deleteAll();
                ItemGroupsDataSource.getInstance().deleteAll();
                ItemSubGroupsDataSource.getInstance().deleteAll();
                ItemDataSource.getInstance().deleteAll();
                StoreDataSource.getInstance().deleteAll();
                SupplierDataSource.getInstance().deleteAll();
                DiversityDataSource.getInstance().deleteAll();
                CustomerGroupDataSource.getInstance().deleteAll();
                CustomerDataSource.getInstance().deleteAll();
                BarcodeDataSource.getInstance().deleteAll();
                WorkerDataSource.getInstance().deleteAll();
                SizeUnitDataSource.getInstance().deleteAll();

                StocktakerDataSource.getInstance().deleteAll();

                RefundCauseDataSource.getInstance().deleteAll();
                DepositDetailDataSource.getInstance().deleteAll();
                TransferCauseDataSource.getInstance().deleteAll();

                SupplierItemDepBlockedDataSource.getInstance().deleteAll();
                SupplierItemGroupBlockedDataSource.getInstance().deleteAll();
                SupplierItemSubGroupBlockedDataSource.getInstance().deleteAll();
                SupplierItemBlockedDataSource.getInstance().deleteAll();

                RedSignatureCauseDataSource.getInstance().deleteAll();
                StoreSupplierBlockedDataSource.getInstance().deleteAll();
                StoreSupplierItemBlockedDataSource.getInstance().deleteAll();
                ItemBlockedDataSource.getInstance().deleteAll();

                PercentagesAspakaDataSource.getInstance().deleteAll();
                AgentsDataSource.getInstance().deleteAll();
                SupplierItemBlockedToRefundDataSource.getInstance().deleteAll();

                FormatBarcodeDataSource.getInstance().deleteAll();
            }
            // Reached whether or not anything was deleted.
            moveOn(finalContext);
        }


    }

    private static void moveOn(Context context) {
        // Sent before restartSync, so receivers hear of the company change even when a running
        // service keeps the chain from restarting.
        context.sendBroadcast(new Intent("com.obnotec.comaxphone.company_changed"));
        restartSync(context);
    }

    /**
     * Starts a fresh chain only when no service in the chain reports isRunning; otherwise it
     * returns without doing anything and the current chain carries on.
     */
    static void restartSync(Context context) {
        // Every service placed in getServiceIntents appears here; a service added to the chain
        // needs a matching check, or a restart could begin while it still runs.
        if (!CompanySyncDownService.isRunning
                && !StoreSyncDownService.isRunning
                && !SupplierSyncDownService.isRunning
                && !ItemDepSyncDownService.isRunning
                && !ItemGroupSyncDownService.isRunning
                && !ItemSubGroupsSyncDownService.isRunning
                && !ItemSyncDownService.isRunning
                && !SupplierDiversityService.isRunning
                && !CustomerGroupService.isRunning
                && !CustomerService.isRunning
                && !BarcodeSyncService.isRunning
                && !WorkerSyncService.isRunning
                && !SizeUnitSyncService.isRunning
                && !StocktakerService.isRunning
                && !RefundCauseService.isRunning
                && !DepositDetailSyncService.isRunning
                && !TransferCauseService.isRunning
                && !SupplierItemDepBlockedService.isRunning
                && !SupplierItemGroupBlockedService.isRunning
                && !SupplierItemSubGroupBlockedService.isRunning
                && !SupplierItemBlockedService.isRunning
                && !RedSignatureCauseService.isRunning
                && !StoreSupplierBlockedService.isRunning
                && !StoreSupplierItemBlockedService.isRunning
                && !ItemBlockedService.isRunning
                && !PercentagesAspakaSyncService.isRunning
                && !AgentsSyncService.isRunning
                && !SupplierItemBlockedToRefundService.isRunning
                && !FormatsBarcodeService.isRunning
                ) {
            // A new counter object at 0; setupSync moves it to 1 once position 1 has been started.
            servicesOnAir = new AtomicInteger(0);
            setupSync(context);
        }
    }

    /**
     * Starts only the first position; the rest of the chain is started one at a time by
     * startNextService.
     */
    private static void setupSync(Context context) {
        // Trace: with ordinal 1 in MODE_GET_ALL_BEFORE, slot 1 is added and toExit sees ordinal
        // equal to phase, so the list holds only CompanySyncDownService.
        List<Intent> intents = getServiceIntents(context, 1, MODE_GET_ALL_BEFORE);
        for (Intent intent : intents) {
            context.startService(intent);
        }
        // The counter now matches the position just started, so the next startNextService call
        // reaches position 2.
        servicesOnAir.set(1);
        intents.size();
    }

    /**
     * Each call advances the shared counter by one and starts the one service at that position, so
     * restartSync must have run first for the counter to exist. With a null counter num is 0, and
     * ordinal 0 in MODE_GET_ONE selects position 1, the CompanySyncDownService.
     */
    static void startNextService(Context context) {
        int num = servicesOnAir != null ? servicesOnAir.incrementAndGet() : 0;
        // Position 9 is unused, so the counter moves past it.
        if (num == 9) {
            // Without this second step, ordinal 9 would still select position 10 as the first slot
            // at or past 9, and the following call with 10 would start CustomerGroupService a
            // second time.
            num = servicesOnAir.incrementAndGet();
        }
        // After position 30 is started, the next call gives 31 and the chain ends here; later
        // calls keep raising the counter but start nothing.
        if (num > SERVICES_TOTAL) {
            return;//we've finished
        }

        List<Intent> intents = getServiceIntents(context, num, MODE_GET_ONE);
        // With MODE_GET_ONE the list holds at most one intent, since toExit returns true right
        // after the first add.
        if (!intents.isEmpty()) {
            context.startService(intents.get(0));
        }
    }

    //when adding a new service pay attention to set it's ordinal number
    //so it can be invoked at the correct time !
    private static List<Intent> getServiceIntents(Context context, int servOrdinal, @SelectionMode int mode) {
        // Walks the slots in a fixed order with seq as the current position; every slot advances
        // seq exactly once, whether or not it adds its intent, so seq always equals the position
        // in that slot's comment. A slot returns early when toExit says so.
        List<Intent> intents = new ArrayList<>();
        int seq = 1;
        //1. CompanySyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(CompanySyncDownService.getIntent(context));
            // seq++ hands the current position to toExit and then advances; in MODE_GET_ONE this
            // returns right after the first add, so ordinal 4 passes over slots 1 to 3 and returns
            // ItemDepSyncDownService alone.
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            // Advancing here as well keeps seq aligned with the slot numbers when a slot adds
            // nothing.
            seq++;
        }
        //2. StoreSyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(StoreSyncDownService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //3. SupplierSyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierSyncDownService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //4. ItemDepSyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(ItemDepSyncDownService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //5. ItemGroupSyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(ItemGroupSyncDownService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //6. ItemSubGroupsSyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(ItemSubGroupsSyncDownService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //7. ItemSyncDownService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(ItemSyncDownService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //8. SupplierDiversityService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierDiversityService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //9. not used
        seq++;
        //10. CustomerGroupService
        if (toAdd(seq, servOrdinal, mode)) {
            // seq reaches 10 here after the bare increment for position 9, so no slot has phase 9;
            // ordinal 9 matches no exit in MODE_GET_ALL_BEFORE and lands on this slot in
            // MODE_GET_ONE.
            intents.add(CustomerGroupService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //11. CustomerService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(CustomerService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //12. BarcodeSyncService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(BarcodeSyncService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //13. WorkerSyncService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(WorkerSyncService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //14. SizeUnitSyncService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SizeUnitSyncService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //15. StocktakerService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(StocktakerService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //16. RefundCauseService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(RefundCauseService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //17. DepositDetailSyncService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(DepositDetailSyncService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //18. TransferCauseService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(TransferCauseService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //19. SupplierItemDepBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierItemDepBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //20. SupplierItemGroupBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierItemGroupBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //21. SupplierItemSubGroupBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierItemSubGroupBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //22. SupplierItemBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierItemBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //23. RedSignatureCauseService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(RedSignatureCauseService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //24. StoreSupplierBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(StoreSupplierBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //25. StoreSupplierItemBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(StoreSupplierItemBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //26. ItemBlockedService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(ItemBlockedService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //27. PercentagesAspakaSyncService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(PercentagesAspakaSyncService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //28. AgentsSyncService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(AgentsSyncService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //29. SupplierItemBlockedToRefundService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(SupplierItemBlockedToRefundService.getIntent(context));
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }
        //30. FormatsBarcodeService
        if (toAdd(seq, servOrdinal, mode)) {
            intents.add(FormatsBarcodeService.getIntent(context));
            // Last slot, position 30, which equals SERVICES_TOTAL.
            if (toExit(servOrdinal, seq++, mode)) return intents;
        } else {
            seq++;
        }

        // Reached only when no slot exited: in MODE_GET_ONE an ordinal above 30 gives an empty
        // list, and in MODE_GET_ALL_BEFORE an ordinal that equals no slot, such as 0, 9 or 31,
        // gives all 29 services in order.
        return intents;
    }

    /**
     * The two comparisons together cover every pair of numbers, so in MODE_GET_ALL_BEFORE the
     * result is always true and toExit alone decides where the list stops. In MODE_GET_ONE only
     * ordinal <= phase counts: ordinal 12 is false for phases 1 to 11 and true from 12 on.
     */
    private static boolean toAdd(int phase, int ordinal, @SelectionMode int mode) {
        //true when the phase is at or after the ordinal; in MODE_GET_ALL_BEFORE also when it is before it
        return ((mode == MODE_GET_ALL_BEFORE) && (ordinal >= phase)) || (ordinal <= phase);
    }

    /**
     * Parameters come in ordinal, phase order, the reverse of toAdd. MODE_GET_ONE exits after the
     * first add; MODE_GET_ALL_BEFORE exits only at the slot whose phase equals the ordinal.
     */
    private static boolean toExit(int ordinal, int phase, @SelectionMode int mode) {
        return (mode == MODE_GET_ALL_BEFORE && ordinal == phase) || mode == MODE_GET_ONE;
    }


    /**
     * Marks int parameters meant to hold MODE_GET_ALL_BEFORE or MODE_GET_ONE; it declares no
     * allowed values and is kept only in source, so it documents the parameter without restricting
     * what is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SelectionMode {
    }

}
