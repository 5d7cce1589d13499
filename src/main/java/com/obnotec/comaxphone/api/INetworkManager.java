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
 * Network calls used across the app. Nearly every method returns void and takes an
 * IRequestResultListener, so its outcome is handed to the listener rather than returned; the few
 * methods that return String or boolean take no listener and give their result straight back to
 * the caller.
 */
public interface INetworkManager {
    /**
     * No listener is taken here, so this declaration gives the caller no callback to learn when
     * the preferences are in place.
     */
    void getCompanyPreference(Context context, boolean isCreate);

    void checkDateBeforRecommendation(IRequestResultListener<String> listener);

    void loginUser(RequestLogin request, IRequestResultListener<LoginDTO> listener);

    void getEDICauses(IRequestResultListener<List<EDICauseEntity>> listener);

    void getCurrentDate(IRequestResultListener<String> listener);

    void getGroupItemByWorkStation(int workStationId, IRequestResultListener<JSONArray> listener);

    void getCompanies(String branchCode, IRequestResultListener<List<CategoryEntity>> listener);

    void getDepartments(String branchCode, CategoryEntity category, Long storeId, IRequestResultListener<DepartmentsDTO> listener);

    void getBranches(CategoryEntity category, String companyCode, IRequestResultListener<BranchesDTO> listener);

    /**
     * Overload of getBranches chosen by its argument list. Both versions report a BranchesDTO, so
     * one listener type serves either call.
     */
    void getBranches(CategoryEntity category, int primaryBranchId, String branchName, boolean hasAccess, IRequestResultListener<BranchesDTO> listener);

    void getItems(RequestItemSearch request, IRequestResultListener<ProductBulkDTO> listener);

    void getMenuItems(CategoryEntity category, IRequestResultListener<MenuItemsDTO> listener);

    void getProductPrice(CategoryEntity category, IProductVM productVm, IRequestResultListener<JSONObject> listener);

    void getObligo(String branchCode, CustomerEntity customerEntity, IRequestResultListener<CustomerObligoDTO> listener);

    void getTransferCertificatesFromMarlog(CategoryEntity category, IRequestResultListener<List<TransferCertificate>> listener);

    /**
     * The listener is a raw type, so the signature does not fix what it receives and the compiler
     * cannot check the handler's casts. The same holds for every other raw IRequestResultListener
     * parameter in this interface.
     */
    void getSurfcase(String surfcaseCode, IRequestResultListener listener);

    void getItemsForLocation(Long surfaceId, IRequestResultListener<List<ItemBalance>> listener);

    void submitLocationManagment(String itemCode, String surfacesIds, String deletedSurfaces,
                                 boolean isUpdatePacking, List<ItemEntity> items,
                                 IRequestResultListener<JSONObject> resultListener);

    void getLocationForStocktakingList(IRequestResultListener<List<ItemLocation>> listener);

    /**
     * No listener is taken, so this declaration offers no way to observe the outcome of the check.
     */
    void checkLocationForStocktaking(TaskItem item);

    /**
     * The listener is typed Void, so it carries no result value. The boxed Long and Double
     * parameters also admit null as far as the types go.
     */
    void saveRecommendationExpress(Long customerId, Double quantity, Long storeId, IRequestResultListener<Void> listener);

    void getRecommendationExpress(
            String companyCode, String branchCode,
            String customerCode, String customerName,
            CategoryEntity departmentEntity, String sectorCode,
            IRequestResultListener<JSONObject> listener);

    void getStocktakingCauses(IRequestResultListener<List<Cause>> listener);

    void searchDoc(String branchCode, Long docNumber, IRequestResultListener<JSONObject> listener);

    void getCauseRefundEdi(IRequestResultListener<List<Cause>> listener);

    /**
     * The listener is raw, so the shape of the document list is not fixed by this signature.
     */
    void get271DocList(String branch, String fromDate, String toDate, IRequestResultListener requestResultListener);

    void get271ItemsDocList(String docNumber, IRequestResultListener requestResultListener);

    void printInMeholel(String branch, IRequestResultListener<String> requestResultListener);

    /**
     * Takes no listener and returns nothing, so nothing here tells the caller when logout has
     * finished.
     */
    void logoutUser();

    /**
     * Returns true when there is no connection. Because the name is negative, a caller that wants
     * "is connected" must invert the result.
     */
    boolean notConnected();

    void sendLikutItemData(Long taskId, OrderGatheringItemEntity orderGatheringItemEntity,
                           double qty, IRequestResultListener<Long> listener);

    void checkProcurement(CategoryEntity category, String customerCode,
                          String itemCode, IRequestResultListener<Boolean> listener);

    void ishurDoc(String branch, String supplierCode, String invNumber,
                  String invDate, String invAmount,
                  IRequestResultListener listener);

    void getTargetStores(Long itemNumber, String targetStoreCode,
                         String branchCode, IRequestResultListener<JSONArray> listener);

    void checkOrganizationWorkWithSMS(String companyCode, String branchCode,
                                      IRequestResultListener<JSONObject> listener);

    void sendSMS(int docId, String mobileCode,
                 IRequestResultListener<JSONObject> requestResultListener);

    void getRecommendationSuppliers(
            String itemCode,
            CategoryEntity category,
            IRequestResultListener<JSONObject> listener);

    void getItemSidraList(long itemNumber, boolean isActive,
                          IRequestResultListener<JSONArray> listener);

    void updateSidraInOrderLine(Long lineNumber, Integer sidraNum,
                                IRequestResultListener<Boolean> listener);

    void closeTaskLikut(TaskGathering taskGathering,
                        boolean archive, IRequestResultListener<Boolean> requestResultListener);

    void backFromGathering(String licut, IRequestResultListener listener);

    void getTransferItemDoc(TransferCertificate certificate,
                            IRequestResultListener<TransferCertificate> listener);

    void getLocationsForItem(String itemCode, Long customerId, String surfaceSideCode,
                             Long documentNumber, boolean allSurfaces,
                             IRequestResultListener<List<ItemLocation>> requestResultListener);

    void deleteLocation(String locationNumber, String locationCode,
                        ItemLocation location, IRequestResultListener listener);

    void newItemCreationSubmit(String itemCode, String itemHebName, String barcode,
                               String supplierCode, String unitCode, String retColor,
                               String retSize, String retModel, String retBrand,
                               String itemSentence, Long ingYear,
                               IRequestResultListener<JSONObject> resultListener);

    void getWorkStation(IRequestResultListener<JSONArray> listener);

    void submitMerchandiseApprovalCertificate(MerchandiseApprovalCertificateEntity certificate,
                                              String certNumber,
                                              String docDate,
                                              IRequestResultListener<JSONObject> callback);

    void getItemStorage(Long itemNumber, IRequestResultListener<JSONObject> listener);

    void checkIfLocationExist(String area, String surface, String surfaceSide, String floorSurface, IRequestResultListener<Boolean> listener);

    void addLocationToItem(String area, String surface,
                           String surfaceSide, String floorSurface,
                           String itemCode, Boolean isPrimary,
                           IRequestResultListener listener);

    void getItemTaskList(long taskId, long itemId, IRequestResultListener<JSONObject> iRequestResultListener);

    void changeItemLocation(String itemCode, String oldArea,
                            String oldSurface, String oldSurfaceSide,
                            String oldFloorSurface, String area,
                            String floorSurface, String surfaceSide,
                            String area1, IRequestResultListener<JSONObject> listener);

    void getOpenOrderCertificates(CategoryEntity category, String store, String certNumber, IRequestResultListener<List<OpenOrder>> listener);

    void getOpenOrderList(IRequestResultListener<List<OpenOrder>> listener);

    void loadOpenItemsCertificate(OpenOrder certificate, String store, String certNumber, IRequestResultListener<List<OpenOrderItem>> listener);

    void getOpenOrderItemList(long id, IRequestResultListener<List<OpenOrderItem>> listener);

    void downloadDocPrefs(IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void downloadStocktakingPrefs(IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void getItemSurfaceList(Long itemNumber1, Long itemNumber,
                            IRequestResultListener<JSONArray> iRequestResultListener);

    void getSurfaceList(int number, IRequestResultListener<JSONArray> iRequestResultListener);

    /**
     * Takes the entity together with its data source instead of a listener, so the declaration
     * offers no callback for the send result.
     */
    void sendOrderLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity,
                       OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource);


    void getPackageList(String docNumber, String docDate, String location,
                        IRequestResultListener<JSONObject> iRequestResultListener);


    void checkPackageBarcode(Long docNumber, String barcode, Double packageAmount, String packageLocation, IRequestResultListener<Long> iRequestResultListener);

    void openNewSurface(Long orderNumber, Surface newSurface, Long storeId, IRequestResultListener<Boolean> iRequestResultListener);

    void cancelSurface(Long surfaceId, IRequestResultListener<Boolean> iRequestResultListener);

    /**
     * Overload of closeSurface that works by surface id and order number. The other overload works
     * by area, surface and side codes. The differing first and third parameter types keep calls
     * with literal arguments unambiguous.
     */
    void closeSurface(Long surfaceId, Long orderNumber, boolean isCancel, IRequestResultListener<Boolean> iRequestResultListener);

    void sendOrderLineOnLine(OrderGatheringItemEntity item, double qty, OrderGatheringItemLocationEntity orderGatheringItemLocationEntity,
                             OrderGatheringItemLocationDataSource orderGatheringItemLocationDataSource, IRequestResultListener<JSONObject> iRequestResultListener);

    void getOGSurfaceList(Long docNumber, Long filterSurface,
                          IRequestResultListener<JSONArray> iRequestResultListener);

    void cancelSplitLine(Long orderLineNumber, Integer licutIdStr,
                         IRequestResultListener<Boolean> iRequestResultListener);

    void getSurfaceType(IRequestResultListener<JSONArray> iRequestResultListener);

    void createNewSurface(int number, NewSurface newSurface, Double surfaceLength, IRequestResultListener<String> iRequestResultListener);

    void createTransferDocBeginSurface(int number, Long documentNumber, IRequestResultListener<Boolean> iRequestResultListener);

    void getSurfaceListForTransfer(IRequestResultListener<List<TransferSurcafe>> iRequestResultListener);

    void createTransferDocForSurfaceList(String docNumber, List<TransferSurcafe> docsItemList,
                                         IRequestResultListener<Boolean> listener);

    void getStocktakingRequestItemList(long documentNumber,
                                       IRequestResultListener<List<StocktakingRequestItem>> requestResultListener);

    void getStocktakingRequestList(IRequestResultListener<List<StocktakingRequest>> listener);

    void submitStocktakingRequest(StocktakingRequest request,
                                  List<StocktakingRequestItem> requestItems,
                                  IRequestResultListener<Boolean> listener);

    void submitTransferCertificateNew(
            Context context, CategoryEntity userCategory,
            TransferCertificateEntity certificate,
            List<TransferCertificateItemEntity> certificateItems,
            String customerCodeOut,
            IRequestResultListener<JSONObject> loadListener
    );

    void submitTransferForReturn(List<TransferItemLocation> locationItems, ItemLocation newItemLocation,
                                 IRequestResultListener<String> result);

    void submitRefundCertificateNew(Context context,
                                    RefundCertificateEntity certificate,
                                    String certType, String customerCode,
                                    int reasonCode, IRequestResultListener<JSONObject> loadListener);

    void submitRefundNoInventoryCertificate(
            Context context, RefundNoInventoryCertificateEntity certificate,
            String certType, String customerCode,
            IRequestResultListener<JSONObject> loadListener
    );

    void getInvoices(String branchCode, String supplierCode, IRequestResultListener<InvoicesBulkDTO> listener);

    void checkIfInvoiceExist(Long invNumber, String invDate, IRequestResultListener<Long> listener);

    void submitSupplierInvoice(CategoryEntity userCategory,
                               SupplierInvoiceEntity certificate,
                               List<SupplierInvoiceItemEntity> certificateItems, IRequestResultListener<JSONObject> listener);

    void getMishtach(String supplierCode, String fromCode, String toCode, IRequestResultListener<List<Mishtach>> listener);

    void printMistach(Long mishtachId, Long supplierId, Long dateCode, IRequestResultListener<Boolean> listener);

    void updatePackageListStatus(String packageCode, String packageAmount, IRequestResultListener<Boolean> requestResultListener);

    void printCustomerDetails(Long customerNumber, IRequestResultListener<Boolean> iRequestResultListener);

    /**
     * Overload of closeSurface that works by location codes rather than by surface id. Both
     * overloads report a Boolean.
     */
    void closeSurface(String areaCode, Long surfaceCode,
                      int surfaceSideCode, IRequestResultListener<Boolean> requestResultListener);

    void sendNewShelf(String barcode, Double length, Double high, Double width,
                      IRequestResultListener listener);

    void addTransferPackage(Long certificateNumber, String packageNumber,
                            String packageAmounts, IRequestResultListener<String> requestResultListener);

    void getStorageLocationByItem(String itemCode, IRequestResultListener<JSONArray> jsonArrayIRequestResultListener);

    void checkItemBalance(ItemLocation item, IRequestResultListener<String> listener);

    void submitSurfcasesTransfer(List<ItemLocation> itemLocations, IRequestResultListener listener);

    void submitSupplierInvoiceEDI(CategoryEntity category, EdiCertificateEntity certificate, IRequestResultListener<JSONObject> listener);

    void checkSupplierCloseMonth(Long docNumber, String docDate, IRequestResultListener<Boolean> jsonObjectIRequestResultListener);

    void updateMinMaxItemStock(String itemCode, Integer minStock, Integer maxStock, IRequestResultListener<JSONArray> requestResultListener);

    void getMinMaxItemStock(String itemCode, IRequestResultListener<JSONArray> requestResultListener);

    void getItemByBalance(Long storeId, Long branchId, IRequestResultListener<Boolean> requestResultListener);

    void searchSupplierByBarcode(CategoryEntity category, String supplierCode, ISupplier view, IRequestResultListener<SuppliersDTO> loadListener);

    void rejectDocEdi(Long branchId, int causeId, IRequestResultListener<Long> loadListener);

    /**
     * Returns its result directly, unlike closeGatheringOrder, which reports through a String
     * listener.
     */
    String closeGatheringOrderOnLine(OrderGatheringOrder orderGatheringOrder, boolean isCancel);


    void closeReview(Long createdBy, String docDate, int hour, IRequestResultListener<Long> listener);

    void getOrdersGatheringItems(String supplierCode, String branchCode,
                                 String departmentCode, Boolean isSupplier,
                                 Long fromDate, Long userNumber,
                                 IRequestResultListener<JSONObject> listener);

    void getRecommendationSuppliersTimes(SupplierEntity supplierEntity,
                                         IRequestResultListener<JSONObject> listener);

    void getMultiOrdersGatheringItems(String supplierCode, String branchCode,
                                      String departmentCode, boolean isSupplier,
                                      IRequestResultListener<JSONObject> listener);

    void closeGatheringOrder(OrderGatheringOrder orderGatheringOrder, boolean isFinish,
                             IRequestResultListener<String> iRequestResultListener);

    /**
     * Returns its result directly, unlike closeGatheringOrder, which reports through a listener.
     */
    String closeMultiGatheringOrderOnLine(OrderGatheringOrder orderGatheringOrder, boolean isFinish);

    void saveSupplierOrder(SupplierOrderEntity order, IRequestResultListener listener);

    /**
     * Bulk is used without an import, so it resolves to a type in this same package.
     */
    void loadOrdersGathering(String branchCode, Long loadDate,
                             IRequestResultListener<Bulk<OrderGatheringOrder>> listener);

    void checkItemLocation(
            String itemNumber, String areaCode,
            String surfaceCode, String surfaceSideCode,
            IRequestResultListener<JSONObject> iRequestResultListener);

    /**
     * Returns a String directly, with no listener.
     */
    String getLocalDoc();

    void addImage(String image, boolean isMainImage,
                  String docCustBranch, Integer docNumber,
                  DocTypeNumber docDate, IRequestResultListener result
    );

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
            CategoryEntity userCategory,
            MerchandiseApprovalCertificateEntity certificate,
            String certificateType,
            boolean isMerchandiseApprovalCertificate,
            IRequestResultListener<MerchandiseApprovalCertificateEntity> listener
    );

    void loadDebts(String sectorCode, String customersId, IRequestResultListener<DebtDTO> listener);

    void getSurfaces(int number, Long areaCode, String surfaceCode, IRequestResultListener<List<SurfaceItem>> listener);

    void getItemsByGroup(int number, Long customerCode,
                         IRequestResultListener<JSONArray> listener);

    void getOrderItemsForGatheringReview(String docNumber,
                                         IRequestResultListener<Long> requestResultListener);

    void getOpenDocForApproval(String docNumber, IRequestResultListener listener);

    void getItemBalanceByStore(Long docNumber, String docDate, IRequestResultListener<List<StockBalance>> listener);

    void getTransferItemDocToApproval(String docNumber, IRequestResultListener<Boolean> requestResultListener);

    void SyncReviewLine(GatheringReviewItemEntity gatheringReviewItemEntity,
                        IRequestResultListener<Long> requestResultListener);

    void SyncTaskItemQty(long docNumber, Double qty, IRequestResultListener<Boolean> requestResultListener);

    void getEDICertificatesNew(CategoryEntity userCategory, String certNumber, IRequestResultListener<List<EdiCertificateEntity>> certificatesCallback);

    void getEntryApprovalCertificatesNew(CategoryEntity userCategory, String certificateType, IRequestResultListener<List<EntryApprovalCertificateEntity>> certificatesCallback);

    void getMerchandiseApprovalCertificatesNew(CategoryEntity userCategory, String certificateType, String defaultBranch, IRequestResultListener<List<MerchandiseApprovalCertificateEntity>> certificatesCallback);

    void loadItemDetailForCombinedOrder(ItemEntity item, IRequestResultListener<JSONObject> requestResultListener);

    void checkSurface(int number, Long code, IRequestResultListener<JSONObject> iRequestResultListener);

    void checkRef(DocTypeNumber docTypeNumber, String docDate, String code, String code1, IRequestResultListener<JSONObject> iRequestResultListener);

    void getPlanogram(String planogramCode, String userNumber, IRequestResultListener<JSONArray> iRequestResultListener);

    void getRefreshItem(String barcodeStr, String docCustBranch, String userNumber, int surfaceId, IRequestResultListener<JSONArray> iRequestResultListener);

    void getOpenOrders(String supplierCode, String branchCode, String docNumber, String userNumber, IRequestResultListener<JSONObject> iRequestResultListener);

    void submitMerchandiseApprovalItem(MerchandiseApprovalCertificateEntity certificate, MerchandiseApprovalItemEntity approvalItem, IRequestResultListener<JSONObject> loadListener);

    void submitEntryApproval(EntryApprovalCertificateEntity certificate, IRequestResultListener<JSONObject> certificatesCallback);

    void updateItemLocation(ItemLocation oldItemsLocation, Double itemQty, Boolean isPrimary, JSONArray newLocation, IRequestResultListener<JSONArray> iRequestResultListener);

    void getTaskListToLikut(long docNumber, IRequestResultListener<List<TaskGathering>> listener);

    /**
     * Builds and returns a String directly rather than through a listener.
     */
    String printConversionList(String docNumber, Long supplierCode, Long dateCode, String ediReasonCode, String supplierNisbatDate);

    void changePackageLocation(String fromPackage, String toPackage, String destLocation,
                               String newItemLocation, String oldItemsLocation,
                               String newLocation, String toLocation,
                               IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void getCustomer(RequestCustomer request,
                     IRequestResultListener<Customer> reponseListener);

    void getCustomers(RequestCustomers request,
                      IRequestResultListener<CustomerDTO> reponseListener);

    void sendDocInMail(CategoryEntity category, CustomerEntity customer, String barcode,
                       String sPDF, String subject,
                       IRequestResultListener<JSONObject> loadListener);

    void submitEDI(Context context, EdiCertificateEntity certificate, IRequestResultListener<JSONObject> loadListener);

    void getPackagingCart(String storeCode, String userNumber, IRequestResultListener<List<Packaging>> listener);

    void submitStocktakingPackage(StocktakingNewEntity qtyTakingHeader, List<StockTakingItemNewEntity> qtyTakingItemLine, IRequestResultListener<JSONObject> listener);

    void submitCustomerRefund(CategoryEntity category, CustomerRefundEntity refund, CustomerEntity customer, List<CustomerRefundItemEntity> items, boolean isDirect, IRequestResultListener<JSONObject> iRequestResultListener);

    void updateRecommendationStockBalance(String storeCode,
                                          String supplierCode,
                                          CategoryEntity category,
                                          String appList,
                                          IRequestResultListener<JSONObject> listener);

    void getProcurementRecommendation(
            CategoryEntity category,
            String branchCode,
            String supplierCode,
            String status,
            String recommPeriod,
            String groupCode,
            String docCustBranch,
            boolean isEDI,
            IRequestResultListener<SalesRecommendationResponse> iRequestResultListener);

    void GetItemBalanceInStore(Long docNumber, Long docDate,
                               Long storeId, IRequestResultListener<JSONArray> listener);

    void getPlanogramItems(
            String status,
            IRequestResultListener<List<PlanogramItem>> iRequestResultListener);

    void saveCombinedOrder(ItemEntity item, IRequestResultListener<Void> requestResultListener);

    /**
     * Takes an ArrayList rather than a List, so a caller holding another List implementation must
     * copy it into an ArrayList first.
     */
    void submitCustomerOrder(CustomerOrderEntity order, CustomerEntity customer, ArrayList<CustomerOrderItemEntity> orderItems, IRequestResultListener<JSONObject> jsonObjectIRequestResultListener);

    void submitCustomerShipment(CategoryEntity category, CustomerShipmentEntity shipment, CustomerEntity customer, List<CustomerShipmentItemEntity> items, IRequestResultListener<JSONObject> iRequestResultListener);

    void submitCustomerTaxInvoice(CategoryEntity category, CustomerEntity customer, CustomerTaxInvoiceEntity invoice, List<CustomerTaxInvoiceItemEntity> items, IRequestResultListener<JSONObject> iRequestResultListener);

    void submitEntryCertificateNew(Context context, CategoryEntity category, EntryCertificateEntity certificate, boolean isDirect, String toStoreCode,
                                   IRequestResultListener<JSONObject> iRequestResultListener);

    void uploadProductPhoto(CategoryEntity temporaryCategory, String barcode, String imagePath, IRequestResultListener<Boolean> iRequestResultListener);

    void getSidraList(Long docNumber, IRequestResultListener<JSONArray> iRequestResultListener);

    void findItemPackage(String customerCode, String docNumber, boolean findInExactStore, IRequestResultListener<JSONObject> iRequestResultListener);

    void printCart(String docNubmer, IRequestResultListener<Boolean> iRequestResultListener);

    void transferCarts(String docNumber, String docStore, IRequestResultListener<Boolean> iRequestResultListener);

    void getAlternativeItems(OrderGatheringItemEntity item,
                             IRequestResultListener requestResultListener);

    /**
     * The quantities are primitive doubles and cannot be null. prtPrice is a boxed Double, so the
     * type allows null there.
     */
    void sendOrderLineWithAlternativeItem(OrderGatheringItemEntity item,
                                          double quantity,
                                          double quantitySendBySurface,
                                          String basketCode,
                                          boolean isSendAlternative,
                                          Double prtPrice,
                                          IRequestResultListener<JSONObject> requestResultListener);

    /**
     * Same as the overload above, with an added modelCode. Overload resolution relies on that
     * trailing String before the listener.
     */
    void sendOrderLineWithAlternativeItem(OrderGatheringItemEntity item, double qty,
                                          double qtySn, String basketCode,
                                          boolean isSendAlternative,
                                          Double prtPrice, String modelCode,
                                          IRequestResultListener<JSONObject> requestResultListener);

    /**
     * isBySurfaceSelectedItem is a boxed Boolean, so unlike isBySurface it may be null as far as
     * the type allows.
     */
    void sendOrderLineItemBySurface(OrderGatheringItemBySurfaceEntity itemBySurfaceEntity,
                                    double qty,
                                    double quantitySendBySurface, boolean isBySurface,
                                    Double prtPrice, Boolean isBySurfaceSelectedItem,
                                    IRequestResultListener<JSONObject> requestResultListener);

    /**
     * Takes no listener. Within this interface, isTerminated is the only way to query the state
     * afterwards.
     */
    void shutdownAndAwaitTermination();

    /**
     * Reports success as a boolean return instead of through a listener.
     */
    boolean sendDataOnLineInMultiGathering(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity);

    /**
     * Reports success as a boolean return instead of through a listener, as
     * sendDataOnLineInMultiGathering does.
     */
    boolean sendDataOnLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity);

    /**
     * Follows the same entity-plus-data-source pattern as sendOrderLine and offers no callback.
     */
    void sendMultiOrderLine(OrderGatheringLogItemQtyEntity orderGatheringLogItemQtyEntity, OrderGatheringLogItemQtyDataSource orderGatheringLogItemQtyDataSource);

    void getProcurementParams(CategoryEntity category,
                              String supplierCode,
                              String itemNumber,
                              String docCustBranch,
                              String thisYear,
                              IRequestResultListener<SalesRecommendationResponse> requestResultListener);

    void getProcurementRecommendationByStock(CategoryEntity category,
                                             String supplierCode,
                                             String userNumber,
                                             String status,
                                             String thisYear,
                                             String appList,
                                             String recommPeriod,
                                             boolean recommByDay,
                                             String itemNumber,
                                             IRequestResultListener<RecommendationByStockResponse> listener);

    void getPackagesInSelectedOrders(String supplierCode,
                                     String branchCode,
                                     String userNumber,
                                     String status,
                                     List<String> selectedOrderItems,
                                     IRequestResultListener<JSONObject> iRequestResultListener);

    /**
     * The listener receives an array of boxed Double, so any element may be null as far as the
     * type goes.
     */
    void updateProcurementBalance(String itemNumber,
                                  String userNumber,
                                  Long appList,
                                  int avgDays, IRequestResultListener<Double[]>
                                          requestResultListener);

    void updateProcurementBalance(CategoryEntity category, String itemNumber, String cmtItra, Long supplierCode,
                                  IRequestResultListener<Double[]> requestResultListener);

    void getSupplierForProduct(String productC, CategoryEntity category, IRequestResultListener<SuppliersDTO> requestResultListener);

    void saveProcurementOrder(List<QtyPrtSpk> items, String supplierCode, CategoryEntity category, IRequestResultListener<Void> requestResultListener);

    void getProcurement(String productCode, Long supplierCode, String date, String sort, CategoryEntity category,
                        String swNoMlayMumlaz, IRequestResultListener<SalesRecommendationResponse> requestResultListener);

    void getLocationsForProduct(CategoryEntity category, String itemCode, IRequestResultListener<JSONObject> iRequestResultListener);

    void GetPrtDegetGodelToLikut(ItemEntity item, IRequestResultListener<List<OGModelItem>> listener);

    void getGetSetMishtach(Long supplierCode,
                           Long docNumber,
                           IRequestResultListener<JSONArray> iRequestResultListener);

    void loadItemOnSaleModel(int supplierCode, String docDate, IRequestResultListener<List<ItemOnSaleModel>> requestResultListener);

    void addRemoveItemsFromLocation(Long locationId, String itemsToAdd, String itemsToRemove, IRequestResultListener<Boolean> listener);

    /**
     * No listener is taken, so the caller cannot observe whether the status update succeeded.
     */
    void updateRequestStatus(long requestId);

    void GetItemTreeList(Long itemNumber, IRequestResultListener<JSONArray> listener);

    void getSurfcaseList(String userNumber, String docNumber, String[] codes, IRequestResultListener listener);

    void checkLocationItem(String itemNumber, String surfcaseNumber, IRequestResultListener<Boolean> booleanIRequestResultListener);

    void submitPackageTransferCertificate(Context context, CategoryEntity category, TransferToFreezingCertificateEntity certificate, IRequestResultListener<JSONObject> iRequestResultListener);

    void getItemBySerial(String serialStr, IRequestResultListener<JSONArray> iRequestResultListener);

    void checkIfOtherPrtInLocation(String itemNumber, String surfcaseNumber, String docNumber, String price, String barcode, IRequestResultListener<Integer> iRequestResultListener);

    void getProductLocation(CategoryEntity category, String userNumber, String itemCode, String status, IRequestResultListener<JSONObject> iRequestResultListener);

    boolean isTerminated();

    void getItemsInLocation(String userNumber, String docCustBranch, String userNumber2, IRequestResultListener<JSONObject> iRequestResultListener);

    void getAreaList(boolean isLightVersion, IRequestResultListener<JSONArray> iRequestResultListener);

    void getTransferCertificates(CategoryEntity category, IRequestResultListener<List<TransferCertificate>> loadListener);

    void transferApprovalByItems(boolean isByItem, TransferCertificate certificate, WorkerEntity worker, IRequestResultListener<Boolean> loadListener);

    /**
     * packages must be an ArrayList, so other List types have to be copied before the call.
     */
    void submitTransferPackCertificateNew(CategoryEntity category, TransferPackCertificateEntity certificate, ArrayList<PackageEntity> packages, IRequestResultListener<JSONObject> iRequestResultListener);

    void deleteItemsLocations(List<ItemLocation> itemLocations, IRequestResultListener listener);

    void getInfoForPrint(IShowcaseDoc doc, Long docNumber, IRequestResultListener<JSONObject> listener);

    void getItemsOrder(String docNumber, Long storeId, Long targetStoreId,
                       IRequestResultListener<List<TransferCertificateItemEntity>> listener);

    void submitInternalOrder(CategoryEntity category, InternalOrderEntity order, String branchCode, String storeCode,
                             List<InternalOrderItemEntity> items, String docDate, String remarks,
                             IRequestResultListener<JSONObject> listener);

    void submitStocktakingNewItem(StocktakingNewEntity qtyTakingHeader, List<StockTakingItemNewEntity> qtyTakingItemLine, IRequestResultListener<JSONObject> listener);

    /**
     * Takes the live Exception. Use writeErrorWhenAppCrash when only the stack trace text is at
     * hand.
     */
    void writeError(String message, Exception exception);

    /**
     * Takes the stack trace as plain text, for cases where no Exception object is available to
     * pass to writeError.
     */
    void writeErrorWhenAppCrash(String message, String stackTrace);

}
