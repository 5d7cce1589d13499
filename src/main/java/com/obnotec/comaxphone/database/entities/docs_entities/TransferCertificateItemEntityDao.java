/*
 * Maps TransferCertificateItemEntity objects to rows of the TRANSFER_CERTIFICATE_ITEM_ENTITY
 * SQLite table through the hooks that greenDAO's AbstractDao calls for inserts, loads and updates.
 * The Properties ordinals, the CREATE TABLE column order, the 1-based statement bind indexes and
 * the cursor offsets all follow one layout: the column with ordinal n is bound at index n+1 and
 * read at offset+n. Writes pass through a bindValues overload and then updateKeyAfterInsert, and
 * reads pass through readKey and the readEntity pair. A query that is built once and shared across
 * threads lists the rows whose PARENT_ENTITY_ID equals a given value.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.entities.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TRANSFER_CERTIFICATE_ITEM_ENTITY".
 */
public class TransferCertificateItemEntityDao extends AbstractDao<TransferCertificateItemEntity, Long> {

    /**
     * Table name used in the SQL of createTable and dropTable, which spell it out in their own
     * string literals, so a rename has to change all three places.
     */
    public static final String TABLENAME = "TRANSFER_CERTIFICATE_ITEM_ENTITY";

    /**
     * Properties of entity TransferCertificateItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the entity property name, a primary-key
         * flag and the column name. The ordinal must match this column's position in createTable
         * and its cursor offset in readEntity. Only Id is flagged as the key, and it maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        public final static Property ExpirationDate = new Property(2, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        public final static Property Item_C = new Property(3, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(4, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(5, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(6, Double.class, "quantity", false, "QUANTITY");
        public final static Property PackagesQuantity = new Property(7, Double.class, "packagesQuantity", false, "PACKAGES_QUANTITY");
        public final static Property MishtachNo = new Property(8, Long.class, "MishtachNo", false, "MISHTACH_NO");
        public final static Property Size = new Property(9, String.class, "size", false, "SIZE");
        /**
         * currentPrice uses primitive double.class rather than Double, so it can never be null.
         * That is why its column is NOT NULL and why bindValues and readEntity skip the null check
         * for it.
         */
        public final static Property CurrentPrice = new Property(10, double.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property ItemCauseC = new Property(11, String.class, "itemCauseC", false, "ITEM_CAUSE_C");
        public final static Property ItemCauseName = new Property(12, String.class, "itemCauseName", false, "ITEM_CAUSE_NAME");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
        public final static Property FromLocationLine = new Property(14, String.class, "fromLocationLine", false, "FROM_LOCATION_LINE");
        public final static Property FromLocationColumn = new Property(15, String.class, "fromLocationColumn", false, "FROM_LOCATION_COLUMN");
        public final static Property FromLocationHeight = new Property(16, String.class, "fromLocationHeight", false, "FROM_LOCATION_HEIGHT");
        public final static Property ToLocationLine = new Property(17, String.class, "toLocationLine", false, "TO_LOCATION_LINE");
        public final static Property ToLocationColumn = new Property(18, String.class, "toLocationColumn", false, "TO_LOCATION_COLUMN");
        public final static Property ToLocationHeight = new Property(19, String.class, "toLocationHeight", false, "TO_LOCATION_HEIGHT");
        /**
         * transmitted uses primitive boolean and is stored as an INTEGER NOT NULL of 1 or 0.
         * SwBlocked at ordinal 24 is handled the same way.
         */
        public final static Property Transmitted = new Property(20, boolean.class, "transmitted", false, "TRANSMITTED");
        public final static Property OrderLineC = new Property(21, Long.class, "OrderLineC", false, "ORDER_LINE_C");
        public final static Property OrderQty = new Property(22, Double.class, "OrderQty", false, "ORDER_QTY");
        public final static Property AlternativeItem = new Property(23, String.class, "AlternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property SwBlocked = new Property(24, boolean.class, "SwBlocked", false, "SW_BLOCKED");
        public final static Property SupplierName = new Property(25, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property SidraCode = new Property(26, String.class, "sidraCode", false, "SIDRA_CODE");
        public final static Property SidraC = new Property(27, Long.class, "sidraC", false, "SIDRA_C");
        public final static Property SidraBalnce = new Property(28, double.class, "sidraBalnce", false, "SIDRA_BALNCE");
    }

    /**
     * Built on the first call to _queryTransferCertificateEntity_Items and reused afterwards.
     * Access is guarded by synchronized (this) in that method.
     */
    private Query<TransferCertificateItemEntity> transferCertificateEntity_ItemsQuery;

    /**
     * Constructor without a session, for use when no DaoSession is available.
     */
    public TransferCertificateItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor. The DaoSession is handed to AbstractDao along with the config
     * that describes the table.
     */
    public TransferCertificateItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals noted in each trailing comment.
        // "_id" is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns a value when
        // none is bound. The four NOT NULL columns are exactly the four primitive-typed
        // properties.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_CERTIFICATE_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"EXPIRATION_DATE\" TEXT," + // 2: ExpirationDate
                "\"ITEM__C\" INTEGER," + // 3: item_C
                "\"BARCODE\" TEXT," + // 4: barcode
                "\"PRODUCT_NAME\" TEXT," + // 5: productName
                "\"QUANTITY\" REAL," + // 6: quantity
                "\"PACKAGES_QUANTITY\" REAL," + // 7: packagesQuantity
                "\"MISHTACH_NO\" INTEGER," + // 8: MishtachNo
                "\"SIZE\" TEXT," + // 9: size
                "\"CURRENT_PRICE\" REAL NOT NULL ," + // 10: currentPrice
                "\"ITEM_CAUSE_C\" TEXT," + // 11: itemCauseC
                "\"ITEM_CAUSE_NAME\" TEXT," + // 12: itemCauseName
                "\"REMARK\" TEXT," + // 13: remark
                "\"FROM_LOCATION_LINE\" TEXT," + // 14: fromLocationLine
                "\"FROM_LOCATION_COLUMN\" TEXT," + // 15: fromLocationColumn
                "\"FROM_LOCATION_HEIGHT\" TEXT," + // 16: fromLocationHeight
                "\"TO_LOCATION_LINE\" TEXT," + // 17: toLocationLine
                "\"TO_LOCATION_COLUMN\" TEXT," + // 18: toLocationColumn
                "\"TO_LOCATION_HEIGHT\" TEXT," + // 19: toLocationHeight
                "\"TRANSMITTED\" INTEGER NOT NULL ," + // 20: transmitted
                "\"ORDER_LINE_C\" INTEGER," + // 21: OrderLineC
                "\"ORDER_QTY\" REAL," + // 22: OrderQty
                "\"ALTERNATIVE_ITEM\" TEXT," + // 23: AlternativeItem
                "\"SW_BLOCKED\" INTEGER NOT NULL ," + // 24: SwBlocked
                "\"SUPPLIER_NAME\" TEXT," + // 25: supplierName
                "\"SIDRA_CODE\" TEXT," + // 26: sidraCode
                "\"SIDRA_C\" INTEGER," + // 27: sidraC
                "\"SIDRA_BALNCE\" REAL NOT NULL );"); // 28: sidraBalnce
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error. Otherwise
        // execSQL fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_CERTIFICATE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity using greenDAO's Database statement
     * wrapper. The SQLiteStatement overload below must stay identical to this one, index for
     * index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferCertificateItemEntity entity) {
        // Clears every slot first, because statements are reused between entities. Without this, a
        // null field would keep the value bound for the previous entity instead of becoming SQL
        // NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so ordinal 0 (id) goes to index 1. When id is null nothing is
        // bound, the slot stays NULL, and SQLite assigns the rowid that updateKeyAfterInsert later
        // copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(3, ExpirationDate);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        Double packagesQuantity = entity.getPackagesQuantity();
        if (packagesQuantity != null) {
            stmt.bindDouble(8, packagesQuantity);
        }
 
        Long MishtachNo = entity.getMishtachNo();
        if (MishtachNo != null) {
            stmt.bindLong(9, MishtachNo);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(10, size);
        }
        // Primitive field, always bound with no null check. Ordinal 10 goes to index 11.
        stmt.bindDouble(11, entity.getCurrentPrice());
 
        String itemCauseC = entity.getItemCauseC();
        if (itemCauseC != null) {
            stmt.bindString(12, itemCauseC);
        }
 
        String itemCauseName = entity.getItemCauseName();
        if (itemCauseName != null) {
            stmt.bindString(13, itemCauseName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
 
        String fromLocationLine = entity.getFromLocationLine();
        if (fromLocationLine != null) {
            stmt.bindString(15, fromLocationLine);
        }
 
        String fromLocationColumn = entity.getFromLocationColumn();
        if (fromLocationColumn != null) {
            stmt.bindString(16, fromLocationColumn);
        }
 
        String fromLocationHeight = entity.getFromLocationHeight();
        if (fromLocationHeight != null) {
            stmt.bindString(17, fromLocationHeight);
        }
 
        String toLocationLine = entity.getToLocationLine();
        if (toLocationLine != null) {
            stmt.bindString(18, toLocationLine);
        }
 
        String toLocationColumn = entity.getToLocationColumn();
        if (toLocationColumn != null) {
            stmt.bindString(19, toLocationColumn);
        }
 
        String toLocationHeight = entity.getToLocationHeight();
        if (toLocationHeight != null) {
            stmt.bindString(20, toLocationHeight);
        }
        // Booleans are stored as 1L or 0L. readEntity turns them back into booleans with getShort
        // != 0, so any nonzero stored value reads as true.
        stmt.bindLong(21, entity.getTransmitted() ? 1L: 0L);
 
        Long OrderLineC = entity.getOrderLineC();
        if (OrderLineC != null) {
            stmt.bindLong(22, OrderLineC);
        }
 
        Double OrderQty = entity.getOrderQty();
        if (OrderQty != null) {
            stmt.bindDouble(23, OrderQty);
        }
 
        String AlternativeItem = entity.getAlternativeItem();
        if (AlternativeItem != null) {
            stmt.bindString(24, AlternativeItem);
        }
        stmt.bindLong(25, entity.getSwBlocked() ? 1L: 0L);
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(26, supplierName);
        }
 
        String sidraCode = entity.getSidraCode();
        if (sidraCode != null) {
            stmt.bindString(27, sidraCode);
        }
 
        Long sidraC = entity.getSidraC();
        if (sidraC != null) {
            stmt.bindLong(28, sidraC);
        }
        // Last slot, index 29 for ordinal 28. The highest bind index must equal the number of
        // columns in createTable.
        stmt.bindDouble(29, entity.getSidraBalnce());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. If
     * you change a column, change both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferCertificateItemEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(3, ExpirationDate);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(4, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(5, barcode);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        Double packagesQuantity = entity.getPackagesQuantity();
        if (packagesQuantity != null) {
            stmt.bindDouble(8, packagesQuantity);
        }
 
        Long MishtachNo = entity.getMishtachNo();
        if (MishtachNo != null) {
            stmt.bindLong(9, MishtachNo);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(10, size);
        }
        stmt.bindDouble(11, entity.getCurrentPrice());
 
        String itemCauseC = entity.getItemCauseC();
        if (itemCauseC != null) {
            stmt.bindString(12, itemCauseC);
        }
 
        String itemCauseName = entity.getItemCauseName();
        if (itemCauseName != null) {
            stmt.bindString(13, itemCauseName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
 
        String fromLocationLine = entity.getFromLocationLine();
        if (fromLocationLine != null) {
            stmt.bindString(15, fromLocationLine);
        }
 
        String fromLocationColumn = entity.getFromLocationColumn();
        if (fromLocationColumn != null) {
            stmt.bindString(16, fromLocationColumn);
        }
 
        String fromLocationHeight = entity.getFromLocationHeight();
        if (fromLocationHeight != null) {
            stmt.bindString(17, fromLocationHeight);
        }
 
        String toLocationLine = entity.getToLocationLine();
        if (toLocationLine != null) {
            stmt.bindString(18, toLocationLine);
        }
 
        String toLocationColumn = entity.getToLocationColumn();
        if (toLocationColumn != null) {
            stmt.bindString(19, toLocationColumn);
        }
 
        String toLocationHeight = entity.getToLocationHeight();
        if (toLocationHeight != null) {
            stmt.bindString(20, toLocationHeight);
        }
        stmt.bindLong(21, entity.getTransmitted() ? 1L: 0L);
 
        Long OrderLineC = entity.getOrderLineC();
        if (OrderLineC != null) {
            stmt.bindLong(22, OrderLineC);
        }
 
        Double OrderQty = entity.getOrderQty();
        if (OrderQty != null) {
            stmt.bindDouble(23, OrderQty);
        }
 
        String AlternativeItem = entity.getAlternativeItem();
        if (AlternativeItem != null) {
            stmt.bindString(24, AlternativeItem);
        }
        stmt.bindLong(25, entity.getSwBlocked() ? 1L: 0L);
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(26, supplierName);
        }
 
        String sidraCode = entity.getSidraCode();
        if (sidraCode != null) {
            stmt.bindString(27, sidraCode);
        }
 
        Long sidraC = entity.getSidraC();
        if (sidraC != null) {
            stmt.bindLong(28, sidraC);
        }
        stmt.bindDouble(29, entity.getSidraBalnce());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset+0. A NULL _id
        // gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row. The offset is where this entity's columns begin,
     * which is nonzero when its columns follow another table's in a joined result. Each nullable
     * column goes through isNull, because Cursor.getLong or getDouble would return 0 for NULL and
     * lose the difference.
     */
    @Override
    public TransferCertificateItemEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, 0 to 28. This depends on the entity constructor
        // taking its parameters in the same order as the columns.
        TransferCertificateItemEntity entity = new TransferCertificateItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ExpirationDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_C
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productName
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // packagesQuantity
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // MishtachNo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // size
            cursor.getDouble(offset + 10), // currentPrice
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // itemCauseC
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // itemCauseName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fromLocationLine
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromLocationColumn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fromLocationHeight
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // toLocationLine
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // toLocationColumn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // toLocationHeight
            cursor.getShort(offset + 20) != 0, // transmitted
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // OrderLineC
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // OrderQty
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // AlternativeItem
            cursor.getShort(offset + 24) != 0, // SwBlocked
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // supplierName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // sidraCode
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // sidraC
            cursor.getDouble(offset + 28) // sidraBalnce
        );
        // The returned entity is fully filled, including its id when the _id column was non-null.
        return entity;
    }
     
    /**
     * Overwrites an existing entity's fields from the cursor instead of creating a new one,
     * following the same offset layout as the constructor form above. AbstractDao can use this
     * because isEntityUpdateable returns true.
     */
    @Override
    public void readEntity(Cursor cursor, TransferCertificateItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExpirationDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_C(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPackagesQuantity(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setMishtachNo(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentPrice(cursor.getDouble(offset + 10));
        entity.setItemCauseC(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setItemCauseName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFromLocationLine(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFromLocationColumn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFromLocationHeight(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setToLocationLine(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToLocationColumn(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setToLocationHeight(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // For example, a stored 1 gives getShort value 1, so true; a stored 0 gives false.
        entity.setTransmitted(cursor.getShort(offset + 20) != 0);
        entity.setOrderLineC(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setOrderQty(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setAlternativeItem(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSwBlocked(cursor.getShort(offset + 24) != 0);
        entity.setSupplierName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSidraCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSidraC(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setSidraBalnce(cursor.getDouble(offset + 28));
     }
    
    /**
     * After an insert, SQLite returns the new rowId. Because _id is INTEGER PRIMARY KEY, that
     * rowId is the key, so it is written into the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TransferCertificateItemEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of calling getId on it.
     */
    @Override
    public Long getKey(TransferCertificateItemEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id, either set by the caller or assigned by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(TransferCertificateItemEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Lets AbstractDao change fields of entities that already exist, such as through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the items belonging to a TransferCertificateEntity. */
    public List<TransferCertificateItemEntity> _queryTransferCertificateEntity_Items(Long parentEntityId) {
        // Only the lazy creation is locked. Once built, the same Query object is shared and each
        // caller works on its own per-thread copy.
        synchronized (this) {
            if (transferCertificateEntity_ItemsQuery == null) {
                QueryBuilder<TransferCertificateItemEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for PARENT_ENTITY_ID. The real value is
                // supplied on every call through setParameter, so the null here is never the
                // filter that runs.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                transferCertificateEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query that belongs to the calling thread. Setting
        // a parameter on it therefore cannot change a query that another thread is running at the
        // same moment.
        Query<TransferCertificateItemEntity> query = transferCertificateEntity_ItemsQuery.forCurrentThread();
        // Index 0 is the only parameter, the one declared by the single where condition above.
        // With parentEntityId null, the SQL comparison = NULL matches no rows, so the list comes
        // back empty.
        query.setParameter(0, parentEntityId);
        // Runs the query and loads all matching rows into entities through readEntity.
        return query.list();
    }

}
