package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SurfcaseTransferLineDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each call queues its request on a shared cached thread pool and returns at once. The outcome
 * reaches the listener from the worker thread, never as a return value. The pool adds threads as
 * needed, so concurrent calls are not serialised.
 */
public class NetworkManager implements INetworkManager {

    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void submitTransferPackCertificateNew(CategoryEntity cat, TransferPackCertificateEntity certificateEntity, ArrayList<PackageEntity> packages, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {

            // Unlike most methods here, a missing connection is reported to the listener as an
            // error instead of being silently dropped.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = UniRequest.createBasicUser("Erp/ChangeBet_Store.aspx", "execute");

            request.addLine("Company", cat.getC());
            request.addLine("Mode", "ADD");
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("LogC", UniRequest.LogC);

            request.addLine("Ref", String.valueOf(certificateEntity.getReference()));
            request.addLine("FromStore", certificateEntity.getFromStoreC());
            request.addLine("ToStore", certificateEntity.getToStoreC());
            request.addLine("DocRemarks", certificateEntity.getRemarks());
            request.addLine("DocRemarksIn", certificateEntity.getRemarksIn());
            request.addLine("DateAsp", certificateEntity.getFromDate());
            request.addLine("ToDateAsp", certificateEntity.getToDate());

            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("DocType", DocTypeNumber.TRANSFER_CERTIFICATE.toString());
            request.addLine("Pratim470", certificateEntity.getDetails());
            JsonObject param = new JsonObject();
            JsonObject table1 = new JsonObject();
            JsonArray rows1 = new JsonArray();

            // A null package list still sends an empty Table array. Null entries inside the list
            // are skipped.
            if (packages != null)
                for (int i = 0; i < packages.size(); i++) {
                    PackageEntity item = packages.get(i);
                    if (item == null) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("ChavilaC", item.getC());
                    row.addProperty("Cmt", item.getAmountInLikot());
                    row.addProperty("MlayHzmC", item.getOrderC_list());
                    rows1.add(row);
                }

            param.add("Table", rows1);
            // Params is always sent as an empty object.
            param.add("Params", table1);

            request.addLine("Data", param.toString());

            String json;
            JSONObject obj;
            try {
                json = HttpRequest.doPostAsString(request);

                obj = new JSONObject(json);
                // The server can reject the request in two ways: Result is false, or Msg is
                // anything but "OK", compared case-insensitively. A missing Result or Msg key
                // makes the JSON getter throw, which also ends in sendError.
                if (!obj.getBoolean("Result")) throw new Exception("Request failed!");
                String result = obj.getString("Msg");
                if (!result.equalsIgnoreCase("OK")) throw new Exception(result);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, obj);
        });
    }

    @Override
    public void getOpenOrders(String dateFrom, String dateTo, String fromStore, String toStore, IRequestResultListener<JSONObject> listener) {

        pool.execute(() -> {
            UniRequest request = UniRequest.createBasicUser("Erp/ChangeBet_Store.aspx", "table");


            // This request has no connectivity check, so a failed connection surfaces as an
            // exception from the post.
            request.addLine("Company", Cache.getInstance().getBranch().getC());
            request.addLine("FromStore", fromStore);
            request.addLine("ToStore", toStore);


            request.addLine("dateAsp", dateFrom);
            request.addLine("ToDateAsp", dateTo);

            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);

            JSONObject object;
            try {
                String json = HttpRequest.doPostAsString(request);
                // A null body is reported as "Request failed" instead of being handed to the JSON
                // parser.
                if (json == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }
                object = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, object);
        });
    }

    @Override
    public void getPackagesInSelectedOrders(String dateFrom, String dateTo, String fromStore, String toStore, List<String> selectedOrdersC, IRequestResultListener<JSONObject> listener) {

        pool.execute(() -> {
            UniRequest request = UniRequest.createBasicUser("Erp/ChangeBet_Store.aspx", "item");

            request.addLine("Company", Cache.getInstance().getBranch().getC());
            // Orders from the list are sent in the Data table. The store and date fields repeat
            // the filters used when the orders were listed.
            request.addLine("FromStore", fromStore);
            request.addLine("ToStore", toStore);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("dateAsp", dateFrom);
            request.addLine("ToDateAsp", dateTo);

            JsonObject param = new JsonObject();
            JsonArray rows1 = new JsonArray();

            if (selectedOrdersC != null)
                for (int i = 0; i < selectedOrdersC.size(); i++) {
                    // Only the part before the first underscore is sent as the order key, so
                    // "1234_5" becomes "1234". An entry without an underscore is sent whole.
                    String[] itemSplit = selectedOrdersC.get(i).split("_");
                    if (itemSplit[0] == null) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("MlayHzmC", itemSplit[0]);
                    rows1.add(row);
                }

            param.add("Table", rows1);
            request.addLine("Data", param.toString());

            JSONObject object;
            try {
                String json = HttpRequest.doPostAsString(request);
                if (json == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }
                object = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, object);
        });
    }

    //meholel print
    @Override
    public void printInMeholel(String prtC, IRequestResultListener listener) {

        pool.execute(() -> {

            // When there is no connection the task returns without calling the listener at all.
            // Callers must not wait on a callback in that case. The same holds for every method
            // below that uses this check.
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Prt/Prt_PrintStickerListSync.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("PrtC", prtC);
            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(response);
                // Msg is trimmed and then compared case-sensitively with "OK". Any other value
                // calls onError with no exception. The listener is called directly, so it must be
                // non-null.
                if (json.getString("Msg").trim().equals("OK")) {
                    listener.onSuccess(null);
                } else listener.onError(null, null);

            } catch (Exception e) {
                listener.onError(e, null);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sendNewShelf(String prtC, Double mhrKupa, Double mhrNew, Double mhrMadaf, IRequestResultListener listener) {

        pool.execute(() -> {

            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Prt/SyncStore_MadafPrices.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("PrtC", prtC);
            // The "%.2f" format rounds to two decimals, so 12.5 becomes "12.50". It uses the
            // default locale, which decides the decimal separator. A null price is formatted as
            // the text "null".
            request.addLine("MhrKupa", String.format("%.2f", mhrKupa));
            request.addLine("MhrNew", String.format("%.2f", mhrNew));
            request.addLine("MhrMadaf", String.format("%.2f", mhrMadaf));

            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(response);
                // Same success rule as the sticker print: a trimmed, case-sensitive "OK".
                if (json.getString("Msg").trim().equals("OK")) {
                    listener.onSuccess(null);
                } else listener.onError(null, null);

            } catch (Exception e) {
                listener.onError(e, null);
                e.printStackTrace();
            }
        });
    }

    @Override//Mobile/GetIshurDocs
    public void get271DocList(String docType, String PickRiMakC, String rashutC, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Mobile/GetIshurDocs.aspx", "table");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("DocType", docType);
            request.addLine("Doc", PickRiMakC);
            // String.valueOf turns a null rashutC into the text "null".
            request.addLine("Idx", String.valueOf(rashutC));

            try {
                String json = HttpRequest.doPostAsString(request);

                // The listener receives only the Table array. A response without Table throws and
                // is reported as an error.
                sendSuccess(listener, new JSONObject(json).getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void get271ItemsDocList(String docC, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Mobile/GetIshurDocs.aspx", "item");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("DocC", docC);

            try {
                String json = HttpRequest.doPostAsString(request);

                sendSuccess(listener, new JSONObject(json).getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void ishurDoc(String idxC, String docC, String driverName, String kodSigned, String signed, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Mobile/GetIshurDocs.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            // The server field names differ from the parameter names: idxC is sent as DocC, and
            // docC is sent as Doc.
            request.addLine("DocC", idxC);
            request.addLine("Doc", docC);
            request.addLine("CarNm", driverName);
            request.addLine("Driver", kodSigned);
            request.addLine("SignReceive", signed);

            try {
                String json = HttpRequest.doPostAsString(request);
                JSONObject result;

                result = new JSONObject(json);
                if (result.getBoolean("Result")) {
                    sendSuccess(listener, null);
                } else sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override//Mobile / GetIshurDocs
    public void getOpenDocForApproval(String idx, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Mobile/GetIshurDocs.aspx", "TableStore");
            request.addLine("Company", getCache().getBranch().getC());
            // The document type is fixed to 271 here, whatever the caller is working on.
            request.addLine("DocType", "271");
            request.addLine("IdxC", idx);

            try {
                String json = HttpRequest.doPostAsString(request);
                JSONObject result = new JSONObject(json);
                if (result.getBoolean("Result")) {
                    // A missing or non-numeric Doc value is delivered as 0 rather than as an
                    // error.
                    sendSuccess(listener, result.optInt("Doc", 0));
                } else sendError(listener, null);

            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getSurfcaseList(String store, String mishtachNo, String[] range, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc470/GetMishtach_Prt.aspx", "item");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("wPrt", store);
            request.addLine("Mishtach", mishtachNo);
            // When present, range must hold at least three entries: line, column and height, in
            // that order. A null range sends no location filter.
            if (range != null) {
                request.addLine("SLine", range[0]);
                request.addLine("SColumn", range[1]);
                request.addLine("SHeight", range[2]);
            }

            try {
                String json = HttpRequest.doPostAsString(request);

                sendSuccess(listener, new JSONObject(json).getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getSurfcase(String mishtachNo, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc470/GetMishtach_Prt.aspx", "Check");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Mishtach", mishtachNo);

            try {
                String json = HttpRequest.doPostAsString(request);

                sendSuccess(listener, new JSONObject(json).getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void submitSurfcasesTransfer(List<ItemLocation> locations, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc470/Doc470BeginMishtach.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());

            JsonArray PrtTable = new JsonArray();
            JsonArray MikumTable = new JsonArray();
            JsonArray MikumTableToUp = new JsonArray();
            JsonObject param = new JsonObject();

            try {
                for (SurfcaseTransferLineEntity line : SurfcaseTransferLineDataSource.getInstance().loadAll()) {
                    JsonObject row = new JsonObject();

                    row.addProperty("Prt", line.getItem_C());
                    // Quantity per item is always sent as "0". The moved quantity travels in
                    // MikumCmt of the location rows.
                    row.addProperty("Cmt", "0");
                    row.addProperty("MishtachNo", line.getSurfcaseC());

                    // These fields carry the literal text "null", not a JSON null.
                    row.addProperty("CmtArizaMish", "null");
                    row.addProperty("ReturnType", "null");
                    row.addProperty("Siba", "");
                    row.addProperty("SwBonos", "null");

                    row.addProperty("BonosFline", "null");
                    row.addProperty("BonosTline", "null");
                    row.addProperty("Remark", "");
                    row.addProperty("RemarkIn", "null");

                    row.addProperty("t_SwPikadon", "null");
                    row.addProperty("CmtAmr", "null");
                    String dateTokef;
                    try {
                        // The expiration date is reordered from day-month-year to month-day-year.
                        // A null or unparseable date is sent as an empty string rather than
                        // failing the whole transfer.
                        dateTokef = Formatter.formatMMDDYYYY(Formatter.parseDDMMYYYY(line.getExpirationDate()));
                    } catch (Exception e) {
                        dateTokef = "";
                    }
                    row.addProperty("DateTokef", dateTokef);
                    row.addProperty("SwBonos", "null");

                    PrtTable.add(row);
                }

                int index = 0;
                // The transfer lines are loaded a second time here. Source and destination rows
                // pair with the PrtTable rows only by position, so both loads must return the same
                // lines in the same order.
                for (SurfcaseTransferLineEntity line : SurfcaseTransferLineDataSource.getInstance().loadAll()) {
                    JsonObject upRow = new JsonObject();
                    JsonObject downRow = new JsonObject();
                    index++;
                    //FROM
                    upRow.addProperty("Line", index);
                    upRow.addProperty("SLine", line.getFromLine());
                    upRow.addProperty("SColumn", line.getFromColumn());
                    upRow.addProperty("SHeight", line.getFromHeight());
                    upRow.addProperty("MikumCmt", line.getQuantity());
                    MikumTable.add(upRow);
                    //TO
                    downRow.addProperty("Line", index + 300);
                    downRow.addProperty("SLine", line.getToLine());
                    downRow.addProperty("SColumn", line.getToColumn());
                    downRow.addProperty("SHeight", line.getToHeight());
                    downRow.addProperty("MikumCmt", line.getQuantity());
                    MikumTable.add(downRow);
                }

                // Only the caller's locations feed MikumTableToUp. The item and move tables come
                // from the locally stored transfer lines.
                for (ItemLocation item : locations) {
                    JsonObject upRow = new JsonObject();
                    upRow.addProperty("SLine", item.getLine());
                    upRow.addProperty("SColumn", item.getColumn());
                    upRow.addProperty("SHeight", item.getLevel());
                    // Zminut is "0" for a full location and "1" otherwise.
                    upRow.addProperty("Zminut", item.isFull() ? "0" : "1");
                    MikumTableToUp.add(upRow);
                }

                param.add("Table", PrtTable);
                request.addLine("PrtTable", param.toString());

                JsonObject param2 = new JsonObject();
                param2.add("Table", MikumTable);

                request.addLine("MikumTable", param2.toString());

                JsonObject param3 = new JsonObject();
                param3.add("Table", MikumTableToUp);

                request.addLine("MikumTableToUp", param3.toString());

                String json = HttpRequest.doPostAsString(request);
                JSONObject obj = new JSONObject(json);
                // Result is not checked here. Any response that parses as JSON is passed to the
                // listener as success, carrying Msg, or an empty string if Msg is absent.
                String msg = obj.optString("Msg", "");

                sendSuccess(listener, msg);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void addImage(String logC, boolean isSign, String url, Integer orderType, DocTypeNumber docType, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Erp/AddPick_Nosaf.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Guid", logC);
            request.addLine("Pic", url);
            // orderType is only dereferenced when isSign is false, so it may be null for signature
            // uploads. docType must never be null.
            request.addLine("Mone", isSign ? "Driver_Signature" : orderType.toString());
            request.addLine("SwSign", isSign ? "1" : "0");
            request.addLine("DocType", docType.toString());

            try {
                String json = HttpRequest.doPostAsString(request);

                JSONObject res = new JSONObject(json);
                // This endpoint reports its outcome under the lowercase key "res", not "Result". A
                // missing key throws and is reported as an error.
                boolean r = res.getBoolean("res");
                if (r) {
                    sendSuccess(listener, null);
                } else sendError(listener, new Exception("eroor from server"));
            } catch (Exception e) {
                Utils.writeLog("270 sendImage errorrr " + e.getMessage());
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void deleteLocation(String store, String prtC, ItemLocation location, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Mikum/AddMikum_PrtList.aspx", "delete_record");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Prt", prtC);
            request.addLine("Store", store);
            request.addLine("SLine", location.getLine());
            request.addLine("SColumn", location.getColumn());
            request.addLine("SHeight", location.getLevel());

            try {
                String json = HttpRequest.doPostAsString(request);
                JSONObject result = new JSONObject(json);

                if (result.getBoolean("Result")) {
                    sendSuccess(listener, null);
                } else sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void addLocationToItem(String store, String itemC, String line, String column, String level, Boolean clearLocations, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Mikum/AddMikum_PrtList.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("PrtC", String.valueOf(itemC));
            request.addLine("Store", store);
            request.addLine("SLine", line);
            request.addLine("SColumn", column);
            request.addLine("SHeight", level);
            // SwOnlyShiuchPrt is always "1" for this call.
            request.addLine("SwOnlyShiuchPrt", "1");
            // clearLocations is auto-unboxed here, outside the try block. A null value throws on
            // the worker thread and the listener is never called.
            request.addLine("SwDellShiuchimNosafim", clearLocations ? "1" : "0");

            JsonObject param2 = new JsonObject();
            JsonArray rows2 = new JsonArray();

            JsonObject row2 = new JsonObject();
            row2.addProperty("Prt", itemC);
            row2.addProperty("Cmt", "0");
            row2.addProperty("Cmt_Orech", "");
            row2.addProperty("Cmt_Rochav", "");
            row2.addProperty("Cmt_Gova", "");
            row2.addProperty("pMlayMax_mikum", "");
            row2.addProperty("pMlayMin_mikum", "");
            row2.addProperty("Seder", "");
            rows2.add(row2);

            param2.add("Table", rows2);
            request.addLine("Data", param2.toString());

            try {
                String json = HttpRequest.doPostAsString(request);
                JSONObject result = new JSONObject(json);

                if (result.getBoolean("Result")) {
                    sendSuccess(listener, null);
                } else sendError(listener, null, result.getString("Msg"));
            } catch (Exception e) {
                sendError(listener, e, "");
                e.printStackTrace();
            }
        });

    }

    @Override
    public void getAlternativeItems(OrderGatheringItemEntity item, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Prt/Prt_Makbil.aspx", "table");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("MlayHzm", String.valueOf(item.getOrderC()));
            request.addLine("Prt", String.valueOf(item.getItemC()));

            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(response);

                JSONArray array = json.getJSONArray("Table");
                List<ItemEntity> items = new ArrayList<>();
                // An empty Table yields an empty list, still reported as success. Missing or
                // non-numeric numeric fields become 0, and a missing name becomes "".
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ItemEntity newItem = new ItemEntity();
                    newItem.setC(object.optLong("C", 0));
                    newItem.setBarKod(object.optLong("Kod", 0));
                    // BarKod fills both the barcode and the alternative-item text, while Kod goes
                    // to setBarKod.
                    newItem.setRBarCode(object.optLong("BarKod", 0));
                    newItem.setAlternativeItem(String.valueOf(object.optLong("BarKod", 0)));
                    newItem.setName(object.optString("ItemNm", ""));

                    items.add(newItem);
                }

                sendSuccess(listener, items);

            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

}
