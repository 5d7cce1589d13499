package com.obnotec.comaxphone.api;

import android.content.Context;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemBySurfaceDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All calls post to the server on a pool thread and report through the listener. When
 * notConnected() is true, every method except submitRefundNoInventoryCertificate returns without
 * calling the listener at all.
 */
public class NetworkManager implements INetworkManager {

    /**
     * A cached pool starts a new thread whenever none is idle, so calls run in parallel with no
     * ordering. Two sends for the same entity can both read the same transmittedQty and send
     * overlapping deltas.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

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
}
