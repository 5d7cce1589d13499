/*
 * Maps OrderGatheringLogItemQtyEntity objects to and from the ORDER_GATHERING_LOG_ITEM_QTY_ENTITY
 * SQLite table for greenDAO. The key is the text guid column, not the integer ID column. One
 * sequence is shared by the Properties ordinals, the column order in createTable, the parameter
 * indexes in both bindValues overloads and the cursor offsets in readKey and readEntity: ordinal n
 * is relative column n and bind parameter n+1. AbstractDao calls bindValues when writing a row and
 * readEntity when loading one, and uses getKey, hasKey and updateKeyAfterInsert to manage the guid
 * key; the table must already exist, via createTable, before any of these run.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.entities.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORDER_GATHERING_LOG_ITEM_QTY_ENTITY".
 */
public class OrderGatheringLogItemQtyEntityDao extends AbstractDao<OrderGatheringLogItemQtyEntity, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ORDER_GATHERING_LOG_ITEM_QTY_ENTITY";

    /**
     * Properties of entity OrderGatheringLogItemQtyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, whether it is the primary key,
         * and column name. The ordinal is the cursor column index relative to an offset, and one
         * less than the bind parameter index.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * Guid is the only property here flagged as primary key, so AbstractDao treats the String
         * guid as the entity's identity. Its column name is lowercase and must match the "guid"
         * column in createTable exactly.
         */
        public final static Property Guid = new Property(1, String.class, "guid", true, "guid");
        public final static Property OrderLineC = new Property(2, Long.class, "orderLineC", false, "ORDER_LINE_C");
        public final static Property ItemC = new Property(3, Long.class, "itemC", false, "ITEM_C");
        public final static Property OrderC = new Property(4, Long.class, "orderC", false, "ORDER_C");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property LocationLine = new Property(6, String.class, "locationLine", false, "LOCATION_LINE");
        public final static Property LocationColumn = new Property(7, String.class, "locationColumn", false, "LOCATION_COLUMN");
        public final static Property LocationHeight = new Property(8, String.class, "locationHeight", false, "LOCATION_HEIGHT");
        public final static Property Company = new Property(9, String.class, "Company", false, "COMPANY");
        /**
         * The column name has a doubled underscore, PRT__COMPANY, which createTable repeats;
         * queries built from this Property depend on the two staying identical.
         */
        public final static Property Prt_Company = new Property(10, String.class, "Prt_Company", false, "PRT__COMPANY");
        public final static Property Surface = new Property(11, Integer.class, "surface", false, "SURFACE");
        public final static Property ScanBarcode = new Property(12, String.class, "ScanBarcode", false, "SCAN_BARCODE");
    }


    public OrderGatheringLogItemQtyEntityDao(DaoConfig config) {
        super(config);
    }

    public OrderGatheringLogItemQtyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a plain nullable INTEGER, not the row key. guid is TEXT PRIMARY KEY NOT NULL, so a
        // row can only be stored with a non-null guid that no other row uses.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_GATHERING_LOG_ITEM_QTY_ENTITY\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"guid\" TEXT PRIMARY KEY NOT NULL ," + // 1: guid
                "\"ORDER_LINE_C\" INTEGER," + // 2: orderLineC
                "\"ITEM_C\" INTEGER," + // 3: itemC
                "\"ORDER_C\" INTEGER," + // 4: orderC
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"LOCATION_LINE\" TEXT," + // 6: locationLine
                "\"LOCATION_COLUMN\" TEXT," + // 7: locationColumn
                "\"LOCATION_HEIGHT\" TEXT," + // 8: locationHeight
                "\"COMPANY\" TEXT," + // 9: Company
                "\"PRT__COMPANY\" TEXT," + // 10: Prt_Company
                "\"SURFACE\" INTEGER," + // 11: surface
                "\"SCAN_BARCODE\" TEXT);"); // 12: ScanBarcode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_GATHERING_LOG_ITEM_QTY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderGatheringLogItemQtyEntity entity) {
        // The statement is reused across entities, and null fields are skipped below. Clearing
        // first makes those skipped fields go in as SQL NULL instead of keeping the previous
        // entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are the Property ordinal plus one because SQLite parameters start
            // at 1; id, ordinal 0, goes to parameter 1.
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            // A null guid leaves parameter 2 as NULL, which the NOT NULL primary key rejects when
            // the row is inserted.
            stmt.bindString(2, guid);
        }
 
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(3, orderLineC);
        }
 
        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(4, itemC);
        }
 
        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(5, orderC);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        String locationLine = entity.getLocationLine();
        if (locationLine != null) {
            stmt.bindString(7, locationLine);
        }
 
        String locationColumn = entity.getLocationColumn();
        if (locationColumn != null) {
            stmt.bindString(8, locationColumn);
        }
 
        String locationHeight = entity.getLocationHeight();
        if (locationHeight != null) {
            stmt.bindString(9, locationHeight);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(10, Company);
        }
 
        String Prt_Company = entity.getPrt_Company();
        if (Prt_Company != null) {
            stmt.bindString(11, Prt_Company);
        }
 
        Integer surface = entity.getSurface();
        if (surface != null) {
            // The Integer surface is widened to long for bindLong, and readEntity reads it back
            // with getInt.
            stmt.bindLong(12, surface);
        }
 
        String ScanBarcode = entity.getScanBarcode();
        if (ScanBarcode != null) {
            // Parameter 13 is the last of the 13 columns. Adding a column means extending this
            // overload, the SQLiteStatement overload, both readEntity methods and createTable, all
            // in the same order.
            stmt.bindString(13, ScanBarcode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderGatheringLogItemQtyEntity entity) {
        // Binds exactly as the DatabaseStatement overload above, but for a raw Android
        // SQLiteStatement. The two must stay in step, or the stored row would depend on which
        // statement type greenDAO hands in.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }
 
        Long orderLineC = entity.getOrderLineC();
        if (orderLineC != null) {
            stmt.bindLong(3, orderLineC);
        }
 
        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(4, itemC);
        }
 
        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(5, orderC);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        String locationLine = entity.getLocationLine();
        if (locationLine != null) {
            stmt.bindString(7, locationLine);
        }
 
        String locationColumn = entity.getLocationColumn();
        if (locationColumn != null) {
            stmt.bindString(8, locationColumn);
        }
 
        String locationHeight = entity.getLocationHeight();
        if (locationHeight != null) {
            stmt.bindString(9, locationHeight);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(10, Company);
        }
 
        String Prt_Company = entity.getPrt_Company();
        if (Prt_Company != null) {
            stmt.bindString(11, Prt_Company);
        }
 
        Integer surface = entity.getSurface();
        if (surface != null) {
            stmt.bindLong(12, surface);
        }
 
        String ScanBarcode = entity.getScanBarcode();
        if (ScanBarcode != null) {
            stmt.bindString(13, ScanBarcode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is guid at relative column 1, not column 0. With offset 0 it reads cursor column
        // 1; with offset 5, as when this entity's columns follow five others in a joined row, it
        // reads column 6.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public OrderGatheringLogItemQtyEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong, getDouble, getInt and getString
        // cannot report SQL NULL as a Java null on their own.
        OrderGatheringLogItemQtyEntity entity = new OrderGatheringLogItemQtyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orderLineC
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // itemC
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // orderC
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // locationLine
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // locationColumn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // locationHeight
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Company
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Prt_Company
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // surface
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // ScanBarcode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderGatheringLogItemQtyEntity entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping and null
        // handling as the constructor path. It overwrites all 13 fields, guid included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderLineC(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItemC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrderC(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLocationLine(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocationColumn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationHeight(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompany(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrt_Company(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSurface(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setScanBarcode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(OrderGatheringLogItemQtyEntity entity, long rowId) {
        // The SQLite rowId is not the key here; the entity keeps the caller-supplied guid it was
        // inserted with, and that guid is returned.
        return entity.getGuid();
    }
    
    @Override
    public String getKey(OrderGatheringLogItemQtyEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderGatheringLogItemQtyEntity entity) {
        // An entity with a null guid reports no key, and under the table's NOT NULL rule it cannot
        // be stored until it has one.
        return entity.getGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
