/*
 * Maps TransferApprovalItemEntity objects to and from one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id in the _id column. Properties sets the column ordinals, and that
 * order is repeated in the column list in createTable, the 1-based positions in both bindValues
 * overloads, the cursor offsets in both readEntity methods and the entity's eleven-argument
 * constructor. Ten columns accept NULL and are bound only when non-null; FORESEEABLE is NOT NULL
 * and is always bound. createTable and dropTable are static and work on a Database directly.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TransferApprovalItemEntityDao extends AbstractDao<TransferApprovalItemEntity, Long> {

    /**
     * Must equal the quoted table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "TRANSFER_APPROVAL_ITEM_ENTITY";

    /**
     * Properties of entity TransferApprovalItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 are the offsets both readEntity methods add to their cursor offset;
         * bind positions are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LineC = new Property(1, Long.class, "lineC", false, "LINE_C");
        public final static Property DocC = new Property(2, String.class, "docC", false, "DOC_C");
        public final static Property ItemC = new Property(3, Long.class, "itemC", false, "ITEM_C");
        public final static Property ItemBarcode = new Property(4, String.class, "itemBarcode", false, "ITEM_BARCODE");
        public final static Property ItemName = new Property(5, String.class, "itemName", false, "ITEM_NAME");
        /**
         * These property names and Foreseeable keep the entity fields' leading capital, unlike the
         * others.
         */
        public final static Property DocQty = new Property(6, Double.class, "DocQty", false, "DOC_QTY");
        public final static Property DocConversion = new Property(7, Double.class, "DocConversion", false, "DOC_CONVERSION");
        public final static Property DocStrConversion = new Property(8, String.class, "DocStrConversion", false, "DOC_STR_CONVERSION");
        public final static Property Supplied = new Property(9, Double.class, "supplied", false, "SUPPLIED");
        /**
         * Foreseeable is the only primitive-typed property, so it can never be null and its column
         * is declared NOT NULL.
         */
        public final static Property Foreseeable = new Property(10, boolean.class, "Foreseeable", false, "FORESEEABLE");
    }

    public TransferApprovalItemEntityDao(DaoConfig config) {
        super(config);
    }

    public TransferApprovalItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Unlike the supplier table, no index is created here, so filtering by DOC_C or ITEM_C
        // reads the whole table; ifNotExists true makes a repeat call do nothing, false makes it
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_APPROVAL_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LINE_C\" INTEGER," + // 1: lineC
                "\"DOC_C\" TEXT," + // 2: docC
                "\"ITEM_C\" INTEGER," + // 3: itemC
                "\"ITEM_BARCODE\" TEXT," + // 4: itemBarcode
                "\"ITEM_NAME\" TEXT," + // 5: itemName
                "\"DOC_QTY\" REAL," + // 6: DocQty
                "\"DOC_CONVERSION\" REAL," + // 7: DocConversion
                "\"DOC_STR_CONVERSION\" TEXT," + // 8: DocStrConversion
                "\"SUPPLIED\" REAL," + // 9: supplied
                "\"FORESEEABLE\" INTEGER NOT NULL );"); // 10: Foreseeable
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false, dropping a missing table fails
        // in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_APPROVAL_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferApprovalItemEntity entity) {
        // Clearing first turns every nullable field that is skipped below into SQL NULL instead of
        // a value left bound by an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long lineC = entity.getLineC();
        if (lineC != null) {
            stmt.bindLong(2, lineC);
        }

        String docC = entity.getDocC();
        if (docC != null) {
            stmt.bindString(3, docC);
        }

        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(4, itemC);
        }

        String itemBarcode = entity.getItemBarcode();
        if (itemBarcode != null) {
            stmt.bindString(5, itemBarcode);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(6, itemName);
        }

        Double DocQty = entity.getDocQty();
        if (DocQty != null) {
            stmt.bindDouble(7, DocQty);
        }

        Double DocConversion = entity.getDocConversion();
        if (DocConversion != null) {
            stmt.bindDouble(8, DocConversion);
        }

        String DocStrConversion = entity.getDocStrConversion();
        if (DocStrConversion != null) {
            stmt.bindString(9, DocStrConversion);
        }

        Double supplied = entity.getSupplied();
        if (supplied != null) {
            stmt.bindDouble(10, supplied);
        }
        // Bound on every call, as 1 or 0, because the column is NOT NULL and a cleared binding
        // would insert NULL and be rejected.
        stmt.bindLong(11, entity.getForeseeable() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferApprovalItemEntity entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must keep identical positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long lineC = entity.getLineC();
        if (lineC != null) {
            stmt.bindLong(2, lineC);
        }

        String docC = entity.getDocC();
        if (docC != null) {
            stmt.bindString(3, docC);
        }

        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(4, itemC);
        }

        String itemBarcode = entity.getItemBarcode();
        if (itemBarcode != null) {
            stmt.bindString(5, itemBarcode);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(6, itemName);
        }

        Double DocQty = entity.getDocQty();
        if (DocQty != null) {
            stmt.bindDouble(7, DocQty);
        }

        Double DocConversion = entity.getDocConversion();
        if (DocConversion != null) {
            stmt.bindDouble(8, DocConversion);
        }

        String DocStrConversion = entity.getDocStrConversion();
        if (DocStrConversion != null) {
            stmt.bindString(9, DocStrConversion);
        }

        Double supplied = entity.getSupplied();
        if (supplied != null) {
            stmt.bindDouble(10, supplied);
        }
        stmt.bindLong(11, entity.getForeseeable() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, so a NULL _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TransferApprovalItemEntity readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the eleven-argument constructor, whose parameter order
        // must match these offsets; the last column is read with getShort and no isNull check
        // since it is NOT NULL, and any nonzero stored value becomes true.
        TransferApprovalItemEntity entity = new TransferApprovalItemEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineC
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docC
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // itemC
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemBarcode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemName
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // DocQty
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // DocConversion
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // DocStrConversion
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // supplied
                cursor.getShort(offset + 10) != 0 // Foreseeable
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TransferApprovalItemEntity entity, int offset) {
        // A NULL column sets the field to null, replacing the non-null defaults the entity starts
        // with; the foreseeable flag is decoded the same way as in the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDocC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemC(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setItemBarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocQty(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setDocConversion(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDocStrConversion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSupplied(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setForeseeable(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TransferApprovalItemEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite's rowid from the insert is the key; storing it in
        // the entity lets later update and delete calls target the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TransferApprovalItemEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransferApprovalItemEntity entity) {
        // A null id means the row has not been inserted with a key; SQLite then assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that this entity can be updated in place.
        return true;
    }

}
