/*
 * Maps StoreSupplierItemBlockedEntity objects to the STORE_SUPPLIER_ITEM_BLOCKED_ENTITY table
 * through greenDAO's AbstractDao, with the Long c kept in _id. Columns 0 to 3 share one order in
 * Properties, createTable, bindValues and readEntity, and every binding index is that ordinal plus
 * one. For example, an entity with c null, store 1, supplier 2 and item 3 binds 1, 2, 3 to
 * parameters 2 to 4 and leaves parameter 1 NULL. SQLite then picks the row id, and
 * updateKeyAfterInsert stores it back through setC.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StoreSupplierItemBlockedEntityDao extends AbstractDao<StoreSupplierItemBlockedEntity, Long> {

    public static final String TABLENAME = "STORE_SUPPLIER_ITEM_BLOCKED_ENTITY";

    /**
     * Properties of entity StoreSupplierItemBlockedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named c even though the entity's field is id; queries must use this
         * Property, not a field name.
         */
        public final static Property C = new Property(0, Long.class, "c", true, "_id");
        public final static Property Store = new Property(1, long.class, "store", false, "STORE");
        public final static Property Supplier = new Property(2, long.class, "supplier", false, "SUPPLIER");
        public final static Property Item = new Property(3, long.class, "item", false, "ITEM");
    }


    public StoreSupplierItemBlockedEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StoreSupplierItemBlockedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same flag prefixes the statement so it can run safely when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_SUPPLIER_ITEM_BLOCKED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: c
                "\"STORE\" INTEGER NOT NULL ," + // 1: store
                "\"SUPPLIER\" INTEGER NOT NULL ," + // 2: supplier
                "\"ITEM\" INTEGER NOT NULL );"); // 3: item
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_SUPPLIER_ITEM_BLOCKED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreSupplierItemBlockedEntity entity) {
        // Clearing drops bindings left from the previous entity on a reused statement; without it
        // an unset key would repeat the old id.
        stmt.clearBindings();
 
        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }
        // The three primitive columns are NOT NULL in the schema, and they are always bound here,
        // so they can never be left empty.
        stmt.bindLong(2, entity.getStore());
        stmt.bindLong(3, entity.getSupplier());
        stmt.bindLong(4, entity.getItem());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreSupplierItemBlockedEntity entity) {
        stmt.clearBindings();
 
        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }
        stmt.bindLong(2, entity.getStore());
        stmt.bindLong(3, entity.getSupplier());
        stmt.bindLong(4, entity.getItem());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id so that callers can tell a missing key apart from an id of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public StoreSupplierItemBlockedEntity readEntity(Cursor cursor, int offset) {
        StoreSupplierItemBlockedEntity entity = new StoreSupplierItemBlockedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // c
            cursor.getLong(offset + 1), // store
            cursor.getLong(offset + 2), // supplier
            cursor.getLong(offset + 3) // item
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StoreSupplierItemBlockedEntity entity, int offset) {
        // Overwrites every field of the given instance from the cursor, starting at offset, in the
        // same column order as the constructor version.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStore(cursor.getLong(offset + 1));
        entity.setSupplier(cursor.getLong(offset + 2));
        entity.setItem(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StoreSupplierItemBlockedEntity entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete can find the
        // row.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StoreSupplierItemBlockedEntity entity) {
        // Tolerates a null entity by returning a null key.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoreSupplierItemBlockedEntity entity) {
        // The key counts as present only once c is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh and update entity instances in place through
        // the setters used in readEntity.
        return true;
    }
    
}
