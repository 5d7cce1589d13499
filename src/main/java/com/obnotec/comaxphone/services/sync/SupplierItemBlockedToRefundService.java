/*
 * Pulls supplier-and-item refund block rows from the MobileSync endpoint and mirrors them into the
 * local table through the base sync service's hooks. getRequestUrl builds the request around the
 * maxC cursor. parseItems sorts each returned row by its SwSinc code, writes replacements in one
 * transaction, then hands updates and deletes to updateData. Callers share the static isRunning
 * and SwDelTable: updateStatus raises the flag, onSyncFinished and onDestroy lower it, and
 * onSyncFinished also resets SwDelTable to 0.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedToRefundDataSource;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedToRefundEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierItemBlockedToRefundService extends BasicSyncService<SupplierItemBlockedToRefundEntity> {
    /**
     * These values go in the "status" extra under the "SupplierItemBlockedToRefundService" action,
     * and a receiver tells start, progress and end apart by them.
     */
    public static final int STATUS_STARTED = 290;
    public static final int STATUS_RUNNING = 291;
    public static final int STATUS_FINISHED = 292;
    public static boolean isRunning = false;
    /**
     * Static value that callers set through setSwDelTable; onSyncFinished puts it back to 0.
     */
    private static int SwDelTable;

    public static int state = STATUS_FINISHED;

    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, SupplierItemBlockedToRefundService.class);
        return i;
    }

    public SupplierItemBlockedToRefundService() {
        super("SupplierItemBlockedService");
        dataSource = new SupplierItemBlockedToRefundDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("SupplierItemBlockedToRefundService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Resets the cursor to "0" whenever the local table already has rows; with an empty table
        // maxC keeps whatever value it already holds.
        if(dataSource.count() != 0) maxC = "0";
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) isRunning = true;
    }

    @Override
    protected UniRequest getRequestUrl(int SwDelTable) {
        UniRequest sync = new UniRequest("Mobile/Sync/MobileSync.aspx");
        sync.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        sync.addLine("ProgramNum", ICache.SUPPLIER_ITEM_BLOCKED_TO_REFUND);
        sync.addLine("Lk", UniRequest.LkC);
        sync.addLine("Company", currentCompany.getC());
        sync.addLine("Prt_Company", currentCompany.getPrt_company());
        sync.addLine("UserC", UniRequest.UserC);
        sync.addLine("SwSQL", UniRequest.SwSQL);
        sync.addLine("MyMaxC", maxC);
        sync.addLine("SwDel_Tbls", Integer.toString(SwDelTable));
        sync.addLine("cmd", "execute");

        return sync;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int num) {
        SwDelTable = num;
    }

    @Override
    protected void parseItems(String respond) {
        List<SupplierItemBlockedToRefundEntity> itemsToReplace = new ArrayList<>();
        List<SupplierItemBlockedToRefundEntity> itemsToUpdate = new ArrayList<>();
        List<SupplierItemBlockedToRefundEntity> itemsToDel = new ArrayList<>();
        try {
            // A malformed body, a missing "Table" or a row without "C" ends in the
            // catch below before any write. Rows read before the failure may still have moved
            // maxC.
            JSONObject jobject = new JSONObject(respond);
            JSONArray jArray = jobject.getJSONArray("Table");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                SupplierItemBlockedToRefundEntity entity = new SupplierItemBlockedToRefundEntity();

                String sw = obj.optString("SwSinc");
                // Every row overwrites maxC, so after the loop it holds the last row's C,
                // including rows the switches below drop.
                maxC = obj.getString("C");

                // SwSinc: 1 = insert/replace, 2 = update, 3 = delete
                int v = -1;
                // Any other SwSinc, including an absent one (optString gives ""), leaves v at -1,
                // so the next switch stores nothing for that row.
                switch (sw) {
                    case "1": v = 0; break;
                    case "2": v = 1; break;
                    case "3": v = 2; break;
                }

                switch (v) {
                    case 0: itemsToReplace.add(setEntity(entity, obj)); break;
                    case 1: itemsToUpdate.add(setEntity(entity, obj)); break;
                    case 2: itemsToDel.add(setEntity(entity, obj)); break;
                }
            }

            dataSource.insertOrReplaceInTx(itemsToReplace);
            // Updates and deletes run after the replacement transaction, so a key that arrives
            // both as a replacement and as a delete in one response ends up deleted.
            if (itemsToUpdate.size() > 0 || itemsToDel.size() > 0) updateData(itemsToUpdate, itemsToDel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<SupplierItemBlockedToRefundEntity> updateList, List<SupplierItemBlockedToRefundEntity> deleteList) {
        // An update is a delete-then-insert on the supplier and item key: a stored match is
        // removed if found, and the incoming entity is always inserted.
        if (updateList.size() > 0) {
            for (SupplierItemBlockedToRefundEntity entity : updateList) {
                SupplierItemBlockedToRefundEntity itemBlocked = ((SupplierItemBlockedToRefundDataSource) dataSource).findBySupplierItem(entity.getSupplier(), entity.getItem());
                if (itemBlocked != null) dataSource.delete(itemBlocked);
                dataSource.insert(entity);
            }
        }
        if (deleteList.size() > 0) {
            for (SupplierItemBlockedToRefundEntity entity : deleteList) {
                SupplierItemBlockedToRefundEntity itemBlocked = ((SupplierItemBlockedToRefundDataSource) dataSource).findBySupplierItem(entity.getSupplier(), entity.getItem());
                if (itemBlocked != null) dataSource.delete(itemBlocked);
            }
        }
    }

    @Override
    protected SupplierItemBlockedToRefundEntity setEntity(SupplierItemBlockedToRefundEntity entity, JSONObject o) {
        // Each field has its own try, so a missing or unreadable Prt or Spk leaves only that field
        // unset, and the entity is still returned and stored.
        try {
            entity.setItem(o.getLong("Prt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setSupplier(o.getLong("Spk"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadCastIntent) {
        broadCastIntent.setAction("SupplierItemBlockedToRefundService");
        broadCastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadCastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadCastIntent) {
        broadCastIntent.setAction("SupplierItemBlockedToRefundService");
        broadCastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
