/*
 * greenDAO mapping between BranchEntity and the BRANCH_ENTITY table, with columns _id, NAME, CODE
 * and C. The primary key is the Long id, while the branch's C is an ordinary TEXT column.
 * Properties indexes must match the column order in createTable, the bind positions (index plus
 * one) in bindValues and the cursor offsets in readEntity. After an insert, updateKeyAfterInsert
 * writes the assigned row id into id, never into C.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BranchEntityDao extends AbstractDao<BranchEntity, Long> {

    public static final String TABLENAME = "BRANCH_ENTITY";

    /**
     * Properties of entity BranchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        /**
         * C is a plain TEXT column named C, not the key; lookups by branch C filter this column.
         */
        public final static Property C = new Property(3, String.class, "C", false, "C");
    }


    public BranchEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BranchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so repeated creation does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here (_id, NAME, CODE, C) is the order readEntity relies on through offsets
        // 0 to 3.
        db.execSQL("CREATE TABLE " + constraint + "\"BRANCH_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CODE\" TEXT," + // 2: code
                "\"C\" TEXT);"); // 3: C
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRANCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BranchEntity entity) {
        // Clearing first makes skipped null fields go in as NULL instead of keeping values from an
        // earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String C = entity.getC();
        if (C != null) {
            // C is bound as a string at position 4, matching its ordinal 3 and its TEXT column.
            stmt.bindString(4, C);
        }
    }

    /**
     * Duplicate of the DatabaseStatement overload for Android's SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BranchEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(4, C);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads id from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BranchEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order (id, name, code, C). Getting it wrong would put
        // the code into C or the reverse without any error.
        BranchEntity entity = new BranchEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // C
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BranchEntity entity, int offset) {
        // In-place refresh with the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BranchEntity entity, long rowId) {
        // The row id becomes id, the table's INTEGER PRIMARY KEY; C is untouched.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BranchEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BranchEntity entity) {
        // Only a non-null id counts as a key; C plays no part.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls on stored branch rows.
        return true;
    }
    
}
