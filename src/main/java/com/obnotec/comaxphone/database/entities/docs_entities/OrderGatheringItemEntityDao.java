/*
 * Maps OrderGatheringItemEntity objects to rows of the ORDER_GATHERING_ITEM_ENTITY SQLite table
 * for greenDAO, using 47 columns in one fixed order. greenDAO calls the bindValues methods to
 * write an entity into a prepared insert or update statement, the readEntity methods to build or
 * refill an entity from a cursor row, and the key methods to identify rows. Rows are identified by
 * the orderLineC column, which is the primary key; the ID column is an ordinary column. Four
 * things must agree with each other: the column order in createTable, the 1-based bind indexes,
 * the 0-based cursor offsets and the Properties ordinals, so adding or moving a column means
 * changing all four together. The qtyList list passes through a GreenConverter on both write and
 * read, and each attached entity receives the DaoSession this DAO was built with.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.GreenConverter;
import com.obnotec.comaxphone.database.entities.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entities are keyed by a Long. AbstractDao supplies the insert, load, query and delete logic and
 * calls the overrides below for the parts specific to this table.
 */
public class OrderGatheringItemEntityDao extends AbstractDao<OrderGatheringItemEntity, Long> {

    /**
     * Holds the same name as the literal in createTable and dropTable. Those methods spell the
     * name out themselves, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ORDER_GATHERING_ITEM_ENTITY";
    // this is a converter between the model and the data base
    private final GreenConverter qtyListConverter = new GreenConverter();
    /**
     * Set only by the two-argument constructor. With the config-only constructor it stays null,
     * and attachEntity then hands null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Builds a DAO without a session, so entities loaded through it get a null DaoSession from
     * attachEntity.
     */
    public OrderGatheringItemEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session as well as passing it to the superclass, because
     * attachEntity reads this field to give the session to each entity.
     */
    public OrderGatheringItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the table; the column order here sets the positions used everywhere else in the
     * class. orderLineC is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid alias, so
     * an insert without an orderLineC value gets one assigned by SQLite. Its column name stays in
     * mixed case, unlike the others. The five NOT NULL columns correspond to the primitive-typed
     * properties that are bound and read without null checks.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_GATHERING_ITEM_ENTITY\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"orderLineC\" INTEGER PRIMARY KEY ," + // 1: orderLineC
                "\"ORDER_C\" INTEGER," + // 2: orderC
                "\"ITEM_C\" INTEGER," + // 3: itemC
                "\"ITEM_BARCODE\" TEXT," + // 4: itemBarcode
                "\"ITEM_CODE\" TEXT," + // 5: itemCode
                "\"ALTERNATIVE_ITEM\" TEXT," + // 6: alternativeItem
                "\"ITEM_NAME\" TEXT," + // 7: itemName
                "\"QUANTITY_IN_ORDER\" REAL," + // 8: quantityInOrder
                "\"WEIGHT_SCANNED\" TEXT," + // 9: weightScanned
                "\"AMR_IN_ORDER\" REAL," + // 10: amrInOrder
                "\"ORGINAL_QUANTITY_IN_ORDER\" REAL," + // 11: OrginalQuantityInOrder
                "\"CMT_AMR\" REAL," + // 12: cmtAmr
                "\"COLLECTED_QUANTITY\" REAL," + // 13: collectedQuantity
                "\"COLLECTED_AMR\" REAL," + // 14: collectedAmr
                "\"COLLECTED_QUANTITY_FROM_PREVIOUS_PICKUP\" REAL," + // 15: CollectedQuantityFromPreviousPickup
                "\"LOCATION_LINE\" TEXT," + // 16: locationLine
                "\"LOCATION_COLUMN\" TEXT," + // 17: locationColumn
                "\"LOCATION_HEIGHT\" TEXT," + // 18: locationHeight
                "\"BALANCE\" REAL," + // 19: balance
                "\"SURFACE\" INTEGER," + // 20: surface
                "\"SURFACE_CODE\" INTEGER," + // 21: surfaceCode
                "\"ORDER_ROUTE\" INTEGER," + // 22: orderRoute
                "\"REMARK\" TEXT," + // 23: remark
                "\"COLOR_NAME\" TEXT," + // 24: colorName
                "\"SIZE_NAME\" TEXT," + // 25: sizeName
                "\"GROUP_NAME\" TEXT," + // 26: groupName
                "\"FINISHED\" INTEGER NOT NULL ," + // 27: finished
                "\"TRANSMITTED_QTY\" REAL NOT NULL ," + // 28: transmittedQty
                "\"TRANSMITTED_AMR\" REAL," + // 29: transmittedAmr
                "\"SW_SIDRA\" INTEGER," + // 30: SwSidra
                "\"SIDRA\" TEXT," + // 31: Sidra
                "\"SIDRA_C\" INTEGER," + // 32: SidraC
                "\"SW_HSM_SIDRA\" INTEGER," + // 33: SwHsmSidra
                "\"SW_PAG_TOKEF_SIDRA\" INTEGER," + // 34: SwPagTokefSidra
                "\"CMT_SIDRA\" REAL," + // 35: CmtSidra
                "\"ROW_NUMBER\" INTEGER," + // 36: rowNumber
                "\"SW_SHAKIL\" INTEGER NOT NULL ," + // 37: SwShakil
                "\"MIDA_AMR_IN_KOD\" TEXT," + // 38: MidaAmrInKod
                "\"SCANED_BARCODE\" TEXT," + // 39: scanedBarcode
                "\"SW_FREE_AMARA\" INTEGER NOT NULL ," + // 40: SwFreeAmara
                "\"DELIVERY_DATE_DOC\" TEXT," + // 41: DeliveryDateDoc
                "\"REF_DOC\" TEXT," + // 42: RefDoc
                "\"SCAN_BARCODE\" TEXT," + // 43: ScanBarcode
                "\"STORE_NAME_CODE\" TEXT," + // 44: storeNameCode
                "\"QTY_LIST\" TEXT," + // 45: qtyList
                "\"STATUS_ITEM\" INTEGER NOT NULL );"); // 46: StatusItem
    }

    /**
     * Removes the table and all of its rows. With ifExists false, a missing table makes the
     * statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_GATHERING_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes each column of the entity into a greenDAO DatabaseStatement at bind index = column
     * position + 1, because SQL parameters count from 1 while Properties ordinals and cursor
     * offsets count from 0. Nullable values are bound only when present; the five NOT NULL columns
     * are always bound. The SQLiteStatement overload below has to stay identical to this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderGatheringItemEntity entity) {
        // Resets every parameter to NULL first, because the statement is reused across entities
        // and a value skipped for being null would otherwise keep the previous entity's binding.
        // For example, if one entity with a remark is written and then one with a null remark,
        // index 24 is NULL for the second only because of this call.
        stmt.clearBindings();

        // ID is plain data, not the key; a null id leaves parameter 1 NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // orderLineC is the primary key. When it is null, parameter 2 stays NULL and SQLite
        // assigns a rowid, which updateKeyAfterInsert then copies back into the entity.
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(2, orderLineC);
        }

        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(3, orderC);
        }

        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(4, itemC);
        }

        // Strings bind as TEXT, so an empty string is stored as an empty string and kept distinct
        // from a null, which leaves the column NULL.
        String itemBarcode = entity.getItemBarcode();
        if (itemBarcode != null) {
            stmt.bindString(5, itemBarcode);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(6, itemCode);
        }

        String alternativeItem = entity.getAlternativeItem();
        if (alternativeItem != null) {
            stmt.bindString(7, alternativeItem);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(8, itemName);
        }

        // Double values bind as REAL; a null Double leaves the parameter NULL rather than storing
        // 0.
        Double quantityInOrder = entity.getQuantityInOrder();
        if (quantityInOrder != null) {
            stmt.bindDouble(9, quantityInOrder);
        }

        String weightScanned = entity.getWeightScanned();
        if (weightScanned != null) {
            stmt.bindString(10, weightScanned);
        }

        Double amrInOrder = entity.getAmrInOrder();
        if (amrInOrder != null) {
            stmt.bindDouble(11, amrInOrder);
        }

        Double OrginalQuantityInOrder = entity.getOrginalQuantityInOrder();
        if (OrginalQuantityInOrder != null) {
            stmt.bindDouble(12, OrginalQuantityInOrder);
        }

        Double cmtAmr = entity.getCmtAmr();
        if (cmtAmr != null) {
            stmt.bindDouble(13, cmtAmr);
        }

        Double collectedQuantity = entity.getCollectedQuantity();
        if (collectedQuantity != null) {
            stmt.bindDouble(14, collectedQuantity);
        }

        Double collectedAmr = entity.getCollectedAmr();
        if (collectedAmr != null) {
            stmt.bindDouble(15, collectedAmr);
        }

        Double CollectedQuantityFromPreviousPickup = entity.getCollectedQuantityFromPreviousPickup();
        if (CollectedQuantityFromPreviousPickup != null) {
            stmt.bindDouble(16, CollectedQuantityFromPreviousPickup);
        }

        String locationLine = entity.getLocationLine();
        if (locationLine != null) {
            stmt.bindString(17, locationLine);
        }

        String locationColumn = entity.getLocationColumn();
        if (locationColumn != null) {
            stmt.bindString(18, locationColumn);
        }

        String locationHeight = entity.getLocationHeight();
        if (locationHeight != null) {
            stmt.bindString(19, locationHeight);
        }

        Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(20, balance);
        }

        // Integer values are widened to long for binding, and readEntity narrows them back with
        // getInt.
        Integer surface = entity.getSurface();
        if (surface != null) {
            stmt.bindLong(21, surface);
        }

        Integer surfaceCode = entity.getSurfaceCode();
        if (surfaceCode != null) {
            stmt.bindLong(22, surfaceCode);
        }

        Integer orderRoute = entity.getOrderRoute();
        if (orderRoute != null) {
            stmt.bindLong(23, orderRoute);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(25, colorName);
        }

        String sizeName = entity.getSizeName();
        if (sizeName != null) {
            stmt.bindString(26, sizeName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(27, groupName);
        }
        // The boolean is stored as 1 or 0 because SQLite has no boolean type; readEntity treats
        // any nonzero value as true.
        stmt.bindLong(28, entity.getFinished() ? 1L : 0L);
        // TRANSMITTED_QTY is NOT NULL and is bound unconditionally, so the getter's value is
        // always written, zero included.
        stmt.bindDouble(29, entity.getTransmittedQty());

        Double transmittedAmr = entity.getTransmittedAmr();
        if (transmittedAmr != null) {
            stmt.bindDouble(30, transmittedAmr);
        }

        Integer SwSidra = entity.getSwSidra();
        if (SwSidra != null) {
            stmt.bindLong(31, SwSidra);
        }

        String Sidra = entity.getSidra();
        if (Sidra != null) {
            stmt.bindString(32, Sidra);
        }

        Integer SidraC = entity.getSidraC();
        if (SidraC != null) {
            stmt.bindLong(33, SidraC);
        }

        Integer SwHsmSidra = entity.getSwHsmSidra();
        if (SwHsmSidra != null) {
            stmt.bindLong(34, SwHsmSidra);
        }

        Integer SwPagTokefSidra = entity.getSwPagTokefSidra();
        if (SwPagTokefSidra != null) {
            stmt.bindLong(35, SwPagTokefSidra);
        }

        Double CmtSidra = entity.getCmtSidra();
        if (CmtSidra != null) {
            stmt.bindDouble(36, CmtSidra);
        }

        Integer rowNumber = entity.getRowNumber();
        if (rowNumber != null) {
            stmt.bindLong(37, rowNumber);
        }
        // Uses the same 1/0 encoding as finished, for the NOT NULL SW_SHAKIL column.
        stmt.bindLong(38, entity.getSwShakil() ? 1L : 0L);

        String MidaAmrInKod = entity.getMidaAmrInKod();
        if (MidaAmrInKod != null) {
            stmt.bindString(39, MidaAmrInKod);
        }

        String scanedBarcode = entity.getScanedBarcode();
        if (scanedBarcode != null) {
            stmt.bindString(40, scanedBarcode);
        }
        // Same 1/0 encoding again, for the NOT NULL SW_FREE_AMARA column.
        stmt.bindLong(41, entity.getSwFreeAmara() ? 1L : 0L);

        String DeliveryDateDoc = entity.getDeliveryDateDoc();
        if (DeliveryDateDoc != null) {
            stmt.bindString(42, DeliveryDateDoc);
        }

        String RefDoc = entity.getRefDoc();
        if (RefDoc != null) {
            stmt.bindString(43, RefDoc);
        }

        String ScanBarcode = entity.getScanBarcode();
        if (ScanBarcode != null) {
            stmt.bindString(44, ScanBarcode);
        }

        String storeNameCode = entity.getStoreNameCode();
        if (storeNameCode != null) {
            stmt.bindString(45, storeNameCode);
        }

        // The list is stored as one TEXT value produced by the converter. A null list leaves the
        // column NULL without calling the converter, while an empty list is still passed to it.
        java.util.List<String> qtyList = entity.getQtyList();
        if (qtyList != null) {
            stmt.bindString(46, qtyListConverter.convertToDatabaseValue(qtyList));
        }
        // STATUS_ITEM is NOT NULL, so the int is always bound; it is the last of the 47
        // parameters.
        stmt.bindLong(47, entity.getStatusItem());
    }

    /**
     * Performs the same mapping as the DatabaseStatement overload, for a raw Android
     * SQLiteStatement. Any change to bind order or null handling there has to be repeated here, or
     * writes would store different values depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderGatheringItemEntity entity) {
        // Resets leftover bindings, for the same reason as in the other overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(2, orderLineC);
        }

        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(3, orderC);
        }

        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(4, itemC);
        }

        String itemBarcode = entity.getItemBarcode();
        if (itemBarcode != null) {
            stmt.bindString(5, itemBarcode);
        }

        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(6, itemCode);
        }

        String alternativeItem = entity.getAlternativeItem();
        if (alternativeItem != null) {
            stmt.bindString(7, alternativeItem);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(8, itemName);
        }

        Double quantityInOrder = entity.getQuantityInOrder();
        if (quantityInOrder != null) {
            stmt.bindDouble(9, quantityInOrder);
        }

        String weightScanned = entity.getWeightScanned();
        if (weightScanned != null) {
            stmt.bindString(10, weightScanned);
        }

        Double amrInOrder = entity.getAmrInOrder();
        if (amrInOrder != null) {
            stmt.bindDouble(11, amrInOrder);
        }

        Double OrginalQuantityInOrder = entity.getOrginalQuantityInOrder();
        if (OrginalQuantityInOrder != null) {
            stmt.bindDouble(12, OrginalQuantityInOrder);
        }

        Double cmtAmr = entity.getCmtAmr();
        if (cmtAmr != null) {
            stmt.bindDouble(13, cmtAmr);
        }

        Double collectedQuantity = entity.getCollectedQuantity();
        if (collectedQuantity != null) {
            stmt.bindDouble(14, collectedQuantity);
        }

        Double collectedAmr = entity.getCollectedAmr();
        if (collectedAmr != null) {
            stmt.bindDouble(15, collectedAmr);
        }

        Double CollectedQuantityFromPreviousPickup = entity.getCollectedQuantityFromPreviousPickup();
        if (CollectedQuantityFromPreviousPickup != null) {
            stmt.bindDouble(16, CollectedQuantityFromPreviousPickup);
        }

        String locationLine = entity.getLocationLine();
        if (locationLine != null) {
            stmt.bindString(17, locationLine);
        }

        String locationColumn = entity.getLocationColumn();
        if (locationColumn != null) {
            stmt.bindString(18, locationColumn);
        }

        String locationHeight = entity.getLocationHeight();
        if (locationHeight != null) {
            stmt.bindString(19, locationHeight);
        }

        Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(20, balance);
        }

        Integer surface = entity.getSurface();
        if (surface != null) {
            stmt.bindLong(21, surface);
        }

        Integer surfaceCode = entity.getSurfaceCode();
        if (surfaceCode != null) {
            stmt.bindLong(22, surfaceCode);
        }

        Integer orderRoute = entity.getOrderRoute();
        if (orderRoute != null) {
            stmt.bindLong(23, orderRoute);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(25, colorName);
        }

        String sizeName = entity.getSizeName();
        if (sizeName != null) {
            stmt.bindString(26, sizeName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(27, groupName);
        }
        // 1/0 boolean encoding, kept in step with the other overload.
        stmt.bindLong(28, entity.getFinished() ? 1L : 0L);
        stmt.bindDouble(29, entity.getTransmittedQty());

        Double transmittedAmr = entity.getTransmittedAmr();
        if (transmittedAmr != null) {
            stmt.bindDouble(30, transmittedAmr);
        }

        Integer SwSidra = entity.getSwSidra();
        if (SwSidra != null) {
            stmt.bindLong(31, SwSidra);
        }

        String Sidra = entity.getSidra();
        if (Sidra != null) {
            stmt.bindString(32, Sidra);
        }

        Integer SidraC = entity.getSidraC();
        if (SidraC != null) {
            stmt.bindLong(33, SidraC);
        }

        Integer SwHsmSidra = entity.getSwHsmSidra();
        if (SwHsmSidra != null) {
            stmt.bindLong(34, SwHsmSidra);
        }

        Integer SwPagTokefSidra = entity.getSwPagTokefSidra();
        if (SwPagTokefSidra != null) {
            stmt.bindLong(35, SwPagTokefSidra);
        }

        Double CmtSidra = entity.getCmtSidra();
        if (CmtSidra != null) {
            stmt.bindDouble(36, CmtSidra);
        }

        Integer rowNumber = entity.getRowNumber();
        if (rowNumber != null) {
            stmt.bindLong(37, rowNumber);
        }
        stmt.bindLong(38, entity.getSwShakil() ? 1L : 0L);

        String MidaAmrInKod = entity.getMidaAmrInKod();
        if (MidaAmrInKod != null) {
            stmt.bindString(39, MidaAmrInKod);
        }

        String scanedBarcode = entity.getScanedBarcode();
        if (scanedBarcode != null) {
            stmt.bindString(40, scanedBarcode);
        }
        stmt.bindLong(41, entity.getSwFreeAmara() ? 1L : 0L);

        String DeliveryDateDoc = entity.getDeliveryDateDoc();
        if (DeliveryDateDoc != null) {
            stmt.bindString(42, DeliveryDateDoc);
        }

        String RefDoc = entity.getRefDoc();
        if (RefDoc != null) {
            stmt.bindString(43, RefDoc);
        }

        String ScanBarcode = entity.getScanBarcode();
        if (ScanBarcode != null) {
            stmt.bindString(44, ScanBarcode);
        }

        String storeNameCode = entity.getStoreNameCode();
        if (storeNameCode != null) {
            stmt.bindString(45, storeNameCode);
        }

        // Converter call and null handling must match the other overload, so that both paths store
        // the list in the same TEXT form.
        java.util.List<String> qtyList = entity.getQtyList();
        if (qtyList != null) {
            stmt.bindString(46, qtyListConverter.convertToDatabaseValue(qtyList));
        }
        stmt.bindLong(47, entity.getStatusItem());
    }

    /**
     * Runs when greenDAO attaches an entity it has loaded or inserted. After the superclass's own
     * handling, it gives the entity this DAO's session, which is null if the DAO came from the
     * config-only constructor.
     */
    @Override
    protected final void attachEntity(OrderGatheringItemEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads the primary key from offset + 1, because orderLineC is the second column; ID at offset
     * + 0 is not the key. With offset 0 this reads column 1; if a joined query places this table's
     * columns starting at 10, it reads column 11. A NULL value gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * Builds a new entity from one cursor row starting at offset, passing all 47 columns to the
     * constructor in table order. Each nullable column is checked with isNull first, because the
     * Cursor number getters do not report NULL; the check keeps a NULL column as a null wrapper
     * instead of a number. The NOT NULL columns are read directly.
     */
    @Override
    public OrderGatheringItemEntity readEntity(Cursor cursor, int offset) {
        // The argument order must match the entity constructor's parameter order exactly. The
        // compiler catches a mistake only where the types differ, so swapping two Double or two
        // String columns would still compile and would silently swap their values.
        OrderGatheringItemEntity entity = new OrderGatheringItemEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderLineC
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orderC
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // itemC
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemBarcode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alternativeItem
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // itemName
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // quantityInOrder
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weightScanned
                cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // amrInOrder
                cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // OrginalQuantityInOrder
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // cmtAmr
                cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // collectedQuantity
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // collectedAmr
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // CollectedQuantityFromPreviousPickup
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // locationLine
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // locationColumn
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // locationHeight
                cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // balance
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // surface
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // surfaceCode
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // orderRoute
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // remark
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // colorName
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // sizeName
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // groupName
                cursor.getShort(offset + 27) != 0, // finished
                cursor.getDouble(offset + 28), // transmittedQty
                cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // transmittedAmr
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // SwSidra
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // Sidra
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // SidraC
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // SwHsmSidra
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // SwPagTokefSidra
                cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // CmtSidra
                cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // rowNumber
                cursor.getShort(offset + 37) != 0, // SwShakil
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // MidaAmrInKod
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // scanedBarcode
                cursor.getShort(offset + 40) != 0, // SwFreeAmara
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // DeliveryDateDoc
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // RefDoc
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // ScanBarcode
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // storeNameCode
                cursor.isNull(offset + 45) ? null : qtyListConverter.convertToEntityProperty(cursor.getString(offset + 45)), // qtyList
                cursor.getInt(offset + 46) // StatusItem
        );
        return entity;
    }

    /**
     * Refills an existing entity from a row instead of creating a new one, setting every field
     * including the key; greenDAO uses this when it reloads an entity it already holds, such as on
     * refresh. Offsets and null handling match the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, OrderGatheringItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderLineC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderC(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItemC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setItemBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlternativeItem(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItemName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuantityInOrder(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setWeightScanned(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAmrInOrder(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setOrginalQuantityInOrder(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setCmtAmr(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setCollectedQuantity(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setCollectedAmr(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setCollectedQuantityFromPreviousPickup(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLocationLine(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocationColumn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocationHeight(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBalance(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setSurface(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSurfaceCode(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setOrderRoute(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setRemark(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setColorName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSizeName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGroupName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Any nonzero stored value reads as true; getShort is enough for the 1 or 0 that
        // bindValues writes.
        entity.setFinished(cursor.getShort(offset + 27) != 0);
        // Read without an isNull check because the column is NOT NULL.
        entity.setTransmittedQty(cursor.getDouble(offset + 28));
        entity.setTransmittedAmr(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setSwSidra(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setSidra(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSidraC(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setSwHsmSidra(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setSwPagTokefSidra(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setCmtSidra(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setRowNumber(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        // Boolean read as in finished; the column is NOT NULL.
        entity.setSwShakil(cursor.getShort(offset + 37) != 0);
        entity.setMidaAmrInKod(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setScanedBarcode(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSwFreeAmara(cursor.getShort(offset + 40) != 0);
        entity.setDeliveryDateDoc(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setRefDoc(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setScanBarcode(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setStoreNameCode(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // The converter turns the stored TEXT back into a list. A NULL column gives a null list,
        // not an empty one, and the converter is not called for it.
        entity.setQtyList(cursor.isNull(offset + 45) ? null : qtyListConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        // StatusItem is an int field and its column is NOT NULL, so no null check is needed.
        entity.setStatusItem(cursor.getInt(offset + 46));
    }

    /**
     * Called after an insert with the rowid SQLite returned; because orderLineC is INTEGER PRIMARY
     * KEY, that rowid is the key. For example, inserting an entity whose orderLineC is null, where
     * SQLite assigns 7, sets orderLineC to 7 and returns 7. The ID field is not touched.
     */
    @Override
    protected final Long updateKeyAfterInsert(OrderGatheringItemEntity entity, long rowId) {
        entity.setOrderLineC(rowId);
        return rowId;
    }

    /**
     * Gives greenDAO the orderLineC key that it uses to track, update and delete this entity. A
     * null entity gives null instead of an exception.
     */
    @Override
    public Long getKey(OrderGatheringItemEntity entity) {
        if (entity != null) {
            return entity.getOrderLineC();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an orderLineC value. Unlike getKey it dereferences entity, so the
     * entity passed in must not be null.
     */
    @Override
    public boolean hasKey(OrderGatheringItemEntity entity) {
        return entity.getOrderLineC() != null;
    }

    /**
     * greenDAO reads this when inserting entities in a batch; returning true lets it write each
     * new rowid back into its entity through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Describes each column for greenDAO queries: ordinal, Java type, field name, primary-key flag
     * and column name. Ordinals equal the cursor offsets in readEntity and are one less than the
     * bind indexes, so they must follow the column order in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * The only property flagged as primary key; its column name is the mixed-case orderLineC,
         * matching createTable.
         */
        public final static Property OrderLineC = new Property(1, Long.class, "orderLineC", true, "orderLineC");
        public final static Property OrderC = new Property(2, Long.class, "orderC", false, "ORDER_C");
        public final static Property ItemC = new Property(3, Long.class, "itemC", false, "ITEM_C");
        public final static Property ItemBarcode = new Property(4, String.class, "itemBarcode", false, "ITEM_BARCODE");
        public final static Property ItemCode = new Property(5, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property AlternativeItem = new Property(6, String.class, "alternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ItemName = new Property(7, String.class, "itemName", false, "ITEM_NAME");
        public final static Property QuantityInOrder = new Property(8, Double.class, "quantityInOrder", false, "QUANTITY_IN_ORDER");
        public final static Property WeightScanned = new Property(9, String.class, "weightScanned", false, "WEIGHT_SCANNED");
        public final static Property AmrInOrder = new Property(10, Double.class, "amrInOrder", false, "AMR_IN_ORDER");
        public final static Property OrginalQuantityInOrder = new Property(11, Double.class, "OrginalQuantityInOrder", false, "ORGINAL_QUANTITY_IN_ORDER");
        public final static Property CmtAmr = new Property(12, Double.class, "cmtAmr", false, "CMT_AMR");
        public final static Property CollectedQuantity = new Property(13, Double.class, "collectedQuantity", false, "COLLECTED_QUANTITY");
        public final static Property CollectedAmr = new Property(14, Double.class, "collectedAmr", false, "COLLECTED_AMR");
        public final static Property CollectedQuantityFromPreviousPickup = new Property(15, Double.class, "CollectedQuantityFromPreviousPickup", false, "COLLECTED_QUANTITY_FROM_PREVIOUS_PICKUP");
        public final static Property LocationLine = new Property(16, String.class, "locationLine", false, "LOCATION_LINE");
        public final static Property LocationColumn = new Property(17, String.class, "locationColumn", false, "LOCATION_COLUMN");
        public final static Property LocationHeight = new Property(18, String.class, "locationHeight", false, "LOCATION_HEIGHT");
        public final static Property Balance = new Property(19, Double.class, "balance", false, "BALANCE");
        public final static Property Surface = new Property(20, Integer.class, "surface", false, "SURFACE");
        public final static Property SurfaceCode = new Property(21, Integer.class, "surfaceCode", false, "SURFACE_CODE");
        public final static Property OrderRoute = new Property(22, Integer.class, "orderRoute", false, "ORDER_ROUTE");
        public final static Property Remark = new Property(23, String.class, "remark", false, "REMARK");
        public final static Property ColorName = new Property(24, String.class, "colorName", false, "COLOR_NAME");
        public final static Property SizeName = new Property(25, String.class, "sizeName", false, "SIZE_NAME");
        public final static Property GroupName = new Property(26, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Primitive types mark the NOT NULL columns: finished, transmittedQty, SwShakil,
         * SwFreeAmara and StatusItem.
         */
        public final static Property Finished = new Property(27, boolean.class, "finished", false, "FINISHED");
        public final static Property TransmittedQty = new Property(28, double.class, "transmittedQty", false, "TRANSMITTED_QTY");
        public final static Property TransmittedAmr = new Property(29, Double.class, "transmittedAmr", false, "TRANSMITTED_AMR");
        public final static Property SwSidra = new Property(30, Integer.class, "SwSidra", false, "SW_SIDRA");
        public final static Property Sidra = new Property(31, String.class, "Sidra", false, "SIDRA");
        public final static Property SidraC = new Property(32, Integer.class, "SidraC", false, "SIDRA_C");
        public final static Property SwHsmSidra = new Property(33, Integer.class, "SwHsmSidra", false, "SW_HSM_SIDRA");
        public final static Property SwPagTokefSidra = new Property(34, Integer.class, "SwPagTokefSidra", false, "SW_PAG_TOKEF_SIDRA");
        public final static Property CmtSidra = new Property(35, Double.class, "CmtSidra", false, "CMT_SIDRA");
        public final static Property RowNumber = new Property(36, Integer.class, "rowNumber", false, "ROW_NUMBER");
        public final static Property SwShakil = new Property(37, boolean.class, "SwShakil", false, "SW_SHAKIL");
        public final static Property MidaAmrInKod = new Property(38, String.class, "MidaAmrInKod", false, "MIDA_AMR_IN_KOD");
        public final static Property ScanedBarcode = new Property(39, String.class, "scanedBarcode", false, "SCANED_BARCODE");
        public final static Property SwFreeAmara = new Property(40, boolean.class, "SwFreeAmara", false, "SW_FREE_AMARA");
        public final static Property DeliveryDateDoc = new Property(41, String.class, "DeliveryDateDoc", false, "DELIVERY_DATE_DOC");
        public final static Property RefDoc = new Property(42, String.class, "RefDoc", false, "REF_DOC");
        public final static Property ScanBarcode = new Property(43, String.class, "ScanBarcode", false, "SCAN_BARCODE");
        public final static Property StoreNameCode = new Property(44, String.class, "storeNameCode", false, "STORE_NAME_CODE");
        /**
         * Typed as String because the column holds the converter's TEXT, not a Java list. A
         * condition on this property therefore has to compare against the stored text form.
         */
        public final static Property QtyList = new Property(45, String.class, "qtyList", false, "QTY_LIST");
        /**
         * The last ordinal, 46, which matches the 47th bind parameter and offset + 46 in
         * readEntity.
         */
        public final static Property StatusItem = new Property(46, int.class, "StatusItem", false, "STATUS_ITEM");
    }

}
