/*
 * Syncs per-store blocked-item rows from the mobile sync endpoint into ItemBlockedDataSource. It
 * uses a two-part cursor: maxC and maxC2 go out as MyMaxC and myMax2, and parseItems sets them
 * from each row's "Prt" and "Store". Rows flagged by SwSinc go to insert, update or delete lists.
 * Inserts are batched, and updateData replaces or removes rows matched on the store and item pair.
 * The static isRunning and SwDelTable follow the same start and finish cycle as the other sync
 * services, with broadcasts on "StoreItemBlockedService".
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemBlockedDataSource;
import com.obnotec.comaxphone.database.entities.ItemBlockedEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemBlockedService extends BasicSyncService<ItemBlockedEntity> {

    /**
     * Set externally through setSwDelTable and reset to 0 in onSyncFinished.
     */
    private static int SwDelTable;
    public static final int STATUS_STARTED = 260;
    public static final int STATUS_RUNNING = 261;
    public static final int STATUS_FINISHED = 262;

    public static boolean isRunning;
    public static int state = STATUS_FINISHED;

    public static Intent getIntent(Context context) {
        return new Intent(context, ItemBlockedService.class);
    }

    public ItemBlockedService() {
        super("ItemBlockedService");
        dataSource = new ItemBlockedDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("StoreItemBlockedService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Only maxC is reset here; maxC2 keeps whatever value it already holds.
        if (dataSource.count() != 0) {
            maxC = "0";
        }
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected UniRequest getRequestUrl(int swDelTbls) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.STORE_ITEM_BLOCKED_SYNC_PROGRAM_NUM);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        request.addLine("MyMaxC", maxC);
        // The second cursor half travels with the first, so the server receives the item and store
        // of the last row seen.
        request.addLine("myMax2", maxC2);
        request.addLine("SwDel_Tbls", Integer.toString(swDelTbls));
        request.addLine("cmd", "execute");
        return request;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    @Override
    protected void parseItems(String json) {
        ItemBlockedEntity entity;
        List<ItemBlockedEntity> toInsert = new ArrayList<>();
        List<ItemBlockedEntity> toUpdate = new ArrayList<>();
        List<ItemBlockedEntity> toDelete = new ArrayList<>();
        try {
            JSONObject objJson = new JSONObject(json);
            JSONArray objItemArray = objJson.getJSONArray("Table");

            //fetching information from the server
            for (int i = 0; i < objItemArray.length(); i++) {
                JSONObject objJSON = objItemArray.getJSONObject(i);
                entity = new ItemBlockedEntity();

                // SwSinc "1", "2" and "3" select insert, update and delete. Any other value is
                // skipped, but the row still moves the cursor.
                switch (objJSON.optString("SwSinc")) {
                    case "1":
                        toInsert.add(setEntity(entity, objJSON));
                        break;
                    case "2":
                        toUpdate.add(setEntity(entity, objJSON));
                        break;
                    case "3":
                        toDelete.add(setEntity(entity, objJSON));
                        break;
                    default:
                        break;
                }
                // Both halves come from the last row, not from the largest of each. For rows (Prt
                // 10, Store 2) then (Prt 11, Store 3), the cursor becomes "11"/"3". A row missing
                // either key throws JSONException and drops the whole batch.
                maxC = objJSON.getString("Prt");
                maxC2 = objJSON.getString("Store");
            }
            dataSource.insertOrReplaceInTx(toInsert);
            // updateData runs only when at least one update or deletion arrived.
            if (toUpdate.size() > 0 || toDelete.size() > 0)
                updateData(toUpdate, toDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<ItemBlockedEntity> toUpdate, List<ItemBlockedEntity> toDelete) {

        //updating existing records
        if (toUpdate.size() > 0) {
            for (ItemBlockedEntity entity : toUpdate) {
                // Rows are keyed by the store and item pair, so an update removes that pair's old
                // row before inserting the new one.
                ItemBlockedEntity oldEntity = ((ItemBlockedDataSource) dataSource).findByStoreItem(entity.getStore(), entity.getItem());
                if (oldEntity != null) {
                    dataSource.delete(oldEntity);
                }
                dataSource.insert(entity);
            }
        }

        //removing deleted records
        if (toDelete.size() > 0) {
            for (ItemBlockedEntity entity : toDelete) {
                // A pair that is not stored locally is skipped without error.
                ItemBlockedEntity oldEntity = ((ItemBlockedDataSource) dataSource).findByStoreItem(entity.getStore(), entity.getItem());
                if (oldEntity != null) {
                    dataSource.delete(oldEntity);
                }
            }
        }
    }

    @Override
    protected ItemBlockedEntity setEntity(ItemBlockedEntity entity, JSONObject objJSON) {

        try {
            // The server's "Prt" value becomes the entity's item.
            entity.setItem(objJSON.getLong("Prt"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemBlockedEntity", " sync exception: PARAMETER '''Prt''' not retrieved");
        }

        try {
            entity.setStore(objJSON.getLong("Store"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemBlockedEntity", " sync exception: PARAMETER '''Store''' not retrieved");
        }

        try {
            // Both stop dates are kept exactly as the server's strings, with no parsing.
            entity.setStore_DateStop_Buy(objJSON.getString("Store_DateStop_Buy"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemBlockedEntity", " sync exception: PARAMETER '''Store_DateStop_Buy''' not retrieved");
        }

        try {
            entity.setStore_DateStop_Sell(objJSON.getString("Store_DateStop_Sell"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemBlockedEntity", " sync exception: PARAMETER '''Store_DateStop_Sell''' not retrieved");
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction("StoreItemBlockedService");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        intent.setAction("StoreItemBlockedService");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Lowered before super.onDestroy, so the flag clears even when the run never reaches
        // onSyncFinished.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Base cleanup first, then the flag and the delete switch return to their idle values.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }
}
