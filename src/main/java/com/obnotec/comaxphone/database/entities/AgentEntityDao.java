/*
 * greenDAO mapping between AgentEntity and the AGENT_ENTITY SQLite table. Properties fixes each
 * field's index and column name. Those indexes must line up with the column order in createTable,
 * the bind positions in bindValues and the cursor offsets in readEntity. C is the primary key
 * stored as _id, so an insert with a null C lets SQLite pick the row id, which
 * updateKeyAfterInsert writes back into the entity.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AgentEntityDao extends AbstractDao<AgentEntity, Long> {

    public static final String TABLENAME = "AGENT_ENTITY";

    /**
     * Properties of entity AgentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used by readEntity, and ordinal plus one is the bind
         * position. The true flag marks C as the primary key column _id.
         */
        public final static Property C = new Property(0, Long.class, "C", true, "_id");
        public final static Property Kod = new Property(1, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(2, String.class, "Nm", false, "NM");
    }


    public AgentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AgentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AGENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: C
                "\"KOD\" TEXT," + // 1: Kod
                "\"NM\" TEXT);"); // 2: Nm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AGENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AgentEntity entity) {
        // Null fields are skipped, not bound, so they are written as NULL only because bindings
        // were cleared first. Otherwise a reused statement would keep the previous entity's values
        // in those positions.
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(2, Kod);
        }
 
        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(3, Nm);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type; a
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AgentEntity entity) {
        stmt.clearBindings();
 
        Long C = entity.getC();
        if (C != null) {
            stmt.bindLong(1, C);
        }
 
        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(2, Kod);
        }
 
        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(3, Nm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which is nonzero when
        // other columns come first. The key sits at relative position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AgentEntity readEntity(Cursor cursor, int offset) {
        // Argument order must follow the constructor (c, kod, nm) and the Properties ordinals, or
        // values land in the wrong fields.
        AgentEntity entity = new AgentEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // C
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Kod
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Nm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AgentEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor form.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKod(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AgentEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite row id is the _id value itself, so after
        // an insert the entity holds its stored key.
        entity.setC(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AgentEntity entity) {
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AgentEntity entity) {
        return entity.getC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on rows of this entity.
        return true;
    }
    
}
