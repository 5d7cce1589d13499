/*
 * Job that uploads refund certificates saved on the device. onStartJob hands the work to a new
 * thread and returns true, so the job stays open until startRefundSubmittion calls jobFinished.
 * The thread loads the saved certificates and posts each one synchronously to SyncMlayDoc.aspx,
 * with its item lines as a JSON table. A certificate is marked transmitted only when the server
 * answers Result true and Msg "OK". onStopJob only sets jobCancelled, which the thread checks once
 * before it starts work.
 */
package com.obnotec.comaxphone.services.sync_from_device;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

public class RefundNewSyncUploadService extends JobService {
    private static String TAG = "RefundNewSyncUploadService";
    /**
     * Same number as the job ID 3 under which UploadDocsJobService schedules this service.
     */
    private int scheduleID = 3;
    /**
     * Set by onStopJob and checked only before the thread starts, so a stop during the upload loop
     * does not interrupt it.
     */
    private boolean jobCancelled = false;
    /**
     * True while the thread is submitting; read through isRunning().
     */
    private boolean isRunning;
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG,"job started");
        Utils.writeLog("RefundNewSyncUploadService - job started ");
        doBackgroundWork(params);
        // true tells JobScheduler that the work goes on in another thread until jobFinished is
        // called.
        return true;
    }
    private void doBackgroundWork(JobParameters params) {
        // The POSTs below block, so they run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (jobCancelled)
                    return;
                isRunning = true;
                startRefundSubmittion(params);
            }
        }).start();
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG,"Job cancelled before complition");
        Utils.writeLog("RefundNewSyncUploadService - Job cancelled before complition ");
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

    public void startRefundSubmittion(JobParameters params){
        // Certificates are sent one after another; a failure is caught inside
        // submitRefundCertificate and the loop goes on to the next.
        List<RefundCertificateEntity> list = RefundCertificateDataSource.getInstance().findByLocalSaved();
        if (list.size() >0){
            for (RefundCertificateEntity entity : list){
                submitRefundCertificate(entity);
            }
        }
        Log.d(TAG,"Job finished");
        Utils.writeLog("RefundNewSyncUploadService - Job finished ");
        // false asks for no reschedule even if some certificates failed; those are simply not
        // marked transmitted.
        jobFinished(params, false);
        isRunning = false;
    }

    public void submitRefundCertificate(RefundCertificateEntity entity) {
        UniRequest request = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
        request.addLine("Company", entity.getBranchC());
        request.addLine("Mode", "ADD");
        request.addLine("DocType", "271");
        request.addLine("DateDoc", entity.getDate());
        request.addLine("DocTime", entity.getTime());
        request.addLine("DocRemarks", entity.getRemarks());
        request.addLine("UserC", UniRequest.UserC);
        request.addLine("LogC", UniRequest.LogC);
        request.addLine("Ref", entity.getRef());
        request.addLine("StoreNegdi", "0");

        request.addLine("Store", entity.getStoreC());
        request.addLine("SpkC", String.valueOf(entity.getSupplierC()));
        request.addLine("RefA", entity.getCarNum());
        request.addLine("Pratim", entity.getDriverName());
        request.addLine("GUID", entity.getGuid());
        request.addLine("LocalDoc", entity.getLocalDoc());
        request.addLine("MobileNo", Utils.getUniqueDeviceId(ComaxPhoneApplication.getInstance()));
        request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));

        request.addLine("DocCauseType", entity.getDocCauseType());
        request.addLine("DocCauseC", entity.getDocCauseC());
        request.addLine("DocCauseInternalC", entity.getDocCauseInternalC());

        // "1" only when buy prices are not blocked and the cached SwLoMhrUpDocs is "0"; otherwise
        // "0".
        request.addLine("SwSetMhr", !UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");
        request.addLine("AczDis", String.valueOf(entity.getDiscountDoc()));
        request.addLine("ImgSign", entity.getSignatureBase64());

        request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));

        request.addLine("CreateDate", entity.getCreateDate());
        request.addLine("FinishDate", entity.getFinishDate());
        request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

        {
            JsonObject requestJson = new JsonObject();
            // Params stays an empty object here; header fields go as request lines instead.
            JsonObject jsonTest = new JsonObject();
            JsonArray table = new JsonArray();
            {
                // Items are reset and read again before the table is built.
                entity.resetItems();
                List<RefundCertificateItemEntity> items = entity.getItems();
                // A null list or null items yield fewer lines or none, and the request is still
                // sent.
                if (null != items) {
                    for (int i = 0; i < items.size(); i++) {
                        RefundCertificateItemEntity item = items.get(i);
                        if (null != item) {
                            JsonObject jsonLine = new JsonObject();
                            jsonLine.addProperty("Prt", item.getItem_C());
                            jsonLine.addProperty("Cmt", item.getQuantity());
                            jsonLine.addProperty("ReturnType", item.getItemCauseC());
                            // These fields carry the text "null", not JSON null.
                            jsonLine.addProperty("Siba", "null");
                            jsonLine.addProperty("SwBonos", "null");
                            jsonLine.addProperty("BonosFline", "null");
                            jsonLine.addProperty("Remark",item.getRemark() );
                            jsonLine.addProperty("t_SwPikadon", "null");
                            jsonLine.addProperty("CmtAmr", "null");
                            jsonLine.addProperty("AczDis", item.getDiscount());
                            jsonLine.addProperty("Mhr", item.getBuyPrice());
                            jsonLine.addProperty("DateTokef", item.getExpirationDate());

                            table.add(jsonLine);
                        }
                    }
                }
            }
            requestJson.add("Table", table);
            requestJson.add("Params", jsonTest);
            request.addLine("Data", requestJson.toString());
        }

        try {
            // Blocking POST on the job thread.
            String response = HttpRequest.doPostAsString(request);
            JSONObject jsonResponse = new JSONObject(response);

            // getBoolean and getString throw when Result or Msg is missing, which lands in the
            // catch and leaves the certificate untransmitted.
            boolean isSuccess = jsonResponse.getBoolean("Result");

            if (!isSuccess)
                throw new Exception("Request failed!");

            String msg = jsonResponse.getString("Msg");

            // Msg is compared ignoring case, so "ok" also counts; any other message becomes the
            // exception text and is only printed.
            if (!msg.equalsIgnoreCase("OK"))
                throw new Exception(msg);


            if (null != response) {
                // Reached only after Result true and Msg "OK"; the entity is saved back with
                // transmitted set.
                entity.setTransmitted(true);
                RefundCertificateDataSource.getInstance().insertOrReplace(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning(){
        return  isRunning;
    }
}
