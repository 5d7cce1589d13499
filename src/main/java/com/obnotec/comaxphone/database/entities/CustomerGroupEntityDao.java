/*
 * Maps CustomerGroupEntity objects to and from the CUSTOMER_GROUP_ENTITY table through greenDAO's
 * AbstractDao, keyed by C in the _id column. Properties, createTable, both bindValues overloads
 * and both readEntity overloads list the same six columns in one order, so a column change must be
 * made in each. Writes bind each field at a 1-based index one above its property's ordinal, and
 * reads take cursor position offset plus the ordinal. After an insert, updateKeyAfterInsert copies
 * the new row id into C.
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
* DAO for table "CUSTOMER_GROUP_ENTITY".
*/
public class CustomerGroupEntityDao extends AbstractDao<CustomerGroupEntity, Long> {

    /**
     * The same name is repeated literally in the SQL of createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "CUSTOMER_GROUP_ENTITY";

    /**
     * Properties of entity CustomerGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag: readKey reads this column first, and bindValues
         * binds it at index 1.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");
        public final static Property MechironMin = new Property(4, String.class, "MechironMin", false, "MECHIRON_MIN");
        public final static Property SwHasimaMin = new Property(5, String.class, "SwHasimaMin", false, "SW_HASIMA_MIN");
    }


    public CustomerGroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so an entity inserted with a null C
        // gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT," + // 3: Nm
                "\"MECHIRON_MIN\" TEXT," + // 4: MechironMin
                "\"SW_HASIMA_MIN\" TEXT);"); // 5: SwHasimaMin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerGroupEntity entity) {
        // Clears earlier values first. Null fields are skipped below, so clearing is what writes
        // them as NULL instead of leaving the previous entity's values on this statement.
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
 
        // MechironMin is ordinal 4, so it binds at index 5; SwHasimaMin, ordinal 5, binds at index
        // 6.
        String MechironMin = entity.getMechironMin();
        if (MechironMin != null) {
            stmt.bindString(5, MechironMin);
        }
 
        String SwHasimaMin = entity.getSwHasimaMin();
        if (SwHasimaMin != null) {
            stmt.bindString(6, SwHasimaMin);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerGroupEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same fields at the same indexes.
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
 
        String MechironMin = entity.getMechironMin();
        if (MechironMin != null) {
            stmt.bindString(5, MechironMin);
        }
 
        String SwHasimaMin = entity.getSwHasimaMin();
        if (SwHasimaMin != null) {
            stmt.bindString(6, SwHasimaMin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerGroupEntity readEntity(Cursor cursor, int offset) {
        // Passes columns offset+0 to offset+5 in constructor parameter order, turning each SQL
        // NULL into Java null.
        CustomerGroupEntity entity = new CustomerGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Nm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MechironMin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // SwHasimaMin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerGroupEntity entity, int offset) {
        // Overwrites every field of an existing object, including C, from the same columns the
        // constructor form reads.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMechironMin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwHasimaMin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerGroupEntity entity, long rowId) {
        // Because _id is the rowid alias, the insert's row id is the new key; it is stored in C
        // and also returned.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerGroupEntity entity) {
        // Returns null for a null entity, unlike hasKey, which needs a non-null entity.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomerGroupEntity entity) {
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats this entity type as updatable.
        return true;
    }
    
}
