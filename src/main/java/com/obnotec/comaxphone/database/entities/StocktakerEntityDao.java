/*
 * Persists StocktakerEntity rows in the STOCKTAKER_ENTITY table for greenDAO: C is the INTEGER
 * PRIMARY KEY _id, followed by COMPANY_C, KOD and NM. Saving runs the entity's getters through
 * bindValues into parameters 1 to 4. Loading reads four consecutive cursor columns from offset
 * back into a new or existing entity. Properties, createTable, both bindValues overloads and both
 * readEntity methods share the same positional order, so adding or moving a column means changing
 * all of them together. Inserted rows get their assigned id copied back into C.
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
 * DAO for table "STOCKTAKER_ENTITY".
 */
public class StocktakerEntityDao extends AbstractDao<StocktakerEntity, Long> {

    public static final String TABLENAME = "STOCKTAKER_ENTITY";

    /**
     * Properties of entity StocktakerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        /**
         * Ordinal 3 means Nm is the fourth column from offset and binds at index 4.
         */
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");
    }


    public StocktakerEntityDao(DaoConfig config) {
        super(config);
    }

    public StocktakerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table;
        // false makes it fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STOCKTAKER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT);"); // 3: Nm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCKTAKER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StocktakerEntity entity) {
        // Clears parameters left from the previous entity so null getters leave their column NULL;
        // a null C then lets SQLite pick the row id.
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
     * Identical bindings for the native SQLiteStatement; greenDAO calls whichever overload fits
     * the statement it holds, so the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StocktakerEntity entity) {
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StocktakerEntity readEntity(Cursor cursor, int offset) {
        StocktakerEntity entity = new StocktakerEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Nm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StocktakerEntity entity, int offset) {
        // Refreshes an existing instance in place from the same four columns, in the same order as
        // the constructor-based readEntity.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StocktakerEntity entity, long rowId) {
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StocktakerEntity entity) {
        // Tolerates a null entity and returns null; hasKey below expects a non-null one.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StocktakerEntity entity) {
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO it may refresh held instances through the in-place
        // readEntity.
        return true;
    }
    
}
