/*
 * Syncs supplier and item-group blocks, with refund cause type and list, from the MobileSync
 * endpoint into a local table. The request sends two cursors, maxC and maxC2, and parseItems
 * advances them from each row's Grp and Idx. Each row is sorted by SwSinc: replacements are
 * written in one transaction, while updates and deletes go key by key through updateData using the
 * supplier and group. Callers can read the static isRunning flag and set SwDelTable before a run,
 * and onSyncFinished resets both.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierItemGroupBlockedDataSource;
import com.obnotec.comaxphone.database.entities.SupplierItemGroupBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierItemGroupBlockedService extends BasicSyncService<SupplierItemGroupBlockedEntity> {
    /**
     * Values of the "status" extra on broadcasts with the "SupplierItemGroupBlockedService"
     * action.
     */
    public static final int STATUS_STARTED = 200;
    public static final int STATUS_RUNNING = 201;
    public static final int STATUS_FINISHED = 202;
    public static boolean isRunning = false;
    /**
     * Sent as SwDel_Tbls only when a caller passes it to getRequestUrl, because that method's
     * parameter hides this field.
     */
    private static int SwDelTable;

    public static int state = STATUS_FINISHED;

    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, SupplierItemGroupBlockedService.class);
        return i;
    }

    public SupplierItemGroupBlockedService() {
        super("SupplierItemGroupBlockedService");
        dataSource = new SupplierItemGroupBlockedDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("SupplierItemGroupBlockedService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // A non-empty local table sends the cursor back to "0"; an empty one keeps the current
        // maxC.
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
        sync.addLine("ProgramNum", ICache.SUPPLIER_ITEM_GROUP_BLOCKED_SYNC_PROGRAM_NUM);
        sync.addLine("Lk", UniRequest.LkC);
        sync.addLine("Company", currentCompany.getC());
        sync.addLine("Prt_Company", currentCompany.getPrt_company());
        sync.addLine("UserC", UniRequest.UserC);
        sync.addLine("SwSQL", UniRequest.SwSQL);
        sync.addLine("MyMaxC", maxC);
        // Companion cursor to MyMaxC, taken from the last parsed row's Idx.
        sync.addLine("myMax2", maxC2);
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
        List<SupplierItemGroupBlockedEntity> itemsToReplace = new ArrayList<>();
        List<SupplierItemGroupBlockedEntity> itemsToUpdate = new ArrayList<>();
        List<SupplierItemGroupBlockedEntity> itemsToDel = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(respond);
            JSONArray jArray = jobject.getJSONArray("Table");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                SupplierItemGroupBlockedEntity entity = new SupplierItemGroupBlockedEntity();

                String sw = obj.optString("SwSinc");
                // If Grp is missing, getString throws and the whole response is dropped in the
                // catch. If only Idx is missing, maxC has already changed when the same happens.
                maxC = obj.getString("Grp");
                maxC2 = obj.getString("Idx");

                // SwSinc: 1 = insert/replace, 2 = update, 3 = delete
                int v = -1;
                // For example, a row with SwSinc "4" sets v to -1 and matches no case below, so it
                // is not stored, but it still moves both cursors.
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

            // A key sent as a replacement and then as a delete in the same response is removed,
            // because deletes run after this transaction.
            dataSource.insertOrReplaceInTx(itemsToReplace);
            if (itemsToUpdate.size() > 0 || itemsToDel.size() > 0) updateData(itemsToUpdate, itemsToDel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<SupplierItemGroupBlockedEntity> updateList, List<SupplierItemGroupBlockedEntity> deleteList) {
        if (updateList.size() > 0) {
            // An update removes any stored row for the same supplier and group, then inserts the
            // incoming entity, so it also adds keys that were not stored yet.
            for (SupplierItemGroupBlockedEntity entity : updateList) {
                SupplierItemGroupBlockedEntity itemGroupBlocked = ((SupplierItemGroupBlockedDataSource) dataSource).findBySupplierItemGroup(entity.getSupplier(), entity.getItemGroup());
                if (itemGroupBlocked != null) dataSource.delete(itemGroupBlocked);
                dataSource.insert(entity);
            }
        }
        if (deleteList.size() > 0) {
            for (SupplierItemGroupBlockedEntity entity : deleteList) {
                // Deletes use only the supplier and group keys taken from the row; unmatched keys
                // do nothing.
                SupplierItemGroupBlockedEntity itemGroupBlocked = ((SupplierItemGroupBlockedDataSource) dataSource).findBySupplierItemGroup(entity.getSupplier(), entity.getItemGroup());
                if (itemGroupBlocked != null) dataSource.delete(itemGroupBlocked);
            }
        }
    }

    @Override
    protected SupplierItemGroupBlockedEntity setEntity(SupplierItemGroupBlockedEntity entity, JSONObject o) {
        // Fields are read independently, so a missing Grp, Idx, SwSugReturnType or ListReturnType
        // is logged and left unset while the rest are filled.
        try {
            entity.setItemGroup(o.getLong("Grp"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''Grp''' not retrieved");
        }
        try {
            entity.setSupplier(o.getLong("Idx"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''Idx''' not retrieved");
        }
        try {
            entity.setRefundCauseType(o.getInt("SwSugReturnType"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''SwSugReturnType''' not retrieved");
        }
        try {
            entity.setRefundCauseList(o.getString("ListReturnType"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''ListReturnType''' not retrieved");
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadCastIntent) {
        broadCastIntent.setAction("SupplierItemGroupBlockedService");
        broadCastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadCastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadCastIntent) {
        // Prepares the running-status intent but does not send it.
        broadCastIntent.setAction("SupplierItemGroupBlockedService");
        broadCastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Calls the base first, then clears isRunning and resets SwDelTable to 0 for the next
        // sync.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
