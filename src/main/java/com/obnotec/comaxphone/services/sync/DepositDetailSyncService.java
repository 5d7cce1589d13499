/*
 * Syncs deposit-detail rows, identified by their Prt value, from the MobileSync endpoint into the
 * local deposit-detail table through the BasicSyncService hooks. Its request adds Prt_Company to
 * the fields the other sync services send, and the "DepositDetailSyncService" action carries
 * statuses 170–172. parseItems stores each row's Prt both as the entity's ItemC and as the maxC
 * mark, groups rows by their SwSinc code and writes them in batches. updateData matches stored
 * rows by ItemC. The shared static isRunning flag goes up in updateStatus and down in
 * onSyncFinished and onDestroy.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.DepositDetailDataSource;
import com.obnotec.comaxphone.database.entities.DepositDetailEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositDetailSyncService extends BasicSyncService<DepositDetailEntity> {

    /**
     * Status codes for the "status" extra of this service's broadcasts, all sent under an action
     * string equal to the class name.
     */
    public static final int STATUS_STARTED = 170;

    public static final int STATUS_RUNNING = 171;

    public static final int STATUS_FINISHED = 172;

    /**
     * Static delete flag exposed through accessors and zeroed in onSyncFinished; getRequestUrl
     * does not read it and uses its val argument instead.
     */
    private static int SwDelTable;

    /**
     * Shared by all instances in the process; true from updateStatus until finish or destroy.
     */
    public static boolean isRunning = false;

    public static int state = STATUS_FINISHED;


    public static Intent getIntent(Context context) {
        return new Intent(context, DepositDetailSyncService.class);
    }

    public DepositDetailSyncService() {
        super("DepositDetailSyncService");
        dataSource = new DepositDetailDataSource();

    }

    @Override
    protected void sendStartBroadcast() {
        // The action reuses the class name, unlike the camel-case actions of the two customer
        // services.
        broadcastIntent.setAction("DepositDetailSyncService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Only a non-empty local table sets the mark to "0"; otherwise maxC is left unchanged.
        if (dataSource.count() != 0)
            maxC = "0";
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected UniRequest getRequestUrl(int val) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(this.getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.DEPOSIT_DETAIL_SYNC_PROGRAM_NUM);
        uniRequest.addLine("Lk", UniRequest.LkC);
        uniRequest.addLine("Company", currentCompany.getC());
        // Only this request in the document sends Prt_Company, taken from the current company.
        uniRequest.addLine("Prt_Company", currentCompany.getPrt_company());
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("SwSQL", UniRequest.SwSQL);
        uniRequest.addLine("MyMaxC", maxC);
        uniRequest.addLine("SwDel_Tbls", Integer.toString(val));
        uniRequest.addLine("cmd", "execute");
        return uniRequest;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int i) {
        SwDelTable = i;
    }

    @Override
    protected int getColumnVal() {
        // Always 0 here.
        return 0;
    }

    @Override
    protected void parseItems(String string) {
        // The lists are filled before any write, so a JSONException on one row leaves the table as
        // it was.
        final List<DepositDetailEntity> forInsert = new ArrayList<>();
        final List<DepositDetailEntity> forUpdate = new ArrayList<>();
        final List<DepositDetailEntity> forDelete = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(string);
            final JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonItem = jsonArray.getJSONObject(i);
                final DepositDetailEntity item = new DepositDetailEntity();
                // A missing SwSinc reads as "" and matches no case: the row is skipped but still
                // moves maxC.
                String server_sw = jsonItem.optString("SwSinc");

                // Prt, not C, identifies a row here: it fills ItemC and becomes the mark, so rows
                // with Prt 3, 8, 5 leave maxC at "5", the last one read. A non-numeric Prt throws
                // NumberFormatException, which escapes the JSONException catch.
                String cVal = jsonItem.getString("Prt");
                item.setItemC(Long.parseLong(cVal));
                maxC = cVal;

                // "1" = insert, "2" = update, "3" = delete
                switch (server_sw) {
                    case "1":
                        forInsert.add(setEntity(item, jsonItem));
                        break;
                    case "2":
                        forUpdate.add(setEntity(item, jsonItem));
                        break;
                    case "3":
                        // Delete rows carry only ItemC.
                        forDelete.add(item);
                        break;
                }
            }
            // Runs even with an empty list; the other two writes are skipped when their lists are
            // empty.
            dataSource.insertOrReplaceInTx(forInsert);
            if (forUpdate.size() > 0) dataSource.insertOrReplaceInTx(forUpdate);
            if (forDelete.size() > 0) dataSource.deleteInTx(forDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<DepositDetailEntity> insert, List<DepositDetailEntity> forDelete) {

        if (insert.size() > 0) {
            // One snapshot is taken before the loop; the first stored row with the same ItemC is
            // deleted, then the new one is inserted.
            List<DepositDetailEntity> adds = dataSource.loadAll();
            for (DepositDetailEntity entityIns : insert) {
                for (DepositDetailEntity entityTable : adds) {
                    if (entityTable.getItemC().equals(entityIns.getItemC())) {
                        dataSource.delete(entityTable);
                        break;
                    }
                }
                dataSource.insert(entityIns);
            }
        }

        if (forDelete.size() > 0) {
            List<DepositDetailEntity> deletes = dataSource.loadAll();
            for (DepositDetailEntity entityDel : forDelete) {
                for (DepositDetailEntity entityTable : deletes) {
                    // No break, so every stored row with the matching ItemC is deleted.
                    if (entityTable.getItemC().equals(entityDel.getItemC()))
                        dataSource.delete(entityTable);
                }
            }
        }
    }

    @Override
    protected DepositDetailEntity setEntity(DepositDetailEntity entity, JSONObject jsonItem) {
        // Separate try blocks let each field fail alone with a log line while the rest are still
        // set.
        try {
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Sets ItemC again from the same Prt that parseItems already stored.
            entity.setItemC(jsonItem.getLong("Prt"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DepositDetail", " sync exception: PARAMETER '''Prt''' not retrieved");
        }

        try {
            // PrtPikdon is read as a number and stored as decimal text, e.g. 77 becomes "77".
            entity.setDepositC(String.valueOf(jsonItem.getLong("PrtPikdon")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DepositDetail", " sync exception: PARAMETER '''PrtPikdon''' not retrieved");
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction("DepositDetailSyncService");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Fills the action and status without sending.
        broadcastIntent.setAction("DepositDetailSyncService");
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the base teardown.
        DepositDetailSyncService.isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Base completion runs first, then the flag and SwDelTable are reset.
        super.onSyncFinished();
        DepositDetailSyncService.isRunning = false;
        SwDelTable = 0;
    }
}
