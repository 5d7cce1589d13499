/*
 * Maps SupplierItemBlockedEntity objects to the SUPPLIER_ITEM_BLOCKED_ENTITY table through
 * greenDAO's AbstractDao, keyed by the Long id in column _id. createTable sets up the table with
 * separate lookup indexes on SUPPLIER and ITEM. bindValues writes the five fields in column order,
 * and readKey and the readEntity methods read them back by the same positions. The Properties
 * ordinals tie these together, and after an insert updateKeyAfterInsert stores the new row id in
 * the entity.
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
 * DAO for table "SUPPLIER_ITEM_BLOCKED_ENTITY".
*/
public class SupplierItemBlockedEntityDao extends AbstractDao<SupplierItemBlockedEntity, Long> {

    public static final String TABLENAME = "SUPPLIER_ITEM_BLOCKED_ENTITY";

    /**
     * Properties of entity SupplierItemBlockedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals follow the column order in createTable, and the key comes first here. Cursor
         * reads therefore use offset + ordinal and bind indexes are ordinal + 1; for example, item
         * at ordinal 2 binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Supplier = new Property(1, Long.class, "supplier", false, "SUPPLIER");
        public final static Property Item = new Property(2, Long.class, "item", false, "ITEM");
        public final static Property RefundCauseType = new Property(3, Integer.class, "refundCauseType", false, "REFUND_CAUSE_TYPE");
        public final static Property RefundCauseList = new Property(4, String.class, "refundCauseList", false, "REFUND_CAUSE_LIST");
    }


    public SupplierItemBlockedEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SupplierItemBlockedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so a null id
        // on insert gets a new value; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_ITEM_BLOCKED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUPPLIER\" INTEGER," + // 1: supplier
                "\"ITEM\" INTEGER," + // 2: item
                "\"REFUND_CAUSE_TYPE\" INTEGER," + // 3: refundCauseType
                "\"REFUND_CAUSE_LIST\" TEXT);"); // 4: refundCauseList
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUPPLIER_ITEM_BLOCKED_ENTITY_SUPPLIER" +
                " ON \"SUPPLIER_ITEM_BLOCKED_ENTITY\" (\"SUPPLIER\" ASC);");
        // This index and the SUPPLIER index above are non-unique, so one supplier or item may
        // appear in many rows. They serve lookups on either column and share the IF NOT EXISTS
        // prefix, so repeated calls do not fail.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUPPLIER_ITEM_BLOCKED_ENTITY_ITEM" +
                " ON \"SUPPLIER_ITEM_BLOCKED_ENTITY\" (\"ITEM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops both indexes together with the table; without ifExists the call fails when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_ITEM_BLOCKED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierItemBlockedEntity entity) {
        // Clears bindings left by the previous entity on this reused statement, so each null field
        // below stays SQL NULL rather than carrying an old value.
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
 
        Integer refundCauseType = entity.getRefundCauseType();
        if (refundCauseType != null) {
            // refundCauseType is widened from Integer to long; a null value, possible when set
            // explicitly or read from a NULL column, leaves the parameter NULL.
            stmt.bindLong(4, refundCauseType);
        }
 
        String refundCauseList = entity.getRefundCauseList();
        if (refundCauseList != null) {
            stmt.bindString(5, refundCauseList);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierItemBlockedEntity entity) {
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
 
        Integer refundCauseType = entity.getRefundCauseType();
        if (refundCauseType != null) {
            stmt.bindLong(4, refundCauseType);
        }
 
        String refundCauseList = entity.getRefundCauseList();
        if (refundCauseList != null) {
            stmt.bindString(5, refundCauseList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at ordinal 0, so it sits at the start offset itself; a NULL there yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupplierItemBlockedEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so that NULL columns become null fields instead of
        // whatever the getter returns for NULL.
        SupplierItemBlockedEntity entity = new SupplierItemBlockedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // supplier
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // refundCauseType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // refundCauseList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplierItemBlockedEntity entity, int offset) {
        // Overwrites every field of an existing object from the row; this is the in-place
        // counterpart of the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSupplier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRefundCauseType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRefundCauseList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SupplierItemBlockedEntity entity, long rowId) {
        // rowId equals _id because that column aliases the rowid; it becomes both the entity's id
        // and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SupplierItemBlockedEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SupplierItemBlockedEntity entity) {
        // Needs a non-null entity, unlike getKey; a null id means no key is known yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
