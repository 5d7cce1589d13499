package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TaskGathering;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;
import com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces.TransferSurcafe;
import com.obnotec.comaxphone.ui.procurement.planogram.PlanogramItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkManager implements INetworkManager {

    /**
     * Cached pool: each call runs on its own worker thread, so two calls made one after another
     * may finish in either order. Every public method returns at once and reports only through the
     * listener.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void getTransferCertificatesFromMarlog(CategoryEntity category,
            IRequestResultListener<List<TransferCertificate>> listener) {
        pool.execute(() -> {
            // The connection check runs on the worker thread just before the request, so it
            // reflects the state at send time.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
            } else {
                // This request is built with the one-argument constructor, and Lk, SwSQL and UserC
                // are added by hand. Company comes from the given category, and Store comes from
                // the cached warehouse, not the cached branch.
                UniRequest uniRequest = new UniRequest("Downloads/Doc/GetIshurDocs_Marlog.aspx");
                uniRequest.addLine("Lk", UniRequest.LkC);
                uniRequest.addLine("SwSQL", UniRequest.SwSQL);
                uniRequest.addLine("Company", category.getC());
                uniRequest.addLine("cmd", "table");
                uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
                uniRequest.addLine("UserC", UniRequest.UserC);

                List<TransferCertificate> certificates = new ArrayList<>();
                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    // A null body is turned into its own "Request failed" error. The return stops
                    // the code from also sending the empty list as a success.
                    if (jsonStr != null) {
                        // A body without a "Table" array throws here and is reported by the catch.
                        // An empty array yields an empty list and still counts as success.
                        JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TransferCertificate certificate = new TransferCertificate();
                            certificate.parse(jsonArray.getJSONObject(i));
                            certificates.add(certificate);
                        }
                    } else {
                        sendError(listener, new Exception("Request failed"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendError(listener, e);
                    return;
                }

                sendSuccess(listener, certificates);
            }
        });
    }

    @Override
    public void getItemBySerial(String serial, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Serial/GetSerialByPrt.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("Serial", serial);

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");

                    // sendSuccess is called inside the try. An exception thrown from it is caught
                    // below and also reaches sendError. The same holds for every method except the
                    // first.
                    sendSuccess(listener, items);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getPlanogram(String mikumC, String barcode, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/Planograma/GetList.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("Remark", mikumC);
                uniRequest.addLine("Prt", barcode);

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");

                    sendSuccess(listener, items);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getPlanogramItems(String mikumC, IRequestResultListener<List<PlanogramItem>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/Planograma/GetList.aspx", "item");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("MikumC", mikumC);

                try {
                    // The second argument is 1000 * 1000 = 1,000,000, in whatever unit HttpRequest
                    // takes. It replaces the value the one-argument overload uses, because this
                    // item list is fetched in one response.
                    String jsonStr = HttpRequest.doPostAsString(uniRequest, 1000 * 1000);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");
                    List<PlanogramItem> realItems = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        realItems.add(new PlanogramItem(items.getJSONObject(i)));
                    }

                    sendSuccess(listener, realItems);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void searchDoc(String docC, Long toStoreC, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Erp/Packages/DocumentsToPackages.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("FromStore", UniRequest.store.getC());
                // String.valueOf on a null Long sends the text "null" rather than omitting the
                // field. The same applies at 187, 331, 358, 385 and 412.
                uniRequest.addLine("ToStore", String.valueOf(toStoreC));
                uniRequest.addLine("q", docC);

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");
                    // An empty or absent-row result is treated as "not found". The server's
                    // Params.Msg becomes the error text, which is empty when Msg is missing. If
                    // Params itself is missing, getJSONObject throws into the catch.
                    if (items != null && items.length() > 0) {
                        sendSuccess(listener, items.getJSONObject(0));
                    } else {
                        JSONObject params = jsonObject.getJSONObject("Params");
                        sendError(listener, new Exception(params.optString("Msg", "")));
                    }

                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addTransferPackage(Long toStoreC, String docListStr, String hzmListStr, IRequestResultListener<String> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                // When offline with a null listener, nothing is reported. Otherwise the error is
                // sent with a null exception, not the no-connection message the read calls use.
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Erp/Packages/DocumentsToPackages.aspx", "execute");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                // The document date is taken when the worker thread runs, not when the method was
                // called, and is formatted month-day-year.
                uniRequest.addLine("DateDoc", Formatter.formatMMDDYYYY(new Date()));
                uniRequest.addLine("FromStore", UniRequest.store.getC());
                uniRequest.addLine("ToStore", String.valueOf(toStoreC));
                uniRequest.addLine("ListDocC", docListStr);
                uniRequest.addLine("ListHzmC", hzmListStr);

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // optBoolean yields false when Result is missing or not a boolean-like value.
                    // Both cases are reported as a server error, and the server's text is not
                    // used.
                    if (jsonObject.optBoolean("Result")) {
                        // The package code defaults to "" when the server omits it, so success can
                        // carry an empty code.
                        String packageC = jsonObject.optString("PackageKod", "");
                        sendSuccess(listener, packageC);
                    } else {
                        sendError(listener, new Exception("תקלה בשרת"));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getStorageLocationByItem(String prt, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Downloads/LikutMrlog/GetLikutMrlog_PrtMikumAchsana.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("Prt", prt);

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");

                    sendSuccess(listener, items);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getSurfaceListForTransfer(IRequestResultListener<List<TransferSurcafe>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/Mishtachim/MlayMishtach.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");
                    List<TransferSurcafe> transferSurcafes = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        // A row that fails to parse is dropped and the rest are still delivered.
                        // If every row fails, the listener gets an empty list rather than an
                        // error.
                        try {
                            transferSurcafes.add(TransferSurcafe.fromJson(items.getJSONObject(i)));
                        } catch (Exception ignored) {
                        }
                    }
                    // Delivered even when the list is empty.
                    sendSuccess(listener, transferSurcafes);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void createTransferDocForSurfaceList(String toStoreC, List<TransferSurcafe> list, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/Mishtachim/MlayMishtach.aspx", "execute");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("ToStore", toStoreC);
                // Builds {"Table":[{"MlayHzmC":..,"MishtachKod":..,"MishtachC":..}, ...]} with
                // Gson and sends it as one string field. An empty list is sent as {"Table":[]}.
                JsonArray lines = new JsonArray();
                JsonObject line;
                for (TransferSurcafe surcafe : list) {
                    line = new JsonObject();
                    line.addProperty("MlayHzmC", surcafe.getOrderC());
                    line.addProperty("MishtachKod", surcafe.getCode());
                    line.addProperty("MishtachC", surcafe.getC());

                    lines.add(line);
                }
                JsonObject upMikum = new JsonObject();
                upMikum.add("Table", lines);
                // The JSON object is serialized to a string because addLine takes text values.
                uniRequest.addLine("MishtachList", upMikum.toString());
                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.optBoolean("Result")) {
                        // Success is signalled with a null value, not true. Callers must not unbox
                        // the result.
                        sendSuccess(listener, null);
                    } else {
                        sendError(listener, new Exception("תקלה בשרת"));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getSurfaceType(IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Server/Combo/Ariza.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                // "2" selects the surface-type list from the shared combo endpoint.
                uniRequest.addLine("Type", "2");

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");

                    sendSuccess(listener, items);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void closeSurface(String surfaceCode, Long orderC, int typeC, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/Mishtachim/MlayMishtach.aspx", "add_record");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                // surfaceCode is already a String. String.valueOf only changes a null into the
                // text "null".
                uniRequest.addLine("KodMishtach", String.valueOf(surfaceCode));
                uniRequest.addLine("MlayHzmC", String.valueOf(orderC));
                uniRequest.addLine("ArizaC", String.valueOf(typeC));

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.optBoolean("Result")) {
                        sendSuccess(listener, null);
                    } else {
                        // The server's Msg is shown when present. The fixed message is used only
                        // when Msg is missing.
                        sendError(listener, new Exception(jsonObject.optString("Msg", "תקלה בשרת")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void createTransferDocBeginSurface(int mishtachC, Long mlayHzmC, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/Mishtachim/WriteDoc470.aspx", "execute");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("OrderC", String.valueOf(mlayHzmC));
                uniRequest.addLine("Mishtach", String.valueOf(mishtachC));

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.optBoolean("Result")) {
                        sendSuccess(listener, null);
                    } else {
                        sendError(listener, new Exception(jsonObject.optString("Msg", "תקלה בשרת")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void printCustomerDetails(Long hzmOrderC, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/PrintLkDetalies.aspx", "Print");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("OrderC", String.valueOf(hzmOrderC));
                uniRequest.addLine("CntArgaz", "1");

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // This endpoint signals success with the text "OK", compared
                    // case-insensitively, not with a boolean. A missing Result becomes "" and is
                    // reported as an error.
                    if (jsonObject.optString("Result", "").toUpperCase().equals("OK")) {
                        sendSuccess(listener, null);
                    } else {
                        sendError(listener, new Exception(jsonObject.optString("Msg", "תקלה בשרת")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkSupplierCloseMonth(Long spkC, String date, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Erp/Chk_MlayDoc_CloseMonth.aspx", "Check");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("Idx", String.valueOf(spkC));
                uniRequest.addLine("DateDoc", date);

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // The check passes only on an explicit true Result. A missing Result falls to
                    // the error branch.
                    if (jsonObject.optBoolean("Result", false)) {
                        sendSuccess(listener, null);
                    } else {
                        sendError(listener, new Exception(jsonObject.optString("Msg", "תקלה בשרת")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkOrganizationWorkWithSMS(String org, String username, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                // Built with the plain constructor rather than createStoreCAsStore, and with no
                // Company line. Both SMS requests identify the user by organization/username or
                // Lk/User only.
                UniRequest uniRequest = new UniRequest("Organization/SendSMS.aspx", "Check");
                uniRequest.addLine("org", org);
                uniRequest.addLine("username", username);
                try {
                    JSONObject jsonObject = HttpRequest.doPostAsJson(uniRequest);
                    // Success only when SwMasofonSMS equals 1. Otherwise the error carries a null
                    // exception, the same as the not-connected branch, so the listener cannot tell
                    // the two apart by the exception.
                    if (jsonObject.optInt("SwMasofonSMS", 0) == 1) {
                        sendSuccess(listener, jsonObject);
                    } else {
                        sendError(listener, null);
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sendSMS(int lkC, String user, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = new UniRequest("Organization/SendSMS.aspx", "execute");
                uniRequest.addLine("Lk", String.valueOf(lkC));
                uniRequest.addLine("User", user);
                try {
                    JSONObject jsonObject = HttpRequest.doPostAsJson(uniRequest);
                    if (jsonObject.optBoolean("Result", false)) {
                        sendSuccess(listener, jsonObject);
                    } else {
                        // optString("Msg") with no default gives "" when Msg is missing, so the
                        // exception text may be empty.
                        sendError(listener, new Exception(jsonObject.optString("Msg")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void getTaskListToLikut(long ezorC, IRequestResultListener<List<TaskGathering>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/LikutTasks/TasksItem.aspx", "table");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("EzorC", String.valueOf(ezorC));

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray items = jsonObject.getJSONArray("Table");
                    List<TaskGathering> taskGatherings = new ArrayList<>();
                    // Unlike the surface list, one bad row throws out of the loop, and the whole
                    // call reports an error with no partial list.
                    for (int i = 0; i < items.length(); i++)
                        taskGatherings.add(TaskGathering.fromJson(items.getJSONObject(i)));

                    sendSuccess(listener, taskGatherings);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getItemTaskList(long ezorC, long taskC, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/LikutTasks/TasksItem.aspx", "item");
                uniRequest.addLine("Company", getCache().getBranch().getC());
                uniRequest.addLine("EzorC", String.valueOf(ezorC));
                uniRequest.addLine("Task", String.valueOf(taskC));

                try {
                    String jsonStr = HttpRequest.doPostAsString(uniRequest);
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // The whole response object is handed over, not its "Table" array, so the
                    // caller picks the keys it needs.
                    sendSuccess(listener, jsonObject);
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void SyncTaskItemQty(long taskLineC, Double qty, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/LikutTasks/TasksItem.aspx", "update_record");
                uniRequest.addLine("TaskLineC", String.valueOf(taskLineC));
                // Uses the default locale with two decimals: 3.456 becomes "3.46", or "3,46" where
                // the locale uses a decimal comma. A null qty is formatted as the text "null".
                uniRequest.addLine("Qty", String.format("%.2f", qty));
                try {
                    JSONObject jsonObject = HttpRequest.doPostAsJson(uniRequest);
                    if (jsonObject.optBoolean("Result", false)) {
                        // Unlike the surface calls, success here passes true.
                        sendSuccess(listener, true);
                    } else {
                        sendError(listener, new Exception(jsonObject.optString("Msg")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void closeTaskLikut(TaskGathering taskGathering, boolean swEnd, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (listener != null) sendError(listener, null);
            } else {
                UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/LikutTasks/TasksItem.aspx", "execute");
                uniRequest.addLine("Task", String.valueOf(taskGathering.getTask()));
                // The boolean is sent as "1" or "0".
                uniRequest.addLine("SwEnd", swEnd ? "1" : "0");
                try {
                    JSONObject jsonObject = HttpRequest.doPostAsJson(uniRequest);
                    if (jsonObject.optBoolean("Result", false)) {
                        sendSuccess(listener, true);
                    } else {
                        sendError(listener, new Exception(jsonObject.optString("Msg")));
                    }
                } catch (Exception e) {
                    sendError(listener, e);
                    e.printStackTrace();
                }
            }
        });
    }
}
