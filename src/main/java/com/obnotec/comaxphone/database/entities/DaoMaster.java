/*
 * Central schema registry for the app's greenDAO database. It creates, drops and registers a DAO
 * for every entity table, and hands out DaoSession objects bound to one open database. An
 * OpenHelper opens the SQLite file at SCHEMA_VERSION and calls createAllTables when the file is
 * new. When the stored version is older, DevOpenHelper wipes and rebuilds every table. A DaoMaster
 * built over that database registers each DAO class into the inherited daoConfigMap, and
 * newSession passes that map to each DaoSession it creates. The three DAO lists below name the
 * same classes in the same order, so an entity added or removed must be changed in all three, or
 * its table or its config will be missing.
 */
package com.obnotec.comaxphone.database.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 116): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version handed both to the Android open helper and to AbstractDaoMaster. Raising it makes
     * Android call onUpgrade the next time an existing database with a lower stored version is
     * opened. Through DevOpenHelper, that upgrade deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 116;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Creates one table per entity by delegating to each DAO's static createTable, which holds
        // that table's DDL. With ifNotExists false each statement is a plain CREATE TABLE, so a
        // database that already has any of these tables makes the call throw. With true, IF NOT
        // EXISTS is added, and tables already present are skipped without their columns being
        // changed.
        AgentEntityDao.createTable(db, ifNotExists);
        BarcodeEntityDao.createTable(db, ifNotExists);
        BranchEntityDao.createTable(db, ifNotExists);
        CategoryEntityDao.createTable(db, ifNotExists);
        CauseDao.createTable(db, ifNotExists);
        CompanyEntityDao.createTable(db, ifNotExists);
        CustomerDiversityEntityDao.createTable(db, ifNotExists);
        CustomerEntityDao.createTable(db, ifNotExists);
        CustomerGroupEntityDao.createTable(db, ifNotExists);
        DepositDetailEntityDao.createTable(db, ifNotExists);
        DocPrefsEntityDao.createTable(db, ifNotExists);
        EDICauseEntityDao.createTable(db, ifNotExists);
        FormatBarcodeEntityDao.createTable(db, ifNotExists);
        GatheringReviewItemEntityDao.createTable(db, ifNotExists);
        ItemBlockedEntityDao.createTable(db, ifNotExists);
        ItemDepEntityDao.createTable(db, ifNotExists);
        ItemEntityDao.createTable(db, ifNotExists);
        ItemGroupsEntityDao.createTable(db, ifNotExists);
        ItemSubGroupsEntityDao.createTable(db, ifNotExists);
        MenuEntityDao.createTable(db, ifNotExists);
        ModelsEntityDao.createTable(db, ifNotExists);
        OrderEntityDao.createTable(db, ifNotExists);
        PercentagesAspakaEntityDao.createTable(db, ifNotExists);
        PriceEntityDao.createTable(db, ifNotExists);
        PriceListEntityDao.createTable(db, ifNotExists);
        RedSignatureCauseEntityDao.createTable(db, ifNotExists);
        RefundCauseEntityDao.createTable(db, ifNotExists);
        SizeUnitEntityDao.createTable(db, ifNotExists);
        StocktakerEntityDao.createTable(db, ifNotExists);
        StocktakerNewEntityDao.createTable(db, ifNotExists);
        StoreEntityDao.createTable(db, ifNotExists);
        StoreSupplierBlockedEntityDao.createTable(db, ifNotExists);
        StoreSupplierItemBlockedEntityDao.createTable(db, ifNotExists);
        SupplierDiversityDao.createTable(db, ifNotExists);
        SupplierEntityDao.createTable(db, ifNotExists);
        SupplierItemBlockedEntityDao.createTable(db, ifNotExists);
        SupplierItemBlockedToRefundEntityDao.createTable(db, ifNotExists);
        SupplierItemDepBlockedEntityDao.createTable(db, ifNotExists);
        SupplierItemGroupBlockedEntityDao.createTable(db, ifNotExists);
        SupplierItemSubGroupBlockedEntityDao.createTable(db, ifNotExists);
        TransferApprovalItemEntityDao.createTable(db, ifNotExists);
        TransferCauseEntityDao.createTable(db, ifNotExists);
        UserPropertiesEntityDao.createTable(db, ifNotExists);
        WorkerEntityDao.createTable(db, ifNotExists);
        // The DAOs from here on come from the docs_entities package imported above, while the
        // earlier ones live in this package; the call is the same for both.
        CustomerOrderEntityDao.createTable(db, ifNotExists);
        CustomerOrderItemEntityDao.createTable(db, ifNotExists);
        CustomerRefundEntityDao.createTable(db, ifNotExists);
        CustomerRefundItemEntityDao.createTable(db, ifNotExists);
        CustomerShipmentEntityDao.createTable(db, ifNotExists);
        CustomerShipmentItemEntityDao.createTable(db, ifNotExists);
        CustomerTaxInvoiceEntityDao.createTable(db, ifNotExists);
        CustomerTaxInvoiceItemEntityDao.createTable(db, ifNotExists);
        EdiCertificateEntityDao.createTable(db, ifNotExists);
        EdiItemEntityDao.createTable(db, ifNotExists);
        EntryApprovalCertificateEntityDao.createTable(db, ifNotExists);
        EntryApprovalItemEntityDao.createTable(db, ifNotExists);
        EntryCertificateEntityDao.createTable(db, ifNotExists);
        EntryCertificateItemEntityDao.createTable(db, ifNotExists);
        InternalOrderByBalanceItemEntityDao.createTable(db, ifNotExists);
        InternalOrderEntityDao.createTable(db, ifNotExists);
        InternalOrderItemEntityDao.createTable(db, ifNotExists);
        MerchandiseApprovalCertificateEntityDao.createTable(db, ifNotExists);
        MerchandiseApprovalItemEntityDao.createTable(db, ifNotExists);
        OrderGathering7SurfaceItemEntityDao.createTable(db, ifNotExists);
        OrderGatheringItemBySurfaceEntityDao.createTable(db, ifNotExists);
        OrderGatheringItemEntityDao.createTable(db, ifNotExists);
        OrderGatheringItemLocationEntityDao.createTable(db, ifNotExists);
        OrderGatheringLogItemQtyEntityDao.createTable(db, ifNotExists);
        PackageEntityDao.createTable(db, ifNotExists);
        RefundCertificateEntityDao.createTable(db, ifNotExists);
        RefundCertificateItemEntityDao.createTable(db, ifNotExists);
        RefundNoInventoryCertificateEntityDao.createTable(db, ifNotExists);
        RefundNoInventoryCertificateItemEntityDao.createTable(db, ifNotExists);
        StockTakingItemNewEntityDao.createTable(db, ifNotExists);
        StocktakingNewEntityDao.createTable(db, ifNotExists);
        SupplierInvoiceEntityDao.createTable(db, ifNotExists);
        SupplierInvoiceItemEntityDao.createTable(db, ifNotExists);
        SupplierOrderEntityDao.createTable(db, ifNotExists);
        SupplierOrderItemEntityDao.createTable(db, ifNotExists);
        SurfcaseTransferLineEntityDao.createTable(db, ifNotExists);
        TransferCertificateEntityDao.createTable(db, ifNotExists);
        TransferCertificateItemEntityDao.createTable(db, ifNotExists);
        TransferPackCertificateEntityDao.createTable(db, ifNotExists);
        TransferToFreezingCertificateEntityDao.createTable(db, ifNotExists);
        TransferTofreezingItemCertificateEntityDao.createTable(db, ifNotExists);
        // The position of a call in this list is not used anywhere else, but a new entity needs
        // its createTable here, its dropTable below and its registerDaoClass in the constructor.
        TransferTofreezingPackageCertificateEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirror of createAllTables over the same classes. With ifExists true each DAO issues DROP
        // TABLE IF EXISTS, so a table that an older schema never had is skipped. With false, the
        // first missing table throws and the remaining drops never run.
        AgentEntityDao.dropTable(db, ifExists);
        BarcodeEntityDao.dropTable(db, ifExists);
        BranchEntityDao.dropTable(db, ifExists);
        CategoryEntityDao.dropTable(db, ifExists);
        CauseDao.dropTable(db, ifExists);
        CompanyEntityDao.dropTable(db, ifExists);
        CustomerDiversityEntityDao.dropTable(db, ifExists);
        CustomerEntityDao.dropTable(db, ifExists);
        CustomerGroupEntityDao.dropTable(db, ifExists);
        DepositDetailEntityDao.dropTable(db, ifExists);
        DocPrefsEntityDao.dropTable(db, ifExists);
        EDICauseEntityDao.dropTable(db, ifExists);
        FormatBarcodeEntityDao.dropTable(db, ifExists);
        GatheringReviewItemEntityDao.dropTable(db, ifExists);
        ItemBlockedEntityDao.dropTable(db, ifExists);
        ItemDepEntityDao.dropTable(db, ifExists);
        ItemEntityDao.dropTable(db, ifExists);
        ItemGroupsEntityDao.dropTable(db, ifExists);
        ItemSubGroupsEntityDao.dropTable(db, ifExists);
        MenuEntityDao.dropTable(db, ifExists);
        ModelsEntityDao.dropTable(db, ifExists);
        OrderEntityDao.dropTable(db, ifExists);
        PercentagesAspakaEntityDao.dropTable(db, ifExists);
        PriceEntityDao.dropTable(db, ifExists);
        PriceListEntityDao.dropTable(db, ifExists);
        RedSignatureCauseEntityDao.dropTable(db, ifExists);
        RefundCauseEntityDao.dropTable(db, ifExists);
        SizeUnitEntityDao.dropTable(db, ifExists);
        StocktakerEntityDao.dropTable(db, ifExists);
        StocktakerNewEntityDao.dropTable(db, ifExists);
        StoreEntityDao.dropTable(db, ifExists);
        StoreSupplierBlockedEntityDao.dropTable(db, ifExists);
        StoreSupplierItemBlockedEntityDao.dropTable(db, ifExists);
        SupplierDiversityDao.dropTable(db, ifExists);
        SupplierEntityDao.dropTable(db, ifExists);
        SupplierItemBlockedEntityDao.dropTable(db, ifExists);
        SupplierItemBlockedToRefundEntityDao.dropTable(db, ifExists);
        SupplierItemDepBlockedEntityDao.dropTable(db, ifExists);
        SupplierItemGroupBlockedEntityDao.dropTable(db, ifExists);
        SupplierItemSubGroupBlockedEntityDao.dropTable(db, ifExists);
        TransferApprovalItemEntityDao.dropTable(db, ifExists);
        TransferCauseEntityDao.dropTable(db, ifExists);
        UserPropertiesEntityDao.dropTable(db, ifExists);
        WorkerEntityDao.dropTable(db, ifExists);
        CustomerOrderEntityDao.dropTable(db, ifExists);
        CustomerOrderItemEntityDao.dropTable(db, ifExists);
        CustomerRefundEntityDao.dropTable(db, ifExists);
        CustomerRefundItemEntityDao.dropTable(db, ifExists);
        CustomerShipmentEntityDao.dropTable(db, ifExists);
        CustomerShipmentItemEntityDao.dropTable(db, ifExists);
        CustomerTaxInvoiceEntityDao.dropTable(db, ifExists);
        CustomerTaxInvoiceItemEntityDao.dropTable(db, ifExists);
        EdiCertificateEntityDao.dropTable(db, ifExists);
        EdiItemEntityDao.dropTable(db, ifExists);
        EntryApprovalCertificateEntityDao.dropTable(db, ifExists);
        EntryApprovalItemEntityDao.dropTable(db, ifExists);
        EntryCertificateEntityDao.dropTable(db, ifExists);
        EntryCertificateItemEntityDao.dropTable(db, ifExists);
        InternalOrderByBalanceItemEntityDao.dropTable(db, ifExists);
        InternalOrderEntityDao.dropTable(db, ifExists);
        InternalOrderItemEntityDao.dropTable(db, ifExists);
        MerchandiseApprovalCertificateEntityDao.dropTable(db, ifExists);
        MerchandiseApprovalItemEntityDao.dropTable(db, ifExists);
        OrderGathering7SurfaceItemEntityDao.dropTable(db, ifExists);
        OrderGatheringItemBySurfaceEntityDao.dropTable(db, ifExists);
        OrderGatheringItemEntityDao.dropTable(db, ifExists);
        OrderGatheringItemLocationEntityDao.dropTable(db, ifExists);
        OrderGatheringLogItemQtyEntityDao.dropTable(db, ifExists);
        PackageEntityDao.dropTable(db, ifExists);
        RefundCertificateEntityDao.dropTable(db, ifExists);
        RefundCertificateItemEntityDao.dropTable(db, ifExists);
        RefundNoInventoryCertificateEntityDao.dropTable(db, ifExists);
        RefundNoInventoryCertificateItemEntityDao.dropTable(db, ifExists);
        StockTakingItemNewEntityDao.dropTable(db, ifExists);
        StocktakingNewEntityDao.dropTable(db, ifExists);
        SupplierInvoiceEntityDao.dropTable(db, ifExists);
        SupplierInvoiceItemEntityDao.dropTable(db, ifExists);
        SupplierOrderEntityDao.dropTable(db, ifExists);
        SupplierOrderItemEntityDao.dropTable(db, ifExists);
        SurfcaseTransferLineEntityDao.dropTable(db, ifExists);
        TransferCertificateEntityDao.dropTable(db, ifExists);
        TransferCertificateItemEntityDao.dropTable(db, ifExists);
        TransferPackCertificateEntityDao.dropTable(db, ifExists);
        TransferToFreezingCertificateEntityDao.dropTable(db, ifExists);
        TransferTofreezingItemCertificateEntityDao.dropTable(db, ifExists);
        // Keep this list in step with createAllTables, or an upgrade through DevOpenHelper leaves
        // a stale table behind that the later create step, run with ifNotExists false, then fails
        // on.
        TransferTofreezingPackageCertificateEntityDao.dropTable(db, ifExists);
    }

    /** Opens a writable database through {@link DevOpenHelper} and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file given by name. On a new file this runs onCreate;
        // on a version bump it runs DevOpenHelper.onUpgrade, which erases all rows. So this
        // shortcut loses data whenever SCHEMA_VERSION grows.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        // Each call builds a fresh DaoMaster, which registers every DAO again over this database.
        DaoMaster daoMaster = new DaoMaster(db);
        // The no-argument overload below gives the session the Session identity scope.
        return daoMaster.newSession();
    }

    /**
     * Base helper that fixes the version to SCHEMA_VERSION and builds every table for a brand-new
     * database file. How an existing older file is brought up to date is left to subclasses such
     * as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Uses the default cursor factory; name is the database file name passed through to the
         * Android helper.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the constructor above, but with a CursorFactory that the Android helper uses to
         * build the cursors for queries.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Called by the framework only when the database file is new (stored version 0).
         * ifNotExists is false because the file is expected to hold none of these tables yet.
         */
        @Override
        public void onCreate(Database db) {
            // Logs under the greenDAO tag so that schema creation and the version being built show
            // up in logcat.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Delegates to OpenHelper, so the version stays SCHEMA_VERSION and creation still goes
         * through createAllTables.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Same as above with a custom CursorFactory.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Called when the stored version is lower than SCHEMA_VERSION. For example, stored 115 and
         * current 116 arrive as oldVersion 115 and newVersion 116. The two numbers are only
         * logged: any gap, one step or many, gets the same full rebuild.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops come first because onCreate passes ifNotExists false and would throw on tables
            // that still exist. ifExists true lets the drop pass over tables the older schema did
            // not have.
            dropAllTables(db, true);
            // Rebuilds every table at the current schema. All rows stored before the upgrade are
            // gone, and every table starts empty.
            onCreate(db);
        }
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase adapter and continues with
     * the Database constructor, so both entry points register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Keeps the database and SCHEMA_VERSION in AbstractDaoMaster, then registers each DAO class.
     * registerDaoClass builds a DaoConfig for the class and stores it in daoConfigMap, keyed by
     * DAO class.
     */
    public DaoMaster(Database db) {
        // Only stores the version on the master: opening, creating and upgrading the file is done
        // by the open helpers, not here.
        super(db, SCHEMA_VERSION);
        // Order here does not affect lookups, because configs are keyed by class. A DAO left out
        // of this list has no entry in daoConfigMap for sessions to use, even if its table exists.
        registerDaoClass(AgentEntityDao.class);
        registerDaoClass(BarcodeEntityDao.class);
        registerDaoClass(BranchEntityDao.class);
        registerDaoClass(CategoryEntityDao.class);
        registerDaoClass(CauseDao.class);
        registerDaoClass(CompanyEntityDao.class);
        registerDaoClass(CustomerDiversityEntityDao.class);
        registerDaoClass(CustomerEntityDao.class);
        registerDaoClass(CustomerGroupEntityDao.class);
        registerDaoClass(DepositDetailEntityDao.class);
        registerDaoClass(DocPrefsEntityDao.class);
        registerDaoClass(EDICauseEntityDao.class);
        registerDaoClass(FormatBarcodeEntityDao.class);
        registerDaoClass(GatheringReviewItemEntityDao.class);
        registerDaoClass(ItemBlockedEntityDao.class);
        registerDaoClass(ItemDepEntityDao.class);
        registerDaoClass(ItemEntityDao.class);
        registerDaoClass(ItemGroupsEntityDao.class);
        registerDaoClass(ItemSubGroupsEntityDao.class);
        registerDaoClass(MenuEntityDao.class);
        registerDaoClass(ModelsEntityDao.class);
        registerDaoClass(OrderEntityDao.class);
        registerDaoClass(PercentagesAspakaEntityDao.class);
        registerDaoClass(PriceEntityDao.class);
        registerDaoClass(PriceListEntityDao.class);
        registerDaoClass(RedSignatureCauseEntityDao.class);
        registerDaoClass(RefundCauseEntityDao.class);
        registerDaoClass(SizeUnitEntityDao.class);
        registerDaoClass(StocktakerEntityDao.class);
        registerDaoClass(StocktakerNewEntityDao.class);
        registerDaoClass(StoreEntityDao.class);
        registerDaoClass(StoreSupplierBlockedEntityDao.class);
        registerDaoClass(StoreSupplierItemBlockedEntityDao.class);
        registerDaoClass(SupplierDiversityDao.class);
        registerDaoClass(SupplierEntityDao.class);
        registerDaoClass(SupplierItemBlockedEntityDao.class);
        registerDaoClass(SupplierItemBlockedToRefundEntityDao.class);
        registerDaoClass(SupplierItemDepBlockedEntityDao.class);
        registerDaoClass(SupplierItemGroupBlockedEntityDao.class);
        registerDaoClass(SupplierItemSubGroupBlockedEntityDao.class);
        registerDaoClass(TransferApprovalItemEntityDao.class);
        registerDaoClass(TransferCauseEntityDao.class);
        registerDaoClass(UserPropertiesEntityDao.class);
        registerDaoClass(WorkerEntityDao.class);
        registerDaoClass(CustomerOrderEntityDao.class);
        registerDaoClass(CustomerOrderItemEntityDao.class);
        registerDaoClass(CustomerRefundEntityDao.class);
        registerDaoClass(CustomerRefundItemEntityDao.class);
        registerDaoClass(CustomerShipmentEntityDao.class);
        registerDaoClass(CustomerShipmentItemEntityDao.class);
        registerDaoClass(CustomerTaxInvoiceEntityDao.class);
        registerDaoClass(CustomerTaxInvoiceItemEntityDao.class);
        registerDaoClass(EdiCertificateEntityDao.class);
        registerDaoClass(EdiItemEntityDao.class);
        registerDaoClass(EntryApprovalCertificateEntityDao.class);
        registerDaoClass(EntryApprovalItemEntityDao.class);
        registerDaoClass(EntryCertificateEntityDao.class);
        registerDaoClass(EntryCertificateItemEntityDao.class);
        registerDaoClass(InternalOrderByBalanceItemEntityDao.class);
        registerDaoClass(InternalOrderEntityDao.class);
        registerDaoClass(InternalOrderItemEntityDao.class);
        registerDaoClass(MerchandiseApprovalCertificateEntityDao.class);
        registerDaoClass(MerchandiseApprovalItemEntityDao.class);
        registerDaoClass(OrderGathering7SurfaceItemEntityDao.class);
        registerDaoClass(OrderGatheringItemBySurfaceEntityDao.class);
        registerDaoClass(OrderGatheringItemEntityDao.class);
        registerDaoClass(OrderGatheringItemLocationEntityDao.class);
        registerDaoClass(OrderGatheringLogItemQtyEntityDao.class);
        registerDaoClass(PackageEntityDao.class);
        registerDaoClass(RefundCertificateEntityDao.class);
        registerDaoClass(RefundCertificateItemEntityDao.class);
        registerDaoClass(RefundNoInventoryCertificateEntityDao.class);
        registerDaoClass(RefundNoInventoryCertificateItemEntityDao.class);
        registerDaoClass(StockTakingItemNewEntityDao.class);
        registerDaoClass(StocktakingNewEntityDao.class);
        registerDaoClass(SupplierInvoiceEntityDao.class);
        registerDaoClass(SupplierInvoiceItemEntityDao.class);
        registerDaoClass(SupplierOrderEntityDao.class);
        registerDaoClass(SupplierOrderItemEntityDao.class);
        registerDaoClass(SurfcaseTransferLineEntityDao.class);
        registerDaoClass(TransferCertificateEntityDao.class);
        registerDaoClass(TransferCertificateItemEntityDao.class);
        registerDaoClass(TransferPackCertificateEntityDao.class);
        registerDaoClass(TransferToFreezingCertificateEntityDao.class);
        registerDaoClass(TransferTofreezingItemCertificateEntityDao.class);
        // Last registration; it matches the last createTable and dropTable calls above.
        registerDaoClass(TransferTofreezingPackageCertificateEntityDao.class);
    }

    /**
     * The Session identity scope caches loaded entities by key, so within one session loading the
     * same row twice returns the same object instance. Changes made to that object are therefore
     * seen by every holder of it, even before it is written back.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets callers pick the scope. For example, IdentityScopeType.None returns a new object on
     * every load and keeps no cache that could go stale after raw SQL changes.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
