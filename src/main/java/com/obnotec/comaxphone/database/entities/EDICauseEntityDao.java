/*
 * Maps EDICauseEntity objects to and from the EDICAUSE_ENTITY table through greenDAO's
 * AbstractDao, keyed by the Long id stored in the _id column. The bindValues overloads write
 * parameters 1 to 4, and readKey and readEntity read cursor columns offset+0 to offset+3, both in
 * the order of createTable and of the Properties ordinals. updateKeyAfterInsert stores the
 * assigned row id back on the entity, so a freshly inserted object can then be updated or deleted
 * by key. Adding or reordering a column means editing Properties, createTable, both bindValues and
 * both readEntity methods in step.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EDICauseEntityDao extends AbstractDao<EDICauseEntity, Long> {

    public static final String TABLENAME = "EDICAUSE_ENTITY";

    /**
     * Ordinals 0 to 3 double as cursor positions relative to offset in readEntity; the final
     * argument is the column name used in SQL.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Kod = new Property(1, String.class, "Kod", false, "KOD");
        public final static Property Nm = new Property(2, String.class, "Nm", false, "NM");
        public final static Property Sug = new Property(3, String.class, "Sug", false, "SUG");
    }


    public EDICauseEntityDao(DaoConfig config) {
        super(config);
    }

    public EDICauseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EDICAUSE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KOD\" TEXT," + // 1: Kod
                "\"NM\" TEXT," + // 2: Nm
                "\"SUG\" TEXT" + // 3: Sug
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDICAUSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EDICauseEntity entity) {
        // Clearing first lets a null field, such as the Sug that parseFromJSON never sets, go in
        // as NULL rather than a value left bound from an earlier row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(2, Kod);
        }

        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(3, Nm);
        }

        String Sug = entity.getSug();
        if (Sug != null) {
            stmt.bindString(4, Sug);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EDICauseEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Kod = entity.getKod();
        if (Kod != null) {
            stmt.bindString(2, Kod);
        }

        String Nm = entity.getNm();
        if (Nm != null) {
            stmt.bindString(3, Nm);
        }

        String Sug = entity.getSug();
        if (Sug != null) {
            stmt.bindString(4, Sug);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EDICauseEntity readEntity(Cursor cursor, int offset) {
        // offset is the position of _id within the row, so this entity can be read from a cursor
        // whose columns start elsewhere; each NULL column becomes a null field.
        EDICauseEntity entity = new EDICauseEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Kod
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Nm
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Sug
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, EDICauseEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKod(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSug(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(EDICauseEntity entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, an entity inserted with a null id, as parseFromJSON
        // leaves it, receives the row id SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(EDICauseEntity entity) {
        // A null entity gives a null key, the same result as an entity whose id was never
        // assigned.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(EDICauseEntity entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao update operations on these entities.
        return true;
    }
}
