/*
 * Builds a greenDAO database session that owns one data-access object (DAO) per stored entity type
 * and connects them all to one database handle. The constructor makes three passes over every
 * entity type. First it copies that type's configuration out of the supplied map and gives the
 * copy an identity scope. Then it builds the DAO on that copy with this session, and finally it
 * registers the DAO under its entity class so the inherited generic calls can find it. The
 * configuration copies are the state shared between the DAOs and clear(): the DAOs fill the caches
 * that clear() empties, and the getters only return the DAOs built once during construction.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds two parallel sets of final fields: one set of configurations and one set of DAOs. Each set
 * is split into the types of this package and the document types imported from docs_entities.
 * Nothing is created lazily, so every DAO exists once construction returns. Because the fields are
 * final they never change afterwards, and a caller may keep a DAO reference for the whole life of
 * the session. A second session built from the same map gets its own configuration copies and
 * therefore its own caches.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration copies for the entity types of this package. Each carries the
     * table metadata cloned from the map plus the identity scope created for this session. The
     * matching DAO picks up that scope when it is built, and clear() empties it through the same
     * reference. That is why each config is kept as a field rather than dropped after
     * construction.
     */
    private final DaoConfig agentEntityDaoConfig;
    private final DaoConfig barcodeEntityDaoConfig;
    private final DaoConfig branchEntityDaoConfig;
    private final DaoConfig categoryEntityDaoConfig;
    private final DaoConfig causeDaoConfig;
    private final DaoConfig companyEntityDaoConfig;
    private final DaoConfig customerDiversityEntityDaoConfig;
    private final DaoConfig customerEntityDaoConfig;
    private final DaoConfig customerGroupEntityDaoConfig;
    private final DaoConfig depositDetailEntityDaoConfig;
    private final DaoConfig docPrefsEntityDaoConfig;
    private final DaoConfig eDICauseEntityDaoConfig;
    private final DaoConfig formatBarcodeEntityDaoConfig;
    private final DaoConfig gatheringReviewItemEntityDaoConfig;
    private final DaoConfig itemBlockedEntityDaoConfig;
    private final DaoConfig itemDepEntityDaoConfig;
    private final DaoConfig itemEntityDaoConfig;
    private final DaoConfig itemGroupsEntityDaoConfig;
    private final DaoConfig itemSubGroupsEntityDaoConfig;
    private final DaoConfig menuEntityDaoConfig;
    private final DaoConfig modelsEntityDaoConfig;
    private final DaoConfig orderEntityDaoConfig;
    private final DaoConfig percentagesAspakaEntityDaoConfig;
    private final DaoConfig priceEntityDaoConfig;
    private final DaoConfig priceListEntityDaoConfig;
    private final DaoConfig redSignatureCauseEntityDaoConfig;
    private final DaoConfig refundCauseEntityDaoConfig;
    private final DaoConfig sizeUnitEntityDaoConfig;
    private final DaoConfig stocktakerEntityDaoConfig;
    private final DaoConfig stocktakerNewEntityDaoConfig;
    private final DaoConfig storeEntityDaoConfig;
    private final DaoConfig storeSupplierBlockedEntityDaoConfig;
    private final DaoConfig storeSupplierItemBlockedEntityDaoConfig;
    private final DaoConfig supplierDiversityDaoConfig;
    private final DaoConfig supplierEntityDaoConfig;
    private final DaoConfig supplierItemBlockedEntityDaoConfig;
    private final DaoConfig supplierItemBlockedToRefundEntityDaoConfig;
    private final DaoConfig supplierItemDepBlockedEntityDaoConfig;
    private final DaoConfig supplierItemGroupBlockedEntityDaoConfig;
    private final DaoConfig supplierItemSubGroupBlockedEntityDaoConfig;
    private final DaoConfig transferApprovalItemEntityDaoConfig;
    private final DaoConfig transferCauseEntityDaoConfig;
    private final DaoConfig userPropertiesEntityDaoConfig;
    private final DaoConfig workerEntityDaoConfig;

    /**
     * Configuration copies for the document types imported from docs_entities; they go through the
     * same clone, scope, build, register and clear cycle as the group above. A new document type
     * needs a config field, a clone-and-scope pair, a DAO field, a construction, a registration
     * and a clear call. Without all of them it will be missing either from lookups or from
     * clear().
     */
    private final DaoConfig customerOrderEntityDaoConfig;
    private final DaoConfig customerOrderItemEntityDaoConfig;
    private final DaoConfig customerRefundEntityDaoConfig;
    private final DaoConfig customerRefundItemEntityDaoConfig;
    private final DaoConfig customerShipmentEntityDaoConfig;
    private final DaoConfig customerShipmentItemEntityDaoConfig;
    private final DaoConfig customerTaxInvoiceEntityDaoConfig;
    private final DaoConfig customerTaxInvoiceItemEntityDaoConfig;
    private final DaoConfig ediCertificateEntityDaoConfig;
    private final DaoConfig ediItemEntityDaoConfig;
    private final DaoConfig entryApprovalCertificateEntityDaoConfig;
    private final DaoConfig entryApprovalItemEntityDaoConfig;
    private final DaoConfig entryCertificateEntityDaoConfig;
    private final DaoConfig entryCertificateItemEntityDaoConfig;
    private final DaoConfig internalOrderByBalanceItemEntityDaoConfig;
    private final DaoConfig internalOrderEntityDaoConfig;
    private final DaoConfig internalOrderItemEntityDaoConfig;
    private final DaoConfig merchandiseApprovalCertificateEntityDaoConfig;
    private final DaoConfig merchandiseApprovalItemEntityDaoConfig;
    private final DaoConfig orderGathering7SurfaceItemEntityDaoConfig;
    private final DaoConfig orderGatheringItemBySurfaceEntityDaoConfig;
    private final DaoConfig orderGatheringItemEntityDaoConfig;
    private final DaoConfig orderGatheringItemLocationEntityDaoConfig;
    private final DaoConfig orderGatheringLogItemQtyEntityDaoConfig;
    private final DaoConfig packageEntityDaoConfig;
    private final DaoConfig refundCertificateEntityDaoConfig;
    private final DaoConfig refundCertificateItemEntityDaoConfig;
    private final DaoConfig refundNoInventoryCertificateEntityDaoConfig;
    private final DaoConfig refundNoInventoryCertificateItemEntityDaoConfig;
    private final DaoConfig stockTakingItemNewEntityDaoConfig;
    private final DaoConfig stocktakingNewEntityDaoConfig;
    private final DaoConfig supplierInvoiceEntityDaoConfig;
    private final DaoConfig supplierInvoiceItemEntityDaoConfig;
    private final DaoConfig supplierOrderEntityDaoConfig;
    private final DaoConfig supplierOrderItemEntityDaoConfig;
    private final DaoConfig surfcaseTransferLineEntityDaoConfig;
    private final DaoConfig transferCertificateEntityDaoConfig;
    private final DaoConfig transferCertificateItemEntityDaoConfig;
    private final DaoConfig transferPackCertificateEntityDaoConfig;
    private final DaoConfig transferToFreezingCertificateEntityDaoConfig;
    private final DaoConfig transferTofreezingItemCertificateEntityDaoConfig;
    private final DaoConfig transferTofreezingPackageCertificateEntityDaoConfig;

    /**
     * DAOs for this package's entity types, each paired by name with the configuration field
     * above. They are assigned only after every configuration has its scope, so each DAO captures
     * a cache that is already set up.
     */
    private final AgentEntityDao agentEntityDao;
    private final BarcodeEntityDao barcodeEntityDao;
    private final BranchEntityDao branchEntityDao;
    private final CategoryEntityDao categoryEntityDao;
    private final CauseDao causeDao;
    private final CompanyEntityDao companyEntityDao;
    private final CustomerDiversityEntityDao customerDiversityEntityDao;
    private final CustomerEntityDao customerEntityDao;
    private final CustomerGroupEntityDao customerGroupEntityDao;
    private final DepositDetailEntityDao depositDetailEntityDao;
    private final DocPrefsEntityDao docPrefsEntityDao;
    private final EDICauseEntityDao eDICauseEntityDao;
    private final FormatBarcodeEntityDao formatBarcodeEntityDao;
    private final GatheringReviewItemEntityDao gatheringReviewItemEntityDao;
    private final ItemBlockedEntityDao itemBlockedEntityDao;
    private final ItemDepEntityDao itemDepEntityDao;
    private final ItemEntityDao itemEntityDao;
    private final ItemGroupsEntityDao itemGroupsEntityDao;
    private final ItemSubGroupsEntityDao itemSubGroupsEntityDao;
    private final MenuEntityDao menuEntityDao;
    private final ModelsEntityDao modelsEntityDao;
    private final OrderEntityDao orderEntityDao;
    private final PercentagesAspakaEntityDao percentagesAspakaEntityDao;
    private final PriceEntityDao priceEntityDao;
    private final PriceListEntityDao priceListEntityDao;
    private final RedSignatureCauseEntityDao redSignatureCauseEntityDao;
    private final RefundCauseEntityDao refundCauseEntityDao;
    private final SizeUnitEntityDao sizeUnitEntityDao;
    private final StocktakerEntityDao stocktakerEntityDao;
    private final StocktakerNewEntityDao stocktakerNewEntityDao;
    private final StoreEntityDao storeEntityDao;
    private final StoreSupplierBlockedEntityDao storeSupplierBlockedEntityDao;
    private final StoreSupplierItemBlockedEntityDao storeSupplierItemBlockedEntityDao;
    private final SupplierDiversityDao supplierDiversityDao;
    private final SupplierEntityDao supplierEntityDao;
    private final SupplierItemBlockedEntityDao supplierItemBlockedEntityDao;
    private final SupplierItemBlockedToRefundEntityDao supplierItemBlockedToRefundEntityDao;
    private final SupplierItemDepBlockedEntityDao supplierItemDepBlockedEntityDao;
    private final SupplierItemGroupBlockedEntityDao supplierItemGroupBlockedEntityDao;
    private final SupplierItemSubGroupBlockedEntityDao supplierItemSubGroupBlockedEntityDao;
    private final TransferApprovalItemEntityDao transferApprovalItemEntityDao;
    private final TransferCauseEntityDao transferCauseEntityDao;
    private final UserPropertiesEntityDao userPropertiesEntityDao;
    private final WorkerEntityDao workerEntityDao;

    /**
     * DAOs for the imported document types. Each is the only DAO for its entity class within this
     * session, so any two code paths that fetch it through its getter work on the same cache.
     */
    private final CustomerOrderEntityDao customerOrderEntityDao;
    private final CustomerOrderItemEntityDao customerOrderItemEntityDao;
    private final CustomerRefundEntityDao customerRefundEntityDao;
    private final CustomerRefundItemEntityDao customerRefundItemEntityDao;
    private final CustomerShipmentEntityDao customerShipmentEntityDao;
    private final CustomerShipmentItemEntityDao customerShipmentItemEntityDao;
    private final CustomerTaxInvoiceEntityDao customerTaxInvoiceEntityDao;
    private final CustomerTaxInvoiceItemEntityDao customerTaxInvoiceItemEntityDao;
    private final EdiCertificateEntityDao ediCertificateEntityDao;
    private final EdiItemEntityDao ediItemEntityDao;
    private final EntryApprovalCertificateEntityDao entryApprovalCertificateEntityDao;
    private final EntryApprovalItemEntityDao entryApprovalItemEntityDao;
    private final EntryCertificateEntityDao entryCertificateEntityDao;
    private final EntryCertificateItemEntityDao entryCertificateItemEntityDao;
    private final InternalOrderByBalanceItemEntityDao internalOrderByBalanceItemEntityDao;
    private final InternalOrderEntityDao internalOrderEntityDao;
    private final InternalOrderItemEntityDao internalOrderItemEntityDao;
    private final MerchandiseApprovalCertificateEntityDao merchandiseApprovalCertificateEntityDao;
    private final MerchandiseApprovalItemEntityDao merchandiseApprovalItemEntityDao;
    private final OrderGathering7SurfaceItemEntityDao orderGathering7SurfaceItemEntityDao;
    private final OrderGatheringItemBySurfaceEntityDao orderGatheringItemBySurfaceEntityDao;
    private final OrderGatheringItemEntityDao orderGatheringItemEntityDao;
    private final OrderGatheringItemLocationEntityDao orderGatheringItemLocationEntityDao;
    private final OrderGatheringLogItemQtyEntityDao orderGatheringLogItemQtyEntityDao;
    private final PackageEntityDao packageEntityDao;
    private final RefundCertificateEntityDao refundCertificateEntityDao;
    private final RefundCertificateItemEntityDao refundCertificateItemEntityDao;
    private final RefundNoInventoryCertificateEntityDao refundNoInventoryCertificateEntityDao;
    private final RefundNoInventoryCertificateItemEntityDao refundNoInventoryCertificateItemEntityDao;
    private final StockTakingItemNewEntityDao stockTakingItemNewEntityDao;
    private final StocktakingNewEntityDao stocktakingNewEntityDao;
    private final SupplierInvoiceEntityDao supplierInvoiceEntityDao;
    private final SupplierInvoiceItemEntityDao supplierInvoiceItemEntityDao;
    private final SupplierOrderEntityDao supplierOrderEntityDao;
    private final SupplierOrderItemEntityDao supplierOrderItemEntityDao;
    private final SurfcaseTransferLineEntityDao surfcaseTransferLineEntityDao;
    private final TransferCertificateEntityDao transferCertificateEntityDao;
    private final TransferCertificateItemEntityDao transferCertificateItemEntityDao;
    private final TransferPackCertificateEntityDao transferPackCertificateEntityDao;
    private final TransferToFreezingCertificateEntityDao transferToFreezingCertificateEntityDao;
    private final TransferTofreezingItemCertificateEntityDao transferTofreezingItemCertificateEntityDao;
    private final TransferTofreezingPackageCertificateEntityDao transferTofreezingPackageCertificateEntityDao;

    /**
     * Expects daoConfigMap to hold an entry for every DAO class used below, and type decides
     * whether the cloned configs get a cache at all. The map's entries are only read and cloned
     * here, never changed, so the same map can feed many sessions. If an entry is missing, get
     * returns null for the usual map implementations and the following clone() throws
     * NullPointerException, so no partly built session is ever returned.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which keeps it for the DAOs and for transaction
        // helpers such as runInTx. It has to run first because Java requires the superclass
        // constructor before any field assignment. The registerDao calls further down also rely on
        // the registry the base class creates here.
        super(db);

        // Clones the shared configuration so this session's cache lives on a private copy.
        // Example: sessions A and B built from one map each clone the agent entry. When A.clear()
        // later empties A's scope, B's copy keeps its cached objects, and the map's original never
        // gains a cache at all. Without the clone both sessions would set their scope on one
        // shared object.
        agentEntityDaoConfig = daoConfigMap.get(AgentEntityDao.class).clone();
        // With IdentityScopeType.Session this attaches a cache keyed by primary key: a long-keyed
        // one when the entity key is numeric, an object-keyed one otherwise. With
        // IdentityScopeType.None no cache is attached. Example with Session: loading the agent
        // with key 7 twice returns the very same Java object, whereas with None each load builds a
        // new object from the row.
        agentEntityDaoConfig.initIdentityScope(type);

        // Every pair from here on repeats the clone and scope steps. The scope call must follow
        // its own clone and must run before the DAO built from that config, because the DAO takes
        // the scope reference when it is constructed. A DAO built earlier would run without a
        // cache and clear() would not affect it.
        barcodeEntityDaoConfig = daoConfigMap.get(BarcodeEntityDao.class).clone();
        barcodeEntityDaoConfig.initIdentityScope(type);

        branchEntityDaoConfig = daoConfigMap.get(BranchEntityDao.class).clone();
        branchEntityDaoConfig.initIdentityScope(type);

        categoryEntityDaoConfig = daoConfigMap.get(CategoryEntityDao.class).clone();
        categoryEntityDaoConfig.initIdentityScope(type);

        causeDaoConfig = daoConfigMap.get(CauseDao.class).clone();
        causeDaoConfig.initIdentityScope(type);

        companyEntityDaoConfig = daoConfigMap.get(CompanyEntityDao.class).clone();
        companyEntityDaoConfig.initIdentityScope(type);

        customerDiversityEntityDaoConfig = daoConfigMap.get(CustomerDiversityEntityDao.class).clone();
        customerDiversityEntityDaoConfig.initIdentityScope(type);

        customerEntityDaoConfig = daoConfigMap.get(CustomerEntityDao.class).clone();
        customerEntityDaoConfig.initIdentityScope(type);

        customerGroupEntityDaoConfig = daoConfigMap.get(CustomerGroupEntityDao.class).clone();
        customerGroupEntityDaoConfig.initIdentityScope(type);

        depositDetailEntityDaoConfig = daoConfigMap.get(DepositDetailEntityDao.class).clone();
        depositDetailEntityDaoConfig.initIdentityScope(type);

        docPrefsEntityDaoConfig = daoConfigMap.get(DocPrefsEntityDao.class).clone();
        docPrefsEntityDaoConfig.initIdentityScope(type);

        eDICauseEntityDaoConfig = daoConfigMap.get(EDICauseEntityDao.class).clone();
        eDICauseEntityDaoConfig.initIdentityScope(type);

        formatBarcodeEntityDaoConfig = daoConfigMap.get(FormatBarcodeEntityDao.class).clone();
        formatBarcodeEntityDaoConfig.initIdentityScope(type);

        gatheringReviewItemEntityDaoConfig = daoConfigMap.get(GatheringReviewItemEntityDao.class).clone();
        gatheringReviewItemEntityDaoConfig.initIdentityScope(type);

        itemBlockedEntityDaoConfig = daoConfigMap.get(ItemBlockedEntityDao.class).clone();
        itemBlockedEntityDaoConfig.initIdentityScope(type);

        itemDepEntityDaoConfig = daoConfigMap.get(ItemDepEntityDao.class).clone();
        itemDepEntityDaoConfig.initIdentityScope(type);

        itemEntityDaoConfig = daoConfigMap.get(ItemEntityDao.class).clone();
        itemEntityDaoConfig.initIdentityScope(type);

        itemGroupsEntityDaoConfig = daoConfigMap.get(ItemGroupsEntityDao.class).clone();
        itemGroupsEntityDaoConfig.initIdentityScope(type);

        itemSubGroupsEntityDaoConfig = daoConfigMap.get(ItemSubGroupsEntityDao.class).clone();
        itemSubGroupsEntityDaoConfig.initIdentityScope(type);

        menuEntityDaoConfig = daoConfigMap.get(MenuEntityDao.class).clone();
        menuEntityDaoConfig.initIdentityScope(type);

        modelsEntityDaoConfig = daoConfigMap.get(ModelsEntityDao.class).clone();
        modelsEntityDaoConfig.initIdentityScope(type);

        orderEntityDaoConfig = daoConfigMap.get(OrderEntityDao.class).clone();
        orderEntityDaoConfig.initIdentityScope(type);

        percentagesAspakaEntityDaoConfig = daoConfigMap.get(PercentagesAspakaEntityDao.class).clone();
        percentagesAspakaEntityDaoConfig.initIdentityScope(type);

        priceEntityDaoConfig = daoConfigMap.get(PriceEntityDao.class).clone();
        priceEntityDaoConfig.initIdentityScope(type);

        priceListEntityDaoConfig = daoConfigMap.get(PriceListEntityDao.class).clone();
        priceListEntityDaoConfig.initIdentityScope(type);

        redSignatureCauseEntityDaoConfig = daoConfigMap.get(RedSignatureCauseEntityDao.class).clone();
        redSignatureCauseEntityDaoConfig.initIdentityScope(type);

        refundCauseEntityDaoConfig = daoConfigMap.get(RefundCauseEntityDao.class).clone();
        refundCauseEntityDaoConfig.initIdentityScope(type);

        sizeUnitEntityDaoConfig = daoConfigMap.get(SizeUnitEntityDao.class).clone();
        sizeUnitEntityDaoConfig.initIdentityScope(type);

        stocktakerEntityDaoConfig = daoConfigMap.get(StocktakerEntityDao.class).clone();
        stocktakerEntityDaoConfig.initIdentityScope(type);

        stocktakerNewEntityDaoConfig = daoConfigMap.get(StocktakerNewEntityDao.class).clone();
        stocktakerNewEntityDaoConfig.initIdentityScope(type);

        storeEntityDaoConfig = daoConfigMap.get(StoreEntityDao.class).clone();
        storeEntityDaoConfig.initIdentityScope(type);

        storeSupplierBlockedEntityDaoConfig = daoConfigMap.get(StoreSupplierBlockedEntityDao.class).clone();
        storeSupplierBlockedEntityDaoConfig.initIdentityScope(type);

        storeSupplierItemBlockedEntityDaoConfig = daoConfigMap.get(StoreSupplierItemBlockedEntityDao.class).clone();
        storeSupplierItemBlockedEntityDaoConfig.initIdentityScope(type);

        supplierDiversityDaoConfig = daoConfigMap.get(SupplierDiversityDao.class).clone();
        supplierDiversityDaoConfig.initIdentityScope(type);

        supplierEntityDaoConfig = daoConfigMap.get(SupplierEntityDao.class).clone();
        supplierEntityDaoConfig.initIdentityScope(type);

        supplierItemBlockedEntityDaoConfig = daoConfigMap.get(SupplierItemBlockedEntityDao.class).clone();
        supplierItemBlockedEntityDaoConfig.initIdentityScope(type);

        supplierItemBlockedToRefundEntityDaoConfig = daoConfigMap.get(SupplierItemBlockedToRefundEntityDao.class)
                .clone();
        supplierItemBlockedToRefundEntityDaoConfig.initIdentityScope(type);

        supplierItemDepBlockedEntityDaoConfig = daoConfigMap.get(SupplierItemDepBlockedEntityDao.class).clone();
        supplierItemDepBlockedEntityDaoConfig.initIdentityScope(type);

        supplierItemGroupBlockedEntityDaoConfig = daoConfigMap.get(SupplierItemGroupBlockedEntityDao.class).clone();
        supplierItemGroupBlockedEntityDaoConfig.initIdentityScope(type);

        supplierItemSubGroupBlockedEntityDaoConfig = daoConfigMap.get(SupplierItemSubGroupBlockedEntityDao.class)
                .clone();
        supplierItemSubGroupBlockedEntityDaoConfig.initIdentityScope(type);

        transferApprovalItemEntityDaoConfig = daoConfigMap.get(TransferApprovalItemEntityDao.class).clone();
        transferApprovalItemEntityDaoConfig.initIdentityScope(type);

        transferCauseEntityDaoConfig = daoConfigMap.get(TransferCauseEntityDao.class).clone();
        transferCauseEntityDaoConfig.initIdentityScope(type);

        userPropertiesEntityDaoConfig = daoConfigMap.get(UserPropertiesEntityDao.class).clone();
        userPropertiesEntityDaoConfig.initIdentityScope(type);

        workerEntityDaoConfig = daoConfigMap.get(WorkerEntityDao.class).clone();
        workerEntityDaoConfig.initIdentityScope(type);

        // The document types are scoped with the same type argument as the package types. A
        // session therefore caches both groups or neither; there is no per-type choice of scope
        // anywhere in this constructor.
        customerOrderEntityDaoConfig = daoConfigMap.get(CustomerOrderEntityDao.class).clone();
        customerOrderEntityDaoConfig.initIdentityScope(type);

        customerOrderItemEntityDaoConfig = daoConfigMap.get(CustomerOrderItemEntityDao.class).clone();
        customerOrderItemEntityDaoConfig.initIdentityScope(type);

        customerRefundEntityDaoConfig = daoConfigMap.get(CustomerRefundEntityDao.class).clone();
        customerRefundEntityDaoConfig.initIdentityScope(type);

        customerRefundItemEntityDaoConfig = daoConfigMap.get(CustomerRefundItemEntityDao.class).clone();
        customerRefundItemEntityDaoConfig.initIdentityScope(type);

        customerShipmentEntityDaoConfig = daoConfigMap.get(CustomerShipmentEntityDao.class).clone();
        customerShipmentEntityDaoConfig.initIdentityScope(type);

        customerShipmentItemEntityDaoConfig = daoConfigMap.get(CustomerShipmentItemEntityDao.class).clone();
        customerShipmentItemEntityDaoConfig.initIdentityScope(type);

        customerTaxInvoiceEntityDaoConfig = daoConfigMap.get(CustomerTaxInvoiceEntityDao.class).clone();
        customerTaxInvoiceEntityDaoConfig.initIdentityScope(type);

        customerTaxInvoiceItemEntityDaoConfig = daoConfigMap.get(CustomerTaxInvoiceItemEntityDao.class).clone();
        customerTaxInvoiceItemEntityDaoConfig.initIdentityScope(type);

        ediCertificateEntityDaoConfig = daoConfigMap.get(EdiCertificateEntityDao.class).clone();
        ediCertificateEntityDaoConfig.initIdentityScope(type);

        ediItemEntityDaoConfig = daoConfigMap.get(EdiItemEntityDao.class).clone();
        ediItemEntityDaoConfig.initIdentityScope(type);

        entryApprovalCertificateEntityDaoConfig = daoConfigMap.get(EntryApprovalCertificateEntityDao.class).clone();
        entryApprovalCertificateEntityDaoConfig.initIdentityScope(type);

        entryApprovalItemEntityDaoConfig = daoConfigMap.get(EntryApprovalItemEntityDao.class).clone();
        entryApprovalItemEntityDaoConfig.initIdentityScope(type);

        entryCertificateEntityDaoConfig = daoConfigMap.get(EntryCertificateEntityDao.class).clone();
        entryCertificateEntityDaoConfig.initIdentityScope(type);

        entryCertificateItemEntityDaoConfig = daoConfigMap.get(EntryCertificateItemEntityDao.class).clone();
        entryCertificateItemEntityDaoConfig.initIdentityScope(type);

        internalOrderByBalanceItemEntityDaoConfig = daoConfigMap.get(InternalOrderByBalanceItemEntityDao.class)
                .clone();
        internalOrderByBalanceItemEntityDaoConfig.initIdentityScope(type);

        internalOrderEntityDaoConfig = daoConfigMap.get(InternalOrderEntityDao.class).clone();
        internalOrderEntityDaoConfig.initIdentityScope(type);

        internalOrderItemEntityDaoConfig = daoConfigMap.get(InternalOrderItemEntityDao.class).clone();
        internalOrderItemEntityDaoConfig.initIdentityScope(type);

        merchandiseApprovalCertificateEntityDaoConfig = daoConfigMap.get(MerchandiseApprovalCertificateEntityDao
                .class).clone();
        merchandiseApprovalCertificateEntityDaoConfig.initIdentityScope(type);

        merchandiseApprovalItemEntityDaoConfig = daoConfigMap.get(MerchandiseApprovalItemEntityDao.class).clone();
        merchandiseApprovalItemEntityDaoConfig.initIdentityScope(type);

        orderGathering7SurfaceItemEntityDaoConfig = daoConfigMap.get(OrderGathering7SurfaceItemEntityDao.class).clone();
        orderGathering7SurfaceItemEntityDaoConfig.initIdentityScope(type);

        orderGatheringItemBySurfaceEntityDaoConfig = daoConfigMap.get(OrderGatheringItemBySurfaceEntityDao.class)
                .clone();
        orderGatheringItemBySurfaceEntityDaoConfig.initIdentityScope(type);

        orderGatheringItemEntityDaoConfig = daoConfigMap.get(OrderGatheringItemEntityDao.class).clone();
        orderGatheringItemEntityDaoConfig.initIdentityScope(type);

        orderGatheringItemLocationEntityDaoConfig = daoConfigMap.get(OrderGatheringItemLocationEntityDao.class)
                .clone();
        orderGatheringItemLocationEntityDaoConfig.initIdentityScope(type);

        orderGatheringLogItemQtyEntityDaoConfig = daoConfigMap.get(OrderGatheringLogItemQtyEntityDao.class).clone();
        orderGatheringLogItemQtyEntityDaoConfig.initIdentityScope(type);

        packageEntityDaoConfig = daoConfigMap.get(PackageEntityDao.class).clone();
        packageEntityDaoConfig.initIdentityScope(type);

        refundCertificateEntityDaoConfig = daoConfigMap.get(RefundCertificateEntityDao.class).clone();
        refundCertificateEntityDaoConfig.initIdentityScope(type);

        refundCertificateItemEntityDaoConfig = daoConfigMap.get(RefundCertificateItemEntityDao.class).clone();
        refundCertificateItemEntityDaoConfig.initIdentityScope(type);

        refundNoInventoryCertificateEntityDaoConfig = daoConfigMap.get(RefundNoInventoryCertificateEntityDao.class)
                .clone();
        refundNoInventoryCertificateEntityDaoConfig.initIdentityScope(type);

        refundNoInventoryCertificateItemEntityDaoConfig = daoConfigMap.get(RefundNoInventoryCertificateItemEntityDao
                .class).clone();
        refundNoInventoryCertificateItemEntityDaoConfig.initIdentityScope(type);

        stockTakingItemNewEntityDaoConfig = daoConfigMap.get(StockTakingItemNewEntityDao.class).clone();
        stockTakingItemNewEntityDaoConfig.initIdentityScope(type);

        stocktakingNewEntityDaoConfig = daoConfigMap.get(StocktakingNewEntityDao.class).clone();
        stocktakingNewEntityDaoConfig.initIdentityScope(type);

        supplierInvoiceEntityDaoConfig = daoConfigMap.get(SupplierInvoiceEntityDao.class).clone();
        supplierInvoiceEntityDaoConfig.initIdentityScope(type);

        supplierInvoiceItemEntityDaoConfig = daoConfigMap.get(SupplierInvoiceItemEntityDao.class).clone();
        supplierInvoiceItemEntityDaoConfig.initIdentityScope(type);

        supplierOrderEntityDaoConfig = daoConfigMap.get(SupplierOrderEntityDao.class).clone();
        supplierOrderEntityDaoConfig.initIdentityScope(type);

        supplierOrderItemEntityDaoConfig = daoConfigMap.get(SupplierOrderItemEntityDao.class).clone();
        supplierOrderItemEntityDaoConfig.initIdentityScope(type);

        surfcaseTransferLineEntityDaoConfig = daoConfigMap.get(SurfcaseTransferLineEntityDao.class).clone();
        surfcaseTransferLineEntityDaoConfig.initIdentityScope(type);

        transferCertificateEntityDaoConfig = daoConfigMap.get(TransferCertificateEntityDao.class).clone();
        transferCertificateEntityDaoConfig.initIdentityScope(type);

        transferCertificateItemEntityDaoConfig = daoConfigMap.get(TransferCertificateItemEntityDao.class).clone();
        transferCertificateItemEntityDaoConfig.initIdentityScope(type);

        transferPackCertificateEntityDaoConfig = daoConfigMap.get(TransferPackCertificateEntityDao.class).clone();
        transferPackCertificateEntityDaoConfig.initIdentityScope(type);

        transferToFreezingCertificateEntityDaoConfig = daoConfigMap.get(TransferToFreezingCertificateEntityDao.class)
                .clone();
        transferToFreezingCertificateEntityDaoConfig.initIdentityScope(type);

        transferTofreezingItemCertificateEntityDaoConfig = daoConfigMap.get(TransferTofreezingItemCertificateEntityDao
                .class).clone();
        transferTofreezingItemCertificateEntityDaoConfig.initIdentityScope(type);

        // Last clone and scope pair. From here on every config field holds its own scoped copy,
        // which the DAO construction below depends on.
        transferTofreezingPackageCertificateEntityDaoConfig = daoConfigMap.get(TransferTofreezingPackageCertificateEntityDao
                .class).clone();
        transferTofreezingPackageCertificateEntityDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped config and this session, and greenDAO's base DAO keeps both
        // references. This session is passed out before its constructor ends. A getter for a DAO
        // not yet assigned would return null if something called it during this block, so no step
        // here may reach for another DAO through this object.
        agentEntityDao = new AgentEntityDao(agentEntityDaoConfig, this);
        barcodeEntityDao = new BarcodeEntityDao(barcodeEntityDaoConfig, this);
        branchEntityDao = new BranchEntityDao(branchEntityDaoConfig, this);
        categoryEntityDao = new CategoryEntityDao(categoryEntityDaoConfig, this);
        causeDao = new CauseDao(causeDaoConfig, this);
        companyEntityDao = new CompanyEntityDao(companyEntityDaoConfig, this);
        customerDiversityEntityDao = new CustomerDiversityEntityDao(customerDiversityEntityDaoConfig, this);
        customerEntityDao = new CustomerEntityDao(customerEntityDaoConfig, this);
        customerGroupEntityDao = new CustomerGroupEntityDao(customerGroupEntityDaoConfig, this);
        depositDetailEntityDao = new DepositDetailEntityDao(depositDetailEntityDaoConfig, this);
        docPrefsEntityDao = new DocPrefsEntityDao(docPrefsEntityDaoConfig, this);
        eDICauseEntityDao = new EDICauseEntityDao(eDICauseEntityDaoConfig, this);
        // The this. qualifier assigns the same final field as the unqualified form used on the
        // neighbouring lines; behaviour is identical.
        this.formatBarcodeEntityDao = new FormatBarcodeEntityDao(formatBarcodeEntityDaoConfig, this);
        gatheringReviewItemEntityDao = new GatheringReviewItemEntityDao(gatheringReviewItemEntityDaoConfig, this);
        itemBlockedEntityDao = new ItemBlockedEntityDao(itemBlockedEntityDaoConfig, this);
        itemDepEntityDao = new ItemDepEntityDao(itemDepEntityDaoConfig, this);
        itemEntityDao = new ItemEntityDao(itemEntityDaoConfig, this);
        itemGroupsEntityDao = new ItemGroupsEntityDao(itemGroupsEntityDaoConfig, this);
        itemSubGroupsEntityDao = new ItemSubGroupsEntityDao(itemSubGroupsEntityDaoConfig, this);
        menuEntityDao = new MenuEntityDao(menuEntityDaoConfig, this);
        modelsEntityDao = new ModelsEntityDao(modelsEntityDaoConfig, this);
        orderEntityDao = new OrderEntityDao(orderEntityDaoConfig, this);
        percentagesAspakaEntityDao = new PercentagesAspakaEntityDao(percentagesAspakaEntityDaoConfig, this);
        priceEntityDao = new PriceEntityDao(priceEntityDaoConfig, this);
        priceListEntityDao = new PriceListEntityDao(priceListEntityDaoConfig, this);
        redSignatureCauseEntityDao = new RedSignatureCauseEntityDao(redSignatureCauseEntityDaoConfig, this);
        refundCauseEntityDao = new RefundCauseEntityDao(refundCauseEntityDaoConfig, this);
        sizeUnitEntityDao = new SizeUnitEntityDao(sizeUnitEntityDaoConfig, this);
        stocktakerEntityDao = new StocktakerEntityDao(stocktakerEntityDaoConfig, this);
        stocktakerNewEntityDao = new StocktakerNewEntityDao(stocktakerNewEntityDaoConfig, this);
        storeEntityDao = new StoreEntityDao(storeEntityDaoConfig, this);
        storeSupplierBlockedEntityDao = new StoreSupplierBlockedEntityDao
                (storeSupplierBlockedEntityDaoConfig, this);
        storeSupplierItemBlockedEntityDao = new StoreSupplierItemBlockedEntityDao
                (storeSupplierItemBlockedEntityDaoConfig, this);
        supplierDiversityDao = new SupplierDiversityDao(supplierDiversityDaoConfig, this);
        supplierEntityDao = new SupplierEntityDao(supplierEntityDaoConfig, this);
        supplierItemBlockedEntityDao = new SupplierItemBlockedEntityDao
                (supplierItemBlockedEntityDaoConfig, this);
        supplierItemBlockedToRefundEntityDao = new SupplierItemBlockedToRefundEntityDao
                (supplierItemBlockedToRefundEntityDaoConfig, this);
        supplierItemDepBlockedEntityDao = new SupplierItemDepBlockedEntityDao
                (supplierItemDepBlockedEntityDaoConfig, this);
        supplierItemGroupBlockedEntityDao = new SupplierItemGroupBlockedEntityDao
                (supplierItemGroupBlockedEntityDaoConfig, this);
        supplierItemSubGroupBlockedEntityDao = new SupplierItemSubGroupBlockedEntityDao
                (supplierItemSubGroupBlockedEntityDaoConfig, this);
        transferApprovalItemEntityDao = new TransferApprovalItemEntityDao
                (transferApprovalItemEntityDaoConfig, this);
        transferCauseEntityDao = new TransferCauseEntityDao(transferCauseEntityDaoConfig, this);
        userPropertiesEntityDao = new UserPropertiesEntityDao(userPropertiesEntityDaoConfig, this);
        workerEntityDao = new WorkerEntityDao(workerEntityDaoConfig, this);

        // Document DAOs follow the same pattern. Each gets its own cloned config, never one from
        // the other group, so loading or clearing one type never touches another type's cache.
        customerOrderEntityDao = new CustomerOrderEntityDao(customerOrderEntityDaoConfig, this);
        customerOrderItemEntityDao = new CustomerOrderItemEntityDao(customerOrderItemEntityDaoConfig,
                this);
        customerRefundEntityDao = new CustomerRefundEntityDao(customerRefundEntityDaoConfig, this);
        customerRefundItemEntityDao = new CustomerRefundItemEntityDao(customerRefundItemEntityDaoConfig,
                this);
        customerShipmentEntityDao = new CustomerShipmentEntityDao(customerShipmentEntityDaoConfig,
                this);
        customerShipmentItemEntityDao = new CustomerShipmentItemEntityDao(
                customerShipmentItemEntityDaoConfig, this);
        customerTaxInvoiceEntityDao = new CustomerTaxInvoiceEntityDao(customerTaxInvoiceEntityDaoConfig,
                this);
        customerTaxInvoiceItemEntityDao = new CustomerTaxInvoiceItemEntityDao
                (customerTaxInvoiceItemEntityDaoConfig, this);
        ediCertificateEntityDao = new EdiCertificateEntityDao(ediCertificateEntityDaoConfig, this);
        ediItemEntityDao = new EdiItemEntityDao(ediItemEntityDaoConfig, this);
        entryApprovalCertificateEntityDao = new EntryApprovalCertificateEntityDao(
                entryApprovalCertificateEntityDaoConfig, this);
        entryApprovalItemEntityDao = new EntryApprovalItemEntityDao(entryApprovalItemEntityDaoConfig,
                this);
        entryCertificateEntityDao = new EntryCertificateEntityDao(entryCertificateEntityDaoConfig,
                this);
        entryCertificateItemEntityDao = new EntryCertificateItemEntityDao
                (entryCertificateItemEntityDaoConfig, this);
        internalOrderByBalanceItemEntityDao = new InternalOrderByBalanceItemEntityDao
                (internalOrderByBalanceItemEntityDaoConfig, this);
        internalOrderEntityDao = new InternalOrderEntityDao(internalOrderEntityDaoConfig, this);
        internalOrderItemEntityDao = new InternalOrderItemEntityDao(internalOrderItemEntityDaoConfig,
                this);
        merchandiseApprovalCertificateEntityDao = new MerchandiseApprovalCertificateEntityDao(
                merchandiseApprovalCertificateEntityDaoConfig, this);
        merchandiseApprovalItemEntityDao = new MerchandiseApprovalItemEntityDao(
                merchandiseApprovalItemEntityDaoConfig, this);
        orderGathering7SurfaceItemEntityDao = new OrderGathering7SurfaceItemEntityDao
                (orderGathering7SurfaceItemEntityDaoConfig, this);
        orderGatheringItemBySurfaceEntityDao = new OrderGatheringItemBySurfaceEntityDao
                (orderGatheringItemBySurfaceEntityDaoConfig, this);
        orderGatheringItemEntityDao = new OrderGatheringItemEntityDao(orderGatheringItemEntityDaoConfig,
                this);
        orderGatheringItemLocationEntityDao = new OrderGatheringItemLocationEntityDao(
                orderGatheringItemLocationEntityDaoConfig, this);
        orderGatheringLogItemQtyEntityDao = new OrderGatheringLogItemQtyEntityDao
                (orderGatheringLogItemQtyEntityDaoConfig, this);
        packageEntityDao = new PackageEntityDao(packageEntityDaoConfig, this);
        refundCertificateEntityDao = new RefundCertificateEntityDao(refundCertificateEntityDaoConfig,
                this);
        refundCertificateItemEntityDao = new RefundCertificateItemEntityDao
                (refundCertificateItemEntityDaoConfig, this);
        refundNoInventoryCertificateEntityDao = new RefundNoInventoryCertificateEntityDao
                (refundNoInventoryCertificateEntityDaoConfig, this);
        refundNoInventoryCertificateItemEntityDao = new RefundNoInventoryCertificateItemEntityDao
                (refundNoInventoryCertificateItemEntityDaoConfig, this);
        stockTakingItemNewEntityDao = new StockTakingItemNewEntityDao(stockTakingItemNewEntityDaoConfig, this);
        stocktakingNewEntityDao = new StocktakingNewEntityDao(stocktakingNewEntityDaoConfig, this);
        supplierInvoiceEntityDao = new SupplierInvoiceEntityDao(supplierInvoiceEntityDaoConfig, this);
        supplierInvoiceItemEntityDao = new SupplierInvoiceItemEntityDao(supplierInvoiceItemEntityDaoConfig,
                this);
        supplierOrderEntityDao = new SupplierOrderEntityDao(supplierOrderEntityDaoConfig, this);
        supplierOrderItemEntityDao = new SupplierOrderItemEntityDao(supplierOrderItemEntityDaoConfig,
                this);
        surfcaseTransferLineEntityDao = new SurfcaseTransferLineEntityDao(surfcaseTransferLineEntityDaoConfig,
                this);
        transferCertificateEntityDao = new TransferCertificateEntityDao(transferCertificateEntityDaoConfig,
                this);
        transferCertificateItemEntityDao = new TransferCertificateItemEntityDao(
                transferCertificateItemEntityDaoConfig, this);
        transferPackCertificateEntityDao = new TransferPackCertificateEntityDao
                (transferPackCertificateEntityDaoConfig, this);
        transferToFreezingCertificateEntityDao = new TransferToFreezingCertificateEntityDao
                (transferToFreezingCertificateEntityDaoConfig, this);
        transferTofreezingItemCertificateEntityDao = new TransferTofreezingItemCertificateEntityDao
                (transferTofreezingItemCertificateEntityDaoConfig, this);
        transferTofreezingPackageCertificateEntityDao = new TransferTofreezingPackageCertificateEntityDao
                (transferTofreezingPackageCertificateEntityDaoConfig, this);

        // Registration fills the base session's map from entity class to DAO. That map serves the
        // untyped helpers such as insert(entity), update(entity), delete(entity), load(Class, key)
        // and queryBuilder(Class), which find the DAO by the entity's class. An entity class left
        // out of this list makes those helpers throw a DaoException reporting that no DAO is
        // registered, even though the typed getter still works.
        registerDao(AgentEntity.class, agentEntityDao);
        registerDao(BarcodeEntity.class, barcodeEntityDao);
        registerDao(BranchEntity.class, branchEntityDao);
        registerDao(CategoryEntity.class, categoryEntityDao);
        // The key is the entity class, not the DAO class, so Cause objects passed to the generic
        // helpers resolve to causeDao. Each entity class appears once in these lists, so no
        // registration replaces another.
        registerDao(Cause.class, causeDao);
        registerDao(CompanyEntity.class, companyEntityDao);
        registerDao(CustomerDiversityEntity.class, customerDiversityEntityDao);
        registerDao(CustomerEntity.class, customerEntityDao);
        registerDao(CustomerGroupEntity.class, customerGroupEntityDao);
        registerDao(DepositDetailEntity.class, depositDetailEntityDao);
        registerDao(DocPrefsEntity.class, docPrefsEntityDao);
        registerDao(EDICauseEntity.class, eDICauseEntityDao);
        registerDao(FormatBarcodeEntity.class, formatBarcodeEntityDao);
        registerDao(GatheringReviewItemEntity.class, gatheringReviewItemEntityDao);
        registerDao(ItemBlockedEntity.class, itemBlockedEntityDao);
        registerDao(ItemDepEntity.class, itemDepEntityDao);
        registerDao(ItemEntity.class, itemEntityDao);
        registerDao(ItemGroupsEntity.class, itemGroupsEntityDao);
        registerDao(ItemSubGroupsEntity.class, itemSubGroupsEntityDao);
        registerDao(MenuEntity.class, menuEntityDao);
        registerDao(ModelsEntity.class, modelsEntityDao);
        registerDao(OrderEntity.class, orderEntityDao);
        registerDao(PercentagesAspakaEntity.class, percentagesAspakaEntityDao);
        registerDao(PriceEntity.class, priceEntityDao);
        registerDao(PriceListEntity.class, priceListEntityDao);
        registerDao(RedSignatureCauseEntity.class, redSignatureCauseEntityDao);
        registerDao(RefundCauseEntity.class, refundCauseEntityDao);
        registerDao(SizeUnitEntity.class, sizeUnitEntityDao);
        registerDao(StocktakerEntity.class, stocktakerEntityDao);
        registerDao(StocktakerNewEntity.class, stocktakerNewEntityDao);
        registerDao(StoreEntity.class, storeEntityDao);
        registerDao(StoreSupplierBlockedEntity.class, storeSupplierBlockedEntityDao);
        registerDao(StoreSupplierItemBlockedEntity.class, storeSupplierItemBlockedEntityDao);
        registerDao(SupplierDiversity.class, supplierDiversityDao);
        registerDao(SupplierEntity.class, supplierEntityDao);
        registerDao(SupplierItemBlockedEntity.class, supplierItemBlockedEntityDao);
        registerDao(SupplierItemBlockedToRefundEntity.class, supplierItemBlockedToRefundEntityDao);
        registerDao(SupplierItemDepBlockedEntity.class, supplierItemDepBlockedEntityDao);
        registerDao(SupplierItemGroupBlockedEntity.class, supplierItemGroupBlockedEntityDao);
        registerDao(SupplierItemSubGroupBlockedEntity.class, supplierItemSubGroupBlockedEntityDao);
        registerDao(TransferApprovalItemEntity.class, transferApprovalItemEntityDao);
        registerDao(TransferCauseEntity.class, transferCauseEntityDao);
        registerDao(UserPropertiesEntity.class, userPropertiesEntityDao);
        registerDao(WorkerEntity.class, workerEntityDao);

        // Document entity classes go into the same registry as the package ones. A lookup does not
        // care which group a class came from, so the session's generic insert or load works for
        // both.
        registerDao(CustomerOrderEntity.class, customerOrderEntityDao);
        registerDao(CustomerOrderItemEntity.class, customerOrderItemEntityDao);
        registerDao(CustomerRefundEntity.class, customerRefundEntityDao);
        registerDao(CustomerRefundItemEntity.class, customerRefundItemEntityDao);
        registerDao(CustomerShipmentEntity.class, customerShipmentEntityDao);
        registerDao(CustomerShipmentItemEntity.class, customerShipmentItemEntityDao);
        registerDao(CustomerTaxInvoiceEntity.class, customerTaxInvoiceEntityDao);
        registerDao(CustomerTaxInvoiceItemEntity.class, customerTaxInvoiceItemEntityDao);
        registerDao(EdiCertificateEntity.class, ediCertificateEntityDao);
        registerDao(EdiItemEntity.class, ediItemEntityDao);
        registerDao(EntryApprovalCertificateEntity.class, entryApprovalCertificateEntityDao);
        registerDao(EntryApprovalItemEntity.class, entryApprovalItemEntityDao);
        registerDao(EntryCertificateEntity.class, entryCertificateEntityDao);
        registerDao(EntryCertificateItemEntity.class, entryCertificateItemEntityDao);
        registerDao(InternalOrderByBalanceItemEntity.class, internalOrderByBalanceItemEntityDao);
        registerDao(InternalOrderEntity.class, internalOrderEntityDao);
        registerDao(InternalOrderItemEntity.class, internalOrderItemEntityDao);
        registerDao(MerchandiseApprovalCertificateEntity.class, merchandiseApprovalCertificateEntityDao);
        registerDao(MerchandiseApprovalItemEntity.class, merchandiseApprovalItemEntityDao);
        registerDao(OrderGathering7SurfaceItemEntity.class, orderGathering7SurfaceItemEntityDao);
        registerDao(OrderGatheringItemBySurfaceEntity.class, orderGatheringItemBySurfaceEntityDao);
        registerDao(OrderGatheringItemEntity.class, orderGatheringItemEntityDao);
        registerDao(OrderGatheringItemLocationEntity.class, orderGatheringItemLocationEntityDao);
        registerDao(OrderGatheringLogItemQtyEntity.class, orderGatheringLogItemQtyEntityDao);
        registerDao(PackageEntity.class, packageEntityDao);
        registerDao(RefundCertificateEntity.class, refundCertificateEntityDao);
        registerDao(RefundCertificateItemEntity.class, refundCertificateItemEntityDao);
        registerDao(RefundNoInventoryCertificateEntity.class, refundNoInventoryCertificateEntityDao);
        registerDao(RefundNoInventoryCertificateItemEntity.class, refundNoInventoryCertificateItemEntityDao);
        registerDao(StockTakingItemNewEntity.class, stockTakingItemNewEntityDao);
        registerDao(StocktakingNewEntity.class, stocktakingNewEntityDao);
        registerDao(SupplierInvoiceEntity.class, supplierInvoiceEntityDao);
        registerDao(SupplierInvoiceItemEntity.class, supplierInvoiceItemEntityDao);
        registerDao(SupplierOrderEntity.class, supplierOrderEntityDao);
        registerDao(SupplierOrderItemEntity.class, supplierOrderItemEntityDao);
        registerDao(SurfcaseTransferLineEntity.class, surfcaseTransferLineEntityDao);
        registerDao(TransferCertificateEntity.class, transferCertificateEntityDao);
        registerDao(TransferCertificateItemEntity.class, transferCertificateItemEntityDao);
        registerDao(TransferPackCertificateEntity.class, transferPackCertificateEntityDao);
        registerDao(TransferToFreezingCertificateEntity.class, transferToFreezingCertificateEntityDao);
        registerDao(TransferTofreezingItemCertificateEntity.class, transferTofreezingItemCertificateEntityDao);
        // After this last registration every DAO built above can also be reached through its
        // entity class, and construction is complete.
        registerDao(TransferTofreezingPackageCertificateEntity.class,
                transferTofreezingPackageCertificateEntityDao);
    }

    /**
     * Empties every identity scope this session created by calling clearIdentityScope on each
     * cloned config, so later loads build fresh objects instead of returning cached ones. Database
     * rows are untouched, and objects already held by callers stay as they are. With
     * IdentityScopeType.None there is no scope and each call does nothing. Example with Session:
     * load(7) returns object X, clear() runs, and the next load(7) returns a new object Y built
     * from the current row.
     */
    public void clear() {
        // Only configs listed in this method get cleared. A type added to the constructor but not
        // here would keep serving cached objects after clear().
        agentEntityDaoConfig.clearIdentityScope();
        barcodeEntityDaoConfig.clearIdentityScope();
        branchEntityDaoConfig.clearIdentityScope();
        categoryEntityDaoConfig.clearIdentityScope();
        causeDaoConfig.clearIdentityScope();
        companyEntityDaoConfig.clearIdentityScope();
        customerDiversityEntityDaoConfig.clearIdentityScope();
        customerEntityDaoConfig.clearIdentityScope();
        customerGroupEntityDaoConfig.clearIdentityScope();
        depositDetailEntityDaoConfig.clearIdentityScope();
        docPrefsEntityDaoConfig.clearIdentityScope();
        eDICauseEntityDaoConfig.clearIdentityScope();
        formatBarcodeEntityDaoConfig.clearIdentityScope();
        gatheringReviewItemEntityDaoConfig.clearIdentityScope();
        itemBlockedEntityDaoConfig.clearIdentityScope();
        itemDepEntityDaoConfig.clearIdentityScope();
        itemEntityDaoConfig.clearIdentityScope();
        itemGroupsEntityDaoConfig.clearIdentityScope();
        itemSubGroupsEntityDaoConfig.clearIdentityScope();
        menuEntityDaoConfig.clearIdentityScope();
        modelsEntityDaoConfig.clearIdentityScope();
        orderEntityDaoConfig.clearIdentityScope();
        percentagesAspakaEntityDaoConfig.clearIdentityScope();
        priceEntityDaoConfig.clearIdentityScope();
        priceListEntityDaoConfig.clearIdentityScope();
        redSignatureCauseEntityDaoConfig.clearIdentityScope();
        refundCauseEntityDaoConfig.clearIdentityScope();
        sizeUnitEntityDaoConfig.clearIdentityScope();
        stocktakerEntityDaoConfig.clearIdentityScope();
        stocktakerNewEntityDaoConfig.clearIdentityScope();
        storeEntityDaoConfig.clearIdentityScope();
        storeSupplierBlockedEntityDaoConfig.clearIdentityScope();
        storeSupplierItemBlockedEntityDaoConfig.clearIdentityScope();
        supplierDiversityDaoConfig.clearIdentityScope();
        supplierEntityDaoConfig.clearIdentityScope();
        supplierItemBlockedEntityDaoConfig.clearIdentityScope();
        supplierItemBlockedToRefundEntityDaoConfig.clearIdentityScope();
        supplierItemDepBlockedEntityDaoConfig.clearIdentityScope();
        supplierItemGroupBlockedEntityDaoConfig.clearIdentityScope();
        supplierItemSubGroupBlockedEntityDaoConfig.clearIdentityScope();
        transferApprovalItemEntityDaoConfig.clearIdentityScope();
        transferCauseEntityDaoConfig.clearIdentityScope();
        userPropertiesEntityDaoConfig.clearIdentityScope();
        workerEntityDaoConfig.clearIdentityScope();

        // Document-type caches are cleared in the same call, so this method cannot drop one
        // group's cache alone. Clearing a single type goes through that type's DAO instead, for
        // example detachAll on it.
        customerOrderEntityDaoConfig.clearIdentityScope();
        customerOrderItemEntityDaoConfig.clearIdentityScope();
        customerRefundEntityDaoConfig.clearIdentityScope();
        customerRefundItemEntityDaoConfig.clearIdentityScope();
        customerShipmentEntityDaoConfig.clearIdentityScope();
        customerShipmentItemEntityDaoConfig.clearIdentityScope();
        customerTaxInvoiceEntityDaoConfig.clearIdentityScope();
        customerTaxInvoiceItemEntityDaoConfig.clearIdentityScope();
        ediCertificateEntityDaoConfig.clearIdentityScope();
        ediItemEntityDaoConfig.clearIdentityScope();
        entryApprovalCertificateEntityDaoConfig.clearIdentityScope();
        entryApprovalItemEntityDaoConfig.clearIdentityScope();
        entryCertificateEntityDaoConfig.clearIdentityScope();
        entryCertificateItemEntityDaoConfig.clearIdentityScope();
        internalOrderByBalanceItemEntityDaoConfig.clearIdentityScope();
        internalOrderEntityDaoConfig.clearIdentityScope();
        internalOrderItemEntityDaoConfig.clearIdentityScope();
        merchandiseApprovalCertificateEntityDaoConfig.clearIdentityScope();
        merchandiseApprovalItemEntityDaoConfig.clearIdentityScope();
        orderGathering7SurfaceItemEntityDaoConfig.clearIdentityScope();
        orderGatheringItemBySurfaceEntityDaoConfig.clearIdentityScope();
        orderGatheringItemEntityDaoConfig.clearIdentityScope();
        orderGatheringItemLocationEntityDaoConfig.clearIdentityScope();
        orderGatheringLogItemQtyEntityDaoConfig.clearIdentityScope();
        packageEntityDaoConfig.clearIdentityScope();
        refundCertificateEntityDaoConfig.clearIdentityScope();
        refundCertificateItemEntityDaoConfig.clearIdentityScope();
        refundNoInventoryCertificateEntityDaoConfig.clearIdentityScope();
        refundNoInventoryCertificateItemEntityDaoConfig.clearIdentityScope();
        stockTakingItemNewEntityDaoConfig.clearIdentityScope();
        stocktakingNewEntityDaoConfig.clearIdentityScope();
        supplierInvoiceEntityDaoConfig.clearIdentityScope();
        supplierInvoiceItemEntityDaoConfig.clearIdentityScope();
        supplierOrderEntityDaoConfig.clearIdentityScope();
        supplierOrderItemEntityDaoConfig.clearIdentityScope();
        surfcaseTransferLineEntityDaoConfig.clearIdentityScope();
        transferCertificateEntityDaoConfig.clearIdentityScope();
        transferCertificateItemEntityDaoConfig.clearIdentityScope();
        transferPackCertificateEntityDaoConfig.clearIdentityScope();
        transferToFreezingCertificateEntityDaoConfig.clearIdentityScope();
        transferTofreezingItemCertificateEntityDaoConfig.clearIdentityScope();
        // Last scope cleared. The DAOs and their registrations survive clear(), so the session is
        // fully usable right after it.
        transferTofreezingPackageCertificateEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built once in the constructor. Since the field is final, repeated calls give
     * the same instance for the session's life, while another session returns a different instance
     * with its own cache.
     */
    public AgentEntityDao getAgentEntityDao() {
        return agentEntityDao;
    }

    /**
     * Gives the typed DAO directly, avoiding the cast that getDao(BarcodeEntity.class) on the base
     * session would need. Both return the same object because the registration used this field.
     */
    public BarcodeEntityDao getBarcodeEntityDao() {
        return barcodeEntityDao;
    }

    /**
     * Reads and writes through this DAO go to the database handed to the constructor. They can
     * therefore be grouped with calls on other DAOs of this session inside runInTx and commit or
     * roll back together.
     */
    public BranchEntityDao getBranchEntityDao() {
        return branchEntityDao;
    }

    /**
     * Objects loaded through this DAO land in the category config's identity scope when the
     * session type caches, and that scope is the one clear() empties.
     */
    public CategoryEntityDao getCategoryEntityDao() {
        return categoryEntityDao;
    }

    /**
     * Paired with the Cause entity class in the registry, so session-level calls made with a Cause
     * object reach this same DAO.
     */
    public CauseDao getCauseDao() {
        return causeDao;
    }

    /**
     * Never null once the constructor has finished. A null here could only come from a call made
     * during construction, before this field was assigned.
     */
    public CompanyEntityDao getCompanyEntityDao() {
        return companyEntityDao;
    }

    /**
     * Does no work besides returning the field. No query or database access happens until a method
     * is called on the returned DAO.
     */
    public CustomerDiversityEntityDao getCustomerDiversityEntityDao() {
        return customerDiversityEntityDao;
    }

    /**
     * With session caching, two loads of the same customer key through this DAO return one shared
     * object. A change made through one reference is therefore visible through the other before
     * anything is saved.
     */
    public CustomerEntityDao getCustomerEntityDao() {
        return customerEntityDao;
    }

    /**
     * Built with this session, so objects it loads go into this session's cache and never into one
     * belonging to another session built from the same configuration map.
     */
    public CustomerGroupEntityDao getCustomerGroupEntityDao() {
        return customerGroupEntityDao;
    }

    /**
     * Deleting through this DAO also removes the object from its identity scope. A later load by
     * the same key then goes to the database instead of returning the deleted object.
     */
    public DepositDetailEntityDao getDepositDetailEntityDao() {
        return depositDetailEntityDao;
    }

    /**
     * Inserting through this DAO adds the new object to the cache under its key when the session
     * caches. A load by that key right after returns the inserted instance itself.
     */
    public DocPrefsEntityDao getDocPrefsEntityDao() {
        return docPrefsEntityDao;
    }

    /**
     * Returns the DAO registered for EDICauseEntity; getDao with that class on the base session
     * reaches this same instance.
     */
    public EDICauseEntityDao getEDICauseEntityDao() {
        return eDICauseEntityDao;
    }

    /**
     * clear() works on configs rather than DAOs, so calling it does not replace this DAO. The same
     * instance keeps working with an empty cache.
     */
    public FormatBarcodeEntityDao getFormatBarcodeEntityDao() {
        return formatBarcodeEntityDao;
    }

    /**
     * With IdentityScopeType.None this DAO builds a new object for every row read. Two loads of
     * one key then give objects that are not identical, and comparisons have to use their fields.
     */
    public GatheringReviewItemEntityDao getGatheringReviewItemEntityDao() {
        return gatheringReviewItemEntityDao;
    }

    /**
     * Its config was cloned from the map entry for ItemBlockedEntityDao. Had that entry been
     * missing, construction would have failed before any getter could be called, so callers never
     * see this getter on a half-built session.
     */
    public ItemBlockedEntityDao getItemBlockedEntityDao() {
        return itemBlockedEntityDao;
    }

    /**
     * The session reference held by this DAO is this object. Any session service the DAO uses acts
     * on the same database and registry as the caller of this getter.
     */
    public ItemDepEntityDao getItemDepEntityDao() {
        return itemDepEntityDao;
    }

    /**
     * Loads through this DAO and through the session's generic load with ItemEntity.class hit the
     * same cache, because both resolve to this one instance.
     */
    public ItemEntityDao getItemEntityDao() {
        return itemEntityDao;
    }

    /**
     * Refreshing an object through this DAO rereads its row into that object. This updates one
     * cached object without calling clear() for the whole session.
     */
    public ItemGroupsEntityDao getItemGroupsEntityDao() {
        return itemGroupsEntityDao;
    }

    public ItemSubGroupsEntityDao getItemSubGroupsEntityDao() {
        return itemSubGroupsEntityDao;
    }

    public MenuEntityDao getMenuEntityDao() {
        return menuEntityDao;
    }

    public ModelsEntityDao getModelsEntityDao() {
        return modelsEntityDao;
    }

    /**
     * OrderEntity in this package and the order types imported from docs_entities are different
     * classes, each with its own DAO, config and cache. Loading or clearing one never touches the
     * others.
     */
    public OrderEntityDao getOrderEntityDao() {
        return orderEntityDao;
    }

    public PercentagesAspakaEntityDao getPercentagesAspakaEntityDao() {
        return percentagesAspakaEntityDao;
    }

    /**
     * PriceEntity and PriceListEntity have separate DAOs and scopes. An object of one type is
     * never returned from the other's cache, even when both use the same key value.
     */
    public PriceEntityDao getPriceEntityDao() {
        return priceEntityDao;
    }

    public PriceListEntityDao getPriceListEntityDao() {
        return priceListEntityDao;
    }

    public RedSignatureCauseEntityDao getRedSignatureCauseEntityDao() {
        return redSignatureCauseEntityDao;
    }

    public RefundCauseEntityDao getRefundCauseEntityDao() {
        return refundCauseEntityDao;
    }

    public SizeUnitEntityDao getSizeUnitEntityDao() {
        return sizeUnitEntityDao;
    }

    /**
     * StocktakerEntity and StocktakerNewEntity are distinct classes with separate DAOs and caches
     * here. Reading a row through one does not make an object visible through the other.
     */
    public StocktakerEntityDao getStocktakerEntityDao() {
        return stocktakerEntityDao;
    }

    public StocktakerNewEntityDao getStocktakerNewEntityDao() {
        return stocktakerNewEntityDao;
    }

    public StoreEntityDao getStoreEntityDao() {
        return storeEntityDao;
    }

    public StoreSupplierBlockedEntityDao getStoreSupplierBlockedEntityDao() {
        return storeSupplierBlockedEntityDao;
    }

    public StoreSupplierItemBlockedEntityDao getStoreSupplierItemBlockedEntityDao() {
        return storeSupplierItemBlockedEntityDao;
    }

    /**
     * Returns the DAO registered for SupplierDiversity. Like Cause, its entity class is a registry
     * key in its own right, so generic session calls with a SupplierDiversity object land here.
     */
    public SupplierDiversityDao getSupplierDiversityDao() {
        return supplierDiversityDao;
    }

    public SupplierEntityDao getSupplierEntityDao() {
        return supplierEntityDao;
    }

    /**
     * Each of the supplier blocking DAOs from here to the sub-group one has its own config and
     * cache. Fetching one of them creates nothing, and each keeps its own objects apart from the
     * others.
     */
    public SupplierItemBlockedEntityDao getSupplierItemBlockedEntityDao() {
        return supplierItemBlockedEntityDao;
    }

    public SupplierItemBlockedToRefundEntityDao getSupplierItemBlockedToRefundEntityDao() {
        return supplierItemBlockedToRefundEntityDao;
    }

    public SupplierItemDepBlockedEntityDao getSupplierItemDepBlockedEntityDao() {
        return supplierItemDepBlockedEntityDao;
    }

    public SupplierItemGroupBlockedEntityDao getSupplierItemGroupBlockedEntityDao() {
        return supplierItemGroupBlockedEntityDao;
    }

    public SupplierItemSubGroupBlockedEntityDao getSupplierItemSubGroupBlockedEntityDao() {
        return supplierItemSubGroupBlockedEntityDao;
    }

    public TransferApprovalItemEntityDao getTransferApprovalItemEntityDao() {
        return transferApprovalItemEntityDao;
    }

    public TransferCauseEntityDao getTransferCauseEntityDao() {
        return transferCauseEntityDao;
    }

    public UserPropertiesEntityDao getUserPropertiesEntityDao() {
        return userPropertiesEntityDao;
    }

    /**
     * Last getter for this package's types. Every getter below returns a DAO for a type imported
     * from docs_entities.
     */
    public WorkerEntityDao getWorkerEntityDao() {
        return workerEntityDao;
    }

    /**
     * Header and item DAOs for one kind of document are separate objects with separate caches.
     * Deleting through this DAO does not remove any object from the item DAO's cache.
     */
    public CustomerOrderEntityDao getCustomerOrderEntityDao() {
        return customerOrderEntityDao;
    }

    public CustomerOrderItemEntityDao getCustomerOrderItemEntityDao() {
        return customerOrderItemEntityDao;
    }

    public CustomerRefundEntityDao getCustomerRefundEntityDao() {
        return customerRefundEntityDao;
    }

    public CustomerRefundItemEntityDao getCustomerRefundItemEntityDao() {
        return customerRefundItemEntityDao;
    }

    /**
     * Shipment headers cached here are independent of shipment item objects cached by the next
     * getter's DAO. Calling clear() resets both, but a delete through one DAO resets neither of
     * the other's cached objects.
     */
    public CustomerShipmentEntityDao getCustomerShipmentEntityDao() {
        return customerShipmentEntityDao;
    }

    public CustomerShipmentItemEntityDao getCustomerShipmentItemEntityDao() {
        return customerShipmentItemEntityDao;
    }

    public CustomerTaxInvoiceEntityDao getCustomerTaxInvoiceEntityDao() {
        return customerTaxInvoiceEntityDao;
    }

    public CustomerTaxInvoiceItemEntityDao getCustomerTaxInvoiceItemEntityDao() {
        return customerTaxInvoiceItemEntityDao;
    }

    /**
     * Built from its own clone of the EdiCertificateEntityDao entry, so its scope is not shared
     * with the EDI item DAO or with the EDI cause DAO of the other group.
     */
    public EdiCertificateEntityDao getEdiCertificateEntityDao() {
        return ediCertificateEntityDao;
    }

    public EdiItemEntityDao getEdiItemEntityDao() {
        return ediItemEntityDao;
    }

    public EntryApprovalCertificateEntityDao getEntryApprovalCertificateEntityDao() {
        return entryApprovalCertificateEntityDao;
    }

    public EntryApprovalItemEntityDao getEntryApprovalItemEntityDao() {
        return entryApprovalItemEntityDao;
    }

    public EntryCertificateEntityDao getEntryCertificateEntityDao() {
        return entryCertificateEntityDao;
    }

    public EntryCertificateItemEntityDao getEntryCertificateItemEntityDao() {
        return entryCertificateItemEntityDao;
    }

    /**
     * Returns the DAO for InternalOrderByBalanceItemEntity, a class separate from
     * InternalOrderItemEntity. The two have distinct registrations, so the session's generic calls
     * pick between them by the object's exact class.
     */
    public InternalOrderByBalanceItemEntityDao getInternalOrderByBalanceItemEntityDao() {
        return internalOrderByBalanceItemEntityDao;
    }

    public InternalOrderEntityDao getInternalOrderEntityDao() {
        return internalOrderEntityDao;
    }

    public InternalOrderItemEntityDao getInternalOrderItemEntityDao() {
        return internalOrderItemEntityDao;
    }

    public MerchandiseApprovalCertificateEntityDao getMerchandiseApprovalCertificateEntityDao() {
        return merchandiseApprovalCertificateEntityDao;
    }

    public MerchandiseApprovalItemEntityDao getMerchandiseApprovalItemEntityDao() {
        return merchandiseApprovalItemEntityDao;
    }

    /**
     * Returns the DAO for OrderGathering7SurfaceItemEntity. Its scope is separate from the other
     * order-gathering DAOs, so loading an item here does not populate their caches.
     */
    public OrderGathering7SurfaceItemEntityDao getOrderGathering7SurfaceItemEntityDao() {
        return orderGathering7SurfaceItemEntityDao;
    }

    public OrderGatheringItemBySurfaceEntityDao getOrderGatheringItemBySurfaceEntityDao() {
        return orderGatheringItemBySurfaceEntityDao;
    }

    public OrderGatheringItemEntityDao getOrderGatheringItemEntityDao() {
        return orderGatheringItemEntityDao;
    }

    public OrderGatheringItemLocationEntityDao getOrderGatheringItemLocationEntityDao() {
        return orderGatheringItemLocationEntityDao;
    }

    public OrderGatheringLogItemQtyEntityDao getOrderGatheringLogItemQtyEntityDao() {
        return orderGatheringLogItemQtyEntityDao;
    }

    /**
     * The package DAO is registered under PackageEntity. Generic session calls with a
     * PackageEntity object use this instance and its cache.
     */
    public PackageEntityDao getPackageEntityDao() {
        return packageEntityDao;
    }

    public RefundCertificateEntityDao getRefundCertificateEntityDao() {
        return refundCertificateEntityDao;
    }

    public RefundCertificateItemEntityDao getRefundCertificateItemEntityDao() {
        return refundCertificateItemEntityDao;
    }

    public RefundNoInventoryCertificateEntityDao getRefundNoInventoryCertificateEntityDao() {
        return refundNoInventoryCertificateEntityDao;
    }

    public RefundNoInventoryCertificateItemEntityDao getRefundNoInventoryCertificateItemEntityDao() {
        return refundNoInventoryCertificateItemEntityDao;
    }

    /**
     * StockTakingItemNewEntity and StocktakingNewEntity differ in more than capitalisation: they
     * are separate classes, each with its own DAO, config and registry entry.
     */
    public StockTakingItemNewEntityDao getStockTakingItemNewEntityDao() {
        return stockTakingItemNewEntityDao;
    }

    public StocktakingNewEntityDao getStocktakingNewEntityDao() {
        return stocktakingNewEntityDao;
    }

    public SupplierInvoiceEntityDao getSupplierInvoiceEntityDao() {
        return supplierInvoiceEntityDao;
    }

    public SupplierInvoiceItemEntityDao getSupplierInvoiceItemEntityDao() {
        return supplierInvoiceItemEntityDao;
    }

    public SupplierOrderEntityDao getSupplierOrderEntityDao() {
        return supplierOrderEntityDao;
    }

    public SupplierOrderItemEntityDao getSupplierOrderItemEntityDao() {
        return supplierOrderItemEntityDao;
    }

    /**
     * Returns the DAO registered for SurfcaseTransferLineEntity, using the name exactly as
     * declared. Lookups through getDao must use that same class.
     */
    public SurfcaseTransferLineEntityDao getSurfcaseTransferLineEntityDao() {
        return surfcaseTransferLineEntityDao;
    }

    public TransferCertificateEntityDao getTransferCertificateEntityDao() {
        return transferCertificateEntityDao;
    }

    public TransferCertificateItemEntityDao getTransferCertificateItemEntityDao() {
        return transferCertificateItemEntityDao;
    }

    public TransferPackCertificateEntityDao getTransferPackCertificateEntityDao() {
        return transferPackCertificateEntityDao;
    }

    /**
     * TransferToFreezingCertificateEntity and the two Tofreezing item and package classes below
     * are distinct classes. Each getter returns a different DAO with its own cache.
     */
    public TransferToFreezingCertificateEntityDao getTransferToFreezingCertificateEntityDao() {
        return transferToFreezingCertificateEntityDao;
    }

    public TransferTofreezingItemCertificateEntityDao getTransferTofreezingItemCertificateEntityDao() {
        return transferTofreezingItemCertificateEntityDao;
    }

    /**
     * Last getter; like the rest it returns the final field set in the constructor and never
     * builds a new DAO.
     */
    public TransferTofreezingPackageCertificateEntityDao getTransferTofreezingPackageCertificateEntityDao() {
        return transferTofreezingPackageCertificateEntityDao;
    }
}
