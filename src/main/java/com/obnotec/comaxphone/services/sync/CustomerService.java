/*
 * Pulls customer rows from the MobileSync endpoint into the local customer table through the hooks
 * of BasicSyncService, using the customer program number and the "customerSync" broadcast action.
 * getRequestUrl sends the device id, the company, the shared credentials, the maxC mark and a
 * delete flag. parseItems sorts the "Table" rows by SwSinc into add, edit and delete lists and
 * writes each list as a batch. setEntity fills fields with defaults, so missing keys do not stop a
 * row. The static isRunning flag is raised by updateStatus and cleared by onSyncFinished and
 * onDestroy.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerService extends BasicSyncService<CustomerEntity> {

    /**
     * Values for the "status" extra of "customerSync" broadcasts.
     */
    public static final int STATUS_STARTED = 110;
    public static final int STATUS_RUNNING = 111;
    public static final int STATUS_FINISHED = 112;
    public static int state = STATUS_FINISHED;
    /**
     * Static and shared by every instance in the process; set by updateStatus and cleared on
     * finish or destroy.
     */
    public static boolean isRunning = false;
    /**
     * Reached only through its accessors and reset to 0 in onSyncFinished; getRequestUrl sends its
     * val argument instead.
     */
    private static int SwDelTable;

    public static Intent getIntent(Context context) {
        return new Intent(context, CustomerService.class);
    }

    public CustomerService() {
        super("CustomerService");
        dataSource = new CustomerDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("customerSync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // The mark becomes "0" only when local rows exist; an empty table leaves maxC as it was.
        if (dataSource.count() != 0)
            maxC = "0";
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) isRunning = true;
    }

    @Override
    protected UniRequest getRequestUrl(int val) {
        // MyMaxC carries the current mark; SwDel_Tbls carries val as text.
        UniRequest request = new UniRequest("Mobile/Sync/MobileSync.aspx");
        request.addLine("MobileNo", Utils.getUniqueDeviceId(this.getApplicationContext()));
        request.addLine("ProgramNum", ICache.CUSTOMER_SYNC_PROGRAM_NUM);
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
        // All three lists are filled before any write, so a JSONException anywhere discards the
        // whole response.
        final List<CustomerEntity> allAdd = new ArrayList<>();
        final List<CustomerEntity> allEdit = new ArrayList<>();
        final List<CustomerEntity> allDel = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(string);
            final JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonItem = jsonArray.getJSONObject(i);
                final CustomerEntity item = new CustomerEntity();
                // A missing SwSinc yields "", which falls through the switch; the row is ignored
                // but still updates maxC.
                String serverOperation = jsonItem.optString("SwSinc");

                String cString = jsonItem.getString("C");
                item.setC(Long.parseLong(cString));
                // The last row wins: C values 12, 30, 20 leave maxC at "20".
                maxC = cString;

                // "1" = insert, "2" = update, "3" = delete
                switch (serverOperation) {
                    case "1":
                        allAdd.add(setEntity(item, jsonItem));
                        break;
                    case "2":
                        allEdit.add(setEntity(item, jsonItem));
                        break;
                    case "3":
                        // Only C is set on delete rows.
                        allDel.add(item);
                        break;
                }
            }
            // Unlike the edit and delete writes, this one runs with an empty list too.
            dataSource.insertOrReplaceInTx(allAdd);
            if (allEdit.size() > 0) dataSource.insertOrReplaceInTx(allEdit);
            if (allDel.size() > 0) dataSource.deleteInTx(allDel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<CustomerEntity> forInsert, List<CustomerEntity> forDelete) {

        if (forInsert.size() > 0) {
            // Snapshot taken once; the inner scan stops at the first stored row with a matching C
            // and deletes it, then the new row is inserted.
            List<CustomerEntity> allAddUser = dataSource.loadAll();
            for (CustomerEntity newUser : forInsert) {
                for (CustomerEntity existUser : allAddUser) {
                    if (existUser.getC().equals(newUser.getC())) {
                        dataSource.delete(existUser);
                        break;
                    }
                }
                dataSource.insert(newUser);
            }
        }

        if (forDelete.size() > 0) {
            List<CustomerEntity> allDelUser = dataSource.loadAll();
            for (CustomerEntity custEn : forDelete) {
                // Without a break, all stored rows matching C are removed.
                for (CustomerEntity existUser : allDelUser) {
                    if (existUser.getC().equals(custEn.getC()))
                        dataSource.delete(existUser);
                }
            }
        }
    }

    @Override
    protected CustomerEntity setEntity(CustomerEntity entity, JSONObject jsonItem) {

        // Not guarded: a non-numeric company C throws NumberFormatException out of setEntity and
        // parseItems, whose catch covers only JSONException.
        entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        // The opt getters do not throw for absent keys: a missing Kod becomes "0" and missing
        // strings become "".
        entity.setKod(String.valueOf(jsonItem.optLong("Kod", 0)));
        entity.setNm(jsonItem.optString("Nm", ""));
        entity.setCity(jsonItem.optString("City", ""));
        entity.setMechiron(jsonItem.optString("Mechiron", ""));
        entity.setStreet(jsonItem.optString("Street", ""));
        entity.setStreet_No(jsonItem.optString("Street_No", ""));
        entity.setIdx_Grp(jsonItem.optString("Idx_Grp", ""));
        entity.setAczDis(jsonItem.optString("AczDis", ""));
        entity.setOsek(jsonItem.optString("Osek", ""));
        entity.setSwNoMaam(jsonItem.optString("SwNoMaam", ""));

        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        broadcastIntent.setAction("customerSync");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Sets the action and status only; sending is left to whoever passes the intent.
        broadcastIntent.setAction("customerSync");
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag before the base teardown.
        CustomerService.isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        // Base completion runs first, then the flag and SwDelTable are reset.
        super.onSyncFinished();
        CustomerService.isRunning = false;
        SwDelTable = 0;
    }
}
