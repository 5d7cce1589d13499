/*
 * greenDAO mapping between BarcodeEntity and the BARCODE_ENTITY table, with four columns.
 * Properties gives each field an index, and that index must match the column order in createTable,
 * the bind position minus one in bindValues and the cursor offset in readEntity. C is the primary
 * key in _id. After an insert, updateKeyAfterInsert copies the assigned row id back into C, so
 * later updates and deletes find the row.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BarcodeEntityDao extends AbstractDao<BarcodeEntity, Long> {

    public static final String TABLENAME = "BARCODE_ENTITY";

    /**
     * Properties of entity BarcodeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        /**
         * The property name companyC keeps the Java field's lowercase spelling, while its column
         * is COMPANY_C. Ordinal 1 places it between the key and the two text columns.
         */
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Prt = new Property(2, String.class, "Prt", false, "PRT");
        public final static Property BarKod = new Property(3, String.class, "BarKod", false, "BAR_KOD");
    }


    public BarcodeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BarcodeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement is harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMPANY_C is INTEGER because companyC is a Long, while Prt and BarKod are stored as
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"BARCODE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"PRT\" TEXT," + // 2: Prt
                "\"BAR_KOD\" TEXT);"); // 3: BarKod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BARCODE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BarcodeEntity entity) {
        // A field skipped for being null is written as NULL only because the previous bindings
        // were cleared here first.
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
        Long companyC= entity.getCompanyC();
        if (companyC != null) {
            // Bound as a long at position 2, which is ordinal 1 plus one; this must stay in step
            // with readEntity's offset + 1.
            stmt.bindLong(2,companyC);
        }
 
        String Prt = entity.getPrt();
        if (Prt != null) {
            stmt.bindString(3, Prt);
        }
 
        String BarKod = entity.getBarKod();
        if (BarKod != null) {
            stmt.bindString(4, BarKod);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the raw Android statement type; both need the
     * same edits when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BarcodeEntity entity) {
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
        Long companyC= entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2,companyC);
        }
 
        String Prt = entity.getPrt();
        if (Prt != null) {
            stmt.bindString(3, Prt);
        }
 
        String BarKod = entity.getBarKod();
        if (BarKod != null) {
            stmt.bindString(4, BarKod);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BarcodeEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional in the constructor order (c, companyC, prt, barKod). Swapping
        // two of them silently stores values in the wrong fields.
        BarcodeEntity entity = new BarcodeEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset +1)? null : cursor.getLong(offset+1),      //CompanyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Prt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // BarKod
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BarcodeEntity entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBarKod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BarcodeEntity entity, long rowId) {
        // The row id SQLite returns is the _id value for an INTEGER PRIMARY KEY, so C now holds
        // the stored key.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BarcodeEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BarcodeEntity entity) {
        // Only a non-null C counts as having a key.
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls on stored barcode rows.
        return true;
    }
    
}
