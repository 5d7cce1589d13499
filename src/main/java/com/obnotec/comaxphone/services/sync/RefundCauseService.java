/*
 * Keeps the local refund cause table in step with the server's MobileSync endpoint as a
 * BasicSyncService subclass. getRequestUrl sends the device id, the company, maxC and the
 * delete-tables switch. parseItems reads the reply's "Table" rows keyed by "C" and splits them by
 * SwSinc. It writes new and changed rows with insertOrReplaceInTx and deleted ones with
 * deleteInTx. Broadcasts carry the action "RefundCauseService" and status 160, 161 or 162. The
 * static isRunning flag is cleared on finish or destroy, and SwDelTable is reset to 0 after each
 * sync.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.RefundCauseDataSource;
import com.obnotec.comaxphone.database.entities.RefundCauseEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundCauseService extends BasicSyncService<RefundCauseEntity> {

    public static final int STATUS_STARTED = 160;
    public static final int STATUS_RUNNING = 161;
    public static final int STATUS_FINISHED = 162;
    /**
     * Static and shared by all instances. It is set in updateStatus and cleared in onSyncFinished
     * and onDestroy.
     */
    public static boolean isRunning = false;

    public static int state = STATUS_FINISHED;

    /**
     * Delete-tables switch exposed through getSwDelTable and setSwDelTable. It is zeroed in
     * onSyncFinished so it lasts for one run.
     */
    private static int SwDelTable;

    public RefundCauseService() {
        super("RefundCauseSyncService");
        dataSource = new RefundCauseDataSource();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, RefundCauseService.class);
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("RefundCauseService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }


    /**
     * An empty table keeps maxC as it was; otherwise maxC becomes "0", e.g. 8 stored rows still
     * send MyMaxC "0".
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
     * swDelTables goes out as decimal text, so 1 is sent as "1". maxC is whatever value it holds
     * when this runs.
     */
    @Override
    protected UniRequest getRequestUrl(int swDelTables) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.REFUND_CAUSE_SYNC_PROGRAM_NUM);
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
     * Uses the intent passed in, so the caller's extras are kept with the finish status.
     */
    @Override
    protected void sendFinishBroadcast(Intent extra) {
        extra.setAction("RefundCauseService");
        extra.putExtra("status", STATUS_FINISHED);
        sendBroadcast(extra);
    }

    /**
     * Fills in action and running status only; the intent is not sent here.
     */
    @Override
    protected void putExtraDataRunning(Intent data) {
        data.setAction("RefundCauseService");
        data.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Cleared here as well, so a destroyed service never leaves the flag set.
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
        List<RefundCauseEntity> insertList = new ArrayList<RefundCauseEntity>();
        List<RefundCauseEntity> updateList = new ArrayList<RefundCauseEntity>();
        List<RefundCauseEntity> deletedList = new ArrayList<RefundCauseEntity>();
        JSONArray array;
        JSONObject jsonObject;
        RefundCauseEntity refundCauseEntity;
        try {
            // Bad JSON or a missing "Table" array throws JSONException, and no rows from this
            // reply are written because the writes follow the loop.
            array = new JSONObject(result).getJSONArray("Table");
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                refundCauseEntity = new RefundCauseEntity();
                // optString yields "" for a missing SwSinc, which matches no case. Such a row is
                // skipped yet still moves maxC; a missing C still throws through getString.
                String typeAction = jsonObject.optString("SwSinc");
                String c = jsonObject.getString("C");
                maxC = c;
                // Parses maxC, which holds c at this point. A non-numeric C throws
                // NumberFormatException, which escapes the JSONException catch.
                refundCauseEntity.setC(Long.parseLong(maxC));
                // SwSinc: 1 = new, 2 = changed, 3 = deleted
                switch (typeAction) {
                    case "1":
                        insertList.add(setEntity(refundCauseEntity, jsonObject));
                        break;
                    case "2":
                        updateList.add(setEntity(refundCauseEntity, jsonObject));
                        break;
                    case "3":
                        deletedList.add(refundCauseEntity);
                        break;
                }
            }
            // New rows go in one transaction; a "new" row whose C already exists replaces it.
            dataSource.insertOrReplaceInTx(insertList);
            if (updateList.size() > 0) {
                dataSource.insertOrReplaceInTx(updateList);
            }
            if (deletedList.size() > 0) {
                // Deleted entities hold only their key C, as setEntity is not applied to them.
                dataSource.deleteInTx(deletedList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not called by parseItems here, which writes directly. When called, each entity in insertList
     * replaces the first stored row with the same C in a snapshot loaded once. Each entity in
     * deletedList removes every stored row with that C, e.g. stored C 4 and 6 with deletedList C 6
     * leaves only 4.
     */
    @Override
    protected void updateData(List<RefundCauseEntity> insertList, List<RefundCauseEntity> deletedList) {
        List<RefundCauseEntity> refundCauseEntities;
        if (insertList.size() > 0) {
            refundCauseEntities = dataSource.loadAll();
            for (RefundCauseEntity insertEntity : insertList) {
                for (RefundCauseEntity entity : refundCauseEntities) {
                    if (entity.getC().equals(insertEntity.getC())) {
                        dataSource.delete(entity);
                        break;
                    }
                }
                dataSource.insert(insertEntity);

            }
        }

        if (deletedList.size() > 0) {
            // Fresh snapshot so the delete pass sees the rows written by the insert loop.
            refundCauseEntities = dataSource.loadAll();
            for (RefundCauseEntity updateEntity : deletedList) {
                for (RefundCauseEntity entity : refundCauseEntities) {
                    if (entity.getC().equals(updateEntity.getC())) {
                        dataSource.delete(entity);
                    }
                }
            }
        }
    }

    /**
     * Fields are read in separate tries, so a missing field leaves only its setter uncalled. The
     * entity, already keyed by parseItems, is returned either way.
     */
    @Override
    protected RefundCauseEntity setEntity(RefundCauseEntity entity, JSONObject jsonObject) {
        try {
            // Company code comes from the current company, not the row. A non-numeric code is
            // caught and leaves CompanyC unset.
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kod is read as a number and kept as text, so 15 becomes "15". A missing or
            // non-numeric Kod is logged and left unset.
            entity.setKod(String.valueOf(jsonObject.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("RefundCause", " sync exception: PARAMETER '''Kod''' not retrieved");
        }
        try {
            entity.setNm(jsonObject.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("RefundCause", " sync exception: PARAMETER '''Nm''' not retrieved");
        }
        try {
            // Sug is read as text; a missing Sug is logged and left unset while Kod and Nm stay
            // filled.
            entity.setSug(jsonObject.getString("Sug"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("RefundCause", " sync exception: PARAMETER '''Sug''' not retrieved");
        }
        return entity;
    }
}
