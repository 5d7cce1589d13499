/*
 * Downloads blocked supplier–item rows, each with a refund cause type and list, from the
 * MobileSync endpoint into the local table. The download position is a pair: parseItems leaves
 * maxC at the last row's Prt and maxC2 at its Idx, and getRequestUrl sends them as MyMaxC and
 * myMax2. Inserts are written in one transaction, while updates and deletes go to updateData,
 * which looks up the stored row by supplier and item. Progress is broadcast under the
 * "SupplierItemBlockedService" action with statuses 220 to 222. isRunning and SwDelTable are
 * static and reset in onSyncFinished.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierItemBlockedDataSource;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierItemBlockedService extends BasicSyncService<SupplierItemBlockedEntity> {
    public static final int STATUS_STARTED = 220;
    public static final int STATUS_RUNNING = 221;
    public static final int STATUS_FINISHED = 222;

    public static boolean isRunning = false;
    public static int state = STATUS_FINISHED;
    /**
     * Written only through setSwDelTable and set back to 0 by onSyncFinished.
     */
    private static int SwDelTable = 0;


    public static Intent getIntent(Context context) {
        return new Intent(context, SupplierItemBlockedService.class);
    }

    public SupplierItemBlockedService() {
        super("SupplierItemBlockedService");
        dataSource = new SupplierItemBlockedDataSource();

    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("SupplierItemBlockedService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Resets maxC to "0" only when the table has rows; with an empty table, maxC keeps its
        // current value.
        if (dataSource.count() != 0)
            maxC = "0";
    }

    @Override
    protected void updateStatus() {
        if (!isRunning)
            isRunning = true;
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    protected UniRequest getRequestUrl(int swDelTables) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.SUPPLIER_ITEM_BLOCKED_SYNC_PROGRAM_NUM);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        // MyMaxC carries the item (Prt) and myMax2 the supplier (Idx) of the last row parsed.
        request.addLine("MyMaxC", maxC);
        request.addLine("myMax2", maxC2);
        request.addLine("SwDel_Tbls", Integer.toString(swDelTables));
        request.addLine("cmd", "execute");
        return request;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }
    /**
     * All rows are collected first, so a JSONException on any row leaves the table unchanged.
     * Example: a single row with SwSinc "3", Prt 50 and Idx 7 removes the stored entry for
     * supplier 7 and item 50, and leaves maxC "50" and maxC2 "7".
     */
    @Override
    protected void parseItems(String result) {
        List<SupplierItemBlockedEntity> itemsForInsert = new ArrayList<>();
        List<SupplierItemBlockedEntity> itemsForUpdate = new ArrayList<>();
        List<SupplierItemBlockedEntity> itemsForDelete = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(result).getJSONArray("Table");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SupplierItemBlockedEntity entity = new SupplierItemBlockedEntity();

                // A missing SwSinc gives "", which matches no case, but the row still moves the
                // resume pair forward.
                String swSync = object.optString("SwSinc");
                // getString throws when Prt or Idx is missing, which aborts the batch before any
                // write. The values come from the last element, not the largest one.
                maxC = object.getString("Prt");
                maxC2 = object.getString("Idx");

                // "1" = add, "2" = update, "3" = delete
                switch (swSync) {
                    case "1":
                        itemsForInsert.add(setEntity(entity, object));
                        break;
                    case "2":
                        itemsForUpdate.add(setEntity(entity, object));
                        break;
                    case "3":
                        // Delete rows need setEntity because updateData finds them by supplier and
                        // item.
                        itemsForDelete.add(setEntity(entity, object));
                        break;
                }
            }

            dataSource.insertOrReplaceInTx(itemsForInsert);

            if (itemsForUpdate.size() > 0 || itemsForDelete.size() > 0) {
                // delete old entities && add new version
                updateData(itemsForUpdate, itemsForDelete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each update deletes the row found by findBySupplierItem, if there is one, then inserts the
     * new version, so an update with no stored match becomes an insert. Each delete removes the
     * found row and ignores rows that are not stored. The cast is needed because dataSource is
     * typed by the base class. Each item costs one lookup query.
     */
    @Override
    protected void updateData(List<SupplierItemBlockedEntity> itemsForUpdate, List<SupplierItemBlockedEntity> itemsForDelete) {
        if (itemsForUpdate.size() > 0) {
            for (SupplierItemBlockedEntity updatingItem : itemsForUpdate) {
                // check if item already exist
                SupplierItemBlockedEntity entity = ((SupplierItemBlockedDataSource) dataSource).findBySupplierItem(updatingItem.getSupplier(), updatingItem.getItem());

                // delete old version entity
                if (entity != null)
                    dataSource.delete(entity);

                // insert new version of entity
                dataSource.insert(updatingItem);
            }
        }

        if (itemsForDelete.size() > 0) {
            for (SupplierItemBlockedEntity updatingItem : itemsForDelete) {
                // check if item already exist
                SupplierItemBlockedEntity entity = ((SupplierItemBlockedDataSource) dataSource).findBySupplierItem(updatingItem.getSupplier(), updatingItem.getItem());

                // delete old version entity
                if (entity != null)
                    dataSource.delete(entity);
            }

        }
    }
    /**
     * Each key has its own try, so a missing or mistyped key logs under "SupplierItemGrpBlocked"
     * and leaves only that field at its default. Prt fills the item and Idx fills the supplier,
     * the two values updateData looks up by.
     */
    @Override
    protected SupplierItemBlockedEntity setEntity(SupplierItemBlockedEntity entity, JSONObject object) {
        try{
            entity.setItem(object.getLong("Prt"));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''Prt''' not retrieved");
        }
        try{
            entity.setSupplier(object.getLong("Idx"));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''Idx''' not retrieved");
        }
        try{
            entity.setRefundCauseType(object.getInt("SwSugReturnType"));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''SwSugReturnType''' not retrieved");
        }

        try{
            entity.setRefundCauseList(object.getString("ListReturnType"));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("SupplierItemGrpBlocked", " sync exception: PARAMETER '''ListReturnType''' not retrieved");
        }
        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent sendingIntent) {
        sendingIntent.setAction("SupplierItemBlockedService");
        sendingIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(sendingIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent sendingIntent) {
        sendingIntent.setAction("SupplierItemBlockedService");
        sendingIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    // update sync status
    @Override
    protected void onSyncFinished() {
        // super runs first, so isRunning stays true during the base-class finish work; SwDelTable
        // then returns to 0.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
