/*
 * Syncs item departments from the mobile sync endpoint into ItemDepDataSource. parseItems sorts
 * rows by SwSinc, stamps every entity with the row's C, and writes inserts and updates as
 * insert-or-replace batches and deletions as one batch delete. updateData offers a row-by-row
 * replace and remove keyed on C. Requests carry LogC in addition to the fields the other sync
 * services send. The static isRunning and SwDelTable are raised and reset around each run, and
 * broadcasts use the action "itemDep.sync".
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.entities.ItemDepEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDepSyncDownService extends BasicSyncService<ItemDepEntity> {

    public static final int STATUS_STARTED = 50;
    public static final int STATUS_RUNNING = 51;
    public static final int STATUS_FINISHED = 52;
    public static boolean isRunning;
    /**
     * Set externally through setSwDelTable and reset to 0 in onSyncFinished.
     */
    private static int SwDelTable = 0;

    public static Intent getIntent(Context context){
        return new Intent(context, ItemDepSyncDownService.class);
    }

    public ItemDepSyncDownService() {
        super("ItemDepSyncDownService");
        dataSource = new ItemDepDataSource();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("itemDep.sync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // A non-empty local table forces the cursor to "0"; an empty one leaves maxC unchanged.
        if (dataSource.count() != 0) {
            maxC = "0";
        }
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    @Override
    protected void parseItems(String json) {
        ItemDepEntity entity;
        List<ItemDepEntity> toInsert = new ArrayList<>();
        List<ItemDepEntity> toUpdate = new ArrayList<>();
        List<ItemDepEntity> toDelete = new ArrayList<>();

        try {
            JSONObject objJson = new JSONObject(json);
            JSONArray objItemArray = objJson.getJSONArray("Table");

            //fetching information from the server
            for (int i = 0; i < objItemArray.length(); i++) {
                JSONObject objJSON = objItemArray.getJSONObject(i);
                entity = new ItemDepEntity();

                // "1" inserts, "2" updates and "3" deletes; other values are skipped but still
                // advance the cursor.
                switch (objJSON.optString("SwSinc")) {
                    case "1":
                        toInsert.add(setEntity(entity, objJSON));
                        break;
                    case "2":
                        toUpdate.add(setEntity(entity, objJSON));
                        break;
                    case "3":
                        // Deleted rows skip setEntity, so they carry only the C assigned after the
                        // switch.
                        toDelete.add(entity);
                        break;
                    default:
                        break;
                }
                maxC = objJSON.getString("C");
                // setC runs after the entity is already queued. Because the list holds the same
                // object, every queued entity gets its key here. A non-numeric C makes
                // Long.parseLong throw NumberFormatException, which the JSONException catch below
                // does not handle.
                entity.setC(Long.parseLong(maxC));
            }
            dataSource.insertOrReplaceInTx(toInsert);

            // Updates reuse insert-or-replace rather than updateData, and deletions go out as one
            // batch of C-only entities.
            if (toUpdate.size() > 0) dataSource.insertOrReplaceInTx(toUpdate);
            if (toDelete.size() > 0) dataSource.deleteInTx(toDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<ItemDepEntity> toSave, List<ItemDepEntity> toRemove) {

        //updating existing records
        if (toSave.size() > 0) {
            // Loads the whole table once per list and scans it linearly by C. Each update deletes
            // at most the first match before inserting, while each removal deletes every row with
            // that C.
            List<ItemDepEntity> list = dataSource.loadAll();
            for (ItemDepEntity newEntity : toSave) {
                for (ItemDepEntity oldEntity : list) {
                    if (oldEntity.getC().equals(newEntity.getC())) {
                        dataSource.delete(oldEntity);
                        break;
                    }
                }
                dataSource.insert(newEntity);
            }
        }

        //removing deleted records
        if (toRemove.size() > 0) {
            List<ItemDepEntity> list = dataSource.loadAll();
            for (ItemDepEntity removeEntity : toRemove) {
                for (ItemDepEntity oldEntity : list) {
                    if (oldEntity.getC().equals(removeEntity.getC())) {
                        dataSource.delete(oldEntity);
                    }
                }
            }
        }
    }

    @Override
    protected ItemDepEntity setEntity(ItemDepEntity entity, JSONObject objJSON) {

        try {
            // The company key is parsed from the current company's code, so a non-numeric code
            // leaves companyC unset.
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Kod and Store are read as numbers and stored as their decimal text, so a JSON value
            // of 12 becomes "12".
            entity.setCode(String.valueOf(objJSON.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemDep", " sync exception: PARAMETER '''Kod''' not retrieved");
        }

        try {
            entity.setStore(String.valueOf(objJSON.getLong("Store")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ItemDep", " sync exception: PARAMETER '''Store''' not retrieved");
        }

        try {
            // Only JSONException is caught for the two string fields.
            entity.setName(objJSON.getString("Nm"));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("ItemDep", " sync exception: PARAMETER '''Nm''' not retrieved");
        }

        try {
            // The server's SwNoMaam flag is stored as the entity's swVatCalculate.
            entity.setSwVatCalculate(objJSON.getString("SwNoMaam"));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("ItemDep", " sync exception: PARAMETER ''SwNoMaam'' not retrieved");
        }
        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction("itemDep.sync");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        intent.setAction("itemDep.sync");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected UniRequest getRequestUrl(int swDelTbls){
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.ITEM_DEP_SYNC_PROGRAM_NUM);
        // Sends LogC, a field the barcode-format and blocked-item requests do not include.
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(swDelTbls));
        request.addLine("cmd", "execute");
        return request;
    }

    @Override
    protected int getColumnVal() {
        // Returns 3, where the barcode-format and blocked-item services return 0.
        return 3;
    }

}
