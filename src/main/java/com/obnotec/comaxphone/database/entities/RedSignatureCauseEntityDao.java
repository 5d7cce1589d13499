/*
 * Persists RedSignatureCauseEntity in the RED_SIGNATURE_CAUSE_ENTITY table through greenDAO's
 * AbstractDao, keyed by C in the _id column. The four columns C, companyC, Kod, Nm keep one order
 * across Properties ordinals 0 to 3, the CREATE statement, bind slots 1 to 4 and cursor positions
 * 0 to 3. Every column is nullable and handled with the same skip-if-null binding and isNull
 * reading. The base class calls bindValues on writes, readEntity on loads and updateKeyAfterInsert
 * after inserts.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RedSignatureCauseEntityDao extends AbstractDao<RedSignatureCauseEntity, Long> {
    public static final String TABLENAME = "RED_SIGNATURE_CAUSE_ENTITY";

    /**
     * Properties of entity RedSignatureCauseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes C the key, stored in _id. The other ordinals
         * give each column's position from the row offset.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");


    }


    public RedSignatureCauseEntityDao(DaoConfig config) {
        super(config);
    }

    public RedSignatureCauseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All four columns are nullable, matching the null checks in bindValues and readEntity.
        // _id as INTEGER PRIMARY KEY is the rowid, so an insert without C gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"RED_SIGNATURE_CAUSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT);"); // 3: Nm

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RED_SIGNATURE_CAUSE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RedSignatureCauseEntity entity) {
        // Clearing first means every slot skipped because its field is null goes out as NULL
        // rather than a value left from the previous row. For example, C 3, companyC null, Kod
        // "K1" and Nm null bind slot 1 to 3 and slot 3 to "K1", and leave slots 2 and 4 NULL.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }

        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }

        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(3, Kod);
        }

        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(4, Nm);
        }

    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RedSignatureCauseEntity entity) {
        // Same slots and null handling as the DatabaseStatement overload, for an Android
        // SQLiteStatement; both must change together.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }

        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }

        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(3, Kod);
        }

        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(4, Nm);
        }

    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the row's offset; NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RedSignatureCauseEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order (C, companyC, Kod, Nm), each read at
        // offset plus its ordinal. A NULL column becomes a null field.
        RedSignatureCauseEntity entity = new RedSignatureCauseEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Nm
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RedSignatureCauseEntity entity, int offset) {
        // Overwrites all four fields of a held instance from the row, so it matches the table
        // after a reload.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));

    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(RedSignatureCauseEntity entity, long rowId) {
        // Copies the rowid assigned on insert into C and returns it as the key, so later updates
        // address that row.
        entity.setC(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RedSignatureCauseEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RedSignatureCauseEntity entity) {
        // Requires a non-null entity. True when C is already set.
        return entity.getC() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh these entities.
        return true;
    }
}
