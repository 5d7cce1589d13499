/*
 * Persists RefundCauseEntity in the REFUND_CAUSE_ENTITY table through greenDAO's AbstractDao,
 * keyed by C in the _id column. Five nullable columns, C, companyC, Kod, Nm and Sug, keep one
 * order in the Properties ordinals 0 to 4, the CREATE statement, bind slots 1 to 5 and cursor
 * positions 0 to 4. Adding or moving a column means updating all four together with the entity
 * constructor. The base class drives these overrides for writes, loads and key handling, and
 * updateKeyAfterInsert stores the rowid SQLite assigns back into C.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RefundCauseEntityDao extends AbstractDao<RefundCauseEntity, Long> {

    public static final String TABLENAME = "REFUND_CAUSE_ENTITY";

    /**
     * Properties of entity RefundCauseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes C the key in _id. Ordinals 1 to 4 are the
         * other columns' positions relative to a row's offset.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");
        /**
         * Sug is the fifth column, at ordinal 4 and bind slot 5.
         */
        public final static Property Sug = new Property(4, String.class, "Sug", false, "SUG");
    }


    public RefundCauseEntityDao(DaoConfig config) {
        super(config);
    }

    public RefundCauseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All five columns accept NULL, in line with the null checks on both write and read. _id
        // as INTEGER PRIMARY KEY aliases the rowid, so an unbound key is generated on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUND_CAUSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT," + // 3: Nm
                "\"SUG\" TEXT);"); // 4: Sug
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUND_CAUSE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RefundCauseEntity entity) {
        // After clearBindings, each null field is skipped and its slot goes out as NULL. For
        // example, C null, companyC 2, Kod "R", Nm "Damaged" and Sug null bind slots 2 to 4 only,
        // so SQLite assigns the key and SUG stays NULL.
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

        String Sug = entity.getSug();
        if (Sug != null) {
            stmt.bindString(5, Sug);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RefundCauseEntity entity) {
        // Mirrors the DatabaseStatement overload for an Android SQLiteStatement; the slots must
        // stay identical.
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

        String Sug = entity.getSug();
        if (Sug != null) {
            stmt.bindString(5, Sug);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the row's offset, with NULL giving a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RefundCauseEntity readEntity(Cursor cursor, int offset) {
        // Values are passed in the constructor's parameter order, each read at offset plus its
        // ordinal. The isNull checks keep NULL columns as null fields.
        RefundCauseEntity entity = new RefundCauseEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Nm
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Sug
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RefundCauseEntity entity, int offset) {
        // Refreshes all five fields of an instance the caller already holds from the current row.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));

        entity.setKod(cursor.isNull(offset + 2) ?  null : cursor.getString(offset + 2));

        entity.setNm(cursor.isNull(offset + 3) ?  null : cursor.getString(offset + 3));

        entity.setSug(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RefundCauseEntity entity, long rowId) {
        // Stores the rowid assigned on insert in C and returns it as the key, so the entity can be
        // updated or deleted afterwards.
        entity.setC(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RefundCauseEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RefundCauseEntity entity) {
        // The entity must be non-null. The result is true once C is set.
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh these entities.
        return true;
    }

}
