/*
 * Downloads worker records from the mobile sync endpoint and applies them to the local worker
 * table, filling the hooks of BasicSyncService. getRequestUrl builds the request from the device
 * id, the current company and maxC. parseItems sorts the returned Table rows by their SwSinc flag
 * into inserts, updates and deletes. updateData applies the updates and deletes by matching user
 * and store. Status broadcasts use the action "WorkerSyncService" with codes 130 to 132; the
 * static isRunning flag is cleared when a sync finishes or the service is destroyed, and
 * SwDelTable is reset to 0 when a sync finishes.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerSyncService extends BasicSyncService<WorkerEntity> {

    /**
     * Codes sent in the "status" extra: 130 started, 131 running, 132 finished.
     */
    public static final int STATUS_STARTED = 130;
    public static final int STATUS_RUNNING = 131;
    public static final int STATUS_FINISHED = 132;
    public static int state = STATUS_FINISHED;

    /**
     * Static, so a value set through setSwDelTable is shared by every instance; onSyncFinished
     * puts it back to 0.
     */
    private static int SwDelTable;
    /**
     * Set by updateStatus and cleared by onSyncFinished and onDestroy; static so other components
     * can read it without a service reference.
     */
    public static boolean isRunning = false;

    public static Intent getIntent(Context context) {
        return new Intent(context, WorkerSyncService.class);
    }

    public WorkerSyncService() {
        super("WorkerSyncService");
        // Assigned here so every hook below works on the worker table.
        dataSource = new WorkerDataSource();
    }


    @Override
    protected void sendStartBroadcast() {
        // Reuses the inherited broadcastIntent, so the action and status overwrite whatever it
        // carried before.
        broadcastIntent.setAction("WorkerSyncService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // With any local worker rows, maxC is forced to "0" before the request; with an empty
        // table it keeps its current value.
        if (dataSource.count()!=0) {
            maxC = "0";
        }
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    protected void updateStatus() {
        // Marks the sync as running; a second call changes nothing.
        if (!isRunning)
            isRunning = true;
    }

    /**
     * The parameter hides the static SwDelTable field, so SwDel_Tbls carries the value the caller
     * passes in, not necessarily the field's.
     */
    @Override
    protected UniRequest getRequestUrl(int SwDelTable) {
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        request.addLine("ProgramNum", ICache.WORKER_SYNC_PROGRAM_NUM);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("Prt_Company", currentCompany.getPrt_company());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        // maxC as left by updateMaxC or by the last row parsed in an earlier response.
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(SwDelTable));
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
    protected void parseItems(String response) {
        try {
            // A response that is not JSON or has no Table array throws JSONException, which is
            // only printed, so nothing is written.
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray jsonArray = jsonResponse.getJSONArray("Table");
            JSONObject jsonObject;

            List<WorkerEntity> itemsToUpdate = new ArrayList<>();
            List<WorkerEntity> itemsToInsert = new ArrayList<>();
            List<WorkerEntity> itemsToDelete = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                WorkerEntity item = new WorkerEntity();
                // A missing C throws JSONException. Nothing collected so far is written,
                // because all writes happen after the loop.
                String swSync = jsonObject.optString("SwSinc");
                String curC = jsonObject.getString("C");
                // maxC follows each row in turn, so after the loop it holds the C of the last row,
                // which need not be the largest.
                maxC = curC;
                // Parsing through Long normalises the key, e.g. "007" becomes "7"; a non-numeric C
                // throws NumberFormatException, which the JSONException catch does not take, so it
                // leaves parseItems.
                item.setC(String.valueOf(Long.parseLong(curC)));
                int swSyncVal = -1;
                // SwSinc "1", "2" and "3" map to insert, update and delete; any other value, or a
                // missing one, leaves -1 and the row is skipped.
                switch (swSync) {
                    case "1":
                        swSyncVal = 0;
                        break;
                    case "2":
                        swSyncVal = 1;
                        break;
                    case "3":
                        swSyncVal = 2;
                        break;
                }
                switch (swSyncVal) {
                    case 0:
                        itemsToInsert.add(setEntity(item, jsonObject));
                        break;
                    case 1:
                        itemsToUpdate.add(setEntity(item, jsonObject));
                        break;
                    case 2:
                        // Delete rows get only C: setEntity is not called, so no Store is read
                        // from the row before updateData looks it up.
                        itemsToDelete.add(item);
                        break;
                }
            }
            // Inserts are written in one transaction before the updates and deletes are applied.
            dataSource.insertOrReplaceInTx(itemsToInsert);
            if (itemsToUpdate.size()>0 || itemsToDelete.size()>0)
                updateData(itemsToUpdate, itemsToDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<WorkerEntity> toUpdate, List<WorkerEntity> toDelete) {
        // The cast holds because the constructor assigns a WorkerDataSource.
        WorkerDataSource workerDataSource = (WorkerDataSource) dataSource;
        List<WorkerEntity> workerEntities;

        if (toUpdate.size() > 0) {
            for (WorkerEntity workerEntity : toUpdate) {
                // Rows are matched on C and Store; only the first match is deleted before the new
                // row is inserted, and an update with no match becomes a plain insert.
                workerEntities = workerDataSource.findByUserAndStore(workerEntity.getC(),workerEntity.getStore());

                if (workerEntities != null && workerEntities.size() > 0)
                    dataSource.delete(workerEntities.get(0));

                dataSource.insert(workerEntity);
            }
        }
        if (toDelete.size() > 0) {
            for (WorkerEntity workerEntity : toDelete) {
                // Deletes use the same lookup; a row with no match is ignored.
                workerEntities = workerDataSource.findByUserAndStore(workerEntity.getC(),workerEntity.getStore());

                if (workerEntities != null && workerEntities.size() > 0)
                    dataSource.delete(workerEntities.get(0));
            }
        }
    }

    @Override
    protected WorkerEntity setEntity(WorkerEntity workerEntity, JSONObject jsonObject) {
        try {
            // Each field is read in its own try, so a missing or malformed field is logged and
            // left unset while the others are still filled; the entity is returned in every case.
            workerEntity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kod is read as a number and stored as text, e.g. 42 becomes "42".
            workerEntity.setKod(String.valueOf(jsonObject.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Worker", " sync exception: PARAMETER '''Kod''' not retrieved");
        }
        try {
            workerEntity.setNm(jsonObject.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Worker", " sync exception: PARAMETER '''Nm''' not retrieved");
        }
        try {
            workerEntity.setStore(jsonObject.getString("Store"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Worker", " sync exception: PARAMETER '''Store''' not retrieved");
        }
        try {
            workerEntity.setMenuTv(jsonObject.getString("MenuTv"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Worker", " sync exception: PARAMETER '''MenuTv''' not retrieved");
        }
        try {
            workerEntity.setTypeSochen(jsonObject.getString("TypeSochen"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Worker", " sync exception: PARAMETER '''TypeSochen''' not retrieved");
        }
        return workerEntity;
    }

    @Override
    protected void sendFinishBroadcast(Intent intent) {
        // Uses the intent the base class passes in, whereas sendStartBroadcast uses
        // broadcastIntent.
        intent.setAction("WorkerSyncService");
        intent.putExtra("status", STATUS_FINISHED);

        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        // Only labels the intent; sending it is left to the caller.
        intent.setAction("WorkerSyncService");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Clears the flag when the service is destroyed, whether or not onSyncFinished ran.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        // A later sync sends 0 unless a caller sets the value again.
        SwDelTable = 0;
    }
}
