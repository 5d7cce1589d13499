/*
 * Keeps the local size unit table in step with the server's MobileSync endpoint as a
 * BasicSyncService subclass. getRequestUrl sends the device id, the company, maxC and the
 * delete-tables switch. parseItems reads the reply's "Table" rows keyed by "C" and splits them by
 * SwSinc. It stores new and changed rows with insertOrReplaceInTx and removes deleted ones with
 * deleteInTx. Broadcasts use the action "SizeUnitSyncService" with status 140, 141 or 142. The
 * static isRunning flag is cleared on finish or destroy, and SwDelTable is reset to 0 after each
 * sync.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SizeUnitDataSource;
import com.obnotec.comaxphone.database.entities.SizeUnitEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SizeUnitSyncService extends BasicSyncService<SizeUnitEntity> {

    public static final int STATUS_STARTED = 140;
    public static final int STATUS_RUNNING = 141;
    public static final int STATUS_FINISHED = 142;

    /**
     * Static, shared by every instance. updateStatus sets it; onSyncFinished and onDestroy clear
     * it.
     */
    public static boolean isRunning = false;

    public static int state = STATUS_FINISHED;

    /**
     * Delete-tables switch reached through getSwDelTable and setSwDelTable. onSyncFinished resets
     * it to 0 so it covers one run.
     */
    private static int SwDelTable;

    public SizeUnitSyncService() {
        super("SizeUnitSyncService");
        dataSource = new SizeUnitDataSource();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, SizeUnitSyncService.class);
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("SizeUnitSyncService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }


    /**
     * maxC is untouched while the table is empty. With any stored row it is set to "0", e.g. 20
     * rows still send MyMaxC "0".
     */
    @Override
    protected void updateMaxC() {
        if (dataSource.count() == 0) {
            return;
        }
        maxC = "0";
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) {
            isRunning = true;
        }
    }

    /**
     * swDelTables is sent as decimal text, so 1 becomes "1"; maxC is sent as currently held.
     */
    @Override
    protected UniRequest getRequestUrl(int swDelTables) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.SIZE_UNIT_SYNC_PROGRAM_NUM);
        uniRequest.addLine("Lk", UniRequest.LkC);
        uniRequest.addLine("Company", currentCompany.getC());
        uniRequest.addLine("Prt_Company", currentCompany.getPrt_company());
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("SwSQL", UniRequest.SwSQL);
        uniRequest.addLine("MyMaxC", maxC);
        uniRequest.addLine("SwDel_Tbls", Integer.toString(swDelTables));
        uniRequest.addLine("cmd", "execute");
        return uniRequest;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    /**
     * The caller's intent is reused, keeping its extras alongside the finish status.
     */
    @Override
    protected void sendFinishBroadcast(Intent extra) {
        extra.setAction("SizeUnitSyncService");
        extra.putExtra("status", STATUS_FINISHED);
        sendBroadcast(extra);
    }

    /**
     * Sets action and running status only, without sending.
     */
    @Override
    protected void putExtraDataRunning(Intent data) {
        data.setAction("SizeUnitSyncService");
        data.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Also cleared here, so destroying the service leaves the flag false.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }

    @Override
    protected void parseItems(String result) {
        List<SizeUnitEntity> insertList = new ArrayList<SizeUnitEntity>();
        List<SizeUnitEntity> updateList = new ArrayList<SizeUnitEntity>();
        List<SizeUnitEntity> deletedList = new ArrayList<SizeUnitEntity>();
        JSONArray array;
        JSONObject jsonObject;
        SizeUnitEntity sizeUnitEntity;
        try {
            // Bad JSON or a missing "Table" array throws JSONException. As the writes follow the
            // loop, nothing from the reply is stored.
            array = new JSONObject(result).getJSONArray("Table");
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                sizeUnitEntity = new SizeUnitEntity();
                // getString throws for a row lacking SwSinc or C, ending the parse for all rows.
                String typeAction = jsonObject.getString("SwSinc");
                String c = jsonObject.getString("C");
                // maxC ends as the C of the last row in reply order, including rows whose SwSinc
                // matches no case.
                maxC = c;
                // A non-numeric C throws NumberFormatException, which the JSONException catch does
                // not handle.
                sizeUnitEntity.setC(Long.parseLong(maxC));
                // SwSinc: 1 = new, 2 = changed, 3 = deleted
                switch (typeAction) {
                    case "1":
                        insertList.add(setEntity(sizeUnitEntity, jsonObject));
                        break;
                    case "2":
                        updateList.add(setEntity(sizeUnitEntity, jsonObject));
                        break;
                    case "3":
                        deletedList.add(sizeUnitEntity);
                        break;
                }
            }
            // One transaction for new rows; an existing C is overwritten.
            dataSource.insertOrReplaceInTx(insertList);
            if (updateList.size() > 0) {
                dataSource.insertOrReplaceInTx(updateList);
            }
            if (deletedList.size() > 0) {
                // Deleted entities carry only the key C, as setEntity is not applied to them.
                dataSource.deleteInTx(deletedList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parseItems here does not call this. When called, each entity in insertList replaces the
     * first stored row with the same C from a snapshot loaded once, and each entity in deletedList
     * removes every matching stored row.
     */
    @Override
    protected void updateData(List<SizeUnitEntity> insertList, List<SizeUnitEntity> deletedList) {
        List<SizeUnitEntity> sizeUnitEntities;
        if (insertList.size() > 0) {
            sizeUnitEntities = dataSource.loadAll();
            for (SizeUnitEntity insertEntity : insertList) {
                for (SizeUnitEntity entity : sizeUnitEntities) {
                    if (entity.getC().equals(insertEntity.getC())) {
                        dataSource.delete(entity);
                        break;
                    }
                }
                dataSource.insert(insertEntity);

            }
        }

        if (deletedList.size() > 0) {
            // Reloaded so the delete pass sees rows changed by the insert loop.
            sizeUnitEntities = dataSource.loadAll();
            for (SizeUnitEntity updateEntity : deletedList) {
                for (SizeUnitEntity entity : sizeUnitEntities) {
                    if (entity.getC().equals(updateEntity.getC())) {
                        dataSource.delete(entity);
                    }
                }
            }
        }
    }

    /**
     * Each field is read in its own try, so a failure leaves only that setter uncalled and the
     * entity is still returned.
     */
    @Override
    protected SizeUnitEntity setEntity(SizeUnitEntity entity, JSONObject jsonObject) {
        try {
            // CompanyC comes from the current company, not the row. A non-numeric code is caught
            // and leaves it unset.
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kod is read as text here, unlike the numeric read in the cause services. A missing
            // Kod is logged under the SizeUnit tag and left unset.
            entity.setKod(jsonObject.getString("Kod"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SizeUnit", " sync exception: PARAMETER '''Kod''' not retrieved");
        }
        return entity;
    }
}
