/*
 * Maps PriceListEntity objects to and from rows of the SQLite table PRICE_LIST_ENTITY for
 * greenDAO. The column order is fixed in four places that must agree: the Properties ordinals, the
 * column list in createTable, the statement parameters 1–6 in both bindValues overloads and the
 * cursor offsets 0–5 in readEntity. The key C is stored in "_id", and greenDAO writes the row id
 * back into it after an insert through updateKeyAfterInsert.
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
* DAO for table "PRICE_LIST_ENTITY".
*/
public class PriceListEntityDao extends AbstractDao<PriceListEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PRICE_LIST_ENTITY";

    /**
     * Properties of entity PriceListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column position and true marks C as the primary key,
         * stored in "_id".
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, Long.class, "kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "nm", false, "NM");
        public final static Property Sug = new Property(4, String.class, "sug", false, "SUG");
        public final static Property SwMaam = new Property(5, String.class, "swMaam", false, "SW_MAAM");
    }


    public PriceListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PriceListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and all three index statements, so with true a repeat
        // call on an existing schema does nothing, while with false it fails on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"KOD\" INTEGER," + // 2: kod
                "\"NM\" TEXT," + // 3: nm
                "\"SUG\" TEXT," + // 4: sug
                "\"SW_MAAM\" TEXT);"); // 5: swMaam
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRICE_LIST_ENTITY__id ON PRICE_LIST_ENTITY" +
                " (\"_id\" ASC);");
        // KOD and NM get non-unique indexes, so duplicate codes or names are allowed; only _id is
        // unique.
        db.execSQL("CREATE INDEX " + constraint + "IDX_PRICE_LIST_ENTITY_KOD ON PRICE_LIST_ENTITY" +
                " (\"KOD\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_PRICE_LIST_ENTITY_NM ON PRICE_LIST_ENTITY" +
                " (\"NM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceListEntity entity) {
        // Statements are reused and null fields are skipped below, so without clearing, a null
        // field would keep the previous entity's value instead of becoming NULL; parameters are
        // 1-based, so column 0 binds at index 1.
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            // With C null, parameter 1 stays NULL, so SQLite assigns a new row id to the INTEGER
            // PRIMARY KEY.
            stmt.bindLong(1, C);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        Long kod = entity.getKod();
        if (kod != null) {
            stmt.bindLong(3, kod);
        }
 
        String nm = entity.getNm();
        if (nm != null) {
            stmt.bindString(4, nm);
        }
 
        String sug = entity.getSug();
        if (sug != null) {
            stmt.bindString(5, sug);
        }
 
        String swMaam = entity.getSwMaam();
        if (swMaam != null) {
            stmt.bindString(6, swMaam);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceListEntity entity) {
        // Same binding for the raw Android statement; change both overloads together.
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        Long kod = entity.getKod();
        if (kod != null) {
            stmt.bindLong(3, kod);
        }
 
        String nm = entity.getNm();
        if (nm != null) {
            stmt.bindString(4, nm);
        }
 
        String sug = entity.getSug();
        if (sug != null) {
            stmt.bindString(5, sug);
        }
 
        String swMaam = entity.getSwMaam();
        if (swMaam != null) {
            stmt.bindString(6, swMaam);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, e.g. offset 3 reads _id from
        // cursor column 3; NULL maps to null, because getLong gives no reliable value for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PriceListEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, from cursor columns offset+0 to offset+5.
        PriceListEntity entity = new PriceListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CompanyC
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // kod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sug
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // swMaam
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceListEntity entity, int offset) {
        // Overwrites every field in place, including with null.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSug(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwMaam(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PriceListEntity entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the row id equals the stored key.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PriceListEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceListEntity entity) {
        // True only when C is set; the entity must not be null.
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that rows of this entity may be updated by key.
        return true;
    }
    
}
