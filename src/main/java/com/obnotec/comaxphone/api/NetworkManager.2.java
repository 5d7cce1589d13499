package com.obnotec.comaxphone.api;

import android.content.Context;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.SuppliersDTO;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EdiItemDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.objects.ItemOnSaleModel;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.stock_balance.StockBalance;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.ISupplier;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkManager implements INetworkManager {

    /**
     * Every request runs on a pool thread, so the listeners are called off the caller's thread.
     * Calls can overlap and finish in any order, and idle threads are reused.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();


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
    public void getOpenOrderCertificates(CategoryEntity branch, String idx, IRequestResultListener<List<OpenOrder>> listener) {
        pool.execute(() -> {
            final UniRequest request = UniRequest.createStoreCAsStore("Erp/Doc270/GetOpenOrders.aspx","table");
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
    public void loadOpenItemsCertificate(OpenOrder certificate, String idx, IRequestResultListener<List<OpenOrderItem>> listener) {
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
            request.addLine("Store", getCache().getWarehouse().getBranchC());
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

}
