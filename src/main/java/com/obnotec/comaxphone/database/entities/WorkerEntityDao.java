/*
 * Maps WorkerEntity objects to rows of the WORKER_ENTITY table through greenDAO's AbstractDao,
 * keyed by the Long id held in the _id column. The column positions 0 to 7 in Properties match the
 * CREATE TABLE column order, the cursor offsets used when reading and, plus one, the parameter
 * indexes used when binding. Writes go entity to bindValues to statement, reads go cursor to
 * readEntity, and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WorkerEntityDao extends AbstractDao<WorkerEntity, Long> {

    /**
     * The same table name is repeated as a literal inside createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "WORKER_ENTITY";

    /**
     * Each Property holds its column position, Java type, property name, primary-key flag and
     * column name; only Id is flagged as the primary key, and its position is the cursor offset
     * readEntity uses for that field.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "companyC", false, "COMPANY_C");
        public final static Property C = new Property(2, String.class, "C", false, "C");
        public final static Property Kod = new Property(3, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(4, String.class, "Nm", false, "NM");
        public final static Property Store = new Property(5, String.class, "Store", false, "STORE");
        public final static Property MenuTv = new Property(6, String.class, "MenuTv", false, "MENU_TV");
        public final static Property TypeSochen = new Property(7, String.class, "TypeSochen", false, "TYPE_SOCHEN");
    }


    public WorkerEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the session this DAO belongs to and hands both arguments to AbstractDao.
     */
    public WorkerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so running it
        // on a database that already has the table leaves it untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with a
        // NULL id gets a number from SQLite; every other column is nullable and has no constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_C\" INTEGER," + // 1: companyC
                "\"C\" TEXT," + // 2: C
                "\"KOD\" TEXT," + // 3: Kod
                "\"NM\" TEXT," + // 4: Nm
                "\"STORE\" TEXT," + // 5: Store
                "\"MENU_TV\" TEXT," + // 6: MenuTv
                "\"TYPE_SOCHEN\" TEXT);"); // 7: TypeSochen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkerEntity entity) {
        // Clearing first resets every parameter to NULL, so when the statement is reused, a field
        // that is null now is skipped below and stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which on insert lets SQLite assign the _id.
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
 
        String Store = entity.getStore();
        if (Store != null) {
            stmt.bindString(6, Store);
        }
 
        String MenuTv = entity.getMenuTv();
        if (MenuTv != null) {
            stmt.bindString(7, MenuTv);
        }
 
        String TypeSochen = entity.getTypeSochen();
        if (TypeSochen != null) {
            stmt.bindString(8, TypeSochen);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both must
     * list the same columns in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkerEntity entity) {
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
 
        String Store = entity.getStore();
        if (Store != null) {
            stmt.bindString(6, Store);
        }
 
        String MenuTv = entity.getMenuTv();
        if (MenuTv != null) {
            stmt.bindString(7, MenuTv);
        }
 
        String TypeSochen = entity.getTypeSochen();
        if (TypeSochen != null) {
            stmt.bindString(8, TypeSochen);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the cursor row: with offset 3,
        // _id is read from column 3 and TYPE_SOCHEN from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkerEntity readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first so a NULL in the row becomes a Java null
        // rather than a number or string; the argument order must match the WorkerEntity
        // constructor.
        WorkerEntity entity = new WorkerEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // companyC
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // C
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Kod
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Nm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Store
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MenuTv
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // TypeSochen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkerEntity entity, int offset) {
        // Refills an existing instance in place, overwriting every field including id, so columns
        // that are NULL in the row set the matching fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStore(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMenuTv(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeSochen(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkerEntity entity, long rowId) {
        // For this table the SQLite rowid is the _id value, so storing it on the entity lets a
        // later update or delete find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkerEntity entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument and
        // throws on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkerEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that update operations are allowed for this entity
        // type.
        return true;
    }
    
}
