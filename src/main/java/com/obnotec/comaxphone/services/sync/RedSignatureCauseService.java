/*
 * Keeps the local red-signature cause table in step with the server's MobileSync endpoint as a
 * BasicSyncService subclass. getRequestUrl sends the device id, the company, maxC and the
 * delete-tables switch. parseItems reads the reply's "Table" rows keyed by "C" and sorts them by
 * SwSinc. It writes new and changed rows with insertOrReplaceInTx and deleted rows with
 * deleteInTx. Broadcasts use the action "EntryCertificateRedCausesService" rather than the class
 * name, with status 230, 231 or 232, so receivers must register for that action. isRunning is
 * shared statically and cleared on finish or destroy, and SwDelTable is reset to 0 after each
 * sync.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.RedSignatureCauseDataSource;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedSignatureCauseService extends BasicSyncService<RedSignatureCauseEntity> {

    public static final int STATUS_STARTED = 230;
    public static final int STATUS_RUNNING = 231;
    public static final int STATUS_FINISHED = 232;

    /**
     * Static, so all instances share it. updateStatus sets it; onSyncFinished and onDestroy clear
     * it.
     */
    public static boolean isRunning = false;

    public static int state = STATUS_FINISHED;

    /**
     * Delete-tables switch reached through getSwDelTable and setSwDelTable. It is reset to 0 in
     * onSyncFinished so it applies to one run only.
     */
    private static int SwDelTable;

    public RedSignatureCauseService() {
        // The name given to the superclass differs from the broadcast action used in this class.
        super("RedSignetureCauseService");
        dataSource = new RedSignatureCauseDataSource();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, RedSignatureCauseService.class);
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("EntryCertificateRedCausesService");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }


    /**
     * An empty table leaves maxC untouched. Any stored row forces it to "0", so with 3 rows MyMaxC
     * goes out as "0".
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
     * swDelTables is sent as decimal text, e.g. 2 becomes "2"; maxC is sent as it stands at call
     * time.
     */
    @Override
    protected UniRequest getRequestUrl(int swDelTables) {
        UniRequest uniRequest = new UniRequest("Mobile/Sync/MobileSync.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        uniRequest.addLine("ProgramNum", ICache.ENTRY_CERTIFICATE_RED_CAUSES_SYNC_PROGRAM_NUM);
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
     * Reuses the caller's intent, so extras the caller added stay on it alongside the finish
     * status.
     */
    @Override
    protected void sendFinishBroadcast(Intent extra) {
        extra.setAction("EntryCertificateRedCausesService");
        extra.putExtra("status", STATUS_FINISHED);
        sendBroadcast(extra);
    }

    /**
     * Sets the action and running status without sending the intent.
     */
    @Override
    protected void putExtraDataRunning(Intent data) {
        data.setAction("EntryCertificateRedCausesService");
        data.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        // Cleared here too, so destroying the service leaves the flag false.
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
        List<RedSignatureCauseEntity> insertList = new ArrayList<RedSignatureCauseEntity>();
        List<RedSignatureCauseEntity> updateList = new ArrayList<RedSignatureCauseEntity>();
        List<RedSignatureCauseEntity> deletedList = new ArrayList<RedSignatureCauseEntity>();
        JSONArray array;
        JSONObject jsonObject;
        RedSignatureCauseEntity redSignatureCauseEntity;
        try {
            // Bad JSON or a missing "Table" array throws JSONException. Since all writes follow
            // the loop, nothing from this reply is stored.
            array = new JSONObject(result).getJSONArray("Table");
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                redSignatureCauseEntity = new RedSignatureCauseEntity();
                // A row without SwSinc or C makes getString throw, ending the parse for every row.
                String typeAction = jsonObject.getString("SwSinc");
                String c = jsonObject.getString("C");
                // maxC ends as the C of the last row read, in reply order, including rows whose
                // SwSinc matches no case.
                maxC = c;
                // A non-numeric C throws NumberFormatException, which the JSONException catch does
                // not handle.
                redSignatureCauseEntity.setC(Long.parseLong(c));
                // SwSinc: 1 = new, 2 = changed, 3 = deleted
                switch (typeAction) {
                    case "1":
                        insertList.add(setEntity(redSignatureCauseEntity, jsonObject));
                        break;
                    case "2":
                        updateList.add(setEntity(redSignatureCauseEntity, jsonObject));
                        break;
                    case "3":
                        deletedList.add(redSignatureCauseEntity);
                        break;
                }
            }
            // insertOrReplaceInTx keys on the entity, so a "new" row whose C already exists
            // overwrites it.
            dataSource.insertOrReplaceInTx(insertList);
            if (updateList.size() > 0) {
                dataSource.insertOrReplaceInTx(updateList);
            }
            if (deletedList.size() > 0) {
                // Deleted entities carry only their key C, set above, since setEntity is not
                // applied to them.
                dataSource.deleteInTx(deletedList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parseItems in this class writes directly and does not call this. When called, each entity in
     * insertList replaces the first stored row with the same C from a snapshot loaded once, and
     * each entity in deletedList removes every stored row with that C.
     */
    @Override
    protected void updateData(List<RedSignatureCauseEntity> insertList, List<RedSignatureCauseEntity> deletedList) {
        List<RedSignatureCauseEntity> refundCauseEntities;
        if (insertList.size() > 0) {
            refundCauseEntities = dataSource.loadAll();
            for (RedSignatureCauseEntity insertEntity : insertList) {
                for (RedSignatureCauseEntity entity : refundCauseEntities) {
                    if (entity.getC().equals(insertEntity.getC())) {
                        dataSource.delete(entity);
                        break;
                    }
                }
                dataSource.insert(insertEntity);

            }
        }

        if (deletedList.size() > 0) {
            // Reloaded so the snapshot reflects the changes made by the insert loop.
            refundCauseEntities = dataSource.loadAll();
            for (RedSignatureCauseEntity updateEntity : deletedList) {
                for (RedSignatureCauseEntity entity : refundCauseEntities) {
                    if (entity.getC().equals(updateEntity.getC())) {
                        dataSource.delete(entity);
                    }
                }
            }
        }
    }

    /**
     * Each field sits in its own try, so one missing field leaves only its setter uncalled and the
     * entity is still returned.
     */
    @Override
    protected RedSignatureCauseEntity setEntity(RedSignatureCauseEntity entity, JSONObject jsonObject) {
        try {
            // CompanyC comes from the current company, not the row. A non-numeric company code is
            // caught here and leaves CompanyC unset.
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kod is read as a number and stored as text, so a JSON value 42 becomes "42". A
            // missing or non-numeric Kod leaves it unset and logs under the RefundCause tag.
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
        return entity;
    }
}
