package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.utils.Cache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/**
 * Each public method builds one request, posts it on a pool thread and reports the outcome through
 * the listener's sendSuccess or sendError.
 */
public class NetworkManager implements INetworkManager {

    /**
     * A cached pool starts or reuses a thread per task. Every method returns at once, and
     * submissions run concurrently in no guaranteed order.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    // POST methods
    // Erp/Doc670/Write.aspx
    @Override
    public void submitCustomerShipment(CategoryEntity category, CustomerShipmentEntity entity,
                                       CustomerEntity customer, List<CustomerShipmentItemEntity> items,
                                       IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            // Checking connectivity
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/Doc670/Write.aspx";
            UniRequest request = new UniRequest(url, "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Company", category.getC());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("DocType", "670");
            request.addLine("Prt_Company",category.getPrt_company());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));

            JsonArray tableData = new JsonArray();
            JsonObject data = new JsonObject();

            //region Header
            JsonObject dataRow = new JsonObject();
            dataRow.addProperty("IdxC", customer.getC());
            dataRow.addProperty("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            // A Reference of 0 is sent as an empty string rather than "0". Negative values are
            // sent as numbers.
            dataRow.addProperty("Reference", entity.getReference() != 0 ? String.valueOf(entity.getReference()) : "");
            dataRow.addProperty("DateDoc", entity.getDate());
            dataRow.addProperty("DocTime", entity.getTime());
            // Details and Remarks carry the four-letter text "null", not a JSON null and not the
            // entity's values.
            dataRow.addProperty("Details", "null");
            dataRow.addProperty("Remarks", "null");
            dataRow.addProperty("MhrC", customer.getMechiron());
            dataRow.addProperty("MhrComp", getCache().getMhrComp());
            dataRow.addProperty("DateAsp", entity.getDateAsp());
            dataRow.addProperty("AczMaam", entity.getAczMaam());
            // This document sends all totals as "0", while the refund and tax invoice send totals
            // computed on the device.
            dataRow.addProperty("ScmNeto", "0");
            dataRow.addProperty("ScmNoNeto", "0");
            dataRow.addProperty("AczDis", entity.getDiscountDoc());
            dataRow.addProperty("Scm_Dis", "0");
            dataRow.addProperty("ScmBeforeDis", "0");
            dataRow.addProperty("ScmBeforeMaam", "0");
            dataRow.addProperty("Scm_Maam", "0");
            dataRow.addProperty("Scm", "0");
            // SwSetMhr is "1" only when sale prices are not blocked and SwLoMhrUpDocs is exactly
            // "0". Any other value, including a different case or spacing, gives "0".
            dataRow.addProperty("SwSetMhr",
                    !UniRequest.isBlockToSalePrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");
            dataRow.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            dataRow.addProperty("ImgSign", entity.getSignatureBase64());
            //endregion

            //region Table
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("C", items.get(i).getItem_C());
                    row.addProperty("Cmt", items.get(i).getQuantity());
                    // CmtAmr is added only when the Mesofon_470_AmaraM setting is exactly "1".
                    // Otherwise the field is omitted, not sent empty.
                    if(Cache.getInstance().getMesofon_470_AmaraM().equals("1")){
                        row.addProperty("CmtAmr", items.get(i).getConversion());
                    }
                    row.addProperty("Mhr", items.get(i).getCurrentPrice());
                    row.addProperty("Remark", items.get(i).getRemark());
                    row.addProperty("AczDis", items.get(i).getDiscount());
                    // A null expiration date or MishtachNo is sent as an empty string, so both
                    // keys are present on every row.
                    row.addProperty("DateTokef",
                            items.get(i).getExpirationDate() != null ? items.get(i).getExpirationDate() : "");
                    row.addProperty("MlayMishtachC",
                            items.get(i).getMishtachNo() != null ? String.valueOf(
                                    items.get(i).getMishtachNo()) : "");
                    tableData.add(row);
                }
            }

            // The Data line is a single JSON string of the form {"Table":[rows],
            // "Params":{header}}. Key names must match what the endpoint reads.
            data.add("Table", tableData);
            data.add("Params", dataRow);

            request.addLine("Data", data.toString());

            JSONObject json;
            // The empty default is what the error callback receives when the failure happens
            // before MsgToShow is read.
            String err = "";
            try {
                final String httpResult = HttpRequest.doPostAsString(request);
                json = new JSONObject(httpResult);
                // MsgToShow is read before Msg is checked. A response without MsgToShow makes
                // getString throw, and it is reported as an error even when Msg is Ok. If the post
                // or the parse fails first, err is still empty.
                err = json.getString("MsgToShow");
                String msg = json.getString("Msg");
                // Success means Msg equals "Ok" in any letter case, or Msg contains "DocReg"
                // (case-sensitive). Any other Msg becomes the exception message.
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error goes out with MsgToShow as the display text. The return keeps
                // sendSuccess from also being called for this request.
                sendError(listener, e, err);
                return;
            }
            sendSuccess(listener, json);
        });
    }



    @Override
    public void sendDocInMail(CategoryEntity categoryEntity,
                              CustomerEntity customer, String docType, String docCode,
                              String docNumber, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            // Checking connectivity
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/DocMail/DocMail.aspx";
            UniRequest request = new UniRequest(url, "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Company", categoryEntity.getC());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("DocType", docType);
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("IdxKod", customer.getKod());
            request.addLine("MlayDocC", docCode);
            request.addLine("MlayDoc", docNumber);


            try {
                final String httpResult = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(httpResult);
                // optBoolean yields false when Result is missing or not boolean, so such a
                // response counts as failure. A missing errorMessage then throws inside the same
                // try and is still reported through sendError.
                if (!json.optBoolean("Result")) {
                    String msg = json.getString("errorMessage");
                    throw new Exception(msg);
                }
                sendSuccess(listener, json);
            } catch (Exception e) {
                e.printStackTrace();
                // No MsgToShow is read for mail, so the display text is always empty.
                sendError(listener, e, "");
            }
        });
    }


    // Erp/Doc671/Write.aspx
    @Override
    public void submitCustomerRefund(CategoryEntity category, CustomerRefundEntity entity,
                                     CustomerEntity customer, List<CustomerRefundItemEntity> items, boolean forceSetMhr,
                                     IRequestResultListener<JSONObject> listener) {

        // The totals are computed on the calling thread, before the task is queued. The per-line
        // discount is applied first, then the document discount, then the AczMaam percentage.
        // Example: line A has price 10, quantity 3 and discount 10, giving 27. Line B has price 5,
        // quantity 2 and discount 0, giving 10. So scm is 37. A document discount of 5 gives
        // Scm_Dis 1.85 and ScmBeforeMaam 35.15. AczMaam 17 adds 5.9755, so Scm is 41.1255.
        double scm = 0, scmBeforeDis = 0, scm_Dis = 0, scm_Maam;
        for (CustomerRefundItemEntity i : items) {
            // Discount is taken as a percentage: 10 keeps 90 / 100 of price times quantity.
            scm += ((i.getCurrentPrice() * i.getQuantity()) * (100.0 - i.getDiscount()) / 100.0);
        }
        scmBeforeDis = scm;
        // getDiscountDoc is a percentage of the sum after line discounts, not of the gross sum.
        scm_Dis = (entity.getDiscountDoc() / 100.0) * scm;
        scm = scm - scm_Dis;
        double scmBeforeMaam = scm;
        double aczMaam = entity.getAczMaam();
        // The AczMaam percentage is charged on the amount after the document discount.
        scm_Maam = (aczMaam / 100.0) * scm;
        scm = scm + scm_Maam;
        // scm, scm_Dis and scm_Maam are reassigned above, so the lambda cannot capture them. These
        // effectively final copies carry the values into the worker. Keep them in step with the
        // Params fields.
        double finalScm = scm;
        double finalScm_Dis = scm_Dis;
        double finalScm1 = scm_Maam;
        double finalScmBeforeDis = scmBeforeDis;

        // Write doc header and rows...
        pool.execute(() -> {
            // Checking connectivity
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/Doc671/Write.aspx";
            UniRequest request = new UniRequest(url, "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Company", category.getC());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("LogC", UniRequest.LogC);
            // The DocType value comes from the enum's string form, so it must render as the number
            // this endpoint expects.
            request.addLine("DocType", DocTypeNumber.CUSTOMER_REFUND.toString());
            request.addLine("Prt_Company", category.getPrt_company());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());

            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            String swsSetMhr = !UniRequest.isBlockToSalePrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ?
                    "1" : "0";
            // When forceSetMhr is set, SwSetMhr is always "1", whatever the price-block and
            // SwLoMhrUpDocs settings. Here SwSetMhr is sent as a request line, not inside Params
            // as in the other documents.
            if (!forceSetMhr) {
                request.addLine("SwSetMhr", swsSetMhr);
            } else {
                request.addLine("SwSetMhr", "1");
            }

            JsonArray tableData = new JsonArray();
            JsonObject data = new JsonObject();

            JsonObject dataRow = new JsonObject();
            dataRow.addProperty("IdxC", customer.getC());
            dataRow.addProperty("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            // The refund sends Ref as is, with no empty-string substitution for zero.
            dataRow.addProperty("Reference", entity.getRef());
            dataRow.addProperty("DateDoc", entity.getDate());
            dataRow.addProperty("DocTime", entity.getTime());
            dataRow.addProperty("Details", entity.getDetails());
            dataRow.addProperty("Remarks", entity.getRemarks());
            dataRow.addProperty("RemarksIn", entity.getInternalRemarks());
            dataRow.addProperty("MhrC", customer.getMechiron());
            dataRow.addProperty("MhrComp", getCache().getMhrComp());
            dataRow.addProperty("DateAsp", entity.getDateAsp());
            dataRow.addProperty("AczMaam", aczMaam);
            dataRow.addProperty("ScmNeto", "0");
            dataRow.addProperty("ScmNoNeto", "0");
            dataRow.addProperty("AczDis", entity.getDiscountDoc());
            dataRow.addProperty("Scm_Dis", finalScm_Dis);
            dataRow.addProperty("ScmBeforeDis", finalScmBeforeDis);
            dataRow.addProperty("ScmBeforeMaam", scmBeforeMaam);
            dataRow.addProperty("Scm_Maam", finalScm1);
            dataRow.addProperty("Scm", finalScm);
            dataRow.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            dataRow.addProperty("ImgSign", entity.getSignatureBase64());

            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("C", items.get(i).getItem_C());
                    row.addProperty("Cmt", items.get(i).getQuantity());
                    row.addProperty("Mhr", items.get(i).getCurrentPrice());
                    row.addProperty("Remark", "");
                    row.addProperty("AczDis", items.get(i).getDiscount());
                    // MlayHzm_LinesC and Store are added only when positive. A zero or negative
                    // value omits the key instead of sending it.
                    if (items.get(i).getOrderLineC() > 0)
                        row.addProperty("MlayHzm_LinesC", items.get(i).getOrderLineC());
                    if (items.get(i).getStore().intValue() > 0)
                        row.addProperty("Store", items.get(i).getStore());
                    tableData.add(row);
                }
            }

            data.add("Table", tableData);
            data.add("Params", dataRow);


            request.addLine("Data", data.toString());

            JSONObject json;
            try {
                final String httpResult = HttpRequest.doPostAsString(request);
                json = new JSONObject(httpResult);
                String msg = json.getString("Msg");
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The refund reports failures without a display message, because MsgToShow is
                // never read here.
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, json);
        });
    }


    // Erp/Doc616/Write.aspx
    @Override
    public void submitCustomerOrder(CustomerOrderEntity entity, CustomerEntity customer,
                                    ArrayList<CustomerOrderItemEntity> items, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            // Checking connectivity
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/Doc616/Write.aspx";
            UniRequest request = new UniRequest(url, "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            // The order takes Company from the entity, not from a CategoryEntity, and sends no
            // Prt_Company line.
            request.addLine("Company", String.valueOf(entity.getCompanyC()));
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("DocType", "616");
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());

            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));


            JsonArray tableData = new JsonArray();
            JsonObject data = new JsonObject();

            //region Header
            JsonObject dataRow = new JsonObject();
            dataRow.addProperty("IdxC", customer.getC());
            dataRow.addProperty("IdxComp", entity.getMainCopmanyCustomerC());
            // StoreC comes from the order entity, while the other documents take it from the
            // cached warehouse's branch.
            dataRow.addProperty("StoreC", entity.getStoreC());
            dataRow.addProperty("Reference", entity.getReference());
            dataRow.addProperty("DateDoc", entity.getDate());
            dataRow.addProperty("DocTime", entity.getTime());
            dataRow.addProperty("Agent", entity.getAgentC());
            dataRow.addProperty("Details", "null");
            dataRow.addProperty("Remarks", "null");
            dataRow.addProperty("MhrC", customer.getMechiron());
            dataRow.addProperty("MhrComp", getCache().getMhrComp());
            dataRow.addProperty("DateAsp", entity.getDateAsp());
            dataRow.addProperty("AczMaam", entity.getAczMaam());
            dataRow.addProperty("ScmNeto", "0");
            dataRow.addProperty("ScmNoNeto", "0");
            dataRow.addProperty("AczDis", entity.getDiscountDoc());
            dataRow.addProperty("Scm_Dis", "0");
            dataRow.addProperty("ScmBeforeDis", "0");
            dataRow.addProperty("ScmBeforeMaam", "0");
            dataRow.addProperty("Scm_Maam", "0");
            dataRow.addProperty("Scm", "0");
            dataRow.addProperty("SwSetMhr",
                    !UniRequest.isBlockToSalePrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");
            dataRow.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            dataRow.addProperty("ImgSign", entity.getSignatureBase64());
            //endregion

            //region Table
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("C", items.get(i).getItem_C());
                    row.addProperty("Cmt", items.get(i).getQuantity());
                    row.addProperty("Mhr", items.get(i).getCurrentPrice());
                    row.addProperty("Remark", "");
                    row.addProperty("AczDis", items.get(i).getDiscount());
                    tableData.add(row);
                }
            }

            data.add("Table", tableData);
            data.add("Params", dataRow);

            request.addLine("Data", data.toString());

            JSONObject json;
            try {
                final String httpResult = HttpRequest.doPostAsString(request);
                json = new JSONObject(httpResult);
                String msg = json.getString("Msg");
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, json);
        });
    }


    // Erp/Doc650/Write.aspx
    @Override
    public void submitCustomerTaxInvoice(CategoryEntity category, CustomerEntity customer,
                                         CustomerTaxInvoiceEntity entity,
                                         List<CustomerTaxInvoiceItemEntity> items,
                                         IRequestResultListener<JSONObject> listener) {
        // Same chain as in submitCustomerRefund: line discounts, then the document discount, then
        // the AczMaam percentage. A null items list throws here, on the caller's thread, before
        // anything is queued.
        double scm = 0, scmBeforeDis = 0, scm_Dis = 0, scm_Maam;
        for (CustomerTaxInvoiceItemEntity i : items) {
            scm += ((i.getCurrentPrice() * i.getQuantity()) * (100.0 - i.getDiscount()) / 100.0);
        }
        scmBeforeDis = scm;
        scm_Dis = (entity.getDiscountDoc() / 100.0) * scm;
        scm = scm - scm_Dis;
        double scmBeforeMaam = scm;
        scm_Maam = (entity.getAczMaam() / 100.0) * scm;
        scm = scm + scm_Maam;
        double finalScm = scm;
        double finalScm_Dis = scm_Dis;
        double finalScm1 = scm_Maam;
        double finalScmBeforeDis = scmBeforeDis;
        pool.execute(() -> {
            // Checking connectivity
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/Doc650/Write.aspx";
            UniRequest request = new UniRequest(url, "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Company", category.getC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("DocType", "650");
            request.addLine("Prt_Company", category.getPrt_company());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());


            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));

            JsonArray tableData = new JsonArray();
            JsonObject data = new JsonObject();

            //region Header
            JsonObject dataRow = new JsonObject();
            dataRow.addProperty("IdxC", customer.getC());
            dataRow.addProperty("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            // Here any Reference that is not positive, including negatives, is sent as an empty
            // string.
            dataRow.addProperty("Reference", entity.getReference() > 0 ? String.valueOf(entity.getReference()) : "");
            dataRow.addProperty("DateDoc", entity.getDate());
            dataRow.addProperty("DocTime", entity.getTime());
            dataRow.addProperty("Details", "null");
            dataRow.addProperty("Remarks", "null");
            dataRow.addProperty("MhrC", customer.getMechiron());
            dataRow.addProperty("MhrComp", getCache().getMhrComp());
            dataRow.addProperty("DateAsp", entity.getDateAsp());
            dataRow.addProperty("AczMaam", entity.getAczMaam());
            dataRow.addProperty("ScmNeto", "0");
            dataRow.addProperty("ScmNoNeto", "0");
            dataRow.addProperty("AczDis", entity.getDiscountDoc());
            dataRow.addProperty("Scm_Dis", finalScm_Dis);
            dataRow.addProperty("ScmBeforeDis", finalScmBeforeDis);
            dataRow.addProperty("ScmBeforeMaam", scmBeforeMaam);
            dataRow.addProperty("Scm_Maam", finalScm1);
            dataRow.addProperty("Scm", finalScm);
            dataRow.addProperty("SwSetMhr",
                    !UniRequest.isBlockToSalePrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");
            dataRow.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            dataRow.addProperty("ImgSign", entity.getSignatureBase64());

            //endregion

            //region Table
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("C", items.get(i).getItem_C());
                    row.addProperty("Cmt", items.get(i).getQuantity());
                    // This document is gated by Mesofon_650_Amara, a different setting from the
                    // shipment's Mesofon_470_AmaraM.
                    if(Cache.getInstance().getMesofon_650_Amara().equals("1")){
                        row.addProperty("CmtAmr", items.get(i).getConversion());
                    }
                    row.addProperty("Mhr", items.get(i).getCurrentPrice());
                    row.addProperty("Remark", "");
                    row.addProperty("AczDis", items.get(i).getDiscount());
                    tableData.add(row);
                }
            }

            data.add("Table", tableData);
            data.add("Params", dataRow);

            request.addLine("Data", data.toString());

            JSONObject json;
            String err = "";
            try {
                final String httpResult = HttpRequest.doPostAsString(request);
                json = new JSONObject(httpResult);
                err = json.getString("MsgToShow");
                String msg = json.getString("Msg");
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, err);
                return;
            }

            sendSuccess(listener, json);
        });
    }
}
