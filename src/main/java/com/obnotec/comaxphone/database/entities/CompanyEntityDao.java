/*
 * Maps CompanyEntity objects to the COMPANY_ENTITY SQLite table for greenDAO, which calls these
 * hooks to insert, update and load rows. Eleven columns share one fixed order: Property ordinals 0
 * to 10, the column list in createTable, statement parameters 1 to 11 in bindValues, and cursor
 * columns offset plus 0 to 10 in readEntity. The key C lives in _id, an INTEGER PRIMARY KEY, so an
 * insert with a null C lets SQLite pick the row id, which updateKeyAfterInsert then writes back
 * into the entity. Nulls travel both ways: unbound parameters become NULL, and NULL columns read
 * back as null fields.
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
 * DAO for table "COMPANY_ENTITY".
*/
public class CompanyEntityDao extends AbstractDao<CompanyEntity, Long> {

    /**
     * Table name used by the SQL greenDAO builds; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "COMPANY_ENTITY";

    /**
     * Properties of entity CompanyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make C the key that greenDAO uses for load, update
         * and delete; its column is _id rather than C.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property MaxCMT = new Property(2, Double.class, "maxCMT", false, "MAX_CMT");
        public final static Property TerminalMultiLines = new Property(3, Long.class, "terminalMultiLines", false, "TERMINAL_MULTI_LINES");
        public final static Property Code = new Property(4, Long.class, "code", false, "CODE");
        public final static Property Price = new Property(5, Long.class, "price", false, "PRICE");
        public final static Property Prt_company = new Property(6, Long.class, "prt_company", false, "PRT_COMPANY");
        public final static Property Store = new Property(7, Long.class, "store", false, "STORE");
        public final static Property Business = new Property(8, String.class, "business", false, "BUSINESS");
        public final static Property Tel = new Property(9, String.class, "tel", false, "TEL");
        public final static Property ItemCompanyName = new Property(10, String.class, "itemCompanyName", false, "ITEM_COMPANY_NAME");
    }

    public CompanyEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CompanyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay aligned with the Property ordinals and the bind indices
        // below; a column added in the middle would shift every later index.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"NAME\" TEXT," + // 1: name
                "\"MAX_CMT\" REAL," + // 2: maxCMT
                "\"TERMINAL_MULTI_LINES\" INTEGER," + // 3: terminalMultiLines
                "\"CODE\" INTEGER," + // 4: code
                "\"PRICE\" INTEGER," + // 5: price
                "\"PRT_COMPANY\" INTEGER," + // 6: prt_company
                "\"STORE\" INTEGER," + // 7: store
                "\"BUSINESS\" TEXT," + // 8: business
                "\"TEL\" TEXT," + // 9: tel
                "\"ITEM_COMPANY_NAME\" TEXT);"); // 10: itemCompanyName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; all rows are lost
        // either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Copies each non-null field into the prepared statement at its ordinal plus one, because SQL
     * parameters are 1-based. Clearing the bindings first matters because greenDAO reuses
     * statements: without it, an entity with a null name would be written with the previous
     * entity's name.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyEntity entity) {
        stmt.clearBindings();

        Long C = entity.getC();
        // A null key leaves parameter 1 NULL, so an insert gets a fresh row id from SQLite.
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Double maxCMT = entity.getMaxCMT();
        if (maxCMT != null) {
            stmt.bindDouble(3, maxCMT);
        }
 
        Long terminalMultiLines = entity.getTerminalMultiLines();
        if (terminalMultiLines != null) {
            stmt.bindLong(4, terminalMultiLines);
        }
 
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(5, code);
        }
 
        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(6, price);
        }
 
        Long prt_company = entity.getPrt_company();
        if (prt_company != null) {
            stmt.bindLong(7, prt_company);
        }
 
        Long store = entity.getStore();
        if (store != null) {
            stmt.bindLong(8, store);
        }
 
        String business = entity.getBusiness();
        if (business != null) {
            stmt.bindString(9, business);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(10, tel);
        }
 
        String itemCompanyName = entity.getItemCompanyName();
        if (itemCompanyName != null) {
            stmt.bindString(11, itemCompanyName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement path;
     * both must change together or the two paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyEntity entity) {
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Double maxCMT = entity.getMaxCMT();
        if (maxCMT != null) {
            stmt.bindDouble(3, maxCMT);
        }
 
        Long terminalMultiLines = entity.getTerminalMultiLines();
        if (terminalMultiLines != null) {
            stmt.bindLong(4, terminalMultiLines);
        }
 
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(5, code);
        }
 
        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(6, price);
        }
 
        Long prt_company = entity.getPrt_company();
        if (prt_company != null) {
            stmt.bindLong(7, prt_company);
        }
 
        Long store = entity.getStore();
        if (store != null) {
            stmt.bindLong(8, store);
        }
 
        String business = entity.getBusiness();
        if (business != null) {
            stmt.bindString(9, business);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(10, tel);
        }
 
        String itemCompanyName = entity.getItemCompanyName();
        if (itemCompanyName != null) {
            stmt.bindString(11, itemCompanyName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a plain query, or
        // for example 4 when a join puts four columns before it, in which case the key is read
        // from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CompanyEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from one cursor row. The isNull checks keep SQL NULL as Java null,
        // so a NULL PRICE gives a null price, where a bare getLong would not show that the value
        // was missing.
        CompanyEntity entity = new CompanyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // maxCMT
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // terminalMultiLines
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // prt_company
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // store
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // business
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // itemCompanyName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompanyEntity entity, int offset) {
        // Refills an existing instance in place and overwrites every field, including C, so no
        // value from its earlier state survives.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxCMT(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setTerminalMultiLines(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPrt_company(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStore(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBusiness(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItemCompanyName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CompanyEntity entity, long rowId) {
        // Called after an insert with the row id that SQLite assigned; because _id is an INTEGER
        // PRIMARY KEY, that row id is the key itself. For example, a row inserted with a null C
        // and given row id 17 ends up with C equal to 17.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CompanyEntity entity) {
        // Returns null both for a null entity and for one that has no key yet.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompanyEntity entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity; a null C means the row has no key yet.
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entity fields can be set, so the key can be written back after an insert,
        // as updateKeyAfterInsert does.
        return true;
    }
    
}
