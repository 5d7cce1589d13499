/*
 * Maps OrderEntity objects to rows of the ORDER_ENTITY table through greenDAO's AbstractDao, whose
 * insert, update, load and key-lookup logic calls back into these overrides. The columns run id,
 * orderNumber, serverId in the same order everywhere: the Properties ordinals, the createTable
 * column list, the 1-based statement slots in bindValues and the cursor positions in readEntity. A
 * column change must therefore be made in all four places at once. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity's id.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OrderEntityDao extends AbstractDao<OrderEntity, Long> {

    public static final String TABLENAME = "ORDER_ENTITY";

    /**
     * Properties of entity OrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps id to the _id column. Each ordinal also
         * equals the column's distance from the row offset used by readKey and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNumber = new Property(1, String.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property ServerId = new Property(2, Long.class, "serverId", false, "SERVER_ID");
    }


    public OrderEntityDao(DaoConfig config) {
        super(config);
    }

    public OrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid. An insert that leaves it
        // unbound therefore gets a fresh value, which updateKeyAfterInsert then copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_NUMBER\" TEXT," + // 1: orderNumber
                "\"SERVER_ID\" INTEGER);"); // 2: serverId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderEntity entity) {
        // Bindings are cleared first because the statement is reused between rows, and a null
        // field is skipped rather than bound. After clearing, a skipped slot is sent as NULL. For
        // example, id null, orderNumber "A1" and serverId 7 bind only slot 2 to "A1" and slot 3 to
        // 7, so SQLite chooses the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(2, orderNumber);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(3, serverId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderEntity entity) {
        // Performs the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. Both overloads must keep identical slots and null handling, or rows
        // would differ depending on which statement type the base class uses.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(2, orderNumber);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(3, serverId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset, turning a NULL into a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public OrderEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the entity can start anywhere in a
        // wider row. The isNull checks turn a NULL column into a null field instead of a value
        // invented by the cursor getter.
        OrderEntity entity = new OrderEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNumber
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // serverId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OrderEntity entity, int offset) {
        // Overwrites the fields of an entity the caller already holds, using the same column
        // layout, so that instance reflects the row's current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(OrderEntity entity, long rowId) {
        // The base class calls this with the rowid SQLite assigned on insert. Storing it in id
        // lets later updates and deletes address the same row, and the value is returned as the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(OrderEntity entity) {
        // Returns null for a null entity instead of throwing, so callers may pass an absent
        // entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(OrderEntity entity) {
        // The entity must not be null here. True means the entity already carries an id, that is,
        // it refers to an existing or chosen row.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh these entities in place.
        return true;
    }

}
