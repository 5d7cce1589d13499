package com.obnotec.comaxphone.api;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.datasource.TransferApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.Packaging;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;
import com.obnotec.comaxphone.ui.marlog.transfer_for_return.TransferItemLocation;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;


@SuppressWarnings("ConstantConditions")
public class NetworkManager implements INetworkManager {
    /**
     * Cached pool: each request runs on an idle worker thread or a new one, so there is no limit
     * on how many requests are in flight at once.
     */
    private @SuppressWarnings("FieldCanBeLocal")
    final ExecutorService pool = Executors.newCachedThreadPool();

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

            JsonArray succcesedArr = new JsonArray();
            JsonArray odefArr = new JsonArray();
            JsonArray hoserArr = new JsonArray();
            List<TransferApprovalItemEntity> lines;
            lines = TransferApprovalItemDataSource.getInstance().findByC(transferCertificate.getCertificate_C());

            // With no local lines (null or empty), none of the three table fields is added and
            // only the header fields are posted.
            if (lines != null && lines.size() > 0) {
                for (TransferApprovalItemEntity m : lines) {
                    try {
                        // Lines whose supplied quantity equals the document quantity go into none
                        // of the tables. This includes lines with line code 0.
                        if (m.getDocQty() == m.getSupplied()) continue;
                        JsonObject lineObj = new JsonObject();
                        // Line code 0 marks an item with no document line. It is sent with its
                        // item code, name and barcode and the full supplied quantity, not a
                        // difference.
                        if (m.getLineC() == 0) {
                            lineObj.addProperty("Prt", m.getItemC());
                            lineObj.addProperty("PrtNm", m.getItemName());
                            lineObj.addProperty("PrtBarkod", m.getItemBarcode());
                            lineObj.addProperty("Cmt", m.getSupplied());
                            succcesedArr.add(lineObj);
                        } else if (m.getDocQty() > m.getSupplied()) {
                            lineObj.addProperty("MlayDoc_LinesC", m.getLineC());
                            lineObj.addProperty("Cmt", m.getDocQty() - m.getSupplied());
                            odefArr.add(lineObj);
                        } else if (m.getDocQty() < m.getSupplied()) {
                            lineObj.addProperty("MlayDoc_LinesC", m.getLineC());
                            lineObj.addProperty("Cmt", m.getSupplied() - m.getDocQty());
                            hoserArr.add(lineObj);
                        }
                    } catch (Exception ignored){}
                }
                // Each table is wrapped as {"Table":[...]} and always sent once lines exist, even
                // when it is empty.
                JsonObject temp = new JsonObject();
                temp.add("Table", succcesedArr);
                request.addLine("tblNewPrt", temp.toString());
                temp=new JsonObject();
                temp.add("Table", odefArr);
                request.addLine("tblHoserPrt", temp.toString());
                temp=new JsonObject();
                temp.add("Table", hoserArr);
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

}
