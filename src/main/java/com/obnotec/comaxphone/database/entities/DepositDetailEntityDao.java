/*
 * Maps DepositDetailEntity objects to and from the DEPOSIT_DETAIL_ENTITY table through greenDAO's
 * AbstractDao, keyed by the Long ItemC. Writes go through the bindValues overloads, which fill
 * statement parameters 1 to 3 in the column order that createTable declares and Properties numbers
 * 0 to 2. Reads go through readKey and readEntity, which fetch cursor columns offset+0 to offset+2
 * in that same order. After an insert, updateKeyAfterInsert copies the row id back into the
 * entity. A column change must be made in Properties, createTable, both bindValues and both
 * readEntity methods together, or values land in the wrong column.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DepositDetailEntityDao extends AbstractDao<DepositDetailEntity, Long> {

    public static final String TABLENAME = "DEPOSIT_DETAIL_ENTITY";

    /**
     * Each Property's first argument is its ordinal, which is also its 0-based cursor position
     * relative to offset in readEntity; the last argument is the column name used in SQL.
     */
    public static class Properties {
        public final static Property ItemC = new Property(0, Long.class, "ItemC", true, "Item_C");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property DepositC = new Property(2, String.class, "DepositC", false, "DEPOSIT_C");
    }

    public DepositDetailEntityDao(DaoConfig config) {
        super(config);
    }

    public DepositDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a schema that already has the table does nothing
        // instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPOSIT_DETAIL_ENTITY\" (" +
                "\"Item_C\" INTEGER PRIMARY KEY ," + // 0: ItemC
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"DEPOSIT_C\" TEXT);"); // 2: DepositC
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPOSIT_DETAIL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepositDetailEntity entity) {
        // Bindings are cleared first because the statement is reused: a field that is null here
        // skips its bind and so is written as NULL, rather than keeping a value bound for an
        // earlier entity.
        stmt.clearBindings();

        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(1, itemC);
        }

        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }

        String DepositC = entity.getDepositC();
        if (DepositC != null) {
            stmt.bindString(3, DepositC);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepositDetailEntity entity) {
        stmt.clearBindings();

        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(1, itemC);
        }

        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }

        String DepositC = entity.getDepositC();
        if (DepositC != null) {
            stmt.bindString(3, DepositC);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DepositDetailEntity readEntity(Cursor cursor, int offset) {
        DepositDetailEntity entity = new DepositDetailEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ItemC
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // DepositC
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DepositDetailEntity entity, int offset) {
        entity.setItemC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDepositC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DepositDetailEntity entity, long rowId) {
        // Because Item_C is declared INTEGER PRIMARY KEY, an entity inserted with a null ItemC
        // gets the row id SQLite assigned, e.g. 42, so later updates and deletes by key find that
        // row.
        entity.setItemC(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DepositDetailEntity entity) {
        if (entity != null) {
            return entity.getItemC();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DepositDetailEntity entity) {
        return entity.getItemC() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
