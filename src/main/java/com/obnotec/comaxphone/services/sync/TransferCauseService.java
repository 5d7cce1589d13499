/*
 * Downloads transfer causes from the server into the local TransferCauseDataSource as one step of
 * the table sync chain, filling in the hooks that BasicSyncService calls. getRequestUrl builds the
 * MobileSync request from the current company, the device id and the maxC cursor. parseItems reads
 * the reply's "Table" rows, moves maxC to each row's C, and applies adds, updates and deletes in
 * batch transactions. Progress is reported by broadcasts whose action is the class's simple name,
 * with a "status" extra of 180, 181 or 182. The static isRunning flag is set by updateStatus and
 * cleared in onSyncFinished and onDestroy; UploadDocsServices reads it to decide whether a new
 * sync run may start.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.TransferCauseDataSource;
import com.obnotec.comaxphone.database.entities.TransferCauseEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferCauseService extends BasicSyncService<TransferCauseEntity> {

    public static final int STATUS_STARTED = 180;
    public static final int STATUS_RUNNING = 181;
    public static final int STATUS_FINISHED = 182;
    /**
     * Starts as STATUS_FINISHED, and this class never assigns it again.
     */
    public static int state = STATUS_FINISHED;

    public static boolean isRunning;

    public static Intent getIntent(Context context) {
        return new Intent(context, TransferCauseService.class);
    }

    public TransferCauseService() {
        super("TransferCauseSyncService");
        dataSource = new TransferCauseDataSource();
    }


    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction(TransferCauseService.class.getSimpleName());
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // When the table already has rows, the request cursor is reset to "0"; with an empty
        // table, maxC keeps the value it already had.
        if (dataSource.count() != 0) {
            maxC = "0";
        }
    }

    @Override
    protected void updateStatus() {
        if (!isRunning)
            isRunning = true;
    }

    /**
     * delTable is sent as SwDel_Tbls, and MyMaxC carries whatever maxC holds at call time, as left
     * by updateMaxC or by the previous parseItems.
     */
    @Override
    protected UniRequest getRequestUrl(int delTable) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.TRANSFER_CAUSE_SYNC_PROGRAM_NUM);
        uniRequest.addLine("Lk", UniRequest.LkC);
        uniRequest.addLine("Company", currentCompany.getC());
        uniRequest.addLine("Prt_Company", currentCompany.getPrt_company());
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("SwSQL", UniRequest.SwSQL);
        uniRequest.addLine("MyMaxC", maxC);
        uniRequest.addLine("SwDel_Tbls", Integer.toString(delTable));
        uniRequest.addLine("cmd", "execute");
        return uniRequest;
    }

    @Override
    protected void parseItems(String aResponseBody) {
        final List<TransferCauseEntity> addedItems = new ArrayList<>();
        final List<TransferCauseEntity> updatedItems = new ArrayList<>();
        final List<TransferCauseEntity> deletedItems = new ArrayList<>();
        try {
            JSONObject responseJSON = new JSONObject(aResponseBody);
            JSONArray responseJSONArray = responseJSON.getJSONArray("Table");
            for (int i = 0; i < responseJSONArray.length(); i++) {
                JSONObject jsonObject = responseJSONArray.getJSONObject(i);
                TransferCauseEntity entity = new TransferCauseEntity();
                String syncType = jsonObject.optString("SwSinc");
                // maxC is overwritten on every row, whatever its SwSinc value, so after the loop
                // it holds the C of the last row. For example, rows C=5 (SwSinc "1") then C=7
                // (SwSinc "3") leave maxC at "7", insert cause 5 and delete cause 7.
                maxC = jsonObject.getString("C");
                entity.setC(Long.parseLong(maxC));
                // 1 = added, 2 = updated, 3 = deleted
                switch (syncType) {
                    case "1":
                        addedItems.add(setEntity(entity,jsonObject));
                        break;
                    case "2":
                        updatedItems.add(setEntity(entity,jsonObject));
                        break;
                    // Deleted rows get only C set, without setEntity. A SwSinc value other than
                    // "1", "2" or "3" drops the row but still moves maxC.
                    case "3":
                        deletedItems.add(entity);
                        break;
                }
            }
            // The writes run only after the whole array has been parsed. A JSONException anywhere,
            // such as a row without "C", is caught below and leaves the table untouched, while
            // maxC keeps the last value read.
            dataSource.insertOrReplaceInTx(addedItems);
            if (updatedItems.size() > 0) {
                dataSource.insertOrReplaceInTx(updatedItems);
            }
            if (deletedItems.size() > 0) {
                dataSource.deleteInTx(deletedItems);
            }
        } catch (JSONException aE) {
            aE.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<TransferCauseEntity> addItems, List<TransferCauseEntity> deleteItems) {
        // Replaces each added entity by C: the first stored row with the same C is deleted before
        // the entity is inserted. Matching uses one loadAll snapshot taken before the loop.
        if (addItems.size() > 0) {
            List<TransferCauseEntity> list = dataSource.loadAll();
            for (TransferCauseEntity entity : addItems) {
                for (TransferCauseEntity entity1 : list) {
                    if (entity1.getC().equals(entity.getC())) {
                        dataSource.delete(entity1);
                        break;
                    }
                }
                dataSource.insert(entity);
            }
        }
        // Every stored row whose C matches a deleted item is removed, not only the first one.
        if (deleteItems.size() > 0) {
            List<TransferCauseEntity> list = dataSource.loadAll();
            for (TransferCauseEntity entity1 : deleteItems) {
                for (TransferCauseEntity entity : list) {
                    if (entity.getC().equals(entity1.getC())) {
                        dataSource.delete(entity);
                    }
                }
            }
        }
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    protected TransferCauseEntity setEntity(TransferCauseEntity aEntity, JSONObject aJsonObject) {
        // Each field is read in its own try block, so a missing or malformed field is logged and
        // left unset while the other fields are still filled and the entity is still returned.
        try {
            aEntity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Kod is read as a JSON number and stored as text, so 12 becomes "12"; a value that
            // cannot be read as a number leaves Kod unset.
            aEntity.setKod(String.valueOf(aJsonObject.getLong("Kod")));
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("TransferCause", " sync exception: PARAMETER '''Kod''' not retrieved");
        }
        try {
            aEntity.setNm(aJsonObject.getString("Nm"));
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("TransferCause", " sync exception: PARAMETER '''Nm''' not retrieved");
        }

        return aEntity;
    }

    @Override
    protected void sendFinishBroadcast(Intent aIntent) {
        aIntent.setAction(TransferCauseService.class.getSimpleName());
        aIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(aIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent aIntent) {
        // This method only fills in the action and the running status on the given intent; it does
        // not send the intent.
        aIntent.setAction(TransferCauseService.class.getSimpleName());
        aIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Clearing isRunning here and in onSyncFinished lets UploadDocsServices.restartSync begin
        // a new run once this service is done.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
    }
}
