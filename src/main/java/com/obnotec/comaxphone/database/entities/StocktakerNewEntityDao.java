/*
 * Persists StocktakerNewEntity rows in STOCKTAKER_NEW_ENTITY for greenDAO. Rows are keyed by the
 * entity's id in the INTEGER PRIMARY KEY _id column, while C is stored as an ordinary TEXT column.
 * Saving passes getters through bindValues into parameters 1 to 5. Loading reads five consecutive
 * columns from offset back into an entity, either a new one or an existing one refreshed in place.
 * Properties ordinals, the createTable column list, bind indexes and cursor positions follow one
 * order, so a column change has to be applied across all of them. After an insert,
 * updateKeyAfterInsert copies the row id into id, not C.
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
 * DAO for table "STOCKTAKER_NEW_ENTITY".
*/
public class StocktakerNewEntityDao extends AbstractDao<StocktakerNewEntity, Long> {

    public static final String TABLENAME = "STOCKTAKER_NEW_ENTITY";

    /**
     * Properties of entity StocktakerNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        /**
         * Unlike in StocktakerEntityDao, C here is a plain String column, not the key; queries on
         * the key use Id.
         */
        public final static Property C = new Property(2, String.class, "C", false, "C");
        public final static Property Kod = new Property(3, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(4, String.class, "Nm", false, "NM");
    }


    public StocktakerNewEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StocktakerNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL bound for _id makes SQLite assign the row id, which is what updateKeyAfterInsert
        // later receives.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCKTAKER_NEW_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"C\" TEXT," + // 2: C
                "\"KOD\" TEXT," + // 3: Kod
                "\"NM\" TEXT);"); // 4: Nm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCKTAKER_NEW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StocktakerNewEntity entity) {
        // Resets all five parameters to NULL so fields skipped by the null checks below do not
        // carry the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(3, C);
        }
 
        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(4, Kod);
        }
 
        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(5, Nm);
        }
    }

    /**
     * Same five bindings for the native SQLiteStatement type; keep in step with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StocktakerNewEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long companyC = entity.getCompanyC();
        if (companyC != null) {
            stmt.bindLong(2, companyC);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(3, C);
        }
 
        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(4, Kod);
        }
 
        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(5, Nm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StocktakerNewEntity readEntity(Cursor cursor, int offset) {
        // Example with offset 2: id from column 2, companyC 3, C 4, Kod 5, Nm 6; each NULL column
        // gives a null field.
        StocktakerNewEntity entity = new StocktakerNewEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Kod
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Nm
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StocktakerNewEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StocktakerNewEntity entity, long rowId) {
        // The key written back is id; C keeps whatever text was saved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StocktakerNewEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StocktakerNewEntity entity) {
        // Needs a non-null entity, unlike getKey above; false means id is unset, so greenDAO
        // treats the entity as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows in-place refreshes through the second readEntity.
        return true;
    }
    
}
