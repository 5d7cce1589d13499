/*
 * Downloads rows keyed by supplier, item and number from the MobileSync endpoint and keeps the
 * local diversity table in step. getRequestUrl sends maxC and the delete-tables switch. parseItems
 * splits the returned "Table" array by SwSinc into inserts, updates and deletes. updateData
 * removes old versions, found by the supplier/item/number triple, before writing updates. Progress
 * goes out as "diversitySync" broadcasts with statuses 70, 71 and 72. The static isRunning flag is
 * raised by updateStatus and cleared by onSyncFinished and onDestroy.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierDiversityService extends BasicSyncService<SupplierDiversity> {
    public static final int STATUS_STARTED = 70;
    public static final int STATUS_RUNNING = 71;
    public static final int STATUS_FINISHED = 72;

    public static boolean isRunning = false;
    public static int state = STATUS_FINISHED;

    public static Intent getIntent(Context context) {
        return new Intent(context, SupplierDiversityService.class);
    }

    public SupplierDiversityService() {
        super("SupplierDiversityService");
        dataSource = new DiversityDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("diversitySync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
            // Resets maxC to "0" only when the local table already has rows; with an empty table,
            // maxC keeps its current value.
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
        return 3;
    }

    @Override
    protected UniRequest getRequestUrl(int swDelTables) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.DIVERSITY_SYNC_PROGRAM_NUM);
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(swDelTables));
        request.addLine("cmd", "execute");
        return request;
    }

    /**
     * All rows are collected before any write, so a JSONException on any row leaves the table
     * unchanged. Example: rows "1" and "3" with C 4 and 9 insert one entity, remove one stored
     * match, and leave maxC at "9".
     */
    @Override
    protected void parseItems(String result) {
        List<SupplierDiversity> itemsForInsert = new ArrayList<>();
        List<SupplierDiversity> itemsForUpdate = new ArrayList<>();
        List<SupplierDiversity> itemsForDelete = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(result).getJSONArray("Table");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SupplierDiversity entity = new SupplierDiversity();

                // getString throws when SwSinc is missing, which aborts the whole batch. Values
                // other than "1", "2" and "3" are skipped but still advance maxC.
                String swSync = object.getString("SwSinc");
                // maxC ends at the last row's C, not the largest one.
                maxC = object.getString("C");

                // "1" = add, "2" = update, "3" = delete
                switch (swSync) {
                    case "1":
                        itemsForInsert.add(setEntity(new SupplierDiversity(), object));
                        break;
                    case "2":
                        itemsForUpdate.add(setEntity(new SupplierDiversity(), object));
                        break;
                    case "3":
                        // Delete rows go through setEntity because updateData finds them by
                        // supplier, item and number, not by C.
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
     * Updates and deletes both first remove one stored row with the same Supplier, ItemC and
     * Number; then every update is inserted in one transaction. Example: an update for triple A
     * and a delete for triple B each remove their stored row, and only A's new version is written
     * back.
     */
    @Override
    protected void updateData(List<SupplierDiversity> itemsForUpdate, List<SupplierDiversity> itemsForDelete) {

        // an update's old version goes the way a deleted row does, then the new version is inserted
        List<SupplierDiversity> oldVersions = new ArrayList<>(itemsForDelete);
        oldVersions.addAll(itemsForUpdate);
        if (oldVersions.size() > 0) {

            for (SupplierDiversity updatingItem : oldVersions) {
                List<SupplierDiversity> list =
                        dataSource.queryBuilder()
                                .where(SupplierDiversityDao.Properties.Supplier.eq(updatingItem.getSupplier()))
                                .where(SupplierDiversityDao.Properties.ItemC.eq(updatingItem.getItemC()))
                                .where(SupplierDiversityDao.Properties.Number.eq(updatingItem.getNumber()))
                                .list();
                // Only the first match is removed, so if several stored rows share the triple the
                // others remain.
                if (list != null && list.size() > 0)
                    dataSource.delete(list.get(0));
            }
        }
        dataSource.insertOrReplaceInTx(itemsForUpdate);
    }

    /**
     * Each field has its own try, so a missing or mistyped key leaves only that field at its
     * default and the entity is still returned. Prt and Spk are read as numbers and stored as
     * strings, so "Prt": 123 becomes "123", the form updateData matches against.
     */
    @Override
    protected SupplierDiversity setEntity(SupplierDiversity entity ,JSONObject object) {
        try{
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            entity.setItemC(String.valueOf(object.getLong("Prt")));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("PriceList", " sync exception: PARAMETER '''Prt''' not retrieved");
        }
        try{
            entity.setNumber(object.getString("Makat"));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("PriceList", " sync exception: PARAMETER '''Makat''' not retrieved");
        }
        try{
            entity.setSupplier(String.valueOf(object.getInt("Spk")));
        } catch (Exception e){
            e.printStackTrace();
            Log.i("PriceList", " sync exception: PARAMETER '''Spk''' not retrieved");
        }
        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent sendingIntent) {
        sendingIntent.setAction("diversitySync");
        sendingIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(sendingIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent sendingIntent) {
        sendingIntent.setAction("diversitySync");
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
        super.onSyncFinished();
        isRunning = false;
    }
}
