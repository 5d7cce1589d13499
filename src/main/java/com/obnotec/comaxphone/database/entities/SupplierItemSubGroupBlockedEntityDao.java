/*
 * Maps SupplierItemSubGroupBlockedEntity objects to and from one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id stored in the _id column. Properties fixes each field's column
 * ordinal, and that same order runs through the column list in createTable, the 1-based bind
 * positions in both bindValues overloads and the cursor offsets in readEntity. A column that is
 * added or moved must therefore be changed in all four places. createTable and dropTable are
 * static and act on a Database without needing a DAO instance.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SupplierItemSubGroupBlockedEntityDao extends AbstractDao<SupplierItemSubGroupBlockedEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which write the name out in
     * full instead of using this constant.
     */
    public static final String TABLENAME = "SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY";

    /**
     * Properties of entity SupplierItemSubGroupBlockedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 together with the true primary-key flag makes id the key column; ordinals 0 to
         * 4 are the values readEntity adds to its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Supplier = new Property(1, Long.class, "supplier", false, "SUPPLIER");
        public final static Property ItemSubGroup = new Property(2, Long.class, "itemSubGroup", false, "ITEM_SUB_GROUP");
        /**
         * refundCauseType is the only Integer field here: it is stored in an INTEGER column, bound
         * through bindLong by widening, and read back with getInt.
         */
        public final static Property RefundCauseType = new Property(3, Integer.class, "refundCauseType", false, "REFUND_CAUSE_TYPE");
        public final static Property RefundCauseList = new Property(4, String.class, "refundCauseList", false, "REFUND_CAUSE_LIST");
    }

    public SupplierItemSubGroupBlockedEntityDao(DaoConfig config) {
        super(config);
    }

    public SupplierItemSubGroupBlockedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the same prefix is put on the table and on both indexes, so a
        // repeat call on a database that already has them does nothing; with false a second call
        // fails in SQLite because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUPPLIER\" INTEGER," + // 1: supplier
                "\"ITEM_SUB_GROUP\" INTEGER," + // 2: itemSubGroup
                "\"REFUND_CAUSE_TYPE\" INTEGER," + // 3: refundCauseType
                "\"REFUND_CAUSE_LIST\" TEXT);"); // 4: refundCauseList
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY_SUPPLIER" +
                " ON \"SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY\"" +
                " (\"SUPPLIER\" ASC);");
        // Each index covers one column, serving queries that filter by supplier or by item sub
        // group; no index covers the two together.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY_ITEM_SUB_GROUP" +
                " ON \"SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY\"" +
                " (\"ITEM_SUB_GROUP\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes both indexes that createTable built on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_ITEM_SUB_GROUP_BLOCKED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierItemSubGroupBlockedEntity entity) {
        // Clearing first means that a field skipped because it is null is written as SQL NULL,
        // rather than keeping a value bound by an earlier use of the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindLong(2, supplier);
        }

        Long itemSubGroup = entity.getItemSubGroup();
        if (itemSubGroup != null) {
            stmt.bindLong(3, itemSubGroup);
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
    protected final void bindValues(SQLiteStatement stmt, SupplierItemSubGroupBlockedEntity entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must keep identical positions and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindLong(2, supplier);
        }

        Long itemSubGroup = entity.getItemSubGroup();
        if (itemSubGroup != null) {
            stmt.bindLong(3, itemSubGroup);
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
        // Reads only column offset+0, so a NULL _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SupplierItemSubGroupBlockedEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before its getter, so a NULL column becomes a null
        // field and not whatever value the getter returns for NULL.
        SupplierItemSubGroupBlockedEntity entity = new SupplierItemSubGroupBlockedEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // supplier
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemSubGroup
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // refundCauseType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // refundCauseList
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SupplierItemSubGroupBlockedEntity entity, int offset) {
        // Refreshes an existing instance in place using the same column order as the constructor
        // path, overwriting every field, including setting nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSupplier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemSubGroup(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRefundCauseType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRefundCauseList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SupplierItemSubGroupBlockedEntity entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the rowid
        // returned by the insert is the key; writing it back lets later update or delete calls
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SupplierItemSubGroupBlockedEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplierItemSubGroupBlockedEntity entity) {
        // A null id means the row has no key yet; on insert position 1 stays unbound and SQLite
        // assigns the next rowid.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that entities of this type can be updated in place.
        return true;
    }

}
