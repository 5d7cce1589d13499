/*
 * Maps OrderGatheringItemBySurfaceEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable build or remove the table and its
 * unique index on order line and surface. The two bindValues methods write an entity's 47 fields
 * into a prepared statement's parameters, and the two readEntity methods turn a cursor row back
 * into an entity. Column position is the contract that ties them together: the field with Property
 * ordinal n sits at bind index n+1 and at cursor column offset+n, so Properties, the CREATE TABLE
 * list, bindValues and readEntity must keep one order. After an insert, updateKeyAfterInsert puts
 * the assigned row id back on the entity.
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
 * DAO for table "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY".
 */
public class OrderGatheringItemBySurfaceEntityDao extends AbstractDao<OrderGatheringItemBySurfaceEntity, Long> {

    /**
     * The same quoted name is spelled out again in createTable, dropTable and the index statement,
     * so renaming the table means changing all of them together with this constant.
     */
    public static final String TABLENAME = "ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY";
    /**
     * One converter instance serves both bindValues overloads and both readEntity methods for the
     * qtyList field. It turns the entity's List<String> into a single TEXT value and back again,
     * so the text it writes has to be text it can read.
     */
    private final GreenConverter qtyListConverter = new GreenConverter();

    /**
     * Properties of entity OrderGatheringItemBySurfaceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the cursor position relative to the read offset and one less
         * than the bind index; for example, Id is ordinal 0, bind index 1 and column offset+0. Id
         * is the only property flagged as key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * OrderLineC is one half of the unique index created in createTable. Surface (ordinal 20)
         * is the other half.
         */
        public final static Property OrderLineC = new Property(1, Long.class, "orderLineC", false, "ORDER_LINE_C");
        public final static Property OrderC = new Property(2, Long.class, "orderC", false, "ORDER_C");
        public final static Property ItemC = new Property(3, Long.class, "itemC", false, "ITEM_C");
        public final static Property ItemBarcode = new Property(4, String.class, "itemBarcode", false, "ITEM_BARCODE");
        public final static Property ItemCode = new Property(5, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property AlternativeItem = new Property(6, String.class, "alternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ItemName = new Property(7, String.class, "itemName", false, "ITEM_NAME");
        public final static Property QuantityInOrder = new Property(8, Double.class, "quantityInOrder", false, "QUANTITY_IN_ORDER");
        /**
         * WeightScanned is typed String, unlike the Double quantity properties around it. It
         * therefore binds with bindString, is stored as TEXT, and queries on it compare text
         * rather than numbers.
         */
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
        /**
         * Surface together with OrderLineC forms the unique key of the index. SurfaceCode, just
         * below, is not part of that index.
         */
        public final static Property Surface = new Property(20, Integer.class, "surface", false, "SURFACE");
        public final static Property SurfaceCode = new Property(21, Integer.class, "surfaceCode", false, "SURFACE_CODE");
        public final static Property OrderRoute = new Property(22, Integer.class, "orderRoute", false, "ORDER_ROUTE");
        public final static Property Remark = new Property(23, String.class, "remark", false, "REMARK");
        public final static Property ColorName = new Property(24, String.class, "colorName", false, "COLOR_NAME");
        public final static Property SizeName = new Property(25, String.class, "sizeName", false, "SIZE_NAME");
        public final static Property GroupName = new Property(26, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Finished uses primitive boolean.class rather than a boxed type, so it can never be null.
         * Its column is declared NOT NULL and holds 1 or 0.
         */
        public final static Property Finished = new Property(27, boolean.class, "finished", false, "FINISHED");
        /**
         * TransmittedQty is a primitive double with a NOT NULL column, while TransmittedAmr next
         * to it is a boxed Double whose column may hold NULL.
         */
        public final static Property TransmittedQty = new Property(28, double.class, "transmittedQty", false, "TRANSMITTED_QTY");
        public final static Property TransmittedAmr = new Property(29, Double.class, "transmittedAmr", false, "TRANSMITTED_AMR");
        public final static Property SwSidra = new Property(30, Integer.class, "SwSidra", false, "SW_SIDRA");
        public final static Property Sidra = new Property(31, String.class, "Sidra", false, "SIDRA");
        public final static Property SidraC = new Property(32, Integer.class, "SidraC", false, "SIDRA_C");
        public final static Property SwHsmSidra = new Property(33, Integer.class, "SwHsmSidra", false, "SW_HSM_SIDRA");
        public final static Property SwPagTokefSidra = new Property(34, Integer.class, "SwPagTokefSidra", false, "SW_PAG_TOKEF_SIDRA");
        public final static Property CmtSidra = new Property(35, Double.class, "CmtSidra", false, "CMT_SIDRA");
        public final static Property RowNumber = new Property(36, Integer.class, "rowNumber", false, "ROW_NUMBER");
        /**
         * SwShakil, like SwFreeAmara at ordinal 40, is a primitive boolean stored as a NOT NULL
         * 1/0 integer.
         */
        public final static Property SwShakil = new Property(37, boolean.class, "SwShakil", false, "SW_SHAKIL");
        public final static Property MidaAmrInKod = new Property(38, String.class, "MidaAmrInKod", false, "MIDA_AMR_IN_KOD");
        public final static Property ScanedBarcode = new Property(39, String.class, "scanedBarcode", false, "SCANED_BARCODE");
        public final static Property SwFreeAmara = new Property(40, boolean.class, "SwFreeAmara", false, "SW_FREE_AMARA");
        public final static Property DeliveryDateDoc = new Property(41, String.class, "DeliveryDateDoc", false, "DELIVERY_DATE_DOC");
        public final static Property RefDoc = new Property(42, String.class, "RefDoc", false, "REF_DOC");
        public final static Property ScanBarcode = new Property(43, String.class, "ScanBarcode", false, "SCAN_BARCODE");
        public final static Property BarcodeBox = new Property(44, String.class, "BarcodeBox", false, "BARCODE_BOX");
        /**
         * QtyList is declared String because the column stores the converter's TEXT form, while
         * the entity holds a List<String>. A query condition on this property is compared with
         * that stored text, not with individual list elements.
         */
        public final static Property QtyList = new Property(45, String.class, "qtyList", false, "QTY_LIST");
        /**
         * StatusItem is a primitive int with a NOT NULL column. As the last ordinal, 46, it makes
         * 47 the highest bind index and offset+46 the last column read.
         */
        public final static Property StatusItem = new Property(46, int.class, "StatusItem", false, "STATUS_ITEM");
    }


    /**
     * This constructor takes no DaoSession, for a DAO built from a DaoConfig alone.
     */
    public OrderGatheringItemBySurfaceEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form passes the owning DaoSession to AbstractDao together with the config.
     */
    public OrderGatheringItemBySurfaceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statements. With ifNotExists
        // true, running createTable on a database that already has them skips both statements
        // instead of failing on either one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals. Because "_id" is INTEGER PRIMARY
        // KEY, it is SQLite's rowid alias, so inserting a NULL id gets a new row id. The five NOT
        // NULL columns are exactly the primitive properties. The unique index on (ORDER_LINE_C,
        // SURFACE) allows one row per order line and surface. An insert repeating a pair already
        // present fails with a constraint error. Rows where either value is NULL never collide,
        // because SQLite treats NULLs as distinct in a unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_LINE_C\" INTEGER," + // 1: orderLineC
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
                "\"BARCODE_BOX\" TEXT," + // 44: BarcodeBox
                "\"QTY_LIST\" TEXT," + // 45: qtyList
                "\"STATUS_ITEM\" INTEGER NOT NULL );"); // 46: StatusItem
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY_ORDER_LINE_C_SURFACE ON \"ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY\"" +
                " (\"ORDER_LINE_C\" ASC,\"SURFACE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS turns dropping a missing table into a no-op instead of an error. SQLite drops
        // the unique index together with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_GATHERING_ITEM_BY_SURFACE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * This overload binds through greenDAO's DatabaseStatement wrapper; the SQLiteStatement
     * overload below has to bind exactly the same parameters. Parameter i always receives the
     * field whose Property ordinal is i-1, in the order of the CREATE TABLE column list.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderGatheringItemBySurfaceEntity entity) {
        // A prepared statement keeps its bindings until they are cleared. Without this step, a
        // null field below would be skipped and keep the previous entity's value on a reused
        // statement. After clearing, every skipped parameter is NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the row id and
        // updateKeyAfterInsert copies it back. A non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null orderLineC is stored as NULL, and such a row is not held to the unique
        // (ORDER_LINE_C, SURFACE) pairing.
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
 
        // Strings and boxed numbers all follow this pattern: bound only when non-null, so null
        // reaches the column as NULL and readEntity's isNull check returns it as null.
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
 
        // Boxed Double values unbox into bindDouble and are stored as REAL.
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
 
        // Integer values widen to long for bindLong and come back through getInt in readEntity.
        // Surface is half of the unique pair, so a duplicate (orderLineC, surface) is rejected
        // when the statement executes, not here.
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
        // The primitive boolean is always bound, true as 1 and false as 0, which keeps the NOT
        // NULL FINISHED column filled. readEntity treats any non-zero value as true.
        stmt.bindLong(28, entity.getFinished() ? 1L: 0L);
        // transmittedQty is primitive, so it is bound on every call with no null check, and
        // TRANSMITTED_QTY never receives NULL from this method.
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
        // SwShakil uses the same 1/0 encoding at parameter 38, its ordinal 37 plus one.
        stmt.bindLong(38, entity.getSwShakil() ? 1L: 0L);
 
        String MidaAmrInKod = entity.getMidaAmrInKod();
        if (MidaAmrInKod != null) {
            stmt.bindString(39, MidaAmrInKod);
        }
 
        String scanedBarcode = entity.getScanedBarcode();
        if (scanedBarcode != null) {
            stmt.bindString(40, scanedBarcode);
        }
        // SwFreeAmara, ordinal 40, is always bound at 41 as 1 or 0.
        stmt.bindLong(41, entity.getSwFreeAmara() ? 1L: 0L);
 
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
 
        String BarcodeBox = entity.getBarcodeBox();
        if (BarcodeBox != null) {
            stmt.bindString(45, BarcodeBox);
        }
 
        // Only a non-null list goes through the converter, so a null list leaves QTY_LIST NULL.
        // readEntity maps that NULL back to a null list without calling the converter.
        List<String> qtyList = entity.getQtyList();
        if (qtyList != null) {
            stmt.bindString(46, qtyListConverter.convertToDatabaseValue(qtyList));
        }
        // StatusItem is bound unconditionally at 47, the last parameter, which matches the table's
        // 47th column, STATUS_ITEM.
        stmt.bindLong(47, entity.getStatusItem());
    }

    /**
     * This overload mirrors the DatabaseStatement one index for index, with the same clearing step
     * and null rules. A column that is added or moved has to change both methods identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderGatheringItemBySurfaceEntity entity) {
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
        stmt.bindLong(28, entity.getFinished() ? 1L: 0L);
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
        stmt.bindLong(38, entity.getSwShakil() ? 1L: 0L);
 
        String MidaAmrInKod = entity.getMidaAmrInKod();
        if (MidaAmrInKod != null) {
            stmt.bindString(39, MidaAmrInKod);
        }
 
        String scanedBarcode = entity.getScanedBarcode();
        if (scanedBarcode != null) {
            stmt.bindString(40, scanedBarcode);
        }
        stmt.bindLong(41, entity.getSwFreeAmara() ? 1L: 0L);
 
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
 
        String BarcodeBox = entity.getBarcodeBox();
        if (BarcodeBox != null) {
            stmt.bindString(45, BarcodeBox);
        }
 
        List<String> qtyList = entity.getQtyList();
        if (qtyList != null) {
            stmt.bindString(46, qtyListConverter.convertToDatabaseValue(qtyList));
        }
        stmt.bindLong(47, entity.getStatusItem());
    }

    /**
     * Only the id column at the given offset is read, so the key is available without building the
     * whole entity. A NULL id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderGatheringItemBySurfaceEntity readEntity(Cursor cursor, int offset) {
        // The all-fields constructor receives the columns in ordinal order, each shifted by
        // offset. For example, with offset 5 the id comes from column 5 and StatusItem from column
        // 51. Nullable columns are tested with isNull first, because the typed getters do not
        // return null for a NULL column. The four NOT NULL primitive columns skip that test: each
        // boolean is read as a short compared with zero, transmittedQty with getDouble and
        // StatusItem with getInt. qtyList is handed to the converter only when its column is not
        // NULL.
        OrderGatheringItemBySurfaceEntity entity = new OrderGatheringItemBySurfaceEntity( //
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
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // BarcodeBox
            cursor.isNull(offset + 45) ? null : qtyListConverter.convertToEntityProperty(cursor.getString(offset + 45)), // qtyList
            cursor.getInt(offset + 46) // StatusItem
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderGatheringItemBySurfaceEntity entity, int offset) {
        // This form fills an existing entity through its setters rather than constructing a new
        // one, using the same columns, offset rule and null handling as the constructor version.
        // Every field is overwritten, including the id.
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
        // The boolean columns here and at offsets 37 and 40 are read as a short and compared with
        // zero. Any non-zero stored value becomes true, and 0 becomes false.
        entity.setFinished(cursor.getShort(offset + 27) != 0);
        // No isNull check is made, because TRANSMITTED_QTY is NOT NULL and the setter takes the
        // value as a primitive double.
        entity.setTransmittedQty(cursor.getDouble(offset + 28));
        entity.setTransmittedAmr(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setSwSidra(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setSidra(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSidraC(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setSwHsmSidra(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setSwPagTokefSidra(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setCmtSidra(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setRowNumber(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setSwShakil(cursor.getShort(offset + 37) != 0);
        entity.setMidaAmrInKod(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setScanedBarcode(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSwFreeAmara(cursor.getShort(offset + 40) != 0);
        entity.setDeliveryDateDoc(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setRefDoc(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setScanBarcode(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setBarcodeBox(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // The converter runs only on non-NULL text, and a NULL column becomes a null list. The
        // same converter instance wrote this text in bindValues.
        entity.setQtyList(cursor.isNull(offset + 45) ? null : qtyListConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        // StatusItem is read last without a null check, since STATUS_ITEM is NOT NULL.
        entity.setStatusItem(cursor.getInt(offset + 46));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrderGatheringItemBySurfaceEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the new rowId equals the "_id" value. Storing it on the
        // entity lets later getKey, update and delete calls address this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderGatheringItemBySurfaceEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrderGatheringItemBySurfaceEntity entity) {
        // Unlike getKey, this dereferences the entity without a check, so the entity must not be
        // null. A null id is reported as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated by key, which
        // the "_id" primary key supports.
        return true;
    }
    
}
