/*
 * Maps ItemGroupsEntity objects to the ITEM_GROUPS_ENTITY table for greenDAO. Six columns keep one
 * order across the Property ordinals, createTable, bind parameters 1 to 6 and cursor columns
 * offset plus 0 to 5. The key C sits in _id, an INTEGER PRIMARY KEY, so a null C on insert lets
 * SQLite assign it, and updateKeyAfterInsert copies it back. isSelected is the one non-nullable
 * field: it is always bound as 1 or 0 and is read without a null check.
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
 * DAO for table "ITEM_GROUPS_ENTITY".
*/
public class ItemGroupsEntityDao extends AbstractDao<ItemGroupsEntity, Long> {

    public static final String TABLENAME = "ITEM_GROUPS_ENTITY";

    /**
     * Properties of entity ItemGroupsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Unlike the numeric code in CompanyEntity, this group code is text, so queries on it must
         * compare against strings.
         */
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property CompanyC = new Property(3, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property DepC = new Property(4, String.class, "depC", false, "DEP_C");
        /**
         * Primitive boolean, so the column is declared NOT NULL and no null can reach the entity.
         */
        public final static Property IsSelected = new Property(5, boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public ItemGroupsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ItemGroupsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_SELECTED is NOT NULL because it is always bound, while the other columns accept NULL
        // for null fields. Keep the column order aligned with the ordinals and bind indices.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_GROUPS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"NAME\" TEXT," + // 1: name
                "\"CODE\" TEXT," + // 2: code
                "\"COMPANY_C\" INTEGER," + // 3: CompanyC
                "\"DEP_C\" TEXT," + // 4: depC
                "\"IS_SELECTED\" INTEGER NOT NULL);"); // 5: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_GROUPS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemGroupsEntity entity) {
        // Clearing first matters because greenDAO reuses statements; otherwise a null depC would
        // keep the previous entity's value.
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(4, CompanyC);
        }
 
        String depC = entity.getDepC();
        if (depC != null) {
            stmt.bindString(5, depC);
        }
 
        // Written every time, unlike the nullable fields: true becomes 1 and false becomes 0.
        stmt.bindLong(6, entity.getIsSelected() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement; keep
     * both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemGroupsEntity entity) {
        stmt.clearBindings();

        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(4, CompanyC);
        }
 
        String depC = entity.getDepC();
        if (depC != null) {
            stmt.bindString(5, depC);
        }
 
        stmt.bindLong(6, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read from
        // column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ItemGroupsEntity readEntity(Cursor cursor, int offset) {
        // The five nullable columns map NULL to null. IS_SELECTED skips the check because it
        // cannot be NULL, and any nonzero value reads as true, so a stored 1 or 2 both give
        // isSelected true.
        ItemGroupsEntity entity = new ItemGroupsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // CompanyC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // depC
            cursor.getShort(offset + 5) != 0 // isSelected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ItemGroupsEntity entity, int offset) {
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDepC(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same nonzero test as the constructor path, so both readers agree on what counts
        // as selected.
        entity.setIsSelected(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ItemGroupsEntity entity, long rowId) {
        // Copies the row id that SQLite assigned into C.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ItemGroupsEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemGroupsEntity entity) {
        // Requires a non-null entity; false means C has not been set or assigned.
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
