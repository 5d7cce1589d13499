/*
 * Maps ItemBlockedEntity objects to the ITEM_BLOCKED_ENTITY table through greenDAO's AbstractDao,
 * which calls these hooks on insert, update and query. createTable builds the five-column table
 * and then indexes STORE and ITEM separately, so a lookup filtered by either column alone can use
 * an index. Property ordinals, bind indexes and cursor positions all follow one order, from id
 * through Store_DateStop_Sell. Every field is nullable: a null is left unbound on write and read
 * back as null. After an insert, updateKeyAfterInsert stores SQLite's row id on the entity.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ItemBlockedEntityDao extends AbstractDao<ItemBlockedEntity, Long> {

    public static final String TABLENAME = "ITEM_BLOCKED_ENTITY";

    /**
     * Properties of entity ItemBlockedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Store = new Property(1, Long.class, "store", false, "STORE");
        public final static Property Item = new Property(2, Long.class, "item", false, "ITEM");
        /**
         * The property name keeps the field's own underscores, while the column name adds another
         * one before each capital. So STORE__DATE_STOP__BUY, with doubled underscores, is the name
         * SQL must use.
         */
        public final static Property Store_DateStop_Buy = new Property(3, String.class, "Store_DateStop_Buy", false, "STORE__DATE_STOP__BUY");
        public final static Property Store_DateStop_Sell = new Property(4, String.class, "Store_DateStop_Sell", false, "STORE__DATE_STOP__SELL");
    }


    public ItemBlockedEntityDao(DaoConfig config) {
        super(config);
    }

    public ItemBlockedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix goes on both CREATE INDEX statements, so a repeat call
        // with true also skips indexes that already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_BLOCKED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STORE\" INTEGER," + // 1: store
                "\"ITEM\" INTEGER," + // 2: item
                "\"STORE__DATE_STOP__BUY\" TEXT," + // 3: Store_DateStop_Buy
                "\"STORE__DATE_STOP__SELL\" TEXT);"); // 4: Store_DateStop_Sell
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM_BLOCKED_ENTITY_STORE" +
                " ON \"ITEM_BLOCKED_ENTITY\"" +
                " (\"STORE\" ASC);");
        // Indexes are created after the table because they reference it. SQLite drops a table's
        // indexes along with the table, so dropTable needs no separate index drops.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM_BLOCKED_ENTITY_ITEM" +
                " ON \"ITEM_BLOCKED_ENTITY\"" +
                " (\"ITEM\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_BLOCKED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemBlockedEntity entity) {
        // Clears values left on the reused statement by the previous entity, so any null field
        // below ends up NULL rather than stale.
        stmt.clearBindings();

        // Parameter n carries ordinal n-1. Leaving id unbound lets SQLite pick the key; for
        // example, an empty table gives rowId 1, which updateKeyAfterInsert then sets on the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long store = entity.getStore();
        if (store != null) {
            stmt.bindLong(2, store);
        }

        Long item = entity.getItem();
        if (item != null) {
            stmt.bindLong(3, item);
        }

        // Empty strings from the default constructor are bound as they are, so only an explicit
        // null produces NULL in these columns.
        String Store_DateStop_Buy = entity.getStore_DateStop_Buy();
        if (Store_DateStop_Buy != null) {
            stmt.bindString(4, Store_DateStop_Buy);
        }

        String Store_DateStop_Sell = entity.getStore_DateStop_Sell();
        if (Store_DateStop_Sell != null) {
            stmt.bindString(5, Store_DateStop_Sell);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemBlockedEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long store = entity.getStore();
        if (store != null) {
            stmt.bindLong(2, store);
        }

        Long item = entity.getItem();
        if (item != null) {
            stmt.bindLong(3, item);
        }

        String Store_DateStop_Buy = entity.getStore_DateStop_Buy();
        if (Store_DateStop_Buy != null) {
            stmt.bindString(4, Store_DateStop_Buy);
        }

        String Store_DateStop_Sell = entity.getStore_DateStop_Sell();
        if (Store_DateStop_Sell != null) {
            stmt.bindString(5, Store_DateStop_Sell);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column within the cursor row, so the key is read at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ItemBlockedEntity readEntity(Cursor cursor, int offset) {
        // Every column is null-checked because none is declared NOT NULL. A NULL date comes back
        // as null, not as the empty string the default constructor uses.
        ItemBlockedEntity entity = new ItemBlockedEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // store
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Store_DateStop_Buy
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Store_DateStop_Sell
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ItemBlockedEntity entity, int offset) {
        // Overwrites all five fields of an existing instance, using the same positional mapping as
        // the constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStore(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItem(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStore_DateStop_Buy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStore_DateStop_Sell(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ItemBlockedEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ItemBlockedEntity entity) {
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
    public boolean hasKey(ItemBlockedEntity entity) {
        // Dereferences entity without the null check that getKey has, so the argument must be
        // non-null.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
