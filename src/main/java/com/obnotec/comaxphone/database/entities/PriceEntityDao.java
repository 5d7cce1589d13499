/*
 * Maps PriceEntity objects to the PRICE_ENTITY SQLite table for greenDAO: it creates and drops the
 * table, binds entity fields into insert and update statements, and rebuilds entities from cursor
 * rows. The Properties ordinals, the column order in createTable, the bind indexes and the cursor
 * offsets all follow the same nine-column sequence. Adding or reordering a field therefore means
 * changing every one of them together. Ids are the SQLite row id, which is written back into the
 * entity after insert.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PriceEntityDao extends AbstractDao<PriceEntity, Long> {

    public static final String TABLENAME = "PRICE_ENTITY";

    /**
     * Each Property pairs an ordinal with the entity field name and the column name; Id is the
     * only primary-key property and maps to _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyC = new Property(1, Long.class, "CompanyC", false, "COMPANY_C");
        public final static Property MhrC = new Property(2, String.class, "MhrC", false, "MHR_C");
        public final static Property Prt = new Property(3, String.class, "Prt", false, "PRT");
        public final static Property MhrC_Prt = new Property(4, String.class, "MhrC_Prt", false, "MHR_C__PRT");
        public final static Property Mhr = new Property(5, double.class, "Mhr", false, "MHR");
        public final static Property FromDate = new Property(6, String.class, "FromDate", false, "FROM_DATE");
        public final static Property CmtMhr = new Property(7, double.class, "CmtMhr", false, "CMT_MHR");
        public final static Property AczDis = new Property(8, double.class, "AczDis", false, "ACZ_DIS");
    }


    public PriceEntityDao(DaoConfig config) {
        super(config);
    }

    public PriceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists true a second
        // call leaves both the table and the index untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_C\" INTEGER," + // 1: CompanyC
                "\"MHR_C\" TEXT," + // 2: MhrC
                "\"PRT\" TEXT," + // 3: Prt
                "\"MHR_C__PRT\" TEXT," + // 4: MhrC_Prt
                "\"MHR\" REAL NOT NULL ," + // 5: Mhr
                "\"FROM_DATE\" TEXT," + // 6: FromDate
                "\"CMT_MHR\" REAL NOT NULL ," + // 7: CmtMhr
                "\"ACZ_DIS\" REAL NOT NULL );"); // 8: AczDis
        // Rejects a second row with the same MHR_C__PRT value, so inserting a duplicate code-part
        // key fails with a constraint error; SQLite still allows several rows whose key is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRICE_ENTITY_MHR_C__PRT ON PRICE_ENTITY" +
                " (\"MHR_C__PRT\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceEntity entity) {
        // Clearing first leaves every skipped nullable column bound to NULL, so a statement reused
        // for several entities never carries a previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, the Property ordinal plus one. A null id leaves index 1
            // as NULL, so SQLite assigns the next row id, which updateKeyAfterInsert then writes
            // back.
            stmt.bindLong(1, id);
        }

        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }

        String MhrC = entity.getMhrC();
        if (MhrC != null) {
            stmt.bindString(3, MhrC);
        }

        String Prt = entity.getPrt();
        if (Prt != null) {
            stmt.bindString(4, Prt);
        }

        String MhrC_Prt = entity.getMhrC_Prt();
        if (MhrC_Prt != null) {
            stmt.bindString(5, MhrC_Prt);
        }
        // Double fields are bound without a null check because they are primitives backed by NOT
        // NULL columns.
        stmt.bindDouble(6, entity.getMhr());

        String FromDate = entity.getFromDate();
        if (FromDate != null) {
            stmt.bindString(7, FromDate);
        }
        stmt.bindDouble(8, entity.getCmtMhr());
        stmt.bindDouble(9, entity.getAczDis());
    }

    /**
     * Makes the same bindings as the DatabaseStatement version, for callers holding a raw Android
     * SQLiteStatement; both versions must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long CompanyC = entity.getCompanyC();
        if (CompanyC != null) {
            stmt.bindLong(2, CompanyC);
        }

        String MhrC = entity.getMhrC();
        if (MhrC != null) {
            stmt.bindString(3, MhrC);
        }

        String Prt = entity.getPrt();
        if (Prt != null) {
            stmt.bindString(4, Prt);
        }

        String MhrC_Prt = entity.getMhrC_Prt();
        if (MhrC_Prt != null) {
            stmt.bindString(5, MhrC_Prt);
        }
        stmt.bindDouble(6, entity.getMhr());

        String FromDate = entity.getFromDate();
        if (FromDate != null) {
            stmt.bindString(7, FromDate);
        }
        stmt.bindDouble(8, entity.getCmtMhr());
        stmt.bindDouble(9, entity.getAczDis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset 0 from where this entity's
        // columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PriceEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's nine columns start anywhere in a wider cursor. Nullable
        // columns are checked with isNull first, since getLong returns a primitive and cannot
        // express NULL.
        PriceEntity entity = new PriceEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CompanyC
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MhrC
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Prt
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MhrC_Prt
                cursor.getDouble(offset + 5), // Mhr
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // FromDate
                cursor.getDouble(offset + 7), // CmtMhr
                cursor.getDouble(offset + 8) // AczDis
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PriceEntity entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity, overwriting all nine fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMhrC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMhrC_Prt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMhr(cursor.getDouble(offset + 5));
        entity.setFromDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCmtMhr(cursor.getDouble(offset + 7));
        entity.setAczDis(cursor.getDouble(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(PriceEntity entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, it aliases the SQLite row id, so rowId is
        // exactly the stored id; inserting into an empty table returns 1 and sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PriceEntity entity) {
        // A null entity yields a null key rather than an exception.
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
    public boolean hasKey(PriceEntity entity) {
        // True when the entity has been given an id, either explicitly or by a previous insert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
