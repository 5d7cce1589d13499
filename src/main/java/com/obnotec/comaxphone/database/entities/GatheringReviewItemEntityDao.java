/*
 * Maps GatheringReviewItemEntity objects to the GATHERING_REVIEW_ITEM_ENTITY SQLite table for
 * greenDAO's AbstractDao, which calls these hooks during inserts, updates and queries. Properties,
 * createTable, both bindValues overloads and both readEntity methods all depend on one column
 * order, ordinals 0 through 9, with lineC as the _id key. On insert a null lineC is left unbound,
 * so SQLite assigns the row id, and updateKeyAfterInsert copies that id back onto the entity. The
 * three Long and two String fields round-trip nulls. The five quantities are primitive doubles
 * kept in NOT NULL REAL columns.
 */
package com.obnotec.comaxphone.database.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GatheringReviewItemEntityDao extends AbstractDao<GatheringReviewItemEntity, Long> {

    public static final String TABLENAME = "GATHERING_REVIEW_ITEM_ENTITY";

    /**
     * Properties of entity GatheringReviewItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and it maps lineC onto SQLite's _id column rather than a
         * LINE_C column, so raw SQL and QueryBuilder conditions must use _id.
         */
        public final static Property LineC = new Property(0, Long.class, "lineC", true, "_id");
        public final static Property OrderC = new Property(1, Long.class, "orderC", false, "ORDER_C");
        public final static Property ItemC = new Property(2, Long.class, "itemC", false, "ITEM_C");
        public final static Property ItemBarcode = new Property(3, String.class, "itemBarcode", false, "ITEM_BARCODE");
        public final static Property ItemName = new Property(4, String.class, "itemName", false, "ITEM_NAME");
        /**
         * The double-typed properties are primitives, so the entity can never hold null for them,
         * which is why their columns are declared NOT NULL.
         */
        public final static Property Conversion = new Property(5, double.class, "conversion", false, "CONVERSION");
        public final static Property QtyInOrder = new Property(6, double.class, "qtyInOrder", false, "QTY_IN_ORDER");
        public final static Property CollectedQty = new Property(7, double.class, "collectedQty", false, "COLLECTED_QTY");
        public final static Property ReviewQty = new Property(8, double.class, "reviewQty", false, "REVIEW_QTY");
        public final static Property TransmittedQty = new Property(9, double.class, "transmittedQty", false, "TRANSMITTED_QTY");
    }


    public GatheringReviewItemEntityDao(DaoConfig config) {
        super(config);
    }

    public GatheringReviewItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the call does nothing on a database that already has the table; with false,
        // SQLite rejects a second CREATE for an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals and the bind indexes. Declaring _id
        // as INTEGER PRIMARY KEY makes it the alias of SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GATHERING_REVIEW_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: lineC
                "\"ORDER_C\" INTEGER," + // 1: orderC
                "\"ITEM_C\" INTEGER," + // 2: itemC
                "\"ITEM_BARCODE\" TEXT," + // 3: itemBarcode
                "\"ITEM_NAME\" TEXT," + // 4: itemName
                "\"CONVERSION\" REAL NOT NULL ," + // 5: conversion
                "\"QTY_IN_ORDER\" REAL NOT NULL ," + // 6: qtyInOrder
                "\"COLLECTED_QTY\" REAL NOT NULL ," + // 7: collectedQty
                "\"REVIEW_QTY\" REAL NOT NULL ," + // 8: reviewQty
                "\"TRANSMITTED_QTY\" REAL NOT NULL );"); // 9: transmittedQty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GATHERING_REVIEW_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GatheringReviewItemEntity entity) {
        // greenDAO reuses compiled statements, so clearing comes first. Without it, a null field
        // below would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are the property ordinal plus one because SQLite parameters are 1-based. A
        // null lineC stays unbound, so SQLite picks the key on insert; for example, a next free
        // rowid of 7 comes back through updateKeyAfterInsert and becomes lineC.
        Long lineC = entity.getLineC();
        if (lineC != null) {
            stmt.bindLong(1, lineC);
        }
 
        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(2, orderC);
        }
 
        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(3, itemC);
        }
 
        String itemBarcode = entity.getItemBarcode();
        if (itemBarcode != null) {
            stmt.bindString(4, itemBarcode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(5, itemName);
        }
        // The five quantities are bound unconditionally because primitives cannot be null, which
        // keeps the NOT NULL columns satisfied.
        stmt.bindDouble(6, entity.getConversion());
        stmt.bindDouble(7, entity.getQtyInOrder());
        stmt.bindDouble(8, entity.getCollectedQty());
        stmt.bindDouble(9, entity.getReviewQty());
        stmt.bindDouble(10, entity.getTransmittedQty());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. Any column change must be made in both, or one write path stores shifted
     * values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GatheringReviewItemEntity entity) {
        stmt.clearBindings();
 
        Long lineC = entity.getLineC();
        if (lineC != null) {
            stmt.bindLong(1, lineC);
        }
 
        Long orderC = entity.getOrderC();
        if (orderC != null) {
            stmt.bindLong(2, orderC);
        }
 
        Long itemC = entity.getItemC();
        if (itemC != null) {
            stmt.bindLong(3, itemC);
        }
 
        String itemBarcode = entity.getItemBarcode();
        if (itemBarcode != null) {
            stmt.bindString(4, itemBarcode);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(5, itemName);
        }
        stmt.bindDouble(6, entity.getConversion());
        stmt.bindDouble(7, entity.getQtyInOrder());
        stmt.bindDouble(8, entity.getCollectedQty());
        stmt.bindDouble(9, entity.getReviewQty());
        stmt.bindDouble(10, entity.getTransmittedQty());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and it is non-zero when
        // other columns come first, so the key is always at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GatheringReviewItemEntity readEntity(Cursor cursor, int offset) {
        // Reads columns by position, not by name, so the SELECT column order must follow the
        // ordinals. The REAL columns are read without a null check because the schema forbids NULL
        // there.
        GatheringReviewItemEntity entity = new GatheringReviewItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // lineC
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderC
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemC
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemBarcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemName
            cursor.getDouble(offset + 5), // conversion
            cursor.getDouble(offset + 6), // qtyInOrder
            cursor.getDouble(offset + 7), // collectedQty
            cursor.getDouble(offset + 8), // reviewQty
            cursor.getDouble(offset + 9) // transmittedQty
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GatheringReviewItemEntity entity, int offset) {
        // Overwrites every field of an existing instance from the current row, using the same
        // positional mapping as the constructor-based read above.
        entity.setLineC(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderC(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemC(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItemBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConversion(cursor.getDouble(offset + 5));
        entity.setQtyInOrder(cursor.getDouble(offset + 6));
        entity.setCollectedQty(cursor.getDouble(offset + 7));
        entity.setReviewQty(cursor.getDouble(offset + 8));
        entity.setTransmittedQty(cursor.getDouble(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GatheringReviewItemEntity entity, long rowId) {
        // rowId is the row id of the inserted row. Writing it into lineC keeps the object tied to
        // its row, so a later update or delete by key targets that row.
        entity.setLineC(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GatheringReviewItemEntity entity) {
        if(entity != null) {
            return entity.getLineC();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GatheringReviewItemEntity entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getLineC() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
