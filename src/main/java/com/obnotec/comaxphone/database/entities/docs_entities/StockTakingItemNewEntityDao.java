/*
 * Maps StockTakingItemNewEntity objects to and from the STOCK_TAKING_ITEM_NEW_ENTITY SQLite table
 * through greenDAO's AbstractDao. Each property's ordinal in Properties does two jobs: it is the
 * cursor column offset used in both readEntity methods, and ordinal plus one is the parameter
 * index used in both bindValues methods. For that reason createTable, the binders and the readers
 * must all keep the same twenty-column order. An insert with a null id lets SQLite pick the key,
 * which is then copied back into the entity. A lazily built, cached query returns the rows whose
 * UNIQUE_ID_REFERENCE equals a given value.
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
 * DAO for table "STOCK_TAKING_ITEM_NEW_ENTITY".
*/
public class StockTakingItemNewEntityDao extends AbstractDao<StockTakingItemNewEntity, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out in their SQL,
     * because they do not use this constant.
     */
    public static final String TABLENAME = "STOCK_TAKING_ITEM_NEW_ENTITY";

    /**
     * Properties of entity StockTakingItemNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * Id is the only key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueIdReference = new Property(1, Long.class, "uniqueIdReference", false, "UNIQUE_ID_REFERENCE");
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property AlternativeItem = new Property(4, String.class, "AlternativeItem", false, "ALTERNATIVE_ITEM");
        public final static Property ProductName = new Property(5, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * A boxed Double stored in a REAL column, so a missing quantity is kept as NULL rather
         * than 0.
         */
        public final static Property Quantity = new Property(6, Double.class, "quantity", false, "QUANTITY");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        /**
         * An Integer kept in an INTEGER column; it is bound through bindLong and read back with
         * getInt.
         */
        public final static Property Foreseeable = new Property(8, Integer.class, "foreseeable", false, "FORESEEABLE");
        public final static Property MishtachNo = new Property(9, Long.class, "MishtachNo", false, "MISHTACH_NO");
        public final static Property ExpirationDate = new Property(10, String.class, "ExpirationDate", false, "EXPIRATION_DATE");
        public final static Property Line = new Property(11, String.class, "line", false, "LINE");
        public final static Property Column = new Property(12, String.class, "column", false, "COLUMN");
        public final static Property Level = new Property(13, String.class, "level", false, "LEVEL");
        public final static Property SidraCode = new Property(14, String.class, "sidraCode", false, "SIDRA_CODE");
        public final static Property SidraC = new Property(15, Long.class, "sidraC", false, "SIDRA_C");
        public final static Property Serial = new Property(16, String.class, "Serial", false, "SERIAL");
        public final static Property SerialC = new Property(17, String.class, "SerialC", false, "SERIAL_C");
        public final static Property SourceBarcode = new Property(18, String.class, "sourceBarcode", false, "SOURCE_BARCODE");
        /**
         * This is the last ordinal, 19, so the table has twenty columns. A new property needs
         * ordinal 20 plus matching edits in createTable, both bindValues methods and both
         * readEntity methods.
         */
        public final static Property SourcePackageId = new Property(19, Long.class, "sourcePackageId", false, "SOURCE_PACKAGE_ID");
    }

    /**
     * Null until the first relationship lookup builds it; after that the one instance is shared by
     * every caller of this DAO.
     */
    private Query<StockTakingItemNewEntity> stocktakingNewEntity_StockTakingItemEntityListQuery;

    public StockTakingItemNewEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also hands the owning DaoSession to the base class.
     */
    public StockTakingItemNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, SQLite silently skips creation when the table already exists; with false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets names such as COLUMN, an SQL keyword,
        // serve as column names. Declaring _id as INTEGER PRIMARY KEY makes it an alias of
        // SQLite's rowid, so an insert that leaves it NULL gets a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_TAKING_ITEM_NEW_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID_REFERENCE\" INTEGER," + // 1: uniqueIdReference
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"ALTERNATIVE_ITEM\" TEXT," + // 4: AlternativeItem
                "\"PRODUCT_NAME\" TEXT," + // 5: productName
                "\"QUANTITY\" REAL," + // 6: quantity
                "\"SIZE\" TEXT," + // 7: size
                "\"FORESEEABLE\" INTEGER," + // 8: foreseeable
                "\"MISHTACH_NO\" INTEGER," + // 9: MishtachNo
                "\"EXPIRATION_DATE\" TEXT," + // 10: ExpirationDate
                "\"LINE\" TEXT," + // 11: line
                "\"COLUMN\" TEXT," + // 12: column
                "\"LEVEL\" TEXT," + // 13: level
                "\"SIDRA_CODE\" TEXT," + // 14: sidraCode
                "\"SIDRA_C\" INTEGER," + // 15: sidraC
                "\"SERIAL\" TEXT," + // 16: Serial
                "\"SERIAL_C\" TEXT," + // 17: SerialC
                "\"SOURCE_BARCODE\" TEXT," + // 18: sourceBarcode
                "\"SOURCE_PACKAGE_ID\" INTEGER);"); // 19: sourcePackageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_TAKING_ITEM_NEW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockTakingItemNewEntity entity) {
        // The statement is reused from one entity to the next. Clearing first resets every
        // parameter to NULL; without it, a field that is null here would keep the value bound for
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Skipping a null id leaves parameter 1 as NULL, so on insert SQLite assigns the row id,
        // which updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            // Parameters count from 1 while ordinals count from 0, so each index here is the
            // property ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long uniqueIdReference = entity.getUniqueIdReference();
        if (uniqueIdReference != null) {
            stmt.bindLong(2, uniqueIdReference);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(3, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String AlternativeItem = entity.getAlternativeItem();
        if (AlternativeItem != null) {
            stmt.bindString(5, AlternativeItem);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        Integer foreseeable = entity.getForeseeable();
        if (foreseeable != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(9, foreseeable);
        }
 
        Long MishtachNo = entity.getMishtachNo();
        if (MishtachNo != null) {
            stmt.bindLong(10, MishtachNo);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(11, ExpirationDate);
        }
 
        String line = entity.getLine();
        if (line != null) {
            stmt.bindString(12, line);
        }
 
        String column = entity.getColumn();
        if (column != null) {
            stmt.bindString(13, column);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(14, level);
        }
 
        String sidraCode = entity.getSidraCode();
        if (sidraCode != null) {
            stmt.bindString(15, sidraCode);
        }
 
        Long sidraC = entity.getSidraC();
        if (sidraC != null) {
            stmt.bindLong(16, sidraC);
        }
 
        String Serial = entity.getSerial();
        if (Serial != null) {
            stmt.bindString(17, Serial);
        }
 
        String SerialC = entity.getSerialC();
        if (SerialC != null) {
            stmt.bindString(18, SerialC);
        }
 
        String sourceBarcode = entity.getSourceBarcode();
        if (sourceBarcode != null) {
            stmt.bindString(19, sourceBarcode);
        }
 
        Long sourcePackageId = entity.getSourcePackageId();
        if (sourcePackageId != null) {
            stmt.bindLong(20, sourcePackageId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement version, but on a plain Android
     * SQLiteStatement. Both versions must change together, or inserts through the two paths would
     * fill different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StockTakingItemNewEntity entity) {
        // Cleared for the same reason as the other binder, so that a null field leaves NULL rather
        // than an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uniqueIdReference = entity.getUniqueIdReference();
        if (uniqueIdReference != null) {
            stmt.bindLong(2, uniqueIdReference);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(3, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String AlternativeItem = entity.getAlternativeItem();
        if (AlternativeItem != null) {
            stmt.bindString(5, AlternativeItem);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(6, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(7, quantity);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        Integer foreseeable = entity.getForeseeable();
        if (foreseeable != null) {
            stmt.bindLong(9, foreseeable);
        }
 
        Long MishtachNo = entity.getMishtachNo();
        if (MishtachNo != null) {
            stmt.bindLong(10, MishtachNo);
        }
 
        String ExpirationDate = entity.getExpirationDate();
        if (ExpirationDate != null) {
            stmt.bindString(11, ExpirationDate);
        }
 
        String line = entity.getLine();
        if (line != null) {
            stmt.bindString(12, line);
        }
 
        String column = entity.getColumn();
        if (column != null) {
            stmt.bindString(13, column);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(14, level);
        }
 
        String sidraCode = entity.getSidraCode();
        if (sidraCode != null) {
            stmt.bindString(15, sidraCode);
        }
 
        Long sidraC = entity.getSidraC();
        if (sidraC != null) {
            stmt.bindLong(16, sidraC);
        }
 
        String Serial = entity.getSerial();
        if (Serial != null) {
            stmt.bindString(17, Serial);
        }
 
        String SerialC = entity.getSerialC();
        if (SerialC != null) {
            stmt.bindString(18, SerialC);
        }
 
        String sourceBarcode = entity.getSourceBarcode();
        if (sourceBarcode != null) {
            stmt.bindString(19, sourceBarcode);
        }
 
        Long sourcePackageId = entity.getSourcePackageId();
        if (sourcePackageId != null) {
            stmt.bindLong(20, sourcePackageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the row's offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from twenty consecutive columns, where offset is the position of _id in
     * the cursor. For example, with offset 3 the id comes from column 3 and sourcePackageId from
     * column 22. Each NULL column becomes a null field, not 0 or an empty string.
     */
    @Override
    public StockTakingItemNewEntity readEntity(Cursor cursor, int offset) {
        StockTakingItemNewEntity entity = new StockTakingItemNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uniqueIdReference
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // AlternativeItem
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productName
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // foreseeable
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // MishtachNo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ExpirationDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // line
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // column
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // level
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sidraCode
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // sidraC
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Serial
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // SerialC
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sourceBarcode
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // sourcePackageId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same column layout. Every field is
     * overwritten, so a NULL column clears a value the entity already held.
     */
    @Override
    public void readEntity(Cursor cursor, StockTakingItemNewEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueIdReference(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlternativeItem(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setForeseeable(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMishtachNo(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setExpirationDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLine(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColumn(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLevel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSidraCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSidraC(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSerial(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSerialC(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSourceBarcode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSourcePackageId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /**
     * Receives SQLite's row id after an insert. Because _id aliases the rowid, the two values are
     * equal, and storing it lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(StockTakingItemNewEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StockTakingItemNewEntity entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity; a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(StockTakingItemNewEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true makes the base class write the new key back through updateKeyAfterInsert
     * after inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "stockTakingItemEntityList" to-many relationship of StocktakingNewEntity. */
    public List<StockTakingItemNewEntity> _queryStocktakingNewEntity_StockTakingItemEntityList(Long uniqueIdReference) {
        // The shared query is built once under this DAO's lock, so concurrent first calls do not
        // each build one. The eq(null) only reserves parameter 0, which every call overwrites.
        synchronized (this) {
            if (stocktakingNewEntity_StockTakingItemEntityListQuery == null) {
                QueryBuilder<StockTakingItemNewEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UniqueIdReference.eq(null));
                stocktakingNewEntity_StockTakingItemEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back an instance owned by the calling thread, so setting its
        // parameter does not race with other threads using the same cached query.
        Query<StockTakingItemNewEntity> query = stocktakingNewEntity_StockTakingItemEntityListQuery.forCurrentThread();
        query.setParameter(0, uniqueIdReference);
        // Returns every row whose UNIQUE_ID_REFERENCE equals the argument. No ORDER BY is added,
        // so the order is whatever SQLite yields.
        return query.list();
    }

}
