/*
 * Maps ModelsEntity to the MODELS_ENTITY SQLite table for greenDAO's AbstractDao. CompanyC comes
 * second, before code and name, and that single order is shared by Properties, createTable, the
 * bind slots 1 to 4 and the cursor columns read from offset. A null C is left unbound so SQLite
 * assigns the row id, and updateKeyAfterInsert writes it back into C.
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
 * DAO for table "MODELS_ENTITY".
*/
public class ModelsEntityDao extends AbstractDao<ModelsEntity, Long> {

    public static final String TABLENAME = "MODELS_ENTITY";

    /**
     * Properties of entity ModelsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the cursor position relative to offset and are one less than the
         * bind slot for the same field.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public ModelsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ModelsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so a call on an existing table succeeds without touching
        // it; all four columns allow NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MODELS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODELS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModelsEntity entity) {
        // Clearing is needed because null fields are skipped, not bound; without it a CompanyC or
        // name from an earlier entity on the same statement would be saved in place of NULL.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            // Slot 2 is CompanyC, not code, because the column order puts CompanyC second.
            stmt.bindLong(2, CompanyC);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModelsEntity entity) {
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ModelsEntity readEntity(Cursor cursor, int offset) {
        // Reads the row at offset; with offset 0, columns 0 to 3 give C, CompanyC, code and name,
        // and each NULL column becomes null.
        ModelsEntity entity = new ModelsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CompanyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ModelsEntity entity, int offset) {
        // Overwrites every field of the given entity, so any field the row holds as NULL is reset
        // to null.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ModelsEntity entity, long rowId) {
        // Stores the new row id in C, so an entity inserted with a null C holds, for example, 8
        // after the insert.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ModelsEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModelsEntity entity) {
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
