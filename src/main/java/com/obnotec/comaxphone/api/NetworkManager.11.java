package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.GatheringReviewItemDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderItemByBalaceDataSource;
import com.obnotec.comaxphone.database.datasource.TransferApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.marlog.update_item_location.UpdateItemLocationActivity;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.OG8Activity;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.Surface;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method queues its request on an unbounded cached thread pool and returns at once. The
 * outcome is delivered only through the listener.
 */
public class NetworkManager implements INetworkManager {

    private final ExecutorService pool = Executors.newCachedThreadPool();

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

}
