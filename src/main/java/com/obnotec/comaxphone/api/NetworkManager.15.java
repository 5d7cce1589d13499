package com.obnotec.comaxphone.api;

import android.content.Context;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntity;
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.ui.inventory.stocktaking_locations.ItemBalance;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequest;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequestItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkManager implements INetworkManager {


    /**
     * A cached pool runs each call on its own thread, so concurrent requests can finish and call
     * back in any order. Callers must not assume replies arrive in the order they were sent.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    // Posts the request and returns its "Table" array, or null on any failure.
    public JSONArray getTable(final UniRequest request) {
        try {
            String rawResponse = HttpRequest.doPostAsString(request);
            // Any failure, whether a post error, a null body, bad JSON or a missing "Table",
            // collapses to null. Callers cannot tell these cases apart.
            JSONObject response = new JSONObject(rawResponse);
            return response.getJSONArray("Table");
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public void getItemsForLocation(Long locationC, IRequestResultListener<List<ItemBalance>> listener) {
        pool.execute(() -> {
            // The check runs before any request is built, so with no connection the listener gets
            // only the error and nothing is posted.
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "Mikum/AddingDeletingItemsFromLocations.aspx",
                    "table"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            // String.valueOf on a null Long sends the text "null", not an empty value.
            request.addLine("MikumC", String.valueOf(locationC));

            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                JSONArray table = response.getJSONArray("Table");

                List<ItemBalance> result = new ArrayList<>();
                for (int i = 0; i < table.length(); i++) {
                    result.add(ItemBalance.parseFromJSON(table.getJSONObject(i)));
                }
                sendSuccess(listener, result);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void addRemoveItemsFromLocation(Long id, String deleteList, String addList, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "Mikum/AddingDeletingItemsFromLocations.aspx",
                    "execute"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("MikumC", String.valueOf(id));
            request.addLine("ListToDel", deleteList);
            request.addLine("ListToAdd", addList);

            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                // A missing Result counts as false, and the error then carries Msg, or "" when Msg
                // is absent.
                Boolean result = response.optBoolean("Result", false);
                if (result == true) {
                    sendSuccess(listener, true);
                } else {
                    sendError(listener, new Exception(response.optString("Msg")));
                }
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void checkPackageBarcode(Long workOrderCode, String itemBarcode, Double quantity, String plastonBarcode, IRequestResultListener<Long> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "/Production/WorkOrder_Lines.aspx",
                    "Check"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("workOrderCode", String.valueOf(workOrderCode));
            request.addLine("itemBarKod", itemBarcode);
            // The quantity is always sent with three decimals, for example 2.5 becomes "2.500".
            request.addLine("quantity", String.format("%.3f", quantity));
            request.addLine("PlastonBarKod", plastonBarcode);

            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                Boolean result = response.optBoolean("Result", false);
                if (result == true) {
                    // Success yields the matched work order line, or 0 when the server omits
                    // WorkOrderLinesC.
                    sendSuccess(listener, response.optLong("WorkOrderLinesC", 0L));
                } else {
                    sendError(listener, new Exception(response.optString("Msg")));
                }
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getOpenOrderList(IRequestResultListener<List<OpenOrder>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "/Erp/OpenOrders.aspx",
                    "table"
            );
            // This endpoint takes the store under "StoreC", not "Store" as the other calls do.
            request.addLine("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("SwOpen", "1");
            request.addLine("Type", "616");
            request.addLine("SwMinus", "1");

            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                JSONArray table = response.getJSONArray("Table");

                List<OpenOrder> result = new ArrayList<>();
                for (int i = 0; i < table.length(); i++) {
                    result.add(new OpenOrder(table.getJSONObject(i)));
                }
                sendSuccess(listener, result);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getOpenOrderItemList(long orderId, IRequestResultListener<List<OpenOrderItem>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "/Erp/OpenOrders.aspx",
                    "item"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("OrderC", String.valueOf(orderId));

            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                JSONArray table = response.getJSONArray("Table");

                List<OpenOrderItem> result = new ArrayList<>();
                for (int i = 0; i < table.length(); i++) {
                    result.add(new OpenOrderItem(table.getJSONObject(i)));
                }
                sendSuccess(listener, result);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getStocktakingRequestList(IRequestResultListener<List<StocktakingRequest>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "/Erp/Sfira/BakashotSfira/BakashotSfira.aspx",
                    "table"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            try {
                // getTable returns null on any failure. The null then throws at table.length()
                // inside this try, so it reaches the listener as an error, not as an empty list.
                JSONArray table = getTable(request);

                List<StocktakingRequest> result = new ArrayList<>();
                for (int i = 0; i < table.length(); i++) {
                    result.add(StocktakingRequest.fromJSON(table.getJSONObject(i)));
                }
                sendSuccess(listener, result);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getStocktakingRequestItemList(long requestId, IRequestResultListener<List<StocktakingRequestItem>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest request = UniRequest.createStoreCAsStore(
                    "/Erp/Sfira/BakashotSfira/BakashotSfira.aspx",
                    "item"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("BakashatSfiraC", String.valueOf(requestId));
            try {
                // Unlike the request list, a null table here counts as success with an empty list.
                // A failed fetch looks the same to the listener as a request with no items.
                JSONArray table = getTable(request);
                List<StocktakingRequestItem> result = new ArrayList<>();
                if (table != null) {
                    for (int i = 0; i < table.length(); i++) {
                        result.add(new StocktakingRequestItem(table.getJSONObject(i)));
                    }
                }
                sendSuccess(listener, result);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateRequestStatus(long requestId) {
        // This call has no connectivity check and no listener. Failures are only printed, so the
        // caller never learns whether the status changed.
        pool.execute(() -> {
            UniRequest request = UniRequest.createStoreCAsStore(
                    "/Erp/Sfira/BakashotSfira/BakashotSfira.aspx",
                    "update_record"
            );
            request.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("BakashatSfiraC", String.valueOf(requestId));
            try {
                HttpRequest.doPostAsString(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void submitStocktakingRequest(StocktakingRequest requestHeader, List<StocktakingRequestItem> items, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = UniRequest.createBasicUser("Erp/Sfira/BakashotSfira/CloseBakasha.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            request.addLine("BakashatSfiraC", String.valueOf(requestHeader.getC()));
            request.addLine("SfiraGroupC", String.valueOf(requestHeader.getGroupC()));
            request.addLine("Store", UniRequest.store.getBranchC());

            JsonObject dataJson = new JsonObject();
            JsonObject paramsJson = new JsonObject();

            JsonArray itemsJson = new JsonArray();
            // items must not be null. An empty list sends an empty Table.
            for (StocktakingRequestItem item : items) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("PrtC", item.getItemC());
                jsonObject.addProperty("Cmt", item.getQty());
                // Only the item code and counted quantity are filled. The other per-line fields go
                // as empty strings.
                jsonObject.addProperty("SfiraSidra", "");
                jsonObject.addProperty("Line", "");
                jsonObject.addProperty("Column", "");
                jsonObject.addProperty("Level", "");
                jsonObject.addProperty("DateTokef", "");
                jsonObject.addProperty("PrtSerialC", "");
                itemsJson.add(jsonObject);
            }
            paramsJson.addProperty("Remark", "");
            // The store is sent twice, once as the "Store" line and once inside Params. Both come
            // from UniRequest.store.
            paramsJson.addProperty("StoreC", UniRequest.store.getBranchC());
            paramsJson.addProperty("DateDoc", "");
            paramsJson.addProperty("DocTime", "");
            paramsJson.addProperty("SvgSfira", String.valueOf(requestHeader.getType()));
            paramsJson.addProperty("Location", "");
            paramsJson.addProperty("StocktekerC", "");
            paramsJson.addProperty("GUID", Utils.generateGUID());
            paramsJson.addProperty("CreateDate", "");
            paramsJson.addProperty("FinishDate", "");
            paramsJson.addProperty("SwRemotePrinter", "");
            paramsJson.addProperty("BakashatSfiraC", String.valueOf(requestHeader.getC()));
            paramsJson.addProperty("SfiraGroupC", String.valueOf(requestHeader.getGroupC()));

            dataJson.add("Table", itemsJson);
            dataJson.add("Params", paramsJson);

            // The whole document, item lines plus header params, travels as one JSON string in the
            // "Data" line.
            request.addLine("Data", dataJson.toString());
            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                // A null body is reported here, before JSONObject would fail on it.
                if (rawResponse == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }
                final JSONObject response = new JSONObject(rawResponse);
                // getBoolean throws when Result is missing, so such a reply is reported as an
                // error.
                boolean _result = response.getBoolean("Result");
                // A failed result is still accepted when the message is "OK" or mentions DocReg
                if (!_result) {
                    String msg = "";
                    if (response.has("Msg")) {
                        msg = response.getString("Msg");
                    }
                    // A missing Msg leaves msg empty, so a false Result with no message is
                    // reported as an error with an empty text.
                    if (!msg.equalsIgnoreCase("OK") && !msg.contains("DocReg")) {
                        sendError(listener, new Exception(msg));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            // Success is sent only after the try completes, so every path reports to the listener
            // exactly once.
            sendSuccess(listener, true);
        });
    }

    @Override
    public void checkDateBeforRecommendation(IRequestResultListener<String> listener) {
        // No connectivity check is made here. A failed post surfaces through the catch.
        pool.execute(() -> {

            UniRequest request = UniRequest.createBasicUser("Procurement/Recommendation_by_Selling.aspx", "Check");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Prt_Store", UniRequest.store.getBranchC());

            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                // The comparison is case-sensitive. The success value is Msg_SaleWithinRange, or
                // "" when absent.
                if (response.optString("Msg_OfCurrentDate").equals("OK")) {
                    sendSuccess(listener, response.optString("Msg_SaleWithinRange"));
                } else {
                    sendError(listener, new Exception("לא ניתן לחשב נתונים מכיוון שתאריך נוכחי מוגדר כתקופה לאי חישוב"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void findItemPackage(String workOrderCode, String plastonBarKod, boolean returnResult, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            // Unlike checkPackageBarcode, this request carries no Store line and no quantity.
            UniRequest request = UniRequest.createBasicUser("/Production/WorkOrder_Lines.aspx", "Check");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("workOrderCode", workOrderCode);
            request.addLine("PlastonBarKod", plastonBarKod);
            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                JSONObject response = new JSONObject(rawResponse);
                Boolean resultSuccess = response.optBoolean("Result", false);
                Long workOrderLineC = response.optLong("WorkOrderLinesC", 0L);
                // With returnResult the server's Result flag decides. Without it, only a positive
                // WorkOrderLinesC counts, whatever Result says. A missing key reads as 0 and gives
                // the "not found" error.
                if (returnResult) {
                    if (resultSuccess == true) {
                        sendSuccess(listener, response);
                    } else {
                        sendError(listener, new Exception(response.optString("Msg", "")));
                    }
                } else {
                    if (workOrderLineC > 0) {
                        sendSuccess(listener, response);
                    } else {
                        sendError(listener, new Exception("לא נמצא פלסטון"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void submitPackageTransferCertificate(Context context, CategoryEntity branch, TransferToFreezingCertificateEntity certificate, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            // The connection check is made before the certificate is touched, so with no
            // connection nothing is read or reset.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest request = UniRequest.createBasicUser("Production/WriteTofreezing.aspx", "execute");

            request.addLine("Company", branch.getC());
            request.addLine("Mode", "ADD");
            request.addLine("DocType", DocTypeNumber.TRANSFER_CERTIFICATE.toString());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Store", certificate.getFromStoreC());
            request.addLine("GUID", certificate.getGuid());
            request.addLine("LocalDoc", certificate.getLocalDoc());
            request.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

            // The items are reset before they are read to build the list below.
            certificate.resetItems();
            // Package codes are joined with commas and no trailing separator. For example, items
            // 11 and 12 give "11,12", and no items give "".
            String w_l = "";
            for (TransferTofreezingItemCertificateEntity item : certificate.getItems()) {
                if (!w_l.equals("")) {
                    w_l += ",";
                }
                w_l += item.getPackageC();
            }
            request.addLine("WorkOrder_LineC_List", w_l);

            JsonObject ordersJSON = new JsonObject();
            JsonObject paramsJSON = new JsonObject();

            paramsJSON.addProperty("DateDoc", certificate.getDate());
            paramsJSON.addProperty("ToStoreC", certificate.getToStoreC());
            paramsJSON.addProperty("StoreC", certificate.getFromStoreC());
            paramsJSON.addProperty("SwNotSetMhr", "0");
            paramsJSON.addProperty("MhrC", "0");
            paramsJSON.addProperty("SwNotAddMishtach", "1");
            paramsJSON.addProperty("SwAddMishtachToProdaction", "1");
            paramsJSON.addProperty("Remarks", certificate.getRemarks());
            paramsJSON.addProperty("Pratim470", certificate.getDetails());
            paramsJSON.addProperty("DocTime", certificate.getTime());
            paramsJSON.addProperty("Reference", String.valueOf(certificate.getReference()));

            JsonArray itemsJSON = new JsonArray();
            // The packages are reset before they are read. Null entries in the list are skipped
            // and do not affect the header tracking.
            certificate.resetPackages();
            if (certificate.getPackages() != null) {
                TransferTofreezingPackageCertificateEntity pack;
                int package_num=0;
                for (int i = 0; i < certificate.getPackages().size(); i++) {
                    pack = certificate.getPackages().get(i);
                    if (pack != null) {
                        // A header row with quantity 1 and the package type is written each time
                        // the package number changes from the previous non-null entry, followed by
                        // one row per item. For example, package numbers 3, 3, 5 give header 3,
                        // item, item, header 5, item. Numbers 3, 5, 3 give three headers. Because
                        // package_num starts at 0, a leading package numbered 0 gets no header
                        // row.
                        if (package_num!=pack.getPackageNumber()){// check enter package
                            JsonObject itemJSON = new JsonObject();
                            itemJSON.addProperty("C", pack.getPackageType()); //מספר סוג מוצר
                            itemJSON.addProperty("Mhr", "0");
                            itemJSON.addProperty("AczDis", "0");
                            // The header row always counts one unit of the package type.
                            itemJSON.addProperty("Cmt", 1.0); // כמות
                            itemJSON.addProperty("Remark", "");
                            itemJSON.addProperty("MishtachNo", pack.getPackageNumber());
                            itemJSON.addProperty("DateTokef", pack.getDateTokef());
                            itemsJSON.add(itemJSON);
                            package_num = pack.getPackageNumber();
                        }
                        JsonObject itemJSON = new JsonObject();
                        itemJSON.addProperty("C", pack.getItem_C());// מספר מוצר
                        itemJSON.addProperty("Mhr", "0");
                        itemJSON.addProperty("AczDis", "0");
                        itemJSON.addProperty("Cmt", pack.getQuantity()); // כמות
                        itemJSON.addProperty("Remark", "");
                        itemJSON.addProperty("MishtachNo", pack.getPackageNumber());
                        itemJSON.addProperty("DateTokef", pack.getDateTokef());
                        itemsJSON.add(itemJSON);
                    }
                }
            }
            ordersJSON.add("Table", itemsJSON);
            ordersJSON.add("Params", paramsJSON);
            request.addLine("Data", ordersJSON.toString());

            // The response is kept outside the try so that the full JSON can be passed to the
            // listener on success.
            JSONObject response = null;
            try {
                String rawResponse = HttpRequest.doPostAsString(request);
                response = new JSONObject(rawResponse);
                // Success needs both Result true and Msg equal to "OK" in any case. A missing
                // Result or Msg makes getBoolean or getString throw, which is reported as an
                // error. A false Result is reported with a fixed text, and the server's Msg is not
                // used.
                boolean _result = response.getBoolean("Result");
                if (_result) {
                    String msg = response.getString("Msg");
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
            sendSuccess(listener, response);
        });
    }

}
