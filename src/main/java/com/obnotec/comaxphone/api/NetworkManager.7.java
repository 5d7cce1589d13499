package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.requests.Encrypter;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.DepartmentsDTO;
import com.obnotec.comaxphone.database.datasource.EDICauseDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkManager implements INetworkManager {

    /**
     * Unbounded cached pool. Each call runs on its own pool thread, reusing an idle one when
     * available, so concurrent requests are never queued behind each other. Results reach the
     * caller only through sendSuccess or sendError.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void saveCombinedOrder(ItemEntity item, IRequestResultListener<Void> requestResultListener) {
        pool.execute(() -> {
            String url = "Erp/Azmanot_Meshulav.aspx";
            String asp = "SaveCmtHzm";

            UniRequest request = UniRequest.createBasicUser(url, asp);
            request.addLine("Company", Cache.getInstance().getBranch().getC());
            request.addLine("Store", UniRequest.store.getC());

            request.addLine("PrtC", String.valueOf(item.getC()));
            request.addLine("Cmt", String.valueOf((item.getProductCmt())));

            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject jsonResponse = new JSONObject(response);
                boolean result = jsonResponse.getBoolean("Result");
                if (result) {
                    // Success is signalled inside the try. An exception raised while delivering it
                    // is caught and turned into an error callback.
                    sendSuccess(requestResultListener, null);
                } else {
                    // A false "Result" is turned into an exception so it takes the same error path
                    // as transport and parse failures.
                    throw new Exception("SERVER ERROR");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The error is delivered with a null exception, so the listener gets no cause for
                // either a server refusal or a failure.
                sendError(requestResultListener, null);
            }
        });
    }

    @Override
    public void loadItemDetailForCombinedOrder(ItemEntity item, IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {
            String url = "Erp/Azmanot_Meshulav.aspx";
            String asp = "item";

            UniRequest request = UniRequest.createBasicUser(url, asp);
            request.addLine("Company", Cache.getInstance().getBranch().getC());
            request.addLine("Prt_Company", Cache.getInstance().getBranch().getPrt_company());
            request.addLine("Store", UniRequest.store.getC());

            request.addLine("PrtC", String.valueOf(item.getC()));

            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject jsonResponse = new JSONObject(response);
                // Success requires a "Table" key. The whole response object is delivered, not just
                // the table.
                if (jsonResponse.has("Table")) {
                    sendSuccess(requestResultListener, jsonResponse);
                } else {
                    throw new Exception("SERVER ERROR");
                }

            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e);
            }
        });
    }

    @Override
    public void updateProcurementBalance(String prt, String cmtItra,
                                         Long wSpk, int svgSfira, IRequestResultListener<Double[]> listener) {
        pool.execute(() -> {
            UniRequest request = UniRequest.createStoreCAsPrt_Store("Procurement/Recommendation_by_Selling.aspx",
                    "TikunItra");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Prt", prt);
            request.addLine("CmtItra", cmtItra);
            // String.valueOf on a null Long yields the text "null", which is sent as is.
            request.addLine("wSpk", String.valueOf(wSpk));
            // Any negative svgSfira leaves the parameter out. Zero is sent.
            if (svgSfira > -1) {
                request.addLine("SvgSfira", String.valueOf(svgSfira));
            }
            // Index 0 holds "Mumlaz" and index 1 "ItraV", both from the first row of "Table". An
            // empty table throws and is reported as an error.
            Double[] response = new Double[2];
            try {
                String stringResponse = HttpRequest.doPostAsString(request);
                JSONObject jsonObject = new JSONObject(stringResponse);
                jsonObject = jsonObject.getJSONArray("Table").getJSONObject(0);
                response[0] = jsonObject.getDouble("Mumlaz");
                response[1] = jsonObject.getDouble("ItraV");
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, response);
        });
    }

    @Override
    public void getDepartments(String Q, CategoryEntity category, Long givunToSpk, IRequestResultListener<DepartmentsDTO> requestResultListener) {
        pool.execute(() -> {
            String url = "/Erp/Dep/Ind_Dep.aspx";
            String asp = "table";
            UniRequest request = UniRequest.createBasicUser(url, asp);
            // Company comes from the category here, not from the cached branch.
            request.addLine("Company", category.getC());
            request.addLine("IsTop", "false");
            request.addLine("Prt_Company", Cache.getInstance().getBranch().getPrt_company());
            // A null givunToSpk is sent as the text "null".
            request.addLine("GivunToSpk", String.valueOf(givunToSpk));
            // The search text is sent only when non-empty.
            if (!TextUtils.isEmpty(Q))
                request.addLine("q", Q);

            DepartmentsDTO departmentsDTO = new DepartmentsDTO();
            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject jsonResponse = new JSONObject(response);
                JSONArray jsonArray = jsonResponse.getJSONArray("Table");
                Department item;
                JSONObject obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.getJSONObject(i);
                    item = new Department(obj);
                    departmentsDTO.add(item);
                }
                // "HasMoreRows" is required. If it is missing, the whole call fails even though
                // rows were parsed.
                departmentsDTO.setHasMoreRows(jsonResponse.getBoolean("HasMoreRows"));

            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e);
                return;
            }
            sendSuccess(requestResultListener, departmentsDTO);
        });
    }

    @Override
    public void getProcurementParams(CategoryEntity category, String dep,
                                     String givunToSpk,
                                     String height, String line,
                                     IRequestResultListener<SalesRecommendationResponse> requestResultListener) {

        // Runs on Retrofit's own queue, not on pool. Each value is encrypted separately and the
        // order is positional, so it must match the declaration of getSaleRecommendation_s. Null
        // dep or givunToSpk is passed as null rather than encrypted.
        TopTanServiceFactory.getInstance().getRetrofit().getSaleRecommendation_s(
                Encrypter.encrypt("table"),
                Encrypter.encrypt(UniRequest.LkC),
                Encrypter.encrypt(UniRequest.SwSQL),
                Encrypter.encrypt(category.getC()),
                Encrypter.encrypt(UniRequest.UserC),
                dep != null ? Encrypter.encrypt(dep) : null,
                Encrypter.encrypt(UniRequest.store.getC()),
                Encrypter.encrypt(height),
                Encrypter.encrypt(line),
                Encrypter.encrypt("false"),
                givunToSpk != null ? Encrypter.encrypt(givunToSpk) : null).enqueue(new Callback<SalesRecommendationResponse>() {
            @Override
            public void onResponse(Call<SalesRecommendationResponse> call, Response<SalesRecommendationResponse> response) {
                // Retrofit calls onResponse for every HTTP reply. For a non-2xx status body() is
                // null and is delivered as a success, so listeners must accept a null result.
                sendSuccess(requestResultListener, response.body());
            }

            @Override
            public void onFailure(Call<SalesRecommendationResponse> call, Throwable t) {
                t.printStackTrace();
                // The Throwable is wrapped so the listener receives an Exception with the original
                // as its cause.
                sendError(requestResultListener, new Exception(t));
            }
        });
    }

    @Override
    public void checkProcurement(CategoryEntity category, String
            wSpk, String wDep, IRequestResultListener<Boolean> requestResultListener) {
        pool.execute(() -> {
            String url = "Procurement/Recommendation_by_Selling.aspx";
            String asp = "CheckCmtHzm";

            UniRequest request = UniRequest.createStoreCAsPrt_Store(url, asp);

            request.addLine("Company", category.getC());
            request.addLine("wSpk", wSpk);
            request.addLine("wDep", wDep);


            boolean result;
            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject jsonResponse = new JSONObject(response);
                // Both "Params" and its "SwCmtHzm" are required. A missing key is reported as an
                // error.
                jsonResponse = jsonResponse.getJSONObject("Params");
                result = jsonResponse.getBoolean("SwCmtHzm");

            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e);
                return;
            }
            sendSuccess(requestResultListener, result);
        });
    }

    @Override
    public void getProcurementRecommendation(CategoryEntity category, String dep,
                                             String givunToSpk,
                                             String height, String line, String column, String sfira, boolean swAll,
                                             IRequestResultListener<SalesRecommendationResponse> requestResultListener) {

        // Arguments are positional and must match getSaleRecommendation. Here height comes before
        // the store code, the reverse of getProcurementParams.
        TopTanServiceFactory.getInstance().getRetrofit().getSaleRecommendation(
                Encrypter.encrypt("table"),
                Encrypter.encrypt(UniRequest.LkC),
                Encrypter.encrypt(UniRequest.SwSQL),
                Encrypter.encrypt(category.getC()),
                Encrypter.encrypt(UniRequest.UserC),
                dep != null ? Encrypter.encrypt(dep) : null,
                Encrypter.encrypt(height),
                Encrypter.encrypt(UniRequest.store.getC()),
                Encrypter.encrypt(line),
                Encrypter.encrypt(null),
                Encrypter.encrypt(column),
                Encrypter.encrypt("false"),
                givunToSpk != null ? Encrypter.encrypt(givunToSpk) : null,
                TextUtils.isEmpty(sfira) ? null : Encrypter.encrypt(sfira),
                !TextUtils.isEmpty(sfira) ? Encrypter.encrypt(sfira) : null,
                Encrypter.encrypt(swAll ? "1" : "0"),
                Encrypter.encrypt(String.valueOf(Cache.getInstance().getCurrVer()))
        ).enqueue(new Callback<SalesRecommendationResponse>() {
            @Override
            public void onResponse(Call<SalesRecommendationResponse> call, Response<SalesRecommendationResponse> response) {
                // As in getProcurementParams, a non-2xx reply arrives here with a null body and is
                // passed on as success.
                sendSuccess(requestResultListener, response.body());
            }

            @Override
            public void onFailure(Call<SalesRecommendationResponse> call, Throwable t) {
                t.printStackTrace();
                sendError(requestResultListener, new Exception(t));
            }
        });
    }

    @Override
    public void downloadDocPrefs(IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {

            // Offline is detected before any request is built, and reported through the listener.
            if (notConnected()) {
                sendError(requestResultListener, getNoConnectionException());
                return;
            }

            String url = "Mobile/PrmDoc.aspx";
            String asp = "table";

            // Built with the plain constructor, so the SwSQL, Lk and UserC lines are added
            // explicitly below.
            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            JSONObject jsonObjResponse;
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObjResponse = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e, "Error occured in downloadDocPrefs, invalid response");
                return;
            }
            sendSuccess(requestResultListener, jsonObjResponse);
        });
    }

    @Override
    public String getLocalDoc() {
        return Utils.generateLocalDoc();
    }

    @Override
    public void downloadStocktakingPrefs(IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {

            if (notConnected()) {
                sendError(requestResultListener, getNoConnectionException());
                return;
            }

            String url = "Mobile/PrmSfira.aspx";
            String asp = "table";

            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            JSONObject jsonObjResponse;
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObjResponse = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e, "Error occured in downloadStocktakingPrefs, invalid response");
                return;
            }
            sendSuccess(requestResultListener, jsonObjResponse);
        });
    }

    @Override
    public void getItemsInLocation(String line, String column, String height,
                                   IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {
            String url = "Mikum/GetPrtByMikum.aspx";
            String asp = "table";

            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("SLine", line);
            request.addLine("SColumn", column);
            request.addLine("SHeight", height);
            request.addLine("Store", UniRequest.store.getC());

            JSONObject jsonObjResponse;
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObjResponse = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e, "Error occured in getItemsInLocation, invalid response");
                return;
            }
            sendSuccess(requestResultListener, jsonObjResponse);
        });
    }

    @Override
    public void submitLocationManagment(String line, String column, String height, boolean deleteLastMikum,
                                        List<ItemEntity> items, IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {
            String url = "Mikum/AddMikum_PrtList.aspx";
            String asp = "execute";

            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("SLine", line);
            request.addLine("SColumn", column);
            request.addLine("SHeight", height);
            request.addLine("SwDelLastMikum", (deleteLastMikum) ? "1" : "0");
            request.addLine("Store", UniRequest.store.getC());

            // Items go to the server as one JSON string {"Table":[...]} in the "Data" line. An
            // empty list sends {"Table":[]}.
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonData = new JsonObject();
            for (ItemEntity item : items) {
                JsonObject jsonItem = new JsonObject();
                jsonItem.addProperty("Prt", item.getC());
                // Null numeric fields are sent as "". For example, an item with Cmt 5 and nothing
                // else set gives "Cmt":"5" and "" for every other amount field.
                jsonItem.addProperty("Cmt", item.getProductCmt() == null ? "" :
                        String.valueOf(item.getProductCmt()));
                jsonItem.addProperty("Cmt_Orech", item.getAmountByLenght() == null ? "" :
                        String.valueOf(item.getAmountByLenght()));
                jsonItem.addProperty("Cmt_Rochav", item.getAmountByWidth() == null ? "" :
                        String.valueOf(item.getAmountByWidth()));
                jsonItem.addProperty("Cmt_Gova", item.getAmountByHeight() == null ? "" :
                        String.valueOf(item.getAmountByHeight()));
                jsonItem.addProperty("pMlayMax_mikum", item.getInventoryMax() == null ? "" :
                        String.valueOf(item.getInventoryMax()));
                jsonItem.addProperty("pMlayMin_mikum", item.getInventoryMin() == null ? "" :
                        String.valueOf(item.getInventoryMin()));
                jsonItem.addProperty("Seder", (item.getOrderBy() == null) ? "" : String.valueOf(item.getOrderBy()));
                jsonArray.add(jsonItem);
            }
            jsonData.add("Table", jsonArray);

            request.addLine("Data", jsonData.toString());

            JSONObject jsonObjResponse;
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObjResponse = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
                // e.getMessage() may be null for exceptions without a message.
                sendError(requestResultListener, e, e.getMessage());
                return;
            }
            sendSuccess(requestResultListener, jsonObjResponse);
        });
    }

    @Override
    public void getEDICauses(IRequestResultListener<List<EDICauseEntity>> requestResultListener) {
        pool.execute(() -> {

            if (notConnected()) {
                sendError(requestResultListener, getNoConnectionException());
                return;
            }

            EDICauseDataSource datasource = new EDICauseDataSource();

            UniRequest request = UniRequest.createBasic(
                    "Mobile/Doc271/Edi_ReturnType.aspx",
                    "table"
            );

            List<EDICauseEntity> entitiesList = new ArrayList<>();
            try {
                String stringResponse = HttpRequest.doPostAsString(request);
                // A null body is reported as "Request failed" before parsing is attempted.
                if (stringResponse == null) {
                    sendError(requestResultListener, new Exception("Request failed"));
                    return;
                }
                JSONObject jsonResponse = new JSONObject(stringResponse);
                JSONArray causes = jsonResponse.getJSONArray("Table");
                int length = causes.length();
                for (int i = 0; i < length; ++i) {
                    entitiesList.add(
                            EDICauseEntity.parseFromJSON(
                                    causes.getJSONObject(i)
                            )
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e);
                return;
            }
            // The local table is cleared and refilled only after the whole response has parsed.
            // Any failure above returns early and leaves the stored causes as they were. An empty
            // "Table" still clears them.
            datasource.deleteAll();
            datasource.insertInTx(entitiesList);
            sendSuccess(requestResultListener, entitiesList);
        });
    }

    @Override
    public void loadOrdersGathering(String agent, Long ezorC, IRequestResultListener<Bulk<OrderGatheringOrder>> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, getNoConnectionException());
                return;
            }

            String url = "Likut/LoadOrdersToLikut.aspx";
            String asp = "table";

            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            // This call carries the chosen agent in "UserC" and the logged-in user in
            // "MobileUserC".
            request.addLine("UserC", agent);
            request.addLine("MobileUserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Store", UniRequest.store.getC());
            // A null ezorC is sent as the text "null".
            request.addLine("EzorC", String.valueOf(ezorC));

            Bulk<OrderGatheringOrder> bulk = new Bulk<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                JSONObject jsonObject = new JSONObject(response);
                // "HasMoreRows" and "Table" are both required. A missing one discards the partly
                // filled bulk and reports an error.
                bulk.setHasMoreRows(jsonObject.getBoolean("HasMoreRows"));
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    bulk.add(OrderGatheringOrder.fromJson(
                            jsonArray.getJSONObject(i)
                    ));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e);
                return;
            }
            sendSuccess(requestResultListener, bulk);
        });
    }

    @Override
    public void getOrdersGatheringItems(String docNum, String mlayHzmC, String userMc,
                                        Boolean swHzmInLikut,
                                        Long mlayHzmLineC, Long ezorC, IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, getNoConnectionException());
                return;
            }

            String url = "Likut/getLikutOrder.aspx";
            String asp = "table";

            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Store", UniRequest.store.getC());
            request.addLine("DocNum", docNum);
            request.addLine("MlayHzmC", mlayHzmC);
            request.addLine("UserMC", userMc);
            // swHzmInLikut and mlayHzmLineC are unboxed before the try, so both must be non-null.
            request.addLine("SwHzmInLikut", swHzmInLikut ? "1" : "0");
            request.addLine("EzorC", String.valueOf(ezorC));
            // The line code is sent only when positive. Zero or a negative value leaves it out.
            if (mlayHzmLineC > 0)
                request.addLine("MlayHzmLineC", String.valueOf(mlayHzmLineC));

            JSONObject jsonResponse;
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonResponse = new JSONObject(response);

                JSONObject params = jsonResponse.getJSONObject("Params");
                // A missing "result" defaults to 1, so only an explicit 0 counts as a server
                // refusal. Its "Message" is passed on, or "" when absent.
                int result = params.optInt("result", 1);
                if (result == 0) {
                    String message = params.optString("Message", "");
                    sendError(requestResultListener, new Exception(message));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(requestResultListener, e);
                return;
            }
            sendSuccess(requestResultListener, jsonResponse);
        });
    }

    @Override
    public void getMultiOrdersGatheringItems(String fDate, String tDate, String toStore, boolean swSearchDate, IRequestResultListener<JSONObject> resultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(resultListener, getNoConnectionException());
                return;
            }

            String url = "ShoppingCart/getCollectionOrderItems.aspx";
            String asp = "table";
            UniRequest request = new UniRequest(url, asp);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Store", UniRequest.store.getC());
            request.addLine("ToStore", toStore);
            request.addLine("FDate", fDate);
            request.addLine("TDate", tDate);
            // The flag is sent inverted: swSearchDate true sends "0", false sends "1".
            request.addLine("SwSearchDateAsp", swSearchDate ? "0" : "1");

            JSONObject jsonResponse;
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonResponse = new JSONObject(response);

                JSONObject params = jsonResponse.getJSONObject("Params");
                // Same rule as in getOrdersGatheringItems: only an explicit result of 0 is an
                // error.
                int result = params.optInt("result", 1);
                if (result == 0) {
                    String message = params.optString("Message", "");
                    sendError(resultListener, new Exception(message));
                    return;
                }

                // Success is signalled inside the try here. Any exception thrown while delivering
                // it lands in the catch and produces an error callback as well.
                sendSuccess(resultListener, jsonResponse);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(resultListener, e);
            }
        });
    }

    @Override
    public void writeError(String asp, Exception e) {
        // Runs silently: nothing is reported to a caller, and it does nothing while offline.
        pool.execute(() -> {
            if (notConnected()) {
                return;
            }

            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                // The full stack trace is rendered to text for the "Message" line.
                e.printStackTrace(printWriter);

                UniRequest request = UniRequest.createStoreCAsStoreC(
                        "Errors/WriteError.aspx",
                        "execute"
                );

                request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
                request.addLine("Usr", UniRequest.UserC);
                request.addLine("Company", getCache().getBranch().getC());
                request.addLine("Asp", asp);
                request.addLine("Message", writer.toString());
                // Uses the top frame's line number. An empty stack trace throws here, and the
                // catch below swallows it.
                request.addLine("Prm", "Line:" + e.getStackTrace()[0].getLineNumber());
            } catch (Exception es) {
                es.printStackTrace();
            }
        });
    }

    @Override
    public void writeErrorWhenAppCrash(String asp, String msg) {
        // Same as writeError, but the message arrives as ready text and "Prm" is left empty.
        pool.execute(() -> {
            if (notConnected()) {
                return;
            }

            try {
                UniRequest request = UniRequest.createStoreCAsStoreC(
                        "Errors/WriteError.aspx",
                        "execute"
                );

                // The device serial identifies the sender. String.valueOf turns a null into
                // "null".
                request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
                request.addLine("Usr", UniRequest.UserC);
                request.addLine("Company", getCache().getBranch().getC());
                request.addLine("Asp", asp);
                request.addLine("Message", msg);
                request.addLine("Prm", "");
            } catch (Exception es) {
                es.printStackTrace();
            }
        });
    }

}
