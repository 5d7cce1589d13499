/*
 * Job that uploads stocktaking documents saved on the device. onStartJob starts a thread and
 * returns true, and the thread calls jobFinished after posting each saved entity synchronously to
 * Erp/Sfira/Write.aspx. Each request carries the counted lines in Table and the document header in
 * Params. An entity is marked transmitted with its document number only when the response holds a
 * Doc that is neither empty nor "0". jobCancelled is checked once before the thread starts work.
 */
package com.obnotec.comaxphone.services.sync_from_device;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

public class StocktakingNewSyncUploadService extends JobService {
    private static String TAG = "StocktakingNewSyncUploadService";
    /**
     * Set by onStopJob; checked only before the thread begins, not between entities.
     */
    private boolean jobCancelled = false;
    /**
     * True while the thread is submitting; read through isRunning().
     */
    private boolean isRunning;
    @Override
    public boolean onStartJob(JobParameters params) {
        Utils.writeLog("StocktakingNewSyncUploadService - job started");
        doBackgroundWork(params);
        // true keeps the job open until jobFinished is called from the thread.
        return true;
    }
    private void doBackgroundWork(JobParameters params) {
        // The blocking POSTs run off the main thread.
        new Thread(() -> {
            if (jobCancelled)
                return;
            isRunning = true;
            startStocktakingSubmittion(params);
        }).start();
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        Utils.writeLog("StocktakingNewSyncUploadService - Job cancelled before complition");
        jobCancelled = true;
        // Returning true asks JobScheduler to reschedule the job.
        return true;
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    protected ICache getCache() {
        return Cache.getInstance();
    }

    public void startStocktakingSubmittion(JobParameters params){
        // Entities are submitted one by one; request errors are caught per entity, so one failure
        // does not stop the others.
        List<StocktakingNewEntity> list = StocktakingNewEntityDataSource.getInstance().findByLocalSaved();
        if (list.size() >0){
            for (StocktakingNewEntity entity : list){
                entity.resetStockTakingItemEntityList();
                submitStickTakingNew(entity);
            }
        }
        Utils.writeLog("StocktakingNewSyncUploadService - Job finished");
        // false asks for no reschedule; entities that failed are not marked transmitted.
        jobFinished(params, false);
        isRunning = false;
    }

    public void submitStickTakingNew(StocktakingNewEntity entity) {
        entity.resetStockTakingItemEntityList();
        UniRequest request = UniRequest.createBasicUser("Erp/Sfira/Write.aspx", "execute");
        // Company comes from the entity, not from the current session.
        request.addLine("Company", String.valueOf(entity.getCompanyC()));
        request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));

        request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));

        {
            JsonObject requestJson = new JsonObject();
            JsonObject jsonTest = new JsonObject();
            JsonArray table = new JsonArray();
            {
                List<StockTakingItemNewEntity> items = entity.getStockTakingItemEntityList();
                {
                    // One Table line per counted item, with its position given by Line, Column and
                    // Level.
                    for (StockTakingItemNewEntity item : items) {
                        JsonObject jsonLine = new JsonObject();
                        jsonLine.addProperty("PrtC", item.getItem_C());
                        jsonLine.addProperty("Cmt", item.getQuantity());
                        jsonLine.addProperty("Line", item.getLine());
                        jsonLine.addProperty("Column", item.getColumn());
                        jsonLine.addProperty("Level", item.getLevel());
                        jsonLine.addProperty("DateTokef", item.getExpirationDate());
                        jsonLine.addProperty("SfiraSidra", item.getSidraC());
                        jsonLine.addProperty("PrtSerialC", item.getSerialC());
                        table.add(jsonLine);
                    }
                }
            }

            // Header fields go in Params, whereas the refund upload sends them as request lines.
            jsonTest.addProperty("Remark", entity.getRemark());
            jsonTest.addProperty("StoreC", entity.getStoreC());
            jsonTest.addProperty("DateDoc", entity.getDateDoc());
            jsonTest.addProperty("DocTime", entity.getTime());
            jsonTest.addProperty("SvgSfira", entity.getSvgSfira());
            jsonTest.addProperty("Location", entity.getLocation());
            jsonTest.addProperty("StocktekerC", entity.getStockteker());
            jsonTest.addProperty("GUID", entity.getGuid());
            jsonTest.addProperty("CreateDate", entity.getCreateDate());
            jsonTest.addProperty("FinishDate", entity.getFinishDate());
            jsonTest.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            requestJson.add("Table", table);
            requestJson.add("Params", jsonTest);
            request.addLine("Data", requestJson.toString());
        }
        try {
            // Blocking POST; a network error or a non-JSON response is caught below and only
            // printed.
            String response = HttpRequest.doPostAsString(request);
            JSONObject jsonResponse = new JSONObject(response);
            // optString gives "" when Doc is missing, so a missing, empty or "0" Doc leaves the
            // entity untransmitted; a Doc such as "8841" is saved as the document number.
            String docNum = jsonResponse.optString("Doc");

            if (null != response) {
                if(!docNum.equals("")&&!docNum.equals("0")) {
                    entity.setDocNum(docNum);
                    entity.setTransmitted(true);
                    StocktakingNewEntityDataSource.getInstance().insertOrReplace(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning(){
        return  isRunning;
    }
}
