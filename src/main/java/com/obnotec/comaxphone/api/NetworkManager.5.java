package com.obnotec.comaxphone.api;

import android.content.Context;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/**
 * Runs each server request on a background pool. Every path in a task calls exactly one of
 * sendError or sendSuccess on its listener.
 */
public class NetworkManager implements INetworkManager {

    /**
     * A cached pool starts or reuses a thread per call, so requests run in parallel and may finish
     * in any order.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void checkItemLocation(String prtC, String sLine, String sColumn, String sHeight, IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            // Connectivity is checked on the pool thread before the request is built. Without a
            // connection no request is sent and only the error reaches the listener.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Mikum/ChangeMikum.aspx", "item");
            // Branch and warehouse are read from the cache when the task runs on the pool thread,
            // not when the method is called, so a change made in between is what gets sent.
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("PrtC", prtC);
            request.addLine("Store", getCache().getWarehouse().getBranchC());
            request.addLine("SLine", sLine);
            request.addLine("SColumn", sColumn);
            request.addLine("SHeight", sHeight);
            // Msg is kept outside the try so the error passed to the listener carries the server
            // text. If the response fails to parse before Msg is read, the error text stays empty.
            String msg = "";
            JSONObject responseJson;
            try {
                String response = com.obnotec.comaxphone.api.requests.HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                // Success needs both Result true and Msg equal to "Ok" in any case. A missing Msg
                // or Result field throws and goes to the same error path.
                msg = responseJson.getString("Msg");
                boolean result = responseJson.getBoolean("Result");
                if (!result) {
                    throw new Exception(msg);
                }
                if (!msg.equalsIgnoreCase("Ok")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, msg);
                return;
            }
            // This line is reached only when no exception was thrown. The return in the catch
            // keeps the listener from getting both an error and a success.
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void changeItemLocation(String prtC, String sLine, String sColumn, String sHeight,
                                   String toLine, String toColumn, String toHeight,
                                   String toCmt, String programNm, IRequestResultListener<JSONObject> listener) {

        Runnable runnable = () -> {
            String msg = "";
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Mikum/ChangeMikum.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("PrtC", prtC);
            request.addLine("Store", getCache().getWarehouse().getBranchC());
            request.addLine("SLine", sLine);
            request.addLine("SColumn", sColumn);
            request.addLine("SHeight", sHeight);
            request.addLine("ToLine", toLine);
            request.addLine("ToColumn", toColumn);
            request.addLine("ToHeight", toHeight);
            request.addLine("ToCmt", toCmt);
            request.addLine("ProgramNm", programNm);

            JSONObject responseJson;
            try {
                String response = com.obnotec.comaxphone.api.requests.HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                msg = responseJson.getString("Msg");
                boolean result = responseJson.getBoolean("Result");
                if (!result) {
                    // A non-empty ResultFromDLL is added to the server message on a new line, so
                    // Msg "Failed" with ResultFromDLL "Locked" reports "Failed\nLocked". A missing
                    // or empty ResultFromDLL leaves Msg unchanged.
                    msg = responseJson.has("ResultFromDLL") && !responseJson.optString("ResultFromDLL", "").equals("") ? msg + "\n" + responseJson.optString("ResultFromDLL", "") : msg;
                    throw new Exception(msg);
                }
                if (!msg.equalsIgnoreCase("Ok")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, msg);
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void changePackageLocation(String wbarkod, String sLine, String sColumn, String sHeight,
                                      String toLine, String toColumn, String toHeight, IRequestResultListener<JSONObject> listener) {

        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Packages/ChangeMikum_Package.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Wbarkod", wbarkod);
            request.addLine("Store", getCache().getWarehouse().getBranchC());
            request.addLine("SLine", sLine);
            request.addLine("SColumn", sColumn);
            request.addLine("SHeight", sHeight);
            request.addLine("ToLine", toLine);
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("ToColumn", toColumn);
            request.addLine("ToHeight", toHeight);
            // ToCmt is always sent as "1" for package moves, unlike item moves where the caller
            // gives it.
            request.addLine("ToCmt", "1");

            JSONObject responseJson;

            try {
                String response = com.obnotec.comaxphone.api.requests.HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                // Only the Result flag is checked here. Any Msg is accepted on success, and the
                // error text is the exception message, not a separate Msg argument.
                String msg = responseJson.getString("Msg");
                boolean result = responseJson.getBoolean("Result");
                if (!result) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, e.getMessage());
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void newItemCreationSubmit(String barcode, String kod, String prtHalufi, String name, String dep,
                                      String grp, String grpTt, String spk, String mhrM, String mhr, Long counter,
                                      IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // No cmd is given to the constructor; it is added below depending on the counter.
            UniRequest request = new UniRequest("Erp/AddPrt.aspx");
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            request.addLine("BarKod", barcode);
            request.addLine("Kod", kod);
            request.addLine("Prt_Halufi", prtHalufi);
            request.addLine("Nm", name);
            request.addLine("Dep", dep);
            request.addLine("Grp", grp);
            request.addLine("GrpTt", grpTt);
            request.addLine("Spk", spk);
            request.addLine("Mhr", mhr);
            request.addLine("MhrM", mhrM);
            // with a counter the existing item is updated, otherwise a new item is added
            if (counter != null) {
                // The counter identifies the record that update_record changes.
                request.addLine("Counter", String.valueOf(counter));
                request.addLine("cmd", "update_record");
            } else {
                request.addLine("cmd", "item");
            }

            String msg = "";
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                msg = responseJson.getString("Msg");
                if (!responseJson.getBoolean("Result")) {
                    throw new Exception(msg);
                }
                if (!msg.equalsIgnoreCase("Ok")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, msg);
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

//------------------------------------------------- START MLAY SUBMIT REQUERSTS SECTION -------------------------------------------------------------

    @Override
    public void submitRefundCertificateNew(
            Context context,
            RefundCertificateEntity entity,
            String docCauseInternalC,
            String signatureBase64,
            int swMoveFiles,
            IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // prepare request
            String dateIshur = "";
            // DateIshur is filled only for approval type 2, with today's device date as two-digit
            // month/day/four-digit year. Any other type sends an empty string.
            if (entity.getApprovalType() == 2) {
                SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
                sdfDate.setLenient(false);
                dateIshur = sdfDate.format(Calendar.getInstance().getTime());
            }

            UniRequest request = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
            // Company comes from the entity's own branch code, not from the cached branch.
            request.addLine("Company", entity.getBranchC());
            request.addLine("Mode", "ADD");
            request.addLine("DocType", "271");
            request.addLine("DateDoc", entity.getDate());
            request.addLine("DocTime", entity.getTime());
            request.addLine("DocRemarks", entity.getRemarks());
            // A worker code of "0" or empty falls back to the logged-in UniRequest.UserC.
            request.addLine("UserC", entity.getWorkerC().equals("0") || entity.getWorkerC().equals("") ? UniRequest.UserC : entity.getWorkerC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Ref", entity.getRef());
            request.addLine("StoreNegdi", "0");
            request.addLine("Store", entity.getStoreC());
            request.addLine("SpkC", String.valueOf(entity.getSupplierC()));
            request.addLine("RefA", entity.getCarNum());
            request.addLine("Pratim", entity.getDriverName());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            request.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("DocCauseType", entity.getDocCauseType());
            request.addLine("DocCauseC", entity.getDocCauseC());
            request.addLine("DocCauseInternalC", docCauseInternalC);
            // SwSetMhr is "1" only when buy prices are not blocked and the SwLoMhrUpDocs setting
            // is exactly "0". Otherwise it is "0".
            request.addLine("SwSetMhr", UniRequest.isBlockToBuyPrices()
                    || !Cache.getInstance().getSwLoMhrUpDocs().equals("0")
                    ? "0" : "1");
            request.addLine("AczDis", String.valueOf(entity.getDiscountDoc()));
            request.addLine("ImgSign", signatureBase64);
            // UDID always uses the application context, whatever context the caller passed.
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            request.addLine("DateIshur", dateIshur);
            request.addLine("CreateDate", entity.getCreateDate());
            request.addLine("FinishDate", entity.getFinishDate());
            request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            request.addLine("SwMoveFiles", String.valueOf(swMoveFiles));

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            // The items are read after resetItems, and the table is built from whatever getItems
            // returns at that point.
            entity.resetItems();

            List<RefundCertificateItemEntity> itemsList = entity.getItems();

            // A null item list sends an empty Table array, and null entries inside the list are
            // skipped.
            if (itemsList != null) {
                for (int i = 0; i < itemsList.size(); i++) {
                    RefundCertificateItemEntity item = itemsList.get(i);
                    if (item != null) {
                        JsonObject itemObject = new JsonObject();
                        itemObject.addProperty("Prt", item.getItem_C());
                        itemObject.addProperty("Cmt", item.getQuantity());
                        itemObject.addProperty("ReturnType", item.getItemCauseC());
                        // These fields carry the four-letter text "null", not a JSON null.
                        itemObject.addProperty("Siba", "null");
                        itemObject.addProperty("SwBonos", "null");
                        itemObject.addProperty("BonosFline", "null");
                        itemObject.addProperty("Remark", item.getRemark());
                        itemObject.addProperty("t_SwPikadon", "null");
                        itemObject.addProperty("CmtAmr", "null");
                        // Discount and price go out as JSON numbers here, while the entry
                        // certificate sends the same fields as strings.
                        itemObject.addProperty("AczDis", Double.valueOf(item.getDiscount()));
                        itemObject.addProperty("Mhr", Double.valueOf(item.getBuyPrice()));
                        itemObject.addProperty("DateTokef", item.getExpirationDate());
                        table.add(itemObject);
                    }
                }
            }
            jsonObject.add("Table", table);
            jsonObject.add("Params", params);
            // Data holds the serialized JSON with the item Table and an empty Params object.
            request.addLine("Data", jsonObject.toString());

            // make request
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);

                responseJson = new JSONObject(response);
                // When Result is false the server's Msg is not used, and the listener only gets
                // the generic "Request failed!" exception.
                if (responseJson.getBoolean("Result")) {
                    String msg = responseJson.getString("Msg");
                    if (!msg.equalsIgnoreCase("OK")) {
                        throw new Exception(msg);
                    }
                } else {
                    throw new Exception("Request failed!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void submitEntryCertificateNew(
            Context context,
            CategoryEntity category,
            EntryCertificateEntity entity,
            boolean isRedPoint,
            String giveredPoint,
            IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // check if transfer storage is active (only for supply_marlog) --> then switch from storage to transfer storage
            int size = SupplierDataSource.getInstance().findByC(String.valueOf(entity.getSupplierC())).size();
            // When no supplier matches, supplier stays null and the transfer-store check below is
            // skipped.
            SupplierEntity supplier = size > 0 ? (SupplierEntity) SupplierDataSource.getInstance().findByC(String.valueOf(entity.getSupplierC())).get(0) : null;
            Long transferStore = null;

            // The document store is replaced by a transfer store only when all of these hold: the
            // first supplier found for the code has SwSupplyMarlog 1, the store is found, its type
            // is not 14, and it has a transfer store.
            if (supplier != null && supplier.getSwSupplyMarlog().equals(1)) {
                StoreEntity storeEntity = StoreDataSource.getInstance().findByC(entity.getStoreC()).size() > 0 ? ((StoreEntity) StoreDataSource.getInstance().findByC(entity.getStoreC()).get(0)) : null;
                if (storeEntity != null) {
                    if (!storeEntity.getStoreType().equals(14)
                            && storeEntity.getTransferStore() != null) {
                        transferStore = storeEntity.getTransferStore();
                    }
                }
            }

            // prepare request
            UniRequest request = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
            request.addLine("Company", category.getC());
            request.addLine("Mode", "ADD");
            request.addLine("DocType", DocTypeNumber.EDI_CERTIFICATE.toString());
            request.addLine("UserC", entity.getWorkerC().equals("0") || entity.getWorkerC().equals("") ? UniRequest.UserC : entity.getWorkerC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Ref", entity.getRef());
            request.addLine("AczDis", String.valueOf(entity.getDiscountDoc()));
            request.addLine("StoreNegdi", "0");
            request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            // A transfer store of 0 counts as none, so the entity's own store is sent.
            request.addLine("Store", transferStore != null && transferStore != 0L ? String.valueOf(transferStore) : entity.getStoreC());
            request.addLine("SpkC", String.valueOf(entity.getSupplierC()));
            request.addLine("DateDoc", entity.getDate());
            request.addLine("DocTime", entity.getTime());
            request.addLine("RedCause", entity.getRedSignatureCause());
            request.addLine("DocRemarks", entity.getRemarks());
            // Both red-point flags are sent as "1" or "0" text.
            request.addLine("RedPoint", isRedPoint ? "1" : "0");
            request.addLine("IsRedPoint_Auto", entity.getIsRedPoint_Auto() ? "1" : "0");
            request.addLine("GiveredRedPoint", giveredPoint);
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            request.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("SwSetMhr", UniRequest.isBlockToBuyPrices()
                    || !Cache.getInstance().getSwLoMhrUpDocs().equals("0")
                    ? "0" : "1");
            request.addLine("ImgSign", entity.getSignatureBase64());
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            request.addLine("CarNum", entity.getCarNumber());
            request.addLine("NaagNm", entity.getDriverName());

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            entity.resetItems();
            List<EntryCertificateItemEntity> itemsList = entity.getItems();
            if (itemsList.size() > 0) {
                for (int i = 0; i < itemsList.size(); i++) {
                    JsonObject itemObject = new JsonObject();
                    itemObject.addProperty("Prt", itemsList.get(i).getItem_C());
                    itemObject.addProperty("Cmt", itemsList.get(i).getQuantity());
                    itemObject.addProperty("ReturnType", "");
                    itemObject.addProperty("Siba", "null");
                    // The bonus flag is sent as "1" or "0" text.
                    itemObject.addProperty("SwBonos", itemsList.get(i).getBonus() ? "1" : "0");
                    itemObject.addProperty("BonosFline", "null");
                    itemObject.addProperty("Remark", itemsList.get(i).getRemark());
                    itemObject.addProperty("t_SwPikadon", "null");
                    itemObject.addProperty("CmtAmr", "null");
                    itemObject.addProperty("Mhr", String.valueOf(itemsList.get(i).getBuyPrice()));
                    itemObject.addProperty("AczDis", String.valueOf(itemsList.get(i).getDiscount()));
                    itemObject.addProperty("TikunCmt", String.valueOf(itemsList.get(i).getQuantityTikun()));
                    // When the expiration date is null, String.valueOf sends the text "null".
                    itemObject.addProperty("DateTokef", String.valueOf(itemsList.get(i).getExpirationDate()));
                    // A missing line code is sent as an empty string, not as "null".
                    itemObject.addProperty("LineC", itemsList.get(i).getLine_c() != null ? String.valueOf(itemsList.get(i).getLine_c()) : "");
                    table.add(itemObject);
                }
            }
            jsonObject.add("Table", table);
            jsonObject.add("Params", params);

            request.addLine("Data", jsonObject.toString());
            // make request
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);

                responseJson = new JSONObject(response);
                if (responseJson.getBoolean("Result")) {
                    String msg = responseJson.getString("Msg");
                    if (!msg.equalsIgnoreCase("OK")) {
                        throw new Exception(msg);
                    }
                } else {
                    throw new Exception("Request failed!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void submitInternalOrder(
            CategoryEntity category,
            InternalOrderEntity entity,
            String toStoreName,
            String documentBroughtDate,
            List<InternalOrderItemEntity> items,
            String date,
            String time,
            IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // prepare request
            UniRequest request = new UniRequest("Erp/Doc416/Write.aspx", "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Company", category.getC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Prt_Company", category.getPrt_company());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            // MobileNo comes from the cached manufacturer serial here, while the other document
            // submits use the device id from the passed context.
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            params.addProperty("StoreC", Long.valueOf(entity.getToStoreC()));
            params.addProperty("ToStoreC", Long.valueOf(entity.getFromStoreC()));
            params.addProperty("MhrComp", getCache().getMhrComp());
            params.addProperty("Reference", toStoreName);
            params.addProperty("DateDoc", date);
            params.addProperty("DocTime", time);
            params.addProperty("Details", "null");
            params.addProperty("Remarks", "null");
            params.addProperty("DateAsp", documentBroughtDate);
            params.addProperty("AczMaam", ICache.DISCOUNT_VAT);
            params.addProperty("ScmNeto", "0");
            params.addProperty("ScmNoNeto", "0");
            params.addProperty("AczDis", "0");
            params.addProperty("Scm_Dis", "0");
            params.addProperty("ScmBeforeDis", "0");
            params.addProperty("ScmBeforeMaam", "0");
            params.addProperty("Scm_Maam", "0");
            params.addProperty("Scm", "0");
            params.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            params.addProperty("ImgSign", entity.getSignatureBase64());
            // An empty item list still sends Params with an empty Table.
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject itemObject = new JsonObject();
                    itemObject.addProperty("C", items.get(i).getItem_C());
                    itemObject.addProperty("Cmt", items.get(i).getQuantity());
                    itemObject.addProperty("Mhr", "0");
                    itemObject.addProperty("Remark", "");
                    itemObject.addProperty("BarKod", items.get(i).getBarcode());
                    itemObject.addProperty("AczDis", "0");
                    itemObject.addProperty("Remark", items.get(i).getRemark());
                    table.add(itemObject);
                }
            }
            jsonObject.add("Table", table);
            jsonObject.add("Params", params);

            request.addLine("Data", jsonObject.toString());
            // make request
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);

                responseJson = new JSONObject(response);
                String msg = responseJson.getString("Msg");
                // The Result flag is not read here. "Parameter Locked" always fails. Otherwise the
                // call succeeds when Msg equals "Ok" in any case, or when Msg contains "DocReg";
                // that second test is case-sensitive.
                if (msg.equalsIgnoreCase("Parameter Locked")) {
                    throw new Exception(msg);
                }
                // Any other Msg, including an empty one, is reported as an error with that text.
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, responseJson);
        };
        pool.execute(runnable);
    }

//------------------------------------------------- END MLAY SUBMIT REQUERSTS SECTION -------------------------------------------------------------
}
