package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requestDto.RequestItemSearch;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.ProductBulkDTO;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network calls for order gathering, documents and items. Most methods post one UniRequest and
 * report through an IRequestResultListener. A few are synchronous and return a value instead.
 */
public class NetworkManager implements INetworkManager {

    /**
     * A cached pool starts a new thread whenever none is idle, so calls issued together run in
     * parallel and may finish in any order.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void checkRef(final DocTypeNumber docType, final String idx, final String ref, final String store, final IRequestResultListener<JSONObject> listener) {
        // Runs off the caller's thread. Listener callbacks are made from the pool thread.
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/CheckRef.aspx";
            final UniRequest httpRequest = UniRequest.createBasicUser(url, "item");
            httpRequest.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            httpRequest.addLine("Usr", UniRequest.UserC);
            httpRequest.addLine("Company", getCache().getBranch().getC());
            httpRequest.addLine("Idx", String.valueOf(idx));
            httpRequest.addLine("Ref", ref);
            httpRequest.addLine("Store", store);
            httpRequest.addLine("DocType", docType.toString());

            try {
                String fullString = HttpRequest.doPostAsString(httpRequest);
                // A null body is reported as "Request failed" before JSON parsing is attempted.
                if (fullString == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }
                final JSONObject jsonObject = new JSONObject(fullString);
                sendSuccess(listener, jsonObject.getJSONObject("Params"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getInfoForPrint(IShowcaseDoc doc, Long doc616PrintSort, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            String url = "/Erp/Doc616/getInfoForPrint.aspx";
            final UniRequest request = UniRequest.createBasic(url, "item");
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            // DocY is the device's current year, not a year taken from the document.
            request.addLine("DocY", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
            request.addLine("Doc", doc.getDocNum());
            request.addLine("DocType", doc.getDocTypeNumber().toString());
            request.addLine("Spool_IsraelInvoicesC", String.valueOf(doc616PrintSort));

            try {
                String fullString = HttpRequest.doPostAsString(request);
                // Params holds a JSON text rather than an object, so it is read as a string and
                // parsed a second time.
                fullString = new JSONObject(fullString).getString("Params");
                JSONObject jObject = new JSONObject(fullString);
                // Only the first DocDedtails entry is returned. An empty array throws and reaches
                // sendError.
                sendSuccess(listener, jObject.getJSONArray("DocDedtails").getJSONObject(0));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void updateSidraInOrderLine(final Long orderLineC, final Integer sidraC, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                return;
            }

            String url = "Likut/GetSdarot.aspx";
            UniRequest uRequest = UniRequest.createStoreCAsStore(url, "update_record");
            uRequest.addLine("Company", getCache().getBranch().getC());
            uRequest.addLine("OrderLineC", String.valueOf(orderLineC));
            uRequest.addLine("SidraC", String.valueOf(sidraC));

            try {
                String fullString = HttpRequest.doPostAsString(uRequest);
                JSONObject j = new JSONObject(fullString);
                // A missing Result field reads as "" and is reported as false, like any reply
                // other than OK.
                if (j.optString("Result", "").equals("OK")) {
                    listener.onSuccess(true);
                } else {
                    listener.onSuccess(false);
                }
            } catch (Exception e) {
                listener.onError(e, "");
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getSidraList(Long prt, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            String url = "Likut/GetSdarot.aspx";
            UniRequest uRequest = UniRequest.createStoreCAsStore(url, "table");
            uRequest.addLine("Prt", String.valueOf(prt));
            uRequest.addLine("Company", getCache().getBranch().getC());

            try {
                String fullString = HttpRequest.doPostAsString(uRequest);
                sendSuccess(listener, new JSONObject(fullString).getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sendOrderLine(OrderGatheringLogItemQtyEntity logEntity, OrderGatheringLogItemQtyDataSource source) {
        pool.execute(() -> {
            // When offline, the task returns without touching the log row, which stays stored.
            if (notConnected()) return;

            String url = "Likut/SyncOrderLine.aspx";
            UniRequest uniRequest = UniRequest.createStoreCAsStore(url, "execute");

            uniRequest.addLine("ItemC", String.valueOf(logEntity.getItemC()));
            uniRequest.addLine("OrderC", String.valueOf(logEntity.getOrderC()));
            uniRequest.addLine("Company", logEntity.getCompany());
            uniRequest.addLine("Prt_Company", logEntity.getPrt_Company());
            uniRequest.addLine("OrderLineC", String.valueOf(logEntity.getOrderLineC()));
            uniRequest.addLine("Cmt", String.valueOf(logEntity.getQuantity()));
            uniRequest.addLine("SLine", logEntity.getLocationLine());
            uniRequest.addLine("SColumn", logEntity.getLocationColumn());
            uniRequest.addLine("SHeight", logEntity.getLocationHeight());
            uniRequest.addLine("ScanBarcode", logEntity.getScanBarcode());

            // Surface is sent only when positive. The SwLikutCloseMishtah switch decides whether
            // it goes as MishtachNo ("1") or MishtachC (anything else). trim() lets padded values
            // still match.
            if (logEntity.getSurface() > 0) {
                if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
                    uniRequest.addLine("MishtachNo", String.valueOf(logEntity.getSurface()));
                } else {
                    uniRequest.addLine("MishtachC", String.valueOf(logEntity.getSurface()));
                }
            }
            // GUID travels with each log row so the server can match a resend of the same row.
            uniRequest.addLine("GUID", logEntity.getGuid());
            uniRequest.addLine("Source", "sendOrderLine");

            try {
                String fullString = HttpRequest.doPostAsString(uniRequest);
                String msg = new JSONObject(fullString).getString("Msg");
                // Both OK and DUPLICATE count as delivered and delete the local log row. Any other
                // Msg, or an exception, leaves the row in the data source.
                if (msg.trim().equals("OK") || msg.trim().equals("DUPLICATE")) {
                    source.delete(logEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Synchronous and without a connectivity check; it must not be called on the UI thread.
     * Returns true only for OK or DUPLICATE, and false for every other reply or failure.
     */
    @Override
    public boolean sendDataOnLine(OrderGatheringLogItemQtyEntity logEntity) {
        String url = "Likut/SyncOrderLine.aspx";
        UniRequest uniRequest = UniRequest.createStoreCAsStore(url, "execute");

        uniRequest.addLine("ItemC", String.valueOf(logEntity.getItemC()));
        uniRequest.addLine("OrderC", String.valueOf(logEntity.getOrderC()));
        uniRequest.addLine("Company", logEntity.getCompany());
        uniRequest.addLine("Prt_Company", logEntity.getPrt_Company());
        uniRequest.addLine("OrderLineC", String.valueOf(logEntity.getOrderLineC()));
        uniRequest.addLine("Cmt", String.valueOf(logEntity.getQuantity()));
        uniRequest.addLine("SLine", logEntity.getLocationLine());
        uniRequest.addLine("SColumn", logEntity.getLocationColumn());
        uniRequest.addLine("SHeight", logEntity.getLocationHeight());

        if (logEntity.getSurface() > 0) {
            if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
                uniRequest.addLine("MishtachNo", String.valueOf(logEntity.getSurface()));
            } else {
                uniRequest.addLine("MishtachC", String.valueOf(logEntity.getSurface()));
            }
        }
        uniRequest.addLine("GUID", logEntity.getGuid());
        // Source names the calling path so the server can tell this sender from sendOrderLine.
        uniRequest.addLine("Source", "SubmitOrderGatheringTask.sendData");

        try {
            String fullString = HttpRequest.doPostAsString(uniRequest);
            String msg = new JSONObject(fullString).getString("Msg");
            if (msg.trim().equals("OK") || msg.trim().equals("DUPLICATE")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void sendOrderLineOnLine(OrderGatheringItemEntity entity, double quantity, OrderGatheringItemLocationEntity locationEntity, OrderGatheringItemLocationDataSource itemLocationDataSource, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (NetworkManager.this.notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            String url = "Likut/SyncOrderLine.aspx";
            UniRequest uniRequest = UniRequest.createStoreCAsStore(url, "execute");

            uniRequest.addLine("ItemC", String.valueOf(entity.getItemC()));
            uniRequest.addLine("OrderC", String.valueOf(entity.getOrderC()));
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("OrderLineC", String.valueOf(entity.getOrderLineC()));
            // Cmt is the quantity not yet transmitted for this location. For example, quantity 10
            // with 4 already transmitted sends 6.
            uniRequest.addLine("Cmt", String.valueOf(quantity - locationEntity.getTransmittedQty()));
            uniRequest.addLine("SLine", locationEntity.getLine());
            uniRequest.addLine("SColumn", locationEntity.getColumn());
            uniRequest.addLine("SHeight", locationEntity.getHeight());

            if (entity.getSurface() > 0) {
                if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
                    uniRequest.addLine("MishtachNo", String.valueOf(entity.getSurface()));
                } else {
                    uniRequest.addLine("MishtachC", String.valueOf(entity.getSurface()));
                }
            }

            try {
                String fullString = HttpRequest.doPostAsString(uniRequest);
                JSONObject json = new JSONObject(fullString);
                String msg = json.getString("Msg");
                // Local state changes only on OK. Any other reply leaves the entity and the
                // location untouched.
                if (msg.trim().equals("OK")) {
                    entity.setCollectedQuantityFromPreviousPickup((entity.getCollectedQuantityFromPreviousPickup() + quantity) - locationEntity.getTransmittedQty());
                    OrderGatheringItemDataSource.getInstance().update(entity);
                    // After success the location counts its whole collected quantity as
                    // transmitted, so the next call sends only what is collected afterwards.
                    locationEntity.setTransmittedQty(locationEntity.getCollectedQty());
                    itemLocationDataSource.insertOrReplace(locationEntity);
                    sendSuccess(listener, json);
                } else {
                    String swSyncLikut;
                    try {
                        // The error's message carries SwSyncLikut. It falls back to "1" when the
                        // reply lacks the field.
                        swSyncLikut = json.getString("SwSyncLikut");
                    } catch (Exception e) {
                        swSyncLikut = "1";
                    }
                    sendError(listener, new Exception(swSyncLikut));
                }
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getLocationsForItem(String item, Long locationC, String swFrom, Long prt, boolean swItem, IRequestResultListener<List<ItemLocation>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                listener.onError(getNoConnectionException(), "notConnected");
                return;
            }

            try {
                String url = "Likut/GetMikum.aspx";
                UniRequest uRequest = UniRequest.createBasicUser(url, "table");
                uRequest.addLine("Store", item);
                uRequest.addLine("Company", getCache().getBranch().getC());
                uRequest.addLine("Prt", String.valueOf(locationC));
                uRequest.addLine("SwFrom", swFrom);
                uRequest.addLine("SwCheckBlock", swItem ? "1" : "0");

                // 10000 is passed as the timeout argument for this lookup, unlike the other calls
                // here.
                String fullString = HttpRequest.doPostAsString(uRequest, 10000);
                JSONArray array = new JSONObject(fullString).getJSONArray("Table");
                List<ItemLocation> locations = new ArrayList<>();
                for (int x = 0; x < array.length(); x++) {
                    // One row that fails to parse fails the whole call, and no partial list is
                    // returned.
                    locations.add(ItemLocation.parseFromJSON(array.getJSONObject(x)));
                }
                sendSuccess(listener, locations);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, "ERROR");
            }
        });
    }

    /**
     * Synchronous, so it must not run on the UI thread. It returns the raw response, or the
     * sentinels "notConnected" and "ERR", which callers have to tell apart from a server reply.
     */
    @Override
    public String closeGatheringOrderOnLine(final OrderGatheringOrder order, boolean checkStatus) {
        String url;
        if (notConnected()) {
            return "notConnected";
        }
        url = "Likut/CloseOrder.aspx";
        UniRequest httpRequest = UniRequest.createStoreCAsStore(url, "execute");
        httpRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
        httpRequest.addLine("Company", getCache().getBranch().getC());
        httpRequest.addLine("OrderC", String.valueOf(order.getOrderC()));
        httpRequest.addLine("CheckStatus", checkStatus ? "1" : "0");
        httpRequest.addLine("LogC", UniRequest.LogC);
        httpRequest.addLine("SessionID", UniRequest.sessionID.toString());
        // The document date is sent month-first (MM/dd/yyyy).
        httpRequest.addLine("DateDoc", order.getDocumentDate("MM/dd/yyyy"));
        httpRequest.addLine("CntArgaz", String.valueOf(order.getPrintCounter()));
        httpRequest.addLine("TypeArgaz", String.valueOf(order.getPackageType()));
        // CmtPizul is added only when the order shows a split quantity.
        if (order.isSwShowSplitQty()) {
            httpRequest.addLine("CmtPizul", String.valueOf(order.getSplitQty()));
        }
        httpRequest.addLine("EzorC", String.valueOf(order.getArea()));

        try {
            return HttpRequest.doPostAsString(httpRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return "ERR";
        }
    }

    /**
     * Despite taking a listener, this runs on the caller's thread, not in the pool. Failures carry
     * a null exception and only a message.
     */
    @Override
    public void closeGatheringOrder(OrderGatheringOrder order, boolean checkStatus, IRequestResultListener<String> listener) {
        if (notConnected()) {
            sendError(listener, null, "notConnected");
            return;
        }
        String url = "Likut/CloseOrder.aspx";
        UniRequest httpRequest = UniRequest.createStoreCAsStore(url, "execute");
        httpRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
        httpRequest.addLine("Company", getCache().getBranch().getC());
        httpRequest.addLine("OrderC", String.valueOf(order.getOrderC()));
        httpRequest.addLine("CheckStatus", checkStatus ? "1" : "0");
        httpRequest.addLine("LogC", UniRequest.LogC);
        httpRequest.addLine("SessionID", UniRequest.sessionID.toString());
        httpRequest.addLine("DateDoc", order.getDocumentDate("MM/dd/yyyy"));
        httpRequest.addLine("CntArgaz", String.valueOf(order.getPrintCounter()));
        httpRequest.addLine("TypeArgaz", String.valueOf(order.getPackageType()));

        try {
            sendSuccess(listener, HttpRequest.doPostAsString(httpRequest));
        } catch (Exception e) {
            e.printStackTrace();
            sendError(listener, null, e.getMessage());
        }
    }

    @Override
    public void getItems(RequestItemSearch itemSearch, IRequestResultListener<ProductBulkDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Prt/FindPrtC.aspx ";
            UniRequest uniRequest = UniRequest.createStoreCAsStoreC(url, "table");
            uniRequest.addLine("Company", itemSearch.getBranch().getC());
            uniRequest.addLine("Prt_Company", itemSearch.getBranch().getPrt_company());
            uniRequest.addLine("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            // A null query sends no Search line at all, rather than an empty one.
            if (itemSearch.getQuery() != null) {
                uniRequest.addLine("Search", itemSearch.getQuery());
            }

            ProductBulkDTO responseObject = new ProductBulkDTO();

            try {
                String fullString = HttpRequest.doPostAsString(uniRequest);
                if (fullString == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }
                final JSONObject jsonObject = new JSONObject(fullString);
                final JSONArray array = jsonObject.getJSONArray("Table");
                List<Product> entities = new ArrayList<>();
                for (int x = 0; x < array.length(); x++) {
                    entities.add(Product.parseFromJSON(array.getJSONObject(x)));
                }
                responseObject.setEntities(entities);
                // getBoolean throws when HasMoreRows is absent, which turns the whole reply into
                // an error.
                responseObject.setHasMoreRows(jsonObject.getBoolean("HasMoreRows"));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            // Success is sent outside the try, so an exception thrown inside the listener is not
            // reported back as a request error.
            sendSuccess(listener, responseObject);
        });
    }

    @Override
    public void saveSupplierOrder(SupplierOrderEntity supplierOrder, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            String url = "Erp/Doc216/Write.aspx";
            UniRequest uniRequest = UniRequest.createStoreCAsStoreC(url, "execute");

            uniRequest.addLine("Company", String.valueOf(supplierOrder.getCompanyC()));
            uniRequest.addLine("SpkS", supplierOrder.getDate());
            uniRequest.addLine("Remarks", "null");
            uniRequest.addLine("SpkC", String.valueOf((supplierOrder.getSupplierC())));
            String errorMessage = "";
            uniRequest.addLine("Remarks", "");
            uniRequest.addLine("Ref", supplierOrder.getRef());
            // A reference2 of 0 is sent as an empty string.
            uniRequest.addLine("Ref2", String.valueOf(supplierOrder.getReference2()).equals("0") ? "" : String.valueOf(supplierOrder.getReference2()));
            uniRequest.addLine("GUID", supplierOrder.getGuid());
            uniRequest.addLine("SwOneStoreOnly", "1");
            uniRequest.addLine("SwUpdateDoc", "0");
            // SwSetMhr is "1" only when buy prices are not blocked and SwLoMhrUpDocs is "0".
            uniRequest.addLine("SwSetMhr", !UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0") ? "1" : "0");

            JsonObject forms = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();

            // The items are reset before iteration, so the table is built from what getItems
            // returns after the reset.
            supplierOrder.resetItems();
            for (SupplierOrderItemEntity orderItem : supplierOrder.getItems()) {
                JsonObject item = new JsonObject();
                item.addProperty("C", orderItem.getItem_C());
                item.addProperty("Cmt", orderItem.getQuantity());
                item.addProperty("Mhr", orderItem.getBuyPrice());
                item.addProperty("AczDis", orderItem.getDiscount());
                item.addProperty("Spk", supplierOrder.getSupplierC());
                table.add(item);
            }

            params.addProperty("DateDoc", supplierOrder.getDate());
            params.addProperty("DocTime", supplierOrder.getTime());
            params.addProperty("DateAsp", supplierOrder.getDate());
            params.addProperty("SpkS", supplierOrder.getSupplierC());
            params.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

            forms.add("Table", table);
            forms.add("Params", params);
            // Data is one JSON text holding the item Table and the document Params.
            uniRequest.addLine("Data", forms.toString());

            JSONObject jsonObject;
            boolean result;
            try {
                String fullString = HttpRequest.doPostAsString(uniRequest);
                jsonObject = new JSONObject(fullString);
                result = jsonObject.getBoolean("Result") ? true : false;
                // Only this exact duplicate-document Msg produces a message, extended with the
                // SDoc number. Any other failed Result yields an empty error message.
                if (!jsonObject.getBoolean("Result") && jsonObject.optString("Msg").equals("DocReg =>  התעודה קיימת")) {
                    errorMessage = "התעודה קיימת - מספר תעודה " + jsonObject.optString("SDoc");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            if (result) {
                sendSuccess(listener, jsonObject);
            } else {
                sendError(listener, null, errorMessage);
            }
        });
    }

    @Override
    public void getCurrentDate(IRequestResultListener<String> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                listener.onError(null, "");
                return;
            }

            String url = "Mobile/GetDate.aspx";
            UniRequest uniRequest = UniRequest.createStoreCAsStore(url, "execute");
            // The device date is sent dd-MM-yyyy, but the reply's Date is split on "/".
            uniRequest.addLine("CurrentDate", (new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())).format(new Date()));

            try {
                String fullString = HttpRequest.doPostAsString(uniRequest);
                JSONObject jResult = new JSONObject(fullString);
                String dateString = jResult.getString("Date").trim();

                String[] strDate = dateString.split("/");
                // A server date with fewer than three parts is reported as an error with an empty
                // message.
                if (strDate.length < 3) {
                    listener.onError(null, "");
                    return;
                }

                // The comparison is textual, so the server must send zero-padded day/month/year in
                // the same order. For example, "5/03/2024" against "05/03/2024" counts as a
                // mismatch.
                String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                String[] firstDate = currentDate.split("/");

                // The device date is reported only when it differs from the server date
                if (!firstDate[0].equals(strDate[0]) || !firstDate[1].equals(strDate[1]) || !firstDate[2].equals(strDate[2])) {
                    listener.onSuccess(currentDate);
                    return;
                }

                // Matching dates end in onError with an empty message, so callers treat an error
                // with no text as "dates agree" only when it follows a successful reply.
                listener.onError(null, "");
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(null, e.getMessage());
            }
        });
    }
}
