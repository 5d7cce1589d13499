/*
 * Maps CustomerDiversityEntity objects to the CUSTOMER_DIVERSITY_ENTITY table for greenDAO. Six
 * columns keep one order across the Property ordinals, createTable, bind parameters 1 to 6 and
 * cursor columns offset plus 0 to 5. The key is id in _id, an INTEGER PRIMARY KEY, so inserting
 * with a null id lets SQLite assign one, and updateKeyAfterInsert stores it back. Every field is
 * nullable: null fields stay unbound, and NULL columns read back as null.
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
 * DAO for table "CUSTOMER_DIVERSITY_ENTITY".
*/
public class CustomerDiversityEntityDao extends AbstractDao<CustomerDiversityEntity, Long> {

    public static final String TABLENAME = "CUSTOMER_DIVERSITY_ENTITY";

    /**
     * Properties of entity CustomerDiversityEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "CompanyC", false, "COMPANY_C");
        /**
         * This C column holds the entity's text field c and is separate from the numeric _id key;
         * queries on the key must use Id.
         */
        public final static Property C = new Property(2, String.class, "c", false, "C");
        public final static Property ItemC = new Property(3, String.class, "itemC", false, "ITEM_C");
        public final static Property Customer = new Property(4, String.class, "customer", false, "CUSTOMER");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");
    }

    public CustomerDiversityEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDiversityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals and the bind and cursor indices below.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_DIVERSITY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"C\" TEXT," + // 2: c
                "\"ITEM_C\" TEXT," + // 3: itemC
                "\"CUSTOMER\" TEXT," + // 4: customer
                "\"NUMBER\" TEXT);"); // 5: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_DIVERSITY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerDiversityEntity entity) {
        // Bindings are cleared first because greenDAO reuses prepared statements; otherwise a null
        // customer, for example, would be written with the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQL parameters are 1-based, so each field goes to its ordinal plus one: id to 1 and
            // number to 6.
            stmt.bindLong(1, id);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(3, c);
        }
 
        String itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindString(4, itemC);
        }
 
        String customer = entity.getCustomer();
        if (customer != null) {
            stmt.bindString(5, customer);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the Android SQLiteStatement; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerDiversityEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(3, c);
        }
 
        String itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindString(4, itemC);
        }
 
        String customer = entity.getCustomer();
        if (customer != null) {
            stmt.bindString(5, customer);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset; for
        // example, offset 2 in a joined query reads _id from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomerDiversityEntity readEntity(Cursor cursor, int offset) {
        // Each isNull check maps a SQL NULL to Java null, so a row whose COMPANY_C is NULL yields
        // a null companyC rather than a number from getLong.
        CustomerDiversityEntity entity = new CustomerDiversityEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CompanyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // c
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomerDiversityEntity entity, int offset) {
        // Overwrites every field of the given instance, key included, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomerDiversityEntity entity, long rowId) {
        // Stores the row id that SQLite generated as id, so the entity can afterwards be updated
        // or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomerDiversityEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerDiversityEntity entity) {
        // Needs a non-null entity, unlike getKey; false means no id has been set or assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the key write-back done by updateKeyAfterInsert.
        return true;
    }
    
}
