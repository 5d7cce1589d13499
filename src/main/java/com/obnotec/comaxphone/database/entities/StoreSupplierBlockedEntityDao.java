/*
 * Maps StoreSupplierBlockedEntity objects to the STORE_SUPPLIER_BLOCKED_ENTITY table through
 * greenDAO's AbstractDao, keyed by the nullable Long c stored in _id. Columns 0 to 2 keep one
 * order across Properties, createTable, both bindValues overloads and both readEntity overloads,
 * so a column change must be made in all of them. On insert, bindValues leaves _id unbound when c
 * is null so SQLite assigns a row id, and updateKeyAfterInsert then writes that id back into the
 * entity.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StoreSupplierBlockedEntityDao extends AbstractDao<StoreSupplierBlockedEntity, Long> {

    public static final String TABLENAME = "STORE_SUPPLIER_BLOCKED_ENTITY";

    /**
     * Properties of entity StoreSupplierBlockedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the boxed Long type lets an entity that has not been saved
         * yet carry null here.
         */
        public final static Property C = new Property(0, Long.class, "c", true, "_id");
        public final static Property Store = new Property(1, long.class, "store", false, "STORE");
        public final static Property Supplier = new Property(2, long.class, "supplier", false, "SUPPLIER");
    }


    public StoreSupplierBlockedEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StoreSupplierBlockedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, schema setup can run again on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_SUPPLIER_BLOCKED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: c
                "\"STORE\" INTEGER NOT NULL ," + // 1: store
                "\"SUPPLIER\" INTEGER NOT NULL );"); // 2: supplier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_SUPPLIER_BLOCKED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreSupplierBlockedEntity entity) {
        // Statements can be reused, so clearing matters: with c null, parameter 1 would otherwise
        // keep the previous entity's id instead of becoming NULL.
        stmt.clearBindings();
 
        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }
        // Bind indexes are 1-based, so each column ordinal is shifted by one; store and supplier
        // are primitives and are always bound.
        stmt.bindLong(2, entity.getStore());
        stmt.bindLong(3, entity.getSupplier());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreSupplierBlockedEntity entity) {
        stmt.clearBindings();
 
        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }
        stmt.bindLong(2, entity.getStore());
        stmt.bindLong(3, entity.getSupplier());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id comes back as
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public StoreSupplierBlockedEntity readEntity(Cursor cursor, int offset) {
        StoreSupplierBlockedEntity entity = new StoreSupplierBlockedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // c
            cursor.getLong(offset + 1), // store
            cursor.getLong(offset + 2) // supplier
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StoreSupplierBlockedEntity entity, int offset) {
        // Refills an existing instance instead of allocating one, reading the same column offsets
        // as the constructor path.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStore(cursor.getLong(offset + 1));
        entity.setSupplier(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StoreSupplierBlockedEntity entity, long rowId) {
        // rowId is the id SQLite assigned, e.g. 42 after inserting with c null, so afterwards
        // hasKey returns true for this entity.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StoreSupplierBlockedEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoreSupplierBlockedEntity entity) {
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
