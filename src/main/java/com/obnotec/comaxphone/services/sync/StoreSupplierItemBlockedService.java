/*
 * Mirrors the store-supplier-item blocked list from the mobile sync endpoint into its local table,
 * where each row ties a store, a supplier (Idx) and an item (Prt). Like its sibling services, it
 * builds the request from device, company, optional store and the maxC cursor, and it reports
 * status codes 250–252 under this class's simple name. Added rows go straight to
 * insertOrReplaceInTx. Updated and deleted rows are passed together to updateData, which applies
 * updates as a delete followed by an insert. The static isRunning and SwDelTable flags are shared
 * by all instances and reset when a run finishes.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreSupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.entities.StoreSupplierItemBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreSupplierItemBlockedService extends BasicSyncService<StoreSupplierItemBlockedEntity> {
    /**
     * Shared delete-tables flag; onSyncFinished clears it to 0 after each run.
     */
    private static int SwDelTable;
    public static boolean isRunning = false;
    public static int state = StoreSupplierItemBlockedService.STATUS_FINISHED;

    /**
     * Status codes 250–252 are unique to this service and travel in the "status" extra.
     */
    public static final int STATUS_STARTED = 250;
    public static final int STATUS_RUNNING = 251;
    public static final int STATUS_FINISHED = 252;

    public static Intent getIntent(Context context) {
        return new Intent(context, StoreSupplierItemBlockedService.class);
    }

    public StoreSupplierItemBlockedService() {
        super("StoreSupplierItemBlockedDataSource");
        dataSource = new StoreSupplierItemBlockedDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction(StoreSupplierItemBlockedService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // A non-empty local table resets the MyMaxC cursor to "0"; an empty table leaves it
        // unchanged.
        if (this.dataSource.count() != 0) {
            this.maxC = "0";
        }
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    /**
     * The SwDelTable parameter shadows the static field, so SwDel_Tbls carries the caller's value.
     */
    @Override
    protected UniRequest getRequestUrl(int SwDelTable) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.STORE_SUPPLIER_ITEM_BLOCKED_SYNC_PROGRAM_NUM);
        uniRequest.addLine("Lk", UniRequest.LkC);
        uniRequest.addLine("Company", currentCompany.getC());
        // The Store line is sent only when a store is selected.
        if (UniRequest.store != null)
            uniRequest.addLine("Store", UniRequest.store.getBranchC());
        uniRequest.addLine("Prt_Company", currentCompany.getPrt_company());
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("SwSQL", UniRequest.SwSQL);
        uniRequest.addLine("MyMaxC", maxC);
        uniRequest.addLine("SwDel_Tbls", Integer.toString(SwDelTable));
        uniRequest.addLine("cmd", "execute");
        return uniRequest;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    /**
     * The "Table" array is read in full before any write, so a JSONException on any row leaves the
     * table untouched for this reply.
     */
    @Override
    protected void parseItems(String response) {
        List<StoreSupplierItemBlockedEntity> StoreSupplierItemBlocked = new ArrayList();
        List<StoreSupplierItemBlockedEntity> StoreSupplierItemBlockedToDelete = new ArrayList();
        List<StoreSupplierItemBlockedEntity> StoreSupplierItemBlockedToUpdate = new ArrayList();

        try {
            JSONArray itemResp = new JSONObject(response).getJSONArray("Table");
            for (int i = 0; i < itemResp.length(); i++) {
                JSONObject itemObj = itemResp.getJSONObject(i);

                StoreSupplierItemBlockedEntity item = new StoreSupplierItemBlockedEntity();
                // A missing SwSinc does not throw here, but any value other than 1, 2 or 3 skips
                // the row while still advancing maxC.
                String SwSinc = itemObj.optString("SwSinc");
                this.maxC = itemObj.getString("C");
                // Unlike the text copy kept in maxC, optLong gives 0 for a non-numeric C instead
                // of throwing; setEntity then reads C again with getLong for add and update rows.
                item.setC(itemObj.optLong("C"));

                // SwSinc: "1" = add, "2" = update, "3" = delete
                switch (SwSinc) {
                    case "1":
                        StoreSupplierItemBlocked.add(setEntity(item, itemObj));
                        break;
                    case "2":
                        StoreSupplierItemBlockedToUpdate.add(setEntity(item, itemObj));
                        break;
                    case "3":
                        StoreSupplierItemBlockedToDelete.add(item);
                        break;
                }
            }
            // Adds go straight to insertOrReplaceInTx and never pass through updateData.
            this.dataSource.insertOrReplaceInTx(StoreSupplierItemBlocked);

            // updateData runs only when at least one update or delete arrived.
            if (StoreSupplierItemBlockedToUpdate.size() > 0 || StoreSupplierItemBlockedToDelete.size() > 0) {
                updateData(StoreSupplierItemBlockedToUpdate, StoreSupplierItemBlockedToDelete);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates are written as deleteInTx of the incoming entities, then insertInTx of the same
     * list, in two separate transactions; deletes use deleteInTx alone and run after the updates.
     */
    @Override
    protected void updateData(List<StoreSupplierItemBlockedEntity> itemsToAdd, List<StoreSupplierItemBlockedEntity> itemsToDelete) {
        if (itemsToAdd.size() > 0) {
                dataSource.deleteInTx(itemsToAdd);
                dataSource.insertInTx(itemsToAdd);
        }

        if (itemsToDelete.size() > 0) {
            this.dataSource.deleteInTx(itemsToDelete);
        }
    }

    @Override
    protected StoreSupplierItemBlockedEntity setEntity(StoreSupplierItemBlockedEntity item, JSONObject itemObj) {

        try {
            item.setC(itemObj.getLong("C"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            item.setStore(itemObj.getLong("Store"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The supplier key is taken from the row's Idx field.
            item.setSupplier(itemObj.getLong("Idx"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The item key is taken from the row's Prt field.
            item.setItem(itemObj.getLong("Prt"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction(StoreSupplierItemBlockedService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Only fills the intent with the running status and does not send it.
        broadcastIntent.setAction(StoreSupplierItemBlockedService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag on teardown, before the base class's own onDestroy.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Clears both shared flags after the base finish handling, so the next run starts with
        // isRunning false and SwDelTable 0.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
