/*
 * Downloads customer-group rows from the MobileSync endpoint and mirrors them into the local
 * customer-group table by filling in the hooks of BasicSyncService. getRequestUrl builds the
 * request from the device id, the current company, the shared UniRequest credentials, the maxC
 * mark and a delete flag. parseItems splits the returned "Table" array by each row's SwSinc code,
 * advances maxC row by row, and writes inserts, updates and deletes in batches. The static
 * isRunning flag and SwDelTable value are shared by every instance in the process: updateStatus
 * raises the flag, and onSyncFinished and onDestroy clear it.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerGroupDataSource;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerGroupService extends BasicSyncService<CustomerGroupEntity> {

    /**
     * Status codes sent in the "status" extra of "customerGroupSync" broadcasts; the 100–102 range
     * keeps them apart from the customer (110–112) and deposit-detail (170–172) services.
     */
    public static final int STATUS_STARTED = 100;
    public static final int STATUS_RUNNING = 101;
    public static final int STATUS_FINISHED = 102;
    public static int state = STATUS_FINISHED;
    /**
     * Static, so other code in the process can read it without an instance; it is true from the
     * first updateStatus call until onSyncFinished or onDestroy resets it.
     */
    public static boolean isRunning = false;
    /**
     * Static delete flag with accessors, put back to 0 by onSyncFinished; getRequestUrl sends its
     * own val argument rather than reading this field.
     */
    private static int SwDelTable;

    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerGroupService.class);
    }

    public CustomerGroupService() {
        super("CustomerGroupService");
        dataSource = new CustomerGroupDataSource();
    }


    @Override
    protected void sendStartBroadcast() {
        // Uses the broadcastIntent field inherited from the base class, so that shared intent
        // object carries the start status.
        broadcastIntent.setAction("customerGroupSync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Sets the mark to "0" only when the local table already has rows; with an empty table
        // maxC keeps its current value.
        if (dataSource.count() != 0)
            maxC = "0";
    }

    @Override
    protected void updateStatus() {
        // Raises the shared flag; calling it again while it is already set changes nothing.
        if (!isRunning) isRunning = true;
    }

    @Override
    protected UniRequest getRequestUrl(int val) {
        // MyMaxC carries the current mark and SwDel_Tbls the decimal text of val, e.g. 1 becomes
        // "1".
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(this.getApplicationContext()));
        request.addLine("ProgramNum", ICache.CUSTOMER_GROUP_SYNC_PROGRAM_NUM);
        request.addLine("Lk", UniRequest.LkC);
        request.addLine("Company", currentCompany.getC());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("SwSQL", UniRequest.SwSQL);
        request.addLine("MyMaxC", maxC);
        request.addLine("SwDel_Tbls", Integer.toString(val));
        request.addLine("cmd", "execute");
        return request;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int i) {
        SwDelTable = i;
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }

    @Override
    protected void parseItems(String string) {
        // Rows are collected first and written only after the whole array is read, so a
        // JSONException on any row leaves the table untouched for this response.
        final List<CustomerGroupEntity> forInsert = new ArrayList<>();
        final List<CustomerGroupEntity> forUpdate = new ArrayList<>();
        final List<CustomerGroupEntity> forDelete = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(string);
            final JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonItem = jsonArray.getJSONObject(i);
                final CustomerGroupEntity item = new CustomerGroupEntity();
                // optString gives "" when SwSinc is missing, which matches no case below, so such
                // a row is skipped but still moves maxC.
                String server_sw = jsonItem.optString("SwSinc");

                // A missing C throws JSONException and ends the whole parse; a non-numeric C
                // throws NumberFormatException, which the catch below does not handle, so it
                // leaves this method.
                String cString = jsonItem.getString("C");
                item.setC(Long.parseLong(cString));
                // Overwritten on each row, so maxC ends as the C of the last row read, not the
                // largest: rows with C 5, 9, 7 leave "7".
                maxC = cString;

                // "1" = insert, "2" = update, "3" = delete
                switch (server_sw) {
                    case "1":
                        forInsert.add(setEntity(item, jsonItem));
                        break;
                    case "2":
                        forUpdate.add(setEntity(item, jsonItem));
                        break;
                    case "3":
                        // Delete rows carry only C; setEntity is not run for them.
                        forDelete.add(item);
                        break;
                }
            }
            // Called even when forInsert is empty, unlike the two writes after it.
            dataSource.insertOrReplaceInTx(forInsert);
            if (forUpdate.size() > 0) dataSource.insertOrReplaceInTx(forUpdate);
            if (forDelete.size() > 0) dataSource.deleteInTx(forDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<CustomerGroupEntity> insert, List<CustomerGroupEntity> forDelete) {

        if (insert.size() > 0) {
            // Loaded once before the loop, so rows inserted during this loop are not in the list
            // being searched.
            List<CustomerGroupEntity> adds = dataSource.loadAll();
            for (CustomerGroupEntity entityIns : insert) {
                for (CustomerGroupEntity entityTable : adds) {
                    // Deletes the first stored row with the same C and stops, then the new entity
                    // is inserted in its place.
                    if (entityTable.getC().equals(entityIns.getC())) {
                        dataSource.delete(entityTable);
                        break;
                    }
                }
                dataSource.insert(entityIns);
            }
        }

        if (forDelete.size() > 0) {
            List<CustomerGroupEntity> deletes = dataSource.loadAll();
            for (CustomerGroupEntity entityDel : forDelete) {
                for (CustomerGroupEntity entityTable : deletes) {
                    // No break here: every stored row whose C matches is deleted.
                    if (entityTable.getC().equals(entityDel.getC()))
                        dataSource.delete(entityTable);
                }
            }
        }
    }

    @Override
    protected CustomerGroupEntity setEntity(CustomerGroupEntity entity, JSONObject jsonItem) {
        // Each field is read in its own try, so a missing or malformed field leaves only that
        // setter uncalled and the remaining fields are still filled.
        try {
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Kod is read as a number and stored as its decimal text, e.g. 42 becomes "42".
            entity.setKod(String.valueOf(jsonItem.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CustomerGroup"," sync exception: PARAMETER '''Kod''' not retrieved");
        }

        try {
            entity.setNm(jsonItem.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CustomerGroup"," sync exception: PARAMETER '''Nm''' not retrieved");
        }

        try {
            entity.setMechironMin(jsonItem.getString("MechironMin"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CustomerGroup"," sync exception: PARAMETER '''MechironMin''' not retrieved");
        }

        try {
            entity.setSwHasimaMin(jsonItem.getString("SwHasimaMin"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CustomerGroup"," sync exception: PARAMETER '''SwHasimaMin''' not retrieved");
        }

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction("customerGroupSync");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Only fills the intent; it does not call sendBroadcast itself.
        broadcastIntent.setAction("customerGroupSync");
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag here too, so it does not stay true once the service is torn down.
        CustomerGroupService.isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Base completion runs first; the flag and SwDelTable are reset afterwards.
        super.onSyncFinished();
        CustomerGroupService.isRunning = false;
        SwDelTable = 0;
    }

}
