/*
 * Maps InternalOrderItemEntity lines to the INTERNAL_ORDER_ITEM_ENTITY table for greenDAO and
 * back. bindValues writes a line's fields into a prepared statement, updateKeyAfterInsert stores
 * the assigned row id, and readKey and readEntity rebuild lines from a cursor. Every column,
 * including the parent link, the quantities and the codes, is nullable and handled with null
 * checks on both paths. _queryInternalOrderEntity_Items returns all lines whose PARENT_ENTITY_ID
 * equals an order's _id. It builds its query once and reuses it for each thread.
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
 * DAO for table "INTERNAL_ORDER_ITEM_ENTITY".
*/
public class InternalOrderItemEntityDao extends AbstractDao<InternalOrderItemEntity, Long> {

    /**
     * Table name shared by createTable, dropTable and the base class.
     */
    public static final String TABLENAME = "INTERNAL_ORDER_ITEM_ENTITY";

    /**
     * Properties of entity InternalOrderItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give both the cursor column (offset + ordinal) and the bind parameter (ordinal
         * + 1). For example, Quantity at ordinal 5 is read from offset + 5 and bound at parameter
         * 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        /**
         * The column name is ITEM__C, with two underscores. Raw SQL has to use that exact
         * spelling.
         */
        public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property Conversion = new Property(6, Double.class, "conversion", false, "CONVERSION");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    }

    /**
     * Created lazily by the first _queryInternalOrderEntity_Items call and then reused for the
     * life of the DAO.
     */
    private Query<InternalOrderItemEntity> internalOrderEntity_ItemsQuery;

    public InternalOrderItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class. Unlike the order DAO, nothing is stored here and no
     * entity is given a session.
     */
    public InternalOrderItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix is added only when ifNotExists is true. Without it, creating an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERNAL_ORDER_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
                "\"ITEM__C\" INTEGER," + // 2: item_C
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"CONVERSION\" REAL," + // 6: conversion
                "\"SIZE\" TEXT," + // 7: size
                "\"REMARK\" TEXT);"); // 8: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERNAL_ORDER_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InternalOrderItemEntity entity) {
        // Resets every parameter to NULL so that a null field on this line never carries over the
        // previous line's bound value.
        stmt.clearBindings();

        // A null id stays NULL, so SQLite assigns a rowid, which updateKeyAfterInsert then copies
        // back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(3, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        // Quantity and conversion go into REAL columns. A null Double is left unbound and so
        // stored as NULL, not as 0.
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(7, conversion);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InternalOrderItemEntity entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter. Any change to one body
        // must be made in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentEntityId = entity.getParentEntityId();
        if (parentEntityId != null) {
            stmt.bindLong(2, parentEntityId);
        }
 
        Long item_C = entity.getItem_C();
        if (item_C != null) {
            stmt.bindLong(3, item_C);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }
 
        Double conversion = entity.getConversion();
        if (conversion != null) {
            stmt.bindDouble(7, conversion);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InternalOrderItemEntity readEntity(Cursor cursor, int offset) {
        // Cursor columns are passed in the all-fields constructor's order. Each NULL column
        // becomes null, which replaces the entity's non-null field defaults.
        InternalOrderItemEntity entity = new InternalOrderItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // conversion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InternalOrderItemEntity entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so a refreshed line
        // exactly matches its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setConversion(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InternalOrderItemEntity entity, long rowId) {
        // Stores the SQLite-assigned row id in the line and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InternalOrderItemEntity entity) {
        // A null line gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InternalOrderItemEntity entity) {
        // True once an id is present, either after an insert or after a read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing instances to be refreshed in place from a cursor.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of InternalOrderEntity. */
    public List<InternalOrderItemEntity> _queryInternalOrderEntity_Items(Long parentEntityId) {
        // The lock makes only the first caller build the shared query, so two threads can't each
        // build and assign one.
        synchronized (this) {
            if (internalOrderEntity_ItemsQuery == null) {
                QueryBuilder<InternalOrderItemEntity> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0. Each call replaces it with the
                // real parent id before the query runs.
                queryBuilder.where(Properties.ParentEntityId.eq(null));
                internalOrderEntity_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here can't change a query that another thread is running.
        Query<InternalOrderItemEntity> query = internalOrderEntity_ItemsQuery.forCurrentThread();
        // Parameter 0 is the PARENT_ENTITY_ID value from the where clause above. For example,
        // passing 5 returns the lines of the order whose _id is 5.
        query.setParameter(0, parentEntityId);
        // Runs the query and loads every matching line as an entity.
        return query.list();
    }

}
