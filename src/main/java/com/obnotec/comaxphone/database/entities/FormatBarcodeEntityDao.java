/*
 * greenDAO data-access class that moves FormatBarcodeEntity objects to and from the
 * FORMAT_BARCODE_ENTITY SQLite table. Properties assigns each field an ordinal from 0 to 11, and
 * that ordinal drives everything else: the column order in createTable, the statement index in
 * bindValues (ordinal + 1) and the cursor column in readEntity (offset + ordinal). After an
 * insert, updateKeyAfterInsert writes the generated row id back into the entity's c, which is what
 * getKey and hasKey then report. Adding or reordering a field means changing the entity
 * constructor, Properties, createTable, both bindValues methods and both readEntity methods
 * together.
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
 * DAO for table "FORMAT_BARCODE_ENTITY".
 */
public class FormatBarcodeEntityDao extends AbstractDao<FormatBarcodeEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat the literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "FORMAT_BARCODE_ENTITY";

    /**
     * Properties of entity FormatBarcodeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true); its column is "_id",
         * and ordinal 0 is the column readKey reads.
         */
        public final static Property C = new Property(0, Long.class, "c", true, "_id");
        /**
         * For every property the ordinal equals the cursor offset used in readEntity and is one
         * less than its bind index, e.g. PrefixFrom is ordinal 1, column offset + 1, bind index 2.
         */
        public final static Property PrefixFrom = new Property(1, Integer.class, "PrefixFrom", false, "PREFIX_FROM");
        public final static Property PrefixTo = new Property(2, Integer.class, "PrefixTo", false, "PREFIX_TO");
        public final static Property KodFrom = new Property(3, Integer.class, "KodFrom", false, "KOD_FROM");
        public final static Property KodTo = new Property(4, Integer.class, "KodTo", false, "KOD_TO");
        public final static Property SwBikoretKod = new Property(5, Integer.class, "SwBikoretKod", false, "SW_BIKORET_KOD");
        public final static Property CmtFrom = new Property(6, Integer.class, "CmtFrom", false, "CMT_FROM");
        public final static Property CmtTo = new Property(7, Integer.class, "CmtTo", false, "CMT_TO");
        public final static Property NumDigit = new Property(8, Integer.class, "NumDigit", false, "NUM_DIGIT");
        public final static Property Bikoret = new Property(9, Integer.class, "Bikoret", false, "BIKORET");
        public final static Property LenBarKod = new Property(10, Integer.class, "LenBarKod", false, "LEN_BAR_KOD");
        public final static Property Prefix = new Property(11, Integer.class, "Prefix", false, "PREFIX");
    }


    /**
     * Creates the DAO without a session.
     */
    public FormatBarcodeEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with the DaoSession passed on to the base class.
     */
    public FormatBarcodeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting
        // with a NULL key lets SQLite assign it; no other column is NOT NULL, so null entity
        // fields are stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FORMAT_BARCODE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: c
                "\"PREFIX_FROM\" INTEGER," + // 1: PrefixFrom
                "\"PREFIX_TO\" INTEGER," + // 2: PrefixTo
                "\"KOD_FROM\" INTEGER," + // 3: KodFrom
                "\"KOD_TO\" INTEGER," + // 4: KodTo
                "\"SW_BIKORET_KOD\" INTEGER," + // 5: SwBikoretKod
                "\"CMT_FROM\" INTEGER," + // 6: CmtFrom
                "\"CMT_TO\" INTEGER," + // 7: CmtTo
                "\"NUM_DIGIT\" INTEGER," + // 8: NumDigit
                "\"BIKORET\" INTEGER," + // 9: Bikoret
                "\"LEN_BAR_KOD\" INTEGER," + // 10: LenBarKod
                "\"PREFIX\" INTEGER);"); // 11: Prefix
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORMAT_BARCODE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FormatBarcodeEntity entity) {
        // Clearing first matters because null fields are simply not bound below; a cleared
        // parameter is NULL, so without this a reused statement would keep the previous entity's
        // value for that column.
        stmt.clearBindings();
 
        Long c = entity.getC();
        if (c != null) {
            // When c is null, parameter 1 stays NULL and SQLite generates the row id on insert.
            stmt.bindLong(1, c);
        }
 
        Integer PrefixFrom = entity.getPrefixFrom();
        if (PrefixFrom != null) {
            // The Integer is unboxed and widened to long; the index is the property ordinal plus
            // one.
            stmt.bindLong(2, PrefixFrom);
        }
 
        Integer PrefixTo = entity.getPrefixTo();
        if (PrefixTo != null) {
            stmt.bindLong(3, PrefixTo);
        }
 
        Integer KodFrom = entity.getKodFrom();
        if (KodFrom != null) {
            stmt.bindLong(4, KodFrom);
        }
 
        Integer KodTo = entity.getKodTo();
        if (KodTo != null) {
            stmt.bindLong(5, KodTo);
        }
 
        Integer SwBikoretKod = entity.getSwBikoretKod();
        if (SwBikoretKod != null) {
            stmt.bindLong(6, SwBikoretKod);
        }
 
        Integer CmtFrom = entity.getCmtFrom();
        if (CmtFrom != null) {
            stmt.bindLong(7, CmtFrom);
        }
 
        Integer CmtTo = entity.getCmtTo();
        if (CmtTo != null) {
            stmt.bindLong(8, CmtTo);
        }
 
        Integer NumDigit = entity.getNumDigit();
        if (NumDigit != null) {
            stmt.bindLong(9, NumDigit);
        }
 
        Integer Bikoret = entity.getBikoret();
        if (Bikoret != null) {
            stmt.bindLong(10, Bikoret);
        }
 
        Integer LenBarKod = entity.getLenBarKod();
        if (LenBarKod != null) {
            stmt.bindLong(11, LenBarKod);
        }
 
        Integer Prefix = entity.getPrefix();
        if (Prefix != null) {
            // Index 12 is the last parameter, matching Prefix's ordinal 11; the statement must
            // have exactly twelve parameters in this order.
            stmt.bindLong(12, Prefix);
        }
    }

    /**
     * Same binding as the DatabaseStatement version but for a raw Android SQLiteStatement; the two
     * methods must be kept identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FormatBarcodeEntity entity) {
        // Cleared for the same reason as above: null fields leave their parameter unbound, so it
        // must start as NULL.
        stmt.clearBindings();
 
        Long c = entity.getC();
        if (c != null) {
            stmt.bindLong(1, c);
        }
 
        Integer PrefixFrom = entity.getPrefixFrom();
        if (PrefixFrom != null) {
            stmt.bindLong(2, PrefixFrom);
        }
 
        Integer PrefixTo = entity.getPrefixTo();
        if (PrefixTo != null) {
            stmt.bindLong(3, PrefixTo);
        }
 
        Integer KodFrom = entity.getKodFrom();
        if (KodFrom != null) {
            stmt.bindLong(4, KodFrom);
        }
 
        Integer KodTo = entity.getKodTo();
        if (KodTo != null) {
            stmt.bindLong(5, KodTo);
        }
 
        Integer SwBikoretKod = entity.getSwBikoretKod();
        if (SwBikoretKod != null) {
            stmt.bindLong(6, SwBikoretKod);
        }
 
        Integer CmtFrom = entity.getCmtFrom();
        if (CmtFrom != null) {
            stmt.bindLong(7, CmtFrom);
        }
 
        Integer CmtTo = entity.getCmtTo();
        if (CmtTo != null) {
            stmt.bindLong(8, CmtTo);
        }
 
        Integer NumDigit = entity.getNumDigit();
        if (NumDigit != null) {
            stmt.bindLong(9, NumDigit);
        }
 
        Integer Bikoret = entity.getBikoret();
        if (Bikoret != null) {
            stmt.bindLong(10, Bikoret);
        }
 
        Integer LenBarKod = entity.getLenBarKod();
        if (LenBarKod != null) {
            stmt.bindLong(11, LenBarKod);
        }
 
        Integer Prefix = entity.getPrefix();
        if (Prefix != null) {
            stmt.bindLong(12, Prefix);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check makes a NULL key come back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FormatBarcodeEntity readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's columns start within the row, so each field is
        // read at offset + ordinal, e.g. with offset 5 the Prefix value is column 16; a NULL
        // column becomes a null field.
        FormatBarcodeEntity entity = new FormatBarcodeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // c
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // PrefixFrom
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // PrefixTo
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // KodFrom
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // KodTo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // SwBikoretKod
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // CmtFrom
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // CmtTo
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // NumDigit
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // Bikoret
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // LenBarKod
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // Prefix
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FormatBarcodeEntity entity, int offset) {
        // Overwrites every field of an existing entity in place from the current row, using the
        // same column order and null handling as the constructing readEntity.
        entity.setC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrefixFrom(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrefixTo(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKodFrom(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setKodTo(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSwBikoretKod(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCmtFrom(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCmtTo(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setNumDigit(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setBikoret(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLenBarKod(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPrefix(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FormatBarcodeEntity entity, long rowId) {
        // Copies the SQLite row id into c so the inserted entity now has a key, and returns the
        // same value as that key.
        entity.setC(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FormatBarcodeEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getC();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(FormatBarcodeEntity entity) {
        // True once c has been set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getC() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true; the entity's fields, including key c, all have setters, which
        // updateKeyAfterInsert and the in-place readEntity write through.
        return true;
    }
    
}
