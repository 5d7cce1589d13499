/*
 * Fills and maintains the local agents table from the server's mobile sync endpoint by overriding
 * hooks of BasicSyncService, which supplies dataSource, maxC, currentCompany and broadcastIntent.
 * getRequestUrl sends the MyMaxC watermark and the SwDel_Tbls value. parseItems applies the
 * returned rows and advances maxC. The broadcast hooks tag status intents with the "agentsSync"
 * action and codes 280–282. The static isRunning flag and SwDelTable are visible to other
 * components and reset when the sync finishes.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.AgentsDataSource;
import com.obnotec.comaxphone.database.entities.AgentEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentsSyncService extends BasicSyncService<AgentEntity>  {
    public static final int STATUS_STARTED = 280;
    public static final int STATUS_RUNNING = 281;
    public static final int STATUS_FINISHED = 282;
    public static boolean isRunning = false;
    public static int state = STATUS_FINISHED;
    private static int SwDelTable;

    public static Intent getIntent(Context context){
        return new Intent(context, AgentsSyncService.class);
    }

    public AgentsSyncService() {
        super("AgentsSyncService");
        dataSource = new AgentsDataSource();
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("agentsSync");
        broadcastIntent.putExtra("status", STATUS_STARTED);

        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateMaxC() {
        // Any stored agents force MyMaxC to be sent as "0"; with an empty table maxC keeps
        // whatever value it already holds.
        if(dataSource.count() != 0)
            maxC = "0";
    }

    @Override
    protected void updateStatus() {
        // Static, so other components can poll it; onDestroy and onSyncFinished clear it.
        if (!isRunning) {
            isRunning = true;
        }
    }

    @Override
    protected UniRequest getRequestUrl(int delTable) {
        UniRequest rt = new UniRequest("Mobile/Sync/MobileSync.aspx");

        rt.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        rt.addLine("ProgramNum", ICache.AGENTS_SYNC_PROGRAM_NUM);
        rt.addLine("Lk", UniRequest.LkC);
        rt.addLine("Company", currentCompany.getC());
        // Prt_Company comes from the cached branch here, whereas the barcode sync takes it from
        // currentCompany.
        rt.addLine("Prt_Company", Cache.getInstance().getBranch().getPrt_company());
        rt.addLine("UserC", UniRequest.UserC );
        rt.addLine("SwSQL", UniRequest.SwSQL);
        rt.addLine("MyMaxC", maxC);
        rt.addLine("SwDel_Tbls", Integer.toString(delTable));
        rt.addLine("SwDel_Tbls", Integer.toString(delTable));
        // Only the agents request sends DeviceType.
        rt.addLine("DeviceType", "Mesofon_Android");
        rt.addLine("cmd", "execute");

        return rt;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int swDelTable) {
        SwDelTable = swDelTable;
    }

    @Override
    protected void parseItems(String jsonString) {
        List<AgentEntity> insert = new ArrayList<>();
        List<AgentEntity> update = new ArrayList<>();
        List<AgentEntity> delete = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject line = jsonArray.getJSONObject(i);
                        AgentEntity item = new AgentEntity();

                        // SwSinc "1" inserts, "2" updates and "3" deletes. Any other or missing
                        // code (optString gives "") skips the row but still moves maxC. Example:
                        // rows C=5 code 1, then C=7 code 3, insert agent 5, delete agent 7 and
                        // leave maxC "7" for the next MyMaxC.
                        String code = line.optString("SwSinc");
                        // maxC ends as the C of the last row read, so the order of the server's
                        // table decides the next watermark.
                        maxC = line.getString("C");
                        item.setC(Long.parseLong(maxC));
                        switch (code) {
                            case "1":
                                insert.add(setEntity(item, line));
                                break;

                            case "2":
                                update.add(setEntity(item, line));
                                break;

                            case "3":
                                // A deleted entity carries only the C set above.
                                delete.add(item);
                                break;
                        }
                    }

            // Writes begin only after the whole table is parsed, so a JSONException at any row
            // leaves the database unchanged.
            dataSource.insertOrReplaceInTx(insert);

            if (update.size() > 0) {
                dataSource.insertOrReplaceInTx(update);
            }
            if (delete.size() > 0) {
                dataSource.deleteInTx(delete);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(List<AgentEntity> response, List<AgentEntity> forDeleting) {
        // Replaces local agents by C: for each response agent, the first local row with the same C
        // is deleted and then the agent is inserted. The local list is loaded once, so agents
        // inserted earlier in this call are never matched.
        if(response.size() > 0) {
            List<AgentEntity> listEnt = dataSource.loadAll();

            for (AgentEntity agent : response) {

                for(AgentEntity localItem : listEnt){

                    if(localItem.getC().equals(agent.getC())){
                        dataSource.delete(localItem);
                        break;
                    }

                }

                dataSource.insert(agent);
            }
        }

        // Removes every local row whose C matches one in forDeleting, not only the first.
        if(forDeleting.size() > 0){
            List<AgentEntity> listEnt = dataSource.loadAll();

            for (AgentEntity agent : forDeleting) {

                for(AgentEntity localItem : listEnt){

                    if(localItem.getC().equals(agent.getC())){
                        dataSource.delete(localItem);
                    }

                }
            }
        }
    }

    @Override
    protected AgentEntity setEntity(AgentEntity agent, JSONObject line) {
        // Each field is read in its own try, so a missing or malformed field leaves only that
        // field unset and the others still load.
        try {
            agent.setC(line.getLong("C"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Agent"," sync exception: PARAMETER '''C''' not retrieved");
        }

        try {
            // Kod is read as a number and stored as text, so 123 becomes "123"; a non-numeric Kod
            // throws and stays unset.
            agent.setKod(String.valueOf(line.getLong("Kod")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Agent"," sync exception: PARAMETER '''Kod''' not retrieved");
        }

        try {
            agent.setNm(line.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Agent"," sync exception: PARAMETER '''Nm''' not retrieved");
        }

        return agent;
    }

    @Override
    protected void sendFinishBroadcast(Intent intent) {
        intent.setAction("agentsSync");
        intent.putExtra("status", STATUS_FINISHED);

        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        broadcastIntent.setAction("agentsSync");
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    public void onDestroy() {
        isRunning = false;

        super.onDestroy();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();

        isRunning = false;
        // After this, getSwDelTable reads 0 until a caller sets it again.
        SwDelTable = 0;
    }

    @Override
    protected int getColumnVal() {
        return 0;
    }
}
