/*
 * Downloads the company list in a single request and replaces the whole local company table with
 * it. Progress goes out as "companies.sync" broadcasts carrying status 60 at the start of the
 * pass, 61 once a non-empty response arrives and 62 at the end. The static isRunning flag is true
 * from updateStatus until onSyncFinished or onDestroy. The request ignores the sync type and
 * always asks for every company, sorted by Kod.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CompanyDataSource;
import com.obnotec.comaxphone.database.entities.CompanyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanySyncDownService extends BasicSyncService<CompanyEntity> {

    /**
     * Status values placed under the "status" extra of the companies.sync broadcasts.
     */
    public static final int STATUS_STARTED = 60;
    public static final int STATUS_RUNNING = 61;
    public static final int STATUS_FINISHED = 62;
    /**
     * Static, so other code can check whether a company sync is in progress; it is cleared when
     * the sync finishes or the service is destroyed.
     */
    public static boolean isRunning = false;

    /**
     * isDisposable set true with toCheckFinish set false makes this service do just one request for data
     */
    public CompanySyncDownService() {
        super("CompanySyncDownService");
        isDisposable = true;
        toCheckFinish = false;
        // Setting the data source here keeps getSyncType from returning 0 early. CompanyDataSource
        // reaches the last branch of getSyncType, so an empty table gives a full sync.
        dataSource = new CompanyDataSource();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, CompanySyncDownService.class);
    }


    @Override
    protected void updateMaxC() {
        // getRequestUrl does not read maxC, so maxC is only reset to "0".
        maxC = "0";
    }

    @Override
    protected int getColumnVal() {
        return 13;
    }

    @Override
    protected void sendStartBroadcast() {
        broadcastIntent.setAction("companies.sync");
        broadcastIntent.putExtra("status", STATUS_STARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void updateStatus() {
        if (!isRunning) isRunning = true;
    }

    @Override
    protected void parseItems(String result) {
        List<CompanyEntity> itemsToInsert = new ArrayList<>();
        List<CompanyEntity> itemsToDelete = new ArrayList<>();

        List<CompanyEntity> allItems = new ArrayList<>();

        try {
            JSONObject jSONObject = new JSONObject(result);
            JSONArray jsonArray = jSONObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                CompanyEntity entity = new CompanyEntity();
                // C must parse as a long, or the whole response is discarded.
                maxC = item.getString("C");
                entity.setC(Long.parseLong(maxC));
                entity = setEntity(entity, item);
                allItems.add(entity);
            }
        } catch (Exception ex) {
            return;
        }
        dataSource.deleteAll();
        dataSource.insertOrReplaceInTx(allItems);
        if (itemsToInsert.size() > 0 || itemsToDelete.size() > 0) {
            updateData(itemsToInsert, itemsToDelete);
        }
    }

    @Override
    protected void updateData(List<CompanyEntity> itemsToInsert, List<CompanyEntity> itemsToDelete) {
        if (itemsToInsert.size() > 0) {
            List<CompanyEntity> allItems = dataSource.loadAll();
            for (CompanyEntity item :
                    itemsToInsert) {
                for (CompanyEntity i :
                        allItems) {
                    if (i.getC().equals(item.getC())) {
                        dataSource.delete(i);
                        break;
                    }
                }
                dataSource.insert(item);
            }
        }
        if (itemsToDelete.size() > 0) {
            List<CompanyEntity> allItems = dataSource.loadAll();
            for (CompanyEntity item :
                    itemsToDelete) {
                for (CompanyEntity i :
                        allItems) {
                    if (i.getC().equals(item.getC())) {
                        dataSource.delete(i);
                    }
                }
            }
        }
    }

    @Override
    protected CompanyEntity setEntity(CompanyEntity entity, JSONObject jSONObject) {
        entity.setName(jSONObject.optString("Nm", ""));
        entity.setMaxCMT(jSONObject.optDouble("MaxCmt", 0));
        entity.setTerminalMultiLines(jSONObject.optLong("SwMeshofonMuliLines", 0));
        entity.setCode(jSONObject.optLong("Kod", 0));
        entity.setPrice(jSONObject.optLong("Mhr", 0));
        entity.setPrt_company(jSONObject.optLong("Prt_Company", 0));
        entity.setStore(jSONObject.optLong("Store", 0));
        entity.setBusiness(jSONObject.optString("RegisteredBusiness", ""));
        entity.setTel(jSONObject.optString("Tel", ""));
        entity.setItemCompanyName(jSONObject.optString("Prt_CompanyNm", ""));
        return entity;
    }

    @Override
    protected void sendFinishBroadcast(Intent broadcastIntent) {
        // Sends on the intent the base class passes in, which is its shared broadcastIntent.
        broadcastIntent.setAction("companies.sync");
        broadcastIntent.putExtra("status", STATUS_FINISHED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void putExtraDataRunning(Intent broadcastIntent) {
        // Only sets status 61; the base class sends the broadcast.
        broadcastIntent.setAction("companies.sync");
        broadcastIntent.putExtra("status", STATUS_RUNNING);
    }

    @Override
    protected UniRequest getRequestUrl(int syncType) {
        // syncType is not used, so every request fetches all companies.
        UniRequest request = UniRequest.createBasicUser("Organization/Companies.aspx", "table");
        request.addLine("Sort", "Kod");
        return request;
    }

    @Override
    public void onDestroy() {
        // super runs first, which unregisters the receiver and may restart the sync; isRunning is
        // cleared afterwards.
        super.onDestroy();
        isRunning = false;
    }

    @Override
    protected void onSyncFinished() {
        // Chains to the next service, unless chaining is disabled, before clearing isRunning.
        super.onSyncFinished();
        isRunning = false;
    }
}
