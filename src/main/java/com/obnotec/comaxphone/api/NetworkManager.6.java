package com.obnotec.comaxphone.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requestDto.RequestCustomer;
import com.obnotec.comaxphone.api.requestDto.RequestCustomers;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.CustomerDTO;
import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.api.responseDto.InvoicesBulkDTO;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Invoice;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("CallToPrintStackTrace")
public class NetworkManager implements INetworkManager {

    /**
     * Every public call returns at once. The work runs on a pooled thread, and the pool adds
     * threads as concurrent requests grow, so listeners are invoked off the caller's thread.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void submitTransferCertificateNew(Context context, CategoryEntity categoryEntity, @NonNull TransferCertificateEntity entity, List<TransferCertificateItemEntity> list, String signs, @NonNull IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest post = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
            post.addLine("Company", categoryEntity.getC());
            post.addLine("Mode", "ADD");
            post.addLine("DocType", DocTypeNumber.TRANSFER_CERTIFICATE.toString());
            // A worker code of "0" or empty falls back to the logged-in UserC. Any other value is
            // sent as the document's user.
            String usrC = !entity.getWorkerC().equals("0") && !entity.getWorkerC().equals("") ? entity.getWorkerC() : UniRequest.UserC;
            post.addLine("UserC", usrC);
            post.addLine("LogC", UniRequest.LogC);
            post.addLine("Ref", String.valueOf(entity.getReference()));
            post.addLine("StoreNegdi", entity.getToStoreC());
            post.addLine("Store", entity.getFromStoreC());
            post.addLine("GUID", entity.getGuid());
            post.addLine("LocalDoc", entity.getLocalDoc());
            post.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            post.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            post.addLine("DocRemarks", entity.getRemarks());
            post.addLine("DocRemarksIn", entity.getRemarksIn());
            post.addLine("Pratim470", entity.getDetails());
            post.addLine("DateDoc", entity.getDate());
            post.addLine("DocTime", entity.getTime());
            post.addLine("ImgSign", signs);
            // UDID is taken from the application context, while MobileNo above uses the caller's
            // context.
            post.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            post.addLine("Naag_Remark", entity.getCarNumber());
            post.addLine("Car_Remark", entity.getDriverName());
            post.addLine("Store_GetMlay", entity.getTargetStoreC());
            post.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

            JsonObject data = new JsonObject();
            JsonObject mikum = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray items = new JsonArray();
            //for each product
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    TransferCertificateItemEntity item = list.get(i);
                    if (item != null) {
                        JsonObject itemObj = new JsonObject();
                        itemObj.addProperty("Prt", item.getItem_C());
                        itemObj.addProperty("Cmt", item.getQuantity());
                        itemObj.addProperty("ReturnType", "null");
                        itemObj.addProperty("Siba", item.getItemCauseC());
                        itemObj.addProperty("SwBonos", "null");
                        itemObj.addProperty("BonosFline", "null");
                        itemObj.addProperty("Remark", item.getRemark());
                        itemObj.addProperty("RemarkIn", "null");
                        itemObj.addProperty("t_SwPikadon", "null");
                        itemObj.addProperty("CmtAmr", "null");
                        itemObj.addProperty("DateTokef", item.getExpirationDate());
                        // The literal text "null" is sent for absent values throughout this item.
                        // The server receives the string, not a JSON null.
                        String packagesQuantity = "null";
                        itemObj.addProperty("MishtachNo", item.getMishtachNo() != null ? String.valueOf(item.getMishtachNo()) : "null");
                        itemObj.addProperty("CmtArizaMish", item.getPackagesQuantity() != null ? String.valueOf(item.getPackagesQuantity()) : packagesQuantity);
                        // LineC is omitted entirely when there is no order line or when its value
                        // is 0 or negative.
                        if (item.getOrderLineC() != null && item.getOrderLineC() > 0)
                            itemObj.addProperty("LineC", item.getOrderLineC());
                        itemObj.addProperty("Sidra", item.getSidraC());
                        items.add(itemObj);
                    }
                }
            JsonArray mikums = new JsonArray();
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    TransferCertificateItemEntity itm = list.get(i);
                    if (itm != null)
                        if (!(itm.getFromLocationLine().equals("") && itm.getFromLocationColumn().equals("") && itm.getFromLocationHeight().equals(""))) {
                            JsonObject itemObj = new JsonObject();
                            // Line is the 1-based position in list, not in the items array. A null
                            // entry still uses up a number, so these numbers can drift from the
                            // items positions when the list contains nulls.
                            itemObj.addProperty("Line", i + 1);
                            itemObj.addProperty("SLine", itm.getFromLocationLine());
                            itemObj.addProperty("SColumn", itm.getFromLocationColumn());
                            itemObj.addProperty("SHeight", itm.getFromLocationHeight());
                            itemObj.addProperty("MikumCmt", itm.getQuantity());
                            mikums.add(itemObj);
                        }
                    if (itm != null)
                        if (!(itm.getToLocationLine().equals("") && itm.getToLocationColumn().equals("") && itm.getToLocationHeight().equals(""))) {
                            JsonObject itemObj1 = new JsonObject();
                            itemObj1.addProperty("Line", i + 300 + 1);
                            itemObj1.addProperty("SLine", itm.getToLocationLine());
                            itemObj1.addProperty("SColumn", itm.getToLocationColumn());
                            itemObj1.addProperty("SHeight", itm.getToLocationHeight());
                            itemObj1.addProperty("MikumCmt", itm.getQuantity());
                            mikums.add(itemObj1);
                        }
                }
            data.add("Table", items);
            data.add("Params", params);
            // Data always carries a Table and an empty Params object. LinesMikum below carries
            // only its Table, which may be empty.
            post.addLine("Data", data.toString());
            mikum.add("Table", mikums);
            post.addLine("LinesMikum", mikum.toString());

            JSONObject response;
            try {
                String result = HttpRequest.doPostAsString(post);
                response = new JSONObject(result);
                // Success needs both Result true and Msg equal to "OK", ignoring case. A missing
                // Result or Msg key throws JSONException. Any other Msg text becomes the error
                // message handed to the listener.
                if (!response.getBoolean("Result"))
                    throw new Exception("Request failed!");
                String msg = response.getString("Msg");
                if (!msg.equalsIgnoreCase("OK"))
                    throw new Exception(msg);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }

            // sendSuccess is outside the try, so an exception thrown by the listener is never
            // reported back to it through sendError as well.
            sendSuccess(listener, response);
        });
    }

    @Override
    public void checkIfLocationExist(String store, String sLine, String sColumn, String SHeight, @NonNull IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            try {
                // The connectivity check sits inside the try here, so anything it throws also
                // reaches the listener as an error.
                if (notConnected()) {
                    sendError(listener, getNoConnectionException());
                    return;
                }
                UniRequest post = UniRequest.createBasicUser("Erp/ChekMikum.aspx", "table");
                post.addLine("Company", getCache().getBranch().getC());
                post.addLine("Store", store);
                post.addLine("SLine", sLine);
                post.addLine("SColumn", sColumn);
                post.addLine("SHeight", SHeight);
                String resStr = HttpRequest.doPostAsString(post);
                JSONObject res = new JSONObject(resStr);
                // A missing or non-boolean res yields false rather than an error.
                sendSuccess(listener, res.optBoolean("res", false));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }


    //must be called from background thread
    public static String sendDocToPrint(String guid, DocTypeNumber docType, String docNum, String swNegdi) {
        UniRequest post = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "Print");
        post.addLine("Company", Cache.getInstance().getBranch().getC());
        post.addLine("Lk", UniRequest.LkC);
        post.addLine("SwSQL", UniRequest.SwSQL);
        post.addLine("GUID", guid);
        post.addLine("DocType", docType.toString());
        post.addLine("SwStoreNegdi", swNegdi);
        post.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
        if (docNum != null)
            post.addLine("MlayDocC", docNum);
        String msg = "";
        try {
            String result = HttpRequest.doPostAsString(post);
            JSONObject response = new JSONObject(result);
            msg = response.optString("Msg", "null");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;

    }

    /**
     * The result is "0" unless the server answers Msg OK. An OK answer without DocNum also gives
     * "0". Exceptions are swallowed, so callers cannot tell failure from a real "0".
     */
    public static String fetchDocNumFromSpool(String lk, String swSql, String docCode, String doctype) {
        String serialCode = "0";
        UniRequest post = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "item");
        post.addLine("Company", Cache.getInstance().getBranch().getC());
        post.addLine("Lk", lk);
        post.addLine("SwSQL", swSql);
        post.addLine("GUID", docCode);
        post.addLine("DocType", doctype);
        post.addLine("CurrVer", String.valueOf(Cache.getInstance().getCurrVer()));
        try {
            String result = HttpRequest.doPostAsString(post);
            JSONObject response = new JSONObject(result);
            String msg = response.optString("Msg", "null");

            if (msg.equalsIgnoreCase("OK")) {
                serialCode = response.optString("DocNum", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialCode;
    }


    /** Customers **/

    @Override
    public void getCustomers(@NonNull RequestCustomers requestCustomers, @NonNull IRequestResultListener<CustomerDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest req = requestCustomers.setupCustomers();
            CustomerDTO response = new CustomerDTO();
            try {
                String result = HttpRequest.doPostAsString(req);
                JSONObject jsonObj = new JSONObject(result);
                // Rows are parsed in server order. A failing row aborts the page, and no partial
                // list is delivered.
                JSONArray jArray = jsonObj.getJSONArray("Table");
                for (int i = 0; i < jArray.length(); i++) {
                    response.add(new Customer(jArray.getJSONObject(i)));
                }
                // HasMoreRows is required. If it is missing, the whole page fails, even when every
                // row parsed.
                response.setHasMoreRows(jsonObj.getBoolean("HasMoreRows"));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, response);
        });
    }

    @Override
    public void loadDebts(String company, String sugO, @NonNull IRequestResultListener<DebtDTO> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest req = UniRequest.createBasicUser("/Lk/GiulHovot.aspx", "table");
            req.addLine("Company", company);
            Calendar today = Calendar.getInstance();
            // The year comes from the device clock at the moment of the request.
            req.addLine("Y", String.valueOf(today.get(Calendar.YEAR)));
            String sId = sugO;
            req.addLine("Sug", sId);
            req.addLine("idxC", UniRequest.customer.getCode());
            DebtDTO dto = new DebtDTO();
            // sugO must be an integer string. This parse runs outside the try below, so a
            // NumberFormatException here never reaches the listener.
            dto.setType(Integer.parseInt(sugO));
            try {
                // Only the first row of Table is read. An empty or missing Table goes to the
                // listener as an error.
                JSONObject obj = HttpRequest.doPostAsJson(req).getJSONArray("Table").getJSONObject(0);
                LinkedHashMap<String, Double> debts = new LinkedHashMap<>();
                // months are numbered M1, M2, ... until the first missing key
                for (int i = 1; ; i++) {
                    try {
                        debts.put(obj.getString("M" + i), obj.getDouble("Scm" + i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                dto.setDebts(debts);
                dto.setBalance(obj.getDouble("Yitra"));
                dto.setSum(obj.getDouble("TotScm"));
                dto.setPayType(obj.getString("PayType"));
                dto.setPayDays(obj.getString("PlusDays"));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, dto);
        });
    }

    @Override
    public void getCustomer(RequestCustomer customer, IRequestResultListener<Customer> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest post = customer.setupRequest();
            Customer customerObj;
            try {
                String result = HttpRequest.doPostAsString(post);
                JSONObject jsonObj = new JSONObject(result);
                JSONArray jArray = jsonObj.getJSONArray("Table");
                // Only the first row is used. An empty Table makes getJSONObject throw, and that
                // is reported as an error.
                customerObj = new Customer(jArray.getJSONObject(0));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, customerObj);
        });
    }


    /** Invoices **/

    @Override
    public void getInvoices(String company, String idxC, @NonNull IRequestResultListener<InvoicesBulkDTO> listener) {
        pool.execute(() -> {
            if (notConnected()){
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest req = UniRequest.createBasicUser("Lk/OpenInv.aspx", "table");
            req.addLine("Company", company);
            req.addLine("idxC", idxC);
            req.addLine("Sort", "Htnu.DateDoc");
            InvoicesBulkDTO response = new InvoicesBulkDTO();
            try {
                String result = HttpRequest.doPostAsString(req);
                JSONObject jsonObj = new JSONObject(result);
                JSONObject jsonParams = jsonObj.getJSONObject("Params");
                JSONArray jsonArr = jsonObj.getJSONArray("Table");
                // Params.Total is required. The balance is set before the rows are parsed, but on
                // any failure the DTO is discarded.
                response.setTotalBalance(jsonParams.getDouble("Total"));
                for (int i = 0; i < jsonArr.length(); i++) {
                    response.add(new Invoice(jsonArr.getJSONObject(i)));
                }
                response.setHasMoreRows(jsonObj.getBoolean("HasMoreRows"));
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, response);
        });
    }


    /** Supplement back and front **/

    @Override
    public void getProductPrice(@NonNull CategoryEntity entity, final IProductVM vm, @NonNull IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            UniRequest post = UniRequest.createStoreCAsStoreC("Prt/Mhr_Shelf.aspx", "table");
            post.addLine("Company", entity.getC());
            post.addLine("BarKod", "");
            post.addLine("PrtC", vm.getProductCode());
            post.addLine("Prt_Company", entity.getPrt_company());
            JSONObject prodsObj;
            try {
                String prods = HttpRequest.doPostAsString(post);
                prodsObj = new JSONObject(prods);

            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, prodsObj);
        });
    }


    /** Recommendations **/

    @Override
    public void getRecommendationSuppliers(String product, CategoryEntity priceLevelParam, @NonNull IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            UniRequest post;
            // The alternate factory is used only when LkC equals 1438 after trimming. The
            // recommendation calls in this section do not check connectivity first, so being
            // offline surfaces as the HTTP exception.
            if (UniRequest.LkC != null && UniRequest.LkC.trim().equalsIgnoreCase("1438")) {
                post = UniRequest.createBasicRamiUser("Procurement/SearchSpk_NoBlock.aspx", "table");
            } else {
                post = UniRequest.createBasicUser("Procurement/SearchSpk_NoBlock.aspx", "table");
            }

            post.addLine("Company", priceLevelParam.getC());
            post.addLine("PrtC", product);
            post.addLine("Store", UniRequest.store.getC());
            JSONObject prodsObj;
            try {
                String prods = HttpRequest.doPostAsString(post);
                prodsObj = new JSONObject(prods);
                // A reply without Table is treated as a server error even when it parsed as JSON.
                if (!prodsObj.has("Table"))
                    throw new Exception("SERVER ERROR");
                sendSuccess(listener, prodsObj);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void getRecommendationExpress(String product, String supplier, String sales_months, String order_type, CategoryEntity priceLevelParam, String swNoMlayMumlaz, @NonNull IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            UniRequest post;
            if (UniRequest.LkC != null && UniRequest.LkC.trim().equalsIgnoreCase("1438"))
                post = UniRequest.createRamiProcurementBasicUser("Procurement/Recommendation_by_Selling.aspx", "table");
            else
                post = UniRequest.createBasicUser("Procurement/Recommendation_by_Selling.aspx", "table");
            post.addLine("Company", priceLevelParam.getC());
            post.addLine("wSpk", supplier == null ? null : supplier);
            post.addLine("wPrt", product);
            post.addLine("SwNoMlayMumlaz", swNoMlayMumlaz);
            post.addLine("Prt_Store", UniRequest.store.getC());
            post.addLine("NewSort", order_type);
            post.addLine("Week2No2", "");
            post.addLine("ItratDaysSpkDate2", sales_months);
            post.addLine("IsSortDesc", "false");
            post.addLine("wDep", "");
            post.addLine("SKod", "");
            post.addLine("SNm", "");
            post.addLine("SwDelCmtHzm", "0");
            JSONObject prodsObj;
            try {
                String prods = HttpRequest.doPostAsString(post);
                prodsObj = new JSONObject(prods);
                // Both Params and Table must be present. Otherwise the reply is reported as a
                // server error.
                if (!prodsObj.has("Params") || !prodsObj.has("Table"))
                    throw new Exception("SERVER ERROR");
                sendSuccess(listener, prodsObj);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void updateRecommendationStockBalance(String product, String supplier, CategoryEntity priceLevelParam, String stock_balance, @NonNull IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            UniRequest post;
            if (UniRequest.LkC != null && UniRequest.LkC.trim().equalsIgnoreCase("1438"))
                post = UniRequest.createRamiProcurementBasicUser("Procurement/Recommendation_by_Selling.aspx", "TikunItra");
            else
                post = UniRequest.createBasicUser("Procurement/Recommendation_by_Selling.aspx", "TikunItra");
            post.addLine("Company", priceLevelParam.getC());
            post.addLine("wSpk", supplier == null ? null : supplier);
            post.addLine("Prt", product);
            post.addLine("Prt_Store", UniRequest.store.getC());
            post.addLine("CmtItra", stock_balance);
            JSONObject prodsObj;
            try {
                String prods = HttpRequest.doPostAsString(post);
                prodsObj = new JSONObject(prods);
                if (!prodsObj.has("Params") || !prodsObj.has("Table"))
                    throw new Exception("SERVER ERROR");
                sendSuccess(listener, prodsObj);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void saveRecommendationExpress(Long productC, Double quantity, Long supplier, @NonNull IRequestResultListener<Void> listener) {
        pool.execute(() -> {
            UniRequest post;
            if (UniRequest.LkC != null && UniRequest.LkC.trim().equalsIgnoreCase("1438"))
                post = UniRequest.createRamiStoreCAsPrt_Store("Procurement/Recommendation_by_Selling.aspx", "SaveCmtHzm");
            else post = UniRequest.createStoreCAsPrt_Store("Procurement/Recommendation_by_Selling.aspx", "SaveCmtHzm");
            post.addLine("Company", Cache.getInstance().getBranch().getC());
            // A null supplier is sent here as the text "null". In the item below, Gson stores null
            // numbers as JSON null.
            post.addLine("wSpk", String.valueOf(supplier));
            JsonObject data = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray items = new JsonArray();
            JsonObject item = new JsonObject();
            // The request body always holds exactly one item line.
            item.addProperty("C", productC);
            item.addProperty("Cmt", quantity);
            item.addProperty("Spk", supplier);
            items.add(item);
            data.add("Table", items);
            data.add("Params", params);
            post.addLine("Data", data.toString());
            try {
                String result = HttpRequest.doPostAsString(post);
                JSONObject response = new JSONObject(result);
                JSONObject jsonParams = response.getJSONObject("Params");
                // res 0 reports the server's Msg as an error, and res 1 reports success with a
                // null result. A missing Params or res key goes to the error path.
                if (jsonParams.getDouble("res") == 0) {
                    sendError(listener, new Exception(response.getString("Msg")));
                } else if (jsonParams.getDouble("res") == 1)
                    sendSuccess(listener, null);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }

    @Override
    public void getRecommendationSuppliersTimes(SupplierEntity suppC, @NonNull IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            UniRequest post = UniRequest.createBasicUser("Spk/Idx_DaySuplayByStore.aspx", "table");
            post.addLine("Store", UniRequest.store.getC());
            post.addLine("Idx", suppC.getStrC());

            JSONObject suppObj;
            try {
                String result = HttpRequest.doPostAsString(post);
                suppObj = new JSONObject(result);
                if (!suppObj.has("Table"))
                    throw new Exception("SERVER ERROR");
                sendSuccess(listener, suppObj);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
            }
        });
    }
}
