package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction.NewSurface;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list.SurfaceItem;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11.OGModelItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method returns at once. Building the request, the HTTP post, parsing and the
 * listener call all run on a thread from the pool below.
 */
public class NetworkManager implements INetworkManager {
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent calls never wait on
     * each other. The number of threads has no upper bound.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Submits a finished stocktaking as a package list. Each item contributes only its source
     * package id, and the document header goes into Params.
     */
    @Override
    public void submitStocktakingPackage(StocktakingNewEntity stocktakingEntity, List<StockTakingItemNewEntity> items, IRequestResultListener<JSONObject> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, getNoConnectionException());
                return;
            }
            UniRequest uniRequest = UniRequest.createBasicUser("Production/Sfira_Package/Write.aspx", "execute");
            uniRequest.addLine("Company", String.valueOf(stocktakingEntity.getCompanyC()));
            uniRequest.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            uniRequest.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            JsonObject table = new JsonObject();
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            // Line numbers start at 1 and follow the order of items, e.g. three items give "1",
            // "2", "3". An empty list sends an empty Table.
            int index = 1;
            for (StockTakingItemNewEntity item : items) {
                JsonObject jsonObject1 = new JsonObject();
                jsonObject1.addProperty("Line", String.valueOf(index));
                // The package id is added as a JSON number, while Line stays a string.
                jsonObject1.addProperty("WorkOrder_LinesC", Long.valueOf(item.getSourcePackageId()));
                jsonArray.add(jsonObject1);
                index++;
            }

            jsonObject.addProperty("Remark", stocktakingEntity.getRemark());
            jsonObject.addProperty("StoreC", stocktakingEntity.getStoreC());
            jsonObject.addProperty("DateDoc", stocktakingEntity.getDateDoc());
            jsonObject.addProperty("DocTime", stocktakingEntity.getTime());
            jsonObject.addProperty("SvgSfira", stocktakingEntity.getSvgSfira());
            jsonObject.addProperty("Location", stocktakingEntity.getLocation());
            jsonObject.addProperty("StocktekerC", stocktakingEntity.getStockteker());
            jsonObject.addProperty("GUID", stocktakingEntity.getGuid());
            jsonObject.addProperty("CreateDate", stocktakingEntity.getCreateDate());
            jsonObject.addProperty("FinishDate", stocktakingEntity.getFinishDate());
            // The remote-printer switch comes from the static user properties, not from the
            // stocktaking entity.
            jsonObject.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

            // The payload has the shape {"Table":[rows],"Params":{header}} and is sent serialized
            // as one form line named Data.
            table.add("Table", jsonArray);
            table.add("Params", jsonObject);

            uniRequest.addLine("Data", table.toString());
            JSONObject jsonResult;
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                // A null response is turned into its own "Request failed" error before any parsing
                // is tried.
                if (resultString == null) {
                    sendError(onDone, new Exception("Request failed"));
                    return;
                }

                jsonResult = new JSONObject(resultString);
                // getBoolean throws when Result is missing or not a boolean. The catch below sends
                // that to the listener as an error.
                if (!jsonResult.getBoolean("Result")) {
                    String msg = "";
                    if (jsonResult.has("Msg"))
                        msg = jsonResult.getString("Msg");

                    // A false Result still counts as success when Msg is "OK" in any case, or
                    // contains "DocReg". A missing Msg leaves "" here, so the listener gets an
                    // error with an empty message.
                    if (!msg.equalsIgnoreCase("OK") && !msg.contains("DocReg")) {
                        sendError(onDone, new Exception(msg));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(onDone, e);
                return;
            }
            sendSuccess(onDone, jsonResult);
        });
    }

    /**
     * Sends one approval line of a merchandise approval certificate. Params is always an empty
     * object.
     */
    @Override
    public void submitMerchandiseApprovalItem(MerchandiseApprovalCertificateEntity approvalCert, MerchandiseApprovalItemEntity approvalItem, IRequestResultListener<JSONObject> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, getNoConnectionException());
                return;
            }
            UniRequest uniRequest = new UniRequest("Erp/Doc250_270_Ishur/Doc250_270_Ishur_Doc250_270_Ishur_LinesV.aspx", "execute");

            uniRequest.addLine("Lk", UniRequest.LkC);
            uniRequest.addLine("SwSQL", UniRequest.SwSQL);
            uniRequest.addLine("MlayDocC", String.valueOf(approvalCert.getC()));
            uniRequest.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            uniRequest.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            uniRequest.addLine("Company", getCache().getBranch().getC());
            // A worker code of "0" or "" falls back to the default UniRequest.UserC.
            uniRequest.addLine("UserC", (approvalCert.getWorkerC().equals("0") || approvalCert.getWorkerC().equals("")) ? UniRequest.UserC : approvalCert.getWorkerC());
            uniRequest.addLine("LogC", UniRequest.LogC);

            JsonObject table = new JsonObject();
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject1 = new JsonObject();

            // A cause code of "" or "0" means no cause. With nothing supplied and no cause, the
            // row is skipped and Table goes out as an empty array.
            if (approvalItem.getSupplied() > 0 || (!approvalItem.getCauseC().equals("") && !approvalItem.getCauseC().equals("0"))) {
                jsonObject1.addProperty("LineC", approvalItem.getLineC());
                // Cmt carries the running total, not the delta. For example, 3 supplied now plus 5
                // supplied before sends 8.
                jsonObject1.addProperty("Cmt", approvalItem.getSupplied() + approvalItem.getSuppliedInPast());
                jsonObject1.addProperty("SwRegType", approvalItem.getCauseC());
                jsonArray.add(jsonObject1);
            }

            JSONObject jsonResult;
            table.add("Table", jsonArray);
            table.add("Params", jsonObject);

            uniRequest.addLine("Data", table.toString());
            try {
                String responseString = HttpRequest.doPostAsString(uniRequest);
                jsonResult = new JSONObject(responseString);
                // This call needs both a true Result and a Msg of "OK" in any case. getString
                // throws when Msg is missing, and the catch below reports that as an error.
                if (!jsonResult.getBoolean("Result")) {
                    throw new Exception("Request failed!");
                }
                String msg = jsonResult.getString("Msg");
                if (!msg.equalsIgnoreCase("OK")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(onDone, e);
                return;
            }
            sendSuccess(onDone, jsonResult);
        });
    }

    /**
     * On success the listener gets the server's id for a new order line, or 0 when the line
     * already had an id.
     */
    @Override
    public void sendLikutItemData(Long orderC, OrderGatheringItemEntity item, double likut, IRequestResultListener<Long> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, getNoConnectionException());
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/SyncOrderLine.aspx", "execute");
            uniRequest.addLine("ItemC", String.valueOf(item.getItemC()));
            uniRequest.addLine("OrderC", String.valueOf(orderC));
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("OrderLineC", String.valueOf(item.getOrderLineC()));
            uniRequest.addLine("Cmt", String.valueOf(likut));
            uniRequest.addLine("Source", "OG11Activity.sendLikutItemData");
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                String msg = jsonResult.getString("Msg");
                // Both "OK" and "DUPLICATE" count as success, so a line the server already holds
                // is not reported as an error. The comparison trims the message but is
                // case-sensitive.
                if (!(msg.trim().equals("OK"))) {
                    if (!msg.trim().equals("DUPLICATE")) {
                        sendError(onDone, new Exception(msg.trim()));
                        return;
                    }
                }
                // A new order line gets its id back from the server; an existing one reports 0
                sendSuccess(onDone, (item.getOrderLineC() == 0) ? jsonResult.optLong("OrderLinesMakbilC") : 0);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(onDone, e);
            }
        });
    }

    /**
     * Fetches the gathering rows for one item. The item code is sent as "Prt".
     */
    @Override
    public void GetPrtDegetGodelToLikut(ItemEntity item, IRequestResultListener<List<OGModelItem>> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, getNoConnectionException());
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/GetPrtDegetGodelToLikut.aspx", "item");
            uniRequest.addLine("Prt", String.valueOf(item.getItemC()));
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            try {
                JSONArray jsonArray = getTable(uniRequest);
                List<OGModelItem> ogModelItemList = new ArrayList<>();
                // A null table from getTable is delivered as an empty list, not as an error.
                if (jsonArray != null) {
                    ogModelItemList.addAll(OGModelItem.fromJson(jsonArray));
                }
                sendSuccess(onDone, ogModelItemList);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void getSurfaceList(int type, IRequestResultListener<JSONArray> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                // The production calls report a literal message here instead of
                // getNoConnectionException().
                sendError(onDone, new Exception("אין תקשורת"));
                return;
            }
            // The production lookups below all send the same Store, Company and Prt_Company lines.
            // Store comes from the warehouse's branch code, not from the branch.
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Production/PackagesAndSurfacesList.aspx", "table");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("workStationId", String.valueOf(type));
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                // getJSONArray throws when the reply has no Table. The exception reaches the
                // listener through the catch below.
                JSONArray table = jsonResult.getJSONArray("Table");
                sendSuccess(onDone, table);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void getGroupItemByWorkStation(int workStationId, IRequestResultListener<JSONArray> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Production/WorkStation_PrtGrpTt.aspx", "table");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("workStationId", String.valueOf(workStationId));
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                JSONArray table = jsonResult.getJSONArray("Table");
                sendSuccess(onDone, table);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void getItemsByGroup(int workStationId, Long grpTtId, IRequestResultListener<JSONArray> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Production/ItemsList.aspx", "table");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("workStationId", String.valueOf(workStationId));
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("GrpTtId", String.valueOf(grpTtId));
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                JSONArray table = jsonResult.getJSONArray("Table");
                sendSuccess(onDone, table);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void getSurfaces(int workStationId, Long itemId, String dueDate, IRequestResultListener<List<SurfaceItem>> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Production/Plaston_Surface.aspx", "table");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());
            // The work station id goes out under the name "Type" here and as "workStationId" in
            // the other calls.
            uniRequest.addLine("Type", String.valueOf(workStationId));
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            // dueDate is passed through unchanged, so the caller must supply it in the format the
            // server expects.
            uniRequest.addLine("DateClose", dueDate);
            uniRequest.addLine("PrtC", String.valueOf(itemId));
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                JSONArray table = jsonResult.getJSONArray("Table");
                List<SurfaceItem> surfaceItemList = new ArrayList<>();
                // Rows keep the server's order. If one row fails to parse, the whole call fails
                // and no partial list is delivered.
                for (int i = 0; i < table.length(); i++) {
                    surfaceItemList.add(SurfaceItem.fromJson(table.getJSONObject(i)));
                }
                sendSuccess(onDone, surfaceItemList);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void cancelSurface(Long workOrderLinesId, IRequestResultListener<Boolean> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(onDone, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Production/Plaston_Surface.aspx", "delete_record");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            // The record is deleted by its work order line id alone; no item or station is sent.
            uniRequest.addLine("WorkOrderLinesC", String.valueOf(workOrderLinesId));
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                // optBoolean returns false when Result is absent, so a reply without the flag is
                // treated as a failure.
                if (!jsonResult.optBoolean("Result")) {
                    sendError(onDone, new Exception(jsonResult.getString("Result")));
                    return;
                }

                // The Boolean listener receives null on success, so it must not unbox the value.
                sendSuccess(onDone, null);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void getWorkStation(IRequestResultListener<JSONArray> onDone) {
        pool.execute(() -> {
            if (notConnected())
                return;

            UniRequest uniRequest = UniRequest.createBasicUser("Server/Combo/WorkStation.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                JSONArray table = jsonResult.getJSONArray("Table");
                sendSuccess(onDone, table);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void createNewSurface(int workStationId, NewSurface newSurface, Double quantity, IRequestResultListener<String> onDone) {
        pool.execute(() -> {
            if (notConnected()) {
                {
                    sendError(onDone, new Exception("אין תקשורת"));
                    return;
                }
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Production/Plaston_Surface.aspx", "add_record");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("workStationId", String.valueOf(workStationId));
            uniRequest.addLine("PrtC", String.valueOf(newSurface.getItemId()));
            // The quantity is sent with exactly two decimals, e.g. 1.5 becomes "1.50" and 2.126
            // becomes "2.13". The device's default locale chooses the decimal separator.
            uniRequest.addLine("Cmt", String.format("%.2f", quantity));
            uniRequest.addLine("PrtAriza", String.valueOf(newSurface.getSurfaceId()));
            uniRequest.addLine("CaseItem", String.valueOf(newSurface.getPackageId()));
            uniRequest.addLine("CaseItemQuantity", String.valueOf(newSurface.getPackageCount()));
            try {
                String resultString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(resultString);
                if (!jsonResult.optBoolean("Result")) {
                    sendError(onDone, new Exception(jsonResult.getString("Msg")));
                    return;
                }
                // Success carries a null String; the listener gets no id or message back.
                sendSuccess(onDone, null);
            } catch (Exception ex) {
                sendError(onDone, ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void checkSurface(int workStationId, Long surfaceId, IRequestResultListener<JSONObject> onDone) {
        pool.execute(() -> {
            UniRequest uniRequest = UniRequest.createBasicUser("/Production/OrderLinesList.aspx", "Check");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("ItemId", String.valueOf(surfaceId));
            uniRequest.addLine("StoreId", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("WorkOrderId", String.valueOf(workStationId));
            try {
                String requestResult = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonResult = new JSONObject(requestResult);
                if (!jsonResult.getJSONObject("Params").optBoolean("result", false)) {
                    // Only the first row of Table is passed on. An empty or missing Table throws,
                    // and the catch below reports it.
                    sendSuccess(onDone, jsonResult.getJSONArray("Table").getJSONObject(0));
                } else {
                    sendError(onDone, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(onDone, e);
            }
        });
    }

    /**
     * Every cache read in this class goes through here, except the warehouse lookups, which call
     * Cache.getInstance() directly.
     */
    protected ICache getCache() {
        return Cache.getInstance();
    }

}
