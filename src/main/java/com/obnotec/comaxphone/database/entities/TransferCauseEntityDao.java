/*
 * Maps TransferCauseEntity objects to and from the TRANSFER_CAUSE_ENTITY table through greenDAO's
 * AbstractDao, keyed by the Long C value held in the _id column. createTable and dropTable issue
 * the schema SQL. The two bindValues overloads write an entity's four fields into a statement, and
 * readKey and the readEntity methods rebuild values from a cursor row. All of these rely on one
 * column order, _id, COMPANY_C, KOD, NM, which matches the ordinals in Properties.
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
 * DAO for table "TRANSFER_CAUSE_ENTITY".
*/
public class TransferCauseEntityDao extends AbstractDao<TransferCauseEntity, Long> {

    public static final String TABLENAME = "TRANSFER_CAUSE_ENTITY";

    /**
     * Properties of entity TransferCauseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in a cursor row, and its bind
         * index is the ordinal plus one; for example Kod has ordinal 2, is bound at index 3 and is
         * read at offset + 2.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");
    }


    public TransferCauseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TransferCauseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and gives it a new value
        // when it is inserted as NULL; the other three columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_CAUSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT);"); // 3: Nm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_CAUSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferCauseEntity entity) {
        // Clearing first matters because statements are reused: a null field is simply left
        // unbound, and only a cleared parameter reads as SQL NULL instead of the previous entity's
        // value.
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
    protected final void bindValues(SQLiteStatement stmt, TransferCauseEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for a plain Android
        // SQLiteStatement; both must keep the same indexes and null handling.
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
        // The key is the first column of the row at offset; a NULL _id gives a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransferCauseEntity readEntity(Cursor cursor, int offset) {
        // offset lets the row start after other columns in the cursor; isNull is checked per
        // column so that NULL in a numeric column becomes null instead of 0.
        TransferCauseEntity entity = new TransferCauseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Nm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransferCauseEntity entity, int offset) {
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransferCauseEntity entity, long rowId) {
        // Writes the rowid that SQLite assigned back into C, so an entity inserted with a null C
        // carries its new key afterwards.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransferCauseEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransferCauseEntity entity) {
        // Unlike getKey, this dereferences entity directly and needs a non-null argument; a null C
        // means no key has been assigned.
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
