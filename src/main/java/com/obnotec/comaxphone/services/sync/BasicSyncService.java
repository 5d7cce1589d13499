/*
 * Base for background services that download a table from the server and write it into the local
 * database. onHandleIntent uses getSyncType to choose a full or incremental sync, then loops: each
 * pass posts the subclass's request, broadcasts progress and hands the response to parseData,
 * which counts the "Table" rows and calls the subclass's parseItems to store them. The loop ends
 * once a pass yields no rows, or after one pass for a disposable service; onSyncFinished then
 * chains the next service. A receiver registered for the run watches for a branch change; on one
 * it stops the service, and onDestroy then asks SyncServices to restart the sync.
 */
package com.obnotec.comaxphone.services.sync;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.AbstractDataSource;
import com.obnotec.comaxphone.database.datasource.AgentsDataSource;
import com.obnotec.comaxphone.database.datasource.BarcodeDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.datasource.DepositDetailDataSource;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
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
import com.obnotec.comaxphone.database.datasource.SupplierItemDepBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierItemSubGroupBlockedDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCauseDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.BarcodeEntityDao;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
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
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the entity type. Subclasses supply the request, the parsing and the broadcasts through the
 * abstract methods, and should set dataSource before onHandleIntent runs, because a null
 * dataSource makes getSyncType return 0 and updateDataBase do nothing.
 */
public abstract class BasicSyncService<T> extends IntentService {
    /**
     * Item type codes accepted by updateDataBase: "1" inserts, "2" updates and "3" deletes; any
     * other value is ignored.
     */
    static final String SYNC_INSERT = "1";
    static final String SYNC_UPDATE = "2";
    static final String SYNC_DELETE = "3";
    /**
     * Boolean intent extra read in onHandleIntent. When it is false, onSyncFinished does not start
     * the next service; a missing extra counts as true.
     */
    static final String KEY_START_NEXT_SERVICE = "start_nest_service";
    /**
     * One intent is reused for every broadcast of the run, so an action or extra a subclass sets
     * on it carries over into later start, running and finish broadcasts.
     */
    final Intent broadcastIntent = new Intent();
    /**
     * Table this service writes to; its runtime class also decides which count query getSyncType
     * uses.
     */
    AbstractDataSource<T, Long> dataSource;
    /**
     * With toCheckFinish true and isDisposable false, the loop keeps running while passes return
     * rows; with isDisposable true and toCheckFinish false, the run makes only one request.
     */
    boolean toCheckFinish = true;
    boolean isDisposable = false;
    /**
     * Markers kept by subclasses as text. Both start at "0", and updateMaxC is called only when
     * getSyncType returns 0.
     */
    String maxC = "0";
    String maxC2 = "0";

    /**
     * Counts passes that got an empty or failed response while toCheckFinish is set; each such
     * pass also waits 500 ms.
     */
    private int isFinishChecked = 0;
    /**
     * Volatile because the receiver writes these fields on the main thread, while onHandleIntent
     * reads them on the IntentService worker thread.
     */
    private volatile boolean startNextService = true;
    private volatile boolean isCompanyChanged = false;
    /**
     * Branch taken from the cache when the service is constructed; the receiver compares the
     * current branch against it to detect a change during the run.
     */
    final CategoryEntity currentCompany;

    private final OnCompanyChangedReceiver receiver = new OnCompanyChangedReceiver();

    public BasicSyncService(String name) {
        super(name);
        currentCompany = getCache().getBranch();
    }

    /**
     * Runs the whole sync loop.
     * <br/> Each pass sends a start broadcast, sends the request to the server
     * and passes a non-empty response to {@link #parseData(String)}.
     * The loop repeats while the server returns rows, then
     * {@link #onSyncFinished()} and sendFinishBroadcast() are called.
     *
     * @param intent - can be null if no additional arguments was set
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Registered before any network work, so a branch switch during the run sets
        // isCompanyChanged and stops the service; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obnotec.comaxphone.company_changed");
        registerReceiver(receiver, intentFilter);
        // A null intent keeps the default, which is to chain to the next service.
        if (intent != null) {
            startNextService = intent.getBooleanExtra(KEY_START_NEXT_SERVICE, true);
        }
        int syncType;
        boolean again;
        // Subclass hook, run once per intent before the sync type is chosen.
        updateStatus();
        // 1 asks for the whole table and 0 for changes only; see getSyncType.
        syncType = getSyncType();
        if (syncType == 0) {
            // Incremental sync only: lets the subclass set its markers before the first request is
            // built.
            updateMaxC();
        }
        do {
            sendStartBroadcast();
            String result = null;
            try {
                // A network or server exception is only logged, so result stays null and the pass
                // counts as empty.
                result = HttpRequest.doPostAsString(getRequestUrl(syncType));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int resultCount = 0;
            if (!TextUtils.isEmpty(result)) {
                // The running broadcast is sent before parsing, so listeners hear of progress even
                // if parsing then fails.
                broadcastIntent.addCategory("android.intent.category.DEFAULT");
                putExtraDataRunning(broadcastIntent);
                sendBroadcast(broadcastIntent);
                // parseData returns the number of rows in the response's Table array, or 0 if the
                // array cannot be read.
                resultCount = parseData(result);
            } else {
                // Empty pass: with toCheckFinish set, count it and wait 500 ms. resultCount stays
                // 0, so this pass also ends the loop.
                if (toCheckFinish) {
                    isFinishChecked++;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Another pass runs only when this one returned rows. For a normal service
            // (toCheckFinish true, isDisposable false, no company change) the test reduces to
            // resultCount != 0. For a disposable service with toCheckFinish false, both sides of
            // the || are false, so it stops after one pass. Example: a normal service that gets
            // 200 rows, then 50, then an empty response makes three passes.
            again = ((isFinishChecked < 2 && toCheckFinish) || !(isCompanyChanged || isDisposable)) && (resultCount != 0);
        } while (again);
        // Runs once after the loop even when the run stopped on a company change, but
        // startNextService is false in that case, so no next service is started.
        onSyncFinished();
        // The finish broadcast goes out on the same shared intent, after the next service may
        // already have been started.
        sendFinishBroadcast(broadcastIntent);
    }

    /**
     * Decides whether the server must return the whole table or only updates.
     * Returns 1 (whole table) when getSwDelTable() of this service returns 1
     * or when there are no local rows (for the current company where the table has one),
     * otherwise 0. Returns 0 if {@link #dataSource} is null.
     */
    private int getSyncType() {
        long count = 0;

        int result = 0;
        if (dataSource == null) {
            return 0;
        }

        // The subclass's static flag forces a full download no matter how many local rows exist.
        if (getSwDelTableGeneral() == 1) {
            return 1;
        }

        // Tables with a CompanyC column are counted only for the cached branch, so switching to a
        // branch with no rows triggers a full sync. The branch code is parsed as a long, and a
        // non-numeric code throws NumberFormatException. Example: 300 Store rows for branch 4 and
        // none for branch 7 gives 1 while branch 7 is current.
        if (dataSource instanceof StoreDataSource) {
            count = dataSource.queryBuilder()
                    .where(StoreEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof SupplierDataSource) {
            count = dataSource.queryBuilder()
                    .where(SupplierEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof ItemDepDataSource) {
            count = dataSource.queryBuilder()
                    .where(ItemDepEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof ItemGroupsDataSource) {
            count = dataSource.queryBuilder()
                    .where(ItemGroupsEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof ItemSubGroupsDataSource) {
            count = dataSource.queryBuilder()
                    .where(ItemSubGroupsEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof ItemDataSource) {
            count = dataSource.queryBuilder()
                    .where(ItemEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof DiversityDataSource) {
            count = dataSource.queryBuilder()
                    .where(SupplierDiversityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof CustomerGroupDataSource) {
            count = dataSource.queryBuilder()
                    .where(CustomerGroupEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof CustomerDataSource) {
            count = dataSource.queryBuilder()
                    .where(CustomerEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof BarcodeDataSource) {
            count = dataSource.queryBuilder()
                    .where(BarcodeEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof WorkerDataSource) {
            count = dataSource.queryBuilder()
                    .where(WorkerEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof SizeUnitDataSource) {
            count = dataSource.queryBuilder()
                    .where(SizeUnitEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof StocktakerDataSource) {
            count = dataSource.queryBuilder()
                    .where(StocktakerEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof RefundCauseDataSource) {
            count = dataSource.queryBuilder()
                    .where(RefundCauseEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof DepositDetailDataSource) {
            count = dataSource.queryBuilder()
                    .where(DepositDetailEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof TransferCauseDataSource) {
            // The blocked, cause, percentage and agent tables in this chain are counted across all
            // branches.
            count = dataSource.count();
        } else if (dataSource instanceof SupplierItemDepBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof SupplierItemGroupBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof SupplierItemSubGroupBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof SupplierItemBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof RedSignatureCauseDataSource) {
            count = dataSource.queryBuilder()
                    .where(RedSignatureCauseEntityDao.Properties.CompanyC.eq(Long.parseLong(getCache().getBranch().getC())))
                    .count();
        } else if (dataSource instanceof StoreSupplierBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof StoreSupplierItemBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof ItemBlockedDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof PercentagesAspakaDataSource) {
            count = dataSource.count();
        } else if (dataSource instanceof AgentsDataSource) {
            count = dataSource.count();
        } else {
            // Any other data source gets a full sync only when its whole table is empty.
            return dataSource.count() == 0L ? 1 : result;
        }


        // No rows in the counted scope means a full sync (1); any other count keeps 0.
        if ((int) count == 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Chains the next sync service unless the intent asked not to or a company change turned
     * chaining off; CompanySyncDownService overrides this and calls super.
     */
    void onSyncFinished() {
        if (startNextService) {
            SyncServices.startNextService(BasicSyncService.this);
        }
    }


    /**
     * Returns the row count of the response's "Table" array whether or not the rows get stored:
     * malformed JSON gives 0, and after a company change the count is returned without calling
     * parseItems, so nothing is written. Example: {"Table":[{...},{...},{...}]} returns 3. An
     * exception from parseItems is logged and the count is still returned; the raw response is
     * logged only when parseItems succeeds.
     */
    int parseData(String result) {
        long startTime = System.currentTimeMillis();
        int rowsCount = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
            rowsCount = jsonArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isCompanyChanged) return rowsCount;

        try {
            parseItems(result);
            Log.i("RAW SYNC DATA", result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("BasicSyncService", getClass().getSimpleName() + " time " + (System.currentTimeMillis() - startTime));

        return rowsCount;
    }

    /**
     * Maps the runtime subclass to its static getSwDelTable value, where 1 forces a full-table
     * download in getSyncType. Any subclass not listed, such as CompanySyncDownService, gets 0.
     * instanceof is tested in order, so a class that matches several branches takes the first one.
     */
    public int getSwDelTableGeneral() {


        if (this instanceof StoreSyncDownService) {
            return StoreSyncDownService.getSwDelTable();
        } else if (this instanceof ItemDepSyncDownService) {
            return ItemDepSyncDownService.getSwDelTable();

        } else if (this instanceof ItemGroupSyncDownService) {
            return ItemGroupSyncDownService.getSwDelTable();

        } else if (this instanceof ItemSubGroupsSyncDownService) {
            return ItemSubGroupsSyncDownService.getSwDelTable();

        } else if (this instanceof SupplierSyncDownService) {

            return SupplierSyncDownService.getSwDelTable();
        } else if (this instanceof CustomerGroupService) {

            return CustomerGroupService.getSwDelTable();
        } else if (this instanceof CustomerService) {

            return CustomerService.getSwDelTable();
        } else if (this instanceof ItemSyncDownService) {

            return ItemSyncDownService.getSwDelTable();
        } else if (this instanceof BarcodeSyncService) {

            return BarcodeSyncService.getSwDelTable();
        } else if (this instanceof WorkerSyncService) {

            return WorkerSyncService.getSwDelTable();
        } else if (this instanceof SizeUnitSyncService) {

            return SizeUnitSyncService.getSwDelTable();
        } else if (this instanceof StocktakerService) {

            return StocktakerService.getSwDelTable();
        } else if (this instanceof RefundCauseService) {

            return RefundCauseService.getSwDelTable();
        } else if (this instanceof DepositDetailSyncService) {

            return DepositDetailSyncService.getSwDelTable();
        } else if (this instanceof SupplierItemDepBlockedService) {

            return SupplierItemDepBlockedService.getSwDelTable();
        } else if (this instanceof SupplierItemGroupBlockedService) {

            return SupplierItemGroupBlockedService.getSwDelTable();
        } else if (this instanceof SupplierItemSubGroupBlockedService) {

            return SupplierItemSubGroupBlockedService.getSwDelTable();
        } else if (this instanceof SupplierItemBlockedService) {

            return SupplierItemBlockedService.getSwDelTable();
        } else if (this instanceof RedSignatureCauseService) {

            return RedSignatureCauseService.getSwDelTable();
        } else if (this instanceof StoreSupplierBlockedService) {

            return StoreSupplierBlockedService.getSwDelTable();
        } else if (this instanceof StoreSupplierItemBlockedService) {

            return StoreSupplierItemBlockedService.getSwDelTable();
        } else if (this instanceof ItemBlockedService) {

            return ItemBlockedService.getSwDelTable();
        } else if (this instanceof PercentagesAspakaSyncService) {

            return PercentagesAspakaSyncService.getSwDelTable();
        } else if (this instanceof AgentsSyncService) {

            return AgentsSyncService.getSwDelTable();
        } else if (this instanceof SupplierItemBlockedToRefundService) {

            return SupplierItemBlockedToRefundService.getSwDelTable();
        } else if (this instanceof FormatsBarcodeService) {

            return FormatsBarcodeService.getSwDelTable();
        }


        return 0;
    }

    /**
     * here we get parsed entity and insert/update \ delete row from DB according to itemType
     *
     * @param itemType - SYNC_INSERT, SYNC_UPDATE or SYNC_DELETE
     * @param entity - parsed entity with data
     */
    void updateDataBase(String itemType, T entity) {
        // Without a data source the entity is dropped without any error.
        if (dataSource == null) return;
        // Switching on a null itemType throws NullPointerException; any value other than the three
        // codes does nothing.
        switch (itemType) {
            case SYNC_INSERT:
                try {
                    // An insert that throws is retried as an update, and an update that throws is
                    // retried as an insert, so the row is stored under either code. A second
                    // failure is only logged.
                    dataSource.insert(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataSource.update(entity);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case SYNC_UPDATE:
                try {
                    dataSource.update(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataSource.insert(entity);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case SYNC_DELETE:
                // Delete has no fallback, and its exceptions reach the caller.
                dataSource.delete(entity);
                break;
        }
    }

    /**
     * Called only when getSyncType returns 0, before the first request.
     */
    protected abstract void updateMaxC();

    /**
     * Cache singleton holding the current branch; the constructor, getSyncType and the receiver
     * all read it.
     */
    protected ICache getCache() {
        return Cache.getInstance();
    }

    protected abstract int getColumnVal();


    /**
     * Not called from this class.
     */
    protected abstract void updateData(List<T> itemsToInsert, List<T> itemsToDelete);

    protected abstract T setEntity(T entity, JSONObject jSONObject);

    /**
     * syncType is 1 for a full-table request and 0 for an incremental one; called once per pass.
     */
    protected abstract UniRequest getRequestUrl(int syncType);

    /**
     * Called at the start of every pass, before the request is sent.
     */
    protected abstract void sendStartBroadcast();

    /**
     * Fills the shared intent for the running broadcast, which the caller sends itself after a
     * non-empty response.
     */
    protected abstract void putExtraDataRunning(Intent intent);

    /**
     * Receives the shared broadcastIntent once, after the loop and onSyncFinished.
     */
    protected abstract void sendFinishBroadcast(Intent intent);

    protected abstract void updateStatus();

    /**
     * Stores the rows of one non-empty response; it is not called after a company change.
     */
    protected abstract void parseItems(String result);


    @Override
    public void onDestroy() {
        // Unregisters the receiver that onHandleIntent registered. If the branch changed during
        // the run, it then asks SyncServices to restart the sync.
        unregisterReceiver(receiver);
        super.onDestroy();
        if (isCompanyChanged) SyncServices.restartSync(this);
    }

    /**
     * Runs on every company_changed broadcast but acts only when the cached branch code differs
     * from the one captured at construction, so a broadcast for the same branch is ignored. On a
     * change it blocks chaining to the next service and stops the service, and parseData stops
     * writing rows from then on.
     */
    public class OnCompanyChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!getCache().getBranch().getC().equals(currentCompany.getC())) {
                isCompanyChanged = true;
                startNextService = false;
                stopSelf();
            }
        }
    }

}
