package com.obnotec.comaxphone.api;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.interfaces.IResultJsonListener;
import com.obnotec.comaxphone.api.requestDto.RequestLogin;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.BranchesDTO;
import com.obnotec.comaxphone.api.responseDto.CustomerObligoDTO;
import com.obnotec.comaxphone.api.responseDto.LoginDTO;
import com.obnotec.comaxphone.api.responseDto.MenuItemsDTO;
import com.obnotec.comaxphone.database.datasource.CauseDataSource;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;
import com.obnotec.comaxphone.ui.menu.MenuItem;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public request runs on the pool, and its result or error is posted to the main thread. A
 * null listener means the request still runs but nothing is delivered.
 */
public class NetworkManager implements INetworkManager {

    private final ExecutorService pool;
    private final Handler mainHandler;
    private final IPrefs prefs;

    public NetworkManager(IPrefs prefs) {
        // A cached pool starts a thread per concurrent request and reuses idle ones. Requests
        // therefore have no ordering relative to each other.
        pool = Executors.newCachedThreadPool();
        // This handler is bound to the main looper, so listener callbacks always run on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.prefs = prefs;
    }

    /**
     * This can block the caller for up to 120 seconds: 60 for a graceful stop and 60 after
     * interrupting. Afterwards, execute rejects new tasks with RejectedExecutionException.
     */
    @Override
    public void shutdownAndAwaitTermination() {
        pool.shutdown(); // Disable new tasks from being submitted
        try {
            // Wait a while for existing tasks to terminate
            if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
                pool.shutdownNow(); // Cancel currently executing tasks
                // Wait a while for tasks to respond to being cancelled
                if (!pool.awaitTermination(60, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            pool.shutdownNow();
        }
    }

    @Override
    public boolean isTerminated() {
        // This reports true as soon as shutdown has started, even while tasks are still running.
        return pool.isTerminated() || pool.isShutdown();
    }

    private void sendError(IRequestResultListener listener, Exception e) {
        if (listener != null) {
            // The exception may be null, in which case the message is passed as "".
            mainHandler.post(() -> listener.onError(e, e != null ? e.getMessage() : ""));
        }
    }

    private void sendError(IResultJsonListener listener, Exception e) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(e, e != null ? e.getMessage() : ""));
        }
    }

    private void sendError(final IRequestResultListener listener, final Exception e, final String msg) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(e, msg));
        }
    }

    private void sendSuccess(IRequestResultListener listener, Object result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
    }

    private void sendSuccess(IResultJsonListener listener, JSONObject result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
    }

    private Exception getNoConnectionException() {
        return new Exception("No network connection");
    }

    @Override
    public boolean notConnected() {
        // This reads the stored connection state from prefs; it does not probe the network.
        return !prefs.getConnectionState();
    }

    //region Login/Logout methods

    @Override
    public void loginUser(RequestLogin entity, IRequestResultListener<LoginDTO> listener) {
        pool.execute(() -> {
            // The check runs inside the pool task, so it reflects the state when the task starts.
            // Even when offline, the error still arrives asynchronously on the main thread.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest req = entity.setupRequest();
            LoginDTO result = new LoginDTO();

            JSONObject jsonObject;
            try {
                jsonObject = HttpRequest.doPostAsJson(req);
                if (jsonObject == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                // ErrMessage is read before SwErr is checked, so a response without ErrMessage
                // fails through the catch even when SwErr is false.
                String strMsg = jsonObject.getString("ErrMessage");
                Boolean swMsg = jsonObject.getBoolean("SwErr");
                // getBoolean returns a primitive, so unboxing swMsg cannot throw here.
                if (swMsg) {
                    sendError(listener, new Exception(strMsg));
                    return;
                }

                // Parse failures land in the catch and are reported through onError, never as a
                // partly filled result.
                result.parse(jsonObject);
            } catch (Exception ex) {
                ex.printStackTrace();
                sendError(listener, ex);
                return;
            }

            sendSuccess(listener, result);
        });
    }

    @Override
    public void logoutUser() {
        pool.execute(() -> {
            UniRequest req = UniRequest.createBasic("Organization/Login.aspx", "logout");
            req.addLine("UserC", UniRequest.UserC);
            req.addLine("LogC", UniRequest.LogC);

            // raw stays unset when the request throws; the catch then only prints the exception.
            String raw;
            try {
                raw = HttpRequest.doPostAsString(req);
                if (raw == null) return;
                JSONObject jsonObject = new JSONObject(raw);
                String result = jsonObject.getString("Result");
                if (!result.equals("OK")) return;

                // The session key is cleared only when the server answers Result "OK". Any other
                // answer, a null body or an exception keeps LkC. Logout has no connection check
                // and no listener, so failures are only printed.
                UniRequest.LkC = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //endregion

    @Override
    public void getStocktakingCauses(IRequestResultListener<List<Cause>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            CauseDataSource dataSource = new CauseDataSource();
            UniRequest req = UniRequest.createBasic("Erp/Sfira/SfiraDoc_Svg.aspx", "table");
            List<Cause> entities = new ArrayList<>();

            JSONArray jsonArray;
            try {
                String result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonArray = new JSONObject(result).getJSONArray("Table");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    Cause entity = Cause.parseFromJSON(item);

                    entities.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            // Replace the stored causes with the freshly loaded ones
            dataSource.deleteAll();
            // Stored causes are replaced only after the whole table has parsed. A parse or request
            // failure returns earlier and leaves the stored causes as they were.
            dataSource.insertInTx(entities);
            sendSuccess(listener, entities);
        });
    }

    @Override
    public void getObligo(String docType, CustomerEntity customer, IRequestResultListener<CustomerObligoDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // The bare constructor adds no default lines, so Lk, SwSQL and UserC must be added
            // explicitly.
            UniRequest req = new UniRequest("Idx/GetLk_Obligo.aspx", "table");
            // The branch from the cache is read on the pool thread when the task runs, not when it
            // is queued.
            req.addLine("Company", getCache().getBranch().getC());
            req.addLine("Lk", UniRequest.LkC);
            req.addLine("DocType", docType);
            req.addLine("SwSQL", UniRequest.SwSQL);
            req.addLine("UserC", UniRequest.UserC);
            req.addLine("idxC", customer.getKod());
            JSONObject jsonObject;
            // A transport exception is only printed here, so str stays "" and the JSONObject
            // constructor below rejects it. The listener then receives that JSONException rather
            // than the exception from the request.
            String str = "";
            try {
                str = HttpRequest.doPostAsString(req);
                if (str == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomerObligoDTO result;
            try {
                jsonObject = new JSONObject(str);
                result = CustomerObligoDTO.parseFromJSON(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, result);
        });
    }

    @Override
    public void getCauseRefundEdi(IRequestResultListener<List<Cause>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest req = UniRequest.createBasic("Erp/Doc270/Edi_RegType.aspx", "table");
            req.addLine("Company", getCache().getBranch().getC());
            JSONArray jsonArray;
            List<Cause> entities = new ArrayList<>();
            String result;
            try {
                result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonArray = new JSONObject(result).getJSONArray("Table");
                // Index 0 is always a placeholder Cause(0, ""), so the list is never empty even
                // when Table is, and server rows start at index 1.
                entities.add(new Cause(0, ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    Cause entity = Cause.parseFromJSON(item);
                    entities.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, entities);
        });
    }

    @Override
    public void getProductLocation(CategoryEntity company, String line, String column, String h, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // Here cmd is sent as an ordinary line, not passed to the constructor.
            UniRequest req = new UniRequest("Mikum/GetPrtListByMikum.aspx");
            req.addLine("Lk", UniRequest.LkC);
            req.addLine("SwSQL", UniRequest.SwSQL);
            req.addLine("Company", company.getC());
            req.addLine("cmd", "table");
            req.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            req.addLine("UserC", UniRequest.UserC);
            req.addLine("SLine", line);
            req.addLine("SColumn", column);
            req.addLine("SHeight", h);
            JSONObject jsonObject;
            String result;
            try {
                result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, jsonObject);
        });
    }

    @Override
    public void getLocationsForProduct(CategoryEntity company, String item, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest req = new UniRequest("Mikum/GetMikumListByPrt.aspx");
            req.addLine("Lk", UniRequest.LkC);
            req.addLine("Company", company.getC());
            req.addLine("Prt", item);
            req.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            req.addLine("SwSQL", UniRequest.SwSQL);
            req.addLine("UserC", UniRequest.UserC);
            req.addLine("cmd", "table");
            JSONObject jsonObject;
            String result;
            try {
                result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, jsonObject);
        });
    }

    @Override
    public void getCompanies(String q, IRequestResultListener<List<CategoryEntity>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest req = UniRequest.createBasicUser("Organization/Companies.aspx", "table");
            req.addLine("Sort", "Kod");
            // q is left out when null. getBranches, by contrast, always adds q.
            if (q != null) {
                req.addLine("q", q);
            }
            JSONArray jsonArray;
            List<CategoryEntity> entities = new ArrayList<>();
            CategoryEntity entity;
            try {
                String result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonArray = new JSONObject(result).getJSONArray("Table");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    entity = new CategoryEntity();
                    entity.parse(item);

                    entities.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, entities);
        });
    }

    @Override
    public void getTransferCertificates(CategoryEntity company, IRequestResultListener<List<TransferCertificate>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest req = new UniRequest("Mobile/GetIshurDocs.aspx");
            req.addLine("Lk", UniRequest.LkC);
            req.addLine("SwSQL", UniRequest.SwSQL);
            req.addLine("Company", company.getC());
            req.addLine("cmd", "table");
            req.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            req.addLine("UserC", UniRequest.UserC);
            JSONArray jsonArray;
            List<TransferCertificate> entities = new ArrayList<>();
            TransferCertificate entity;
            try {
                String result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonArray = new JSONObject(result).getJSONArray("Table");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    entity = new TransferCertificate();
                    entity.parse(item);

                    entities.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, entities);
        });
    }

    @Override
    public void getMenuItems(CategoryEntity company, IRequestResultListener<MenuItemsDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest req = UniRequest.createBasicUser("Menu/Menu_Iphone.aspx", "table");
            req.addLine("Company", company.getC());

            JSONArray jsonArray;
            JSONObject itemJson;
            MenuItemsDTO items = new MenuItemsDTO();
            MenuItem item;
            try {
                String result = HttpRequest.doPostAsString(req);
                if (result == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonArray = new JSONObject(result).getJSONArray("Table");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    itemJson = jsonArray.getJSONObject(i);
                    // Kod arrives as a string and must parse as an int. One non-numeric Kod fails
                    // the whole request through the catch, and no partial menu is delivered.
                    int menuItemKey = Integer.parseInt(itemJson.getString("Kod"));

                    item = new MenuItem(menuItemKey);

                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, items);
        });
    }

    @Override
    public void getBranches(CategoryEntity company, String q, IRequestResultListener<BranchesDTO> listener) {
        // Neither public overload passes true for flagNoSnif, so SwNoSnifUsr is never added
        // through them.
        getBranches(company, -1, false, q, false, listener);
    }

    @Override
    public void getBranches(CategoryEntity company, int params, String q, boolean withoutUser, IRequestResultListener<BranchesDTO> listener) {
        getBranches(company, params, false, q, withoutUser, listener);
    }

    private void getBranches(CategoryEntity company, int params,
                             boolean flagNoSnif, String q, boolean withoutUser,
                             IRequestResultListener<BranchesDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // This path starts with a slash, unlike the other endpoints.
            UniRequest req = UniRequest.createBasic("/Server/Combo/Store.aspx", "table");
            if (flagNoSnif) {
                req.addLine("SwNoSnifUsr", "1");
            }
            if (!withoutUser) {
                req.addLine("UserC", UniRequest.UserC);
            }
            req.addLine("Company", company.getC());
            req.addLine("q", q);
            // The row count is fixed at 500 whatever q is, and is sent as a string like every
            // other line value.
            req.addLine("TableRows","500");
            JSONArray jsonArray;
            BranchesDTO items = new BranchesDTO();
            BranchEntity item;
            // params is never sent to the server. It is only copied into the result's status, so
            // the two-argument overload yields -1.
            items.setStatus(params);
            try {
                String response = HttpRequest.doPostAsString(req);
                if (response == null) {
                    sendError(listener, new Exception("Request failed"));
                    return;
                }

                jsonArray = new JSONObject(response).getJSONArray("Table");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    item = new BranchEntity();
                    item.parse(itemJson);

                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, items);
        });
    }

    //region Stocktaking methods

    @Override
    public void submitStocktakingNewItem(StocktakingNewEntity headerStocktaking, List<StockTakingItemNewEntity> items, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            JSONObject jsonObject;
            String msg = "";
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            try {
                UniRequest req = UniRequest.createBasicUser("Erp/Sfira/Write.aspx", "execute");
                req.addLine("Company", String.valueOf(headerStocktaking.getCompanyC()));
                // CurrVer and the cleaned device id go with every stocktaking submission.
                req.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
                req.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));

                // Data has the shape {"Table": [one object per item], "Params": {header fields}}.
                // An empty item list sends an empty Table array.
                JsonObject data = new JsonObject();
                JsonArray table = new JsonArray();
                JsonObject params = new JsonObject();
                for (StockTakingItemNewEntity row : items) {
                    JsonObject jsonRow = new JsonObject();
                    jsonRow.addProperty("PrtC", row.getItem_C());
                    jsonRow.addProperty("Cmt", row.getQuantity());
                    jsonRow.addProperty("SfiraSidra", row.getSidraC());
                    jsonRow.addProperty("Line", row.getLine());
                    jsonRow.addProperty("Column", row.getColumn());
                    jsonRow.addProperty("Level", row.getLevel());
                    jsonRow.addProperty("DateTokef", row.getExpirationDate());
                    jsonRow.addProperty("PrtSerialC", row.getSerialC());
                    table.add(jsonRow);
                }
                params.addProperty("Remark", headerStocktaking.getRemark());
                params.addProperty("StoreC", headerStocktaking.getStoreC());
                params.addProperty("DateDoc", headerStocktaking.getDateDoc());
                params.addProperty("DocTime", headerStocktaking.getTime());
                params.addProperty("SvgSfira", headerStocktaking.getSvgSfira());
                params.addProperty("Location", headerStocktaking.getLocation());
                params.addProperty("StocktekerC", headerStocktaking.getStockteker());
                params.addProperty("GUID", headerStocktaking.getGuid());
                params.addProperty("CreateDate", headerStocktaking.getCreateDate());
                params.addProperty("FinishDate", headerStocktaking.getFinishDate());
                params.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

                data.add("Table", table);
                data.add("Params", params);

                req.addLine("Data", data.toString());
                try {
                    String str = HttpRequest.doPostAsString(req);
                    // An empty body is treated like a null one, because it cannot be parsed as
                    // JSON.
                    if (str == null || str.equals("")) {
                        sendError(listener, new Exception("Request failed"));
                        return;
                    }
                    jsonObject = new JSONObject(str);
                    // A false Result is not always a failure. A Msg of "OK" in any case, or one
                    // containing "DocReg", still counts as success and is passed on. If Result is
                    // false and Msg is absent, msg stays "" and the listener gets an error with an
                    // empty message.
                    Boolean isSuccess = jsonObject.getBoolean("Result");
                    if (!isSuccess) {
                        if (jsonObject.has("Msg")) {
                            msg = jsonObject.getString("Msg");
                        }
                        if (!msg.equalsIgnoreCase("OK") && !msg.contains("DocReg")) {
                            sendError(listener, new Exception(msg));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the message survives here, and the listener receives a plain Exception.
                    sendError(listener, new Exception(e.getMessage()));
                    return;
                }
                sendSuccess(listener, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                // This outer catch covers failures while building the request, such as reading the
                // header, items or device id. Their message gets an "ERROR: " prefix.
                sendError(listener, new Exception("ERROR: " + e.getMessage()));
            }
        });
    }

    //endregion

    @Override
    public void uploadProductPhoto(CategoryEntity company, String prtC, String image, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // The photo flag comes from the application's prefs, not from the prefs passed to this
            // manager. It is sent as 1 or 0.
            boolean statusPhotoUse = ComaxPhoneApplication.getInstance().getPrefs().getPhotoStatus();
            UniRequest req = UniRequest.createBasicUser("Prt/PicUpload.aspx", "execute");
            req.addLine("Company", company.getC());
            req.addLine("PrtC", prtC);
            req.addLine("SwDegem", String.valueOf(statusPhotoUse ? 1 : 0));

            JsonObject dataJson = new JsonObject();
            JsonObject paramsJson = new JsonObject();

            Bitmap bmp;
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            // decodeFile returns null for a missing or undecodable file. The request is then still
            // sent, with ImgSign set to "".
            bmp = BitmapFactory.decodeFile(image);
            if (bmp != null) {
                // The JPEG at quality 50 is Base64-encoded with DEFAULT flags, which breaks lines
                // every 76 characters, before it is resized.
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos1);
                byte[] pb = bos1.toByteArray();
                String myBase64Image = BitmapUtil.resizeBase64Image(Base64.encodeToString(pb, Base64.DEFAULT));
                paramsJson.addProperty("ImgSign", myBase64Image);
            } else {
                paramsJson.addProperty("ImgSign", "");
            }

            dataJson.add("Params", paramsJson);
            req.addLine("Data", dataJson.toString());
            String str;
            JSONObject jsonObject;

            // Any outcome without an exception goes to onSuccess, including a false Result or a
            // Msg other than "Ok" in any case; those arrive as false. Only an exception reaches
            // onError.
            boolean result = false;
            try {
                str = HttpRequest.doPostAsString(req);
                jsonObject = new JSONObject(str);
                boolean isSuccess = jsonObject.getBoolean("Result");
                if (isSuccess) {
                    String msg = jsonObject.getString("Msg");
                    result = msg.equalsIgnoreCase("Ok");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            sendSuccess(listener, result);
        });
    }
}
