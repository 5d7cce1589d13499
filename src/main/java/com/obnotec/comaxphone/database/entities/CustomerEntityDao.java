/*
 * Maps CustomerEntity objects to and from the CUSTOMER_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by the Long C property stored in the _id column. The Properties list,
 * createTable, both bindValues overloads and both readEntity overloads describe the same thirteen
 * columns in the same order, so a column change must be made in every one of them. Writes go
 * through bindValues and reads through readKey and readEntity. After an insert,
 * updateKeyAfterInsert copies the row id SQLite generated back into the entity.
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
* DAO for table "CUSTOMER_ENTITY".
*/
public class CustomerEntityDao extends AbstractDao<CustomerEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, because those statements
     * spell the name out instead of reading this constant.
     */
    public static final String TABLENAME = "CUSTOMER_ENTITY";

    /**
     * Properties of entity CustomerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor position, relative to offset, that readKey and readEntity read,
         * and bind index 1 in bindValues. The true flag marks C as the primary key, stored in the
         * _id column.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property Kod = new Property(2, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(3, String.class, "Nm", false, "NM");
        public final static Property City = new Property(4, String.class, "City", false, "CITY");
        public final static Property Mechiron = new Property(5, String.class, "Mechiron", false, "MECHIRON");
        public final static Property Street = new Property(6, String.class, "Street", false, "STREET");
        /**
         * The underscore in the property name becomes a double underscore in STREET__NO, as
         * Idx_Grp does in IDX__GRP on the next line. createTable uses the same spelling, so the
         * two must change together.
         */
        public final static Property Street_No = new Property(7, String.class, "Street_No", false, "STREET__NO");
        public final static Property Idx_Grp = new Property(8, String.class, "Idx_Grp", false, "IDX__GRP");
        public final static Property AczDis = new Property(9, String.class, "AczDis", false, "ACZ_DIS");
        public final static Property Osek = new Property(10, String.class, "Osek", false, "OSEK");
        public final static Property SwNo = new Property(11, String.class, "SwNo", false, "SW_NO");
        public final static Property SwNoMaam = new Property(12, String.class, "SwNoMaam", false, "SW_NO_MAAM");
    }


    /**
     * The config-only constructor passes no session to AbstractDao; the overload below also hands
     * over the DaoSession.
     */
    public CustomerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name once concatenated. An
        // empty string gives a plain CREATE TABLE, which SQLite rejects if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Properties ordinals given in the trailing comments, with Long
        // properties stored as INTEGER and String properties as TEXT. Declaring _id as INTEGER
        // PRIMARY KEY makes it SQLite's rowid alias, which lets updateKeyAfterInsert treat the
        // insert's row id as C.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"KOD\" TEXT," + // 2: Kod
                "\"NM\" TEXT," + // 3: Nm
                "\"CITY\" TEXT," + // 4: City
                "\"MECHIRON\" TEXT," + // 5: Mechiron
                "\"STREET\" TEXT," + // 6: Street
                "\"STREET__NO\" TEXT," + // 7: Street_No
                "\"IDX__GRP\" TEXT," + // 8: Idx_Grp
                "\"ACZ_DIS\" TEXT," + // 9: AczDis
                "\"OSEK\" TEXT," + // 10: Osek
                "\"SW_NO\" TEXT," + // 11: SwNo
                "\"SW_NO_MAAM\" TEXT);"); // 12: SwNoMaam
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite rejects the statement when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerEntity entity) {
        // A statement may be reused across entities. Null fields below are skipped rather than
        // bound, so clearing first is what makes them go in as NULL. Without it they would carry
        // the previous entity's values.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Properties ordinal: C (ordinal 0) binds at 1 and
        // Kod (ordinal 2) at 3. A null C leaves _id as NULL, so SQLite assigns the key on insert.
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
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(5, City);
        }
 
        String Mechiron = entity.getMechiron();
        if (Mechiron != null) {
            stmt.bindString(6, Mechiron);
        }
 
        String Street = entity.getStreet();
        if (Street != null) {
            stmt.bindString(7, Street);
        }
 
        String Street_No = entity.getStreet_No();
        if (Street_No != null) {
            stmt.bindString(8, Street_No);
        }
 
        String Idx_Grp = entity.getIdx_Grp();
        if (Idx_Grp != null) {
            stmt.bindString(9, Idx_Grp);
        }
 
        String AczDis = entity.getAczDis();
        if (AczDis != null) {
            stmt.bindString(10, AczDis);
        }
 
        String Osek = entity.getOsek();
        if (Osek != null) {
            stmt.bindString(11, Osek);
        }
 
        String SwNo = entity.getSwNo();
        if (SwNo != null) {
            stmt.bindString(12, SwNo);
        }
 
        String SwNoMaam = entity.getSwNoMaam();
        if (SwNoMaam != null) {
            stmt.bindString(13, SwNoMaam);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerEntity entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. The two must stay identical, or writes would differ depending on which
        // statement type is used.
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
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(5, City);
        }
 
        String Mechiron = entity.getMechiron();
        if (Mechiron != null) {
            stmt.bindString(6, Mechiron);
        }
 
        String Street = entity.getStreet();
        if (Street != null) {
            stmt.bindString(7, Street);
        }
 
        String Street_No = entity.getStreet_No();
        if (Street_No != null) {
            stmt.bindString(8, Street_No);
        }
 
        String Idx_Grp = entity.getIdx_Grp();
        if (Idx_Grp != null) {
            stmt.bindString(9, Idx_Grp);
        }
 
        String AczDis = entity.getAczDis();
        if (AczDis != null) {
            stmt.bindString(10, AczDis);
        }
 
        String Osek = entity.getOsek();
        if (Osek != null) {
            stmt.bindString(11, Osek);
        }
 
        String SwNo = entity.getSwNo();
        if (SwNo != null) {
            stmt.bindString(12, SwNo);
        }
 
        String SwNoMaam = entity.getSwNoMaam();
        if (SwNoMaam != null) {
            stmt.bindString(13, SwNoMaam);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and offset is where those columns begin
        // in the cursor, so with offset 4 the key is column 4. isNull is checked first so that a
        // NULL column yields a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerEntity readEntity(Cursor cursor, int offset) {
        // Arguments run from offset+0 to offset+12 in ordinal order, so the CustomerEntity
        // constructor's parameters must follow that same order. Each column is checked with
        // isNull, so SQL NULL becomes Java null.
        CustomerEntity entity = new CustomerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Nm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // City
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Mechiron
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Street
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Street_No
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Idx_Grp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // AczDis
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Osek
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // SwNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // SwNoMaam
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerEntity entity, int offset) {
        // Refreshes an existing object in place, using the same column-to-field mapping as the
        // constructor form above. It overwrites every field, including C, and sets null wherever
        // the column is NULL.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMechiron(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreet(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreet_No(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdx_Grp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAczDis(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOsek(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSwNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSwNoMaam(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerEntity entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the row id of the insert is the _id value.
        // Storing it in C makes the entity's key match its row, and the same value is returned to
        // AbstractDao as the key.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerEntity entity) {
        // Returns null for a null entity, unlike hasKey below, which calls getC directly and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomerEntity entity) {
        // A null C means no key has been assigned yet, as for an object built in memory and not
        // yet inserted.
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, declaring to AbstractDao that entities of this type can be updated.
        return true;
    }
    
}
