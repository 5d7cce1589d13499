package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.EntryApprovalDataSource;
import com.obnotec.comaxphone.database.datasource.EntryApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public call returns at once; the work runs on the pool, and every path that reaches the try
 * block ends in exactly one sendSuccess or sendError on the callback.
 */
public class NetworkManager implements INetworkManager {
    /**
     * A cached pool starts a new thread whenever no idle one is free, so concurrent submissions
     * never queue behind each other; idle threads are reclaimed after sixty seconds.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void submitSupplierInvoiceEDI(CategoryEntity branch, EdiCertificateEntity invoice, IRequestResultListener<JSONObject> callback) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(callback, getNoConnectionException());
                return;
            }
            // The EDI invoice and the manual supplier invoice post to the same endpoint with
            // DocType 250; they differ only in the lines and params built below.
            UniRequest request = UniRequest.createBasicUser("Erp/Doc250/Write.aspx", "execute");
            request.addLine("Company", branch.getC());
            request.addLine("DocType", "250");
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Ref", invoice.getRef());
            request.addLine("AczDisDoc", String.valueOf(invoice.getDiscountDoc()));
            request.addLine("GUID", invoice.getGuid());
            request.addLine("LocalDoc", invoice.getLocalDoc());
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("RedPoint", invoice.getRedPoint() ? "1" : "0");
            request.addLine("ImgSign", invoice.getSignatureBase64());
            // Each submit identifies the device by manufacturer serial, and the EDI and supplier
            // invoices also send a cleaned device id.
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            JsonObject data = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            // The supplier code must parse as a long. This runs before any try block, so a
            // NumberFormatException here is not routed through sendError.
            params.addProperty("IdxC", Long.valueOf(invoice.getSupplierC()));
            params.addProperty("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            params.addProperty("Reference", invoice.getRef());
            params.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            try {
                // Documents not coming from an order keep their own date, others are dated today
                if (invoice.getSwEdiFromHzm().equals("0"))
                    params.addProperty("DateDoc", (new SimpleDateFormat("MM/dd/yyyy").format((new SimpleDateFormat("dd/MM/yyyy").parse(invoice.getDate())))));
                else
                    params.addProperty("DateDoc", (new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime())));
            } catch (ParseException e) {
                // On a parse failure DateDoc is simply absent from params, and the request is
                // still sent.
                e.printStackTrace();
            }
            params.addProperty("DocTime", invoice.getTime());
            // These are the four-letter text "null", not a JSON null, so the server receives a
            // string.
            params.addProperty("Details", "null");
            params.addProperty("Remarks", "null");
            // "1" only when buy prices are not blocked and SwLoMhrUpDocs is "0"; every other
            // combination sends "0".
            request.addLine("SwSetMhr", !UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");
            invoice.resetItems();
            List<EdiItemEntity> items = invoice.getItems();
            // The loop below leaves an empty list with an empty Table, and the request is still
            // sent.
            if (items.size() > 0) {
                for (EdiItemEntity item : items) {
                    JsonObject itemObj = new JsonObject();
                    Double cmt;
                    String remark;
                    String tikunCmt;
                    // With flag "0", the ordered quantity is sent and a differing supplied amount
                    // goes in TikunCmt. Otherwise the supplied amount is sent as the quantity and
                    // the ordered one is kept only in the remark.
                    if (invoice.getSwEdiFromHzm().equals("0")) {
                        cmt = item.getQuantity();
                        remark = item.getRemark();
                        // Double.equals compares values, so 5.0 against 5.0 gives "null", while
                        // 5.0 against 4.0 gives "4.0".
                        tikunCmt = !item.getSupplied().equals(item.getQuantity()) ? String.valueOf(item.getSupplied()) : "null";

                    } else {
                        cmt = item.getSupplied();
                        // Only when the amounts differ is the fixed prefix plus the ordered
                        // quantity written with no decimals, so 12.0 yields "12". The item's own
                        // remark is then appended after it.
                        remark = item.getSupplied().equals(item.getQuantity()) ? "" : "כמות לאספקה מקורית:" + String.format("%.0f", item.getQuantity());
                        remark += item.getRemark();
                        tikunCmt = "null";

                    }

                    // The item key is "C" here, while the entry approval table uses "Prt" for the
                    // same item code.
                    itemObj.addProperty("C", item.getItem_C());
                    itemObj.addProperty("Cmt", cmt);
                    itemObj.addProperty("CmtAmr", item.getConversion());
                    itemObj.addProperty("Remark", remark);
                    itemObj.addProperty("AczDis", Double.valueOf(item.getDiscount()));
                    itemObj.addProperty("Mhr", Double.valueOf(item.getBuyPrice()));
                    itemObj.addProperty("MlayEDI_LinesC", item.getEdiLineC());
                    itemObj.addProperty("SwBonus", !item.getBonus() ? "0" : "1");
                    itemObj.addProperty("TikunCmt", tikunCmt);
                    // String.valueOf turns a null object into the text "null", which is what the
                    // server then receives.
                    itemObj.addProperty("DateTokef", String.valueOf(item.getExpirationDate()));

                    table.add(itemObj);
                }
            }
            data.add("Table", table);
            data.add("Params", params);
            String rawResponse;
            request.addLine("Data", data.toString());
            JSONObject jsonResponse;
            try {
                rawResponse = HttpRequest.doPostAsString(request);
                jsonResponse = new JSONObject(rawResponse);
                final String msg = jsonResponse.getString("Msg");
                // Both conditions must hold: Msg equal to "Ok" ignoring case and Result true.
                // Otherwise the server's Msg becomes the error text.
                if (!msg.equalsIgnoreCase("Ok") || !jsonResponse.getBoolean("Result")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(callback, e);
                return;
            }
            sendSuccess(callback, jsonResponse);
        });
    }

    @Override
    public void getEntryApprovalCertificatesNew(CategoryEntity branch, String allocationNum, IRequestResultListener<List<EntryApprovalCertificateEntity>> callback) {
        pool.execute(() -> {
            // This call goes to the network without a connectivity check, so an offline device
            // surfaces as an exception from doPostAsString.
            UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc270/Doc270_HV.aspx", "table");
            request.addLine("Company", branch.getC());
            List<EntryApprovalCertificateEntity> certificatesList = new ArrayList<>();
            try {
                final String responseRaw = HttpRequest.doPostAsString(request);
                // A missing "Table" key throws and is reported as an error. An empty array yields
                // an empty list through sendSuccess.
                JSONArray jsonArray = new JSONObject(responseRaw).getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    certificatesList.add(EntryApprovalCertificateEntity.fromJson(jsonArray.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(callback, e);
                return;
            }
            sendSuccess(callback, certificatesList);
        });
    }

    @Override
    public void loadEntryApprovalItemsCertificate(CategoryEntity branch, EntryApprovalCertificateEntity certificate, IRequestResultListener<EntryApprovalCertificateEntity> callback) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(callback, getNoConnectionException());
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc270/Doc270_HV_Lines.aspx", "table");
            request.addLine("Company", branch.getC());
            request.addLine("Doc", certificate.getDocNum());
            String rawResponse;
            JSONObject jsonObject;
            ArrayList<EntryApprovalItemEntity> tempEntryApprovalItemEntities = new ArrayList<>();
            try {
                rawResponse = HttpRequest.doPostAsString(request);
                jsonObject = new JSONObject(rawResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("Table");

                // A fresh GUID and LocalDoc are assigned on every load, so loading the same
                // document twice gives it new identifiers.
                certificate.setGuid(Utils.generateGUID());
                certificate.setLocalDoc(Utils.generateLocalDoc());
                // The certificate is written before its items because each item is built with
                // certificate.getId().
                EntryApprovalDataSource.getInstance().insertOrReplace(certificate);

                for (int i = 0; i < jsonArray.length(); i++) {
                    tempEntryApprovalItemEntities.add(EntryApprovalItemEntity.fromJson(jsonArray.getJSONObject(i), certificate.getId()));
                }

                // All item rows are written in one call. If parsing fails partway, none are
                // inserted, but the certificate row above is already stored.
                EntryApprovalItemDataSource.getInstance().insertOrReplaceInTx(tempEntryApprovalItemEntities);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(callback, e);
                return;
            }
            sendSuccess(callback, certificate);
        });
    }

    @Override
    public void submitEntryApproval(EntryApprovalCertificateEntity certificate, IRequestResultListener<JSONObject> callback) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(callback, getNoConnectionException());
                return;
            }

            UniRequest request = UniRequest.createBasicUser("Erp/Doc270/Doc470_Begin_270_HV.aspx", "execute");
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("MlayDocC", String.valueOf(certificate.getEdi_C()));
            request.addLine("ImgSign", certificate.getSignatureBase64());
            request.addLine("Doc", certificate.getDocNum());
            request.addLine("DocType", DocTypeNumber.ENTRY_CERTIFICATE.toString());
            request.addLine("Store", UniRequest.store.getBranchC());
            request.addLine("Company", certificate.getCompanyC());
            request.addLine("GUID", certificate.getGuid());
            // Every value from Mode to GiveredRedPoint is fixed, so entry approvals always add a
            // new document with no price update or discount.
            request.addLine("Mode", "ADD");
            request.addLine("SwSetMhr", "0");
            request.addLine("AczDis", "0.0");
            request.addLine("RedCause", "");
            request.addLine("GiveredRedPoint", "0");
            request.addLine("LocalDoc", certificate.getLocalDoc());
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("RedPoint", certificate.getRedPoint() ? "1" : "0");
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            JsonObject data = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            certificate.resetItems();
            for (EntryApprovalItemEntity item : certificate.getItems()) {
                JsonObject itemObj = new JsonObject();
                // Each line carries ordered quantity, supplied quantity and cause name, with
                // t_SwPikadon always 0.
                itemObj.addProperty("Prt", item.getItem_C());
                itemObj.addProperty("Cmt", item.getQuantity());
                itemObj.addProperty("Supak", item.getSupplied());
                itemObj.addProperty("t_SwPikadon", 0);
                itemObj.addProperty("Siba", item.getCauseName());
                table.add(itemObj);
            }
            data.add("Table", table);
            data.add("Params", params);
            String rawResponse;
            request.addLine("Data", data.toString());
            JSONObject jsonResponse;
            try {
                rawResponse = HttpRequest.doPostAsString(request);
                jsonResponse = new JSONObject(rawResponse);
                // Only Result decides success here; Msg is not read.
                final boolean status = jsonResponse.getBoolean("Result");
                if (!status) {
                    throw new Exception("Request failed!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(callback, e);
                return;
            }
            sendSuccess(callback, jsonResponse);
        });
    }

    @Override
    public void submitMerchandiseApprovalCertificate(MerchandiseApprovalCertificateEntity certificate, String imgSign, String mishtach, IRequestResultListener<JSONObject> callback) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(callback, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Erp/Doc250_270_Ishur/Doc250_270UpdtCmtIshurSupakIo_sql.aspx", "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("MlayDocC", String.valueOf(certificate.getC()));
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("ImgSign", imgSign);
            request.addLine("Company", getCache().getBranch().getC());
            // The certificate's worker is used unless its code is "0" or empty. In those cases the
            // logged-in user is sent instead.
            String userC = !certificate.getWorkerC().equals("0") && !certificate.getWorkerC().equals("") ? certificate.getWorkerC() : UniRequest.UserC;
            request.addLine("UserC", userC);
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Mishtach", mishtach);
            JsonObject data = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            certificate.resetItems();
            for (MerchandiseApprovalItemEntity item : certificate.getItems()) {
                JsonObject itemObj = new JsonObject();
                // Only lines that were supplied or carry a cause are sent
                if (item.getSupplied() > 0 || (!item.getCauseC().equals("") && !item.getCauseC().equals("0"))) {
                    // Lines are matched on the server by LineC, and SwRegType carries the cause
                    // code as stored, including "0" or "" when a supplied line has no cause.
                    itemObj.addProperty("LineC", item.getLineC());
                    itemObj.addProperty("Cmt", item.getSupplied());
                    itemObj.addProperty("SwRegType", item.getCauseC());
                    table.add(itemObj);
                }
            }
            data.add("Table", table);
            data.add("Params", params);
            String rawResponse;
            request.addLine("Data", data.toString());
            JSONObject jsonResponse;
            try {
                rawResponse = HttpRequest.doPostAsString(request);
                jsonResponse = new JSONObject(rawResponse);
                if (!jsonResponse.getBoolean("Result")) {
                    throw new Exception("Request failed!");
                }

                final String msg = jsonResponse.getString("Msg");
                // The Result check above passes first. Here Msg must also be the text "true"
                // ignoring case, and any other Msg is reported as the error.
                if (!msg.equalsIgnoreCase("true")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(callback, e);
                return;
            }
            sendSuccess(callback, jsonResponse);
        });
    }

    @Override
    public void submitSupplierInvoice(final CategoryEntity branch, final SupplierInvoiceEntity invoice, final List<SupplierInvoiceItemEntity> items, final IRequestResultListener<JSONObject> callback) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(callback, getNoConnectionException());
                return;
            }

            final UniRequest request = UniRequest.createBasicUser("Erp/Doc250/Write.aspx", "execute");
            request.addLine("Company", branch.getC());
            request.addLine("DocType", "250");
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Ref", invoice.getRef());
            request.addLine("AczDisDoc", String.valueOf(invoice.getDiscountDoc()));
            request.addLine("GUID", invoice.getGuid());
            request.addLine("LocalDoc", invoice.getLocalDoc());
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("RedPoint", invoice.getRedPoint() ? "1" : "0");
            request.addLine("ImgSign", invoice.getSignatureBase64());
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            // "1" only when buy prices are not blocked and SwLoMhrUpDocs is "0"; every other
            // combination sends "0".
            request.addLine("SwSetMhr", !UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");

            JsonObject data = new JsonObject();
            JsonObject params = new JsonObject();

            JsonArray table = new JsonArray();
            // The supplier code must parse as a long. This runs before the try block, so a
            // NumberFormatException here is not routed through sendError.
            params.addProperty("IdxC", Long.valueOf(invoice.getSupplierC()));
            params.addProperty("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            params.addProperty("Reference", invoice.getRef());
            // The date goes out exactly as stored, with no reformatting, unlike the EDI submit.
            params.addProperty("DateDoc", invoice.getDate());
            params.addProperty("DocTime", invoice.getTime());
            params.addProperty("Details", "null");
            params.addProperty("Remarks", invoice.getRemarks());
            params.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            params.addProperty("Allocation_Num", invoice.getAllocationNum());
            // The loop below leaves an empty list with an empty Table, and the request is still
            // sent.
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject itemObj = new JsonObject();
                    itemObj.addProperty("C", items.get(i).getItem_C());
                    itemObj.addProperty("Cmt", items.get(i).getQuantity());
                    itemObj.addProperty("CmtAmr", Double.valueOf(items.get(i).getConversion()));
                    itemObj.addProperty("Remark", items.get(i).getRemark());
                    itemObj.addProperty("SwBonus", !items.get(i).getBonus() ? "0" : "1");
                    itemObj.addProperty("TikunCmt", String.valueOf(items.get(i).getQuantityTikun()));
                    // String.valueOf turns a null object into the text "null", which is what the
                    // server then receives.
                    itemObj.addProperty("DateTokef", (String.valueOf(items.get(i).getExpirationDate())));
                    itemObj.addProperty("AczDis", Double.valueOf(items.get(i).getDiscount()));
                    itemObj.addProperty("Mhr", Double.valueOf(items.get(i).getBuyPrice()));
                    // The order line link is sent only for a positive line code; null and zero
                    // leave the key out entirely.
                    if (items.get(i).getLine_c() != null && items.get(i).getLine_c() > 0) {
                        itemObj.addProperty("MlayHzm_LinesC", items.get(i).getLine_c());
                    }
                    // A corrected buy price is sent only when SwNoMhrTikun is "0" and the two
                    // prices still differ after Utils.round. Otherwise the text "null" is sent.
                    if (Cache.getInstance().getSwNoMhrTikun().equals("0") && Utils.round(items.get(i).getBuyPriceCorrection()) != Utils.round(items.get(i).getBuyPrice()))
                        itemObj.addProperty("TikunBuyPrice", String.valueOf(items.get(i).getBuyPriceCorrection()));
                    else
                        itemObj.addProperty("TikunBuyPrice", "null");

                    // The same rule applies to the discount: SwNoMhrTikun must be "0" and the
                    // rounded values must differ.
                    if (Cache.getInstance().getSwNoMhrTikun().equals("0") && Utils.round(items.get(i).getDiscountCorrection()) != Utils.round(items.get(i).getDiscount()))
                        itemObj.addProperty("TikunDiscount", String.valueOf(items.get(i).getDiscountCorrection()));
                    else
                        itemObj.addProperty("TikunDiscount", "null");

                    table.add(itemObj);
                }
            }
            data.add("Table", table);
            data.add("Params", params);
            String rawResponse;
            request.addLine("Data", data.toString());
            JSONObject jsonResponse;
            try {
                rawResponse = HttpRequest.doPostAsString(request);
                jsonResponse = new JSONObject(rawResponse);
                final String msg = jsonResponse.getString("Msg");
                // Unlike the EDI submit, success here depends only on Msg: "Ok" in any case, or
                // any text containing "DocReg". Result is not read.
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(callback, e);
                return;
            }
            sendSuccess(callback, jsonResponse);
        });
    }

}
