/*
 * Maps PercentagesAspakaEntity to the PERCENTAGES_ASPAKA_ENTITY table through greenDAO's
 * AbstractDao, using C as the Long primary key stored in _id. Columns run C, spkC, Idx_Acz_Srika
 * in the Properties ordinals, the CREATE statement, bind slots 1 to 3 and cursor positions 0 to 2,
 * and these must stay aligned. The two Long columns are nullable and get null checks on both write
 * and read. Idx_Acz_Srika is a primitive double kept in a NOT NULL REAL column, so it is always
 * bound and read directly.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PercentagesAspakaEntityDao extends AbstractDao<PercentagesAspakaEntity, Long> {

    public static final String TABLENAME = "PERCENTAGES_ASPAKA_ENTITY";

    /**
     * Properties of entity PercentagesAspakaEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property SpkC = new Property(1, Long.class, "spkC", false, "SPK_C");
        /**
         * The type is the primitive double.class, matching the entity field, so the value can
         * never be null; a new entity holds 0.0 here until it is set.
         */
        public final static Property Idx_Acz_Srika = new Property(2, double.class, "Idx_Acz_Srika", false, "IDX__ACZ__SRIKA");
    }


    public PercentagesAspakaEntityDao(DaoConfig config) {
        super(config);
    }

    public PercentagesAspakaEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL constraint on IDX__ACZ__SRIKA is always met because bindValues binds a
        // double to slot 3 for every row. _id and SPK_C accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PERCENTAGES_ASPAKA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"SPK_C\" INTEGER," + // 1: spkC
                "\"IDX__ACZ__SRIKA\" REAL NOT NULL );"); // 2: Idx_Acz_Srika
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERCENTAGES_ASPAKA_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PercentagesAspakaEntity entity) {
        // Long fields are bound only when non-null. After clearBindings, a missing C leaves slot 1
        // NULL and SQLite picks a rowid. Slot 3 is bound without a check: C null, spkC 5 and
        // Idx_Acz_Srika 12.5 bind slot 2 to 5 and slot 3 to 12.5.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }

        Long spkC = entity.getSpkC();
        if (spkC != null) {
            stmt.bindLong(2, spkC);
        }
        stmt.bindDouble(3, entity.getIdx_Acz_Srika());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PercentagesAspakaEntity entity) {
        // Mirrors the DatabaseStatement overload for an Android SQLiteStatement. Keep slots and
        // null handling the same in both.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }

        Long spkC = entity.getSpkC();
        if (spkC != null) {
            stmt.bindLong(2, spkC);
        }
        stmt.bindDouble(3, entity.getIdx_Acz_Srika());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PercentagesAspakaEntity readEntity(Cursor cursor, int offset) {
        // The double column is read without isNull because the table forbids NULL there. The two
        // Long columns map NULL to a null field.
        PercentagesAspakaEntity entity = new PercentagesAspakaEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // spkC
                cursor.getDouble(offset + 2) // Idx_Acz_Srika
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PercentagesAspakaEntity entity, int offset) {
        // Refills an existing instance in place with the row's current values, following the same
        // column order as the constructor path.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpkC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdx_Acz_Srika(cursor.getDouble(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PercentagesAspakaEntity entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowid from the insert is the key itself, so it
        // becomes C.
        entity.setC(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PercentagesAspakaEntity entity) {
        // Null-safe, unlike hasKey below, which needs a non-null entity.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PercentagesAspakaEntity entity) {
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh these entities.
        return true;
    }

}
