/*
 * Downloads price-list rows from the MobileSync endpoint and applies them to PriceListDataSource,
 * as a BasicSyncService subclass that supplies the request, parsing and broadcasts. getRequestUrl
 * sends the last seen row key (maxC) and a table-delete switch. parseItems sorts each returned row
 * by its SwSinc code into add, update and delete lists, then writes them in transactions. Progress
 * goes out as 'priceListSync' broadcasts with status 80, 81 or 82. The static isRunning flag is
 * set while a sync runs and cleared on finish or destroy.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.PriceListDataSource;
import com.obnotec.comaxphone.database.entities.PriceListEntity;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListDownService extends BasicSyncService<PriceListEntity> {

    /**
     * Static switch shared across instances; onSyncFinished resets it to 0.
     */
    private static int SwDelTable;

    public static final int STATUS_STARTED = 80;
    public static final int STATUS_RUNNING = 81;
    public static final int STATUS_FINISHED = 82;

    public static boolean isRunning = false;

    public static Intent getIntent(Context context) {
        return new Intent(context, PriceListDownService.class);
    }

    public PriceListDownService() {
        super("PriceListDownService");

        // A new data source is created only when none exists or the current one reports zero rows.
        if (dataSource == null || dataSource.count() == 0)
            dataSource = new PriceListDataSource();
    }

    @Override
    protected void updateStatus() {

        if (!isRunning)
            isRunning = true;
    }

    public static int getSwDelTable() {
        return SwDelTable;
    }

    public static void setSwDelTable(int modifiableField) {
        SwDelTable = modifiableField;
    }

    @Override
    protected void parseItems(String response) {

        List<PriceListEntity> toAdd = new ArrayList<>();
        List<PriceListEntity> toUpdate = new ArrayList<>();
        List<PriceListEntity> toDelete = new ArrayList<>();
        PriceListEntity entity;

        JSONObject jsonResponse = null;
        JSONArray jsonTable = null;
        JSONObject jsonItem = null;
        try {
            jsonResponse = new JSONObject(response);
            jsonTable = jsonResponse.getJSONArray("Table");

            // maxC is overwritten for every row, so after the loop it holds the C of the last row,
            // which the next request sends as MyMaxC.
            for (int i = 0; i < jsonTable.length(); i++) {

                jsonItem = jsonTable.getJSONObject(i);
                entity = new PriceListEntity();
                String swSinc = jsonItem.optString("SwSinc");
                maxC = jsonItem.getString("C");
                entity.setC(Long.parseLong(maxC));

                // SwSinc 1 adds and 2 updates, both with all fields filled. 3 deletes and needs
                // only the key C. Any other code, including a missing SwSinc, is ignored.
                switch (swSinc) {
                    case "1":
                        entity = setEntity(entity, jsonItem);
                        toAdd.add(entity);
                        break;
                    case "2":
                        entity = setEntity(entity, jsonItem);
                        toUpdate.add(entity);
                        break;
                    case "3":
                        toDelete.add(entity);
                        break;
                }
            }
            // Nothing is written until the whole table has parsed, so a JSONException in any row
            // leaves the database untouched for this response. Adds and updates both use
            // insert-or-replace.
            dataSource.insertOrReplaceInTx(toAdd);
            if (toUpdate.size() > 0)
                dataSource.insertOrReplaceInTx(toUpdate);
            if (toDelete.size() > 0)
                dataSource.deleteInTx(toDelete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void updateDataBase(String response, PriceListEntity item) {
    }


    /**
     * Matches local and server rows by C against one snapshot loaded before each loop. For each
     * added item, the first local row with the same C is deleted and the server item is inserted.
     * For deletions, every local row with a matching C is removed.
     */
    @Override
    protected void updateData(List<PriceListEntity> toAdd, List<PriceListEntity> toDelete) {

        if (toAdd.size() > 0) {
            List<PriceListEntity> dbItemsStructs = dataSource.loadAll();
            for (PriceListEntity serverItem : toAdd) {
                for (PriceListEntity entity : dbItemsStructs) {
                    if (entity.getC().equals(serverItem.getC())) {
                        dataSource.delete(entity);
                        break;
                    }
                }
                dataSource.insert(serverItem);
            }
        }
        if (toDelete.size() > 0) {
            List<PriceListEntity> dbItems = dataSource.loadAll();
            for (PriceListEntity serverItem : toDelete) {
                for (PriceListEntity entity : dbItems) {
                    if (entity.getC().equals(serverItem.getC()))
                        dataSource.delete(entity);
                }
            }
        }
    }

    /**
     * Each field is read in its own try, so a missing key leaves only that property unset. Sug and
     * SwMaam arrive as integers and are stored as strings. The company key comes from
     * currentCompany, not from the row.
     */
    @Override
    protected PriceListEntity setEntity(PriceListEntity entity, JSONObject jsonItem) {

        try {
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setKod(jsonItem.getLong("Kod"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setName(jsonItem.getString("Nm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setSug(String.valueOf(jsonItem.getInt("Sug")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setSwMaam(String.valueOf(jsonItem.getInt("SwMaam")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent intent) {
        intent.setAction("priceListSync");
        intent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(intent);
    }


    @Override
    protected UniRequest getRequestUrl(int sw) {
        UniRequest requestUrl = new UniRequest("Mobile/Sync/MobileSync.aspx");
        requestUrl.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        requestUrl.addLine("ProgramNum", "5");
        requestUrl.addLine("LogC", UniRequest.LogC);
        requestUrl.addLine("Lk", UniRequest.LkC);
        requestUrl.addLine("Company", currentCompany.getC());
        requestUrl.addLine("Prt_Company", currentCompany.getPrt_company());
        requestUrl.addLine("UserC", UniRequest.UserC);
        requestUrl.addLine("SwSQL", UniRequest.SwSQL);
        requestUrl.addLine("MyMaxC", maxC);
        requestUrl.addLine("SwDel_Tbls", Integer.toString(sw));
        requestUrl.addLine("cmd", "execute");
        return requestUrl;
    }

    /**
     * Only fills in the action and status; sending this intent is left to the caller.
     */
    @Override
    protected void putExtraDataRunning(Intent intent) {
        intent.setAction("priceListSync");
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("priceListSync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * When rows are already stored, maxC is set back to '0' before the next request; an empty
     * table leaves maxC as it is.
     */
    @Override
    protected void updateMaxC() {
        if (dataSource.count() != 0)
            maxC = "0";
    }

    /**
     * Clears both static fields after the base class's finish handling, so the next run starts
     * with the switch at 0.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }

    @Override
    protected int getColumnVal() {
        return 17;
    }
}
