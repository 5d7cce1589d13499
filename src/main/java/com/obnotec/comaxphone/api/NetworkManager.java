package com.obnotec.comaxphone.api;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.content.Context;
import android.widget.Toast;
import android.support.annotation.NonNull;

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
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.requestDto.RequestCustomer;
import com.obnotec.comaxphone.api.requestDto.RequestCustomers;
import com.obnotec.comaxphone.api.requestDto.RequestItemSearch;
import com.obnotec.comaxphone.api.requests.Encrypter;
import com.obnotec.comaxphone.api.responseDto.CustomerDTO;
import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.api.responseDto.DepartmentsDTO;
import com.obnotec.comaxphone.api.responseDto.InvoicesBulkDTO;
import com.obnotec.comaxphone.api.responseDto.ProductBulkDTO;
import com.obnotec.comaxphone.api.responseDto.SuppliersDTO;
import com.obnotec.comaxphone.database.datasource.EDICauseDataSource;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EdiItemDataSource;
import com.obnotec.comaxphone.database.datasource.EntryApprovalDataSource;
import com.obnotec.comaxphone.database.datasource.EntryApprovalItemDataSource;
import com.obnotec.comaxphone.database.datasource.GatheringReviewItemDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderItemByBalaceDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemBySurfaceDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.datasource.SurfcaseTransferLineDataSource;
import com.obnotec.comaxphone.database.datasource.TransferApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntity;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.objects.Invoice;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.ItemOnSaleModel;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.objects.Packaging;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.ui.inventory.stocktaking_locations.ItemBalance;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequest;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequestItem;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction.NewSurface;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list.SurfaceItem;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TaskGathering;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TaskItem;
import com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces.TransferSurcafe;
import com.obnotec.comaxphone.ui.marlog.transfer_for_return.TransferItemLocation;
import com.obnotec.comaxphone.ui.marlog.update_item_location.UpdateItemLocationActivity;
import com.obnotec.comaxphone.ui.procurement.planogram.PlanogramItem;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11.OGModelItem;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.OG8Activity;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.Surface;
import com.obnotec.comaxphone.ui.stock_balance.StockBalance;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

    @Override
    public void searchSupplierByBarcode(CategoryEntity branch, String searchString, ISupplier supplier, IRequestResultListener<SuppliersDTO> listener) {
        pool.execute(() -> {
            // The connectivity check runs on the pool thread before the request is built. When
            // there is no connection, only the error is sent.
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // Each matching supplier row is added to the DTO built around the given supplier.
            final UniRequest uniRequest = UniRequest.createStoreCAsStoreC("Mobile/Spk.aspx","table");
            uniRequest.addLine("Company", branch.getC());
            uniRequest.addLine("Prt_Company", branch.getPrt_company());
            uniRequest.addLine("SearchString", searchString);
            uniRequest.addLine("Idx_Mrkz", "1");

            JSONObject jsonObject;
            JSONObject jsonObj;
            JSONArray array;
            Supplier sup;
            SuppliersDTO suppliers = new SuppliersDTO(supplier);
            try {
                String response = HttpRequest.doPostAsString(uniRequest);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");
                // HasMoreRows is read only when the table has rows. An empty table leaves the
                // DTO's own default. A non-empty table without the flag throws and is reported as
                // an error.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.getJSONObject(i);
                        sup =new Supplier(jsonObject);
                        suppliers.add(sup);
                    }
                    suppliers.setHasMoreRows(jsonObj.getBoolean("HasMoreRows"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Each catch returns right after sendError, so a listener never receives both an
                // error and a success for one call.
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, suppliers);

        });
    }









    @Override
    public void getMerchandiseApprovalCertificatesNew(CategoryEntity branch, String prtC, String mishtach, IRequestResultListener<List<MerchandiseApprovalCertificateEntity>> listener) {
        pool.execute(() -> {
            final UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc250_270_Ishur/Doc250_270_IshurV.aspx","table");
            Calendar cal = Calendar.getInstance();
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            // The year comes from the device clock at the time of the call.
            request.addLine("Y", String.valueOf(cal.get(Calendar.YEAR)));
            request.addLine("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("Prt_Company", branch.getPrt_company());
            request.addLine("Company", branch.getC());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Mishtach", mishtach);
            request.addLine("PrtC", prtC);
            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;
            List<MerchandiseApprovalCertificateEntity> certificates = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    certificates.add(MerchandiseApprovalCertificateEntity.fromJson(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, certificates);
        });
    }




    @Override
    public void loadMerchandiseApprovalItemsCertificate(CategoryEntity branch, MerchandiseApprovalCertificateEntity certificate, String mishtach, boolean swReserUsr, IRequestResultListener<MerchandiseApprovalCertificateEntity> listener) {
        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            final UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc250_270_Ishur/Doc250_270_Ishur_Doc250_270_Ishur_LinesV.aspx","table");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            // Company comes from the cached branch, not from the branch argument.
            request.addLine("Company", getCache().getBranch().getC());
            // The certificate code is sent as MlayDocC to select that document's lines.
            request.addLine("MlayDocC", String.valueOf(certificate.getC()));
            request.addLine("StoreC", Cache.getInstance().getWarehouse().getBranchC());
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Mishtach", String.valueOf(mishtach));
            // The swReserUsr flag is sent as "1" or "0".
            request.addLine("SwResetUsr", swReserUsr ? "1" : "0");
            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;
            List<MerchandiseApprovalItemEntity> items = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                jsonObject = jsonObj.getJSONObject("Params");
                // The server rejects the load with "mishtach in used" in Params.Result, compared
                // after trimming. That text is passed to the listener and nothing is stored.
                if (jsonObject.optString("Result").trim().equals("mishtach in used")) {
                    sendError(listener, new Exception(jsonObject.optString("Result").trim()));
                    return;
                }
                array = jsonObj.getJSONArray("Table");
                // A fresh GUID and local document number are generated on every successful load,
                // even for a certificate loaded before.
                certificate.setGuid(Utils.generateGUID());
                certificate.setLocalDoc(Utils.generateLocalDoc());
                // The certificate is stored before its items are built, because each item takes
                // certificate.getId() as its parent link.
                MerchandiseApprovalCertificateDataSource.getInstance().insertOrReplace(certificate);
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    items.add(MerchandiseApprovalItemEntity.fromJson(jsonObject, certificate.getId()));
                }
                MerchandiseApprovalItemDataSource.getInstance().insertOrReplaceInTx(items);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, certificate);
        });
    }




    @Override
    public void getEDICertificatesNew(CategoryEntity branch, String prtC, IRequestResultListener<List<EdiCertificateEntity>> listener) {
        pool.execute(() -> {
            final UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc270/BeginEDI_Lines.aspx","table");
            request.addLine("Company", branch.getC());
            request.addLine("PrtC", prtC);
            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;
            List<EdiCertificateEntity> certificates = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");

                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    certificates.add(EdiCertificateEntity.fromJson(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, certificates);
        });
    }





    @Override
    public void getOpenOrderCertificates(CategoryEntity branch, String store, String idx, IRequestResultListener<List<OpenOrder>> listener) {
        pool.execute(() -> {
            final UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc270/GetOpenOrders.aspx","table");
            request.addLine("Store", store);
            request.addLine("Company", branch.getC());
            request.addLine("Idx", idx);
            request.addLine("DocType", "270");

            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;
            List<OpenOrder> certificates = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");

                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    certificates.add(new OpenOrder(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, certificates);
        });

    }




    @Override
    public void loadOpenItemsCertificate(OpenOrder certificate, String store, String idx, IRequestResultListener<List<OpenOrderItem>> listener) {
        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // This is the same page as the order list, but it is called in "item" mode for the
            // lines of one document.
            final UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc270/GetOpenOrders.aspx","item");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Doc", String.valueOf(certificate.getDoc()));
            request.addLine("StoreC", store);
            request.addLine("Store", store);
            request.addLine("Idx", idx);
            request.addLine("DocType", "270");
            // The document's own year is sent, not the current year.
            request.addLine("Year", certificate.getYear());

            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;
            List<OpenOrderItem> items = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");

                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    items.add(new OpenOrderItem(jsonObject));
                }

            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, items);


        });




    }





    /**
     * Online search for items on sale.
     * @param startingIndex value sent as ProgNum
     * @param strFind search text
     * @param listener receives the found items
     */
    @Override
    public void loadItemOnSaleModel(int startingIndex, final String strFind, final IRequestResultListener<List<ItemOnSaleModel>> listener) {
        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            final UniRequest request = UniRequest.createStoreCAsStoreC("Prt/Sheilta_Prt_Mivza.aspx", "table");

            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            // The starting index is passed through unchanged as ProgNum.
            request.addLine("ProgNum", String.valueOf(startingIndex));
            request.addLine("Str_Find", strFind);

            JSONObject jsonObj;
            JSONArray array;
            List<ItemOnSaleModel> items = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");

                for (int i = 0; i < array.length(); i++) {
                    items.add(ItemOnSaleModel.fromJson(array.getJSONObject(i)));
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
    public void getItemBalanceByStore(Long prtC, String nogrC,IRequestResultListener<List<StockBalance>> listener) {
        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            final UniRequest uniRequest = UniRequest.createStoreCAsStoreC("Prt/ItemBalanceByStore.aspx","table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("PrtC", String.valueOf(prtC));
            // The Store filter is sent only for a non-empty store code. An empty code sends no
            // Store line at all.
            if (!nogrC.isEmpty()) {
                uniRequest.addLine("Store", nogrC);
            }
            uniRequest.addLine("Sort", "Nm");

            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;

            List<StockBalance> items = new ArrayList<>();
            StockBalance item;
            try {
                String response = HttpRequest.doPostAsString(uniRequest);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");

                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    item = new StockBalance(jsonObject);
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



    /**
     * Online lookup of mishtach entries for a store by barcode or item code.
     * @param nogrC store code
     * @param barCode barcode, may be null
     * @param prtC item code, may be null
     * @param listener receives the found entries
     */
    @Override
    public void getMishtach(String nogrC, String barCode, String prtC, IRequestResultListener<List<Mishtach>> listener) {

        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }
            final UniRequest uniRequest = UniRequest.createStoreCAsStoreC("Erp/Doc470/GetMishtach_Prt.aspx","table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Store", nogrC);
            // A null barcode or item code is sent as an empty string rather than left out.
            uniRequest.addLine("BarKod", barCode == null ? "" : barCode);
            uniRequest.addLine("PrtC", prtC == null ? "" : prtC);

            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;

            List<Mishtach> items = new ArrayList<>();
            Mishtach item;
            try {
                String response = HttpRequest.doPostAsString(uniRequest);
                jsonObj = new JSONObject(response);
                array = jsonObj.getJSONArray("Table");

                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    item = new Mishtach(jsonObject);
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
    public void loadEDIItemsCertificate(CategoryEntity branch, EdiCertificateEntity certificate, String orderNum, IRequestResultListener<EdiCertificateEntity> listener) {
        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }




            final UniRequest request = UniRequest.createStoreCAsStoreC("Erp/Doc270/BeginEDI.aspx","table");
            request.addLine("Company", branch.getC());
            request.addLine("Prt_Company", branch.getPrt_company());
            request.addLine("MlayEDI", String.valueOf(certificate.getEdi_C()));
            request.addLine("SpkC", String.valueOf(certificate.getSpk()));
            // Supplier certificates are sent as document type 250 and all others as 270.
            request.addLine("DocType", certificate.getIsSupplier() ? "250" : "270");
            request.addLine("OrderNum", orderNum);

            JSONObject jsonObj;
            JSONObject jsonObject;
            JSONArray array;
            List<EdiItemEntity> items = new ArrayList<>();
            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
//                API error message comes in Params
                jsonObject = jsonObj.getJSONObject("Params");
                // The server reports failure in Params with Res set to "Err" and the text in Msg.
                // In that case nothing is stored locally and Msg goes to the listener as is.
                if(jsonObject.optString("Res").equals("Err"))
                {
                    String msg = jsonObject.optString("Msg");
                    sendError(listener,new Exception(msg));
                    return;
                }
                array = jsonObj.getJSONArray("Table");
                // A new GUID and local document number are generated on every load, so loading the
                // same certificate again stores it with new identifiers. These values are later
                // sent with submitEDI.
                certificate.setGuid(Utils.generateGUID());
                certificate.setLocalDoc(Utils.generateLocalDoc());
                // The certificate is stored before its items are built and inserted. If the item
                // insert fails, the certificate row written here remains.
                EdiCertificateDataSource.getInstance().insertOrReplace(certificate);
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    items.add(EdiItemEntity.fromJson(jsonObject, certificate));
                }
                for (int i = 0; i < items.size(); i++) {
                    System.out.println("DEBUGGGGGGGGGGGGGGG" + items.get(i).getRefEDI());
                }
                EdiItemDataSource.getInstance().insertOrReplaceInTx(items);
            } catch (Exception e) {
                e.printStackTrace();
                // Every exception in this block, including parse and database failures, reaches
                // the listener as "SERVER ERROR". The real cause appears only in the stack trace.
                sendError(listener, new Exception("SERVER ERROR"));

                return;
            }
            sendSuccess(listener, certificate);
        });
    }


    @Override
    public void submitEDI(Context context, final EdiCertificateEntity certificate, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if(notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            SupplierEntity supplierEntity = null;
            // When several suppliers share the code, the first row returned is used. The store
            // lookup below follows the same rule.
            if (SupplierDataSource.getInstance().findByC(String.valueOf(certificate.getSpk())).size() > 0){
                supplierEntity = SupplierDataSource.getInstance().findByC(String.valueOf(certificate.getSpk())).get(0);

            }
            StoreEntity storeEntity = null;
            if (StoreDataSource.getInstance().findByC(certificate.getEdiStoreC()).size() > 0)   {
                storeEntity = StoreDataSource.getInstance().findByC(certificate.getEdiStoreC()).get(0);

            }
            Long transfer_store_c = null;
            // A transfer store is used only when both lookups found a row, the supplier has
            // SwSupplyMarlog equal to 1, and the store has a transfer store set. If either lookup
            // finds nothing, the value stays null.
            if (supplierEntity != null && supplierEntity.getSwSupplyMarlog().equals(1) && storeEntity != null && storeEntity.getTransferStore() != null) {
                transfer_store_c = storeEntity.getTransferStore();
            }

            // The certificate is submitted as an "execute" request under the basic user rather
            // than the store.
            final UniRequest request = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx","execute");
            request.addLine("Company", certificate.getCompanyC());
            request.addLine("GUID", certificate.getGuid());
            request.addLine("LocalDoc", certificate.getLocalDoc());
            request.addLine("DocRemarks", certificate.getRemark());
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Mode", "ADD");
            request.addLine("DocType", DocTypeNumber.ENTRY_CERTIFICATE.toString());
            // The worker on the certificate is sent as the user unless its code is "0" or empty.
            // In that case the session user code is sent instead.
            request.addLine("UserC", !certificate.getWorkerC().equals("0") && !certificate.getWorkerC().equals("") ? certificate.getWorkerC() : UniRequest.UserC);
            request.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            // Only the last 9 characters of the reference are sent. For example, "12345678901" (11
            // characters) becomes "345678901", while a reference of 9 characters or fewer goes
            // unchanged.
            request.addLine("Ref", certificate.getRef().length() > 9 ? certificate.getRef().substring(certificate.getRef().length() - 9) : certificate.getRef());
            request.addLine("StoreNegdi", "0");
            request.addLine("RedPoint", certificate.getRedPoint() ? "1" : "0");

            request.addLine("RedCause", certificate.getRedSignatureCause());
            request.addLine("GiveredRedPoint", certificate.getGivered_red_point());
            // The transfer store chosen above replaces the EDI store only when it is non-null and
            // non-zero. In every other case the certificate's own EDI store is sent.
            request.addLine("Store", transfer_store_c != null && transfer_store_c != 0 ? String.valueOf(transfer_store_c) : certificate.getEdiStoreC());
            request.addLine("SpkC", String.valueOf(certificate.getSpk()));
            request.addLine("AczDis", String.valueOf(certificate.getDiscountDoc()));
            request.addLine("ImgSign", certificate.getSignatureBase64());
            request.addLine("SwSetMhr", !UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("1")  ? "1" : "0"); //set only if not BlockToBuyPrices and the user's SwLoMhrUpDocs is on
            request.addLine("IsRedPoint_Auto", certificate.getIsRedPoint_Auto() ? "1" : "0");
            request.addLine("CarNum", certificate.getCarNumber());
            request.addLine("NaagNm", certificate.getDriverName());
            request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());




            JSONObject jsonObj;

            JsonObject saveObject = new JsonObject(), t_params, any;
            JsonArray arr = new JsonArray();
            t_params = new JsonObject();

            // The items are read only after resetItems, so the loop sends whatever the certificate
            // holds after the reset.
            certificate.resetItems();
            for (EdiItemEntity item : certificate.getItems()) {
                any = new JsonObject();
                any.addProperty("Prt", item.getItem_C());
                any.addProperty("LocalParentId", item.getParentEntityId());
                any.addProperty("LocalEDI_C", item.getEdi_C());
                any.addProperty("Cmt", item.getSupplied());
                any.addProperty("Mhr", Double.valueOf(item.getCurrentPrice()));
                any.addProperty("AczDis", Double.valueOf(item.getDiscountPrecent()));
                // These fields carry the four-letter text "null", not a JSON null.
                any.addProperty("ReturnType", "null");
                any.addProperty("MlayEDI_LinesC", item.getEdiLineC());
                any.addProperty("Siba", item.getCauseC());
                any.addProperty("SwBonos", "null");
                any.addProperty("BonosFline", "null");
                any.addProperty("BonosTline", "null");
                any.addProperty("Remark", item.getRemark());
                any.addProperty("t_SwPikadon", "null");
                any.addProperty("CmtAmr", "null");
                any.addProperty("DateTokef", item.getExpirationDate());
                // This replaces the "SwBonos" placeholder added above, because a Gson JsonObject
                // keeps only the last value set for a key.
                any.addProperty("SwBonos", item.getSwBonos());
                arr.add(any);
            }

            saveObject.add("Table", arr);
            saveObject.add("Params", t_params);

            // The item table and the empty Params object travel together as one JSON string in the
            // "Data" field.
            request.addLine("Data", saveObject.toString());


            try {
                String response = HttpRequest.doPostAsString(request);
                jsonObj = new JSONObject(response);
                // The server must return Result true and a Msg of "OK" in any letter case. Any
                // other Msg becomes the error text. A false Result becomes "Request failed!". Both
                // reach the listener through the catch below.
                if(jsonObj.getBoolean("Result")){

                    String msg = jsonObj.getString("Msg");
                    if(msg.equalsIgnoreCase("OK"))
                    {
//Operation Succeeded

                    }
                    else{
// throw msg as Exception
                        throw new Exception(msg);
                    }
                }
                else{
//Request failed!
                    throw new Exception("Request failed!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            // jsonObj is always assigned at this point, because every failure path in the try
            // returns early.
            sendSuccess(listener, jsonObj);
        });
    }

    /*
     * Each public call returns at once; the work runs on the pool, and every path that reaches the try
     * block ends in exactly one sendSuccess or sendError on the callback.
     */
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
            params.addProperty("StoreC", invoice.getStoreC());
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

    /*
     * Each public method builds one request, posts it on a pool thread and reports the outcome through
     * the listener's sendSuccess or sendError.
     */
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

    /*
     * Runs each server request on a background pool. Every path in a task calls exactly one of
     * sendError or sendSuccess on its listener.
     */
    @Override
    public void checkItemLocation(String prtC, String sLine, String sColumn, String sHeight, IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            // Connectivity is checked on the pool thread before the request is built. Without a
            // connection no request is sent and only the error reaches the listener.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Mikum/ChangeMikum.aspx", "item");
            // Branch and warehouse are read from the cache when the task runs on the pool thread,
            // not when the method is called, so a change made in between is what gets sent.
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("PrtC", prtC);
            request.addLine("Store", getCache().getWarehouse().getBranchC());
            request.addLine("SLine", sLine);
            request.addLine("SColumn", sColumn);
            request.addLine("SHeight", sHeight);
            // Msg is kept outside the try so the error passed to the listener carries the server
            // text. If the response fails to parse before Msg is read, the error text stays empty.
            String msg = "";
            JSONObject responseJson;
            try {
                String response = com.obnotec.comaxphone.api.requests.HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                // Success needs both Result true and Msg equal to "Ok" in any case. A missing Msg
                // or Result field throws and goes to the same error path.
                msg = responseJson.getString("Msg");
                boolean result = responseJson.getBoolean("Result");
                if (!result) {
                    throw new Exception(msg);
                }
                if (!msg.equalsIgnoreCase("Ok")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, msg);
                return;
            }
            // This line is reached only when no exception was thrown. The return in the catch
            // keeps the listener from getting both an error and a success.
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void changeItemLocation(String prtC, String sLine, String sColumn, String sHeight,
                                   String toLine, String toColumn, String toHeight,
                                   String toCmt, String programNm, IRequestResultListener<JSONObject> listener) {

        Runnable runnable = () -> {
            String msg = "";
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Mikum/ChangeMikum.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("PrtC", prtC);
            request.addLine("Store", getCache().getWarehouse().getBranchC());
            request.addLine("SLine", sLine);
            request.addLine("SColumn", sColumn);
            request.addLine("SHeight", sHeight);
            request.addLine("ToLine", toLine);
            request.addLine("ToColumn", toColumn);
            request.addLine("ToHeight", toHeight);
            request.addLine("ToCmt", toCmt);
            request.addLine("ProgramNm", programNm);

            JSONObject responseJson;
            try {
                String response = com.obnotec.comaxphone.api.requests.HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                msg = responseJson.getString("Msg");
                boolean result = responseJson.getBoolean("Result");
                if (!result) {
                    // A non-empty ResultFromDLL is added to the server message on a new line, so
                    // Msg "Failed" with ResultFromDLL "Locked" reports "Failed\nLocked". A missing
                    // or empty ResultFromDLL leaves Msg unchanged.
                    msg = responseJson.has("ResultFromDLL") && !responseJson.optString("ResultFromDLL", "").equals("") ? msg + "\n" + responseJson.optString("ResultFromDLL", "") : msg;
                    throw new Exception(msg);
                }
                if (!msg.equalsIgnoreCase("Ok")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, msg);
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void changePackageLocation(String wbarkod, String sLine, String sColumn, String sHeight,
                                      String toLine, String toColumn, String toHeight, IRequestResultListener<JSONObject> listener) {

        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest request = new UniRequest("Packages/ChangeMikum_Package.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Wbarkod", wbarkod);
            request.addLine("Store", getCache().getWarehouse().getBranchC());
            request.addLine("SLine", sLine);
            request.addLine("SColumn", sColumn);
            request.addLine("SHeight", sHeight);
            request.addLine("ToLine", toLine);
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("ToColumn", toColumn);
            request.addLine("ToHeight", toHeight);
            // ToCmt is always sent as "1" for package moves, unlike item moves where the caller
            // gives it.
            request.addLine("ToCmt", "1");

            JSONObject responseJson;

            try {
                String response = com.obnotec.comaxphone.api.requests.HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                // Only the Result flag is checked here. Any Msg is accepted on success, and the
                // error text is the exception message, not a separate Msg argument.
                String msg = responseJson.getString("Msg");
                boolean result = responseJson.getBoolean("Result");
                if (!result) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, e.getMessage());
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void newItemCreationSubmit(String barcode, String kod, String prtHalufi, String name, String dep,
                                      String grp, String grpTt, String spk, String mhrM, String mhr, Long counter,
                                      IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // No cmd is given to the constructor; it is added below depending on the counter.
            UniRequest request = new UniRequest("Erp/AddPrt.aspx");
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            request.addLine("BarKod", barcode);
            request.addLine("Kod", kod);
            request.addLine("Prt_Halufi", prtHalufi);
            request.addLine("Nm", name);
            request.addLine("Dep", dep);
            request.addLine("Grp", grp);
            request.addLine("GrpTt", grpTt);
            request.addLine("Spk", spk);
            request.addLine("Mhr", mhr);
            request.addLine("MhrM", mhrM);
            // with a counter the existing item is updated, otherwise a new item is added
            if (counter != null) {
                // The counter identifies the record that update_record changes.
                request.addLine("Counter", String.valueOf(counter));
                request.addLine("cmd", "update_record");
            } else {
                request.addLine("cmd", "item");
            }

            String msg = "";
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);
                responseJson = new JSONObject(response);
                msg = responseJson.getString("Msg");
                if (!responseJson.getBoolean("Result")) {
                    throw new Exception(msg);
                }
                if (!msg.equalsIgnoreCase("Ok")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e, msg);
                return;
            }
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

//------------------------------------------------- START MLAY SUBMIT REQUERSTS SECTION -------------------------------------------------------------

    @Override
    public void submitRefundCertificateNew(
            Context context,
            RefundCertificateEntity entity,
            String docCauseInternalC,
            String signatureBase64,
            int swMoveFiles,
            IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // prepare request
            String dateIshur = "";
            // DateIshur is filled only for approval type 2, with today's device date as two-digit
            // month/day/four-digit year. Any other type sends an empty string.
            if (entity.getApprovalType() == 2) {
                SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
                sdfDate.setLenient(false);
                dateIshur = sdfDate.format(Calendar.getInstance().getTime());
            }

            UniRequest request = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
            // Company comes from the entity's own branch code, not from the cached branch.
            request.addLine("Company", entity.getBranchC());
            request.addLine("Mode", "ADD");
            request.addLine("DocType", "271");
            request.addLine("DateDoc", entity.getDate());
            request.addLine("DocTime", entity.getTime());
            request.addLine("DocRemarks", entity.getRemarks());
            // A worker code of "0" or empty falls back to the logged-in UniRequest.UserC.
            request.addLine("UserC", entity.getWorkerC().equals("0") || entity.getWorkerC().equals("") ? UniRequest.UserC : entity.getWorkerC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Ref", entity.getRef());
            request.addLine("StoreNegdi", "0");
            request.addLine("Store", entity.getStoreC());
            request.addLine("SpkC", String.valueOf(entity.getSupplierC()));
            request.addLine("RefA", entity.getCarNum());
            request.addLine("Pratim", entity.getDriverName());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            request.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("DocCauseType", entity.getDocCauseType());
            request.addLine("DocCauseC", entity.getDocCauseC());
            request.addLine("DocCauseInternalC", docCauseInternalC);
            // SwSetMhr is "1" only when buy prices are not blocked and the SwLoMhrUpDocs setting
            // is exactly "0". Otherwise it is "0".
            request.addLine("SwSetMhr", UniRequest.isBlockToBuyPrices()
                    || !Cache.getInstance().getSwLoMhrUpDocs().equals("0")
                    ? "0" : "1");
            request.addLine("AczDis", String.valueOf(entity.getDiscountDoc()));
            request.addLine("ImgSign", signatureBase64);
            // UDID always uses the application context, whatever context the caller passed.
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            request.addLine("DateIshur", dateIshur);
            request.addLine("CreateDate", entity.getCreateDate());
            request.addLine("FinishDate", entity.getFinishDate());
            request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            request.addLine("SwMoveFiles", String.valueOf(swMoveFiles));

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            // The items are read after resetItems, and the table is built from whatever getItems
            // returns at that point.
            entity.resetItems();

            List<RefundCertificateItemEntity> itemsList = entity.getItems();

            // A null item list sends an empty Table array, and null entries inside the list are
            // skipped.
            if (itemsList != null) {
                for (int i = 0; i < itemsList.size(); i++) {
                    RefundCertificateItemEntity item = itemsList.get(i);
                    if (item != null) {
                        JsonObject itemObject = new JsonObject();
                        itemObject.addProperty("Prt", item.getItem_C());
                        itemObject.addProperty("Cmt", item.getQuantity());
                        itemObject.addProperty("ReturnType", item.getItemCauseC());
                        // These fields carry the four-letter text "null", not a JSON null.
                        itemObject.addProperty("Siba", "null");
                        itemObject.addProperty("SwBonos", "null");
                        itemObject.addProperty("BonosFline", "null");
                        itemObject.addProperty("Remark", item.getRemark());
                        itemObject.addProperty("t_SwPikadon", "null");
                        itemObject.addProperty("CmtAmr", "null");
                        // Discount and price go out as JSON numbers here, while the entry
                        // certificate sends the same fields as strings.
                        itemObject.addProperty("AczDis", Double.valueOf(item.getDiscount()));
                        itemObject.addProperty("Mhr", Double.valueOf(item.getBuyPrice()));
                        itemObject.addProperty("DateTokef", item.getExpirationDate());
                        table.add(itemObject);
                    }
                }
            }
            jsonObject.add("Table", table);
            jsonObject.add("Params", params);
            // Data holds the serialized JSON with the item Table and an empty Params object.
            request.addLine("Data", jsonObject.toString());

            // make request
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);

                responseJson = new JSONObject(response);
                // When Result is false the server's Msg is not used, and the listener only gets
                // the generic "Request failed!" exception.
                if (responseJson.getBoolean("Result")) {
                    String msg = responseJson.getString("Msg");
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
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void submitEntryCertificateNew(
            Context context,
            CategoryEntity category,
            EntryCertificateEntity entity,
            boolean isRedPoint,
            String giveredPoint,
            IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // check if transfer storage is active (only for supply_marlog) --> then switch from storage to transfer storage
            int size = SupplierDataSource.getInstance().findByC(String.valueOf(entity.getSupplierC())).size();
            // When no supplier matches, supplier stays null and the transfer-store check below is
            // skipped.
            SupplierEntity supplier = size > 0 ? SupplierDataSource.getInstance().findByC(String.valueOf(entity.getSupplierC())).get(0) : null;
            Long transferStore = null;

            // The document store is replaced by a transfer store only when all of these hold: the
            // first supplier found for the code has SwSupplyMarlog 1, the store is found, its type
            // is not 14, and it has a transfer store.
            if (supplier != null && supplier.getSwSupplyMarlog().equals(1)) {
                StoreEntity storeEntity = StoreDataSource.getInstance().findByC(entity.getStoreC()).size() > 0 ? StoreDataSource.getInstance().findByC(entity.getStoreC()).get(0) : null;
                if (storeEntity != null) {
                    if (!storeEntity.getStoreType().equals(14)
                            && storeEntity.getTransferStore() != null) {
                        transferStore = storeEntity.getTransferStore();
                    }
                }
            }

            // prepare request
            UniRequest request = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
            request.addLine("Company", category.getC());
            request.addLine("Mode", "ADD");
            request.addLine("DocType", DocTypeNumber.EDI_CERTIFICATE.toString());
            request.addLine("UserC", entity.getWorkerC().equals("0") || entity.getWorkerC().equals("") ? UniRequest.UserC : entity.getWorkerC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("Ref", entity.getRef());
            request.addLine("AczDis", String.valueOf(entity.getDiscountDoc()));
            request.addLine("StoreNegdi", "0");
            request.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            // A transfer store of 0 counts as none, so the entity's own store is sent.
            request.addLine("Store", transferStore != null && transferStore != 0L ? String.valueOf(transferStore) : entity.getStoreC());
            request.addLine("SpkC", String.valueOf(entity.getSupplierC()));
            request.addLine("DateDoc", entity.getDate());
            request.addLine("DocTime", entity.getTime());
            request.addLine("RedCause", entity.getRedSignatureCause());
            request.addLine("DocRemarks", entity.getRemarks());
            // Both red-point flags are sent as "1" or "0" text.
            request.addLine("RedPoint", isRedPoint ? "1" : "0");
            request.addLine("IsRedPoint_Auto", entity.getIsRedPoint_Auto() ? "1" : "0");
            request.addLine("GiveredRedPoint", giveredPoint);
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            request.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            request.addLine("SwSetMhr", UniRequest.isBlockToBuyPrices()
                    || !Cache.getInstance().getSwLoMhrUpDocs().equals("0")
                    ? "0" : "1");
            request.addLine("ImgSign", entity.getSignatureBase64());
            request.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            request.addLine("CarNum", entity.getCarNumber());
            request.addLine("NaagNm", entity.getDriverName());

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            entity.resetItems();
            List<EntryCertificateItemEntity> itemsList = entity.getItems();
            if (itemsList.size() > 0) {
                for (int i = 0; i < itemsList.size(); i++) {
                    JsonObject itemObject = new JsonObject();
                    itemObject.addProperty("Prt", itemsList.get(i).getItem_C());
                    itemObject.addProperty("Cmt", itemsList.get(i).getQuantity());
                    itemObject.addProperty("ReturnType", "");
                    itemObject.addProperty("Siba", "null");
                    // The bonus flag is sent as "1" or "0" text.
                    itemObject.addProperty("SwBonos", itemsList.get(i).getBonus() ? "1" : "0");
                    itemObject.addProperty("BonosFline", "null");
                    itemObject.addProperty("Remark", itemsList.get(i).getRemark());
                    itemObject.addProperty("t_SwPikadon", "null");
                    itemObject.addProperty("CmtAmr", "null");
                    itemObject.addProperty("Mhr", String.valueOf(itemsList.get(i).getBuyPrice()));
                    itemObject.addProperty("AczDis", String.valueOf(itemsList.get(i).getDiscount()));
                    itemObject.addProperty("TikunCmt", String.valueOf(itemsList.get(i).getQuantityTikun()));
                    // When the expiration date is null, String.valueOf sends the text "null".
                    itemObject.addProperty("DateTokef", String.valueOf(itemsList.get(i).getExpirationDate()));
                    // A missing line code is sent as an empty string, not as "null".
                    itemObject.addProperty("LineC", itemsList.get(i).getLine_c() != null ? String.valueOf(itemsList.get(i).getLine_c()) : "");
                    table.add(itemObject);
                }
            }
            jsonObject.add("Table", table);
            jsonObject.add("Params", params);

            request.addLine("Data", jsonObject.toString());
            // make request
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);

                responseJson = new JSONObject(response);
                if (responseJson.getBoolean("Result")) {
                    String msg = responseJson.getString("Msg");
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
            sendSuccess(listener, responseJson);
        };

        pool.execute(runnable);
    }

    @Override
    public void submitInternalOrder(
            CategoryEntity category,
            InternalOrderEntity entity,
            String toStoreName,
            String documentBroughtDate,
            List<InternalOrderItemEntity> items,
            String date,
            String time,
            IRequestResultListener<JSONObject> listener) {
        Runnable runnable = () -> {
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            // prepare request
            UniRequest request = new UniRequest("Erp/Doc416/Write.aspx", "execute");
            request.addLine("Lk", UniRequest.LkC);
            request.addLine("SwSQL", UniRequest.SwSQL);
            request.addLine("Company", category.getC());
            request.addLine("LogC", UniRequest.LogC);
            request.addLine("UserC", UniRequest.UserC);
            request.addLine("Prt_Company", category.getPrt_company());
            request.addLine("GUID", entity.getGuid());
            request.addLine("LocalDoc", entity.getLocalDoc());
            // MobileNo comes from the cached manufacturer serial here, while the other document
            // submits use the device id from the passed context.
            request.addLine("MobileNo", String.valueOf(getCache().getManufacturerSerial()));
            request.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            JsonArray table = new JsonArray();
            params.addProperty("StoreC", Long.valueOf(entity.getToStoreC()));
            params.addProperty("ToStoreC", Long.valueOf(entity.getFromStoreC()));
            params.addProperty("MhrComp", getCache().getMhrComp());
            params.addProperty("Reference", toStoreName);
            params.addProperty("DateDoc", date);
            params.addProperty("DocTime", time);
            params.addProperty("Details", "null");
            params.addProperty("Remarks", "null");
            params.addProperty("DateAsp", documentBroughtDate);
            params.addProperty("AczMaam", ICache.DISCOUNT_VAT);
            params.addProperty("ScmNeto", "0");
            params.addProperty("ScmNoNeto", "0");
            params.addProperty("AczDis", "0");
            params.addProperty("Scm_Dis", "0");
            params.addProperty("ScmBeforeDis", "0");
            params.addProperty("ScmBeforeMaam", "0");
            params.addProperty("Scm_Maam", "0");
            params.addProperty("Scm", "0");
            params.addProperty("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());
            params.addProperty("ImgSign", entity.getSignatureBase64());
            // An empty item list still sends Params with an empty Table.
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonObject itemObject = new JsonObject();
                    itemObject.addProperty("C", items.get(i).getItem_C());
                    itemObject.addProperty("Cmt", items.get(i).getQuantity());
                    itemObject.addProperty("Mhr", "0");
                    itemObject.addProperty("Remark", "");
                    itemObject.addProperty("BarKod", items.get(i).getBarcode());
                    itemObject.addProperty("AczDis", "0");
                    itemObject.addProperty("Remark", items.get(i).getRemark());
                    table.add(itemObject);
                }
            }
            jsonObject.add("Table", table);
            jsonObject.add("Params", params);

            request.addLine("Data", jsonObject.toString());
            // make request
            JSONObject responseJson;
            try {
                String response = HttpRequest.doPostAsString(request);

                responseJson = new JSONObject(response);
                String msg = responseJson.getString("Msg");
                // The Result flag is not read here. "Parameter Locked" always fails. Otherwise the
                // call succeeds when Msg equals "Ok" in any case, or when Msg contains "DocReg";
                // that second test is case-sensitive.
                if (msg.equalsIgnoreCase("Parameter Locked")) {
                    throw new Exception(msg);
                }
                // Any other Msg, including an empty one, is reported as an error with that text.
                if (!msg.equalsIgnoreCase("Ok") && !msg.contains("DocReg")) {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, responseJson);
        };
        pool.execute(runnable);
    }

//------------------------------------------------- END MLAY SUBMIT REQUERSTS SECTION -------------------------------------------------------------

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
            req.addLine("Sug", sugO);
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
    public void updateProcurementBalance(CategoryEntity category, String prt, String cmtItra,
                                         Long wSpk, IRequestResultListener<Double[]> listener) {
        // Its one caller passes the logged-in branch, whose company the form above sends; no SvgSfira.
        updateProcurementBalance(prt, cmtItra, wSpk, -1, listener);
    }

    @Override
    public void getSupplierForProduct(String productC, CategoryEntity category, IRequestResultListener<SuppliersDTO> listener) {
        pool.execute(() -> {
            UniRequest request = UniRequest.createBasic("Procurement/Recommendation_by_Selling_Quick.aspx", "table");
            request.addLine("Company", category.getC());
            request.addLine("wPrt", productC);
            // wStore takes the branch code, while Company takes the branch getC.
            request.addLine("wStore", category.getCode());
            SuppliersDTO suppliers = new SuppliersDTO();
            try {
                String response = HttpRequest.doPostAsString(request);
                JSONArray array = new JSONObject(response).getJSONArray("Table");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Blocked suppliers (SwBlock other than 0) are left out.
                    if (obj.getInt("SwBlock") == 0)
                        suppliers.add(new Supplier(obj.getString("SpkC"), obj.getString("SpkNm").trim(), ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            sendSuccess(listener, suppliers);
        });
    }

    @Override
    public void saveProcurementOrder(List<QtyPrtSpk> items, String wSpk, CategoryEntity category, IRequestResultListener<Void> listener) {
        pool.execute(() -> {
            UniRequest post = UniRequest.createStoreCAsPrt_Store("Procurement/Recommendation_by_Selling.aspx", "SaveCmtHzm");
            post.addLine("Company", category.getC());
            post.addLine("wSpk", wSpk);
            JsonObject data = new JsonObject();
            JsonArray table = new JsonArray();
            for (QtyPrtSpk item : items) {
                JsonObject line = new JsonObject();
                line.addProperty("C", item.getCode());
                line.addProperty("Cmt", item.getQty());
                line.addProperty("Spk", item.getSpkC());
                table.add(line);
            }
            data.add("Table", table);
            data.add("Params", new JsonObject());
            post.addLine("Data", data.toString());
            try {
                String result = HttpRequest.doPostAsString(post);
                JSONObject response = new JSONObject(result);
                JSONObject jsonParams = response.getJSONObject("Params");
                // As in saveRecommendationExpress: res 0 reports the server's Msg, res 1 success.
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
    public void getProcurement(String productCode, Long wSpk, String date, String sort, CategoryEntity category,
                               String swNoMlayMumlaz, IRequestResultListener<SalesRecommendationResponse> requestResultListener) {
        // The one-item recommendation that ui/fragments/ProcurementExpressFragment asks for, with
        // the same positional arguments. A null date is left out of the query.
        TopTanServiceFactory.getInstance().getRetrofit().getSaleRecommendation_express(
                Encrypter.encrypt("table"),
                Encrypter.encrypt(UniRequest.LkC),
                Encrypter.encrypt(UniRequest.SwSQL),
                Encrypter.encrypt(category.getC()),
                Encrypter.encrypt(UniRequest.UserC),
                wSpk != null ? Encrypter.encrypt(String.valueOf(wSpk)) : null,
                Encrypter.encrypt(productCode),
                Encrypter.encrypt(swNoMlayMumlaz),
                Encrypter.encrypt(UniRequest.store.getC()),
                Encrypter.encrypt(sort),
                Encrypter.encrypt(""),
                Encrypter.encrypt(date),
                Encrypter.encrypt("false"),
                Encrypter.encrypt(""),
                Encrypter.encrypt(""),
                Encrypter.encrypt(""),
                Encrypter.encrypt("0")).enqueue(new Callback<SalesRecommendationResponse>() {
            @Override
            public void onResponse(Call<SalesRecommendationResponse> call, Response<SalesRecommendationResponse> response) {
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
                HttpRequest.doPostAsString(request);
            } catch (Exception es) {
                es.printStackTrace();
            }
        });
    }

    /*
     * Network calls for order gathering, documents and items. Most methods post one UniRequest and
     * report through an IRequestResultListener. A few are synchronous and return a value instead.
     */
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
    public void getLocationsForItem(String storeC, Long itemC, String swFrom, Long prt, boolean swItem, IRequestResultListener<List<ItemLocation>> listener) {
        pool.execute(() -> {
            if (notConnected()) {
                listener.onError(getNoConnectionException(), "notConnected");
                return;
            }

            try {
                String url = "Likut/GetMikum.aspx";
                UniRequest uRequest = UniRequest.createBasicUser(url, "table");
                uRequest.addLine("Store", storeC);
                uRequest.addLine("Company", getCache().getBranch().getC());
                uRequest.addLine("Prt", String.valueOf(itemC));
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

    /*
     * Each call queues its request on a shared cached thread pool and returns at once. The outcome
     * reaches the listener from the worker thread, never as a return value. The pool adds threads as
     * needed, so concurrent calls are not serialised.
     */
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
    public void getSurfcaseList(String item, String mishtachNo, String[] range, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc470/GetMishtach_Prt.aspx", "item");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("wPrt", item);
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

    /*
     * All calls post to the server on a pool thread and report through the listener. When
     * notConnected() is true, every method except submitRefundNoInventoryCertificate returns without
     * calling the listener at all.
     */
    @Override
    public void sendOrderLineItemBySurface(OrderGatheringItemBySurfaceEntity entity, double quantity, double amount, boolean noMlay, Double cmt_LukatNet, Boolean swPizulMishtach, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/SyncOrderLine.aspx", "execute");
            uniRequest.addLine("ItemC", entity.getItemC() + "");
            uniRequest.addLine("OrderC", entity.getOrderC() + "");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("OrderLineC", entity.getOrderLineC() + "");
            // Cmt is only the part not yet sent: quantity 5 with transmittedQty 3 sends "2.0".
            // Doubles are concatenated, so whole numbers keep their ".0".
            uniRequest.addLine("Cmt", (quantity - entity.getTransmittedQty()) + "");
            uniRequest.addLine("CmtAriza", (amount - entity.getTransmittedAmr()) + "");
            uniRequest.addLine("SLine", entity.getLocationLine());
            uniRequest.addLine("SColumn", entity.getLocationColumn());
            uniRequest.addLine("SHeight", entity.getLocationHeight());
            if (entity.getSurface() > 0) {
                // A surface is sent only when it is above zero. The flag picks the field name:
                // exactly "1" after trimming sends MishtachNo, and anything else sends MishtachC.
                if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1"))
                    uniRequest.addLine("MishtachNo", String.valueOf(entity.getSurface()));
                else
                    uniRequest.addLine("MishtachC", String.valueOf(entity.getSurface()));
            }
            uniRequest.addLine("NoInMlay", noMlay ? "1" : "0");
            // swPizulMishtach must not be null. It is unboxed here, outside the try, so a null
            // would end the task without calling the listener.
            uniRequest.addLine("SwPizulMishtach", swPizulMishtach ? "1" : "0");
            if (cmt_LukatNet != null)
                uniRequest.addLine("CmtLukat", String.valueOf(cmt_LukatNet));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject response = new JSONObject(result);
                // The match is case-sensitive on the trimmed Msg. On any other value the entity is
                // left as it was, so the next send repeats the same delta. A missing Msg throws
                // and is reported through the catch.
                if (response.getString("Msg").trim().equals("OK")) {
                    // This must run before transmittedQty is overwritten on the next line. For
                    // example, previous 10, quantity 5 and transmitted 3 give 12.
                    entity.setCollectedQuantityFromPreviousPickup(entity.getCollectedQuantityFromPreviousPickup() + quantity - entity.getTransmittedQty());
                    // The new baseline is the entity's collected quantity, not the quantity
                    // argument. Later deltas are measured from it.
                    entity.setTransmittedQty(entity.getCollectedQuantity());
                    // The entity is stored before the listener hears of success.
                    OrderGatheringItemBySurfaceDataSource.getInstance().update(entity);
                    sendSuccess(listener, response);
                } else
                    sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sendOrderLineWithAlternativeItem(OrderGatheringItemEntity entity, double qty, double amount, String makbilCause, boolean isAlt, Double cmtLukatNet, IRequestResultListener<JSONObject> listener) {
        // Passing null leaves WorkOrderLinesList out of the request.
        sendOrderLineWithAlternativeItem(entity, qty, amount, makbilCause, isAlt, cmtLukatNet, null, listener);
    }

    @Override
    public void sendOrderLineWithAlternativeItem(OrderGatheringItemEntity entity, double qty, double amount, String makbilCause, boolean isAlt, Double cmtLukatNet, String srcLinesList, IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/SyncOrderLine.aspx", "execute");
            uniRequest.addLine("ItemC", entity.getItemC() + "");
            uniRequest.addLine("OrderC", entity.getOrderC() + "");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("OrderLineC", entity.getOrderLineC() + "");
            // The same delta rule applies as for surface lines: qty minus what was already
            // transmitted.
            uniRequest.addLine("Cmt", (qty - entity.getTransmittedQty()) + "");
            uniRequest.addLine("CmtAriza", (amount - entity.getTransmittedAmr()) + "");
            uniRequest.addLine("SLine", entity.getLocationLine());
            uniRequest.addLine("SColumn", entity.getLocationColumn());
            uniRequest.addLine("SHeight", entity.getLocationHeight());
            if (entity.getSurface() > 0) {
                if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1"))
                    uniRequest.addLine("MishtachNo", String.valueOf(entity.getSurface()));
                else
                    uniRequest.addLine("MishtachC", String.valueOf(entity.getSurface()));
            }
            // A null makbilCause goes through String.valueOf(Object) and is sent as the text
            // "null".
            uniRequest.addLine("PrtMakbil", String.valueOf(makbilCause));
            // isAlt is sent under the NoInMlay name.
            uniRequest.addLine("NoInMlay", isAlt ? "1" : "0");
            if (cmtLukatNet != null)
                uniRequest.addLine("CmtLukat", String.valueOf(cmtLukatNet));
            // The lines list is added only when given. An empty string is still sent.
            if (srcLinesList != null)
                uniRequest.addLine("WorkOrderLinesList", srcLinesList);
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject response = new JSONObject(result);
                if (response.getString("Msg").trim().equals("OK")) {
                    // Both updates follow the same order and arithmetic as in the surface variant.
                    entity.setCollectedQuantityFromPreviousPickup(entity.getCollectedQuantityFromPreviousPickup() + qty - entity.getTransmittedQty());
                    entity.setTransmittedQty(entity.getCollectedQuantity());
                    OrderGatheringItemDataSource.getInstance().update(entity);
                    sendSuccess(listener, response);
                } else
                    sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getProcurementRecommendationByStock(CategoryEntity category, String supplierC, String departmentC, String noMlayMumlaz, String sort, String itratDaysSpkDate, String filter, boolean noCmtHzm, String itratDaysSpk, IRequestResultListener<RecommendationByStockResponse> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Procurement/Recommendation_by_Selling.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("DeviceType", "Android");
            uniRequest.addLine("SwDelCmtHzm", noCmtHzm ? "1" : "0");
            uniRequest.addLine("SwNoMlayMumlaz", noMlayMumlaz);
            // Sorting is always ascending. Only the sort column comes from the caller.
            uniRequest.addLine("IsSortDesc", "false");
            uniRequest.addLine("NewSort", sort);
            uniRequest.addLine("Prt_Store", UniRequest.store.getC());
            uniRequest.addLine("wSpk", supplierC);
            // The single filter text is sent as both SNm and SKod.
            uniRequest.addLine("SNm", filter);
            uniRequest.addLine("SKod", filter);
            uniRequest.addLine("wDep", departmentC);
            // Week2No2 is always sent as null.
            uniRequest.addLine("Week2No2", null);
            uniRequest.addLine("ItratDaysSpkDate2", itratDaysSpkDate);
            uniRequest.addLine("ItratDaysSpk", itratDaysSpk);

            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                RecommendationByStockResponse response = RecommendationByStockResponse.fromJson(new JSONObject(result));
                sendSuccess(listener, response);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void checkLocationItem(String prt, String code, IRequestResultListener<Boolean> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createBasicUser("Likut/GetMikum.aspx", "Check");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt", prt);
            uniRequest.addLine("Store", code);
            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                // A reply without a boolean Result throws and becomes an error, not false.
                sendSuccess(listener, result.getBoolean("Result"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }


    @Override
    public void checkIfOtherPrtInLocation(String storeC, String prt, String line, String column, String level, IRequestResultListener<Integer> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createBasicUser("Mikum/AddMikum_PrtList.aspx", "Check");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt", prt);
            uniRequest.addLine("Store", storeC);
            uniRequest.addLine("SLine", line);
            uniRequest.addLine("SColumn", column);
            uniRequest.addLine("SHeight", level);

            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                // When Result is false, sendError gets a null exception. Only a true Result yields
                // the CntPrtInMikum count.
                if (result.getBoolean("Result"))
                    sendSuccess(listener, result.getInt("CntPrtInMikum"));
                else
                    sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getMinMaxItemStock(String prt, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Prt/GetMlayMinMax.aspx", "item");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt", prt);

            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                sendSuccess(listener, result.getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateMinMaxItemStock(String prt, Integer min, Integer max, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Prt/GetMlayMinMax.aspx", "update_record");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt", prt);
            // A null min or max is sent as the text "null".
            uniRequest.addLine("StoreMlayMax", String.valueOf(max));
            uniRequest.addLine("StoreMlayMin", String.valueOf(min));
            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                if (result.getBoolean("Result"))
                    sendSuccess(listener, null);
                else
                    sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void deleteItemsLocations(List<ItemLocation> locations, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/DelPrtMikum.aspx", "execute");
            uniRequest.addLine("Company", getCache().getBranch().getC());

            // An empty list still sends the request, with MikumData {"Table":[]}. Each entry uses
            // the same SLine/SColumn/SHeight keys as the single-location calls.
            JsonArray json = new JsonArray();
            for (ItemLocation item : locations) {
                JsonObject located = new JsonObject();
                located.addProperty("SLine", item.getLine());
                located.addProperty("SColumn", item.getColumn());
                located.addProperty("SHeight", item.getLevel());
                json.add(located);
            }
            JsonObject data = new JsonObject();
            data.add("Table", json);
            uniRequest.addLine("MikumData", data.toString());

            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                if (result.getBoolean("Result"))
                    sendSuccess(listener, null);
                else
                    sendError(listener, null);

            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getItemsOrder(String orderDoc, Long orderC, Long certificateC, IRequestResultListener<List<TransferCertificateItemEntity>> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Erp/OpenOrdersLines.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("StoreC", UniRequest.store.getC());
            // orderDoc must not be null, and an empty string skips the document filter. When it is
            // given, OrderY is the device's current calendar year.
            if (!orderDoc.equals("")) {
                uniRequest.addLine("OrderDoc", orderDoc);
                uniRequest.addLine("OrderY", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
            }
            // orderC is unboxed, so it must not be null. Zero or negative leaves OrderC out.
            if (orderC > 0)
                uniRequest.addLine("OrderC", String.valueOf(orderC));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONArray jsonArray = new JSONObject(result).getJSONArray("Table");
                List<TransferCertificateItemEntity> transferCertificateItemEntityList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A row that fails to convert is skipped and the rest are still returned. The
                    // list can therefore be shorter than the table, or even empty, and still count
                    // as success.
                    try {
                        JSONObject orderItem = jsonArray.getJSONObject(i);
                        TransferCertificateItemEntity transferCertificateItemEntity =
                                TransferCertificateItemEntity.convertFromOrderItem(orderItem, certificateC);
                        transferCertificateItemEntityList.add(transferCertificateItemEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendSuccess(listener, transferCertificateItemEntityList);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void GetItemTreeList(Long prtC, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Erp/GetPrtTreeBeb.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("PrtC", String.valueOf(prtC));

            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                sendSuccess(listener, result.getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void backFromGathering(String gatheringCertificateC, IRequestResultListener listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Likut/UpdStatusHzm.aspx", "execute");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("MlayHzmC", gatheringCertificateC);
            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                if (result.getBoolean("Result"))
                    sendSuccess(listener, null);
                else
                    sendError(listener, null);
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void submitRefundNoInventoryCertificate(Context context, RefundNoInventoryCertificateEntity refundCertificate, String causeC, String img64,
                                                   IRequestResultListener<JSONObject> listener) {
        pool.execute(() -> {
            // Unlike the other calls, this one reports a missing connection to the listener.
            if (notConnected()) {
                sendError(listener, getNoConnectionException());
                return;
            }

            UniRequest uniRequest = UniRequest.createBasicUser("Mobile/SyncMlayDoc.aspx", "execute");
            uniRequest.addLine("Company", refundCertificate.getBranchC());
            uniRequest.addLine("Mode", "ADD");
            uniRequest.addLine("DocType", "274");
            uniRequest.addLine("DateDoc", refundCertificate.getDate());
            uniRequest.addLine("DocTime", refundCertificate.getTime());
            uniRequest.addLine("DocRemarks", refundCertificate.getRemarks());
            // A worker of "0" or empty falls back to the logged-in UserC. getWorkerC must not
            // return null.
            uniRequest.addLine("UserC", (!refundCertificate.getWorkerC().equals("0") && !refundCertificate.getWorkerC().equals("")) ? refundCertificate.getWorkerC() : UniRequest.UserC);
            uniRequest.addLine("LogC", UniRequest.LogC);
            uniRequest.addLine("Ref", refundCertificate.getRef());
            uniRequest.addLine("StoreNegdi", "0");
            uniRequest.addLine("Store", refundCertificate.getStoreC());
            uniRequest.addLine("SpkC", String.valueOf(refundCertificate.getSupplierC()));
            uniRequest.addLine("GUID", refundCertificate.getGuid());
            uniRequest.addLine("LocalDoc", refundCertificate.getLocalDoc());
            uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(context));
            uniRequest.addLine("CurrVer", String.valueOf(getCache().getCurrVer()));
            uniRequest.addLine("DocCauseType", refundCertificate.getDocCauseType());
            uniRequest.addLine("DocCauseC", refundCertificate.getDocCauseC());
            uniRequest.addLine("DocCauseInternalC ", causeC);
            // "1" is sent only when buy prices are not blocked and SwLoMhrUpDocs is exactly "0".
            uniRequest.addLine("SwSetMhr", (!UniRequest.isBlockToBuyPrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0")) ? "1" : "0");
            uniRequest.addLine("AczDis", String.valueOf(refundCertificate.getDiscountDoc()));
            uniRequest.addLine("ImgSign", img64);
            uniRequest.addLine("UDID", Utils.getCleanUniqueDeviceId(ComaxPhoneApplication.getInstance().getBaseContext()));
            uniRequest.addLine("CreateDate", refundCertificate.getCreateDate());
            uniRequest.addLine("FinishDate", refundCertificate.getFinishDate());
            uniRequest.addLine("SwRemotePrinter", UserPropertiesEntity.getSwRemotePrinter());

            JsonObject itemsDto = new JsonObject();
            JsonObject paramsDto = new JsonObject();
            JsonArray itemsArray = new JsonArray();
            refundCertificate.resetItems();
            List<RefundNoInventoryCertificateItemEntity> itemEntities = refundCertificate.getItems();
            if (itemEntities != null) {
                for (int i = 0; i < itemEntities.size(); i++) {
                    final RefundNoInventoryCertificateItemEntity item = itemEntities.get(i);
                    // Null entries are skipped, so the table can hold fewer rows than the item
                    // list.
                    if (item != null) {
                        JsonObject entityJson = new JsonObject();
                        entityJson.addProperty("Prt", item.getItem_C());
                        // Surplus supply is sent as a negative quantity
                        entityJson.addProperty("Cmt", item.getSwSupplied() == 1 ? item.getQuantity() * -1 : item.getQuantity());
                        entityJson.addProperty("ReturnType", item.getItemCauseC());
                        // These fields carry the four-letter string "null", not a JSON null.
                        entityJson.addProperty("Siba", "null");
                        entityJson.addProperty("SwBonos", "null");
                        entityJson.addProperty("BonosFline", "null");
                        // "+" binds tighter than "?:", so the item remark is appended only in the
                        // shortage branch. Surplus lines send the fixed text alone.
                        entityJson.addProperty("Remark", item.getSwSupplied() == 1 ? " עודף אספקה " : " חוסר אספקה " + item.getRemark());
                        entityJson.addProperty("t_SwPikadon", "null");
                        entityJson.addProperty("CmtAmr", "null");
                        entityJson.addProperty("AczDis", item.getDiscount());
                        entityJson.addProperty("Mhr", item.getBuyPrice());
                        itemsArray.add(entityJson);
                    }
                }
            }
            itemsDto.add("Table", itemsArray);
            // Params is always an empty object.
            itemsDto.add("Params", paramsDto);
            uniRequest.addLine("Data", itemsDto.toString());

            JSONObject result;
            try {
                result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                // Success needs both a true Result and a Msg equal to "OK" ignoring case. Throwing
                // sends both failures down one error path, with the server's Msg as the exception
                // message.
                if (!result.getBoolean("Result"))
                    throw new Exception("Request failed!");
                final String msg = result.getString("Msg");
                if (!msg.equalsIgnoreCase("OK"))
                    throw new Exception(msg);
            } catch (Exception e) {
                e.printStackTrace();
                sendError(listener, e);
                return;
            }
            // The success call sits outside the try. An exception thrown while delivering success
            // is therefore never turned into a second, error callback.
            sendSuccess(listener, result);
        });
    }

    @Override
    public void GetItemBalanceInStore(Long prtC, Long fStoreC, Long tStoreC, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Prt/GetPrtItraInStore.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("Prt", String.valueOf(prtC));
            // A null id is sent as the text "null".
            uniRequest.addLine("FStore", String.valueOf(fStoreC));
            uniRequest.addLine("TStore", String.valueOf(tStoreC));

            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                sendSuccess(listener, result.getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getTargetStores(Long storeC, String dateDoc, String q, IRequestResultListener<JSONArray> listener) {
        pool.execute(() -> {
            if (notConnected()) return;

            UniRequest uniRequest = UniRequest.createBasicUser("Server/Combo/Store_Zahian.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("Store", String.valueOf(storeC));
            uniRequest.addLine("q", q);
            uniRequest.addLine("DateDoc", dateDoc);

            try {
                JSONObject result = new JSONObject(HttpRequest.doPostAsString(uniRequest));
                sendSuccess(listener, result.getJSONArray("Table"));
            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

    /*
     * Each method queues its request on an unbounded cached thread pool and returns at once. The
     * outcome is delivered only through the listener.
     */
    @Override
    public void checkIfInvoiceExist(Long idxC, String doc, IRequestResultListener<Long> requestResultListener) {
        pool.execute(() -> {
            // When offline this returns without calling the listener, so the caller gets no
            // callback.
            if (notConnected()) {
                return;
            }
            UniRequest uniRequest = UniRequest.createBasicUser("Erp/DocList.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("IdxC", String.valueOf(idxC));
            uniRequest.addLine("Sort", "Doc");
            uniRequest.addLine("Doc", doc);
            uniRequest.addLine("DocType", "652");
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                // An orderC of 0 is passed to the listener when the table is empty or the first
                // row has no C value.
                long orderC = 0L;
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject firstItem = jsonArray.getJSONObject(0);
                    orderC = firstItem.optLong("C", 0L);

                }
                sendSuccess(requestResultListener, orderC);

            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getItemByBalance(Long toStore, Long fromStore, IRequestResultListener<Boolean> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                return;
            }
            UniRequest uniRequest = UniRequest.createBasicUser("Prt/GetPrtItraAndMcrInStore.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            uniRequest.addLine("FStore", String.valueOf(fromStore));
            uniRequest.addLine("TStore", String.valueOf(toStore));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                InternalOrderItemByBalaceDataSource dataSource = InternalOrderItemByBalaceDataSource.getInstance();
                // The local table is cleared before anything is inserted, so it ends up holding
                // only this server snapshot. If a row fails to parse, the rows inserted so far
                // stay and the listener gets the error.
                dataSource.deleteAll();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    InternalOrderByBalanceItemEntity entity = InternalOrderByBalanceItemEntity.convertFromJson(json);
                    dataSource.insertOrReplace(entity);
                }
                sendSuccess(requestResultListener, true);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getMainCompanyCustomerList(IRequestResultListener<JSONArray> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) return;
            UniRequest uniRequest = UniRequest.createBasicUser(
                    "Server/Combo/Idx_Company.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt_Company", getCache().getBranch().getPrt_company());
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                sendSuccess(requestResultListener, jsonArray);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getOrderItemsForGatheringReview(String docNum, IRequestResultListener<Long> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                return;
            }
            UniRequest uniRequest = UniRequest.createBasicUser(
                    "Likut/LikutReview/getItemforReview.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("DocNum", docNum);
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                List<GatheringReviewItemEntity> items = new ArrayList<>();
                long HzmCode = 0L;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    GatheringReviewItemEntity item = new GatheringReviewItemEntity(json);
                    items.add(item);
                    // Only the first row's MlayHzmC is ever used, whichever iteration sets it. An
                    // empty table leaves the value at 0.
                    HzmCode = jsonArray.getJSONObject(0).optLong("MlayHzmC", 0L);
                }
                // All rows are written in one transaction, and only after every row has parsed.
                GatheringReviewItemDataSource.getInstance().insertOrReplaceInTx(items);
                sendSuccess(requestResultListener, HzmCode);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void SyncReviewLine(GatheringReviewItemEntity entity, IRequestResultListener<Long> requestResultListener) {
        // In this method the listener may be null: each callback below is skipped when it is.
        pool.execute(() -> {
            if (notConnected()) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, null);
                }
                return;
            }
            // The quantity is read once, so the value sent to the server and the value recorded as
            // transmitted on success are the same.
            double orgQty = entity.getReviewQty();
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Likut/LikutReview/SyncOrderReviewLine.aspx", "execute");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("OrderC", String.valueOf(entity.getOrderC()));
            uniRequest.addLine("PrtC", String.valueOf(entity.getItemC()));
            // Formats to two decimals, for example 3.456 becomes "3.46".
            uniRequest.addLine("Cmt", String.format("%.2f", orgQty));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                // If Result is missing, getBoolean throws and the listener gets the error instead
                // of a result.
                Boolean isSuccess = jsonObject.getBoolean("Result");
                if (isSuccess) {
                    entity.setTransmittedQty(orgQty);
                    GatheringReviewItemDataSource.getInstance().update(entity);
                    if (requestResultListener != null) {
                        sendSuccess(requestResultListener, null);
                    }
                } else {
                    if (requestResultListener != null) {
                        sendError(requestResultListener, null);
                    }
                }
            } catch (Exception e) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, e);
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    public void closeReview(Long OrderC, String DateDocToString, int CntArgaz, IRequestResultListener<Long> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, null);
                }
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Likut/LikutReview/CloseReview.aspx", "execute");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("OrderC", String.valueOf(OrderC));
            uniRequest.addLine("DateDoc", DateDocToString);
            uniRequest.addLine("CntArgaz", String.valueOf(CntArgaz));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                Boolean isSuccess = jsonObject.getBoolean("Result");
                if (isSuccess) {
                    // The listener is called on the server's Result flag. When Result is false,
                    // the error is sent with a null exception.
                    sendSuccess(requestResultListener, null);
                } else {
                    sendError(requestResultListener, null);
                }
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void rejectDocEdi(Long MlayEdiC, int OrderC, IRequestResultListener<Long> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, null);
                }
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Erp/Doc270/MlayEDI_dhia.aspx", "execute");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("MlayEDI", String.valueOf(MlayEdiC));
            // The OrderC argument is sent under the RegType key.
            uniRequest.addLine("RegType", String.valueOf(OrderC));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                Boolean isSuccess = jsonObject.getBoolean("Result");
                if (isSuccess) {
                    sendSuccess(requestResultListener, null);
                } else {
                    sendError(requestResultListener, null);
                }
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });

    }

    @Override
    public void getGetSetMishtach(Long DocIdx, Long additionalCode, IRequestResultListener<JSONArray> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) return;
            UniRequest uniRequest = UniRequest.createBasicUser(
                    "Erp/Doc250_270_Ishur/GetSetMishtach.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("DocC", String.valueOf(DocIdx));
            // PrtC is only sent when a code is given. Without it, the request carries only DocC.
            if (additionalCode != null) {
                uniRequest.addLine("PrtC", String.valueOf(additionalCode));
            }
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                sendSuccess(requestResultListener, jsonArray);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getItemStorage(Long itemCode, IRequestResultListener<JSONObject> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Marlog/LikutMrlog/GetLikutMrlog_Storage_New.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt", String.valueOf(itemCode));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray items = jsonObject.getJSONArray("Table");
                // Only the first row is returned. An empty table is reported as an error rather
                // than as an empty result.
                if (items != null) {
                    if (items.length() > 0) {
                        sendSuccess(requestResultListener, items.get(0));
                    } else {
                        sendError(requestResultListener, new Exception("אין פעולת אחסנה לפריט"));
                    }
                } else {
                    sendError(requestResultListener, new Exception("תקלה בשרת, נסה שוב"));
                }
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getRefreshItem(String line, String column, String height, int position, IRequestResultListener<JSONArray> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Marlog/LikutMrlog/GetLikutMrlog_Refresh.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Line", line);
            // The height argument goes out as ColumnT and the column argument as ColumnF.
            uniRequest.addLine("ColumnT", height);
            uniRequest.addLine("ColumnF", column);
            uniRequest.addLine("eType", "Collecting");
            uniRequest.addLine("ActiveMenu", "Refresh");
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray items = jsonObject.getJSONArray("Table");
                sendSuccess(requestResultListener, items);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateItemLocation(ItemLocation location, Double count, Boolean isFromList, JSONArray location_data_array, IRequestResultListener<JSONArray> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, null);
                }
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Marlog/LikutMrlog/ChangeLikutMrlog_MikumListPrt.aspx", "table");

            uniRequest.addLine("Company", getCache().getBranch().getC());
            // Booleans go to the server as "1" or "0".
            uniRequest.addLine("IsMikumExistsOk", isFromList ? "1" : "0");
            uniRequest.addLine("IsLikut", String.valueOf(UpdateItemLocationActivity.MODE));
            uniRequest.addLine("SColumn", location.getColumn());
            uniRequest.addLine("SHeight", location.getLevel());
            uniRequest.addLine("SLine", location.getLine());
            uniRequest.addLine("PrtC", String.valueOf(location.getItemC()));
            // The location list is wrapped as {"Table": [...]} and sent as one string. If building
            // it fails, the request still goes out without FromMikumList.
            if (location_data_array != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("Table", location_data_array);
                    uniRequest.addLine("FromMikumList", obj.toString());
                } catch (Exception e) {

                }
            }

            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject result_obj = new JSONObject(result);
                // optString returns "" when Params has no Msg, but a missing Params object throws
                // and ends up in the catch block.
                String msg = result_obj.getJSONObject("Params").optString("Msg");
                JSONArray data = result_obj.getJSONArray("Table");
                // "OK" means success with no data. An empty Msg with rows returns those rows for
                // the caller to choose from. Anything else is sent to the listener as an error
                // carrying Msg, which may itself be empty.
                if (msg.equals("OK")) {
                    sendSuccess(requestResultListener, null);
                } else if (msg.equals("") && data != null && data.length() > 0) {
                    sendSuccess(requestResultListener, data);
                } else {
                    sendError(requestResultListener, new Exception(msg));
                }
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getAreaList(boolean swMikumOrEzor, IRequestResultListener<JSONArray> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Server/Combo/Mikum_Ezor.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("SwStore", swMikumOrEzor ? "1" : "0");
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray items = jsonObject.getJSONArray("Table");
                sendSuccess(requestResultListener, items);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void openNewSurface(Long hzmCode, Surface lastSurface, Long ezorCode, IRequestResultListener<Boolean> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, null);
                }
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Likut/Mishtachim/AddMishtach.aspx", "execute");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("MlayHzmC", String.valueOf(hzmCode));
            // The next surface number is the current Surface.code plus one, for example 4 when
            // code is 3. Surface.code is only incremented further down, after the server accepts
            // the new surface, so a failed call leaves the counter unchanged.
            uniRequest.addLine("Mishtach", String.valueOf(OG8Activity.Surface.code + 1));
            uniRequest.addLine("EzorC", String.valueOf(ezorCode));
            uniRequest.addLine("MishkalT", String.format("%.2f", OG8Activity.Surface.weight));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                // optBoolean treats a missing or non-boolean Result as false, which is reported as
                // a server error.
                boolean isSuccess = jsonObject.optBoolean("Result");
                if (isSuccess) {
                    // The server's Msg value becomes Surface.c, which closeSurface later sends as
                    // MishtachC. If Msg is absent or not a number, c becomes 0. This static state
                    // is written from a pool thread.
                    OG8Activity.Surface.c = jsonObject.optInt("Msg", 0);
                    OG8Activity.Surface.code++;
                    sendSuccess(requestResultListener, null);
                } else {
                    sendError(requestResultListener, new Exception("תקלה בשרת"));
                }
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void closeSurface(Long hzmCode, Long ezorCode, boolean swOnlyClose, IRequestResultListener<Boolean> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (requestResultListener != null) {
                    sendError(requestResultListener, null);
                }
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Likut/Mishtachim/AddMishtach.aspx", "update_record");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("MlayHzmC", String.valueOf(hzmCode));
            // This sends the Surface.c value stored by the last successful openNewSurface, so a
            // surface must be opened before it can be closed.
            uniRequest.addLine("MishtachC", String.valueOf(OG8Activity.Surface.c));
            uniRequest.addLine("MishkalB", String.format("%.2f", OG8Activity.Surface.endWeight));
            uniRequest.addLine("EzorC", String.valueOf(ezorCode));
            // swOnlyClose is sent as SwNotBikoretMishkal, "1" or "0".
            uniRequest.addLine("SwNotBikoretMishkal", swOnlyClose ? "1" : "0");
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                // Msg is read from the top level of the response here. In updateItemLocation it is
                // read from Params instead.
                String msg = jsonObject.optString("Msg");
                if (msg.equals("OK")) {
                    sendSuccess(requestResultListener, null);
                } else {
                    sendError(requestResultListener, new Exception(msg));
                }
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getItemSidraList(long pickC, boolean swManile, IRequestResultListener<JSONArray> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Server/Combo/PrtSidra.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            uniRequest.addLine("Prt", String.valueOf(pickC));
            // swManile is sent as SwAll, "1" or "0".
            uniRequest.addLine("SwAll", swManile ? "1" : "0");
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray items = jsonObject.getJSONArray("Table");
                sendSuccess(requestResultListener, items);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getTransferItemDocToApproval(String docNum, IRequestResultListener<Boolean> requestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(requestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest uniRequest = UniRequest.createStoreCAsStore(
                    "Erp/Doc470/Doc470_Lines.aspx", "table");
            uniRequest.addLine("Company", getCache().getBranch().getC());
            // The document number is sent as MlayDocC. For a String, valueOf returns the same
            // text, except that null becomes "null".
            uniRequest.addLine("MlayDocC", String.valueOf(docNum));
            try {
                String result = HttpRequest.doPostAsString(uniRequest);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray arr = jsonObject.getJSONArray("Table");
                // Rows are added on top of whatever is already stored, without clearing first. If
                // a later row fails, the earlier rows stay and the listener gets the error.
                for (int i = 0; i < arr.length(); i++) {
                    TransferApprovalItemEntity eo = TransferApprovalItemEntity.parse(docNum, arr.getJSONObject(i));
                    TransferApprovalItemDataSource dbEo = TransferApprovalItemDataSource.getInstance();
                    dbEo.insertOrReplace(eo);
                }
                sendSuccess(requestResultListener, true);
            } catch (Exception e) {
                sendError(requestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    //transfer Approvals function
    @Override
    public void transferApprovalByItems(boolean up_access, TransferCertificate transferCertificate, WorkerEntity workerEntity, IRequestResultListener<Boolean> iRequestResultListener) {
        // Everything below runs on a pool thread, so the listener is called from that thread, not
        // the caller's.
        pool.execute(() -> {
            if (notConnected()) {
                if (iRequestResultListener != null)
                    sendError(iRequestResultListener, null);
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Mobile/IshurDoc.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Doc", transferCertificate.getCertificate_Doc());
            request.addLine("MlayDocC", transferCertificate.getCertificate_C());
            // With no worker, "0" is sent as the receiving signer instead of leaving the field
            // out.
            request.addLine("SignReceive", workerEntity != null ?workerEntity.getC():"0");
            request.addLine("RemarksIn", "");
            request.addLine("ImgSign", transferCertificate.getSignature());
            // The store field is sent only when up_access is set; otherwise the request has no
            // such key.
            if (up_access)
                request.addLine("storeHistaigut", String.valueOf(transferCertificate.getmStoreHefresh()));

            JsonArray newPrtArr = new JsonArray();
            JsonArray hoserArr = new JsonArray();
            JsonArray odefArr = new JsonArray();
            List<TransferApprovalItemEntity> lines;
            lines = TransferApprovalItemDataSource.getInstance().findByC(transferCertificate.getCertificate_C());

            // With no local lines (null or empty), none of the three table fields is added and
            // only the header fields are posted.
            if (lines != null && lines.size() > 0) {
                for (TransferApprovalItemEntity m : lines) {
                    try {
                        // Lines whose supplied quantity equals the document quantity go into none
                        // of the tables. This includes lines with line code 0. So do lines never
                        // handled (supplied -1), which the screen counts as still open.
                        if (m.getDocQty() == m.getSupplied() || m.getSupplied() < 0) continue;
                        JsonObject lineObj = new JsonObject();
                        // Line code 0 marks an item with no document line. It is sent with its
                        // item code, name and barcode and the full supplied quantity, not a
                        // difference.
                        if (m.getLineC() == 0) {
                            lineObj.addProperty("Prt", m.getItemC());
                            lineObj.addProperty("PrtNm", m.getItemName());
                            lineObj.addProperty("PrtBarkod", m.getItemBarcode());
                            lineObj.addProperty("Cmt", m.getSupplied());
                            newPrtArr.add(lineObj);
                        } else if (m.getDocQty() > m.getSupplied()) {
                            lineObj.addProperty("MlayDoc_LinesC", m.getLineC());
                            lineObj.addProperty("Cmt", m.getDocQty() - m.getSupplied());
                            hoserArr.add(lineObj);
                        } else if (m.getDocQty() < m.getSupplied()) {
                            lineObj.addProperty("MlayDoc_LinesC", m.getLineC());
                            lineObj.addProperty("Cmt", m.getSupplied() - m.getDocQty());
                            odefArr.add(lineObj);
                        }
                    } catch (Exception ignored){}
                }
                // Each table is wrapped as {"Table":[...]} and always sent once lines exist, even
                // when it is empty.
                JsonObject temp = new JsonObject();
                temp.add("Table", newPrtArr);
                request.addLine("tblNewPrt", temp.toString());
                temp=new JsonObject();
                temp.add("Table", hoserArr);
                request.addLine("tblHoserPrt", temp.toString());
                temp=new JsonObject();
                temp.add("Table", odefArr);
                request.addLine("tblOdefPrt", temp.toString());
            }

            String result = null;
            try {
                result = HttpRequest.doPostAsString(request);
                // Msg is read from the top level of the reply. A missing Msg gives "", which is
                // reported as an error. Only an exact "OK" counts as success.
                String err = new JSONObject(result).optString("Msg");
                if (err.equals("OK"))
                    sendSuccess(iRequestResultListener, null);
                else
                    sendError(iRequestResultListener, new Exception(err));
            } catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }

        });
    }

    @Override
    public void getPackagingCart(String cartCode, String returnDate, IRequestResultListener<List<Packaging>> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(iRequestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("ShoppingCart/CartReview.aspx", "table");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("ReturnDate", returnDate);
            request.addLine("Cart", cartCode);

            String result = null;
            try {
                result = HttpRequest.doPostAsString(request);
                JSONObject jsonObject = new JSONObject(result);
                // In this reply Msg sits under "Params". If "Params" is missing, getJSONObject
                // throws and the catch reports it as an error.
                String err = jsonObject.getJSONObject("Params").optString("Msg", "");
                if (err.equals("OK")) {
                    // The table is only read after the OK check, so an error reply without a Table
                    // still reaches the error path.
                    JSONArray table = jsonObject.getJSONArray("Table");
                    List<Packaging> retList = new ArrayList<>();
                    for (int i = 0; i < table.length(); i++)
                        retList.add(Packaging.parseFromJson(table.getJSONObject(i)));
                    sendSuccess(iRequestResultListener, retList);
                } else
                    sendError(iRequestResultListener, new Exception(err));
            } catch (Exception e) {
                sendError(iRequestResultListener, e);

                e.printStackTrace();
            }

        });
    }

    @Override
    public void printCart(String cartCode, IRequestResultListener<Boolean> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (iRequestResultListener != null)
                    sendError(iRequestResultListener, null);
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("ShoppingCart/CartReview.aspx", "Print");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("Cart", cartCode);
            String result = null;
            try {
                result = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(result);
                String err = json.optString("Msg");
                if (err.equals("OK"))
                    sendSuccess(iRequestResultListener, null);
                else
                    sendError(iRequestResultListener, new Exception(err));
            } catch (Exception e) {
                sendError(iRequestResultListener, e);

                e.printStackTrace();
            }

        });
    }

    @Override
    public void transferCarts(String cartCode1, String cartCode2, IRequestResultListener<Boolean> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (iRequestResultListener != null)
                    sendError(iRequestResultListener, null);
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("ShoppingCart/CartReview.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("FromCart", cartCode1);
            request.addLine("ToCart", cartCode2);
            String result = null;
            try {
                result = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(result);
                String err = json.optString("Msg");
                if (err.equals("OK"))
                    sendSuccess(iRequestResultListener, null);
                else
                    sendError(iRequestResultListener, new Exception(err));
            } catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }

        });
    }

    @Override
    public void getTransferItemDoc(TransferCertificate transferCertificate, IRequestResultListener<TransferCertificate> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(iRequestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc470/Doc470_Lines.aspx", "table");
            request.addLine("Company", getCache().getBranch().getC());
            // The certificate object passed in is filled with the returned lines and handed back
            // through the success callback.
            request.addLine("MlayDocC", String.valueOf(transferCertificate.getCertificate_C()));
            String result;
            try {
                result = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(result);
                JSONArray table = json.getJSONArray("Table");
                for (int i = 0; i < table.length(); i++) {
                    // The barcode arrives as a number and is formatted with %.0f so long barcodes
                    // come out as plain digits, not exponent form. For example, 7290000000001
                    // prints in full instead of 7.290000000000001E12. Values above 2^53 lose
                    // digits as doubles.
                    transferCertificate.addLine(table.getJSONObject(i).optInt("Line",0),
                            String.format("%.0f",table.getJSONObject(i).optDouble("BarKod",0.0)),
                            table.getJSONObject(i).optString("Nm", ""),
                            table.getJSONObject(i).optInt("Cmt", 0));
                }
                sendSuccess(iRequestResultListener, transferCertificate);
            } catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }

        });
    }

    @Override
    public void sendMultiOrderLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity, OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource) {
        // Fire-and-forget, with no listener. When offline or when the post fails, the local row is
        // simply left in place.
        pool.execute(() -> {
            if (notConnected())
                return;
            UniRequest request = UniRequest.createStoreCAsStore("ShoppingCart/SyncOrderLine.aspx", "execute");
            request.addLine("ItemC", String.valueOf(orderGatheringLogItemQtyEntity.getItemC()));
            request.addLine("OrderC", String.valueOf(orderGatheringLogItemQtyEntity.getOrderC()));
            request.addLine("Company", orderGatheringLogItemQtyEntity.getCompany());
            request.addLine("Prt_Company", orderGatheringLogItemQtyEntity.getPrt_Company());
            request.addLine("OrderLineC", String.valueOf(orderGatheringLogItemQtyEntity.getOrderLineC()));
            request.addLine("Cmt", String.valueOf(orderGatheringLogItemQtyEntity.getQuantity()));
            // A surface is sent only when it is positive. The setting value "1" decides whether it
            // goes as MishtachNo or as MishtachC.
            if (orderGatheringLogItemQtyEntity.getSurface() > 0) {
                if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1"))
                    request.addLine("MishtachNo", String.valueOf(orderGatheringLogItemQtyEntity.getSurface()));
                else
                    request.addLine("MishtachC", String.valueOf(orderGatheringLogItemQtyEntity.getSurface()));
            }
            request.addLine("GUID", orderGatheringLogItemQtyEntity.getGuid());
            // Only this background variant tags the request with a Source field.
            request.addLine("Source", "sendOrderLine");
            try {
                String result = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(result);
                // getString throws when Msg is missing, which lands in the catch and keeps the
                // local row.
                String err = json.getString("Msg");

                // DUPLICATE is handled like OK, so the local row is deleted in both cases. Any
                // other reply keeps the row.
                if (err.trim().equals("OK") || err.trim().equals("DUPLICATE"))
                    orderGatheringLogItemQtyDataSource.delete(orderGatheringLogItemQtyEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean sendDataOnLineInMultiGathering(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity) {
        UniRequest request = UniRequest.createStoreCAsStore("ShoppingCart/SyncOrderLine.aspx", "execute");
        request.addLine("ItemC", String.valueOf(orderGatheringLogItemQtyEntity.getItemC()));
        request.addLine("OrderC", String.valueOf(orderGatheringLogItemQtyEntity.getOrderC()));
        request.addLine("Company", orderGatheringLogItemQtyEntity.getCompany());
        request.addLine("Prt_Company", orderGatheringLogItemQtyEntity.getPrt_Company());
        request.addLine("OrderLineC", String.valueOf(orderGatheringLogItemQtyEntity.getOrderLineC()));
        request.addLine("Cmt", String.valueOf(orderGatheringLogItemQtyEntity.getQuantity()));
        if (orderGatheringLogItemQtyEntity.getSurface() > 0) {
            if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1"))
                request.addLine("MishtachNo", String.valueOf(orderGatheringLogItemQtyEntity.getSurface()));
            else
                request.addLine("MishtachC", String.valueOf(orderGatheringLogItemQtyEntity.getSurface()));
        }
        request.addLine("GUID", orderGatheringLogItemQtyEntity.getGuid());
        try {
            String result = HttpRequest.doPostAsString(request);
            JSONObject json = new JSONObject(result);
            String err = json.getString("Msg");
            return err.trim().equals("OK") || err.trim().equals("DUPLICATE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public String closeMultiGatheringOrderOnLine(OrderGatheringOrder order, boolean isCheck) {
        if (notConnected())
            return "notConnected";
        UniRequest request = UniRequest.createStoreCAsStore("ShoppingCart/CloseOrder.aspx", "execute");
        request.addLine("Prt_Company", getCache().getBranch().getPrt_company());
        request.addLine("Company", getCache().getBranch().getC());
        request.addLine("SessionID", UniRequest.sessionID.toString());
        request.addLine("OrderC", order.getOrderCList());
        request.addLine("LogC", UniRequest.LogC);
        // The check flag is sent as "1" or "0".
        request.addLine("CheckStatus", isCheck ? "1" : "0");
        // The document date is sent in MM/dd/yyyy form.
        request.addLine("DateDoc", order.getDocumentDate("MM/dd/yyyy"));
        request.addLine("CntArgaz", String.valueOf(order.getPrintCounter()));
        request.addLine("TypeArgaz", String.valueOf(order.getPackageType()));
        request.addLine("EzorC", String.valueOf(order.getArea()));
        try {
            return HttpRequest.doPostAsString(request);
        } catch (Exception e) {
            e.printStackTrace();
            return "ERR";
        }
    }

    @Override
    public String printConversionList(String orderCs, Long lineC, Long sefC, String docDate, String notes) {
        if (notConnected())
            return "notConnected";
        UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc270/PrintMaarazim.aspx", "Print");

        request.addLine("Company", getCache().getBranch().getC());
        request.addLine("CmtMaarazim", orderCs);
        request.addLine("Prt", String.valueOf(sefC));
        request.addLine("Spk", String.valueOf(lineC));
        request.addLine("DateTokef", docDate);
        request.addLine("Ref", notes);
        try {
            return HttpRequest.doPostAsString(request);
        } catch (Exception e) {
            e.printStackTrace();
            return "ERR";
        }
    }

    @Override
    public void submitTransferForReturn(List<TransferItemLocation> itemsData, ItemLocation targetLocation, IRequestResultListener<String> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected())
                return;
            UniRequest request = UniRequest.createStoreCAsStore("Mikum/ChangeMikumToReturn.aspx", "execute");

            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("ToLine", targetLocation.getLine());
            request.addLine("ToColumn", targetLocation.getColumn());
            request.addLine("ToHeight", targetLocation.getLevel());
            JsonArray jArray = new JsonArray();
            // One table row is built per item. An empty list sends {"Table":[]}.
            for (TransferItemLocation log : itemsData) {
                JsonObject jObj = new JsonObject();
                jObj.addProperty("PrtC", String.valueOf(log.getItemC()));
                // The quantity is sent with two decimals, so 3.456 goes as "3.46".
                jObj.addProperty("Cmt", String.format("%.2f",log.getQty()));
                jObj.addProperty("FromSLine", log.getLine());
                jObj.addProperty("FromSHeight", log.getHeight());
                jObj.addProperty("FromSColumn", log.getColumn());
                jArray.add(jObj);
            }
            JsonObject jo = new JsonObject();
            jo.add("Table", jArray);
            request.addLine("TblPrtMikum", jo.toString());
            try {
                String result = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(result);
                // Any Msg, including an error text, is passed to the success callback, and the
                // caller decides what it means. Only a missing Msg or an unparseable body goes to
                // the error path.
                sendSuccess(iRequestResultListener, json.getString("Msg"));
            } catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void checkItemBalance(ItemLocation location, IRequestResultListener<String> iRequestResultListener){
        pool.execute(() -> {
            if (notConnected())
                return;
            UniRequest request = UniRequest.createStoreCAsStore("Mikum/get_ChangeMikum.aspx","item");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("PrtC", String.valueOf(location.getItemC()));
            request.addLine("SHeight", location.getLevel());
            request.addLine("SColumn", location.getColumn());
            request.addLine("SLine", location.getLine());
            try {
                String result = HttpRequest.doPostAsString(request);
                JSONObject json = new JSONObject(result);
                String err = json.getString("Msg");
                if (err.equals("OK")){
                    // An OK reply is replaced by a fixed message when the stored quantity is below
                    // the location's balance. A missing TotCmt counts as 0, so any positive
                    // balance triggers it. For example, TotCmt 4 with balance 6 gives the message.
                    if ((json.optDouble("TotCmt", 0d)) < location.getBalance()){
                        err = "יתרה במיקום קטנה מהכמות. נא הקש כמות";
                    }
                }
                // Both OK and failure texts arrive through the success callback. The error
                // callback is used only for exceptions.
                sendSuccess(iRequestResultListener, err);
            } catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    /******************************
     *    Split Item Quantity     *
     ******************************/

    //get the order item's list of the surfaces
    @Override
    public void getOGSurfaceList(Long orderC, Long prtC, IRequestResultListener<JSONArray> iRequestResultListener){
        pool.execute(() -> {
            if (notConnected()){
                sendError(iRequestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Likut/Mishtachim/AddMishtach.aspx","table");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("MlayHzmC", String.valueOf(orderC));
            request.addLine("EzorC", String.valueOf(prtC));
            String result;
            try{
                result = HttpRequest.doPostAsString(request);
                JSONObject fromJson_result = new JSONObject(result);
                sendSuccess(iRequestResultListener, fromJson_result.getJSONArray("Table"));
            }catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    //print the split surface
    @Override
    public void printMistach(Long cOrder, Long cLine, Long cPrt, IRequestResultListener<Boolean> iRequestResultListener){
        pool.execute(() -> {
            if (notConnected()){
                if (iRequestResultListener != null)
                    sendError(iRequestResultListener, null);
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Likut/Mishtachim/AddMishtach.aspx", "Print");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("MlayHzmC", String.valueOf(cOrder));
            request.addLine("MishtachC", String.valueOf(cLine));
            request.addLine("EzorC", String.valueOf(cPrt));
            String result;
            try {
                result = HttpRequest.doPostAsString(request);
                JSONObject fromJson_result = new JSONObject(result);
                // optBoolean gives false when Result is missing or unparseable, so such a reply is
                // reported as a server error.
                if (fromJson_result.optBoolean("Result"))
                    sendSuccess(iRequestResultListener, null);
                else
                    sendError(iRequestResultListener, new Exception("תקלה בשרת"));
            }catch (Exception e){
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    //get the item quantity split list
    @Override
    public void getItemSurfaceList(Long cOrder, Long cPrt, IRequestResultListener<JSONArray> iRequestResultListener){
        pool.execute(() -> {
            if (notConnected()){
                sendError(iRequestResultListener, new Exception("אין תקשורת"));
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Likut/Mishtachim/AddMishtach.aspx","item");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("MlayHzmC", String.valueOf(cOrder));
            request.addLine("MishtachC", String.valueOf(cPrt));
            String result;
            try {
                result = HttpRequest.doPostAsString(request);
                JSONObject fromJson_result = new JSONObject(result);
                sendSuccess(iRequestResultListener, fromJson_result.getJSONArray("Table"));
            }catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void cancelSplitLine(Long orderLineC, Integer surface, IRequestResultListener<Boolean> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                if (iRequestResultListener != null)
                    sendError(iRequestResultListener, null);
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Likut/SyncOrderLine.aspx", "delete_record");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("OrderLineC", String.valueOf(orderLineC));
            request.addLine("MishtachC", String.valueOf(surface));
            try {
                String result = HttpRequest.doPostAsString(request);
                JSONObject fromJson_result = new JSONObject(result);
                // Same rule as printing: only Result true counts as success.
                if (fromJson_result.optBoolean("Result"))
                    sendSuccess(iRequestResultListener, null);
                else
                    sendError(iRequestResultListener, new Exception("תקלה בשרת"));
            } catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getPackageList(String xCar, String docC, String driverName, IRequestResultListener<JSONObject> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()) {
                sendError(iRequestResultListener,new Exception("אין תקשורת"));
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Downloads/Mlay/GetPackageList.aspx", "table");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("CarNum", xCar);
            request.addLine("Package", docC);
            request.addLine("DriverNm", driverName);
            String result;
            try {
                result = HttpRequest.doPostAsString(request);
                // The whole parsed reply is handed over with no Msg check, and the caller has to
                // inspect it.
                sendSuccess(iRequestResultListener, new JSONObject(result));
            }catch (Exception e){
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }


    @Override
    public void updatePackageListStatus(String xCar, String arrayIdToUpdate, IRequestResultListener<Boolean> iRequestResultListener) {
        pool.execute(() -> {
            if (notConnected()){
                if (iRequestResultListener!= null)
                    sendError(iRequestResultListener,null);
                return;
            }
            UniRequest request = UniRequest.createStoreCAsStore("Downloads/Mlay/UpdatePackagesScan.aspx", "execute");
            request.addLine("Company", getCache().getBranch().getC());
            request.addLine("ArrPackage", arrayIdToUpdate);
            request.addLine("CarNum",xCar );
            String result;
            try {
                result = HttpRequest.doPostAsString(request);
                if ( result.trim().contains("1"))
                    sendSuccess(iRequestResultListener,null);
                else
                    sendError(iRequestResultListener, new Exception("תקלה בשרת"));
            }catch (Exception e) {
                sendError(iRequestResultListener, e);
                e.printStackTrace();
            }
        });
    }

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

    /**
     * Unlike the other methods, this one does the HTTP post on the calling thread rather than in
     * the pool.
     */
    @Override
    public void getCompanyPreference(Context context, boolean showDialog) {
        WaitDialog wd = null;
        if (showDialog) {
            wd = new WaitDialog(context);
            wd.show();

        }

        // Falls back to company "0" when there is no branch, and the request is still sent.
        String c;
        try {
            c = Cache.getInstance().getBranch().getC();
        } catch (Exception e) {
            e.printStackTrace();
            c = "0";
        }
        // An empty Lk is sent rather than skipping the request.
        String Lk;
        try {
            Lk = Cache.getInstance().getLkC_fromPrefs();
        } catch (Exception e) {
            e.printStackTrace();
            Lk = "";
        }
        String sqlg;
        try {
            sqlg = UniRequest.SwSQL;
        } catch (Exception e) {
            sqlg = "";
            e.printStackTrace();
        }

        UniRequest ur = new UniRequest("Prt/getParams.aspx");
        ur.addLine("MobileNo", Utils.getUniqueDeviceId(context));
        ur.addLine("Lk", Lk);
        ur.addLine("Company", c);
        ur.addLine("SwSQL", sqlg);
        ur.addLine("cmd", "table");

        // Any failure of the post, or a non-JSON exception during parsing, ends here. It dismisses
        // the dialog and leaves the cached settings unchanged, and the caller gets no signal.
        try {
            String data = HttpRequest.doPostAsString(ur);
            updateCompanyPrefsFromJSON(data, wd, context);
        } catch (Exception e) {
            if (wd != null)
                if (wd.isShowing())
                    wd.dismiss();
            try {
                e.printStackTrace();
            } catch (Exception error) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects an object holding a "Table" array of objects. Only JSONException is caught here; any
     * other exception reaches the caller's catch.
     */
    public void updateCompanyPrefsFromJSON(String data,
                                           WaitDialog wd, Context context) {
        try {

            JSONArray jsonArray = new JSONObject(data).getJSONArray("Table");

            // Only the first row of "Table" is read and any further rows are ignored. An empty
            // array throws JSONException here, before any setter runs, so the cached settings stay
            // as they were.
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // optString and optInt never throw, so from here on a missing key only falls back to
            // its default and the remaining settings are still applied.
            Cache.getInstance().setRememberLoginUser(jsonObject.optString("Mesofon_SaveLogin", "0"));
            Cache.getInstance().setMhrComp(jsonObject.optString("Mhr", "0"));
            Cache.getInstance().setMesofon_SwFullAspaka(jsonObject.optString("Mesofon_SwFullAspaka", "0"));
            Cache.getInstance().setMesofon_Mikum_Amara(jsonObject.optString("Mesofon_Mikum_Amara", "0"));
            Cache.getInstance().setMesofon_SwAddPrt(jsonObject.optString("Mesofon_SwAddPrt", "0"));
            Cache.getInstance().setSwShowVatInLines(jsonObject.optString("Mesofon_270_SwShowVatInLines", "0"));
            Cache.getInstance().setMesofon_270_SwShowSaleMhr(jsonObject.optString("Mesofon_270_SwShowSaleMhr", "0"));
            Cache.getInstance().setDocSwSelectByUser(jsonObject.optString("Mesofon_DocSwSelectByUser", "0"));
            Cache.getInstance().setMesofon_271_SwMustCar(jsonObject.optString("Mesofon_271_SwMustCar", "0"));
            // These four are read as ints with a default of 0. A numeric string such as "4" is
            // converted to 4, and a non-numeric value gives 0.
            Cache.getInstance().setMesofon_MikumSLine_Len(jsonObject.optInt("Mesofon_MikumSLine_Len", 0));
            Cache.getInstance().setMesofon_MikumSColumn_Len(jsonObject.optInt("Mesofon_MikumSColumn_Len", 0));
            Cache.getInstance().setMesofon_MikumSHeight_Len(jsonObject.optInt("Mesofon_MikumSHeight_Len", 0));
            Cache.getInstance().setMesofon_SwPrtHalufi(jsonObject.optInt("Mesofon_SwPrtHalufi", 0));
            Cache.getInstance().setSupplierRequired(jsonObject.optString("Prt_Prm_SwMustSpk", "0"));
            Cache.getInstance().setDepartmentRequired(jsonObject.optString("Prt_Prm_SwMustDep", "0"));
            Cache.getInstance().setGroupRequired(jsonObject.optString("Prt_Prm_SwMustGrp", "0"));
            Cache.getInstance().setSubGroupRequired(jsonObject.optString("Prt_Prm_SwMustGrpTt", "0"));
            // The JSON key differs from the setter name here ("Mesofion" vs "Mesofon"). Renaming
            // either side changes which server field feeds this setting.
            Cache.getInstance().setMesofon_270_Amara(jsonObject.optString("Mesofion_270_Amara", "0"));
            Cache.getInstance().setMesofon_SwEDIMistach(jsonObject.optString("Mesofon_SwEDIMistach", "0"));
            Cache.getInstance().setMesofon_270_SwDefCmt(jsonObject.optString("Mesofon_270_SwDefCmt", "0"));
            Cache.getInstance().setMesofon_Sfira_SwEnterCmt(jsonObject.optString("Mesofon_Sfira_SwEnterCmt", "0"));
            Cache.getInstance().setMesofon_Sfira_SwByMikum(jsonObject.optString("Mesofon_Sfira_SwByMikum", "0"));
            Cache.getInstance().setMesofon_Sfira_MultiLines(jsonObject.optString("Mesofon_Sfira_MultiLines", "0"));
            // The key reads "Cmx_Max" while the setter says "Cmt_Max"; the key string decides
            // which field is read.
            Cache.getInstance().setMesofon_Sfira_Cmt_Max(jsonObject.optString("Mesofon_Sfira_Cmx_Max", "0"));
            Cache.getInstance().setMesofon_Sfira_Cmt_Brera(jsonObject.optString("Mesofon_Sfira_Cmt_Brera", "0"));
            Cache.getInstance().setMesofon_470_MustSiba(jsonObject.optString("Mesofion_470_MustSiba", "0"));
            Cache.getInstance().setMesofon_470_SwDefCmt(jsonObject.optString("Mesofon_470_SwDefCmt", "0"));
            Cache.getInstance().setSwMustSign_SpkInvoice(jsonObject.optString("SwMustSign_Spk", "0"));
            Cache.getInstance().setSwMustSign_LkInvoice(jsonObject.optString("SwMustSign_Lk", "0"));
            Cache.getInstance().setMasofon_Sw250Lines_Tikun(jsonObject.optString("Masofon_Sw250Lines_Tikun", "0"));
            Cache.getInstance().setMasofon_Sw270Lines_Tikun(jsonObject.optString("Masofon_Sw270Lines_Tikun", "0"));
            Cache.getInstance().setMesofion_250_schum_Bikoret(jsonObject.optString("Mesofion_250_schum_Bikoret", "0"));
            Cache.getInstance().setMesofon_270_SwNoChangeDate(jsonObject.optString("Mesofon_270_SwNoChangeDate", "0"));
            Cache.getInstance().setMesofion_270_RedPoint_SwFromOved(jsonObject.optString("Mesofion_270_RedPoint_SwFromOved", "0"));
            Cache.getInstance().setPrtPikadon(jsonObject.optString("PrtPikadon", "0"));
            Cache.getInstance().setLikut_SwShiuhHzmBy(jsonObject.optString("Mesofon_Likut_SwShiuhHzmBy", "0"));
            Cache.getInstance().setLikutSwChangeMikum(jsonObject.optString("Mesofon_LikutSwChangeMikum", "0"));
            Cache.getInstance().setLikut_SwNoThreadSync(jsonObject.optString("Mesofon_Likut_SwNoThreadSync", "0"));
            Cache.getInstance().setSwLikutCloseMishtah(jsonObject.optString("Masofon_SwLikutCloseMishtah", "0"));
            Cache.getInstance().setSwLikutUpdateLines(jsonObject.optString("Masofon_SwLikutUpdateLines", "0"));
            Cache.getInstance().setSwPikadonSpecial(jsonObject.optString("SwPikadonSpecial", "0"));
            Cache.getInstance().setMesofon_No216(jsonObject.optString("Mesofon_No216", "0"));
            Cache.getInstance().setMesofion_216_Ref(jsonObject.optString("Mesofion_216_Ref", "0"));
            Cache.getInstance().setMesofion_216_Ref2(jsonObject.optString("Mesofion_216_Ref2", "0"));
            Cache.getInstance().setMesofion_216_Amara(jsonObject.optString("Mesofion_216_Amara", "0"));
            Cache.getInstance().setMesofion_271_Amara(jsonObject.optString("Mesofion_271_Amara", "0"));
            // The key is "Mesofon_470_Amara" but the setter is setMesofion_470_Amara.
            Cache.getInstance().setMesofion_470_Amara(jsonObject.optString("Mesofon_470_Amara", "0"));
            Cache.getInstance().setMesofon_470Ishur_SwMustSign(jsonObject.optString("Mesofon_470Ishur_SwMustSign", "0"));
            Cache.getInstance().setMesofon_671_SwMustSign(jsonObject.optString("Mesofon_671_SwMustSign", "0"));
            Cache.getInstance().setMesofon_270_SwMustSign(jsonObject.optString("Mesofon_270_SwMustSign", "0"));
            Cache.getInstance().setMesofon_271_SwMustSign(jsonObject.optString("Mesofon_271_SwMustSign", "0"));
            Cache.getInstance().setMesofon_670_SwMustSign(jsonObject.optString("Mesofon_670_SwMustSign", "0"));
            Cache.getInstance().setMesofon_SwLineRem270(jsonObject.optString("Mesofon_SwLineRem270", "0"));
            Cache.getInstance().setMesofon_SwLineRem271(jsonObject.optString("Mesofon_SwLineRem271", "0"));
            Cache.getInstance().setMesofon_SwLineRem470(jsonObject.optString("Mesofon_SwLineRem470", "0"));
            Cache.getInstance().setMikumBarKod_SifBikoret(jsonObject.optString("Mesofon_MikumBarKod_SifBikoret", "0"));
            Cache.getInstance().setMlay_MikumNumDigit(jsonObject.optString("Mesofon_Mlay_MikumNumDigit", "0"));
            Cache.getInstance().setEDI_SwMustSrika(jsonObject.optString("Mesofon_EDI_SwMustSrika", "0"));
            Cache.getInstance().setSwStop_OdefEDI(jsonObject.optString("Mesofon_SwStop_OdefEDI", "0"));
            Cache.getInstance().setDoc_600_No_Amara(jsonObject.optString("Mesofon_600_No_Amara", "0"));
            Cache.getInstance().setSwWorkWithAlfaMikum(jsonObject.optString("SwWorkWithAlfaMikum", "0"));
            Cache.getInstance().setMesofon_LikutSwPrt_Halufi(jsonObject.optString("Mesofon_LikutSwPrt_Halufi", "0"));
            Cache.getInstance().setSwBlockOverQty(jsonObject.optString("SwBlockOverQty", "0"));
            Cache.getInstance().setSwNoMhrTikun(jsonObject.optString("SwNoMhrTikun", "0"));
            Cache.getInstance().setMesofon_LikutChkBarKod(jsonObject.optString("Mesofon_LikutChkBarKod", "0"));
            Cache.getInstance().setMesofon_LikutDefCmt(jsonObject.optString("Mesofon_LikutDefCmt", "0"));
            // This setter is fed from the 670 key, not a 470 one, so the setter name does not
            // identify the source field.
            Cache.getInstance().setMesofon_470_AmaraM(jsonObject.optString("Mesofon_670_Amara", "0"));
            Cache.getInstance().setMesofon_650_Amara(jsonObject.optString("Mesofon_650_Amara", "0"));
            Cache.getInstance().setMasofon_SwLikutIzunStockLocation(jsonObject.optString("Masofon_SwLikutIzunStockLocation", "0"));
            Cache.getInstance().setMesofon_270_ShowBegin(jsonObject.optString("Mesofon_270_ShowBegin", "0"));
            Cache.getInstance().setMesofon_SwShakil(jsonObject.optString("Mesofon_SwShakil", "0"));

            // The default is empty rather than "0", so an absent key here cannot be told apart
            // from an empty value.
            Cache.getInstance().setMesofon_616_HefreshLikut_Status(jsonObject.optString("Mesofon_616_HefreshLikut_Status", ""));

            Cache.getInstance().setMesofon_SwLikut(jsonObject.optString("Mesofon_SwLikut", "0"));
            Cache.getInstance().setMesofion_271_Ref(jsonObject.optString("Mesofion_271_Ref", "0"));
            Cache.getInstance().setMesofon_EDI_ListTeuda(jsonObject.optString("Mesofon_EDI_ListTeuda", "0"));
            Cache.getInstance().setMasofon_SwFullAsp(jsonObject.optString("Masofon_SwFullAsp", "0"));
            Cache.getInstance().setMesofon_Mlay_SwWorkMikumType(jsonObject.optString("Mesofon_Mlay_SwWorkMikumType", "0"));
            Cache.getInstance().setMesofion_271_Ishur(jsonObject.optString("Mesofion_271_Ishur", "0"));
            Cache.getInstance().setMesofon_270_SwMustCar(jsonObject.optString("Mesofon_270_SwMustCar", "0"));
            Cache.getInstance().setMesofon_470_SwMustCar(jsonObject.optString("Mesofon_470_SwMustCar", "0"));
            Cache.getInstance().setMesofon_SwBegin416(jsonObject.optString("Mesofon_SwBegin416", "0"));

            // The three location-part names default to empty strings rather than "0".
            Cache.getInstance().setSLine_Nm(jsonObject.optString("SLine_Nm", ""));
            Cache.getInstance().setSColumn_Nm(jsonObject.optString("SColumn_Nm", ""));
            Cache.getInstance().setSHeight_Nm(jsonObject.optString("SHeight_Nm", ""));

            // The key carries a "270" suffix that the setter name drops.
            Cache.getInstance().setMasofon_SwPic(jsonObject.optString("Masofon_SwPic270", "0"));

            Cache.getInstance().setMesofon_SwShowItra(jsonObject.optString("Mesofon_SwShowItra", "0"));

            Cache.getInstance().setMasofon_SwMustScan_Ishur250(jsonObject.optString("Masofon_SwMustScan_Ishur250", "0"));

            Cache.getInstance().setMesofon_SwMhrFrom652(jsonObject.optString("Mesofon_SwMhrFrom652", "0"));

            Cache.getInstance().setMesofon_416_SwPrtList(jsonObject.optString("Mesofon_416_SwPrtList", "0"));

            Cache.getInstance().setMesofon_416_PListStore(jsonObject.optString("Mesofon_416_PListStore", ""));

            Cache.getInstance().setMesofon_Sfira_AdminPassword(jsonObject.optString("Mesofon_Sfira_AdminPassword", ""));

            Cache.getInstance().setMesofon_Sfira_PassWord(jsonObject.optString("Mesofon_Sfira_PassWord", ""));

            Cache.getInstance().setMesofon_270_SpkEdi_Access(jsonObject.optString("Mesofon_270_SpkEdi_Access", "0"));

            Cache.getInstance().setMesofon_Likut_BlockCmt_Menael(jsonObject.optString("Mesofon_Likut_BlockCmt_Menael", ""));

            Cache.getInstance().setMesofon_LikutCreateDocType(jsonObject.optString("Mesofon_LikutCreateDocType", "0"));

            Cache.getInstance().setMasofon_SwPrintLk(jsonObject.optString("Masofon_SwPrintLk", "0"));

            Cache.getInstance().setMesofon_SwCreateDocBikoret(jsonObject.optString("Mesofon_SwCreateDocBikoret", "0"));

            // The key has an "Sw" prefix that the setter lacks.
            Cache.getInstance().setMesofon_LikutByEzor(jsonObject.optString("Mesofon_SwLikutByEzor", "0"));

            Cache.getInstance().setMesofon_SwAmara(jsonObject.optString("Mesofon_SwAmara", "0"));

            Cache.getInstance().setMesofon_LikutAddMishtach(jsonObject.optString("Mesofon_LikutAddMishtach", "0"));

            Cache.getInstance().setMesofon_LikutMustOved(jsonObject.optString("Mesofon_LikutMustOved", "0"));
            // optBoolean accepts only a JSON boolean or the string "true"/"false" (any case), so a
            // server value of 1 or "1" yields false and is stored as "0"; true becomes "1".
            Cache.getInstance().setSwSidraComp(jsonObject.optBoolean("SwSidraComp", false) ? "1" : "0");

            Cache.getInstance().setLikut_SwLikut_Bikoret(jsonObject.optString("Mesofon_Likut_SwLikut_Bikoret", "0"));

            Cache.getInstance().setSwDefaultToCmt1(jsonObject.optString("SwDefaultToCmt1", "0"));

            Cache.getInstance().setMesofon_CheckMhrPrintFormat(jsonObject.optString("Mesofon_CheckMhrPrintFormat", "0"));

            // The key is spelled "Mesofion" while the setter uses "Mesofon".
            Cache.getInstance().setMesofon_270_SwInsMishtahim(jsonObject.optString("Mesofion_270_SwInsMishtahim", "0"));

            // When absent, this password defaults to "0", unlike the two Sfira passwords above,
            // which default to empty.
            Cache.getInstance().setMesofon_Likut_AdminPassword(jsonObject.optString("Mesofon_Likut_AdminPassword", "0"));

            Cache.getInstance().setPListStore_270_Amara(jsonObject.optString("PListStore_270_Amara", ""));

            Cache.getInstance().setPListStore_Mesofon_SwEDIMistach(jsonObject.optString("PListStore_Mesofon_SwEDIMistach", ""));

            Cache.getInstance().setMesofon_SwShort_Serial(jsonObject.optString("Mesofon_SwShort_Serial", "0"));

            Cache.getInstance().setMesofon_SwKlita_ByMishtach(jsonObject.optString("Mesofon_SwKlita_ByMishtach", "0"));

            Cache.getInstance().setMesofon_LikutChkMikum(jsonObject.optString("Mesofon_LikutChkMikum", "0"));

            Cache.getInstance().setMasofon_SwScan_Mishtach(jsonObject.optString("Masofon_SwScan_Mishtach", "0"));

            Cache.getInstance().setMesofon_470_SwIntegrated_PrtMishtach(jsonObject.optString("Mesofon_470_SwIntegrated_PrtMishtach", "0"));

            Cache.getInstance().setMasofon_Print_End(jsonObject.optString("Masofon_Print_End", "0"));

            Cache.getInstance().setPosition_Struct_RTL(jsonObject.optString("Position_Struct_RTL", "0"));

            Cache.getInstance().setMesofion_270_HideKeyboard(jsonObject.optString("Mesofion_270_HideKeyboard", "0"));

            Cache.getInstance().setMesofion_250_HideKeyboard(jsonObject.optString("Mesofion_250_HideKeyboard", "0"));

            Cache.getInstance().setMesofon_SwNotShowQtyEdi(jsonObject.optString("Mesofon_SwNotShowQtyEdi", "0"));

            Cache.getInstance().setMasofon_NotShowQtyInConf250(jsonObject.optString("Masofon_NotShowQtyInConf250", "0"));

            Cache.getInstance().setBegin_Hazmana(jsonObject.optString("Begin_Hazmana", "0"));

            Cache.getInstance().setSwPic271(jsonObject.optString("SwPic271", "0"));

            Cache.getInstance().setMesofon_271_Block_Days(jsonObject.optString("Mesofon_271_Block_Days", "0"));

            Cache.getInstance().setMasofon_StokLocationChk(jsonObject.optString("Masofon_StokLocationChk", "0"));

            Cache.getInstance().setSwWork_With_Model(jsonObject.optString("SwWork_With_Model", "0"));

            Cache.getInstance().setMesofon_SwCloseMonth_V2(jsonObject.optString("Mesofon_SwCloseMonth_V2", "0"));

            Cache.getInstance().setList_Block_PrtNosaf(jsonObject.optString("List_Block_PrtNosaf", "0"));

            // The success toast appears only when a dialog was passed in and is still showing, so
            // a call with showDialog false gives no visible confirmation.
            if (wd != null)
                if (wd.isShowing()) {
                    wd.dismiss();
                    Toast.makeText(context, "טעי~נת מאפייני חברה בוצעה בהצלחה", Toast.LENGTH_LONG).show();
                }
        } catch (JSONException e) {
            // Dismisses the dialog first so it does not stay up after a parse failure, then
            // records the error under the given label.
            if (wd != null)
                if (wd.isShowing())
                    wd.dismiss();
            try {
                writeError("CompaniesActivity.updateCompanyPrefsFromJSON",
                        e);
                e.printStackTrace();
            } catch (Exception er) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fire-and-forget: there is no listener, and a failed post is only printed.
     */
    @Override
    public void checkLocationForStocktaking(TaskItem location) {
        // location is read inside the task, so the values sent are the ones it holds when the task
        // runs, not when this method is called.
        pool.execute(() -> {
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/MikumSfira.aspx", "update_record");
            uniRequest.addLine("SLine", location.getLocationLine());
            uniRequest.addLine("SColumn", location.getLocationColumn());
            uniRequest.addLine("SHeight", location.getLocationHeight());
            // These Cache lookups run on the pool thread and sit outside the try, so an exception
            // from them is not caught inside this task.
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());

            try {
                HttpRequest.doPostAsJson(uniRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getLocationForStocktakingList(IRequestResultListener<List<ItemLocation>> listener) {
        pool.execute(() -> {
            // Checks connectivity before any Cache access or request building. If there is no
            // connection, the listener gets an error and nothing is sent.
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/MikumSfira.aspx", "table");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());

            try {
                String data = HttpRequest.doPostAsString(uniRequest);

                JSONObject jsonData = new JSONObject(data);
                // A reply without a "Table" array throws, and the listener gets an error. An empty
                // array produces an empty list, reported as success.
                JSONArray table = jsonData.getJSONArray("Table");

                List<ItemLocation> locations = new ArrayList<>();

                // Builds one ItemLocation per row, in server order. A row that is not an object
                // throws, so the listener gets an error instead of a partial list.
                for (int i = 0; i < table.length(); i++) {
                    locations.add(ItemLocation.parseFromJSON(table.getJSONObject(i)));
                }

                // sendSuccess is inside the try, so if it throws, the catch below also reports
                // this same request to the listener as an error.
                sendSuccess(listener, locations);

            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }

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

    /*
     * Each public method returns at once. Building the request, the HTTP post, parsing and the
     * listener call all run on a thread from the pool below.
     */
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
