/*
 * Downloads price rows from the Mhr_Prt_Sync endpoint as a BasicSyncService subclass. Instead of
 * writing each page to the database, it appends the raw response to DBToFileDropper's file, and
 * DBToFileDropper.parseEntitiesFromFile later parses that file in bulk. getRequestUrl sends the
 * last seen MhrC and Prt as paging keys, and parseItems advances them from each page. Status goes
 * out as broadcasts with codes 90, 91 and 92, and the static isRunning flag marks a running sync.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.PriceDataSource;
import com.obnotec.comaxphone.database.entities.PriceEntity;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSyncDownService extends BasicSyncService<PriceEntity> {

    public static final int STATUS_STARTED = 90;
    public static final int STATUS_RUNNING = 91;
    public static final int STATUS_FINISHED = 92;
    public static boolean isRunning = false;
    private static int SwDelTable;
    /**
     * Last MhrC and Prt seen in a response, sent as MyMaxMhr and MyMaxPrt. Both start at '0' and
     * are reset by updateMaxC.
     */
    String maxMhrC = "0";
    String maxPrt = "0";
    PriceEntity newEntity = null;
    List<PriceEntity> list = null;
    List<PriceEntity> updateList = null;
    List<PriceEntity> deleteList = null;
    /**
     * Parse state is kept in fields and overwritten on each parseItems call.
     */
    JSONObject result = null;
    JSONArray array = null;
    JSONObject singleItem = null;

    public PriceSyncDownService() {
        super("PriceSyncDownService");
        dataSource = new PriceDataSource();
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, PriceSyncDownService.class);
        return intent;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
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

        try {
            result = new JSONObject(response);
            array = result.getJSONArray("Table");
            singleItem = null;

            // Only non-empty pages are dropped, so an empty Table adds nothing to the file.
            // appendToFile writes through the dropper's shared writer, so openDropper must have
            // run before this service parses.
            if (array.length() > 0) {
                DBToFileDropper.appendToFile(response);
            }

            // Rows are not turned into entities here; the loop only keeps the MhrC and Prt of the
            // last row as the key for the next page.
            for (int i = 0; i < array.length(); i++) {

                singleItem = array.getJSONObject(i);
                maxMhrC = singleItem.getString("MhrC");
                maxPrt = singleItem.getString("Prt");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same replace-then-insert pattern as the price-list service, but rows are matched by
     * MhrC alone.
     */
    @Override
    protected void updateData(List<PriceEntity> toAdd, List<PriceEntity> toDelete) {

        if (toAdd.size() > 0) {
            List<PriceEntity> dbItemsStructs = dataSource.loadAll();
            for (PriceEntity serverItem : toAdd) {
                for (PriceEntity entity : dbItemsStructs) {
                    if (entity.getMhrC().equals(serverItem.getMhrC())) {
                        dataSource.delete(entity);
                        break;
                    }
                }
                dataSource.insert(serverItem);
            }
        }
        if (toDelete.size() > 0) {
            List<PriceEntity> dbItems = dataSource.loadAll();
            for (PriceEntity serverItem : toDelete) {
                for (PriceEntity entity : dbItems) {
                    if (entity.getMhrC().equals(serverItem.getMhrC()))
                        dataSource.delete(entity);
                }
            }
        }
    }

    /**
     * Builds an entity with the same fields as DBToFileDropper.createEntityFromJson, without its
     * log lines. generateMhrC_Prt runs after MhrC and Prt are set.
     */
    @Override
    protected PriceEntity setEntity(PriceEntity entity, JSONObject jsonItem) {
        try {
            entity.setCompanyC(Long.parseLong(currentCompany.getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setMhrC(String.valueOf(jsonItem.getLong("MhrC")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setPrt(String.valueOf(jsonItem.getLong("Prt")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setMhr(jsonItem.getDouble("Mhr"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setFromDate(jsonItem.getString("FromDate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setAczDis(jsonItem.getDouble("AczDis"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setCmtMhr(jsonItem.getDouble("CmtMhr"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.generateMhrC_Prt();
        return entity;
    }

    /**
     * No action is set here, so the intent goes out with whatever action it already carries.
     */
    @Override
    protected void sendFinishBroadcast(Intent intent) {
        intent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(intent);
    }

    @Override
    protected void putExtraDataRunning(Intent intent) {
        intent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected UniRequest getRequestUrl(int sw) {
        UniRequest requestUrl = new UniRequest("Mobile/Sync/Mhr_Prt_Sync.aspx");
        requestUrl.addLine("MobileNo", Utils.getUniqueDeviceId(getApplicationContext()));
        requestUrl.addLine("LogC", UniRequest.LogC);
        requestUrl.addLine("Lk", UniRequest.LkC);
        requestUrl.addLine("Company", currentCompany.getC());
        requestUrl.addLine("Prt_Company", currentCompany.getPrt_company());
        requestUrl.addLine("UserC", UniRequest.UserC);
        requestUrl.addLine("SwSQL", UniRequest.SwSQL);
        requestUrl.addLine("MyMaxPrt", maxPrt);
        requestUrl.addLine("MyMaxMhr", maxMhrC);
        requestUrl.addLine("SwDel_Tbls", Integer.toString(sw));
        requestUrl.addLine("cmd", "execute");

        return requestUrl;
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    /**
     * When the table already has rows, both paging keys are reset to '0'; an empty table leaves
     * them unchanged.
     */
    @Override
    protected void updateMaxC() {
        if (dataSource.count() != 0) {
            maxMhrC = "0";
            maxPrt = "0";
        }
    }

    /**
     * Clears isRunning and the delete switch after the base class's finish handling.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        isRunning = false;
        SwDelTable = 0;
    }

    @Override
    protected int getColumnVal() {
        return 33;
    }
}
