/*
 * Keeps the local percentages table in step with the server's MobileSync endpoint as a
 * BasicSyncService subclass. getRequestUrl sends the device id, the company, the current maxC and
 * the delete-tables switch. parseItems reads the reply's "Table" rows and sorts them by SwSinc.
 * New rows are written in one transaction, while changed and deleted rows go through updateData
 * row by row. Progress goes out as broadcasts under the action "PercentagesAspakaSyncService" with
 * status 270, 271 or 272. The static isRunning flag is cleared when a sync finishes or the service
 * is destroyed, and SwDelTable is reset to 0 after each sync.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.PercentagesAspakaDataSource;
import com.obnotec.comaxphone.database.entities.PercentagesAspakaEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PercentagesAspakaSyncService extends BasicSyncService<PercentagesAspakaEntity> {

    public static final int STATUS_STARTED = 270;
    public static final int STATUS_RUNNING = 271;
    public static final int STATUS_FINISHED = 272;
    /**
     * Static, so every instance shares it and outside code can read it. updateStatus sets it;
     * onSyncFinished and onDestroy clear it.
     */
    public static boolean isRunning = false;

    public static int state = STATUS_FINISHED;

    /**
     * Delete-tables switch, kept statically behind getSwDelTable and setSwDelTable. onSyncFinished
     * puts it back to 0, so a value set for one run does not carry into the next.
     */
    private static int SwDelTable;

    public PercentagesAspakaSyncService() {
        super("PercentagesAspakaSyncService");
        dataSource = new PercentagesAspakaDataSource();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, PercentagesAspakaSyncService.class);
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("PercentagesAspakaSyncService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }


    /**
     * With an empty table, maxC is left as it was. Once any row is stored it is forced to "0": a
     * count of 12 still sends MyMaxC as "0".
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
     * swDelTables is sent as decimal text, so 1 becomes "1". maxC is sent as it stands when this
     * is called.
     */
    @Override
    protected UniRequest getRequestUrl(int swDelTables) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.PERCENTAGES_ASPAKA_SYNC_PROGRAM_NUM);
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
     * Reuses the caller's intent, so any extras already on it travel with the finish status.
     */
    @Override
    protected void sendFinishBroadcast(Intent extra) {
        extra.setAction("PercentagesAspakaSyncService");
        extra.putExtra("status", STATUS_FINISHED);
        sendBroadcast(extra);
    }

    /**
     * Only fills the intent with the action and the running status; it sends nothing itself.
     */
    @Override
    protected void putExtraDataRunning(Intent data) {
        data.setAction("PercentagesAspakaSyncService");
        data.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Cleared here as well as in onSyncFinished, so destroying the service leaves the flag
        // false.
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
        List<PercentagesAspakaEntity> insertList = new ArrayList<PercentagesAspakaEntity>();
        List<PercentagesAspakaEntity> updateList = new ArrayList<PercentagesAspakaEntity>();
        List<PercentagesAspakaEntity> deletedList = new ArrayList<PercentagesAspakaEntity>();
        JSONArray array;
        JSONObject jsonObject;
        PercentagesAspakaEntity percentagesAspakaEntity;
        try {
            // The reply must be a JSON object with a "Table" array. Bad JSON or a missing key
            // throws JSONException, and because the writes come after the loop, nothing from this
            // reply is stored.
            array = new JSONObject(result).getJSONArray("Table");
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                percentagesAspakaEntity = new PercentagesAspakaEntity();
                // getString throws when a row lacks SwSinc or Spk, which ends the whole parse.
                String typeAction = jsonObject.getString("SwSinc");
                String c = jsonObject.getString("Spk");
                // maxC ends as the Spk of the last row read, whatever the row order or action.
                // Rows with an unrecognised SwSinc still move it.
                maxC = c;
                // Long.valueOf throws NumberFormatException on a non-numeric Spk, and the
                // JSONException catch below does not handle it.
                percentagesAspakaEntity.setSpkC(Long.valueOf(c));
                // SwSinc: 1 = new, 2 = changed, 3 = deleted
                switch (typeAction) {
                    case "1":
                        insertList.add(setEntity(percentagesAspakaEntity, jsonObject));
                        break;
                    case "2":
                        updateList.add(setEntity(percentagesAspakaEntity, jsonObject));
                        break;
                    case "3":
                        deletedList.add(percentagesAspakaEntity);
                        break;
                }
            }
            dataSource.insertOrReplaceInTx(insertList);
            // Changed rows reach updateData as its insertList parameter, so each replaces the
            // stored row with the same Spk.
            if (updateList.size() > 0 || deletedList.size() > 0) {
                updateData(updateList, deletedList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each entity in insertList, the first stored row with the same Spk is deleted from a
     * snapshot loaded once, then the entity is inserted. For each entity in deletedList, every
     * stored row with that Spk is removed. Example: stored Spk 5 and 7, insertList 5 and 9,
     * deletedList 7 gives row 5 replaced, 9 added and 7 deleted.
     */
    @Override
    protected void updateData(List<PercentagesAspakaEntity> insertList, List<PercentagesAspakaEntity> deletedList) {
        List<PercentagesAspakaEntity> percentagesAspakaEntities;
        if (insertList.size() > 0) {
            percentagesAspakaEntities = dataSource.loadAll();
            for (PercentagesAspakaEntity insertEntity : insertList) {
                for (PercentagesAspakaEntity entity : percentagesAspakaEntities) {
                    // equals compares the boxed Long values rather than references.
                    if (entity.getSpkC().equals(insertEntity.getSpkC())) {
                        dataSource.delete(entity);
                        break;
                    }
                }
                dataSource.insert(insertEntity);

            }
        }

        if (deletedList.size() > 0) {
            // Reloaded so the snapshot reflects the deletes and inserts done just above.
            percentagesAspakaEntities = dataSource.loadAll();
            for (PercentagesAspakaEntity updateEntity : deletedList) {
                for (PercentagesAspakaEntity entity : percentagesAspakaEntities) {
                    if (entity.getSpkC().equals(updateEntity.getSpkC())) {
                        dataSource.delete(entity);
                    }
                }
            }
        }
    }

    /**
     * Each field is read in its own try, so a missing or non-numeric field leaves only that setter
     * uncalled. The same entity is returned, already keyed by parseItems.
     */
    @Override
    protected PercentagesAspakaEntity setEntity(PercentagesAspakaEntity entity, JSONObject jsonObject) {
        try {
            entity.setSpkC(jsonObject.getLong("Spk"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setIdx_Acz_Srika(jsonObject.getDouble("Idx_Acz_Srika"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
