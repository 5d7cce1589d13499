/*
 * Maps SupplierItemDepBlockedEntity to the five-column SUPPLIER_ITEM_DEP_BLOCKED_ENTITY SQLite
 * table for greenDAO's AbstractDao. Properties, createTable, the bind slots 1 to 5 and the cursor
 * columns from offset all follow one order: id, supplier, itemDep, refundCauseType,
 * refundCauseList. Writing goes through the two bindValues overloads, and reading goes through
 * readKey and the two readEntity methods. updateKeyAfterInsert copies the row id SQLite assigns
 * into an entity inserted with a null id.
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
 * DAO for table "SUPPLIER_ITEM_DEP_BLOCKED_ENTITY".
*/
public class SupplierItemDepBlockedEntityDao extends AbstractDao<SupplierItemDepBlockedEntity, Long> {

    public static final String TABLENAME = "SUPPLIER_ITEM_DEP_BLOCKED_ENTITY";

    /**
     * Properties of entity SupplierItemDepBlockedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Supplier = new Property(1, Long.class, "supplier", false, "SUPPLIER");
        public final static Property ItemDep = new Property(2, Long.class, "itemDep", false, "ITEM_DEP");
        /**
         * The only Integer property; its column is INTEGER like the Long ones, so the Java type
         * alone decides whether getInt or getLong is used when reading.
         */
        public final static Property RefundCauseType = new Property(3, Integer.class, "refundCauseType", false, "REFUND_CAUSE_TYPE");
        public final static Property RefundCauseList = new Property(4, String.class, "refundCauseList", false, "REFUND_CAUSE_LIST");
    }

    public SupplierItemDepBlockedEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SupplierItemDepBlockedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column except _id has a constraint, so every other field can be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_ITEM_DEP_BLOCKED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUPPLIER\" INTEGER," + // 1: supplier
                "\"ITEM_DEP\" INTEGER," + // 2: itemDep
                "\"REFUND_CAUSE_TYPE\" INTEGER," + // 3: refundCauseType
                "\"REFUND_CAUSE_LIST\" TEXT);"); // 4: refundCauseList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_ITEM_DEP_BLOCKED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierItemDepBlockedEntity entity) {
        // Clearing ensures each null field reaches SQLite as NULL; because null fields are not
        // bound, a reused statement would otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindLong(2, supplier);
        }
 
        Long itemDep = entity.getItemDep();
        if (itemDep != null) {
            stmt.bindLong(3, itemDep);
        }
 
        Integer refundCauseType = entity.getRefundCauseType();
        if (refundCauseType != null) {
            // The Integer unboxes and widens to long for bindLong, so 3 is stored as the integer
            // 3.
            stmt.bindLong(4, refundCauseType);
        }
 
        String refundCauseList = entity.getRefundCauseList();
        if (refundCauseList != null) {
            // refundCauseList is written as-is; any structure inside the text is left to its
            // readers.
            stmt.bindString(5, refundCauseList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierItemDepBlockedEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindLong(2, supplier);
        }
 
        Long itemDep = entity.getItemDep();
        if (itemDep != null) {
            stmt.bindLong(3, itemDep);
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SupplierItemDepBlockedEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the ordinal; with offset 2, refundCauseType comes from
        // column 5 and refundCauseList from column 6.
        SupplierItemDepBlockedEntity entity = new SupplierItemDepBlockedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // supplier
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemDep
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // refundCauseType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // refundCauseList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SupplierItemDepBlockedEntity entity, int offset) {
        // Overwrites all five fields of the passed entity, resetting to null any field the row
        // holds as NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSupplier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemDep(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Reads the column as int to match the Integer field; a NULL column gives null.
        entity.setRefundCauseType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRefundCauseList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SupplierItemDepBlockedEntity entity, long rowId) {
        // Stores the assigned row id, for example 30 after inserting an entity with a null id, so
        // the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SupplierItemDepBlockedEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplierItemDepBlockedEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
