/*
 * Downloads store rows from the MobileSync endpoint and mirrors them into the local store table.
 * The overridden hooks split the work: getRequestUrl builds the request from maxC and a
 * delete-tables switch, parseItems splits the returned "Table" array into inserts, updates and
 * deletes, and the broadcast methods report progress under the "store.sync" action with statuses
 * 10, 11 and 12. The static isRunning flag and SwDelTable are shared across the process.
 * updateStatus raises isRunning, onSyncFinished and onDestroy clear it, and onSyncFinished also
 * returns SwDelTable to 0.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreSyncDownService extends BasicSyncService<StoreEntity> {
    public static final int STATUS_STARTED = 10;
    public static final int STATUS_RUNNING = 11;
    public static final int STATUS_FINISHED = 12;

    /**
     * Static, so every instance and any screen in the process reads the same flag.
     */
    public static boolean isRunning = false;
    /**
     * Written only through setSwDelTable and set back to 0 by onSyncFinished, so a value set for
     * one run does not carry into the next.
     */
    private static int SwDelTable = 0;

    public static Intent getIntent(Context context) {
        return new Intent(context, StoreSyncDownService.class);
    }

    public static Intent getIntent(Context context, boolean nestStartSync) {
        Intent intent = getIntent(context);
        intent.putExtra("start_nest_service", nestStartSync);
        return intent;
    }

    public StoreSyncDownService() {
        super("StoreSyncDownService");
        // dataSource is the base-class field every later hook reads and writes, so it must point
        // at the store table before any sync step runs.
        dataSource = new StoreDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("store.sync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // This service resets maxC to "0" whether or not the table already holds rows, unlike the
        // supplier services, which reset it only when their table is non-empty.
        maxC = "0";
    }

    @Override
    protected void updateStatus() {
        if (!isRunning)
            isRunning = true;
    }

    @Override
    protected int getColumnVal() {
        return 21;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }
     /**
      * Example: rows with SwSinc "1", "2", "3" and C 5, 6, 7 give one insert, one
      * insert-or-replace and one delete, and leave maxC at "7".
      */
     @Override
    protected void parseItems(String result) {
        List<StoreEntity> itemsForInsert = new ArrayList<>();
        List<StoreEntity> itemsForUpdate = new ArrayList<>();
        List<StoreEntity> itemsForDelete = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(result).getJSONArray("Table");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                StoreEntity entity = new StoreEntity();

                // getString throws when "C" is missing. Rows are only collected inside
                // the loop, so one bad row means nothing from this response is written.
                String swSync = object.optString("SwSinc");
                // maxC ends as the C of the last array element, not the largest one, and
                // getRequestUrl sends whatever maxC holds as MyMaxC.
                maxC = object.getString("C");
                // Long.parseLong throws NumberFormatException for a non-numeric C, which the
                // JSONException catch below does not handle.
                entity.setC(Long.parseLong(maxC));

                // "1" = add, "2" = update, "3" = delete
                switch (swSync) {
                    case "1":
                        itemsForInsert.add(setEntity(entity, object));
                        break;
                    case "2":
                        itemsForUpdate.add(setEntity(entity, object));
                        break;
                    case "3":
                        // Delete rows skip setEntity, so they carry only C.
                        itemsForDelete.add(entity);
                        break;
                }
            }

            // This runs even when the list is empty, and updates below use the same call rather
            // than updateData.
            dataSource.insertOrReplaceInTx(itemsForInsert);

            if (itemsForUpdate.size() > 0) {
                // delete old entities && add new version
                dataSource.insertOrReplaceInTx(itemsForUpdate);
            }

            if (itemsForDelete.size() > 0) {
                // delete entities
                dataSource.deleteInTx(itemsForDelete);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on C by scanning the whole table, loaded once per list. For each update, only the
     * first stored row with an equal C is removed before the new version is inserted, so an update
     * with no match becomes a plain insert. For deletes, every row with an equal C is removed.
     */
    @Override
    protected void updateData(List<StoreEntity> itemsForUpdate, List<StoreEntity> itemsForDelete) {
        if (itemsForUpdate.size() > 0) {
            List<StoreEntity> listFromDb = dataSource.loadAll();
            for (StoreEntity updatingItem : itemsForUpdate) {
                for (StoreEntity itemFromDb : listFromDb) {
                    if (itemFromDb.getC().equals(updatingItem.getC())) {
                        // `Delete` old version of entity
                        dataSource.delete(itemFromDb);
                        break;
                    }
                }
                // Insert new version of entity
                dataSource.insert(updatingItem);
            }
        }

        if (itemsForDelete.size() > 0) {
            List<StoreEntity> listFromDb = dataSource.loadAll();

            for (StoreEntity updatingItem : itemsForDelete) {
                for (StoreEntity itemFromDb : listFromDb) {
                    if (itemFromDb.getC().equals(updatingItem.getC())) {
                        dataSource.delete(itemFromDb);
                    }
                }
            }
        }
    }

    /**
     * Any exception in the first block returns the entity with only the fields set before the
     * failure; for example, a non-numeric company C leaves everything except the row's C at its
     * default. Unless a default is given, optLong yields 0 and optString yields "" for missing
     * keys.
     */
    @Override
    protected StoreEntity setEntity(StoreEntity entity ,JSONObject object) {
        try{
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
            entity.setCode(object.optLong("Kod"));
            entity.setPriceList(object.optLong("MechironS"));
            entity.setScan(object.optLong("SwSrak"));
            entity.setBranch(object.optLong("Snif"));
            entity.setStoreType(object.optLong("StoreType"));
            entity.setTransferStore(object.optLong("St_Maavar"));
            // SwDateTokef and SwStoreWorkWithMishtachim each feed two setters; setDateValidity and
            // setStoreWorkWithLayer below read the same keys.
            entity.setSwDateTokef(object.optString("SwDateTokef"));
            entity.setSwStoreWorkWithMishtachim(object.optString("SwStoreWorkWithMishtachim"));
            entity.setSwHasumToStoreHasum(object.optString("SwHasumToStoreHasum"));

            entity.setName(object.optString("Nm"));
            entity.setFax(object.optString("Fax"));
            entity.setOrder(object.optString("SwSidra"));
            entity.setMust216(object.optString("SwMust216"));
            entity.setDateValidity(object.optString("SwDateTokef"));
            entity.setStoreWorkWithLayer(object.optString("SwStoreWorkWithMishtachim"));
            entity.setTranzilaId(object.optString("kTranzilaId"));
            entity.setPlace(object.optString("SwMikum"));
            entity.setLineTotal(object.optString("SLine_Likut"));
            entity.setColumnTotal(object.optString("SColumn_Likut"));
            entity.setHeightTotal(object.optString("SHeight_Likut"));
            entity.setTerminalTotal(object.optString("St_Mesofon_LikutAgala"));
            entity.setTerminalTotalNoSync(object.optString("St_Mesofon_Likut_SwNoThreadSync"));
            // The explicit defaults "0", "0", 0 and "-1" apply when these keys are absent.
            entity.setSwNoHavaraStoreMishtach(object.optString("SwNoHavaraStoreMishtach", "0"));
            entity.setSwShow_Get_Store(object.optString("SwShow_Get_Store", "0"));
            entity.setShiuchEDI(object.optInt("ShiuchEDI", 0));
            entity.setSt_Mesofon_SwLikut(object.optString("St_Mesofon_SwLikut", "-1"));
        } catch (Exception e){
            e.printStackTrace();
            return entity;
        }
        try {
            // A separate try means a missing or malformed date only leaves this field unset. The
            // empty default still goes to parseMMDDYYYY, and any exception is discarded.
            entity.setDateClose_BuyAnd470(Formatter.parseMMDDYYYY(object.optString("DateClose_BuyAnd470", "")));
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent sendingIntent) {
        sendingIntent.setAction("store.sync");
        sendingIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(sendingIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent sendingIntent) {
        sendingIntent.setAction("store.sync");
        sendingIntent.putExtra("status", STATUS_RUNNING);
    }

        @Override
    protected UniRequest getRequestUrl(int swDelTables) {

        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.STORE_SYNC_PROGRAM_NUM);
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        // The resume point sent to the server is whatever maxC holds at the moment the request is
        // built.
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(swDelTables));
        request.addLine("cmd", "execute");
        return request;
    }

    @Override
    public void onDestroy() {
        // Clears the flag even when the run never reached onSyncFinished.
        isRunning = false;
        super.onDestroy();
    }

    // update sync status
    @Override
    protected void onSyncFinished() {
        // super runs first, so isRunning is still true during the base-class finish work; both
        // statics are reset afterwards.
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }

}
