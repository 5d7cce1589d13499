/*
 * Keeps a local table of supplier and item-department blocks, with their refund cause type and
 * list, in step with the MobileSync endpoint. The request carries two cursors, maxC and maxC2,
 * which parseItems sets from each row's IndDep and Idx. Rows are sorted by SwSinc into replace,
 * update and delete lists. Replacements are written in one transaction, and updateData applies the
 * rest one key at a time. The static isRunning flag and SwDelTable are shared with callers and
 * reset when a sync finishes.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierItemDepBlockedDataSource;
import com.obnotec.comaxphone.database.entities.SupplierItemDepBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierItemDepBlockedService extends BasicSyncService<SupplierItemDepBlockedEntity> {
    /**
     * Broadcast "status" values for the "SupplierItemDepBlockedService" action: started, running
     * and finished.
     */
    public static final int STATUS_STARTED = 190;
    public static final int STATUS_RUNNING = 191;
    public static final int STATUS_FINISHED = 192;
    public static boolean isRunning = false;
    private static int SwDelTable;

    public static int state = STATUS_FINISHED;

    public static Intent getIntent(Context c) {
        return new Intent(c, SupplierItemDepBlockedService.class);
    }

    public SupplierItemDepBlockedService() {
        super("SupplierItemDepBlockedService");
        dataSource = new SupplierItemDepBlockedDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("SupplierItemDepBlockedService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Any stored row resets the primary cursor to "0"; maxC2 is not touched here.
        if(dataSource.count() != 0) {
            maxC = "0";
        }
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) isRunning = true;
    }

    @Override
    protected UniRequest getRequestUrl(int SwDelTable) {
        UniRequest sync = new UniRequest("Mobile/Sync/MobileSync.aspx");
        sync.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        sync.addLine("ProgramNum", ICache.SUPPLIER_ITEM_DEP_BLOCKED_SYNC_PROGRAM_NUM);
        sync.addLine("Lk", UniRequest.LkC);
        sync.addLine("Company", currentCompany.getC());
        sync.addLine("Prt_Company", currentCompany.getPrt_company());
        sync.addLine("UserC", UniRequest.UserC);
        sync.addLine("SwSQL", UniRequest.SwSQL);
        sync.addLine("MyMaxC", maxC);
        // Second cursor, filled from the last parsed row's Idx.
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
        List<SupplierItemDepBlockedEntity> itemsToReplace = new ArrayList<>();
        List<SupplierItemDepBlockedEntity> itemsToUpdate = new ArrayList<>();
        List<SupplierItemDepBlockedEntity> itemsToDel = new ArrayList<>();
        try {
            JSONObject jobject = new JSONObject(respond);
            JSONArray jArray = jobject.getJSONArray("Table");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                SupplierItemDepBlockedEntity entity = new SupplierItemDepBlockedEntity();

                String sw = obj.optString("SwSinc");
                // The two cursors are set one after the other: a row with IndDep but no Idx moves
                // maxC, then throws before maxC2 changes, and the catch skips every write.
                maxC = obj.getString("IndDep");
                maxC2 = obj.getString("Idx");

                // SwSinc: 1 = insert/replace, 2 = update, 3 = delete
                int v = -1;
                // Unrecognised or missing SwSinc leaves v at -1 and the row is ignored, though it
                // has already moved both cursors.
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
            // updateData is called only when at least one update or delete arrived; the
            // transactional replace runs even for an empty list.
            if (itemsToUpdate.size() > 0 || itemsToDel.size() > 0) updateData(itemsToUpdate, itemsToDel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<SupplierItemDepBlockedEntity> updateList, List<SupplierItemDepBlockedEntity> deleteList) {
        if (updateList.size() > 0) {
            for (SupplierItemDepBlockedEntity entity : updateList) {
                SupplierItemDepBlockedEntity entity2 = ((SupplierItemDepBlockedDataSource) dataSource)
                        .findBySupplierAndItemDep(entity.getSupplier(),
                                Integer.parseInt(String.valueOf(entity.getItemDep())));
                // Update means delete any stored row with this supplier and department, then
                // insert the new one, so one stored row remains for the key whether or not it
                // existed before.
                if (entity2 != null) dataSource.delete(entity2);
                dataSource.insert(entity);
            }
        }

        if (deleteList.size() > 0) {
            for (SupplierItemDepBlockedEntity entity : deleteList) {
                SupplierItemDepBlockedEntity entity2 = ((SupplierItemDepBlockedDataSource) dataSource)
                        .findBySupplierAndItemDep(entity.getSupplier(),
                                Integer.parseInt(String.valueOf(entity.getItemDep())));
                // A delete key with no stored match is passed over silently.
                if (entity2 != null) dataSource.delete(entity2);
            }
        }
    }

    @Override
    protected SupplierItemDepBlockedEntity setEntity(SupplierItemDepBlockedEntity entity, JSONObject object) {
        // Each of the four fields is read in its own try. A missing or mistyped value is logged
        // and left unset, and the entity is still returned with the other fields filled.
        try {
            entity.setItemDep(object.getLong("IndDep"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemDepBlocked", " sync exception: PARAMETER '''IndDep''' not retrieved");
        }
        try {
            entity.setSupplier(object.getLong("Idx"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemDepBlocked", " sync exception: PARAMETER '''Idx''' not retrieved");
        }
        try {
            entity.setRefundCauseType(object.getInt("SwSugReturnType"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemDepBlocked", " sync exception: PARAMETER '''SwSugReturnType''' not retrieved");
        }
        try {
            entity.setRefundCauseList(object.getString("ListReturnType"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SupplierItemDepBlocked", " sync exception: PARAMETER '''ListReturnType''' not retrieved");
        }

        return entity;
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadCastIntent) {
        broadCastIntent.setAction("SupplierItemDepBlockedService");
        broadCastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadCastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadCastIntent) {
        // Sets the action and the running status without sending the broadcast itself.
        broadCastIntent.setAction("SupplierItemDepBlockedService");
        broadCastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // The flag and SwDelTable are cleared after the base finishes, so the next sync sends
        // SwDel_Tbls 0 unless a caller sets it again.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
