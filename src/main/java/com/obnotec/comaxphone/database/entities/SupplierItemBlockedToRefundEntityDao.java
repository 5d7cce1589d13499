/*
 * Maps SupplierItemBlockedToRefundEntity to a three-column SQLite table for greenDAO's
 * AbstractDao, with _id as the key and SUPPLIER and ITEM as INTEGER columns. The bindValues
 * overloads put id, supplier and item into slots 1 to 3. The readEntity methods take them back
 * from cursor columns offset to offset plus two. updateKeyAfterInsert records the row id SQLite
 * gives an entity inserted without one. The table has no uniqueness constraint on supplier and
 * item, so the same pair can be stored more than once.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SUPPLIER_ITEM_BLOCKED_TO_REFUND_ENTITY".
*/
public class SupplierItemBlockedToRefundEntityDao extends AbstractDao<SupplierItemBlockedToRefundEntity, Long> {

    public static final String TABLENAME = "SUPPLIER_ITEM_BLOCKED_TO_REFUND_ENTITY";

    /**
     * Properties of entity SupplierItemBlockedToRefundEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match cursor positions relative to offset; the bind slot for each field is its
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Supplier = new Property(1, Long.class, "supplier", false, "SUPPLIER");
        public final static Property Item = new Property(2, Long.class, "item", false, "ITEM");
    }

    public SupplierItemBlockedToRefundEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SupplierItemBlockedToRefundEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_ITEM_BLOCKED_TO_REFUND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUPPLIER\" INTEGER," + // 1: supplier
                "\"ITEM\" INTEGER);"); // 2: item
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, DROP TABLE fails when the table is missing; with true it does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_ITEM_BLOCKED_TO_REFUND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierItemBlockedToRefundEntity entity) {
        // Skipped null fields only become NULL because the bindings were cleared here; otherwise a
        // previous entity's supplier or item could be reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindLong(2, supplier);
        }
 
        Long item = entity.getItem();
        if (item != null) {
            stmt.bindLong(3, item);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierItemBlockedToRefundEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindLong(2, supplier);
        }
 
        Long item = entity.getItem();
        if (item != null) {
            stmt.bindLong(3, item);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SupplierItemBlockedToRefundEntity readEntity(Cursor cursor, int offset) {
        SupplierItemBlockedToRefundEntity entity = new SupplierItemBlockedToRefundEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // supplier
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // item
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SupplierItemBlockedToRefundEntity entity, int offset) {
        // Refills an existing entity in place; with offset 0, column 1 becomes supplier and column
        // 2 becomes item.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSupplier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SupplierItemBlockedToRefundEntity entity, long rowId) {
        // Assigns the row id to id, so an entity inserted with a null id carries its new key, such
        // as 12, afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SupplierItemBlockedToRefundEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplierItemBlockedToRefundEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
