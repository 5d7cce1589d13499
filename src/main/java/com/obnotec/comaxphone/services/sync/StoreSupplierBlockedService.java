/*
 * Mirrors the store-supplier blocked list from the mobile sync endpoint into its local table, in
 * the same shape as the other sync services here. It builds the request, parses the JSON reply
 * into add, update and delete lists, and sends status broadcasts with codes 240–242 under this
 * class's simple name. The request carries a Store line with the branch code only when
 * UniRequest.store is set. A row without SwSinc aborts the whole parse, and setEntity logs each
 * field it could not read. The static isRunning and SwDelTable flags are shared across instances
 * and reset at the end of a run.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreSupplierBlockedDataSource;
import com.obnotec.comaxphone.database.entities.StoreSupplierBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreSupplierBlockedService extends BasicSyncService<StoreSupplierBlockedEntity> {
    /**
     * Shared delete-tables flag, read and written through the static accessors and cleared to 0 by
     * onSyncFinished.
     */
    private static int SwDelTable;
    public static boolean isRunning = false;
    public static int state = StoreSupplierBlockedService.STATUS_FINISHED;
    /**
     * Codes 240–242 belong to this service alone and are sent in the "status" extra.
     */
    public static final int STATUS_STARTED = 240;
    public static final int STATUS_RUNNING = 241;
    public static final int STATUS_FINISHED = 242;

    public static Intent getIntent(Context context) {
        return new Intent(context, StoreSupplierBlockedService.class);
    }

    public StoreSupplierBlockedService() {
        super("StoreSupplierBlockedDataSource");
        dataSource = new StoreSupplierBlockedDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction(StoreSupplierBlockedService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // When the local table already holds rows, the MyMaxC cursor becomes "0"; when it is
        // empty, maxC keeps its value.
        if (this.dataSource.count() != 0) {
            this.maxC = "0";
        }
    }

    @Override
    protected void updateStatus() {
        // Only raises the shared flag; onSyncFinished and onDestroy lower it.
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    /**
     * The parameter shadows the static SwDelTable, so SwDel_Tbls carries the value the caller
     * passes.
     */
    @Override
    protected UniRequest getRequestUrl(int SwDelTable) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.STORE_SUPPLIER_BLOCKED_SYNC_PROGRAM_NUM);
        uniRequest.addLine("Lk", UniRequest.LkC);
        uniRequest.addLine("Company", currentCompany.getC());
        // With no store selected, the request has no Store line at all.
        if (UniRequest.store != null)
        uniRequest.addLine("Store", UniRequest.store.getBranchC());
        uniRequest.addLine("Prt_Company", currentCompany.getPrt_company());
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("SwSQL", UniRequest.SwSQL);
        // maxC ends each parse at the C of the last row read and is sent back as MyMaxC.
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

    @Override
    protected void updateData(List<StoreSupplierBlockedEntity> itemsToAdd, List<StoreSupplierBlockedEntity> itemsToDelete) {
    }

    /**
     * Collects every row of "Table" before any write, so an exception anywhere in the array leaves
     * the table unchanged for this reply.
     */
    @Override
    protected void parseItems(String response) {
        List<StoreSupplierBlockedEntity> SupplierItemSubGroupBlocked = new ArrayList();
        List<StoreSupplierBlockedEntity> SupplierItemSubGroupBlockedToDelete = new ArrayList();
        List<StoreSupplierBlockedEntity> SupplierItemSubGroupBlockedToUpdate = new ArrayList();
        try {
            JSONArray itemResp = new JSONObject(response).getJSONArray("Table");
            for (int i = 0; i < itemResp.length(); i++) {
                JSONObject itemObj = itemResp.getJSONObject(i);
                StoreSupplierBlockedEntity item = new StoreSupplierBlockedEntity();
                // Uses getString here, so a row without SwSinc throws JSONException, which ends
                // the loop before any write and drops the whole reply.
                String SwSinc = itemObj.getString("SwSinc");
                this.maxC = itemObj.getString("C");
                // Long.parseLong throws NumberFormatException on a non-numeric C, and the
                // JSONException handler does not catch it.
                item.setC(Long.parseLong(this.maxC));

                // SwSinc: "1" = add, "2" = update, "3" = delete
                switch (SwSinc) {
                    case "1":
                        SupplierItemSubGroupBlocked.add(setEntity(item, itemObj));
                        break;
                    case "2":
                        SupplierItemSubGroupBlockedToUpdate.add(setEntity(item, itemObj));
                        break;
                    case "3":
                        // Delete entries hold only C and skip setEntity.
                        SupplierItemSubGroupBlockedToDelete.add(item);
                        break;
                }
            }
            // Adds and updates both go through insertOrReplaceInTx; deletes are applied last,
            // after both.
            this.dataSource.insertOrReplaceInTx(SupplierItemSubGroupBlocked);
            if (SupplierItemSubGroupBlockedToUpdate.size() > 0){
                    this.dataSource.insertOrReplaceInTx(SupplierItemSubGroupBlockedToUpdate);
                }
            if (SupplierItemSubGroupBlockedToDelete.size() > 0) {
                this.dataSource.deleteInTx(SupplierItemSubGroupBlockedToDelete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads C again with getLong, overwriting the value parseItems set. The supplier key comes
     * from the row's Idx field. A field that fails is printed, logged at info level under the tag
     * StoreSupplierBlocked with its name, and left unset, while the other fields are still read.
     */
    @Override
    protected StoreSupplierBlockedEntity setEntity(StoreSupplierBlockedEntity item, JSONObject itemObj) {
        String excString = " sync exception: PARAMETER ";
        String msg = "StoreSupplierBlocked";
        try {
            item.setC(itemObj.getLong("C"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(msg, excString +  "'''C''' not retrieved");
        }

        try {
            item.setStore(itemObj.getLong("Store"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(msg, excString +  "'''Store''' not retrieved");
        }

        try {
            item.setSupplier(itemObj.getLong("Idx"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(msg, excString +  "'''Idx''' not retrieved");
        }

        return item;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        // The action is the class's simple name, so a receiver filters on that and reads
        // STATUS_FINISHED from the "status" extra.
        broadcastIntent.setAction(StoreSupplierBlockedService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Only fills the intent; unlike the start and finish hooks, it does not send it.
        broadcastIntent.setAction(StoreSupplierBlockedService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag when the service is torn down, before the base class's own
        // teardown.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Clears the shared flags after the base finish handling, so a delete-tables request set
        // with setSwDelTable lasts only until the current run finishes.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
