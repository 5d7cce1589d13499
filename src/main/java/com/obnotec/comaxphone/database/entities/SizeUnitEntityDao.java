/*
 * Maps SizeUnitEntity objects to and from the SIZE_UNIT_ENTITY SQLite table through greenDAO's
 * AbstractDao, which calls these overrides when it inserts, updates, loads or refreshes rows. On a
 * write, the entity's getters feed bindValues, which fills statement parameters 1 to 3. On a read,
 * three consecutive cursor columns starting at offset feed readEntity. Properties, createTable,
 * bindValues and the readers all address columns by position, so their order must stay the same.
 * After an insert, updateKeyAfterInsert writes the assigned row id back into the entity's C.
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
 * DAO for table "SIZE_UNIT_ENTITY".
 */
public class SizeUnitEntityDao extends AbstractDao<SizeUnitEntity, Long> {

    public static final String TABLENAME = "SIZE_UNIT_ENTITY";

    /**
     * Properties of entity SizeUnitEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's cursor position relative to offset and one less than its bind
         * index.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
    }


    public SizeUnitEntityDao(DaoConfig config) {
        super(config);
    }

    public SizeUnitEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when C is
        // bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SIZE_UNIT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT);"); // 2: Kod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIZE_UNIT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SizeUnitEntity entity) {
        // The statement is reused between entities; clearing first makes every field skipped below
        // go in as NULL rather than keep the previous entity's value.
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SizeUnitEntity entity) {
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: with offset 4 the key is
        // column 4, companyC column 5 and Kod column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SizeUnitEntity readEntity(Cursor cursor, int offset) {
        SizeUnitEntity entity = new SizeUnitEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Kod
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SizeUnitEntity entity, int offset) {
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SizeUnitEntity entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, stored so the entity now carries its
        // key.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SizeUnitEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SizeUnitEntity entity) {
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
