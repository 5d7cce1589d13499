/*
 * Brings an existing greenDAO SQLite database up to the current schema, one numbered step at a
 * time, when the version stored in the file is older than the helper's schema version. onUpgrade
 * builds a list of private Migration objects and sorts it by the number each returns from
 * getVersion. It then runs, in ascending order, every step whose number is above the stored
 * version. Each step adds columns through QueryHelper.addColumnQuery, drops and recreates tables
 * through the generated DAO classes, or wipes and rebuilds the whole schema through DaoMaster;
 * several also set a static SwDelTable flag on sync-down services. Every step catches its own
 * exceptions, so a failure ends only that step and the chain carries on.
 */
package com.obnotec.comaxphone.database;

import android.content.Context;
import android.util.Log;

import com.obnotec.comaxphone.database.entities.AgentEntityDao;
import com.obnotec.comaxphone.database.entities.BarcodeEntityDao;
import com.obnotec.comaxphone.database.entities.CompanyEntityDao;
import com.obnotec.comaxphone.database.entities.CustomerEntityDao;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntityDao;
import com.obnotec.comaxphone.database.entities.DaoMaster;
import com.obnotec.comaxphone.database.entities.DepositDetailEntityDao;
import com.obnotec.comaxphone.database.entities.DocPrefsEntityDao;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntityDao;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntityDao;
import com.obnotec.comaxphone.database.entities.ItemDepEntityDao;
import com.obnotec.comaxphone.database.entities.ItemEntityDao;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntityDao;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntityDao;
import com.obnotec.comaxphone.database.entities.PercentagesAspakaEntityDao;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntityDao;
import com.obnotec.comaxphone.database.entities.RefundCauseEntityDao;
import com.obnotec.comaxphone.database.entities.SizeUnitEntityDao;
import com.obnotec.comaxphone.database.entities.StocktakerEntityDao;
import com.obnotec.comaxphone.database.entities.StoreEntityDao;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.database.entities.SupplierEntityDao;
import com.obnotec.comaxphone.database.entities.SupplierItemBlockedToRefundEntityDao;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntityDao;
import com.obnotec.comaxphone.database.entities.TransferCauseEntityDao;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntityDao;
import com.obnotec.comaxphone.database.entities.WorkerEntityDao;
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
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntityDao;
import com.obnotec.comaxphone.services.sync.ItemDepSyncDownService;
import com.obnotec.comaxphone.services.sync.ItemSyncDownService;
import com.obnotec.comaxphone.services.sync.StoreSyncDownService;
import com.obnotec.comaxphone.services.sync.SupplierSyncDownService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Extends the generated DaoMaster.OpenHelper, which creates the full schema on a fresh install.
 * Only onUpgrade is overridden here, so a database that already exists reaches the current table
 * shapes only through the Migration steps listed in getMigrations.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    /**
     * Static, so each new helper overwrites the value left by the previous one. It holds whatever
     * Context was passed to the most recent constructor and can be read without a helper instance.
     */
    public static Context context;

    /**
     * name is the database file name handed on to the greenDAO helper. The same context is passed
     * to super and also copied into the static field.
     */
    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
        DatabaseUpgradeHelper.context = context;
    }

    /**
     * Android's SQLiteOpenHelper calls this when the file's stored version is lower than the
     * version the helper was opened with. Every step numbered above oldVersion runs in ascending
     * order. newVersion only decides whether the loop runs at all, so steps are not capped at
     * newVersion. Example: oldVersion 95 with newVersion 116 runs 97, 98 and 99, then 100 through
     * 116, twenty steps in all. 95 itself is skipped because the test is strict.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Built and sorted fresh on every call, so the order of the add calls in getMigrations has
        // no effect on run order.
        List<Migration> migrations = getMigrations();
        // Android calls onUpgrade only when the version rises, so this test matters only for
        // direct calls; equal or lower versions run nothing.
        if (oldVersion < newVersion) {
            for (Migration migration : migrations) {
                // A step whose number equals oldVersion counts as already applied. Gaps in the
                // numbering are harmless: from stored version 79, the first step that runs is the
                // one returning 81, followed by 82 and 83.
                if (oldVersion < migration.getVersion()) {
                    // Logs under the greenDAO tag with this single step's target number, not
                    // newVersion. The same message is written whether the step adds a column or
                    // wipes every table.
                    Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + migration.getVersion() + " by migrating all tables data");
                    // Nothing propagates out of runMigration because each implementation catches
                    // Exception itself, so the loop always moves on to the next number. Since
                    // onUpgrade then returns normally, SQLiteOpenHelper records the new version
                    // even if some statements inside a step failed.
                    migration.runMigration(db);
                }
            }
        }
    }

    /**
     * Registers one instance of each step. A new step must be added here, or onUpgrade never sees
     * it. Position is decided by what each class returns, not by its name: MigrationV78 returns
     * 81, MigrationV79 returns 82, MigrationV96 returns 97 and MigrationV97 returns 98. Those
     * returned values decide both where the step sorts and whether it runs for a given stored
     * version.
     */
    private List<Migration> getMigrations() {
        List<Migration> list = new ArrayList<>();
        list.add(new MigrationV60());
        list.add(new MigrationV61());
        list.add(new MigrationV62());
        list.add(new MigrationV63());
        list.add(new MigrationV64());
        list.add(new MigrationV65());
        list.add(new MigrationV66());
        list.add(new MigrationV67());
        list.add(new MigrationV68());
        list.add(new MigrationV69());
        list.add(new MigrationV70());
        list.add(new MigrationV73());
        list.add(new MigrationV74());
        list.add(new MigrationV75());
        list.add(new MigrationV76());
        list.add(new MigrationV77());
        list.add(new MigrationV78());
        list.add(new MigrationV79());
        list.add(new MigrationV83());
        list.add(new MigrationV84());
        list.add(new MigrationV85());
        list.add(new MigrationV86());
        list.add(new MigrationV87());
        list.add(new MigrationV88());
        list.add(new MigrationV89());
        list.add(new MigrationV90());
        list.add(new MigrationV91());
        list.add(new MigrationV92());
        list.add(new MigrationV93());
        list.add(new MigrationV94());
        list.add(new MigrationV95());
        list.add(new MigrationV96());
        list.add(new MigrationV97());
        list.add(new MigrationV99());
        list.add(new MigrationV100());
        list.add(new MigrationV101());
        list.add(new MigrationV102());
        list.add(new MigrationV103());
        list.add(new MigrationV104());
        list.add(new MigrationV105());
        list.add(new MigrationV106());
        list.add(new MigrationV107());
        list.add(new MigrationV108());
        list.add(new MigrationV109());
        list.add(new MigrationV110());
        list.add(new MigrationV111());
        list.add(new MigrationV112());
        list.add(new MigrationV113());
        list.add(new MigrationV114());
        list.add(new MigrationV115());
        list.add(new MigrationV116());
        // Ascending sort with Integer.compareTo, so each step sees tables already shaped by the
        // lower-numbered ones. Collections.sort is stable, so two classes returning the same
        // number would keep the order of their add calls above.
        Collections.sort(list, (o1, o2) -> o1.getVersion().compareTo(o2.getVersion()));
        return list;
    }

    /**
     * Step to 116. It adds two work-station columns to user properties and two Nosaf columns to
     * items, then rebuilds both merchandise approval tables empty, then adds two store columns.
     * Each group of item or store column additions is followed by raising the SwDelTable flag on
     * the matching sync service.
     */
    private static class MigrationV116 implements Migration { // WorkStation
        @Override
        public Integer getVersion() {
            return 116;
        }

        @Override
        public void runMigration(Database db) {
            // One try wraps every statement in this step. The first exception therefore skips
            // everything after it, including the flag calls. onUpgrade still goes on to any later
            // step.
            try {
                // Table names are literal strings, while column names come from the generated
                // Properties constants. The column therefore matches what UserPropertiesEntityDao
                // reads and writes, but the table literal has to match the DAO's table name by
                // hand.
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.WorkStationC.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.WorkStationName.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.Nosaf.columnName, QueryHelper.LONG);
                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.NosafName.columnName, QueryHelper.TEXT);
                // Passes 1 to ItemSyncDownService's static setter right after the ITEM_ENTITY
                // columns exist. The matching store flag is set the same way after the store
                // columns further down.
                ItemSyncDownService.setSwDelTable(1);

                // Both tables are dropped before either is created. dropTable with true adds IF
                // EXISTS, so a missing table does not throw; createTable with true adds IF NOT
                // EXISTS. Any rows these tables held are lost at this point.
                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);

                // Added after the merchandise rebuild, so if that rebuild throws, neither store
                // column is added in this step and the store flag below is not set.
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.DateClose_BuyAnd470.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.St_Mesofon_SwLikut.columnName, QueryHelper.INTEGER);
                StoreSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 115. It adds a price column and a text column to the EDI item table, then adds the
     * same two columns to the merchandise approval item table.
     */
    private static class MigrationV115 implements Migration {
        @Override
        public Integer getVersion() {
            return 115;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.PriceMidaTchula.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.MidaTchula.columnName, QueryHelper.TEXT);
                // The column names are read from EdiItemEntityDao.Properties even though the
                // target here is the merchandise approval item table. Both tables therefore
                // receive columns spelled exactly like the EDI item ones.
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", EdiItemEntityDao.Properties.PriceMidaTchula.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", EdiItemEntityDao.Properties.MidaTchula.columnName, QueryHelper.TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 114. It adds an EDI reference column and five order-gathering settings on user
     * properties, an allocation number on supplier invoices, an invoice reference on customer tax
     * invoices, a boolean on EDI items and a conversion factor on transfer approval items.
     */
    private static class MigrationV114 implements Migration {
        @Override
        public Integer getVersion() {
            return 114;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.RefEDI.columnName, QueryHelper.TEXT);
                // These five gathering settings use INTEGER and BOOLEAN type constants from
                // QueryHelper. The type chosen here is the SQLite column affinity; how greenDAO
                // maps the value comes from the DAO's own property definition.
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.OrderGatheringSearchBy.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.OrderGatheringExceedingAmount.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.OrderGatheringAddItemToOrder.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.OrderGatheringMarkLastLine.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.OrderGatheringSubmitQty.columnName, QueryHelper.INTEGER);

                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.AllocationNum.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.AllocationNum.columnName, QueryHelper.TEXT);

                // Stored as LONG, matching the other foreign-code columns that hold numeric
                // references, such as SupplierC in the step to 88.
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.Spool_IsraelInvoicesC.columnName, QueryHelper.LONG);

                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.SwProviderAll.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "TRANSFER_APPROVAL_ITEM_ENTITY", TransferApprovalItemEntityDao.Properties.DocConversion.columnName, QueryHelper.Double);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 113: one text column on the new-stocktaking header table.
     */
    private static class MigrationV113 implements Migration { // Nikuy Macham
        @Override
        public Integer getVersion() {
            return 113;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "STOCKTAKING_NEW_ENTITY", StocktakingNewEntityDao.Properties.AlternativeItem.columnName, QueryHelper.TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 112. It adds an expiry column to the freezing package table and rebuilds the
     * merchandise approval tables, then drops and recreates every table DaoMaster knows. The final
     * wipe discards all rows and leaves each table exactly as the current generated DAOs define
     * it. The earlier statements in this step therefore shape the schema only if the wipe itself
     * fails.
     */
    private static class MigrationV112 implements Migration {
        @Override
        public Integer getVersion() {
            return 112;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // If this addition throws, the catch skips both the merchandise rebuild and the
                // full wipe below, and the database keeps its previous tables and rows.
                QueryHelper.addColumnQuery(db, "TRANSFER_TOFREEZING_PACKAGE_CERTIFICATE_ENTITY", TransferTofreezingPackageCertificateEntityDao.Properties.DateTokef.columnName, QueryHelper.TEXT);

                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);

                // dropAllTables with true drops every table with IF EXISTS. createAllTables with
                // false then issues plain CREATE TABLE, which cannot collide because every table
                // was just removed. Any upgrade from a stored version below 112 passes through
                // here, so all local data is cleared once. Every step numbered above 112 then
                // works on these freshly created tables.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 111. It adds a source-package column to stocktaking items and creates the three
     * freezing transfer tables (header, item and package) only if they are absent.
     */
    private static class MigrationV111 implements Migration { // transfer freezeing
        @Override
        public Integer getVersion() {
            return 111;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.SourcePackageId.columnName, QueryHelper.LONG);

                // Created with IF NOT EXISTS and never dropped here, so a database that already
                // has these tables keeps their rows. The package table's DateTokef column is added
                // separately in the step to 112.
                TransferToFreezingCertificateEntityDao.createTable(db, true);
                TransferTofreezingItemCertificateEntityDao.createTable(db, true);
                TransferTofreezingPackageCertificateEntityDao.createTable(db, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 110: empty rebuilds of both new-stocktaking tables, the item table first and then
     * the header table.
     */
    private static class MigrationV110 implements Migration {
        @Override
        public Integer getVersion() {
            return 110;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // Dropping and creating each table in turn means the pair ends up in the shape of
                // the current DAOs, with no rows, whatever columns the steps to 74, 95 and 101 had
                // added.
                StockTakingItemNewEntityDao.dropTable(db, true);
                StockTakingItemNewEntityDao.createTable(db, true);

                StocktakingNewEntityDao.dropTable(db, true);
                StocktakingNewEntityDao.createTable(db, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 109. It adds two columns to customer refund items, then rebuilds empty the supplier
     * invoice tables and the new-stocktaking tables.
     */
    private static class MigrationV109 implements Migration {
        @Override
        public Integer getVersion() {
            return 109;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // The column additions come first, so if either throws, none of the table rebuilds
                // below happen in this step.
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ITEM_ENTITY", CustomerRefundItemEntityDao.Properties.Store.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ITEM_ENTITY", CustomerRefundItemEntityDao.Properties.OrderLineC.columnName, QueryHelper.INTEGER);

                // Supplier invoice items are rebuilt before their header table. Rows in both are
                // discarded, including any not yet sent elsewhere by the app.
                SupplierInvoiceItemEntityDao.dropTable(db, true);
                SupplierInvoiceItemEntityDao.createTable(db, true);

                SupplierInvoiceEntityDao.dropTable(db, true);
                SupplierInvoiceEntityDao.createTable(db, true);

                // Nikuy Macham
                StockTakingItemNewEntityDao.dropTable(db, true);
                StockTakingItemNewEntityDao.createTable(db, true);

                StocktakingNewEntityDao.dropTable(db, true);
                StocktakingNewEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 108: one integer column on EDI certificates holding a count of blocked lines, per
     * its property name.
     */
    private static class MigrationV108 implements Migration {
        @Override
        public Integer getVersion() {
            return 108;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.LinesBlockedCount.columnName, QueryHelper.INTEGER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 107. It rebuilds the merchandise approval item and certificate tables empty, then
     * adds the blocked-lines count column to EDI certificates.
     */
    private static class MigrationV107 implements Migration {
        @Override
        public Integer getVersion() {
            return 107;
        }

        @Override
        public void runMigration(Database db) {
            try {
                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);

                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);

                // Added after the rebuilds, so a failure in either drop or create leaves EDI
                // certificates without this column until the step to 108 adds it.
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.LinesBlockedCount.columnName, QueryHelper.INTEGER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 106. It raises the SwDelTable flag on the store, supplier, item and item-department
     * sync services, then rebuilds the customer shipment and merchandise approval tables empty.
     */
    private static class MigrationV106 implements Migration {
        @Override
        public Integer getVersion() {
            return 106;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // The four flags are set before any table work, so they are raised even if a drop
                // or create below throws.
                StoreSyncDownService.setSwDelTable(1);
                SupplierSyncDownService.setSwDelTable(1);
                ItemSyncDownService.setSwDelTable(1);
                ItemDepSyncDownService.setSwDelTable(1);

                // Shipment items are dropped and recreated before the shipment header, and the
                // same item-then-header order is used for merchandise approval below.
                CustomerShipmentItemEntityDao.dropTable(db, true);
                CustomerShipmentItemEntityDao.createTable(db, true);

                CustomerShipmentEntityDao.dropTable(db, true);
                CustomerShipmentEntityDao.createTable(db, true);

                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);

                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 105: an integer column on document preferences and an integer deviation percentage
     * column on EDI items.
     */
    private static class MigrationV105 implements Migration {
        @Override
        public Integer getVersion() {
            return 105;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.SwMaxCmt_Block.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.DeviationPer.columnName, QueryHelper.INTEGER);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 104. It rebuilds the pack transfer and package tables empty, then adds a box barcode
     * column to the surface-based gathering table and a text column to EDI certificates.
     */
    private static class MigrationV104 implements Migration {
        @Override
        public Integer getVersion() {
            return 104;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // The pack transfer table is rebuilt before the package table. Both end empty, so
                // stored package rows are discarded.
                TransferPackCertificateEntityDao.dropTable(db, true);
                TransferPackCertificateEntityDao.createTable(db, true);

                PackageEntityDao.dropTable(db, true);
                PackageEntityDao.createTable(db, true);

                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY", OrderGatheringItemBySurfaceEntityDao.Properties.BarcodeBox.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.NoseHzm.columnName, QueryHelper.TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 103: one integer column on transfer certificate headers, named for how an item is
     * looked up.
     */
    private static class MigrationV103 implements Migration {
        @Override
        public Integer getVersion() {
            return 103;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.FindItemBy.columnName, QueryHelper.INTEGER);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 102. It adds a store name code on gathering items, conversion factors on tax invoice
     * and shipment items, and both a numeric and a text conversion on transfer approval items.
     */
    private static class MigrationV102 implements Migration {
        @Override
        public Integer getVersion() {
            return 102;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.StoreNameCode.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ITEM_ENTITY", CustomerTaxInvoiceItemEntityDao.Properties.Conversion.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ITEM_ENTITY", CustomerShipmentItemEntityDao.Properties.Conversion.columnName, QueryHelper.Double);

                // The numeric DocConversion and its text form DocStrConversion are added as a
                // pair, so the transfer approval item table gets both in one step.
                QueryHelper.addColumnQuery(db, "TRANSFER_APPROVAL_ITEM_ENTITY", TransferApprovalItemEntityDao.Properties.DocConversion.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "TRANSFER_APPROVAL_ITEM_ENTITY", TransferApprovalItemEntityDao.Properties.DocStrConversion.columnName, QueryHelper.TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Step to 101. It rebuilds empty the surface and location gathering tables and both
     * merchandise approval tables. It then adds Sidra columns to transfer items, serial columns to
     * new-stocktaking items and a boolean to transfer approval items.
     */
    private static class MigrationV101 implements Migration {
        @Override
        public Integer getVersion() {
            return 101;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // The table rebuilds run before any column additions, so a failure while
                // rebuilding skips every column added later in this step.
                OrderGatheringItemBySurfaceEntityDao.dropTable(db, true);
                OrderGatheringItemBySurfaceEntityDao.createTable(db, true);

                OrderGatheringItemLocationEntityDao.dropTable(db, true);
                OrderGatheringItemLocationEntityDao.createTable(db, true);

                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);

                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);

                // The three Sidra columns use LONG for the numeric code, TEXT for the code string
                // and the Double type constant for the balance.
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.SidraC.columnName, QueryHelper.LONG);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.SidraCode.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.SidraBalnce.columnName, QueryHelper.Double);

                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.Serial.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.SerialC.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "TRANSFER_APPROVAL_ITEM_ENTITY", TransferApprovalItemEntityDao.Properties.Foreseeable.columnName, QueryHelper.BOOLEAN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 100. It adds ScanBarcode columns to the gathering log and gathering item tables,
     * then rebuilds empty the supplier, customer and item master tables, the transfer certificate
     * tables and the customer order tables.
     */
    private static class MigrationV100 implements Migration {
        @Override
        public Integer getVersion() {
            return 100;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // OrderGathering Scan Quantity
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_LOG_ITEM_QTY_ENTITY", OrderGatheringLogItemQtyEntityDao.Properties.ScanBarcode.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.ScanBarcode.columnName, QueryHelper.TEXT);

                // These master tables end empty. This step makes no setSwDelTable call, unlike the
                // steps to 116, 106, 73, 70 and 63, which follow item or supplier changes with
                // one.
                SupplierEntityDao.dropTable(db, true);
                SupplierEntityDao.createTable(db, true);

                CustomerEntityDao.dropTable(db, true);
                CustomerEntityDao.createTable(db, true);

                ItemEntityDao.dropTable(db, true);
                ItemEntityDao.createTable(db, true);


                // For transfers and customer orders, each item table is rebuilt before its header
                // table.
                TransferCertificateItemEntityDao.dropTable(db, true);
                TransferCertificateItemEntityDao.createTable(db, true);

                TransferCertificateEntityDao.dropTable(db, true);
                TransferCertificateEntityDao.createTable(db, true);

                CustomerOrderItemEntityDao.dropTable(db, true);
                CustomerOrderItemEntityDao.createTable(db, true);

                CustomerOrderEntityDao.dropTable(db, true);
                CustomerOrderEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 99. It adds delivery-date and reference columns to gathering items, then rebuilds
     * empty the merchandise approval, supplier and customer tables.
     */
    private static class MigrationV99 implements Migration {
        @Override
        public Integer getVersion() {
            return 99;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // Added before the rebuilds, so these two columns survive even if a rebuild below
                // throws.
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.DeliveryDateDoc.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.RefDoc.columnName, QueryHelper.TEXT);
                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);

                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);

                SupplierEntityDao.dropTable(db, true);
                SupplierEntityDao.createTable(db, true);

                CustomerEntityDao.dropTable(db, true);
                CustomerEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Named V97 but returns 98, so it runs for any stored version up to 97 and sorts right after
     * the class returning 97. It adds two printer settings and a conversion list column. It then
     * rebuilds empty the customer tax invoice, order, shipment and refund tables with their items,
     * the EDI tables and the company table.
     */
    private static class MigrationV97 implements Migration {
        @Override
        public Integer getVersion() {
            // This number, not the class name, is what onUpgrade compares with oldVersion, so a
            // database stored at exactly 97 still runs this step.
            return 98;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.RemotePrinter.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.PrintIndex.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ITEM_ENTITY", EntryCertificateItemEntityDao.Properties.ConversionList.columnName, QueryHelper.TEXT);

                // Each document kind is rebuilt header first, then items. Since each create runs
                // right after its own drop, order between kinds does not matter, and every one of
                // these tables ends empty.
                CustomerTaxInvoiceEntityDao.dropTable(db, true);
                CustomerTaxInvoiceEntityDao.createTable(db, true);

                CustomerTaxInvoiceItemEntityDao.dropTable(db, true);
                CustomerTaxInvoiceItemEntityDao.createTable(db, true);

                CustomerOrderEntityDao.dropTable(db, true);
                CustomerOrderEntityDao.createTable(db, true);

                CustomerOrderItemEntityDao.dropTable(db, true);
                CustomerOrderItemEntityDao.createTable(db, true);

                CustomerShipmentEntityDao.dropTable(db, true);
                CustomerShipmentEntityDao.createTable(db, true);

                CustomerShipmentItemEntityDao.dropTable(db, true);
                CustomerShipmentItemEntityDao.createTable(db, true);

                CustomerRefundEntityDao.dropTable(db, true);
                CustomerRefundEntityDao.createTable(db, true);

                CustomerRefundItemEntityDao.dropTable(db, true);
                CustomerRefundItemEntityDao.createTable(db, true);

                EdiCertificateEntityDao.dropTable(db, true);
                EdiCertificateEntityDao.createTable(db, true);

                EdiItemEntityDao.dropTable(db, true);
                EdiItemEntityDao.createTable(db, true);

                CompanyEntityDao.dropTable(db, true);
                CompanyEntityDao.createTable(db, true);



            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Named V96 but returns 97. It rebuilds the gathering review table and the transfer approval
     * item table empty. No registered step returns 96, so a database stored at 95 goes straight to
     * 97 and then 98.
     */
    private static class MigrationV96 implements Migration {
        @Override
        public Integer getVersion() {
            return 97;
        }

        @Override
        public void runMigration(Database db) {
            try {

                GatheringReviewItemEntityDao.dropTable(db, true);
                GatheringReviewItemEntityDao.createTable(db, true);

                TransferApprovalItemEntityDao.dropTable(db, true);
                TransferApprovalItemEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 95. It adds expiry, surface and Sidra columns across stocktaking and gathering
     * tables, a FinishDate column on four document headers, and rebuilds the package table empty.
     */
    private static class MigrationV95 implements Migration {
        @Override
        public Integer getVersion() {
            return 95;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // The column name is read from the stocktaking item properties but the target is
                // the stocktaking header table, so the header gains a column spelled like the
                // item's ExpirationDate. The item table gets its own copy in a later call.
                QueryHelper.addColumnQuery(db, "STOCKTAKING_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SurfaceCode.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.SidraCode.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.SidraC.columnName, QueryHelper.LONG);

                // The same FinishDate property name pattern is applied to entry, supplier invoice,
                // transfer and no-inventory refund headers, each through its own DAO's constant.
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "REFUND_NO_INVENTORY_CERTIFICATE_ENTITY", RefundNoInventoryCertificateEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);


                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);

                // Rebuilt last, so the package table is emptied only when every column addition
                // above succeeded.
                PackageEntityDao.dropTable(db, true);
                PackageEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 94. It adds EDI quantity-check flags, stocktaking date and time settings on user
     * properties, and a finish date and a SwKot column for EDI. It then rebuilds both merchandise
     * approval tables empty.
     */
    private static class MigrationV94 implements Migration {
        @Override
        public Integer getVersion() {
            return 94;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.SwBlockCmtBiggerThenOrder.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.SwNoCheck_Ordered_Qty.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.SwStop_HarigQty_HzmSpkStore.columnName, QueryHelper.BOOLEAN);

                // Date and time are stored as two separate text columns rather than one timestamp,
                // following the TEXT type given here.
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.StocktakingDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "USER_PROPERTIES_ENTITY", UserPropertiesEntityDao.Properties.StocktakingTime.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.SwKot.columnName, QueryHelper.INTEGER);


                // Here the certificate table is rebuilt before its items, the reverse of most
                // other steps. With each create following its own drop, either order leaves both
                // tables empty and current.
                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);

                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalItemEntityDao.createTable(db, true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 93. It repeats the two column additions and the review table creation from the step
     * to 92, and adds IgulAfterMaam to document preferences.
     */
    private static class MigrationV93 implements Migration {
        @Override
        public Integer getVersion() {
            return 93;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.SwNoChkPrtArc.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.SupplierName.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.IgulAfterMaam.columnName, QueryHelper.INTEGER);

                // Created with IF NOT EXISTS, so finding the table already made by the step to 92
                // does not throw.
                GatheringReviewItemEntityDao.createTable(db, true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 92. It adds a text column on document preferences and a supplier name on transfer
     * items, and creates the gathering review table if absent.
     */
    private static class MigrationV92 implements Migration {
        @Override
        public Integer getVersion() {
            return 92;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.SwNoChkPrtArc.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.SupplierName.columnName, QueryHelper.TEXT);

                GatheringReviewItemEntityDao.createTable(db, true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 91. It adds an EDI column on stores, a text column on EDI certificates and a boolean
     * on gathering items. It then rebuilds the gathering item table empty and raises the store
     * sync flag.
     */
    private static class MigrationV91 implements Migration {
        @Override
        public Integer getVersion() {
            return 91;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.ShiuchEDI.columnName, QueryHelper.INTEGER);

                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.SwEdiFromHzm.columnName, QueryHelper.TEXT);
                // SwFreeAmara is added, then the whole gathering item table is dropped and
                // recreated from the DAO, which defines that property. The table's final shape
                // therefore comes from createTable.
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SwFreeAmara.columnName, QueryHelper.BOOLEAN);
                OrderGatheringItemEntityDao.dropTable(db, true);
                OrderGatheringItemEntityDao.createTable(db, true);

                // Raised after the store column exists; any failure above skips it.
                StoreSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 90: creates the barcode format table if it is missing, keeping existing rows when it
     * is already there.
     */
    private static class MigrationV90 implements Migration {
        @Override
        public Integer getVersion() {
            return 90;
        }

        @Override
        public void runMigration(Database db) {
            try {
                FormatBarcodeEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 89. It creates the supplier-item refund-block table if absent, adds three text
     * settings to document preferences, and adds a main-company customer code and name to customer
     * order headers.
     */
    private static class MigrationV89 implements Migration {
        @Override
        public Integer getVersion() {
            return 89;
        }

        @Override
        public void runMigration(Database db) {
            try {
                SupplierItemBlockedToRefundEntityDao.createTable(db, true);
                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.SwChkStore_DateStop_Buy.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.MoveToComp_Spk.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.MoveToComp_SwUpMhr.columnName, QueryHelper.TEXT);
                // The code is LONG and the name TEXT, the usual pairing in these steps for a
                // reference and its display name.
                QueryHelper.addColumnQuery(db, "CUSTOMER_ORDER_ENTITY", CustomerOrderEntityDao.Properties.MainCopmanyCustomerC.columnName, QueryHelper.LONG);
                QueryHelper.addColumnQuery(db, "CUSTOMER_ORDER_ENTITY", CustomerOrderEntityDao.Properties.MainCopmanyCustomerName.columnName, QueryHelper.TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 88: five columns on the balance-based internal order item table, which the steps to
     * 86 and 87 create.
     */
    private static class MigrationV88 implements Migration {
        @Override
        public Integer getVersion() {
            return 88;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY", InternalOrderByBalanceItemEntityDao.Properties.DepCode.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY", InternalOrderByBalanceItemEntityDao.Properties.GroupCode.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY", InternalOrderByBalanceItemEntityDao.Properties.SupplierNm.columnName, QueryHelper.TEXT);
                // SupplierC is LONG while its display name SupplierNm and the other code columns
                // are TEXT.
                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY", InternalOrderByBalanceItemEntityDao.Properties.SupplierC.columnName, QueryHelper.LONG);
                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_BY_BALANCE_ITEM_ENTITY", InternalOrderByBalanceItemEntityDao.Properties.Code.columnName, QueryHelper.TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 87. It creates the balance-based internal order item table if absent and adds
     * vehicle, driver and signature columns to entry certificate headers.
     */
    private static class MigrationV87 implements Migration {
        @Override
        public Integer getVersion() {
            return 87;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // The step to 86 already creates this table; IF NOT EXISTS turns this call into a
                // no-op in that case, so the column additions after it still run.
                InternalOrderByBalanceItemEntityDao.createTable(db, true);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.CarNumber.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.DriverName.columnName, QueryHelper.TEXT);
                // The driver signature is held as a TEXT column, Base64 text by its property name.
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.DriverSignatureBase64.columnName, QueryHelper.TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 86. It adds target store code, code text and name to transfer headers, an invoice
     * reference to customer refunds, and creates the balance-based internal order item table if
     * absent.
     */
    private static class MigrationV86 implements Migration {
        @Override
        public Integer getVersion() {
            return 86;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.TargetStoreC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.TargetStoreCode.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.TargetStoreName.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.InvoiceC.columnName, QueryHelper.LONG);

                InternalOrderByBalanceItemEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 85. It adds several EDI, merchandise, stocktaking and refund columns, creates the
     * no-inventory refund tables, and rebuilds empty the merchandise approval and transfer
     * certificate tables.
     */
    private static class MigrationV85 implements Migration {
        @Override
        public Integer getVersion() {
            return 85;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.WorkerC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.SwTree.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.CmtBeginHzm.columnName, QueryHelper.Double);

                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", MerchandiseApprovalItemEntityDao.Properties.SwTree.columnName, QueryHelper.INTEGER);

                QueryHelper.addColumnQuery(db, "STOCKTAKING_NEW_ENTITY", StocktakingNewEntityDao.Properties.CreateDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STOCKTAKING_NEW_ENTITY", StocktakingNewEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);


                // createTable with false issues a plain CREATE TABLE. If either table already
                // exists, the statement throws and the catch skips every rebuild that follows in
                // this step.
                RefundNoInventoryCertificateItemEntityDao.createTable(db, false);
                RefundNoInventoryCertificateEntityDao.createTable(db, false);


                // Both merchandise tables are dropped before either is created, and the transfer
                // tables below follow the same drop-both-then-create-both order.
                MerchandiseApprovalItemEntityDao.dropTable(db, true);
                MerchandiseApprovalCertificateEntityDao.dropTable(db, true);

                MerchandiseApprovalItemEntityDao.createTable(db, true);
                MerchandiseApprovalCertificateEntityDao.createTable(db, true);


                TransferCertificateItemEntityDao.dropTable(db, true);
                TransferCertificateEntityDao.dropTable(db, true);

                TransferCertificateItemEntityDao.createTable(db, true);
                TransferCertificateEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 84. It creates the surface transfer line table and adds worker, store, red-point,
     * driver and vehicle columns across entry, refund, transfer and EDI headers. It then raises
     * the store flag and rebuilds the gathering location and item tables empty.
     */
    private static class MigrationV84 implements Migration {
        @Override
        public Integer getVersion() {
            return 84;
        }

        @Override
        public void runMigration(Database db) {
            try {
                SurfcaseTransferLineEntityDao.createTable(db, true);
                // WorkerC is added as TEXT to entry, refund and transfer headers here, and to EDI
                // certificates in the step to 85.
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.WorkerC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.WorkerC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.WorkerC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.SwShow_Get_Store.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.IsRedPoint_Auto.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.DriverName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.DriverSignatureBase64.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.CarNumber.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.CarNumber.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.DriverName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.FinishDate.columnName, QueryHelper.TEXT);

                // Set before the gathering rebuilds, so the store flag is raised even if those
                // rebuilds throw.
                StoreSyncDownService.setSwDelTable(1);

                // Location rows are dropped before the gathering item table. Both are recreated
                // with plain CREATE TABLE, which cannot collide because each drop ran just before.
                OrderGatheringItemLocationEntityDao.dropTable(db, true);
                OrderGatheringItemLocationEntityDao.createTable(db, false);

                // Refiling OrderGathering
                OrderGatheringItemEntityDao.dropTable(db, true);
                OrderGatheringItemEntityDao.createTable(db, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 83. It rebuilds empty the customer order tables, the gathering item table and the
     * barcode table. It then adds refund, gathering, transfer-location and store columns and
     * raises the store sync flag.
     */
    private static class MigrationV83 implements Migration {
        @Override
        public Integer getVersion() {
            return 83;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // Each table is recreated with plain CREATE TABLE right after its own IF EXISTS
                // drop, so the create cannot meet an existing table.
                CustomerOrderEntityDao.dropTable(db, true);
                CustomerOrderEntityDao.createTable(db, false);
                CustomerOrderItemEntityDao.dropTable(db, true);
                CustomerOrderItemEntityDao.createTable(db, false);

                OrderGatheringItemEntityDao.dropTable(db, true);
                OrderGatheringItemEntityDao.createTable(db, false);

                BarcodeEntityDao.dropTable(db, true);
                BarcodeEntityDao.createTable(db, false);

                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.ApprovalType.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.RowNumber.columnName, QueryHelper.INTEGER);

                // Line, column and height are three separate INTEGER columns describing the source
                // location of a transfer item.
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.FromLocationLine.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.FromLocationColumn.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.FromLocationHeight.columnName, QueryHelper.INTEGER);

                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.SwNoHavaraStoreMishtach.columnName, QueryHelper.TEXT);

                StoreSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Named V79 but returns 82: one boolean red-point column on entry certificate headers. No
     * registered step returns 79 or 80.
     */
    private static class MigrationV79 implements Migration {
        @Override
        public Integer getVersion() {
            // Stored versions 81 and below run this step. It sorts between the class returning 81
            // and MigrationV83.
            return 82;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.IsRedPoint_Auto.columnName, QueryHelper.BOOLEAN);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Named V78 but returns 81. It creates the gathering quantity log table, rebuilds the supplier
     * table empty, and adds merchandise, gathering Sidra and refund columns.
     */
    private static class MigrationV78 implements Migration {
        @Override
        public Integer getVersion() {
            return 81;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // Created first with IF NOT EXISTS, so the log table exists even if the supplier
                // rebuild below throws.
                OrderGatheringLogItemQtyEntityDao.createTable(db, true);

                // The supplier table ends empty, and this step raises no supplier sync flag.
                SupplierEntityDao.dropTable(db, true);
                SupplierEntityDao.createTable(db, false);
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", MerchandiseApprovalItemEntityDao.Properties.MidaAmrIn.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SwSidra.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SwHsmSidra.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SwPagTokefSidra.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.Sidra.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SidraC.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.CmtSidra.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.CreateDate.columnName, QueryHelper.TEXT);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 77. It adds a remark on internal order items, a text column on suppliers, and four
     * quantity and cause columns on merchandise approval items.
     */
    private static class MigrationV77 implements Migration {
        @Override
        public Integer getVersion() {
            return 77;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_ITEM_ENTITY", InternalOrderItemEntityDao.Properties.Remark.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.StrNotMust216Store.columnName, QueryHelper.TEXT);
                // All four merchandise columns use the Double type constant, including the two
                // cause columns.
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", MerchandiseApprovalItemEntityDao.Properties.CmtAmr.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", MerchandiseApprovalItemEntityDao.Properties.CmtAmr_N.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", MerchandiseApprovalItemEntityDao.Properties.CauseC.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "MERCHANDISE_APPROVAL_ITEM_ENTITY", MerchandiseApprovalItemEntityDao.Properties.CauseName.columnName, QueryHelper.Double);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 76 with an empty body: crossing version 76 changes no table.
     */
    private static class MigrationV76 implements Migration {
        @Override
        public Integer getVersion() {
            return 76;
        }

        @Override
        public void runMigration(Database db) {}
    }

    /**
     * Step to 75. It adds settings to document preferences and suppliers, rebuilds user properties
     * empty, adds an item column and raises the supplier sync flag.
     */
    private static class MigrationV75 implements Migration {
        @Override
        public Integer getVersion() {
            return 75;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.SwPrtBonus.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.Hasimat_EDIRegType.columnName, QueryHelper.TEXT);

                // Recreating user properties discards every stored user setting. Later steps add
                // columns back onto this table: the steps to 94, 98, 114 and 116.
                UserPropertiesEntityDao.dropTable(db, true);
                UserPropertiesEntityDao.createTable(db, false);

                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.DateStop_Hashmadot.columnName, QueryHelper.REAL);

                SupplierSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 74: a LONG Mishtach number and a text alternative item column on new-stocktaking
     * items.
     */
    private static class MigrationV74 implements Migration {
        @Override
        public Integer getVersion() {
            return 74;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.MishtachNo.columnName, QueryHelper.LONG);
                QueryHelper.addColumnQuery(db, "STOCK_TAKING_ITEM_NEW_ENTITY", StockTakingItemNewEntityDao.Properties.AlternativeItem.columnName, QueryHelper.TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 73. It adds columns to gathering, store, item, EDI, location, order and supplier
     * tables and creates the agent table. It then rebuilds empty the refund, EDI and entry
     * certificate tables and raises the supplier, store and item flags.
     */
    private static class MigrationV73 implements Migration {
        @Override
        public Integer getVersion() {
            return 73;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.OrginalQuantityInOrder.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.SwHasumToStoreHasum.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.SwUpdate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.CollectedQuantityFromPreviousPickup.columnName, QueryHelper.Double);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.Remark.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_LOCATION_ENTITY", OrderGatheringItemLocationEntityDao.Properties.Balance.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "CUSTOMER_ORDER_ENTITY", CustomerOrderEntityDao.Properties.AgentC.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.InvalidDepartments.columnName, QueryHelper.TEXT);

                // IF NOT EXISTS, so an existing agent table keeps its rows.
                AgentEntityDao.createTable(db, true);

                // For refund and EDI, header and items are both dropped before both are created.
                // The entry tables just below alternate drop and create per table. Either order
                // avoids creating over an existing table.
                RefundCertificateEntityDao.dropTable(db, true);
                RefundCertificateItemEntityDao.dropTable(db, true);
                RefundCertificateEntityDao.createTable(db, false);
                RefundCertificateItemEntityDao.createTable(db, false);

                EdiCertificateEntityDao.dropTable(db, true);
                EdiItemEntityDao.dropTable(db, true);
                EdiCertificateEntityDao.createTable(db, false);
                EdiItemEntityDao.createTable(db, false);

                EntryCertificateEntityDao.dropTable(db, true);
                EntryCertificateEntityDao.createTable(db, false);
                EntryCertificateItemEntityDao.dropTable(db, true);
                EntryCertificateItemEntityDao.createTable(db, false);

                // The three flags come last, so any failure above leaves them unset for this step.
                SupplierSyncDownService.setSwDelTable(1);
                StoreSyncDownService.setSwDelTable(1);
                ItemSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 70. It adds expiry and Mishtach columns across supplier, item, store, transfer,
     * entry, refund and shipment tables, then raises the supplier, item and store flags.
     */
    private static class MigrationV70 implements Migration {
        @Override
        public Integer getVersion() {
            return 70;
        }

        @Override
        public void runMigration(Database db) {
            try {

                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.SwNotMust216.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.SwDateTokef.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.SwDateTokef.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.SwStoreWorkWithMishtachim.columnName, QueryHelper.TEXT);
                // PackagesQuantity uses REAL, while MishtachNo on the next line uses INTEGER.
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.PackagesQuantity.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.MishtachNo.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ITEM_ENTITY", EntryCertificateItemEntityDao.Properties.Line_c.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.BranchC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ITEM_ENTITY", CustomerShipmentItemEntityDao.Properties.MishtachNo.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ITEM_ENTITY", CustomerShipmentItemEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);

                SupplierSyncDownService.setSwDelTable(1);
                ItemSyncDownService.setSwDelTable(1);
                StoreSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 69: one text column on refund certificate headers for an internal cause code.
     */
    private static class MigrationV69 implements Migration {
        @Override
        public Integer getVersion() {
            return 69;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.DocCauseInternalC.columnName, QueryHelper.TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 68. It adds an IsSelected integer column to the sub-group, group, department and
     * supplier tables, rebuilds the supplier diversity table empty, and creates the two entry
     * approval tables if absent.
     */
    private static class MigrationV68 implements Migration {
        @Override
        public Integer getVersion() {
            return 68;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // IsSelected is stored as INTEGER on all four tables.
                QueryHelper.addColumnQuery(db, "ITEM_SUB_GROUPS_ENTITY", ItemSubGroupsEntityDao.Properties.IsSelected.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ITEM_GROUPS_ENTITY", ItemGroupsEntityDao.Properties.IsSelected.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "ITEM_DEP_ENTITY", ItemDepEntityDao.Properties.IsSelected.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.IsSelected.columnName, QueryHelper.INTEGER);

                SupplierDiversityDao.dropTable(db, true);
                SupplierDiversityDao.createTable(db, true);

                // Created with IF NOT EXISTS and not dropped, so rows already in these tables
                // stay.
                EntryApprovalCertificateEntityDao.createTable(db, true);
                EntryApprovalItemEntityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 67. It adds balance, total, pre-VAT, pre-discount and VAT columns to customer and
     * supplier document headers, plus two correction columns on supplier invoice items. It also
     * adds an item column and rebuilds supplier diversity empty.
     */
    private static class MigrationV67 implements Migration {
        @Override
        public Integer getVersion() {
            return 67;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // Only the tax invoice header also gets SwVAT here; the other headers receive the
                // same four or five REAL amount columns.
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.CustomerBalance.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.Total.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.BeforeVat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.BeforeDiscount.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.Vat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ENTITY", CustomerShipmentEntityDao.Properties.CustomerBalance.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ENTITY", CustomerShipmentEntityDao.Properties.Total.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ENTITY", CustomerShipmentEntityDao.Properties.BeforeVat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ENTITY", CustomerShipmentEntityDao.Properties.BeforeDiscount.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ENTITY", CustomerShipmentEntityDao.Properties.Vat.columnName, QueryHelper.REAL);

                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.CustomerBalance.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.Total.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.BeforeVat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.BeforeDiscount.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.Vat.columnName, QueryHelper.REAL);


                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.Total.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.BeforeVat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.BeforeDiscount.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.Vat.columnName, QueryHelper.REAL);

                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.Total.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.BeforeVat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.BeforeDiscount.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.Vat.columnName, QueryHelper.REAL);

                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ITEM_ENTITY", SupplierInvoiceItemEntityDao.Properties.BuyPriceCorrection.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ITEM_ENTITY", SupplierInvoiceItemEntityDao.Properties.DiscountCorrection.columnName, QueryHelper.REAL);

                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.Total.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.BeforeVat.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.BeforeDiscount.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.Vat.columnName, QueryHelper.REAL);

                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.DateStop_Hashmadot.columnName, QueryHelper.REAL);

                // Done last, so the diversity table is emptied only after every column addition
                // above succeeded.
                SupplierDiversityDao.dropTable(db, true);
                SupplierDiversityDao.createTable(db, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step to 66. It carries the same column and table work as the step to 65, with one more
     * supplier column, InvalidStores.
     */
    private static class MigrationV66 implements Migration {
        @Override
        public Integer getVersion() {
            return 66;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // The EDI item table is dropped and recreated both here and again near the end of
                // this step. The later recreate decides its final shape, and the table ends empty.
                EdiItemEntityDao.dropTable(db, true);
                EdiItemEntityDao.createTable(db, true);

                EdiCertificateEntityDao.dropTable(db, true);
                EdiCertificateEntityDao.createTable(db, true);

                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.SwBonos.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.Supak.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.IsSupplier.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.EdiStoreC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.SubmissioDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SizeName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.ColorName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.GroupName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.InvalidStores.columnName, QueryHelper.TEXT);

                // IF NOT EXISTS keeps the table made by the step to 65 when both steps run.
                PercentagesAspakaEntityDao.createTable(db, true);

                // The store table ends empty, and this step raises only the supplier flag, not the
                // store one.
                StoreEntityDao.dropTable(db, true);
                StoreEntityDao.createTable(db, true);

                EdiItemEntityDao.dropTable(db, true);
                EdiItemEntityDao.createTable(db, true);

                SupplierSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Step to 65. It adds EDI and gathering columns, creates the aspaka percentage table if
     * absent, rebuilds the store and EDI item tables empty, and raises the supplier flag.
     */
    private static class MigrationV65 implements Migration {
        @Override
        public Integer getVersion() {
            return 65;
        }

        @Override
        public void runMigration(Database db) {
            try {
                QueryHelper.addColumnQuery(db, "EDI_ITEM_ENTITY", EdiItemEntityDao.Properties.SwBonos.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.Supak.columnName, QueryHelper.REAL);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.IsSupplier.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.EdiStoreC.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "EDI_CERTIFICATE_ENTITY", EdiCertificateEntityDao.Properties.SubmissioDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.SizeName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.ColorName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.GroupName.columnName, QueryHelper.TEXT);

                PercentagesAspakaEntityDao.createTable(db, true);

                // The store and EDI item tables are recreated with IF NOT EXISTS right after their
                // drops, so both end empty and current.
                StoreEntityDao.dropTable(db, true);
                StoreEntityDao.createTable(db, true);

                EdiItemEntityDao.dropTable(db, true);
                EdiItemEntityDao.createTable(db, true);

                SupplierSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 64. It rebuilds user properties empty, adds SwVAT and other VAT-related columns
     * across document headers and master tables, adds a route column on gathering items, and
     * raises the supplier and item-department flags.
     */
    private static class MigrationV64 implements Migration {
        @Override
        public Integer getVersion() {
            return 64;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // User properties are recreated before any column additions, so the table starts
                // this step in the current DAO shape and with no rows.
                UserPropertiesEntityDao.dropTable(db, true);
                UserPropertiesEntityDao.createTable(db, true);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "CUSTOMER_SHIPMENT_ENTITY", CustomerShipmentEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ENTITY", RefundCertificateEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "CUSTOMER_REFUND_ENTITY", CustomerRefundEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "CUSTOMER_TAX_INVOICE_ENTITY", CustomerTaxInvoiceEntityDao.Properties.SwVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.SwDutyFreeVAT.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ITEM_DEP_ENTITY", ItemDepEntityDao.Properties.SwVatCalculate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ORDER_GATHERING_ITEM_ENTITY", OrderGatheringItemEntityDao.Properties.OrderRoute.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ENTITY", SupplierInvoiceEntityDao.Properties.SumReview_number.columnName, QueryHelper.REAL);

                SupplierSyncDownService.setSwDelTable(1);
                ItemDepSyncDownService.setSwDelTable(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 63. It drops a large set of EDI, customer, worker, item grouping, barcode, cause and
     * gathering tables, recreates them, creates a few more tables if absent, then adds many
     * columns and raises the supplier, store and item flags.
     */
    private static class MigrationV63 implements Migration {
        @Override
        public Integer getVersion() {
            return 63;
        }

        @Override
        public void runMigration(Database db) {
            try {

                // All drops run before any create, with IF EXISTS, so absent tables do not throw
                // and no create can meet a table left from before.
                EdiItemEntityDao.dropTable(db, true);
                EdiCertificateEntityDao.dropTable(db, true);
                DepositDetailEntityDao.dropTable(db, true);
                WorkerEntityDao.dropTable(db, true);
                CustomerEntityDao.dropTable(db, true);
                CustomerGroupEntityDao.dropTable(db, true);
                ItemDepEntityDao.dropTable(db, true);
                ItemGroupsEntityDao.dropTable(db, true);
                ItemSubGroupsEntityDao.dropTable(db, true);
                BarcodeEntityDao.dropTable(db, true);
                SizeUnitEntityDao.dropTable(db, true);
                StocktakerEntityDao.dropTable(db, true);
                RefundCauseEntityDao.dropTable(db, true);
                TransferCauseEntityDao.dropTable(db, true);
                RedSignatureCauseEntityDao.dropTable(db, true);

                OrderGatheringItemLocationEntityDao.dropTable(db, true);
                OrderGatheringItemEntityDao.dropTable(db, true);
                PercentagesAspakaEntityDao.dropTable(db, true);

                EdiCertificateEntityDao.createTable(db, true);
                EdiItemEntityDao.createTable(db, true);
                CustomerGroupEntityDao.createTable(db, true);
                CustomerEntityDao.createTable(db, true);
                WorkerEntityDao.createTable(db, true);
                DepositDetailEntityDao.createTable(db, true);
                ItemDepEntityDao.createTable(db, true);
                ItemGroupsEntityDao.createTable(db, true);
                ItemSubGroupsEntityDao.createTable(db, true);
                BarcodeEntityDao.createTable(db, true);
                SizeUnitEntityDao.createTable(db, true);
                StocktakerEntityDao.createTable(db, true);
                RefundCauseEntityDao.createTable(db, true);
                TransferCauseEntityDao.createTable(db, true);
                RedSignatureCauseEntityDao.createTable(db, true);

                OrderGatheringItemLocationEntityDao.createTable(db, true);
                OrderGatheringItemEntityDao.createTable(db, true);
                // Package, pack transfer and user properties are only created with IF NOT EXISTS
                // here, never dropped, so any rows they already held survive this step.
                PackageEntityDao.createTable(db, true);
                TransferPackCertificateEntityDao.createTable(db, true);
                UserPropertiesEntityDao.createTable(db, true);
                PercentagesAspakaEntityDao.createTable(db, true);

                // These column additions target tables this step did not rebuild, such as customer
                // orders, internal orders, items and document headers, so their existing rows are
                // kept.
                QueryHelper.addColumnQuery(db, "CUSTOMER_ORDER_ENTITY", CustomerOrderEntityDao.Properties.Finished.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "CUSTOMER_ORDER_ENTITY", CustomerOrderEntityDao.Properties.CustomerKod.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "CUSTOMER_ORDER_ENTITY", CustomerOrderEntityDao.Properties.CustomerName.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "INTERNAL_ORDER_ENTITY", InternalOrderEntityDao.Properties.Reference.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ITEM_ENTITY", ItemEntityDao.Properties.SwGeneralItem.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ENTITY", TransferCertificateEntityDao.Properties.Details.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ITEM_ENTITY", EntryCertificateItemEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "REFUND_CERTIFICATE_ITEM_ENTITY", RefundCertificateItemEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "SUPPLIER_INVOICE_ITEM_ENTITY", SupplierInvoiceItemEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "TRANSFER_CERTIFICATE_ITEM_ENTITY", TransferCertificateItemEntityDao.Properties.ExpirationDate.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "DOC_PREFS_ENTITY", DocPrefsEntityDao.Properties.SwExpirationDate.columnName, QueryHelper.TEXT);

                QueryHelper.addColumnQuery(db, "SUPPLIER_ENTITY", SupplierEntityDao.Properties.SwSupplyMarlog.columnName, QueryHelper.INTEGER);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.TransferStore.columnName, QueryHelper.LONG);
                QueryHelper.addColumnQuery(db, "STORE_ENTITY", StoreEntityDao.Properties.StoreType.columnName, QueryHelper.LONG);

                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.IsRedPoint.columnName, QueryHelper.BOOLEAN);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.GiveredRedPoint.columnName, QueryHelper.TEXT);
                QueryHelper.addColumnQuery(db, "ENTRY_CERTIFICATE_ENTITY", EntryCertificateEntityDao.Properties.StoreCode.columnName, QueryHelper.TEXT);

                // Raised only after every drop, create and addition above has succeeded.
                SupplierSyncDownService.setSwDelTable(1);
                StoreSyncDownService.setSwDelTable(1);
                ItemSyncDownService.setSwDelTable(1);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 62: drops and recreates every table DaoMaster knows, leaving all of them empty and
     * in the current generated shape.
     */
    private static class MigrationV62 implements Migration {
        @Override
        public Integer getVersion() {
            return 62;
        }

        @Override
        public void runMigration(Database db) {
            try {
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 61: the same full wipe and rebuild as the steps to 60 and 62.
     */
    private static class MigrationV61 implements Migration {
        @Override
        public Integer getVersion() {
            return 61;
        }

        @Override
        public void runMigration(Database db) {
            try {
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step to 60, the lowest registered number. From any stored version below 60, this step and
     * the steps to 61 and 62 run in turn, each wiping what the previous one created.
     */
    private static class MigrationV60 implements Migration {
        @Override
        public Integer getVersion() {
            return 60;
        }

        @Override
        public void runMigration(Database db) {
            try {
                // IF EXISTS on the drops and plain CREATE TABLE on the creates; the create cannot
                // collide because every table was just removed.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Contract for one schema step. getVersion gives the target number used both for sorting and
     * for the comparison with oldVersion, and runMigration applies the changes to the open
     * database. Each implementation here catches Exception itself, so runMigration reports nothing
     * back to onUpgrade.
     */
    private interface Migration {
        /**
         * Boxed Integer: the sort calls compareTo on it and onUpgrade unboxes it to compare with
         * oldVersion, so a null return would throw NullPointerException in either place.
         */
        Integer getVersion();

        /**
         * Receives the same greenDAO Database wrapper that onUpgrade was given and runs its
         * statements on it directly.
         */
        void runMigration(Database db);
    }
}
