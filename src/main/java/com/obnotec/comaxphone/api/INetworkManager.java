/*
 * Declares the operations an implementing class must provide for documents, customers, items,
 * locations, surfaces, gathering orders, stocktaking and procurement. Most methods return void and
 * deliver their outcome to an IRequestResultListener. The listener's type argument fixes the
 * payload: a response DTO, a list of entities or models, a raw JSONObject or JSONArray, or a
 * Boolean, Long, Integer, String, Double[] or Void. A smaller group answers directly.
 * notConnected, isTerminated, sendDataOnLine and sendDataOnLineInMultiGathering return boolean,
 * while getLocalDoc, printConversionList, closeGatheringOrderOnLine and
 * closeMultiGatheringOrderOnLine return String. Calls such as logoutUser, sendOrderLine,
 * updateRequestStatus and writeError take no listener and return nothing. The interface declares
 * no fields, so callers share nothing through it and rely only on these signatures.
 */
package com.obnotec.comaxphone.api;

import android.content.Context;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.requestDto.RequestCustomer;
import com.obnotec.comaxphone.api.requestDto.RequestCustomers;
import com.obnotec.comaxphone.api.requestDto.RequestItemSearch;
import com.obnotec.comaxphone.api.requestDto.RequestLogin;
import com.obnotec.comaxphone.api.responseDto.BranchesDTO;
import com.obnotec.comaxphone.api.responseDto.CustomerDTO;
import com.obnotec.comaxphone.api.responseDto.CustomerObligoDTO;
import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.api.responseDto.DepartmentsDTO;
import com.obnotec.comaxphone.api.responseDto.InvoicesBulkDTO;
import com.obnotec.comaxphone.api.responseDto.LoginDTO;
import com.obnotec.comaxphone.api.responseDto.MenuItemsDTO;
import com.obnotec.comaxphone.api.responseDto.ProductBulkDTO;
import com.obnotec.comaxphone.api.responseDto.SuppliersDTO;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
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
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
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
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.objects.ItemOnSaleModel;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.objects.Packaging;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.ui.inventory.stocktaking_locations.ItemBalance;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequest;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequestItem;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction.NewSurface;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list.SurfaceItem;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TaskGathering;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TaskItem;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;
import com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces.TransferSurcafe;
import com.obnotec.comaxphone.ui.marlog.transfer_for_return.TransferItemLocation;
import com.obnotec.comaxphone.ui.procurement.planogram.PlanogramItem;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11.OGModelItem;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.Surface;
import com.obnotec.comaxphone.ui.stock_balance.StockBalance;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is abstract, with no default or static methods and no constants, so an implementing
 * class must supply all of them. That includes both forms of each overloaded name: getBranches,
 * closeSurface, sendOrderLineWithAlternativeItem and updateProcurementBalance.
 */
public interface INetworkManager {
    /**
     * Takes no listener, so no completion or result reaches the caller through this signature. A
     * caller that needs to know when it finished cannot learn that from the method itself.
     */
    void getCompanyPreference(Context context, boolean showDialog);

    /**
     * The result arrives as a String here and in getCurrentDate, not as a date type, so any caller
     * that needs a date value must parse it.
     */
    void checkDateBeforRecommendation(IRequestResultListener<String> listener);

    void loginUser(RequestLogin request, IRequestResultListener<LoginDTO> listener);

    void getEDICauses(IRequestResultListener<List<EDICauseEntity>> listener);

    void getCurrentDate(IRequestResultListener<String> listener);

    /**
     * workStationId is a primitive int, as in createNewSurface, getSurfaces, getItemsByGroup and
     * checkSurface, so null can never be passed for a station.
     */
    void getGroupItemByWorkStation(int workStationId, IRequestResultListener<JSONArray> listener);

    void getCompanies(String q, IRequestResultListener<List<CategoryEntity>> listener);

    /**
     * givunToSpk is a boxed Long here, so the type allows null. getDepartments,
     * getProcurementRecommendation and getProcurementParams take a parameter with this name, but
     * the latter two type it as String, so a caller moving a value between them must convert it.
     */
    void getDepartments(String Q, CategoryEntity category, Long givunToSpk, IRequestResultListener<DepartmentsDTO> listener);

    /**
     * The two getBranches overloads differ in arity (three against five arguments), so resolution
     * is never ambiguous. q sits second here but third in the longer form. Switching a call from
     * one overload to the other therefore means reordering its arguments, not just appending
     * params and withoutUser.
     */
    void getBranches(CategoryEntity category, String q, IRequestResultListener<BranchesDTO> listener);

    void getBranches(CategoryEntity category, int params, String q, boolean withoutUser, IRequestResultListener<BranchesDTO> listener);

    void getItems(RequestItemSearch request, IRequestResultListener<ProductBulkDTO> listener);

    void getMenuItems(CategoryEntity category, IRequestResultListener<MenuItemsDTO> listener);

    /**
     * Accepts the product as the IProductVM interface rather than an entity, so any type
     * implementing that interface can be passed. The answer comes back as an untyped JSONObject
     * whose keys the caller reads itself.
     */
    void getProductPrice(CategoryEntity category, IProductVM productVm, IRequestResultListener<JSONObject> listener);

    void getObligo(String docType, CustomerEntity customerEntity, IRequestResultListener<CustomerObligoDTO> listener);

    /**
     * Has exactly the same parameter and listener types as getTransferCertificates, so the
     * compiler cannot catch a call made to the wrong one; only the method name selects between
     * them.
     */
    void getTransferCertificatesFromMarlog(CategoryEntity category, IRequestResultListener<List<TransferCertificate>> listener);

    /**
     * Uses the raw IRequestResultListener with no type argument, so the compiler does not check
     * the payload type. The listener's callback receives whatever the implementation passes, and
     * the caller must cast it. The same holds for every other member declared with a raw listener.
     */
    void getSurfcase(String mishtachNo, IRequestResultListener listener);

    void getItemsForLocation(Long locationC, IRequestResultListener<List<ItemBalance>> listener);

    /**
     * Like checkIfLocationExist, addLocationToItem, changeItemLocation, getRefreshItem,
     * getItemsInLocation and checkItemLocation, this passes a location as three separate Strings
     * for line, column and height. Because they share one type, swapping two of them still
     * compiles.
     */
    void submitLocationManagment(String line, String column, String height,
                                 boolean deleteLastMikum, List<ItemEntity> items,
                                 IRequestResultListener<JSONObject> resultListener);

    void getLocationForStocktakingList(IRequestResultListener<List<ItemLocation>> listener);

    /**
     * Takes no listener and returns void, so the caller receives no result for the TaskItem
     * through this call.
     */
    void checkLocationForStocktaking(TaskItem item);

    /**
     * The Void listener signals completion only; its payload carries no value. The product,
     * quantity and supplier are boxed, so the type allows null for each.
     */
    void saveRecommendationExpress(Long productC, Double quantity, Long supplier, IRequestResultListener<Void> listener);

    /**
     * Apart from priceLevelParam, every input including sales_months and order_type is a String.
     * Numeric values must be formatted by the caller, and a misordered String argument still
     * compiles.
     */
    void getRecommendationExpress(
            String product, String supplier,
            String sales_months, String order_type,
            CategoryEntity priceLevelParam, String swNoMlayMumlaz,
            IRequestResultListener<JSONObject> listener);

    void getStocktakingCauses(IRequestResultListener<List<Cause>> listener);

    /**
     * docC is a String while toStoreC is a Long, so a caller holding both as the same type must
     * convert one of them.
     */
    void searchDoc(String docC, Long toStoreC, IRequestResultListener<JSONObject> listener);

    void getCauseRefundEdi(IRequestResultListener<List<Cause>> listener);

    /**
     * Both 271 lookups use raw listeners. get271DocList feeds a list and get271ItemsDocList takes
     * a single docNumber String for the items of one document.
     */
    void get271DocList(String docType, String PickRiMakC, String rashutC, IRequestResultListener requestResultListener);

    void get271ItemsDocList(String docNumber, IRequestResultListener requestResultListener);

    void printInMeholel(String prtC, IRequestResultListener<String> requestResultListener);

    void logoutUser();

    /**
     * Answers synchronously with a primitive boolean, so it can guard a call site directly before
     * one of the listener-based requests is started.
     */
    boolean notConnected();

    /**
     * qty is a primitive double and cannot be null. The Long payload reaches the caller only
     * through the listener.
     */
    void sendLikutItemData(Long orderC, OrderGatheringItemEntity item,
                           double qty, IRequestResultListener<Long> listener);

    void checkProcurement(CategoryEntity category, String wSpk,
                          String wDep, IRequestResultListener<Boolean> listener);

    /**
     * The signature and its code are passed as plain Strings, and the listener is raw, so the
     * result type is not fixed here.
     */
    void ishurDoc(String idxC, String docC, String driverName,
                  String kodSigned, String signed,
                  IRequestResultListener listener);

    /**
     * storeC is a Long here, while getLocationsForItem and deleteLocation take the store as a
     * String, so store codes cross between these calls only after conversion.
     */
    void getTargetStores(Long storeC, String dateDoc,
                         String q, IRequestResultListener<JSONArray> listener);

    void checkOrganizationWorkWithSMS(String org, String username,
                                      IRequestResultListener<JSONObject> listener);

    /**
     * lkC is a primitive int, so it holds values only up to 2147483647 and cannot be null.
     */
    void sendSMS(int lkC, String user,
                 IRequestResultListener<JSONObject> requestResultListener);

    void getRecommendationSuppliers(
            String itemCode,
            CategoryEntity category,
            IRequestResultListener<JSONObject> listener);

    /**
     * pickC is a primitive long here, while getSidraList takes its item as a boxed Long that may
     * be null.
     */
    void getItemSidraList(long pickC, boolean swManile,
                          IRequestResultListener<JSONArray> listener);

    /**
     * sidraNum is a boxed Integer, so the type admits null alongside the Long line number.
     */
    void updateSidraInOrderLine(Long lineNumber, Integer sidraNum,
                                IRequestResultListener<Boolean> listener);

    /**
     * swEnd is the only extra input besides the TaskGathering; both values reach the
     * implementation, and the Boolean result comes back through the listener.
     */
    void closeTaskLikut(TaskGathering taskGathering,
                        boolean swEnd, IRequestResultListener<Boolean> requestResultListener);

    void backFromGathering(String gatheringCertificateC, IRequestResultListener listener);

    /**
     * The listener's payload type matches the argument type, TransferCertificate. The signature
     * does not say whether the delivered object is the one passed in or a new one.
     */
    void getTransferItemDoc(TransferCertificate certificate,
                            IRequestResultListener<TransferCertificate> listener);

    /**
     * Mixes String and Long codes: storeC and swFrom are Strings, itemC and prt are Longs, and
     * swItem is a primitive boolean. A call must match each position's type exactly.
     */
    void getLocationsForItem(String storeC, Long itemC, String swFrom,
                             Long prt, boolean swItem,
                             IRequestResultListener<List<ItemLocation>> requestResultListener);

    void deleteLocation(String store, String prtC,
                        ItemLocation location, IRequestResultListener listener);

    /**
     * Ten String parameters run in a row before the Long counter, from barcode through mhr.
     * Passing, say, the department and group in swapped order compiles without warning, so the
     * argument order must follow this declaration.
     */
    void newItemCreationSubmit(String barcode, String kod, String prtHalufi,
                               String name, String dep, String grp,
                               String grpTt, String spk, String mhrM,
                               String mhr, Long counter,
                               IRequestResultListener<JSONObject> resultListener);

    void getWorkStation(IRequestResultListener<JSONArray> listener);

    /**
     * The signature image and mishtach travel as Strings next to the certificate entity. The
     * JSONObject result is raw, so the caller reads its keys.
     */
    void submitMerchandiseApprovalCertificate(MerchandiseApprovalCertificateEntity certificate,
                                              String imgSign,
                                              String mishtach,
                                              IRequestResultListener<JSONObject> callback);

    void getItemStorage(Long itemNumber, IRequestResultListener<JSONObject> listener);

    void checkIfLocationExist(String store, String sLine, String sColumn, String SHeight, IRequestResultListener<Boolean> listener);

    /**
     * clearLocations is a boxed Boolean, so the type allows null, unlike the primitive
     * deleteLastMikum in submitLocationManagment.
     */
    void addLocationToItem(String store, String itemC,
                           String line, String column,
                           String level, Boolean clearLocations,
                           IRequestResultListener listener);

    void getItemTaskList(long ezorC, long taskC, IRequestResultListener<JSONObject> iRequestResultListener);

    /**
     * Nine consecutive String parameters describe the item, its source cell, its target cell,
     * toCmt and programNm. Keeping source and target triples in this order matters, because
     * swapped arguments still compile.
     */
    void changeItemLocation(String prtC, String sLine,
                            String sColumn, String sHeight,
                            String toLine, String toColumn,
                            String toHeight, String toCmt,
                            String programNm, IRequestResultListener<JSONObject> listener);

    /**
     * getOpenOrderCertificates and getOpenOrderList deliver the same List<OpenOrder> type. The
     * first filters by category, store and certificate number, and the second takes no filter
     * arguments.
     */
    void getOpenOrderCertificates(CategoryEntity category, String store, String certNumber, IRequestResultListener<List<OpenOrder>> listener);

    void getOpenOrderList(IRequestResultListener<List<OpenOrder>> listener);

    void loadOpenItemsCertificate(OpenOrder certificate, String store, String certNumber, IRequestResultListener<List<OpenOrderItem>> listener);

    /**
     * Looks up items by a primitive long id, while loadOpenItemsCertificate reaches the same
     * List<OpenOrderItem> type from an OpenOrder plus store and certificate number.
     */
    void getOpenOrderItemList(long id, IRequestResultListener<List<OpenOrderItem>> listener);

    void downloadDocPrefs(IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void downloadStocktakingPrefs(IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void getItemSurfaceList(Long cOrder, Long itemNumber,
                            IRequestResultListener<JSONArray> iRequestResultListener);

    void getSurfaceList(int type, IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * Receives the log entity together with its data source and returns nothing, so any outcome
     * must be observed outside this call. sendMultiOrderLine has the same shape.
     */
    void sendOrderLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity,
                       OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource);


    void getPackageList(String xCar, String docC, String driverName,
                        IRequestResultListener<JSONObject> iRequestResultListener);


    /**
     * packageAmount is a boxed Double, and the workOrderCode and barcodes are separate arguments.
     * The Long result arrives through the listener.
     */
    void checkPackageBarcode(Long workOrderCode, String barcode, Double packageAmount, String plastonBarcode, IRequestResultListener<Long> iRequestResultListener);

    /**
     * Receives the last Surface object alongside the two Long codes. The Boolean outcome reaches
     * the caller only through the listener.
     */
    void openNewSurface(Long hzmCode, Surface lastSurface, Long ezorCode, IRequestResultListener<Boolean> iRequestResultListener);

    void cancelSurface(Long workOrderLinesId, IRequestResultListener<Boolean> iRequestResultListener);

    /**
     * Overload of closeSurface that works by order and area codes on the surface last opened. The
     * other overload works by surface code, order and type. The differing first and third parameter
     * types keep calls with literal arguments unambiguous.
     */
    void closeSurface(Long hzmCode, Long ezorCode, boolean swOnlyClose, IRequestResultListener<Boolean> iRequestResultListener);

    /**
     * Passes the location entity together with its data source, like sendOrderLine, but also takes
     * a listener. The JSONObject result therefore reaches the caller.
     */
    void sendOrderLineOnLine(OrderGatheringItemEntity item, double qty, OrderGatheringItemLocationEntity orderGatheringItemLocationEntity,
                             OrderGatheringItemLocationDataSource orderGatheringItemLocationDataSource, IRequestResultListener<JSONObject> iRequestResultListener);

    void getOGSurfaceList(Long orderC, Long prtC,
                          IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * The surface is a boxed Integer here, whereas closeSurface's code-based overload takes the
     * surface code as a String. The two identify surfaces with different types.
     */
    void cancelSplitLine(Long orderLineC, Integer surface,
                         IRequestResultListener<Boolean> iRequestResultListener);

    void getSurfaceType(IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * quantity is a boxed Double, so the type admits null, and the String result arrives through
     * the listener.
     */
    void createNewSurface(int workStationId, NewSurface newSurface, Double quantity, IRequestResultListener<String> iRequestResultListener);

    /**
     * mishtachC is a primitive int, while other members such as getMishtach take that kind of code
     * as a String. A value above 2147483647 cannot be passed here.
     */
    void createTransferDocBeginSurface(int mishtachC, Long mlayHzmC, IRequestResultListener<Boolean> iRequestResultListener);

    void getSurfaceListForTransfer(IRequestResultListener<List<TransferSurcafe>> iRequestResultListener);

    /**
     * toStoreC is a String here but a Long in addTransferPackage and searchDoc, so the caller
     * converts between the forms.
     */
    void createTransferDocForSurfaceList(String toStoreC, List<TransferSurcafe> list,
                                         IRequestResultListener<Boolean> listener);

    /**
     * Fetches request lines by primitive long id. getStocktakingRequestList supplies the requests,
     * and submitStocktakingRequest sends a request together with its item list.
     */
    void getStocktakingRequestItemList(long requestId,
                                       IRequestResultListener<List<StocktakingRequestItem>> requestResultListener);

    void getStocktakingRequestList(IRequestResultListener<List<StocktakingRequest>> listener);

    void submitStocktakingRequest(StocktakingRequest request,
                                  List<StocktakingRequestItem> requestItems,
                                  IRequestResultListener<Boolean> listener);

    /**
     * The certificate header and its item list are passed as separate arguments, so the caller
     * must keep them matched. signs travels as a single String.
     */
    void submitTransferCertificateNew(
            Context context, CategoryEntity categoryEntity,
            TransferCertificateEntity certificate,
            List<TransferCertificateItemEntity> certificateItems,
            String signs,
            IRequestResultListener<JSONObject> loadListener
    );

    void submitTransferForReturn(List<TransferItemLocation> locationItems, ItemLocation newItemLocation,
                                 IRequestResultListener<String> iRequestResultListener);

    /**
     * swMoveFiles is an int, not a boolean, so any integer is accepted by the type. The signature
     * itself goes in as a Base64-named String.
     */
    void submitRefundCertificateNew(Context context,
                                    RefundCertificateEntity certificate,
                                    String docCauseInternalC, String signatureBase64,
                                    int swMoveFiles, IRequestResultListener<JSONObject> loadListener);

    void submitRefundNoInventoryCertificate(
            Context context, RefundNoInventoryCertificateEntity certificate,
            String causeC, String img64,
            IRequestResultListener<JSONObject> loadListener
    );

    /**
     * idxC is a String here but a Long in checkIfInvoiceExist, so the same kind of code needs
     * conversion between these two calls.
     */
    void getInvoices(String company, String idxC, IRequestResultListener<InvoicesBulkDTO> listener);

    void checkIfInvoiceExist(Long idxC, String doc, IRequestResultListener<Long> listener);

    void submitSupplierInvoice(CategoryEntity branch,
                               SupplierInvoiceEntity certificate,
                               List<SupplierInvoiceItemEntity> certificateItems, IRequestResultListener<JSONObject> listener);

    void getMishtach(String nogrC, String barCode, String prtC, IRequestResultListener<List<Mishtach>> listener);

    void printMistach(Long cOrder, Long cLine, Long cPrt, IRequestResultListener<Boolean> listener);

    /**
     * The ids to update travel as one String, arrayIdToUpdate. Its internal format is not fixed by
     * this signature, so caller and implementation must agree on it.
     */
    void updatePackageListStatus(String xCar, String arrayIdToUpdate, IRequestResultListener<Boolean> requestResultListener);

    void printCustomerDetails(Long hzmOrderC, IRequestResultListener<Boolean> iRequestResultListener);

    /**
     * Overload of closeSurface that works by surface code rather than by the surface last opened.
     * Both overloads report a Boolean.
     */
    void closeSurface(String surfaceCode, Long orderC,
                      int typeC, IRequestResultListener<Boolean> requestResultListener);

    void sendNewShelf(String prtC, Double mhrKupa, Double mhrNew, Double mhrMadaf,
                      IRequestResultListener listener);

    /**
     * The document and hzm lists are each flattened into a single String, unlike
     * getPackagesInSelectedOrders, which takes a List<String>.
     */
    void addTransferPackage(Long toStoreC, String docListStr,
                            String hzmListStr, IRequestResultListener<String> requestResultListener);

    void getStorageLocationByItem(String itemCode, IRequestResultListener<JSONArray> jsonArrayIRequestResultListener);

    void checkItemBalance(ItemLocation item, IRequestResultListener<String> listener);

    void submitSurfcasesTransfer(List<ItemLocation> itemLocations, IRequestResultListener listener);

    /**
     * Submits an EDI certificate without a Context, whereas submitEDI takes a Context and no
     * CategoryEntity. Both report a JSONObject.
     */
    void submitSupplierInvoiceEDI(CategoryEntity category, EdiCertificateEntity certificate, IRequestResultListener<JSONObject> listener);

    void checkSupplierCloseMonth(Long spkC, String date, IRequestResultListener<Boolean> jsonObjectIRequestResultListener);

    /**
     * minStock and maxStock are boxed Integers, so either may be null by type. The update and
     * getMinMaxItemStock both report a JSONArray rather than a typed result.
     */
    void updateMinMaxItemStock(String itemCode, Integer minStock, Integer maxStock, IRequestResultListener<JSONArray> requestResultListener);

    void getMinMaxItemStock(String itemCode, IRequestResultListener<JSONArray> requestResultListener);

    void getItemByBalance(Long toStore, Long fromStore, IRequestResultListener<Boolean> requestResultListener);

    void searchSupplierByBarcode(CategoryEntity category, String searchString, ISupplier supplier, IRequestResultListener<SuppliersDTO> loadListener);

    /**
     * OrderC is a primitive int here, while closeReview and most order codes elsewhere use Long.
     * An order code of 3000000000 fits a Long but would have to be narrowed to fit this parameter.
     */
    void rejectDocEdi(Long MlayEdiC, int OrderC, IRequestResultListener<Long> loadListener);

    /**
     * Returns its String directly, whereas closeGatheringOrder takes the same two leading
     * parameter types and reports a String through a listener. The choice decides whether the
     * caller gets the value on return or later through the callback.
     */
    String closeGatheringOrderOnLine(OrderGatheringOrder orderGatheringOrder, boolean checkStatus);


    /**
     * The document date is passed already formatted as a String, and CntArgaz is a primitive int
     * that cannot be null.
     */
    void closeReview(Long OrderC, String DateDocToString, int CntArgaz, IRequestResultListener<Long> listener);

    /**
     * swHzmInLikut is a boxed Boolean, so the type allows null. The ids mix String (docNum,
     * mlayHzmC, userMc) and Long (mlayHzmLineC, ezorC) forms.
     */
    void getOrdersGatheringItems(String docNum, String mlayHzmC,
                                 String userMc, Boolean swHzmInLikut,
                                 Long mlayHzmLineC, Long ezorC,
                                 IRequestResultListener<JSONObject> listener);

    void getRecommendationSuppliersTimes(SupplierEntity supplierEntity,
                                         IRequestResultListener<JSONObject> listener);

    void getMultiOrdersGatheringItems(String fDate, String tDate,
                                      String toStore, boolean swSearchDate,
                                      IRequestResultListener<JSONObject> listener);

    /**
     * The listener-based counterpart of closeGatheringOrderOnLine with the same order and
     * checkStatus inputs.
     */
    void closeGatheringOrder(OrderGatheringOrder orderGatheringOrder, boolean checkStatus,
                             IRequestResultListener<String> iRequestResultListener);

    String closeMultiGatheringOrderOnLine(OrderGatheringOrder orderGatheringOrder, boolean isCheck);

    void saveSupplierOrder(SupplierOrderEntity order, IRequestResultListener listener);

    /**
     * Bulk carries no import, so Java resolves it within the com.obnotec.comaxphone.api package.
     * Its type argument here is OrderGatheringOrder.
     */
    void loadOrdersGathering(String agent, Long ezorC,
                             IRequestResultListener<Bulk<OrderGatheringOrder>> listener);

    void checkItemLocation(
            String itemNumber, String sLine,
            String sColumn, String sHeight,
            IRequestResultListener<JSONObject> iRequestResultListener);

    String getLocalDoc();

    /**
     * orderType is a boxed Integer and docType a DocTypeNumber. isSign and url go in as given, and
     * the listener is raw.
     */
    void addImage(String logC, boolean isSign,
                  String url, Integer orderType,
                  DocTypeNumber docType, IRequestResultListener listener
    );

    /**
     * Takes an EdiCertificateEntity and reports an EdiCertificateEntity, the same shape as the
     * entry-approval and merchandise-approval loaders below. getEDICertificatesNew and its
     * siblings return the certificate lists these load items for.
     */
    void loadEDIItemsCertificate(
            CategoryEntity category,
            EdiCertificateEntity certificate,
            String certNumber,
            IRequestResultListener<EdiCertificateEntity> listener);

    void loadEntryApprovalItemsCertificate(
            CategoryEntity category,
            EntryApprovalCertificateEntity certificate,
            IRequestResultListener<EntryApprovalCertificateEntity> listener);

    void getMainCompanyCustomerList(IRequestResultListener<JSONArray> listener);

    void loadMerchandiseApprovalItemsCertificate(
            CategoryEntity branch,
            MerchandiseApprovalCertificateEntity certificate,
            String mishtach,
            boolean swReserUsr,
            IRequestResultListener<MerchandiseApprovalCertificateEntity> listener
    );

    void loadDebts(String company, String sugO, IRequestResultListener<DebtDTO> listener);

    void getSurfaces(int workStationId, Long itemId, String dueDate, IRequestResultListener<List<SurfaceItem>> listener);

    void getItemsByGroup(int workStationId, Long grpTtId,
                         IRequestResultListener<JSONArray> listener);

    void getOrderItemsForGatheringReview(String docNumber,
                                         IRequestResultListener<Long> requestResultListener);

    void getOpenDocForApproval(String docNumber, IRequestResultListener listener);

    void getItemBalanceByStore(Long prtC, String nogrC, IRequestResultListener<List<StockBalance>> listener);

    void getTransferItemDocToApproval(String docNumber, IRequestResultListener<Boolean> requestResultListener);

    void SyncReviewLine(GatheringReviewItemEntity gatheringReviewItemEntity,
                        IRequestResultListener<Long> requestResultListener);

    void SyncTaskItemQty(long taskLineC, Double qty, IRequestResultListener<Boolean> requestResultListener);

    /**
     * Each of the three certificate list calls takes the branch first and delivers a List of its
     * own certificate entity type. The second String differs: prtC, allocationNum, or prtC plus
     * mishtach.
     */
    void getEDICertificatesNew(CategoryEntity branch, String prtC, IRequestResultListener<List<EdiCertificateEntity>> certificatesCallback);

    void getEntryApprovalCertificatesNew(CategoryEntity branch, String allocationNum, IRequestResultListener<List<EntryApprovalCertificateEntity>> certificatesCallback);

    void getMerchandiseApprovalCertificatesNew(CategoryEntity branch, String prtC, String mishtach, IRequestResultListener<List<MerchandiseApprovalCertificateEntity>> certificatesCallback);

    void loadItemDetailForCombinedOrder(ItemEntity item, IRequestResultListener<JSONObject> requestResultListener);

    void checkSurface(int workStationId, Long surfaceId, IRequestResultListener<JSONObject> iRequestResultListener);

    void checkRef(DocTypeNumber docType, String idx, String ref, String store, IRequestResultListener<JSONObject> iRequestResultListener);

    void getPlanogram(String mikumC, String barcode, IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * position is a primitive int passed after the three location Strings, so a missing position
     * cannot be expressed as null.
     */
    void getRefreshItem(String line, String column, String height, int position, IRequestResultListener<JSONArray> iRequestResultListener);

    void getOpenOrders(String dateFrom, String dateTo, String fromStore, String toStore, IRequestResultListener<JSONObject> iRequestResultListener);

    void submitMerchandiseApprovalItem(MerchandiseApprovalCertificateEntity certificate, MerchandiseApprovalItemEntity approvalItem, IRequestResultListener<JSONObject> loadListener);

    void submitEntryApproval(EntryApprovalCertificateEntity certificate, IRequestResultListener<JSONObject> certificatesCallback);

    /**
     * newLocation is taken as a raw JSONArray input, and isFromList and itemQty are boxed, so the
     * type allows null for both.
     */
    void updateItemLocation(ItemLocation oldItemsLocation, Double itemQty, Boolean isFromList, JSONArray newLocation, IRequestResultListener<JSONArray> iRequestResultListener);

    void getTaskListToLikut(long ezorC, IRequestResultListener<List<TaskGathering>> listener);

    /**
     * Returns a String synchronously. The order codes arrive as one String, orderCs, while lineC
     * and sefC are Longs.
     */
    String printConversionList(String orderCs, Long lineC, Long sefC, String docDate, String notes);

    void changePackageLocation(String wbarkod, String sLine, String sColumn,
                               String newItemLocation, String toLine,
                               String toColumn, String toHeight,
                               IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void getCustomer(RequestCustomer request,
                     IRequestResultListener<Customer> reponseListener);

    void getCustomers(RequestCustomers request,
                      IRequestResultListener<CustomerDTO> reponseListener);

    /**
     * Takes the document type, code and number as three Strings, so their order must follow this
     * declaration.
     */
    void sendDocInMail(CategoryEntity category, CustomerEntity customer, String docType,
                       String docCode, String docNumber,
                       IRequestResultListener<JSONObject> loadListener);

    void submitEDI(Context context, EdiCertificateEntity certificate, IRequestResultListener<JSONObject> loadListener);

    void getPackagingCart(String cartCode, String returnDate, IRequestResultListener<List<Packaging>> listener);

    /**
     * Has the same parameter and listener types as submitStocktakingNewItem, so only the name
     * decides which of the two a call reaches.
     */
    void submitStocktakingPackage(StocktakingNewEntity qtyTakingHeader, List<StockTakingItemNewEntity> qtyTakingItemLine, IRequestResultListener<JSONObject> listener);

    /**
     * The order differs between the customer document submissions. Refund and shipment take the
     * document before the customer, while submitCustomerTaxInvoice puts the customer before the
     * invoice. Only the refund adds the forceSetMhr flag.
     */
    void submitCustomerRefund(CategoryEntity category, CustomerRefundEntity refund, CustomerEntity customer, List<CustomerRefundItemEntity> items, boolean forceSetMhr, IRequestResultListener<JSONObject> iRequestResultListener);

    void updateRecommendationStockBalance(String product,
                                          String supplier,
                                          CategoryEntity category,
                                          String stock_balance,
                                          IRequestResultListener<JSONObject> listener);

    /**
     * Six String inputs, from dep through sfira, are followed by the primitive swAll.
     * getProcurementParams takes the first five of them in the same order and reports the same
     * SalesRecommendationResponse type.
     */
    void getProcurementRecommendation(
            CategoryEntity category,
            String dep,
            String givunToSpk,
            String height,
            String line,
            String column,
            String sfira,
            boolean swAll,
            IRequestResultListener<SalesRecommendationResponse> iRequestResultListener);

    void GetItemBalanceInStore(Long prtC, Long fStoreC,
                               Long tStoreC, IRequestResultListener<JSONArray> listener);

    /**
     * Delivers a typed List<PlanogramItem> for a mikumC, whereas getPlanogram takes a barcode as
     * well and reports a raw JSONArray.
     */
    void getPlanogramItems(
            String mikumC,
            IRequestResultListener<List<PlanogramItem>> iRequestResultListener);

    /**
     * The Void listener reports completion only. loadItemDetailForCombinedOrder takes the same
     * ItemEntity type and returns a JSONObject.
     */
    void saveCombinedOrder(ItemEntity item, IRequestResultListener<Void> requestResultListener);

    /**
     * Requires an ArrayList rather than any List, so a caller holding another List implementation
     * must copy it first. submitTransferPackCertificateNew has the same requirement for its
     * packages.
     */
    void submitCustomerOrder(CustomerOrderEntity order, CustomerEntity customer, ArrayList<CustomerOrderItemEntity> orderItems, IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void submitCustomerShipment(CategoryEntity category, CustomerShipmentEntity shipment, CustomerEntity customer, List<CustomerShipmentItemEntity> items, IRequestResultListener<JSONObject> iRequestResultListener);

    void submitCustomerTaxInvoice(CategoryEntity category, CustomerEntity customer, CustomerTaxInvoiceEntity invoice, List<CustomerTaxInvoiceItemEntity> items, IRequestResultListener<JSONObject> iRequestResultListener);

    /**
     * isRedPoint is a primitive boolean and giveredPoint a String, and they are passed side by
     * side after the certificate.
     */
    void submitEntryCertificateNew(Context context, CategoryEntity category, EntryCertificateEntity certificate, boolean isRedPoint, String giveredPoint,
                                   IRequestResultListener<JSONObject> iRequestResultListener);

    void uploadProductPhoto(CategoryEntity company, String prtC, String image, IRequestResultListener<Boolean> iRequestResultListener);

    void getSidraList(Long prt, IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * returnResult is a primitive flag passed alongside the listener. The signature does not say
     * how it affects what the listener receives.
     */
    void findItemPackage(String workOrderCode, String plastonBarKod, boolean returnResult, IRequestResultListener<JSONObject> iRequestResultListener);

    void printCart(String cartCode, IRequestResultListener<Boolean> iRequestResultListener);

    void transferCarts(String cartCode1, String cartCode2, IRequestResultListener<Boolean> iRequestResultListener);

    /**
     * Raw listener, so the alternative items arrive with an unchecked payload type that the caller
     * must cast.
     */
    void getAlternativeItems(OrderGatheringItemEntity item,
                             IRequestResultListener requestResultListener);

    /**
     * The quantities are primitive doubles and cannot be null. cmtLukatNet is a boxed Double, so
     * the type allows null there.
     */
    void sendOrderLineWithAlternativeItem(OrderGatheringItemEntity item,
                                          double quantity,
                                          double amount,
                                          String makbilCause,
                                          boolean isAlt,
                                          Double cmtLukatNet,
                                          IRequestResultListener<JSONObject> requestResultListener);

    /**
     * Same as the overload above, with an added srcLinesList. Overload resolution relies on that
     * trailing String before the listener.
     */
    void sendOrderLineWithAlternativeItem(OrderGatheringItemEntity item, double qty,
                                          double amount, String makbilCause,
                                          boolean isAlt,
                                          Double cmtLukatNet, String srcLinesList,
                                          IRequestResultListener<JSONObject> requestResultListener);

    /**
     * swPizulMishtach is a boxed Boolean, so unlike noMlay it may be null as far as the type
     * allows.
     */
    void sendOrderLineItemBySurface(OrderGatheringItemBySurfaceEntity itemBySurfaceEntity,
                                    double qty,
                                    double amount, boolean noMlay,
                                    Double cmt_LukatNet, Boolean swPizulMishtach,
                                    IRequestResultListener<JSONObject> requestResultListener);

    /**
     * Takes no timeout argument and returns void. isTerminated, whose name pairs with this one, is
     * the member that answers with a boolean.
     */
    void shutdownAndAwaitTermination();

    /**
     * Both data-sending calls return a primitive boolean synchronously and take only the log
     * entity. Unlike sendOrderLine, neither receives a data source.
     */
    boolean sendDataOnLineInMultiGathering(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity);

    boolean sendDataOnLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity);

    /**
     * The multi-gathering counterpart of sendOrderLine, with the same entity and data-source
     * parameters and no listener.
     */
    void sendMultiOrderLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity, OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource);

    void getProcurementParams(CategoryEntity category,
                              String dep,
                              String givunToSpk,
                              String height,
                              String line,
                              IRequestResultListener<SalesRecommendationResponse> requestResultListener);

    /**
     * Nine inputs: seven Strings, with the primitive noCmtHzm placed between filter and
     * itratDaysSpk. Because the two itratDays values are both Strings, swapping them compiles
     * unnoticed.
     */
    void getProcurementRecommendationByStock(CategoryEntity category,
                                             String supplierC,
                                             String departmentC,
                                             String noMlayMumlaz,
                                             String sort,
                                             String itratDaysSpkDate,
                                             String filter,
                                             boolean noCmtHzm,
                                             String itratDaysSpk,
                                             IRequestResultListener<RecommendationByStockResponse> listener);

    /**
     * The only member here that takes selected order codes as a List<String>. The date and store
     * bounds are Strings in the same order as getOpenOrders.
     */
    void getPackagesInSelectedOrders(String dateFrom,
                                     String dateTo,
                                     String fromStore,
                                     String toStore,
                                     List<String> selectedOrdersC,
                                     IRequestResultListener<JSONObject> iRequestResultListener);

    /**
     * The two updateProcurementBalance overloads differ by type in each of their first four
     * positions, so the argument types choose one. This form has no category and adds the
     * primitive int svgSfira.
     */
    void updateProcurementBalance(String itemNumber,
                                  String cmtItra,
                                  Long wSpk,
                                  int svgSfira, IRequestResultListener<Double[]>
                                          requestResultListener);

    void updateProcurementBalance(CategoryEntity category, String itemNumber, String cmtItra, Long wSpk,
                                  IRequestResultListener<Double[]> requestResultListener);

    /**
     * productC comes before the category here, while most members taking a CategoryEntity put it
     * first.
     */
    void getSupplierForProduct(String productC, CategoryEntity category, IRequestResultListener<SuppliersDTO> requestResultListener);

    /**
     * wSpk is a String here but a Long in getProcurement and updateProcurementBalance, so the
     * caller converts it.
     */
    void saveProcurementOrder(List<QtyPrtSpk> items, String wSpk, CategoryEntity category, IRequestResultListener<Void> requestResultListener);

    void getProcurement(String productCode, Long wSpk, String date, String sort, CategoryEntity category,
                        String swNoMlayMumlaz, IRequestResultListener<SalesRecommendationResponse> requestResultListener);

    void getLocationsForProduct(CategoryEntity category, String itemCode, IRequestResultListener<JSONObject> iRequestResultListener);

    void GetPrtDegetGodelToLikut(ItemEntity item, IRequestResultListener<List<OGModelItem>> listener);

    void getGetSetMishtach(Long DocIdx,
                           Long additionalCode,
                           IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * startingIndex is a primitive int, so the items can be fetched in pages by passing successive
     * start positions with the same strFind.
     */
    void loadItemOnSaleModel(int startingIndex, String strFind, IRequestResultListener<List<ItemOnSaleModel>> requestResultListener);

    /**
     * The items to delete and to add travel as two Strings, and locationId is a boxed Long.
     */
    void addRemoveItemsFromLocation(Long locationId, String deleteList, String addList, IRequestResultListener<Boolean> listener);

    /**
     * Takes a primitive long and no listener, so the caller gets no result back.
     */
    void updateRequestStatus(long requestId);

    void GetItemTreeList(Long itemNumber, IRequestResultListener<JSONArray> listener);

    /**
     * range is passed as a String array, and the signature does not constrain its length. The
     * listener is raw.
     */
    void getSurfcaseList(String item, String mishtachNo, String[] range, IRequestResultListener listener);

    void checkLocationItem(String itemNumber, String code, IRequestResultListener<Boolean> booleanIRequestResultListener);

    void submitPackageTransferCertificate(Context context, CategoryEntity category, TransferToFreezingCertificateEntity certificate, IRequestResultListener<JSONObject> iRequestResultListener);

    void getItemBySerial(String serialStr, IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * Reports a boxed Integer, the only Integer payload among these listeners.
     */
    void checkIfOtherPrtInLocation(String storeC, String prt, String line, String column, String level, IRequestResultListener<Integer> iRequestResultListener);

    void getProductLocation(CategoryEntity category, String line, String column, String h, IRequestResultListener<JSONObject> iRequestResultListener);

    /**
     * Returns a primitive boolean directly, with no listener.
     */
    boolean isTerminated();

    void getItemsInLocation(String line, String column, String height, IRequestResultListener<JSONObject> iRequestResultListener);

    void getAreaList(boolean swMikumOrEzor, IRequestResultListener<JSONArray> iRequestResultListener);

    void getTransferCertificates(CategoryEntity category, IRequestResultListener<List<TransferCertificate>> loadListener);

    /**
     * up_access, the certificate and the WorkerEntity all go in, and the outcome is a Boolean
     * through the listener.
     */
    void transferApprovalByItems(boolean up_access, TransferCertificate certificate, WorkerEntity worker, IRequestResultListener<Boolean> loadListener);

    void submitTransferPackCertificateNew(CategoryEntity category, TransferPackCertificateEntity certificate, ArrayList<PackageEntity> packages, IRequestResultListener<JSONObject> iRequestResultListener);

    void deleteItemsLocations(List<ItemLocation> itemLocations, IRequestResultListener listener);

    /**
     * Takes the document as the IShowcaseDoc interface, so any type implementing it can be passed.
     * doc616PrintSort is a boxed Long.
     */
    void getInfoForPrint(IShowcaseDoc doc, Long doc616PrintSort, IRequestResultListener<JSONObject> listener);

    void getItemsOrder(String orderDoc, Long orderC, Long certificateC,
                       IRequestResultListener<List<TransferCertificateItemEntity>> listener);

    /**
     * The date and time are passed as separate Strings after the item list, and toStoreName and
     * documentBroughtDate precede them.
     */
    void submitInternalOrder(CategoryEntity category, InternalOrderEntity order, String toStoreName, String documentBroughtDate,
                             List<InternalOrderItemEntity> items, String date, String time,
                             IRequestResultListener<JSONObject> listener);

    void submitStocktakingNewItem(StocktakingNewEntity qtyTakingHeader, List<StockTakingItemNewEntity> qtyTakingItemLine, IRequestResultListener<JSONObject> listener);

    /**
     * Takes the Exception object, whereas writeErrorWhenAppCrash takes the stack trace already
     * turned into a String. Both return void with no listener.
     */
    void writeError(String asp, Exception exception);

    void writeErrorWhenAppCrash(String asp, String stackTrace);

}
