/*
 * Maps SupplierDiversity objects to the SUPPLIER_DIVERSITY table through greenDAO's AbstractDao,
 * keyed by the Long id in _id. Apart from the key, every column is nullable. bindValues leaves a
 * parameter unbound for each null field, and both readEntity overloads turn NULL columns back into
 * null. createTable also builds a unique index over ITEM_C, SUPPLIER and NUMBER, so the table
 * holds at most one row for each such triple. Column order 0 to 5 must stay the same in
 * Properties, createTable, bindValues and readEntity.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SupplierDiversityDao extends AbstractDao<SupplierDiversity, Long> {
    public static final String TABLENAME = "SUPPLIER_DIVERSITY";

    /**
     * Properties of entity SupplierDiversity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CompanyC is the only non-key numeric column; c, itemC, supplier and number are stored as
         * TEXT.
         */
        public final static Property CompanyC = new Property(1, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property C = new Property(2, String.class, "c", false, "C");
        public final static Property ItemC = new Property(3, String.class, "itemC", false, "ITEM_C");
        public final static Property Supplier = new Property(4, String.class, "supplier", false, "SUPPLIER");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");
    }


    public SupplierDiversityDao(DaoConfig config) {
        super(config);
    }
    
    public SupplierDiversityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; the other five columns have no NOT NULL, matching the null
        // checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_DIVERSITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"C\" TEXT," + // 2: c
                "\"ITEM_C\" TEXT," + // 3: itemC
                "\"SUPPLIER\" TEXT," + // 4: supplier
                "\"NUMBER\" TEXT);"); // 5: number
        // Reuses the IF NOT EXISTS prefix for the index. An insert whose ITEM_C, SUPPLIER and
        // NUMBER equal an existing row's fails with a constraint error, e.g. a second row with
        // itemC "A", supplier "B" and number "C". Under SQLite rules, rows that hold NULL in any
        // of these columns do not collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SUPPLIER_DIVERSITY_ITEM_C_SUPPLIER_NUMBER " +
                "ON \"SUPPLIER_DIVERSITY\"" +
                " (\"ITEM_C\" ASC,\"SUPPLIER\" ASC,\"NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index, so no separate DROP INDEX
        // is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_DIVERSITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierDiversity entity) {
        // Clearing is required because each field below may be skipped; a reused statement would
        // otherwise keep the last entity's value for any null field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each null field is left unbound and is therefore stored as NULL. An entity with only
        // itemC "X" set writes NULL into every other column and lets SQLite assign _id.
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
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(5, supplier);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierDiversity entity) {
        // Same binding rules as the DatabaseStatement overload: parameter index is column ordinal
        // plus one, and null fields stay unbound.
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
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(5, supplier);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public SupplierDiversity readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so NULL values come back as null rather than
        // being read as 0 or as text.
        SupplierDiversity entity = new SupplierDiversity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CompanyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // c
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // supplier
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SupplierDiversity entity, int offset) {
        // Overwrites all six fields of an existing instance, including setting them to null where
        // the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupplier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SupplierDiversity entity, long rowId) {
        // Stores the id SQLite assigned, so hasKey is true after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SupplierDiversity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplierDiversity entity) {
        // Only the id decides this; the other fields may be null on a keyed entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing instances in place through the
        // setters used by readEntity.
        return true;
    }
    
}
